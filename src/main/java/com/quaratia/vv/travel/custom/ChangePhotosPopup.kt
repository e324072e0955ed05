/*
 * Builds a full-width menu popup with capture, album and cancel buttons. The caller's listener
 * receives the capture and album button views and must tell them apart by id. The window stays
 * open after those two clicks. Cancel, or a release above the menu's pop_layout, dismisses it.
 */
package com.quaratia.vv.travel.custom

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.quaratia.vv.travel.R

/**
 * 拍照、相册选择的弹出菜单
 */
class ChangePhotosPopup(context: Context, itemClickListener: View.OnClickListener) : PopupWindow(context) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mMenuView = inflater.inflate(R.layout.button_pop_menu_change_photos_cover, null)
        val captureBtn = mMenuView.findViewById<View>(R.id.btn_capture) as Button
        val photosBtn = mMenuView.findViewById<View>(R.id.btn_photos) as Button
        val cancelBtn = mMenuView.findViewById<View>(R.id.btn_cancel) as Button
        captureBtn.setOnClickListener(itemClickListener)
        photosBtn.setOnClickListener(itemClickListener)
        // Cancel only dismisses; the caller's listener is not told.
        cancelBtn.setOnClickListener {
            dismiss()
        }

        // 设置弹出窗体的View
        contentView = mMenuView
        // 设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置弹出窗体可点击
        isFocusable = true
        // 设置弹出窗体动画效果
        animationStyle = R.style.MenuPopupAnimation
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0x59000000)
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw)
        // mMenuView添加onTouchListener事件
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Touch y is in mMenuView's coordinates, so comparing it with pop_layout's top
                // finds releases above the menu. With top 1200, a release at y 300 dismisses and
                // one at 1500 does not.
                val height = mMenuView.findViewById<LinearLayout>(R.id.pop_layout).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                // Returning true consumes every touch reaching mMenuView, whether or not it
                // dismisses.
                return true
            }
        })
    }
}
