/*
 * Holds the userDetail reply. obj and each of its lists start null and stay null when absent, so
 * each needs a check; a helper's id reads 0 when missing.
 */
package com.quaratia.vv.travel.bean.common

import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.result.UserBean

/**
 * Reply of userDetail: the user, the check-point log and the staff helping the user.
 */
class UserDetailInfo {

    var obj: ObjBean? = null
    var success: Boolean = false

    class ObjBean {

        var user: UserBean? = null
        var pointLog: MutableList<PointLogBean>? = null
        var helpStaff: MutableList<HelpStaffBean>? = null

        class HelpStaffBean {
            var id: Int = 0
            var name: String? = null
        }
    }
}
