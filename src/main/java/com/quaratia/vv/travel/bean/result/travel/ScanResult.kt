/*
 * Holds the scanDevice reply; SerializedName binds success to isSuccess.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.google.gson.annotations.SerializedName

/**
 * Reply of scanDevice: the club the scanned device belongs to.
 */
class ScanResult {
    @SerializedName("success") var isSuccess: Boolean = false
    var msg: String? = null
    var obj: ObjBean? = null

    class ObjBean {
        var club: ClubBean? = null

        class ClubBean {
            var id: Int = 0
            /**
             * Unlike the other text fields here, name is declared non-null with a default, though
             * club itself may still be null.
             */
            var name: String = ""
        }
    }
}
