/*
 * Describes one hotel in the map response by id and coordinates, with optional name, type,
 * description and phone.
 */
package com.quaratia.vv.travel.bean.result.map

data class HotelListInfo(val id: Int,
                         val lat: Double,
                         val lng: Double,
                         val name: String?,
                         val type: Int?,
                         val descr: String?,
                         val phone: String?)
