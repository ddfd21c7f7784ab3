/*
 * Shows saved game records as rows in a RecyclerView list, one row per record, with a 1-based rank
 * taken from the row's place in the list. onCreateViewHolder inflates each row and
 * RecordViewHolder looks up its six text views once. onBindViewHolder fills those views from the
 * record at that position and sets the rank view's selected and activated flags. updateRecords
 * swaps in a new list and asks the RecyclerView to rebind every row.
 */
package com.quavonex.gameproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavonex.gameproject.bean.GameRecord;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    /**
     * Held by reference and indexed directly by adapter position, so the row order on screen is
     * exactly this list's order.
     */
    private List<GameRecord> records;

    public RecordAdapter(List<GameRecord> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        GameRecord record = records.get(position);
        // Rank depends only on list order, so the list must already be in ranking order; for
        // example position 0 shows "1".
        int rank = position + 1;

        holder.rankView.setText(String.valueOf(rank));

        //设置排名Icon背景
        if (rank == 1){
            // The two view flags give four combinations that a state-based background can tell
            // apart: rank 1 sets both, rank 2 only activated, rank 3 only selected, and later
            // ranks neither. Every branch sets both flags because recycled holders keep the flags
            // of the row they showed before.
            holder.rankView.setSelected(true);
            holder.rankView.setActivated(true);
        }else if (rank == 2){
            holder.rankView.setActivated(true);
            holder.rankView.setSelected(false);
        }else if (rank == 3){
            holder.rankView.setActivated(false);
            holder.rankView.setSelected(true);
        }else {
            holder.rankView.setActivated(false);
            holder.rankView.setSelected(false);
        }

        holder.scoreView.setText("得分: " + record.getScore());
        holder.accuracyView.setText("准确率: " + record.getAccuracy());
        holder.difficultyView.setText("难度: " + record.getDifficultyText());
        holder.durationView.setText("用时: " + record.getFormattedDuration());
        holder.dateView.setText(record.getDate());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, so ranks and their backgrounds are recomputed for the
     * new order.
     */
    public void updateRecords(List<GameRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView rankView;
        public TextView scoreView;
        public TextView accuracyView;
        public TextView difficultyView;
        public TextView durationView;
        public TextView dateView;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            scoreView = itemView.findViewById(R.id.tv_score);
            accuracyView = itemView.findViewById(R.id.tv_accuracy);
            difficultyView = itemView.findViewById(R.id.tv_difficulty);
            durationView = itemView.findViewById(R.id.tv_duration);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }
}
