package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.util.Calendar;
import java.util.TimeZone;

public class HelperWidgetDesignCommonLibrary {

    /**
     * Now at the location, from its time zone offset in hours (the point's, else the weather's),
     * e.g. "5.5" or "-3"; the device's time when there is none. The calendar's time is moved by
     * the difference to the device's zone, so its fields and its formatted time both show the
     * location's local time.
     */
    public static Calendar getCalenderByTimeZoneOffset(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        Calendar calendar = Calendar.getInstance();
        String timeZoneOffset = null;
        if (geoPoint != null) {
            timeZoneOffset = geoPoint.getTimeZoneOffset();
        }
        // The point's offset always wins; the weather's offset is read only when the point's is
        // null or blank.
        if ((timeZoneOffset == null || timeZoneOffset.trim().isEmpty()) && weatherInfo != null) {
            timeZoneOffset = weatherInfo.getTimeZoneOffset();
        }
        if (timeZoneOffset == null || timeZoneOffset.trim().isEmpty()) {
            return calendar;
        }
        try {
            // Fractional hours are allowed: "5.5" gives 19,800,000 ms, and "-3" gives -10,800,000
            // ms.
            long offsetMillis = (long) (Float.parseFloat(timeZoneOffset.trim()) * 3600000L);
            // The device offset at this instant, including daylight saving. Subtracting it makes
            // the device-zone fields read location time: with the device at +1 and the location at
            // +9, the time moves 8 hours ahead. The calendar's millis then no longer mark the real
            // instant.
            long deviceOffsetMillis = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
            calendar.setTimeInMillis(calendar.getTimeInMillis() + offsetMillis - deviceOffsetMillis);
        } catch (NumberFormatException e) {
            // not an offset: the device's time stays
        }
        return calendar;
    }

    /**
     * Whether hour:minute lies between sunrise and sunset, given as "hh:mm" on a 12-hour clock
     * (sunset is in the afternoon, e.g. "06:10" and "07:45" are 6:10 and 19:45).
     */
    public static boolean isDayTime(String sunrise, String sunset, int hour, int minute) {
        int sunriseMinutes = getMinutesOfDay(sunrise);
        int sunsetMinutes = getMinutesOfDay(sunset);
        // Sunset before noon is read as afternoon: "07:45" gives 465 minutes, moved to 1185.
        // Sunrise is not moved, so it must be a morning time.
        if (sunsetMinutes < 12 * 60) {
            sunsetMinutes += 12 * 60;
        }
        int minutes = hour * 60 + minute;
        // Half-open range: the sunset minute itself already counts as night.
        return minutes >= sunriseMinutes && minutes < sunsetMinutes;
    }

    private static int getMinutesOfDay(String time) {
        // Needs a ':' followed by two digits. A missing colon makes indexOf return -1 and
        // substring throw, a non-number throws NumberFormatException, and null throws
        // NullPointerException. Anything after the two minute digits is ignored, so "06:10:00"
        // reads as 370.
        int colon = time.indexOf(':');
        int hour = Integer.parseInt(time.substring(0, colon).trim());
        int minute = Integer.parseInt(time.substring(colon + 1, colon + 3));
        return hour * 60 + minute;
    }

    /**
     * The bitmap with the hue of each pixel turned by hue degrees.
     */
    public static Bitmap changeHue(Bitmap bitmap, int hue, int width, int height) {
        // Width and height must not exceed the bitmap's, or getPixels throws. The row stride is
        // width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // The second modulo keeps a negative turn inside 0 to 360: 30 - 90 = -60 gives 300.
            hsv[0] = ((hsv[0] + hue) % 360 + 360) % 360;
            // colorToHSV drops alpha, so each pixel's own alpha is put back.
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        // A new bitmap is returned; the one passed in is left unchanged.
        Bitmap bitmapHue = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapHue.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmapHue;
    }

    /**
     * The battery glyph of the icon font: "0" (empty) to "4" (full) by level, "5" while charging.
     */
    public static String getBatteryLevelTypeFaceStringByBatteryLevel(int batteryLevel, boolean isCharging) {
        // Charging wins over any level.
        if (isCharging) {
            return "5";
        }
        // Adding 12 rounds to the nearest quarter: 37 gives 1, 38 gives 2, and 100 gives 4.
        // Negative levels clamp to "0", and levels from 113 up clamp to "4".
        return String.valueOf(Math.max(0, Math.min(4, (batteryLevel + 12) / 25)));
    }

    public static boolean isAmbientTemperatureAvailable(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // False when there is no sensor service or no ambient temperature sensor.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null;
    }
}
