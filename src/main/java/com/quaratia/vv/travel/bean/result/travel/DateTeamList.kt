/*
 * SerializedName binds the success key to isSuccess. Each team's id defaults to 0, while name and
 * startTime stay null when absent.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.google.gson.annotations.SerializedName

/**
 * Reply of getPartList: the teams of one game.
 */
class DateTeamList {
    @SerializedName("success") var isSuccess: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {
        var partList: List<PartListBean>? = null

        class PartListBean {
            var id: Int = 0
            var name: String? = null
            var startTime: Long? = null
        }
    }
}
