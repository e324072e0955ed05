/*
 * Loads a part's detail and joins a user to a part through ApiService, reporting both through one
 * TeamDetailCallback. Each call runs its request on the io scheduler, observes on the Android main
 * thread and subscribes a private success and error consumer; a null api gives onError("error")
 * instead. Detail replies are split into the user list and the part's description and start time.
 * Join replies are reduced to joined or not joined. Null messages become "" for the callback's
 * non-null parameters.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.TestResult
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TeamDetailLoaderImpl : TeamDetailLoader {

    /**
     * Only partId is sent; the detail request takes no game or user id.
     */
    override fun loadTeamDetail(api: ApiService?, partId: Int, listener: TeamDetailLoader.TeamDetailCallback) {
        api?.run {
            getPartDetail(partId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TeamDetailSuccessConsumer(listener), TeamDetailErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    /**
     * Sends joinTrip with partId and deviceId. The reply is reported as a join result, not as detail data.
     */
    override fun joinTeam(api: ApiService?, gameId: Int, userId: Int, partId: Int, deviceId: String, listener: TeamDetailLoader.TeamDetailCallback) {
        api?.run {
            joinTrip(gameId, userId, partId, deviceId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TeamCheckSuccessConsumer(listener), TeamCheckErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    private class TeamDetailSuccessConsumer(val listener: TeamDetailLoader.TeamDetailCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleDetailResult(o as TeamDetailInfo)
        }

        private fun handleDetailResult(info: TeamDetailInfo) {
            if (info.success) {
                // An empty or missing users list is skipped, so onUsersLoaded only fires with at
                // least one user.
                info.obj?.users?.let {
                    if (it.size > 0) {
                        listener.onUsersLoaded(it)
                    }
                }
                // This check is separate from the users check. A reply with both gives
                // onUsersLoaded then onPartLoaded, and a successful reply with no users and no
                // part gives no callback at all.
                info.obj?.part?.let {
                    listener.onPartLoaded(it.descr, it.startTime)
                }
            } else {
                listener.onFailure(info.msg ?: "")
            }
        }
    }

    private class TeamDetailErrorConsumer(val listener: TeamDetailLoader.TeamDetailCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleDetailError(o as Throwable)
        }

        private fun handleDetailError(e: Throwable) {
            listener.onError(e.message ?: "")
        }
    }

    private class TeamCheckSuccessConsumer(val listener: TeamDetailLoader.TeamDetailCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleCheckResult(o as TestResult)
        }

        private fun handleCheckResult(result: TestResult) {
            if (result.success) {
                // onJoined always gets "" here, whatever message the reply holds.
                listener.onJoined("")
            } else {
                // A server rejection goes to onJoinFailed, which leaves onFailure for detail
                // loading only.
                listener.onJoinFailed(result.msg?:"")
            }
        }
    }

    private class TeamCheckErrorConsumer(val listener: TeamDetailLoader.TeamDetailCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleCheckError(o as Throwable)
        }

        private fun handleCheckError(e: Throwable) {
            listener.onError(e.message ?: "")
        }
    }
}
