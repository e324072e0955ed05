// Stands in for the Kotlin Android Extensions synthetic accessors of layout staff_detail_fragment
// (kotlinx.android.synthetic.main.staff_detail_fragment.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.staff_detail_fragment

import com.quaratia.vv.travel.R

/**
 * Each read calls findViewById again, while the extensions cache found views per activity, so
 * repeated reads there cost one lookup.
 */
val android.app.Activity.iv_right: android.widget.TextView get() = findViewById(R.id.iv_right)
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.tv_change_device: android.widget.TextView get() = findViewById(R.id.tv_change_device)
val android.app.Activity.tv_contact_her: android.widget.TextView get() = findViewById(R.id.tv_contact_her)
val android.app.Activity.tv_device_status_value: android.widget.TextView get() = findViewById(R.id.tv_device_status_value)
val android.app.Activity.tv_go_support: android.widget.TextView get() = findViewById(R.id.tv_go_support)
val android.app.Activity.tv_race_name: android.widget.TextView get() = findViewById(R.id.tv_race_name)
val android.app.Activity.tv_racer_device_value: android.widget.TextView get() = findViewById(R.id.tv_racer_device_value)
val android.app.Activity.tv_racer_sos: android.widget.TextView get() = findViewById(R.id.tv_racer_sos)
val android.app.Activity.tv_see_route: android.widget.TextView get() = findViewById(R.id.tv_see_route)
val android.app.Activity.tv_show_in_map: android.widget.TextView get() = findViewById(R.id.tv_show_in_map)
val android.app.Activity.tv_staff_phone_value: android.widget.TextView get() = findViewById(R.id.tv_staff_phone_value)
val android.app.Activity.tv_staff_service_value: android.widget.TextView get() = findViewById(R.id.tv_staff_service_value)
val android.app.Activity.tv_support_value: android.widget.TextView get() = findViewById(R.id.tv_support_value)
val android.app.Activity.tv_type_title: android.widget.TextView get() = findViewById(R.id.tv_type_title)
val android.app.Activity.tv_unbind_device: android.widget.TextView get() = findViewById(R.id.tv_unbind_device)
