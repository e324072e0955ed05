/*
 * Shows a full-screen popup that describes a map point given as either an AMap Marker or a
 * MultiPointItem. bindData inflates the layout and fills the title, status and a third line from
 * the target and the object attached to it. It also routes taps on the background and on three
 * action views through MarkerClickListener into onClick. Once setClickListener has been called,
 * each action dismisses the popup and reports to MarkerActionListener: navigate receives the whole
 * target, while detail and action receive only its attached object.
 */
package com.quaratia.vv.travel.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MultiPointItem
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.bean.common.RacerStatusBean
import com.quaratia.vv.travel.bean.common.StaffStatusBean
import com.quaratia.vv.travel.bean.result.map.GamePunchingList
import com.quaratia.vv.travel.bean.result.map.HotelListInfo

class MarkerInfoPopup(private val context: Context, private val target: Any) : PopupWindow(context), View.OnClickListener {

    /**
     * Kept so the getContentView override returns the view inflated in bindData.
     */
    private var contentView: View? = null
    private var listener: MarkerActionListener? = null

    init {
        bindData(target)
    }

    /**
     * Any other kind of target keeps the layout's default texts, and its taps still dismiss the
     * popup without any detail or action callback.
     */
    fun bindData(target: Any) {
        val view = LayoutInflater.from(context).inflate(R.layout.dlg_custom_map_info, null)
        contentView = view
        setContentView(view)

        val rlTop = view.findViewById<View>(R.id.rl_top) as RelativeLayout
        val llMain = view.findViewById<View>(R.id.ll_main) as LinearLayout
        val tvNavi = view.findViewById<View>(R.id.tv_navi) as TextView
        val tvDetail = view.findViewById<View>(R.id.tv_detail) as TextView
        val tvAction = view.findViewById<View>(R.id.tv_action) as TextView
        val tvTitle = view.findViewById<View>(R.id.tv_map_title) as TextView
        val tvStatus = view.findViewById<View>(R.id.tv_map_status) as TextView
        val tvTeam = view.findViewById<View>(R.id.tv_map_team) as TextView
        val tvDescr = view.findViewById<View>(R.id.tv_map_descr) as TextView

        llMain.setOnClickListener(MarkerClickListener {
            onClick(it)
        })
        tvNavi.setOnClickListener(MarkerClickListener {
            onClick(it)
        })
        tvDetail.setOnClickListener(MarkerClickListener {
            onClick(it)
        })
        tvAction.setOnClickListener(MarkerClickListener {
            onClick(it)
        })

        // A Marker supplies title and snippet itself. Only the third line depends on the attached
        // object's type, and it keeps its layout text when a racer has no partName (in both branches).
        if (target is Marker) {
            tvTitle.text = target.title
            tvStatus.text = target.snippet

            val obj = target.`object`
            if (obj is RacerStatusBean) {
                obj.partName?.let {
                    tvTeam.text = "所属队伍：${it}"
                }
            } else if (obj is StaffStatusBean) {
                // Staff notes are written even when mark is null, and the line then reads as the
                // label followed by "null".
                tvTeam.text = "备注：${obj.mark}"
            } else if (obj is GamePunchingList) {
            } else if (obj is HotelListInfo) {
                tvTeam.text = "备注:${obj.descr}"
            }
        } else if (target is MultiPointItem) {
            val obj = target.`object`
            if (obj is RacerStatusBean) {
                tvTitle.text = obj.name
                // The status code is turned into text by getStatusText. A code it does not list,
                // such as 5, leaves only the label with nothing after it.
                tvStatus.text = "当前状态：${getStatusText(obj.status)}"
                obj.partName?.let {
                    tvTeam.text = "所属队伍：${it}"
                }
            }
        }

        //设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        //设置弹出窗体可点击
        isFocusable = true
        //设置弹出窗体动画效果
        animationStyle = R.style.MenuPopupAnimation_left
        //设置弹出窗体的背景
        setBackgroundDrawable(null)

    }

    override fun getContentView(): View? {
        return contentView
    }

    /**
     * Until this is set, onClick returns at once and no view dismisses the popup.
     */
    fun setClickListener(clickListenerInterface: MarkerActionListener) {
        this.listener = clickListenerInterface
    }

    override fun onClick(v: View?) {
        if (listener == null) {
            return
        }
        // A null view has a null id, matches no branch, and leaves the popup open.
        when (v?.id) {
            R.id.ll_main -> dismiss()
            R.id.tv_navi -> {
                dismiss()
                // Navigation is the only callback that receives the Marker or MultiPointItem
                // itself rather than its attached object.
                listener!!.onNavigate(target)
            }
            R.id.tv_detail -> {
                dismiss()
                // Both branches pass the attached object, which the caller must check by type. A
                // target of neither kind gets dismissed with no callback.
                when (target) {
                    is Marker -> {
                        listener!!.onDetail(target.`object`)
                    }
                    is MultiPointItem -> {
                        listener!!.onDetail(target.`object`)
                    }
                }
            }
            R.id.tv_action -> {
                dismiss()
                when (target) {
                    is Marker -> {
                        listener!!.onAction(target.`object`)
                    }
                    is MultiPointItem -> {
                        listener!!.onAction(target.`object`)
                    }
                }
            }
        }
    }

    /**
     * Maps the racer status codes to display text and returns an empty string for any code not
     * listed.
     */
    private fun getStatusText(status: Int): String {
        return when (status) {
            0 -> "正常"
            10 -> "车辆维修 "
            11 -> "医疗求助"
            20 -> "退赛"
            30 -> "完成比赛"
            else -> ""
        }
    }

    /**
     * Implemented by the screen showing the popup, and each method runs after the popup has
     * already been dismissed.
     */
    interface MarkerActionListener {
        fun onNavigate(target: Any)
        fun onDetail(target: Any)
        fun onAction(target: Any)
    }
}
