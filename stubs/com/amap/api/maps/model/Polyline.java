// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line made by AMap.addPolyline; it stays in the map's polyline list until removed. */
public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> owner;

    /** Made by AMap.addPolyline; owner is the map's polyline list, which already holds this line. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.points = new ArrayList<>(options.points);
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.remove(this);
    }
}
