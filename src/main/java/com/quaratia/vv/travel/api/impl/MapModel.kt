/*
 * Turns ApiService calls into MapListener callbacks for map data. Each request method first checks
 * for a null service, then subscribes the call on the io scheduler and delivers results on the
 * main thread through observer objects built around the listener. The game detail reply is split
 * into points, punches and hotels. Points also flow through planRideRoutes, whose chain of
 * PointListSource, PointPairMapper and RouteQueryMapper produces route queries for
 * RouteQueryObserver. MapModel holds no fields, so every call creates its own independent
 * subscription.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import com.quaratia.vv.travel.api.MapApi.MapListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.map.GameMapInfo
import com.quaratia.vv.travel.bean.result.map.PointsBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MapModel : MapApi {

    /**
     * Loads game detail. A null api reports onFail("error") at once and sends no request. The
     * request runs on the io scheduler and callbacks run on the main thread.
     */
    override fun requestGameDetail(api: ApiService?, id: Int, listener: MapListener) {
        // Three failure paths reach the listener: onFail for a missing service, onError with a
        // fixed text when the reply has success false, and GameMapErrorObserver for errors raised
        // by the stream itself.
        if (api == null) listener.onFail("error") else
            api.getGameDetail(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<GameMapInfo> {
                        override fun accept(info: GameMapInfo) {
                            // Each list is passed on only when it is non-empty. onPoints fires
                            // before onPunches and onHotels, but route queries for the points
                            // arrive later.
                            if (info.success) {
                                // A null obj, game or list turns into size 0 through the elvis, so
                                // a partial reply skips that callback instead of throwing. For
                                // example, points of size 3 with hotelList null gives
                                // planRideRoutes three points and no onHotels call.
                                if ((info.obj?.game?.points?.size ?: 0) > 0)
                                    planRideRoutes(info.obj?.game?.points, listener)
                                if ((info.obj?.gamePointList?.size ?: 0) > 0)
                                    listener.onPunches(info.obj?.gamePointList)
                                if ((info.obj?.hotelList?.size ?: 0) > 0)
                                    listener.onHotels(info.obj?.hotelList)
                            } else listener.onError("请求失败")
                        }
                    }, GameMapErrorObserver(listener))
    }

    /**
     * Uses the same null check and threading as the other requests; the reply and any stream error
     * each have their own observer, and both are called on the main thread.
     */
    override fun requestUserDetail(api: ApiService?, userId: Int, partId: Int, listener: MapListener) {
        if (api == null) listener.onFail("error") else
            api.getUserDetail(userId, partId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserDetailObserver(listener), UserDetailErrorObserver(listener))
    }

    /**
     * The success observer receives the status, so onHelpCancelled fires only when status is 0.
     */
    override fun requestCancelHelp(api: ApiService?, userId: Int, gameId: Int, status: Int, listener: MapListener) {
        // Sends through the same callHelp endpoint as requestCallHelp with level fixed at 0; the
        // two differ only in that level and in their observers.
        if (api == null) listener.onFail("error")
        else
            api.callHelp(userId, gameId, status, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StatusResultObserver(status, listener), StatusErrorObserver(listener))
    }

    /**
     * ModeResultObserver receives the requested status alongside the listener, and stream errors
     * go to HistoryErrorObserver.
     */
    override fun requestCallHelp(api: ApiService?, userId: Int, gameId: Int, status: Int, level: Int, listener: MapListener) {
        if (api == null) listener.onFail("error")
        else
            api.callHelp(userId, gameId, status, level)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ModeResultObserver(status, listener), HistoryErrorObserver(listener))
    }

    override fun requestGameGps(api: ApiService?, gameId: Int, userId: Int, userType: String, listener: MapListener) {
        if (api == null) listener.onFail("error")
        else
            api.getGameGps(gameId, userId, userType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RacerStatusObserver(listener), RacerStatusErrorObserver(listener))
    }

    /**
     * LatLngMapper sits before observeOn, so the conversion to LatLng runs on the io thread and
     * not on the main thread.
     */
    override fun requestHistoryRoute(api: ApiService?, gameId: Int, seeId: Int, seeType: String?, listener: MapListener) {
        // getHistoryRoute takes seeType before seeId, the reverse of this method's order; a null
        // seeType is passed on as is.
        if (api == null) listener.onFail("error") else
            api.getHistoryRoute(gameId, seeType, seeId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(LatLngMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LatLngListObserver(listener), LatLngErrorObserver(listener))
    }

    // Hands the points to the listener, then emits one ride route query per pair of consecutive points
    fun planRideRoutes(points: List<PointsBean>?, listener: MapListener) {
        // A null list gives no callback at all. onPoints fires synchronously, before any route
        // query is built on the io thread.
        if (points != null) {
            // Runs on the thread that delivered the reply, which for requestGameDetail is the main
            // thread after observeOn.
            listener.onPoints(points)
            // Only the two observers run on the main thread; emitting the list and both flatMaps
            // stay on io.
            Observable.create(PointListSource(points))
                    .subscribeOn(Schedulers.io())
                    .flatMap(PointPairMapper)
                    .flatMap(RouteQueryMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RouteQueryObserver(listener), RouteErrorObserver(listener))
        }
    }

}
