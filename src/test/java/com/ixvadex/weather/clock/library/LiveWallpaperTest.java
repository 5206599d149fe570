/*
 * Tests the live wallpaper's engine: which city's clock it draws, when it schedules the next
 * redraw, and the plain black frame it draws with no city. Each test resets the static city and
 * weather the service holds and then builds a fresh engine. frame() draws one clock into a fixed
 * 480 by 800 bitmap and saves it as a PNG. Cities are stored through ClockApp.saveCity, which uses
 * the app's fetch task.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.ixvadex.weatherlibrary.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Application context = RuntimeEnvironment.getApplication();

    private LiveWallpaperService.ClockEngine engine;

    @Before
    public void start() {
        // What the wallpaper holds outlives a test; the app clears it the same way.
        LiveWallpaperService.setGeoPoint(null);
        LiveWallpaperService.setWeatherInfo(null);
        // onCreateEngine is called on the set-up service, and the result is cast to the engine
        // type whose drawClock the tests call.
        engine = (LiveWallpaperService.ClockEngine) Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
    }

    private Bitmap frame(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // drawClock is called directly on the bitmap's canvas rather than through a wallpaper
        // surface.
        engine.drawClock(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    @Test
    public void theEngineDrawsTheSelectedCitysClockAndAnotherOnceTheCityChanges() throws Exception {
        ClockApp.saveCity(context, -1, "Oslo", 59.9139, 10.7522);
        ClockApp.saveCity(context, -2, "Tokyo", 35.6762, 139.6503);
        // The wallpaper the settings' button opens, as the system's picker finds it.
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // get(0) takes the first wallpaper service the package declares; its meta-data supplies
        // the description checked below.
        WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA).get(0));
        assertEquals(LiveWallpaperService.class.getName(), info.getServiceName());
        assertEquals("The weather clock of your selected city", info.loadDescription(context.getPackageManager()));


        Bitmap oslo = frame("wallpaper-oslo");
        // The corner is black but the centre is not: the background is plain and the clock is
        // drawn in the middle.
        assertTrue(oslo.getPixel(0, 0) == Color.BLACK && oslo.getPixel(240, 400) != Color.BLACK);
        // Shown, it is drawn again at the start of the next minute.
        engine.onVisibilityChanged(true);
        // The delay from now to the next task on the main looper, which must fall within the
        // coming minute.
        long untilRedraw = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis();
        assertTrue(untilRedraw > 0 && untilRedraw <= 60000);
        engine.onVisibilityChanged(false);

        // Selecting Tokyo changes nothing until the held city is cleared, as the app does.
        MainFragment.setSelectedWeatherId(context, -2);
        // The held city is still Oslo, so the frame matches the earlier one pixel for pixel.
        assertTrue(oslo.sameAs(frame("wallpaper-held")));
        // This clears the held city, so the next frame draws Tokyo and differs.
        MainFragment.updateAllExceptWidget(context);
        assertFalse(oslo.sameAs(frame("wallpaper-tokyo")));
    }

    @Test
    public void withNoCityTheWallpaperIsPlainAndNoNotificationIsPosted() throws Exception {
        HelperWeatherClockLibrary.setIsNotificationEnabled(context, true);
        // Notifications are switched on, yet no city is stored, so the refresh must post nothing.
        NotificationRefreshManager.refreshNotificationDirectly(context);
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());

        Bitmap black = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The expected frame is a bitmap filled with black; sameAs compares size, config and every
        // pixel.
        black.eraseColor(Color.BLACK);
        assertTrue(black.sameAs(frame("wallpaper-no-city")));
    }
}
