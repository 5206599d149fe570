/*
 * Checks the 40-hour forecast screen and the single-day detail list against weather written
 * straight into shared preferences, with each fragment hosted in a bare FragmentActivity.
 * storeTwoCities sets up predictable numbers, so every asserted temperature can be worked out from
 * the city, day and slice. host then adds the fragment and idles the looper. The tests read rows
 * straight from the adapters, switch units, expand headers and write PNG screenshots to target.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvadex.weather.clock.free.R;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * Native graphics mode makes draw() paint real pixels, so the screenshots show the screens as
 * drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HourSlicesScreensTest {

    /** Two saved cities, the second selected; city n's slice s of day d is n*100 + d*8 + s degrees. */
    private static void storeTwoCities(Context context) {
        HelperWeatherLibrary library = new HelperWeatherLibrary();
        for (int n = 1; n <= 2; n++) {
            // City n is stored under id -n. With n = 2, day 2 and slice 3, the temperature is 200
            // + 16 + 3 = 219.
            GeoPoint point = new GeoPoint(40 + n, 20 + n);
            WeatherInfo weather = new WeatherInfo(point);
            Day[] days = new Day[5];
            for (int d = 0; d < 5; d++) {
                days[d] = new Day();
                days[d].setLowCelcius(n * 100 + d);
                // Each day's low is n*100 + d and its high is seven more, so city 2's first day
                // runs from 200 to 207.
                days[d].setHighCelcius(n * 100 + d + 7);
                days[d].setSunrise("06:00");
                days[d].setSunset("07:00");
                Hourly[] hourly = new Hourly[8];
                for (int s = 0; s < 8; s++) {
                    Hourly h = hourly[s] = new Hourly();
                    h.setTemperatureC("" + (n * 100 + d * 8 + s));
                    // Fahrenheit is simply Celsius plus 32 here, which keeps the imperial checks
                    // easy: 219 becomes 251.
                    h.setTemperatureF("" + (n * 100 + d * 8 + s + 32));
                    h.setFeelsLikeC("3");
                    h.setFeelsLikeF("37");
                    // Only slice 0 is dry, which gives one row per day whose precipitation reads
                    // as zero.
                    h.setPrecip(s == 0 ? "0.0" : "2.5");
                    h.setHumidity("80");
                    h.setPressure("1013");
                    h.setVisibility("10");
                    h.setWindspeedKmph("20");
                    h.setWindspeedMiles("12");
                    h.setWinddirDegree("" + 45 * s);
                    // The first four slices share one condition code and the last four share
                    // another.
                    h.setWeatherCondition(s < 4 ? "113" : "302");
                    h.setIconFontId("\u2600");
                    h.setIconFontNightId("\u263E");
                }
                days[d].setHourly(hourly);
            }
            weather.setDays(days);
            library.writeGeoPointIntoSharedPreferences(context, point, -n);
            library.writeWeatherInfoIntoSharedPreferences(context, weather, point);
        }
        // Selecting -2 makes both screens show the second city, which is why the expected values
        // are all in the 200s.
        MainFragment.setSelectedWeatherId(context, -2);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously; the one-second idle then lets posted loading
        // and layout finish before the test reads any views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void screenshot(FragmentActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void hours40ShowsTheSelectedCitysFiveDaysCollapsedThenExpandedInBothUnits() throws Exception {
        FragmentHours40 fragment = new FragmentHours40();
        storeTwoCities(RuntimeEnvironment.getApplication());
        Constants.setUseMetricEnabled(RuntimeEnvironment.getApplication(), true);
        FragmentActivity activity = host(fragment);
        ExpandableStickyListHeadersListView list = fragment.listView;
        ListViewHourSlicesAdapter adapter = fragment.adapter;
        // There are five days of eight slices each, so adapter position p maps to day p / 8 and
        // slice p % 8, from 0 to 39.
        assertEquals(5, adapter.getDayCount());

        View header = adapter.getHeaderView(0, null, list);
        assertEquals("Today", text(header, R.id.textViewTitle));
        assertEquals("200\u00B0", text(header, R.id.textViewSelectedDayMinimumTemperature));
        assertEquals("207\u00B0", text(header, R.id.textViewSelectedDayMaximumTemperature));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Position 8 is the first slice of day 1, so its header carries tomorrow's weekday name in
        // the default locale.
        assertEquals(tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()),
                text(adapter.getHeaderView(8, null, list), R.id.textViewTitle));
        for (int day = 0; day < 5; day++) {
            assertTrue(list.isHeaderCollapsed(day));
        }
        screenshot(activity, "hours40_collapsed");

        ((WrapperView) list.getListChildAt(0)).getHeader().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isHeaderCollapsed(0));
        assertTrue(list.isHeaderCollapsed(1));
        screenshot(activity, "hours40_expanded");

        // Position 19 is day 2, slice 3, which gives 200 + 16 + 3 = 219 in metric.
        View slice = adapter.getView(19, null, list);
        assertEquals("219\u00B0", text(slice, R.id.textViewHourSliceWeatherTemperature));
        assertEquals("   20 kmph", text(slice, R.id.textViewWindSpeed));
        assertEquals("  -    2.5 in MM", text(slice, R.id.textViewPrecip));
        assertEquals("  -    1013 milli bar", text(slice, R.id.textViewPressure));

        // Units are read when a row is bound, so binding the same row again with metric off shows
        // imperial values. 2.5 mm is about 0.098 in, 1013 millibar is about 759.8 mmHg and shows
        // as 759, and 10 km is about 6.21 miles.
        Constants.setUseMetricEnabled(activity, false);
        slice = adapter.getView(19, slice, list);
        assertEquals("251\u00B0", text(slice, R.id.textViewHourSliceWeatherTemperature));
        assertEquals("   12 mph", text(slice, R.id.textViewWindSpeed));
        assertEquals("  -    0.098 in inches", text(slice, R.id.textViewPrecip));
        assertEquals("  -    759 milli hg", text(slice, R.id.textViewPressure));
        assertEquals("  -    6.21 miles", text(slice, R.id.textViewVisibility));
        // Position 16 is slice 0 of day 2, the only dry slice, so its precipitation shows zero.
        assertEquals("  -    0", text(adapter.getView(16, null, list), R.id.textViewPrecip));
    }

    @Test
    @Config(qualifiers = "night")
    public void inDarkModeARowOfTodayReusedForALaterDayTakesThatDaysColour() {
        FragmentHours40 fragment = new FragmentHours40();
        storeTwoCities(RuntimeEnvironment.getApplication());
        host(fragment);
        assertTrue(AppUtils.isDarkMode());
        TextView fresh = fragment.adapter.getView(8, null, fragment.listView).findViewById(R.id.textViewSelectedHourSlice);
        // A row first bound for today at position 0, then reused for position 8, must take the
        // same text colour as a row made fresh for that later day.
        View reused = fragment.adapter.getView(8, fragment.adapter.getView(0, null, fragment.listView), fragment.listView);
        assertEquals(fresh.getCurrentTextColor(), ((TextView) reused.findViewById(R.id.textViewSelectedHourSlice)).getCurrentTextColor());
    }

    @Test
    public void dayDetailListShowsTheEightSlicesOfDayTwo() throws Exception {
        FragmentDayDetailList fragment = new FragmentDayDetailList();
        Bundle arguments = new Bundle();
        // day_id picks the day. Day 2 of city 2 runs from 200 + 16 = 216 at slice 0 to 223 at
        // slice 7.
        arguments.putInt("day_id", 2);
        fragment.setArguments(arguments);
        storeTwoCities(RuntimeEnvironment.getApplication());
        FragmentActivity activity = host(fragment);
        ListView list = activity.findViewById(R.id.listViewHourSlices);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("216\u00B0", text(list.getAdapter().getView(0, null, list), R.id.textViewHourSliceWeatherTemperature));
        assertEquals("223\u00B0", text(list.getAdapter().getView(7, null, list), R.id.textViewHourSliceWeatherTemperature));
        screenshot(activity, "day_detail_list");
    }

    @Test
    public void withNoStoredWeatherBothScreensHideTheirContainer() {
        // This test stores no weather, so each fragment in turn must hide its container.
        for (Fragment fragment : new Fragment[] {new FragmentHours40(), new FragmentDayDetailList()}) {
            FragmentActivity activity = host(fragment);
            assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutFragmentContainer).getVisibility());
        }
    }
}
