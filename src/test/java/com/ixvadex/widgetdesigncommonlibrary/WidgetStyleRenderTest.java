/*
 * Robolectric tests that render widget styles into bitmaps, then check the text each font object
 * ends up holding and pixel colours at chosen spots. Several tests first call storeWeather, which
 * saves a place under a negative id together with fake weather whose time zone offset puts the
 * place at a chosen local hour. They then load a style from an asset zip by name and pass it with
 * that id to GenerateBitmap. Rendering writes the text it drew back into each FontObject, which
 * texts() collects by type. save() writes every picture under target/ on white so a person can
 * look at it.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.ixvadex.weatherlibrary.weatherapi.Current;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetStyleRenderTest {

    /**
     * These are the colours the tests expect at icon centres: SUNNY for the day icon, NIGHT for
     * the night icon, UNKNOWN for the icon of code 999, and HAND for the test's own hand picture.
     */
    private static final int SUNNY = 0xFFFFB300, NIGHT = 0xFF1A237E, UNKNOWN = 0xFFE91E63, HAND = 0xFF00C853;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rendersANotificationStyleWithTheStoredWeatherInMetricAndImperial() throws Exception {
        // Local noon lies between the stored sunrise 06:00 and the sunset 08:00, which is read as
        // 20:00, so the current condition 113 shows its day icon.
        GeoPoint geoPoint = storeWeather(-1, 12);

        // The style is loaded twice because rendering writes its texts into the style's
        // FontObjects. One object per unit system keeps the metric texts from being overwritten by
        // the imperial ones.
        WidgetStyle metricStyle = style("notification_1.zip");
        // The boolean picks metric: true here gives 21 and °C, while false below gives 70 and °F
        // from the stored current weather.
        Bitmap metric = new GenerateBitmap().getBitmapByWidgetStyle(context, metricStyle, -1, true, null);
        WidgetStyle imperialStyle = style("notification_1.zip");
        Bitmap imperial = new GenerateBitmap().getBitmapByWidgetStyle(context, imperialStyle, -1, false, null);
        save(metric, "notification_1_metric.png");
        save(imperial, "notification_1_imperial.png");

        Map<Integer, String> texts = texts(metricStyle);
        // The time must start with the local hour 12 set through the fake offset. The message
        // argument prints the actual text if the check fails.
        assertTrue(texts.get(1), texts.get(1).startsWith("12:"));
        // From the stored weather: type 6 holds the current temperature, type 58 the unit sign and
        // type 26 the condition text for code 113.
        assertEquals("21", texts.get(6));
        assertEquals("°C", texts.get(58));
        assertEquals("Clear/Sunny", texts.get(26));
        assertEquals("70", texts(imperialStyle).get(6));
        assertEquals("°F", texts(imperialStyle).get(58));
        assertFalse(metric.sameAs(imperial));
        // The icon is the day icon of the current condition, at the style's top left.
        assertEquals(SUNNY, metric.getPixel(32, 32));
        // Text is drawn where the style puts the time (x 144 units = 72 px), not over the icon.
        assertTrue(hasInk(metric, 72, 0, 200, 64));

        // The same place at local midnight shows the night icon.
        new HelperWeatherLibrary().writeWeatherInfoIntoSharedPreferences(context, weather(geoPoint, 0), geoPoint);
        // Local hour 0 is before the 06:00 sunrise, so the night icon must show. notification_2
        // puts its icon 256 px to the right, which puts its centre at x 256 + 32 = 288.
        Bitmap night = new GenerateBitmap().getBitmapByWidgetStyle(context, style("notification_2.zip"), -1, true, null);
        save(night, "notification_2_night.png");
        assertEquals(NIGHT, night.getPixel(256 + 32, 32));
    }

    @Test
    public void aStyleWithNoWeatherRendersItsText() {
        WidgetStyle widgetStyle = style("text.zip");
        // Id 7 has no stored place or weather in this test. Ink must appear where the text is and
        // none in the top-left 40 × 40 corner.
        Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, 7, true, null);
        save(bitmap, "text_no_weather.png");
        assertEquals("Text", texts(widgetStyle).get(0));
        assertTrue(hasInk(bitmap, 50, 10, 100, 30));
        assertFalse(hasInk(bitmap, 0, 0, 40, 40));
    }

    @Test
    public void aStyleWithAWeatherIconDrawsPlaceholdersBeforeAnyWeatherIsStored() {
        WidgetStyle widgetStyle = style("notification_2.zip");
        // Appends font objects of types 7, 8 and 90 to the first layer. Gson accepts the unquoted
        // keys and single quotes, and leaves fields not named in the JSON at their defaults.
        for (int type : new int[] {7, 8, 90}) {
            widgetStyle.getListLayerObject().get(0).getListFontObject().add(
                    new Gson().fromJson("{typeFontObject:" + type + ",textSize:20,fontName:'ARIAL.TTF'}", FontObject.class));
        }
        // Id 9 has nothing stored, yet the icon spot must still show the sunny icon, and the texts
        // must fall back to fixed placeholders.
        Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, 9, true, null);
        save(bitmap, "notification_2_no_weather.png");
        assertEquals(SUNNY, bitmap.getPixel(256 + 32, 32));
        Map<Integer, String> texts = texts(widgetStyle);
        // The four texts are joined with single spaces and checked as one string, so any split
        // between the types that yields the same joined string passes.
        assertEquals("8° / 21° 8° 21° -", texts.get(147) + " " + texts.get(7) + " " + texts.get(8) + " " + texts.get(90));
    }

    @Test
    public void analogClockSegmentIconsComeFromTheSliceOfTheirTemperature() {
        storeWeather(-3, 18);
        WidgetStyle widgetStyle = new Gson().fromJson("{typeWidget: 44, scaleWidgetRatio: 1, listLayerObject: [{listFontObject: ["
                + "{typeFontObject: 139, x: 10, y: 10}, {typeFontObject: 140, x: 60, y: 10}, {typeFontObject: 141, x: 110, y: 10},"
                + "{typeFontObject: 142, x: 160, y: 10}, {typeFontObject: 143, x: 10, y: 50}, {typeFontObject: 144, x: 60, y: 50},"
                + "{typeFontObject: 145, x: 110, y: 50}, {typeFontObject: 146, x: 160, y: 50}]}]}", WidgetStyle.class);
        HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, Color.WHITE, Color.BLACK);
        // Id -3 at local hour 18 falls in slice 18 / 3 = 6, which is before the 20:00 sunset.
        save(new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, -3, true, null), "analog_segments_18h.png");
        // At 18:xx the dial's third quarter is now (slice 6, before sunset); the first two come
        // next, from tomorrow's slices 0 and 1, at night.
        Map<Integer, String> texts = texts(widgetStyle);
        // Slice j of day i is stored with temperature "ij" and icons "dij" and "nij". Each icon of
        // types 139 to 142 must therefore equal the temperature text of types 143 to 146 with a d
        // or n prefix, and type 140 being n11 means tomorrow's slice 1 at night.
        assertEquals("n" + texts.get(143), texts.get(139));
        assertEquals("n" + texts.get(144), texts.get(140));
        assertEquals("d" + texts.get(145), texts.get(141));
        assertEquals("n" + texts.get(146), texts.get(142));
        assertEquals("n11", texts.get(140));
    }

    @Test
    public void rotatedObjectsTurnAboutTheirPivotsAndAMissingImageIsSkipped() throws Exception {
        // Writes a 40 × 80 picture filled with HAND into a folder. The style is then pointed at
        // that folder through setFolderPath, so the image object can load the picture by file
        // name.
        File folder = new File("target", "style_folder");
        folder.mkdirs();
        Bitmap hand = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        hand.eraseColor(HAND);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "hand.png"))) {
            hand.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        storeWeather(-4, 6);
        // The second image object names missing.png, which is never written, so rendering must go
        // on without it. The text object carries rotateOut 180.
        WidgetStyle widgetStyle = new Gson().fromJson("{typeWidget: 44, scaleWidgetRatio: 1, listLayerObject: [{"
                + "listImageObject: [{typeImageObject: 82, fileName: 'hand.png', x: 100, y: 60, scaleImageRatio: 1},"
                + "{fileName: 'missing.png', scaleImageRatio: 1}],"
                + "listFontObject: [{itemText: 'Text', x: 20, y: 200, mainColor: -16777216, rotateOut: 180}]}]}", WidgetStyle.class);
        widgetStyle.setFolderPath(folder.getPath());
        // The image lies at x 100 to 140 and y 60 to 140, so its bottom centre is (120, 140).
        // Turned half round about that pivot at local hour 6, it covers x 100 to 140 and y 140 to
        // 220, which contains (112, 168).
        Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, -4, true, null);
        save(bitmap, "rotated_objects.png");
        // At 6 o'clock the hour hand hangs down from its bottom centre (120, 140).
        assertEquals(HAND, bitmap.getPixel(112, 168));
        // Turned half round about its own centre, the text stays where it is.
        assertTrue(hasInk(bitmap, 20, 200, 60, 225));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void styleTextImageViewDrawsTheStyleWithTheGivenText() {
        // The hdpi qualifier gives density 1.5, so 150dp × 40dp become 225 × 60 px, and the 30dp
        // text size becomes 45 px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.zipName, "text.zip").addAttribute(R.attr.text, "Hello")
                .addAttribute(R.attr.textSize, "30dp").addAttribute(R.attr.width, "150dp")
                .addAttribute(R.attr.height, "40dp").build();
        StyleTextImageView view = new StyleTextImageView(context, attrs);
        // UNSPECIFIED specs leave the size to the view, so the measured size must come from the
        // width and height attributes.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(225, view.getWidth());
        assertEquals(60, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(225, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, "style_text_image_view.png");
        assertEquals("Hello", texts(view.getWidgetStyle()).get(0));
        // The middle band x 75 to 150 of the 225 × 60 bitmap must hold the drawn word.
        assertTrue(hasInk(bitmap, 75, 15, 150, 45));
        // At 30dp (45 px) the word reaches out to x 61.
        assertTrue(hasInk(bitmap, 60, 15, 75, 45));
    }

    @Test
    public void styleTextRadioButtonShowsThreeDifferentStates() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.zipName, "text.zip")
                .addAttribute(R.attr.textSize, "30dp").addAttribute(R.attr.width, "150dp").build();
        StyleTextRadioButton button = new StyleTextRadioButton(context, attrs);
        button.setColorsAndDraw(0xFF00C853, 0xFFD50000);
        Drawable background = button.getBackground();
        // Window focus is added to each state set. setState followed by getCurrent then returns
        // the picture the background shows for that set: pressed, checked or plain.
        int focused = android.R.attr.state_window_focused;
        int[][] states = {{android.R.attr.state_pressed, focused}, {android.R.attr.state_checked, focused}, {focused}};
        Bitmap strip = Bitmap.createBitmap(150, 120, Bitmap.Config.ARGB_8888);
        Bitmap[] pictures = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            background.setState(states[i]);
            // Each state is drawn at 150 × 40 into its own bitmap and stacked 40 px apart in the
            // 150 × 120 strip that is saved.
            Drawable drawable = background.getCurrent();
            drawable.setBounds(0, 0, 150, 40);
            pictures[i] = Bitmap.createBitmap(150, 40, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(pictures[i]));
            new Canvas(strip).drawBitmap(pictures[i], 0, 40 * i, null);
        }
        save(strip, "style_text_radio_button.png");
        // All three pairs must differ, so each state has its own look.
        assertFalse(pictures[0].sameAs(pictures[1]));
        assertFalse(pictures[1].sameAs(pictures[2]));
        assertFalse(pictures[0].sameAs(pictures[2]));
    }

    @Test
    public void widgetDrawablesDrawIntoTheirBounds() {
        GeoPoint geoPoint = storeWeather(-2, 12);
        WidgetDrawable widgetDrawable = new WidgetDrawable(context, null, style("notification_2.zip"),
                new WeatherApiManager().getGeoCellWeather(context, geoPoint), true, 1, 1);
        assertEquals(320, widgetDrawable.getIntrinsicWidth());
        Bitmap bitmap = Bitmap.createBitmap(660, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is drawn at its natural 320 × 64 size, offset by (20, 10), so the icon
        // centre moves from (288, 32) to (308, 42).
        widgetDrawable.setBounds(20, 10, 340, 74);
        widgetDrawable.draw(canvas);
        ScaledWidgetDrawable scaled = new ScaledWidgetDrawable(widgetDrawable);
        // The same picture is stretched into 640 × 128, twice its size, so the icon centre doubles
        // to (576, 64) and then moves down 74 to (576, 138).
        scaled.setBounds(0, 74, 640, 202);
        scaled.draw(canvas);
        save(bitmap, "widget_drawables.png");
        assertEquals(SUNNY, bitmap.getPixel(20 + 256 + 32, 10 + 32));
        assertEquals(SUNNY, bitmap.getPixel(2 * (256 + 32), 74 + 64));
    }

    @Test
    public void svgWidgetDrawableDrawsAWeatherIconOfAnUnknownCode() {
        // Code 999 is not a known condition. The drawable is sized 64 × 64 to match the bitmap.
        SvgWidgetDrawable drawable = new SvgWidgetDrawable(context,
                GenerateBitmap.getSvgPictureDrawable(context, "999", true), 64, 64);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        save(bitmap, "svg_unknown.png");
        assertEquals(UNKNOWN, bitmap.getPixel(32, 32));
    }

    @Test
    public void dayTimeLocalTimeAndMissingStyles() {
        // The sunset string is read as an afternoon time, so 07:45 ends the day at 19:45. As a
        // result 19:44 is day, 19:45 is already night, and 06:09, before the 06:10 sunrise, is
        // still night.
        assertTrue(HelperWidgetDesignCommonLibrary.isDayTime("06:10", "07:45", 19, 44));
        assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:10", "07:45", 19, 45));
        assertFalse(HelperWidgetDesignCommonLibrary.isDayTime("06:10", "07:45", 6, 9));

        // The default zone is moved so that the device zone differs from the place's +5:30. The
        // finally block restores it so later tests run in the real zone.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            GeoPoint geoPoint = new GeoPoint(19.07, 72.88);
            // The fractional offset 5.5 must give half-hour precision, so both hour and minute are
            // compared with a GMT+05:30 calendar.
            geoPoint.setTimeZoneOffset("5.5");
            Calendar local = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(null, geoPoint);
            Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
            assertEquals(expected.get(Calendar.HOUR_OF_DAY), local.get(Calendar.HOUR_OF_DAY));
            assertEquals(expected.get(Calendar.MINUTE), local.get(Calendar.MINUTE));
            // A GeoPoint with no offset set must give the device zone, which is New York here.
            Calendar device = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(null, new GeoPoint(1, 2));
            assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), device.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(deviceZone);
        }

        // A zip name missing from the assets gives null, not an exception.
        assertNull(GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", "missing.zip"));
    }

    /**
     * Stores a place under the id whose local time is now localHour o'clock, with its weather.
     */
    private GeoPoint storeWeather(int id, int localHour) {
        // Shifting the longitude by the id gives each id its own point. The point is stored under
        // the id, and then its weather is stored keyed by the point.
        GeoPoint geoPoint = new GeoPoint(52.52, 13.40 + id);
        geoPoint.setLocationName("Berlin");
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        helperWeatherLibrary.writeGeoPointIntoSharedPreferences(context, geoPoint, id);
        helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(context, weather(geoPoint, localHour), geoPoint);
        return geoPoint;
    }

    private WeatherInfo weather(GeoPoint geoPoint, int localHour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        WeatherInfo weatherInfo = new WeatherInfo(geoPoint);
        // Picks the offset in [-11, 12] that turns the current UTC hour into localHour. The + 24
        // is needed because Java's % can be negative. Example: localHour 12 and UTC hour 20 give
        // (-8 + 35) % 24 - 11 = -8, and 20 - 8 = 12. Example: localHour 0 and UTC hour 3 give (-3
        // + 35) % 24 - 11 = -3.
        weatherInfo.setTimeZoneOffset(String.valueOf(((localHour - utcHour) % 24 + 24 + 11) % 24 - 11));
        Current current = new Current();
        current.setCondition("113");
        current.setTempatureCelcius("21");
        current.setTempatureFahrenheit("70");
        weatherInfo.setCurrent(current);
        Day[] days = new Day[5];
        // Every day has condition 113, sunrise 06:00 and sunset 08:00. Lows and highs rise by one
        // each day from 8 and 21 °C and from 46 and 70 °F.
        for (int i = 0; i < days.length; i++) {
            days[i] = new Day();
            days[i].setCondition("113");
            days[i].setSunrise("06:00");
            days[i].setSunset("08:00");
            days[i].setLowCelcius(8 + i);
            days[i].setHighCelcius(21 + i);
            days[i].setLowFahrenheit(46 + i);
            days[i].setHighFahrenheit(70 + i);
            Hourly[] hourly = new Hourly[8];
            for (int j = 0; j < hourly.length; j++) {
                hourly[j] = new Hourly();
                // The texts name their source: day 1, slice 1 gives temperature "11" and icons
                // "d11" and "n11".
                hourly[j].setTemperatureC("" + i + j);
                hourly[j].setIconFontId("d" + i + j);
                hourly[j].setIconFontNightId("n" + i + j);
            }
            days[i].setHourly(hourly);
        }
        weatherInfo.setDays(days);
        return weatherInfo;
    }

    private WidgetStyle style(String zipName) {
        return GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);
    }

    /**
     * The map is keyed by font object type, so if a style holds two objects of the same type, only
     * the later one is kept.
     */
    private static Map<Integer, String> texts(WidgetStyle widgetStyle) {
        Map<Integer, String> texts = new HashMap<Integer, String>();
        for (LayerObject layerObject : widgetStyle.getListLayerObject()) {
            for (FontObject fontObject : layerObject.getListFontObject()) {
                texts.put(fontObject.getTypeFontObject(), fontObject.getItemText());
            }
        }
        return texts;
    }

    /**
     * Returns true at the first pixel in [left, right) × [top, bottom) whose alpha is above 128.
     * The colour is ignored, so any mostly opaque drawing on the initially transparent bitmap
     * counts.
     */
    private static boolean hasInk(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the picture on white to target/ to be looked at.
     */
    private static void save(Bitmap bitmap, String name) {
        // Rendered bitmaps may be transparent, so they are composed over white. Write failures,
        // including a missing target folder, are rethrown unchecked so callers need no throws
        // clause.
        Bitmap onWhite = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(onWhite);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            onWhite.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
