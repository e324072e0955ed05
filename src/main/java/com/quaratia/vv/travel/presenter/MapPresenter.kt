package com.quaratia.vv.travel.presenter

import com.amap.api.maps.model.LatLng
import com.amap.api.services.route.RouteSearch
import com.quaratia.vv.travel.api.MapApi
import com.quaratia.vv.travel.api.MapApi.MapListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.common.RacerStatusBean
import com.quaratia.vv.travel.bean.common.StaffStatusBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.bean.result.map.GamePunchingList
import com.quaratia.vv.travel.bean.result.map.HotelListInfo
import com.quaratia.vv.travel.bean.result.map.PointsBean
import com.quaratia.vv.travel.presenter.callback.StatusListener
import com.quaratia.vv.travel.presenter.view.MapView2

/**
 * @desc 地图控制器，实现接口
 */
class MapPresenter(private var api: MapApi?, private var view: MapView2?) : MapListener, StatusListener {
    override fun onStatus(service: ApiService?, gameId: Int) {
        api?.requestGameDetail(service, gameId, this)
    }

    override fun onRange(service: ApiService?, gameId: Int, userId: Int, fromId: Int, toId: Int) {
        api?.requestCallHelp(service, gameId, userId, fromId, toId, this)
    }

    /**
     * The type string is passed as userType.
     */
    override fun onNamed(service: ApiService?, gameId: Int, userId: Int, type: String) {
        api?.requestGameGps(service, gameId, userId, type, this)
    }

    /**
     * punchingIds may be null and is passed through.
     */
    override fun onNamedClear(service: ApiService?, gameId: Int, userId: Int, punchingIds: String?) {
        api?.requestHistoryRoute(service, gameId, userId, punchingIds, this)
    }

    override fun onDuration(service: ApiService?, gameId: Int, userId: Int, hotelId: Int) {
        api?.requestCancelHelp(service, gameId, userId, hotelId, this)
    }

    /**
     * This overload takes a service and starts a points request. The onCount(Int) overload below
     * only displays a count.
     */
    override fun onCount(service: ApiService?, gameId: Int, userId: Int) {
        api?.requestUserDetail(service, gameId, userId, this)
    }

    override fun onUser(bean: UserBean?) {
        bean?.let {
            view?.showMapUser(it)
        }
    }

    override fun onError(msg: String) {
        view?.showMapError(msg)
    }

    override fun onCancelHelpFailed(msg: String) {
        view?.showMapTip(msg)
    }

    /**
     * A failure is shown as a warning, and a warning is shown as info.
     */
    override fun onFail(msg: String) {
        view?.showMapWarning(msg)
    }

    override fun onWarn(msg: String) {
        view?.showMapInfo(msg)
    }

    /**
     * Only clears the map. Unlike the other presenters, this class never drops api or view.
     */
    override fun onStart() {
        view?.clearMap()
    }

    override fun onCallHelpFailed(msg: String) {
        view?.showMapNote(msg)
    }

    override fun onHelpSent(status: Int) {
        view?.selectMarker(status)
    }

    override fun onCount(count: Int) {
        view?.showMapLevel(count)
    }

    override fun onRacers(list: List<RacerStatusBean>?) {
        // The view is not called for a null or empty list.
        if (list != null && list.isNotEmpty()) {
            view?.showRacers(list)
        }
    }

    override fun onStaffs(list: List<StaffStatusBean>?) {
        // The view is not called for a null or empty list.
        if (list != null && list.isNotEmpty()) {
            view?.showStaffStatus(list)
        }
    }

    override fun onPunches(list: List<GamePunchingList>?) {
        // A null list is forwarded.
        view?.showPunches(list)
    }

    override fun onHotels(list: List<HotelListInfo>?) {
        // A null list is forwarded.
        view?.showHotels(list)
    }

    override fun onPoints(routePointList: List<PointsBean>) {
        view?.showPoints(routePointList)
    }

    override fun onLatLngs(latLngs: List<LatLng>) {
        view?.showRoute(latLngs)
    }

    override fun onRouteQuery(rideRouteQuery: RouteSearch.RideRouteQuery) {
        view?.showRideRoute(rideRouteQuery)
    }

    override fun onHelpCancelled() {
        view?.refreshMap()
    }
}
