/*
 * Shows GameStaff records as RecyclerView rows. setStaffs replaces the whole backing list and
 * redraws. onCreateViewHolder inflates a row and attaches two click handlers once per holder.
 * onBindViewHolder fills the image, texts and colours for one position. Taps on the row and on its
 * phone icon go to a single OnItemPairListener with the holder's current adapter position, and the
 * caller can turn that position back into a record with getStaff.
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
import com.quaratia.vv.travel.adapter.listener.OnItemPairListener;
import com.quaratia.vv.travel.bean.result.GameStaff;
import com.quaratia.vv.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：服务Adapter
 */

public class ServiceStaffAdapter extends RecyclerView.Adapter<ServiceStaffAdapter.StaffHolder> {

    private LayoutInflater inflater;
    /**
     * Adapter-owned list that is never reassigned, only cleared and refilled by setStaffs, so
     * getItemCount, getStaff and binding always read the same instance.
     */
    private List<GameStaff> staffs = new ArrayList<>();
    /**
     * May stay null, so both click handlers check it before calling.
     */
    private OnItemPairListener listener;
    private Context context;

    public ServiceStaffAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The old rows are cleared before addAll runs, so a null argument throws after the list is
     * already empty, while an empty list just leaves zero rows. notifyDataSetChanged redraws every
     * visible row because no finer change is reported.
     */
    public void setStaffs(List<GameStaff> data) {
        staffs.clear();
        staffs.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StaffHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View staffView = inflater.inflate(R.layout.item_services_list_item_layout, parent, false);
        StaffHolder holder = new StaffHolder(staffView);
        // Handlers are attached here, once per inflated row, rather than on each bind. A recycled
        // holder keeps them and reads its position only at click time.
        holder.itemView.setOnClickListener(view -> onItemClick(view, holder));
        holder.phoneIcon.setOnClickListener(view -> onPhoneClick(view, holder));
        return holder;
    }

    /**
     * A plain tap on the row is reported through the listener's onItemLongClick. A holder whose
     * position is NO_POSITION (removed, or the list changed before layout ran) is ignored, so the
     * listener never gets -1.
     */
    private void onItemClick(View view, StaffHolder holder) {
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemLongClick(holder.getAdapterPosition(), view, holder);
        }
    }

    /**
     * A tap on the phone icon goes to onItemChildLongClick, with the same listener and position
     * guard as a row tap.
     */
    private void onPhoneClick(View view, StaffHolder holder) {
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemChildLongClick(holder.getAdapterPosition(), view, holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StaffHolder holder, int position) {
        GameStaff staff = staffs.get(position);
        applyStatusColor(staff.getGpsStatus(), staff, staff.isReturnPoint(), holder);
        // The placeholder is shown while the image loads. Because Glide ties the request to the
        // ImageView, rebinding a recycled row replaces that view's earlier request.
        Glide.with(context)
                .load(staff.getImg())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.non_picture))
                .into(holder.typeIcon);
        holder.typeText.setText(StringUtils.nullToEmpty(staff.getName()));
        holder.nameText.setText(StringUtils.nullToEmpty(staff.getMasterName()));
        holder.phoneText.setText(StringUtils.nullToEmpty(staff.getPhone()));
        // The mark is made null-safe, trimmed, and then stripped of every newline so it stays on
        // one line inside the format string. For example, " a\nb " trims to "a\nb" and then
        // becomes "ab".
        holder.backupText.setText(
                String.format(
                        context.getString(R.string.staff_service_backup),
                        StringUtils.nullToEmpty(staff.getMark()).trim().replace("\n", "")
                )
        );
        // Visibility is set in both branches because holders are recycled. Only a null phone hides
        // the icon; an empty string still shows it.
        if (staff.getPhone() == null) {
            holder.phoneIcon.setVisibility(View.GONE);
        } else {
            holder.phoneIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A return point always makes typeText C00000. For type "staff", gpsStatus 1 gives a black
     * name and phone, and any other value turns type, name and phone A6A6A6. For other types, name,
     * type and phone stay black whatever gpsStatus is. Only 1 counts here;
     * 0, 2 or a negative value all take the else path.
     */
    private void applyStatusColor(int gpsStatus, GameStaff staff, boolean returnPoint, StaffHolder holder) {
        // Each of the four branches sets all three text colours, so no colour is carried over from
        // the row a recycled holder showed before.
        if ("staff".equals(staff.getType())) {
            if (gpsStatus == 1) {
                if (returnPoint) {
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.color_C00000));
                } else{
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.default_black));
                }
                holder.nameText.setTextColor(context.getResources().getColor(R.color.default_black));
                holder.phoneText.setTextColor(context.getResources().getColor(R.color.default_black));
            } else {
                if (returnPoint) {
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.color_C00000));
                } else{
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.color_A6A6A6));
                }
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_A6A6A6));
                holder.phoneText.setTextColor(context.getResources().getColor(R.color.color_A6A6A6));
            }
        } else {
            if (gpsStatus == 1) {
                if (returnPoint) {
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.color_C00000));
                }else{
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.default_black));
                }
                holder.nameText.setTextColor(context.getResources().getColor(R.color.default_black));
                holder.phoneText.setTextColor(context.getResources().getColor(R.color.default_black));
            } else {
                if (returnPoint) {
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.color_C00000));
                }else{
                    holder.typeText.setTextColor(context.getResources().getColor(R.color.default_black));
                }
                holder.nameText.setTextColor(context.getResources().getColor(R.color.default_black));
                holder.phoneText.setTextColor(context.getResources().getColor(R.color.default_black));
            }
        }
    }

    @Override
    public int getItemCount() {
        return staffs.size();
    }

    public void setListener(OnItemPairListener listener) {
        this.listener = listener;
    }

    /**
     * Plain list access: a position outside 0..size-1, such as NO_POSITION (-1), throws
     * IndexOutOfBoundsException.
     */
    public GameStaff getStaff(int position) {
        return staffs.get(position);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no view searches.
     */
    class StaffHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;
        private ImageView statusIcon;
        private ImageView phoneIcon;
        private TextView typeText;
        private TextView nameText;
        private TextView phoneText;
        private TextView backupText;

        public StaffHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_staff_type);
            statusIcon = itemView.findViewById(R.id.iv_staff_status);
            phoneIcon = itemView.findViewById(R.id.iv_phone);
            typeText = itemView.findViewById(R.id.tv_staff_type);
            nameText = itemView.findViewById(R.id.tv_staff_name);
            phoneText = itemView.findViewById(R.id.tv_staff_phone);
            backupText = itemView.findViewById(R.id.tv_staff_backup);
        }
    }
}
