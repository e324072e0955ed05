// Stands in for the Kotlin Android Extensions synthetic accessors of layout tourist_detail_fragment
// (kotlinx.android.synthetic.main.tourist_detail_fragment.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.tourist_detail_fragment

import com.quaratia.vv.travel.R

/**
 * There is no per-activity view cache as in the extensions: each read, such as of tag_flow, runs
 * findViewById again.
 */
val android.app.Activity.iv_right: android.widget.ImageView get() = findViewById(R.id.iv_right)
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.tag_flow: com.zhy.view.flowlayout.TagFlowLayout get() = findViewById(R.id.tag_flow)
val android.app.Activity.tv_change_device: android.widget.TextView get() = findViewById(R.id.tv_change_device)
val android.app.Activity.tv_contact_her: android.widget.TextView get() = findViewById(R.id.tv_contact_her)
val android.app.Activity.tv_go_support: android.widget.TextView get() = findViewById(R.id.tv_go_support)
val android.app.Activity.tv_race_name: android.widget.TextView get() = findViewById(R.id.tv_race_name)
val android.app.Activity.tv_racer_device_value: android.widget.TextView get() = findViewById(R.id.tv_racer_device_value)
val android.app.Activity.tv_racer_duration: android.widget.TextView get() = findViewById(R.id.tv_racer_duration)
val android.app.Activity.tv_racer_emergency_value: android.widget.TextView get() = findViewById(R.id.tv_racer_emergency_value)
val android.app.Activity.tv_racer_insurance_no_value: android.widget.TextView get() = findViewById(R.id.tv_racer_insurance_no_value)
val android.app.Activity.tv_racer_online_time: android.widget.TextView get() = findViewById(R.id.tv_racer_online_time)
val android.app.Activity.tv_racer_sos: android.widget.TextView get() = findViewById(R.id.tv_racer_sos)
val android.app.Activity.tv_racer_start_time: android.widget.TextView get() = findViewById(R.id.tv_racer_start_time)
val android.app.Activity.tv_racer_team_value: android.widget.TextView get() = findViewById(R.id.tv_racer_team_value)
val android.app.Activity.tv_see_route: android.widget.TextView get() = findViewById(R.id.tv_see_route)
val android.app.Activity.tv_show_in_map: android.widget.TextView get() = findViewById(R.id.tv_show_in_map)
val android.app.Activity.tv_status_value: android.widget.TextView get() = findViewById(R.id.tv_status_value)
val android.app.Activity.tv_support_value: android.widget.TextView get() = findViewById(R.id.tv_support_value)
