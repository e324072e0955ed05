/*
 * A base class for top-level fragments that never lets the back key fall through to default
 * handling. The first press shows a toast, and a second press within two seconds finishes the host
 * activity. It also caches view lookups until the view is destroyed.
 */
package com.quaratia.vv.travel.ui.base

import android.view.View
import android.widget.Toast
import com.quaratia.vv.travel.R
import me.yokeyword.fragmentation.SupportFragment

// 基础主界面Fragment
abstract class BaseMainFragment : SupportFragment() {
    companion object {
        private const val EXIT_INTERVAL_MILLIS = 2000L        // 双击退出的时间间隔
    }
    private var lastBackPressTime: Long = 0                   // 返回键时间戳

    /**
     * 监听back键，you can add fragment behavior when on BackPressed
     *
     * @return false use default  return true give up default
     */
    override fun onBackPressedSupport(): Boolean {
        // Because lastBackPressTime starts at 0, the first press always takes the else branch. For
        // example, presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the
        // activity finishes; a press at 12500 instead would differ by 2500 and only restart the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MILLIS) {
            _mActivity.finish()
        } else {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(_mActivity, R.string.press_to_back_race_list, Toast.LENGTH_SHORT).show()
        }
        return true
    }

    private val viewCache = HashMap<Int, View?>()    // 视图集合

    /**
     * 获取缓存的View
     *
     * @param viewId 视图id
     * @return 对应的视图
     */
    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (null == view) {
            // Returns null without caching when there is no view or the id is unknown.
            view = this.view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    /**
     * 清理缓存的视图
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
