// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** One leg of a RidePath: the points it passes, in order. */
public class RideStep {
    private final List<LatLonPoint> polyline;

    RideStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
