/*
 * Fetches a user's detail for a given partId through an ApiService and hands the parts of the
 * reply to a TouristApi.TouristListener. The request runs on the io scheduler and is observed on
 * the Android main thread. UserDetailCallback splits a successful reply into the user and its
 * point logs, while UserDetailErrorCallback passes the throwable's message to onFail. A null
 * ApiService reports onFail("error") without sending a request.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.TouristApi
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UserDetailServiceImpl : TouristApi {

    override fun requestTourist(api: ApiService?, userId: Int, partId: Int, listener: TouristApi.TouristListener) {
        if (api == null) {
            listener.onFail("error")
        } else {
            api.getUserDetail(userId, partId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserDetailCallback(listener), UserDetailErrorCallback(listener))
        }
    }

    class UserDetailCallback constructor(private val listener: TouristApi.TouristListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(`object`: Any) {
            handleUserDetail(`object` as UserDetailInfo)
        }

        private fun handleUserDetail(info: UserDetailInfo) {
            // The two parts are reported independently. For example, a reply with a user but an
            // empty pointLog calls only onTourist, and one with no obj calls neither.
            if (info.success) {
                info.obj?.user?.let {
                    listener.onTourist(it)
                }
                info.obj?.pointLog?.let {
                    if (it.isNotEmpty()) {
                        listener.onPointLogs(it)
                    }
                }
            } else {
                // An unsuccessful reply uses onError with a fixed message, while transport
                // failures go to onFail.
                listener.onError("请求失败")
            }
        }
    }

    class UserDetailErrorCallback constructor(private val listener: TouristApi.TouristListener) : Consumer<Any> {

        @Throws(Exception::class)
        override fun accept(throwable: Any) {
            handleUserDetailError(throwable as Throwable)
        }


        private fun handleUserDetailError(e: Throwable) {

            // A throwable with no message reaches onFail as an empty string.
            listener.onFail(e.message ?: "")
        }
    }
}
