/*
 * Connects GameStaffService to a GameView: the load methods forward to the service with this
 * presenter as listener, and each callback forwards to one view method. Every callback is a no-op
 * once the view is cleared.
 */
package com.quaratia.vv.travel.presenter

import com.quaratia.vv.travel.api.impl.GameStaffService
import com.quaratia.vv.travel.api.impl.GameStaffService.GameStaffListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GameStaff
import com.quaratia.vv.travel.bean.result.GameUser
import com.quaratia.vv.travel.presenter.callback.OrderListener
import com.quaratia.vv.travel.presenter.view.GameView

/**
 * @desc 比赛用户与工作人员控制器，实现接口
 */
class GamePresenter(private var api: GameStaffService?, private var view: GameView?) : GameStaffListener, OrderListener {

    /**
     * loadGameUsers fetches game users. loadGameStaff fetches game staff.
     */
    override fun loadGameUsers(service: ApiService?, gameId: Int) {
        api?.fetchGameUsers(service, gameId, this)
    }

    override fun loadGameStaff(service: ApiService?, gameId: Int) {
        api?.fetchGameStaff(service, gameId, this)
    }

    override fun onUsersError(msg: String) {
        view?.showGameError(msg)
    }

    /**
     * Staff errors go to showGameInfo, while user errors go to showGameError.
     */
    override fun onStaffError(msg: String) {
        view?.showGameInfo(msg)
    }

    override fun onUsers(gameUserList: List<GameUser>) {
        view?.showGameUsers(gameUserList)
    }

    override fun onStaff(gameStaffList: List<GameStaff>) {
        view?.showGameStaff(gameStaffList)
    }

    /**
     * Only the view is cleared and api stays set, so later loads still run but their results are
     * discarded.
     */
    override fun detach() {
        view = null
    }
}
