/*
 * Drives the cities page through ClockApp with StandInRule applied. It covers searching by name
 * with one, several or no matches, searching with the servers stopped, picking a search
 * suggestion, and selecting, refreshing and deleting saved cities. Saved places live under
 * negative ids, -1 for the first city, -2 for the second and so on, and HelperWeatherLibrary reads
 * them back. The work runs in the background, so each step waits with ClockApp.waitFor or
 * waitForBackground before asserting.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.givefivestar.ApplicationRater;
import com.ixvadex.weatherlibrary.StandInRule;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The cities page: search, suggestions, select, delete and refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CitiesPageTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final HelperWeatherLibrary helper = new HelperWeatherLibrary();
    private ClockApp app;

    /**
     * Each test assigns app itself, so the activity is closed after every test.
     */
    @After
    public void close() {
        app.close();
    }

    /**
     * Returns null when no city is saved under the id.
     */
    private String savedName(int id) {
        GeoPoint geoPoint = helper.readGeoPointFromSharedPreferences(context, id);
        return geoPoint == null ? null : geoPoint.getLocationName();
    }

    /**
     * The header shows the location name and its short address on two lines.
     */
    private String headerLocation() {
        return ((TextView) app.activity.findViewById(R.id.textViewCurrentLocation)).getText().toString();
    }

    @Test
    public void searchingACityWithOneMatchSavesItSelectsItAndShowsItsWeather() throws Exception {
        app = new ClockApp();
        // This first launch is counted once by the rating prompt.
        assertEquals(1, ApplicationRater.getLaunchCount(context));
        // Submitting the query starts the search, and the test waits until the point is saved and
        // the pager has moved to page 1.
        app.searchView().setQuery("Tokyo", true);
        ClockApp.waitFor(() -> helper.readGeoPointFromSharedPreferences(context, -1) != null
                && MainFragmentActivity.viewPagerMainActivity.getCurrentItem() == 1);

        assertEquals("Tokyo", savedName(-1));
        assertEquals(-1, HelperWeatherClockLibrary.getSelectedWeatherId(context));
        assertEquals("Tokyo\nTokyo, Japan", headerLocation());
        // The city list sits on page 0, and one saved city gives one row.
        ListView list = app.view(0, R.id.listViewLocationList);
        assertEquals(1, list.getAdapter().getCount());
        ClockApp.screenshot(app.activity, "cities-one-match");
    }

    @Test
    public void searchingACityWithSeveralMatchesOffersTheChooserAndSavesThePickedOne() throws Exception {
        app = new ClockApp();
        app.searchView().setQuery("Paris", true);
        // Both the dialog and its list view must exist before the items can be read.
        ClockApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = chooser.getListView();
        assertEquals(2, items.getCount());
        assertEquals("Paris, France", items.getItemAtPosition(0));
        ClockApp.screenshot(chooser.getWindow().getDecorView(), "cities-chooser");

        // Picking position 1 saves the second match, Paris in the United States, under id -1.
        items.performItemClick(null, 1, 1);
        ClockApp.waitFor(() -> helper.readGeoPointFromSharedPreferences(context, -1) != null);
        assertEquals("Paris, United States", helper.readGeoPointFromSharedPreferences(context, -1).getAddressShort());
    }

    @Test
    public void searchingAnUnknownNameSavesNothingAndSaysSo() throws Exception {
        app = new ClockApp();
        app.searchView().setQuery("Atlantis", true);
        ClockApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the query, and nothing is saved under -1.
        assertEquals("No result found: Atlantis\nPlease try another name.", ShadowToast.getTextOfLatestToast());
        assertNull(savedName(-1));
    }

    @Test
    public void withTheServersDownTheSearchAndTheWeatherFetchLetGoOfTheScreen() throws Exception {
        app = new ClockApp();
        // With the server stopped, both the search and a direct save-and-fetch must still dismiss
        // the progress dialog instead of leaving the screen blocked.
        standIn.server.stop(0);
        app.searchView().setQuery("Oslo", true);
        // The wait ends once the progress dialog is hidden, whatever the outcome of the search.
        ClockApp.waitFor(() -> !MainFragment.progressDialog.isShowing());
        app.page(0).saveGeoPointAndFetchWeather(new GeoPoint(59.9139, 10.7522));
        ClockApp.waitFor(() -> !MainFragment.progressDialog.isShowing());
        // Neither failed call leaves a city under -1.
        assertNull(savedName(-1));
    }

    @Test
    public void pickingASuggestionSavesThatPlaceWithItsTimeZone() throws Exception {
        app = new ClockApp();
        // Robolectric's SearchManager gives no searchable info; it is read here from the manifest
        // and res/xml/searchable.xml as the platform's SearchManager reads it.
        ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(
                app.activity.getComponentName(), PackageManager.GET_META_DATA);
        // getActivityMetaData is a hidden static method, so it is called by reflection with the
        // context, the activity's metadata and user 0.
        SearchableInfo searchableInfo = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, context), ClassParameter.from(ActivityInfo.class, activityInfo),
                ClassParameter.from(int.class, 0));
        app.searchView().setSearchableInfo(searchableInfo);
        AutoCompleteTextView query = app.searchView().findViewById(
                context.getResources().getIdentifier("android:id/search_src_text", null, null));
        // Typing "Lond" asks for suggestions, and the wait holds until the adapter's cursor has
        // both rows.
        query.setText("Lond");
        ClockApp.waitFor(() -> app.searchView().getSuggestionsAdapter().getCursor() != null
                && app.searchView().getSuggestionsAdapter().getCursor().getCount() == 2);

        // Clicking row 1 picks the second suggestion, whose point is saved together with its time
        // zone offset.
        query.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ClockApp.waitFor(() -> helper.readGeoPointFromSharedPreferences(context, -1) != null);
        GeoPoint saved = helper.readGeoPointFromSharedPreferences(context, -1);
        assertEquals("London, Canada", saved.getAddressShort());
        assertEquals("-5", saved.getTimeZoneOffset());
    }

    @Test
    public void selectingDeletingAndRefreshingCities() throws Exception {
        // Three cities are saved before launch and the notification is on, so the page starts with
        // three rows and the first city selected.
        ClockApp.saveCity(context, -1, "Oslo", 59.9139, 10.7522);
        ClockApp.saveCity(context, -2, "Lima", -12.0464, -77.0428);
        ClockApp.saveCity(context, -3, "Cairo", 30.0444, 31.2357);
        HelperWeatherClockLibrary.setIsNotificationEnabled(context, true);
        app = new ClockApp();
        ListView list = app.view(0, R.id.listViewLocationList);
        // The wait holds until the adapter exists and shows all three saved cities.
        ClockApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Oslo\nOslo", headerLocation());

        // Select the second city.
        list.performItemClick(null, 1, 1);
        // Row 1 selects id -2, so a row's position maps to id -1 - position.
        ClockApp.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(-2, HelperWeatherClockLibrary.getSelectedWeatherId(context));
        assertEquals("Lima\nLima", headerLocation());
        ClockApp.screenshot(app.activity, "cities-selected");

        // Refresh it: its weather is fetched again.
        WeatherInfo before = helper.readWeatherInfoFromSharedPreferences(context, helper.readGeoPointFromSharedPreferences(context, -2));
        // A short sleep makes sure the clock has moved, so a new fetch time differs from the
        // stored one.
        Thread.sleep(5);
        app.activity.findViewById(R.id.linearLayoutRefreshButtonContainer).performClick();
        ClockApp.waitFor(() -> helper.readWeatherInfoFromSharedPreferences(context,
                helper.readGeoPointFromSharedPreferences(context, -2)).getFetchTime() != before.getFetchTime());
        // Once the refresh completes, the manual-refresh flag reads false.
        assertFalse(helper.readWeatherInfoFromSharedPreferences(context,
                helper.readGeoPointFromSharedPreferences(context, -2)).isRefreshRequestedManually());

        // Delete the first city: the others move up and the selection returns to the first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDeleteCity).performClick();
        // Deleting runs in the background, so the saved slots are checked only after it finishes.
        ClockApp.waitForBackground();
        assertEquals("Lima", savedName(-1));
        assertEquals("Cairo", savedName(-2));
        assertNull(savedName(-3));
        assertEquals(-1, HelperWeatherClockLibrary.getSelectedWeatherId(context));
        // With two cities left, the notification stays on.
        assertTrue(HelperWeatherClockLibrary.isNotificationEnabled(context));

        // Deleting the last ones turns the notification off.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDeleteCity).performClick();
        ClockApp.waitForBackground();
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDeleteCity).performClick();
        ClockApp.waitForBackground();
        assertNull(savedName(-1));
        assertFalse(HelperWeatherClockLibrary.isNotificationEnabled(context));
    }
}
