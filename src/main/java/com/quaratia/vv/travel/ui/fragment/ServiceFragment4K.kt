/*
 * Shows the current game's staff, hotels and points in a list, keeps the list fresh by polling,
 * and shows incoming push messages in a popup. Setup happens in onLazyInitView, which builds the
 * API service, the presenter and the WeakHandler, wires up the views, and requests the staff list.
 * Each showGameStaff result fills the adapter and schedules a delayed reload message, and
 * handlerMessage turns that message into the next fetch, so the list is polled. onSupportInvisible
 * drops any pending reload. The game id, name and user type live in AppConfig and survive
 * recreation through the instance-state bundle. Long presses open detail screens or the dialer,
 * push events become a popup, and tab-reselect events scroll the list back to the top.
 */
package com.quaratia.vv.travel.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.ServiceStaffAdapter
import com.quaratia.vv.travel.adapter.listener.OnItemPairListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.JpushMsgBean
import com.quaratia.vv.travel.bean.result.GameStaff
import com.quaratia.vv.travel.bean.result.GameUser
import com.quaratia.vv.travel.custom.JpushMsgPopup
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.GameUserFetcher
import com.quaratia.vv.travel.presenter.GamePresenter
import com.quaratia.vv.travel.presenter.callback.OrderListener
import com.quaratia.vv.travel.presenter.view.GameView
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.ui.SearchActivity
import com.quaratia.vv.travel.ui.base.BaseMainFragment
import com.quaratia.vv.travel.ui.model.TabSelectedEvent
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils

import me.yokeyword.eventbusactivityscope.EventBusActivityScope

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class ServiceFragment4K : BaseMainFragment(),
    View.OnClickListener,
    OnLoadMoreListener,
    OnRefreshListener,
    OnItemPairListener,
    GameView,
    WeakHandler.MessageCallback,
    EventDispatcher.Observer {

    private val logTag = "ServiceFragment"

    /**
     * Running sum of every vertical onScrolled delta. For example, scrolling down 300 and back up
     * 300 returns it to 0, which sets atTop back to true.
     */
    private var scrollY = 0
    private var atTop = true
    private var visible = false


    private var adapter: ServiceStaffAdapter? = null

    private var presenter: OrderListener? = null
    private var apiService: ApiService? = null
    /**
     * Built on the activity in onLazyInitView. It carries the delayed reload messages that form
     * the polling loop.
     */
    private var handler: WeakHandler<*>? = null

    /**
     * At most one popup is kept. showJpushPopup dismisses the previous one, and onDestroyView
     * dismisses whatever is left.
     */
    private var popup: JpushMsgPopup? = null

    /**
     * Restores the AppConfig game values only when the fragment is recreated. The keys must match
     * those written in onSaveInstanceState. A missing RACE_ID reads as 0 through Bundle.getInt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            AppConfig.gameId = savedInstanceState.getInt("RACE_ID")
            AppConfig.userType = savedInstanceState.getString("TYPE_USER")
            AppConfig.gameName = savedInstanceState.getString("NAME_OF_RACE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.racer_fragment_tab_third, container, false)
    }

    /**
     * Writes the global AppConfig values into the bundle so that onCreate can put them back before
     * onLazyInitView reads gameId and gameName.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TYPE_USER", AppConfig.userType)
        outState.putString("NAME_OF_RACE", AppConfig.gameName)
        outState.putInt("RACE_ID", AppConfig.gameId)
    }

    // support-fragment 28 has no requireView().
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Order matters here: the handler and the adapter must exist before loadGameStaff runs,
     * because its result reaches showGameStaff, which uses both.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)

        presenter = GamePresenter(GameUserFetcher(), this)
        handler = WeakHandler(_mActivity)
        // Routes every message on this handler to handlerMessage.
        handler?.setCallback { handlerMessage(it) }

        EventBusActivityScope.getDefault(_mActivity).register(this)

        requireView().findViewById<TextView>(R.id.tv_race_name).text = StringUtils.nullToEmpty(AppConfig.gameName)
        requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        // The safe call allows a layout that has no search icon.
        requireView().findViewById<ImageView>(R.id.iv_search)?.setOnClickListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { refreshLayout -> onLoadMore(refreshLayout) }

        // Pull-to-refresh and load-more are both turned off, so the two listeners above fire only
        // if these flags are enabled again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)

        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recy).setHasFixedSize(true)

        // Half a dp as divider height between list rows
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.displayMetrics).toInt()
        // Each row gets a bottom gap of px pixels. At density 2.0, 0.5 dp gives 1 px. At density
        // 1.5 it gives 0.75, which toInt truncates to 0.
        requireView().findViewById<RecyclerView>(R.id.recy).addItemDecoration(SpaceItemDecoration(px))
        adapter = ServiceStaffAdapter(_mActivity)

        requireView().findViewById<RecyclerView>(R.id.recy).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recy).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This also fires during smoothScrollToPosition, which is how atTop becomes true
                // again after scrollToTop.
                scrollY += dy
                atTop = scrollY <= 0
            }
        })

        adapter?.setListener(this)
        AppConfig.serviceTabUninitialized = false
        presenter?.loadGameStaff(apiService, AppConfig.gameId)
        // Registered for push events here and unregistered in onDestroyView, so push messages
        // arrive only while the view exists.
        EventDispatcher.getInstance().registerObserver(this)
    }

    /**
     * Undoes both bus registrations made in onLazyInitView, and closes the popup so its window
     * does not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        popup?.dismiss()
        EventBusActivityScope.getDefault(_mActivity).unregister(this)
        EventDispatcher.getInstance().unregisterObserver(this)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        visible = true
        // A fetch on becoming visible happens only once the flag is false.
        // onLazyInitView clears the flag before its own first fetch.
        if (!AppConfig.serviceTabUninitialized) {
            LogUtils.error(logTag, "onSupportVisible")
            presenter?.loadGameStaff(apiService, AppConfig.gameId)
        }
    }

    /**
     * Removing the pending reload ends polling while the tab is hidden. onSupportVisible starts it
     * again with a fresh fetch.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        visible = false
        handler?.removeMessages(AppConfig.reloadMessage)
    }


    /**
     * Reloads use the current AppConfig.gameId, so a game change is picked up on the next poll.
     */
    override fun handlerMessage(msg: Message) {
        when (msg.what) {
            // A delayed poll message re-fetches the list for the stored game id. Other
            // message codes are ignored.
            AppConfig.reloadMessage -> presenter?.loadGameStaff(apiService, AppConfig.gameId)
            else -> {
            }
        }
    }

    /**
     * Only ends the load-more indicator after 2000 ms. No data is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore(2000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(2000)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> onBackPressedSupport()
            R.id.iv_search -> {
                startActivity(Intent(_mActivity, SearchActivity::class.java))
            }
        }
    }

    override fun showGameUsers(gameUserList: List<GameUser>) {}

    /**
     * Pending reloads are removed before a new one is sent, so at most one is queued. Each result
     * schedules the next fetch reloadDelay milliseconds later, which keeps polling going for as
     * long as results arrive.
     */
    override fun showGameStaff(staffList: List<GameStaff>) {
        handler?.removeMessages(AppConfig.reloadMessage)
        handler?.sendEmptyMessageDelayed(AppConfig.reloadMessage, AppConfig.reloadDelay.toLong())
        adapter?.setStaffs(staffList)
    }

    /**
     * Presenter errors and info messages are shown as plain toasts.
     */
    override fun showGameError(string: String) {
        ToastUtils.showToast(string)
    }

    override fun showGameInfo(string: String) {
        ToastUtils.showToast(string)
    }

    /**
     * Requires the parent fragment to be MainFragment4K, because the cast throws otherwise. A type
     * that matches none of the three AppConfig types does nothing.
     */
    override fun onItemLongClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        if (adapter?.getStaff(position) != null) {
            // The detail screen depends on the item type. A null id becomes -1. The point detail
            // is opened without the game id.
            if (AppConfig.typeStaff == adapter?.getStaff(position)?.type) {
                (parentFragment as MainFragment4K).switchToFragment(
                    StaffDetailFragment.create(adapter?.getStaff(position)?.id
                        ?: -1, AppConfig.gameId))
            } else if (AppConfig.typeHotel == adapter?.getStaff(position)?.type) {
                (parentFragment as MainFragment4K).switchToFragment(
                    HotelDetailFragment.newHotelInstance(adapter?.getStaff(position)?.id
                        ?: -1, AppConfig.gameId))
            } else if (AppConfig.typePoint == adapter?.getStaff(position)?.type) {
                (parentFragment as MainFragment4K).switchToFragment(
                    HotelDetailFragment.newPointInstance(adapter?.getStaff(position)?.id
                        ?: -1))
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onItemChildLongClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        // Acts only for rows that have a phone number. The permission request is asynchronous.
        if (adapter?.getStaff(position) != null && adapter?.getStaff(position)?.phone != null) {
            RxPermissions(_mActivity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe { granted ->
                    if (granted) {
                        // The number is looked up from the adapter again after the permission
                        // result, so it comes from whatever row is at this position by then.
                        // ACTION_DIAL opens the dialer with the number filled in.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter?.getStaff(position)?.phone))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    } else {
                        // Shows a toast when the permission is denied.
                        ToastUtils.showToast("电话拨打权限被拒绝")
                    }
                }
        }
    }

    /**
     * The sos icon serves only as the anchor view for the window. The popup is centered on screen
     * with no offset.
     */
    private fun showJpushPopup(bean: JpushMsgBean) {
        popup?.dismiss()
        popup = JpushMsgPopup(_mActivity, bean)
        popup?.showAtLocation(requireView().findViewById<ImageView>(R.id.iv_sos), Gravity.CENTER, 0, 0)
        popup?.setClickListener(NoOpPopupCallback())
    }

    /**
     * Only pushMessageEvent with a String payload is handled. lat and lng stay 0.0 unless both
     * keys are present. The other fields are read with JSONObject getters, which throw
     * JSONException on malformed text or on missing or mistyped keys, and nothing here catches
     * that.
     */
    override fun <T : Any?> onEvent(code: Int, t: T?) {
        when (code) {
            AppConfig.pushMessageEvent -> {
                if (t is String) {
                    LogUtils.error("Service", t)
                    val jsonObject = JSONObject(t)
                    var lat = 0.0
                    var lng = 0.0
                    if (jsonObject.has("lat") && jsonObject.has("lng")) {
                        lat = jsonObject.getDouble("lat")
                        lng = jsonObject.getDouble("lng")
                    }
                    val partId = jsonObject.getInt("partId")
                    val phone = jsonObject.getString("phone")
                    val name = jsonObject.getString("name")
                    val userId = jsonObject.getInt("userId")
                    val status = jsonObject.getInt("status")
                    val time = jsonObject.getLong("time")
                    // The bean takes lng before lat, and partId before phone.
                    val bean = JpushMsgBean(lng, lat, partId, phone, userId, name, status, time)
                    LogUtils.error("tag", bean.toString())
                    showJpushPopup(bean)
                }
            }
        }
    }

    /**
     * Clears the API service and calls the presenter's detach when the fragment itself is
     * destroyed, after the view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        apiService = null
        presenter?.detach()
    }

    /**
     * Reacts only to the service tab, and scrolls only when the list is not already at its top.
     */
    @Subscribe
    fun onTabSelectedEvent(event: TabSelectedEvent) {
        if (event.getTab() != MainFragment4K.getTabService()) return
        if (!atTop) scrollToTop()
    }

    private fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.recy).smoothScrollToPosition(0)
    }


    /**
     * Every click callback from the popup has an empty body, so these taps trigger nothing in this
     * fragment.
     */
    private class NoOpPopupCallback : JpushMsgPopup.MsgClickListener {
        override fun onNaviClick(t: Any) {

        }

        override fun onDetailClick(t: Any) {

        }

        override fun onActionClick(t: Any) {

        }
    }

    /**
     * Puts the gap below every item, the last one included. There are no top or side offsets.
     */
    private class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, spacing)
        }
    }

    /**
     * The arguments bundle is left empty. All game state comes from AppConfig instead.
     */
    companion object {
        fun newInstance(): ServiceFragment4K {
            val args = Bundle()
            val fragment = ServiceFragment4K()
            fragment.setArguments(args)
            return fragment
        }
    }
}
