// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

/** How the map shows the device position; nothing is drawn, so the settings are not kept. */
public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }
}
