// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** An icon image for markers and overlays. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
