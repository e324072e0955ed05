// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A set of points sharing one icon, made by AMap.addMultiPointOverlay; it stays on the map until removed. */
public class MultiPointOverlay {
    private final List<MultiPointOverlay> owner;
    private final List<MultiPointItem> items = new ArrayList<>();

    /** Made by AMap.addMultiPointOverlay; owner is the map's overlay list, which already holds this overlay. */
    public MultiPointOverlay(MultiPointOverlayOptions options, List<MultiPointOverlay> owner) {
        this.owner = owner;
    }

    /** Replaces the points with a copy of the list; null leaves no points. */
    public void setItems(List<MultiPointItem> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
    }

    public void remove() {
        items.clear();
        owner.remove(this);
    }
}
