/*
 * Declares a request for the games of a date and club. Its listener separates loaded games, an
 * empty result, a server-reported failure and an exception.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateGameList

interface DateGameApi {
    interface DateGameListener {
        fun onGamesLoaded(games: List<DateGameList.ObjBean.GameListBean>?)
        fun onEmpty()
        fun onFailure(message: String)
        fun onException(message: String)
    }

    /**
     * date and clubId are passed to selectGame unchanged.
     */
    fun fetchDateGames(apiService: ApiService?, date: String, clubId: Int, listener: DateGameListener)
}
