// Stands in for the Kotlin Android Extensions synthetic accessors of layout racer_return_place_fragment
// (kotlinx.android.synthetic.main.racer_return_place_fragment.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.racer_return_place_fragment

import com.quaratia.vv.travel.R

/**
 * Reads aren't cached here as the extensions' are, so each one searches again.
 */
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.rv_place: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_place)
val android.app.Activity.tv_device_lost: android.widget.TextView get() = findViewById(R.id.tv_device_lost)
val android.app.Activity.tv_return_back: android.widget.TextView get() = findViewById(R.id.tv_return_back)
val android.app.Activity.tv_tip: android.widget.TextView get() = findViewById(R.id.tv_tip)
