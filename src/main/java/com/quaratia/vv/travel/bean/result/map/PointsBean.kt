package com.quaratia.vv.travel.bean.result.map

/**
 * One route or track point.
 */
data class PointsBean(val lat: Double, val lng: Double)
