package com.quaratia.vv.travel.callback

/**
 * Operation results reach the UI only through these three methods.
 */
interface ResultCallback {

    fun showOperation(operationId: Int, tip: String, jsonData: String)

    fun showToast(msg: String)

    fun showError(msg: String)

}
