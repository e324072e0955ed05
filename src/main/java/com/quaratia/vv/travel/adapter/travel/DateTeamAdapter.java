/*
 * Lists teams, each showing a start time and a name. A row tap is passed with the holder's current
 * position to an OnItemClickListener, and getTeam turns that position back into the team. setTeams
 * replaces the adapter-owned list and redraws every row.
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
import com.quaratia.vv.travel.bean.result.travel.DateTeamList;
import com.quaratia.vv.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：队伍适配器
 */

public class DateTeamAdapter extends RecyclerView.Adapter<DateTeamAdapter.TeamHolder> {

    private LayoutInflater inflater;
    private List<DateTeamList.ObjBean.PartListBean> teams = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public DateTeamAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears before copying, so a null argument throws after the old rows are gone, while an empty
     * list gives zero rows.
     */
    public void setTeams(List<DateTeamList.ObjBean.PartListBean> data) {
        teams.clear();
        teams.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View teamView = inflater.inflate(R.layout.item_date_team_list_layout, parent, false);
        TeamHolder holder = new TeamHolder(teamView);
        // The handler is set once per inflated row instead of on every bind, so recycled holders
        // keep it.
        holder.itemView.setOnClickListener(view -> onItemClick(view, holder));
        return holder;
    }

    private void onItemClick(View view, TeamHolder holder) {
        // Runs only when a listener is set and the holder has a real position, so the listener
        // never receives -1.
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(holder.getAdapterPosition(), view, holder);
        }
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        DateTeamList.ObjBean.PartListBean team = teams.get(position);
        // Unlike the game list, this shows the full date and the time down to the second.
        holder.dateText.setText(StringUtils.formatTimestamp(team.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.nameText.setText(team.getName());
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0..size-1.
     */
    public DateTeamList.ObjBean.PartListBean getTeam(int position) {
        return teams.get(position);
    }

    class TeamHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView nameText;

        public TeamHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_team_date);
            nameText = itemView.findViewById(R.id.tv_team_name);
        }
    }
}
