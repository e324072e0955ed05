/*
 * Shows a full-screen popup menu whose inner panel is sized to 90% of the screen width, and passes
 * item taps to a MenuClickListener. The constructor inflates and wires every view through
 * initViews. Callers then toggle optional items with the set...Visible methods and register a
 * listener with setClickListener. Once a listener is set, a tap on the outer layout closes the
 * popup, and a tap on an item closes it and then calls the matching listener method.
 */
package com.quaratia.vv.travel.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.util.ScreenUtils

class CustomMenuPopup(private val context: Context) : PopupWindow(context), View.OnClickListener {

    interface MenuClickListener {

        fun onChoiceClick()

        fun onMyInfoClick()

        fun onRetireClick()

        fun onEditInfoClick()

        fun onChangeDeviceClick()

        fun onMyCommunityClick()

        fun onMyStrategyClick()

    }

    private var contentView: View? = null

    private var mainLayout: LinearLayout? = null

    /**
     * Only these five items are fields, so only they can be hidden or shown after construction.
     */
    private var choiceView: TextView? = null
    private var myInfoView: TextView? = null
    private var editInfoView: TextView? = null
    private var retireView: TextView? = null
    private var changeDeviceView: TextView? = null

    private var listener: MenuClickListener? = null

    init {
        initViews()
    }

    /**
     * Calling this again inflates a fresh layout and replaces every stored view, so earlier
     * visibility changes are lost.
     */
    fun initViews() {
        val layoutInflater = LayoutInflater.from(context)

        contentView = layoutInflater.inflate(R.layout.dlg_custom_menu, null)
        setContentView(contentView)
        val llMain: LinearLayout? = contentView?.findViewById(R.id.ll_main)
        // These casts are non-null, so a layout lacking any of these ids makes construction throw.
        this.mainLayout = contentView?.findViewById<View>(R.id.llyt_main) as LinearLayout

        this.choiceView = contentView?.findViewById<View>(R.id.tv_choice) as TextView

        this.myInfoView = contentView?.findViewById<View>(R.id.tv_my_info) as TextView

        this.retireView = contentView?.findViewById<View>(R.id.tv_extra_a) as TextView

        this.editInfoView = contentView?.findViewById<View>(R.id.tv_edit_info) as TextView

        this.changeDeviceView = contentView?.findViewById<View>(R.id.tv_extra_b) as TextView

        // These two are kept as locals, so this class offers no way to hide them.
        val tvMyCommunity = contentView?.findViewById<View>(R.id.tv_my_community) as TextView
        val tvMyStrategy = contentView?.findViewById<View>(R.id.tv_my_strategy) as TextView

        // The outer layout is registered too; onClick dismisses the popup on it without notifying
        // the listener.
        llMain?.setOnClickListener(this@CustomMenuPopup)

        choiceView?.setOnClickListener(this@CustomMenuPopup)

        myInfoView?.setOnClickListener(this@CustomMenuPopup)

        retireView?.setOnClickListener(this@CustomMenuPopup)

        editInfoView?.setOnClickListener(this@CustomMenuPopup)

        changeDeviceView?.setOnClickListener(this@CustomMenuPopup)

        tvMyCommunity.setOnClickListener(this@CustomMenuPopup)

        tvMyStrategy.setOnClickListener(this@CustomMenuPopup)

        setContentView(contentView)

        // The popup itself fills the screen; the visible panel is narrowed separately below.
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.animationStyle = R.style.MenuPopupAnimation

        this.setBackgroundDrawable(null)

        // This assumes the panel's parent is a LinearLayout; any other parent makes this cast
        // throw.
        val linearParams: LinearLayout.LayoutParams = this.mainLayout?.layoutParams as LinearLayout.LayoutParams

        // screenWidth is cached in AppConfig and measured only while it is still 0; a width of
        // 1080 gives a panel width of (1080 * 0.9).toInt() = 972.
        if (AppConfig.screenWidth == 0) {
            AppConfig.screenWidth = ScreenUtils.getScreenWidth(context)
        }

        // The menu body takes 90% of the screen width
        linearParams.width = (AppConfig.screenWidth * 0.9).toInt()

        this.mainLayout?.setLayoutParams(linearParams)
    }

    override fun getContentView(): View? {
        return contentView
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden item takes no space in the menu.
     */
    fun setChoiceVisible(visible: Boolean) {
        this.choiceView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMyInfoVisible(visible: Boolean) {
        this.myInfoView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRetireVisible(visible: Boolean) {
        this.retireView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEditInfoVisible(visible: Boolean) {
        this.editInfoView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setChangeDeviceVisible(visible: Boolean) {
        this.changeDeviceView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setClickListener(listener: MenuClickListener) {
        this.listener = listener
    }

    override fun onClick(view: View?) {
        // With no listener set, every tap is ignored, including a tap on the outer layout, so the
        // popup stays open.
        listener?.let {
            when (view?.id) {
                R.id.ll_main -> dismiss()
                // Each item dismisses first and then calls the listener, so the callback runs with
                // the menu already closed.
                R.id.tv_choice -> {
                    dismiss()
                    it.onChoiceClick()
                }
                R.id.tv_my_info -> {
                    dismiss()
                    it.onMyInfoClick()
                }
                // tv_extra_a is wired to onRetireClick and tv_extra_b to onChangeDeviceClick,
                // matching the fields set in initViews.
                R.id.tv_extra_a -> {
                    dismiss()
                    it.onRetireClick()
                }
                R.id.tv_edit_info -> {
                    dismiss()
                    it.onEditInfoClick()
                }
                R.id.tv_extra_b -> {
                    dismiss()
                    it.onChangeDeviceClick()
                }
                R.id.tv_my_community -> {
                    dismiss()
                    it.onMyCommunityClick()
                }
                R.id.tv_my_strategy -> {
                    dismiss()
                    it.onMyStrategyClick()
                }
            }
        }
    }
}
