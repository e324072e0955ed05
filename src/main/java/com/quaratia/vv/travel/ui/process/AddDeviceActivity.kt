/*
 * Lets the user look up a device by the IMEI typed into et_imei or filled in from a QR scan, then
 * move on to InputInfoActivity once a lookup succeeds. Clicks on the scan, search, next and sure
 * views are all routed through ViewClickForwarder back into onClick, which dispatches on the view
 * id. Pressing sure asks DevicePresenter to load the device using the Retrofit ApiService. The
 * activity hands itself to the presenter as its ResultCallback, and its showClub, showError and
 * showToast overrides update the tip area, the next button and hasDevice.
 */
package com.quaratia.vv.travel.ui.process

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.AddDeviceApiImpl
import com.quaratia.vv.travel.presenter2.DevicePresenter
import com.quaratia.vv.travel.presenter2.DevicePresenterContract
import com.quaratia.vv.travel.callback.ResultCallback
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.ui.fragment.ViewClickForwarder
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.ToastUtils
import io.github.xudaojie.qrcodelib.CaptureActivity
import kotlinx.android.synthetic.main.activity_add_device.*

/**
 * 绑定设备
 **/
class AddDeviceActivity : BaseActivity(), View.OnClickListener, ResultCallback {
    private var presenter: DevicePresenterContract? = null
    // Built from the application's Retrofit instance in onCreate, passed to the presenter on every
    // lookup and cleared in onDestroy.
    private var apiService: ApiService? = null

    // Set to true only by showClub and back to false by showError. The next button opens the
    // next screen only while this is true.
    private var hasDevice: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)

        iv_scan.setOnClickListener(ViewClickForwarder(::onClick))
        iv_search.setOnClickListener(ViewClickForwarder(::onClick))
        btn_next.setOnClickListener(ViewClickForwarder(::onClick))
        btn_sure.setOnClickListener(ViewClickForwarder(::onClick))
        btn_sure.setOnClickListener(ViewClickForwarder(::onClick))

        presenter = DevicePresenter(AddDeviceApiImpl(), this)
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        apiService = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Visibility is not the only guard: the click is ignored unless hasDevice is true,
            // meaning the last showClub has not since been followed by showError.
            R.id.btn_next ->   if (hasDevice) startActivity(Intent(this@AddDeviceActivity, InputInfoActivity::class.java))
            // Sends whatever text is in et_imei, an empty string included, to the presenter; no
            // validation happens here.
            R.id.btn_sure -> presenter?.run { loadDevice(apiService, et_imei.text.toString()) }
            R.id.iv_scan ->
                requestCameraPermissionsAndScan()
            // The search icon closes this screen rather than searching.
            R.id.iv_search -> finish()
        }
    }

    // Hides the next button but leaves hasDevice unchanged.
    override fun showToast(error: String) {
        ToastUtils.showToast(error)
        btn_next.visibility = View.GONE
    }

    override fun showError(failed: String) {
        ll_tip.visibility = View.VISIBLE
        tv_result.text = failed
        btn_next.visibility = View.GONE
        hasDevice = false
    }

    // The club type id and device id go into the global AppConfig before next is enabled, so both
    // are set by the time InputInfoActivity can be started.
    override fun showClub(typeId: Int, name: String, deviceId: String) {
        ll_tip.visibility = View.VISIBLE
        AppConfig.clubId = typeId
        AppConfig.deviceId = deviceId
        tv_result.text = String.format(resources.getString(R.string.add_device_tip_name), name)
        btn_next.visibility = View.VISIBLE
        hasDevice = true
    }

    private fun requestCameraPermissionsAndScan() {
        // granted is true only when both the camera and storage permissions are granted; otherwise
        // no scanner opens and only a log line is written.
        RxPermissions(this)
            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    // The scanner's result comes back through onActivityResult under
                    // AppConfig.scanRequestCode.
                    startActivityForResult(
                        Intent(this@AddDeviceActivity, CaptureActivity::class.java),
                        AppConfig.scanRequestCode
                    )
                } else {
                    LogUtils.info("AddDeviceActivity", "至少有一个权限没被同意")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the scan request code with scanResultCode are handled, so a cancelled scan
        // changes nothing.
        if (requestCode == AppConfig.scanRequestCode && resultCode == AppConfig.scanResultCode) {
            // A matching result that carries no Intent asks the user to scan again.
            if (data == null) {
                LogUtils.error(localClassName, "null")
                ToastUtils.showToast(getString(R.string.pls_scan_again))
            } else {
                LogUtils.error(localClassName, data.getStringExtra("result"))
                // The scanned text replaces whatever is in et_imei; the user still has to press
                // sure to look it up.
                et_imei.setText(data.getStringExtra("result"))
            }
        }
    }

}
