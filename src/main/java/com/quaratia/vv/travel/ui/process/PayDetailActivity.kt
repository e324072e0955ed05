/*
 * Shows the order the current user must pay before a trip and pays it through the Alipay SDK.
 * onCreate asks OrderCallbackAdapter to load the order for AppConfig.userId and AppConfig.gameId.
 * The adapter answers through showOrder, showToast or showError on this activity. showOrder fills
 * the views and keeps the order string that the pay button later hands to pay. pay runs the
 * blocking Alipay call on a worker thread and posts the result map to payHandler, which on the
 * main thread either opens TravellerDetailActivity and closes this screen, or reports failure.
 */
package com.quaratia.vv.travel.ui.process

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.alipay.AuthResult
import com.quaratia.vv.travel.bean.alipay.PayResult
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.OrderCallback
import com.quaratia.vv.travel.interactor.OrderLoaderImpl
import com.quaratia.vv.travel.presenter2.OrderCallbackAdapter
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import org.jetbrains.anko.startActivity

class PayDetailActivity : BaseActivity(), View.OnClickListener, IWXAPIEventHandler, OrderCallback {

    /**
     * Nullable so that onDestroy can drop the Retrofit service.
     */
    private var apiService: ApiService? = null
    /**
     * Stays null until showOrder runs, so a tap on the pay button before the order has loaded only
     * shows a toast.
     */
    private var orderString: String? = null

    override fun onResp(resp: BaseResp?) {
        TODO("not implemented")
    }

    override fun onReq(req: BaseReq?) {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_detail)

        // The service is built from the Retrofit instance held by MyApplication.
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        findViewById<Button>(R.id.btn_pay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_right).setOnClickListener(this)

        // This activity is passed in as the OrderCallback, so the loaded order arrives later
        // through showOrder and errors arrive through showError or showToast.
        val loadCallback = OrderCallbackAdapter(OrderLoaderImpl(), this)
        loadCallback.loadOrder(
                apiService,
                AppConfig.userId,
                AppConfig.gameId
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pay ->
                pay(orderString)
            R.id.iv_search ->
                finish()
        }
    }


    private fun pay(orderInfo: String?) {
        if (orderInfo != null) {
            // payV2 blocks until the Alipay flow ends, so it runs off the main thread; the true
            // argument asks the SDK to show its own loading view.
            Thread(Runnable {
                // 构造PayTask 对象
                val alipay = PayTask(this@PayDetailActivity)
                // 调用支付接口，获取支付结果
                val result = alipay.payV2(orderInfo, true)
                Log.i("msp", result.toString())

                // The worker thread must not touch views, so the result map goes to payHandler
                // tagged with payFlag.
                val msg = Message()
                msg.what = payFlag
                msg.obj = result
                payHandler.sendMessage(msg)
            }).start()
        } else {
            ToastUtils.showToastThrottled("订单不存在")
        }
    }

    override fun showOrder(orderBean: OrderBean) {
        // A missing order string becomes "", not null, so once an order has loaded pay always
        // passes its null check and hands that string to payV2.
        orderString = orderBean.orderString ?: ""
        LogUtils.error("TAG", orderString)

        findViewById<TextView>(R.id.tv_device_no).text = orderBean.deviceId ?: ""

        // A missing timestamp falls back to 0L rather than leaving the field blank.
        findViewById<TextView>(R.id.tv_start_time).text =
                StringUtils.formatTimestamp(
                        orderBean.startTime ?: 0L,
                        "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.tv_spend_time).text =
                StringUtils.formatTimestamp(
                        orderBean.endTime ?: 0L,
                        "yyyy-MM-dd HH:mm:ss")

        // Absent price fields are shown as 0 inside the fixed text.
        findViewById<TextView>(R.id.tv_one_day_money).text =
                "${orderBean.dayPrice ?: 0}元/天(默认25天,完成后多退少补)"
        findViewById<TextView>(R.id.tv_device_money).text =
                "${orderBean.pledgePrice ?: 0}元(价值599元,到站后退回)"
        findViewById<TextView>(R.id.tv_all_money).text =
                "合计：${orderBean.price ?: 0}元"
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showError(msg: String) {
        ToastUtils.showToast(msg)
    }

    private val iwxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "appId")
    }

    /**
     * These values tag Messages so that payHandler can tell a payment result from an authorization
     * result.
     */
    private val payFlag = 1
    private val authFlag = 2

    /**
     * Handler() takes the looper of the creating thread, which is the main thread because field
     * initializers run during construction. That lets handleMessage show toasts and start
     * activities.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payFlag -> {
                    // The object is the Map<String, String> that payV2 returned, so the unchecked
                    // cast holds for payFlag messages.
                    val mapResult = msg.obj as Map<String, String>
                    val payResult = PayResult(mapResult)
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(this@PayDetailActivity, "支付成功", Toast.LENGTH_SHORT).show()
                        // On success the next screen opens and this one finishes, so Back does not
                        // return to an order that is already paid.
                        startActivity<TravellerDetailActivity>()
                        finish()
                    } else {
                        Toast.makeText(this@PayDetailActivity, "支付失败", Toast.LENGTH_SHORT).show()

                    }
                }
                authFlag -> {
                    // Authorization counts as successful only when resultStatus and resultCode
                    // both match. The auth code is shown in either case.
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        Toast.makeText(this@PayDetailActivity,
                                "授权成功\n" + String.format("authCode:%s", authResult.authCode), Toast.LENGTH_SHORT)
                                .show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(this@PayDetailActivity,
                                "授权失败" + String.format("authCode:%s", authResult.authCode), Toast.LENGTH_SHORT).show()

                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference lets the service be collected with the destroyed activity.
        apiService = null
    }
}
