/*
 * Runs one timed quiz round. onCreate reads the difficulty extra, loads questions, shows the first
 * one and starts a one-minute countdown. Each option tap stores the answer, marks the buttons and
 * updates the score, then after one second advanceHandler shows the next question or calls
 * finishQuiz. finishQuiz is reached either from the last answer or from the timer running out; it
 * stops both the timer and any pending advance, saves a GameRecord and shows the result dialog.
 * onPause cancels the timer and onResume restarts it from remainingMillis, which finishQuiz sets
 * to zero so that a finished round is not resumed.
 */
package com.quavonex.gameproject;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quavonex.gameproject.bean.GameRecord;
import com.quavonex.gameproject.bean.Question;
import com.quavonex.gameproject.bean.QuestionBank;
import com.quavonex.gameproject.event.AdLoadEvent;

import support.core.init.ActivityInit;
import support.sdk.common.ad.AdManager;
import support.sdk.common.util.DialogCallback;
import support.sdk.common.util.DialogUtils;
import support.sdk.common.util.WindowStyle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏答题界面Activity
 */
public class QuizGameActivity extends AppCompatActivity {
    /**
     * Number of questions requested for a round; the display and the results use questions.size(),
     * which is what was actually loaded.
     */
    private static final int QUESTION_COUNT = 10;
    /**
     * Also fixes the progress bar scale, since startTimer sets its max to TIME_LIMIT_MS / 1000 =
     * 60 one-second steps.
     */
    private static final int TIME_LIMIT_MS = 60000; // 1分钟
    private FrameLayout flBanner;
    private TextView tvQuestion;
    private LinearLayout optionsContainer;
    private TextView tvQuestionNumber;
    private TextView tvScore;
    private TextView tvTimer;
    private ProgressBar progressBar;

    /**
     * Questions in display order; userAnswers and answered are parallel arrays of the same length.
     */
    private List<Question> questions;
    /**
     * Index of the question on screen; only the delayed advance increments it, and option handlers
     * read it instead of their own position.
     */
    private int currentIndex = 0;
    /**
     * Weighted points, added in showAnswerFeedback only for correct answers.
     */
    private int score = 0;
    /**
     * Incremented on each correct tap, then recomputed from userAnswers in finishQuiz.
     */
    private int correctCount = 0;
    /**
     * Level 1 to 3 from the launching intent; it picks the question level and the score
     * multiplier.
     */
    private int difficulty = 1;
    /**
     * Time left as of the last tick; zero means onResume has no timer to restart, either before
     * the first tick or after the round has ended.
     */
    private long remainingMillis = 0;

    /**
     * Chosen option index as a decimal string, or "" for a question not yet answered.
     */
    private String[] userAnswers;
    private boolean[] answered;

    /**
     * Latest timer; onResume replaces it, so every cancel call targets the one that is currently
     * running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by startTimer and never reset on pause, so the measured durations are wall-clock time.
     */
    private long startTime;
    /** Runs the delayed advance after an answer. finishQuiz and an exit drop a pending one. */
    private final Handler advanceHandler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInit.init(this);
        WindowStyle.apply(this);
        setContentView(R.layout.activity_quiz_game);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Falls back to level 1 when the intent carries no difficulty extra.
        difficulty = getIntent().getIntExtra("difficulty", 1);

        bindViews();
        loadQuestions();
        // The first question is shown before the countdown starts.
        showQuestion(currentIndex);
        startTimer();
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        tvQuestion = findViewById(R.id.tv_question);
        optionsContainer = findViewById(R.id.options_container);
        tvQuestionNumber = findViewById(R.id.tv_question_number);
        tvScore = findViewById(R.id.tv_score);
        tvTimer = findViewById(R.id.tv_timer);
        progressBar = findViewById(R.id.progress_bar);
        flBanner = findViewById(R.id.flBanner);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_blue));
        // Fills flBanner, which must already be bound above.
        AdManager.getInstance().showBanner(QuizGameActivity.this, flBanner);
    }

    /**
     * 加载题库题目
     */
    private void loadQuestions() {
        QuestionBank bank = QuestionBank.getInstance();
        bank.loadQuestions(this);

        // 获取指定难度的题目
        questions = bank.getRandomQuestions(difficulty, QUESTION_COUNT);

        // 补足题目数量（如果某难度题目不够）
        // Only the shortfall is requested, from the other levels in turn. For example, 6 found at
        // the chosen level means 4 more are asked for.
        for (int level = 1; level <= 3 && questions.size() < QUESTION_COUNT; level++) {
            // The chosen level was already queried above, so only the other two levels are asked
            // for the remainder.
            if (level != difficulty) {
                List<Question> extra = bank.getRandomQuestions(level, QUESTION_COUNT - questions.size());
                questions.addAll(extra);
            }
        }

        // 用于记录用户答案
        userAnswers = new String[questions.size()];
        answered = new boolean[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            // Unanswered entries hold "" rather than null, and that is the value
            // computeCorrectCount passes to isCorrect.
            userAnswers[i] = "";
            answered[i] = false;
        }
    }

    /**
     * 显示指定题目
     *
     * @param position 题目索引
     */
    private void showQuestion(final int position) {
        // Out-of-range positions do nothing; an empty question list therefore leaves the screen
        // blank.
        if (position < 0 || position >= questions.size()) {
            return;
        }

        Question q = questions.get(position);
        tvQuestion.setText(q.getContent());
        // For example, position 2 of 10 shows "题目 3/10".
        tvQuestionNumber.setText(String.format("题目 %d/%d", position + 1, questions.size()));

        // 清空选项容器
        optionsContainer.removeAllViews();

        // 添加选项按钮
        List<String> options = q.getOptions();
        for (int i = 0; i < options.size(); i++) {
            final Button btn = new Button(this);
            final String optionText = options.get(i);
            // A button's answer key is its position as a string, so the third option sends "2";
            // showAnswerFeedback compares getCorrectAnswer against the same form.
            final String optionIndex = String.valueOf(i);

            btn.setText(optionText);
            btn.setBackgroundResource(R.drawable.button_option_background_blue);
            btn.setTextColor(getResources().getColor(R.color.blue_text_primary));
            btn.setTextSize(16);
            btn.setPadding(30, 25, 30, 25);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAnswer = optionIndex;
                    selectedButton = btn;

                    // currentIndex equals this button's position because the buttons are rebuilt
                    // for each question and disabled after the first tap.
                    boolean isCorrect = questions.get(currentIndex).isCorrect(selectedAnswer);
                    userAnswers[currentIndex] = selectedAnswer;
                    answered[currentIndex] = true;

                    showAnswerFeedback(isCorrect);
                    // Disabling prevents a second tap from scoring twice or posting a second
                    // advance.
                    disableOptions();

                    // 延迟自动跳转到下一题
                    advanceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When the last index has been answered, the round ends instead of
                            // advancing.
                            if (currentIndex < questions.size() - 1) {
                                currentIndex++;
                                // Clears the selection so showAnswerFeedback does not carry it
                                // over to the next question.
                                selectedAnswer = "";
                                selectedButton = null;
                                showQuestion(currentIndex);
                            } else {
                                finishQuiz();
                            }
                        }
                    }, 1000);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 20, 0, 20);
            btn.setLayoutParams(params);

            optionsContainer.addView(btn);
        }
    }

    /**
     * Shared between the option handler and showAnswerFeedback, and reset on each advance.
     */
    private String selectedAnswer = "";
    private Button selectedButton = null;

    /**
     * 显示答案反馈（对/错）
     *
     * @param isCorrect 是否回答正确
     */
    private void showAnswerFeedback(boolean isCorrect) {
        // 获取当前题目的正确答案
        String correctAnswer = questions.get(currentIndex).getCorrectAnswer();

        // 遍历所有选项按钮，标记正确和错误选项
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            // The cast relies on the container holding only the buttons built by showQuestion, in
            // option order.
            Button btn = (Button) optionsContainer.getChildAt(i);
            String optionIndex = String.valueOf(i);

            // 标记正确答案
            if (optionIndex.equals(correctAnswer)) {
                // The correct option is activated and a wrong pick is selected, so the two are
                // marked with different view states.
                btn.setActivated(true);
            }
            // 标记用户的错误选择
            else if (optionIndex.equals(selectedAnswer) && !isCorrect) {
                btn.setSelected(true);
            }
        }

        // 更新分数
        if (isCorrect) {
            correctCount++;
            int baseScore = 10;
            // Multiplier per level: 1 gives 1.0 and 10 points, 2 gives 1.5 and 15 points, 3 gives
            // 2.0 and 20 points.
            float difficultyMultiplier = 1 + (difficulty - 1) * 0.5f;
            int earnedScore = Math.round(baseScore * difficultyMultiplier);
            score += earnedScore;
            tvScore.setText(String.format("得分: %d", score));
        }
    }

    /**
     * 禁用所有选项按钮
     */
    private void disableOptions() {
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            Button btn = (Button) optionsContainer.getChildAt(i);
            btn.setEnabled(false);
        }
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        startTime = System.currentTimeMillis();
        // Progress counts seconds, not milliseconds, so a full bar is 60.
        progressBar.setMax(TIME_LIMIT_MS / 1000);
        progressBar.setProgress(TIME_LIMIT_MS / 1000);

        // Ticks once a second, and each tick refreshes the label and the bar.
        countDownTimer = new CountDownTimer(TIME_LIMIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                tvTimer.setText(String.format("%02d:%02d", minutes, seconds));
                // For example, 45300 ms left gives 45 s, which shows "00:45" with progress 45 of
                // 60.
                progressBar.setProgress((minutes * 60 + seconds));
            }

            @Override
            public void onFinish() {
                // Zeroed so that onResume does not start a new timer after the round has ended.
                remainingMillis = 0;
                tvTimer.setText("00:00");
                progressBar.setProgress(0);
                finishQuiz();
            }
        }.start();
    }

    /**
     * 完成答题，保存记录并显示结果
     */
    private void finishQuiz() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // If time runs out during the one-second delay after an answer, this drops the queued
        // advance so it cannot show another question or call finishQuiz a second time.
        advanceHandler.removeCallbacksAndMessages(null);
        // 答题结束后不再在恢复时重启计时器
        remainingMillis = 0;

        // Recounts from the stored answers rather than trusting the running tally.
        computeCorrectCount();

        // Includes any time spent paused, because startTime is wall-clock and is set only once.
        long duration = System.currentTimeMillis() - startTime;
        GameRecord record = new GameRecord(score, correctCount, questions.size(), difficulty, duration);
        GameRecord.saveRecord(this, record);

        showResultDialog();
    }

    /**
     * 计算正确答案数量
     */
    private void computeCorrectCount() {
        correctCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).isCorrect(userAnswers[i])) {
                correctCount++;
            }
        }
    }

    /**
     * 显示结果对话框
     */
    private void showResultDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quiz_result, null);

        // Not cancelable, so only the retry or home button closes the dialog.
        AlertDialog resultDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tvResultScore = dialogView.findViewById(R.id.tv_result_score);
        TextView tvResultCorrect = dialogView.findViewById(R.id.tv_result_correct);
        TextView tvResultAccuracy = dialogView.findViewById(R.id.tv_result_accuracy);
        TextView tvDuration = dialogView.findViewById(R.id.tv_duration);
        Button btnRetry = dialogView.findViewById(R.id.btn_retry);
        Button btnHome = dialogView.findViewById(R.id.btn_home);

        tvResultScore.setText(String.valueOf(score));
        tvResultCorrect.setText(String.format("%d/%d", correctCount, questions.size()));

        // Truncated toward zero: 7 of 10 shows "70%", and 2 of 3 (66.67) shows "66%".
        float accuracy = (float) correctCount / questions.size() * 100;
        tvResultAccuracy.setText(String.format("%d%%", (int) accuracy));

        // Measured again here, so it can be slightly longer than the saved record; 95000 ms shows
        // "01:35".
        long duration = System.currentTimeMillis() - startTime;
        int seconds = (int) (duration / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        tvDuration.setText(String.format("%02d:%02d", minutes, seconds));

        btnRetry.setOnClickListener(v -> onRetryClicked(resultDialog, v));
        btnHome.setOnClickListener(v -> onHomeClicked(resultDialog, v));

        resultDialog.show();
    }

    /**
     * 重试按钮点击事件：按广告模式决定是否需要观看广告后重新开始答题
     *
     * @param resultDialog 结果对话框
     * @param v            点击的视图
     */
    private void onRetryClicked(Dialog resultDialog, View v) {
        // 关闭结果对话框
        resultDialog.dismiss();
        // 检查广告模式
        if (AdManager.getInstance().getAdMode() != 1) {
            // 无需观看广告，直接重新开始答题
            recreate();
            return;
        }

        // 显示确认对话框，提示需要观看广告
        DialogUtils.showConfirmDialog(this, "您需要观看一则广告才能获得重新开始的次数", new DialogCallback() {
            @Override
            public void onConfirm() {
                // 显示广告
                AdManager.getInstance().showRewardAd(QuizGameActivity.this, "quiz-game");
            }

            @Override
            public void onCancel() {
                // 用户取消，不做处理
            }
        });
    }

    /**
     * 返回按钮点击事件：关闭对话框并返回主菜单
     *
     * @param resultDialog 结果对话框
     * @param v            点击的视图
     */
    private void onHomeClicked(Dialog resultDialog, View v) {
        // 关闭结果对话框
        resultDialog.dismiss();
        // 结束当前Activity，返回主菜单
        finish();
    }

    /**
     * 确认退出：取消计时器并结束游戏
     *
     * @param dialogInterface 对话框接口
     * @param i               按钮位置
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        // 取消倒计时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Drops a queued advance; otherwise it could still run finishQuiz and save a record after
        // the user chose to leave.
        advanceHandler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Back does not leave directly; the user is only asked to confirm, and leaving goes through
     * onExitConfirmed.
     */
    @Override
    public void onBackPressed() {
        // 显示退出确认对话框
        new AlertDialog.Builder(this)
                .setTitle("确认退出")
                .setMessage("确定要退出当前游戏吗？进度将不会保存。")
                .setPositiveButton("确定", (dialogInterface, i) -> onExitConfirmed(dialogInterface, i))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Delivered on the main thread; type value 1 preloads another reward ad and then offers a
     * restart, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent adLoadEvent) {
        switch (adLoadEvent.getAdTypeValue()) {
            case 1:
                AdManager.getInstance().preloadRewardAd(QuizGameActivity.this, "pos1");
                DialogUtils.showConfirmDialog(this, "您确认需要重新开始吗？", new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        QuizGameActivity.this.recreate();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复时根据保存的剩余时间重新启动计时器
        if (remainingMillis > 0) {
            // Continues from remainingMillis with the same tick and finish logic as startTimer;
            // the bar's max stays at 60 from the first start.
            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    tvTimer.setText(String.format("%02d:%02d", minutes, seconds));
                    progressBar.setProgress((minutes * 60 + seconds));
                }

                @Override
                public void onFinish() {
                    remainingMillis = 0;
                    tvTimer.setText("00:00");
                    progressBar.setProgress(0);
                    finishQuiz();
                }
            }.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停时取消计时器
        if (countDownTimer != null) {
            // remainingMillis keeps the value from the last tick, so a resumed round can regain up
            // to one second of the interval that was under way.
            countDownTimer.cancel();
        }
    }
}
