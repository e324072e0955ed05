package com.quaratia.vv.travel.adapter.listener

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Long-press counterpart of OnItemEventListener; neither method has a default body, so both must
 * be implemented.
 */
interface OnItemPairListener {

    /**
     * 某项长按事件
     * @param position 点击项
     * @param view 点击项内控件
     *
     */

    fun onItemLongClick(position: Int,view: View,viewHolder: RecyclerView.ViewHolder)

    /**
     * 某项内子控件长按事件
     * @param position 点击项
     * @param view 点击项内控件
     *
     */
    fun onItemChildLongClick(position: Int,view: View,viewHolder: RecyclerView.ViewHolder)
}
