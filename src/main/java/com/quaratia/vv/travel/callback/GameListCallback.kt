/*
 * Reports a game list load to its receiver: a nullable list, an empty state, toast, error or date
 * text.
 */
package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.result.travel.DateGameList

interface GameListCallback {

    fun showGameList(gameList: List<DateGameList.ObjBean.GameListBean>?)

    fun showEmpty()

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showDate(date: String)

}
