/*
 * Binds a list of TestRanklistModel.Datum rank entries to rows inflated from raw_mockrank in a
 * RecyclerView. onCreateViewHolder inflates a row, and RecyclerviewHolder looks up its six
 * TextViews once. onBindViewHolder then fills those views from the entry at the given position and
 * formats the score on the way. getItemCount reports the size of the same rank_list the
 * constructor stored.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Models.TestRanklistModel;
import com.renvenia.universal.R;
import com.renvenia.universal.Utils.Constants;

import java.util.List;

public class TestRankAdapter extends RecyclerView.Adapter<TestRankAdapter.RecyclerviewHolder> {
    List<TestRanklistModel.Datum> rank_list;
    Context mContext;
    public TestRankAdapter(List<TestRanklistModel.Datum> rank_list, Context mContext) {
        this.rank_list = rank_list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mockrank, parent, false);
        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, int position) {
        if (rank_list != null) {
            // The position comes from RecyclerView and indexes rank_list directly, so it stays
            // within the count that getItemCount reported.
            TestRanklistModel.Datum data = rank_list.get(position);
            holder.txtId.setText(data.getMtr_id());
            holder.txtRank.setText(data.getRank());
            // A score with a decimal point, such as "7.456", is parsed to a Double and shown as
            // Constants.roundTwoDecimals returns it. A score without one, such as "7", is shown
            // unchanged. getScore must not return null here.
            if (data.getScore().contains(".")){
                Double aDouble = Double.parseDouble(data.getScore());
               holder. txtScore.setText( Constants.roundTwoDecimals(aDouble));
            }else {
                holder.txtScore.setText(data.getScore());
            }

            holder.txtName.setText( data.getStudent());
            holder.txtExamcode.setText( data.getClazz());
            holder.txtQuestion.setText(data.getQpaper());
        }
    }

    @Override
    public int getItemCount() {
        return  rank_list.size();
    }

    /**
     * Caches the row's views so a recycled row does not repeat findViewById on each bind.
     */
    public class RecyclerviewHolder extends RecyclerView.ViewHolder {
         TextView txtId,txtRank,txtScore,txtName,txtExamcode,txtQuestion;
        public RecyclerviewHolder(@NonNull View itemView) {
            super(itemView);
            txtId= itemView.findViewById(R.id.tv_id);
            txtRank= itemView.findViewById(R.id.tv_rank);
            txtScore= itemView.findViewById(R.id.tv_score);
            txtName= itemView.findViewById(R.id.tv_name);
            txtExamcode= itemView.findViewById(R.id.tv_examcode);
            txtQuestion= itemView.findViewById(R.id.tv_qpaper);
        }
    }
}
