// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_input_info
// (kotlinx.android.synthetic.main.activity_input_info.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.activity_input_info

import com.quaratia.vv.travel.R

/**
 * Every read here does a fresh findViewById, where the real synthetic properties reuse a
 * per-activity view cache.
 */
val android.app.Activity.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val android.app.Activity.et_age: android.widget.TextView get() = findViewById(R.id.et_age)
val android.app.Activity.et_emergency_person: android.widget.EditText get() = findViewById(R.id.et_emergency_person)
val android.app.Activity.et_emergency_phone: android.widget.EditText get() = findViewById(R.id.et_emergency_phone)
val android.app.Activity.et_insurance_no: android.widget.EditText get() = findViewById(R.id.et_insurance_no)
val android.app.Activity.et_name: android.widget.EditText get() = findViewById(R.id.et_name)
val android.app.Activity.iv_insurance: android.widget.TextView get() = findViewById(R.id.iv_insurance)
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.rb_female: android.widget.RadioButton get() = findViewById(R.id.rb_female)
val android.app.Activity.rb_male: android.widget.RadioButton get() = findViewById(R.id.rb_male)
