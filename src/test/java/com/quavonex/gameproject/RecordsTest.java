/*
 * Robolectric tests of saved game records. They cover the records screen, which lists records best
 * score first with ranks and clears them after a confirm, and GameRecord's derived texts for
 * accuracy, level and duration. Records are written straight through GameRecord.saveRecord, so no
 * round is played.
 */
package com.quavonex.gameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quavonex.gameproject.bean.GameRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowBestFirstWithRanksAndClearAfterConfirm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each record gets score/15 right answers out of 10, at level 2 and 65000 ms. The scores
        // 30, 150, 90 and 60 give 2, 10, 6 and 4 right, so 20%, 100%, 60% and 40% accuracy.
        for (int score : new int[] {30, 150, 90, 60}) {
            GameRecord.saveRecord(app, new GameRecord(score, score / 15, 10, 2, 65000));
        }
        QuizRecordsActivity screen = Host.start(QuizRecordsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_records);
        View placeholder = screen.findViewById(R.id.tv_no_records);
        View clear = screen.findViewById(R.id.btn_clear_records);
        assertEquals(View.GONE, placeholder.getVisibility());
        assertTrue(clear.isEnabled());

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            // Robolectric's setup lays out all four rows here.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            View rank = row.findViewById(R.id.tv_rank);
            // Each row becomes its rank, then s if the rank view is selected and a if it is
            // activated, then score and accuracy. This way the rank markings are compared in one
            // string.
            rows.add(text(row, R.id.tv_rank) + (rank.isSelected() ? "s" : "") + (rank.isActivated() ? "a" : "")
                    + " " + text(row, R.id.tv_score) + " " + text(row, R.id.tv_accuracy));
        }
        // Sorted by score with 150 first. Ranks 1 to 3 each carry a different selected/activated
        // pair, and rank 4 has neither.
        assertEquals(Arrays.asList("1sa 得分: 150 准确率: 100%", "2a 得分: 90 准确率: 60%",
                "3s 得分: 60 准确率: 40%", "4 得分: 30 准确率: 20%"), rows);
        View best = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("难度: 中等", text(best, R.id.tv_difficulty));
        // 65000 ms is 1 minute 5 seconds, shown as 01:05.
        assertEquals("用时: 01:05", text(best, R.id.tv_duration));
        assertEquals(GameRecord.getSortedRecords(app).get(0).getDate(), text(best, R.id.tv_date));

        // Records are cleared only on the dialog's positive button. After that the placeholder
        // replaces the list and the clear button is disabled.
        clear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameRecord.getAllRecords(app).isEmpty());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(clear.isEnabled());
    }

    @Test
    public void recordShowsTruncatedAccuracyLevelNamesAndMinutesSeconds() {
        // Accuracy is truncated, so 2 of 3 (66.7%) shows as 66%. 0 of 0 gives 0% rather than
        // failing.
        assertEquals("66%", new GameRecord(0, 2, 3, 1, 0).getAccuracy());
        assertEquals("0%", new GameRecord(0, 0, 0, 1, 0).getAccuracy());
        List<String> levels = new ArrayList<>();
        for (int level = 1; level <= 4; level++) {
            levels.add(new GameRecord(0, 0, 10, level, 0).getDifficultyText());
        }
        // Levels 1 to 3 have names, and any other level, such as 4, reads as unknown.
        assertEquals(Arrays.asList("简单", "中等", "困难", "未知"), levels);
        // 125000 ms is 2 minutes 5 seconds: 02:05.
        assertEquals("02:05", new GameRecord(0, 0, 10, 1, 125000).getFormattedDuration());
    }
}
