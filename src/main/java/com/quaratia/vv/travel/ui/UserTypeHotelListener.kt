/*
 * A stateless singleton whose only effect is writing the shared AppConfig.userType, so whichever
 * type was checked last stays in effect.
 */
package com.quaratia.vv.travel.ui

import android.widget.CompoundButton
import com.quaratia.vv.travel.global.AppConfig

/**
 * Checking selects typeHotel. Unchecking leaves userType unchanged.
 */
object UserTypeHotelListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            AppConfig.userType = AppConfig.typeHotel
        }
    }
}
