/*
 * Lists the teams entered for a sign-up game and lets the user open one or create a new one. A
 * DateTeamPresenter is built with this activity as its TeamListCallback, and results come back
 * through showTeamList. Teams are loaded in onResume rather than onCreate, using
 * AppConfig.signUpGameId. This means the list is fetched again each time the screen comes back to
 * the front, for example after NewTeamActivity closes. Tapping a team opens TeamDetailActivity
 * with that team's id and name.
 */
package com.quaratia.vv.travel.ui.process

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener
import com.quaratia.vv.travel.adapter.travel.DateTeamAdapter
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateTeamList
import com.quaratia.vv.travel.callback.TeamListCallback
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.DateTeamApiImpl
import com.quaratia.vv.travel.presenter2.DateTeamPresenter
import com.quaratia.vv.travel.presenter2.DateTeamView
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.LogUtils

/**
 * @Description ChoseTeamActivity[选择球队]
 */
class ChoseTeamActivity : BaseActivity(), View.OnClickListener, OnItemClickListener, TeamListCallback {

    private var presenter: DateTeamView? = null
    private var apiService: ApiService? = null
    private var adapter: DateTeamAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chose_team)
        findViewById<Button>(R.id.btn_new_team).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        presenter = DateTeamPresenter(DateTeamApiImpl(), this)

        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        adapter = DateTeamAdapter(this)
        findViewById<RecyclerView>(R.id.rv_team).apply {
            layoutManager = LinearLayoutManager(this@ChoseTeamActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@ChoseTeamActivity.adapter
        }
        adapter?.setListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a team added on another screen appears on return.
        presenter?.loadTeams(apiService, AppConfig.signUpGameId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        apiService = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_new_team -> {
                startActivity(Intent(this@ChoseTeamActivity, NewTeamActivity::class.java))
            }
            R.id.iv_search -> {
                finish()
            }
        }
    }

    override fun showTeamList(list: List<DateTeamList.ObjBean.PartListBean>?) {
        // Logs the count, or 0 when the list is null.
        LogUtils.error("tag", "size ${list?.size ?: 0}")
        // A null or empty result keeps the current rows, since nothing in this activity clears the
        // adapter.
        if (list != null && list.size > 0) {
            adapter?.setTeams(list)
        }
    }

    /**
     * Messages from the presenter are dropped, so a failed load shows nothing on screen.
     */
    override fun showToast(error: String) {
        // Ignored
    }

    override fun showError(error: String) {
        // Ignored
    }

    override fun onItemClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        val intent = Intent(this@ChoseTeamActivity, TeamDetailActivity::class.java)
        // If the adapter is unset, bean is null and the extras fall back to -1 and an empty name.
        val bean = adapter?.getTeam(position)
        // TeamDetailActivity receives these values under the keys "partId" and "partName".
        intent.putExtra("partId", bean?.id ?: -1)
        intent.putExtra("partName", bean?.name ?: "")
        startActivity(intent)
    }
}
