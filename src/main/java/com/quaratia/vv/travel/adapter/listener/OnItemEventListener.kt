/*
 * Callback interface for three RecyclerView item gestures, each given the item position, the view
 * and the view holder.
 */
package com.quaratia.vv.travel.adapter.listener

import android.support.v7.widget.RecyclerView
import android.view.View

interface OnItemEventListener {
    /**
     * 某项点击事件
     * @param position 点击项
     * @param view 点击项内控件
     *
     */
    fun onItemClick(position:Int,view:View,viewHolder: RecyclerView.ViewHolder)

    fun onItemLongClick(position: Int,view: View,viewHolder: RecyclerView.ViewHolder)

    /**
     * Fires for a control inside an item, not for the item itself.
     */
    fun onItemChildClick(position: Int,view: View,viewHolder: RecyclerView.ViewHolder)
}
