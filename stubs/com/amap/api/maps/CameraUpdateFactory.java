// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing);
            }
        };
    }

    /**
     * Centres the bounds (in Web Mercator) and takes the largest zoom at which they fit the view less the padding
     * on each side, with 256-pixel world tiles; north up, no tilt. While the view has no size the zoom is kept.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                if (bounds == null) return c;
                double west = x(bounds.southwest.longitude), east = x(bounds.northeast.longitude);
                double north = y(bounds.northeast.latitude), south = y(bounds.southwest.latitude);
                LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - (north + south))))),
                        (west + east) * 180.0 - 180.0);
                double w = width - 2.0 * padding, h = height - 2.0 * padding;
                float zoom = c.zoom;
                if (w > 0 && h > 0) {
                    double fit = Math.min(w / (256.0 * Math.max(east - west, 1e-12)),
                            h / (256.0 * Math.max(south - north, 1e-12)));
                    zoom = (float) (Math.log(fit) / Math.log(2));
                }
                return new CameraPosition(center, zoom, 0f, 0f);
            }
        };
    }

    /** Longitude as a fraction of the world width, 0 at -180. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the Web Mercator world height, 0 at the north edge. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
