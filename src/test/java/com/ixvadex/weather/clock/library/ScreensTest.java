/*
 * Starts single activities with Robolectric.buildActivity, one per test, and checks what they
 * show. The day's details screen reads Tokyo's stored day 1 and is compared with it: its texts,
 * the eight hour slices and the sun animation. The ambient screen is checked once with no sensors
 * and once with three shadow sensors fed readings. The tutorial's text bitmap is scanned for
 * coloured glow pixels. The last two tests render the "text.zip" style from "main" with this
 * package's GenerateBitmap, compare it with the widget design library's renderer, and check the
 * placeholder texts written into font objects when no weather is stored.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.weatherlibrary.StandInRule;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.google.gson.Gson;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The day's details, the ambient sensors, the tutorial, and the older style renderer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensTest {
    /**
     * Every test runs with the server up and the proxy pointed at it, including tests that fetch
     * nothing.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysDetailsShowItsEightSlicesSunTimesAndTheSunAnimation() throws Exception {
        // Stores Tokyo and its weather under id -1, which the activity reads.
        ClockApp.saveCity(context, -1, "Tokyo", 35.6762, 139.6503);
        HelperWeatherLibrary helper = new HelperWeatherLibrary();
        // Index 1 is the day that the intent below names with day_id 1.
        Day day = helper.readWeatherInfoFromSharedPreferences(context,
                helper.readGeoPointFromSharedPreferences(context, -1)).getDays()[1];
        Intent intent = new Intent(context, NextDayInformationActivity.class)
                .putExtra("day_id", 1).putExtra("day_name", "Tomorrow");
        // setup drives the activity through create, start and resume, so the views are filled
        // before the asserts.
        NextDayInformationActivity activity = Robolectric.buildActivity(NextDayInformationActivity.class, intent)
                .setup().get();

        assertEquals("Tomorrow", text(activity, R.id.textViewDayName));
        assertEquals(day.getLowCelcius() + "\u00B0", text(activity, R.id.textViewSelectedDayMinimumTemperature));
        assertEquals(day.getHighCelcius() + "\u00B0", text(activity, R.id.textViewSelectedDayMaximumTemperature));
        // The stored sunrise time gets " am" appended, and the sunset time gets " pm".
        assertEquals(day.getSunrise() + " am", text(activity, R.id.textViewSunrise));
        assertEquals(day.getSunset() + " pm", text(activity, R.id.textViewSunset));
        Gallery gallery = activity.findViewById(R.id.galleryHourSlices);
        // Eight slices of three hours each cover the day.
        assertEquals(8, gallery.getAdapter().getCount());
        // Index 5 starts at 5 × 3 = 15 h, so its label is "3-6 pm"; a null convertView makes the
        // adapter inflate a fresh row.
        View slice = gallery.getAdapter().getView(5, null, gallery);
        assertEquals("3-6 pm", ((TextView) slice.findViewById(R.id.textViewSelectedHourSlice)).getText().toString());
        assertEquals(day.getHourly()[5].getTemperatureC() + "\u00B0",
                ((TextView) slice.findViewById(R.id.textViewHourSliceWeatherTemperature)).getText().toString());

        ImageView sun = activity.findViewById(R.id.imageViewSunriseSunsetAnimation);
        // currentPercent is the activity's own field; the wait ends once it reaches 75, and then
        // the sun image must hold a drawable.
        ClockApp.waitFor(() -> activity.currentPercent >= 75);
        assertNotNull(sun.getDrawable());
        ClockApp.screenshot(activity, "next-day");
    }

    @Test
    public void theAmbientScreenSaysNotAvailableWithoutSensors() throws Exception {
        // No sensor is added in this test, so the screen finds none.
        Activity activity = Robolectric.buildActivity(AmbientTemperatureActivity.class).setup().get();
        assertEquals("not available", text(activity, R.id.textViewAmbientTemperature));
        assertEquals("not available", text(activity, R.id.textViewAmbientHumidity));
        assertEquals("not available", text(activity, R.id.textViewAmbientPressure));

        // The tutorial link opens TutorialActivity.
        activity.findViewById(R.id.textViewAmbientSensorsTutorial).performClick();
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAmbientScreenShowsTheReadingsInTheChosenUnit() throws Exception {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor temperature = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        Sensor humidity = ShadowSensor.newInstance(Sensor.TYPE_RELATIVE_HUMIDITY);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        // All three sensors are registered before the activity starts, so it can listen to them.
        shadowOf(sensorManager).addSensor(temperature);
        shadowOf(sensorManager).addSensor(humidity);
        shadowOf(sensorManager).addSensor(pressure);
        Activity activity = Robolectric.buildActivity(AmbientTemperatureActivity.class).setup().get();

        // Each event is delivered to the listeners on the calling thread, so the texts are set by
        // the time the next line runs.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(temperature, new float[] {21.9f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(humidity, new float[] {45.5f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[] {1013.2f}).build());
        // Readings are truncated, not rounded: 21.9 shows as 21, 45.5 as 45 and 1013.2 as 1013.
        assertEquals("21\u00b0C", text(activity, R.id.textViewAmbientTemperature));
        assertEquals("45%", text(activity, R.id.textViewAmbientHumidity));
        assertEquals("1013", text(activity, R.id.textViewAmbientPressure));
        assertEquals("mBar", text(activity, R.id.textViewPressureType));
        ClockApp.screenshot(activity, "ambient");

        // Constants here is this package's class; the screen reads its metric flag again when the
        // next reading arrives.
        Constants.setUseMetricEnabled(context, false);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(temperature, new float[] {21.9f}).build());
        // 21.9 × 9 / 5 + 32 = 71.42, shown as 71°F.
        assertEquals("71\u00b0F", text(activity, R.id.textViewAmbientTemperature));
    }

    @Test
    public void theTutorialShowsItsHelpImageAndGlowingTexts() throws Exception {
        Activity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The help image is set as the layout's background.
        assertNotNull(activity.findViewById(R.id.linearLayoutHelpScreenImage).getBackground());
        Bitmap text = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewTutorialText1)).getDrawable()).getBitmap();
        int glow = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            // Row 65 must lie inside the bitmap's height, or getPixel throws.
            int pixel = text.getPixel(x, 65);
            // White text has red close to blue, so only visible pixels whose red exceeds blue by
            // more than 40, the orange glow, are counted.
            if (Color.alpha(pixel) > 0 && Color.red(pixel) > Color.blue(pixel) + 40) glow++;
        }
        assertTrue("the orange glow around the white text", glow > 0);
        ClockApp.screenshot(activity, "tutorial");
    }

    @Test
    public void theOlderRendererDrawsAShippedStyleAsTheWidgetDesignOneDoes() throws Exception {
        // Each renderer gets its own copy loaded from the zip, because rendering writes item texts
        // into the style's font objects, as the next test shows.
        WidgetStyle widgetStyle = com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap
                .getWidgetStyleFromZipByZipName(context, "main", "text.zip");
        Bitmap older = new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, -1);
        Bitmap newer = new com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap().getBitmapByWidgetStyle(context,
                com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", "text.zip"),
                -1, true, null);
        ImageView view = new ImageView(context);
        view.setImageBitmap(older);
        // Gives the view the bitmap's size; a view that was never laid out is 0 by 0.
        view.layout(0, 0, older.getWidth(), older.getHeight());
        ClockApp.screenshot(view, "older-renderer");
        // sameAs requires equal size, equal config and every pixel to match.
        assertTrue(older.sameAs(newer));
    }

    @Test
    public void theOlderRendererShowsPlaceholdersBeforeAnyWeatherIsStored() {
        // No city is saved in this test, and Robolectric gives each test fresh preferences, so no
        // weather is stored.
        WidgetStyle widgetStyle = com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap
                .getWidgetStyleFromZipByZipName(context, "main", "text.zip");
        // The asserted indices 1 to 3 are the three added fonts only if the style's first layer
        // starts with exactly one font.
        List<FontObject> fonts = widgetStyle.getListLayerObject().get(0).getListFontObject();
        for (int type : new int[] {7, 8, 90}) {
            // Gson's fromJson reads leniently, so the unquoted keys and the single-quoted name
            // still parse.
            fonts.add(new Gson().fromJson("{typeFontObject:" + type + ",textSize:20,fontName:'ARIAL.TTF',mainColor:-1}", FontObject.class));
        }
        // Rendering sets each font object's item text, which is read back below.
        assertNotNull(new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, -1));
        assertEquals("8° 21° -", fonts.get(1).getItemText() + " " + fonts.get(2).getItemText() + " " + fonts.get(3).getItemText());
    }
}
