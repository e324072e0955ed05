/*
 * Loads a target's info through ApiService.getMyInfo, subscribed on the IO scheduler and observed
 * on the main thread. MyInfoSuccessConsumer unwraps myInfo from the MyInfoBean response.
 * MyInfoErrorConsumer forwards the throwable's message. The listener has no separate failure
 * callback, so rejected responses are not reported through it.
 */
package com.quaratia.vv.travel.interactor

import android.annotation.SuppressLint
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.MyInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class InfoApiImpl : InfoApi {

    /**
     * The annotation silences the lint warning about ignoring the value returned by subscribe.
     */
    @SuppressLint("CheckResult")
    override fun fetchInfo(apiService: ApiService?, targetId: Int, targetType: String, listener: InfoApi.InfoListener) {
        // A null service reports onError("error"); targetId and targetType go to getMyInfo unchanged.
        apiService?.let { service ->
            service.getMyInfo(targetId, targetType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MyInfoSuccessConsumer(listener),
                    MyInfoErrorConsumer(listener)
                )
        } ?: run {
            listener.onError("error")
        }
    }

    class MyInfoSuccessConsumer(
        private val listener: InfoApi.InfoListener
    ) : Consumer<MyInfoBean> {
        override fun accept(t: MyInfoBean) {
            handleInfo(t)
        }

        fun handleInfo(bean: MyInfoBean) {
            // Both the success flag and a status equal to "200" are required. Any other response
            // reaches neither callback. A null obj passes null to onInfoLoaded.
            if (bean.success && "200" == bean.status) {
                listener.onInfoLoaded(bean.obj?.myInfo)
            }
        }
    }

    class MyInfoErrorConsumer(
        private val listener: InfoApi.InfoListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        fun handleError(e: Throwable) {
            // A throwable without a message is reported as an empty string.
            listener.onError(e.message ?: "")
        }
    }
}
