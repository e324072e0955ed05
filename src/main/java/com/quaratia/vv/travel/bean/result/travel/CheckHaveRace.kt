/*
 * SerializedName binds the JSON keys success and hasTrip to the is-prefixed properties, which Gson
 * otherwise looks up by field name.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.google.gson.annotations.SerializedName

/**
 * Reply of checkGame: whether the user already has a trip.
 */
class CheckHaveRace {
    @SerializedName("success") var isSuccess: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {
        @SerializedName("hasTrip") var isHasTrip: Boolean = false
    }
}
