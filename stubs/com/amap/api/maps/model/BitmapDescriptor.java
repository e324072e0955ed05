// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

/** An icon for markers and overlays; nothing is drawn, so it holds no image. */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
