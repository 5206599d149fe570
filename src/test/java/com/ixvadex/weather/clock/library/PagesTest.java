/*
 * Drives the main activity through ClockApp, with Tokyo saved under location id -1 before each
 * test and its stored weather read back as the expected values. Each test creates its own ClockApp
 * and shows one page by index: 1 is current weather, 2 the clock, 3 the next days and 4 the
 * settings. It waits where a page draws asynchronously, then asserts on view texts, visibility and
 * bitmaps, and checks the intent that a tap or click started. The helper tap dispatches a real
 * down and up pair from the window, and started takes the next started intent off Robolectric's
 * queue. The @After step closes the app that each test made.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.weatherlibrary.StandInRule;
import com.ixvadex.weatherlibrary.weatherapi.Constants;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;

/** The current weather, clock, next days and settings pages of a saved city. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PagesTest {
    /**
     * The rule starts the server in-process for each test and points the http.proxyHost and
     * http.proxyPort system properties at it, so the app's weather requests reach it.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private ClockApp app;
    /**
     * The weather stored for Tokyo, read once per test in saveTokyo and used as the expected
     * values of the current page.
     */
    private WeatherInfo weatherInfo;

    @Before
    public void saveTokyo() throws Exception {
        // Saves Tokyo under location id -1, the same id that the readers below and the settings
        // page's widget extra use; readWeatherInfoFromSharedPreferences finds weather only if this
        // save also stored it.
        ClockApp.saveCity(context, -1, "Tokyo", 35.6762, 139.6503);
        HelperWeatherLibrary helper = new HelperWeatherLibrary();
        weatherInfo = helper.readWeatherInfoFromSharedPreferences(context, helper.readGeoPointFromSharedPreferences(context, -1));
    }

    @After
    public void close() {
        // Every test assigns app before its asserts, so this closes the app that the test created.
        app.close();
    }

    private static Bitmap bitmapOf(ImageView imageView) {
        // Null while the view has no drawable yet, which lets waitFor poll on it; a drawable that
        // is not a BitmapDrawable throws ClassCastException.
        return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so
        // successive calls see successive starts, and a call made when nothing was started returns
        // null.
        return shadowOf(app.activity).getNextStartedActivity();
    }

    /** A finger's tap on the middle of the view, dispatched from the window as the screen does. */
    private void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre: a 200 by 60 view at (20, 100) is tapped at
        // (120, 130).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the activity rather than to the view, so the hierarchy's hit testing picks
        // whatever view lies on top at that point; a cover over the target takes the touch
        // instead.
        app.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms later at the same point, so the pair reads as a tap, not as a drag
        // or a long press.
        app.activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ClockApp.waitFor(() -> true);
    }

    @Test
    public void theCurrentPageShowsTemperatureConditionIconAndTheAmbientButtonWithItsSensor() throws Exception {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registered before ClockApp is created, so the sensor is already there when the page
        // starts and the ambient button can be asserted visible.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE));
        app = new ClockApp();
        app.show(1);
        // Waits for the condition icon's bitmap, so the page has filled in before its texts are
        // read.
        ClockApp.waitFor(() -> bitmapOf(app.view(1, R.id.imageViewWeatherConditionIcon)) != null);
        // The stored Celsius value plus the degree sign; for example, 18 gives "18°".
        assertEquals(weatherInfo.getCurrent().getTempatureCelcius() + "\u00B0",
                ((TextView) app.view(1, R.id.textViewCurrentTemperature)).getText().toString());
        assertFalse(((TextView) app.view(1, R.id.textViewCurrentCondition)).getText().toString().isEmpty());
        ClockApp.screenshot(app.activity, "page-current");

        View ambientButton = app.view(1, R.id.linearLayoutAmbientTemperatureButton);
        assertEquals(View.VISIBLE, ambientButton.getVisibility());
        // performClick runs the click listener directly, with no touch dispatch.
        ambientButton.performClick();
        assertEquals(AmbientTemperatureActivity.class.getName(), started().getComponent().getClassName());
        // The overlay belongs to the activity, not to the page, so it is looked up there.
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.linearLayoutTransparentView).getVisibility());
    }

    @Test
    public void theClockPageRedrawsItsSecondHandAndOpensToday() throws Exception {
        app = new ClockApp();
        app.show(2);
        // The clock's drawing is read from this image's bitmap.
        ImageView clock = app.view(2, R.id.imageViewNext12HourWeatherCondition);
        ClockApp.waitFor(() -> bitmapOf(clock) != null);
        Bitmap first = bitmapOf(clock);
        ClockApp.screenshot(app.activity, "page-clock");
        // The next second's drawing differs (its second hand has turned).
        ClockApp.waitFor(() -> !first.sameAs(bitmapOf(clock)));

        // Refreshed again and again, the page keeps one redraw loop: a drawing about every 600 ms.
        for (int i = 0; i < 4; i++) {
            // Four refreshes 150 ms apart span about 600 ms, one redraw period; none of them may
            // start a redraw loop of its own.
            app.page(2).refreshAllFragments();
            Thread.sleep(150);
        }
        // An identity set counts each distinct Bitmap object once, whether or not its pixels match
        // another, so its size is the number of drawings handed to the view.
        Set<Bitmap> drawings = Collections.newSetFromMap(new IdentityHashMap<>());
        // Samples for about 2400 ms, every 20 ms; idleFor advances the paused main looper's clock
        // and runs what falls due, while the real sleep lets other threads progress.
        for (long end = System.currentTimeMillis() + 2400; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawings.add(bitmapOf(clock));
        }
        // At one drawing per 600 ms, 2400 ms gives about 4 drawings; the bound of 6 leaves slack
        // for timing.
        assertTrue(drawings.size() + " drawings", drawings.size() <= 6);

        // A real tap rather than performClick, so this goes through the same dispatch path as the
        // covered case in the next test.
        tap(app.view(2, R.id.linearLayoutTodayInformation));
        Intent intent = started();
        assertEquals(NextDayInformationActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail; today is day 0.
        assertEquals(0, intent.getIntExtra("day_id", -1));
        assertEquals("Today", intent.getStringExtra("day_name"));
    }

    @Test
    public void beforeAnyCityIsSavedTheClockPageKeepsTodayCoveredAndShut() throws Exception {
        // Removes the city and weather saved in saveTokyo; commit writes synchronously, so the app
        // starts with nothing stored.
        context.getSharedPreferences(Constants.getSharedPrefsName(), 0).edit().clear().commit();
        app = new ClockApp();
        app.show(2);
        ClockApp.screenshot(app.activity, "page-clock-no-city");
        // The progress container stays visible over the today card while no weather exists.
        assertEquals(View.VISIBLE, app.view(2, R.id.linearLayoutMainFragment3ProgressBarContainer).getVisibility());
        tap(app.view(2, R.id.linearLayoutTodayInformation));
        // The tap lands on the cover, so nothing is started and the queue is empty.
        assertNull(started());
    }

    @Test
    public void theDayCardsShowTheNextDaysAndATouchOpensThatDay() throws Exception {
        app = new ClockApp();
        app.show(3);
        ImageView day2 = app.view(3, R.id.imageViewDay2Condition);
        // Read with no wait, so the assert requires the card to be drawn as soon as show returns.
        Bitmap plain = bitmapOf(day2);
        assertNotNull(plain);
        ClockApp.screenshot(app.activity, "page-next-days");

        long now = SystemClock.uptimeMillis();
        // Sent straight to the card at (10, 10) in its own coordinates; while pressed, the card's
        // drawing changes.
        day2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(plain.sameAs(bitmapOf(day2)));
        day2.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The up restores the plain drawing and, as the next lines check, opens the day.
        assertTrue(plain.sameAs(bitmapOf(day2)));

        Intent intent = started();
        assertEquals(NextDayInformationActivity.class.getName(), intent.getComponent().getClassName());
        // The second card is day 2, two days after today.
        assertEquals(2, intent.getIntExtra("day_id", -1));
        // The expected name is computed in Tokyo's GMT+9 zone: if it is Monday in Tokyo, two days
        // on gives "Wednesday", whatever the host's zone.
        Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        tokyo.add(Calendar.DAY_OF_MONTH, 2);
        // EEEE formats the full weekday name in the default locale.
        SimpleDateFormat dayName = new SimpleDateFormat("EEEE");
        dayName.setTimeZone(tokyo.getTimeZone());
        assertEquals(dayName.format(tokyo.getTime()), intent.getStringExtra("day_name"));
    }

    @Test
    public void theSettingsPageStoresItsChoicesAndStartsItsScreens() throws Exception {
        app = new ClockApp();
        app.show(4);
        ClockApp.screenshot(app.activity, "page-settings");

        // Metric off: the day cards are redrawn in Fahrenheit.
        Bitmap celsiusCard = bitmapOf(app.view(3, R.id.imageViewDay1Condition));
        // One click turns metric off, so metric must have been on before.
        app.view(4, R.id.linearLayoutSettingsUseMetricContainer).performClick();
        assertFalse(com.ixvadex.weather.clock.library.Constants.isUseMetricEnabled(context));
        assertFalse(celsiusCard.sameAs(bitmapOf(app.view(3, R.id.imageViewDay1Condition))));

        // Refresh time: 30 minutes and 2 hours, stored in hours and summarised.
        TextView summary = app.view(4, R.id.textViewRefreshTimeSummary);
        app.view(4, R.id.radioButton30Minutes).performClick();
        // Stored as hours in a float, so 30 minutes is 0.5; a float holds 0.5 exactly, hence the
        // zero delta.
        assertEquals(0.5f, context.getSharedPreferences(Constants.getSharedPrefsName(), 0)
                .getFloat("key_preference_refresh_time", 0), 0);
        assertEquals("Weather is refreshed every 30 minutes", summary.getText().toString());
        app.view(4, R.id.radioButton2Hour).performClick();
        // Whole hours use the "hour(s)" wording.
        assertEquals("Weather is refreshed every 2 hour(s)", summary.getText().toString());

        // Notification on shows its style picker; off hides it.
        View selectNotification = app.view(4, R.id.linearLayoutSettingsSelectNotificationContainer);
        assertEquals(View.GONE, selectNotification.getVisibility());
        // A click on the container turns notifications on; turning them off further down goes
        // through the toggle button itself.
        app.view(4, R.id.linearLayoutSettingsNotificationContainer).performClick();
        assertTrue(HelperWeatherClockLibrary.isNotificationEnabled(context));
        assertEquals(View.VISIBLE, selectNotification.getVisibility());
        ClockApp.waitForBackground();
        app.view(4, R.id.buttonSelectNotification).performClick();
        Intent intent = started();
        assertEquals(SelectNotificationWeatherClockActivity.class.getName(), intent.getComponent().getClassName());
        // With a default of 0, the value -1 proves the extra was put; it matches the saved
        // location id.
        assertEquals(-1, intent.getIntExtra("selected_weather_appwidgetid", 0));
        // With a default of true, false proves that the metric choice made above travels in the
        // intent.
        assertFalse(intent.getBooleanExtra("is_use_metric_enabled", true));
        app.view(4, R.id.toggleButtonNotification).performClick();
        assertFalse(HelperWeatherClockLibrary.isNotificationEnabled(context));
        assertEquals(View.GONE, selectNotification.getVisibility());

        // The buttons' screens.
        assertEquals(View.VISIBLE, app.view(4, R.id.linearLayoutSettingsBuyProContainer).getVisibility());
        app.view(4, R.id.buttonBuyPro).performClick();
        assertEquals(BuyProActivity.class.getName(), started().getComponent().getClassName());
        app.view(4, R.id.buttonAbout).performClick();
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
        app.view(4, R.id.buttonSetLWP).performClick();
        intent = started();
        // Opens the system's live wallpaper picker, preset to this app's LiveWallpaperService.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(context, LiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        app.view(4, R.id.buttonILikeApp).performClick();
        // The store page for this app's own package name.
        assertEquals("market://details?id=" + context.getPackageName(), started().getDataString());
        app.view(4, R.id.linearLayoutButtonUninstallThisApp).performClick();
        assertEquals("market://details?id=com.ixvadex.uninstaller", started().getDataString());
        app.view(4, R.id.buttonShareThisApp).performClick();
        // Sharing goes through a chooser, so only the chooser's action is seen here.
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }
}
