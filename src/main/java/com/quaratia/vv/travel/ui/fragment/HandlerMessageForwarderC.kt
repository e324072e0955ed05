/*
 * Turns a lambda into a WeakHandler.MessageCallback; each incoming message, which may be null, is
 * forwarded unchanged.
 */
package com.quaratia.vv.travel.ui.fragment

import android.os.Message
import com.quaratia.vv.travel.custom.handler.WeakHandler

internal class HandlerMessageForwarderC(private val callback: (Message?) -> Unit) : WeakHandler.MessageCallback {
    override fun handlerMessage(message: Message?) = callback(message)
}
