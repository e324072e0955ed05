/*
 * Registers each activity with the application when it is created and removes it when it is
 * destroyed. It also caches view lookups by id, so repeated findCachedView calls skip
 * findViewById.
 */
package com.quaratia.vv.travel.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.quaratia.vv.travel.global.MyApplication

// 基础Activity
@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    private var app: MyApplication? = null
    private val viewCache = HashMap<Int, View?>()    // 视图集合
    private var activity:BaseActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast assumes the application class is MyApplication and throws if it is not.
        if (app == null){
            app = application as MyApplication
        }
        activity = this
        app?.addActivity(this)
    }

    override fun onDestroy() {
        // 释放对Application的引用
        app?.removeActivity(this)
        app =  null
        super.onDestroy()
    }

    /**
     * 获取缓存的View
     *
     * @param viewId 视图id
     * @return 对应的视图
     */
    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        // A null lookup result is stored as well, but because a null entry reads as a miss, the
        // next call looks the id up again.
        if (null == view) {
            view = findViewById(viewId)
            viewCache[viewId] = view
        }
        return view
    }
}
