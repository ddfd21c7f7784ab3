/*
 * Robolectric tests of the quiz screens: the menu, the level setting, a ten-question round with
 * its score, 60-second timer, result dialog and saved record, the sample fallback, and a retry
 * through the reward ad. Screens are mostly launched through Host so their intents resolve as on a
 * device. Time moves only when a test advances the main looper. tearDown destroys the started
 * screens and puts the shared AdManager singleton back to ad mode 1, because one test switches it
 * to 0.
 */
package com.quavonex.gameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavonex.gameproject.bean.GameRecord;
import com.quavonex.gameproject.bean.Question;
import com.quavonex.gameproject.bean.QuestionBank;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import support.sdk.common.ad.AdManager;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @After
    public void tearDown() {
        Host.destroyAll();
        AdManager.getInstance().setAdMode(1);
    }

    /**
     * The menu and settings screens read the saved level from this file, under the key difficulty.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("quiz_settings", Context.MODE_PRIVATE);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by whole seconds and runs every timer and posted message
     * that falls due on the way.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * Returns the bank question of the given level whose text is on screen. If none matches, the
     * test fails, so this also proves the question came from that level.
     */
    private static Question shown(QuizGameActivity game, int level) {
        for (Question q : QuestionBank.getInstance().getQuestionsByDifficulty(level)) {
            if (q.getContent().equals(text(game, R.id.tv_question))) {
                return q;
            }
        }
        throw new AssertionError("not a level " + level + " question: " + text(game, R.id.tv_question));
    }

    @Test
    public void menuStartsRoundAtSavedLevelAndOpensScreens() throws Exception {
        QuizMainActivity menu = Host.start(QuizMainActivity.class);
        menu.findViewById(R.id.btn_start_game).performClick();
        Intent round = shadowOf(menu).getNextStartedActivity();
        assertEquals(QuizGameActivity.class.getName(), round.getComponent().getClassName());
        // The getIntExtra default of 0 would show a missing extra. With nothing saved, the menu
        // passes level 1.
        assertEquals(1, round.getIntExtra("difficulty", 0));

        // commit writes synchronously, so the very next click already reads level 3.
        settings().edit().putInt("difficulty", 3).commit();
        menu.findViewById(R.id.btn_start_game).performClick();
        assertEquals(3, shadowOf(menu).getNextStartedActivity().getIntExtra("difficulty", 0));
        menu.findViewById(R.id.btn_settings).performClick();
        // Host.next really starts the intent that the click sent, which proves it resolves to the
        // settings screen.
        assertTrue(Host.next(menu) instanceof QuizSettingsActivity);
        menu.findViewById(R.id.btn_records).performClick();
        assertTrue(Host.next(menu) instanceof QuizRecordsActivity);
        menu.findViewById(R.id.btn_exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void difficultyShowsSavedLevelAndStoresItOnSaveOnly() throws Exception {
        settings().edit().putInt("difficulty", 2).commit();
        QuizSettingsActivity screen = Host.start(QuizSettingsActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_medium)).isChecked());
        screen.findViewById(R.id.rb_hard).performClick();
        screen.findViewById(R.id.btn_save_settings).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, settings().getInt("difficulty", 0));

        screen = Host.start(QuizSettingsActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_hard)).isChecked());
        // Picking easy and then leaving by back keeps the stored 3, so only the save button writes
        // the level.
        screen.findViewById(R.id.rb_easy).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, settings().getInt("difficulty", 0));
    }

    @Test
    public void roundMarksAnswersScoresByLevelAndShowsResult() throws Exception {
        settings().edit().putInt("difficulty", 2).commit();
        QuizMainActivity menu = Host.start(QuizMainActivity.class);
        menu.findViewById(R.id.btn_start_game).performClick();
        QuizGameActivity game = Host.next(menu);
        Set<String> asked = new HashSet<>();
        // The first question is answered right and the other nine wrong. Each answer is followed
        // by a one-second wait that brings up the next question, so the round takes ten seconds.
        for (int i = 0; i < 10; i++) {
            assertEquals("题目 " + (i + 1) + "/10", text(game, R.id.tv_question_number));
            Question question = shown(game, 2);
            asked.add(question.getContent());
            ViewGroup options = game.findViewById(R.id.options_container);
            assertTrue(options.getChildAt(0).isEnabled());
            int right = Integer.parseInt(question.getCorrectAnswer());
            // (right + 1) modulo the option count is never the right option when there are at
            // least two options. With four options and right = 3, the pick wraps to 0.
            int pick = i == 0 ? right : (right + 1) % options.getChildCount();
            options.getChildAt(pick).performClick();
            // The right option is marked activated and a wrong pick selected, and after one answer
            // every option is disabled.
            assertTrue(options.getChildAt(right).isActivated());
            assertEquals(pick != right, options.getChildAt(pick).isSelected());
            for (int o = 0; o < options.getChildCount(); o++) {
                assertFalse(options.getChildAt(o).isEnabled());
            }
            // At level 2 the one right answer gives 15, and wrong answers take nothing off, so the
            // score stays at 15.
            assertEquals("得分: 15", text(game, R.id.tv_score));
            wait(1);
        }
        assertEquals(10, asked.size());

        // The result shows 15 points, 1 of 10 right, 10% accuracy and 00:10 from the ten waits.
        // The only saved record holds the same figures with level 2.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("15", text(result, R.id.tv_result_score));
        assertEquals("1/10", text(result, R.id.tv_result_correct));
        assertEquals("10%", text(result, R.id.tv_result_accuracy));
        assertEquals("00:10", text(result, R.id.tv_duration));
        GameRecord record = GameRecord.getAllRecords(game).get(0);
        assertEquals(Arrays.asList(15, 1, 10, 2), Arrays.asList(record.getScore(), record.getCorrectCount(),
                record.getTotalCount(), record.getDifficulty()));
    }

    @Test
    public void timerStopsWhilePausedAndEndsTheRound() throws Exception {
        ActivityController<QuizGameActivity> round = Host.control(
                new Intent(RuntimeEnvironment.getApplication(), QuizGameActivity.class).putExtra("difficulty", 3));
        // The countdown runs on resumed time only: 10 seconds here, then 48 and 2 below, make 60.
        // The 30 seconds spent paused leave the timer text unchanged.
        wait(10);
        String left = text(round.get(), R.id.tv_timer);
        round.pause();
        wait(30);
        round.resume();
        assertEquals(left, text(round.get(), R.id.tv_timer));
        wait(48);
        // At 58 seconds there is no record yet. At 60 seconds the timer reads 00:00, and the round
        // ends with 0 right, saves a record and shows the result.
        assertTrue(GameRecord.getAllRecords(round.get()).isEmpty());
        wait(2);
        assertEquals("00:00", text(round.get(), R.id.tv_timer));
        assertEquals(0, GameRecord.getAllRecords(round.get()).get(0).getCorrectCount());
        assertEquals("0/10", text(ShadowDialog.getLatestDialog(), R.id.tv_result_correct));
    }

    /** A round whose question file can't be read, so the built-in samples, four a level, are used. */
    public static class SampleRound extends QuizGameActivity {
        /**
         * The system resources' asset manager holds only framework assets, so the app's question
         * file is not found there.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void shortLevelIsToppedUpFromOtherLevelsWithoutRepeats() {
        // This is built directly rather than through Host because the class is not in the
        // manifest. For the same reason it destroys itself at the end, since tearDown only
        // destroys what Host started.
        ActivityController<SampleRound> round = Robolectric.buildActivity(SampleRound.class,
                new Intent().putExtra("difficulty", 2)).setup();
        SampleRound game = round.get();
        Set<String> asked = new HashSet<>();
        // Counts the shown questions that match a level-2 question. All 4 level-2 samples appear,
        // and the other 6 of the 10 come from other levels, with no repeats.
        int atLevel = 0;
        for (int i = 0; i < 10; i++) {
            assertEquals("题目 " + (i + 1) + "/10", text(game, R.id.tv_question_number));
            asked.add(text(game, R.id.tv_question));
            for (Question q : QuestionBank.getInstance().getQuestionsByDifficulty(2)) {
                atLevel += q.getContent().equals(text(game, R.id.tv_question)) ? 1 : 0;
            }
            ((ViewGroup) game.findViewById(R.id.options_container)).getChildAt(0).performClick();
            wait(1);
        }
        assertEquals(10, asked.size());
        assertEquals(4, atLevel);
        round.destroy();
    }

    @Test
    public void answerGivenAsOptionTextIsMatchedByItsIndex() {
        // The answer is given as the option text "int", and isCorrect accepts its index 1 and
        // rejects 0.
        Question question = new Question("choice", "?", Arrays.asList("String", "int"), "int", 1);
        assertTrue(question.isCorrect("1"));
        assertFalse(question.isCorrect("0"));
    }

    @Test
    public void retryRestartsAtOnceOrAfterRewardAdAndHomeCloses() throws Exception {
        ActivityController<QuizGameActivity> round = Host.control(
                new Intent(RuntimeEnvironment.getApplication(), QuizGameActivity.class));
        QuizGameActivity first = round.get();
        // Waiting 61 seconds passes the 60-second countdown, so the result dialog with retry and
        // home is up.
        wait(61);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
        // In ad mode 1, retry first asks for an ad. Confirming runs the stub reward ad, which
        // posts type value 1 at once, and the screen then asks to confirm the restart.
        assertEquals("您需要观看一则广告才能获得重新开始的次数", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();
        assertEquals("您确认需要重新开始吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Nothing restarts before that second confirm. Afterwards the controller holds a different
        // activity, which starts again at question 1.
        assertEquals(first, round.get());
        confirm();
        QuizGameActivity second = round.get();
        assertNotSame(first, second);
        assertEquals("题目 1/10", text(second, R.id.tv_question_number));

        // Ad mode 0 skips both dialogs, and retry restarts as soon as the looper runs.
        AdManager.getInstance().setAdMode(0);
        wait(61);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QuizGameActivity third = round.get();
        assertNotSame(second, third);
        wait(61);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_home).performClick();
        assertTrue(third.isFinishing());
    }

    /**
     * Presses the positive button of the latest alert and runs the looper, so the work the click
     * posts is done before the next check.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first option of the next {@code count} questions, a second apart. */
    private static void answer(QuizGameActivity game, int count) {
        for (int i = 0; i < count; i++) {
            // There is no wait before the first pick because that question is already showing.
            // Each later pick waits the second the screen takes to move on.
            wait(i > 0 ? 1 : 0);
            ((ViewGroup) game.findViewById(R.id.options_container)).getChildAt(0).performClick();
        }
    }

    @Test
    public void lastAnswerPendingWhenTimeRunsOutSavesOneRecord() throws Exception {
        QuizGameActivity game = Host.start(QuizGameActivity.class);
        // Nine answers with eight waits take 8 s. The next 51.5 s bring the clock to 59.5 s with
        // question 10 on screen. Answering it leaves its one-second step due at 60.5 s, after the
        // countdown ends at 60 s, and wait(1) runs both. Only one record may come of the two
        // endings.
        answer(game, 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(51500));
        answer(game, 1);
        wait(1);
        assertEquals(1, GameRecord.getAllRecords(game).size());
    }

    @Test
    public void backDuringRoundAsksBeforeQuitting() throws Exception {
        QuizGameActivity game = Host.start(QuizGameActivity.class);
        // After ten answers, 9 s have passed and the round's end is due at 10 s.
        answer(game, 10);
        game.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        // The moment when the pending end would have fired passes with no record, so quitting
        // drops the round unsaved.
        wait(1);
        assertTrue(GameRecord.getAllRecords(game).isEmpty());
    }
}
