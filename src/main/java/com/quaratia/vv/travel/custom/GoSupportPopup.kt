/*
 * Shows a full-screen popup with two text buttons whose labels come from the caller, over a panel
 * sized to 70% of the screen width. Construction inflates the layout and routes clicks on the
 * background and on both buttons through SupportClickListener into onClick. The caller registers a
 * TitleClickListener with setClickListener. A button tap then dismisses the popup and hands the
 * constructor's target to the matching callback, while a background tap only dismisses it.
 */
package com.quaratia.vv.travel.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.util.ScreenUtils
import com.quaratia.vv.travel.util.StringUtils

/**
 * @ObjectName：   GoSupportPopup
 *
 * @Describe：     弹窗，含两个按钮
 */

class GoSupportPopup(private val context: Context, private val target: Any,private val top: String,private val bottom: String) : PopupWindow(context), View.OnClickListener {

    /**
     * Inner panel whose width is recomputed in initView; it is lateinit because it is assigned
     * only there.
     */
    private lateinit var layout: LinearLayout
    /**
     * Held so the getContentView override can return the inflated view.
     */
    private var contentView: View? = null
    private var listener: TitleClickListener? = null

    init {
        initView()
    }

    /**
     * Runs from init, so the view, labels, click routing and window settings are all in place
     * before the caller can show the popup.
     */
    fun initView() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dlg_custom_go_support, null)
        contentView = view
        setContentView(contentView)

        val llMain = view.findViewById<LinearLayout>(R.id.ll_main)
        layout = view.findViewById<View>(R.id.llyt_main) as LinearLayout
        val tvTop = view.findViewById<View>(R.id.tv_top_title) as TextView
        val tvBottom = view.findViewById<View>(R.id.tv_bottom_title) as TextView
        //设置按钮的文本
        tvTop.text = StringUtils.nullToEmpty(top)
        tvBottom.text = StringUtils.nullToEmpty(bottom)

        // The safe call means a layout without ll_main simply gets no background tap handling.
        llMain?.setOnClickListener(SupportClickListener {
            onClick(it)
        })
        tvTop.setOnClickListener(SupportClickListener {
            onClick(it)
        })
        tvBottom.setOnClickListener(SupportClickListener {
            onClick(it)
        })

        //设置弹出窗体的View
        setContentView(contentView)
        //设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体可点击
        isFocusable = true
        //设置弹出窗体动画效果
        animationStyle = R.style.MenuPopupAnimation
        //设置弹出窗体的背景
        setBackgroundDrawable(null)


        val params = layout.layoutParams as LinearLayout.LayoutParams

        // AppConfig.screenWidth is read as the screen width here. A value of 0 means it has not
        // been read yet, so it is filled once from ScreenUtils and reused.
        if (AppConfig.screenWidth == 0) {
            AppConfig.screenWidth = ScreenUtils.getScreenWidth(context)
        }

        //弹窗宽度为屏幕宽度的70%
        params.width = (0.7 * AppConfig.screenWidth).toInt()
        // Reassigning the params makes the panel lay out again with the new width, e.g. a screen
        // width of 1080 gives (0.7 * 1080).toInt() = 756 pixels.
        layout.layoutParams = params

    }

    /**
     * Returns the view inflated in initView.
     */
    override fun getContentView(): View? {
        return contentView
    }

    /**
     * Must be called before taps have any effect, because onClick ignores every tap while no
     * listener is set.
     */
    fun setClickListener(listener: TitleClickListener) {
        this.listener = listener
    }

    /**
     * With no listener this returns early, so even the background tap leaves the popup open. In
     * every other case the popup is dismissed before the callback runs.
     */
    override fun onClick(v: View) {

        if (listener == null) {
            return
        }
        when (v.id) {
            R.id.ll_main -> this.dismiss()

            R.id.tv_top_title -> {
                this.dismiss()
                listener!!.onTopTitleClick(target)

            }
            R.id.tv_bottom_title -> {
                this.dismiss()
                listener!!.onBottomTitleClick(target)

            }
        }
    }


    /**
     * Both callbacks receive the same target object that was passed to the constructor, unchanged.
     */
    interface TitleClickListener {
        fun onTopTitleClick(target: Any)

        fun onBottomTitleClick(target: Any)
    }

}
