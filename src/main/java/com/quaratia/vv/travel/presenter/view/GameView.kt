/*
 * Declares the game screen's callbacks: two message kinds, plus the game's user and staff lists.
 */
package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.result.GameStaff
import com.quaratia.vv.travel.bean.result.GameUser

interface GameView {

    fun showGameInfo(msg: String)

    fun showGameError(msg: String)

    fun showGameUsers(list: List<GameUser>)

    fun showGameStaff(list: List<GameStaff>)

}
