/*
 * Fetches a game's user list and staff list through ApiService and reports the outcomes to a
 * GameStaffService.GameStaffListener. Each fetch runs its request on the RxJava io scheduler and
 * delivers the result on the Android main thread, so listener callbacks run there. A result
 * consumer and an error consumer pass the outcome to the listener's success or error callback. A
 * successful user response also writes AppConfig.gameRunStatus, which is global state shared with
 * other code.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GameStaffList
import com.quaratia.vv.travel.bean.result.GameUserList
import com.quaratia.vv.travel.global.AppConfig
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GameUserFetcher : GameStaffService {
    override fun fetchGameUsers(apiService: ApiService?, gameId: Int, listener: GameStaffService.GameStaffListener) {
        // With no service, no request is made and the listener hears only onUsersError.
        if (apiService == null) {
            listener.onUsersError("error")
            return
        }
        apiService.getGameUserList(gameId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserListConsumer<Any>(listener),
                UserErrorConsumer<Any>(listener))
    }

    /**
     * The type parameter is erased to Any at the subscribe call, so accept casts the emitted value
     * back to GameUserList.
     */
    private class UserListConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(result: T) {
            handleUserList(result as GameUserList)
        }

        private fun handleUserList(result: GameUserList) =
            if (result.isSuccess()) {
                // A successful response whose list is null or empty triggers neither onUsers nor
                // onUsersError, so the listener hears nothing for it.
                if (result.getObj() != null && result.getObj().userList != null && result.getObj().userList.size > 0) {
                    val data = result.getObj().userList
                    listener.onUsers(data)
                }
                // This runs whether or not the user list was empty, so every successful response
                // updates the game run status.
                AppConfig.gameRunStatus = result.getObj().gameRunStatus
            } else {
                // Only a response whose isSuccess() is false reaches here, and it reports a fixed
                // message instead of any text from the response.
                listener.onUsersError("请求失败")
            }
    }

    private class UserErrorConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(throwable: T) {
            handleUserError(throwable as Throwable)
        }

        private fun handleUserError(throwable: Throwable) {
            // Stream errors such as network failures arrive here; a throwable with a null message
            // is reported as an empty string.
            listener.onUsersError(throwable.message ?: "")
        }
    }

    override fun fetchGameStaff(apiService: ApiService?, gameId: Int, listener: GameStaffService.GameStaffListener) {
        if (apiService == null) {
            listener.onStaffError("error")
            return
        }
        apiService.getGameStaffList(AppConfig.gameId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                StaffListConsumer<Any>(listener),
                StaffErrorConsumer<Any>(listener))
    }

    /**
     * Its result is cast to GameStaffList, matching what getGameStaffList emits.
     */
    private class StaffListConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(result: T) {
            handleStaffList(result as GameStaffList)
        }

        private fun handleStaffList(result: GameStaffList) {
            if (result.isSuccess()) {
                // As with users, a null or empty serviceList on a successful response calls no
                // listener method.
                if (result.getObj() != null && result.getObj().serviceList != null && result.getObj().serviceList.size > 0) {
                    val data = result.getObj().serviceList
                    listener.onStaff(data)
                }
            } else {
                // A failed staff response is reported through onStaffError.
                listener.onStaffError("请求失败")
            }
        }
    }

    private class StaffErrorConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(throwable: T) {
            handleStaffError(throwable as Throwable)
        }

        private fun handleStaffError(throwable: Throwable) {
            // A null throwable message becomes an empty string, so onStaffError always receives a
            // non-null string.
            listener.onStaffError(throwable.message ?: "")
        }
    }
}
