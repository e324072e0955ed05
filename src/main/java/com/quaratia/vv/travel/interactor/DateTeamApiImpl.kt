/*
 * Fetches the part list of a game through ApiService.getPartList on the IO scheduler and hands
 * results to the listener on the main thread. DateTeamSuccessConsumer reads partList out of the
 * parsed DateTeamList. DateTeamErrorConsumer forwards the throwable's message to onException.
 * Unlike the game interactor, the listener here has no empty-result callback.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateTeamList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DateTeamApiImpl : DateTeamApi {
    override fun fetchDateTeams(apiService: ApiService?, gameId: Int, listener: DateTeamApi.DateTeamListener) {
        // A null service reports onException("service is null"); gameId goes to getPartList
        // unchanged.
        apiService?.let { service ->
            service.getPartList(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DateTeamSuccessConsumer(listener),
                    DateTeamErrorConsumer(listener)
                )
        } ?: run {
            listener.onException("service is null")
        }
    }

    class DateTeamSuccessConsumer(
        private val listener: DateTeamApi.DateTeamListener
    ) : Consumer<DateTeamList> {
        override fun accept(t: DateTeamList) {
            handleDateTeams(t)
        }

        private fun handleDateTeams(list: DateTeamList) {
            // A successful response whose obj or partList is null, or whose list has zero entries,
            // triggers no listener callback at all.
            if (list.isSuccess) {
                val teams = list.obj?.partList
                if (teams != null && teams.isNotEmpty()) {
                    listener.onTeamsLoaded(teams)
                }
            } else {
                // The server's msg is not passed on. onFailure receives the fixed text "failed".
                listener.onFailure("failed")
            }
        }
    }

    class DateTeamErrorConsumer(
        private val listener: DateTeamApi.DateTeamListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // A throwable without a message is sent as an empty string.
            listener.onException(e.message ?: "")
        }
    }
}
