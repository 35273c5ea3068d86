/*
 * Binds each recorded live-class record to one row of raw_pdflistlayout and sets a video icon on
 * every row. Each row gets a title, date, description, full video address and id.
 * LiveVideoActivity builds it with the fetched list and the server's video_path. Its click handler
 * later reads the hidden url and id views back out of the tapped row, so that handler depends on
 * the view ids set here.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Models.LiveVideoModel;
import com.renvenia.universal.R;

import java.util.List;

/**
 * Recorded live class rows, in the PDF list row layout raw_pdflistlayout. The hidden url view holds
 * the full address (video_path + file) and the hidden id view the video's id, for the click handler.
 */
public class LiveVideoAdapter extends RecyclerView.Adapter<LiveVideoAdapter.RecyclerviewHolder> {
    /**
     * Kept for loading the icon drawable on each bind.
     */
    Context context;
    List<LiveVideoModel.Datum> video_list;
    /**
     * Prefix joined to each record's file name: with video_path "v/" and file "a.mp4", the url
     * view reads "v/a.mp4".
     */
    String video_path;

    public LiveVideoAdapter(Context context, List<LiveVideoModel.Datum> video_list, String video_path) {
        this.context = context;
        this.video_list = video_list;
        this.video_path = video_path;
    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_pdflistlayout, parent, false);
        return new RecyclerviewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerviewHolder holder, int position) {
        LiveVideoModel.Datum feed = video_list.get(position);
        holder.tv_aware_tilte.setText(feed.getLcv_title());
        holder.tv_awre_date.setText(feed.getLcv_date());
        holder.tv_awre_description.setText(feed.getLcv_description());
        holder.tv_awre_url.setText(video_path + feed.getLcv_video_file());
        holder.tv_awre_id.setText(feed.getLcv_id());
        holder.img_aware_icon.setBackground(context.getDrawable(R.drawable.ic_video));
    }

    @Override
    public int getItemCount() {
        // LiveVideoActivity only builds this adapter with a non-null list of at least one record,
        // so the count there is never zero.
        return video_list.size();
    }

    public class RecyclerviewHolder extends RecyclerView.ViewHolder {

        TextView tv_aware_tilte, tv_awre_date, tv_awre_description, tv_awre_url, tv_awre_id;
        ImageView img_aware_icon;

        /**
         * Looks each view up once per holder, so every later bind reuses these references instead
         * of searching the row again.
         */
        public RecyclerviewHolder(View itemView) {
            super(itemView);
            tv_aware_tilte = itemView.findViewById(R.id.tv_aware_tilte);
            tv_awre_date = itemView.findViewById(R.id.tv_awre_date);
            tv_awre_description = itemView.findViewById(R.id.tv_awre_description);
            tv_awre_url = itemView.findViewById(R.id.tv_awre_url);
            tv_awre_id = itemView.findViewById(R.id.tv_awre_id);
            img_aware_icon = itemView.findViewById(R.id.img_aware_icon);
        }
    }
}
