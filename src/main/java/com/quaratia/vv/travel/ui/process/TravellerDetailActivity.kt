/*
 * Shows one traveller's registration for a race and sends them on to the next step. onResume asks
 * the presenter to load the traveller for AppConfig.userId and AppConfig.gameId. The presenter
 * answers through the UserCallback methods here: showUser fills the views and stores orderStatus
 * and canUse, and those two fields then decide what the start button and the right-hand action do.
 * Confirming the reselect dialog asks the presenter to cancel the order, and onOrderCancelled then
 * moves to AddDeviceActivity. The two ids live in AppConfig and are carried across recreation
 * through the saved instance state.
 */
package com.quaratia.vv.travel.ui.process

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.User
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.TravelRepository
import com.quaratia.vv.travel.presenter2.TeamActions
import com.quaratia.vv.travel.presenter2.UserInfoCallback
import com.quaratia.vv.travel.callback.UserCallback
import com.quaratia.vv.travel.ui.ChargeActivity
import com.quaratia.vv.travel.ui.RaceDetailActivityKotlin
import com.quaratia.vv.travel.ui.RaceListActivity
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import org.jetbrains.anko.startActivity

class TravellerDetailActivity: BaseActivity(), View.OnClickListener, UserCallback {

    private var presenter: TeamActions? = null

    private var repository: ApiService? = null

    private var dialog: ConfirmDialog? = null

    /**
     * Stays -1 until showUser runs; the click handlers only treat 0 and 10 specially.
     */
    private var orderStatus: Int = -1

    /**
     * Stays false until showUser copies it from the loaded user.
     */
    private var canUse: Boolean = false

    /**
     * Holds the WHERE intent extra, or -1 when the extra is absent.
     */
    private var where: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_racer_detail)

        // When the activity is recreated, this puts back the ids that onSaveInstanceState wrote,
        // so the load in onResume uses the same user and race.
        savedInstanceState?.let {
            AppConfig.userId = it.getInt("USER_ID")
            AppConfig.gameId = it.getInt("RACE_ID")
        }

        // The activity passes itself as the callback, so results come back through showUser,
        // onOrderCancelled, showToast and showError.
        presenter = UserInfoCallback(TravelRepository(), this)

        // Built from the app-wide Retrofit instance and passed into every presenter call.
        repository = MyApplication.getInstance().retrofit.create(ApiService::class.java)

        findViewById<Button>(R.id.btn_start).setOnClickListener(this::onClick)
        findViewById<TextView>(R.id.iv_right).setOnClickListener(this::onClick)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this::onClick)

        where = intent.getIntExtra("WHERE", -1)

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.let{ it.putInt("USER_ID", AppConfig.userId) }
        outState?.let{ it.putInt("RACE_ID", AppConfig.gameId) }
    }

    override fun onResume() {
        super.onResume()

        // Runs each time the screen returns to the front, so orderStatus and canUse are refreshed
        // after the user comes back from payment or charging.
        presenter?.loadTraveller(repository, AppConfig.userId, AppConfig.gameId)
    }

    private fun showRejoinDialog() {
        // Each call replaces the dialog field, so onOrderCancelled can only dismiss the latest dialog.
        dialog = ConfirmDialog(this, "提示", "请您先进入赛场结束自己的比赛后才可重新加入新比赛", "确定", "取消")

        // The negative button is hidden, and both listener branches only dismiss, so this dialog
        // never calls the presenter.
        dialog?.setNegativeButtonVisible(false)
        dialog?.showAtLocation(findViewById<ImageView>(R.id.iv_search), Gravity.CENTER, 0, 0)

        dialog?.setClickListener(object: ConfirmDialog.ConfirmClickListener{
            override fun onConfirm() {
                dialog?.dismiss()
            }

            override fun onNegative() {
                dialog?.dismiss()
            }
        })
    }

    private fun showReselectRaceDialog() {
        dialog = ConfirmDialog(this, "提示", "是否需要重新选择新的比赛?", "确定", "取消")

        dialog?.setNegativeButtonVisible(true)
        dialog?.showAtLocation(findViewById<ImageView>(R.id.iv_search), Gravity.CENTER, 0, 0)
        dialog?.setClickListener(object: ConfirmDialog.ConfirmClickListener{
            override fun onConfirm() {
                // Confirm does not dismiss the dialog itself. It stays open until onOrderCancelled or the
                // negative button dismisses it.
                presenter?.cancelOrder(repository, AppConfig.userId, AppConfig.gameId)
            }

            override fun onNegative() {
                dialog?.dismiss()
            }
        })
    }

    /**
     * Back always opens RaceListActivity and finishes this screen instead of returning to the
     * previous one. The iv_search button takes the same path.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, RaceListActivity::class.java))
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Example: if canUse is true, the race detail opens. If it is false and orderStatus is
            // 0, payment opens. Any other status, including -1 before the first load, opens
            // ChargeActivity with fixed extras.
            R.id.btn_start ->
                if(canUse) {
                    startActivity<RaceDetailActivityKotlin>()
                } else {
                    if(orderStatus == 0) {
                        //需要付款
                        startActivity<PayDetailActivity>()
                    } else {
                        startActivity<ChargeActivity>("test" to 3, "id" to 81)
                    }
                }
            // showUser only makes this view visible for status 0 or 10. Status 0 offers to
            // reselect the race, status 10 shows the rejoin notice, and any other value does
            // nothing.
            R.id.iv_right ->
                if(orderStatus == 0) {
                    //重新选择比赛
                    showReselectRaceDialog()
                } else if (orderStatus == 10) {
                    showRejoinDialog()
                }
            R.id.iv_search -> onBackPressed()
        }
    }

    override fun showUser(user: User) {
        findViewById<TextView>(R.id.tv_traveller_name).text = user.name ?: ""
        if (user.role == 1) {
            findViewById<TextView>(R.id.tv_traveller_type).text = getString(R.string.role_team_leader)
        } else if (user.role == 0){
            findViewById<TextView>(R.id.tv_traveller_type).text = getString(R.string.role_team_member)
        }
        findViewById<TextView>(R.id.tv_my_race_name).text = user.gameName ?: ""
        findViewById<TextView>(R.id.tv_traveller_team).text = user.partName ?: ""
        findViewById<TextView>(R.id.tv_start_time).text = StringUtils.formatTimestamp(user.startTime, "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.tv_insurance_no).text = user.safeNo ?: ""
        findViewById<TextView>(R.id.tv_traveller_phone).text = user.phone ?: ""
        findViewById<TextView>(R.id.tv_traveller_emergency).text = user.guardian1Name ?: ""
        findViewById<TextView>(R.id.tv_device_no).text = user.deviceId ?: ""
        orderStatus = user.orderStatus
        LogUtils.error("tag==========>", " $orderStatus")
        // Keeps the right-hand action visible only for the two statuses that onClick handles.
        if (orderStatus == 0 || orderStatus == 10) {
            findViewById<TextView>(R.id.iv_right).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.iv_right).visibility = View.GONE
        }
        // A missing partId is stored as -1.
        AppConfig.partId = user.partId ?: -1
        AppConfig.showCharge = user.showCharge
        canUse = user.canUse
        // The button is enabled only once data has arrived, so the flags read in onClick come from
        // a loaded user.
        findViewById<Button>(R.id.btn_start).isEnabled = true
    }

    /**
     * Reached after the cancel requested from the reselect dialog. It dismisses that dialog and
     * then replaces this screen with AddDeviceActivity.
     */
    override fun onOrderCancelled() {
        dialog?.dismiss()
        startActivity(Intent(this, AddDeviceActivity::class.java))
        finish()
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showError(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its own state; after this, repository is null for any later
        // presenter call.
        presenter?.clear()
        repository = null
    }

}
