package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean

/**
 * Screen fed by ViewRelay. The list arguments may be null because ViewRelay passes StaffApi
 * results straight through.
 */
interface TravelView {

    fun showMessage(msg: String)

    /**
     * ViewRelay calls this on onDeviceChanged, and showDeviceUnbound on onDeviceUnbound.
     */
    fun showDeviceChanged()

    fun showWarning(msg: String)

    fun showSupportState(state: Int, msg: String)

    fun showUser(user: UserBean)

    fun showStaff(staff: StaffBean)

    fun showHotel(hotel: HotelBean)

    fun showHelpStaffs(list: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?)

    fun showPointDetail(point: HotelBean)

    fun showPointLogs(list: MutableList<PointLogBean>?)

    fun showHelpUsers(list: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?)

    fun showUnbindFailed(msg: String)

    fun showGoHelpFailed(msg: String)

    fun showInfo(msg: String)

    fun showHelpCalled(messageId: Int)

    fun showNotice(msg: String)

    fun showCall(serviceNo: String)

    fun showDeviceUnbound()

    fun showToast(msg: String)

}
