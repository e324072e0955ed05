/*
 * Maps a latitude/longitude pair into the Baidu 09 frame by treating longitude as x and latitude
 * as y, nudging the polar radius and angle with small sine and cosine terms, then adding fixed
 * offsets.
 */
package com.quaratia.vv.travel.util

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标转换工具类，将坐标转换为百度坐标系
 */
object CoordinateTransform {
    private const val PI = Math.PI
    private const val X_PI = 52.35987755982988
    private const val SEMI_MAJOR_AXIS = 6378245.0 // 长半轴
    private const val ECCENTRICITY_SQUARED = 0.00669342162296594323 // 偏心率平方

    /**
     * 将坐标转换为百度09坐标系
     *
     * @param gpsLat 纬度
     * @param gpsLon 经度
     * @return 百度09坐标 [baiduLat, baiduLon]
     */
    fun transform(gpsLat: Double, gpsLon: Double): DoubleArray {
        val x = gpsLon
        val y = gpsLat
        
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        
        // The offsets apply after leaving polar form, so latitude gains 0.006 and longitude 0.0065
        // on top of the perturbation.
        val bdLat = z * sin(theta) + 0.006
        val bdLon = z * cos(theta) + 0.0065
        
        return doubleArrayOf(bdLat, bdLon)
    }
}
