/*
 * Declares the staff-side requests: calling a phone number, unbinding or changing a device,
 * loading staff, hotel, point and user details, and sending or answering help. Every request
 * except requestCall takes a nullable ApiService, and all of them take a StaffListener. The
 * listener pairs several actions with their own callbacks, such as onDeviceChanged with
 * onChangeDeviceFailed, next to the shared onError and onFail.
 */
package com.quaratia.vv.travel.api

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean

/**
 * @desc 工作人员接口
 */
interface StaffApi {

    /**
     * This is the only request that takes an Activity instead of an ApiService, and its phone
     * number may be null.
     */
    fun requestCall(activity: Activity?, phone: String?, listener: StaffListener)

    fun requestUnbindDevice(service: ApiService?, deviceId: String?, listener: StaffListener)

    fun requestStaffDetail(service: ApiService?, staffId: Int, gameId: Int, listener: StaffListener)

    fun requestCallHelp(service: ApiService?, userId: Int, gameId: Int, status: Int, listener: StaffListener)

    fun requestChangeDevice(service: ApiService?, userId: Int, gameId: Int, type: Int, listener: StaffListener)

    fun requestPointDetail(service: ApiService?, gamePointId: Int, listener: StaffListener)

    fun requestHotelDetail(service: ApiService?, hotelId: Int, gameId: Int, listener: StaffListener)

    fun requestUserDetail(service: ApiService?, userId: Int, partId: Int, listener: StaffListener)

    fun requestGoHelp(service: ApiService?, helpType: Int, helpId: Int, userId: Int, partId: Int, action: Int, listener: StaffListener)

    interface StaffListener {
        fun onError(msg: String)

        fun onChangeDeviceFailed(msg: String)

        fun onFail(msg: String)

        fun onUnbindFailed(msg: String)

        fun onDeviceChanged()

        fun onDeviceUnbound()

        fun onCallHelpFailed(msg: String)

        fun onCall(phone: String)

        fun onSupportFailed(msg: String)

        fun onCallRefused(msg: String)

        // Carries the helper's new support state (2 on the way, 1 not) with the goHelp message.
        fun onSupportChanged(supportState: Int, msg: String)

        fun onUser(user: UserBean)

        fun onStaff(staff: StaffBean)

        fun onHotel(hotel: HotelBean)

        fun onPointLogs(list: MutableList<PointLogBean>?)

        fun onHelpSent(messageId: Int)

        // The help list types cross over: onHelpUsers takes StaffDetailInfo's help users and
        // onHelpStaffs takes UserDetailInfo's help staff, both as nullable mutable lists.
        fun onHelpUsers(users: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?)

        fun onHelpStaffs(staffs: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?)

        // Point details arrive as a HotelBean, the same type onHotel receives.
        fun onPointDetail(point: HotelBean)
    }
}
