/*
 * Settings screen for the game difficulty. On creation it checks the radio button that matches the
 * "difficulty" value stored in "quiz_settings" preferences. Save maps the checked button back to
 * 1, 2 or 3, stores it and closes; back closes without saving.
 */
package com.quavonex.gameproject;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import support.core.init.ActivityInit;
import support.sdk.common.util.WindowStyle;

/**
 * 设置界面Activity，用于设置游戏难度
 */
public class QuizSettingsActivity extends AppCompatActivity {
    private RadioGroup difficultyGroup;
    private Button saveButton;
    private Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInit.init(this);
        WindowStyle.apply(this);
        setContentView(R.layout.activity_quiz_settings);

        bindViews();
        loadDifficulty();
        setListeners();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        difficultyGroup = findViewById(R.id.rg_difficulty);
        saveButton = findViewById(R.id.btn_save_settings);
        backButton = findViewById(R.id.btn_back);
    }

    /**
     * 从SharedPreferences加载当前难度设置
     */
    private void loadDifficulty() {
        SharedPreferences prefs = getSharedPreferences("quiz_settings", MODE_PRIVATE);
        // Defaults to 1 (easy) when nothing has been saved.
        int difficulty = prefs.getInt("difficulty", 1);

        // Any stored value other than 1, 2 or 3 leaves every button unchecked by this code.
        switch (difficulty) {
            case 1:
                ((RadioButton) findViewById(R.id.rb_easy)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.rb_medium)).setChecked(true);
                break;
            case 3:
                ((RadioButton) findViewById(R.id.rb_hard)).setChecked(true);
                break;
        }
    }

    /**
     * 保存难度设置
     */
    private void saveDifficulty() {
        // Stays at 1 if no button is checked, because getCheckedRadioButtonId then matches none of
        // the ids.
        int difficulty = 1;

        int checkedId = difficultyGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_easy) {
            difficulty = 1;
        } else if (checkedId == R.id.rb_medium) {
            difficulty = 2;
        } else if (checkedId == R.id.rb_hard) {
            difficulty = 3;
        }

        SharedPreferences prefs = getSharedPreferences("quiz_settings", MODE_PRIVATE);
        // apply writes in the background but updates the in-memory preferences at once, so the
        // main screen reads the new value on its next start.
        prefs.edit().putInt("difficulty", difficulty).apply();
    }

    /**
     * 设置按钮点击监听器
     */
    private void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDifficulty();
                // The screen closes only after the value has been handed to the preferences.
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
