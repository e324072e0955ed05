/*
 * Hosts MainFragment4K inside fl_container and registers itself with the application's activity
 * list for its lifetime. At start it tints the status bar and asks for location, storage and
 * phone-state permissions. A refusal is only logged, and the screen keeps running either way.
 */
package com.quaratia.vv.travel.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import com.jaeger.library.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.ui.fragment.MainFragment4K
import com.quaratia.vv.travel.util.LogUtils
import io.reactivex.functions.Consumer
import me.yokeyword.fragmentation.SupportActivity

class RaceDetailActivityKotlin : SupportActivity() {

    /**
     * 动态获取运行时权限
     */
    private val requiredPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, // 位置信息
        Manifest.permission.ACCESS_FINE_LOCATION, // 位置信息
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    @SuppressLint("CheckResult")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_race_detail)
        /*获取fragment*/
        if (findFragment(MainFragment4K::class.java) == null) {
            loadRootFragment(R.id.fl_container, MainFragment4K.newInstance())
        }
        MyApplication.getInstance().addActivity(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.color_404040))

        // request emits one Boolean that is true only when all five permissions are granted; the
        // returned Disposable is dropped, which the CheckResult suppression covers.
        rxPermissions.request(*requiredPermissions).subscribe(Consumer<Boolean> { granted ->
            if (!granted!!) {
                LogUtils.info("TAG", "至少有一个权限没被同意")
            }
        })
    }

    override fun onDestroy() {
        // Pairs with addActivity in onCreate so the application's list does not keep this activity
        // once it is destroyed.
        MyApplication.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
