/*
 * Holds a map response: success flag and status, plus an optional game, its point list and hotels.
 */
package com.quaratia.vv.travel.bean.result.map

class GameMapInfo {
    var obj: ObjBean? = null
    var status: String? = null
    var success: Boolean = false

    class ObjBean {

        var game: GameMapPoints? = null

        var gamePointList: List<GamePunchingList>? = null

        var hotelList: List<HotelListInfo>? = null
    }
}
