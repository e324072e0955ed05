package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo
import com.quaratia.vv.travel.callback.TeamDetailCallback
import com.quaratia.vv.travel.interactor.TeamDetailLoader

class TeamDetailCallbackAdapter(private var presenter: TeamDetailLoader?, private var view: TeamDetailCallback?) : TeamDetailLoader.TeamDetailCallback, PlaceActions {
    override fun onError(msg: String) {
        view?.showToast(msg)
    }

    override fun onFailure(msg: String) {
        view?.showError(msg)
    }

    /**
     * One result carries two values, the introduction and the start time. Either may be null and is
     * passed on unchanged.
     */
    override fun onPartLoaded(s: String?, l1: Long?) {
        view?.showIntroduction(s)
        view?.showStartTime(l1)
    }

    override fun onUsersLoaded(s: MutableList<TeamDetailInfo.ObjBean.UsersBean>?) {
        view?.showUsers(s)
    }

    override fun onJoined(orderInfo: String) {
        view?.showJoined(orderInfo)
    }

    override fun onJoinFailed(msg: String) {
        view?.showJoinFailed(msg)
    }

    override fun loadList(api: ApiService?, userId: Int) {
        presenter?.loadTeamDetail(api, userId, this)
    }

    /**
     * type and deviceId go straight to joinTeam. The result comes back through
     * onJoined or onJoinFailed.
     */
    override fun submitCode(api: ApiService?, userId: Int, orderId: Int, type: Int, deviceId: String) {
        presenter?.joinTeam(api, userId, orderId, type, deviceId, this)
    }

    /**
     * After this, loadList and submitCode are no-ops and late results are ignored.
     */
    override fun release() {
        presenter = null
        view = null
    }
}
