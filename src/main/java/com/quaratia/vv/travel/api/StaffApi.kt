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
     * Unlike every other request here, this takes an Activity instead of an ApiService, and both
     * arguments may be null.
     */
    fun requestStaffAuth(activity: Activity?, code: String?, listener: StaffListener)

    /**
     * From here on the service is non-null, unlike in the other api interfaces, which accept a
     * null ApiService.
     */
    fun requestStaffByCode(service: ApiService, code: String?, listener: StaffListener)

    fun requestStaffUpdate(service: ApiService, gameId: Int, userId: Int, listener: StaffListener)

    fun requestStaffHelp(service: ApiService, gameId: Int, staffId: Int, helpId: Int, listener: StaffListener)

    /**
     * page selects which page of the list to load; punchingId and punchingType narrow the list.
     */
    fun requestStaffList(service: ApiService, gameId: Int, userId: Int, punchingId: Int, punchingType: Int, page: Int, listener: StaffListener)

    fun requestStaffDetail(service: ApiService, userId: Int, listener: StaffListener)

    fun requestStaffStatus(service: ApiService, gameId: Int, userId: Int, listener: StaffListener)

    fun requestStaffPoints(service: ApiService, gameId: Int, userId: Int, listener: StaffListener)

    fun requestStaffSchedule(service: ApiService, gameId: Int, userId: Int, day: Int, listener: StaffListener)

    interface StaffListener {
        fun onError(msg: String)

        fun onWarn(msg: String)

        fun onFail(msg: String)

        fun onCancel(msg: String)

        fun onStart()

        fun onComplete()

        fun onEmpty(msg: String)

        fun onRetry(msg: String)

        fun onDenied(msg: String)

        fun onTimeout(msg: String)

        // Carries a numeric code with the message for outcomes the named callbacks do not cover.
        fun onCode(code: Int, msg: String)

        fun onUser(user: UserBean)

        fun onStaff(staff: StaffBean)

        fun onHotel(hotel: HotelBean)

        // May be null.
        fun onPoints(list: List<PointLogBean>?)

        fun onCount(count: Int)

        // May be null.
        fun onHelpUsers(users: List<StaffDetailInfo.ObjBean.HelpUserBean>?)

        // May be null.
        fun onHelpStaffs(staffs: List<UserDetailInfo.ObjBean.HelpStaffBean>?)

        fun onHotelUpdate(hotel: HotelBean)
    }
}
