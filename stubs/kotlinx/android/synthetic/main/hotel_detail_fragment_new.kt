// Stands in for the Kotlin Android Extensions synthetic accessors of layout hotel_detail_fragment_new
// (kotlinx.android.synthetic.main.hotel_detail_fragment_new.*): one property per view id the screens read.
package kotlinx.android.synthetic.main.hotel_detail_fragment_new

import com.quaratia.vv.travel.R

/**
 * Each read calls findViewById again, where the extensions cache views per fragment; with no
 * fragment view this throws at once, where the extensions' lookup gives null.
 */
val android.support.v4.app.Fragment.iv_icon: android.widget.ImageView get() = view!!.findViewById(R.id.iv_icon)
val android.support.v4.app.Fragment.iv_search: android.widget.ImageView get() = view!!.findViewById(R.id.iv_search)
val android.support.v4.app.Fragment.ll_hotel_tip: android.widget.LinearLayout get() = view!!.findViewById(R.id.ll_hotel_tip)
val android.support.v4.app.Fragment.progress: android.widget.ProgressBar get() = view!!.findViewById(R.id.progress)
val android.support.v4.app.Fragment.tv_charge: android.widget.TextView get() = view!!.findViewById(R.id.tv_charge)
val android.support.v4.app.Fragment.tv_check_no: android.widget.TextView get() = view!!.findViewById(R.id.tv_check_no)
val android.support.v4.app.Fragment.tv_city_name: android.widget.TextView get() = view!!.findViewById(R.id.tv_city_name)
val android.support.v4.app.Fragment.tv_contact_her: android.widget.TextView get() = view!!.findViewById(R.id.tv_contact_her)
val android.support.v4.app.Fragment.tv_go_navi: android.widget.TextView get() = view!!.findViewById(R.id.tv_go_navi)
val android.support.v4.app.Fragment.tv_hotel_address: android.widget.TextView get() = view!!.findViewById(R.id.tv_hotel_address)
val android.support.v4.app.Fragment.tv_introduction: android.widget.TextView get() = view!!.findViewById(R.id.tv_introduction)
val android.support.v4.app.Fragment.tv_is_check: android.widget.TextView get() = view!!.findViewById(R.id.tv_is_check)
val android.support.v4.app.Fragment.tv_is_return: android.widget.TextView get() = view!!.findViewById(R.id.tv_is_return)
val android.support.v4.app.Fragment.tv_mark: android.widget.TextView get() = view!!.findViewById(R.id.tv_mark)
val android.support.v4.app.Fragment.tv_name: android.widget.TextView get() = view!!.findViewById(R.id.tv_name)
val android.support.v4.app.Fragment.tv_name_value: android.widget.TextView get() = view!!.findViewById(R.id.tv_name_value)
val android.support.v4.app.Fragment.tv_phone: android.widget.TextView get() = view!!.findViewById(R.id.tv_phone)
val android.support.v4.app.Fragment.tv_show_in_map: android.widget.TextView get() = view!!.findViewById(R.id.tv_show_in_map)
val android.support.v4.app.Fragment.webview: android.webkit.WebView get() = view!!.findViewById(R.id.webview)
