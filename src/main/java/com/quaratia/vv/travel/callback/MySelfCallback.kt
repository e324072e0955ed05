package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.result.MySelfBean

interface MySelfCallback {

    /**
     * onSaved carries no message; it follows a successful save.
     */
    fun onSaved()

    fun showMySelf(bean: MySelfBean)

    fun showNameError(msg: String)

    fun showEmergencyPersonError(msg: String)

    fun showEmergencyPhoneError(msg: String)

    fun showFailure(msg: String)

}
