// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_login
// (kotlinx.android.synthetic.main.activity_login.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.activity_login

import com.quaratia.vv.travel.R

/**
 * No view cache here: each read searches again, unlike the extensions' per-activity cache.
 */
val android.app.Activity.btn_login: android.widget.Button get() = findViewById(R.id.btn_login)
val android.app.Activity.cb_user_type1: android.widget.RadioButton get() = findViewById(R.id.cb_user_type1)
val android.app.Activity.cb_user_type2: android.widget.RadioButton get() = findViewById(R.id.cb_user_type2)
val android.app.Activity.cb_user_type3: android.widget.RadioButton get() = findViewById(R.id.cb_user_type3)
val android.app.Activity.circle_logo: android.widget.ImageView get() = findViewById(R.id.circle_logo)
val android.app.Activity.et_phone: android.widget.EditText get() = findViewById(R.id.et_phone)
val android.app.Activity.et_psd: android.widget.EditText get() = findViewById(R.id.et_psd)
val android.app.Activity.tv_resend_btn: android.widget.TextView get() = findViewById(R.id.tv_resend_btn)
