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
    private var appComponent: ApiService? = null
    private var partId: Int = -1
    private var partName: String? = null
    private var memberAdapter: TeamUserAdapter? = null
    private var orderId: Long = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.quaratia.vv.travel.R.layout.activity_team_detail)
        partId = intent.getIntExtra("partId", -1)
        partName = intent.getStringExtra("partName")
        val joinLeague = findViewById(com.quaratia.vv.travel.R.id.btn_join) as Button
        joinLeague.setOnClickListener(this)
        val back = findViewById(com.quaratia.vv.travel.R.id.iv_search) as ImageView
        back.setOnClickListener(this)
        val textView = findViewById(com.quaratia.vv.travel.R.id.tv_race_name) as TextView
        textView.text = partName ?: ""
        presenter = TeamDetailCallbackAdapter(TeamDetailLoaderImpl(), this)
        val model = MyApplication.getInstance()
        appComponent = model.retrofit.create(ApiService::class.java)
        memberAdapter = TeamUserAdapter(this)
        val memberList = findViewById(R.id.lv_members) as RecyclerView
        memberList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        memberList.adapter = memberAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.quaratia.vv.travel.R.id.btn_join ->
                presenter?.submitCode(
                        appComponent,
                        AppConfig.orderStatus,
                        AppConfig.retryCount,
                        partId,
                        AppConfig.searchKeyword ?: ""
                )
            com.quaratia.vv.travel.R.id.iv_search -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.loadList(appComponent, partId)
    }

    override fun showToast(error: String) {
        ToastUtils.showToast(error)
    }

    override fun showError(failed: String) {
        ToastUtils.showToast(failed)
    }

    override fun showUsers(user: List<TeamDetailInfo.ObjBean.UsersBean>?) {
        if (user != null && user.isNotEmpty()) {
            memberAdapter?.setUsers(user)
        }
    }

    override fun showIntroduction(introduce: String?) {
        (findViewById(com.quaratia.vv.travel.R.id.tv_introduction) as TextView).text = introduce ?: ""
    }

    override fun showStartTime(teamId: Long?) {
        orderId = teamId ?: 0L
    }

    override fun showJoined(orderInfo: String) {
        startActivity(Intent(this, TravellerDetailActivity::class.java))
        finish()
    }

    override fun showJoinFailed(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        appComponent = null
    }
}
