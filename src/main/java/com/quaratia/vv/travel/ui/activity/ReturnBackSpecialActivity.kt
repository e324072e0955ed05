/*
 * Asks the user to confirm a lost-device report and, once they confirm, sends reportDeviceLost
 * through ExpressCallbackAdapter with the global game and user ids. The send button only opens a
 * ConfirmDialog warning that the device deposit will not be refunded. The request itself runs from
 * the dialog's confirm listener. As the adapter's StatusCallback, the activity opens
 * RefundActivity on success and shows messages and errors as toasts. It observes EventDispatcher
 * between onCreate and onDestroy and finishes when closeReturnEvent arrives.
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
import kotlinx.android.synthetic.main.racer_return_back_special_fragment.*
import org.jetbrains.anko.startActivity

/**
 * 设备丢失上报确认
 */
class ReturnBackSpecialActivity : AppCompatActivity(), View.OnClickListener, StatusCallback, EventDispatcher.Observer {

    private var presenter: ExpressCallbackAdapter? = null

    private var apiService: ApiService? = null

    /**
     * Holds the dialog most recently built by showTipDialog so that its listener callbacks can
     * dismiss it.
     */
    private var tipDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.racer_return_back_special_fragment)
        tv_send.setOnClickListener(this::onClick)
        tv_return_back.setOnClickListener(this::onClick)
        iv_search.setOnClickListener(this::onClick)
        // The service is created once from the shared Retrofit instance, reused by
        // reportDeviceLost and set to null in onDestroy.
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        presenter = ExpressCallbackAdapter(ExpressRequest(), this)
        // Registering here lets onEvent receive closeReturnEvent until onDestroy unregisters the
        // activity.
        EventDispatcher.getInstance().registerObserver(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Send never reports directly. It only asks for confirmation first.
            R.id.tv_send -> showTipDialog()
            R.id.tv_return_back -> this.finish()
            R.id.iv_search -> this.finish()
        }
    }

    /**
     * Each click builds a new dialog, and reportDeviceLost runs only from its confirm button.
     */
    private fun showTipDialog() {
        tipDialog = ConfirmDialog(this, "提示",
                "上报设备丢失后，将不会退还您的设备押金，是否确认上报，请慎重选择!", "确定", "取消")
        // Shows the cancel choice, whose handler in onNegative only closes the dialog.
        tipDialog?.setNegativeButtonVisible(true)
        // iv_search is used only as the view that places the dialog at the center, with no offset.
        tipDialog?.showAtLocation(iv_search, Gravity.CENTER, 0, 0)
        tipDialog?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            override fun onConfirm() {
                // The dialog is dismissed before reportDeviceLost so it is not left showing when
                // RefundActivity opens from onSubmitted.
                tipDialog?.dismiss()
                presenter?.reportDeviceLost(apiService, AppConfig.gameId, AppConfig.userId)
            }

            override fun onNegative() {
                // Cancelling sends nothing and leaves the screen open.
                tipDialog?.dismiss()
            }
        })
    }

    /**
     * Like the send screen, this one stays open until a closeReturnEvent event finishes it.
     */
    override fun onSubmitted() {
        //上报丢失
        startActivity<RefundActivity>()
    }

    override fun showToast(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showError(message: String) {
        ToastUtils.showToast(message)
    }

    override fun <T : Any?> onEvent(eventType: Int, t: T) {
        // Any other event type is ignored.
        if (eventType == AppConfig.closeReturnEvent) this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        apiService = null
        // Clearing the presenter and unregistering undo the setup from onCreate, so this finished
        // activity receives no further dispatcher events.
        presenter?.clear()
        EventDispatcher.getInstance().unregisterObserver(this)
    }
}
