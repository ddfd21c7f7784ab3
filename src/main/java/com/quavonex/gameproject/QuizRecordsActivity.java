/*
 * Lists saved game records, sorted by GameRecord, and lets the user clear them. loadRecords
 * switches between an empty-state message and the list, and after a confirmed clear it runs again
 * so the screen reflects the cleared store. A nested adapter binds one record per row and numbers
 * the rows by their position.
 */
package com.quavonex.gameproject;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavonex.gameproject.bean.GameRecord;

import support.core.init.ActivityInit;
import support.sdk.common.util.WindowStyle;

import java.util.List;

/**
 * 历史记录界面Activity，显示游戏成绩记录
 */
public class QuizRecordsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Button clearButton;
    private TextView emptyText;
    private com.quavonex.gameproject.RecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInit.init(this);
        WindowStyle.apply(this);
        setContentView(R.layout.activity_quiz_records);

        bindViews();
        loadRecords();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearConfirm();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, without a confirmation.
        finish();
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.rv_records);
        clearButton = findViewById(R.id.btn_clear_records);
        emptyText = findViewById(R.id.tv_no_records);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 加载记录列表
     */
    private void loadRecords() {
        // Row order, and with it the rank numbers, comes from the order of this list.
        List<GameRecord> records = GameRecord.getSortedRecords(this);

        // With no records, the list is hidden and clearing is disabled, since there is nothing to
        // remove.
        if (records.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            clearButton.setEnabled(false);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            clearButton.setEnabled(true);

            // An adapter is only attached when there are rows; after a clear, the empty branch
            // hides the list rather than replacing its adapter.
            adapter = new com.quavonex.gameproject.RecordAdapter(records);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 显示清除记录确认对话框
     */
    private void showClearConfirm() {
        new AlertDialog.Builder(this)
                .setTitle("确认清除")
                .setMessage("确定要清除所有游戏记录吗？此操作不可撤销。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameRecord.clearAllRecords(QuizRecordsActivity.this);
                        // Reloads so that the empty state shows right after the records are
                        // cleared.
                        loadRecords();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 记录列表适配器
     */
    public static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
        /**
         * Used only to get the inflater for row views.
         */
        private Context context;
        private List<GameRecord> records;

        public RecordAdapter(Context context, List<GameRecord> records) {
            this.context = context;
            this.records = records;
        }

        /**
         * Holds the row's text views, found once per inflated row and reused as rows are recycled.
         */
        public static class RecordViewHolder extends RecyclerView.ViewHolder {
            public TextView rankText;
            public TextView scoreText;
            public TextView accuracyText;
            public TextView difficultyText;
            public TextView durationText;
            public TextView dateText;

            public RecordViewHolder(@NonNull View itemView) {
                super(itemView);
                rankText = itemView.findViewById(R.id.tv_rank);
                scoreText = itemView.findViewById(R.id.tv_score);
                accuracyText = itemView.findViewById(R.id.tv_accuracy);
                difficultyText = itemView.findViewById(R.id.tv_difficulty);
                durationText = itemView.findViewById(R.id.tv_duration);
                dateText = itemView.findViewById(R.id.tv_date);
            }
        }

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_game_record, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            GameRecord record = records.get(position);

            // Rank is position + 1, so the first row is 1.
            holder.rankText.setText(String.valueOf(position + 1));
            holder.scoreText.setText(String.valueOf(record.getScore()));
            holder.accuracyText.setText(record.getAccuracy());
            holder.difficultyText.setText(record.getDifficultyText());
            holder.durationText.setText(record.getFormattedDuration());
            holder.dateText.setText(record.getDate());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
