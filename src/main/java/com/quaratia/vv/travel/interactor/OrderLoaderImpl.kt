/*
 * Loads one order through ApiService for OrderLoader, running getOrderInfo on the io scheduler and
 * delivering the reply on the Android main thread. A CheckOrderInfo reply with success true goes
 * to onOrderLoaded as its obj.user. Other replies go to onFailure with their msg, and stream
 * errors go to onError with the throwable's message. A null api gives onError("error") without a
 * request.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.CheckOrderInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderLoaderImpl : OrderLoader {
    override fun loadOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderLoader.OrderLoadCallback) {
        api?.run {
            getOrderInfo(userId, gameId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderLoadSuccessConsumer(listener), OrderLoadErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    private class OrderLoadSuccessConsumer(private val listener: OrderLoader.OrderLoadCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleOrderResult(o as CheckOrderInfo)
        }

        private fun handleOrderResult(info: CheckOrderInfo?) {
            // If obj or user is missing in a successful reply, onOrderLoaded gets null.
            if (info?.success == true) {
                listener.onOrderLoaded(info.obj?.user)
            } else {
                listener.onFailure(info?.msg)
            }
        }
    }

    private class OrderLoadErrorConsumer(private val listener: OrderLoader.OrderLoadCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleOrderError(o as Throwable?)
        }

        private fun handleOrderError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }
}
