/*
 * Shows one staff member's details for the user and game ids passed in the intent, and lets the
 * viewer call them, show them on the map, or change or unbind their device. The activity sends
 * requests through a presenter built in onCreate, and the results come back through the TravelView
 * callbacks it implements. showStaff caches the phone and device numbers that the contact, window
 * and unbind actions use later. A device change runs from the device window to the camera
 * permission request, then to CaptureActivity and onActivityResult. From there a new window opens
 * with the scanned number, and presenter results close it.
 */
package com.quaratia.vv.travel.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.EditText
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
import com.quaratia.vv.travel.custom.ChangeDeviceWindow
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter
import com.quaratia.vv.travel.presenter.ViewRelay
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView
import com.quaratia.vv.travel.ui.model.TypedCode
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.ToastUtils
import io.github.xudaojie.qrcodelib.CaptureActivity
import kotlinx.android.synthetic.main.staff_detail_fragment.*
import me.yokeyword.eventbusactivityscope.EventBusActivityScope

/**
 * The activity is the TravelView the presenter reports to. Several callbacks have empty bodies
 * here, so those results change nothing on this screen.
 */
class StaffDetailActivity : AppCompatActivity(), View.OnClickListener, TravelView {

    /**
     * The presenter stays null until onCreate. Every call goes through ?., so a call made before
     * onCreate does nothing.
     */
    private var presenter: NavigationCallback? = null

    /**
     * Both ids default to -1 when the intent lacks the extra, and they are sent to loadStaffDetail
     * as they are.
     */
    private var userId: Int = -1
    private var gameId: Int = -1
    private var apiService: ApiService? = null
    private var phoneNo: String? = null
    /**
     * deviceNo is set by showStaff. It becomes the device window's starting text and the number
     * that window's unbind action sends.
     */
    private var deviceNo: String? = null
    private var staffName: String? = null
    /**
     * Each window that is opened replaces this reference, so every dismiss call closes the newest
     * window.
     */
    private var dialog: ChangeDeviceWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.staff_detail_fragment)
        userId = intent.getIntExtra("USER_ID", -1)
        gameId = intent.getIntExtra("GAME_ID", -1)
        // After a recreate, the saved bundle overrides the intent extras. onSaveInstanceState
        // writes both keys, so getInt's default of 0 only applies if that write never happened.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("USER_ID")
            gameId = savedInstanceState.getInt("GAME_ID")
        }
        iv_search.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        tv_contact_her.setOnClickListener(this)
        tv_change_device.setOnClickListener(this)
        tv_see_route.setOnClickListener(this)
        tv_show_in_map.setOnClickListener(this)
        // ViewRelay pairs a DeviceActionPresenter with this view. Request results arrive later
        // through the overridden show methods.
        presenter = ViewRelay(DeviceActionPresenter(), this)
        // apiService has to be created before the load call below, because every presenter request
        // receives it.
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // Requests the detail for userId and gameId. showDeviceChanged issues this same call again after
        // a device change.
        presenter?.loadStaffDetail(apiService, userId, gameId)
        // Both role branches hide the device change, unbind, support and SOS actions. A staff
        // viewer also loses the contact action when userId equals AppConfig.userId. Any other
        // role keeps the layout's defaults.
        if (AppConfig.typeUser == AppConfig.userType) {
            tv_change_device.visibility = View.GONE
            tv_unbind_device.visibility = View.GONE
            tv_go_support.visibility = View.GONE
            tv_racer_sos.visibility = View.GONE
        } else if (AppConfig.typeStaff == AppConfig.userType) {
            if (userId == AppConfig.userId) {
                tv_contact_her.visibility = View.GONE
            } else {
                tv_contact_her.visibility = View.VISIBLE
            }
            tv_change_device.visibility = View.GONE
            tv_unbind_device.visibility = View.GONE
            tv_go_support.visibility = View.GONE
            tv_racer_sos.visibility = View.GONE
        }

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // For example, userId 12 and gameId 3 are stored here, and onCreate reads them back in
        // place of the intent extras.
        outState?.putInt("USER_ID", userId)
        outState?.putInt("GAME_ID", gameId)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.iv_search -> finish()
            R.id.iv_right -> {
            }
            R.id.tv_contact_her -> {
                // Until showStaff runs, phoneNo is null.
                presenter?.callPhone(this@StaffDetailActivity, phoneNo)
            }
            R.id.tv_change_device -> showDeviceInputDialog()
            R.id.tv_show_in_map -> {
                // Posts a TypedCode that pairs userId with the staff type on the event bus scoped
                // to this activity, then closes the screen.
                EventBusActivityScope.getDefault(this).post(TypedCode(userId, AppConfig.typeStaff))
                finish()
            }
        }
    }

    override fun showStaff(staff: StaffBean) {
        // Falls back to AppConfig.gameName, then to an empty string, when the staff has no
        // name.
        tv_race_name.text = staff.name ?: AppConfig.gameName ?: ""
        // Each label is its string resource with the value appended, and a null value becomes an
        // empty string. gpsStatus is appended directly, with no fallback.
        tv_type_title.text = getString(R.string.service_unit).plus(staff.roleName ?: "")
        tv_staff_phone_value.text = getString(R.string.staff_phone_xml).plus(staff.phone ?: "")
        tv_racer_device_value.text = getString(R.string.this_racer_device_no_xml).plus(staff.deviceId
                ?: "")
        tv_device_status_value.text = getString(R.string.this_racer_device_status_xml).plus(staff.gpsStatus)
        tv_staff_service_value.text = getString(R.string.staff_offer_help_xml).plus(staff.mark ?: "")
        // Cached for the contact and unbind actions. Until showStaff runs, they pass null.
        phoneNo = staff.phone
        deviceNo = staff.deviceId
        staffName = staff.name
    }

    override fun showHelpStaffs(helpStaffs: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {
        TODO("not implemented")
    }

    override fun showHelpUsers(helpUsers: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {
        // Only the first helper's name is shown, inside a red font tag. A null or empty list shows
        // the fallback text instead.
        helpUsers?.takeIf { it.isNotEmpty() }?.let {
            // The two-argument fromHtml exists only from API 24 (N), so older devices use the
            // one-argument form. A helper named X renders as the label followed by X in red.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_support_value.text = Html.fromHtml(getString(R.string.support_unit_xml)
                        .plus("<font color=\"#C00000\">").plus(helpUsers[0].name ?: "")
                        .plus("</font>"), Html.FROM_HTML_MODE_LEGACY)
            } else {
                tv_support_value.text = Html.fromHtml(getString(R.string.support_unit_xml)
                        .plus("<font color=\"#C00000\">").plus(helpUsers[0].name ?: ""))
            }
        } ?: let {
            // This branch runs when helpUsers is null or empty.
            tv_support_value.text = getString(R.string.support_unit_xml).plus("暂无")
        }
    }

    override fun showWarning(string: String) {
        ToastUtils.showToast(string)
    }


    override fun showToast(string: String) {
        ToastUtils.showToast(string)
    }

    /**
     * On this screen showDeviceUnbound acts as the unbind-success signal. It shows that message and
     * closes the device window.
     */
    override fun showDeviceUnbound() {
        // The toast comes first, then the window closes. dialog may still be null if no window was
        // ever opened.
        ToastUtils.showToast(R.string.unbind_device_no_success)
        dialog?.dismiss()
    }

    /**
     * Only msg is shown, and code is not read.
     */
    override fun showSupportState(code: Int, msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showGoHelpFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showUnbindFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showPointDetail(point: HotelBean) {
    }


    override fun showHotel(hotel: HotelBean) {
    }

    override fun showInfo(msg: String) {
    }

    override fun showUser(user: UserBean) {
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and it does not place the call. A
     * phoneNo of "123" gives the URI tel:123.
     */
    override fun showCall(phoneNo: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + phoneNo)
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * On this screen showDeviceChanged closes the device window and reloads the staff detail, so the
     * shown device data is refreshed.
     */
    override fun showDeviceChanged() {
        // The load call below runs the same request as onCreate, with the same ids, and showStaff
        // then refreshes the fields and cached values.
        dialog?.dismiss()
        presenter?.loadStaffDetail(apiService, userId, gameId)
    }

    override fun showPointLogs(logs: MutableList<PointLogBean>?) {
    }

    override fun showMessage(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showHelpCalled(loadingRate: Int) {
    }

    override fun showNotice(msg: String) {
        ToastUtils.showToast(msg)
    }

    private fun showDeviceInputDialog() {
        // deviceNo is null before showStaff runs, so the window then starts with empty text.
        dialog = ChangeDeviceWindow(this@StaffDetailActivity, deviceNo ?: "")
        dialog?.showAtLocation(tv_change_device, Gravity.CENTER, 0, 0)
        dialog?.setCallBack(object : ChangeDeviceWindow.ChangeDeviceCallback {
            override fun onCloseClick() {
                dialog?.dismiss()
            }

            override fun onUnbindClick() {
                // The cached deviceNo is sent, not the text typed into the window.
                presenter?.unbindDevice(apiService, deviceNo)
            }

            override fun onScanClick(editText: EditText) {
                // The window closes before the permission prompt appears. A successful scan opens
                // a new window through onActivityResult.
                dialog?.dismiss()
                requestScanPermission()
            }

            override fun onSureClick(editText: EditText) {
                dialog?.dismiss()
                if (editText.text != null && editText.text.toString().isNotEmpty()) {
                } else {
                    // A null or empty entry gets a throttled toast, so repeated taps do not stack
                    // messages.
                    ToastUtils.showToastThrottled(getString(R.string.device_no_cant_be_null))
                }
            }
        })
    }

    // The window shows the scanned device number, and unbind sends it.
    private fun showScannedDialog(scanResult: String) {
        dialog = ChangeDeviceWindow(this@StaffDetailActivity, scanResult)
        dialog?.showAtLocation(tv_change_device, Gravity.CENTER, 0, 0)
        dialog?.setCallBack(object : ChangeDeviceWindow.ChangeDeviceCallback {
            override fun onCloseClick() {
                dialog?.dismiss()
            }

            override fun onUnbindClick() {
                // scanResult is the value captured when this window was created.
                presenter?.unbindDevice(apiService, scanResult)
            }

            override fun onScanClick(editText: EditText) {
                dialog?.dismiss()
                // Scanning again from this window repeats the same permission, capture and result
                // cycle.
                requestScanPermission()
            }

            override fun onSureClick(editText: EditText) {
                dialog?.dismiss()
            }
        })
    }

    private fun requestScanPermission() {
        // With several permissions, RxPermissions.request emits a single Boolean that is true only
        // if all of them are granted.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    when (granted!!) {
                        true -> {
                            // CaptureActivity returns its result to onActivityResult under the
                            // request code passed below.
                            val intent = Intent(this, CaptureActivity::class.java)
                            // scanRequestCode is the request code that onActivityResult matches to
                            // recognise the scan result.
                            startActivityForResult(intent, AppConfig.scanRequestCode)
                        }
                        false -> {
                            // With any permission refused, the refusal is only logged and the user
                            // sees nothing.
                            LogUtils.info("tag", "至少有一个权限没被同意")
                        }
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a scanRequestCode request answered with scanResultCode is handled here, and everything else
        // goes to super. A missing "msg" extra asks the user to scan again.
        if (requestCode == AppConfig.scanRequestCode && resultCode == AppConfig.scanResultCode) {
            // The scanned text is read from the "msg" extra, and a null data intent gives a null
            // msg.
            val msg = data?.getStringExtra("msg")
            if (msg == null) {
                LogUtils.error("tag", "null")
                Toast.makeText(this, getString(R.string.pls_scan_again), Toast.LENGTH_LONG).show()
            } else {
                LogUtils.error("tag", msg)
                // A non-null msg opens a new window that shows the scanned number.
                showScannedDialog(msg)
            }
        } else {
            // Any other request or result code is passed to the superclass, so its own handling
            // still runs.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
