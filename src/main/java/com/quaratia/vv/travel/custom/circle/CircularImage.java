/*
 * Circular form of MaskedImage, whose createMask draws an opaque white oval inscribed in the
 * view's current bounds on an otherwise transparent bitmap.
 */
package com.quaratia.vv.travel.custom.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // The mask is sized from the current view size, so this must run after layout, because
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float width = getWidth();
        float height = getHeight();
        // The oval spans the full width and height, so a non-square view gets an ellipse rather
        // than a circle.
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return mask;
    }
}
