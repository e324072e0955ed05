// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_add_device
// (kotlinx.android.synthetic.main.activity_add_device.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.activity_add_device

import com.quaratia.vv.travel.R

/**
 * Each read calls findViewById again, while the extensions cache views per activity.
 */
val android.app.Activity.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val android.app.Activity.btn_sure: android.widget.Button get() = findViewById(R.id.btn_sure)
val android.app.Activity.et_imei: android.widget.EditText get() = findViewById(R.id.et_imei)
val android.app.Activity.iv_scan: android.widget.ImageView get() = findViewById(R.id.iv_scan)
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.ll_tip: android.widget.LinearLayout get() = findViewById(R.id.ll_tip)
val android.app.Activity.tv_result: android.widget.TextView get() = findViewById(R.id.tv_result)
