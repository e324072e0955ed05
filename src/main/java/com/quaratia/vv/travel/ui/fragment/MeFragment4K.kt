/*
 * Runs the "me" profile screen. On first lazy init it wires the menu rows, registers with
 * EventDispatcher and has an InfoPresenter load the user's info with AppConfig.userId and
 * userType; the results come back through showInfo, which fills the avatar, name and description.
 * Which rows show depends on how AppConfig.userType compares with typeUser, typeStaff and
 * typeHotel. The four AppConfig globals go into the saved-state Bundle and are read back in
 * onCreate. Logout goes through a confirm dialog, and push messages reaching onEvent are parsed
 * from JSON and shown in a popup until onDestroyView unregisters the observer.
 */
package com.quaratia.vv.travel.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.InfoBean
import com.quaratia.vv.travel.bean.kotlin.JpushMsgBean
import com.quaratia.vv.travel.custom.ConfirmDialog
import com.quaratia.vv.travel.custom.JpushMsgPopup
import com.quaratia.vv.travel.custom.circle.CircularImage
import com.quaratia.vv.travel.custom.observer.Broadcaster
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.InfoCallback
import com.quaratia.vv.travel.interactor.InfoApiImpl
import com.quaratia.vv.travel.presenter2.InfoPresenter
import com.quaratia.vv.travel.presenter2.InfoView
import com.quaratia.vv.travel.receiver.EventDispatcher
import com.quaratia.vv.travel.ui.ChargeActivity
import com.quaratia.vv.travel.ui.LoginActivity
import com.quaratia.vv.travel.ui.MyMsgActivity
import com.quaratia.vv.travel.ui.WebViewActivity
import com.quaratia.vv.travel.ui.activity.EditInfoActivity
import com.quaratia.vv.travel.ui.base.BaseMainFragment
import com.quaratia.vv.travel.util.LogUtils
import org.json.JSONObject

@Suppress("Unused", "UNUSED_ANONYMOUS_PARAMETER", "DEPRECATION")
@SuppressLint("CommitPrefEdits")
class MeFragment4K : BaseMainFragment(), View.OnClickListener, InfoCallback, EventDispatcher.Observer {


    /**
     * Built in onLazyInitView. It stays null until then, so the safe calls before that do nothing.
     */
    private var presenter: InfoView? = null

    /**
     * Built on first use from the application's Retrofit instance. The same service object is then
     * passed to every loadInfo call.
     */
    private val userBasicService: ApiService by lazy {
        MyApplication.getInstance().getRetrofit().create(ApiService::class.java)
    }

    /**
     * Reads _mActivity, so it must first be touched after the fragment is attached. The file name
     * comes from AppConfig.loginKey.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        _mActivity.getSharedPreferences(AppConfig.loginKey, Context.MODE_PRIVATE)
    }

    /**
     * Created once and reused by clearPrefs. Its first use also forces sharedPreferences, so the
     * same attached-only rule applies.
     */
    private val editor: SharedPreferences.Editor by lazy {
        sharedPreferences.edit()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Puts back the AppConfig values written in onSaveInstanceState. The key names must stay
        // paired with those puts; for example, "RACE_ID" holds the game id. A missing key
        // gives 0 for getInt and null for getString.
        if (null != savedInstanceState) {

            AppConfig.gameId = savedInstanceState.getInt("RACE_ID")
            AppConfig.userType = savedInstanceState.getString("TYPE_USER")
            AppConfig.partId = savedInstanceState.getInt("PART_ID")
            AppConfig.userId = savedInstanceState.getInt("USER_ID")

        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.me_fragment_new, container, false)
    }


    /**
     * These are global AppConfig values, not fragment fields, so restoring them in onCreate
     * overwrites whatever AppConfig holds at that point.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TYPE_USER", AppConfig.userType)
        outState.putInt("PART_ID", AppConfig.partId)
        outState.putInt("RACE_ID", AppConfig.gameId)
        outState.putInt("USER_ID", AppConfig.userId)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // From here on, this fragment gets onEvent calls.
        EventDispatcher.getInstance().registerObserver(this)
        // All seven views share this fragment as their listener, and onClick tells them apart by
        // view id.
        view!!.findViewById<LinearLayout>(R.id.ll_edit_info).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_my_msg).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_my_charge).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        view!!.findViewById<CircularImage>(R.id.iv_icon).setOnClickListener(this)

        // The fragment passes itself as the callback, so the loaded data returns through showInfo
        // and messages through showToast.
        presenter = InfoPresenter(InfoApiImpl(), this)
        presenter?.loadInfo(userBasicService, AppConfig.userId, AppConfig.userType)
        // The name is read from PackageManager; for example, a version name of "1.2" is shown as
        // "v1.2".
        val name = versionName
        view!!.findViewById<TextView>(R.id.tv_version).text = "v$name"

        // This does not wait for loadInfo, because it depends only on AppConfig.userType.
        updateVisibility()
    }

    /**
     * Shows the edit-info and charge rows for typeUser and hides both for typeStaff and typeHotel.
     * The when has no else branch, so any other userType, including null, leaves the layout's own
     * visibility as it was.
     */
    private fun updateVisibility() {
        LogUtils.error("Tag", AppConfig.userType)
        when {
            AppConfig.typeUser == AppConfig.userType -> {
                view!!.findViewById<LinearLayout>(R.id.ll_edit_info).visibility = View.VISIBLE

                view!!.findViewById<LinearLayout>(R.id.ll_my_charge).visibility = View.VISIBLE
            }
            AppConfig.typeStaff == AppConfig.userType -> {
                view!!.findViewById<LinearLayout>(R.id.ll_edit_info).visibility = View.GONE

                view!!.findViewById<LinearLayout>(R.id.ll_my_charge).visibility = View.GONE
            }
            AppConfig.typeHotel == AppConfig.userType -> {
                view!!.findViewById<LinearLayout>(R.id.ll_edit_info).visibility = View.GONE

                view!!.findViewById<LinearLayout>(R.id.ll_my_charge).visibility = View.GONE
            }
        }
    }

    /**
     * Computed on each read by querying PackageManager for this app's own package, with flags 0 so
     * no extra package data is requested.
     */
    private val versionName: String
        get() {
            val manager = _mActivity.packageManager

            val info = manager.getPackageInfo(_mActivity.packageName, 0)
            return info.versionName
        }

    /**
     * Reloads with the AppConfig values as they are now, not the ones read in onLazyInitView.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Each result replaces the header again through showInfo.
        presenter?.loadInfo(userBasicService, AppConfig.userId, AppConfig.userType)
    }

    /**
     * A null view gives a null id, which matches no branch and falls through to the empty else.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_exit -> showExitDialog("提示", "是否退出当前账号?", "确定", "取消")
            // An avatar tap opens the editor only for typeUser accounts, matching the ll_edit_info
            // row, which updateVisibility hides for the other types.
            R.id.iv_icon -> if (AppConfig.typeUser == AppConfig.userType) {
                startActivity(Intent(_mActivity, EditInfoActivity::class.java))
            }
            R.id.ll_my_charge -> startActivity(Intent(_mActivity, ChargeActivity::class.java))
            R.id.ll_my_msg -> startActivity(Intent(_mActivity, MyMsgActivity::class.java))

            R.id.ll_edit_info -> startActivity(Intent(_mActivity, EditInfoActivity::class.java))

            // The feedback and about rows both open WebViewActivity and differ only in the "url"
            // extra they pass.
            R.id.ll_feedback -> {
                val intent = Intent(_mActivity, WebViewActivity::class.java)
                intent.putExtra("url", AppConfig.meiqiaUrl)
                startActivity(intent)
            }

            R.id.ll_about_us -> {
                val intent = Intent(_mActivity, WebViewActivity::class.java)
                intent.putExtra("url", AppConfig.readmeUrl)
                startActivity(intent)
            }

            else -> {
            }
        }
    }

    /**
     * Writes null for the token and type and -1 for the user id. commit() writes synchronously, so
     * the values are stored before the logout steps that follow in onConfirm.
     */
    private fun clearPrefs() {
        editor.putString(AppConfig.userTokenKey, null)
        editor.putString(AppConfig.userTypeKey, null)
        editor.putInt(AppConfig.userIdKey, -1)
        editor.putInt(AppConfig.userIdKey, -1)
        editor.commit()
    }

    private var exitDialog: ConfirmDialog? = null
    private fun showExitDialog(title: String, message: String, confirm: String, negative: String) {
        // Each call makes a new dialog and replaces the field reference. The dialog is centred
        // with zero offsets, using tv_exit as its anchor view.
        exitDialog = ConfirmDialog(_mActivity, title, message, confirm, negative)

        exitDialog?.showAtLocation(view!!.findViewById<View>(R.id.tv_exit), Gravity.CENTER, 0, 0)
        exitDialog?.setClickListener(object : ConfirmDialog.ConfirmClickListener {
            // The order matters here: preferences are cleared before logoutEvent is broadcast, so
            // any observer reading them would find them empty. LoginActivity is started before the
            // host activity finishes.
            override fun onConfirm() {
                exitDialog?.dismiss()
                clearPrefs()
                MyApplication.getInstance().finishAllActivities()
                Broadcaster.getInstance().notifyObservers(AppConfig.logoutEvent)
                startActivity(Intent(_mActivity, LoginActivity::class.java))
                _mActivity.finish()
            }

            override fun onNegative() {
                exitDialog?.dismiss()
            }


        })
    }

    override fun <T> onEvent(messageType: Int, `object`: T) {
        // Only a String payload of the getPushMessageEvent() type is handled. Anything else is ignored.
        if (messageType == AppConfig.pushMessageEvent && `object` is String) {
            // The `is String` check above smart-casts `object`, so message is typed String here.
            val message = `object`
            LogUtils.error("Service", message)
            // A malformed string makes JSONObject throw, and each getInt/getString/getLong throws
            // if its key is missing. Nothing here catches these errors. lat and lng are optional
            // together: for {"lat":30.1} with no "lng", both stay 0.0.
            val jsonObject = JSONObject(message)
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

            // The arguments are positional, with lng passed before lat and userId after phone.
            val bean = JpushMsgBean(lng, lat, partId, phone, userId, name, status, time)
            LogUtils.error("tag", bean.toString())
            showSosDialog(bean)
        }
    }

    private var sosDialog: JpushMsgPopup? = null

    /**
     * Any earlier popup is dismissed first, so at most one push popup from this fragment is on
     * screen. The new one is centred using iv_sos as its anchor.
     */
    private fun showSosDialog(bean: JpushMsgBean) {
        sosDialog?.dismiss()
        sosDialog = JpushMsgPopup(_mActivity, bean)

        sosDialog?.showAtLocation(view!!.findViewById<View>(R.id.iv_sos), Gravity.CENTER, 0, 0)
        sosDialog?.setClickListener(object : JpushMsgPopup.MsgClickListener {
            override fun onNaviClick(o: Any) {

            }

            override fun onDetailClick(o: Any) {

            }

            override fun onActionClick(o: Any) {

            }

        })
    }


    /**
     * Glide.with(_mActivity) ties the load to the activity's lifecycle, and the head mipmap is
     * shown until the avatar loads or when the load fails.
     */
    override fun showInfo(user: InfoBean) {
        val avastar = user.avastar
        val icon = view!!.findViewById<CircularImage>(R.id.iv_icon)
        Glide.with(_mActivity).load(avastar).apply(RequestOptions().placeholder(R.mipmap.head)).into(icon)

        val name = user.name
        view!!.findViewById<TextView>(R.id.tv_name).text = name
        val desc = user.descr
        view!!.findViewById<TextView>(R.id.tv_mark).text = desc

    }

    /**
     * Presenter messages are only written to the log here and are never shown to the user.
     */
    override fun showToast(msg: String) {
        LogUtils.error("TAG", msg)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Dismissing the popup and unregistering here balances the registration in onLazyInitView, so
     * onEvent calls stop once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sosDialog?.dismiss()
        EventDispatcher.getInstance().unregisterObserver(this)
    }

    companion object {

        //add new instance
        fun newInstance(): MeFragment4K {
            // The arguments Bundle is empty, and nothing in this fragment reads it.
            val bundle = Bundle()
            val fragment = MeFragment4K()
            fragment.arguments = bundle
            return fragment


        }
    }
}
