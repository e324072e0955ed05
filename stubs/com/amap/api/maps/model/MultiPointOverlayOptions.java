// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {
    /** Nothing is drawn, so the icon is not kept. */
    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
