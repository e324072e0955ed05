/*
 * Wraps staff-side requests for a listener: a phone call gated by the CALL_PHONE permission, and
 * calls to ApiService for help requests, rescue progress, device unbinding or changing, and point,
 * hotel, staff and user detail. Each network method first checks that the ApiService is non-null.
 * It then runs the request on the io scheduler and delivers the result on the Android main thread.
 * A successful response is mapped to a data or status callback, an unsuccessful one to a
 * method-specific failure callback, and a stream error to onFail. The class holds no state, so
 * calls need no particular order.
 */
package com.quaratia.vv.travel.api.impl

import android.Manifest
import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api.StaffApi
import com.quaratia.vv.travel.api2.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Has no fields, so every method works only from its own arguments and the listener it is given.
 */
class DeviceActionPresenter : StaffApi{
    override fun requestCall(activity: Activity?, phone: String?, listener: StaffApi.StaffListener) {
        // A null activity ends the call silently, with no listener callback of any kind.
        activity?.let{
            // Null and empty numbers are both rejected before any permission prompt is shown.
            if(phone.isNullOrEmpty()){
                listener.onCallRefused("当前号码不存在")
            }else {
                // The permission request is tied to this activity, and the subscription has no
                // error handler, so only the granted and denied outcomes reach the listener.
                val rxPermission = RxPermissions(it)
                // The number is handed to onCall only after CALL_PHONE is granted. A denial is
                // reported through onCallRefused with its own message.
                rxPermission.request(Manifest.permission.CALL_PHONE).subscribe { granted ->
                    if (granted) {
                        listener.onCall(phone)
                    } else {
                        listener.onCallRefused("电话拨打权限被拒绝")
                    }
                }
            }
        }
    }

    override fun requestCallHelp(
        api: ApiService?,
        userId: Int,
        gameId: Int,
        status: Int,
        listener: StaffApi.StaffListener
    ) {
        if(api !=null) {
            // The fourth argument is always 0 here; only userId, gameId and status vary with the
            // caller.
            api.callHelp(userId, gameId, status,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.success) {
                        // A success with a status other than 0, 10, 11 or 20 produces no callback.
                        when (status) {
                            0 -> listener.onHelpSent(R.string.your_support_success)
                            // Statuses 10 and 11 report the same message, so a listener cannot
                            // tell them apart from this callback.
                            10 -> listener.onHelpSent(R.string.medical_come_soon)
                            11 -> listener.onHelpSent(R.string.medical_come_soon)
                            20 -> listener.onHelpSent(R.string.u_retire_the_race)
                        }
                    } else {
                        // A null server message is passed on as an empty string, not as null.
                        listener.onCallHelpFailed(it.msg ?: "")
                    }
                }, { e ->
                    listener.onFail(e.message ?: "")
                })
        }else{
            // A missing ApiService reports onFail with the fixed text "error". Every network
            // method below follows the same pattern.
            listener.onFail("error")
        }
    }

    override fun requestGoHelp(
        api: ApiService?,
        helpType: Int,
        helpId: Int,
        userId: Int,
        partId: Int,
        action: Int,
        listener: StaffApi.StaffListener
    ) {
        if(api ==null){
            listener.onFail("error")
        }else{
            // The five arguments are forwarded unchanged and in the same order. The action value
            // is kept locally to pick the callback once the response arrives.
            api.goHelp(helpType,helpId,userId,partId,action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.success){
                        // Action 1 reports support state 2, while actions 2 and 3 both report 1. Any
                        // other action gets no callback even on success.
                        if(action == 1){
                            listener.onSupportChanged(2,"正在前往救援")
                        }else if(action ==2){
                            listener.onSupportChanged(1,"完成救援")
                        }else if(action ==3){
                            listener.onSupportChanged(1,"取消救援")
                        }
                    }else {
                        // Any unsuccessful response gets the same fixed message, whatever the
                        // server returned.
                        listener.onSupportFailed("请求失败")
                    }
                },{
                    listener.onFail(it.message?:"")
                })
        }
    }

    override fun requestUnbindDevice(api: ApiService?, deviceId: String?, listener: StaffApi.StaffListener) {
        if(api ==null){
            listener.onFail("error")
        }else{
            // A null deviceId returns without any callback, unlike a null api, which reports
            // onFail.
            if(deviceId ==null){
                return
            }

            // The request starts only when both api and deviceId are non-null.
            api.unbindDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.success){
                        // No response data is passed on; the listener only learns that the unbind
                        // succeeded.
                        listener.onDeviceUnbound()
                    }else{
                        listener.onUnbindFailed("解绑设备失败")
                    }
                },{
                    listener.onFail(it.message?:"")
                })

        }
    }

    override fun requestChangeDevice(api: ApiService?, userId:Int,gameId: Int, type: Int,listener: StaffApi.StaffListener) {
        if(api ==null){
            listener.onFail("error")
        }else{
            // type is forwarded as is and does not affect which callback fires.
            api.changeDevice(userId,gameId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.success){
                        listener.onDeviceChanged()
                    }else{
                        listener.onChangeDeviceFailed("更改设备失败")
                    }
                },{
                    listener.onFail(it.message?:"")
                })
        }

    }

    override fun requestPointDetail(api: ApiService?, gamePointId: Int, listener: StaffApi.StaffListener) {
        if (api ==null) {
            listener.onFail("error")
        } else {
            api.getGamePointDetail(gamePointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.success) {
                        // A successful response whose obj or gamePoint is null ends with no
                        // callback at all, so a listener waiting for either result is never
                        // notified.
                        it.obj?.gamePoint?.let {info->
                            listener.onPointDetail(info)
                        }
                    } else {
                        listener.onError("请求失败")
                    }
                }, {
                    listener.onFail(it.message ?: "")
                })

        }
    }

    override fun requestHotelDetail(api: ApiService?, hotelId: Int, gameId: Int, listener: StaffApi.StaffListener) {
        if (api == null) {
            listener.onFail("error")
        } else {
            api.getHotelDetail(hotelId, gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.success) {
                        // The inner safe call already covers a null obj. Either way, a success
                        // without a hotel produces no callback.
                        if (it.obj != null) {
                            it.obj?.hotel?.let {info->
                                listener.onHotel(info)
                            }
                        }
                    } else {
                        listener.onError("请求失败")
                    }
                }, {
                    listener.onFail(it.message ?: "")
                })
        }
    }


    override fun requestStaffDetail(api: ApiService?, staffId: Int, gameId: Int, listener: StaffApi.StaffListener) {
        if(api==null){
            listener.onFail("error")
        }else {
            api.getStaffDetail(staffId, gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.success) {
                        // onStaff fires only when both obj and staff are present, so the staff
                        // callback can be skipped on success.
                        it.obj?.let {info->
                            info.staff?.let{
                                listener.onStaff(it)
                            }
                        }
                        // onHelpUsers runs on every success, even when onStaff did not. It
                        // receives null when obj or helpUser is missing, so listeners must accept
                        // null.
                        listener.onHelpUsers(it.obj?.helpUser)
                    } else {
                        listener.onError("请求失败")
                    }
                }, {
                    listener.onFail(it.message ?: "")
                })
        }
    }

    override fun requestUserDetail(api: ApiService?, userId: Int, partId: Int, listener: StaffApi.StaffListener) {
        if(api ==null){
            listener.onFail("error")
        }else{
            api.getUserDetail(userId,partId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.success) {
                        // onUser is skipped when obj or user is null. The pointLog and helpStaff
                        // steps below still run.
                        it.obj?.let { info->
                            info.user?.let {user->
                                listener.onUser(user)
                            }
                        }
                        // The elvis operator binds tighter than the comparison, so onPointLogs fires
                        // only for a non-null, non-empty pointLog.
                        if(it.obj?.pointLog?.size?:0 >0){
                            // For example, a pointLog of 3 entries gives 3 > 0 and fires, while a
                            // null list gives 0 > 0 and is skipped. An empty list is never
                            // delivered.
                            listener.onPointLogs(it.obj?.pointLog)
                        }
                        // Like onHelpUsers above, this fires on every success and may pass null.
                        listener.onHelpStaffs(it.obj?.helpStaff)
                    } else {
                        listener.onError("请求失败")
                    }
                }, {
                    listener.onFail(it.message ?: "")
                })
        }
    }
}
