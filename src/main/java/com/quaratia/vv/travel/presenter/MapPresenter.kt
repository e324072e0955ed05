/*
 * Relays map requests from the StatusListener side to MapApi and passes the MapListener answers on
 * to MapView2. Each load or help method calls api with this presenter as the listener, and each
 * callback calls one view method. Both api and view are nullable, so requests do nothing while api
 * is null and callbacks do nothing while view is null.
 */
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
    override fun loadGameDetail(service: ApiService?, gameId: Int) {
        // Passing this as the listener routes the reply to the callbacks below, and every request
        // method follows the same pattern.
        api?.requestGameDetail(service, gameId, this)
    }

    override fun callHelp(service: ApiService?, userId: Int, gameId: Int, status: Int, level: Int) {
        api?.requestCallHelp(service, userId, gameId, status, level, this)
    }

    /**
     * The type string is passed as userType.
     */
    override fun loadGps(service: ApiService?, gameId: Int, userId: Int, userType: String) {
        api?.requestGameGps(service, gameId, userId, userType, this)
    }

    /**
     * seeType may be null and is passed through.
     */
    override fun loadHistoryRoute(service: ApiService?, gameId: Int, seeId: Int, seeType: String?) {
        api?.requestHistoryRoute(service, gameId, seeId, seeType, this)
    }

    override fun cancelHelp(service: ApiService?, userId: Int, gameId: Int, status: Int) {
        api?.requestCancelHelp(service, userId, gameId, status, this)
    }

    /**
     * This takes a service and starts a points request. onCount(Int) below only displays a
     * count.
     */
    override fun loadUserDetail(service: ApiService?, userId: Int, partId: Int) {
        api?.requestUserDetail(service, userId, partId, this)
    }

    override fun onUser(bean: UserBean?) {
        // A null bean is dropped without telling the view.
        bean?.let {
            view?.showMapUser(it)
        }
    }

    /**
     * Messages are routed by kind: onError to showMapError, onFail to showMapWarning, onWarn to
     * showMapInfo, and the two help failures to showMapTip and showMapNote.
     */
    override fun onError(msg: String) {
        view?.showMapError(msg)
    }

    override fun onCancelHelpFailed(msg: String) {
        view?.showMapTip(msg)
    }

    override fun onFail(msg: String) {
        view?.showMapWarning(msg)
    }

    override fun onWarn(msg: String) {
        view?.showMapInfo(msg)
    }

    /**
     * Only schedules the next GPS reload. Unlike the other presenters, this class never drops api
     * or view.
     */
    override fun onStart() {
        view?.scheduleGpsReload()
    }

    override fun onCallHelpFailed(msg: String) {
        view?.showMapNote(msg)
    }

    override fun onHelpSent(status: Int) {
        view?.showHelpSent(status)
    }

    override fun onCount(count: Int) {
        view?.showMessageCount(count)
    }

    override fun onRacers(list: List<RacerStatusBean>?) {
        // Null and empty lists are both skipped, so onRacers(emptyList()) never calls showRacers
        // and the view gets no signal that the list became empty.
        if (list != null && list.isNotEmpty()) {
            view?.showRacers(list)
        }
    }

    override fun onStaffs(list: List<StaffStatusBean>?) {
        // This uses the same null-or-empty filter as onRacers.
        if (list != null && list.isNotEmpty()) {
            view?.showStaffStatus(list)
        }
    }

    override fun onPunches(list: List<GamePunchingList>?) {
        // Unlike racers and staff, punches and hotels reach the view even when null or empty, so
        // showPunches(null) is possible.
        view?.showPunches(list)
    }

    override fun onHotels(list: List<HotelListInfo>?) {
        view?.showHotels(list)
    }

    override fun onPoints(routePointList: List<PointsBean>) {
        view?.showPoints(routePointList)
    }

    override fun onLatLngs(latLngs: List<LatLng>) {
        // Route coordinates and the ride route query are handed over unchanged.
        view?.showRoute(latLngs)
    }

    override fun onRouteQuery(rideRouteQuery: RouteSearch.RideRouteQuery) {
        view?.showRideRoute(rideRouteQuery)
    }

    override fun onHelpCancelled() {
        view?.showHelpCancelled()
    }
}
