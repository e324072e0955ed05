/*
 * Lets the user edit their own profile: on creation it loads the current profile through the
 * presenter, and showMySelf fills the form from it. A photo picked from the gallery or camera
 * comes back through onActivityResult under request code 188, is shown in the avatar view and is
 * kept in photoFile. Saving with such a photo first sends it by form upload; onComplete then
 * broadcasts 159 or 158, and onNotify, reached because the activity registered with Broadcaster in
 * onCreate, either saves the profile with the new avatar URL or reports the failure. Without a
 * photo the profile is saved at once, and the presenter's callbacks close the loading dialog and
 * then finish the screen or show errors.
 */
package com.quaratia.vv.travel.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.MySelfBean
import com.quaratia.vv.travel.custom.ChangePhotosPopup
import com.quaratia.vv.travel.custom.LoadingDialogManager
import com.quaratia.vv.travel.custom.circle.CircularImage
import com.quaratia.vv.travel.custom.observer.Broadcaster
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.MySelfCallback
import com.quaratia.vv.travel.interactor.UserInfoApiImpl
import com.quaratia.vv.travel.presenter2.MySelfPresenter
import com.quaratia.vv.travel.presenter2.MySelfView
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.json.JSONObject
import java.io.File
import java.util.Calendar
import java.util.HashMap

/**
 * Describe:修改资料
 */
class EditInfoActivity : AppCompatActivity(), View.OnClickListener
        , MySelfCallback, Broadcaster.Observer
        , com.upyun.library.listener.UpCompleteListener, com.upyun.library.listener.UpProgressListener, DatePickerDialog.OnDateSetListener {

    // Built in onCreate with this activity as its callback target, and detached in onDestroy.
    private var presenter: MySelfView? = null
    private var apiService: ApiService? = null
    private var datePicker: DatePickerDialog? = null
    // Set only when a picked photo returns in onActivityResult; while it is non-null, the save
    // button uploads it before saving. It is not reset after an upload, so each later save from
    // this screen uploads the same file again.
    private var photoFile: File? = null
    // Filled from the upload response in onComplete and read only when event 159 saves the
    // profile.
    private var avatarUrl: String? = null

    // Lazy, so the popup is built on first use only; its btn_photos and btn_capture buttons reach
    // onClick, which has cases for them though onCreate does not register them.
    private val photoDialog: ChangePhotosPopup by lazy {
        ChangePhotosPopup(this, this)
    }
    private val loadingDialog: LoadingDialogManager by lazy {
        LoadingDialogManager(this)
    }

    //upload
    private val uploadParams: MutableMap<String, Any> = HashMap()
    // Built once per activity instance, so every upload from the same screen sends the same random
    // name; the brace tokens are passed unchanged as save-key.
    private val saveKey = "/uploads/{year}/{mon}/{day}/" + java.util.UUID.randomUUID() + "{.suffix}"
    private val bucket = "YOUR_BUCKET"
    private val username = "YOUR_OPERATOR"
    private val password = "YOUR_OPERATOR_PASSWORD"
    // Can be overridden by the travel.uploadHost system property; it prefixes the relative url
    // returned by a completed upload.
    private val uploadHost = System.getProperty("travel.uploadHost", "https://uploads.example")
    private val returnUrl = "httpbin.org/post"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_info_fragment)
        // Each listener forwards to onClick, where the view id picks the action.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.iv_right).setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.et_age).setOnClickListener { onClick(it) }
        findViewById<CircularImage>(R.id.iv_icon).setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.iv_insurance).setOnClickListener { onClick(it) }

        presenter = MySelfPresenter(this, UserInfoApiImpl())
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // The loaded profile is written into the form by showMySelf.
        presenter?.loadMySelf(apiService)
        // Registered so onNotify receives the upload events; onDestroy removes it again.
        Broadcaster.getInstance().addObserver(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_icon -> {
                photoDialog.showAtLocation(findViewById<CircularImage>(R.id.iv_icon),
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.iv_insurance -> {
                // The query is appended directly to wechatBaseUrl: with userId 7 and gameId 3 the
                // URL ends in outweb/safePage?userId=7&gameId=3.
                openUrl(AppConfig.wechatBaseUrl +
                        "outweb/safePage?userId=" +
                        AppConfig.userId + "&gameId=" +
                        AppConfig.gameId)
            }
            R.id.btn_photos -> {
                photoDialog.dismiss()
                // Request code 188 ties the result to onActivityResult; at most one image is
                // picked, cropped under a circular overlay to match the round avatar view, and
                // compressed.
                com.luck.picture.lib.PictureSelector.create(this)
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .isCamera(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(true)
                        .cropCompressQuality(50)
                        .minimumCompressSize(100)
                        .maxSelectNum(1)
                        .forResult(188)
            }
            R.id.btn_capture -> {
                photoDialog.dismiss()
                // Same crop and compression as the gallery path but taken with the camera and
                // without a minimum compress size; the result also arrives under 188.
                com.luck.picture.lib.PictureSelector.create(this)
                        .openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .isCamera(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(true)
                        .cropCompressQuality(50)
                        .forResult(188)
            }
            R.id.et_age -> {
                showDatePicker()
            }
            R.id.iv_right -> {
                // The loading dialog stays up until onSaved, showFailure, a failed field check or
                // event 158 dismisses it.
                loadingDialog.showLoading(R.string.uploading, null, false)
                // With a new photo the upload runs first and the profile save happens later in
                // onNotify; otherwise the profile is saved right away.
                photoFile?.let {
                    uploadFile(it)
                } ?: run {
                    presenter?.let { presenter ->
                        val realName = findViewById<EditText>(R.id.et_name).text.toString()
                        // Gender is 1 only when male is checked; female and no selection both give
                        // 0.
                        val gender = if (findViewById<RadioButton>(R.id.rb_male).isChecked) 1 else 0
                        val emergencyPerson = findViewById<EditText>(R.id.et_emergency_person).text.toString()
                        val emergencyPhone = findViewById<EditText>(R.id.et_emergency_phone).text.toString()
                        val insuranceNo = findViewById<EditText>(R.id.et_insurance_no).text.toString()
                        val birthday = findViewById<TextView>(R.id.et_age).text.toString()
                        val descr = findViewById<EditText>(R.id.et_my_sign).text.toString()
                        // The avatar argument is an empty string on this path, and avatarUrl is
                        // not sent.
                        presenter.updateProfile(apiService, realName, gender, emergencyPerson, emergencyPhone,
                                insuranceNo, birthday, "", descr)
                    }
                }
            }
        }
    }

    // Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
    // ActivityNotFoundException if none can.
    private fun openUrl(url: String) {
        val startIntent = Intent()
        val locationUri = Uri.parse(url)
        startIntent.action = Intent.ACTION_VIEW
        startIntent.data = locationUri
        startActivity(startIntent)
    }

    private fun uploadFile(file: File?) {
        uploadParams["bucket"] = bucket
        uploadParams["save-key"] = saveKey
        uploadParams["content-md5"] = com.upyun.library.utils.UpYunUtils.md5Hex(file)
        uploadParams["return-url"] = returnUrl
        if (file != null) {
            // Both listeners are this activity, so progress goes to onRequestProgress and the
            // outcome to onComplete; the password is passed as its md5 hash.
            com.upyun.library.common.UploadEngine.getInstance().formUpload(file,
                    uploadParams, username, com.upyun.library.utils.UpYunUtils.md5(password), this, this)
        } else {
            LogUtils.error("upload", "file is null")
        }
    }

    // Progress is only logged; the loading dialog shows no progress.
    override fun onRequestProgress(uploadedBytes: Long, totalBytes: Long) {
        LogUtils.error("upload", uploadedBytes.toString() + " :: " + totalBytes)
    }

    override fun onComplete(isComplete: Boolean, result: String?) {
        LogUtils.error("upload---->result", result ?: "")
        // avatarUrl is set before the event is sent, so the profile save triggered by 159 reads
        // the new value. A null result leaves the previous value, which is null at first.
        // A failed upload answers an error text, not JSON, so only a completed one is parsed.
        if (isComplete) result?.let {
            // A url value of /a.jpg gives avatarUrl uploadHost followed by /a.jpg.
            val url = JSONObject(result).getString("url")
            avatarUrl = uploadHost + url
        }

        if (isComplete) {
            // Goes through the shared Broadcaster so that onNotify handles both outcomes.
            Broadcaster.getInstance().notifyObservers(159)
        } else {
            Broadcaster.getInstance().notifyObservers(158)
        }
        LogUtils.error("tag", java.lang.Boolean.toString(isComplete))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns another result code and leaves photoFile and the shown avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList: List<LocalMedia> = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data)
                    LogUtils.error("photo", selectList.size.toString())
                    for (media in selectList) {
                        // Only compressed paths are used; if several items arrived, the last one
                        // with a compressPath would become photoFile.
                        if (media.compressPath != null) {
                            photoFile = File(media.compressPath)
                            com.bumptech.glide.Glide.with(this).load(media.compressPath)
                                    .apply(com.bumptech.glide.request.RequestOptions().centerCrop())
                                    .into(findViewById<CircularImage>(R.id.iv_icon))
                        }
                        LogUtils.error("图片-----》", media.compressPath + " :: " + media.path)
                    }
                }
            }
        }
    }

    private fun showDatePicker() {
        val cld = Calendar.getInstance()
        // The picker opens on today's date, not on the birthday already shown; the chosen date
        // arrives in onDateSet.
        datePicker = DatePickerDialog.newInstance(this,
                cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH))
        datePicker?.show(fragmentManager, "TimePicker")
    }

    // Each field-error callback closes the loading dialog so the user can fix the field, then
    // shows the error on that EditText.
    override fun showNameError(error: String) {
        loadingDialog.dismissLoading()
        findViewById<EditText>(R.id.et_name).error = error
    }

    override fun showEmergencyPersonError(error: String) {
        loadingDialog.dismissLoading()
        findViewById<EditText>(R.id.et_emergency_person).error = error
    }

    override fun showEmergencyPhoneError(error: String) {
        loadingDialog.dismissLoading()
        findViewById<EditText>(R.id.et_emergency_phone).error = error
    }

    // A successful save closes the screen.
    override fun onSaved() {
        loadingDialog.dismissLoading()
        finish()
    }

    override fun showFailure(msg: String) {
        loadingDialog.dismissLoading()
        ToastUtils.showToastThrottled(msg)
    }

    override fun showMySelf(mySelfBean: MySelfBean) {
        findViewById<EditText>(R.id.et_name).setText(mySelfBean.name ?: "")
        // A sex value other than 1 or 0 leaves both radio buttons as the layout set them.
        if (mySelfBean.sex == 1) {
            findViewById<RadioButton>(R.id.rb_male).isChecked = true
        } else if (mySelfBean.sex == 0) {
            findViewById<RadioButton>(R.id.rb_female).isChecked = true
        }
        findViewById<TextView>(R.id.et_age).text = mySelfBean.birthday ?: ""
        findViewById<EditText>(R.id.et_insurance_no).setText(mySelfBean.safeNo ?: "")
        findViewById<EditText>(R.id.et_emergency_person).setText(mySelfBean.guardian1Name ?: "")
        findViewById<EditText>(R.id.et_emergency_phone).setText(mySelfBean.guardian1Phone ?: "")
        //头像
        com.bumptech.glide.Glide.with(this).load(mySelfBean.avastar ?: "")
                .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.head))
                .into(findViewById<CircularImage>(R.id.iv_icon))
        findViewById<EditText>(R.id.et_my_sign).setText(mySelfBean.descr ?: "")
    }

    @SuppressLint("SetTextI18n")
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, so picking 7 March gives monthOfYear 2 and the month part is
        // built from 3; this text is read back as the birthday on save.
        findViewById<TextView>(R.id.et_age).text =
                StringUtils.padZero(year) + "-" + StringUtils.padZero(monthOfYear + 1) + "-" + StringUtils.padZero(dayOfMonth)
    }

    // 159: avatar upload succeeded, 158: avatar upload failed
    override fun <T> onNotify(event: Int, data: T) {
        // 159 reads the form the same way as the direct save in onClick but passes avatarUrl; the
        // data argument is not used.
        when (event) {
            159 -> {
                presenter?.let { presenter ->
                    val realName = findViewById<EditText>(R.id.et_name).text.toString()
                    val gender = if (findViewById<RadioButton>(R.id.rb_male).isChecked) 1 else 0
                    val emergencyPerson = findViewById<EditText>(R.id.et_emergency_person).text.toString()
                    val emergencyPhone = findViewById<EditText>(R.id.et_emergency_phone).text.toString()
                    val insuranceNo = findViewById<EditText>(R.id.et_insurance_no).text.toString()
                    val birthday = findViewById<TextView>(R.id.et_age).text.toString()
                    val descr = findViewById<EditText>(R.id.et_my_sign).text.toString()
                    presenter.updateProfile(apiService, realName, gender, emergencyPerson, emergencyPhone,
                            insuranceNo, birthday, avatarUrl, descr)
                }
            }
            158 -> {
                // No presenter callback follows a failed upload, so the loading dialog opened on
                // save is closed here.
                ToastUtils.showToastThrottled("更新失败,请重试")
                loadingDialog.dismissLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is removed here so that later broadcasts no longer target this activity.
        apiService = null
        presenter?.detach()
        Broadcaster.getInstance().removeObserver(this)
    }
}
