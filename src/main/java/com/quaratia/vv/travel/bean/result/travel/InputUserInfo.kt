/*
 * Wraps a MySelfBean result together with a status text and a success flag.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.quaratia.vv.travel.bean.result.MySelfBean

class InputUserInfo {
    var obj: MySelfBean? = null
    var status: String? = null
    var success: Boolean = false
}
