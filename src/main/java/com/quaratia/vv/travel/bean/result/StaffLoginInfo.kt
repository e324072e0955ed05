/*
 * Shaped like LoginInfo, but obj carries a StaffBean where LoginInfo carries a UserBean.
 */
package com.quaratia.vv.travel.bean.result

/**
 * Reply of the staff login: the token and the logged-in staff member.
 */
class StaffLoginInfo {

    var msg: String? = null
    var success: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {

        var staff: StaffBean? = null
        var token: String? = null
    }
}
