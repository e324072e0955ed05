/*
 * Shows one staff member's details for a game and lets the user act on that person. The user and
 * game IDs travel through the fragment arguments and saved state into onLazyInitView. There a
 * presenter is built with this fragment as its TravelView and asked for the detail, which comes
 * back through the show* overrides. showStaff caches the phone, name and coordinates that the
 * click handlers later use to dial, navigate, or post events to the activity-scoped bus before
 * going back. A camera scan opens a device dialog whose unbind and change results return through
 * showDeviceUnbound and showDeviceChanged, and the latter reloads the detail.
 */
package com.quaratia.vv.travel.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.custom.ChangeDeviceWindow
import com.quaratia.vv.travel.custom.GoSupportWindow
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.presenter.ViewRelay
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView
import com.quaratia.vv.travel.ui.base.BaseBackFragment
import com.quaratia.vv.travel.ui.model.LatLng2
import com.quaratia.vv.travel.ui.model.TypedCode
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.MapNavigator2
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import io.github.xudaojie.qrcodelib.CaptureActivity
import me.yokeyword.eventbusactivityscope.EventBusActivityScope

/**
 * Several TravelView callbacks here have empty bodies, so the presenter results they receive are
 * dropped on this screen.
 */
class StaffDetailFragment : BaseBackFragment(), View.OnClickListener, TravelView {


    /**
     * This is -1 until onCreate runs, and -2 there when no argument was supplied.
     */
    private var userId: Int = -1
    private var gameId: Int = -1
    /**
     * The presenter stays null until onLazyInitView, so every presenter?. call before then does
     * nothing.
     */
    private var presenter: NavigationCallback? = null
    private var apiService: ApiService? = null
    /**
     * The phone, device number and name stay null until showStaff or showInputDialog fills them,
     * so a click that arrives earlier passes null on.
     */
    private var phone: String? = null
    private var deviceNumber: String? = null
    private var staffName: String? = null
    private var inputDialog: ChangeDeviceWindow? = null
    /**
     * 0.0 marks an unknown coordinate, and tv_show_in_map refuses to use it.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    companion object Factory {
        /**
         * The "USER_ID" and "GAME_ID" keys must match the ones read in onCreate and
         * onSaveInstanceState.
         */
        fun create(userId: Int, gameId: Int): StaffDetailFragment {
            val args = Bundle()
            args.putInt("USER_ID", userId)
            args.putInt("GAME_ID", gameId)
            val fragment = StaffDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The -2 default covers both a missing key and null arguments.
        userId = arguments?.getInt("USER_ID", -2) ?: -2
        gameId = arguments?.getInt("GAME_ID", -2) ?: -2
        // Saved state overrides the arguments, and onSaveInstanceState always writes both keys, so
        // these reads find them.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("USER_ID")
            gameId = savedInstanceState.getInt("GAME_ID")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.staff_detail_fragment_new, container, false)
        return attachToSwipeBack(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("USER_ID", userId)
        outState.putInt("GAME_ID", gameId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is reset with the view: a callback arriving after the view is gone would
        // reach requireView(), which throws.
        presenter?.detach()
    }

    // support-fragment 28 has no requireView().
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * All view wiring and the first load happen here rather than in onCreateView, and every click
     * is routed into onClick.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.iv_right).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_contact_her).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_see_route).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_show_in_map).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_go_navi).setOnClickListener(this::onClick)

        // ApiService is created from the application's Retrofit instance after the presenter, and
        // both are passed into each later presenter call.
        presenter = ViewRelay(DeviceActionPresenter(), this)
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // This is the same request showDeviceChanged repeats, so a dialog action reloads the screen.
        presenter?.loadStaffDetail(apiService, userId, gameId)
        // The contact button's visibility changes only when the current user type is typeStaff and
        // not typeUser. A staff member viewing their own record (userId == AppConfig.userId) loses
        // the button. For every other type, the layout default is kept.
        if (AppConfig.typeUser != AppConfig.userType && AppConfig.typeStaff == AppConfig.userType) {
            if (userId == AppConfig.userId) {
                requireView().findViewById<TextView>(R.id.tv_contact_her).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_contact_her).visibility = View.VISIBLE
            }
        }

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // iv_search acts as the back button here.
            R.id.iv_search -> _mActivity.onBackPressed()
            // iv_right starts the scan flow, which continues in onActivityResult.
            R.id.iv_right -> requestCameraPermission()
            R.id.tv_contact_her -> presenter?.callPhone(_mActivity, phone)
            R.id.tv_go_navi -> {
                showNavigationPicker()
            }
            R.id.tv_show_in_map -> {
                // Either coordinate equal to 0.0 rejects the pair, for example lat 31.2 with lng
                // 0.0 shows the toast.
                if (latitude == 0.0 || longitude == 0.0) {
                    ToastUtils.showToast("当前坐标位置无效")
                } else {
                    // The event is posted before popping back, so it goes out while this fragment
                    // is still in the activity.
                    EventBusActivityScope.getDefault(_mActivity).post(LatLng2(latitude, longitude))
                    _mActivity.onBackPressed()
                }
            }
            R.id.tv_see_route -> {
                // The route request carries this staff member's userId together with the staff
                // type code.
                EventBusActivityScope.getDefault(_mActivity).post(TypedCode(userId, AppConfig.typeStaff))
                _mActivity.onBackPressed()
            }
        }
    }

    /**
     * Both choices use the same cached name and coordinates: the top button calls navigateDirect
     * and the bottom one calls navigateWithTransform. A null name becomes an empty string.
     */
    private fun showNavigationPicker() {
        val window = GoSupportWindow(_mActivity, getString(R.string.open_gaode_map), getString(R.string.open_baidu_map))
        window.showAtLocation(requireView().findViewById<TextView>(R.id.tv_go_navi), Gravity.CENTER, 0, 0)
        window.setCallBack(object : GoSupportWindow.GoSupportCallback {
            override fun onTopClick() {
                window.dismiss()
                MapNavigator2.navigateDirect(_mActivity, staffName ?: "", latitude, longitude)
            }

            override fun onBottomClick() {
                window.dismiss()
                MapNavigator2.navigateWithTransform(_mActivity, staffName ?: "", latitude, longitude)
            }
        })
    }


    /**
     * Each missing field falls back to placeholder text. The phone, name and coordinates are
     * cached here for the click handlers.
     */
    override fun showStaff(staff: StaffBean) {
        // A null name still shows the '@' prefix alone.
        requireView().findViewById<TextView>(R.id.tv_staff_name_value).text = '@'.toString() + (staff.name ?: "")
        requireView().findViewById<TextView>(R.id.tv_type_title).text = staff.roleName ?: "暂无"
        requireView().findViewById<TextView>(R.id.tv_phone).text = staff.phone ?: "暂无"
        requireView().findViewById<TextView>(R.id.tv_racer_device_value).text = staff.deviceId ?: "暂无"
        requireView().findViewById<TextView>(R.id.tv_device_status_value).text = StringUtils.formatTimestamp(staff.lastActionTime, "yyyy-MM-dd HH:mm:ss")
        requireView().findViewById<TextView>(R.id.tv_mark).text = staff.mark ?: ""

        // Power is shown only when a device is bound: powerLevel 85 gives "85%", while no device
        // gives an empty label.
        if (staff.deviceId == null) {
            requireView().findViewById<TextView>(R.id.tv_device_power).text = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_device_power).text = "${staff.powerLevel}%"
        }
        phone = staff.phone
        staffName = staff.name
        // Null coordinates become 0.0, which the show-in-map check then rejects.
        latitude = staff.lat ?: 0.0
        longitude = staff.lng ?: 0.0


        // The placeholder image shows while staff.img loads, and Glide loads into the same
        // ImageView on every refresh.
        Glide.with(_mActivity).load(staff.img).apply(RequestOptions().placeholder(R.mipmap.non_picture))
                .into(requireView().findViewById<ImageView>(R.id.iv_icon))
        requireView().findViewById<TextView>(R.id.tv_name).text = staff.roleName
    }

    override fun showUser(user: UserBean) {
    }

    override fun showHotel(hotel: HotelBean) {
    }

    override fun showPointDetail(point: HotelBean) {
    }

    override fun showHelpCalled(progress: Int) {
    }

    override fun showMessage(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showWarning(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showHelpStaffs(list: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {
        TODO("not implemented")
    }

    override fun showPointLogs(list: MutableList<PointLogBean>?) {
    }

    /**
     * Null and empty lists both show the placeholder text in the grey colour.
     */
    override fun showHelpUsers(list: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {
        if (list != null) {
            if (list.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_support_value).text = "暂无"
                requireView().findViewById<TextView>(R.id.tv_support_value).setTextColor(_mActivity.resources.getColor(R.color.color_A6A6A6))
            } else {
                // Each name is followed by ';': ["A", "B"] gives "A;B;", and an item with a null
                // name adds just ";".
                var names = ""
                for (item in list) {
                    names += (item.name ?: "") + ';'
                }
                requireView().findViewById<TextView>(R.id.tv_support_value).text = names
                requireView().findViewById<TextView>(R.id.tv_support_value).setTextColor(_mActivity.resources.getColor(R.color.color_C00000))
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_support_value).text = "暂无"
            requireView().findViewById<TextView>(R.id.tv_support_value).setTextColor(_mActivity.resources.getColor(R.color.color_A6A6A6))
        }
    }

    override fun showSupportState(code: Int, msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showGoHelpFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showInfo(msg: String) {
    }

    /**
     * The dialog is dismissed through the held reference, which is null if no scan has opened one.
     */
    override fun showDeviceUnbound() {
        ToastUtils.showToast(R.string.unbind_device_no_success)
        inputDialog?.dismiss()
    }


    override fun showUnbindFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * Dismissing before the reload keeps the stale dialog from covering the refreshed details.
     */
    override fun showDeviceChanged() {
        inputDialog?.dismiss()
        presenter?.loadStaffDetail(apiService, userId, gameId)
    }

    override fun showCall(phoneNo: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun showNotice(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * Each scan builds a new dialog and replaces the reference, so dismiss calls reach only the
     * newest one.
     */
    private fun showInputDialog(scanResult: String) {
        // The scanned code is shown masked, and onUnbindClick passes it to the presenter.
        deviceNumber = scanResult
        inputDialog = ChangeDeviceWindow(_mActivity, deviceNumber ?: "")
        // The dialog is anchored on iv_search only to get a window token; Gravity.CENTER places it
        // in the middle.
        inputDialog?.showAtLocation(requireView().findViewById<ImageView>(R.id.iv_search), Gravity.CENTER, 0, 0)
        inputDialog?.setCallBack(object : ChangeDeviceWindow.ChangeDeviceCallback {
            override fun onSureClick(input: EditText) {
                inputDialog?.dismiss()
            }

            override fun onCloseClick() {
                inputDialog?.dismiss()
            }

            override fun onScanClick(input: EditText) {
                // Rescanning closes this dialog first, and the new result opens a fresh one
                // through onActivityResult.
                inputDialog?.dismiss()
                requestCameraPermission()
            }

            override fun onUnbindClick() {
                presenter?.unbindDevice(apiService, deviceNumber)
            }
        })
    }

    /**
     * Both permissions are requested together, and the subscriber gets true only when all are
     * granted. A denial is only logged, so the user sees nothing.
     */
    private fun requestCameraPermission() {
        RxPermissions(_mActivity)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        // 已经获取权限
                        // 跳转到扫码界面，处理扫码后的结果
                        startActivityForResult(Intent(_mActivity, CaptureActivity::class.java), AppConfig.scanRequestCode)
                    } else {
                        // 未获得权限
                        LogUtils.info("tag", "至少有一个权限没被同意")
                    }
                }
    }

    /**扫码回调 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a scanRequestCode request that ends with scanResultCode is handled. Every other result goes
        // to super.
        if ((requestCode == AppConfig.scanRequestCode) && (resultCode == AppConfig.scanResultCode)) {
            // A missing "result" extra asks the user to scan again instead of opening the dialog.
            if (data?.getStringExtra("result") == null) {
                LogUtils.error("tag", "null")
                Toast.makeText(_mActivity, getString(R.string.pls_scan_again), Toast.LENGTH_LONG).show()
            } else {
                LogUtils.error("tag", data.getStringExtra("result"))
                // The raw scan string is logged and then handed to the dialog as the device
                // number.
                showInputDialog(data.getStringExtra("result"))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only apiService is released here, while the presenter is detached earlier in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        apiService = null
    }

}
