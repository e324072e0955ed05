package com.quaratia.vv.travel.callback

interface SimpleCallback {

    fun onCreated()

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showDate(date: String)

    /**
     * A missing team name arrives separately from showError, through showNameMissing.
     */
    fun showNameMissing(msg: String)

}
