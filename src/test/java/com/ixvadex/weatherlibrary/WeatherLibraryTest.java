/*
 * Exercises the weather library against the server that StandInRule starts: a fetch stores a
 * location and its weather under a location id, and the helper reads both back. fetch wraps
 * FetchWeatherTask's callback in an AtomicReference and pumps the main looper through
 * StandInRule.await until the result is set. The tests cover two places stored side by side, a
 * fetch whose proxy port has no server, the expiry rule driven by the refresh-time preference, and
 * the condition codes' texts and SVG icons. The day and night icons are painted into one bitmap,
 * checked at chosen pixels and written to target/weather-icons.png.
 */
package com.ixvadex.weatherlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;

import com.ixvadex.weatherlibrary.weatherapi.Constants;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherLibraryTest {
    /**
     * The rule sets the proxy properties before each test; the stopped-server test overrides the
     * port for itself.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final HelperWeatherLibrary helper = new HelperWeatherLibrary();

    /** Fetches through FetchWeatherTask; returns {weatherInfo, errorMessage}. */
    private Object[] fetch(int locationId, GeoPoint geoPoint) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // Constructing the task is enough to start it; the callback stores the weather and the
        // message as one array, so both arrive together.
        new FetchWeatherTask(context, (weatherInfo, errorMessage) -> result.set(new Object[] {weatherInfo, errorMessage}),
                locationId, geoPoint);
        // Polls up to 500 times at 20 ms, about 10 s; if the callback never runs, null comes back
        // and indexing the result throws.
        return StandInRule.await(result);
    }

    private static GeoPoint place(String name, double latitude, double longitude) {
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        geoPoint.setLocationName(name);
        return geoPoint;
    }

    @Test
    public void fetchesTheWeatherOfTwoPlacesAndReadsThemBackFromStorage() throws Exception {
        // Success reports an empty message; the two places use ids -1 and -2, so both stay stored.
        assertEquals("", fetch(-1, place("Paris", 48.8566, 2.3522))[1]);
        assertEquals("", fetch(-2, place("Tokyo", 35.6762, 139.6503))[1]);

        GeoPoint paris = helper.readGeoPointFromSharedPreferences(context, -1);
        GeoPoint tokyo = helper.readGeoPointFromSharedPreferences(context, -2);
        assertEquals("Paris", paris.getLocationName());
        assertEquals("Tokyo", tokyo.getLocationName());
        WeatherInfo parisWeather = helper.readWeatherInfoFromSharedPreferences(context, paris);
        WeatherInfo tokyoWeather = helper.readWeatherInfoFromSharedPreferences(context, tokyo);
        // Offsets come back as strings: 0.0 hours for Paris and 9.0 for Tokyo.
        assertEquals("0.0", parisWeather.getTimeZoneOffset());
        assertEquals("9.0", tokyoWeather.getTimeZoneOffset());
        assertEquals("Tokyo", tokyoWeather.getLocationName());
        // The weather was just fetched, so it is well inside the refresh time.
        assertFalse(FetchWeatherTask.isWeatherInfoExpired(tokyoWeather, context));

        StringBuilder parisTemperatures = new StringBuilder(), tokyoTemperatures = new StringBuilder();
        for (WeatherInfo weatherInfo : new WeatherInfo[] {parisWeather, tokyoWeather}) {
            assertEquals(5, weatherInfo.getDays().length);
            assertNotNull(weatherInfo.getCurrent().getTempatureCelcius());
            for (Day day : weatherInfo.getDays()) {
                assertEquals(8, day.getHourly().length);
                // Times must be two-digit hours and minutes, such as 06:15.
                assertTrue(day.getSunrise().matches("\\d\\d:\\d\\d") && day.getSunset().matches("\\d\\d:\\d\\d"));
                assertTrue(day.getHighCelcius() > day.getLowCelcius());
                // Slice 4 is the slice whose condition must equal the day's condition.
                Hourly slice = day.getHourly()[4];
                WeatherIconObject icon = HelperWWO.getWeatherIconObject(context, slice.getWeatherCondition());
                // The slice's icon ids must match the entry looked up by its condition code.
                assertEquals(icon.getIconResDayId(), slice.getIconResId());
                assertEquals(icon.getIconFontNightId(), slice.getIconFontNightId());
                assertEquals(slice.getWeatherCondition(), day.getCondition());
                // Throws NumberFormatException, failing the test, unless the pressure is a
                // whole-number string.
                Integer.parseInt(slice.getPressure());
                (weatherInfo == parisWeather ? parisTemperatures : tokyoTemperatures).append(day.getHighCelcius()).append(' ');
            }
        }
        // The two places' daily highs must not all match.
        assertNotEquals(parisTemperatures.toString(), tokyoTemperatures.toString());
        // Two days of one place differ too (their slices at least).
        assertNotEquals(slices(parisWeather.getDays()[0]), slices(parisWeather.getDays()[1]));

        // The geo cell for a stored place carries the same forecast, and its id has six
        // characters.
        GeoCellWeather geoCellWeather = new WeatherApiManager().getGeoCellWeather(context, paris);
        assertEquals(parisWeather.getDays()[2].getHighCelcius(), geoCellWeather.getDays()[2].getHighCelcius());
        assertEquals(6, geoCellWeather.getGeoCellId().length());
        // A point that was never fetched has no geo cell.
        assertNull(new WeatherApiManager().getGeoCellWeather(context, new GeoPoint(10, 10)));
    }

    private static String slices(Day day) {
        StringBuilder text = new StringBuilder();
        for (Hourly hourly : day.getHourly()) text.append(hourly.getTemperatureC()).append(hourly.getWeatherCondition());
        return text.toString();
    }

    @Test
    public void aStoppedServerGivesAnErrorMessageAndStoresNothing() throws Exception {
        // Starting and then stopping a server on port 0 yields a port with nothing listening.
        HttpServer stopped = StandInServer.start(0);
        stopped.stop(0);
        // Only the port changes; the host stays as StandInRule set it, so the request is refused.
        System.setProperty("http.proxyPort", String.valueOf(stopped.getAddress().getPort()));
        GeoPoint oslo = place("Oslo", 59.9139, 10.7522);
        Object[] result = fetch(-3, oslo);
        assertNull(result[0]);
        // A failure comes back as a null WeatherInfo together with a non-empty message.
        assertFalse(((String) result[1]).isEmpty());
        // Neither the location nor its weather is stored under id -3.
        assertNull(helper.readGeoPointFromSharedPreferences(context, -3));
        assertNull(helper.readWeatherInfoFromSharedPreferences(context, oslo));
    }

    @Test
    public void weatherExpiresAtTheRefreshTime() {
        // No refresh time is stored yet, so the default applies: 59 minutes is still fresh and 60
        // minutes has expired, which makes the default one hour.
        WeatherInfo weatherInfo = new WeatherInfo(new GeoPoint(1, 1));
        long minute = 60000;
        weatherInfo.setFetchTime(System.currentTimeMillis() - 59 * minute);
        assertFalse(FetchWeatherTask.isWeatherInfoExpired(weatherInfo, context));
        weatherInfo.setFetchTime(System.currentTimeMillis() - 60 * minute);
        assertTrue(FetchWeatherTask.isWeatherInfoExpired(weatherInfo, context));
        // A 2-hour refresh time makes the same 60-minute-old weather fresh again.
        context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE).edit()
                .putFloat("key_preference_refresh_time", 2).commit();
        assertFalse(FetchWeatherTask.isWeatherInfoExpired(weatherInfo, context));
        context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE).edit()
                .putFloat("key_preference_refresh_time", 0.5f).commit();
        // At 0.5 hours, 31 minutes is past the limit.
        weatherInfo.setFetchTime(System.currentTimeMillis() - 31 * minute);
        assertTrue(FetchWeatherTask.isWeatherInfoExpired(weatherInfo, context));
    }

    @Test
    public void givesTheConditionTextAndDayAndNightIconsOfKnownAndUnknownCodes() throws Exception {
        WeatherIconObject sunny = HelperWWO.getWeatherIconObject(context, "113");
        assertEquals("Clear/Sunny", sunny.getWeatherConditionText());
        assertEquals(R$drawable.weather_real_sunny, sunny.getIconResDayId());
        assertEquals(R$drawable.weather_ic_night_starry, sunny.getIconResNightId());
        assertEquals("Heavy rain", HelperWWO.getWeatherIconObject(context, "308").getWeatherConditionText());
        // An unknown code and a null code both fall back to "Unknown", with the question icon for
        // both day and night.
        for (String unknown : new String[] {"999", null}) {
            WeatherIconObject icon = HelperWWO.getWeatherIconObject(context, unknown);
            assertEquals("Unknown", icon.getWeatherConditionText());
            assertEquals(R$drawable.weather_real_question, icon.getIconResDayId());
            assertEquals(R$drawable.weather_real_question, icon.getIconResNightId());
        }

        // Day and night icons of sunny, heavy rain, thunder, snow and an unknown code, in a row.
        String[] codes = {"113", "308", "389", "338", "999"};
        // Expected centre colours, one per code; only sunny's night colour differs from its day
        // colour.
        int[] dayColours = {0xFFFFB300, 0xFF1565C0, 0xFF7B1FA2, 0xFF00ACC1, 0xFFE91E63};
        int[] nightColours = {0xFF1A237E, 0xFF1565C0, 0xFF7B1FA2, 0xFF00ACC1, 0xFFE91E63};
        // One 128 px cell per code and row: row 0 holds the day icon and row 1 the night icon.
        Bitmap bitmap = Bitmap.createBitmap(128 * codes.length, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < codes.length; i++) {
            WeatherIconObject icon = HelperWWO.getWeatherIconObject(context, codes[i]);
            for (int row = 0; row < 2; row++) {
                PictureDrawable drawable = HelperWeatherLibrary.getSvgPictureDrawable(context.getResources(),
                        row == 0 ? icon.getIconResDayId() : icon.getIconResNightId());
                // Cell i in row r spans x from 128i to 128i+128 and y from 128r to 128r+128; for
                // code 308 at i = 1, the centre checked is (192, 64).
                drawable.setBounds(128 * i, 128 * row, 128 * i + 128, 128 * row + 128);
                drawable.draw(canvas);
                assertEquals(codes[i] + " row " + row, (row == 0 ? dayColours : nightColours)[i],
                        bitmap.getPixel(128 * i + 64, 128 * row + 64));
            }
        }
        // A day icon is round, a night icon a rounded square: their corners differ.
        assertEquals(Color.WHITE, bitmap.getPixel(20, 20));
        // (20, 148) is the same corner in sunny's night cell, which the rounded square covers,
        // while (20, 20) in the day cell stays white outside the circle.
        assertEquals(0xFF1A237E, bitmap.getPixel(20, 148));
        // Writing fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/weather-icons.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
