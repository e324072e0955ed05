/*
 * Shows one participant's detail page. On lazy init it wires each listed button to onClick,
 * chooses which controls are visible from AppConfig.userType and whether userId is the signed-in
 * user, and asks the presenter to load the record. Results come back through the TravelView
 * callbacks. showUser fills the fields and caches the status codes, phone numbers and coordinates
 * that the click handlers later read to pick dialogs. showHelpStaffs sets supportState, and
 * showPointLogs splits the point log into two lists. A WeakHandler message 99 advances the shown
 * run duration every 1000 ms, and several confirmations reload the detail so the fields refresh.
 */
package com.quaratia.vv.travel.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.PointLogAdapter
import com.quaratia.vv.travel.adapter.TopAdapter
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.custom.ChangeDeviceWindow
import com.quaratia.vv.travel.custom.CallForHelpWindow
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.custom.CustomMenuPopup
import com.quaratia.vv.travel.custom.GoSupportWindow
import com.quaratia.vv.travel.custom.HelpDetailWindow
import com.quaratia.vv.travel.custom.circle.CircularImage
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter
import com.quaratia.vv.travel.presenter.ViewRelay
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView
import com.quaratia.vv.travel.ui.ChargeActivity
import com.quaratia.vv.travel.ui.MyMsgActivity
import com.quaratia.vv.travel.ui.activity.EditInfoActivity
import com.quaratia.vv.travel.ui.activity.EndChallengeActivity
import com.quaratia.vv.travel.ui.activity.RefundActivity
import com.quaratia.vv.travel.ui.base.BaseBackFragment
import com.quaratia.vv.travel.ui.model.LatLng2
import com.quaratia.vv.travel.ui.model.TypedCode
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.MapNavigator2
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.TimeFormatter
import com.quaratia.vv.travel.util.ToastUtils
import io.github.xudaojie.qrcodelib.CaptureActivity
import io.reactivex.functions.Consumer
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import kotlin.math.abs

/**
 * Acts as the click listener for every wired button, as the TravelView the presenter reports to,
 * and as the handler callback that drives the duration tick.
 */
class TouristDetailFragment : BaseBackFragment(), View.OnClickListener,
    TravelView, WeakHandler.MessageCallback {

    /**
     * -2 is also the fallback when the argument is missing in onCreate, so it marks an id that was
     * never supplied.
     */
    private var userId = -2
    private var partId = -2
    /**
     * Stays -2 until showUser runs. -2 matches none of the codes the click handlers test (10, 11,
     * 20, 30), so before the first load SOS opens and go-support shows the normal-state toast.
     */
    private var status = -2
    /**
     * -1 means not yet loaded; both the menu's retire item and tv_end_challenge do nothing while
     * it is -1.
     */
    private var orderStatus = -1
    /**
     * 0 means the screen offers to start a device-change request and 1 means it offers to cancel
     * one. Any other value makes the change-device taps do nothing.
     */
    private var deviceChange = 0
    /**
     * Read together with orderStatus: only orderStatus 10 with returnStatus 0 leads to
     * EndChallengeActivity.
     */
    private var returnStatus = -1
    /**
     * 1 or 2, passed as seq to showGoSupportDialog, which selects which goHelp request each button
     * sends.
     */
    private var supportState = 1

    /**
     * Absolute value of user.runTime from showUser, then raised by 1 on each message-99 tick.
     */
    private var runDuration = 0L

    /**
     * Receives the leading run of unchecked point logs; bottomAdapter receives the rest (see
     * showPointLogs).
     */
    private val topAdapter by lazy { TopAdapter(_mActivity) }
    private val bottomAdapter by lazy { PointLogAdapter(_mActivity) }

    private var phone: String? = null
    private var guardianPhone: String? = null
    private var userName: String? = null
    /**
     * 0.0 doubles as no position: tv_show_in_map refuses to post when either coordinate is 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * Kept in a field so showDeviceUnbound and showDeviceChanged can close the window after the
     * request answers.
     */
    private var dialog: ChangeDeviceWindow? = null
    private var presenter: NavigationCallback? = null
    private var apiService: ApiService? = null

    private var confirmPopup: ConfirmDialog? = null

    /**
     * Created in onLazyInitView; handlerMessage receives its messages.
     */
    private var handler: WeakHandler<Any>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments from newInstance come first. When the fragment is recreated, the ids saved by
        // onSaveInstanceState replace them.
        userId = arguments?.getInt("USER_ID", -2) ?: -2
        partId = arguments?.getInt("PART_ID", -2) ?: -2
        savedInstanceState?.let {
            userId = it.getInt("USER_ID")
            partId = it.getInt("PART_ID")
        }

    }

    /**
     * The inflated layout is wrapped by attachToSwipeBack, and the wrapper is what the fragment
     * returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tourist_detail_fragment_new, container, false)
        return attachToSwipeBack(view)
    }

    /**
     * Saves the two ids so onCreate can restore them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("USER_ID", userId)
        outState.putInt("PART_ID", partId)
    }

    // support-fragment 28 has no requireView().
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Every lookup goes through requireView(), so this runs only once a view exists. It also
     * creates the handler and presenter that the later show* callbacks and the first load depend
     * on.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Each listener forwards to onClick, which dispatches on the view id.
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener { onClick(it) }

        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_change_device).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_contact_her).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_go_support).setOnClickListener { onClick(it) }

        // 查看路线
        requireView().findViewById<TextView>(R.id.tv_see_route).setOnClickListener { onClick(it) }

        // 查看地图
        requireView().findViewById<TextView>(R.id.tv_show_in_map).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_emergency).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_racer_sos).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_charge_info).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_my_msg).setOnClickListener { onClick(it) }

        // 结束挑战
        requireView().findViewById<TextView>(R.id.tv_end_challenge).setOnClickListener { onClick(it) }

        requireView().findViewById<TextView>(R.id.tv_about_us).setOnClickListener { onClick(it) }

        // The handler is given this fragment as its callback, so delayed messages land in
        // handlerMessage.
        handler = WeakHandler<Any>(this)
        handler?.setCallback(this)

        // The fragment itself is passed in as the view, so presenter results come back through the
        // TravelView methods below.
        presenter = ViewRelay(DeviceActionPresenter(), this)

        // 获取用户数据
        apiService = MyApplication.getInstance().getRetrofit()
            .create(ApiService::class.java)

        // First load for this page. onSupportVisible requests it again each time the page becomes
        // visible.
        presenter?.loadUserDetail(apiService, userId, partId)

        val llBottom = requireView().findViewById<LinearLayout>(R.id.ll_bottom_menu)
        val llTop = requireView().findViewById<LinearLayout>(R.id.ll_top_menu)
        // What is visible depends on the signed-in role. The iv_right menu and the bottom menu
        // appear only for a user viewing their own record, where userId equals
        // AppConfig.userId.
        if (AppConfig.typeUser == AppConfig.userType) { // 用户
            // Own record: contact is hidden, and the menu button plus the bottom menu are shown.
            if (userId == AppConfig.userId) { // 是自己
                requireView().findViewById<TextView>(R.id.tv_contact_her).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
                llBottom.visibility = View.VISIBLE
                llTop.visibility = View.VISIBLE
            } else { // 是他人
                // Another user's record: only contact is offered, with no menu and no bottom menu.
                requireView().findViewById<TextView>(R.id.tv_contact_her).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
                llBottom.visibility = View.GONE
                llTop.visibility = View.VISIBLE
            }
            // Users never see go-support, whoever's record this is.
            requireView().findViewById<TextView>(R.id.tv_go_support).visibility = View.GONE

        } else if (AppConfig.typeStaff == AppConfig.userType) {

            // Staff: go-support starts visible, but showUser hides it again unless the loaded
            // status is 10 or 11.
            requireView().findViewById<ImageView>(R.id.iv_right).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_go_support).visibility = View.VISIBLE

            llBottom.visibility = View.GONE
            llTop.visibility = View.VISIBLE
        } else if (AppConfig.typeHotel == AppConfig.userType) { // 酒店
            // Hotel: go-support is shown as for staff. showUser's status check applies only to
            // staff, so here it stays visible.
            requireView().findViewById<ImageView>(R.id.iv_right).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_go_support).visibility = View.VISIBLE

            llBottom.visibility = View.GONE
            llTop.visibility = View.VISIBLE
        }

        // Both lists start empty; showPointLogs fills them.
        requireView().findViewById<RecyclerView>(R.id.recy_top).adapter = topAdapter
        requireView().findViewById<RecyclerView>(R.id.recy_bottom).adapter = bottomAdapter
    }

    /**
     * Several branches read values cached by showUser, so taps before the first answer see the
     * initial defaults.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            // This icon acts as back.
            R.id.iv_search -> {
                _mActivity.onBackPressed()
            }

            R.id.iv_right -> {
                // Repeats the visibility rule for iv_right: a user viewing their own record.
                if (AppConfig.typeUser == AppConfig.userType &&
                    AppConfig.userId == userId
                ) {
                    // The popup is centred in the window of tv_go_support. The choice, my-info and
                    // change-device items are hidden, so their callbacks stay empty.
                    val menu = CustomMenuPopup(_mActivity)
                    menu.showAtLocation(
                        requireView().findViewById<TextView>(R.id.tv_go_support),
                        Gravity.CENTER,
                        0,
                        0
                    )
                    menu.setChoiceVisible(false)
                    menu.setMyInfoVisible(false)
                    menu.setChangeDeviceVisible(false)
                    menu.setClickListener(object : CustomMenuPopup.MenuClickListener {
                        override fun onChoiceClick() { }

                        override fun onMyInfoClick() { }

                        override fun onRetireClick() {
                            // 我要退赛
                            if (orderStatus != -1) {
                                // Example: orderStatus 10 with returnStatus 0 opens
                                // EndChallengeActivity with both ids. orderStatus 10 with
                                // returnStatus 1, or any other loaded orderStatus, opens
                                // RefundActivity with WHERE set to 8.
                                if (orderStatus == 10 && returnStatus == 0) {
                                    val endIntent = Intent(
                                        _mActivity,
                                        EndChallengeActivity::class.java
                                    )
                                    endIntent.putExtra("USER_ID", userId)
                                    endIntent.putExtra("PART_ID", partId)
                                    startActivity(endIntent)
                                } else {
                                    val retreatIntent = Intent(
                                        _mActivity,
                                        RefundActivity::class.java
                                    )
                                    retreatIntent.putExtra("WHERE", 8)
                                    startActivity(retreatIntent)
                                }
                            }
                        }

                        override fun onEditInfoClick() {
                            // 编辑个人信
                            startActivity(Intent(_mActivity, EditInfoActivity::class.java))
                        }

                        override fun onChangeDeviceClick() {
                            // 是否更换设备
                            if (deviceChange == 0) {
                                // The last argument becomes the changeDevice code: 1 when no
                                // request is pending (deviceChange 0), 0 to cancel a pending one
                                // (deviceChange 1).
                                showPopup("提示", "是否发起更换设备的请求?", "确定", "取消", 1)
                            } else if (deviceChange == 1) {
                                showPopup("提示", "是否取消更换设备的请求?", "确定", "取消", 0)
                            }
                        }

                        override fun onMyCommunityClick() {}

                        override fun onMyStrategyClick() {}

                    })

                }
            }

            // Same branching as the menu's change-device item.
            R.id.tv_change_device -> {
                // 更换设备
                if (deviceChange == 0) {
                    showPopup("提示", "是否发起更换设备的请求?", "确定", "取消", 1)
                } else if (deviceChange == 1) {
                    showPopup("提示", "是否取消更换设备的请求?", "确定", "取消", 0)
                }

            }

            // phone is set by showUser and is null until the first load.
            R.id.tv_contact_her -> {
                // 与他取得联系
                presenter?.callPhone(_mActivity, phone)
            }

            // 紧急求助
            R.id.tv_racer_sos -> {
                // 跳转到紧急情况选择弹窗
                if (status != 30 && status != 20) showSosDialog()
            }

            // Shown only to staff and hotels; the branch depends on the status and supportState
            // cached earlier.
            R.id.tv_go_support -> {
                // 是否前去支援
                if (status != 11 && status != 10) {
                    // Only status 10 or 11 allows support; any other status, including the initial
                    // -2, shows this toast.
                    ToastUtils.showToast("该选手处于正常状态，无需救援")
                } else if (supportState == 1) { // 否
                    // supportState 1 passes seq 1: the top button sends goHelp with seq 1, and the
                    // bottom button opens the map chooser.
                    showGoSupportDialog(supportState, getString(R.string.go_support), getString(R.string.go_navi))
                } else if (supportState == 2) { // 是
                    // supportState 2 passes seq 2: the top button sends goHelp with seq 2, and the
                    // bottom button sends goHelp with 3.
                    showGoSupportDialog(supportState, getString(R.string.support_success), getString(R.string.relieve_support))
                }
            }

            // Either coordinate being 0.0 counts as invalid; for example, lat 30.5 with lng 0.0
            // shows the toast and stays on the page.
            R.id.tv_show_in_map -> {
                // 查看地图
                if (latitude != 0.0 && longitude != 0.0) {
                    // Posts the position on the activity-scoped bus, then leaves this page.
                    EventBusActivityScope.getDefault(_mActivity).post(LatLng2(latitude, longitude))
                    _mActivity.onBackPressed()
                } else {
                    ToastUtils.showToast("当前坐标值无效")
                }
            }

            R.id.tv_see_route -> {
                // 查看路线
                EventBusActivityScope.getDefault(_mActivity).post(TypedCode(userId, AppConfig.typeUser))
                // Carries userId and AppConfig.typeUser to the receiver, then leaves this page.
                _mActivity.onBackPressed()
            }

            // 我遭遇紧急情况
            R.id.tv_emergency -> {
                // Dials the guardian number from showUser, which is null before the first load.
                presenter?.callPhone(_mActivity, guardianPhone)
            }

            R.id.tv_charge_info -> {
                // 跳转到充值页面
                startActivity(Intent(_mActivity, ChargeActivity::class.java))
            }

            R.id.tv_my_msg -> {
                // 跳转到我的信息
                startActivity(Intent(_mActivity, MyMsgActivity::class.java))
            }

            // 结束挑战按钮
            R.id.tv_end_challenge -> {
                // 跳转到结束挑战页面
                if (orderStatus != -1) {
                    // Same rule as the menu's retire item, but RefundActivity is started without
                    // the WHERE extra.
                    if (orderStatus == 10 && returnStatus == 0) {
                        val endIntent = Intent(
                            _mActivity,
                            EndChallengeActivity::class.java
                        )
                        endIntent.putExtra("USER_ID", userId)
                        endIntent.putExtra("PART_ID", partId)
                        startActivity(endIntent)
                    } else {
                        startActivity(Intent(_mActivity, RefundActivity::class.java))
                    }
                }
            }

            R.id.tv_about_us -> {
                // Throttled toast only; no page is opened.
                ToastUtils.showToastThrottled("关于我们")
            }
        }
    }

    /**
     * Opened from tv_racer_sos only when status is neither 20 nor 30. Each choice closes this
     * window and opens a HelpDetailWindow through showTaskDialog.
     */
    private fun showSosDialog() {
        val sosWindow = CallForHelpWindow(_mActivity)
        sosWindow.showAtLocation(
            requireView().findViewById<TextView>(R.id.tv_name),
            Gravity.CENTER, 0, 0
        )
        sosWindow.setCallBack(object : CallForHelpWindow.CallForHelpCallback {
            override fun onMedicalSos() {
                sosWindow.dismiss()

                // Status 11 means medical help is already active, so requestType 2 is used and
                // confirm sends code 0. Any other status uses requestType 1, and confirm sends 11.
                if (status == 11) {
                    showTaskDialog(
                        1, 2, getString(R.string.sos_u_already_in_medical_support),
                        getString(R.string.sos_goon), getString(
                            R.string.sos_support_finished
                        )
                    )

                } else {
                    showTaskDialog(
                        1,
                        1,
                        getString(R.string.sos_u_need_medical_support_title),
                        getString(R.string.sos_cancel),
                        getString(R.string.sos_need_support_now)
                    )
                }
            }

            override fun onRepairSos() {
                sosWindow.dismiss()

                // Same pattern for repair: status 10 leads to requestType 2 and code 0 on confirm;
                // otherwise requestType 1 and code 10.
                if (status == 10) {
                    showTaskDialog(
                        2, 2, getString(R.string.sos_u_already_in_repair_service),
                        getString(R.string.sos_goon), getString(R.string.sos_repair_success)
                    )
                } else {
                    showTaskDialog(
                        2,
                        1,
                        getString(R.string.sos_u_need_repair_title),
                        getString(R.string.sos_cancel),
                        getString(R.string.sos_need_repair_now)
                    )
                }
            }

            override fun onRetire() {
                sosWindow.dismiss()

                // Retiring is sent from the secondary button (code 20). Confirm does nothing for
                // type 3, since it falls into the empty else branch.
                showTaskDialog(
                    3,
                    1,
                    getString(R.string.sos_u_want_to_retire_title),
                    getString(R.string.sos_retire_race),
                    getString(R.string.sos_continue_race_right)
                )
            }

        })
    }

    /**
     * type selects the help kind (1 medical, 2 repair, 3 retire), and requestType 1 raises a
     * request while 2 ends it. Confirm maps (1,1) to code 11, (2,1) to 10, and (1,2) or (2,2) to
     * 0; the secondary button maps (3,1) to 20. Each request uses AppConfig.userId, not this
     * page's userId.
     */
    private fun showTaskDialog(
        type: Int,
        requestType: Int,
        msg: String,
        secondary: String,
        main: String
    ) {
        val helpWindow = HelpDetailWindow(_mActivity, msg, secondary, main)
        helpWindow.showAtLocation(
            requireView().findViewById<TextView>(R.id.tv_name), Gravity.CENTER,
            0, 0
        )
        helpWindow.setCallBack(object : HelpDetailWindow.HelpDetailCallback {
            override fun onSecondaryClick() {
                when (type) {
                    3 -> { // 如果要退赛
                        if (requestType == 1) presenter?.callHelp(
                            apiService,
                            AppConfig.userId,
                            AppConfig.gameId,
                            20
                        )
                        else if (requestType == 0) {

                        }
                    }
                }
                // Closed after any secondary click, whether or not a request was sent.
                helpWindow.dismiss()
            }

            override fun onConfirm() {
                when (type) {
                    1 -> { // 求助医疗
                        if (requestType == 1) presenter?.callHelp(
                            apiService,
                            AppConfig.userId,
                            AppConfig.gameId,
                            11
                        )
                        if (requestType == 2) presenter?.callHelp(
                            apiService,
                            AppConfig.userId,
                            AppConfig.gameId,
                            0
                        )
                    }
                    2 -> { // 求助维修
                        if (requestType == 1) presenter?.callHelp(
                            apiService,
                            AppConfig.userId,
                            AppConfig.gameId,
                            10
                        )
                        if (requestType == 2) presenter?.callHelp(
                            apiService,
                            AppConfig.userId,
                            AppConfig.gameId,
                            0
                        )
                    }
                    else -> { }
                }

                helpWindow.dismiss()
            }
        })
    }

    /**
     * 获取用户信息
     */
    override fun showUser(user: UserBean) {

        // Cached for showMapChooser, with the same fallback label as tv_name.
        userName = user.name ?: "选手"

        returnStatus = user.returnStatus

        // The button label follows the pending-request state; values other than 0 or 1 leave the
        // label unchanged.
        deviceChange = user.deviceChange
        if (deviceChange == 0) requireView().findViewById<TextView>(R.id.tv_change_device)
            .text = _mActivity.getString(R.string.text_change)
        else if (deviceChange == 1) requireView().findViewById<TextView>(R.id.tv_change_device)
            .text = _mActivity.getString(R.string.text_cancel_change)

        // A missing coordinate becomes 0.0, which tv_show_in_map rejects.
        latitude = user.lat ?: 0.0
        longitude = user.lng ?: 0.0

        requireView().findViewById<TextView>(R.id.tv_racer_team_value).text =
            "@${user.partName ?: ""}"

        requireView().findViewById<TextView>(R.id.tv_name).text =
            user.name ?: "选手"
        requireView().findViewById<TextView>(R.id.tv_mark).text = user.descr ?: ""

        requireView().findViewById<TextView>(R.id.tv_racer_insurance_no_value).text = user.safeNo
            ?: "暂无"

        requireView().findViewById<TextView>(R.id.tv_device_no).text =
            user.deviceId ?: "暂无"

        // A null timestamp is formatted as 0.
        requireView().findViewById<TextView>(R.id.tv_connect_time).text =
            StringUtils.formatTimestamp(
                user.connTime ?: 0,
                "yyyy-MM-dd HH:mm:ss"
            )

        requireView().findViewById<TextView>(R.id.tv_start_time).text =
            StringUtils.formatTimestamp(
                user.startTime ?: 0,
                "yyyy-MM-dd HH:mm:ss"
            )


        // The absolute value is used, so a runTime of -120 displays the same as 120.
        requireView().findViewById<TextView>(R.id.tv_racer_duration).text =
            (TimeFormatter.formatDuration(abs(user.runTime ?: 0L)))
        runDuration = abs(user.runTime ?: 0L)
        requireView().findViewById<TextView>(R.id.tv_status_value).text =
            getStatusText(user.status)
        // Without a device, change-device is hidden and power is blank. With a device, the button
        // is shown only on the signed-in user's own record; otherwise its visibility is left
        // unchanged.
        if (user.deviceId == null) {
            requireView().findViewById<TextView>(R.id.tv_change_device).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_device_power).text = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_device_power).text = "${user.powerLevel}%"

            if (AppConfig.userId == userId) requireView().findViewById<TextView>(R.id.tv_change_device).visibility = View.VISIBLE
        }

        // These cached values drive later taps: status for SOS and support, phone numbers for
        // dialing, orderStatus for retire and end challenge.
        status = user.status

        phone = user.phone

        guardianPhone = user.guardianPhone

        orderStatus = user.orderStatus

        // The tick starts only when orderStatus is not 30 and the duration is positive; a runTime
        // of 0 never ticks. Each showUser call queues another message, and handlerMessage removes
        // extra queued ones.
        if (orderStatus != 30 && runDuration > 0L) handler?.sendEmptyMessageDelayed(99, 1000L)

        // Only 1 and 0 set a sex icon; any other value leaves iv_sex unchanged.
        if (user.sex == 1) { // 男
            Glide.with(this)
                .load(R.mipmap.mine_boy).into(requireView().findViewById<ImageView>(R.id.iv_sex))
        } else if (user.sex == 0) { // 女
            Glide.with(this)
                .load(R.mipmap.mine_girl).into(requireView().findViewById<ImageView>(R.id.iv_sex))
        }

        // The avatar shows the head placeholder while loading and is cached on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(this)
            .load(user.avastar)
            .apply(RequestOptions()
                .placeholder(R.mipmap.head)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(requireView().findViewById<CircularImage>(R.id.iv_icon))

        Glide.with(_mActivity)
            .load(user.img)
            .into(requireView().findViewById<ImageView>(R.id.iv_status))

        // For staff, go-support is re-decided from the loaded status: visible only for 10 or 11,
        // matching the check in onClick.
        if (AppConfig.typeStaff == AppConfig.userType) {
            if (status == 10 || status == 11) {
                requireView().findViewById<TextView>(R.id.tv_go_support).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_go_support).visibility = View.GONE
            }
        }
    }

    override fun showHotel(hotel: HotelBean) {

    }

    override fun showStaff(staff: StaffBean) {

    }

    /**
     * 获取积分变动
     */
    override fun showPointLogs(logs: MutableList<PointLogBean>?) {
        // A null list leaves both adapters unchanged.
        if (logs == null) return
        val topList = ArrayList<PointLogBean>()
        val bottomList = ArrayList<PointLogBean>()
        // Collects the leading unchecked entries and stops at the first checked one. Example: [u1,
        // u2, c3, u4] gives a top list of [u1, u2].
        for (log in logs.toList()) {
            if (!log.check) topList.add(log) else break
        }
        // minus drops every entry equal to one in topList, so the bottom list keeps the remaining
        // entries in order, such as [c3, u4].
        bottomList.addAll(logs.minus(topList))

        requireView().findViewById<RelativeLayout>(R.id.rl_station).visibility = View.VISIBLE

        topAdapter.setItems(topList.toList())
        bottomAdapter.setItems(bottomList.toList())
    }

    override fun showHelpUsers(users: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {

    }

    override fun showPointDetail(point: HotelBean) {
    }


    override fun showMessage(string: String) {
        ToastUtils.showToast(string)
    }

    override fun showWarning(string: String) {
        ToastUtils.showToast(string)
    }

    /**
     * supportState 2 means the helper list contains the id equal to AppConfig.userId. Any
     * other list, null or empty included, resets it to 1.
     */
    override fun showHelpStaffs(users: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {
        // Helper names are joined with a trailing ';' each, and a null name counts as empty. For
        // example, A and B give "A;B;", shown in red. An empty list shows the gray placeholder.
        if (users != null) {
            if (users.size == 0) {
                supportState = 1
                requireView().findViewById<TextView>(R.id.tv_support_value).text = "暂无"
                requireView().findViewById<TextView>(R.id.tv_support_value).setTextColor(
                    _mActivity.getResources().getColor(R.color.color_A6A6A6))
            } else {
                var names = ""
                supportState = 1
                users.forEach { user ->
                    names += "${user.name ?: ""};"
                    if (user.id == AppConfig.userId) {
                        supportState = 2
                    }
                }

                requireView().findViewById<TextView>(R.id.tv_support_value).text = names

                requireView().findViewById<TextView>(R.id.tv_support_value).setTextColor(
                    _mActivity.getResources().getColor(R.color.color_C00000))
            }
        } else {
            LogUtils.error("TAG", "ghkasdgfhkgaskdjgf")
            supportState = 1
            requireView().findViewById<TextView>(R.id.tv_support_value).text = "暂无"
            requireView().findViewById<TextView>(R.id.tv_support_value).setTextColor(
                _mActivity.getResources().getColor(R.color.color_A6A6A6))
        }
    }

    override fun showHelpCalled(msg: Int) {
        ToastUtils.showToast(msg)
    }

    override fun showInfo(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showSupportState(code: Int, msg: String) {
        // The returned code becomes supportState, so the next tap on tv_go_support chooses its
        // dialog by it; the reload then refreshes the page.
        supportState = code
        ToastUtils.showToast(msg)

        presenter?.loadUserDetail(
            apiService, userId, partId
        )
    }

    override fun showGoHelpFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * The unbind succeeded, so the scan window kept in dialog is closed.
     */
    override fun showDeviceUnbound() {
        ToastUtils.showToast(R.string.unbind_device_no_success)
        dialog?.dismiss()
    }

    override fun showUnbindFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showDeviceChanged() {
        // Closes both the scan window and the confirm popup, then reloads so deviceChange and the
        // button label update.
        dialog?.dismiss()
        confirmPopup?.dismiss()
        presenter?.loadUserDetail(
            apiService, userId, partId
        )
    }

    // 跳转到拨号
    override fun showCall(phoneNo: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        val intent: Intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:$phoneNo")
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun showNotice(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // scanRequestCode is the request code used by scanQrCode. The scanned text comes back in the
        // "msg" extra.
        if (requestCode == AppConfig.scanRequestCode && resultCode == AppConfig.scanResultCode) {
            // A missing intent or missing "msg" extra asks the user to scan again.
            if (data?.getStringExtra("msg") == null) {
                LogUtils.error("tag", "null")
                Toast.makeText(_mActivity, getString(R.string.pls_scan_again), Toast.LENGTH_LONG)
                    .show()
            } else {
                LogUtils.error("tag", data.getStringExtra("msg"))

                showUnbindDialog(data.getStringExtra("msg"))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showUnbindDialog(scanResult: String?) {
        // The scanned device number is shown, and unbind sends it.
        dialog = ChangeDeviceWindow(_mActivity, scanResult ?: "")
        dialog?.showAtLocation(
            requireView().findViewById<TextView>(R.id.tv_change_device), Gravity.CENTER,
            0, 0
        )
        dialog?.setCallBack(object : ChangeDeviceWindow.ChangeDeviceCallback {
            override fun onCloseClick() {
                dialog?.dismiss()
            }

            // Confirm only closes the window; no request is sent from here.
            override fun onSureClick(bindEdit: EditText) {
                dialog?.dismiss()
            }

            override fun onUnbindClick() {
                // 解绑扫描的设备
                presenter?.unbindDevice(apiService, scanResult)
            }

            // Scanning again closes this window and relaunches the scanner, whose result returns
            // through onActivityResult and opens a new window.
            override fun onScanClick(bindEdit: EditText) {
                dialog?.dismiss()
                scanQrCode()
            }

        })
    }

    /**
     * 扫描二维码绑定设备
     */
    private fun scanQrCode() {
        // RxPermissions emits a single true only when both permissions are granted, and only then
        // is the scanner started.
        RxPermissions(_mActivity)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(granted: Boolean) {
                    if (granted) {
                        startActivityForResult(
                            Intent(
                                _mActivity,
                                CaptureActivity::class.java
                            ), AppConfig.scanRequestCode
                        )
                    } else {
                        // 只要有一个权限被拒绝,就会执行这里的代码
                        LogUtils.info("tag", "至少有一个权限没被同意")
                    }
                }
            })
    }

    /**
     * 是否前往支援
     */
    private fun showGoSupportDialog(seq: Int, main: String, secondary: String) {
        // seq is the supportState passed from onClick. The top button sends goHelp with seq,
        // skipped only when seq is 3. The bottom button opens the map chooser for seq 1 and ends
        // support with goHelp 3 for seq 2.
        val window = GoSupportWindow(_mActivity, main, secondary)
        window.showAtLocation(
            requireView().findViewById<TextView>(R.id.tv_go_support),
            Gravity.CENTER,
            0,
            0
        )
        window.setCallBack(object : GoSupportWindow.GoSupportCallback {
            override fun onTopClick() {
                // 根据seq执行不同的网络请求
                window.dismiss()
                if (seq != 3) presenter?.goHelp(
                    apiService,
                    AppConfig.helpTypeStaff,
                    AppConfig.userId,
                    userId,
                    partId, seq
                )
            }

            override fun onBottomClick() {
                // 根据seq执行网络请求
                window.dismiss()

                if (seq == 1) // 选择地图
                    showMapChooser()

                else if (seq == 2) // 解除支援
                    presenter?.goHelp(
                        apiService, AppConfig.helpTypeStaff, AppConfig.userId,
                        userId,
                        partId, 3
                    )
            }

        })
    }


    /**
     * Both choices navigate to the coordinates and name cached by showUser. The top one uses
     * navigateDirect and the bottom one navigateWithTransform.
     */
    private fun showMapChooser() {
        val window = GoSupportWindow(_mActivity, getString(R.string.open_gaode_map),
            getString(R.string.open_baidu_map)
        )
        window.showAtLocation(
            requireView().findViewById<TextView>(R.id.tv_go_support),
            Gravity.CENTER, 0, 0
        )
        window.setCallBack(object : GoSupportWindow.GoSupportCallback {
            override fun onTopClick() {
                window.dismiss()
                MapNavigator2.navigateDirect(_mActivity, userName ?: "选手", latitude, longitude)
            }

            override fun onBottomClick() {
                window.dismiss()
                MapNavigator2.navigateWithTransform(_mActivity, userName ?: "选手", latitude, longitude)
            }

        })
    }

    private fun showPopup(
        title: String,
        msg: String,
        sure: String,
        cancel: String,
        code: Int
    ) {
        // The field keeps the popup so showDeviceChanged can dismiss it. Confirm does not dismiss it
        // itself.
        confirmPopup = ConfirmDialog(_mActivity, title, msg, sure, cancel)
        confirmPopup?.setNegativeButtonVisible(true)
        confirmPopup?.showAtLocation(
            requireView().findViewById<ImageView>(R.id.iv_search), Gravity.CENTER,
            0, 0
        )
        confirmPopup?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            // code is 1 to start a device-change request and 0 to cancel one. It is sent with the
            // signed-in user's id and AppConfig.gameId.
            override fun onConfirm() {
                presenter?.changeDevice(
                    apiService,
                    AppConfig.userId,
                    AppConfig.gameId,
                    code
                )
            }

            override fun onNegative() {
                confirmPopup?.dismiss()

            }

        })
    }

    /**
     * 获取比赛时间
     */
    override fun handlerMessage(msg: Message?) {
        // Message 99 adds 1 to runDuration and redraws the duration, then queues the next tick
        // 1000 ms later.
        when (msg?.what) {
            99 -> {
                runDuration += 1
                requireView().findViewById<TextView>(R.id.tv_racer_duration).text =
                    (TimeFormatter.formatDuration(runDuration))

                // Each load's showUser posts a tick; dropping pending ones keeps a single tick queued.
                handler?.removeMessages(99)
                handler?.sendEmptyMessageDelayed(99, 1000L)
            }
        }
    }

    /**
     * Codes 10, 11, 20 and 30 get labels for repair, medical help, retired and finished; 0 and any
     * unknown code both show the normal label.
     */
    private fun getStatusText(status: Int): String {
        return when (status) {
            0 -> "正常"
            10 -> "车辆维修"
            11 -> "医疗求救"
            20 -> "退赛"
            30 -> "完成比赛"
            else -> "正常"
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Stops the duration tick while hidden. onSupportVisible reloads, and showUser starts the
        // tick again.
        handler?.removeMessages(99)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        presenter?.loadUserDetail(
            apiService, userId, partId
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset with the view, so an answer arriving later reaches no requireView().
        presenter?.detach() // 解绑
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the apiService is null, so any later presenter call here gets null.
        apiService = null
    }

    companion object {
        /**
         * Stores the ids under the same keys onCreate reads.
         */
        fun newInstance(userId: Int, partId: Int): TouristDetailFragment {
            val bundle = Bundle()
            bundle.putInt("USER_ID", userId)
            bundle.putInt("PART_ID", partId)
            val fragment = TouristDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
