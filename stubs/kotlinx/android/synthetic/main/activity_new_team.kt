// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_new_team
// (kotlinx.android.synthetic.main.activity_new_team.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.activity_new_team

import com.quaratia.vv.travel.R

/**
 * Each read searches the layout anew, while the extensions keep found views cached.
 */
val android.app.Activity.btn_create: android.widget.Button get() = findViewById(R.id.btn_create)
val android.app.Activity.et_team_intro: android.widget.EditText get() = findViewById(R.id.et_team_intro)
val android.app.Activity.iv_search: android.widget.ImageView get() = findViewById(R.id.iv_search)
val android.app.Activity.rt_team_name: android.widget.EditText get() = findViewById(R.id.rt_team_name)
val android.app.Activity.tv_date: android.widget.TextView get() = findViewById(R.id.tv_date)
val android.app.Activity.tv_time: android.widget.TextView get() = findViewById(R.id.tv_time)
