package com.quaratia.vv.travel.ui

import android.widget.CompoundButton
import com.quaratia.vv.travel.global.AppConfig

/**
 * Checking selects userKey. Unchecking leaves currentUser unchanged.
 */
object UserTypeUserListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            AppConfig.currentUser = AppConfig.userKey
        }
    }
}
