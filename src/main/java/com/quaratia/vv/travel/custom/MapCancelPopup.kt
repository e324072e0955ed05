/*
 * Shows a full-screen popup offering to cancel an SOS or choose the nearby option, with its body
 * sized to 90% of the screen width. Construction builds the views and caches the screen width in
 * AppConfig. A caller then sets a SoSItemClickListener. Every tappable view routes through
 * MapCancelClickAdapter into onClick.
 */
package com.quaratia.vv.travel.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.util.ScreenUtils

class MapCancelPopup (private val context: Context) : PopupWindow(context), View.OnClickListener {
	private var contentView: View? = null
	private var clickListener: SoSItemClickListener? = null

	init {
		initViews()
	}

	fun initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dlg_custom_map_cancel, null)
		contentView!!.apply {
			setContentView(this)
			val llMain = findViewById<LinearLayout>(R.id.ll_main)
			val llSize = findViewById<LinearLayout>(R.id.llyt_main)

			val tvCancel = findViewById<TextView>(R.id.tv_cancel_sos)
			val tvNearly = findViewById<TextView>(R.id.tv_nearly)

			llMain.setOnClickListener(MapCancelClickAdapter(::onClick))
			tvCancel.setOnClickListener(MapCancelClickAdapter(::onClick))
			tvNearly.setOnClickListener(MapCancelClickAdapter(::onClick))

			this@MapCancelPopup.width = WindowManager.LayoutParams.MATCH_PARENT
			this@MapCancelPopup.height = WindowManager.LayoutParams.MATCH_PARENT
			this@MapCancelPopup.isFocusable = true
			animationStyle = R.style.MenuPopupAnimation
			this@MapCancelPopup.setBackgroundDrawable(null)

			// The dialog body takes 90% of the screen width
			val params = llSize.layoutParams
			// The screen width is measured once and kept in AppConfig.screenWidth, where 0 means
			// not yet measured.
			if (AppConfig.screenWidth == 0) {
				AppConfig.screenWidth = ScreenUtils.getScreenWidth(this@MapCancelPopup.context)
			}
			// A 1080-pixel screen gives 972. toInt truncates, so 1081 × 0.9 = 972.9 also gives
			// 972.
			params.width = (AppConfig.screenWidth * 0.9).toInt()
			llSize.layoutParams = params
		}
	}

	override fun getContentView(): View? = contentView

	fun setSoSItemClickListener(onSoSItemClickListener: SoSItemClickListener) {
		clickListener = onSoSItemClickListener
	}

	override fun onClick(view: View?) {
		// With no listener set, even the tap on ll_main does nothing.
		if (clickListener == null) return
		when (view?.id) {
			R.id.ll_main -> {
				dismiss()
			}
			R.id.tv_cancel_sos -> {
				// Unlike the ll_main tap, the two options leave the popup showing.
				clickListener?.onCancelSosClick()
			}
			R.id.tv_nearly -> {
				clickListener?.onNearlyClick()
			}
		}
	}

	/**
	 * Both callbacks take no arguments, so the listener gets no data from the popup.
	 */
	interface SoSItemClickListener {
		fun onNearlyClick()
		fun onCancelSosClick()
	}
}
