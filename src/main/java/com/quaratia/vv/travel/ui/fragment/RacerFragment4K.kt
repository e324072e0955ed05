/*
 * Shows the participants of the current race in a RecyclerView and keeps the list fresh by
 * polling. loadRacers asks the GamePresenter for users, the presenter answers through
 * showGameUsers, and that callback schedules the next load through delayedHandler. onLazyInitView
 * creates the service, presenter, handler and bus registrations, which onDestroyView and onDestroy
 * later release. Race id, name and user type live in AppConfig and are saved and restored across
 * recreation here. Push messages from EventDispatcher become a JpushMsgBean shown in a popup, and
 * tab reselection events scroll the list back to the top.
 */
package com.quaratia.vv.travel.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.RacerListAdapter
import com.quaratia.vv.travel.adapter.listener.OnItemClickListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.JpushMsgBean
import com.quaratia.vv.travel.bean.result.GameStaff
import com.quaratia.vv.travel.bean.result.GameUser
import com.quaratia.vv.travel.custom.CustomMenuPopup
import com.quaratia.vv.travel.custom.JpushMsgPopup
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.GameUserFetcher
import com.quaratia.vv.travel.presenter.GamePresenter
import com.quaratia.vv.travel.presenter.callback.OrderListener
import com.quaratia.vv.travel.presenter.view.GameView
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.ui.WebViewActivity
import com.quaratia.vv.travel.ui.base.BaseMainFragment
import com.quaratia.vv.travel.ui.model.TabSelectedEvent
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import kotlinx.android.synthetic.main.racer_fragment_tab_first.*
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class RacerFragment4K : BaseMainFragment(),
    View.OnClickListener,
    OnLoadMoreListener,
    OnRefreshListener,
    OnItemClickListener,
    GameView,
    WeakHandler.MessageCallback,
    EventDispatcher.Observer {

    private val tag = "RacerFragment"
    private val startPage = 1
    private val pageSize = 10
    private val defaultPageSize = pageSize
    private val pageStep = 1
    /**
     * Running sum of every vertical scroll delta since the listener was added; atTop is derived
     * from it and read by onTabSelectedEvent.
     */
    private var scrollY = 0
    private var atTop = true
    private var presenter: OrderListener? = null
    private var racerAdapter: RacerListAdapter? = null
    private var apiService: ApiService? = null
    private var delayedHandler: WeakHandler<*>? = null
    private var sosPopup: JpushMsgPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys read here must match the ones written in onSaveInstanceState. A null bundle
        // means a fresh start, and AppConfig keeps whatever values it already holds.
        if (savedInstanceState != null) {
            // Restore State Here
            AppConfig.gameId = savedInstanceState.getInt("RACE_ID")
            AppConfig.userType = savedInstanceState.getString("TYPE_USER")
            AppConfig.gameName = savedInstanceState.getString("NAME_OF_RACE")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TYPE_USER", AppConfig.userType)
        outState.putString("NAME_OF_RACE", AppConfig.gameName)
        outState.putInt("RACE_ID", AppConfig.gameId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.racer_fragment_tab_first, container, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Sound stays off while this fragment exists and is switched back on in onDestroy.
        AppConfig.soundEnabled = false
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        presenter = GamePresenter(GameUserFetcher(), this)
        // The handler forwards to handlerMessage, which reacts only to AppConfig.reloadMessage and
        // ignores any other message.
        delayedHandler = WeakHandler<Any>(_mActivity)
        delayedHandler?.setCallback(::handlerMessage)
        // This registration pairs with the unregister call in onDestroyView, so onTabSelectedEvent
        // is delivered only while the view exists.
        EventBusActivityScope.getDefault(_mActivity).register(this)

        tv_race_name.text = StringUtils.nullToEmpty(AppConfig.gameName)
        // The menu icon is shown only when the current user equals AppConfig.typeUser.
        if (AppConfig.typeUser == AppConfig.userType) {
            iv_search.visibility = View.VISIBLE
        } else {
            iv_search.visibility = View.GONE
        }
        iv_search.setOnClickListener(this)
        iv_left.setOnClickListener(this)

        refresh_layout.setOnRefreshListener(::onRefresh)
        refresh_layout.setOnLoadMoreListener(::onLoadMore)
        // Both gestures are disabled, so onRefresh and onLoadMore never fire from the user here;
        // even when called they only close their indicator after a delay and load nothing.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
        val layoutManager = LinearLayoutManager(_mActivity)
        recy.layoutManager = layoutManager
        recy.setHasFixedSize(true)
        // The gap is 0.5 dp converted to pixels and truncated by toInt. At density 3.0 this gives
        // 1.5, so 1 px; at density 1.0 it gives 0.5, so 0 px and rows touch.
        recy.addItemDecoration(
            BottomSpaceDecoration(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0.5f,
                    resources.displayMetrics
                )
                    .toInt()
            )
        )

        racerAdapter = RacerListAdapter(_mActivity)
        recy.adapter = racerAdapter
        recy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: scrolling down 300 px and then up 300 px brings scrollY back to 0, so
                // atTop becomes true again. Any positive total means the first row is scrolled
                // away.
                scrollY += dy
                atTop = if (scrollY <= 0) {
                    true
                } else {
                    false
                }
            }
        })
        racerAdapter?.setOnItemClickListener(this)
        // First load. Later loads come from onSupportVisible and from the reload message that
        // showGameUsers schedules.
        loadRacers()
        EventDispatcher.getInstance().registerObserver(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_search -> {
                showActionMenu()
            }
            R.id.iv_left -> {
                onBackPressedSupport()
            }
            else -> {
            }
        }
    }

    /**
     * The popup is shown before the visibility setters run. Of the four entries toggled, only My
     * Info is switched on. onMyInfoClick casts parentFragment to MainFragment4K, so this menu
     * needs that parent, or the cast throws.
     */
    private fun showActionMenu() {
        val menu = CustomMenuPopup(_mActivity)
        menu.showAtLocation(iv_search, Gravity.CENTER, 0, 0)
        menu.setChoiceVisible(false)
        menu.setMyInfoVisible(true)
        menu.setRetireVisible(false)
        menu.setEditInfoVisible(false)
        menu.setClickListener(object : CustomMenuPopup.MenuClickListener {
            override fun onChoiceClick() {
            }

            override fun onMyInfoClick() {
                (parentFragment as MainFragment4K).switchToFragment(
                    TouristDetailFragment.newInstance(
                        AppConfig.userId,
                        AppConfig.partId
                    )
                )
            }

            override fun onRetireClick() {
            }

            override fun onMyCommunityClick() {
                // gameId comes from gameId, targetId from userId, and targetType from
                // userType.
                openWebView(AppConfig.wechatBaseUrl + "outweb/bbsPage?gameId=" + AppConfig.gameId + "&targetId=" + AppConfig.userId + "&targetType=" + AppConfig.userType)
            }

            override fun onEditInfoClick() {
            }

            override fun onChangeDeviceClick() {
            }

            override fun onMyStrategyClick() {
                // Same query parameters as the community page; only the path differs. With gameId
                // 7 and userId 42 the query reads gameId=7&targetId=42&targetType= followed by the
                // stored user type.
                openWebView(AppConfig.wechatBaseUrl + "outweb/strategyPage?gameId=" + AppConfig.gameId + "&targetId=" + AppConfig.userId + "&targetType=" + AppConfig.userType)
            }
        })
    }

    private fun openWebView(url: String) {
        val intent = Intent(_mActivity, WebViewActivity::class.java)
        // WebViewActivity receives the address under the "url" extra key.
        intent.putExtra("url", url)
        startActivity(intent)
    }

    private fun loadRacers() {
        // Before onLazyInitView runs, presenter is null and nothing is loaded.
        presenter?.let {
            presenter?.loadGameUsers(apiService, AppConfig.gameId)
        }
    }

    @Subscribe
    fun onTabSelectedEvent(event: TabSelectedEvent) {
        // Only events carrying the racer tab apply to this list; events for other tabs are ignored.
        if (event.getTab() != MainFragment4K.getTabRacer()) {
            return
        }
        // When the list already sits at the top, no scroll animation is started.
        if (!atTop) {
            scrollToTop()
        }
    }

    private fun scrollToTop() {
        recy.smoothScrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is anchored to iv_sos, so it is closed before the view goes away. Both
        // registrations made in onLazyInitView are then undone.
        sosPopup?.dismiss()
        EventBusActivityScope.getDefault(_mActivity).unregister(this)
        EventDispatcher.getInstance().unregisterObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter and drops the Retrofit service created in onLazyInitView.
        // Re-enabling sound undoes the switch made there.
        presenter?.detach()
        apiService = null
        AppConfig.soundEnabled = true
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        loadRacers()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Dropping the pending reload stops polling while the fragment is hidden; onSupportVisible
        // calls loadRacers again when it returns.
        delayedHandler?.removeMessages(AppConfig.reloadMessage)
    }

    companion object {
        fun newInstance(): RacerFragment4K {
            // The arguments bundle stays empty; everything the fragment reads comes from
            // AppConfig.
            val args = Bundle()
            val fragment = RacerFragment4K()
            fragment.arguments = args
            return fragment
        }
    }

    override fun handlerMessage(msg: Message) {
        when (msg.what) {
            AppConfig.reloadMessage -> {
                loadRacers()
            }
            else -> {
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The argument is a delay in milliseconds before the load-more indicator closes.
        refreshLayout.finishLoadMore(1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Closes the refresh indicator after 2000 ms without fetching anything.
        refreshLayout.finishRefresh(2000)
    }

    override fun showGameUsers(gameUsers: List<GameUser>) {
        racerAdapter?.setItems(gameUsers)
        // Removing first keeps at most one reload pending, even when two loads overlap, for
        // example from onLazyInitView and onSupportVisible.
        delayedHandler?.removeMessages(AppConfig.reloadMessage)
        // Each successful result schedules the next load after AppConfig.reloadDelay, so the
        // list is polled for as long as results keep arriving. onSupportInvisible drops the pending message, and
        // onSupportVisible calls loadRacers again, which restarts the cycle.
        delayedHandler?.sendEmptyMessageDelayed(AppConfig.reloadMessage, AppConfig.reloadDelay.toLong())
    }

    override fun showGameError(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showGameStaff(staffList: List<GameStaff>) {
    }

    override fun showGameInfo(message: String) {
        ToastUtils.showToast(message)
    }

    override fun onItemClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        // Needs MainFragment4K as parent. If the adapter is missing or returns no item, -1 is
        // passed for both ids.
        val mainFrag = (parentFragment as MainFragment4K)
        mainFrag.switchToFragment(
            TouristDetailFragment.newInstance(
                racerAdapter?.getItem(position)?.getId() ?: -1,
                racerAdapter?.getItem(position)?.getPartId() ?: -1
            )
        )
    }

    class SosListener : JpushMsgPopup.MsgClickListener {
        override fun onNaviClick(item: Any) {
        }

        override fun onDetailClick(item: Any) {
        }

        override fun onActionClick(item: Any) {
        }
    }

    override fun <T> onEvent(type: Int, msg: T) {
        when (type) {
            AppConfig.pushMessageEvent -> {
                // Payloads that are not a String are ignored without any message.
                if (msg is String) {
                    LogUtils.error("Tourist", msg)
                    val obj = JSONObject(msg)
                    // lat and lng stay 0.0 unless both keys exist, so a payload with only "lat"
                    // still yields 0.0, 0.0. The other keys are required: JSONObject throws
                    // JSONException on malformed text, and getInt, getString and getLong throw on
                    // a missing key.
                    var lat = 0.0
                    var lng = 0.0
                    if(obj.has("lat") && obj.has("lng")) {
                        lat = obj.getDouble("lat")
                        lng = obj.getDouble("lng")
                    }
                    val partId = obj.getInt("partId")
                    val phone = obj.getString("phone")
                    val name = obj.getString("name")
                    val userId = obj.getInt("userId")
                    val status = obj.getInt("status")
                    val time = obj.getLong("time")

                    // The constructor takes lng before lat, so the order here matters.
                    val item = JpushMsgBean(lng, lat, partId, phone, userId, name, status, time)
                    LogUtils.error("tag", item.toString())
                    showSosPopup(item)
                }
            }
            else -> {

            }
        }
    }

    private fun showSosPopup(item: JpushMsgBean) {
        // A new popup is built for every event; the previous one is closed, and sosPopup keeps only
        // the latest one.
        sosPopup?.dismiss()
        sosPopup = JpushMsgPopup(_mActivity, item)
        // The popup is centred relative to iv_sos, and its click listener is attached only after
        // it is shown.
        sosPopup?.showAtLocation(iv_sos, Gravity.CENTER, 0, 0)
        sosPopup?.setClickListener(SosListener())
    }

    /**
     * Each item gets height pixels of space below it and none on any other side. This leaves a gap
     * between rows and one after the last row.
     */
    class BottomSpaceDecoration(private val height: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, height)
        }
    }

}
