package com.quaratia.vv.travel.callback

interface StatusCallback {

    /**
     * A status call only shows progress, a toast or an error.
     */
    fun onLoading()

    fun showToast(msg: String)

    fun showError(msg: String)

}
