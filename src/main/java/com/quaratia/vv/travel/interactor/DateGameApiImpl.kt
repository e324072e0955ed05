/*
 * Loads the games for a date and club through ApiService.selectGame, subscribing on the IO
 * scheduler and observing on the main thread. fetchDateGames only starts the request.
 * DateGameSuccessConsumer sorts the parsed DateGameList into the loaded, empty or failure
 * callbacks. DateGameErrorConsumer forwards thrown errors to onException, using the throwable's
 * message.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateGameList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DateGameApiImpl : DateGameApi {
    override fun fetchDateGames(
        apiService: ApiService?,
        date: String,
        clubId: Int,
        listener: DateGameApi.DateGameListener
    ) {
        // Without a service no request starts, and onException receives the fixed text "service is
        // null".
        apiService?.let { service ->
            service.selectGame(date, clubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DateGameSuccessConsumer(listener),
                    DateGameErrorConsumer(listener)
                )
        } ?: run {
            listener.onException("service is null")
        }
    }

    class DateGameSuccessConsumer(
        private val listener: DateGameApi.DateGameListener
    ) : Consumer<DateGameList> {
        override fun accept(t: DateGameList) {
            handleDateGames(t)
        }

        private fun handleDateGames(list: DateGameList) {
            if (list.isSuccess) {
                val games = list.obj?.gameList
                // A successful response with a null obj, a null gameList or zero games goes to
                // onEmpty, so onGamesLoaded only receives a non-empty list despite its nullable
                // parameter.
                if (games != null && games.isNotEmpty()) {
                    listener.onGamesLoaded(games)
                } else {
                    listener.onEmpty()
                }
            } else {
                // A null server msg becomes an empty string before it reaches onFailure.
                listener.onFailure(list.msg ?: "")
            }
        }
    }

    class DateGameErrorConsumer(
        private val listener: DateGameApi.DateGameListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // A throwable without a message is reported as an empty string.
            listener.onException(e.message ?: "")
        }
    }
}
