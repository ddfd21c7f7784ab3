/*
 * A quiz question: its kind, text, options, stored correct answer and difficulty level. isCorrect
 * accepts an answer given as an option index string and allows the stored answer to be either an
 * index or the option's own text.
 */
package com.quavonex.gameproject.bean;

import java.util.List;

public class Question {
    private String type;        // 题目类型: "choice"或"true_false"
    private String content;     // 题目内容
    private List<String> options; // 选项
    private String correctAnswer; // 正确答案
    private int difficulty;     // 难度: 1-简单, 2-中等, 3-困难

    public Question() {
    }

    public Question(String type, String content, List<String> options, String correctAnswer, int difficulty) {
        this.type = type;
        this.content = content;
        this.options = options;
        this.correctAnswer = correctAnswer;
        this.difficulty = difficulty;
    }

    // Getter和Setter方法
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * With options present, a numeric stored answer is compared as text, so "2" matches "2" but
     * not "02". Non-numeric answer text is first converted to its option index: with options [A,
     * B] and answer "B", the user must send "1". If the text is not among the options, or there
     * are no options, the two strings are compared directly.
     */
    public boolean isCorrect(String userAnswer) {
        // 有选项时按选项索引比较
        if (options != null && !options.isEmpty()) {
            // 尝试将correctAnswer解析为数字
            try {
                // Used only to test whether the answer is numeric; the parsed value is thrown
                // away.
                Integer.parseInt(correctAnswer);
                return correctAnswer.equals(userAnswer);
            } catch (NumberFormatException e) {
                // correctAnswer不是数字，在选项中查找
                for (int i = 0; i < options.size(); i++) {
                    // The first matching option decides the index, so for duplicate option texts
                    // the lowest index counts.
                    if (options.get(i).equals(correctAnswer)) {
                        return String.valueOf(i).equals(userAnswer);
                    }
                }
            }
        }

        // 无选项或选项中未找到答案时直接比较
        return correctAnswer.equals(userAnswer);
    }



}
