/*
 * Wraps a WidgetDrawable and stretches its drawing, which is made at the inner drawable's
 * intrinsic size, to fill this drawable's bounds. Alpha and color filter are forwarded to the
 * inner drawable.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ScaledWidgetDrawable extends Drawable {

    private final WidgetDrawable inner;

    public ScaledWidgetDrawable(WidgetDrawable inner) {
        this.inner = inner;
    }

    @Override
    public void draw(Canvas canvas) {
        if (inner == null) return;

        Rect bounds = getBounds();
        int targetW = bounds.width();
        int targetH = bounds.height();

        // The widget's natural pixel size.
        int srcW = inner.getIntrinsicWidth();
        int srcH = inner.getIntrinsicHeight();

        // Any non-positive size would give a zero, negative or infinite scale factor, so scaling
        // is skipped in that case.
        if (targetW <= 0 || targetH <= 0 || srcW <= 0 || srcH <= 0) {
            // Without usable sizes, draw unscaled into the bounds.
            inner.setBounds(bounds);
            inner.draw(canvas);
            return;
        }

        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // X and y are scaled separately, so the aspect ratio is not kept: 200x100 bounds over a
        // 100x100 widget give factors 2 and 1.
        canvas.scale((float) targetW / srcW, (float) targetH / srcH);
        inner.setBounds(0, 0, srcW, srcH);
        inner.draw(canvas);
        // Restoring to the saved count undoes both the translate and the scale, so later drawing
        // on this canvas is unaffected.
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for having no intrinsic size.
        return inner != null ? inner.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return inner != null ? inner.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (inner != null) inner.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (inner != null) inner.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
