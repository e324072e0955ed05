package com.quaratia.vv.travel.callback

interface StatusCallback {

    /**
     * A return request ends in onSubmitted, a toast or an error.
     */
    fun onSubmitted()

    fun showToast(msg: String)

    fun showError(msg: String)

}
