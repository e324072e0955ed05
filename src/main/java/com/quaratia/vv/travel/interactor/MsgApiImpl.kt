/*
 * Fetches messages through ApiService.getMyMsg, subscribing on the IO scheduler and observing on
 * the main thread. MyMsgSuccessConsumer pulls the msg list out of the parsed MyMsgInfo.
 * MyMsgErrorConsumer passes the throwable's message on. Unlike the other interactors shown, both
 * the failure text and the exception text are forwarded as they are, without an empty-string
 * fallback.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.MyMsgInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MsgApiImpl : MsgApi {
    override fun fetchMessages(
        apiService: ApiService?,
        gameId: Int,
        targetId: Int,
        targetType: String,
        listener: MsgApi.MsgListener
    ) {
        // A null service reports onException("error"); gameId, targetId and targetType go to getMyMsg
        // unchanged.
        apiService?.let { service ->
            service.getMyMsg(gameId, targetId, targetType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MyMsgSuccessConsumer(listener),
                    MyMsgErrorConsumer(listener)
                )
        } ?: run {
            listener.onException("error")
        }
    }

    class MyMsgSuccessConsumer(
        private val listener: MsgApi.MsgListener
    ) : Consumer<MyMsgInfo> {
        override fun accept(t: MyMsgInfo) {
            handleMessages(t)
        }

        private fun handleMessages(info: MyMsgInfo) {
            if (info.success) {
                val messages = info.obj?.msg
                // A null obj, a null list or an empty list produces no callback, so
                // onMessagesLoaded only sees at least one message.
                if (!messages.isNullOrEmpty()) {
                    listener.onMessagesLoaded(messages)
                }
            } else {
                // The server's msg is passed to onFailure unchanged, with no fallback text.
                listener.onFailure(info.msg)
            }
        }
    }

    class MyMsgErrorConsumer(
        private val listener: MsgApi.MsgListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // e.message is passed as is, so onException can receive null.
            listener.onException(e.message)
        }
    }
}
