/*
 * An RxJava error consumer that shows the throwable's message in a toast, using an empty string in
 * its place when the message is null.
 */
package com.quaratia.vv.travel.ui.fragment

import com.quaratia.vv.travel.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * 消息处理
 * 错误消息处理
 */
internal object ErrorMessageConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.showErrorMessage()
    }
    fun Throwable.showErrorMessage(){
        ToastUtils.showToast(this.message ?: "")
    }
}
