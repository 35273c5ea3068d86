/*
 * Binds a list of chat messages to RecyclerView rows, and each row comes from one layout that
 * holds both a left and a right message bubble. For every position the message type decides which
 * bubble is shown and filled, and the other bubble is hidden, so one row layout serves both sides
 * of the conversation.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Models.ChatModel;
import com.renvenia.universal.R;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.RecyclerviewHolder> {

    private Context context;
    private List<ChatModel.Datum> chat_list;
    public ChatListAdapter(Context context, List<ChatModel.Datum> chat_list){
        this.context = context;
        this.chat_list=chat_list;
    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_chatbox, parent, false);
        return new RecyclerviewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerviewHolder holder, final int position) {

        if(chat_list.size()!=0) {
            ChatModel.Datum feed = chat_list.get(position);

            // Type "2" goes to the left bubble, and any other value goes to the right bubble.
            if(feed.mes_chat_type.equals("2")) {
                // Both branches set visibility on both bubbles because holders are recycled. A row
                // that last showed a right-side message still has that bubble visible, so skipping
                // the GONE call would leave two bubbles showing.
                holder.leftMsgLayout.setVisibility(View.VISIBLE);
                holder.leftMsgTextView.setText(feed.getMes_message());
                holder.rightMsgLayout.setVisibility(View.GONE);
            }
            else {
                holder.rightMsgLayout.setVisibility(View.VISIBLE);
                holder.rightMsgTextView.setText(feed.getMes_message());
                holder.leftMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list gives zero rows and onBindViewHolder is never
        // asked for an index into it.
        if(chat_list.size()==0)
            return 0;
        return chat_list.size();
    }

    public class RecyclerviewHolder extends  RecyclerView.ViewHolder{

        TextView leftMsgTextView, rightMsgTextView;
        LinearLayout leftMsgLayout,rightMsgLayout;

        /**
         * Looks up the four bubble views once per holder, so binding only has to set text and
         * visibility.
         */
        RecyclerviewHolder(View itemView) {
            super(itemView);

            leftMsgLayout = itemView.findViewById(R.id.chat_left_msg_layout);
            rightMsgLayout = itemView.findViewById(R.id.chat_right_msg_layout);
            leftMsgTextView = itemView.findViewById(R.id.chat_left_msg_text_view);
            rightMsgTextView = itemView.findViewById(R.id.chat_right_msg_text_view);

        }
    }



}
