/*
 * Shows a live race map: racers, staff, checkpoints and facilities as markers, plus route lines,
 * SOS controls, sharing and navigation hand-offs. onCreateView forwards state to the MapView and
 * runs initMap. setupViews then creates the presenter and asks it for game detail, GPS positions
 * and, for racers, user detail. The presenter answers through the MapView2 callbacks such as
 * showRacers, showStaffStatus, showPunches, showHotels, showRoute and showMapUser, which draw
 * markers on the main thread through addMarkerFor. scheduleGpsReload and handlerMessage then
 * repeat the GPS load every 10 s while the fragment is visible. Marker taps open popups whose
 * callbacks open detail fragments, the dialer or external navigation, and SOS state lives in
 * sosStatus, which is refreshed from user detail after each help request or cancellation.
 */
package com.quaratia.vv.travel.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.onekeyshare.OnekeyShare

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.common.RacerStatusBean
import com.quaratia.vv.travel.bean.common.StaffStatusBean
import com.quaratia.vv.travel.bean.kotlin.JpushMsgBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.bean.result.map.GamePunchingList
import com.quaratia.vv.travel.bean.result.map.HotelListInfo
import com.quaratia.vv.travel.bean.result.map.PointsBean
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.custom.JpushMsgPopup
import com.quaratia.vv.travel.custom.MapCancelPopup
import com.quaratia.vv.travel.custom.MarkerInfoPopup
import com.quaratia.vv.travel.custom.GoSupportPopup
import com.quaratia.vv.travel.custom.SosPopupWindow
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.MapModel
import com.quaratia.vv.travel.presenter.MapPresenter
import com.quaratia.vv.travel.presenter.callback.StatusListener
import com.quaratia.vv.travel.presenter.view.MapView2
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.ride.RidePathOverlay
import com.quaratia.vv.travel.ride.cluster.ClusterItem
import com.quaratia.vv.travel.ride.cluster.ClusterListener
import com.quaratia.vv.travel.ride.cluster.MarkerClusterer
import com.quaratia.vv.travel.ui.ChargeActivity
import com.quaratia.vv.travel.ui.MyMsgActivity
import com.quaratia.vv.travel.ui.WebViewActivity
import com.quaratia.vv.travel.ui.base.BaseMainFragment
import com.quaratia.vv.travel.ui.model.LatLng2
import com.quaratia.vv.travel.ui.model.TypedCode
import com.quaratia.vv.travel.util.FormatUtils
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.MapNavigator2
import com.quaratia.vv.travel.util.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import me.yokeyword.eventbusactivityscope.EventBusActivityScope

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The map, location client, route search, presenter, WeakHandler, popups and EventDispatcher call
 * back into this one instance through the interfaces listed here. initMap and setupViews register
 * `this` with each of them.
 */
class MapFragment4K : BaseMainFragment(), View.OnClickListener, AMapLocationListener, AMap.CancelableCallback,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnMultiPointClickListener, RouteSearch.OnRouteSearchListener, ClusterListener, MapView2,
        WeakHandler.MessageCallback, MarkerInfoPopup.MarkerActionListener, GoSupportPopup.TitleClickListener
        , EventDispatcher.Observer{
    // Kept in a field so showHelpCancelled can dismiss it once the presenter reports that the
    // cancel request succeeded.
    private var rescuePopup: ConfirmDialog? = null
    // Shown instead of the type chooser when sosStatus is non-zero, that is, while a help request
    // is already active.
    private var sosConfirmPopup: MapCancelPopup? = null
    // Dismissed by showHelpSent after the presenter confirms that a help request went through.
    private var sosChoicePopup: SosPopupWindow? = null
    // Copied from UserBean.status in showMapUser. A value of 0 makes the SOS button open the type
    // chooser. Any other value opens the confirm popup with this value as the type, and 10 and 11
    // are the type codes that callHelp sends.
    private var sosStatus = 0

    // Lazy, so the RxPermissions instance is built on first use, when _mActivity is already
    // attached, not at field initialisation.
    private val mRxPermissions by lazy { RxPermissions(_mActivity) }

    private var routeSearch: RouteSearch? = null
    private var rideRouteResult: RideRouteResult? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    private var apiService: ApiService? = null
    private var presenter: StatusListener? = null
    // Updated on every camera change. The compass button reuses it to reset the bearing without
    // moving the map centre, and it stays null until the first camera change arrives.
    private var lastCameraTarget: LatLng? = null
    // The angle where the compass image's last rotation ended. The next RotateAnimation starts
    // from here, so the image turns from its current position instead of jumping back to 0.
    private var compassAngle = 0f
    private val minDistance = 100f
    private var routePolyline: Polyline? = null
    // showRoute appends to this list and hands the whole list to the multi-point overlay.
    // onSupportInvisible empties it.
    private var overlayItems: MutableList<MultiPointItem>? = ArrayList()
    private lateinit var mapView: MapView
    // Created in setupViews and nulled in onDestroy. It carries the delayed refresh message that
    // handlerMessage turns into a GPS reload.
    private var handler: WeakHandler<Any>? = null
    private var markerPopup: MarkerInfoPopup? = null
    private var navigationPopup: GoSupportPopup? = null
    private var aMap: AMap? = null
    // Created once in initMap and extended by every showPoints call, so the bounds it builds cover
    // every point passed in so far.
    private var boundsBuilder: LatLngBounds.Builder? = null
    // Kept so showRoute can recreate the multi-point overlay with the same point icon after
    // removing the old one.
    private var overlayOptions: MultiPointOverlayOptions? = null
    private var multiPointOverlay: MultiPointOverlay? = null
    private val refreshInterval = 2000L
    // The refresh message uses this value as its `what` code, not as a zoom level. handlerMessage,
    // scheduleGpsReload and onSupportInvisible must all use the same constant or a pending refresh can no longer
    // be found.
    private val refreshMessage = 16   //刷新消息标识
    // Delay used by scheduleGpsReload. A reload requested now runs 10 000 ms later unless another
    // request replaces it.
    private val refreshDelay = 10000L //刷新延时 10秒
    // Holds the racer markers currently drawn, so showRacers can remove the previous batch before
    // adding a new one.
    private val racerMarkers = mutableListOf<Marker>()//选手
    // Staff markers of the latest batch, replaced as a whole by showStaffStatus.
    private val staffMarkers = mutableListOf<Marker>()//职员
    // Hotel and facility markers. The iv_map_hide button shows or hides exactly the markers in
    // this list.
    private val hotelMarkers = mutableListOf<Marker>()//酒店
    private var markerClusterer: MarkerClusterer? = null
    private var routeSegments: MutableList<ClusterItem> = ArrayList()
    // Tracks the state last set by the hide button. It is flipped after setHotelMarkersVisible has
    // been called with its negation.
    private var hotelsVisible = true
    // Set from showMapUser and placed in the racer-side share text. A null value becomes an empty
    // string there.
    private var userName: String? = null
    private val iconCache = HashMap<Int, Drawable>()
    private var jpushPopup : JpushMsgPopup? = null
    // Requested as one group before starting location and before sharing. RxPermissions emits true
    // only when every permission in the group is granted.
    private val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    companion object Factory {
        // Arguments are an empty bundle. The fragment reads its race and user ids from AppConfig
        // instead of from arguments.
        fun create(): MapFragment4K {
            val args = Bundle()
            val fragment = MapFragment4K()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Each bundle key must match the one written in onSaveInstanceState. The AppConfig
            // fields are restored before setupViews and onSupportVisible read them to build presenter
            // requests.
            AppConfig.gameId = savedInstanceState.getInt("ID_OF_RACE")
            AppConfig.userId = savedInstanceState.getInt("ID_OF_USER")
            AppConfig.partId = savedInstanceState.getInt("PART_ID_OF_RACE")
            AppConfig.userType = savedInstanceState.getString("TYPE_OF_USER")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This local view is the whole inflated layout. It shadows the mapView field, which is set
        // on the next line to the AMap MapView inside it.
        val mapView = inflater.inflate(R.layout.map_fragment_tab_second, container, false)
        this.mapView = mapView.findViewById(R.id.a_map)
        // The MapView must get onCreate before initMap reads its map, otherwise the map object is
        // not ready.
        this.mapView.onCreate(savedInstanceState)
        this.initMap()
        return mapView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // setupViews runs here and not in onCreateView because findCachedView looks views up
        // through this.view, which exists only after onCreateView has returned.
        this.setupViews()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same four keys that onCreate reads back, so AppConfig survives process
        // recreation of this fragment.
        outState.putInt("ID_OF_RACE", AppConfig.gameId)
        outState.putInt("ID_OF_USER", AppConfig.userId)
        outState.putInt("PART_ID_OF_RACE", AppConfig.partId)
        outState.putString("TYPE_OF_USER", AppConfig.userType)
    }

    override fun onResume() {
        super.onResume()
        // The AMap MapView has to receive the host lifecycle calls itself; onResume here and
        // onPause and onDestroy below forward them.
        this.mapView.onResume()
    }


    override fun onPause() {
        super.onPause()
        this.mapView.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The clusterer is destroyed before the MapView. The nulled references make later presenter
        // or handler callbacks do nothing.
        markerClusterer?.destroy()
        EventDispatcher.getInstance().unregisterObserver(this)
        mapView.onDestroy()
        aMap = null
        handler = null
        presenter = null
        apiService = null
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs on every time the fragment becomes visible. Before setupViews has created the
        // presenter, the null-safe call does nothing.
        this.presenter?.loadGps(this.apiService, AppConfig.gameId, AppConfig.userId, AppConfig.userType)
        // The count request is made only for the racer side, where typeUser equals the current user
        // type, as in setupViews.
        if (AppConfig.typeUser == AppConfig.userType)
            this.presenter?.loadUserDetail(this.apiService, AppConfig.userId, AppConfig.partId)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Hiding the fragment removes the route line and the multi-point overlay and cancels the
        // pending refresh. No GPS reload fires while hidden, and onSupportVisible starts loading
        // again.
        this.routePolyline?.remove()
        overlayItems?.clear()
        multiPointOverlay?.remove()//清除聚合点
        this.handler?.removeMessages(this.refreshMessage)
    }


    private fun initMap() {
        // Needs mapView.onCreate to have run first. Every listener below is this fragment, and the
        // callbacks start only after these registrations.
        this.aMap = this.mapView.map
        this.aMap?.setOnMarkerClickListener(this)
        this.aMap?.setOnMapClickListener(this)
        this.aMap?.setOnMultiPointClickListener(this)
        this.aMap?.setOnCameraChangeListener(this)
        this.aMap?.setOnMapLoadedListener(this)
        this.routeSearch = RouteSearch(this._mActivity)
        this.routeSearch?.setRouteSearchListener(this)
        this.routeSearch?.setRouteSearchListener(this)
        // The location client is only configured here. It starts in requestLocationPermission
        // after the permission group has been granted.
        this.locationClient = AMapLocationClient(this._mActivity)
        this.locationOption = AMapLocationClientOption()
        this.locationClient?.setLocationListener(this)
        // High-accuracy mode with the location cache disabled, so each fix is freshly measured
        // rather than served from cache.
        this.locationOption?.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        this.locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        this.locationOption?.isLocationCacheEnable = false
        this.locationClient?.setLocationOption(this.locationOption)
        val locationStyle = MyLocationStyle()
        locationStyle.myLocationType(5)
        locationStyle.showMyLocation(true)
        this.aMap?.myLocationStyle = locationStyle

        // The map's own location layer is on but its built-in location button is hidden. The
        // iv_location view takes its place and goes through the permission request.
        this.aMap?.isMyLocationEnabled = true
        this.aMap?.uiSettings?.isCompassEnabled = false
        this.aMap?.uiSettings?.isScaleControlsEnabled = true
        this.aMap?.uiSettings?.isZoomControlsEnabled = false
        this.aMap?.uiSettings?.isMyLocationButtonEnabled = false
        this.aMap?.uiSettings?.setLogoPosition(0)
        //初始化聚合点
        this.overlayOptions = MultiPointOverlayOptions()
        this.overlayOptions?.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources,
                R.mipmap.icon_map_line_point)))
        this.multiPointOverlay = this.aMap?.addMultiPointOverlay(this.overlayOptions)
        this.boundsBuilder = LatLngBounds.Builder()
    }

    private fun setupViews() {
        (this.findCachedView(R.id.iv_sos) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_compass) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_location) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_msg) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_charge) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_map_type) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_map_zoom_out) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_map_zoom_in) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_map_hide) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_share) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.iv_plan) as ImageView).setOnClickListener(this)

        // The presenter, apiService and handler exist only from this point on. Earlier presenter?.
        // calls, such as onSupportVisible, do nothing.
        this.presenter = MapPresenter(MapModel(), this)
        // Built from the application's Retrofit instance and passed into every presenter call.
        // Calls made before this line would pass null.
        apiService = MyApplication.getInstance().getRetrofit().create(ApiService::class.java)
        // The handler holds the activity weakly. setCallback(this) routes its messages to
        // handlerMessage.
        handler = WeakHandler<Any>(this._mActivity)
        handler?.setCallback(this)
        // Enables the @Subscribe methods showSpecialPersonInMap and showHistoryRouteInMap.
        // onDestroyView removes this registration.
        EventBusActivityScope.getDefault(this._mActivity).register(this)
        // Initial loads. The results come back asynchronously through the MapView2 callbacks,
        // which draw markers and schedule the next refresh.
        this.presenter?.loadGameDetail(this.apiService, AppConfig.gameId)
        this.presenter?.loadGps(this.apiService, AppConfig.gameId, AppConfig.userId, AppConfig.userType)
        //选手端
        if (AppConfig.typeUser == AppConfig.userType) {
            (findCachedView(R.id.iv_sos) as ImageView).visibility = View.VISIBLE
            (findCachedView(R.id.iv_charge)as ImageView).visibility = View.VISIBLE
            this.presenter?.loadUserDetail(this.apiService, AppConfig.userId, AppConfig.partId)
        }
        // Paired with unregisterObserver in onDestroy. While registered, onEvent receives
        // dispatched push messages.
        EventDispatcher.getInstance().registerObserver(this)
    }

    private fun moveCamera(to: CameraUpdate?, callback: AMap.CancelableCallback?) {
        // Jumps to the target without animation.
        this.aMap?.moveCamera(to)
    }

    //设置地图偏转角度
    private fun rotateCompass(bearing: Float?) {
        if (bearing == null) return
        // A bearing of 360 (used by the compass button) gives 0, which puts the image back to
        // north.
        val toDegrees = 360 - bearing
        val rotateAnimation = RotateAnimation(compassAngle, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.fillAfter = true
        (this.findCachedView(R.id.iv_compass) as ImageView).startAnimation(rotateAnimation)
        this.compassAngle = toDegrees
    }

    /**
     * 展示游戏点打卡
     * @param punches
     */
    @SuppressLint("CheckResult")
    private fun showGamePunchingMarkers(punches: List<GamePunchingList>?) {
        // A null list does nothing and an empty list adds nothing. The computation scheduler only
        // carries the list, and markers are added in the main-thread consumer because the map
        // objects are created there.
        punches?.let {
            Observable.just(it)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<List<GamePunchingList>> { list ->
                        list.forEach {
                            this.addMarkerFor(it)
                        }
                    }, Consumer<Throwable> { it.printStackTrace() })
        }
    }

    /**
     * 展示酒店等单位位置
     * @param hotelInfos
     */
    @SuppressLint("CheckResult")
    private fun showHotelMarkers(hotelInfos: List<HotelListInfo>?) {
        // Same path as checkpoints, but addMarkerFor puts these markers into hotelMarkers, so the
        // hide button can toggle them.
        hotelInfos?.let {
            Observable.just(it)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<List<HotelListInfo>> { list ->
                        list.forEach {
                            this.addMarkerFor(it)
                        }
                    }, Consumer<Throwable> { it.printStackTrace() })
        }
    }

    /**
     * 展示marker详细信息
     * @param marker
     */
    private fun showMarkerDetail(marker: Any) {
        // The argument is either a Marker or a MultiPointItem, as passed by onMarkerClick and
        // onPointClick. The popup is anchored at the top centre of the map and uses this fragment
        // as its action listener.
        this.markerPopup = MarkerInfoPopup(this._mActivity, marker)
        this.markerPopup?.showAtLocation(findCachedView(R.id.a_map), Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        this.markerPopup?.setClickListener(this)
    }

    /**
     * 显示用户选择地图导航方式
     * @param marker
     */
    private fun showNavigationPopup(marker: Any) {
        // The two options are labelled with the two map-app strings. Their clicks arrive in
        // onTopTitleClick and onBottomTitleClick with the same marker object.
        this.navigationPopup = GoSupportPopup(this._mActivity, marker,
                getString(R.string.open_gaode_map), getString(R.string.open_baidu_map))
        this.navigationPopup?.showAtLocation(findCachedView(R.id.a_map), Gravity.CENTER, 0, 0)
        this.navigationPopup?.setClickListener(this)
    }


    /**
     * 展示选取sos模式
     */
    private fun showSosTypePopup() {
        this.sosChoicePopup = SosPopupWindow(this._mActivity)
        this.sosChoicePopup?.showAtLocation(findCachedView(R.id.iv_sos), Gravity.CENTER, 0, 0)
        // Each choice sends callHelp with a fixed type code, 11 for medical and 10 for repair, and
        // passes the chosen level on unchanged. On success the presenter's showHelpSent closes
        // this popup.
        this.sosChoicePopup?.setSosItemClickListener(object : SosPopupWindow.SosItemClickListener {
            override fun onMedicalHelp(level: Int) {
                //求助医疗支援
                presenter?.callHelp(apiService, AppConfig.userId, AppConfig.gameId, 11, level)
            }

            override fun onRepairHelp(level: Int) {
                //车辆故障修复
                presenter?.callHelp(apiService, AppConfig.userId, AppConfig.gameId, 10, level)
            }
        })
    }


    /**
     * 已发出sos时，显示对应的操作
     * @param sosType
     */
    private fun showSosConfirm(sosType: Int) {
        this.sosConfirmPopup = MapCancelPopup(this._mActivity)
        this.sosConfirmPopup?.showAtLocation(findCachedView(R.id.iv_sos), Gravity.CENTER, 0, 0)
        // The "nearby" option only closes the popup. The cancel option closes it and, for type 10
        // or 11 only, opens the confirmation dialog with a type-specific message; any other
        // sosType shows nothing further.
        this.sosConfirmPopup?.setSoSItemClickListener(object : MapCancelPopup.SoSItemClickListener {
            override fun onNearlyClick() {
                this@MapFragment4K.sosConfirmPopup?.dismiss()
            }

            override fun onCancelSosClick() {
                //取消之前sos的救援
                this@MapFragment4K.sosConfirmPopup?.dismiss()
                if (sosType == 10) {
                    val message = getString(R.string.sos_u_already_in_repair_service)
                    val positive: String = getString(R.string.sure)
                    val negative: String = getString(R.string.cancel)
                    showRescuePopup("", message, positive, negative)
                } else if (sosType == 11) {
                    val message = getString(R.string.sos_u_already_in_medical_support)
                    val positive: String = getString(R.string.sure)
                    val negative: String = getString(R.string.cancel)
                    showRescuePopup("", message, positive, negative)
                }
            }

        })
    }


    /**
     * @param title
     * @param message
     * @param positive
     * @param negative
     */
    private fun showRescuePopup(title: String?, message: String, positive: String, negative: String) {
        // The title is passed as an empty string by both callers. The dialog is stored in
        // rescuePopup so that success or the negative button can close it.
        rescuePopup = ConfirmDialog(this._mActivity, title, message, positive, negative)
        rescuePopup?.showAtLocation(findCachedView(R.id.iv_sos), Gravity.CENTER, 0, 0)
        rescuePopup?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            override fun onConfirm() {
                // Confirming sends the cancel request with 0. The popup is dismissed in showHelpCancelled
                // when the presenter reports success, not here.
                this@MapFragment4K.presenter?.cancelHelp(this@MapFragment4K.apiService, AppConfig.userId, AppConfig.gameId, 0)
            }

            // Backing out closes the dialog and reopens the SOS confirm popup for the current
            // sosStatus, returning the user to the previous step.
            override fun onNegative() {
                this@MapFragment4K.rescuePopup?.dismiss()
                this@MapFragment4K.showSosConfirm(this@MapFragment4K.sosStatus)
            }
        })
    }


    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        mRxPermissions.request(*permissions)
                .subscribe(Consumer<Boolean> { granted ->

            if (granted) {
                this.locationClient?.startLocation()
            } else {
                // At least one permission is denied
                LogUtils.info("TAG", "至少有一个权限没被同意")
            }
        })
    }


    /* Button点击事件监听 */
    override fun onClick(v: View?) {
        // A null view, or an id not listed here, matches no branch and is ignored.
        when (v?.id) {
            // The SOS button chooses by sosStatus: 0 opens the type chooser, any other value opens
            // the confirm popup for that value.
            R.id.iv_sos -> if (this.sosStatus == 0) this.showSosTypePopup() else this.showSosConfirm(this.sosStatus)
            R.id.iv_compass -> {
                // rotateCompass(360F) rotates the image back to 0, i.e. north. The camera then
                // keeps the last centre and zoom, with tilt 0 and bearing 360, which shows the
                // same heading as 0.
                this.rotateCompass(360F)
                // Before any camera change lastCameraTarget is null, so only the image turns and
                // the map stays as it is.
                this.lastCameraTarget?.let {
                    this.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(it,
                            this.aMap?.cameraPosition?.zoom ?: 0F, 0F, 360F)), null)
                }
            }
            R.id.iv_location -> this.requestLocationPermission()
            R.id.iv_msg -> this.startActivity(Intent(this._mActivity, MyMsgActivity::class.java))
            R.id.iv_charge ->  this.startActivity(Intent(this._mActivity, ChargeActivity::class.java))
            R.id.iv_map_type -> {
                // Cycles the map type 1 → 3 → 4 → 2 → 1. Any other type, or a null map, leaves the
                // map unchanged.
                if (aMap != null && aMap!!.getMapType() == 1) {
                    aMap!!.setMapType(3)
                } else if (aMap != null && aMap!!.getMapType() == 3) {
                    aMap!!.setMapType(4)
                } else if (aMap != null && aMap!!.getMapType() == 4) {
                    aMap!!.setMapType(2)
                } else if (aMap != null && aMap!!.getMapType() == 2) {
                    aMap!!.setMapType(1)
                }
            }
            R.id.iv_map_zoom_in -> this.aMap?.animateCamera(CameraUpdateFactory.zoomIn())
            R.id.iv_map_zoom_out -> this.aMap?.animateCamera(CameraUpdateFactory.zoomOut())
            R.id.iv_map_hide -> {
                // Only hotel markers are toggled. hotelsVisible starts true, so the first tap hides
                // them.
                this.setHotelMarkersVisible(!this.hotelsVisible)
                this.hotelsVisible = !this.hotelsVisible
            }
            // Racer-side users share a text naming themselves, and everyone else shares a text
            // about all participants. The title, image and link are the same in both branches, and
            // both go through the permission check in shareToPlatforms.
            R.id.iv_share -> if (AppConfig.typeUser == AppConfig.userType) {
                // Null gameName or userName become empty strings. The link carries the same
                // three AppConfig ids as the plan page.
                this.shareToPlatforms("${AppConfig.gameName ?: ""}正在进行中!",
                        "${userName ?: ""}正在参与${AppConfig.gameName ?: ""}的挑战，进来为ta加油吧",
                        "${userName ?: ""}正在参与${AppConfig.gameName ?: ""}的挑战，进来为ta加油吧",
                        AppConfig.shareImageUrl, AppConfig.wechatBaseUrl + "outweb/sharePage?gameId=" + AppConfig.gameId
                        + "&targetId=" + AppConfig.userId + "&targetType=" + AppConfig.userType)
            } else shareToPlatforms("${AppConfig.gameName ?: ""}正在进行中!",
                    "勇士们正在参与${AppConfig.gameName ?: ""}的挑战，进来为ta们加油吧",
                    "勇士们正在参与${AppConfig.gameName ?: ""}的挑战，进来为ta们加油吧",
                    AppConfig.shareImageUrl, AppConfig.wechatBaseUrl + "outweb/sharePage?gameId=" + AppConfig.gameId
                    + "&targetId=" + AppConfig.userId + "&targetType=" + AppConfig.userType)

            R.id.iv_plan -> {
                // Opens the plan page in WebViewActivity, passing the page address through the
                // "url" extra.
                val intent = Intent(this._mActivity, WebViewActivity::class.java)
                intent.putExtra("url", AppConfig.wechatBaseUrl +"outweb/strategyPage?gameId=" + AppConfig.gameId
                        + "&targetId=" + AppConfig.userId + "&targetType=" + AppConfig.userType);
                this.startActivity(intent);
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun shareToPlatforms(msgTitle: String, msgText: String, msgTextContent: String, msgImgUrl: String, msgLink: String) {
        mRxPermissions.request(*permissions).subscribe(Consumer<Boolean> { granted ->

            if (granted) {
                // disableSSOWhenAuthorize makes the share platforms authorise without single
                // sign-on.
                val oks = OnekeyShare()
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // 标题的内容
                oks.setTitle(msgTitle);
                oks.setTitleUrl(msgLink);
                // text是分享的描述
                oks.setText(msgText);
                oks.setImageUrl(msgImgUrl);
                oks.setUrl(msgLink);
                oks.setComment(msgTextContent);
                oks.setSite(this@MapFragment4K.getString(R.string.app_name));
                oks.setSiteUrl(msgLink);
                oks.show(this@MapFragment4K._mActivity)
            } else {
                // At least one permission is denied
                LogUtils.info("TAG", "至少有一个权限没被同意")
            }
        })

    }

    // Affects only markers already in hotelMarkers. Markers added later get the map's default
    // visibility whatever hotelsVisible says.
    private fun setHotelMarkersVisible(visible: Boolean) : Unit{
        this.hotelMarkers.forEach {
            it.setVisible(visible)
        }
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        amapLocation?.let {
            // errorCode 0 is a successful fix and animates the camera there at zoom 18. A null
            // location is ignored and other codes are only logged.
            if (amapLocation.errorCode == 0) {
                val location = LatLng(amapLocation.latitude, amapLocation.longitude)
                this.aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 18f))
            } else {
                LogUtils.error("AmapError", "location Error, ErrCode: " + amapLocation.errorCode + " errInfo: " + amapLocation.errorInfo)
            }
        }
    }

    // Nothing happens at the end of a move. Compass and last target follow onCameraChange, which
    // the map calls during the move.
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {

    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
        // Called repeatedly while the camera moves. The target is kept for the compass button, and
        // a null position leaves both values null so rotateCompass returns early.
        this.lastCameraTarget = cameraPosition?.target
        //更新指南针方向
        this.rotateCompass(cameraPosition?.bearing)
    }

    override fun onMapLoaded() {
    }

    override fun onCancel() {
    }

    override fun onFinish() {
    }

    // Any open marker popup is closed first, so only one is shown. Returning true tells the map
    // the click is handled, so its default marker behaviour does not run.
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            if (markerPopup != null) {
                markerPopup!!.dismiss()
            }
            showMarkerDetail(marker)
        }
        return true
    }

    override fun onMapClick(point: LatLng?) {
    }

    // Route points from the multi-point overlay open the same detail popup as markers, with the
    // MultiPointItem itself as the marker object.
    override fun onPointClick(point: MultiPointItem?): Boolean {
        if (point != null) {
            if (markerPopup != null) {
                markerPopup!!.dismiss()
            }
            showMarkerDetail(point)
        }
        return false
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }

    // Only error code 1000 with at least one path draws anything. The first path is drawn through
    // a new RidePathOverlay that is cleared and recycled before addToMap. A null result or null
    // path list shows "no result", an empty list shows nothing, and other codes show a toast with
    // the code.
    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        if (errorCode == 1000) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {
                    rideRouteResult = result
                    val ridePath = rideRouteResult!!.paths[0]
                    val rideRouteOverlay = RidePathOverlay(this._mActivity, this.aMap, ridePath,
                            rideRouteResult?.startPos, rideRouteResult?.targetPos)
                    rideRouteOverlay.clear()
                    rideRouteOverlay.recycleBitmaps()
                    rideRouteOverlay.addToMap()
                    val dis = ridePath.distance.toInt()
                    val dur = ridePath.duration.toInt()
                    val description = FormatUtils.formatDuration(dur) + "(" + FormatUtils.formatDistance(dis) + ")"

                } else if (result.paths == null) {
                    ToastUtils.showToast("no result")
                }

            } else {
                ToastUtils.showToast("no result")
            }
        } else {
            ToastUtils.showToast("error code: "+errorCode.toString())
        }
    }

    // WeakHandler delivers its messages here through setCallback(this). A null message or any
    // other what value matches no branch.
    override fun handlerMessage(msg: Message?) {
        when (msg?.what) {
            // This is the periodic reload. It fires only for messages posted by scheduleGpsReload, 10 s
            // after the last call.
            this.refreshMessage -> this.presenter?.loadGps(this.apiService, AppConfig.gameId, AppConfig.userId, AppConfig.userType)
        }
    }

    // showMapTip, showMapError, showMapInfo, showMapWarning and showMapNote all only show their
    // text as a toast.
    override fun showMapTip(msg: String) {
        ToastUtils.showToast(msg)
    }


    override fun showMapError(error: String) {
        ToastUtils.showToast(error)
    }

    // Points are added to the shared boundsBuilder on the computation thread. The main-thread
    // consumer then animates the camera to fit all points collected so far, with 18 px of padding.
    override fun showPoints(points: List<PointsBean>) {
        Observable.just(points)
                .subscribeOn(Schedulers.computation())
                .doOnNext(Consumer<List<PointsBean>> { points.forEach { this.boundsBuilder?.include(LatLng(it.lat, it.lng)) } })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<PointsBean>> {
                    this.aMap?.animateCamera(CameraUpdateFactory.
                            newLatLngBounds(this.boundsBuilder?.build(), 18), null)
                    LogUtils.error("tag", "size ${it.size}")
                }, Consumer<Throwable> { it.printStackTrace() })

    }

    override fun showRideRoute(query: RouteSearch.RideRouteQuery) {
        // The search runs asynchronously, and its result returns through onRideRouteSearched,
        // which draws the first path found.
        this.routeSearch?.calculateRideRouteAsyn(query)
    }

    override fun showMapInfo(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showPunches(punching: List<GamePunchingList>?) {
        this.showGamePunchingMarkers(punching)
    }

    override fun showHotels(hotels: List<HotelListInfo>?) {
        this.showHotelMarkers(hotels)
    }

    // Draws one marker for a bean, picking the branch by its runtime type, and ignores any other
    // type. A bean whose lat or lng is exactly 0.0 is skipped, so lat 30.5 with lng 0.0 adds
    // nothing. The bean is stored as the marker's object for the detail popup, and each kind goes
    // into its own list except checkpoints.
    private fun addMarkerFor(info: Any?) {
        //添加marker
        var marker: Marker? = null
        if (info is RacerStatusBean) {
            if (!(info.lat == 0.0 || info.lng == 0.0)) {
                val location = LatLng(info.lat, info.lng)
                if (this.aMap != null) {
                    // Racer markers render an inflated view with the name and a status icon, so
                    // the icon changes when the status is 10 or 11.
                    marker = this.aMap?.addMarker(MarkerOptions()
                            .title(info.name)
                            .snippet(this.getStatusText(info.status))
                            .position(location)
                            .icon(BitmapDescriptorFactory.fromView(createInfoWindow(info.name, getPlayerIcon(info.status)))))
                }
                marker?.`object` = info
                if (marker != null) this.racerMarkers.add(marker)
            }
        } else if (info is StaffStatusBean) {
            if (!(info.lat == 0.0 || info.lng == 0.0)) {
                val location = LatLng(info.lat, info.lng)
                if (this.aMap != null) {
                    // Staff markers use the role icon, and their snippet joins the staff label
                    // with the mark field.
                    marker = this.aMap?.addMarker(MarkerOptions()
                            .title(info.name)
                            .snippet("职员" + info.mark)
                            .position(location)
                            .icon(BitmapDescriptorFactory.fromView(createInfoWindow(info.name, getServiceIcon(info.role)))))
                }
                marker?.`object` = info
                if (marker != null) this.staffMarkers.add(marker)
            }
        } else if (info is GamePunchingList) {
            if (!(info.lat == 0.0 || info.lng == 0.0)) {
                val location = LatLng(info.lat, info.lng)
                if (this.aMap != null) {
                    // Checkpoint icons and snippets both come from the type code, so the two stay
                    // consistent.
                    marker = this.aMap?.addMarker(MarkerOptions()
                            .title(info.name)
                            .snippet(this.getPunchText(info.type))
                            .position(location)
                            .icon(this.getPunchIcon(info.type)))
                }
                // Punch markers go into no list, so showRacers, showStaffStatus and
                // setHotelMarkersVisible never remove or hide them.
                marker?.`object` = info
            }
        } else if (info is HotelListInfo) {
            if (!(info.lat == 0.0 || info.lng == 0.0)) {
                val location = LatLng(info.lat, info.lng)
                if (this.aMap != null) {
                    // A null type becomes 0, so it shows the hotel icon and hotel text.
                    marker = this.aMap?.addMarker(MarkerOptions()
                            .title(info.name)
                            .snippet(this.getHotelTypeText(info.type ?: 0))
                            .position(location)
                            .icon(this.getHotelIcon(info.type ?: 0)))
                }
                marker?.`object` = info
                if (marker != null) this.hotelMarkers.add(marker)
            }
        }
    }

    private fun createInfoWindow(name: String, iconRes: Int): View {
        // The view is inflated without a parent and returned unattached.
        // BitmapDescriptorFactory.fromView turns it into the marker bitmap.
        val infoWindow = View.inflate(this@MapFragment4K._mActivity, R.layout.infowindow_layout, null)
        val infowindow_name = infoWindow.findViewById(R.id.infowindow_name) as TextView
        infowindow_name.text = name
        val iv_img = infoWindow.findViewById(R.id.iv_img) as ImageView
        iv_img.setImageResource(iconRes)
        return infoWindow
    }


    private fun getPunchIcon(type: Int): BitmapDescriptor {
        // Types 0 to 6 each have an icon, and any other value falls back to the "other" icon, like
        // type 4.
        val resId = when (type) {
            0 -> R.mipmap.map_temp_signin
            1 -> R.mipmap.map_temp_supply
            2 -> R.mipmap.map_temp_medical
            3 -> R.mipmap.map_temp_rest
            4 -> R.mipmap.map_temp_other
            5 -> R.mipmap.icon_playerlist_start
            6 -> R.mipmap.icon_playerlist_end
            else -> R.mipmap.map_temp_other
        }
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, resId))
    }

    private fun getHotelIcon(type: Int): BitmapDescriptor {
        // Types 0 to 7 each have an icon, and values outside that range use the same icon as 7.
        val resId = when (type) {
            0 -> R.mipmap.map_unit_hotel1
            1 -> R.mipmap.map_unit_dining
            2 -> R.mipmap.map_unit_hospital
            3 -> R.mipmap.map_unit_police
            4 -> R.mipmap.map_unit_shop
            5 -> R.mipmap.map_unit_scenic
            6 -> R.mipmap.map_unit_tent
            7 -> R.mipmap.map_unit_other
            else -> R.mipmap.map_unit_other
        }
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, resId))
    }


    override fun showRacers(racers: List<RacerStatusBean>) {
        // Markers are removed from the map, and the list emptied, before the new batch is drawn. The
        // new ones are created in the main-thread consumer.
        this.racerMarkers.forEach {
            it.remove()
        }
        this.racerMarkers.clear()

        // Also an empty list leaves no racer markers on the map, because the old ones were removed
        // above.
        Observable.just(racers)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<RacerStatusBean>> { list ->
                    list.forEach {
                        this.addMarkerFor(it)
                    }
                }, Consumer<Throwable> { it.printStackTrace() })

    }

    override fun showStaffStatus(staffs: List<StaffStatusBean>) {
        // Removal happens at once on the calling thread, but the new markers only appear when the
        // chain reaches the main thread.
        this.staffMarkers.forEach {
            it.remove()
        }
        // Old staff markers are removed from the map first. The list is cleared in the chain, on the
        // main thread, before the new batch is added, so staffMarkers holds only the current batch.
        Observable.just(staffs)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<List<StaffStatusBean>> {
                    this.staffMarkers.clear()
                })
                .subscribe(Consumer<List<StaffStatusBean>> {
                    staffs.forEach {
                        this.addMarkerFor(it)
                    }
                    LogUtils.error("tag", "success")
                }, Consumer<Throwable> { it.printStackTrace() })

    }

    // Together with handlerMessage this forms the reload loop: each call posts one message that
    // runs loadGps 10 s later.
    override fun scheduleGpsReload() {
        // Removing before sending keeps at most one refresh pending. Repeated calls push the next
        // loadGps reload back to a full 10 s instead of stacking several.
        this.handler?.removeMessages(refreshMessage)
        this.handler?.sendEmptyMessageDelayed(refreshMessage, refreshDelay)
    }

    // 0 hides the red badge, a positive count shows it with that number, and a negative value
    // leaves the badge unchanged.
    override fun showMessageCount(level: Int) {
        //展示小红点数量
        if(level == 0) {
            (this.findCachedView(R.id.msg_count_tip) as TextView).visibility = View.GONE
        }else if(level > 0) {
            (this.findCachedView(R.id.msg_count_tip) as TextView).visibility = View.VISIBLE
            (this.findCachedView(R.id.msg_count_tip) as TextView).text = level.toString()
        }

    }


    // Each point is appended to overlayItems and included in a fresh bounds builder. A green
    // polyline 14 px wide is drawn, and the camera fits the route with 200 px padding. The
    // multi-point overlay is then rebuilt and given all accumulated items.
    override fun showRoute(points: List<LatLng>) {
        val boundsBuilder = LatLngBounds.Builder()
        points.forEach {
            val item = MultiPointItem(it)
            this@MapFragment4K.overlayItems?.add(item)
            boundsBuilder.include(it)
        }
        // With a null map no polyline is added and routePolyline becomes null, so the removal in
        // onSupportInvisible does nothing.
        this.routePolyline = if (this.aMap != null) this@MapFragment4K.aMap?.addPolyline(PolylineOptions()
                .addAll(points)
                .width(14F)
                .color(this@MapFragment4K._mActivity.resources.getColor(R.color.color_33cc66)))
        else null
        this.aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200), null)
        this.multiPointOverlay?.remove()
        this.multiPointOverlay = this.aMap?.addMultiPointOverlay(this.overlayOptions)
        this.multiPointOverlay?.setItems(this.overlayItems)
    }

    // Reloading user detail updates sosStatus through showMapUser, so the next SOS tap opens the
    // confirm popup instead of the chooser.
    override fun showHelpSent(type: Int) {
        this.sosChoicePopup?.dismiss()
        this.presenter?.loadUserDetail(this.apiService, AppConfig.userId, AppConfig.partId)
        if (type == 10) {
            ToastUtils.showToast("发送车辆救援成功")
        } else if (type == 11) {
            ToastUtils.showToast("发送医疗求救成功")
        }
    }

    // The follow-up user detail load is what sets sosStatus back to the new value, normally
    // letting the SOS button open the chooser again.
    override fun showHelpCancelled() {
        this.rescuePopup?.dismiss()
        this.presenter?.loadUserDetail(this.apiService, AppConfig.userId, AppConfig.partId)
        ToastUtils.showToast("取消救援成功")
    }

    override fun showMapWarning(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showMapNote(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showMapUser(bean: UserBean) {
        // Status 30 hides the SOS button. Other values leave its visibility as it is, so it does
        // not reappear in this method.
        this.sosStatus = bean.status
        //30 已经完赛
        if (this.sosStatus == 30) (findCachedView(R.id.iv_sos) as ImageView).visibility = View.GONE
        this.userName = bean.name
    }

    // Uses the same codes as sosStatus: 10 and 11 are the two help types and 30 is the finished
    // state. Anything else gives the generic label.
    private fun getStatusText(status: Int) = when (status) {
        0 -> "正常"
        30 -> "完成比赛"
        10 -> "需要车辆维修"
        11 -> "需要医疗救援"
        else -> "其他"
    }

    // The codes match getPunchIcon: 0 to 6 have their own labels and anything else gives the same
    // label as 4.
    private fun getPunchText(punching: Int) = when (punching) {
        0 -> "签到站点"
        1 -> "补给站点"
        2 -> "医疗站点"
        3 -> "休息点"
        4 -> "其他"
        5 -> "起点"
        6 -> "终点"
        else -> "其他"
    }

    // The codes match getHotelIcon, 0 to 7, with a generic label for any other value.
    private fun getHotelTypeText(type: Int) = when (type) {
        0 -> "酒店"
        1 -> "餐厅"
        2 -> "医疗点"
        3 -> "警察局"
        4 -> "车行"
        5 -> "景点"
        6 -> "可搭帐篷"
        7 -> "其他建筑"
        else -> "其他"
    }

    // Only 10 and 11 get SOS icons. 0, 30 and every other status use the green player icon.
    private fun getPlayerIcon(status: Int) = when (status) {
        0 -> R.mipmap.icon_map_player_green
        10 -> R.mipmap.map_bikesos
        11 -> R.mipmap.map_hurtsos
        else -> R.mipmap.icon_map_player_green
    }


    // Roles 0 to 3 have their own icons, and any other role uses the personnel icon, like role 3.
    private fun getServiceIcon(role: Int) = when (role) {
        0 -> R.mipmap.icon_map_service_ambulance
        1 -> R.mipmap.icon_map_service_pilotcar
        2 -> R.mipmap.icon_map_service_sheltercar
        3 -> R.mipmap.icon_map_service_personnel
        else -> R.mipmap.icon_map_service_personnel
    }

    /** Cache of views, keyed by view ID.  */
    private var viewCache: HashMap<Int, View>? = null

    override fun onNavigate(marker: Any) {
        // Passes the same marker object on, so the navigation popup can read its title and
        // coordinates.
        showNavigationPopup(marker)
    }


    /**
     * 跳转对应的详情页面
     */
    override fun onDetail(marker: Any) {
        if (marker is HotelListInfo) {
            val parentFragment = this.getParentFragment() as MainFragment4K
            parentFragment.switchToFragment(HotelDetailFragment.newHotelInstance(marker.id,
                    AppConfig.gameId))
        } else if (marker is GamePunchingList) {
            val parentFragment = this.getParentFragment() as MainFragment4K
            parentFragment.switchToFragment(HotelDetailFragment.newPointInstance(marker.id))
        } else if (marker is StaffStatusBean) {
            val parentFragment = this.getParentFragment() as MainFragment4K
            parentFragment.switchToFragment(StaffDetailFragment.create(marker.id,
                    AppConfig.gameId))
        } else if (marker is RacerStatusBean) {
            val parentFragment = this.getParentFragment() as MainFragment4K
            parentFragment.switchToFragment(TouristDetailFragment.newInstance(marker.id,
                    marker.partId))
        }
    }

    /**
     * 直接拨打电话
     */
    override fun onAction(marker: Any) {
        // Hotels, staff and racers dial their phone field. Checkpoints and any other objects do
        // nothing.
        if (marker is HotelListInfo) {
            this.dialPhone(marker.phone)
        } else if (marker is StaffStatusBean) {
            this.dialPhone(marker.phone)
        } else if (marker is RacerStatusBean) {
            this.dialPhone(marker.phone)
        }
    }

    private fun dialPhone(phone: String?) {
        if (phone != null && phone.isNotEmpty()) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null or empty phone shows a toast instead.
            val call = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            call.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this.startActivity(call)
        } else {
            ToastUtils.showToast("当前号码不存在")
        }
    }

    override fun onTopTitleClick(marker: Any) {
        // A Marker keeps its coordinates in position and a MultiPointItem in latLng, so each needs
        // its own branch. Other objects are ignored.
        if (marker is Marker) MapNavigator2.navigateDirect(this._mActivity, marker.title,
                marker.position.latitude, marker.position.longitude)
        else if (marker is MultiPointItem) {
            MapNavigator2.navigateDirect(this._mActivity, marker.title,
                    marker.latLng.latitude, marker.latLng.longitude)
        }
    }

    override fun onBottomTitleClick(marker: Any) {
        if (marker is Marker) {
            // Same dispatch as onTopTitleClick, but through navigateWithTransform.
            MapNavigator2.navigateWithTransform(this._mActivity, marker.title,
                    marker.position.latitude, marker.position.longitude)
        } else if (marker is MultiPointItem) {
            MapNavigator2.navigateWithTransform(this._mActivity, marker.title,
                    marker.latLng.latitude, marker.latLng.longitude)
        }
    }

    // EventBus handler, active while registered in setupViews. It jumps the camera to the given
    // person at zoom 18 with tilt and bearing reset to 0.
    @Subscribe
    fun showSpecialPersonInMap(event: LatLng2) {
        this.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(event.latitude, event.longitude), 18F, 0F, 0F)), null)
    }


    // EventBus handler. It shows a long toast first because the history route load is
    // asynchronous, then passes the event's code and type to the presenter.
    @Subscribe
    fun showHistoryRouteInMap(event: TypedCode) {
        ToastUtils.showLongToast("轨迹查询中...")
        this.presenter?.loadHistoryRoute(this.apiService, AppConfig.gameId, event.code, event.type)
    }

    private fun showJpushPopup(bean: JpushMsgBean) {
        // Dismissing the previous popup first keeps only one push popup on screen.
        jpushPopup?.dismiss()
        jpushPopup = JpushMsgPopup(_mActivity, bean)
        jpushPopup?.showAtLocation(findCachedView(R.id.iv_sos), Gravity.CENTER, 0, 0)
        jpushPopup?.setClickListener(EmptyCallbackListener());

    }
    // The payload must be a JSON object. lat and lng default to 0.0 when missing or null, but
    // partId, phone, name, userId, status and time are read with getters that throw JSONException
    // when the key is absent.
    override fun<T> onEvent(what: Int, obj: T){
        // Only events with the pushMessageEvent code and a String payload are parsed. Everything else is
        // ignored.
        if (what == AppConfig.pushMessageEvent) {
            if (obj is String) {
                LogUtils.error("tag", obj);
                val jsonObject = JSONObject(obj);
                var lat = 0.0;
                var lng = 0.0;
                if (!jsonObject.isNull("lat")) {
                    lat = jsonObject.getDouble("lat");
                }
                if (!jsonObject.isNull("lng")) {
                    lng = jsonObject.getDouble("lng");
                }
                val partId = jsonObject.getInt("partId")
                val phone = jsonObject.getString("phone")
                val name = jsonObject.getString("name")
                val userId = jsonObject.getInt("userId")
                val status = jsonObject.getInt("status")
                val time = jsonObject.getLong("time")

                // The JpushMsgBean constructor takes longitude before latitude.
                val dataBean= JpushMsgBean(lng, lat, partId, phone, userId, name, status, time);
                LogUtils.error("tag", dataBean.toString())
                showJpushPopup(dataBean)
            }
        }

    }

    //点击聚合点时缩放到其包含的范围
    override fun onClusterClick(marker: Marker?, clusterItems: List<ClusterItem>?) {
        if (clusterItems != null && clusterItems.size > 0) {
            val builder = LatLngBounds.Builder()
            for (item in clusterItems) {
                builder.include(item.position)
            }
            val latLngBounds = builder.build()
            this.aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0))
        }
    }

    // Looks a view up once in the fragment's view and caches it by id. It returns null without
    // caching when the fragment has no view, and a cached null is looked up again on the next
    // call.
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var view = viewCache!![id]
        if (view == null) {
            view = this.view
            if (view == null) return null
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        // Must run whenever the view hierarchy is destroyed, otherwise findCachedView would return
        // views from the old layout.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The push popup is closed before the view goes away, and the view cache is cleared last.
        jpushPopup?.dismiss()
        // The view made again registers once more in onLazyInitView.
        EventBusActivityScope.getDefault(this._mActivity).unregister(this)
        clearViewCache()
    }
}
