/*
 * Hands a loaded InfoBean or a toast message to its receiver.
 */
package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.InfoBean

interface InfoCallback {

    fun showInfo(bean: InfoBean)

    fun showToast(msg: String)

}
