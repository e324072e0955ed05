/*
 * Shows a full-screen SOS popup where the user picks a help category (medical or repair) and a
 * level (normal, emergency, serious), then taps call help. Each option tap stores selectedCategory
 * or selectedLevel, rewrites the labels so only the chosen one carries a check mark, and makes the
 * next section visible. The call-help tap hands the stored level to the listener method matching
 * the stored category. Both selections start at 0, so calling for help without picking anything
 * sends a normal-level medical request.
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

class SosPopupWindow(private val context: Context) : PopupWindow(context), View.OnClickListener {

    private var contentView: View? = null
    private var sosLayout: LinearLayout? = null
    private var medicalText: TextView? = null
    private var repairText: TextView? = null
    private var normalText: TextView? = null
    private var emergencyText: TextView? = null
    private var seriousText: TextView? = null
    private var centerLayout: LinearLayout? = null

    private var sosItemClickListener: SosItemClickListener? = null
    /**
     * Category index: 0 medical, 1 repair; read only when call help is tapped.
     */
    private var selectedCategory = 0
    /**
     * Level index 0 to 2, passed unchanged to the listener.
     */
    private var selectedLevel = 0

    init {
        initViews()
    }

    /**
     * Every option view, the call-help view and the outer ll_main send their clicks to this
     * class's onClick.
     */
    fun initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_custom_map_sos, null)
        setContentView(contentView)
        val layoutMain = contentView?.findViewById<View>(R.id.ll_main) as LinearLayout
        val llytMain = contentView?.findViewById<View>(R.id.llyt_main) as LinearLayout
        centerLayout = contentView?.findViewById<View>(R.id.ll_center) as LinearLayout
        sosLayout = contentView?.findViewById<View>(R.id.ll_sos) as LinearLayout
        medicalText = contentView?.findViewById<View>(R.id.tv_sos_medical) as TextView
        repairText = contentView?.findViewById<View>(R.id.tv_sos_repair) as TextView
        normalText = contentView?.findViewById<View>(R.id.tv_sos_normal) as TextView
        emergencyText = contentView?.findViewById<View>(R.id.tv_sos_emergency) as TextView
        seriousText = contentView?.findViewById<View>(R.id.tv_sos_serious) as TextView
        val callHelpText = contentView?.findViewById<View>(R.id.tv_call_help) as TextView

        // 设置View宽高及属性。
        layoutMain.setOnClickListener(this)
        medicalText?.setOnClickListener(this)
        repairText?.setOnClickListener(this)
        normalText?.setOnClickListener(this)
        emergencyText?.setOnClickListener(this)
        seriousText?.setOnClickListener(this)
        callHelpText.setOnClickListener(this)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        isFocusable = true
        animationStyle = R.style.MenuPopupAnimation
        setBackgroundDrawable(null)

        // 弹窗宽度设为屏幕宽度的90%。
        val params = llytMain.layoutParams
        // Zero means the shared width was not measured yet; it is filled once and reused.
        if (AppConfig.screenWidth == 0) {
            AppConfig.screenWidth = ScreenUtils.getScreenWidth(context)
        }
        // For a 1080 px screen the panel becomes 972 px wide.
        params.width = (AppConfig.screenWidth * 0.9).toInt()
        llytMain.layoutParams = params
    }

    override fun getContentView(): View? = contentView

    fun setSosItemClickListener(onSoSItemClickListener: SosItemClickListener) {
        this.sosItemClickListener = onSoSItemClickListener
    }

    /**
     * 更新类型布局。
     *
     * @param type 0：医疗求助；1：车辆维修。
     */
    private fun updateCategoryLabels(type: Int) {
        // Any type other than 0 or 1 leaves both labels unchanged.
        when(type) {
            0 -> {
                medicalText?.text = "医疗求助  ✓"
                repairText?.text = "车辆维修"
            }

            1 -> {
                medicalText?.text = "医疗求助"
                repairText?.text = "车辆维修  ✓"
            }
        }
    }

    /**
     * 更新级别布局。
     *
     * @param level 0：常规；1：紧急；2：严重。
     */
    private fun updateLevelLabels(level: Int) {
        // Each branch rewrites all three labels, so the previous check mark is cleared; a level
        // outside 0 to 2 changes nothing.
        when(level) {
            0 -> {
                normalText?.text = "常规  ✓"
                emergencyText?.text = "紧急"
                seriousText?.text = "严重"
            }

            1 -> {
                normalText?.text = "常规"
                emergencyText?.text = "紧急  ✓"
                seriousText?.text = "严重"
            }

            2 -> {
                normalText?.text = "常规"
                emergencyText?.text = "紧急"
                seriousText?.text = "严重  ✓"
            }
        }
    }

    override fun onClick(v: View?) {
        // Without a listener every click is ignored, including the dismiss tap on ll_main. So
        // setSosItemClickListener must be called before the background can close the popup or any
        // option responds.
        val listener: SosItemClickListener = sosItemClickListener ?: return
        when (v?.id) {
            R.id.ll_main -> dismiss()
            R.id.tv_sos_medical -> {
                selectedCategory = 0
                // Picking a category reveals the ll_center section.
                centerLayout?.visibility = View.VISIBLE
                updateCategoryLabels(0)
            }

            R.id.tv_sos_repair -> {
                selectedCategory = 1
                centerLayout?.visibility = View.VISIBLE
                updateCategoryLabels(1)
            }

            R.id.tv_sos_normal -> {
                // Picking a level reveals the ll_sos section.
                sosLayout?.visibility = View.VISIBLE
                selectedLevel = 0
                updateLevelLabels(0)
            }

            R.id.tv_sos_emergency -> {
                sosLayout?.visibility = View.VISIBLE
                selectedLevel = 1
                updateLevelLabels(1)
            }

            R.id.tv_sos_serious -> {
                sosLayout?.visibility = View.VISIBLE
                selectedLevel = 2
                updateLevelLabels(2)
            }

            R.id.tv_call_help -> {
                // Category 0 (medical) goes to onMedicalHelp and 1 (repair) to
                // onRepairHelp. Both receive the selected level (0 to 2), not the category.
                when(selectedCategory) {
                    0 -> listener.onMedicalHelp(selectedLevel)

                    1 -> listener.onRepairHelp(selectedLevel)
                }
            }
        }
    }

    /**
     * Callback for the call-help tap; which method runs depends on the chosen category.
     */
    interface SosItemClickListener {

        /**
         * 选择医疗求助后呼叫救援，参数为所选级别（0：常规；1：紧急；2：严重）
         */
        fun onMedicalHelp(level: Int)

        /**
         * 选择车辆维修后呼叫救援，参数为所选级别（0：常规；1：紧急；2：严重）
         */
        fun onRepairHelp(level: Int)
    }
}
