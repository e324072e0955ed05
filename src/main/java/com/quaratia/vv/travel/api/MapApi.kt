/*
 * Declares the map requests, each taking a nullable ApiService and a MapListener that receives the
 * results. Answers come back through typed callbacks: the user, route points, a ride route query,
 * coordinate lists, a message count, help sent or cancelled, status lists for racers, staff,
 * punches and hotels, and several failure channels. MapPresenter implements MapListener and passes
 * itself as the listener for every request.
 */
package com.quaratia.vv.travel.api

import com.amap.api.maps.model.LatLng
import com.amap.api.services.route.RouteSearch
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.common.RacerStatusBean
import com.quaratia.vv.travel.bean.common.StaffStatusBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.bean.result.map.GamePunchingList
import com.quaratia.vv.travel.bean.result.map.HotelListInfo
import com.quaratia.vv.travel.bean.result.map.PointsBean

/**
 * @desc 地图接口
 */
interface MapApi {
    fun requestGameDetail(service: ApiService?, gameId: Int, listener: MapListener)

    /**
     * seeType may be null here, while requestGameGps requires a non-null userType.
     */
    fun requestHistoryRoute(service: ApiService?, gameId: Int, seeId: Int, seeType: String?, listener: MapListener)

    fun requestGameGps(service: ApiService?, gameId: Int, userId: Int, userType: String, listener: MapListener)

    fun requestUserDetail(service: ApiService?, userId: Int, partId: Int, listener: MapListener)

    /**
     * Calling for help carries a level as well as a status, while cancelling, below, sends only
     * the status.
     */
    fun requestCallHelp(service: ApiService?, userId: Int, gameId: Int, status: Int, level: Int, listener: MapListener)

    fun requestCancelHelp(service: ApiService?, userId: Int, gameId: Int, status: Int, listener: MapListener)

    interface MapListener {
        fun onUser(bean: UserBean?)

        // MapPresenter asks the view to schedule the next GPS reload and keeps its references.
        fun onStart()

        fun onPoints(routePointList: List<PointsBean>)

        fun onRouteQuery(rideRouteQuery: RouteSearch.RideRouteQuery)

        fun onLatLngs(latLngs: List<LatLng>)

        fun onCount(count: Int)

        // The help status sent (10 or 11), which MapPresenter passes to the view.
        fun onHelpSent(status: Int)

        fun onHelpCancelled()

        fun onRacers(list: List<RacerStatusBean>?)

        fun onStaffs(list: List<StaffStatusBean>?)

        fun onPunches(list: List<GamePunchingList>?)

        fun onHotels(list: List<HotelListInfo>?)

        // Generic failures are split over onError, onFail and onWarn, with separate callbacks for
        // a failed help call and a failed cancellation.
        fun onError(msg: String)

        fun onCancelHelpFailed(msg: String)

        fun onFail(msg: String)

        fun onWarn(msg: String)

        fun onCallHelpFailed(msg: String)
    }
}
