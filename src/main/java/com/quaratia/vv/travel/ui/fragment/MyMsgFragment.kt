/*
 * Shows the user's messages in a swipe-back screen. onCreate creates the presenter and the
 * Retrofit service, and onLazyInitView attaches a MsgAdapter to the RecyclerView. On each onResume
 * the presenter loads messages for AppConfig.gameId, userId and userType, and results come back
 * through the MessageCallback methods: lists go to the adapter, and messages and errors appear as
 * toasts. onDestroy detaches the presenter and drops the service.
 */
package com.quaratia.vv.travel.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.travel.MsgAdapter
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.MsgBean
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.MessageCallback
import com.quaratia.vv.travel.interactor.MsgApiImpl
import com.quaratia.vv.travel.presenter2.MessagePresenter
import com.quaratia.vv.travel.presenter2.MessageView
import com.quaratia.vv.travel.ui.base.BaseBackFragment
import com.quaratia.vv.travel.util.ToastUtils

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class MyMsgFragment : BaseBackFragment(), View.OnClickListener, MessageCallback {

    /**
     * The presenter and service are created in onCreate. The adapter is created in
     * onLazyInitView, once the view exists.
     */
    private var presenter: MessageView? = null
    /**
     * Nullable so onDestroy can drop it. It is passed to loadMessages as it stands.
     */
    private var userService: ApiService? = null
    private var adapter: MsgAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MessagePresenter(MsgApiImpl(), this)
        userService = MyApplication.getInstance().getRetrofit().create(ApiService::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToSwipeBack wraps the inflated layout, and the wrapped view is what gets returned.
        return attachToSwipeBack(inflater.inflate(R.layout.my_msg_fragment, container, false))
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The method reference is adapted to View.OnClickListener, so the back arrow reaches
        // onClick just as passing this would.
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this::onClick)
        adapter = MsgAdapter(_mActivity)
        // LinearLayoutManager with its defaults lays the messages out as a vertical list.
        view!!.findViewById<RecyclerView>(R.id.rv_msg).layoutManager = LinearLayoutManager(_mActivity)
        view!!.findViewById<RecyclerView>(R.id.rv_msg).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so returning to the screen reloads the
        // list using the AppConfig values current at that moment.
        presenter?.loadMessages(userService, AppConfig.gameId, AppConfig.userId, AppConfig.userType)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> _mActivity.onBackPressed()
            else -> {
            }
        }
    }

    override fun showMessages(messages: List<MsgBean>) {
        // Called by the presenter with the loaded list. The adapter is null before
        // onLazyInitView.
        adapter?.setMessages(messages)
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * Errors and ordinary messages are shown the same way, as toasts.
     */
    override fun showError(error: String) {
        ToastUtils.showToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This ends what onCreate set up: the presenter is detached and the service reference
        // cleared.
        presenter?.detach()
        userService = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
