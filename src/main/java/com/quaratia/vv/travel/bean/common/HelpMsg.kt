/*
 * Mutable record of user and part ids, optional name and phone, a status and coordinates.
 */
package com.quaratia.vv.travel.bean.common

data class HelpMsg(var userId: Int, var partId: Int, var name: String?, var phone: String?, var status:Int, var lat: Double, var lng: Double)
