/*
 * Shows one participant's race details for the user and part ids taken from the intent or saved
 * state, and offers actions that depend on AppConfig's user type. onCreate and onResume ask the
 * presenter for the details, and the presenter answers through the TravelView methods such as
 * showUser, showPointLogs and showHelpStaffs, which fill the views and copy status, phone, device,
 * order and location values into fields. Click handlers read those fields to pick a popup: SOS,
 * support, device change, retire or refund, or map navigation. Each popup callback sends a
 * presenter request, and its reply comes back through the show methods. A delayed message 99
 * advances the run-duration text once per second from the value showUser stored, and onPause
 * removes it.
 */
package com.quaratia.vv.travel.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.custom.CallForHelpWindow
import com.quaratia.vv.travel.custom.ChangeDeviceWindow
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.custom.CustomMenuPopup
import com.quaratia.vv.travel.custom.GoSupportWindow
import com.quaratia.vv.travel.custom.HelpDetailWindow
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter
import com.quaratia.vv.travel.presenter.ViewRelay
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView
import com.quaratia.vv.travel.ui.model.TypedCode
import com.quaratia.vv.travel.util.CoordinateTransform
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.MapAppChecker
import com.quaratia.vv.travel.util.MapNavigator
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.TimeFormatter
import com.quaratia.vv.travel.util.showToast
import com.quaratia.vv.travel.util.showToastThrottled
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import io.github.xudaojie.qrcodelib.CaptureActivity
import kotlinx.android.synthetic.main.tourist_detail_fragment.*
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.math.abs

class TouristDetailActivity : SupportActivity(), View.OnClickListener, TravelView, WeakHandler.MessageCallback {
    /**
     * Built in onCreate from the application's Retrofit instance and passed into every presenter
     * request.
     */
    private var userRepository: ApiService?=null
    private var presenter: NavigationCallback?=null
    private var phone:String?=null
    private var deviceId:String?=null
    private var inputDialog: ChangeDeviceWindow?=null
    /**
     * Starts from the absolute runTime in showUser, then each one-second tick adds 1.
     */
    private var runDuration:Long=0
    private var handler: WeakHandler<Any>? = null
    private var confirmDialog: ConfirmDialog?=null
    /**
     * From showUser. 0 makes the menu offer to request a device change and 1 offers to cancel it;
     * other values offer nothing.
     */
    private var deviceChange=0
    /**
     * -2 stays when the intent has no extra. The same value then goes into the detail request.
     */
    private var userId= -2
    private var partId= -2
    private var status= -2
    /**
     * 1 shows the go-support/navigate pair and 2 shows the success/relieve pair. showSupportState
     * replaces it with the value from the presenter's reply.
     */
    private var supportState=1
    /**
     * Holds the same value as status. Until showUser runs, its initial 1 makes the support button
     * show the normal-state toast.
     */
    private var sosState=1
    /**
     * -1 means showUser has not run yet, and the retire entry does nothing while it holds.
     */
    private var orderStatus=-1
    private var returnStatus=-1
    private var userName="选手"
    /**
     * Coordinates stay 0.0 until showUser copies the participant's position. The map options read
     * them.
     */
    private var latitude=0.0
    private var longitude=0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tourist_detail_fragment)
        // Values from the launching intent, with -2 when an extra is absent.
        userId=intent.getIntExtra("USER_ID",-2)
        partId=intent.getIntExtra("PART_ID",-2)
        // After recreation the saved ids replace the intent's. onSaveInstanceState always writes
        // both keys.
        savedInstanceState?.also {
            userId=savedInstanceState.getInt("USER_ID")
            partId=savedInstanceState.getInt("PART_ID")
        }
        iv_search.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        tv_change_device.setOnClickListener(this)
        tv_contact_her.setOnClickListener(this)
        tv_racer_sos.setOnClickListener(this)
        tv_go_support.setOnClickListener(this)
        tv_see_route.setOnClickListener(this)
        tv_show_in_map.setOnClickListener(this)
        // Messages posted to this handler come back in handlerMessage.
        handler= WeakHandler(this)
        handler?.setCallback(this)
        presenter = ViewRelay(DeviceActionPresenter(), this)
        userRepository = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // onResume loads the details again, so a fresh start sends two requests.
        presenter?.loadUserDetail(userRepository,userId,partId)
        // A participant viewing their own profile gets the menu button. Viewing someone else gives
        // the contact button. Staff get the support button. Any other user type keeps the layout's
        // visibility.
        if(AppConfig.typeUser== AppConfig.userType){
            if(userId== AppConfig.userId){
                tv_racer_sos.visibility=View.GONE
                tv_contact_her.visibility=View.GONE
                iv_right.visibility=View.VISIBLE
            }else{
                tv_racer_sos.visibility=View.GONE
                tv_contact_her.visibility=View.VISIBLE
                iv_right.visibility=View.GONE
            }
            tv_change_device.visibility=View.GONE
            tv_go_support.visibility=View.GONE
        }else if(AppConfig.typeStaff== AppConfig.userType){
            tv_change_device.visibility=View.GONE
            tv_go_support.visibility=View.VISIBLE
            tv_racer_sos.visibility=View.GONE
        }
    }
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt("USER_ID",userId)
        outState?.putInt("PART_ID",partId)
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_search->{
                finish()
            }
            R.id.iv_right->{
                // Repeats the own-profile check, so the retire menu opens only for the signed-in
                // participant.
                if(AppConfig.typeUser== AppConfig.userType&&AppConfig.userId== userId){
                    showRetireMenu()
                }
            }
            R.id.tv_change_device ->{
                //更换设备
                showChangeDeviceDialog()
            }
            R.id.tv_contact_her -> {
                presenter?.callPhone(this,phone)
            }
            R.id.tv_racer_sos->{
                // No SOS menu once getStatusText would label the status as finished (30) or
                // withdrawn (20).
                if(status!=30&&status!=20){
                    showSosMenu()
                }
            }
            R.id.tv_go_support->{
                // Support is offered only while the status is repair (10) or medical SOS (11). A
                // supportState other than 1 or 2 does nothing.
                if(sosState!=11&&sosState!=10){
                    "该选手处于正常状态，无需救援".showToast()
                }else if(supportState==1){
                    showSupportMenu(supportState,getString(R.string.go_support),getString(R.string.go_navi))
                }else if(supportState==2){
                    showSupportMenu(supportState,getString(R.string.support_success),getString(R.string.relieve_support))
                }
            }
            R.id.tv_see_route ->{
                // Posts the viewed user id to the event bus scoped to this activity, for whatever
                // in that scope handles TypedCode.
                EventBusActivityScope.getDefault(this).post(TypedCode(userId,AppConfig.typeUser))
            }
        }
    }
    override fun showUser(user: UserBean) {
        // Falls back to AppConfig.gameName, then to an empty string.
        tv_race_name.text=user.name?:AppConfig.gameName?:""
        tv_racer_team_value.text=getString(R.string.this_racer_team_name_xml)+(user.partName?:"")
        tv_racer_emergency_value.text=getString(R.string.this_racer_emergency_contact_xml)+(user.guardianName?:"")
        tv_racer_insurance_no_value.text=getString(R.string.this_racer_insurance_no_xml)+(user.safeNo?:"")
        tv_racer_device_value.text=getString(R.string.this_racer_device_no_xml)+(user.deviceId?:"")
        // A missing time is formatted as timestamp 0 instead of being left blank.
        tv_racer_online_time.text=getString(R.string.this_racer_device_online_time)+StringUtils.formatTimestamp(user.connTime?:0L,"yyyy-MM-dd HH:mm:ss")
        tv_racer_start_time.text=getString(R.string.this_racer_device_start_time)+StringUtils.formatTimestamp(user.startTime?:0L,"yyyy-MM-dd HH:mm:ss")
        // abs turns a negative runTime into a positive duration before display and before
        // counting.
        tv_racer_duration.text=getString(R.string.this_racer_device_duration)+TimeFormatter.formatDuration(abs(user.runTime?:0L))
        runDuration=abs(user.runTime?:0L)
        tv_status_value.text=getStatusText(user.status)
        status=user.status
        sosState=user.status
        phone=user.phone
        deviceId=user.deviceId
        // Kept for navigating to the participant.
        userName=user.name?:"选手"
        latitude=user.lat?:0.0
        longitude=user.lng?:0.0
        // The counter does not start for a finished order (30) or when runDuration is 0.
        if(user.orderStatus!=30&&runDuration>0){
            handler?.sendEmptyMessageDelayed(99, 1000)
        }
        orderStatus=user.orderStatus
        returnStatus=user.returnStatus
        deviceChange=user.deviceChange
    }

    override fun showHotel(hotel: HotelBean) {
    }

    override fun showPointLogs(point: MutableList<PointLogBean>?) {
        // A null or empty list leaves whatever adapter tag_flow already has.
        if(point!=null&&point.size>0){
            tag_flow.adapter = object : TagAdapter<PointLogBean>(point){
                override fun getView(parent: FlowLayout?, position: Int, t: PointLogBean): View {
                    val tv = layoutInflater.inflate(R.layout.item_challenge_text_layout, tag_flow, false) as TextView
                    // Entries with check set use the highlight color and the others use white.
                    if (t.check){
                        tv.setTextColor(resources.getColor(R.color.color_FFC000))
                    }else{
                        tv.setTextColor(resources.getColor(R.color.default_white))
                    }
                    tv.text=t.name
                    return tv
                }
            }
        }
    }

    override fun showStaff(staff: StaffBean) {
    }

    override fun showPointDetail(point: HotelBean) {
    }

    override fun handlerMessage(msg: Message?) {
        //每秒刷新一次运行时长
        if(msg?.what== 99){
            // One tick adds 1 to the stored duration and redraws the text from it.
            ++runDuration
            tv_racer_duration.text=getString(R.string.this_racer_device_duration)+TimeFormatter.formatDuration(runDuration)
            // Each reload's showUser posts a tick; dropping pending ones keeps a single tick queued.
            handler?.removeMessages(99)
            handler?.sendEmptyMessageDelayed(99, 1000)
        }
    }

    override fun showMessage(message: String) {
        message.showToast()
    }

    override fun showWarning(message: String) {
        message.showToast()
    }

    override fun showHelpStaffs(helpStaff: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {
        // Only the first staff member's name is shown. It is HTML-encoded, so characters such as <
        // display as text instead of being read as markup.
        if(helpStaff!=null&&helpStaff.isNotEmpty()){
            // FROM_HTML_MODE_LEGACY exists from Android N. Older versions use the one-argument
            // fromHtml.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                tv_support_value.text=Html.fromHtml(getString(R.string.support_unit_xml)+"<font color=\"#C00000\">"+TextUtils.htmlEncode(helpStaff[0].name?:"")+"</font>",Html.FROM_HTML_MODE_LEGACY)
            }else{
                tv_support_value.text=Html.fromHtml(getString(R.string.support_unit_xml)+"<font color=\"#C00000\">"+TextUtils.htmlEncode(helpStaff[0].name?:""))
            }
        }else{
            // A null or empty list shows the label with a fixed placeholder.
            tv_support_value.text=getString(R.string.support_unit_xml)+"暂无"
        }
    }

    override fun showHelpUsers(helpUser: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {
    }

    override fun showHelpCalled(msg: Int) {
        msg.showToast()
    }

    override fun showInfo(msg: String) {
        msg.showToast()
    }

    override fun showSupportState(state: Int, message: String) {
        // The next tap on tv_go_support reads this to choose which label pair to show.
        supportState=state
        message.showToast()
    }

    override fun showGoHelpFailed(msg: String) {
        msg.showToast()
    }

    override fun showToast(string: String) {
        string.showToast()
    }

    override fun showDeviceUnbound() {
        R.string.unbind_device_no_success.showToast()
        inputDialog?.dismiss()
    }

    override fun showUnbindFailed(message: String) {
        message.showToast()
    }

    /**
     * Closes both device dialogs and reloads the details, so deviceChange and deviceId show the
     * new state.
     */
    override fun showDeviceChanged() {
        inputDialog?.dismiss()
        confirmDialog?.dismiss()
        presenter?.loadUserDetail(userRepository,userId,partId)
    }

    override fun showCall(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call. No
        // call permission is needed for this.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun showNotice(msg: String) {
        msg.showToast()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //处理二维码扫描结果
        if (requestCode == AppConfig.scanRequestCode && resultCode == AppConfig.scanResultCode){
            // The scanner returns its text under the "msg" extra.
            val result = data?.getStringExtra("msg")
            if (result == null){
                LogUtils.error("tag","null")
                Toast.makeText(this,getString(R.string.pls_scan_again),Toast.LENGTH_LONG).show()
            }else{
                LogUtils.error("tag",result)
                showScanResult(result)
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    /**
     * Each choice closes this window and opens a detail dialog. The action follows status: for
     * example, status 11 and a medical choice give action 2, whose confirm sends 0.
     */
    private fun showSosMenu(){
        var helpWindow=CallForHelpWindow(this)
        helpWindow.showAtLocation(tv_racer_sos, Gravity.CENTER,0,0)
        helpWindow.setCallBack(object :CallForHelpWindow.CallForHelpCallback{
            override fun onMedicalSos() {
                helpWindow.dismiss()
                if(status==11){
                    showSosDialog(1,2,getString(R.string.sos_u_already_in_medical_support),getString(R.string.sos_goon),getString(R.string.sos_support_finished))
                }else{
                    showSosDialog(1,1,getString(R.string.sos_u_need_medical_support_title),getString(R.string.sos_cancel),getString(R.string.sos_need_support_now))
                }
            }

            override fun onRepairSos() {
                helpWindow.dismiss()
                if(status==10){
                    showSosDialog(2,2,getString(R.string.sos_u_already_in_repair_service),getString(R.string.sos_goon),getString(R.string.sos_repair_success))
                }else{
                    showSosDialog(2,1,getString(R.string.sos_u_need_repair_title),getString(R.string.sos_cancel),getString(R.string.sos_need_repair_now))
                }
            }

            // Retire always opens with action 1, whatever the current status.
            override fun onRetire() {
                helpWindow.dismiss()
                showSosDialog(3,1,getString(R.string.sos_u_want_to_retire_title),getString(R.string.sos_retire_race),
                        getString(R.string.sos_continue_race_right))
            }

        })
    }
    /**
     * type selects medical (1), repair (2) or retire (3). action 1 starts a request and action 2
     * ends one. The last argument of callHelp is the new status: 11, 10, 0 or 20, the same
     * codes getStatusText labels.
     */
    private fun showSosDialog(type:Int,action:Int,title:String,body:String,confirm:String){
        val helpDetailWindow=HelpDetailWindow(this,title,body,confirm)
        helpDetailWindow.showAtLocation(tv_racer_sos, Gravity.CENTER,0,0)
        helpDetailWindow.setCallBack(object :HelpDetailWindow.HelpDetailCallback{
            // The secondary button acts only for retire (type 3, action 1), which sends 20. For
            // the other types it only closes the dialog.
            override fun onSecondaryClick() {
                when(type){
                    3 -> {
                        if(action==1){
                            // The request names AppConfig.userId, the signed-in account, not the
                            // viewed userId.
                            presenter?.callHelp(userRepository, AppConfig.userId, AppConfig.gameId, 20)
                        }
                    }
                }
                helpDetailWindow.dismiss()
            }
            // Confirm acts for medical and repair only. For retire it just closes the dialog.
            override fun onConfirm() {
                when(type){
                    1 ->{
                        if(action==1){
                            presenter?.callHelp(userRepository, AppConfig.userId, AppConfig.gameId, 11)
                        }else if(action==2){
                            //医疗支援结束
                            presenter?.callHelp(userRepository, AppConfig.userId, AppConfig.gameId, 0)
                        }
                    }
                    2 ->{
                        if(action==1){
                            presenter?.callHelp(userRepository, AppConfig.userId, AppConfig.gameId, 10)
                        }else if(action==2){
                            //维修服务结束
                            presenter?.callHelp(userRepository, AppConfig.userId, AppConfig.gameId, 0)
                        }
                    }
                }
                helpDetailWindow.dismiss()
            }

        })
    }
    /**
     * 更换设备
     */
    private fun showChangeDeviceDialog(){
        // The dialog starts with the current device number, or empty before showUser has run.
        inputDialog= ChangeDeviceWindow(this,deviceId?:"")

        inputDialog?.showAtLocation(tv_change_device, Gravity.CENTER,0,0)

        inputDialog?.setCallBack(object : ChangeDeviceWindow.ChangeDeviceCallback {
            // The dialog closes before the permission request. A scan result reopens it through
            // showScanResult.
            override fun onScanClick(editText: EditText) {
                inputDialog?.dismiss()
                requestCameraPermission()
            }

            override fun onCloseClick() {
                inputDialog?.dismiss()
            }

            // The dialog stays open here. showDeviceUnbound closes it on success, and a failure
            // leaves it open.
            override fun onUnbindClick() {
                //解绑设备
                presenter?.unbindDevice(userRepository, deviceId)
            }

            // An empty entry shows a throttled toast. A non-empty one only closes the dialog.
            override fun onSureClick(editText: EditText) {
                inputDialog?.dismiss()
                if(editText.text== null || editText.text.toString().isEmpty()){
                    getString(R.string.device_no_cant_be_null).showToastThrottled()
                }
            }
        })
    }
    /**
     * Reopens the device dialog after the scanner returns text; it shows the scanned device
     * number, and unbind sends it.
     */
    private fun showScanResult(scanResult:String){
        // Replaces the inputDialog field, so showDeviceUnbound and showDeviceChanged close this
        // newer dialog.
        inputDialog= ChangeDeviceWindow(this,scanResult)

        inputDialog?.showAtLocation(tv_change_device, Gravity.CENTER,0,0)

        inputDialog?.setCallBack(object : ChangeDeviceWindow.ChangeDeviceCallback {
            override fun onScanClick(editText: EditText) {
                inputDialog?.dismiss()
                requestCameraPermission()
            }

            override fun onCloseClick() {
                inputDialog?.dismiss()
            }

            override fun onUnbindClick() {
                //解绑设备
                presenter?.unbindDevice(userRepository, scanResult)
            }

            override fun onSureClick(editText: EditText) {
                inputDialog?.dismiss()
            }
        })
    }
    private fun requestCameraPermission(){
        // With several permissions, RxPermissions emits one boolean that is true only when every
        // one is granted.
        RxPermissions(this)
                    .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe({ granted ->
                        if (granted){
                            // onActivityResult matches scanRequestCode, and
                            // AppConfig.scanResultCode must also match, to read the scan.
                            startActivityForResult(Intent(this, CaptureActivity::class.java),AppConfig.scanRequestCode)
                        }else{
                            LogUtils.info("tag","至少有一个权限没被同意")
                        }
                    })
    }
    /**
     * 选手寻求支援
     */
    private fun showSupportMenu(type:Int,top:String,bottom:String){
        // type is the current supportState, which picks the action of each button.
        val window = GoSupportWindow(this, top, bottom)
        window.showAtLocation(tv_go_support, Gravity.CENTER,0,0)
        window.setCallBack(object : GoSupportWindow.GoSupportCallback {
            override fun onTopClick() {
                window.dismiss()
                // The top button sends the state value as is: 1 or 2 from the tv_go_support
                // handler.
                if(type!=3){
                    presenter?.goHelp(userRepository, AppConfig.helpTypeStaff, AppConfig.userId, userId,partId, type)
                }
            }
            override fun onBottomClick() {
                window.dismiss()
                // With state 1 the bottom button opens navigation. With state 2 it sends 3 to
                // relieve the support.
                if(type==1){
                    //如果是未提交寻求支援 这时底下的选项是 选项是去导航
                    showMapOptions()
                }else if(type==2){
                    //解除支援
                    presenter?.goHelp(userRepository, AppConfig.helpTypeStaff, AppConfig.userId, userId,partId, 3)
                }
            }
        })
    }
    private fun showMapOptions(){
        // Top opens AMap and bottom opens Baidu. Each falls back to a web link when the app is not
        // installed.
        val window = GoSupportWindow(this, getString(R.string.open_gaode_map),getString(R.string.open_baidu_map))
        window.showAtLocation(tv_go_support, Gravity.CENTER,0,0)
        window.setCallBack(object : GoSupportWindow.GoSupportCallback {
            override fun onTopClick() {
                window.dismiss()
                //打开高德地图
                if(MapAppChecker.isAmapInstalled()){
                    // The installed AMap app takes latitude before longitude.
                    MapNavigator.openAmapNavigation(this@TouristDetailActivity, userName, latitude, longitude)
                }else{
                    // The AMap web link takes the longitude first.
                    MapNavigator.openAmapWebNavigation(this@TouristDetailActivity, userName, longitude, latitude)
                }
            }
            override fun onBottomClick() {
                window.dismiss()
                //打开百度地图
                // Baidu takes its own coordinates, converted as MapNavigator2 does.
                val baidu=CoordinateTransform.transform(latitude, longitude)
                if(MapAppChecker.isBaiduMapInstalled()){
                    MapNavigator.openBaiduMapNavigation(this@TouristDetailActivity, userName, baidu[0], baidu[1])
                }else{
                    MapNavigator.openBaiduWebMarker(this@TouristDetailActivity, userName, baidu[0], baidu[1])
                }
            }
        })
    }
    private fun showRetireMenu(){
        // Shown at the centre with the choice and my-info entries hidden and the change-device
        // entry shown.
        val menu = CustomMenuPopup(this)
        menu.showAtLocation(tv_go_support, Gravity.CENTER,0,0)
        menu.setChoiceVisible(false)
        menu.setMyInfoVisible(false)
        menu.setChangeDeviceVisible(true)
        menu.setClickListener(object : CustomMenuPopup.MenuClickListener {
            override fun onMyInfoClick() {

            }

            override fun onEditInfoClick() {
                //编辑信息
                AnkoInternals.internalStartActivity(this@TouristDetailActivity, EditInfoActivity::class.java, emptyArray())
            }

            override fun onMyStrategyClick() {
            }

            override fun onRetireClick() {
                //退款申请
                if(orderStatus!=-1){
                    if (orderStatus==10 && returnStatus==0) {
                        //完成比赛提交成绩
                        val intent = Intent(this@TouristDetailActivity, EndChallengeActivity::class.java)
                        intent.putExtra("USER_ID", userId)
                        intent.putExtra("PART_ID", partId)
                        startActivity(intent)
                    } else {
                        //退款
                        AnkoInternals.internalStartActivity(this@TouristDetailActivity, RefundActivity::class.java, emptyArray())
                    }
                }
            }

            override fun onChangeDeviceClick() {
                //更换设备
                if (deviceChange == 0){
                    showDeviceChangeRequestDialog("提示", "是否发起更换设备的请求?", "确定", "取消", deviceChange)
                }else if (deviceChange == 1){
                    showDeviceChangeRequestDialog("提示", "是否取消更换设备的请求?", "确定", "取消", deviceChange)
                }
            }

            override fun onChoiceClick() {
            }

            override fun onMyCommunityClick() {
            }
        })
    }
    /**
     * 更换设备请求确认
     * @param type 0发起请求 1取消请求
     */
    private fun showDeviceChangeRequestDialog(title: String, message: String, confirmText: String, negativeText: String, type: Int){
        // Kept in a field so showDeviceChanged can close it after the presenter replies.
        confirmDialog = ConfirmDialog(this, title, message, confirmText, negativeText)
        confirmDialog?.setNegativeButtonVisible(true)
        confirmDialog?.showAtLocation(iv_search, Gravity.CENTER,0,0)
        confirmDialog?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            // Cancel only closes the dialog; nothing is sent.
            override fun onNegative() {
                confirmDialog?.dismiss()
            }
            override fun onConfirm() {
                // The dialog stays open here; showDeviceChanged is what dismisses it.
                presenter?.changeDevice(userRepository, AppConfig.userId, AppConfig.gameId,type)
            }
        })
    }
    override fun onResume() {
        super.onResume()
        // Each return reloads the details, and showUser then posts a new tick, which restarts the
        // counter that onPause stopped.
        presenter?.loadUserDetail(userRepository,userId,partId)
    }
    override fun onPause() {
        super.onPause()
        // Stops the per-second tick while the screen is not in front. The next reload sets the
        // duration again from the server.
        handler?.removeMessages(99)
    }
    /**
     * Codes map to normal (0), withdrawn (20), finished (30), vehicle repair (10) and medical SOS
     * (11). Any other code gets the same label as 0.
     */
    private fun getStatusText(status:Int):String = when(status){
        0->{
            "正常"
        }
        20->{
            "退赛"
        }
        30->{
            "完成比赛"
        }
        10->{
            "车辆维修"
        }
        11->{
            "医疗求救"
        }
        else->{
            "正常"
        }
    }

}
