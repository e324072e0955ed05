// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.services.route;

import java.util.List;

/** A ride route: its steps, its length in metres and its riding time in seconds. */
public class RidePath {
    private final List<RideStep> steps;
    private final float distance;
    private final long duration;

    RidePath(List<RideStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<RideStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
