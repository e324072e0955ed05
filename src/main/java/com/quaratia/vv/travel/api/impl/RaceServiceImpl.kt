/*
 * Requests a user's race list and checks whether a user has a trip, each through an ApiService and
 * a RaceApi.RaceListener. Both methods run the call on the io scheduler, observe on the Android
 * main thread, and subscribe a result Consumer and an error Consumer built around the same
 * listener. Result consumers cast the response and only report on success. Error consumers forward
 * the throwable's message to onError. A null ApiService calls onFail("error") without sending any
 * request.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.RaceApi
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GetRaceListInfo
import com.quaratia.vv.travel.bean.result.travel.CheckHaveRace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RaceServiceImpl : RaceApi {

    override fun requestRaces(api: ApiService?, userId: Int, type: String, listener: RaceApi.RaceListener) {
        if (api != null) {
            api.getGameList(userId, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RaceListCallback(listener), RaceListErrorCallback(listener))
        } else {
            // A missing ApiService goes to onFail, while request and cast failures arrive later
            // through onError.
            listener.onFail("error")
        }
    }

    /**
     * alias is sent with userId to ask whether the user has a trip.
     */
    override fun requestCheckGame(api: ApiService?, userId: Int, alias: String, listener: RaceApi.RaceListener) {
        if (api != null) {
            api.checkGame(userId, alias)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HaveRaceCallback(listener), HaveRaceErrorCallback(listener))
        } else {
            listener.onFail("error")
        }
    }


    class RaceListCallback constructor(private val listener: RaceApi.RaceListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(`object`: Any) {
            handleRaceList(`object` as GetRaceListInfo)
        }

        /**
         * onRaces is called only when the response succeeded and gameList is non-empty.
         */
        private fun handleRaceList(info: GetRaceListInfo) {
            // An unsuccessful response produces no callback at all, so the listener hears neither
            // onRaces nor an error for it.
            if (info.isSuccess) {
                info.obj?.gameList?.let {
                    if (it.isNotEmpty()) {
                        listener.onRaces(it)
                    }
                }
            }
        }
    }

    class RaceListErrorCallback constructor(private val listener: RaceApi.RaceListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(`object`: Any) {
            // This also receives a ClassCastException raised by RaceListCallback's cast, because
            // RxJava routes exceptions thrown in the result consumer to the error consumer.
            handleRaceListError(`object` as Throwable)
        }

        private fun handleRaceListError(e: Throwable) {
            // A throwable with no message reaches onError as an empty string.
            listener.onError(e.message ?: "")
        }
    }


    class HaveRaceCallback constructor(private val listener: RaceApi.RaceListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(`object`: Any) {
            handleHaveRace(`object` as CheckHaveRace)
        }

        /**
         * On success, a missing obj and a false isHasTrip both report false. So onHasTrip(true)
         * means the server confirmed a trip.
         */
        private fun handleHaveRace(race: CheckHaveRace) {
            // An unsuccessful response calls no listener method, so any onHasTrip call, true or
            // false, implies the server reported success.
            if (race.isSuccess) {
                val have = race.obj
                if (have != null && have.isHasTrip) {
                    // isHasTrip is true on this branch, so this always passes true and then
                    // returns, skipping the false report below.
                    listener.onHasTrip(have.isHasTrip)
                    return
                }
                listener.onHasTrip(false)
            }
        }
    }


    class HaveRaceErrorCallback constructor(private val listener: RaceApi.RaceListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(`object`: Any) {
            handleHaveRaceError(`object` as Throwable)
        }

        private fun handleHaveRaceError(e: Throwable) {
            // Both request methods share onError for failures, so the listener cannot tell from
            // the callback alone whether the list request or the trip check failed.
            listener.onError(e.message ?: "")
        }
    }

}
