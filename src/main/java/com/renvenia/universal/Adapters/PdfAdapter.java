/*
 * Lists PDF documents in a RecyclerView, using the same row layout as the live class list. Binding
 * a row writes the title and the date with its dash-separated parts reversed. It then writes the
 * description and a link made by putting the stored base URL in front of the entry's file name,
 * and finally sets the PDF icon.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Models.PdfModel;
import com.renvenia.universal.R;

import java.util.ArrayList;
import java.util.List;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.RecyclerviewHolder> {

    private Context context;
    private List<PdfModel.Datum> video_list;
    private String imageurl;
    private String imageBAseUrl;

    /**
     * BAseurl becomes the prefix of every file link. The list argument replaces the empty list
     * created just before it, so the caller's list is the one the adapter reads.
     */
    public PdfAdapter(Context context, List<PdfModel.Datum> video_list,String BAseurl,String imageurl){
        this.context = context;
        this.video_list = new ArrayList<>();
        this.video_list=video_list;
        this.imageBAseUrl=BAseurl;
        this.imageurl=imageurl;
    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_pdflistlayout, parent, false);
        return new RecyclerviewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerviewHolder holder, final int position) {
        if(video_list.size()!=0) {
            PdfModel.Datum feed = video_list.get(position);
            holder.tv_aware_tilte.setText(feed.getPdf_title());
            if(feed.getPdf_date()!=null){
            String data = feed.getPdf_date();
            // Splits on "-" and writes the first three parts in reverse order, so "a-b-c" shows as
            // "c-b-a" and year-month-day becomes day-month-year. The value needs at least two
            // dashes: with fewer there is no index 2, and the bind throws
            // ArrayIndexOutOfBoundsException.
            String[] data_arr = data.split("-");
            holder.tv_awre_date.setText(data_arr[2] + "-" + data_arr[1] + "-" + data_arr[0]);
            } else {
                // A missing date clears the text, which a recycled row needs so that it does not
                // keep the previous entry's date.
                holder.tv_awre_date.setText("");
            }
            holder.tv_awre_description.setText(feed.getPdf_description());
            // Plain concatenation adds no separator, so the base URL must already end with any
            // slash it needs: base B and file F give BF.
            holder.tv_awre_url.setText(imageBAseUrl+feed.getPdf_file());
            holder.img_aware_icon.setBackground(context.getDrawable(R.drawable.ic_pdf));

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
