/*
 * Reports a request's outcome: success, or an error or failure message.
 */
package com.quaratia.vv.travel.interactor

interface ExpressCallback {
    fun onSuccess()
    fun onError(msg: String?)
    fun onFailure(msg: String?)
}
