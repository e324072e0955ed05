/*
 * Lists team members. A leader's row shows the name with a "(队长)" suffix and the full phone
 * number. Every other member's row shows the bare name and a phone passed through
 * StringUtils.maskPhone. setUsers replaces the adapter-owned list and redraws it, and a row tap
 * goes to an OnItemClickListener with the holder's current position.
 */
package com.quaratia.vv.travel.adapter.travel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener;
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo;
import com.quaratia.vv.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：队伍成员适配器
 */

public class TeamUserAdapter extends RecyclerView.Adapter<TeamUserAdapter.UserHolder> {

    private List<TeamDetailInfo.ObjBean.UsersBean> users = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private Context context;

    public TeamUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears before copying, so a null argument throws after the old rows are gone.
     */
    public void setUsers(List<TeamDetailInfo.ObjBean.UsersBean> data) {
        users.clear();
        users.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = inflater.inflate(R.layout.item_team_user_list_layout, parent, false);
        UserHolder holder = new UserHolder(userView);
        // The handler is set once per inflated row; the position is read when the row is tapped.
        holder.itemView.setOnClickListener(view -> onItemClick(view, holder));
        return holder;
    }

    private void onItemClick(View view, UserHolder holder) {
        // The position is not checked against NO_POSITION, so the listener may receive -1.
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), view, holder);
        }
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        TeamDetailInfo.ObjBean.UsersBean user = users.get(position);
        // Both branches set both texts, so a recycled holder never shows the previous member's
        // name or phone. A leader with a null name shows "null(队长)" because of string
        // concatenation.
        if (user.isLeader()) {
            holder.nameText.setText(user.getName() + "(队长)");
            holder.phoneText.setText(user.getPhone());
        } else {
            holder.nameText.setText(user.getName());
            // Only non-leaders are masked; the exact masked form depends on StringUtils.maskPhone.
            holder.phoneText.setText(StringUtils.maskPhone(user.getPhone()));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class UserHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;

        public UserHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_user_name);
            phoneText = itemView.findViewById(R.id.tv_user_phone);
        }
    }
}
