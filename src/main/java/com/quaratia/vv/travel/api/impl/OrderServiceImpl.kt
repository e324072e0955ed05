/*
 * Sends charge and order-info requests through an ApiService and routes each outcome to an
 * OrderApi.OrderListener. Each request method runs its call on the io scheduler, delivers the
 * outcome on the Android main thread, and subscribes two Consumer classes. The first casts the
 * response and branches on its success flag; the second turns a failure into onWarn with the
 * throwable's message. A null ApiService skips the request and reports onWarn("error") straight
 * away.
 */
package com.quaratia.vv.travel.api.impl

import android.annotation.SuppressLint
import com.quaratia.vv.travel.api.OrderApi
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.ChargeInfo
import com.quaratia.vv.travel.bean.result.travel.CheckOrderInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderServiceImpl : OrderApi {

    @SuppressLint("CheckResult")
    override fun requestFare(api: ApiService?, userId: Int, gameId: Int, amount: Double, listener: OrderApi.OrderListener) {
        if (api == null) {
            listener.onWarn("error")
        } else {
            api.chargeUser(userId, gameId, amount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ChargeCallback(listener), ChargeErrorCallback(listener))
        }
    }

    @SuppressLint("CheckResult")
    override fun requestOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderApi.OrderListener) {
        if (api == null) {
            listener.onWarn("error")
        } else {
            api.getOrderInfo(userId, gameId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CheckOrderCallback(listener), CheckOrderErrorCallback(listener))
        }
    }

    class ChargeCallback constructor(private val listener: OrderApi.OrderListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(any: Any) {
            // The cast expects the chargeUser stream to emit ChargeInfo; if it throws inside
            // accept, RxJava routes that exception to the error consumer, so it surfaces as
            // onWarn.
            handleCharge(any as ChargeInfo)
        }

        private fun handleCharge(info: ChargeInfo) {
            if (info.success) {
                // The safe-call chain means a successful response with no obj or orderInfo still
                // calls onPayOrder, passing null.
                listener.onPayOrder(info.obj?.orderInfo?.orderString)
            } else {
                // If msg is null, Kotlin's nullable toString gives onFail the text "null", whereas
                // CheckOrderCallback sends an empty string in that case.
                listener.onFail(info.msg.toString())
            }
        }
    }

    class ChargeErrorCallback constructor(private val listener: OrderApi.OrderListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(any: Any) {
            handleChargeError(any as Throwable)
        }

        private fun handleChargeError(e: Throwable) {
            // A throwable without a message reaches onWarn as an empty string, on the same
            // callback used when the ApiService is missing.
            listener.onWarn(e.message ?: "")
        }
    }

    class CheckOrderCallback constructor(private val listener: OrderApi.OrderListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(any: Any) {
            handleCheckOrder(any as CheckOrderInfo)
        }

        private fun handleCheckOrder(info: CheckOrderInfo) {
            if (info.success) {
                // With obj absent, onOrder is still called and receives null for the user.
                listener.onOrder(info.obj?.user)
            } else {
                listener.onCancel(info.msg ?: "")
            }
        }
    }

    class CheckOrderErrorCallback constructor(private val listener: OrderApi.OrderListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(t: Any) {
            // The cast to a nullable Throwable lets a null argument through, and
            // handleCheckOrderError then reports an empty string.
            handleCheckOrderError(t as Throwable?)
        }

        private fun handleCheckOrderError(e: Throwable?) {
            listener.onWarn(e?.message ?: "")
        }
    }
}
