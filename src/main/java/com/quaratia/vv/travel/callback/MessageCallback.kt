package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.MsgBean

interface MessageCallback {

    fun showToast(msg: String)

    /**
     * Takes a MutableList, so implementers may add to or reorder it.
     */
    fun showMessages(messages: MutableList<MsgBean>)

    fun showError(msg: String)

}
