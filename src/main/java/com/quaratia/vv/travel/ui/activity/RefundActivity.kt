/*
 * Shows the refund progress of one order and lets the user cancel a pending return. onCreate
 * builds a TripCallbackAdapter with this activity as its OrderDetailCallback, then asks it to load
 * the order named by AppConfig.userId and AppConfig.gameId. The loaded OrderBean comes back
 * through showOrderDetail, which picks a layout by returnStatus. The cancel button sends
 * cancelReturn with the same ids, and onReturnCancelled closes the screen. Those ids live in
 * AppConfig and are saved and restored across recreation, so both calls target the same order.
 */
package com.quaratia.vv.travel.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.OrderActionLoaderImpl
import com.quaratia.vv.travel.presenter2.ItemActions
import com.quaratia.vv.travel.presenter2.TripCallbackAdapter
import com.quaratia.vv.travel.callback.OrderDetailCallback
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.TimeFormatter
import com.quaratia.vv.travel.util.ToastUtils

/**
 * Serves both as the click handler for its own views and as the callback the presenter reports
 * results to, so all the screen's logic sits in this one class.
 */
class RefundActivity : AppCompatActivity(), View.OnClickListener, OrderDetailCallback {
    private var presenter: ItemActions? = null
    private var refundService: ApiService? = null

    /**
     * A value of -1 means nothing is known yet. orderStatus and returnStatus are copied from the
     * last OrderBean shown, and fromPage holds the WHERE extra, or -1 when the intent lacks it.
     */
    private var orderStatus: Int = -1
    private var returnStatus: Int = -1
    private var fromPage: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.racer_refund_fragment)
        // AppConfig.userId and gameId are restored before load() below reads them, so
        // a recreated screen requests the same order. On a first start the values already in
        // AppConfig are used.
        if (savedInstanceState != null) {
            AppConfig.userId = savedInstanceState.getInt("USER_ID")
            AppConfig.gameId = savedInstanceState.getInt("RACE_ID")
        }

        presenter = TripCallbackAdapter(OrderActionLoaderImpl(), this)
        // The ApiService built from the application's Retrofit instance is passed to every
        // presenter call and is set to null in onDestroy.
        refundService = MyApplication.getInstance().getRetrofit().create(ApiService::class.java)
        // The presenter reports back through showOrderDetail, which looks up views in the layout,
        // so setContentView has to run before this call.
        presenter?.loadOrder(refundService, AppConfig.userId, AppConfig.gameId)

        // Each listener forwards to onClick, so the when block there is the single place that maps
        // view ids to actions.
        findViewById<TextView>(R.id.tv_cancel_return).setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.tv_go_first).setOnClickListener { onClick(it) }
        findViewById<ImageView>(R.id.iv_search).setOnClickListener { onClick(it) }

        fromPage = intent.getIntExtra("WHERE", -1)
        // Every entry except WHERE == 8 posts closeReturnEvent to observers. A missing extra, read
        // as -1, also posts it.
        if (fromPage != 8) {
            EventDispatcher.getInstance().notifyObservers(AppConfig.closeReturnEvent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // These keys match the ones onCreate reads back. A null outState skips both puts.
        outState?.putInt("USER_ID", AppConfig.userId)
        outState?.putInt("RACE_ID", AppConfig.gameId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both views simply finish the activity, whatever label showOrderDetail gave
            // tv_go_first.
            R.id.iv_search, R.id.tv_go_first -> finish()
            R.id.tv_cancel_return -> {
                // This cancels the return. Success comes back through onReturnCancelled, which closes this
                // screen.
                presenter?.cancelReturn(refundService, AppConfig.userId, AppConfig.gameId)
            }
        }
    }

    /**
     * Picks the view state by returnStatus 1 to 4, and each branch returns once its views are set.
     * Any other value leaves the views as the layout or an earlier call left them, though both
     * status fields are still updated.
     */
    override fun showOrderDetail(order: OrderBean) {
        orderStatus = order.orderStatus
        returnStatus = order.returnStatus
        if (returnStatus == 1) {
            findViewById<TextView>(R.id.tv_race_name).text = "等待退款"
            findViewById<LinearLayout>(R.id.ll_top_process).setBackgroundResource(R.mipmap.icon_return_step2)
            // The cancel button is hidden only when returnType equals "platform". A null
            // returnType shows it, because the literal is on the left of the comparison.
            if ("platform" == order.returnType) {
                findViewById<TextView>(R.id.tv_cancel_return).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_cancel_return).visibility = View.VISIBLE
            }
            findViewById<View>(R.id.layout_refund_default).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_refund_refunding).visibility = View.GONE
            findViewById<View>(R.id.layout_refund_success).visibility = View.GONE
            findViewById<TextView>(R.id.tv_go_first).text = "回到首页"

            // Status 1 posts closeReturnEvent even when the screen was opened with WHERE == 8.
            EventDispatcher.getInstance().notifyObservers(AppConfig.closeReturnEvent)
            return
        }

        // Status 2 shows layout_refund_success, hides the other two layouts and reads no other
        // order fields.
        if (returnStatus == 2) {
            findViewById<LinearLayout>(R.id.ll_top_process).setBackgroundResource(R.mipmap.icon_return_step2)
            findViewById<TextView>(R.id.tv_race_name).text = "拒绝退款"
            findViewById<TextView>(R.id.tv_go_first).text = "返回"
            findViewById<View>(R.id.layout_refund_default).visibility = View.GONE
            findViewById<View>(R.id.layout_refund_refunding).visibility = View.GONE
            findViewById<View>(R.id.layout_refund_success).visibility = View.VISIBLE
            return
        }

        if (returnStatus == 3) {
            findViewById<LinearLayout>(R.id.ll_top_process).setBackgroundResource(R.mipmap.icon_return_step3)
            findViewById<TextView>(R.id.tv_race_name).text = "退款成功"
            findViewById<TextView>(R.id.tv_go_first).text = "返回"
            findViewById<View>(R.id.layout_refund_default).visibility = View.GONE
            findViewById<View>(R.id.layout_refund_refunding).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_refund_success).visibility = View.GONE
            // A null number or deviceId is shown as empty text. The price lines below likewise
            // append an empty string when receivePriceString or returnPriceString is null.
            findViewById<TextView>(R.id.tv_order_no).text = order.number ?: ""
            findViewById<TextView>(R.id.tv_device_no).text = order.deviceId ?: ""
            findViewById<TextView>(R.id.tv_start_time).text = StringUtils.formatTimestamp(order.startTime, "yyyy-MM-dd HH:mm:ss")
            findViewById<TextView>(R.id.tv_end_time).text = StringUtils.formatTimestamp(order.endTime, "yyyy-MM-dd HH:mm:ss")
            // Math.abs makes the used time non-negative before it is formatted, so an allUseTime
            // of -90 is formatted as 90.
            findViewById<TextView>(R.id.tv_used_time).text = TimeFormatter.formatDuration(Math.abs(order.allUseTime))
            findViewById<TextView>(R.id.tv_money_u_paied).text = getString(R.string.challenge_waiting_for_order_paid) + order.realPriceString
            findViewById<TextView>(R.id.tv_money_we_received).text = getString(R.string.challenge_waiting_for_order_has_charge) + (order.receivePriceString ?: "")
            findViewById<TextView>(R.id.tv_money_return_back).text = getString(R.string.challenge_waiting_for_order_return_back) + (order.returnPriceString ?: "")
            return
        }

        // Status 4 sets the same views as status 3 and also replaces tv_return_tip with the
        // challenge_waiting_for_lost string.
        if (returnStatus == 4) {
            findViewById<LinearLayout>(R.id.ll_top_process).setBackgroundResource(R.mipmap.icon_return_step3)
            findViewById<TextView>(R.id.tv_race_name).text = "退款成功"
            findViewById<TextView>(R.id.tv_go_first).text = "返回"
            findViewById<TextView>(R.id.tv_return_tip).text = resources.getString(R.string.challenge_waiting_for_lost)
            findViewById<View>(R.id.layout_refund_default).visibility = View.GONE
            findViewById<View>(R.id.layout_refund_refunding).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_refund_success).visibility = View.GONE
            findViewById<TextView>(R.id.tv_order_no).text = order.number ?: ""
            findViewById<TextView>(R.id.tv_device_no).text = order.deviceId ?: ""
            findViewById<TextView>(R.id.tv_start_time).text = StringUtils.formatTimestamp(order.startTime, "yyyy-MM-dd HH:mm:ss")
            findViewById<TextView>(R.id.tv_end_time).text = StringUtils.formatTimestamp(order.endTime, "yyyy-MM-dd HH:mm:ss")
            findViewById<TextView>(R.id.tv_used_time).text = TimeFormatter.formatDuration(Math.abs(order.allUseTime))
            findViewById<TextView>(R.id.tv_money_u_paied).text = getString(R.string.challenge_waiting_for_order_paid) + order.realPriceString
            findViewById<TextView>(R.id.tv_money_we_received).text = getString(R.string.challenge_waiting_for_order_has_charge) + (order.receivePriceString ?: "")
            findViewById<TextView>(R.id.tv_money_return_back).text = getString(R.string.challenge_waiting_for_order_return_back) + (order.returnPriceString ?: "")
            return
        }
    }

    /**
     * Any call to onReturnCancelled from the presenter closes this screen.
     */
    override fun onReturnCancelled() {
        finish()
    }

    /**
     * showToast, showError and showWarning all show the same plain toast, so the user sees all
     * three levels the same way.
     */
    override fun showToast(msg: String) = ToastUtils.showToast(msg)

    override fun showError(msg: String) = ToastUtils.showToast(msg)

    override fun showWarning(msg: String) = ToastUtils.showToast(msg)

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the presenter ends the pairing made in onCreate. refundService is set to null
        // after that.
        presenter?.clear()
        refundService = null
    }
}
