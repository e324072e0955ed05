package com.quaratia.vv.travel.presenter

import android.app.Activity
import com.quaratia.vv.travel.api.StaffApi
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView

/**
 * Forwards requests to [StaffApi] and hands the results on to the [TravelView].
 */
class ViewRelay : StaffApi.StaffListener, NavigationCallback {

    /**
     * Both references may be null from the start or after detach. Every method uses a safe
     * call, so it then does nothing instead of throwing.
     */
    private var api: StaffApi? = null
    private var view: TravelView? = null

    /**
     * Either argument may be null. The relay still accepts every call, and the calls that need the
     * missing side do nothing.
     */
    constructor(api: StaffApi?, view: TravelView?) {
        this.api = api
        this.view = view
    }

    /**
     * onStart reports a changed device, and onComplete an unbound one.
     */
    override fun onStart() {
        view?.showDeviceChanged()
    }

    override fun onFail(msg: String) {
        view?.showWarning(msg)
    }

    override fun onError(msg: String) {
        view?.showMessage(msg)
    }

    override fun onUser(tourist: UserBean) {
        view?.showUser(tourist)
    }

    override fun onStaff(staff: StaffBean) {
        view?.showStaff(staff)
    }

    override fun onHotel(hotelBean: HotelBean) {
        view?.showHotel(hotelBean)
    }

    override fun onComplete() {
        view?.showDeviceUnbound()
    }

    override fun onCode(code: Int, msg: String) {
        view?.showSupportState(code, msg)
    }

    override fun onHotelUpdate(pointBean: HotelBean) {
        view?.showPointDetail(pointBean)
    }

    override fun onPoints(list: MutableList<PointLogBean>?) {
        view?.showPointLogs(list)
    }

    override fun onHelpStaffs(list: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {
        view?.showHelpStaffs(list)
    }

    override fun onHelpUsers(list: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {
        view?.showHelpUsers(list)
    }

    override fun onCancel(msg: String) {
        view?.showUnbindFailed(msg)
    }

    override fun onRetry(phoneNo: String) {
        view?.showCall(phoneNo)
    }

    override fun onTimeout(msg: String) {
        view?.showNotice(msg)
    }

    override fun onWarn(msg: String) {
        view?.showToast(msg)
    }

    override fun onCount(count: Int) {
        view?.showHelpCalled(count)
    }

    override fun onEmpty(msg: String) {
        view?.showInfo(msg)
    }

    override fun onDenied(msg: String) {
        view?.showGoHelpFailed(msg)
    }

    /**
     * Passes this relay as the listener, so StaffApi results come back through the StaffListener
     * methods above and reach the view.
     */
    override fun callPhone(activity: Activity?, phone: String?) {
        api?.requestStaffAuth(activity, phone, this)
    }

    override fun loadPointDetail(service: ApiService?, pointId: Int) {
        api?.requestStaffDetail(service, pointId, this)
    }

    override fun loadHotelDetail(service: ApiService?, hotelId: Int, gameId: Int) {
        api?.requestStaffStatus(service, hotelId, gameId, this)
    }

    override fun loadStaffDetail(service: ApiService?, staffId: Int, gameId: Int) {
        api?.requestStaffUpdate(service, staffId, gameId, this)
    }

    override fun loadUserDetail(service: ApiService?, userId: Int, partId: Int) {
        api?.requestStaffPoints(service, userId, partId, this)
    }

    override fun changeDevice(service: ApiService?, userId: Int, gameId: Int, type: Int) {
        api?.requestStaffList(service, userId, gameId, type, this)
    }

    override fun callHelp(service: ApiService?, userId: Int, gameId: Int, status: Int) {
        api?.requestStaffHelp(service, userId, gameId, status, this)
    }

    override fun goHelp(service: ApiService?, helpType: Int, helpId: Int, userId: Int, partId: Int, action: Int) {
        api?.requestStaffSchedule(service, helpType, helpId, userId, partId, action, this)
    }

    // Drops the references to the model and the view.
    override fun detach() {
        // After this, results from requests already in flight reach no view, and later navigation
        // calls start no request.
        api = null
        view = null
    }

    override fun unbindDevice(service: ApiService?, deviceId: String?) {
        api?.requestStaffByCode(service, deviceId, this)
    }

}
