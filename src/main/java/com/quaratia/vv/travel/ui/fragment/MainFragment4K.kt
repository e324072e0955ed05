/*
 * Hosts four tab fragments in one container and switches between them with show/hide as the bottom
 * radio buttons are tapped. Tapping the tab already shown posts a TabSelectedEvent on the
 * activity-scoped EventBus instead. The click handler and two subscribers share currentTab and
 * tabFragments; the subscribers jump to the map tab on a LatLng2 or TypedCode event.
 * onActivityCreated must fill tabFragments before any click or event uses it. AppConfig.userType
 * is written to the saved state and read back on recreation.
 */
package com.quaratia.vv.travel.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.ui.model.TabSelectedEvent
import com.quaratia.vv.travel.ui.model.LatLng2
import com.quaratia.vv.travel.ui.model.TypedCode
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe

/**
 * 主界面Fragment
 */
class MainFragment4K : SupportFragment() , View.OnClickListener{
    private val viewCache = HashMap<Int, View?>()    // 视图集合
    /**
     * The index into tabFragments of the tab now shown. It starts at TAB_MAP to match the show
     * position given to loadMultipleRootFragment, and since it is not saved, a recreated instance
     * starts at TAB_MAP again.
     */
    private var currentTab = TAB_MAP                 // 当前显示的Tab
    /**
     * Holds one slot per TAB_* index, filled in onActivityCreated either with new fragments or
     * with child fragments found by class.
     */
    private val tabFragments = arrayOfNulls<SupportFragment>(4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation; if the key is missing, the current AppConfig.userType stays as
        // the default.
        savedInstanceState?.let {
            AppConfig.userType = it.getString("TYPE_USER", AppConfig.userType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.detail_fragment_main, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read back in onCreate.
        outState.putString("TYPE_USER", AppConfig.userType)
    }

    companion object {
        private const val MAX_TABS = 10
        /**
         * These values index tabFragments and serve as the TabSelectedEvent payload.
         */
        private const val TAB_RACER = 0
        private const val TAB_MAP   = 1
        private const val TAB_SERVICE = 2
        private const val TAB_ME = 3

        fun getTabRacer() = TAB_RACER
        fun getTabService() = TAB_SERVICE
        /**
         * The arguments bundle is empty; nothing is read from it.
         */
        fun newInstance(): MainFragment4K {
            val args = Bundle()
            val fragment = MainFragment4K()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 初始化底部菜单中的Fragment面板
        val racerFragment = findChildFragment(RacerFragment4K::class.java)
        // When racerFragment is null the four tabs are created and loaded; otherwise the existing
        // instances are assigned and nothing is added again.
        if (racerFragment == null){
            // 首次创建各个Tab页面
            tabFragments[TAB_RACER] = RacerFragment4K.newInstance()
            tabFragments[TAB_MAP] = MapFragment4K.create()
            tabFragments[TAB_SERVICE] = ServiceFragment4K.newInstance()
            tabFragments[TAB_ME] = MeFragment4K.newInstance()
            // The second argument, TAB_MAP, selects which of the four loaded fragments is shown
            // first, and currentTab starts at that same value.
            loadMultipleRootFragment(
                R.id.fl_tab_container, TAB_MAP,
                tabFragments[TAB_RACER],
                tabFragments[TAB_MAP],
                tabFragments[TAB_SERVICE],
                tabFragments[TAB_ME]
            )
        } else {
            // 恢复已存在的各个Tab页面
            tabFragments[TAB_RACER]   = racerFragment
            tabFragments[TAB_MAP]    = findChildFragment(MapFragment4K::class.java)
            tabFragments[TAB_SERVICE] = findChildFragment(ServiceFragment4K::class.java)
            tabFragments[TAB_ME]      = findChildFragment(MeFragment4K::class.java)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registration happens here and is undone in onDestroyView, so it follows the view's
        // lifetime. The casts below throw if an id is missing from the layout.
        EventBusActivityScope.getDefault(_mActivity).register(this)
        // 底部Tab的点击监听
        (findCachedView(R.id.rb_tab_racer) as RadioButton).setOnClickListener { onClick(it) }
        (findCachedView(R.id.rb_tab_map) as RadioButton).setOnClickListener { onClick(it) }
        (findCachedView(R.id.rb_tab_service) as RadioButton).setOnClickListener { onClick(it) }
        (findCachedView(R.id.rb_tab_me) as RadioButton).setOnClickListener { onClick(it) }
    }

    /**
     * 切换底部菜单显示的Fragment
     * @param view 事件源
     */
    override fun onClick(view: View?) {
        // Tapping the tab already showing builds a TabSelectedEvent with that tab index instead of switching
        // fragments.
        when (view?.id) {
            R.id.rb_tab_racer -> {
                if (currentTab == TAB_RACER) {
                    EventBusActivityScope.getDefault(_mActivity).post(TabSelectedEvent(TAB_RACER))
                } else {
                    // For example, with currentTab at TAB_MAP, tapping racer shows
                    // tabFragments[0], hides tabFragments[1] and sets currentTab to 0; a second
                    // tap on racer then only posts TabSelectedEvent(0).
                    showHideFragment(tabFragments[TAB_RACER], tabFragments[currentTab])
                    currentTab = TAB_RACER
                }
            }
            R.id.rb_tab_map -> {
                if (currentTab == TAB_MAP) {
                    EventBusActivityScope.getDefault(_mActivity).post(TabSelectedEvent(TAB_MAP))
                } else {
                    showHideFragment(tabFragments[TAB_MAP], tabFragments[currentTab])
                    currentTab = TAB_MAP
                }
            }
            R.id.rb_tab_service -> {
                if (currentTab == TAB_SERVICE) {
                    EventBusActivityScope.getDefault(_mActivity).post(TabSelectedEvent(TAB_SERVICE))
                } else {
                    showHideFragment(tabFragments[TAB_SERVICE], tabFragments[currentTab])
                    currentTab = TAB_SERVICE
                }
            }
            R.id.rb_tab_me -> {
                if (currentTab == TAB_ME) {
                    EventBusActivityScope.getDefault(_mActivity).post(TabSelectedEvent(TAB_ME))
                } else {
                    showHideFragment(tabFragments[TAB_ME], tabFragments[currentTab])
                    currentTab = TAB_ME
                }
            }
        }
    }

    /**
     * 切换到地图页显示指定人员
     */
    @Subscribe
    fun showSpecialPersonInMap(event: LatLng2){
        (findCachedView(R.id.rb_tab_map) as RadioButton).isChecked = true
        // Setting isChecked does not fire the OnClickListener, so the tab switch is done here
        // directly; the event's contents are not read.
        showHideFragment(tabFragments[TAB_MAP], tabFragments[currentTab])
        currentTab = TAB_MAP
    }

    /**
     * 切换到地图页显示历史轨迹
     */
    @Subscribe
    fun showHistoryRouteInMap(event: TypedCode){
        (findCachedView(R.id.rb_tab_map) as RadioButton).isChecked = true
        // Performs the same switch as for LatLng2; the TypedCode payload is not read here.
        showHideFragment(tabFragments[TAB_MAP], tabFragments[currentTab])
        currentTab = TAB_MAP
    }

    /**
     * 跳转至目标页面
     */
    fun switchToFragment(targetFragment: SupportFragment){
        // Delegates to Fragmentation's start, called on this fragment rather than on a tab child.
        start(targetFragment)
    }

    /**
     * 获取缓存的View
     *
     * @param viewId 视图id
     * @return 对应的视图
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        // A null cached entry counts as a miss, and a lookup with no view or an unknown id returns
        // null without caching it.
        if (null == view) {
            view = this.view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    /**
     * 清理缓存的视图
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here mirrors the registration in onLazyInitView, and clearing the cache
        // drops views of the old layout so a recreated view is looked up fresh.
        EventBusActivityScope.getDefault(_mActivity).unregister(this)
        clearViewCache()
    }
}
