/*
 * Runs the top-up screen, which shows an order's deposit, balance and usage figures and lets the
 * user pay a preset or typed amount through Alipay or WeChat Pay. onCreate restores the user and
 * game ids into the global AppConfig, asks the presenter to load the order and opens a charge page
 * in the embedded WebView. The presenter calls back through the OrderView methods: showOrder fills
 * the screen, and payOrder hands an order string to startPayment. startPayment runs the blocking
 * Alipay call on a worker thread and sends the result map to handlerMessage through the
 * WeakHandler. The WeChat path relies on fetchChargeInfo having first written the order JSON into
 * the to_info text view.
 */
package com.quaratia.vv.travel.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.support.annotation.NonNull
import android.support.annotation.RequiresApi
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.alipay.AuthResult
import com.quaratia.vv.travel.bean.alipay.PayResult
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.OrderServiceImpl
import com.quaratia.vv.travel.presenter.OrderPresenter
import com.quaratia.vv.travel.presenter.callback.PositionListener
import com.quaratia.vv.travel.presenter.view.OrderView
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.TimeFormatter
import com.quaratia.vv.travel.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Acts as the presenter's view, the click listener for every button and the handler callback that
 * receives payment results on the main thread.
 */
class ChargeActivity : BaseActivity(), View.OnClickListener, OrderView,WeakHandler.MessageCallback {

    /**
     * Created in onCreate and detached in onDestroy; every load and charge request goes through
     * it, together with chargeApi.
     */
    private var payPresenter: PositionListener? = null
    private var chargeApi: ApiService? = null
    /**
     * The WeChat API object is built on the first getIwxapi call and then reused for registration,
     * the version check and sending the pay request.
     */
    private val wxApiLazy = lazy { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID") }
    /**
     * Carries result messages from the Alipay worker thread back to handlerMessage, which is
     * registered as its callback in onCreate.
     */
    private var messageHandler: WeakHandler<Any>? = null



    /**
     * Set from the first and second comma-separated entries of the order's chargeMoney; 0.0 means
     * no usable preset, so the matching button tap does nothing.
     */
    private var chargeAmount1 = 0.0
    private var chargeAmount2 = 0.0
    /**
     * These what codes tell handlerMessage whether a message carries a payment result or an
     * authorization result.
     */
    private val payMessageWhat = 1
    private val authMessageWhat = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
        // Runs only when the activity is recreated; the ids must be back in AppConfig before the
        // order load and page URL read them, and a missing key gives -1.
        savedInstanceState?.let { AppConfig.gameId = it.getInt("GAME_ID",-1) }
        savedInstanceState?.let { AppConfig.userId = it.getInt("USER_ID",-1) }
        // 初始化界面
        // 充值类型按钮
        findViewById<Button>(R.id.btn_charge_type1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_charge_type2).setOnClickListener(this)

        // 其他点击事件
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        findViewById<Button>(R.id.tv_wx).setOnClickListener(this)
        findViewById<TextView>(R.id.to_get).setOnClickListener(this)
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)

        // 初始化 Handler
        messageHandler = WeakHandler(this)
        messageHandler?.setCallback(this::handlerMessage)

        // 初始化数据
        chargeApi = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        payPresenter = OrderPresenter(OrderServiceImpl(), this)
        // The presenter answers later through showOrder or the show* message methods of this view.
        payPresenter?.loadOrder(chargeApi, AppConfig.userId, AppConfig.gameId)

        // 加载充值页面
        loadChargeUrl("${AppConfig.wechatBaseUrl}outweb/chargePage?userId=${AppConfig.userId}&gameId=${AppConfig.gameId}")
    }
    /**
     * Makes every link the page follows load inside this same WebView.
     */
    private class ChargeWebViewClient : WebViewClient() {
        /**
         * Older overload that receives the URL string directly; returning true marks the load as
         * already handled here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * API 21+ overload; it loads the request URL itself before returning the default result.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?,
                                              request: WebResourceRequest?
        ): Boolean {
            if (view != null) {
                view.loadUrl(request?.url.toString())
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }



    @SuppressLint("SetJavaScriptEnabled")
    private fun loadChargeUrl(url: String) {
        // 初始化 WebView
        findViewById<WebView>(R.id.webview).settings.apply {
            layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            // 配置缩放控制
            setSupportZoom(true)
            builtInZoomControls = true  // 显示缩放控件

            // 混合内容（HTTP和HTTPS）采用兼容模式，不加载HTTP脚本
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            }

            useWideViewPort = true  // 适应屏幕

            allowFileAccess = false  // 不允许访问本地文件
            databaseEnabled = true   // 启用Web数据库

            // 允许加载图片
            blockNetworkImage = false   // 默认值false，确保不阻止图片加载
        }

        // 设置初始缩放
        findViewById<WebView>(R.id.webview).setInitialScale(25)

        // 设置自定义 WebViewClient
        findViewById<WebView>(R.id.webview).webViewClient = ChargeWebViewClient()

        // 设置 WebChromeClient
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            // The bar follows the percentage until a load reaches 100, then it is hidden, and
            // nothing here shows it again for later loads.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progress).visibility= View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.progress).progress=(newProgress)
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            // Page alerts are logged and confirmed at once, so no dialog appears and the script
            // continues.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: android.webkit.JsResult?): Boolean {
                Log.e("Tag----------->", "JsAlert $message  $result")
                result?.confirm()
                return true  // 返回true表示我们处理了对话框
            }

            // A prompt is logged and confirmed with no entered value before the default handling
            // runs.
            override fun onJsPrompt(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: JsPromptResult?
            ): Boolean {
                Log.e("Tag----------->", "onJsPrompt $message  $result")
                result?.confirm()
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }
            override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
            ): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }
        }

        // 加载 URL
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    /**
     * Saves the global ids so that onCreate can put them back after the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt("USER_ID",AppConfig.userId)
        outState?.putInt("GAME_ID",AppConfig.gameId)
    }

    /**
     * Used as the error callback of the charge-info request; it drops every failure, so a failed
     * fetch leaves to_info unchanged.
     */
    private class ErrorIgnoringConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            onError(throwable)
        }

        fun onError(@NonNull e: Throwable) {}
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map goes back to the main thread as a payMessageWhat message. A null or empty order string
     * only shows a toast.
     */
    private fun startPayment(orderString: String?) {
        if (!orderString.isNullOrEmpty()) {
            Thread{
                val alipay = PayTask(this)
                val result: Map<String, String?> = alipay.payV2(orderString, true)

                val msg = Message()
                msg.what = payMessageWhat
                msg.obj = result
                messageHandler?.sendMessage(msg)
            }.start()

        } else {
            ToastUtils.showToastThrottled("订单不存在")
        }
    }
    private fun fetchChargeInfo() {
        // The request URL comes from the travel.payUrl system property, falling back to
        // ApiService.APP_PAY_URL. The response body is written to to_info, which payWithWechat
        // later parses, so to_get has to be tapped before tv_wx.
        chargeApi?.getAppPay(System.getProperty("travel.payUrl", ApiService.APP_PAY_URL))?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<ResponseBody>{
                findViewById<TextView>(R.id.to_info).text = it.string()
            },
                    ChargeActivity.ErrorIgnoringConsumer()
            )
    }
    private fun payWithWechat() {
        // The app is registered before its supported API level is checked, and the flow stops if
        // that level is below the pay-support constant.
        getIwxapi().registerApp("YOUR_WECHAT_APP_ID")
        if (getIwxapi().wxAppSupportAPI < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            ToastUtils.showToastThrottled("当前版本不支持支付功能")
            return
        }

        // The text must be a JSON object with all seven keys read below; each key is copied into
        // the matching PayReq field.
        val orderStr: String? = findViewById<TextView>(R.id.to_info).text.toString()
        val orderJson = JSONObject(orderStr)


        val req = PayReq().apply {
            appId = orderJson.getString("appid")
            partnerId = orderJson.getString("partnerid")
            prepayId = orderJson.getString("prepayid")
            nonceStr = orderJson.getString("noncestr")
            timeStamp = orderJson.getString("timestamp")
            packageValue = orderJson.getString("package")
            sign = orderJson.getString("sign")
        }

        getIwxapi().sendReq(req)
    }

    /**
     * Runs on the main thread through the WeakHandler and picks the branch by the message's what
     * code; other codes are ignored.
     */
    override fun handlerMessage(message: Message?) {
        when (message?.what) {
            payMessageWhat -> {
                @Suppress("UNCHECKED_CAST") val result = message?.obj as Map<String, String>

                val payResult = PayResult(result)

                val resultInfo = payResult.result // 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus

                // Only the status string "9000" leads to the success toast and closes the screen;
                // any other status only shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast("支付成功")
                    finish()
                } else {
                    ToastUtils.showToast("支付失败")
                }
            }
            authMessageWhat -> {
                @Suppress("UNCHECKED_CAST") val result = message?.obj as Map<String, String>

                val authResult = AuthResult(result, true)
                // Success needs both the status "9000" and the result code "200"; both branches
                // show the auth code.
                val resultStatus = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                                authResult.resultCode,
                                "200"
                        )
                ) {
                    val authInfo = String.format("authCode:%s", authResult.authCode)
                    ToastUtils.showToast("授权成功\n$authInfo")
                } else {
                    // 其他状态值则为授权失败
                    val authInfo = String.format("authCode:%s", authResult.authCode)
                    ToastUtils.showToast("授权失败$authInfo")
                }
            }
            else -> {
            }
        }
    }

    /**
     * The presenter calls this with the order string, which starts the Alipay flow.
     */
    override fun payOrder(json: String?) {
        startPayment(json)
    }

    override fun showOrderInfo(info: String) {
        ToastUtils.showToast(info)
    }

    override fun showOrderWarning(warning: String) {
        ToastUtils.showToast(warning)
    }

    override fun showOrderNote(note: String) {
        ToastUtils.showToast(note)
    }
    /**
     * Fills the order figures and sets up the two preset charge buttons, then reveals the bottom
     * layout.
     */
    override fun showOrder(orderBean: OrderBean) {
        // Update UI with order details
        findViewById<TextView>(R.id.tv_charge_device_no).text = orderBean.deviceId ?: ""
        findViewById<TextView>(R.id.tv_charge_cash_pledge).text = "￥${orderBean.pledgePrice }元"
        findViewById<TextView>(R.id.tv_charge_advance).text = "￥${orderBean.balanceMoney }元"
        findViewById<TextView>(R.id.tv_charge_pay_time).text = StringUtils.formatTimestamp(orderBean.startTime, "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.tv_charge_duration).text = TimeFormatter.formatDuration(orderBean.allUseTime)
        findViewById<TextView>(R.id.tv_charge_balance).text = "￥${orderBean.leavePrice }元"
        findViewById<TextView>(R.id.tv_charge_left).text = "${orderBean.canUseDay }天"

        // Extract charge options
        val chargeMoney = orderBean.chargeMoney
        if (chargeMoney != null) {
            findViewById<Button>(R.id.btn_charge_type1).visibility=View.VISIBLE
            findViewById<Button>(R.id.btn_charge_type2).visibility=View.VISIBLE
            // For example, "50,100" labels the buttons 充值50元 and 充值100元 and stores 50.0 and 100.0.
            // Without a comma, both buttons are shown with their layout text, and the amounts keep
            // their earlier values, which start at 0.0.
            if(chargeMoney.contains(",")){
                val chargeOptions = chargeMoney.split(",")
                if (chargeOptions.size >= 2) {
                    chargeAmount1 = chargeOptions[0].toDoubleOrNull() ?: 0.0
                    chargeAmount2 = chargeOptions[1].toDoubleOrNull() ?: 0.0
                    findViewById<Button>(R.id.btn_charge_type1).text="充值${chargeOptions[0]}元"
                    findViewById<Button>(R.id.btn_charge_type2).text="充值${chargeOptions[1]}元"
                }
            }

        }

        // Show the bottom layout
        findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wx -> {
                payWithWechat()
            }
            R.id.to_get -> {
                fetchChargeInfo()
            }
            // The typed amount is parsed as a Double and sent to the presenter with the current
            // user and game ids.
            R.id.btn_sure -> {
                //获取其他金额
                if(findViewById<EditText>(R.id.et_other_money).text.toString().isEmpty()){
                    ToastUtils.showToast("充值金额不能为空")
                }else{
                    val otherMoney = findViewById<EditText>(R.id.et_other_money).text.toString()
                    payPresenter?.charge(chargeApi, AppConfig.userId, AppConfig.gameId, otherMoney.toDouble())
                }
            }
            R.id.iv_search -> {
                finish()
            }
            R.id.btn_charge_type1 -> {
                // Skips the request while no preset amount has been parsed.
                if (0.0 != chargeAmount1) {
                    payPresenter?.charge(chargeApi, AppConfig.userId, AppConfig.gameId, chargeAmount1)
                }
            }
            R.id.btn_charge_type2 -> {
                if (0.0 != chargeAmount2) {
                    payPresenter?.charge(chargeApi, AppConfig.userId, AppConfig.gameId, chargeAmount2)
                }
            }
        }
    }

    /**
     * Detaches the presenter so that it stops calling back into this finished view.
     */
    override fun onDestroy() {
        super.onDestroy()
        payPresenter?.detach()
        chargeApi = null
    }

    /**
     * Reads the lazy value, so the WeChat API is created on the first call only.
     */
    private fun getIwxapi(): IWXAPI {
        return wxApiLazy.value
    }
}
