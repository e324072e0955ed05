package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GameStaffList
import com.quaratia.vv.travel.bean.result.GameUserList
import com.quaratia.vv.travel.global.AppConfig
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GameUserFetcher : GameStaffService {
    override fun fetchGameUsers(apiService: ApiService?, currentSessionId: Int, listener: GameStaffService.GameStaffListener) {
        // With no service, no request is made and the listener hears only onUsersError.
        if (apiService == null) {
            listener.onUsersError("error")
            return
        }
        // Work runs on the io scheduler and results are observed on the Android main thread, so
        // every listener callback fires on the main thread.
        apiService.getGameUserList(currentSessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserListConsumer<Any>(listener),
                UserErrorConsumer<Any>(listener))
    }

    private class UserListConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(parseUserListBean: T) {
            // If the payload is not a GameUserList, the cast throws and RxJava routes that
            // exception to the error consumer.
            handleUserList(parseUserListBean as GameUserList)
        }

        private fun handleUserList(parseUserListBean: GameUserList) =
            if (parseUserListBean.isSuccess()) {
                // A null or empty list gives no callback to the listener at all.
                if (parseUserListBean.getObj() != null && parseUserListBean.getObj().userList != null && parseUserListBean.getObj().userList.size > 0) {
                    val data = parseUserListBean.getObj().userList
                    listener.onUsers(data)
                }
                // This runs whether or not the user list was empty, so every successful response
                // updates the game run status.
                AppConfig.gameRunStatus = parseUserListBean.getObj().gameRunStatus
            } else {
                listener.onUsersError("请求失败")
            }
    }

    private class UserErrorConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(throwable: T) {
            handleUserError(throwable as Throwable)
        }

        private fun handleUserError(throwable: Throwable) {
            // A throwable with no message is reported as an empty string.
            listener.onUsersError(throwable.message ?: "")
        }
    }

    override fun fetchGameStaff(apiService: ApiService?, currentSessionId: Int, listener: GameStaffService.GameStaffListener) {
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

    private class StaffListConsumer<T>(private val listener: GameStaffService.GameStaffListener) : Consumer<T> {
        override fun accept(parseUserListBean: T) {
            handleStaffList(parseUserListBean as GameStaffList)
        }

        private fun handleStaffList(parseUserListBean: GameStaffList) {
            if (parseUserListBean.isSuccess()) {
                if (parseUserListBean.getObj() != null && parseUserListBean.getObj().serviceList != null && parseUserListBean.getObj().serviceList.size > 0) {
                    val data = parseUserListBean.getObj().serviceList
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
            listener.onStaffError(throwable.message ?: "")
        }
    }
}
