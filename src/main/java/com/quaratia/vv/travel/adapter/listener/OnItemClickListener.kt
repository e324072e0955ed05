/*
 * Callback interface that passes a clicked RecyclerView item's position, view and holder.
 */
package com.quaratia.vv.travel.adapter.listener

import android.support.v7.widget.RecyclerView
import android.view.View

interface OnItemClickListener {
    fun onItemClick(position: Int, view: View, viewHolder: RecyclerView.ViewHolder)
}
