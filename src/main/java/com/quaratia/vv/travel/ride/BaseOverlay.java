/*
 * Base for route overlays on an AMap map: it records the polylines and markers it puts on the map
 * so that clear can remove them, and it frees its bitmaps. Subclasses assign aMap and the start
 * and end points, add lines through addPolyline in the style given by getLineColor and
 * getLineWidth, and call clear to take everything off the map.
 */
package com.quaratia.vv.travel.ride;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class BaseOverlay {

    private Bitmap startBit;
    private Bitmap endBit;
    private Bitmap busBit;
    private Bitmap driveBit;
    private Bitmap walkBit;

    protected AMap aMap;

    protected Marker startMarker;
    protected Marker endMarker;
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected boolean visible = true;
    private Context context;

    public BaseOverlay(Context context) {
        this.context = context;
    }

    /**
     * Removes the start and end markers, then every recorded marker and polyline from the map, and
     * finally recycles the bitmaps.
     */
    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    /**
     * Each bitmap is recycled and then set to null, so a second call skips it rather than
     * recycling it twice.
     */
    public void recycleBitmaps() {
        if (startBit != null) {
            startBit.recycle();
            startBit = null;
        }
        if (endBit != null) {
            endBit.recycle();
            endBit = null;
        }
        if (busBit != null) {
            busBit.recycle();
            busBit = null;
        }
        if (driveBit != null) {
            driveBit.recycle();
            driveBit = null;
        }
        if (walkBit != null) {
            walkBit.recycle();
            walkBit = null;
        }
    }

    /**
     * Does nothing while aMap is unset or options is null; each line the map returns is recorded
     * in polylines so clear can remove it later.
     */
    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        if (aMap == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Subclasses may override this and getLineWidth to change the line style; the defaults are the
     * blue #537edc and a width of 18.
     */
    protected int getLineColor() {
        return Color.parseColor("#537edc");
    }

    protected float getLineWidth() {
        return 18f;
    }
}
