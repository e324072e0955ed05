// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ride route search done here without a server: the path runs straight from the start to the target, cut into
 * steps of at most 1 km (at most 10 steps); its length is the great-circle (haversine) distance and its time that
 * length at 15 km/h. The result reaches the listener on the main looper with code 1000 (success).
 */
public class RouteSearch {
    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final double RIDING_SPEED_MPS = 15000.0 / 3600.0;
    private static final int SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is ignored here, while the SDK's RouteSearch needs it to reach the AMap route
     * service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener only ever gets code 1000 here, whereas the SDK passes other codes
                // when a search fails.
                if (listener != null) listener.onRideRouteSearched(ride(query), SUCCESS);
            }
        });
    }

    private static RideRouteResult ride(RideRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        double distance = haversine(from, to);
        int count = (int) Math.max(1, Math.min(10, Math.ceil(distance / 1000.0)));
        List<RideStep> steps = new ArrayList<>();
        LatLonPoint stepStart = from;
        for (int i = 1; i <= count; i++) {
            double f = (double) i / count;
            LatLonPoint stepEnd = i == count ? to : new LatLonPoint(
                    from.getLatitude() + (to.getLatitude() - from.getLatitude()) * f,
                    from.getLongitude() + (to.getLongitude() - from.getLongitude()) * f);
            List<LatLonPoint> polyline = new ArrayList<>();
            polyline.add(stepStart);
            polyline.add(stepEnd);
            steps.add(new RideStep(polyline));
            stepStart = stepEnd;
        }
        RidePath path = new RidePath(steps, (float) distance, Math.round(distance / RIDING_SPEED_MPS));
        return new RideRouteResult(Collections.singletonList(path), from, to);
    }

    /** Great-circle distance in metres. */
    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        /** mode: the SDK's ride mode; one mode is computed here. */
        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
