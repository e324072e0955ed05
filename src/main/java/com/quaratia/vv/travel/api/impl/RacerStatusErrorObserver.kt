/*
 * Sends each error from the racer status stream to the listener's onFail, with the message or an
 * empty string.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import io.reactivex.functions.Consumer

class RacerStatusErrorObserver(private val listener: MapApi.MapListener) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        onError(t)
    }

    private fun onError(e: Throwable) {
        listener.onFail(e.message ?: "")
    }

}
