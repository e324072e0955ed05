/*
 * Submits a device return by express shipment. The user fills et_express_no and et_express_string
 * and taps tv_go_next, which opens a ConfirmDialog. Confirming passes both texts, the AppConfig
 * game and user ids and the ApiService built in onCreate to ExpressCallbackAdapter. The presenter
 * answers through onSubmitted, showToast or showError. The screen is registered with
 * EventDispatcher from onCreate until onDestroy and finishes on closeReturnEvent.
 */
package com.quaratia.vv.travel.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.callback.StatusCallback
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.ExpressRequest
import com.quaratia.vv.travel.presenter2.ExpressCallbackAdapter
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.util.ToastUtils
import kotlinx.android.synthetic.main.racer_send_express_fragment.*
import org.jetbrains.anko.startActivity

class SendExpressActivity : AppCompatActivity(), View.OnClickListener,
        StatusCallback, EventDispatcher.Observer {

    private var presenter: ExpressCallbackAdapter? = null
    /**
     * Created once in onCreate, passed to the presenter on each confirm, and set to null in
     * onDestroy.
     */
    private var apiService: ApiService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.racer_send_express_fragment)
        tv_return_back.setOnClickListener(this::onClick)
        tv_go_next.setOnClickListener(this::onClick)
        iv_search.setOnClickListener(this::onClick)
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // This activity is the StatusCallback that receives the presenter's results.
        presenter = ExpressCallbackAdapter(ExpressRequest(), this)
        EventDispatcher.getInstance().registerObserver(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close, R.id.iv_search, R.id.tv_return_back ->
                finish()
            R.id.tv_go_next ->
                showConfirmDialog()
            else ->
                Unit
        }
    }

    private fun showConfirmDialog() {
        // Each tap on tv_go_next builds a new dialog and replaces the previous reference, and the
        // negative button is made visible explicitly.
        confirmDialog = ConfirmDialog(this, "提示", "请核实快递单号是否正确，一旦提交请求后，将不可撤销该请求", "确定", "取消")
        confirmDialog?.setNegativeButtonVisible(true)
        confirmDialog?.showAtLocation(iv_search, Gravity.CENTER, 0, 0)
        confirmDialog?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            override fun onConfirm() {
                // Both fields are read when the user confirms, as typed and without trimming.
                presenter?.returnByExpress(apiService, AppConfig.gameId,
                        AppConfig.userId, et_express_no.text.toString(),
                        et_express_string.text.toString())
            }

            // Cancelling only dismisses the dialog, and the reference stays in confirmDialog.
            override fun onNegative() {
                confirmDialog?.dismiss()
            }

        })
    }

    private var confirmDialog: ConfirmDialog? = null

    /**
     * onSubmitted is the success path. It dismisses the dialog before opening RefundActivity; this
     * screen stays open until closeReturnEvent arrives.
     */
    override fun onSubmitted() {
        confirmDialog?.dismiss()
        startActivity<RefundActivity>()
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showError(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * This handles the same closeReturnEvent that ReturnPlaceActivity handles, so both screens
     * finish on one dispatch.
     */
    override fun <T : Any?> onEvent(tag: Int, t: T?) {
        if (tag == AppConfig.closeReturnEvent) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is cleared and the ApiService reference is dropped before the observer is
        // unregistered.
        presenter?.clear()
        apiService = null
        EventDispatcher.getInstance().unregisterObserver(this)
    }
}
