/*
 * Shows a list of PointLogBean names in a RecyclerView, one item_top_layout row each. setItems
 * copies the given beans into the adapter's own list and redraws all rows. createHolder inflates a
 * row and attaches its click handler, and bindHolder writes the bean's name into the title. Clicks
 * are sent to the listener from setOnItemClickListener with the position read at click time.
 */
package com.quaratia.vv.travel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener;
import com.quaratia.vv.travel.bean.PointLogBean;

import java.util.ArrayList;
import java.util.List;

public class TopAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, filled only by setItems; its size is what getItemCount reports.
     */
    private List<PointLogBean> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;

    public TopAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears and refills in one step, so the old rows never mix with new ones. A null list throws
     * in addAll after clearing.
     */
    public void setItems(List<PointLogBean> items) {
        beans.clear();
        beans.addAll(items);
        notifyDataSetChanged();
    }

    public TopHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here; the RecyclerView adds the row itself, while the parent still supplies
        // layout params.
        View view = inflater.inflate(R.layout.item_top_layout, parent, false);
        TopHolder holder = new TopHolder(view);
        // Attached once per holder. Reading the position on each click keeps it correct after the
        // holder is recycled.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    private void onItemClick(TopHolder holder, View v) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), v, holder);
        }
    }


    public void bindHolder(@NonNull TopHolder holder, int position) {
        PointLogBean bean = beans.get(position);
        holder.titleView.setText(bean.getName());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates TopHolder instances, so this cast holds.
        bindHolder((TopHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class TopHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private TopHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
