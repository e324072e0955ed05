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
     * Both references may be null from the start or after onRouteReset. Every method uses a safe
     * call, so it then does nothing instead of throwing.
     */
    private var callback: StaffApi? = null
    private var view: TravelView? = null

    /**
     * Either argument may be null. The relay still accepts every call, and the calls that need the
     * missing side do nothing.
     */
    constructor(callback: StaffApi?, view: TravelView?) {
        this.callback = callback
        this.view = view
    }

    /**
     * In this class, the loading shown here is hidden only by onDeviceUnbound.
     */
    override fun onDeviceChanged() {
        view?.showLoading()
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

    override fun onStaff(tourist: StaffBean) {
        view?.showStaff(tourist)
    }

    override fun onHotel(hotelBean: HotelBean) {
        view?.showHotel(hotelBean)
    }

    override fun onDeviceUnbound() {
        view?.hideLoading()
    }

    override fun onSupportChanged(code: Int, msg: String) {
        view?.showError(code, msg)
    }

    override fun onPointDetail(pointBean: HotelBean) {
        view?.showHotelDetail(pointBean)
    }

    override fun onPointLogs(list: MutableList<PointLogBean>?) {
        view?.showPointLogs(list)
    }

    override fun onHelpStaffs(list: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {
        view?.showHelpStaffs(list)
    }

    override fun onHelpUsers(list: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {
        view?.showHelpUsers(list)
    }

    override fun onUnbindFailed(msg: String) {
        view?.showDialog(msg)
    }

    override fun onCall(phoneNo: String) {
        view?.showCall(phoneNo)
    }

    override fun onCallRefused(msg: String) {
        view?.showNotice(msg)
    }

    override fun onChangeDeviceFailed(msg: String) {
        view?.showToast(msg)
    }

    override fun onHelpSent(count: Int) {
        view?.showProgress(count)
    }

    override fun onCallHelpFailed(msg: String) {
        view?.showInfo(msg)
    }

    override fun onSupportFailed(msg: String) {
        view?.showSuccess(msg)
    }

    /**
     * Passes this relay as the listener, so StaffApi results come back through the StaffListener
     * methods above and reach the view.
     */
    override fun requestNavigation(activity: Activity?, type: String?) {
        callback?.requestCall(activity, type, this)
    }

    override fun onPointReached(service: ApiService?, userId: Int) {
        callback?.requestPointDetail(service, userId, this)
    }

    override fun onRouteFinished(service: ApiService?, userId: Int, pointId: Int) {
        callback?.requestHotelDetail(service, userId, pointId, this)
    }

    override fun onRouteFailed(service: ApiService?, distance: Int, duration: Int) {
        callback?.requestStaffDetail(service, distance, duration, this)
    }

    override fun onRouteUpdated(service: ApiService?, userId: Int, type: Int) {
        callback?.requestUserDetail(service, userId, type, this)
    }

    override fun onRouteChanged(service: ApiService?, type: Int, requireType: Int, seasonId: Int) {
        callback?.requestChangeDevice(service, type, requireType, seasonId, this)
    }

    override fun onRouteCancelled(service: ApiService?, type: Int, requireType: Int, pointId: Int) {
        callback?.requestCallHelp(service, type, requireType, pointId, this)
    }

    override fun onRouteSegment(service: ApiService?, startPositionId: Int, endPositionId: Int, startSeasonId: Int, endSeasonId: Int, type: Int) {
        callback?.requestGoHelp(service, startPositionId, endPositionId, startSeasonId, endSeasonId, type, this)
    }

    // Drops the references to the model and the view.
    override fun onRouteReset() {
        // After this, results from requests already in flight reach no view, and later navigation
        // calls start no request.
        callback = null
        view = null
    }

    override fun onRouteMessage(service: ApiService?, message: String?) {
        callback?.requestUnbindDevice(service, message, this)
    }

}
