/*
 * Shows the details of one hotel or check point. onCreate reads HOTEL_ID, GAME_ID and POINT_ID,
 * wraps a DeviceActionPresenter in a ViewRelay with this activity as its TravelView, and requests
 * hotel details when POINT_ID is -1 or point details otherwise. showHotel and showPointDetail fill
 * the TextViews from a HotelBean and record the id and phone number that the contact and map taps
 * use later. Message callbacks show a toast, and the remaining TravelView callbacks are no-ops.
 */
package com.quaratia.vv.travel.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.common.StaffDetailInfo
import com.quaratia.vv.travel.bean.common.UserDetailInfo
import com.quaratia.vv.travel.bean.result.HotelBean
import com.quaratia.vv.travel.bean.result.StaffBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.DeviceActionPresenter
import com.quaratia.vv.travel.presenter.ViewRelay
import com.quaratia.vv.travel.presenter.callback.NavigationCallback
import com.quaratia.vv.travel.presenter.view.TravelView
import com.quaratia.vv.travel.ui.fragment.MapFragment4K
import com.quaratia.vv.travel.ui.model.TypedCode
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.ToastUtils
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import me.yokeyword.fragmentation.SupportActivity

class HotelDetailActivity : SupportActivity(), View.OnClickListener, TravelView {

    private var presenter: NavigationCallback? = null;

    private var dataSource: ApiService? = null

    /**
     * Null until a HotelBean arrives; after that it is never null, because a missing phone is
     * stored as "".
     */
    private var phoneNo: String? = null;
    /**
     * -1 marks an id that was not supplied, matching the default given to getIntExtra and getInt.
     */
    private var hotelId = -1;
    private var gameId = -1;
    private var pointId = -1;
    /**
     * Stays -1 until showHotel or showPointDetail runs, so tapping tv_show_in_map before data
     * arrives posts -1.
     */
    private var currentHotelId = -1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hotel_detail_fragment)

        //接收参数
        this.hotelId = intent.getIntExtra("HOTEL_ID", -1);
        this.gameId = intent.getIntExtra("GAME_ID", -1);
        this.pointId = intent.getIntExtra("POINT_ID", -1);

        // Read after the intent, so after recreation the values from onSaveInstanceState replace
        // the launch extras; a key absent from the bundle becomes -1.
        savedInstanceState?.let {
            hotelId = it.getInt("HOTEL_ID", -1);
            gameId = it.getInt("GAME_ID", -1);
            pointId = it.getInt("POINT_ID", -1);
        }

        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_contact_her).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_see_route).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_show_in_map).setOnClickListener(this)

        //初始化Presenter
        presenter = ViewRelay(DeviceActionPresenter(), this);

        // Built once per onCreate and passed to every presenter load call.
        dataSource = MyApplication.getInstance().retrofit.create(ApiService::class.java);
        // Example: extras HOTEL_ID=12 and GAME_ID=3 with no POINT_ID call
        // loadHotelDetail(dataSource, 12, 3); adding POINT_ID=5 calls loadPointDetail(dataSource,
        // 5) and ignores the other two ids.
        if (pointId == -1) {
            LogUtils.error("tag", "jk $pointId");
            //如果查的是酒店
            presenter?.loadHotelDetail(dataSource, hotelId, gameId);
        } else {//是check 点
            presenter?.loadPointDetail(dataSource, pointId);
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt("HOTEL_ID", hotelId);
        outState?.putInt("GAME_ID", gameId);
        outState?.putInt("POINT_ID", pointId);
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search -> finish()
            R.id.tv_contact_her -> {
                this.apply {
                    // phoneNo is still null if this is tapped before any details have been shown.
                    presenter?.callPhone(this, phoneNo);
                }
            }
            R.id.tv_show_in_map -> {
                this.apply {
                    // The event goes only to subscribers in this activity's EventBus scope, and it
                    // is posted before MapFragment4K starts and the activity finishes.
                    EventBusActivityScope.getDefault(this).post(TypedCode(currentHotelId, AppConfig.typeUser));
                    start(MapFragment4K.Factory.create());
                    finish();
                }
            }
        }
    }

    override fun showHotel(hotel: HotelBean) {
        // Falls back to AppConfig.gameName and then to "" when the hotel has no name.
        findViewById<TextView>(R.id.tv_race_name)?.text = hotel.name
                ?: AppConfig.gameName ?: "";
        currentHotelId = hotel.id;
        phoneNo = hotel.phone ?: "";
        this.findViewById<TextView>(R.id.tv_type_title).text =
                getString(R.string.hotel_connect) + (hotel.name ?: "") + " 负责人 " + (hotel.masterName ?: "")
        this.findViewById<TextView>(R.id.tv_staff_phone_value).text =
                getString(R.string.hotel_address) + "暂无"

        val checkStr = getString(R.string.hotel_point) + (if (hotel.isCheck) "是" else "否")
        this.findViewById<TextView>(R.id.tv_racer_device_value).text = checkStr
        this.findViewById<TextView>(R.id.tv_device_status_value).text =
                getString(R.string.hotel_point_area) + "暂无"

        this.findViewById<TextView>(R.id.tv_support_value).text =
                getString(R.string.hotel_point_no) + "暂无"

        this.findViewById<TextView>(R.id.tv_staff_service_value).text =
                getString(R.string.hotel_intro) + (hotel.descr ?: "")
    }

    /**
     * Fills the same fields as showHotel, but leaves tv_race_name with whatever text it already
     * has.
     */
    override fun showPointDetail(hotel: HotelBean) {

        currentHotelId = hotel.id;
        phoneNo = hotel.phone ?: "";
        this.findViewById<TextView>(R.id.tv_type_title).text =
                getString(R.string.hotel_connect) + (hotel.name ?: "") + " 负责人 " + (hotel.masterName ?: "")
        this.findViewById<TextView>(R.id.tv_staff_phone_value).text =
                getString(R.string.hotel_address) + "暂无"

        val checkStr = getString(R.string.hotel_point) + (if (hotel.isCheck) "是" else "否")
        this.findViewById<TextView>(R.id.tv_racer_device_value).text = checkStr
        this.findViewById<TextView>(R.id.tv_device_status_value).text =
                getString(R.string.hotel_point_area) + "暂无"

        this.findViewById<TextView>(R.id.tv_support_value).text =
                getString(R.string.hotel_point_no) + "暂无"

        this.findViewById<TextView>(R.id.tv_staff_service_value).text =
                getString(R.string.hotel_intro) + (hotel.descr ?: "")
    }

    /**
     * These TravelView callbacks have no view on this screen, so they leave it unchanged.
     */
    override fun showDeviceChanged() {

    }

    override fun showMessage(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showUser(user: UserBean) {

    }

    override fun showDeviceUnbound() {

    }

    override fun showStaff(staff: StaffBean) {

    }

    override fun showHelpUsers(users: MutableList<StaffDetailInfo.ObjBean.HelpUserBean>?) {

    }

    override fun showWarning(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showPointLogs(logs: MutableList<PointLogBean>?) {

    }

    override fun showHelpStaffs(staffs: MutableList<UserDetailInfo.ObjBean.HelpStaffBean>?) {

    }

    override fun showHelpCalled(progress: Int) {

    }

    override fun showToast(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showCall(phoneNo: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is needed.
        val phoneIntent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$phoneNo"))
        phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(phoneIntent)
    }

    override fun showUnbindFailed(dialog: String) {
        ToastUtils.showToast(dialog)
    }

    override fun showInfo(info: String) {
        ToastUtils.showToast(info)
    }

    /**
     * Only the message is shown; the error code is ignored.
     */
    override fun showSupportState(error: Int, msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showGoHelpFailed(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showNotice(message: String) {
        ToastUtils.showToast(message)
    }

}
