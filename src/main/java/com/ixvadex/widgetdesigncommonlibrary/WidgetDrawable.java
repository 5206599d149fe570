/*
 * Renders a WidgetStyle through GenerateBitmap onto any canvas as a Drawable, optionally filled
 * with weather data and unit choices. Its intrinsic size is worked out in the constructors from
 * the style's width, height and scale ratio. draw moves the origin to the top-left corner of the
 * bounds and paints at the style's own size; ScaledWidgetDrawable is what stretches it to other
 * bounds.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

public class WidgetDrawable extends Drawable {

    private final Context appContext;
    private final GenerateBitmap generator;

    private WidgetStyle widgetStyle;
    private GeoCellWeather geoCellWeather;
    private boolean isUseMetricEnabled;

    /**
     * Both unit ids default to 1 and keep that value when the five-argument constructor is used.
     */
    private int idUnitWindSpeed = 1;
    private int idUnitPressure = 1;

    /**
     * 1 by 1 is the size reported when there is no style.
     */
    private int intrinsicWidthPx = 1;
    private int intrinsicHeightPx = 1;

    private float widthScaleRatio = 1f;


    public WidgetDrawable(Context context,
                          GenerateBitmap generator,
                          WidgetStyle widgetStyle,
                          GeoCellWeather geoCellWeather,
                          boolean isUseMetricEnabled,
                          int idUnitWindSpeed,
                          int idUnitPressure) {
        this.appContext = context.getApplicationContext();
        // A null generator is replaced by a new GenerateBitmap, so draw always has one.
        this.generator = generatorOrNew(generator);
        this.widgetStyle = widgetStyle;
        this.geoCellWeather = geoCellWeather;
        this.isUseMetricEnabled = isUseMetricEnabled;
        this.idUnitWindSpeed = idUnitWindSpeed;
        this.idUnitPressure = idUnitPressure;
        // Must run after widgetStyle is assigned, since the size is taken from it.
        recomputeIntrinsicSize();
    }

    public WidgetDrawable(Context context,
                          GenerateBitmap generator,
                          WidgetStyle widgetStyle,
                          GeoCellWeather geoCellWeather,
                          boolean isUseMetricEnabled) {
        this.appContext = context.getApplicationContext();
        this.generator = generatorOrNew(generator);
        this.widgetStyle = widgetStyle;
        this.geoCellWeather = geoCellWeather;
        this.isUseMetricEnabled = isUseMetricEnabled;
        recomputeIntrinsicSize();
    }

    /**
     * Builds a drawable with no weather data, metric units on and both unit ids at 1.
     */
    public WidgetDrawable(Context context, GenerateBitmap generator, WidgetStyle style) {
        this(context, generator, style, null, true);
    }

    private GenerateBitmap generatorOrNew(GenerateBitmap generateBitmap) {
        if (generateBitmap == null) {
            return new GenerateBitmap();
        } else {
            return generateBitmap;
        }
    }

    // Compute final pixel sizes from the style
    private void recomputeIntrinsicSize() {
        if (widgetStyle != null) {
            int finalWidth = WidgetDesignHelper.getScaledValue(appContext, widgetStyle.getWidth(), widgetStyle.getScaleWidgetRatio());
            int finalHeight = WidgetDesignHelper.getScaledValue(appContext, widgetStyle.getHeight(), widgetStyle.getScaleWidgetRatio());

            // A non-positive scaled width or height becomes 100 pixels, the same fallback
            // StyleTextImageView uses in onMeasure.
            if (finalHeight <= 0) finalHeight = 100;
            if (finalWidth <= 0) finalWidth = 100;

            this.intrinsicWidthPx = finalWidth;
            this.intrinsicHeightPx = finalHeight;
        } else {
            this.intrinsicWidthPx = 1;
            this.intrinsicHeightPx = 1;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (generator != null && widgetStyle != null) {
            Rect bounds = getBounds();
            int width = bounds.width();
            int height = bounds.height();
            // Empty bounds draw nothing, and the check comes before any canvas state is saved.
            if (width > 0 && height > 0) {
                int count = canvas.save();
                canvas.translate(bounds.left, bounds.top);

                // After the translate the renderer draws from (0,0), so the widget lands at the
                // top-left corner of the bounds; the restore that follows keeps the translate from
                // leaking into the caller's canvas.
                generator.renderToCanvas(appContext, widgetStyle, canvas,
                        geoCellWeather, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);

                canvas.restoreToCount(count);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidthPx;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeightPx;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // Alpha and color filters are not supported.
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
