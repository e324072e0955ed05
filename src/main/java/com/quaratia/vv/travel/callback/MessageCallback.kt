/*
 * Delivers a list of MsgBean messages, or toast or error text, to the receiver.
 */
package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.MsgBean

interface MessageCallback {

    fun showToast(msg: String)

    fun showMessages(messages: List<MsgBean>)

    fun showError(msg: String)

}
