/*
 * Adapts a lambda to WeakHandler.MessageCallback, passing each message, which may be null,
 * straight through.
 */
package com.quaratia.vv.travel.ui.activity

import android.os.Message
import com.quaratia.vv.travel.custom.handler.WeakHandler

// 将handler的消息回调转交给函数处理
internal class MessageForwarderM(private val action: (Message?) -> Unit) : WeakHandler.MessageCallback {
    override fun handlerMessage(message: Message?) {
        action(message)
    }
}
