/*
 * Holds the selectGame reply; SerializedName binds the success key to isSuccess.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.google.gson.annotations.SerializedName

/**
 * Reply of selectGame: the games of one day for a club.
 */
class DateGameList {
    @SerializedName("success") var isSuccess: Boolean = false
    var msg: String? = null
    var obj: ObjBean? = null

    class ObjBean {
        var gameList: List<GameListBean>? = null

        class GameListBean {
            var id: Int = 0
            var name: String? = null
            /**
             * Nullable Long, so an absent start or end time stays null instead of reading as 0.
             */
            var startTime: Long? = null
            var endTime: Long? = null
        }
    }
}
