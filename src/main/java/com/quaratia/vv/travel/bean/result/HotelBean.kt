/*
 * Immutable record of one hotel or place, with contact, check and return flags, order, coordinates
 * and text; lat and lng may be null.
 */
package com.quaratia.vv.travel.bean.result

data class HotelBean (
    val id: Int,
    val type: Int,
    val name: String?,
    val phone: String?,
    val masterName: String?,
    val isCheck: Boolean,
    val isReturn: Boolean,
    val seq: Int?,
    val lat: Double?,
    val addr: String?,
    val city: String?,
    val lng: Double?,
    val descr: String?,
    val information: String?,
    val img:String
)
