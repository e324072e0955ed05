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
    fun requestRacers(service: ApiService?, gameId: Int, listener: MapListener)

    /**
     * punchingIds may be null here, while requestPunches requires a non-null value.
     */
    fun requestStaffs(service: ApiService?, gameId: Int, userId: Int, punchingIds: String?, listener: MapListener)

    fun requestPunches(service: ApiService?, gameId: Int, userId: Int, punchingIds: String, listener: MapListener)

    fun requestPoints(service: ApiService?, gameId: Int, userId: Int, listener: MapListener)

    fun requestRoute(service: ApiService?, gameId: Int, userId: Int, fromId: Int, toId: Int, listener: MapListener)

    fun requestHotels(service: ApiService?, gameId: Int, userId: Int, hotelId: Int, listener: MapListener)

    /**
     * MapPresenter ignores racer and staff lists that are null or empty, but passes null punch and
     * hotel lists to the view.
     */
    interface MapListener {
        fun onUser(bean: UserBean?)

        // MapPresenter asks the view to schedule the next GPS reload and keeps its references.
        fun onStart()

        fun onPoints(routePointList: List<PointsBean>)

        fun onRouteQuery(rideRouteQuery: RouteSearch.RideRouteQuery)

        fun onLatLngs(latLngs: List<LatLng>)

        fun onCount(count: Int)

        // MapPresenter hands this help status to the view as the SOS that was sent.
        fun onProgress(progress: Int)

        fun onComplete()

        fun onRacers(list: List<RacerStatusBean>?)

        fun onStaffs(list: List<StaffStatusBean>?)

        fun onPunches(list: List<GamePunchingList>?)

        fun onHotels(list: List<HotelListInfo>?)

        fun onError(msg: String)

        fun onEmpty(msg: String)

        fun onFail(msg: String)

        fun onWarn(msg: String)

        fun onCancel(msg: String)
    }
}
