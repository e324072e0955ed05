/*
 * Screen that lists races for the current user and receives results from the presenter through the
 * RaceView callbacks. User id and type live in the global AppConfig; they are written into the
 * saved-state bundle and read back in both initData and onRestoreInstanceState, so refreshData
 * loads with the restored values after recreation. refreshData runs at the end of initViews and
 * again on every onResume, and the presenter reports back through showRaces, showRaceError,
 * showRaceInfo and showHasTrip. Tapping a row copies the race id and name into AppConfig before a
 * detail screen opens. Confirming the logout dialog clears stored login data, notifies observers
 * and returns to LoginActivity.
 */
package com.quaratia.vv.travel.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.RaceListAdapter
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GetRaceListInfo
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.custom.observer.Broadcaster
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.RaceServiceImpl
import com.quaratia.vv.travel.presenter.RacePresenter
import com.quaratia.vv.travel.presenter.callback.NoticeListener
import com.quaratia.vv.travel.presenter.view.RaceView
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.ui.process.AddDeviceActivity
import com.quaratia.vv.travel.ui.process.TravellerDetailActivity
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.ToastUtils

/**
 * @description 赛车列表
 * RaceListActivity
 */
@SuppressLint("CommitPrefEdits")
class RaceListActivity : BaseActivity(), View.OnClickListener, OnItemClickListener, RaceView {

    /**
     * These are created in initViews, so they are null until then, and every use of them goes
     * through a safe call or is passed on as nullable.
     */
    private var raceAdapter: RaceListAdapter? = null
    private var raceListPresenter: NoticeListener? = null
    /**
     * A new dialog is built each time logout is tapped, and its listener dismisses whichever
     * instance this field holds at that moment.
     */
    private var confirmDialog: ConfirmDialog? = null
    private var apiService: ApiService? = null

    /**
     * Opened on first access, which only happens during logout, under the login preferences name
     * from AppConfig.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        // 初始化一次
        getSharedPreferences(AppConfig.loginKey, Context.MODE_PRIVATE)
    }

    /**
     * One editor is kept for the activity's life, so every logout reuses it and commit writes all
     * the puts made on it.
     */
    private val editor: SharedPreferences.Editor by lazy {
        sharedPreferences.edit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_race_list)
        // Must run before initViews, because refreshData reads AppConfig.userId and
        // userType.
        initData(savedInstanceState)
        // initViews ends with refreshData, and onResume calls it again straight after, so a fresh
        // start requests the data twice; each refresh clears the adapter first.
        initViews()
    }


    /**
     * @description 数据保存
     * savedInstanceState 保存数据 该方法必须调用super()
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        // The keys USER_ID and TYPE_USER must match the keys read in initData and
        // onRestoreInstanceState.
        super.onSaveInstanceState(outState)
        outState?.let {
            it.putInt("USER_ID", AppConfig.userId)
        }
        outState?.putString("TYPE_USER", AppConfig.userType)
    }

    /**
     * @description 恢复数据
     * 当Activity重新初始化的时候,恢复数据
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate has already read the same keys in initData, so it writes the
        // same values into AppConfig again.
        AppConfig.userId = savedInstanceState.getInt("USER_ID")
        AppConfig.userType = savedInstanceState.getString("TYPE_USER")
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * 初始化数据
     */
    private fun initData(savedInstanceState: Bundle?) {
        // On a fresh start this is null and AppConfig keeps its current values; only a recreated
        // activity reads from the bundle, where getInt gives 0 if USER_ID is absent.
        if (savedInstanceState != null) {
            AppConfig.userId = savedInstanceState.getInt("USER_ID")
            AppConfig.userType = savedInstanceState.getString("TYPE_USER")
        }
    }


    /**
     * 初始化UI
     */
    fun initViews() {
        // KT 创建接口不需要强转
        this.apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // The presenter is held as a NoticeListener, and checkGame, loadRaces and detach are all
        // called through that type.
        this.raceListPresenter = RacePresenter(RaceServiceImpl(), this)
        this.raceAdapter = RaceListAdapter(this)
        val raceView = findViewById<RecyclerView>(R.id.rv_race_list)
        raceView.apply {
            layoutManager = LinearLayoutManager(this@RaceListActivity, LinearLayoutManager.VERTICAL, false)
            adapter = raceAdapter
        }
        raceAdapter?.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_create).setOnClickListener(this)
        findViewById<Button>(R.id.btn_my_race).setOnClickListener(this)
        refreshData()
    }


    /**
     * 刷新或重新加载列表数据
     */
    fun refreshData() {
        raceAdapter?.clear()
        // checkGame is called on every refresh whatever the user type, with the push registration
        // id or an empty string when the SDK returns null.
        raceListPresenter?.checkGame(apiService, AppConfig.userId, cn.jpush.android.api.JPushInterface.getRegistrationID(this)
                ?: "")
        // Races are requested only when a user type is set; with a null type the list stays empty
        // after the clear above, and only a log line is written.
        if (null != AppConfig.userType) {
            raceListPresenter?.loadRaces(apiService, AppConfig.userId, AppConfig.userType ?: "")
        } else {
            LogUtils.error("tag", "TYPE_OF_USER")
        }
    }

    /**
     * 用户登录信息清空
     */
    private fun userLoginInfoClear() {
        // 更改状态和信息
        AppConfig.userId = -1
        // Writing null for the token and type removes those keys, and the stored id becomes -1,
        // the same as the in-memory userId set above.
        editor.putString(AppConfig.userTokenKey, null)
        editor.putString(AppConfig.userTypeKey, null)
        editor.putInt(AppConfig.userIdKey, -1)
        editor.putInt(AppConfig.userIdKey, -1)
        // commit writes synchronously, so the cleared values are saved before observers are
        // notified and LoginActivity starts.
        editor.commit()
    }

    /**
     * 确认对话框
     */
    private fun confirmDialog(title: String, content: String, confirmText: String, negativeText: String) {
        confirmDialog = ConfirmDialog(this, title, content, confirmText, negativeText)
        // Shown centred, using the logout button as the anchor view.
        confirmDialog?.showAtLocation(findViewById<Button>(R.id.btn_my_race), Gravity.CENTER, 0, 0)
        confirmDialog?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            override fun onConfirm() {
                confirmDialog?.dismiss()
                // Login data is cleared before observers get logoutEvent and before LoginActivity
                // starts; this screen then finishes.
                userLoginInfoClear()
                // 广播消息通知
                Broadcaster.getInstance().notifyObservers(AppConfig.logoutEvent)
                startActivity(Intent(this@RaceListActivity, LoginActivity::class.java))
                finish()
            }

            override fun onNegative() {
                confirmDialog?.dismiss()
            }
        })
    }

    /**
     * 单击时间处理
     */
    override fun onClick(v: View?) {
        // A null view or any other id falls through to the empty branch.
        when (v?.id) {
            R.id.btn_my_race -> // 账户注销
                confirmDialog("提示", "是否退出当前账号?", "确定", "取消")
            R.id.tv_create -> // 设备添加
                startActivity(Intent(this, AddDeviceActivity::class.java))
            else -> {
            }
        }
    }


    /**
     * 子条目的单击事件处理
     */
    override fun onItemClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        // 设置赛车ID
        AppConfig.gameId = raceAdapter?.getItem(position)?.id ?: -1
        // 设置赛车名称
        AppConfig.gameName = raceAdapter?.getItem(position)?.name ?: ""
        // typeUser users open TravellerDetailActivity with WHERE=9 and the race id and name as
        // extras. Other users open RaceDetailActivityKotlin with no extras, and the selection
        // stays only in AppConfig.
        if (AppConfig.userType == AppConfig.typeUser) {
            val intent = Intent(this, TravellerDetailActivity::class.java)
            intent.putExtra("WHERE", 9)
            // Inside this branch the condition already holds, so both extras are always added.
            if (AppConfig.userType == AppConfig.typeUser) {
                intent.putExtra(AppConfig.raceIdKey, AppConfig.gameId)
                intent.putExtra(AppConfig.raceNameKey, AppConfig.gameName)
            }
            startActivity(intent)
        } else {
            // This screen gets no extras, so it depends on AppConfig.gameId and gameName, which
            // are set at the top of this method; they fall back to -1 and an empty string when
            // there is no adapter or item.
            startActivity(Intent(this, RaceDetailActivityKotlin::class.java))
        }
    }

    override fun showRaces(raceList: List<GetRaceListInfo.ObjBean.GameListBean>) {
        // The presenter's loaded list is handed directly to the adapter's setItems.
        raceAdapter?.setItems(raceList)
    }

    /**
     * Error and info messages are both shown as a toast.
     */
    override fun showRaceError(string: String) {
        ToastUtils.showToast(string)
    }

    override fun showRaceInfo(string: String) {
        ToastUtils.showToast(string)
    }


    override fun showHasTrip(b: Boolean) {
        // Only typeUser users see the create entry change: it is hidden while they have a trip
        // and shown otherwise. For other users it stays as the layout sets it.
        if (AppConfig.userType == AppConfig.typeUser) {
            findViewById<TextView>(R.id.tv_create).visibility = if (b) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached and the service reference is dropped after the base teardown.
        raceListPresenter?.detach()
        apiService = null
    }
}
