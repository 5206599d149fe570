package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import java.util.Calendar;
import java.util.Locale;

/**
 * The selected location and the day names of the forecast lists.
 */
public class LocationHelper {

    /**
     * The location selected in the clock app; null when none is saved.
     */
    public static GeoPoint getCurrentLocation(Context context) {
        return new HelperWeatherLibrary().readGeoPointFromSharedPreferences(context,
                        HelperWeatherClockLibrary.getSelectedWeatherId(context));
    }

    /**
     * "Today" in the device's language.
     */
    public static String getTodayText() {
        long now = System.currentTimeMillis();
        // A span from now to now at day resolution is given as the word for today.
        return DateUtils.getRelativeTimeSpanString(now, now, DateUtils.DAY_IN_MILLIS).toString();
    }

    /**
     * The full name of the weekday dayOfWeek (Calendar.SUNDAY to Calendar.SATURDAY), e.g. "Monday".
     */
    public static String getDayName(Calendar calendar, int dayOfWeek) {
        // A clone keeps the caller's calendar unchanged; the day only moves within its week, and
        // only its name is read.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }
}
