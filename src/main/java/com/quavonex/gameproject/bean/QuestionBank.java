/*
 * Single shared store of quiz questions, created on the first getInstance call and empty until
 * loadQuestions runs. loadQuestions reads a JSON array from the app assets and parses it with
 * Gson, or builds twelve sample questions if the asset cannot be read. Queries filter the current
 * list by difficulty into a new list, and getRandomQuestions shuffles that copy and cuts it down
 * to the requested size.
 */
package com.quavonex.gameproject.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuestionBank {
    private static final String QUESTIONS_FILE = "quiz_questions_fixed.json";
    private static QuestionBank instance;
    /**
     * Replaced as a whole by each load. getAllQuestions hands out this live list, not a copy.
     */
    private List<Question> allQuestions;
    private Random random = new Random();

    private QuestionBank() {
        allQuestions = new ArrayList<>();
    }

    public static QuestionBank getInstance() {
        if (instance == null) {
            instance = new QuestionBank();
        }
        return instance;
    }

    public List<Question> getAllQuestions() {
        return allQuestions;
    }

    /**
     * Each call reads the asset again and replaces the whole list.
     */
    public void loadQuestions(Context context) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(QUESTIONS_FILE))
            );
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which is harmless for JSON because line
                // breaks only appear as whitespace between tokens.
                builder.append(line);
            }
            reader.close();

            // 使用Gson解析JSON
            Type listType = new TypeToken<ArrayList<Question>>(){}.getType();
            allQuestions = new Gson().fromJson(builder.toString(), listType);

        } catch (IOException e) {
            // Only an IOException, such as a missing asset, switches to the samples; a
            // JsonSyntaxException from Gson is unchecked and is not caught here.
            e.printStackTrace();
            // 如果读取文件失败，创建示例题目
            createSampleQuestions();
        }
    }

    /**
     * Builds twelve questions: six choice and six true/false, two of each kind per level, so each
     * of levels 1 to 3 has four. Every answer is an index string, which isCorrect compares
     * directly with the user's index. Options come from Arrays.asList, so their lists cannot grow
     * or shrink.
     */
    private void createSampleQuestions() {
        allQuestions = new ArrayList<>();

        // 创建示例选择题
        allQuestions.add(new Question(
                "choice",
                "下列哪个是Java的基本数据类型？",
                Arrays.asList("String", "Integer", "int", "ArrayList"),
                "2", // 索引2对应"int"
                1 // 简单难度
        ));

        allQuestions.add(new Question(
                "choice",
                "Android的四大组件不包括以下哪个？",
                Arrays.asList("Activity", "Service", "Fragment", "ContentProvider"),
                "2", // 索引2对应"Fragment"
                1
        ));

        allQuestions.add(new Question(
                "choice",
                "以下哪个不是Android的布局类型？",
                Arrays.asList("LinearLayout", "RelativeLayout", "CircleLayout", "ConstraintLayout"),
                "2",
                2
        ));

        allQuestions.add(new Question(
                "choice",
                "Android中用于数据持久化的方式不包括？",
                Arrays.asList("SharedPreferences", "SQLite数据库", "内存缓存", "文件存储"),
                "2",
                2
        ));

        allQuestions.add(new Question(
                "choice",
                "以下哪个不是Android的生命周期方法？",
                Arrays.asList("onCreate()", "onStart()", "onExecute()", "onResume()"),
                "2",
                3
        ));

        allQuestions.add(new Question(
                "choice",
                "以下哪个不是Java中的集合类？",
                Arrays.asList("ArrayList", "HashMap", "TreeSet", "StringBuffer"),
                "3",
                3
        ));

        // 创建一些判断题
        allQuestions.add(new Question(
                "true_false",
                "Java是一种编译型语言。",
                Arrays.asList("正确", "错误"),
                "1", // 索引1对应"错误"
                1
        ));

        allQuestions.add(new Question(
                "true_false",
                "Android应用程序使用Java或Kotlin语言编写。",
                Arrays.asList("正确", "错误"),
                "0", // 索引0对应"正确"
                1
        ));

        allQuestions.add(new Question(
                "true_false",
                "在Android中，Activity必须在AndroidManifest.xml中注册才能使用。",
                Arrays.asList("正确", "错误"),
                "0",
                2
        ));

        allQuestions.add(new Question(
                "true_false",
                "Android中的Service组件可以直接运行在主线程中。",
                Arrays.asList("正确", "错误"),
                "0",
                2
        ));

        allQuestions.add(new Question(
                "true_false",
                "在Android中，BroadcastReceiver可以执行耗时操作。",
                Arrays.asList("正确", "错误"),
                "1",
                3
        ));

        allQuestions.add(new Question(
                "true_false",
                "Android的Handler机制可以用于线程间通信。",
                Arrays.asList("正确", "错误"),
                "0",
                3
        ));
    }

    // 按难度筛选题目
    public List<Question> getQuestionsByDifficulty(int difficulty) {
        // Builds a new list, so the shuffle in getRandomQuestions does not reorder allQuestions.
        List<Question> filtered = new ArrayList<>();
        for (Question q : allQuestions) {
            if (q.getDifficulty() == difficulty) {
                filtered.add(q);
            }
        }
        return filtered;
    }

    // 随机获取指定数量的题目
    public List<Question> getRandomQuestions(int difficulty, int count) {
        List<Question> filtered = getQuestionsByDifficulty(difficulty);
        Collections.shuffle(filtered);
        // When count is at or above the pool size, every match is returned, shuffled. For example,
        // the four level-2 samples with count 10 come back as those four.
        if (filtered.size() <= count) {
            return filtered;
        }

        // subList is a view over the shuffled copy. For example, four matches with count 3 gives
        // the first three after shuffling, and count 0 gives an empty list.
        return filtered.subList(0, count);
    }
}
