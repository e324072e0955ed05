/*
 * Shows a full-screen splash image for a few seconds, then sends the user to the race list when a
 * saved token exists, or to login otherwise. A WeakHandler message with what 99 drives a countdown
 * on the skip label. Three paths all end in navigateNext, which finishes this screen: tapping
 * skip, the countdown running out, and returning to the screen after any pause. Tapping the
 * picture opens the url extra in another app, and onPause with onResume turns that trip away into
 * navigation on return. Pending 99 messages are cleared before rescheduling and on pause, so at
 * most one tick waits in the queue.
 */
package com.quaratia.vv.travel.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.custom.handler.WeakHandler
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.LogUtils

class ImageActivity : BaseActivity(), View.OnClickListener, WeakHandler.MessageCallback {

    private var messageHandler: WeakHandler<Any>? = null
    private var url: String? = null   //外链URL
    private var picUrl: String? =null //图片URL

    /**
     * Starts true so the first onResume after onCreate does not navigate; onPause clears it and
     * nothing sets it back, so any later onResume leaves the screen.
     */
    private var isActive = true
    /**
     * Each tick shows this value and then decrements it, so the label reads 4s, 3s, 2s, 1s and
     * navigation fires on the fourth tick, about three seconds after onCreate.
     */
    private var skipCountdown = 4
    private val userBasicService: ApiService by lazy {
        MyApplication.getInstance().getRetrofit().create(ApiService::class.java)
    }
    private val myPreferences: SharedPreferences by lazy { getSharedPreferences(AppConfig.loginKey, Context.MODE_PRIVATE) }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_image)
        StatusBarUtil.setTransparent(this)

        messageHandler = WeakHandler(this)
        messageHandler?.setCallback(this::handlerMessage)

        val tvSkip = findViewById<TextView>(R.id.tv_skip)
        tvSkip.setOnClickListener(this)

        val imageView = findViewById<ImageView>(R.id.iv_pic)
        imageView.setOnClickListener(this)

        url = intent.getStringExtra("url")
        picUrl = intent.getStringExtra("pic")
        // Without a pic extra no request is made and the layout's own image stays; with one, the
        // placeholder shows until Glide finishes, and DiskCacheStrategy.ALL keeps both the source
        // and resized copies on disk.
        if (picUrl!=null) {
            Glide.with(this).load(picUrl)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.background_img))
                .into(findViewById<ImageView>(R.id.iv_pic))
        }

        // The first tick runs at once, so the label shows the starting count without a one-second
        // wait.
        messageHandler?.sendEmptyMessage(99)
        findViewById<TextView>(R.id.tv_skip).visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_skip -> {
                navigateNext()
            }
            R.id.iv_pic -> {
                LogUtils.error("TYp","url: $url")
                url?.let {
                    // Stops the countdown so it cannot navigate while the link is open; navigation
                    // happens in onResume on return. A link no app opens leaves it running.
                    if (openUrl(it)) {
                        messageHandler?.removeMessages(99)
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (!isActive) {
            messageHandler?.removeMessages(99)
            navigateNext()
        }
    }

    override fun onPause() {
        super.onPause()
        isActive = false
        messageHandler?.removeMessages(99)
    }

    /**
     * Returns false only when no installed app accepts ACTION_VIEW for the parsed address;
     * Uri.parse does not validate, so any string is tried.
     */
    private fun openUrl(address: String): Boolean {
        val uri = Uri.parse(address)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        try {
            this.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /**
     * A token counts only when it is stored and non-empty. In that case the stored type (default
     * AppConfig.typeUser), id (default -1) and token are copied into AppConfig before the race
     * list opens. Either branch finishes this screen, so back does not return to the splash.
     */
    private fun navigateNext() {
        if (myPreferences.getString(AppConfig.userTokenKey, null) != null &&
            !TextUtils.isEmpty(myPreferences.getString(AppConfig.userTokenKey, null))
        ) {
            val currentUser = myPreferences.getString(AppConfig.userTypeKey, AppConfig.typeUser)
            AppConfig.userType = currentUser
            AppConfig.userId = myPreferences.getInt(AppConfig.userIdKey, -1)
            AppConfig.token = myPreferences.getString(AppConfig.userTokenKey, "")
            startActivity(Intent(this, RaceListActivity::class.java))
            this.finish()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }
    }


    override fun handlerMessage(message: Message?) {
        if (message?.what == 99){
            findViewById<TextView>(R.id.tv_skip).text = "跳过 ${skipCountdown}s"
            skipCountdown--
            if (skipCountdown>0){
                messageHandler?.removeMessages(99)
                messageHandler?.sendEmptyMessageDelayed(99, 1000)
            }else{
                messageHandler?.removeMessages(99)
                navigateNext()
            }

        }
    }
}
