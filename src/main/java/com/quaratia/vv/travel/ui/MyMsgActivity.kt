/*
 * Shows the current user's messages in a list. The activity builds a MessagePresenter over
 * MsgApiImpl with itself as the callback and asks it to load on every resume. Results arrive
 * through showMessages, which hands the list to the MsgAdapter bound to the RecyclerView.
 * showToast and showError both surface their text as a toast, and the presenter is detached in
 * onDestroy.
 */
package com.quaratia.vv.travel.ui

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.travel.MsgAdapter
import com.quaratia.vv.travel.bean.kotlin.MsgBean
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.MessageCallback
import com.quaratia.vv.travel.interactor.MsgApiImpl
import com.quaratia.vv.travel.presenter2.MessagePresenter
import com.quaratia.vv.travel.presenter2.MessageView
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.ToastUtils
import android.view.View

class MyMsgActivity : BaseActivity(), View.OnClickListener, MessageCallback {

    private var presenter: MessageView? = null
    private var adapter: MsgAdapter? = null

    /**
     * Built lazily from the application's shared Retrofit on the first resume, then passed to the
     * presenter on each load.
     */
    private val userBasicService: ApiService by lazy {
        MyApplication.getInstance().getRetrofit().create(ApiService::class.java)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.my_msg_fragment)
        presenter = MessagePresenter(MsgApiImpl(), this)
        adapter = MsgAdapter(this)
        // The lambda routes through onClick, whose iv_back branch closes the screen.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onClick(it) }
        findViewById<RecyclerView>(R.id.rv_msg).adapter = adapter
    }

    /**
     * Reloads on every return to the screen, using whatever AppConfig holds at that moment rather
     * than values captured in onCreate.
     */
    override fun onResume() {
        super.onResume()
        presenter?.loadMessages(

                apiService = userBasicService,
                gameId = AppConfig.gameId,
                userId = AppConfig.userId,
                type = AppConfig.userType
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                this.finish()
            }
        }
    }

    override fun showMessages(msg: List<MsgBean>) {
        adapter?.setMessages(msg)
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    override fun showError(msg: String) {
        ToastUtils.showToast(msg)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called through the nullable reference, so nothing happens if onCreate never assigned the
        // presenter.
        presenter?.detach()
    }
}
