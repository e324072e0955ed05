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
     * One result carries two values, the team's intro and its start time. Either may be null and is
     * passed on unchanged.
     */
    override fun onPartLoaded(descr: String?, startTime: Long?) {
        view?.showIntroduction(descr)
        view?.showStartTime(startTime)
    }

    override fun onUsersLoaded(users: MutableList<TeamDetailInfo.ObjBean.UsersBean>?) {
        view?.showUsers(users)
    }

    override fun onJoined(orderInfo: String) {
        view?.showJoined(orderInfo)
    }

    override fun onJoinFailed(msg: String) {
        view?.showJoinFailed(msg)
    }

    override fun loadTeamDetail(api: ApiService?, partId: Int) {
        presenter?.loadTeamDetail(api, partId, this)
    }

    /**
     * partId and deviceId go straight to joinTeam. The result comes back through
     * onJoined or onJoinFailed.
     */
    override fun joinTeam(api: ApiService?, gameId: Int, userId: Int, partId: Int, deviceId: String) {
        presenter?.joinTeam(api, gameId, userId, partId, deviceId, this)
    }

    /**
     * After this, loadTeamDetail and joinTeam are no-ops and late results are ignored.
     */
    override fun release() {
        presenter = null
        view = null
    }
}
