// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

/** A geographic point in degrees. */
public class LatLng {
    /**
     * Unlike AMap's LatLng, equals here is identity, so two points with the same coordinates are
     * not equal.
     */
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
