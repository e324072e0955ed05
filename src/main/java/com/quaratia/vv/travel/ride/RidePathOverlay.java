/*
 * Draws one riding route from an AMap route search result as a single polyline. The constructor
 * converts the start and end points to map coordinates. addToMap builds fresh options in the base
 * line style, adds the start point and appends every step's points on an RxJava computation
 * thread. It then adds the end point and hands the finished options to BaseOverlay.addPolyline,
 * which puts the line on the map and records it for clear.
 */
package com.quaratia.vv.travel.ride;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import com.quaratia.vv.travel.util.FormatUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RidePathOverlay extends BaseOverlay {
    private PolylineOptions polylineOptions;
    private BitmapDescriptor routeIcon = null;
    private RidePath ridePath;

    public RidePathOverlay(Context context, AMap amap, RidePath path,
                           LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context);
        this.aMap = amap;
        this.ridePath = path;
        this.startPoint = FormatUtils.toLatLng(startPoint);
        this.endPoint = FormatUtils.toLatLng(endPoint);
    }

    /**
     * 在后台线程拼接骑行路线的各段折线，完成后添加到地图上
     */
    public void addToMap() {
        // createPolyline must run first: it replaces any earlier options, so a second call starts
        // a new line instead of extending the previous one.
        createPolyline();
        try {
            List<RideStep> list = ridePath.getSteps();
            polylineOptions.add(startPoint);
            // The one-element array makes the observable emit the step list once; doOnNext and
            // then the subscriber run in turn on the computation thread, so the start point, the
            // step points and the end point reach the options in that order.
            Observable.fromArray(new List[]{list})
                    .subscribeOn(Schedulers.computation())
                    .doOnNext(polylines -> appendStepPolylines(list, polylines))
                    .subscribe(this::finishPath);
        } catch (Throwable e) {
            // Only failures before the chain moves to the background are caught here, such as a
            // null ridePath.
            e.printStackTrace();
        }
    }

    private void appendStepPolylines(List<RideStep> steps, List polylines) {
        for (int i = 0; i < steps.size(); i++) {
            RideStep step = steps.get(i);
            appendStep(step);
        }
    }

    private void finishPath(List polylines) {
        polylineOptions.add(endPoint);
        commitPolyline();
    }

    /**
     * A step is skipped when the options have not been created.
     */
    private void appendStep(RideStep step) {
        if (polylineOptions != null) {
            polylineOptions.addAll(FormatUtils.toLatLngList(step.getPolyline()));
        }
    }

    private void createPolyline() {
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        if (polylineOptions != null) {
            polylineOptions.color(getLineColor()).width(getLineWidth());
        }
    }

    private void commitPolyline() {
        if (polylineOptions != null) {
            this.addPolyline(polylineOptions);
        }
    }
}
