/*
 * Opens a place in an external map app or a browser page. Each method builds a URI from the
 * destination name and coordinates, then starts an activity for it. startActivity throws
 * ActivityNotFoundException when nothing can handle the URI, so app-specific schemes are usually
 * checked first with MapAppChecker.
 */
package com.quaratia.vv.travel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MapNavigator {
    public static void openBaiduMapNavigation(Context context, String name, double lat, double lng) {
        Intent intent = new Intent();
        // The destination is given as the name plus "lat,lng", with driving mode selected. No
        // action is set on this intent.
        intent.setData(Uri.parse("baidumap://map/direction?destination=name:"
                + name + "|latlng:" + lat + "," + lng + "&mode=driving"
        ));
        context.startActivity(intent);
    }

    public static void openAmapNavigation(Context context, String name, double lat, double lng) {
        Intent intent =new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The coordinates are passed as separate lat and lon parameters, in that order.
        intent.setData(Uri.parse("androidamap://navi?sourceApplication=" + "appname" +
                "&poiname=" + name +
                "&lat=" + lat +
                "&lon=" + lng +
                "&dev=" + 1 + "&style=" + 2));

        context.startActivity(intent);
    }

    /**
     * Unlike the other methods here, this one takes longitude before latitude in its parameters.
     */
    public static void openAmapWebNavigation(Context context, String name, double lng, double lat) {
        // Destination order is lng, lat, then name. Coordinates are declared as gaode.
        Uri uri = Uri.parse("http://uri.amap.com/navigation?to=" + lng +
                "," + lat + "," + name +
                "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        context.startActivity(intent);
    }

    public static void openBaiduWebMarker(Context context, String name, double lat, double lng) {
        // The location is "lat,lng", and the name is used both as the marker's title and as its
        // content.
        Uri uri = Uri.parse("http://api.map.baidu.com/marker?location=" +
                lat + "," + lng + "&title=" + name
                + "&content=" + name + "&output=html");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        context.startActivity(intent);
    }
}
