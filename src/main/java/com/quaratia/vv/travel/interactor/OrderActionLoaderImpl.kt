/*
 * Implements OrderActionLoader by loading a user's order and cancelling a return order through
 * ApiService. Both calls end early with onError("error") when api is null. Otherwise the request
 * runs on the io scheduler, and its reply is delivered on the Android main thread to a private
 * success and error consumer pair. A rejected cancellation is reported through onSubmitFailure,
 * while a rejected order load uses onFailure, so one callback can tell the two apart.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.CommonResult
import com.quaratia.vv.travel.bean.result.travel.CheckOrderInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderActionLoaderImpl : OrderActionLoader {

    /**
     * cancelReturn takes gameId before userId, the reverse of this method's parameter order.
     */
    override fun cancelReturnOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderActionLoader.OrderActionCallback) {
        api?.run {
            cancelReturn(gameId, userId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReturnOrderSuccessConsumer(listener), ReturnOrderErrorConsumer(listener))

        } ?: listener.onError("error")
    }

    /**
     * getOrderInfo takes userId before gameId, matching this method's own parameter order, unlike
     * cancelReturn.
     */
    override fun loadOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderActionLoader.OrderActionCallback) {
        api?.run {
            getOrderInfo(userId, gameId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderInfoSuccessConsumer(listener), OrderInfoErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    private class ReturnOrderSuccessConsumer(private val listener: OrderActionLoader.OrderActionCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleReturnResult(o as CommonResult)
        }

        /**
         * Only a success flag of exactly true counts as done. Anything else sends msg, possibly
         * null, to onSubmitFailure rather than onFailure.
         */
        private fun handleReturnResult(result: CommonResult?) {
            if (result?.success == true){
                listener.onSuccess()
            } else {
                listener.onSubmitFailure(result?.msg)
            }
        }
    }

    private class ReturnOrderErrorConsumer(private val listener: OrderActionLoader.OrderActionCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleReturnError(o as Throwable?)
        }

        private fun handleReturnError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }

    private class OrderInfoSuccessConsumer(private val listener: OrderActionLoader.OrderActionCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleOrderInfo(o as CheckOrderInfo)
        }

        private fun handleOrderInfo(info: CheckOrderInfo?) {
            // On success the order passed on is obj.user. If obj or its user is absent,
            // onOrderLoaded receives null and onFailure is not called.
            if (info?.success == true) {
                listener.onOrderLoaded(info.obj?.user)
            } else {
                listener.onFailure(info?.msg)
            }
        }
    }

    private class OrderInfoErrorConsumer(private val listener: OrderActionLoader.OrderActionCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleOrderError(o as Throwable?)
        }

        private fun handleOrderError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }
}
