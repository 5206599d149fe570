/*
 * Draws the Picture taken from an SVG PictureDrawable at a fixed width and height given at
 * construction, and reports that size as its intrinsic size.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

public class SvgWidgetDrawable extends Drawable {

    private final Picture picture;
    private final int width;
    private final int height;

    public SvgWidgetDrawable(Context context, PictureDrawable svgPictureDrawable, int width, int height) {
        // The Picture is taken once here; later changes to the PictureDrawable's own bounds do not
        // affect how this drawable draws.
        this.picture = svgPictureDrawable.getPicture();
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (picture == null) {
            return;
        }

        // Draw at the fixed inner size, ignoring the bounds
        RectF rect = new RectF(0, 0, width, height);
        // drawPicture with a destination rect scales the recorded picture to fill it, so a picture
        // recorded at another size is stretched to width by height.
        canvas.drawPicture(picture, rect);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Alpha and color filter are ignored, since drawing uses no Paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
