/*
 * Loads messages for a game, user and type through the repository and forwards them to the view.
 * Exceptions go to showError and failures to showToast, and null messages are dropped.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.MsgBean
import com.quaratia.vv.travel.callback.MessageCallback
import com.quaratia.vv.travel.interactor.MsgApi

class MessagePresenter(
    private var repository: MsgApi?,
    private var view: MessageCallback?
) : MsgApi.MsgListener, MessageView {

    override fun detach() {
        repository = null
        view = null
    }

    override fun onMessagesLoaded(beans: List<MsgBean>?) {
        // A null or empty list leaves the view untouched, so the view gets no signal for the empty
        // case.
        if (beans != null && beans.isNotEmpty()) {
            view?.showMessages(beans)
        }
    }

    override fun onException(msg: String?) {
        msg?.let { view?.showError(it) }
    }

    override fun onFailure(msg: String?) {
        msg?.let { view?.showToast(it) }
    }

    override fun loadMessages(apiService: ApiService?, gameId: Int, userId: Int, type: String) {
        repository?.fetchMessages(apiService, gameId, userId, type, this)
    }

}
