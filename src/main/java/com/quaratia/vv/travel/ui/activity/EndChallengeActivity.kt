/*
 * Shows one participant's challenge details, with a live duration counter and a button to the next
 * step. The ids come from the intent or the saved state, and the presenter is asked for the
 * details in onCreate and onResume. It answers through showUserInfo, which fills the views and
 * starts a once-a-second message 99 on the WeakHandler. onPause cancels that tick and the next
 * reload restarts it. The activity is registered with EventDispatcher from onCreate until
 * onDestroy, and views are fetched through a lazily built cache.
 */
package com.quaratia.vv.travel.ui.activity

import android.os.Bundle
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api.impl.UserDetailServiceImpl
import com.quaratia.vv.travel.presenter.TouristPresenter
import com.quaratia.vv.travel.presenter.callback.ItemListener
import com.quaratia.vv.travel.presenter.view.UserView
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.TimeFormatter
import com.quaratia.vv.travel.util.ToastUtils
import org.jetbrains.anko.startActivity
import kotlin.math.abs

class EndChallengeActivity : AppCompatActivity(),
    View.OnClickListener,
    UserView,
    WeakHandler.MessageCallback,
    EventDispatcher.Observer {

    /**
     * userId and partId are -2 when the intent lacks the extra.
     */
    private var userId = -2
    private var partId = -2
    /**
     * Stays -1 until the details have loaded, so onClick ignores the go-next button until then.
     */
    private var orderStatus = -1
    /**
     * Starts from the absolute runTime and grows by one on each message-99 tick.
     */
    private var duration = 0L
    private var apiService: ApiService? = null
    private var handler: WeakHandler<Any>? = null
    private var presenter: ItemListener? = null

    /**
     * Created on first lookup by getViewById and never cleared.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.racer_end_challenge_fragment)

        userId = intent.getIntExtra("USER_ID", -2)
        partId = intent.getIntExtra("PART_ID", -2)
        // After a recreation the saved values replace the intent values. Bundle.getInt yields 0
        // for a missing key.
        if (null != savedInstanceState) {
            userId = savedInstanceState.getInt("USER_ID")
            partId = savedInstanceState.getInt("PART_ID")
        }
        with(getViewById(R.id.tv_return_back) as TextView) {
            setOnClickListener(this@EndChallengeActivity)
        }
        with(getViewById(R.id.iv_search) as ImageView) {
            setOnClickListener(this@EndChallengeActivity)
        }

        with(getViewById(R.id.tv_go_next) as TextView) {
            setOnClickListener(this@EndChallengeActivity)
        }

        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        presenter = TouristPresenter(UserDetailServiceImpl(), this)

        handler = WeakHandler(this)

        handler?.setCallback(this)
        presenter?.loadUserDetail(apiService, userId, partId)

        EventDispatcher.getInstance().registerObserver(this)
    }

    override fun onSaveInstanceState(saveInstanceState: Bundle?) {
        super.onSaveInstanceState(saveInstanceState)
        saveInstanceState?.putInt("USER_ID", userId)
        saveInstanceState?.putInt("PART_ID", partId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_return_back -> finish()
            R.id.iv_search -> finish()
            R.id.tv_go_next -> {
                // Status 10 opens ReturnPlaceActivity. Any other loaded status opens
                // RefundActivity with WHERE = 8.
                if (orderStatus != -1) {
                    if (orderStatus == 10)
                        startActivity<ReturnPlaceActivity>()
                    else
                        startActivity<RefundActivity>("WHERE" to 8)
                }
            }
        }
    }

    override fun showUserInfo(user: UserBean) {
        (getViewById(R.id.tv_name) as TextView).setText(user.name ?: "")
        (getViewById(R.id.tv_team_name) as TextView).setText("@${user.partName ?: ""}")
        (getViewById(R.id.tv_my_device) as TextView).setText(user.deviceId ?: "暂无")
        (getViewById(R.id.tv_my_start_time) as TextView).setText(
            StringUtils.formatTimestamp(
                user.startTime,
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        (getViewById(R.id.tv_device_power) as TextView).setText("${user.powerLevel}%")
        (getViewById(R.id.tv_connect_time) as TextView).setText(
            StringUtils.formatTimestamp(
                user.connTime,
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        (getViewById(R.id.tv_my_position) as TextView).setText(user.city ?: "")
        // A null runTime counts as 0, and a negative one is flipped, so -42 becomes 42. A 0 here
        // keeps the counter from starting below.
        duration = abs(user.runTime ?: 0L)

        (getViewById(R.id.tv_my_duration) as TextView).setText("${getString(R.string.challenge_duration)}${TimeFormatter.formatDuration(duration)}")

        orderStatus = user.orderStatus
        // Keep the duration counting up while the ride is not finished
        if (orderStatus != 30 && duration > 0)
            // Each load sends this without removing earlier ones, so back-to-back loads can queue
            // more than one tick until handlerMessage clears the extras.
            handler?.sendEmptyMessageDelayed(99, 1_000L)

        updateStatusIcon(user.status)
    }

    /**
     * Only states 30, 0, 10 and 11 set an icon. Any other value leaves the current image
     * unchanged.
     */
    private fun updateStatusIcon(state: Int) {
        when (state) {
            30 -> Glide.with(this)
                .load(R.mipmap.icon_playerlist_finsh)
                .into(getViewById(R.id.iv_icon) as ImageView)

            0 -> Glide.with(this)
                .load(R.mipmap.userdata_riding)
                .into(getViewById(R.id.iv_icon) as ImageView)

            10 -> Glide.with(this)
                .load(R.mipmap.userdata_bike)
                .into(getViewById(R.id.iv_icon) as ImageView)

            11 -> Glide.with(this)
                .load(R.mipmap.userdata_hurt)
                .into(getViewById(R.id.iv_icon) as ImageView)

        }
    }

    /**
     * Point logs are ignored on this screen.
     */
    override fun showUserPoints(points: List<PointLogBean>?) {

    }

    override fun showUserError(string: String) {
        ToastUtils.showToast(string)
    }

    override fun showUserNote(string: String) {
        ToastUtils.showToast(string)
    }

    override fun handlerMessage(msg: Message?) {
        when (msg?.what) {
            99 -> {
                // Each tick adds one and redraws, so a shown 65 becomes 66 about a second later.
                duration += 1L
                (getViewById(R.id.tv_my_duration) as TextView).text =
                    "${getString(R.string.challenge_duration)}${TimeFormatter.formatDuration(
                        duration
                    )}"

                // Clearing pending 99s before re-sending keeps a single tick chain, even when
                // showUserInfo queued duplicates.
                handler?.removeMessages(99)
                handler?.sendEmptyMessageDelayed(99, 1_000L)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The details are reloaded on every resume, and showUserInfo then restarts the counter
        // from the server's runTime. On first launch this follows the load made in onCreate.
        presenter?.loadUserDetail(apiService, userId, partId)
    }

    override fun onPause() {
        super.onPause()

        // Stops the counter while the screen is not in the foreground.
        handler?.removeMessages(99)
    }

    override fun <T> onEvent(type: Int, args: T) {
        when (type) {
            // The close-return event finishes this screen. Other event types are ignored.
            AppConfig.closeReturnEvent -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.detach()

        // With these null, the ?. calls in handlerMessage and onResume no longer reach them.
        this.handler = null
        this.apiService = null

        // Pairs with the registerObserver call in onCreate.
        EventDispatcher.getInstance().unregisterObserver(this)
    }

    // Looks up views by id once and caches them
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A cached null is treated as a miss, so findViewById runs again for ids not found
        // earlier.
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
