// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

/** One point of a MultiPointOverlay. */
public class MultiPointItem {
    private final LatLng latLng;
    private String title;
    private Object object;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }
}
