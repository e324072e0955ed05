/*
 * Turns metres and seconds into short Chinese display strings, and converts map-service points
 * into map LatLng objects one by one.
 */
package com.quaratia.vv.travel.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FormatUtils {
    public static String formatDistance(int distance) {
        // Worked values: 12345 gives "12公里" (integer division truncates) and exactly 10000 gives
        // "10.0公里". 1234 gives "1.2公里", while exactly 1000 gives "1000米". 345 rounds down to a
        // multiple of 50 and gives "300米", and 37 gives "30米". Anything under 10, including
        // negatives, reaches 0 and is raised to "10米".
        if (distance > 10000) {
            return distance / 1000 + "公里";
        } else if (distance > 1000) {
            DecimalFormat df = new DecimalFormat("##0.0");
            return df.format(distance / 1000.0f) + "公里";
        } else if (distance > 100) {
            return distance / 50 * 50 + "米";
        } else {
            distance = distance / 10 * 10;
            if (distance == 0) {
                distance = 10;
            }
            return distance + "米";
        }
    }

    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> pointList) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        // A null list throws NullPointerException. An empty list gives an empty result.
        for (LatLonPoint latLonPoint : pointList) {
            latLngList.add(toLatLng(latLonPoint));
        }
        return latLngList;
    }

    public static String formatDuration(int duration) {
        // Worked values: 3725 gives "1小时2分钟", with leftover seconds dropped. Exactly 3600 gives
        // "60分钟", and 45 gives "45秒".
        if (duration > 3600) {
            return duration / 3600 + "小时" +  (duration % 3600) / 60 + "分钟";
        } else if (duration >= 60) {
            return  duration / 60 + "分钟";
        } else {
            return duration  + "秒";
        }
    }
}
