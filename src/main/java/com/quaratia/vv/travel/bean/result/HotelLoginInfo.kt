/*
 * Login result with a message, status, success flag and an ObjBean pairing a hotel with a token;
 * every field starts null or false.
 */
package com.quaratia.vv.travel.bean.result

class HotelLoginInfo {

    var msg: String? = null
    var status: String? = null
    var success: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {

        var hotel: HotelBean? = null
        var token: String? = null
    }
}
