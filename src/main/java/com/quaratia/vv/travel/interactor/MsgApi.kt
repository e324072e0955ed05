/*
 * Declares a message request for a game and target, reporting a message list, a server failure or
 * an exception, with nullable message texts.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.MsgBean

interface MsgApi {
    interface MsgListener {
        fun onMessagesLoaded(messages: List<MsgBean>?)
        fun onFailure(message: String?)
        fun onException(message: String?)
    }

    fun fetchMessages(apiService: ApiService?, gameId: Int, targetId: Int, targetType: String, listener: MsgListener)
}
