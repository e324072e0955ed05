/*
 * Shows a list of PointLogBean names in a RecyclerView, one item_bottom_layout row each. setItems
 * copies the given beans into the adapter's own list and redraws every row. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindHolder, which inflate a row and write the
 * bean's name into its title view. Row clicks go to the listener set with setOnItemClickListener,
 * and the row's position is looked up when the click happens.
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

public class PointLogAdapter extends RecyclerView.Adapter {

    /**
     * The adapter keeps its own list, so later edits to the list passed to setItems do not reach
     * it. The size of this list is the item count.
     */
    private List<PointLogBean> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;

    public PointLogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces every row at once. A null list makes addAll throw after the old rows are already
     * cleared, and before any redraw.
     */
    public void setItems(List<PointLogBean> items) {
        beans.clear();
        beans.addAll(items);
        notifyDataSetChanged();
    }

    public PointLogHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so its layout params apply.
        View view = inflater.inflate(R.layout.item_bottom_layout, parent, false);
        PointLogHolder holder = new PointLogHolder(view);
        // The listener is attached once per holder. Because the position is read on each click, a
        // recycled holder reports the row it shows now.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    private void onItemClick(PointLogHolder holder, View v) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), v, holder);
        }
    }


    public void bindHolder(@NonNull PointLogHolder holder, int position) {
        PointLogBean bean = beans.get(position);
        holder.titleView.setText(bean.getName());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PointLogHolder instances.
        bindHolder((PointLogHolder) holder, position);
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

    class PointLogHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private PointLogHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
