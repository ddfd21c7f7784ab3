/*
 * One finished quiz game, plus static helpers that keep every game as a single Gson JSON array
 * stored under one SharedPreferences key. saveRecord reads the whole array, appends one record and
 * writes the whole array back. getSortedRecords reads the array and orders it by score, highest
 * first. Instance helpers turn the raw counts into display text for accuracy, difficulty and mm:ss
 * duration.
 */
package com.quavonex.gameproject.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GameRecord {
    private int score;           // 得分
    private int correctCount;    // 正确题目数
    private int totalCount;      // 总题目数
    private int difficulty;      // 难度等级
    private long duration;       // 游戏时长(毫秒)
    private String date;         // 游戏日期

    private static final String PREFS_NAME = "quiz_game_records";
    private static final String RECORDS_KEY = "records";

    public GameRecord() {
    }

    public GameRecord(int score, int correctCount, int totalCount, int difficulty, long duration) {
        this.score = score;
        this.correctCount = correctCount;
        this.totalCount = totalCount;
        this.difficulty = difficulty;
        this.duration = duration;
        // The timestamp is fixed when the record is built and stored as text, so sorting never
        // looks at dates.
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    // 清除所有记录
    public static void clearAllRecords(Context context) {
        // Removing the key makes getAllRecords return an empty list afterwards.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(RECORDS_KEY);
        editor.apply();
    }

    // 保存记录到SharedPreferences
    public static void saveRecord(Context context, GameRecord record) {
        // Read, append, rewrite: each save writes out the full list again, and the new record ends
        // up last.
        List<GameRecord> records = getAllRecords(context);
        records.add(record);

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String json = new Gson().toJson(records);
        editor.putString(RECORDS_KEY, json);
        editor.apply();
    }

    // 获取所有记录
    public static List<GameRecord> getAllRecords(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(RECORDS_KEY, null);

        // A missing key gives an empty, mutable list, so callers can add to it or sort it without
        // a null check.
        if (json == null) {
            return new ArrayList<>();
        }

        Type type = new TypeToken<ArrayList<GameRecord>>() {}.getType();
        List<GameRecord> records = new Gson().fromJson(json, type);
        // Gson can return null, for example for an empty string, and that case also becomes an
        // empty list.
        return records != null ? records : new ArrayList<>();
    }

    // 获取按得分从高到低排序后的记录
    public static List<GameRecord> getSortedRecords(Context context) {
        List<GameRecord> records = getAllRecords(context);
        Collections.sort(records, new Comparator<GameRecord>() {
            @Override
            public int compare(GameRecord r1, GameRecord r2) {
                // Arguments are swapped to sort in descending order. Collections.sort is stable,
                // so equal scores keep their stored order; for example scores 50, 80, 80 become
                // 80, 80, 50 with the two 80s still in save order.
                return Integer.compare(r2.getScore(), r1.getScore());
            }
        });
        return records;
    }

    // Getter和Setter方法
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    // 获取准确率字符串
    public String getAccuracy() {
        // Guards the division below, so a game with zero questions shows "0%".
        if (totalCount == 0) return "0%";
        // Float division is needed because int division would give 0. The cast truncates: 7 of 9
        // is 77.7… and shows "77%".
        int accuracy = (int)((correctCount / (float) totalCount) * 100);
        return accuracy + "%";
    }

    // 获取难度文本
    public String getDifficultyText() {
        // Levels 1 to 3 have labels, and any other value falls to the unknown label.
        switch (difficulty) {
            case 1: return "简单";
            case 2: return "中等";
            case 3: return "困难";
            default: return "未知";
        }
    }

    // 获取格式化的时长
    public String getFormattedDuration() {
        // Milliseconds are dropped, and minutes are not capped at 59. For example 125500 ms gives
        // "02:05" and 3700000 ms gives "61:40".
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
