/*
 * success starts false, so a reply without it reads as a failure.
 */
package com.quaratia.vv.travel.bean.result

/**
 * Reply of the requests that only report whether they worked: success and the server's msg.
 */
class CommonResult {

    var msg: String? = null
    var success: Boolean = false
}
