/*
 * Adapts a lambda to WeakHandler.MessageCallback by invoking it with each handled message, which
 * may be null.
 */
package com.quaratia.vv.travel.ui.fragment

import android.os.Message
import com.quaratia.vv.travel.custom.handler.WeakHandler

internal class MessageForwarder(private val callback: (Message?) -> Unit) : WeakHandler.MessageCallback {
    override fun handlerMessage(message: Message?) = callback.invoke(message)
}
