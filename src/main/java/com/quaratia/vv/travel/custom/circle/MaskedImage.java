/*
 * Clips the drawable to a subclass mask. onDraw paints the image into an offscreen layer, then
 * paints the mask over it with DST_IN, which keeps image pixels only where the mask has alpha. The
 * mask is built lazily on the first draw and dropped whenever the size changes, so createMask runs
 * again at the new size.
 */
package com.quaratia.vv.travel.custom.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its drawable only where the mask from createMask() is opaque.
 */
public abstract class MaskedImage extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public MaskedImage(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** The mask at the view's current size; its alpha decides what of the image shows. */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable or a zero size there is nothing to mask, so it draws normally and
        // builds no mask yet.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = createMask();
        }
        // The layer confines DST_IN to the image, so views drawn beneath are not erased;
        // restoreToCount then composites the result.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
