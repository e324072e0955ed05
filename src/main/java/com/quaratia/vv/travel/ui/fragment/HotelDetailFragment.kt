/*
 * Shows the details of either a hotel or a game point in one swipe-back screen, and picks which by
 * whether a point id was passed in. The ids arrive through the companion factories' arguments and
 * survive recreation through onSaveInstanceState. On first lazy init they drive two loads in
 * parallel: a presenter request, and a WebView page built from AppConfig values and the same id.
 * showHotel and showPointDetail store the phone, coordinates and name in fields that the click
 * handlers later read to call, show the map and navigate. The presenter is created in
 * onLazyInitView and detached in onDestroyView.
 */
package com.quaratia.vv.travel.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.custom.GoSupportWindow
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter
import com.quaratia.vv.travel.presenter.ViewRelay
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView
import com.quaratia.vv.travel.ui.ChargeActivity
import com.quaratia.vv.travel.ui.base.BaseBackFragment
import com.quaratia.vv.travel.ui.model.LatLng2
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.MapNavigator2
import com.quaratia.vv.travel.util.ToastUtils
import kotlinx.android.synthetic.main.hotel_detail_fragment_new.*
import me.yokeyword.eventbusactivityscope.EventBusActivityScope

class HotelDetailFragment : BaseBackFragment(), View.OnClickListener, TravelView {

    /**
     * These are filled only by the show callbacks. Until one runs, phone and hotelName stay null
     * and both coordinates stay 0.0, which onClick treats as no position yet.
     */
    private var phone: String? = null
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var hotelName: String? = null
    /**
     * -1 marks an id that was not passed. A pointId of -1 selects hotel mode.
     */
    private var hotelId: Int = -1
    private var gameId: Int = -1
    private var pointId: Int = -1
    private var presenter: NavigationCallback? = null
    private var fetchedHotelId: Int = -1
    private var apiService: ApiService? = null

    /**
     * The arguments give the starting ids, and a saved bundle, when present, overrides all three.
     * For newPointInstance(7), HOTEL_ID and GAME_ID are absent and read -1, while pointId is 7.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hotelId = arguments?.getInt("HOTEL_ID", -1) ?: -1
        gameId = arguments?.getInt("GAME_ID", -1) ?: -1
        pointId = arguments?.getInt("POINT_ID", -1) ?: -1
        if (null != savedInstanceState) {
            hotelId = savedInstanceState.getInt("HOTEL_ID", -1)
            gameId = savedInstanceState.getInt("GAME_ID", -1)
            pointId = savedInstanceState.getInt("POINT_ID", -1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return attachToSwipeBack(inflater.inflate(R.layout.hotel_detail_fragment_new, container, false))
    }

    /**
     * Writes the same three keys that onCreate reads back, so a recreated fragment stays in the
     * same mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("HOTEL_ID", hotelId)
        outState.putInt("GAME_ID", gameId)
        outState.putInt("POINT_ID", pointId)
    }

    /**
     * This runs once, on first visibility, so the listeners, presenter, API service and both loads
     * are set up here and not in onCreateView.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        iv_search.setOnClickListener(this::onClick)
        tv_contact_her.setOnClickListener(this::onClick)
        tv_go_navi.setOnClickListener(this::onClick)
        tv_show_in_map.setOnClickListener(this::onClick)
        tv_charge.setOnClickListener(this::onClick)
        presenter = ViewRelay(DeviceActionPresenter(), this)
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // Without a point id the fragment shows a hotel, otherwise a game point
        if (pointId == -1) {
            LogUtils.error("tag", "jk " + pointId)
            // For example, hotelId 12 loads outweb/hotelPage with hotelId=12. The URL takes its
            // userId and gameId from AppConfig, while the fragment's own gameId argument goes only
            // to loadHotelDetail.
            presenter?.loadHotelDetail(apiService, hotelId, gameId)
            loadWebPage(AppConfig.wechatBaseUrl + "outweb/hotelPage?userId=" + AppConfig.userId + "&gameId=" + AppConfig.gameId + "&hotelId=" + hotelId)
        } else {
            // In point mode the page is outweb/pointPage, keyed by gamePointId, and
            // loadPointDetail gets only the point id.
            presenter?.loadPointDetail(apiService, pointId)
            loadWebPage(AppConfig.wechatBaseUrl + "outweb/pointPage?userId=" + AppConfig.userId + "&gameId=" + AppConfig.gameId + "&gamePointId=" + pointId)
        }
        // The charge button is shown only when AppConfig.typeUser equals AppConfig.userType.
        if (AppConfig.typeUser == AppConfig.userType) {
            tv_charge.visibility = View.VISIBLE
        } else {
            tv_charge.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage(url: String) {
        val mWebSettings = webview.settings
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        mWebSettings.javaScriptEnabled = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.domStorageEnabled = true
        //设置可以支持缩放
        mWebSettings.setSupportZoom(true)
        //设置出现缩放工具
        mWebSettings.builtInZoomControls = true
        mWebSettings.useWideViewPort = true// 缩放至屏幕的大小
        mWebSettings.allowFileAccess = true
        mWebSettings.databaseEnabled = true
        mWebSettings.blockNetworkImage = false
        //不允许https页面加载http内容
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Initial scale is in percent, so the page starts at 25 percent.
        webview.setInitialScale(25)
        webview.webViewClient = HotelWebViewClient()
        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden, and this client never shows it again, even when a
                // later page loads.
                if (newProgress == 100) {
                    progress.visibility = View.GONE
                } else {
                    progress.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            // Alerts are logged and confirmed at once, with no dialog shown. Returning true tells
            // WebView the call is handled, so the page's script carries on.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                Log.e("Tag----------->", "JsAlert $message  $result")
                if (result != null) {
                    result.confirm()
                }
                return true
            }

            // Prompts are confirmed the same way, without any value being entered.
            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                Log.e("Tag----------->", "onJsPrompt $message  $result")
                if (result != null) {
                    result.confirm()
                }
                return true
            }

            // Confirm dialogs fall back to WebView's default handling.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }
        }
        webview.loadUrl(url)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search -> _mActivity.onBackPressed()
            R.id.tv_show_in_map ->
                if (latitude != 0.0 && longitude != 0.0) {
                    EventBusActivityScope.getDefault(_mActivity).post(LatLng2(latitude, longitude))
                    _mActivity.onBackPressed()
                } else {
                    ToastUtils.showToast("暂未获取到坐标值")
                }

            // phone is still null if no show callback has run yet, and the presenter receives it
            // as it is.
            R.id.tv_contact_her -> presenter?.callPhone(_mActivity, phone)
            R.id.tv_go_navi -> showMapChooser()
            R.id.tv_charge -> startActivity(Intent(_mActivity, ChargeActivity::class.java))
        }
    }

    /**
     * Shows a two-option popup centred over the navigation button. The top option calls
     * navigateDirect and the bottom option calls navigateWithTransform, each with the stored
     * coordinates and an empty name if none was loaded.
     */
    private fun showMapChooser() {
        val window = GoSupportWindow(_mActivity, getString(R.string.open_gaode_map), getString(R.string.open_baidu_map))
        window.showAtLocation(tv_go_navi, Gravity.CENTER, 0, 0)
        window.setCallBack(object : GoSupportWindow.GoSupportCallback {
            override fun onTopClick() {
                window.dismiss()
                MapNavigator2.navigateDirect(_mActivity, hotelName
                        ?: "", latitude, longitude)
            }

            override fun onBottomClick() {
                window.dismiss()
                MapNavigator2.navigateWithTransform(_mActivity, hotelName
                        ?: "", latitude, longitude)
            }
        })
    }

    /**
     * Point mode fills the same fields as showHotel, but the contact button stays hidden and the
     * owner name never gets a suffix.
     */
    override fun showPointDetail(point: HotelBean) {
        fetchedHotelId = point.id
        phone = point.phone ?: ""
        // A null lat or lng becomes 0.0, which makes show-in-map answer with a toast instead.
        latitude = point.lat?.toDouble() ?: 0.0
        longitude = point.lng?.toDouble() ?: 0.0
        hotelName = point.name
        tv_name.text = point.name ?: ""
        tv_phone.text = point.phone ?: ""
        tv_name_value.text = "@" + (point.masterName ?: "")
        tv_mark.text = point.descr
        tv_hotel_address.text = point.addr ?: ""
        // Each flag picks one of two fixed labels.
        tv_is_check.text = if (point.isCheck) "是" else "否"
        tv_is_return.text = if (point.isReturn) "是" else "否"
        // A null seq gives an empty label.
        tv_check_no.text = (point.seq ?: "").toString()
        tv_city_name.text = point.city ?: ""
        tv_introduction.text = point.information ?: ""
        ll_hotel_tip.visibility = View.GONE
        tv_contact_her.visibility = View.GONE
        Glide.with(_mActivity).load(point.img).apply(RequestOptions().placeholder(R.mipmap.non_picture)).into(iv_icon)
    }


    /**
     * Hotel mode shows the contact button and adds a fixed suffix to tv_name_value when isReturn
     * is true. For example, a null masterName with isReturn false gives just "@".
     */
    override fun showHotel(hotel: HotelBean) {
        fetchedHotelId = hotel.id
        phone = hotel.phone ?: ""
        latitude = hotel.lat?.toDouble() ?: 0.0
        longitude = hotel.lng?.toDouble() ?: 0.0
        hotelName = hotel.name

        if (hotel.isReturn) {
            tv_name_value.text = "@" + (hotel.masterName ?: "") + "(可回收设备)"
        } else {
            tv_name_value.text = "@" + (hotel.masterName ?: "")
        }
        tv_name.text = hotel.name ?: ""
        tv_phone.text = hotel.phone ?: ""
        tv_mark.text = hotel.descr
        tv_hotel_address.text = hotel.addr ?: ""
        tv_is_check.text = if (hotel.isCheck) "是" else "否"
        tv_is_return.text = if (hotel.isReturn) "是" else "否"
        tv_check_no.text = (hotel.seq ?: "").toString()
        tv_city_name.text = hotel.city ?: ""
        tv_introduction.text = hotel.information ?: ""
        ll_hotel_tip.visibility = View.GONE
        tv_contact_her.visibility = View.VISIBLE
        Glide.with(_mActivity).load(hotel.img).apply(RequestOptions().placeholder(R.mipmap.non_picture)).into(iv_icon)

    }


    /**
     * These TravelView callbacks have no widgets on this screen and do nothing.
     */
    override fun showStaff(staff: StaffBean) {

    }

    override fun showUser(user: UserBean) {

    }

    override fun showHelpStaffs(helpStaffs: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {

    }

    override fun showHelpUsers(helpUsers: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {

    }

    override fun showPointLogs(logs: MutableList<PointLogBean>?) {

    }

    override fun showDeviceChanged() {

    }

    override fun showHelpCalled(progress: Int) {

    }

    /**
     * Every message-style callback, including showSupportState, whose code is ignored, only shows
     * its text as a toast.
     */
    override fun showMessage(string: String) {
        ToastUtils.showToast(string)
    }

    override fun showWarning(string: String) {
        ToastUtils.showToast(string)
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showUnbindFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showInfo(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showSupportState(code: Int, msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showGoHelpFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showNotice(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets the dialer start in its own task.
     */
    override fun showCall(phoneNo: String) {
        //启动电话联系界面
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNo"))
        dial.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(dial)
    }

    override fun showDeviceUnbound() {

    }

    /**
     * Detaches the presenter built in onLazyInitView, and a recreated view gets a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // apiService is cleared only here, and a new one is created on the next lazy init.
        apiService = null
    }

    /**
     * Keeps link navigation inside this WebView. Both overloads load the target URL themselves and
     * return true, so no outside app opens it. The platform calls whichever overload its version
     * uses.
     */
    class HotelWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }

    }

    companion object {


        /**
         * Sets only HOTEL_ID and GAME_ID. POINT_ID stays absent and reads -1, which selects hotel
         * mode.
         */
        fun newHotelInstance(hotel_id: Int, gameId: Int):HotelDetailFragment{
            val bundle = Bundle()
            bundle.putInt("HOTEL_ID", hotel_id)
            bundle.putInt("GAME_ID", gameId)
            val hotelDetailFragment = HotelDetailFragment()
            hotelDetailFragment.arguments = bundle
            return hotelDetailFragment
        }
        /**
         * Sets only POINT_ID, so onLazyInitView takes the point branch. HOTEL_ID and GAME_ID read
         * -1.
         */
        fun newPointInstance(pointId:Int) : HotelDetailFragment{
            val bundle = Bundle()
            bundle.putInt("POINT_ID",pointId)
            val hotelDetailFragment = HotelDetailFragment()
            hotelDetailFragment.arguments = bundle
            return hotelDetailFragment
        }
    }
}
