/*
 * Shows race participants in a RecyclerView, one item_racer_list_item_layout row per GameUser.
 * bindHolder colours the row and decorates the name from the user's GPS status and leader flag. It
 * loads the user's image with Glide, then shows either a checkpoint number or a "not yet" icon.
 * Which checkpoint view is shown depends on AppConfig's game run status together with whether the
 * user has a checkpoint sequence. setItems replaces the list and redraws, and clicks go to the
 * listener only while the holder has a valid position.
 */
package com.quaratia.vv.travel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener;
import com.quaratia.vv.travel.bean.result.GameUser;
import com.quaratia.vv.travel.global.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class RacerListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the participants; its order fixes the positions that bindHolder,
     * getItem and click callbacks use.
     */
    private List<GameUser> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;

    public RacerListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(List<GameUser> items) {
        beans.clear();
        beans.addAll(items);
        notifyDataSetChanged();
    }

    public RacerHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_racer_list_item_layout, parent, false);
        RacerHolder holder = new RacerHolder(view);
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    private void onItemClick(RacerHolder holder, View v) {
        // NO_POSITION appears while a row is being removed or data has just changed, so such
        // clicks are dropped.
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(holder.getAdapterPosition(), v, holder);
        }
    }


    public void bindHolder(@NonNull RacerHolder holder, int position) {
        GameUser bean = beans.get(position);
        // Runs before the name text is set, so text and colour come from the same bean.
        applyNameColor(bean.getGpsStatus(), bean.getIsLeader() == 1, holder);
        holder.partNameView.setText(bean.getPartName());
        // A leader gets "(队长)" appended and GPS status 2 wraps the whole name in asterisks, so a
        // leader named X with status 2 shows "*X(队长)*". A non-leader named X with status 1 shows
        // just "X".
        if (bean.getIsLeader() == 1) {
            if (bean.getGpsStatus() == 2) {
                holder.nameView.setText("*" + bean.getName() + "(队长)*");
            } else {
                holder.nameView.setText(bean.getName() + "(队长)");
            }
        } else {
            if (bean.getGpsStatus() == 2) {
                holder.nameView.setText("*" + bean.getName() + "*");
            } else {
                holder.nameView.setText(bean.getName());
            }
        }
        // The placeholder shows while the image loads. Binding into the same view replaces any
        // load a recycled row had started.
        Glide.with(context).load(bean.getImg()).apply(new RequestOptions().placeholder(R.mipmap.non_picture)).into(holder.statusIcon);
        // Only run statuses -1, 0 and 1 set the checkpoint views; any other value leaves them as a
        // recycled row last showed them.
        if (AppConfig.INSTANCE.getGameRunStatus() == -1) {
            // A non-null sequence is shown as text. Otherwise the text is hidden and the icon
            // shows instead.
            if (bean.getGamePointSeq() != null) {
                updateCheckpointState(holder, true);
                holder.checkpointView.setText(bean.getGamePointSeq());
            } else {
                updateCheckpointState(holder, false);
                Glide.with(context).load(R.mipmap.icon_playerlist_checkin_notyet2).into(holder.checkpointIcon);
            }
        } else if (AppConfig.INSTANCE.getGameRunStatus() == 0) {
            if (bean.getGamePointSeq() != null) {
                updateCheckpointState(holder, true);
                holder.checkpointView.setText(bean.getGamePointSeq());
            } else {
                updateCheckpointState(holder, false);
                Glide.with(context).load(R.mipmap.icon_playerlist_checkin_notyet2).into(holder.checkpointIcon);
            }
        } else if (AppConfig.INSTANCE.getGameRunStatus() == 1) {
            if (bean.getGamePointSeq() != null) {
                updateCheckpointState(holder, true);
                holder.checkpointView.setText(bean.getGamePointSeq());
            } else {
                updateCheckpointState(holder, false);
                Glide.with(context).load(R.mipmap.icon_playerlist_checkin_notyet2).into(holder.checkpointIcon);
            }
        }
    }


    /**
     * Keeps the checkpoint text and icon mutually exclusive: exactly one of the two is VISIBLE
     * after each call.
     */
    private void updateCheckpointState(RacerHolder holder, boolean status) {
        if (status) {
            holder.checkpointView.setVisibility(View.VISIBLE);
            holder.checkpointIcon.setVisibility(View.GONE);
        } else {
            holder.checkpointView.setVisibility(View.GONE);
            holder.checkpointIcon.setVisibility(View.VISIBLE);
        }
    }

    private void applyNameColor(int gpsStatus, boolean leader, RacerHolder holder) {
        holder.nameView.getPaint();
        // Only GPS status 1 gives black text; every other value, including 0 and 2, gives grey for
        // both team and name.
        if (gpsStatus == 1) {
            holder.partNameView.setTextColor(context.getResources().getColor(R.color.default_black));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.default_black));
        } else {
            holder.partNameView.setTextColor(context.getResources().getColor(R.color.color_A6A6A6));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_A6A6A6));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RacerHolder instances.
        bindHolder((RacerHolder) holder, position);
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

    /**
     * Looks up the participant at a position; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public GameUser getItem(int position) {
        return beans.get(position);
    }

    class RacerHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView partNameView;
        private ImageView statusIcon;
        private ImageView checkpointIcon;
        private TextView checkpointView;

        public RacerHolder(View itemView) {
            super(itemView);
            checkpointIcon = itemView.findViewById(R.id.iv_checkpoint);
            statusIcon = itemView.findViewById(R.id.iv_user_status);
            partNameView = itemView.findViewById(R.id.tv_team_name);
            nameView = itemView.findViewById(R.id.tv_racer_name);
            checkpointView = itemView.findViewById(R.id.tv_checkpoint);
        }
    }
}
