/*
 * Every nested value is nullable except isLeader, so obj, users and part each need a null check.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.google.gson.annotations.SerializedName

/**
 * Reply of getPartDetail: the team's members and its part (intro, start time).
 */
class TeamDetailInfo {
    var success: Boolean = false
    var msg: String? = null
    var obj: ObjBean? = null

    class ObjBean {
        var users: MutableList<UsersBean>? = null
        var part: PartBean? = null

        class UsersBean {
            var name: String? = null
            var phone: String? = null
            /**
             * SerializedName reads the JSON key leader; an absent key leaves false.
             */
            @SerializedName("leader") var isLeader: Boolean = false
        }

        class PartBean {
            var descr: String? = null
            var startTime: Long? = null
        }
    }
}
