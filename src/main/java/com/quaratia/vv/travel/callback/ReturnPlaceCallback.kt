package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean

interface ReturnPlaceCallback {

    /**
     * Takes a MutableList, so implementers may add to or reorder it.
     */
    fun showReturnPlaces(places: MutableList<ReturnPlaceBean>)

    fun showToast(message: String)

    fun showError(errorMsg: String)

}
