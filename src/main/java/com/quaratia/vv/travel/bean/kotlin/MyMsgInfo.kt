/*
 * The top-level msg is a single text, while obj.msg holds the message list.
 */
package com.quaratia.vv.travel.bean.kotlin

/**
 * Reply of myMsg: obj.msg is the message list.
 */
class MyMsgInfo {

    var msg: String? = null
    var success: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {

        var msg: List<MsgBean>? = null
    }
}
