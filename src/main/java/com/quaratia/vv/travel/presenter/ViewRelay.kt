/*
 * Relays between StaffApi and TravelView, acting as the presenter. Each NavigationCallback method
 * except detach passes its arguments to one StaffApi request, with this relay as the
 * StaffListener. StaffApi's answers return through the on* methods, and each one calls a single
 * TravelView method with the same data. Several callbacks lead to view methods with different
 * names, for example onCallRefused leads to showNotice. That pairing has to be kept whenever
 * either interface changes. Both fields can be cleared by detach, and after that requests and
 * results are dropped without notice.
 */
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
     * Either argument may be null. Only this constructor and detach assign the fields, so a null
     * given here stays null for the relay's whole life.
     */
    constructor(api: StaffApi?, view: TravelView?) {
        this.api = api
        this.view = view
    }

    /**
     * onDeviceChanged reports a changed device, and onDeviceUnbound an unbound one.
     */
    override fun onDeviceChanged() {
        view?.showDeviceChanged()
    }

    /**
     * Failures go to showWarning, while onError goes to showMessage, so the two kinds of message
     * reach separate view methods.
     */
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

    override fun onDeviceUnbound() {
        view?.showDeviceUnbound()
    }

    override fun onSupportChanged(code: Int, msg: String) {
        view?.showSupportState(code, msg)
    }

    override fun onPointDetail(pointBean: HotelBean) {
        view?.showPointDetail(pointBean)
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
        view?.showUnbindFailed(msg)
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

    /**
     * The count is passed on unchanged as showHelpCalled's messageId argument, so onHelpSent(3)
     * calls showHelpCalled(3).
     */
    override fun onHelpSent(count: Int) {
        view?.showHelpCalled(count)
    }

    override fun onCallHelpFailed(msg: String) {
        view?.showInfo(msg)
    }

    override fun onSupportFailed(msg: String) {
        view?.showGoHelpFailed(msg)
    }

    /**
     * Passing this as the listener sends StaffApi's answer back into the on* methods above. If api
     * is null, no request is sent and no callback comes from this path.
     */
    override fun callPhone(activity: Activity?, phone: String?) {
        api?.requestCall(activity, phone, this)
    }

    override fun loadPointDetail(service: ApiService?, pointId: Int) {
        api?.requestPointDetail(service, pointId, this)
    }

    override fun loadHotelDetail(service: ApiService?, hotelId: Int, gameId: Int) {
        api?.requestHotelDetail(service, hotelId, gameId, this)
    }

    override fun loadStaffDetail(service: ApiService?, staffId: Int, gameId: Int) {
        api?.requestStaffDetail(service, staffId, gameId, this)
    }

    override fun loadUserDetail(service: ApiService?, userId: Int, partId: Int) {
        api?.requestUserDetail(service, userId, partId, this)
    }

    override fun changeDevice(service: ApiService?, userId: Int, gameId: Int, type: Int) {
        api?.requestChangeDevice(service, userId, gameId, type, this)
    }

    override fun callHelp(service: ApiService?, userId: Int, gameId: Int, status: Int) {
        api?.requestCallHelp(service, userId, gameId, status, this)
    }

    /**
     * The six values go through in the order they arrive, so this order must match the parameter
     * order of requestGoHelp.
     */
    override fun goHelp(service: ApiService?, helpType: Int, helpId: Int, userId: Int, partId: Int, action: Int) {
        api?.requestGoHelp(service, helpType, helpId, userId, partId, action, this)
    }

    // Drops the references to the model and the view.
    override fun detach() {
        // After the view is cleared, any results StaffApi still delivers reach a null view and are
        // dropped. The screen must not expect updates after it has detached.
        api = null
        view = null
    }

    /**
     * deviceId may be null and is passed to StaffApi without a check.
     */
    override fun unbindDevice(service: ApiService?, deviceId: String?) {
        api?.requestUnbindDevice(service, deviceId, this)
    }

}
