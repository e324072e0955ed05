/*
 * An RxJava error consumer that shows the throwable's message in a toast, passing it to
 * ToastUtils.showToast unchanged even when it is null.
 */
package com.quaratia.vv.travel.ui.fragment

import com.quaratia.vv.travel.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * 处理错误消息
 * 错误Toast提示
 */
internal object ErrorToastConsumerSimple : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.showErrorToast()
    }

    fun Throwable.showErrorToast(){
        ToastUtils.showToast(this.message)
    }
}
