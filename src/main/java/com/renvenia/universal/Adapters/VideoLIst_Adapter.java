/*
 * Shows VideoListModel.Datum entries in a RecyclerView, reusing the raw_pdflistlayout row.
 * onCreateViewHolder inflates a row, and RecyclerviewHolder caches its views. onBindViewHolder
 * copies the title, id, type and description, reorders the date, sets a fixed video icon and fills
 * the URL field according to the type. getItemCount returns the size of the list passed to the
 * constructor, along with the base URL that is prefixed to stored file names.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Models.VideoListModel;
import com.renvenia.universal.R;

import java.util.ArrayList;
import java.util.List;

public class VideoLIst_Adapter extends RecyclerView.Adapter<VideoLIst_Adapter.RecyclerviewHolder> {
    /**
     * This empty ArrayList is replaced by whatever list the constructor receives.
     */
    List<VideoListModel.Datum> video_list=new ArrayList<>();
    Context context;
    /**
     * Prefix joined to getVid_video_file() to build the URL field's text for every type other than
     * "2".
     */
    String imageBAseUrl;
    public VideoLIst_Adapter(Context context, List<VideoListModel.Datum> video_list, String imageBAseUrl) {
        this.context=context;
        this.video_list=video_list;
        this.imageBAseUrl=imageBAseUrl;
    }

    @NonNull
    @Override
    public RecyclerviewHolder  onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_pdflistlayout, parent, false);
        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, int position) {
        // Binding only happens with a non-empty list, and then position indexes video_list
        // directly.
        if (video_list.size()!=0){
            VideoListModel.Datum data = video_list.get(position);
            holder.tv_aware_tilte.setText(data.getVid_title());
            holder.tv_awre_id.setText(data.getVid_id());
            holder.tv_videotype.setText(data.getVid_type());
            // When the date is null, tv_awre_date is cleared, so a recycled row shows no
            // previous entry's date.
            if (data.getVid_date()!=null){
                // The date is split on "-" and its three parts are written back in reverse order,
                // so "aaaa-bb-cc" is shown as "cc-bb-aaaa". The value is expected to have at least
                // three dash-separated parts.
                String[] split = data.getVid_date().split("-");
               holder. tv_awre_date.setText(split[2]+"-"+split[1]+"-"+split[0]);
            } else {
                holder.tv_awre_date.setText("");
            }
           holder. tv_awre_description.setText(data.getVid_description());
            // The icon is set on every bind, so each row shows ic_video whatever its type.
            holder.img_aware_icon.setBackground(context.getDrawable(R.drawable.ic_video));
            // For type "2" the URL field gets the YouTube id unchanged. Any other type gets
            // imageBAseUrl followed by the file name, so base "B/" and file "f.mp4" give
            // "B/f.mp4". getVid_type must not be null here.
            if (data.getVid_type().equals("2")){
                holder.tv_awre_url.setText ( data.getVid_youtube_id());
            }else{
                holder.tv_awre_url.setText (this.imageBAseUrl+data.getVid_video_file());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the list's size, so an empty list gives 0 either way.
        if (video_list.size()==0){
            return 0;
        }else {
            return video_list.size();
        }
    }

    public class RecyclerviewHolder extends RecyclerView.ViewHolder {
        TextView tv_aware_tilte,tv_awre_date,tv_awre_description,tv_awre_url,tv_awre_id,tv_videotype;
        ImageView img_aware_icon;
        public RecyclerviewHolder(@NonNull View itemView) {
            super(itemView);
            tv_aware_tilte = itemView.findViewById(R.id.tv_aware_tilte);
            tv_awre_date = itemView.findViewById(R.id.tv_awre_date);
            tv_awre_description = itemView.findViewById(R.id.tv_awre_description);
            tv_awre_url = itemView.findViewById(R.id.tv_awre_url);
            img_aware_icon = itemView.findViewById(R.id.img_aware_icon);
            tv_awre_id = itemView.findViewById(R.id.tv_awre_id);
            tv_videotype = itemView.findViewById(R.id.tv_videotype);
        }
    }
}
