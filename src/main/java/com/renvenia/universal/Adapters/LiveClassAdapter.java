/*
 * Shows scheduled live classes in a RecyclerView, using the same row layout that the PDF list
 * inflates. Each bound row takes its title, date with class time, description and link text from
 * one list entry, and every row gets the video icon. The list given to the constructor is the one
 * read on every bind and count.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Models.LiveClassModel;
import com.renvenia.universal.R;

import java.util.ArrayList;
import java.util.List;

public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.RecyclerviewHolder> {
    Context context;
    List<LiveClassModel.Datum> video_list=new ArrayList<>();

    /**
     * The caller's list is kept by reference, so items added to it later appear only after the
     * caller notifies the adapter.
     */
    public LiveClassAdapter(Context context, List<LiveClassModel.Datum> video_list) {
        this.context = context;
        this.video_list = video_list;
    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_pdflistlayout, parent, false);
        return new RecyclerviewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerviewHolder holder, final int position) {
        if(video_list.size()!=0) {
            LiveClassModel.Datum feed = video_list.get(position);
            holder.tv_aware_tilte.setText(feed.getLc_title());
            // Date and class time are joined with one space, so date d and time t show as "d t".
            // Through string concatenation, a null part shows as the text "null".
            holder.tv_awre_date.setText(feed.getLc_date()+" "+feed.getLc_class_time());
            holder.tv_awre_description.setText(feed.getLc_description());
            holder.tv_awre_url.setText(feed.getLc_links());
            // Context.getDrawable(int) needs API level 21 or higher.
            holder.img_aware_icon.setBackground(context.getDrawable(R.drawable.ic_video));

        }
    }

    @Override
    public int getItemCount() {
        if(video_list.size()==0)
            return 0;
        return video_list.size();
    }

    public class RecyclerviewHolder extends  RecyclerView.ViewHolder{

        TextView tv_aware_tilte,tv_awre_date,tv_awre_description,tv_awre_url,tv_awre_id;
        ImageView img_aware_icon;
        public RecyclerviewHolder(View itemView) {
            super(itemView);

            tv_aware_tilte = itemView.findViewById(R.id.tv_aware_tilte);
            tv_awre_date =itemView.findViewById(R.id.tv_awre_date) ;
            tv_awre_description = itemView.findViewById(R.id.tv_awre_description);
            tv_awre_url = itemView.findViewById(R.id.tv_awre_url);
            img_aware_icon=itemView.findViewById(R.id.img_aware_icon);
            tv_awre_id=itemView.findViewById(R.id.tv_awre_id);
        }
    }
}
