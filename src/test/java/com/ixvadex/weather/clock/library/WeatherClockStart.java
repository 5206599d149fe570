package com.ixvadex.weather.clock.library;

import com.ixvadex.weatherlibrary.StandInRule;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README), not a test of the suite: the stand-in server runs and the proxy
 * settings point at it, MainFragmentActivity is launched as the launcher does, the city given by
 * -Dcity (Tokyo by default; empty for none) is searched in the search box as a user would, and a
 * screenshot of each of the five pages is written to target/weather-clock-page-1..5.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WeatherClockStart {
    /**
     * The rule starts the server and sets the proxy before start() runs.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void start() throws Exception {
        ClockApp app = new ClockApp();
        // Passing -Dcity= with an empty value skips the search, so no city is saved.
        String city = System.getProperty("city", "Tokyo");
        if (!city.isEmpty()) {
            // The true argument submits the query, as pressing search does.
            app.searchView().setQuery(city, true);
            // Waits until a geo point is stored under id -1 and the pager has moved to page 1.
            ClockApp.waitFor(() -> new HelperWeatherLibrary().readGeoPointFromSharedPreferences(
                    RuntimeEnvironment.getApplication(), -1) != null
                    && MainFragmentActivity.viewPagerMainActivity.getCurrentItem() == 1);
        }
        // Pages 0 to 4 are written as files 1 to 5.
        for (int page = 0; page < 5; page++) {
            app.show(page);
            // With a city, page 2's clock image must be laid out before the screenshot, or it
            // would be empty.
            if (page == 2 && !city.isEmpty())
                ClockApp.waitFor(() -> app.view(2, R.id.imageViewNext12HourWeatherCondition).getHeight() > 0);
            ClockApp.screenshot(app.activity, "weather-clock-page-" + (page + 1));
        }
        app.close();
    }
}
