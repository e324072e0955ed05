/*
 * A base fragment with swipe-back support. It sets the parallax offset of the page underneath once
 * the activity exists, and caches view lookups by id, clearing the cache whenever its view is
 * destroyed.
 */
package com.quaratia.vv.travel.ui.base

import android.os.Bundle
import android.view.View
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

// 支持侧滑返回的基础Fragment
open class BaseBackFragment : SwipeBackFragment() {
    private val viewCache = HashMap<Int, View?>()    // 视图集合

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置侧滑返回时上一页面的视差偏移
        setParallaxOffset(0.5f)
    }

    /**
     * 获取缓存的View
     *
     * @param viewId 视图id
     * @return 对应的视图
     */
    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (null == view) {
            // Returns null without caching when the fragment has no view or the id is not found,
            // so a later call tries again.
            view = this.view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    /**
     * 清理缓存的View
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed layout from being returned once the view is
        // recreated.
        clearViewCache()
    }
}
