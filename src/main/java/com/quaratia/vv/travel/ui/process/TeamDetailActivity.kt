/*
 * Shows one team, its introduction and its member list, and lets the current user join it. The
 * team id and name come from the launching Intent. A TeamDetailCallbackAdapter created in onCreate
 * loads the details on every onResume and reports back through the show* callbacks. A successful
 * join opens TravellerDetailActivity and finishes this screen. onDestroy releases the presenter
 * and drops the service.
 */
package com.quaratia.vv.travel.ui.process

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.travel.TeamUserAdapter
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.TeamDetailCallback
import com.quaratia.vv.travel.interactor.TeamDetailLoaderImpl
import com.quaratia.vv.travel.presenter2.PlaceActions
import com.quaratia.vv.travel.presenter2.TeamDetailCallbackAdapter
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.ToastUtils

class TeamDetailActivity : BaseActivity(), View.OnClickListener, TeamDetailCallback {


    private var presenter: PlaceActions? = null
    private var apiService: ApiService? = null
    /**
     * Stays -1 when the Intent has no partId extra, and that value is still sent to loadTeamDetail
     * and joinTeam.
     */
    private var partId: Int = -1
    private var partName: String? = null
    private var memberAdapter: TeamUserAdapter? = null
    private var startTime: Long = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_detail)
        partId = intent.getIntExtra("partId", -1)
        partName = intent.getStringExtra("partName")
        findViewById<Button>(R.id.btn_join).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_race_name).text = partName ?: ""
        // The presenter must exist before onResume, which is the first place that uses it.
        presenter = TeamDetailCallbackAdapter(TeamDetailLoaderImpl(), this)
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        memberAdapter = TeamUserAdapter(this)
        val memberList = findViewById<RecyclerView>(R.id.lv_members)
        memberList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        memberList.adapter = memberAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The join request uses signUpGameId, not gameId, and sends an empty device id when
            // AppConfig.deviceId is null.
            R.id.btn_join ->
                presenter?.joinTeam(
                        apiService,
                        AppConfig.signUpGameId,
                        AppConfig.userId,
                        partId,
                        AppConfig.deviceId ?: ""
                )
            R.id.iv_search -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the members whenever the user comes back to this
        // screen.
        presenter?.loadTeamDetail(apiService, partId)
    }

    override fun showToast(error: String) {
        ToastUtils.showToast(error)
    }

    override fun showError(failed: String) {
        ToastUtils.showToast(failed)
    }

    override fun showUsers(user: List<TeamDetailInfo.ObjBean.UsersBean>?) {
        // A null or empty list leaves whatever users the adapter already shows.
        if (user != null && user.isNotEmpty()) {
            memberAdapter?.setUsers(user)
        }
    }

    override fun showIntroduction(introduce: String?) {
        findViewById<TextView>(R.id.tv_introduction).text = introduce ?: ""
    }

    override fun showStartTime(time: Long?) {
        // A null start time is stored as 0L.
        startTime = time ?: 0L
    }

    /**
     * orderInfo is not read. Any successful join moves straight to TravellerDetailActivity and
     * removes this screen from the back stack.
     */
    override fun showJoined(orderInfo: String) {
        startActivity(Intent(this, TravellerDetailActivity::class.java))
        finish()
    }

    override fun showJoinFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released before the service reference is cleared.
        presenter?.release()
        apiService = null
    }
}
