/*
 * Shows a read-only list of messages. setMessages replaces the adapter-owned rows and redraws them
 * all. Each row shows the message text and its creation time, formatted to the second. No click
 * handling is set up, so rows do not react to taps.
 */
package com.quaratia.vv.travel.adapter.travel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.bean.kotlin.MsgBean;
import com.quaratia.vv.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgHolder> {

    private LayoutInflater inflater;
    private List<MsgBean> messages = new ArrayList<>();
    private Context context;

    public MsgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears first, so a null argument throws after the old rows are gone, while an empty list
     * gives zero rows.
     */
    public void setMessages(List<MsgBean> data) {
        messages.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View msgView = inflater.inflate(R.layout.item_my_msg_layout, parent, false);
        // No listener is attached, unlike the other adapters here.
        return new MsgHolder(msgView);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
        MsgBean message = messages.get(position);
        // Only the pattern is given here; turning the timestamp into text is left to
        // StringUtils.formatTimestamp.
        holder.timeText.setText(StringUtils.formatTimestamp(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.infoText.setText(message.getMsg());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class MsgHolder extends RecyclerView.ViewHolder {
        private TextView infoText;
        private TextView timeText;

        public MsgHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.tv_msg_info);
            timeText = itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
