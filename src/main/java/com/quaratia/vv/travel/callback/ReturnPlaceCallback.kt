/*
 * Delivers a list of ReturnPlaceBean entries, or toast text or an error message, to its
 * implementer.
 */
package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean

interface ReturnPlaceCallback {

    fun showReturnPlaces(places: List<ReturnPlaceBean>)

    fun showToast(message: String)

    fun showError(errorMsg: String)

}
