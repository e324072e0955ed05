/*
 * An RxJava error consumer that logs the throwable's message under the tag "tag"; a null message
 * is passed to LogUtils.error as it is.
 */
package com.quaratia.vv.travel.ui.fragment

import com.quaratia.vv.travel.util.LogUtils
import io.reactivex.functions.Consumer

/**
 * 处理错误消息
 * 消息处理
 */
internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.logError()
    }

    fun Throwable.logError(){
        LogUtils.error("tag", this.message)
    }
}
