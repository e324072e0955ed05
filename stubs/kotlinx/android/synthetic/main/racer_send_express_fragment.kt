// Stands in for the Kotlin Android Extensions synthetic accessors of layout racer_send_express_fragment
// (kotlinx.android.synthetic.main.racer_send_express_fragment.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.racer_send_express_fragment

import com.quaratia.vv.travel.R

/**
 * Every read searches anew, where the extensions would cache the view.
 */
val android.app.Activity.et_express_no: android.widget.EditText get() = findViewById(R.id.et_express_no)
val android.app.Activity.et_express_string: android.widget.EditText get() = findViewById(R.id.et_express_string)
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.tv_go_next: android.widget.TextView get() = findViewById(R.id.tv_go_next)
val android.app.Activity.tv_return_back: android.widget.TextView get() = findViewById(R.id.tv_return_back)
