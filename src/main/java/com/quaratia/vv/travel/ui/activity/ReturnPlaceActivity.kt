/*
 * Shows the places where a device can be returned for the current game and user, and sends the
 * user on from them. onCreate builds a ReturnPlaceCallbackAdapter over ReturnPlacesLoaderImpl,
 * with this activity as its callback, and asks it to load the places. Results come back through
 * showReturnPlaces, which fills the ReturnPlaceAdapter, and messages come back through showToast
 * and showError. A long press shows a GoSupportPopup whose two titles start MapNavigator2, and a
 * child click picks the next screen from the place's type. The activity registers with
 * EventDispatcher in onCreate, and onDestroy undoes this and detaches the presenter.
 */
package com.quaratia.vv.travel.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.Gravity
import android.view.View
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.adapter.listener.OnItemEventListener
import com.quaratia.vv.travel.adapter.travel.ReturnPlaceAdapter
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean
import com.quaratia.vv.travel.callback.ReturnPlaceCallback
import com.quaratia.vv.travel.custom.GoSupportPopup
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.ReturnPlacesLoaderImpl
import com.quaratia.vv.travel.presenter2.ReturnPlaceCallbackAdapter
import com.quaratia.vv.travel.presenter2.SelectionListener
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.util.MapNavigator2
import com.quaratia.vv.travel.util.ToastUtils
import kotlinx.android.synthetic.main.racer_return_place_fragment.*
import org.jetbrains.anko.startActivity

/**
 * Lists the places a device can be returned to. A long press opens a map chooser for navigation, a
 * child click routes by place type, and the screen closes when the closeReturnEvent event is
 * dispatched.
 */
class ReturnPlaceActivity : AppCompatActivity(), View.OnClickListener,
        OnItemEventListener, ReturnPlaceCallback,
        GoSupportPopup.TitleClickListener, EventDispatcher.Observer {

    /**
     * Holds the loaded places; every position lookup below goes through getPlace on it.
     */
    private var adapter: ReturnPlaceAdapter? = null
    /**
     * Created in onCreate and detached in onDestroy.
     */
    private var presenter: SelectionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.racer_return_place_fragment)
        presenter = ReturnPlaceCallbackAdapter(ReturnPlacesLoaderImpl(), this)
        // The game and user ids are read from AppConfig at this moment and sent with the request.
        presenter?.loadReturnPlaces(MyApplication.getInstance().retrofit.create(ApiService::class.java),
                AppConfig.gameId, AppConfig.userId)
        tv_return_back.setOnClickListener(this::onClick)
        iv_search.setOnClickListener(this::onClick)
        tv_device_lost.setOnClickListener(this::onClick)
        rv_place.layoutManager = LinearLayoutManager(this)
        adapter = ReturnPlaceAdapter(this)
        rv_place.adapter = adapter
        // Without this listener no item click, long press or child click reaches this activity.
        adapter?.setListener(this)
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form; both parse the same markup, whose font tag colors part of the tip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_tip.text = Html.fromHtml("可归还站点如下<font color=\"#C00000\">请务必到达归还点后</font>如果有特殊情况需要中途归还，请发快递至服务中心", Html.FROM_HTML_MODE_LEGACY)
        } else {
            tv_tip.text = Html.fromHtml("可归还站点如下<font color=\"#C00000\">请务必到达归还点后</font>如果有特殊情况需要中途归还，请发快递至服务中心")
        }
        // Registering lets onEvent receive closeReturnEvent; onDestroy removes the registration.
        EventDispatcher.getInstance().registerObserver(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id and falls through to the else branch.
        when (v?.id) {
            R.id.iv_close, R.id.iv_search, R.id.tv_return_back ->
                finish()
            R.id.tv_device_lost ->
                startActivity<ReturnBackSpecialActivity>()
            else ->
                Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        EventDispatcher.getInstance().unregisterObserver(this)
    }

    override fun showReturnPlaces(returnPlaceBeanList: List<ReturnPlaceBean>) {
        adapter?.setPlaces(returnPlaceBeanList)
    }

    override fun showToast(error: String) {
        ToastUtils.showToast(error)
    }

    override fun showError(error: String) {
        ToastUtils.showToast(error)
    }

    override fun onItemClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
    }

    override fun onItemLongClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        // getPlace is called twice; the !! relies on the second call returning the same entry that
        // the check found non-null.
        if (adapter?.getPlace(position) != null) {
            showMapPopup(adapter?.getPlace(position)!!)
        }
    }

    /**
     * The place goes to the popup typed as Any, so both title callbacks check that it is a
     * ReturnPlaceBean before using it.
     */
    private fun showMapPopup(obj: Any) {
        val gaode = getString(R.string.open_gaode_map)
        val baidu = getString(R.string.open_baidu_map)
        // The click listener is set after the popup is shown, and the reference is kept in
        // mapPopup.
        mapPopup = GoSupportPopup(this, obj, gaode, baidu).apply {
            showAtLocation(rv_place, Gravity.CENTER, 0, 0)
            setClickListener(this@ReturnPlaceActivity)
        }
    }

    private var mapPopup: GoSupportPopup? = null

    /**
     * A missing name becomes "" and missing coordinates become 0.0, so a place without lat and lng
     * still starts navigation, toward 0.0, 0.0.
     */
    override fun onTopTitleClick(t: Any) {
        if (t is ReturnPlaceBean) {
            val name = t.name ?: ""
            val lat = t.lat ?: 0.0
            val lng = t.lng ?: 0.0
            MapNavigator2.navigateDirect(this@ReturnPlaceActivity, name, lat, lng)
        }
    }

    /**
     * This uses the same fallbacks as the top title but calls navigateWithTransform instead of
     * navigateDirect.
     */
    override fun onBottomTitleClick(t: Any) {
        if (t is ReturnPlaceBean) {
            val name = t.name ?: ""
            val lat = t.lat ?: 0.0
            val lng = t.lng ?: 0.0
            MapNavigator2.navigateWithTransform(this@ReturnPlaceActivity, name, lat, lng)
        }
    }

    /**
     * Routing matches the exact, case-sensitive type: platform opens SendExpressActivity with no
     * extras; hotel passes its id under HOTEL (or -1 when the id is null) and the bean under BEAN;
     * club always passes -1 under HOTEL. Any other type, or a position with no place, does
     * nothing.
     */
    override fun onItemChildClick(position: Int, view: View, vh: RecyclerView.ViewHolder) {
        when {
            "platform" == adapter?.getPlace(position)?.type -> startActivity<SendExpressActivity>()
            "hotel" == adapter?.getPlace(position)?.type -> {
                val id = adapter?.getPlace(position)?.id
                val place = adapter?.getPlace(position)
                startActivity<ReturnBackActivity>(
                        "HOTEL" to (id ?: -1),
                        "BEAN" to place
                        )
            }
            "club" == adapter?.getPlace(position)?.type -> {
                val place = adapter?.getPlace(position)
                startActivity<ReturnBackActivity>(
                        "HOTEL" to -1,
                        "BEAN" to place
                )
            }
        }
    }

    /**
     * Every screen that observes closeReturnEvent finishes on it, so the whole return flow closes
     * together.
     */
    override fun <T : Any?> onEvent(tag: Int, t: T?) {
        if (tag == AppConfig.closeReturnEvent) {
            finish()
        }
    }
}
