// Stands in for the Kotlin Android Extensions synthetic accessors of layout racer_fragment_tab_first
// (kotlinx.android.synthetic.main.racer_fragment_tab_first.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.racer_fragment_tab_first

import com.quaratia.vv.travel.R

/**
 * Throws when the fragment has no view, where the extensions give null, and nothing is cached.
 */
val android.support.v4.app.Fragment.iv_left: android.widget.ImageView get() = view!!.findViewById(R.id.iv_left)
val android.support.v4.app.Fragment.iv_search: android.widget.ImageView get() = view!!.findViewById(R.id.iv_search)
val android.support.v4.app.Fragment.iv_sos: android.widget.ImageView get() = view!!.findViewById(R.id.iv_sos)
val android.support.v4.app.Fragment.recy: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.recy)
val android.support.v4.app.Fragment.refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = view!!.findViewById(R.id.refresh_layout)
val android.support.v4.app.Fragment.tv_race_name: android.widget.TextView get() = view!!.findViewById(R.id.tv_race_name)
