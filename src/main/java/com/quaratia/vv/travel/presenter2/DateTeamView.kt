/*
 * Declares loading a game's teams and detaching for the team presenter.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface DateTeamView {

    fun loadTeams(apiService: ApiService?, gameId: Int)

    fun detach()
}
