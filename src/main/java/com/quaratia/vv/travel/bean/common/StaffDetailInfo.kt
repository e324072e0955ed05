/*
 * Holds the staffDetail reply; every field starts null or false, so a reply lacking obj leaves obj
 * null and success false.
 */
package com.quaratia.vv.travel.bean.common

import com.quaratia.vv.travel.bean.result.StaffBean

/**
 * Reply of staffDetail: the staff member and the users the staff member helps.
 */
class StaffDetailInfo {

    var obj: ObjBean? = null
    var success: Boolean = false

    class ObjBean {

        var staff: StaffBean? = null
        var helpUser: MutableList<HelpUserBean>? = null

        class HelpUserBean {
            var name: String? = null
        }
    }
}
