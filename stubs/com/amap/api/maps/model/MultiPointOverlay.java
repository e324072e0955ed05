// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

import java.util.List;

/** A set of points sharing one icon, made by AMap.addMultiPointOverlay; nothing is drawn, so it keeps no points. */
public class MultiPointOverlay {
    public void setItems(List<MultiPointItem> items) {
    }

    public void remove() {
    }
}
