/*
 * Shows a full-screen popup announcing one push message: the sender's name, a coloured status
 * label and a formatted time. Construction inflates and binds the layout at once. A caller then
 * registers a MsgClickListener and shows the window. Every tappable view routes through
 * JpushClickAdapter into onClick, which dismisses the popup and, for the three items, reports the
 * message to the listener.
 */
package com.quaratia.vv.travel.custom

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.bean.kotlin.JpushMsgBean
import com.quaratia.vv.travel.util.StringUtils

class JpushMsgPopup(private val context: Context, private val message: JpushMsgBean) : PopupWindow(context), View.OnClickListener {
	private var contentView: View? = null
	private var clickListener: MsgClickListener? = null

	interface MsgClickListener {
		fun onNaviClick(message: Any)
		fun onDetailClick(message: Any)
		fun onActionClick(message: Any)
	}

	init {
		bindMessage(message)
	}

	/**
	 * Each call inflates a fresh layout and makes it the window content, replacing earlier views
	 * and listeners. Callbacks still report the constructor's message, not this argument.
	 */
	fun bindMessage(message: JpushMsgBean) {
		contentView = LayoutInflater.from(context).inflate(R.layout.dlg_custom_jpush_msg, null)
		contentView!!.apply {
			setContentView(this)
			val llMain = findViewById<LinearLayout>(R.id.ll_main)
			val tvNavi = findViewById<TextView>(R.id.tv_navi)
			val tvDetail = findViewById<TextView>(R.id.tv_detail)
			val tvAction = findViewById<TextView>(R.id.tv_action)
			val tvTime = findViewById<TextView>(R.id.tv_msg_time)
			val tvInfo = findViewById<TextView>(R.id.tv_msg_info)

			tvTime.text = StringUtils.formatTimestamp(message.time, "yyyy-MM-dd HH:mm:ss")
			tvNavi.setOnClickListener(JpushClickAdapter(::onClick))
			tvDetail.setOnClickListener(JpushClickAdapter(::onClick))
			tvAction.setOnClickListener(JpushClickAdapter(::onClick))
			llMain.setOnClickListener(JpushClickAdapter(::onClick))

			// API 24 and later use the overload that takes a mode flag. Older releases only have
			// the single-argument form, hence the deprecation suppression.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				tvInfo.text = Html.fromHtml(
					"${message.name}发出了<font color=\"#C00000\">${statusText(message.status)}</font>请尽快联系工作人员提供支援",
					Html.FROM_HTML_MODE_LEGACY
				)
			} else {
				@Suppress("DEPRECATION")
				tvInfo.text = Html.fromHtml("${message.name}发出了<font color=\"#C00000\">${statusText(message.status)}</font>请尽快联系工作人员提供支援")
			}

			this@JpushMsgPopup.width = WindowManager.LayoutParams.MATCH_PARENT
			this@JpushMsgPopup.height = WindowManager.LayoutParams.MATCH_PARENT
			// Focus lets the popup receive touches and key input while it is showing.
			this@JpushMsgPopup.isFocusable = true
			animationStyle = R.style.MenuPopupAnimation
			this@JpushMsgPopup.setBackgroundDrawable(null)
		}
	}

	/**
	 * Codes 10 and 11 map to fixed labels. Any other value, such as 3, yields a generic label
	 * containing [3].
	 */
	fun statusText(status:Int):String {
		return when (status) {
			10 -> "车辆维修请求"
			11 -> "医疗救援请求"
			else -> "状态值为 [$status] 的请求"
		}
	}

	override fun getContentView(): View? = contentView

	fun setClickListener(listener: MsgClickListener) {
		clickListener = listener
	}

	override fun onClick(view: View?) {
		// Without a listener every tap is ignored, including the tap on ll_main that would only
		// dismiss.
		if (clickListener == null) return
		when (view?.id) {
			R.id.ll_main -> {
				dismiss()
			}
			R.id.tv_navi -> {
				// The popup is already closed when the listener runs.
				dismiss()
				clickListener?.onNaviClick(message)
			}
			R.id.tv_detail -> {
				dismiss()
				clickListener?.onDetailClick(message)
			}
			R.id.tv_action -> {
				dismiss()
				clickListener?.onActionClick(message)
			}
		}
	}
}
