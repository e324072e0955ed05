/*
 * Reports a club's id, name and device id, or toast or error text.
 */
package com.quaratia.vv.travel.callback

interface ResultCallback {

    fun showClub(clubId: Int, clubName: String, deviceId: String)

    fun showToast(msg: String)

    fun showError(msg: String)

}
