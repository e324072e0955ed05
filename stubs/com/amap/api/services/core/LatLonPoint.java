// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.services.core;

/** A point in degrees, as the search services take and return it. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
