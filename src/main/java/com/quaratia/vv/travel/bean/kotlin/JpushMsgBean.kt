/*
 * Immutable record with nullable coordinates and non-null ids, phone, name, status and time.
 */
package com.quaratia.vv.travel.bean.kotlin

data class JpushMsgBean(val lng: Double?, val lat: Double?, val partId: Int, val phone: String, val userId: Int, val name: String, val status: Int, val time: Long)
