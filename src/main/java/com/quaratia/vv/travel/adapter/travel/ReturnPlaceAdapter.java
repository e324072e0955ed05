/*
 * Lists places, each showing a name, address and phone, and reports taps on four parts of a row to
 * one OnItemEventListener. The row goes to onItemClick, the map icon to onItemLongClick, and both
 * the next icon and the centre layout to onItemChildClick. The place type decides the name colour
 * and whether the map icon is shown. The caller tells the two child taps apart by the View it
 * receives, and uses getPlace with the reported position to fetch the place.
 */
package com.quaratia.vv.travel.adapter.travel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.adapter.listener.OnItemEventListener;
import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean;

import java.util.ArrayList;
import java.util.List;

public class ReturnPlaceAdapter extends RecyclerView.Adapter<ReturnPlaceAdapter.PlaceHolder> {
    private LayoutInflater inflater;
    /**
     * Adapter-owned list, refilled only by setPlaces.
     */
    private List<ReturnPlaceBean> places = new ArrayList<>();
    private OnItemEventListener listener;
    private Context context;

    public ReturnPlaceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears before copying, so a null argument throws with the list already empty.
     */
    public void setPlaces(List<ReturnPlaceBean> data) {
        places.clear();
        places.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View placeView = inflater.inflate(R.layout.item_return_place_layout, parent, false);
        PlaceHolder holder = new PlaceHolder(placeView);
        // All four handlers are attached once per inflated row; each reads the holder's position
        // only when tapped.
        holder.itemView.setOnClickListener(view -> onItemClick(view, holder));
        holder.mapIcon.setOnClickListener(view -> onMapClick(view, holder));
        holder.nextIcon.setOnClickListener(view -> onNextClick(view, holder));
        holder.centerLayout.setOnClickListener(view -> onCenterClick(view, holder));
        return holder;
    }

    /**
     * The position is passed on without a NO_POSITION check, so a listener may receive -1 and must
     * check it before calling getPlace.
     */
    private void onItemClick(View view, PlaceHolder holder) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), view, holder);
        }
    }

    /**
     * A tap on the map icon is reported as onItemLongClick, not as a child click.
     */
    private void onMapClick(View view, PlaceHolder holder) {
        if (listener != null) {
            listener.onItemLongClick(holder.getAdapterPosition(), view, holder);
        }
    }

    /**
     * This and onCenterClick make the same call, so only the view argument distinguishes the next
     * icon from the centre layout.
     */
    private void onNextClick(View view, PlaceHolder holder) {
        if (listener != null) {
            listener.onItemChildClick(holder.getAdapterPosition(), view, holder);
        }
    }

    private void onCenterClick(View view, PlaceHolder holder) {
        if (listener != null) {
            listener.onItemChildClick(holder.getAdapterPosition(), view, holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceHolder holder, int position) {
        ReturnPlaceBean place = places.get(position);
        holder.nameText.setText(place.getName());
        holder.addressText.setText(place.getAddr());
        holder.phoneText.setText(place.getPhone());
        // Type decides the styling. "platform" gives a C00000 name and hides the map icon. "club"
        // gives a black name and also hides it. Any other type, including null, gives a black name
        // and shows the icon. Every branch sets both colour and visibility, so a recycled row
        // never keeps the previous place's state.
        if ("platform".equals(place.getType())) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_C00000));
            // INVISIBLE keeps the icon's space, so the row layout does not shift between place
            // types.
            holder.mapIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.default_black));
            if ("club".equals(place.getType())) {
                holder.mapIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.mapIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public void setListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0..size-1, including -1.
     */
    public ReturnPlaceBean getPlace(int position) {
        return places.get(position);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no view searches.
     */
    class PlaceHolder extends RecyclerView.ViewHolder {
        private ImageView mapIcon;
        private ImageView nextIcon;
        private TextView nameText;
        private TextView addressText;
        private TextView phoneText;
        private LinearLayout centerLayout;

        public PlaceHolder(View itemView) {
            super(itemView);
            mapIcon = itemView.findViewById(R.id.iv_map);
            nextIcon = itemView.findViewById(R.id.iv_next);
            nameText = itemView.findViewById(R.id.tv_place_name);
            addressText = itemView.findViewById(R.id.tv_place_address);
            phoneText = itemView.findViewById(R.id.tv_place_phone);
            centerLayout = itemView.findViewById(R.id.ll_center);
        }
    }
}
