/*
 * Main menu screen. On creation it loads the question bank, then wires four buttons: start,
 * settings, records and exit. Start reads the saved difficulty from the "quiz_settings"
 * preferences, which QuizSettingsActivity writes, and passes it to QuizGameActivity as the
 * "difficulty" extra.
 */
package com.quavonex.gameproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.quavonex.gameproject.bean.QuestionBank;

import support.core.init.ActivityInit;
import support.sdk.common.util.WindowStyle;

/**
 * 游戏主界面Activity
 */
public class QuizMainActivity extends AppCompatActivity {
    private Button startButton;
    private Button settingsButton;
    private Button recordsButton;
    private Button exitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInit.init(this);
        WindowStyle.apply(this);
        setContentView(R.layout.activity_quiz_main);

        // 初始化题库
        QuestionBank.getInstance().loadQuestions(this);

        findViews();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window style is applied again each time this screen returns to the foreground, not
        // only when it is created.
        WindowStyle.apply(this);
    }

    /**
     * 初始化视图组件
     */
    private void findViews() {
        startButton = findViewById(R.id.btn_start_game);
        settingsButton = findViewById(R.id.btn_settings);
        recordsButton = findViewById(R.id.btn_records);
        exitButton = findViewById(R.id.btn_exit);
    }

    /**
     * 设置按钮点击监听器
     */
    private void setListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGameScreen();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsScreen();
            }
        });

        recordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordsScreen();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only this activity.
                finish();
            }
        });
    }

    /**
     * 开始游戏，启动游戏界面
     */
    private void openGameScreen() {
        // 从SharedPreferences读取当前难度
        SharedPreferences prefs = getSharedPreferences("quiz_settings", MODE_PRIVATE);
        // Read at click time, so a difficulty saved in settings applies to the next game; level 1
        // is used if nothing has been saved yet.
        int difficulty = prefs.getInt("difficulty", 1);

        Intent intent = new Intent(QuizMainActivity.this, QuizGameActivity.class);
        // QuizGameActivity reads this same extra key, with its own default of 1.
        intent.putExtra("difficulty", difficulty);
        startActivity(intent);
    }

    /**
     * 打开设置界面
     */
    private void openSettingsScreen() {
        startActivity(new Intent(QuizMainActivity.this, QuizSettingsActivity.class));
    }

    /**
     * 打开记录界面
     */
    private void openRecordsScreen() {
        startActivity(new Intent(QuizMainActivity.this, QuizRecordsActivity.class));
    }
}
