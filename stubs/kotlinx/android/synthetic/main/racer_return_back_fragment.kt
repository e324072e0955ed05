// Stands in for the Kotlin Android Extensions synthetic accessors of layout racer_return_back_fragment
// (kotlinx.android.synthetic.main.racer_return_back_fragment.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.racer_return_back_fragment

import com.quaratia.vv.travel.R

/**
 * Each read does findViewById again, unlike the extensions' cached lookups.
 */
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.tv_hotel_address: android.widget.TextView get() = findViewById(R.id.tv_hotel_address)
val android.app.Activity.tv_hotel_name: android.widget.TextView get() = findViewById(R.id.tv_hotel_name)
val android.app.Activity.tv_hotel_phone: android.widget.TextView get() = findViewById(R.id.tv_hotel_phone)
val android.app.Activity.tv_return_back: android.widget.TextView get() = findViewById(R.id.tv_return_back)
val android.app.Activity.tv_send: android.widget.TextView get() = findViewById(R.id.tv_send)
