package com.quaratia.vv.travel.callback

interface SimpleCallback {

    fun onLoading()

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showWarning(msg: String)

    /**
     * Network failures arrive separately from showError, through showNetError.
     */
    fun showNetError(msg: String)

}
