/*
 * An RxJava error consumer that shows the throwable's message in a toast; a null message becomes
 * an empty string before ToastUtils.showToast is called.
 */
package com.quaratia.vv.travel.ui.fragment

import com.quaratia.vv.travel.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * 消息处理
 * 错误Toast提示
 */
internal object ErrorToastConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.showErrorToast()
    }
    fun Throwable.showErrorToast(){
        ToastUtils.showToast(this.message ?: "")
    }
}
