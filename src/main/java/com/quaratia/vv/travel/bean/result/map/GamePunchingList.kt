package com.quaratia.vv.travel.bean.result.map

/**
 * Punch (check) point of a game, placed by lat and lng; type picks its text and icon.
 */
data class GamePunchingList(val id: Int,
                            val lat: Double,
                            val lng: Double,
                            val name: String?,
                            val type: Int)
