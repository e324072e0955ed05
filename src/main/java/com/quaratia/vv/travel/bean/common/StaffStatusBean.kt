package com.quaratia.vv.travel.bean.common

/**
 * Staff position of gameGps, placed by lat and lng; role picks the marker icon.
 */
data class StaffStatusBean(var id: Int, var lat: Double, var lng: Double, var name: String, var mark: String?, var role: Int, var phone: String?)
