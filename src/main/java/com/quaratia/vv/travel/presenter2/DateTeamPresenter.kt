/*
 * Loads the teams of a game through the repository, with this presenter as the listener. It
 * forwards the list to the view, exceptions as toasts and failures as errors.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateTeamList
import com.quaratia.vv.travel.callback.TeamListCallback
import com.quaratia.vv.travel.interactor.DateTeamApi

class DateTeamPresenter(
        private var repository: DateTeamApi?,
        private var view: TeamListCallback?
) : DateTeamApi.DateTeamListener, DateTeamView {

    override fun loadTeams(apiService: ApiService?, gameId: Int) {
        repository?.fetchDateTeams(apiService, gameId, this)
    }

    override fun detach() {
        // Clearing both references makes later loadTeams calls no-ops and drops results that
        // arrive after detach.
        view = null
        repository = null
    }

    override fun onTeamsLoaded(team: List<DateTeamList.ObjBean.PartListBean>?) {
        view?.showTeamList(team)
    }

    override fun onException(msg: String) {
        view?.showToast(msg)
    }

    override fun onFailure(msg: String) {
        view?.showError(msg)
    }
}
