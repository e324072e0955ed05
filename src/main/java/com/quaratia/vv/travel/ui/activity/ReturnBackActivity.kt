/*
 * Shows the return place passed in the intent (name, phone and address) and lets the user submit a
 * return through ExpressCallbackAdapter, calling returnToHotel when a hotel id came with the
 * intent and returnToClub otherwise. The activity is the adapter's StatusCallback, so a successful
 * submit comes back through onSubmitted, which opens RefundActivity, while messages and errors
 * become toasts. It observes EventDispatcher from onCreate until onDestroy and finishes itself
 * when closeReturnEvent arrives.
 */
package com.quaratia.vv.travel.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean
import com.quaratia.vv.travel.callback.StatusCallback
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.ExpressRequest
import com.quaratia.vv.travel.presenter2.ExpressCallbackAdapter
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.util.ToastUtils
import kotlinx.android.synthetic.main.racer_return_back_fragment.*
import org.jetbrains.anko.startActivity

/**
 * 选择寄送还是归还回分馆
 */
class ReturnBackActivity : AppCompatActivity(), View.OnClickListener, StatusCallback, EventDispatcher.Observer {

    private var presenter: ExpressCallbackAdapter? = null

    private var apiService: ApiService? = null

    private var returnPlace: ReturnPlaceBean? = null

    /**
     * -1 means no hotel id came with the intent; tv_send then uses returnToClub instead of
     * returnToHotel.
     */
    private var hotelId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.racer_return_back_fragment)
        // A missing "HOTEL" extra leaves -1, which sends onClick down the club path.
        hotelId = intent.getIntExtra("HOTEL", -1)
        returnPlace = intent.getSerializableExtra("BEAN") as ReturnPlaceBean
        tv_send.setOnClickListener(this::onClick)
        tv_return_back.setOnClickListener(this::onClick)
        iv_search.setOnClickListener(this::onClick)
        // The service is built once here from the shared Retrofit instance and passed into every
        // presenter call, and onDestroy drops it.
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // Passing this as the callback routes the adapter's results into onSubmitted, showToast
        // and showError.
        presenter = ExpressCallbackAdapter(ExpressRequest(), this)
        // Each field falls back to an empty string when the bean or that field is null.
        tv_hotel_name.text = returnPlace?.name ?: ""
        tv_hotel_phone.text = returnPlace?.phone ?: ""
        tv_hotel_address.text = returnPlace?.addr ?: ""
        // Without this registration onEvent would never see closeReturnEvent. It is paired with
        // the unregister call in onDestroy.
        EventDispatcher.getInstance().registerObserver(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Example: HOTEL=12 calls returnToHotel with 12, while no extra keeps -1 and calls
            // returnToClub. Both paths use the global gameId and userId from AppConfig.
            R.id.tv_send -> if (hotelId == -1) {
                presenter?.returnToClub(apiService, AppConfig.gameId, AppConfig.userId)
            } else {
                presenter?.returnToHotel(apiService, AppConfig.gameId, AppConfig.userId, hotelId)
            }
            // The back text and the search icon both close the screen without submitting anything.
            R.id.tv_return_back -> this.finish()
            R.id.iv_search -> this.finish()
        }
    }

    /**
     * This screen stays open under RefundActivity until a closeReturnEvent event closes it.
     */
    override fun onSubmitted() {
        startActivity<RefundActivity>()
    }

    override fun showToast(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showError(message: String) {
        ToastUtils.showToast(message)
    }

    override fun <T : Any?> onEvent(eventType: Int, t: T) {
        if (eventType == AppConfig.closeReturnEvent) this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        apiService = null
        // This reverses the setup from onCreate: it drops the service, clears the presenter and
        // stops receiving dispatcher events.
        presenter?.clear()
        EventDispatcher.getInstance().unregisterObserver(this)
    }
}
