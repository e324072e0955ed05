/*
 * Creates a part through updatePart after checking that partName is not empty. An empty name is
 * reported through onEmptyName with the input_team_name string resource, and no request is sent.
 * Otherwise the request runs on the io scheduler, and its CommonResult or error is delivered on
 * the Android main thread. Null messages become "" because the callback takes non-null strings.
 */
package com.quaratia.vv.travel.interactor

import android.text.TextUtils
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.CommonResult
import com.quaratia.vv.travel.global.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PartCreatorImpl : PartCreator {
    override fun addPart(api: ApiService?, gameId: Int, userId: Int, startTime: String, partName: String, descr: String, deviceId: String, listener: PartCreator.PartCreateCallback) {
        // The api check comes first, so with a null api even an empty partName gives
        // onError("error").
        api?.run {
            // TextUtils.isEmpty treats null and zero length as empty, so a name made only of
            // spaces passes the check.
            if (TextUtils.isEmpty(partName)) {
                listener.onEmptyName(MyApplication.getAppContext().resources.getString(R.string.input_team_name))
            } else {
                api.updatePart(gameId, userId, startTime, partName, descr, deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PartCreateSuccessConsumer(listener), PartCreateErrorConsumer(listener))
            }
        } ?: listener.onError("error")
    }

    private class PartCreateSuccessConsumer(val listener: PartCreator.PartCreateCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleCreateResult(o as CommonResult)
        }

        private fun handleCreateResult(result: CommonResult) {
            if (result.success) {
                listener.onSuccess()
            } else {
                listener.onFailure(result.msg ?: "")
            }
        }
    }

    private class PartCreateErrorConsumer(val listener: PartCreator.PartCreateCallback) : Consumer<Any> {
        override fun accept(o: Any) {
            handleCreateError(o as Throwable)
        }

        private fun handleCreateError(e: Throwable) {
            listener.onError(e.message ?: "")
        }
    }
}
