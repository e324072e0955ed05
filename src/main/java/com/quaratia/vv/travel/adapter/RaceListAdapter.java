/*
 * Shows race entries in a RecyclerView and lets the caller replace, clear, read and click them.
 * setItems and clear change the adapter's own list and redraw all rows. bindHolder fills each row
 * from its GameListBean: the name, a start~end date span, and tip views chosen from AppConfig's
 * user type. Clicks reach the listener only while the holder has a valid adapter position.
 */
package com.quaratia.vv.travel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener;
import com.quaratia.vv.travel.bean.result.GetRaceListInfo;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists GameListBean entries. Each row shows the name, a date range, and a tip that depends on
 * whether the user type is typeUser.
 */
public class RaceListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; getItemCount, bindHolder and getItem all index into it, so positions match
     * this list's order.
     */
    private List<GetRaceListInfo.ObjBean.GameListBean> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;

    public RaceListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(List<GetRaceListInfo.ObjBean.GameListBean> items) {
        beans.clear();
        beans.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving getItemCount at zero.
     */
    public void clear() {
        beans.clear();
        notifyDataSetChanged();
    }

    public RaceHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_race_list_layout, parent, false);
        RaceHolder holder = new RaceHolder(view);
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    private void onItemClick(RaceHolder holder, View v) {
        // The position is NO_POSITION while a row is being removed or the data has just changed,
        // so such clicks are dropped and the listener never gets -1.
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(holder.getAdapterPosition(), v, holder);
        }
    }


    public void bindHolder(RaceHolder holder, int position) {
        GetRaceListInfo.ObjBean.GameListBean bean = beans.get(position);
        holder.titleView.setText(bean.getName());
        // Start and end times are each formatted as yyyy-MM-dd and joined with "~", which gives
        // two dates on one line.
        holder.timeView.setText(StringUtils.formatTimestamp(Long.valueOf(bean.getStartTime()), "yyyy-MM-dd") + "~" + StringUtils.formatTimestamp(Long.valueOf(bean.getEndTime()), "yyyy-MM-dd"));
        // getUserType must not be null here, or equals throws.
        boolean isCurrentUser = AppConfig.INSTANCE.getUserType()
                .equals(AppConfig.INSTANCE.getTypeUser());
        // Both tip views get a visibility in each branch. A recycled row therefore never keeps the
        // previous race's tip state.
        if (isCurrentUser) {
            holder.tipView.setVisibility(View.GONE);
            // For the matching user type the tip icon shows only for races where isRun() is true.
            holder.tipIconView.setVisibility(bean.isRun() ? View.VISIBLE : View.GONE);
        } else {
            if (bean.getHelp() > 0) {
                holder.tipView.setVisibility(View.VISIBLE);
            } else {
                holder.tipView.setVisibility(View.GONE);
            }
            // The help count is always written, so 3 becomes "3". It is visible only when above
            // zero, and hidden again when a recycled row shows zero.
            holder.tipView.setText(bean.getHelp() + "");
            holder.tipIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only returns RaceHolder instances.
        bindHolder((RaceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the bean behind a clicked position; an index outside 0..getItemCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public GetRaceListInfo.ObjBean.GameListBean getItem(int position) {
        return beans.get(position);
    }

    class RaceHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView tipView;
        private TextView timeView;
        private ImageView tipIconView;

        public RaceHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tipView = itemView.findViewById(R.id.tv_race_tip);
            timeView = itemView.findViewById(R.id.tv_race_time);
            tipIconView = itemView.findViewById(R.id.tv_race_tip_left);
        }
    }
}
