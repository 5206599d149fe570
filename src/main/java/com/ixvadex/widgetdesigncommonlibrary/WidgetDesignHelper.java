package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes of widget styles: a style's units are pixels of a screen of density scaleWidgetRatio.
 */
public class WidgetDesignHelper {

    public static final int ROTATE_POINT_CENTER = 0;
    public static final int ROTATE_POINT_BOTTOM_CENTER = 1;
    public static final int ROTATE_POINT_BOTTOM_RIGHT = 2;

    /**
     * Size of a notification's picture in dp.
     */
    private static final int NOTIFICATION_WIDTH_DP = 320;
    private static final int NOTIFICATION_HEIGHT_DP = 64;

    /**
     * A value in the style's units to pixels of this display, e.g. 100 with ratio 2 on a density
     * 3 display gives 150.
     */
    public static int getScaledValue(Context context, int value, float scaleWidgetRatio) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel; negative ones round toward zero
        // instead: -3 at factor 1.5 gives -4.5 + 0.5 = -4. scaleWidgetRatio must not be 0; a
        // positive value over 0 gives Infinity, which casts to Integer.MAX_VALUE.
        return (int) (value * (density / scaleWidgetRatio) + 0.5f);
    }

    public static Bitmap getNewMutableBitmapForWidget(Context context, int typeWidget) {
        return getNewMutableBitmapForWidget(context, typeWidget, false);
    }

    /**
     * The empty bitmap of a widget type: typeWidget is columns * 10 + rows of home screen cells
     * (41 is 4x1, 22 is 2x2), each n cells 70 * n - 30 dp. A notification has its own size.
     */
    public static Bitmap getNewMutableBitmapForWidget(Context context, int typeWidget, boolean isNotification) {
        float density = context.getResources().getDisplayMetrics().density;
        int widthDp;
        int heightDp;
        if (isNotification) {
            widthDp = NOTIFICATION_WIDTH_DP;
            heightDp = NOTIFICATION_HEIGHT_DP;
        } else {
            // Math.max gives a 0 digit one cell: 4 is 1 column by 4 rows. 41 gives 250 x 40 dp,
            // which is 500 x 80 px at density 2.
            widthDp = 70 * Math.max(1, typeWidget / 10) - 30;
            heightDp = 70 * Math.max(1, typeWidget % 10) - 30;
        }
        // Rounded to the nearest pixel, as in getScaledValue.
        return Bitmap.createBitmap((int) (widthDp * density + 0.5f), (int) (heightDp * density + 0.5f),
                Bitmap.Config.ARGB_8888);
    }
}
