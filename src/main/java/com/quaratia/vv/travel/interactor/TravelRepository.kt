/*
 * Runs two network calls for an order through the given ApiService and reports each outcome to a
 * UserLoader.UserLoadCallback. Each call subscribes on the io scheduler and observes on the
 * Android main thread, so the listener methods it triggers run on the main thread. A null
 * ApiService skips the request and calls onError with the literal "error". Emitted values go to a
 * private Consumer that checks the response's success flag, and stream errors go to a second
 * Consumer that forwards the throwable's message.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.CommonResult
import com.quaratia.vv.travel.bean.result.travel.UserDetailInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TravelRepository : UserLoader {

    /**
     * The user and game ids go to getOrderDetail in that order. A successful response reaches
     * onUserLoaded, an unsuccessful one reaches onFailure with its msg, and a stream error reaches
     * onError.
     */
    override fun fetchUser(apiService: ApiService?, userId: Int, gameId: Int, listener: UserLoader.UserLoadCallback) {
        if (apiService == null) {
            listener.onError("error")
        } else {
            apiService.getOrderDetail(userId, gameId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserDetailConsumer(listener), UserDetailErrorConsumer(listener))
        }
    }

    override fun cancelOrder(apiService: ApiService?, userId: Int, gameId: Int, listener: UserLoader.UserLoadCallback) {
        if (apiService == null) {
            listener.onError("error")
        } else {
            // The ids are passed game-first here, the reverse of the getOrderDetail call above, so
            // keep this order when changing either call.
            apiService.cancelOrder(gameId, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommonResultConsumer(listener), CommonErrorConsumer(listener))
        }
    }

    private class UserDetailConsumer(
            private val listener: UserLoader.UserLoadCallback
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            // The cast assumes the stream emits a UserDetailInfo; any other type throws a
            // ClassCastException inside accept.
            handleUserDetail(t as UserDetailInfo)
        }

        private fun handleUserDetail(info: UserDetailInfo) {
            if (info.success) {
                // When obj is null, the listener receives null here rather than a failure.
                listener.onUserLoaded(info.obj?.user)
            } else {
                listener.onFailure(info.msg)
            }
        }
    }

    private class UserDetailErrorConsumer(
            private val listener: UserLoader.UserLoadCallback
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            handleError(t as Throwable)
        }

        private fun handleError(error: Throwable) {
            // Throwable.message is nullable, so onError can receive null for an exception created
            // without a message.
            listener.onError(error.message)
        }
    }

    private class CommonResultConsumer(
            private val listener: UserLoader.UserLoadCallback
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            handleResult(t as CommonResult)
        }

        private fun handleResult(result: CommonResult) {
            if (result.success) {
                listener.onSuccess()
            } else {
                listener.onFailure(result.msg)
            }
        }
    }

    private class CommonErrorConsumer(
            private val listener: UserLoader.UserLoadCallback
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            handleError(t as Throwable)
        }

        private fun handleError(error: Throwable) {
            listener.onError(error.message)
        }
    }
}
