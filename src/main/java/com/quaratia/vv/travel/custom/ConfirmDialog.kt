/*
 * Shows a full-screen confirmation popup with a title, message, confirm and negative button, all
 * texts fixed at construction. Both buttons route through onClick, which maps the view id to
 * onConfirm or onNegative on the listener set by setClickListener. The popup never dismisses
 * itself on these clicks, so the listener or caller must do it. The inner panel is sized from a
 * screen width cached in AppConfig.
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

class ConfirmDialog(private var context: Context, title: String?,
                    message: String,
                    confirm: String,
                    negative: String)
    : PopupWindow(context), View.OnClickListener {

    private var contentView: View? = null
    private var negativeButton: TextView? = null
    private var clickListener: ConfirmClickListener? = null
    private var title: String? = title
    private var message: String? = message
    private var confirmText: String? = confirm
    private var negativeText: String? = negative

    init {
        // 初始化
        initViews()
    }

    /**
     * Runs from init and reads the constructor-set text fields, so a null title shows as an empty
     * string.
     */
    fun initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.rechose_dialog_confirm, null)
        setContentView(contentView)
        val llytMain = contentView?.findViewById<View>(R.id.llyt_main) as LinearLayout
        val contentTitle = contentView?.findViewById<View>(R.id.tv_custom_dialog_confirm_title) as TextView
        val positiveButton = contentView?.findViewById<View>(R.id.tv_custom_dialog_confirm_positive_button) as TextView
        negativeButton = contentView?.findViewById<View>(R.id.tv_custom_dialog_confirm_negative_button) as TextView
        val messageView = contentView?.findViewById<View>(R.id.tv_custom_dialog_race) as TextView

        contentTitle.text = title ?: ""
        positiveButton.text = confirmText ?: ""
        negativeButton?.text = negativeText ?: ""
        messageView.text = message ?: ""

        // 设置View宽高及属性。
        positiveButton.setOnClickListener { view -> this.onClick(view) }
        negativeButton?.setOnClickListener { view -> this.onClick(view) }
        setContentView(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.MenuPopupAnimation
        setBackgroundDrawable(null)

        // 弹窗宽度设为屏幕宽度的80%。
        val params = llytMain.layoutParams
        // Zero in the shared AppConfig.screenWidth means it was not measured yet; the first popup
        // that needs it stores it for later ones.
        if (AppConfig.screenWidth == 0) {
            AppConfig.screenWidth = ScreenUtils.getScreenWidth(context)
        }
        // With a 1080 px screen this gives an 864 px panel.
        params.width = (AppConfig.screenWidth * 0.8).toInt()
        llytMain.layoutParams = params
    }

    /**
     * Returns the inflated layout held in this class's own field.
     */
    override fun getContentView(): View? = contentView

    fun setClickListener(clickListenerInterface: ConfirmClickListener) {
        this.clickListener = clickListenerInterface
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
     */
    fun setNegativeButtonVisible(visible: Boolean) {
        negativeButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        // With no listener set, clicks do nothing.
        when (v?.id) {
            R.id.tv_custom_dialog_confirm_positive_button -> clickListener?.onConfirm()

            R.id.tv_custom_dialog_confirm_negative_button -> clickListener?.onNegative()
        }
    }

    interface ConfirmClickListener {

        fun onConfirm()

        fun onNegative()
    }
}
