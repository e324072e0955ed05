// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera change, made by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera. */
public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after this update, from the current one and the map view's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
