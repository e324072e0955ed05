package com.quaratia.vv.travel.presenter.view

import com.amap.api.maps.model.LatLng
import com.amap.api.services.route.RouteSearch
import com.quaratia.vv.travel.bean.common.RacerStatusBean
import com.quaratia.vv.travel.bean.common.StaffStatusBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.bean.result.map.GamePunchingList
import com.quaratia.vv.travel.bean.result.map.HotelListInfo
import com.quaratia.vv.travel.bean.result.map.PointsBean

/**
 * Map screen. Hotel and punch lists may be null; the other list arguments are non-null.
 */
interface MapView2 {

    fun showMapInfo(msg: String)

    fun showMapWarning(msg: String)

    fun showMapError(msg: String)

    fun showMapNote(msg: String)

    fun showMapUser(user: UserBean)

    fun showMessageCount(count: Int)

    fun showHotels(list: List<HotelListInfo>?)

    fun showRacers(list: List<RacerStatusBean>)

    fun showPunches(list: List<GamePunchingList>?)

    fun showStaffStatus(list: List<StaffStatusBean>)

    fun showPoints(list: List<PointsBean>)

    fun showHelpSent(status: Int)

    /**
     * scheduleGpsReload and showHelpCancelled take no data, so the view works from what it already
     * holds.
     */
    fun scheduleGpsReload()

    fun showHelpCancelled()

    fun showMapTip(msg: String)

    /**
     * showRoute takes LatLng points, while showRideRoute takes the RideRouteQuery itself.
     */
    fun showRoute(points: List<LatLng>)

    fun showRideRoute(query: RouteSearch.RideRouteQuery)

}
