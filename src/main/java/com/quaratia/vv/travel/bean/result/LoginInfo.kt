/*
 * token and user both sit under obj, so a reply without obj yields neither of them.
 */
package com.quaratia.vv.travel.bean.result

/**
 * Reply of the user login: the token and the logged-in user.
 */
class LoginInfo {

    var msg: String? = null
    var success: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {

        var user: UserBean? = null
        var token: String? = null
    }
}
