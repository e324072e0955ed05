/*
 * Immutable record whose creation time and text may be null, unlike important and id.
 */
package com.quaratia.vv.travel.bean.kotlin

data class MsgBean(val createTime: Long?, val msg: String?, val important: Int, val id: Int)
