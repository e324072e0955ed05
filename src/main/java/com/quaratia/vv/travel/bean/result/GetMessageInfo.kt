/*
 * Mutable result holder with a message, status text and success flag.
 */
package com.quaratia.vv.travel.bean.result

data class GetMessageInfo(

    var msg: String?,
    var status: String?,
    var success: Boolean


)
