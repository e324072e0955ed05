/*
 * Sends four kinds of return or loss requests through ApiService and reports each outcome to one
 * ExpressCallback. Each public method first checks that api is present. It then runs the request
 * on the io scheduler, switches to the Android main thread, and hands the reply to its own private
 * pair of consumers. Each success consumer calls onSuccess when the reply's success flag is true
 * and onFailure with the reply's msg otherwise. Each error consumer passes the throwable's message
 * to onError. A null api is reported at once as onError("error"), and no consumer runs.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.CommonResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ExpressRequest {
    fun sendExpress(api: ApiService?, gameId: Int, userId: Int, expressNo: String, mark: String, listener: ExpressCallback) {
        // Both branches of the if yield a non-null value, Unit or the Disposable from subscribe,
        // so the elvis branch fires only when api itself is null. A null api with an empty
        // expressNo therefore reports onError("error"), not the empty-number failure.
        api?.run {
            // isEmpty rejects only a zero-length string, so a value such as " " is sent to the
            // server as it is. An empty value ends in onFailure with a fixed message saying the
            // tracking number must not be empty, and no request is made.
            if (expressNo.isEmpty()){
                listener.onFailure("快递单号不能为空")
            } else {
                // gameId, userId, expressNo and mark go to returnPlatform in this order.
                returnPlatform(gameId, userId, expressNo, mark)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ExpressSendSuccessConsumer(listener), ExpressSendErrorConsumer(listener))
            }
        } ?: listener.onError("error")
    }

    /**
     * Calls returnHotel with hotelId. hotelId is not checked here, so zero or negative values
     * reach the server unchanged.
     */
    fun returnToHotel(api: ApiService?, gameId: Int, userId: Int, hotelId: Int, listener: ExpressCallback) {
        api?.run {
            returnHotel(gameId, userId, hotelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ExpressBatchSuccessConsumer(listener), ExpressBatchErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    /**
     * Sends only gameId and userId to returnClub. As with the other calls, the reply is reduced to
     * success or failure and no data is read from it.
     */
    fun returnToClub(api: ApiService?, gameId: Int, userId: Int, listener: ExpressCallback) {
        api?.run {
            returnClub(gameId, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ExpressInfoSuccessConsumer(listener), ExpressInfoErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    /**
     * Calls reportDeviceLost with gameId and userId, and reports only success or failure.
     */
    fun reportLost(api: ApiService?, gameId: Int, userId: Int, listener: ExpressCallback) {
        api?.run {
            reportDeviceLost(gameId, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ExpressDeleteSuccessConsumer(listener), ExpressDeleteErrorConsumer(listener))
        } ?: listener.onError("error")
    }

    /**
     * Consumes the returnPlatform reply from sendExpress; the cast assumes the reply is a
     * CommonResult.
     */
    private class ExpressSendSuccessConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleResult(o as CommonResult)
        }

        private fun handleResult(result: CommonResult?) {
                // success is compared with true, so any other value, including a missing one, goes
                // to onFailure. msg may be null and is passed on unchanged.
                if (result?.success == true) {
                    listener.onSuccess()
                } else {
                    listener.onFailure(result?.msg)
                }
        }
    }

    /**
     * Receives the Throwable from the sendExpress stream. onError gets its message, which can be
     * null for exceptions created without one.
     */
    private class ExpressSendErrorConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleError(o as Throwable?)
        }

        private fun handleError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }

    /**
     * Handles the returnHotel reply from returnToHotel with the same success and failure split as
     * the sendExpress consumer.
     */
    private class ExpressBatchSuccessConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleResult(o as CommonResult)
        }

        private fun handleResult(result: CommonResult?) {
                if (result?.success == true) {
                    listener.onSuccess()
                } else {
                    listener.onFailure(result?.msg)
                }
        }
    }

    private class ExpressBatchErrorConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleError(o as Throwable?)
        }

        private fun handleError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }

    /**
     * Handles the returnClub reply from returnToClub.
     */
    private class ExpressInfoSuccessConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleResult(o as CommonResult)
        }

        private fun handleResult(result: CommonResult?) {
            if (result?.success == true) {
                listener.onSuccess()
            } else {
                listener.onFailure(result?.msg)
            }
        }
    }

    private class ExpressInfoErrorConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleError(o as Throwable?)
        }

        private fun handleError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }

    /**
     * Handles the reportDeviceLost reply from reportLost.
     */
    private class ExpressDeleteSuccessConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleResult(o as CommonResult)
        }

        private fun handleResult(result: CommonResult?) {
            if (result?.success == true) {
                listener.onSuccess()
            } else {
                listener.onFailure(result?.msg)
            }
        }
    }

    private class ExpressDeleteErrorConsumer(private val listener: ExpressCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleError(o as Throwable?)
        }

        private fun handleError(e: Throwable?) {
            listener.onError(e?.message)
        }
    }
}
