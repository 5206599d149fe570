/*
 * Checks the geocoder and the place lookups with StandInRule applied: searching by name, turning a
 * prediction's reference into a place, and reading a place's time zone offset and sunset. The
 * asynchronous calls report through listeners into an AtomicReference, which StandInRule.await
 * reads back. GetTimeZone and Sunset give their answer after XmlParse returns.
 */
package com.ixvadex.geocoderlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.geocoderlibrary.pojo.PlaceDetailsResult;
import com.ixvadex.weatherlibrary.StandInRule;
import com.ixvadex.weatherlibrary.weatherapi.GetTimeZone;
import com.ixvadex.weatherlibrary.weatherapi.Sunset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GeoCoderTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Runs one name search and returns what its listener received. A network failure stores null,
     * so the size checks that follow would end in a NullPointerException.
     */
    private ArrayList<GeoCoderPoint> find(String name) throws InterruptedException {
        AtomicReference<ArrayList<GeoCoderPoint>> found = new AtomicReference<>();
        new GeoCoderIxvaDex(RuntimeEnvironment.getApplication(), name)
                .setOnResultReceivedListener(new GeoCoderIxvaDex.OnResultReceivedListener() {
                    public void onResultReceived(ArrayList<GeoCoderPoint> result) {
                        found.set(result);
                    }

                    public void onNetworkFailed(String message) {
                        found.set(null);
                    }
                });
        return StandInRule.await(found);
    }

    @Test
    public void findsPlacesByName() throws Exception {
        // The lower-case "paris" still gives two places, the full "Paris, France" narrows the
        // search to one, and an unknown name gives an empty list rather than null.
        ArrayList<GeoCoderPoint> paris = find("paris");
        assertEquals(2, paris.size());
        assertEquals("Paris, France", paris.get(0).getAddress());
        assertEquals("Paris, United States", paris.get(1).getAddressShort());
        ArrayList<GeoCoderPoint> tokyo = find("Tokyo");
        assertEquals(1, tokyo.size());
        assertEquals("Tokyo", tokyo.get(0).getLocationName());
        assertEquals(139.6503, tokyo.get(0).getLongitude(), 1e-6);
        assertEquals(1, find("Paris, France").size());
        assertEquals(0, find("Atlantis").size());
    }

    /**
     * The result is wrapped in a one-element array so that a null result can still be told apart
     * from no answer; a network failure sets nothing.
     */
    private PlaceDetailsResult details(String reference) throws InterruptedException {
        AtomicReference<Object[]> received = new AtomicReference<>();
        new PlacesDetailsGoogle(new PlacesDetailsGoogle.OnResultReceivedListener() {
            public void onResultReceived(PlaceDetailsResult result) {
                received.set(new Object[] {result});
            }

            public void onNetworkFailed(String message) {
            }
        }, reference);
        return (PlaceDetailsResult) StandInRule.await(received)[0];
    }

    @Test
    public void givesThePlaceDetailsOfAPredictionsReference() throws Exception {
        // The search box asks for predictions of the typed text; each names a place reference.
        String reference = JsonParser.parseReader(new InputStreamReader(
                new URL("http://www.places-api.example/autocomplete/v1/autocomplete.php?input=Reyk").openStream()))
                .getAsJsonObject().getAsJsonArray("predictions").get(0).getAsJsonObject().get("reference").getAsString();
        // The first argument is null here, and the details of the first prediction become a point
        // named Reykjavik.
        GeoCoderPoint point = PlacesDetailsGoogle.getGeoCoderPointFromPlaceDetailsResult(null, details(reference));
        assertEquals("Reykjavik", point.getLocationName());
        assertEquals("Reykjavik, Iceland", point.getAddressShort());
        assertEquals(64.1466, point.getLatitude(), 1e-6);

        // An unknown reference still gets a details object, but that object converts to no point.
        PlaceDetailsResult unknown = details("place999");
        assertNotNull(unknown);
        assertNull(PlacesDetailsGoogle.getGeoCoderPointFromPlaceDetailsResult(null, unknown));
    }

    @Test
    public void readsAPlacesTimeZoneOffset() {
        GetTimeZone tokyo = new GetTimeZone();
        tokyo.setLatitude("35.6762");
        tokyo.setLongitude("139.6503");
        // After XmlParse returns, getTimeZone gives the offset in whole hours as a string.
        tokyo.XmlParse();
        assertEquals("9", tokyo.getTimeZone());
        // Asked again, the same lookup answers for the new place.
        GetTimeZone newYork = tokyo;
        newYork.setLatitude("40.7128");
        newYork.setLongitude("-74.0060");
        newYork.XmlParse();
        assertEquals("-5", newYork.getTimeZone());
    }

    @Test
    public void readsAPlacesSunset() {
        Sunset paris = new Sunset();
        paris.setLatitude("48.8566");
        paris.setLongitude("2.3522");
        paris.XmlParse();
        String sunset = paris.getSunset();
        // The sunset comes as zero-padded hh:mm:ss, which lets the string comparisons below order
        // times correctly; for example, "18:02:11" sorts after "15:45" because the characters are
        // compared from the left.
        assertTrue(sunset, sunset.matches("\\d\\d:\\d\\d:\\d\\d"));
        // Paris, on its longitude's time zone, sees the sun set between 15:45 and 20:15 all year.
        assertTrue(sunset, sunset.compareTo("15:45") > 0 && sunset.compareTo("20:15") < 0);
        // Asked again, the same lookup answers for the new place.
        Sunset singapore = paris;
        singapore.setLatitude("1.3521");
        singapore.setLongitude("103.8198");
        singapore.XmlParse();
        assertTrue(singapore.getSunset(), singapore.getSunset().compareTo("17:30") > 0
                && singapore.getSunset().compareTo("18:30") < 0);
        // The two answers must differ, which shows that the second XmlParse replaced the first
        // result.
        assertNotEquals(sunset, singapore.getSunset());
    }
}
