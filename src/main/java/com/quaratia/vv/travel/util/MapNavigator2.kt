/*
 * Starts navigation to a point through an installed map app or its web fallback. navigateDirect
 * hands the raw coordinates to Amap, swapping their order for the web route, while
 * navigateWithTransform first runs them through CoordinateTransform and then opens Baidu.
 * MapAppChecker decides which branch runs, and MapNavigator does the launching.
 */
package com.quaratia.vv.travel.util

import android.content.Context

/**
 * 导航工具
 */
object MapNavigator2 {
    
    // ========== 直接使用原始坐标 ==========
    
    /**
     * 直接打开导航（使用原始坐标）
     * @param lat 纬度
     * @param lng 经度
     */
    fun navigateDirect(context: Context, title: String, lat: Double, lng: Double) {
        if (MapAppChecker.isAmapInstalled()) {
            MapNavigator.openAmapNavigation(context, title, lat, lng)
        } else {
            // 经纬度参数顺序互换
            MapNavigator.openAmapWebNavigation(context, title, lng, lat)
        }
    }
    
    // ========== 先转换为百度坐标系后导航 ==========
    
    /**
     * 转换坐标后打开百度导航
     * @param gpsLat 纬度
     * @param gpsLng 经度
     */
    fun navigateWithTransform(context: Context, title: String, gpsLat: Double, gpsLng: Double) {
        // 1. 转换坐标
        val bdCoords = CoordinateTransform.transform(gpsLat, gpsLng)
        
        // 2. 打开百度导航
        if (MapAppChecker.isBaiduMapInstalled()) {
            // Index 0 is the converted latitude and index 1 the longitude, the order in which
            // transform builds its array.
            MapNavigator.openBaiduMapNavigation(context, title, bdCoords[0], bdCoords[1])
        } else {
            // The web marker gets the same converted values, so both branches show the same point.
            MapNavigator.openBaiduWebMarker(context, title, bdCoords[0], bdCoords[1])
        }
    }
}
