/*
 * Loads the list of return places for a game and user through getReturnPoint, with the request on
 * the io scheduler and the reply on the Android main thread. A successful ReturnPlaceInfo gives
 * onPlacesLoaded with obj.pointList. A rejected one gives onFailure with msg or "", and a stream
 * error gives onError with its message or "". A null api gives onError("error").
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.ReturnPlaceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ReturnPlacesLoaderImpl : ReturnPlacesLoader {
    override fun loadReturnPlaces(api: ApiService?, gameId: Int, userId: Int, listener: ReturnPlacesLoader.ReturnPlacesCallback) {
        api?.run {
            getReturnPoint(gameId, userId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReturnPlacesSuccessConsumer(listener), ReturnPlacesErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    private class ReturnPlacesSuccessConsumer(val listener: ReturnPlacesLoader.ReturnPlacesCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handlePlacesResult(o as ReturnPlaceInfo)
        }

        private fun handlePlacesResult(info: ReturnPlaceInfo) {
            if (info.success) {
                // The list is null when obj or pointList is absent, and an empty list is passed on
                // as well.
                listener.onPlacesLoaded(info.obj?.pointList)
            } else {
                listener.onFailure(info.msg ?: "")
            }
        }
    }

    private class ReturnPlacesErrorConsumer(val listener: ReturnPlacesLoader.ReturnPlacesCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handlePlacesError(o as Throwable)
        }

        private fun handlePlacesError(e: Throwable) {
            listener.onError(e.message ?: "")
        }
    }
}
