/*
 * Has the same two fields as CommonResult; success defaults to false.
 */
package com.quaratia.vv.travel.bean.result

/**
 * Reply of tripJoin: success and the server's msg.
 */
class TestResult {

    var msg: String? = null
    var success: Boolean = false
}
