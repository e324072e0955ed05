/*
 * Lets the user pick a date, see the games on that day, and then move on to team selection. The
 * activity builds a DateGamePresenter with itself as the callback, and the presenter reports back
 * through showGameList, showEmpty, showDate, showToast and showError. On start, the date button
 * shows today's date, and games for that date and AppConfig.clubId are loaded. Picking a new date
 * through the presenter's picker updates the button and reloads the list. Tapping any game opens
 * ChoseTeamActivity.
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
import com.quaratia.vv.travel.adapter.travel.DateGameAdapter
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateGameList
import com.quaratia.vv.travel.callback.GameListCallback
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.DateGameApiImpl
import com.quaratia.vv.travel.presenter2.DateGamePresenter
import com.quaratia.vv.travel.presenter2.DateGameView
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils

/**
 * @Description ChoseDateActivity[选择日期]
 */
class ChoseDateActivity : BaseActivity(), View.OnClickListener, OnItemClickListener, GameListCallback {

    /**
     * Held as the DateGameView type; it is set in onCreate and detached in onDestroy.
     */
    private var presenter: DateGameView? = null
    private var apiService: ApiService? = null
    private var adapter: DateGameAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chose_date)
        findViewById<Button>(R.id.btn_chose_date).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        presenter = DateGamePresenter(DateGameApiImpl(), this)

        // The service is handed to each loadGames call rather than given to the presenter's
        // constructor.
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        adapter = DateGameAdapter(this)
        // The adapter field must be assigned before this block, because the RecyclerView takes it
        // here.
        findViewById<RecyclerView>(R.id.rv_date_games).apply {
            layoutManager = LinearLayoutManager(this@ChoseDateActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@ChoseDateActivity.adapter
        }
        adapter?.setListener(this)
        // The button text is also the current query date, in yyyy-MM-dd form, so it is set before
        // the loadGames call below, which reads it back.
        findViewById<Button>(R.id.btn_chose_date).text = StringUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd")
        presenter?.loadGames(apiService, findViewById<Button>(R.id.btn_chose_date).text.toString(), AppConfig.clubId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter from this activity, then drops the service reference.
        presenter?.detach()
        apiService = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_chose_date -> {
                // The chosen date comes back through showDate.
                presenter?.showDatePicker(this)
            }
            R.id.iv_search -> {
                finish()
            }
        }
    }

    override fun showGameList(list: List<DateGameList.ObjBean.GameListBean>?) {
        // A null or empty list leaves the adapter as it is; only showEmpty clears it.
        if (list != null && list.size > 0) {
            adapter?.setGames(list)
        }
    }

    override fun showEmpty() {
        adapter?.clear()
    }

    override fun showToast(error: String) {
        ToastUtils.showToastThrottled(error)
    }

    override fun showError(error: String) {
        ToastUtils.showToastThrottled(error)
    }

    /**
     * Writes the picked date to the button and uses the same string as the query, so the label and
     * the loaded games stay in step.
     */
    override fun showDate(date: String) {
        findViewById<Button>(R.id.btn_chose_date).text = date
        presenter?.loadGames(apiService, date, AppConfig.clubId)
    }

    override fun onItemClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        // The clicked position is not passed on; ChoseTeamActivity loads its teams from
        // AppConfig.signUpGameId instead.
        startActivity(Intent(this@ChoseDateActivity, ChoseTeamActivity::class.java))
    }
}
