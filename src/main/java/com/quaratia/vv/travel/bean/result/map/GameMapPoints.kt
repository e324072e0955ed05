/*
 * points stays null when the reply omits it, so callers check it before use.
 */
package com.quaratia.vv.travel.bean.result.map

/**
 * The game of gameDetail: its route points in order.
 */
class GameMapPoints {
    var points: List<PointsBean>? = null
}
