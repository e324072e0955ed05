// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {
    BitmapDescriptor icon;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
