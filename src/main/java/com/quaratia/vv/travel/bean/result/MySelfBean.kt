/*
 * Holds one person's profile fields; only idcardNumber can be reassigned after construction.
 */
package com.quaratia.vv.travel.bean.result

class MySelfBean(
    val name:String?,
    val sex:Int,
    val safeNo:String?,
    val guardian1Name:String?,
    val guardian1Phone:String?,
    val birthday:String?,
    var idcardNumber:String?,
    val descr:String?,
    val avastar:String?
)
