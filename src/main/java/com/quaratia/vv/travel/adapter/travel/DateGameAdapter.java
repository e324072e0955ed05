/*
 * Lists games, each showing its name and a start-to-end day range. A tap on a row first records
 * the chosen game in the shared AppConfig.INSTANCE and then tells the OnItemClickListener.
 * setGames replaces the rows and clear empties them, and both redraw the whole list. The adapter
 * copies the caller's elements into its own list, so later changes to the caller's list do not
 * show until setGames is called again.
 */
package com.quaratia.vv.travel.adapter.travel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener;
import com.quaratia.vv.travel.bean.result.travel.DateGameList;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：赛程适配器
 */

public class DateGameAdapter extends RecyclerView.Adapter<DateGameAdapter.GameHolder> {

    private LayoutInflater inflater;
    /**
     * Adapter-owned list, changed only by setGames and clear.
     */
    private List<DateGameList.ObjBean.GameListBean> games = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public DateGameAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clearing happens first, so a null argument throws with the list already empty.
     */
    public void setGames(List<DateGameList.ObjBean.GameListBean> data) {
        games.clear();
        games.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Leaves zero rows. A holder still on screen then reports NO_POSITION, which onItemClick
     * ignores.
     */
    public void clear() {
        games.clear();
        notifyDataSetChanged();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View gameView = inflater.inflate(R.layout.item_date_game_list_layout, parent, false);
        GameHolder holder = new GameHolder(gameView);
        // Attached once per inflated row; the position is looked up at tap time, so it follows
        // whatever the holder is bound to then.
        holder.itemView.setOnClickListener(view -> onItemClick(view, holder));
        return holder;
    }

    /**
     * Stores the tapped game's id as both signUpGameId and gameId, and its name as gameName, in
     * AppConfig.INSTANCE. This happens before the listener runs, so the listener already
     * sees the new values. The values are stored even when no listener is set. A tap on a row whose
     * position is not known yet (the list changed and layout has not run) is ignored.
     */
    private void onItemClick(View view, GameHolder holder) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        AppConfig.INSTANCE.setSignUpGameId(games.get(holder.getAdapterPosition()).getId());
        AppConfig.INSTANCE.setGameId(games.get(holder.getAdapterPosition()).getId());
        AppConfig.INSTANCE.setGameName(games.get(holder.getAdapterPosition()).getName());
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), view, holder);
        }
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        // The position comes from RecyclerView and lies within 0..getItemCount()-1.
        DateGameList.ObjBean.GameListBean game = games.get(position);
        holder.nameText.setText(game.getName());
        // Both ends use the same day-only pattern, so the text is the start day, a tilde and the
        // end day, with no time of day shown.
        holder.timeText.setText(
                StringUtils.formatTimestamp(game.getStartTime(), "yyyy-MM-dd") +
                "~" +
                StringUtils.formatTimestamp(game.getEndTime(), "yyyy-MM-dd")
        );
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views once per inflated layout; container is looked up here but not used by
     * the binding code.
     */
    class GameHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private RelativeLayout container;

        public GameHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_game_name);
            timeText = itemView.findViewById(R.id.tv_race_time);
            container = itemView.findViewById(R.id.rl_container);
        }
    }
}
