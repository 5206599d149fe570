/*
 * Renders a widget design, a WidgetStyle made of z-ordered layers that hold font, image and
 * weather objects, into a new Bitmap or onto a caller's Canvas. It works in two phases. First,
 * fill passes write live content into the objects themselves: text from the clock, calendar,
 * battery, sensors and weather, plus weather icon codes, image entry names and rotation angles.
 * Then the draw pass turns each object into a Picture or a Bitmap and places it by scaled offset,
 * alignment and rotation pivot. Place and weather come from a HelperWeatherLibrary, which reads
 * stored data unless renderToCanvas has put its own weather into the two instance fields for the
 * length of one render.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.ixvadex.weather.clock.library.widget.WidgetLayoutOrganizer;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParseException;
import com.larvalabs.svgandroid.SVGParser;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WeatherObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps no drawing state between calls apart from the two weather fields below, which only the
 * private renderToCanvas sets and its finally block clears. Every other result is either written
 * into the style's objects, such as item texts, icon codes, image names and rotations, or returned
 * to the caller.
 */
public class GenerateBitmap 
{
    private static final String LOG_TAG = "Widget Design Common Library";

    /**
     * Set while renderToCanvas draws: the weather it was given stands for the stored weather.
     */
    private boolean isRenderingGivenWeather = false;
    /**
     * Holds the weather that renderToCanvas was given. getHelperWeatherLibrary reads it only while
     * isRenderingGivenWeather is true. It may be null, and then the overriding helper returns null
     * for both the place and the weather lookups.
     */
    private GeoCellWeather geoCellWeatherGiven;

    public GenerateBitmap() {
    }

    /**
     * The style in the zip folder/zipName of the assets (its JSON entry), with the zip's folder
     * and name set so that its images come from that zip; null when it cannot be read.
     */
    public static WidgetStyle getWidgetStyleFromZipByZipName(Context context, String folder, String zipName) {
        try {
            ZipInputStream zis = new ZipInputStream(context.getAssets().open(folder + "/" + zipName));
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    // Only the first entry whose name ends in ".json" is parsed. Later JSON
                    // entries are never read, and a zip with no such entry falls through to the
                    // final null return.
                    if (ze.getName().endsWith(".json")) {
                        // Gson reads straight from the zip stream, which at this point yields only
                        // the bytes of the current entry, so parsing stops at that entry's end.
                        // Returning inside the try still runs the finally block, which closes the
                        // zip.
                        WidgetStyle widgetStyle = new Gson().fromJson(new InputStreamReader(zis, "UTF-8"), WidgetStyle.class);
                        // Recording the folder and zip name is what lets getBitmap build the asset
                        // path for this style's images, folder + "/" + zip name, instead of the
                        // "widget" + type default.
                        widgetStyle.setZipAssetFolderName(folder);
                        widgetStyle.setZipFileName(zipName);
                        return widgetStyle;
                    }
                }
            } finally {
                zis.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "GenerateBitmap getWidgetStyleFromZipByZipName " + folder + "/" + zipName, e);
        }
        return null;
    }

    /**
     * The same fill and draw as getBitmapByWidgetStyle, onto the given canvas, with the weather of
     * the given GeoCellWeather's location (none when null).
     */
    public void renderToCanvas(Context context, WidgetStyle widgetStyle, Canvas canvas, GeoCellWeather geoCellWeather,
            boolean isUseMetricEnabled, int idUnitWindSpeed, int idUnitPressure) {
        // Passing null sensor data means font types 54, 55 and 56 keep their "-" placeholder in
        // this render.
        renderToCanvas(context, canvas, widgetStyle, geoCellWeather, isUseMetricEnabled, null);
    }

    /**
     * The same fill and draw as getBitmapByWidgetStyle, onto the given canvas, with no weather.
     */
    public void renderToCanvas(Context context, Canvas canvas, WidgetStyle widgetStyle, SensorData sensorData) {
        // Metric is forced on, so temperature labels read "°C" and Celsius values are chosen. With
        // a null GeoCellWeather every place and weather lookup during this render returns null.
        renderToCanvas(context, canvas, widgetStyle, null, true, sensorData);
    }

    private void renderToCanvas(Context context, Canvas canvas, WidgetStyle widgetStyle, GeoCellWeather geoCellWeather,
            boolean isUseMetricEnabled, SensorData sensorData) {
        // The widget id is only handed on to the helpers. While the given weather is in use, the
        // overriding readGeoPointFromSharedPreferences ignores it, so no widget's stored place is
        // read.
        int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        // Both fields must be set before the first fill pass. Each fill pass and drawLayer build
        // their own helper through getHelperWeatherLibrary, and only see the given weather while
        // this flag is up.
        isRenderingGivenWeather = true;
        geoCellWeatherGiven = geoCellWeather;
        try {
            // Layers are sorted by zIndex in place. Each layer's objects are gathered into one
            // list in a fixed order: font, image, analog clock, battery, font image, weather. The
            // fill passes edit the objects themselves, so the list only carries them and is
            // dropped after the three passes.
            for (LayerObject layerObject : sortLayerObjectsByZIndex(widgetStyle.getListLayerObject())) {
                List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();
                listWidgetObjects.addAll(layerObject.getListFontObject());
                listWidgetObjects.addAll(layerObject.getListImageObject());
                listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
                listWidgetObjects.addAll(layerObject.getListBatteryObject());
                listWidgetObjects.addAll(layerObject.getListFontImageObject());
                listWidgetObjects.addAll(layerObject.getListWeatherObject());

                // The passes run font, then weather, then image. Each one edits a different object
                // type, so none of them reads another's output. All of them must finish for every
                // layer before any layer is drawn.
                fillFontObjects(context, listWidgetObjects, mAppWidgetId, isUseMetricEnabled, sensorData);
                fillWeatherObjects(context, listWidgetObjects, mAppWidgetId);
                fillImageObjects(context, listWidgetObjects, mAppWidgetId);
            }
            // Drawing runs in a second loop so that every layer is fully filled before painting
            // begins. Layers are painted in the order getListLayerObject returns them, and later
            // layers cover earlier ones.
            for (LayerObject layerObject : widgetStyle.getListLayerObject()) {
                drawLayer(context, layerObject, canvas, widgetStyle, mAppWidgetId);
            }
        } finally {
            // The finally block restores the stored-weather mode even when a fill or draw step
            // throws. Later calls on this instance, such as getBitmapByWidgetStyle, therefore read
            // stored data again.
            isRenderingGivenWeather = false;
            geoCellWeatherGiven = null;
        }
    }

    /**
     * The stored places and weather, or while renderToCanvas draws, the weather it was given.
     */
    private HelperWeatherLibrary getHelperWeatherLibrary() {
        if (!isRenderingGivenWeather) {
            return new HelperWeatherLibrary();
        }
        // The field is copied into a final local so the anonymous helper keeps this weather even
        // after renderToCanvas clears the field.
        final GeoCellWeather geoCellWeather = geoCellWeatherGiven;
        return new HelperWeatherLibrary() {
            @Override
            public GeoPoint readGeoPointFromSharedPreferences(Context context, int id) {
                // The widget id is ignored. Any id gives the given weather's point, or null when
                // no weather was given.
                return geoCellWeather == null ? null : geoCellWeather.getGeoPoint();
            }

            @Override
            public WeatherInfo readWeatherInfoFromSharedPreferences(Context context, GeoPoint geoPoint) {
                // The point is ignored and the given object itself is returned as the weather.
                // Every lookup in the fill and draw passes of one render therefore sees the same
                // data.
                return geoCellWeather;
            }
        };
    }

    /**
     * Fills every layer's objects with live content for the widget mAppWidgetId, using its stored
     * place and weather, and then draws a new bitmap through drawBitmap. The fill passes write
     * into the objects of widgetStyle, so after the call the style still carries this render's
     * texts, icon codes, image names and angles.
     */
    public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, int mAppWidgetId, boolean isUseMetricEnabled, SensorData sensorData) {
        List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();
        // Collections.sort reorders the list it is given in place, and the same list is returned,
        // so the reassignment does not replace the list object.
        listLayerObject = sortLayerObjectsByZIndex(listLayerObject);
        for (Iterator<LayerObject> iteratorLayerObject = listLayerObject.iterator(); iteratorLayerObject.hasNext();) {
            LayerObject layerObject = iteratorLayerObject.next();
            List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();
                
            listWidgetObjects.addAll(layerObject.getListFontObject());
            listWidgetObjects.addAll(layerObject.getListImageObject());
            
            listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
            listWidgetObjects.addAll(layerObject.getListBatteryObject());
            
            listWidgetObjects.addAll(layerObject.getListFontImageObject());
            listWidgetObjects.addAll(layerObject.getListWeatherObject());

            // The reassignments keep the same list, because each fill pass returns the list it was
            // given after editing its objects.
            listWidgetObjects = fillFontObjects(context,listWidgetObjects,mAppWidgetId, isUseMetricEnabled, sensorData);
            listWidgetObjects = fillWeatherObjects(context,listWidgetObjects,mAppWidgetId);
            listWidgetObjects = fillImageObjects(context,listWidgetObjects,mAppWidgetId);
        }

        // Drawing starts only after the loop has filled every layer, so objects in one layer never
        // show stale content while another layer is still filled.
        return drawBitmap(context, widgetStyle,mAppWidgetId);
    }

    /**
     * Creates a fresh mutable bitmap whose size WidgetDesignHelper derives from the widget type
     * and the notification flag. Every layer is drawn onto it in list order with no fill step, so
     * objects show whatever content the last fill pass wrote into them.
     */
    public Bitmap drawBitmap(Context context, WidgetStyle widgetStyle, int mAppWidgetId) {
        Bitmap bitmapBase = WidgetDesignHelper.getNewMutableBitmapForWidget(context, widgetStyle.getTypeWidget(),widgetStyle.isNotification());
        
        Canvas canvas = new Canvas(bitmapBase); 
        List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();

        for (Iterator<LayerObject> iteratorLayerObject = listLayerObject.iterator(); iteratorLayerObject.hasNext();) 
        {
            LayerObject layerObject = iteratorLayerObject.next();

            drawLayer(context, layerObject, canvas, widgetStyle, mAppWidgetId);
        }
        
        return bitmapBase;
    }

    /**
     * Draws one layer onto the canvas. The layer's objects are gathered and sorted by zIndex. Font
     * and weather objects become Pictures and image objects become Bitmaps. Each is then
     * positioned by its scaled offset and rotated about a pivot before drawing. Objects with equal
     * zIndex keep their gathered order, because Collections.sort is stable.
     */
    public void drawLayer(Context context, LayerObject layerObject, Canvas canvas, WidgetStyle widgetStyle,
        int mAppWidgetId) {
        Log.d(LOG_TAG, "GenerateBitmap drawLayer");
        List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();
            
        listWidgetObjects.addAll(layerObject.getListFontObject());
        listWidgetObjects.addAll(layerObject.getListImageObject());
        
        
        listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
        listWidgetObjects.addAll(layerObject.getListBatteryObject());
    
        listWidgetObjects.addAll(layerObject.getListFontImageObject());
        listWidgetObjects.addAll(layerObject.getListWeatherObject());

        // Ascending zIndex means lower values are painted first and higher values paint over them.
        listWidgetObjects = sortWidgetObjectsByZIndex(listWidgetObjects);

        for (Iterator<WidgetObject> iteratorListWidgetObjects = listWidgetObjects.iterator(); iteratorListWidgetObjects.hasNext();) {
            WidgetObject widgetObject = iteratorListWidgetObjects.next();

            // Null entries in the object lists are skipped rather than drawn.
            if (widgetObject != null) {
                Bitmap bitmapWidgetObject = null;
                Picture pictureWidgetObject = null;
                if (FontObject.class.isInstance(widgetObject))
                {
                    FontObject fontObject = (FontObject) widgetObject;
                    Log.d(LOG_TAG, "GenerateBitmap drawLayer itemText=" + fontObject.getItemText());
                    
                    // The picture is built from the item text that fillFontObjects wrote. Types 18
                    // and 19 may have their text cleared first, inside
                    // getPictureByFontObjectIfNeeded.
                    pictureWidgetObject = getPictureByFontObjectIfNeeded(context, fontObject, widgetStyle,
                        mAppWidgetId);
                }

                // pivot used when rotating pictures; bitmaps use rotationPoint below
                int outerRotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;

                if (WeatherObject.class.isInstance(widgetObject)) {
                    WeatherObject weatherObject = (WeatherObject) widgetObject;
                    // Each weather object gets a fresh helper. Inside renderToCanvas that helper
                    // returns the given weather; otherwise it reads the stored weather for
                    // mAppWidgetId.
                    HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
                    GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
                    // The lookups are repeated once when the first returns null. With no weather
                    // stored yet it is day, as for the sunny placeholders of the fill passes.
                    if (geoPoint == null) {
                        geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
                    }
                    WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
                    if (weatherInfo == null) {
                        weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
                    }
                    // Local time at the place, taken from the weather's time zone through
                    // HelperWidgetDesignCommonLibrary.
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

                    int hour = now.get(Calendar.HOUR_OF_DAY);
                    int minutes = now.get(Calendar.MINUTE);

                    // Only today's sunrise and sunset, from days[0], decide day or night here,
                    // whichever forecast day the object shows.
                    boolean isDayTime = weatherInfo == null || HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[0].getSunrise(),
                            weatherInfo.getDays()[0].getSunset(), hour, minutes);
                    // The picture is the SVG icon for the code that fillWeatherObjects stored,
                    // padded and scaled by the widget ratio.
                    pictureWidgetObject = getPictureByWeatherObject(context, weatherObject,
                        widgetStyle.getScaleWidgetRatio(), isDayTime);
                }
                
                if (ImageObject.class.isInstance(widgetObject))
                {
                    ImageObject imageObject = (ImageObject) widgetObject;
                    // getBitmap reads the entry name that fillImageObjects chose, "0.png" or
                    // "1.png" for the types that pass handles.
                    Bitmap myBitmap = getBitmap(context, widgetStyle, imageObject);
                    // An image that cannot be read draws nothing, as an object with neither a
                    // bitmap nor a picture below.
                    if (myBitmap == null) {
                        continue;
                    }
                    
                    // scaleImageRatio is the density the image was authored for, and the device
                    // density divided by it sets the drawn size.
                    float scaleImageRatio = imageObject.getScaleImageRatio();
                    float scaleWidgetRatio = widgetStyle.getScaleWidgetRatio();
                    boolean isScaleNeeded = false;
                    
                    Log.w("Weather_Library", "drawLayer scaleImageRatio=" + scaleImageRatio + " scaleWidgetRatio=" + scaleWidgetRatio);
                    
                    float scaleDevice = context.getResources().getDisplayMetrics().density;
                 	int bitmapHeight = myBitmap.getHeight();
              		int bitmapWidth = myBitmap.getWidth();

              		// Each side is scaled by density / scaleImageRatio and rounded to nearest by
              		// adding 0.5 before truncating. For example, a 100 x 60 image with density 2.0
              		// and ratio 1.5 gives height (int)(133.83) = 133 and width (int)(80.5) = 80.
              		int bitmapNewHeight = (int) (bitmapHeight * (scaleDevice / scaleImageRatio) + 0.5f);
              		int bitmapNewWidth = (int) (bitmapWidth * (scaleDevice / scaleImageRatio) + 0.5f);

              		// A copy is made only when a side changes, so a ratio equal to the device
              		// density leaves the bitmap as it was read.
              		if(bitmapHeight != bitmapNewHeight || bitmapWidth != bitmapNewWidth)
              		{
              			isScaleNeeded = true;
              		}
              		else
              		{
              			isScaleNeeded = false;
              		}
                    
              		Log.w("Weather_Library", "drawLayer isScaleNeeded=" + isScaleNeeded);
              		
                    if(isScaleNeeded)
                    {
                    	// getResizedBitmap takes the height before the width, and the arguments
                    	// are passed in that order here.
                    	bitmapWidgetObject = getResizedBitmap(myBitmap, bitmapNewHeight, bitmapNewWidth);
                    }
                    else
                    {
                    	bitmapWidgetObject = myBitmap;
                    }
                        
                    // Opacity is applied last, after any resize. A nearly transparent setting
                    // replaces the image with a reset drawable; see adjustOpacity.
                    bitmapWidgetObject = adjustOpacity(context, bitmapWidgetObject, imageObject.getOpacity());
                }
                
                // An object matched by none of the font, weather or image checks reaches this
                // point with neither a bitmap nor a picture and is not drawn.
                if (bitmapWidgetObject == null && pictureWidgetObject == null) {
                    continue;
                }

                int widgetObjectWidth = 0;
                int widgetObjectHeight = 0;
                int offSetX = 0;
                int offSetY = 0;
                
                // This is the default pivot for bitmap rotation. The image types checked further
                // down override it.
                int rotationPoint = WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER;
                
                // Font object offsets depend on alignment. Every other object uses its scaled x
                // and y as the top-left corner.
                if (FontObject.class.isInstance(widgetObject)) {
                    // bitmapWidgetObject is only assigned in the image branch, so for a font
                    // object the picture's size is the one used.
                    if (bitmapWidgetObject != null) {
                        widgetObjectWidth = bitmapWidgetObject.getWidth();
                        widgetObjectHeight = bitmapWidgetObject.getHeight();
                    } else {
                        widgetObjectWidth = pictureWidgetObject.getWidth();
                        widgetObjectHeight = pictureWidgetObject.getHeight();
                    }
                    
                    offSetX = WidgetDesignHelper.getScaledValue(context, widgetObject.getX(), widgetStyle.getScaleWidgetRatio());
                    offSetY = WidgetDesignHelper.getScaledValue(context, widgetObject.getY(), widgetStyle.getScaleWidgetRatio());
                    
                    // Trace: with scaled x 200, y 100 and an 80 x 30 picture, CENTER gives a
                    // top-left of (160, 85). RIGHT gives (120, 70), because it shifts up by the
                    // full height as well as left by the full width.
                    if(widgetObject.getAlign() == Paint.Align.CENTER)
                    {
                        offSetX = offSetX - widgetObjectWidth / 2;
                        offSetY = offSetY - widgetObjectHeight / 2;
                    }
                    else if(widgetObject.getAlign() == Paint.Align.RIGHT)
                    {
                        offSetX = offSetX - widgetObjectWidth;
                        offSetY = offSetY - widgetObjectHeight;
                    }
                    else
                    {
                        // LEFT and any other alignment use the scaled position unchanged as the
                        // top-left corner. Recomputing it gives the same values as the two lines
                        // above.
                        offSetX = widgetObject.getX();
                        offSetY = widgetObject.getY();
                        offSetX = WidgetDesignHelper.getScaledValue(context, offSetX, widgetStyle.getScaleWidgetRatio());
                        offSetY = WidgetDesignHelper.getScaledValue(context, offSetY, widgetStyle.getScaleWidgetRatio());
                    }

                    FontObject fontObject = (FontObject) widgetObject;
                    // Type 34's angle is hour * 30 + minute / 2, with hour taken from
                    // Calendar.HOUR (0 to 11). For example, 3:30 gives 90 + 15 = 105 degrees, and
                    // the largest value, 11:59, gives 330 + 29 = 359.
                    if (fontObject.getTypeFontObject() == 34) {
                        HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
                        GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
                        WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
                        Calendar rightNow = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

                        int hoursDegree = rightNow.get(Calendar.HOUR) * 30 + (rightNow.get(Calendar.MINUTE) / 2);
                        // The angle is written into the object's rotateOut. The picture branch
                        // below reads it through getRotateOut.
                        fontObject.setRotateOut(hoursDegree);
                        
                        // Both clock types pivot at the bottom centre of the picture rather than
                        // at the default centre.
                        outerRotationPoint = WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER;
                    }
                    
                    if (fontObject.getTypeFontObject() == 35) {
                        HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
                        GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
                        WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
                        Calendar rightNow = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

                        // The angle is minute * 6, so minute 20 gives 120 degrees and minute 59
                        // gives 354.
                        int minutesDegrees = rightNow.get(Calendar.MINUTE) * 6;
                        fontObject.setRotateOut(minutesDegrees);
                        
                        outerRotationPoint = WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER;
                    }
                }

                
                else {
                    // Non-font objects get no alignment shift. Their x and y are only scaled by
                    // the widget ratio.
                    offSetX = widgetObject.getX();
                    offSetY = widgetObject.getY();
                    offSetX = WidgetDesignHelper.getScaledValue(context, offSetX, widgetStyle.getScaleWidgetRatio());
                    offSetY = WidgetDesignHelper.getScaledValue(context, offSetY, widgetStyle.getScaleWidgetRatio());
                    
                    if (ImageObject.class.isInstance(widgetObject))
                    {
                        ImageObject imageObject = (ImageObject) widgetObject;
                        // Image types 69 to 72 and 74 to 81 pivot at the centre, type 73 at the
                        // bottom right, and every other type at the bottom centre. The angle comes
                        // from getRotation, which fillImageObjects sets for types 73, 82, 83 and
                        // 84.
                        if (imageObject.getTypeImageObject() == 73) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_BOTTOM_RIGHT;
                        }
                        
                        if (imageObject.getTypeImageObject() == 70) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 71) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 72) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 69) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 74) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 75) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 76) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 77) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 78) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 79) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 80) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                        
                        if (imageObject.getTypeImageObject() == 81) {
                            rotationPoint = WidgetDesignHelper.ROTATE_POINT_CENTER;
                        }
                    }
                }
                
                
                // Bitmaps rotate by getRotation, and -1 means no rotation. save and restore keep
                // the rotation from reaching the objects drawn after this one.
                if (bitmapWidgetObject != null) {
                    if (widgetObject.getRotation() != -1)
                    {
                        canvas.save(); 
                        
                        int rotationPointX;
                        int rotationPointY;

                        // With a centre pivot, the pivot sits at half size from the offset. A
                        // bottom-centre pivot is the middle of the bottom edge, and bottom-right the
                        // corner.
                        if(rotationPoint == WidgetDesignHelper.ROTATE_POINT_CENTER)
                        {
                            // Trace: an offset of (40, 60) and a 20 x 100 bitmap give a centre
                            // pivot of (50, 110), a bottom-centre pivot of (50, 160) and a
                            // bottom-right pivot of (60, 160).
                            rotationPointX = offSetX + bitmapWidgetObject.getWidth() / 2; 
                            rotationPointY = offSetY + bitmapWidgetObject.getHeight() / 2;
                        }
                        else if(rotationPoint == WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER)
                        {
                            rotationPointX = offSetX + bitmapWidgetObject.getWidth() / 2; 
                            rotationPointY = offSetY + bitmapWidgetObject.getHeight();
                        }
                        else 
                        {
                            rotationPointX = offSetX + bitmapWidgetObject.getWidth(); 
                            rotationPointY = offSetY + bitmapWidgetObject.getHeight();
                        }

                        // canvas.rotate with a pivot turns later drawing clockwise by the given
                        // degrees about that point. The bitmap is drawn at its unrotated position
                        // and appears turned.
                        canvas.rotate(widgetObject.getRotation(),rotationPointX,rotationPointY); 
                    }
                    
                    canvas.drawBitmap(bitmapWidgetObject, offSetX, offSetY, null);
                    
                    if (widgetObject.getRotation() != -1)
                    {
                        canvas.restore();
                    }
                 } else {
                     // The destination rectangle has the picture's own size at the offset, so
                     // nothing is scaled here. Sizes were fixed when the picture was recorded.
                     Rect dest = new Rect(offSetX, offSetY, offSetX + pictureWidgetObject.getWidth(), offSetY+ pictureWidgetObject.getHeight());
                  
                  // Pictures rotate by getRotateOut, not by getRotation, and -1 means no rotation.
                  // Weather pictures keep the centre pivot, because only font types 34 and 35
                  // switch to the bottom centre.
                  if (widgetObject.getRotateOut() != -1)
                  {
                      canvas.save();

                      if (outerRotationPoint == WidgetDesignHelper.ROTATE_POINT_BOTTOM_CENTER) {
                        canvas.rotate(widgetObject.getRotateOut(), offSetX + pictureWidgetObject.getWidth() / 2,
                            offSetY+ pictureWidgetObject.getHeight());
                    }
                      else {
                          // The other pivot is the picture's centre. For example, offSetY 100 and
                          // height 40 give a pivot y of 120.
                          canvas.rotate(widgetObject.getRotateOut(), offSetX + pictureWidgetObject.getWidth() / 2, offSetY + pictureWidgetObject.getHeight() / 2);
                      }
                  }
                  canvas.drawPicture(pictureWidgetObject, dest);

                  if (widgetObject.getRotateOut() != -1)
                  {
                      canvas.restore();
                  }
                } 
            }
        }
    }

    /**
     * Reads the image for one image object and returns null when it cannot be read; drawLayer
     * skips a null. For a style loaded from a zip, the asset path is "widget" + type + "/" + zip
     * name, replaced by folder + "/" + zip name when the style has an asset folder. Destinations
     * 0, 1 and 2 lead to the zip lookups, and any other destination leaves the result null. A
     * style without a zip reads the file from its folder on disk.
     */
    private Bitmap getBitmap(Context context, WidgetStyle widgetStyle, ImageObject imageObject) {
        Bitmap myBitmap = null;
        
        String fileName = imageObject.getFileName();
        
        long startTime = System.currentTimeMillis();
        
        String zipFileName = widgetStyle.getZipFileName();
        if(zipFileName != null) 
        {
            // This default path is used only when no asset folder is recorded; the check below
            // overrides it.
            zipFileName = "widget" + widgetStyle.getTypeWidget() + "/" + widgetStyle.getZipFileName();
            if (widgetStyle.getZipAssetFolderName() != null) {
                zipFileName = widgetStyle.getZipAssetFolderName() + "/" + widgetStyle.getZipFileName();
            }
            
            int fileDestination = imageObject.getFileDestination();
            
            if(fileDestination == 0 || fileDestination == 2) {
            	myBitmap = getBitmapFromAssetWidgetZip(context, imageObject.getImageFileName(), fileName, zipFileName);
			} else if (fileDestination == 1) {
				// A file name containing ".zip" names an entry that is itself an archive, and the
				// image named by getImageFileName is read from inside it. Any other file name is
				// an entry that HelperFile reads directly from the asset zip.
				if(fileName.contains(".zip")) {
                    Log.d("Weather_Library", "getBitmap zip zipFileName=" + zipFileName + " fileName=" + fileName + " imageFileName=" + imageObject.getImageFileName());

				    myBitmap = getBitmapFromInnerZip(context, zipFileName, fileName, imageObject.getImageFileName());
				}
				else {
                    Log.d("Weather_Library", "getBitmap not zip zipFileName=" + zipFileName + " fileName=" + fileName );

					myBitmap = HelperFile.getBitmapFromAssetsZipFile(context, zipFileName, fileName);
				}
			}

            Log.w("Weather_Library", "timeforReadingBitmapFromAssetszip=" + (System.currentTimeMillis() - startTime));
        }
        else
        {
            // The object's file name is joined to the style's folder path with a "/" separator.
            String jsonFileFullLocalPath = widgetStyle.getFolderPath() + "/" + fileName;
            myBitmap = getBitmapFromFilePath(jsonFileFullLocalPath);
            Log.w("Weather_Library", "timeforReadingBitmapFromContext=" + (System.currentTimeMillis() - startTime));
            
        }
        return myBitmap;
    }

	/**
	 * Chooses nested or direct reading by whether fileName contains ".zip" anywhere in it, not
	 * only at the end.
	 */
	private Bitmap getBitmapFromAssetWidgetZip(Context context,
			String imageFileName, String fileName, String zipFolderFileName) {
		
		Bitmap myBitmap;
		
		if(fileName.contains(".zip")) {
            Log.d("Weather_Library", "getBitmapFromAssetWidgetZip zip widgetZipFileName=" + zipFolderFileName + " fileName=" + fileName + " imageFileName=" + imageFileName);

		    myBitmap = getBitmapFromInnerZip(context, zipFolderFileName, fileName, imageFileName);
		}
		else {
            Log.d("Weather_Library", "getBitmapFromAssetWidgetZip not zip widgetZipFileName=" + zipFolderFileName + " fileName=" + fileName );

			myBitmap = HelperFile.getBitmapFromAssetsZipFile(context, zipFolderFileName, fileName);
		}
		return myBitmap;
	}

	/**
	 * Finds the entry fileName in the asset zip, reads it as a second zip, and decodes the entry
	 * imageFileName inside it. Returns null when the asset cannot be opened, when either entry is
	 * missing, or when reading fails. Exceptions are printed, not thrown. Both names must match
	 * exactly, including any folder prefix.
	 */
	public static Bitmap getBitmapFromInnerZip(Context context, String widgetZipFileAssetPath, String fileName,
            String imageFileName)
    {
        ZipInputStream zis;
        
		try {
			int BUFFER_SIZE = 64;
			InputStream is = context.getAssets().open(widgetZipFileAssetPath);
			zis = new ZipInputStream(new BufferedInputStream(is,
					BUFFER_SIZE));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			try {
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null) {
					if (ze.getName().equals(fileName)) {
                        Log.d("Weather_Library", "getBitmapFromInnerZip zipEntryName=" + ze.getName());

						// the matching entry is itself a zip archive holding the image
						ZipInputStream zisInner = new ZipInputStream(zis);
						try {
							ZipEntry zeInner;
							while ((zeInner = zisInner.getNextEntry()) != null) {
								if (zeInner.getName().equals(imageFileName)) {
			                        Log.d("Weather_Library", "getBitmapFromInnerZip zipEntryName2=" + zeInner.getName());

									// The bitmap is decoded before the finally blocks close both
									// streams. decodeStream returns null when the bytes are not an
									// image it can read.
									return BitmapFactory.decodeStream(zisInner);
								}
							}
						} finally {
							// Closing a ZipInputStream also closes the stream it wraps, so this
							// close also closes the outer zip before the outer finally runs.
							zisInner.close();
						}
					}
				}
			} finally {
				zis.close();
			}

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    
    private Picture changePictureHue(Picture pictureWidgetObject, WidgetObject widgetObject)
    {
        Bitmap bitmapBase = Bitmap.createBitmap(pictureWidgetObject.getWidth(), pictureWidgetObject.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapBase); 

        RectF rectF = new RectF(0, 0, pictureWidgetObject.getWidth(), pictureWidgetObject.getHeight()); 
        canvas.drawPicture(pictureWidgetObject, rectF);
        
        bitmapBase = HelperWidgetDesignCommonLibrary.changeHue(bitmapBase, widgetObject.getColorHue(),bitmapBase.getWidth(), bitmapBase.getHeight());
        
        Picture picture = new Picture();
        Canvas pictureCanvas = picture.beginRecording(bitmapBase.getWidth(), bitmapBase.getHeight());
        pictureCanvas.drawBitmap(bitmapBase, 0, 0, new Paint());
        picture.endRecording();
        return picture;
    }
    
    /**
     * Builds a weather icon as a Picture. The SVG icon for the code and the time of day is taken,
     * its size is enlarged by the object's additional tolerance, the enlarged size is scaled with
     * getScaledValue, and the icon is recorded stretched to fill it. For example, a 64 x 64 icon
     * with tolerance 8 becomes 72 x 72 before scaling. The tolerance therefore enlarges the
     * drawing itself rather than adding a margin.
     */
    private Picture getPictureByWeatherObject(Context context, WeatherObject weatherObject, float scaleWidgetRatio, boolean isDayTime)
    {
        PictureDrawable pictureDrawable = getSvgPictureDrawable(context, weatherObject.getWeatherIconCode(),isDayTime);
        Picture pictureNew = pictureDrawable.getPicture();

            int additionalWidthAndHeightValue = weatherObject.getAdditionalTolerance();
            int widthNew = pictureNew.getWidth() + additionalWidthAndHeightValue;
            int heightNew = pictureNew.getHeight() + additionalWidthAndHeightValue;
            
            int widthScaled = WidgetDesignHelper.getScaledValue(context, widthNew, scaleWidgetRatio);
            int heightScaled = WidgetDesignHelper.getScaledValue(context, heightNew, scaleWidgetRatio);

            pictureNew = new Picture();

            // The original picture, still held by the drawable, is drawn into the new recording's
            // full rectangle, which makes it stretch to the scaled size.
            Canvas canvas = pictureNew.beginRecording(widthScaled, heightScaled);
            RectF rectF = new RectF(0, 0, widthScaled, heightScaled);
            canvas.drawPicture(pictureDrawable.getPicture(), rectF);
            
        return pictureNew;
    }
    
    private Bitmap getBitmapByWeatherObject(Context context, WeatherObject weatherObject, boolean isDayTime)
    {
        PictureDrawable pictureDrawable = getSvgPictureDrawable(context, weatherObject.getWeatherIconCode(),isDayTime);
        
        Picture picture = pictureDrawable.getPicture();
        Bitmap bitmapBase = Bitmap.createBitmap(picture.getWidth() + weatherObject.getAdditionalTolerance(), picture.getHeight() + weatherObject.getAdditionalTolerance(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapBase); 

        RectF rectF = new RectF(0, 0, picture.getWidth()+ weatherObject.getAdditionalTolerance(), picture.getHeight()+ weatherObject.getAdditionalTolerance()); 
        canvas.drawPicture(picture, rectF);
        return bitmapBase;
    }
    
    /**
     * Parses the icon for the weather code and time of day and wraps the result as a
     * PictureDrawable, whose picture keeps the SVG's own size.
     */
    public static PictureDrawable getSvgPictureDrawable(Context context, String weatherCode, boolean isDayTime)
    {
    	SVG svg = getSVGZFromResource(context, context.getResources(), weatherCode,isDayTime);
        return svg.createPictureDrawable();
    }
    
    /**
     * Maps the weather code to a WeatherIconObject through HelperWWO, then picks its day or night
     * raw resource id. An IOException is printed and gives a null result. An SVGParseException
     * from the parser is passed on to the caller.
     */
    public static SVG getSVGZFromResource(Context context, Resources resources, String weatherCode, boolean isDayTime) throws SVGParseException 
    {
        SVG svg = null;
        
        try {
			
			WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
			int resIconId;
			if(isDayTime) {
				resIconId = weatherIconObject.getIconResDayId();
			} else
			{
				resIconId = weatherIconObject.getIconResNightId();
			}
			
			// The raw stream is gzip data and must be inflated before parsing. Passing it
			// unwrapped would fail to parse. Both streams are closed after parsing.
			try (InputStream is = resources.openRawResource(resIconId);
					GZIPInputStream gis = new GZIPInputStream(is)) {
				svg = SVGParser.getSVGFromInputStream(gis);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
        return svg;
    }

	/**
	 * Draws the picture 60 times, each copy rotated 6 degrees further, so the copies cover a full
	 * 360 degrees. The origin is first moved to the bottom centre of the offset box, and rotation
	 * happens about that point. Each copy's top-left corner is drawn at the pivot.
	 */
	public void testClock(Canvas canvas, Picture pictureWidgetObject, int offSetX, int offSetY) {
		for (int i = 0;i < 60 ;i++) {
		    canvas.save();
	        Log.d(LOG_TAG, "GenerateBitmap width=" + pictureWidgetObject.getWidth() + " height="+  pictureWidgetObject.getHeight() + " marginX=" + offSetX + " marginY=" + offSetY );
		    canvas.translate(pictureWidgetObject.getWidth() / 2 + offSetX , pictureWidgetObject.getHeight() + offSetY);
		    canvas.rotate(i * 6 ,0,0);
            Rect dest = new Rect(0, 0, pictureWidgetObject.getWidth(), pictureWidgetObject.getHeight());
		    canvas.drawPicture(pictureWidgetObject, dest);
		    canvas.restore();
		}
	}

    /**
     * Builds a font object's picture through GenerateFontBitmap at the widget's scale. Types 18
     * and 19 are cleared here when they do not apply: in 24-hour format both are cleared, and in
     * 12-hour format 18 is cleared after noon and 19 before noon. fillFontObjects sets them to
     * "am" and "pm", so only the matching marker is drawn. The clearing is stored in the object
     * until the next fill pass.
     */
    private Picture getPictureByFontObjectIfNeeded(Context context, FontObject fontObject, WidgetStyle widgetStyle, int mAppWidgetId) {
        GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();
        
        HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
        GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        if (geoPoint == null) {
            geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        }
        WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        if (weatherInfo == null) {
            weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        }
        
        if(fontObject.getTypeFontObject() == 18)
        {
            if(!DateFormat.is24HourFormat(context) )
            {
                Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                
                // Calendar.AM_PM reads PM from 12:00 to 23:59 in the place's local time.
                int am_pm = now.get(Calendar.AM_PM);
                
                if (am_pm == Calendar.PM) 
                {
                    fontObject.setItemText("");
                }
            }
            else
            {
                fontObject.setItemText("");
            }
        }
        
        if(fontObject.getTypeFontObject() == 19)
        {
            if(!DateFormat.is24HourFormat(context) )
            {
                Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                
                int am_pm = now.get(Calendar.AM_PM);
                
                if (am_pm != Calendar.PM) 
                {
                    fontObject.setItemText("");
                }
            }
            else
            {
                fontObject.setItemText("");
            }
        }

        return generateFontBitmap.getPictureByFontObjects(context, fontObject, widgetStyle.getScaleWidgetRatio());
    }
    
    /**
     * Sorts the list in place and returns the same list.
     */
    private List<WidgetObject> sortWidgetObjectsByZIndex(List<WidgetObject> listWidgetObjects) {
        Collections.sort(listWidgetObjects, new OrderWidgetObjectByZIndex());
        return listWidgetObjects;
    }
    
    private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> listLayerObjects) {
        Collections.sort(listLayerObjects, new OrderLayerObjectByZIndex());
        return listLayerObjects;
    }
    
    public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject> {
        @Override
        public int compare(WidgetObject c1, WidgetObject c2) {
            // Comparing with > and < instead of subtracting avoids integer overflow for very large
            // or very negative zIndex values. Equal values return 0, and the stable sort then
            // keeps their gathered order.
            return c1.getzIndex() > c2.getzIndex() ? 1 : (c1.getzIndex() < c2.getzIndex() ? -1 : 0);
        }
    }
    
    public static class OrderLayerObjectByZIndex implements Comparator<LayerObject> {
        @Override
        public int compare(LayerObject c1, LayerObject c2) {
            // Uses the same ascending ordering for layers: the lowest zIndex is first in the list.
            return c1.getzIndex() > c2.getzIndex() ? 1 : (c1.getzIndex() < c2.getzIndex() ? -1 : 0);
        }
    }
    
    /**
     * Scales bm to newWidth x newHeight with a matrix and filtering. The height comes before the
     * width in the parameters. For example, a 100 x 50 bitmap asked for height 100 and width 200
     * gets factors 2.0 and 2.0.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
    
   
    /**
     * Writes each weather object's icon code. When no weather is available it writes the
     * placeholder; otherwise it writes the current conditions for day 0 and the forecast condition
     * for days 1 to 4. Objects with any other day id keep their stored code.
     * getPictureByWeatherObject later turns the code into an icon.
     */
    private List<WidgetObject> fillWeatherObjects(Context context, List<WidgetObject> listWidgetObjects, int mAppWidgetId) {
        HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
        GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        if (geoPoint == null) {
            geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        }
        WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        if (weatherInfo == null) {
            weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        }
        
        // Only weather objects in the list are touched. Font and image objects pass through
        // unchanged.
        for (int i = 0; i < listWidgetObjects.size(); i++) {
            if (WeatherObject.class.isInstance(listWidgetObjects.get(i))) {
            	WeatherObject weatherObject = (WeatherObject) listWidgetObjects.get(i);
            	String weatherIconCode = weatherObject.getWeatherIconCode();

                // With no weather stored yet the icon is the sunny placeholder, as the condition
                // text is. Current conditions come from getCurrent, not days[0]. days[0] is used
                // only for sunrise and sunset.
                if (weatherInfo == null) {
                    weatherIconCode = "113";
                }
                else if (weatherObject.getDayId() == 0) {
                    weatherIconCode = weatherInfo.getCurrent().getCondition();
                }   
                else if (weatherObject.getDayId() == 1) {
                    weatherIconCode = weatherInfo.getDays()[1].getCondition();
                }
                else if (weatherObject.getDayId() == 2) {
                    weatherIconCode = weatherInfo.getDays()[2].getCondition();
                }
                else if (weatherObject.getDayId() == 3) {
                    weatherIconCode = weatherInfo.getDays()[3].getCondition();
                }
                else if (weatherObject.getDayId() == 4) {
                    weatherIconCode = weatherInfo.getDays()[4].getCondition();
                }
                
                Log.d(LOG_TAG, "GenerateBitmap fillWeatherObjects weatherIconCode=" + weatherIconCode);
                weatherObject.setWeatherIconCode(weatherIconCode);
            }
        }
        return listWidgetObjects;
    }
   
    
    /**
     * Chooses, for each image object, which file inside its nested zip is drawn, "0.png" or
     * "1.png", and sets the rotation for the rotating types. Types not listed keep their stored
     * name and rotation. All times are local to the place. Types 1 and 69 to 72 read sunrise and
     * sunset from the weather, so they use weather data.
     */
    private List<WidgetObject> fillImageObjects(Context context, List<WidgetObject> listWidgetObjects, int mAppWidgetId) {
        HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
        GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        if (geoPoint == null) {
            geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        }
        WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        if (weatherInfo == null) {
            weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        }
        
        for (int i = 0; i < listWidgetObjects.size(); i++) {
            if (ImageObject.class.isInstance(listWidgetObjects.get(i))) {
                ImageObject imageObject = (ImageObject) listWidgetObjects.get(i);
                int typeImageObject = imageObject.getTypeImageObject();
                Log.d(LOG_TAG, "GenerateBitmap fillImageObjects typeImageObject=" + typeImageObject);
                
                String imageFileName = imageObject.getImageFileName();
                
                // Type 1 shows "0.png" in daytime and "1.png" at night, judged by today's sunrise
                // and sunset and the current local time.
                if(typeImageObject == 1)
                {
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    
                    int hour = now.get(Calendar.HOUR_OF_DAY);
                    int minutes = now.get(Calendar.MINUTE);

                    boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[0].getSunrise(),
                            weatherInfo.getDays()[0].getSunset(), hour, minutes);
                    
                    if(isDayTime)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }                    
                }
                else if(typeImageObject == 69)
                {
                    // Types 69 to 72 stand for segments 0 to 3. getDayAndHourForImageSegments
                    // gives the day and middle hour of each segment's next slice, and day or night
                    // at that hour picks the file. Trace at 14:30 for type 71: day 0, hour 19, so
                    // the file is "1.png" when sunset is earlier than 19:30.
                    int segmentId = 0;
                    
                    int[] returnValues = getDayAndHourForImageSegments(segmentId, weatherInfo, geoPoint);
                    int dayId = returnValues[0];
                    int hour = returnValues[1];
                    int minutes = returnValues[2];
                    
                    boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[dayId].getSunrise(),
                            weatherInfo.getDays()[dayId].getSunset(), hour, minutes);
                    
                    if(isDayTime)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }                       
                }
                else if(typeImageObject == 70)
                {
                    int segmentId = 1;
                    
                    int[] returnValues = getDayAndHourForImageSegments(segmentId, weatherInfo, geoPoint);
                    int dayId = returnValues[0];
                    int hour = returnValues[1];
                    int minutes = returnValues[2];
                    
                    boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[dayId].getSunrise(),
                            weatherInfo.getDays()[dayId].getSunset(), hour, minutes);
                    
                    if(isDayTime)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 71)
                {
                    int segmentId = 2;
                    
                    int[] returnValues = getDayAndHourForImageSegments(segmentId, weatherInfo, geoPoint);
                    int dayId = returnValues[0];
                    int hour = returnValues[1];
                    int minutes = returnValues[2];
                    
                    boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[dayId].getSunrise(),
                            weatherInfo.getDays()[dayId].getSunset(), hour, minutes);
                    
                    if(isDayTime)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 72)
                {
                    int segmentId = 3;
                    
                    int[] returnValues = getDayAndHourForImageSegments(segmentId, weatherInfo, geoPoint);
                    int dayId = returnValues[0];
                    int hour = returnValues[1];
                    int minutes = returnValues[2];
                    
                    boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[dayId].getSunrise(),
                            weatherInfo.getDays()[dayId].getSunset(), hour, minutes);
                    
                    if(isDayTime)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }                       
                }
                else if (typeImageObject == 73) {
                    // Type 73 takes its angle from getRotationForSelectedHour, which depends on
                    // the 3-hour block of the 24-hour day, and always shows "0.png".
                    int degree = getRotationForSelectedHour(weatherInfo, geoPoint);
                    imageObject.setRotation(degree);
                    
                    imageFileName = "0.png";
                }
                // 8 Segment Theme 1 starts
                
                else if(typeImageObject == 74)
                {
                    // Types 74 to 81 stand for segments 0 to 7, each covering 3 hours of the
                    // 24-hour day, and "0.png" marks the current segment. For example, at 14:00
                    // the segment is 4, so type 78 shows "0.png" and the other seven show "1.png".
                    int segmentId = 0;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }                       
                }
                else if(typeImageObject == 75)
                {
                    int segmentId = 1;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 76)
                {
                    int segmentId = 2;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 77)
                {
                    int segmentId = 3;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 78)
                {
                    int segmentId = 4;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 79)
                {
                    int segmentId = 5;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 80)
                {
                    int segmentId = 6;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if(typeImageObject == 81)
                {
                    int segmentId = 7;
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int hour = now.get(Calendar.HOUR_OF_DAY);

                    boolean isCurrentSegment = isCurrentHourSuitableForThisSegment24Hour(hour, segmentId);
                    
                    if(isCurrentSegment)
                    {
                        imageFileName = "0.png";
                    }
                    else
                    {
                        imageFileName = "1.png";
                    }    
                }
                else if (typeImageObject == 85) {
                    // Type 85 always shows "0.png" and its rotation is left as stored.
                    imageFileName = "0.png";
                }
                // Analog Clock
                else if (typeImageObject == 82) {
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

                    int hour = now.get(Calendar.HOUR);
                    int minutes = now.get(Calendar.MINUTE);
                    
                    // Type 82's angle is hour * 30 + minute / 2, with hour from Calendar.HOUR (0
                    // to 11). For example, 3:30 gives 105 degrees. Integer division drops the half
                    // degree, so 3:31 also gives 105.
                    int degree = hour * 30 + (minutes / 2);
                    imageObject.setRotation(degree);
                    
                    imageFileName = "0.png";
                }
                else if (typeImageObject == 83) {
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

                    int minutes = now.get(Calendar.MINUTE);
                    
                    // Type 83's angle is six degrees per minute: minute 45 gives 270 degrees.
                    int degree = minutes * 6;
                    imageObject.setRotation(degree);

                    imageFileName = "0.png";
                }
                else if (typeImageObject == 84) {
                    Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
                    int seconds = now.get(Calendar.SECOND);

                    // Type 84's angle is six degrees per second: 15 seconds gives 90 degrees. The
                    // angle only changes when a render runs.
                    int degree = seconds * 6;
                    imageObject.setRotation(degree);

                    imageFileName = "0.png";
                }
                
                // The chosen name is written back into the object. getBitmap then reads it as the
                // entry inside the nested zip.
                imageObject.setImageFileName(imageFileName);
            }
        }
            
        return listWidgetObjects;        
    }

    private int getRotationForSelectedHour(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        // Trace: hours 0 to 2 and 12 to 14 give 90 degrees, 3 to 5 and 15 to 17 give 180, 6 to 8
        // and 18 to 20 give 270, and 9 to 11 give 0. Hours 21 to 23 match no check and keep this
        // starting 90. The ranges do not overlap, so at most one check matches.
        int degree = 90;
        
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        
        int hour = now.get(Calendar.HOUR_OF_DAY);
        
        if (hour >= 0 && hour < 3) {
            degree = 90;
        }

        if (hour >= 3 && hour < 6) {
            degree = 180;
        }

        if (hour >= 6 && hour < 9) {
            degree = 270;
        }

        if (hour >= 9 && hour < 12) {
            degree = 0;
        }

        if (hour >= 12 && hour < 15) {
            degree = 90;
        }

        if (hour >= 15 && hour < 18) {
            degree = 180;
        }

        if (hour >= 18 && hour < 21) {
            degree = 270;
        }
        return degree;
    }

    /**
     * Returns day, hour and minutes for image segments
     * @return day, hour, minutes
     */
    private int[] getDayAndHourForImageSegments(int segmentId, WeatherInfo weatherInfo, GeoPoint geoPoint) {
        // Segments are quarters of the 12-hour dial, from getCurrentHourSegmentId, while slices
        // are 3-hour parts of the 24-hour day, eight per day. The segment holding the current hour
        // maps to the current slice. Any other segment moves forward by the number of quarters
        // between it and the current one, wrapping past slice 7 into day 1. The returned hour is
        // the slice's middle hour, slice * 3 + 1.
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        int hourCurrent = now.get(Calendar.HOUR);
        int minutes = now.get(Calendar.MINUTE);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int dayId = 0;
        
        if (isCurrentHourSuitableForThisSegment(hourCurrent,segmentId)) {
            // For the current segment the slice is the current one. For example, at 14:30 the
            // slice is 14 / 3 = 4, so the returned hour is 13.
            hour =hour/3;
        } else {
            int additionalSlice = segmentId - getCurrentHourSegmentId(hourCurrent);
            
            if(additionalSlice < 0)
            {
                // A negative gap wraps by one full dial of 4 quarters. For example, at 22:00 (HOUR
                // 10, segment 3), segment 1 gets 1 + 4 - 3 = 2, so the slice is 7 + 2 = 9, which
                // becomes day 1, slice 1 and hour 4.
                additionalSlice = segmentId + 4 - getCurrentHourSegmentId(hourCurrent);
            }

            hour = hour/3 + additionalSlice;
            
            if (hour >= 8) {
                dayId = 1;
                hour = hour - 8;
            }
        }
        
        hour = (hour*3 + 1);
        Log.d(LOG_TAG, "GenerateBitmap getDayAndHourForImageSegments segmentId=" + segmentId + " hourSlice=" + hour);
        
        return new int[]{dayId, hour, minutes};
    }
    
    
    /**
     * Writes the display text of every font object from its type, and stores it with setItemText.
     * Place and weather are looked up once per call and shared by every object in the list. Types
     * that match no branch keep the text they already had. Each type value appears once, so
     * restarting the if chain at types 2, 30, 1, 22 and 23 does not change which branch runs.
     */
    public List<WidgetObject> fillFontObjects(Context context, List<WidgetObject> listWidgetObjects, int mAppWidgetId, boolean isUseMetricEnabled, SensorData sensorData) {
        HelperWeatherLibrary helperWeatherLibrary = getHelperWeatherLibrary();
        GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        if (geoPoint == null) {
            geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, mAppWidgetId);
        }
        WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        if (weatherInfo == null) {
            weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
        }
        
        
        int batteryLevel;
        boolean isCharging;
        String batteryLevelFontText;
        
        for (int i = 0; i < listWidgetObjects.size(); i++) {
            if (FontObject.class.isInstance(listWidgetObjects.get(i))) {
                FontObject fontObject = (FontObject) listWidgetObjects.get(i);
                String itemText = fontObject.getItemText();
                
                int typeFontObject = fontObject.getTypeFontObject();

                // Types 18 and 19 get "am" and "pm" here. getPictureByFontObjectIfNeeded later
                // clears whichever one does not apply to the current time and clock format.
                if (typeFontObject == 18) {
                    itemText = "am";
                }
                
                else if (typeFontObject == 33) {
                    itemText = "A";
                }
                
                else if (typeFontObject == 20) {
                    // Type 20 shows the raw level extra with a "%" in front: a level of 80 gives
                    // "%80", and a missing extra gives "%-1".
                    batteryLevel = getBatteryLevel(context);
                    itemText = "%" + batteryLevel;
                }
                
                else if (typeFontObject == 21) {
                    // Type 21 reads the battery level and charging state but sets an empty text.
                    batteryLevel = getBatteryLevel(context);
                    isCharging = getBatteryStatus(context);
                    itemText = "";
                }
                
                else if (typeFontObject == 28) {
                        // Day, date, clock and year texts come from the place's local calendar
                        // through getCalender or HelperWidgetDesignCommonLibrary, not from the
                        // device clock.
                        itemText = getCurrentWeekDay(context, weatherInfo, geoPoint);
                }
                
                if (typeFontObject == 2) {
                    itemText = getCurrentDate(context, weatherInfo, geoPoint);
                }

                if (typeFontObject == 30) {
                    itemText = getDayWithNumber(weatherInfo, geoPoint);
                }

                if (typeFontObject == 1) {
                    itemText = getDigitalMainClock(context, weatherInfo, geoPoint);
                }
                
                if (typeFontObject == 22) {
                    itemText = getLocationName(geoPoint, weatherInfo);
                }

                if (typeFontObject == 23) {
                        itemText = getCurrentHour(context, weatherInfo, geoPoint);
                }
                
                else if (typeFontObject == 24) {
                    itemText = getCurrentMinute(weatherInfo, geoPoint);
                }

                else if (typeFontObject == 25) {
                    // Seconds are read from the device clock in its default time zone, unlike
                    // hours and minutes, which use the place's local time.
                    itemText = getCurrentSeconds();
                }
                
                else if (typeFontObject == 39) {
                    itemText = "max";
                }
                else if (typeFontObject == 38) {
                    itemText = "min";
                }
                else if (typeFontObject == 66) {
                    itemText = "avg";
                }
                
                else if (typeFontObject == 31) {
                    itemText = getMonthWithNumber();
                }
                
                 else if (typeFontObject == 32) {
                    itemText = getMonthWithText();
                }
                
                else if (typeFontObject == 3) {
                    // Types 3 and 4 show the fixed text "err".
                    itemText = "err";
                }
                else if (typeFontObject == 4) {
                    itemText = "err";
                }
                else if (typeFontObject == 19) {
                    itemText = "pm";
                }
                                    
                else if (typeFontObject == 27) {
                    itemText = "RSS";
                }
                
                else if (typeFontObject == 37) {
                    itemText = "/";
                }
                
                else if (typeFontObject == 36) {
                    itemText = ":";
                }
                
                else if (typeFontObject == 54) {
                    // Sensor types 54, 55 and 56 show "-" when no sensor data is given. Otherwise
                    // they show the reading converted to text by string concatenation.
                    itemText = "-";
                    
                    if(sensorData != null)
                    {
                        itemText = sensorData.getTemperature() + "";
                    }
                }
                
                else if (typeFontObject == 55) {
                    itemText = "-";
                    
                    if(sensorData != null)
                    {
                        itemText = sensorData.getHumidity() + "";
                    }
                }
                
                else if (typeFontObject == 56) {
                    itemText = "-";
                    
                    if(sensorData != null)
                    {
                        itemText = sensorData.getPressure() + "";
                    }
                }
                
                else if (typeFontObject == 58) {
                    // The unit label follows the same metric flag that chooses Celsius or
                    // Fahrenheit values, so the label and the numbers agree.
                    if(isUseMetricEnabled)
                    {
                        itemText = "°C";
                    }
                    else
                    {
                        itemText = "°F";
                    }
                }
                
            
                else if (typeFontObject == 57) {
                    itemText = "%";
                }
                
                else if (typeFontObject == 59) {
                    itemText = "mBar";
                }
                
                else if (typeFontObject == 60) {
                    // Types 60, 61, 62, 68, 69 and 70 are set to an empty text.
                    itemText = "";
                }
                
                else if (typeFontObject == 61) {
                    itemText = "";
                }
                
                else if (typeFontObject == 62) {
                    itemText = "";
                }
                
                else if (typeFontObject == 68) {
                    itemText = "";
                }
                
                else if (typeFontObject == 69) {
                    itemText = "";
                }
                
                else if (typeFontObject == 70) {
                    itemText = "";
                }
                
                else if (typeFontObject == 67) {
                    itemText = "°";
                }
                
                else if (typeFontObject == 63) {
                    itemText = "0";
                }
                
                else if (typeFontObject == 64) {
                    itemText = "1";
                }
                
                else if (typeFontObject == 65) {
                    itemText = "2";
                }
                
                
                else if (typeFontObject == 26) {
                    itemText = getWeatherConditionTextToday(context, weatherInfo);
                }
                
                else if (typeFontObject == 74) {
                    itemText = getWeatherConditionText(context, weatherInfo, 1);
                }
                
                else if (typeFontObject == 75) {
                    itemText = getWeatherConditionText(context, weatherInfo, 2);
                }
                
                else if (typeFontObject == 76) {
                    itemText = getWeatherConditionText(context, weatherInfo, 3);
                }
                
                else if (typeFontObject == 77) {
                    itemText = getWeatherConditionText(context, weatherInfo, 4);
                }
                
                
                else if (typeFontObject == 5) {  
                    itemText = getWeekDayIconToday(geoPoint, weatherInfo);
                }
                
                
                else if (typeFontObject == 8) {
                    if (weatherInfo == null)
                    {
                        // The placeholders "21°" and "8°" include a degree sign, while real values
                        // from the weather are bare numbers converted to text.
                        itemText = "21°";
                    }
                    else if(isUseMetricEnabled)
                    {
                        itemText = weatherInfo.getDays()[0].getHighCelcius() + "";
                    }
                    else
                    {
                        itemText = weatherInfo.getDays()[0].getHighFahrenheit() + "";
                    }
                }
                                
                else if (typeFontObject == 7) {
                    if (weatherInfo == null)
                    {
                        itemText = "8°";
                    }
                    else if(isUseMetricEnabled)
                    {
                        itemText = weatherInfo.getDays()[0].getLowCelcius() + "";
                    }
                    else
                    {
                        itemText = weatherInfo.getDays()[0].getLowFahrenheit() + "";

                    }
                }
                
                else if (typeFontObject == 6) {
                    // Type 6 is the current temperature, with the placeholder "64°" when no
                    // weather is available.
                    itemText = getWeekDay0Temperature(context, weatherInfo, geoPoint, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 9) {
                    // Types 9 to 17 and 71 to 73 cover forecast days 1 to 4, three types per day:
                    // icon, maximum and minimum.
                    itemText = getWeekDayIcon(geoPoint, weatherInfo, 1);
                }
                
                else if (typeFontObject == 11) {
                    itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 1, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 10) {
                    itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 1, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 12) {
                    itemText = getWeekDayIcon(geoPoint, weatherInfo, 2);
                }
                
                else if (typeFontObject == 14) {
                    itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 2, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 13) {
                    itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 2, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 15) {
                    itemText = getWeekDayIcon(geoPoint, weatherInfo, 3);
                }
                
                else if (typeFontObject == 17) {
                    itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 3, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 16) {
                    itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 3, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 71) {
                    itemText = getWeekDayIcon(geoPoint, weatherInfo, 4);
                }
                
                else if (typeFontObject == 73) {
                    itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 4, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 72) {
                    itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 4, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 48) {
                    itemText = ".";
                }
                                   
                else if (typeFontObject == 49) {
                    itemText = "_";
                }
                
                else if (typeFontObject == 84) {
                    // Types 84 to 87 show the short names of the weekdays 1 to 4 days ahead.
                    itemText = getNextDaysName(1, weatherInfo, geoPoint);
                }
                
                else if (typeFontObject == 85) {
                    itemText = getNextDaysName(2, weatherInfo, geoPoint);
                }
                
                else if (typeFontObject == 86) {
                    itemText = getNextDaysName(3, weatherInfo, geoPoint);
                }
                
                else if (typeFontObject == 87) {
                    itemText = getNextDaysName(4, weatherInfo, geoPoint);
                }
                
                else if (typeFontObject == 88) {
                    itemText = getHumidityText(context);
                }
                else if (typeFontObject == 89) {
                    itemText = getPressureText(context);
                }
                else if (typeFontObject == 90) {
                    // Type 90 shows the current pressure text from the weather, or "-" when none
                    // is available.
                    itemText = weatherInfo == null ? "-" : weatherInfo.getCurrent().getPressure();
                }
                
                else if (typeFontObject == 91) {
                    itemText = "-";
                }
                
                else if (typeFontObject == 92) {
                    itemText = "A";
                }
                
                else if (typeFontObject == 93) {
                    itemText = "B";
                }
                
                else if (typeFontObject == 94) {
                    itemText = "c";
                }
                
                else if (typeFontObject == 96) {
                    itemText = "@";
                }
                
                else if (typeFontObject == 101) {
                    batteryLevel = getBatteryLevel(context);
                    isCharging = getBatteryStatus(context);
                    // Type 101 turns the level and charging state into a string for a battery
                    // typeface, chosen by HelperWidgetDesignCommonLibrary.
                    batteryLevelFontText = HelperWidgetDesignCommonLibrary.getBatteryLevelTypeFaceStringByBatteryLevel(
                        batteryLevel, isCharging);
                    itemText = batteryLevelFontText;
                }
                
                else if (typeFontObject == 102) {
                    itemText = getFellsLikeText(context);
                }
                else if (typeFontObject == 103) {
                    itemText = getFellsLikeValue(context, weatherInfo, isUseMetricEnabled);
                }
                else if (typeFontObject == 104) {
                    itemText = getWindText(context);
                }
                else if (typeFontObject == 105) {
                    int dayId = 0;
                    // Type 105 shows the current wind speed, because day 0 reads the current
                    // conditions rather than an hourly entry.
                    itemText = getWindValue(context, geoPoint, weatherInfo, isUseMetricEnabled, dayId);
                }
                else if (typeFontObject == 106) {
                    itemText = kmOrMilText(context, isUseMetricEnabled);
                }
                else if (typeFontObject == 52) {
                    itemText = getCurrentYear(weatherInfo, geoPoint);
                }
                
                else if (typeFontObject == 107) {
                    int hourSeg = 0;
                    // Types 107 to 114 pass indices 0 to 7 to getNext3HourIcon, and types 115 to
                    // 122 pass them to getNext3HourTemperature. Both read today's hourly entry at
                    // that index, whatever the current time.
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 108) {
                    int hourSeg = 1;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 109) {
                    int hourSeg = 2;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 110) {
                    int hourSeg = 3;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 111) {
                    int hourSeg = 4;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 112) {
                    int hourSeg = 5;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 113) {
                    int hourSeg = 6;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 114) {
                    int hourSeg = 7;
                    itemText = getNext3HourIcon(geoPoint, weatherInfo, hourSeg);
                }
                
                else if (typeFontObject == 115) {
                    int hourSeg = 0;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 116) {
                    int hourSeg = 1;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 117) {
                    int hourSeg = 2;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 118) {
                    int hourSeg = 3;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 119) {
                    int hourSeg = 4;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 120) {
                    int hourSeg = 5;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 121) {
                    int hourSeg = 6;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 122) {
                    int hourSeg = 7;
                    itemText = getNext3HourTemperature(weatherInfo,hourSeg, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 123) {
                    int hourSeg = 0;
                    // Types 123 to 130 and 131 to 138 use the circle variants, which count slices
                    // forward from the current one and may reach tomorrow.
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo,hourSeg);
                }
                else if (typeFontObject == 124) {
                    int hourSeg = 1;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo,hourSeg);
                }
                else if (typeFontObject == 125) {
                    int hourSeg = 2;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo,hourSeg);
                }
                else if (typeFontObject == 126) {
                    int hourSeg = 3;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo,hourSeg);
                }
                else if (typeFontObject == 127) {
                    int hourSeg = 4;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 128) {
                    int hourSeg = 5;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 129) {
                    int hourSeg = 6;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo, hourSeg);
                }
                else if (typeFontObject == 130) {
                    int hourSeg = 7;
                    itemText = getNext3HourCircleIcon(geoPoint, weatherInfo, hourSeg);
                }
                
                else if (typeFontObject == 131) {
                    int hourSeg = 0;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 132) {
                    int hourSeg = 1;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 133) {
                    int hourSeg = 2;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 134) {
                    int hourSeg = 3;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 135) {
                    int hourSeg = 4;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 136) {
                    int hourSeg = 5;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 137) {
                    int hourSeg = 6;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                else if (typeFontObject == 138) {
                    int hourSeg = 7;
                    itemText = getNext3HourCircleTemperature(geoPoint, weatherInfo, hourSeg, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 139) {
                    int segmentId = 0;
                    // Types 139 to 142 and 143 to 146 are the icon and temperature of dial
                    // segments 0 to 3, mapped to slices as in getDayAndHourForImageSegments.
                    itemText = getAnalogClockSegmentWeatherIcon(geoPoint, weatherInfo,segmentId);
                }
                else if (typeFontObject == 140) {
                    int segmentId = 1;
                    itemText = getAnalogClockSegmentWeatherIcon(geoPoint, weatherInfo,segmentId);
                }
                else if (typeFontObject == 141) {
                    int segmentId = 2;
                    itemText = getAnalogClockSegmentWeatherIcon(geoPoint, weatherInfo,segmentId);
                }
                else if (typeFontObject == 142) {
                    int segmentId = 3;
                    itemText = getAnalogClockSegmentWeatherIcon(geoPoint, weatherInfo,segmentId);
                }
                
                else if (typeFontObject == 143) {
                    int segmentId = 0;
                    itemText = getAnalogClockSegmentWeatherTemperature(geoPoint, weatherInfo,segmentId, isUseMetricEnabled);
                }
                else if (typeFontObject == 144) {
                    int segmentId = 1;
                    itemText = getAnalogClockSegmentWeatherTemperature(geoPoint, weatherInfo,segmentId, isUseMetricEnabled);
                }
                else if (typeFontObject == 145) {
                    int segmentId = 2;
                    itemText = getAnalogClockSegmentWeatherTemperature(geoPoint, weatherInfo,segmentId, isUseMetricEnabled);
                }
                else if (typeFontObject == 146) {
                    int segmentId = 3;
                    itemText = getAnalogClockSegmentWeatherTemperature(geoPoint, weatherInfo,segmentId, isUseMetricEnabled);
                }
                
                else if (typeFontObject == 78) {
                    // Type 78 shows the current humidity text directly from the weather.
                    itemText = weatherInfo.getCurrent().getHumidity();
                }
                else if (typeFontObject == 53) {
                    itemText = getLongWeekDayText(weatherInfo, geoPoint);
                }
                else if (typeFontObject == 147) {
                    int dayId = 0;
                    // Types 147 to 151 show the minimum and maximum temperatures of days 0 to 4.
                    itemText = getSelectedDayMinMax(geoPoint, weatherInfo, isUseMetricEnabled, dayId);
                }
                else if (typeFontObject == 148) {
                    int dayId = 1;
                    itemText = getSelectedDayMinMax(geoPoint, weatherInfo, isUseMetricEnabled, dayId);
                }
                else if (typeFontObject == 149) {
                    int dayId = 2;
                    itemText = getSelectedDayMinMax(geoPoint, weatherInfo, isUseMetricEnabled, dayId);
                }
                else if (typeFontObject == 150) {
                    int dayId = 3;
                    itemText = getSelectedDayMinMax(geoPoint, weatherInfo, isUseMetricEnabled, dayId);
                }
                else if (typeFontObject == 151) {
                    int dayId = 4;
                    itemText = getSelectedDayMinMax(geoPoint, weatherInfo, isUseMetricEnabled, dayId);
                }
                
                else if (typeFontObject == 152) {
                    int dayId = 0;
                    // Types 152 to 156 join the translated wind label, the value for days 0 to 4
                    // and the unit. For example, a value of 15 with metric units reads as the
                    // label followed by ": 15 kmph".
                    itemText = getWindText(context) + ": " +getWindValue(context, geoPoint, weatherInfo, isUseMetricEnabled, dayId)
                            + " " + kmOrMilText(context, isUseMetricEnabled);
                }
                else if (typeFontObject == 153) {
                    int dayId = 1;
                    itemText = getWindText(context) + ": " +getWindValue(context, geoPoint, weatherInfo, isUseMetricEnabled, dayId)
                            + " " + kmOrMilText(context, isUseMetricEnabled);
                }
                else if (typeFontObject == 154) {
                    int dayId = 2;
                    itemText = getWindText(context) + ": " +getWindValue(context, geoPoint, weatherInfo, isUseMetricEnabled, dayId)
                            + " " + kmOrMilText(context, isUseMetricEnabled);
                }
                else if (typeFontObject == 155) {
                    int dayId = 3;
                    itemText = getWindText(context) + ": " +getWindValue(context, geoPoint, weatherInfo, isUseMetricEnabled, dayId)
                            + " " + kmOrMilText(context, isUseMetricEnabled);
                }
                else if (typeFontObject == 156) {
                    int dayId = 4;
                    itemText = getWindText(context) + ": " +getWindValue(context, geoPoint, weatherInfo, isUseMetricEnabled, dayId)
                            + " " + kmOrMilText(context, isUseMetricEnabled);
                }
                else if (typeFontObject == 157) {
                    int dayId = 0;
                    // Types 157 to 161 show the humidity label, the value for days 0 to 4 and a
                    // "%" sign.
                    itemText = getWeatherHumidityText(context, geoPoint, weatherInfo, dayId);
                }
                else if (typeFontObject == 158) {
                    int dayId = 1;
                    itemText = getWeatherHumidityText(context, geoPoint, weatherInfo, dayId);
                }
                else if (typeFontObject == 159) {
                    int dayId = 2;
                    itemText = getWeatherHumidityText(context, geoPoint, weatherInfo, dayId);
                }
                else if (typeFontObject == 160) {
                    int dayId = 3;
                    itemText = getWeatherHumidityText(context, geoPoint, weatherInfo, dayId);
                }
                else if (typeFontObject == 161) {
                    int dayId = 4;
                    itemText = getWeatherHumidityText(context, geoPoint, weatherInfo, dayId);
                }
                
                // The text is written back for every font object, so a type with no branch stores
                // its own original text again.
                fontObject.setItemText(itemText);
            }
        }
            
        return listWidgetObjects;
    }

    private String getWeatherHumidityText(Context context, GeoPoint geoPoint, WeatherInfo weatherInfo, int dayId) {
        // Joins the translated humidity label, ": ", the value and "%". For example, a value of 65
        // gives the label followed by ": 65%".
        return getHumidityText(context) + ": " + getWeatherHumidityValue(context, geoPoint, weatherInfo, dayId) + "%";
    }

    private String getWeatherHumidityValue(Context context, GeoPoint geoPoint, WeatherInfo weatherInfo, int dayId) {
        // Day 0 reads the current humidity. Later days read that day's hourly entry for the
        // current slice: at 14:00 the slice is 14 / 3 = 4.
        String humidityValue;
        if(dayId == 0)
        {
            humidityValue = weatherInfo.getCurrent().getHumidity();
        }
        else
        {
            int hour = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint).get(Calendar.HOUR_OF_DAY);
            hour = hour/3;
            humidityValue = weatherInfo.getDays()[dayId].getHourly()[hour].getHumidity();
        }
        return humidityValue;
    }

    /**
     * Formats "min° / max°" in the chosen unit: a low of 12 and a high of 25 give "12° / 25°".
     */
    private String getSelectedDayMinMax(GeoPoint geoPoint, WeatherInfo weatherInfo, boolean isUseMetricEnabled, int dayId) {
        // With no weather data the placeholders of the minimum and maximum temperatures are shown.
        if (weatherInfo == null) {
            return "8° / 21°";
        }
        int min;
        if(isUseMetricEnabled)
        {
            min = weatherInfo.getDays()[dayId].getLowCelcius();
        }
        else
        {
            min = weatherInfo.getDays()[dayId].getLowFahrenheit();
        }
        
        int max;
        if(isUseMetricEnabled)
        {
            max = weatherInfo.getDays()[dayId].getHighCelcius();
        }
        else
        {
            max = weatherInfo.getDays()[dayId].getHighFahrenheit();
        }
        
        return min+"°"+" / "+max+"°";
    }

    /**
     * "EEEE" gives the full weekday name in the default locale, at the place's local time.
     */
    private String getLongWeekDayText(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.getDefault());
        
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        
        return formatter.format(now.getTime());
    }

    /**
     * Maps the segment to a slice exactly as getDayAndHourForImageSegments does, then returns that
     * hourly entry's temperature text. Trace at 9:00 for segment 0: HOUR 9 is segment 3, so the
     * gap 0 - 3 becomes 0 + 4 - 3 = 1, and the slice is 3 + 1 = 4 on day 0, which covers 12:00 to
     * 14:59.
     */
    private String getAnalogClockSegmentWeatherTemperature(GeoPoint geoPoint, WeatherInfo weatherInfo, int segmentId, boolean isUseMetricEnabled) {
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        int hourCurrent = now.get(Calendar.HOUR);
        int minutes = now.get(Calendar.MINUTE);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int dayId = 0;
        
        if (isCurrentHourSuitableForThisSegment(hourCurrent,segmentId)) {
            hour =hour/3;
        } else {
            int additionalSlice = segmentId - getCurrentHourSegmentId(hourCurrent);
            
            if(additionalSlice < 0)
            {
                additionalSlice = segmentId + 4 - getCurrentHourSegmentId(hourCurrent);
            }

            hour = hour/3 + additionalSlice;

            if (hour >= 8) {
                dayId = 1;
                hour = hour - 8;
            }
        }
        
        String weatherTemperature;
        
        if(isUseMetricEnabled)
        {
            weatherTemperature = weatherInfo.getDays()[dayId].getHourly()[hour].getTemperatureC();
        }
        else
        {
            weatherTemperature = weatherInfo.getDays()[dayId].getHourly()[hour].getTemperatureF();
        }
        
        Log.d(LOG_TAG, "GenerateBitmap getAnalogClockSegmentWeatherTemperature segmentId=" + segmentId + " hourSlice=" + hour + " dayId=" + dayId);
        return weatherTemperature;
    }

    /**
     * Returns the icon font id of the hourly entry for the segment's next slice. The day or night
     * form is chosen by that day's sunrise and sunset, tested at the slice's matching time.
     */
    private String getAnalogClockSegmentWeatherIcon(GeoPoint geoPoint, WeatherInfo weatherInfo, int segmentId) {
        String weatherSymbol;

        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

        int hourCurrent = now.get(Calendar.HOUR);
        int minutes = now.get(Calendar.MINUTE);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int dayId = 0;
        
        if (isCurrentHourSuitableForThisSegment(hourCurrent,segmentId)) {
            hour =hour/3;
        } else {
            // A negative gap wraps by a full dial turn of 4 quarters, as in the temperature
            // variant, so the icon comes from the same slice as the temperature.
            int additionalSlice = segmentId - getCurrentHourSegmentId(hourCurrent);
            
            if(additionalSlice < 0)
            {
                additionalSlice = segmentId + 4 - getCurrentHourSegmentId(hourCurrent);
            }            
            
            hour = hour/3 + additionalSlice;

            if (hour >= 8) {
                dayId = 1;
                hour = hour - 8;
            }
        }
        
        // The hour passed to isDayTime is the hour within the current slice plus slice * 3, the
        // same time of the segment's slice (0..23). For example, 22:30 with slice 7 gives 1 + 21
        // = 22, and with tomorrow's slice 1 gives 1 + 3 = 4.
        boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[dayId].getSunrise(),
                weatherInfo.getDays()[dayId].getSunset(), hourCurrent % 3 + hour*3, minutes);

        // The night form comes from getIconFontNightId of the same hourly entry, so day and night
        // icons always share one slice.
        if(isDayTime)
        {
            weatherSymbol = weatherInfo.getDays()[dayId].getHourly()[hour].getIconFontId();
        }
        else
        {
            weatherSymbol = weatherInfo.getDays()[dayId].getHourly()[hour].getIconFontNightId();
        }
        
        Log.d(LOG_TAG, "GenerateBitmap getAnalogClockSegmentWeatherIcon segmentId=" + segmentId + " hourSlice=" + hour + " dayId=" + dayId);

        return weatherSymbol;
    }
    
    /**
     * Maps an hour on the 12-hour dial to its quarter: 0 to 2 give 0, 3 to 5 give 1, 6 to 8 give
     * 2, and anything else gives 3. Callers pass Calendar.HOUR, which is 0 to 11. The value 12 is
     * also treated as 0.
     */
    private int getCurrentHourSegmentId(int hour)
    {
        int segmentId = 0;

        if(hour == 12)
        {
            hour = 0;
        }
        
        if ((hour >= 0 && hour < 3)) 
        {
            segmentId = 0;
        }
        else
        if ((hour >= 3 && hour < 6)) 
        {
            segmentId = 1;
        }
        else
        if ((hour >= 6 && hour < 9)) 
        {
            segmentId = 2;
        }
        else
        {
            segmentId = 3;
        }

        Log.d(LOG_TAG, "GenerateBitmap getCurrentHourSegmentId4Part currentHour=" + hour + " segmentId=" + segmentId);
        return segmentId;
    }

    /**
     * True when the hour falls in the given quarter of the 12-hour dial.
     */
    private boolean isCurrentHourSuitableForThisSegment(int hour, int segmentId)
    {
        int currentSegmentId = getCurrentHourSegmentId(hour);
        
        return (currentSegmentId == segmentId);
    }
    
    /**
     * Maps an hour of the 24-hour day to one of eight 3-hour segments. For example, 13 gives 4,
     * and 21 or any later hour gives 7.
     */
    private int getCurrentHourSegmentId8Part(int hour)
    {
        int segmentId = 0;
        
        if ((hour >= 0 && hour < 3))
        {
            segmentId = 0;
        }
        else
        if ((hour >= 3 && hour < 6)) 
        {
            segmentId = 1;
        }
        else
        if ((hour >= 6 && hour < 9)) 
        {
            segmentId = 2;
        }
        else
        if ((hour >= 9 && hour < 12)) 
        {
            segmentId = 3;
        }
        else
        if ((hour >= 12 && hour < 15)) 
        {
            segmentId = 4;
        }
        else
        if ((hour >= 15 && hour < 18)) 
        {
            segmentId = 5;
        }
        else
        if ((hour >= 18 && hour < 21)) 
        {
            segmentId = 6;
        }
        else
        {
            segmentId = 7;
        }

        Log.d(LOG_TAG, "GenerateBitmap getCurrentHourSegmentId8Part currentHour=" + hour + " segmentId=" + segmentId);
        return segmentId;
    }

    /**
     * True when the hour of the 24-hour day falls in the given 3-hour segment.
     */
    private boolean isCurrentHourSuitableForThisSegment24Hour(int hour, int segmentId)
    {
        int currentSegmentId24Hour = getCurrentHourSegmentId8Part(hour);
        
        return (currentSegmentId24Hour == segmentId);
    }
    
    
    /**
     * Counts hourSeg slices forward from the current slice and wraps into day 1 past slice 7. For
     * example, 20:00 with hourSeg 3 gives 6 + 3 = 9, which becomes day 1, slice 1. Only one wrap
     * is made, and the largest sum, 7 + 7 = 14, becomes slice 6.
     */
    private String getNext3HourCircleTemperature(GeoPoint geoPoint, WeatherInfo weatherInfo, int hourSeg, boolean isUseMetricEnabled) {
        int hour = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint).get(Calendar.HOUR_OF_DAY);
        int dayId = 0;
        
        hour =hour/3;
        
        hour += hourSeg;

        if(hour >= 8)
        {
            hour -= 8;
            dayId = 1;
        }
        
        String temperature;
        if(isUseMetricEnabled)
        {
            temperature = weatherInfo.getDays()[dayId].getHourly()[hour].getTemperatureC();
        }
        else
        {
            temperature = weatherInfo.getDays()[dayId].getHourly()[hour].getTemperatureF();
        }

        return temperature;
    }
    
    /**
     * Picks the slice the same way as getNext3HourCircleTemperature. Day or night is judged from
     * the current time against the target day's sunrise and sunset, not from the slice's own hour.
     */
    private String getNext3HourCircleIcon(GeoPoint geoPoint, WeatherInfo weatherInfo, int hourSeg) {
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);
        int dayId = 0;
        
        int hourSlice = hour/3;
        
        hourSlice += hourSeg;
        
        if(hourSlice >= 8)
        {
            hourSlice -= 8;
            dayId = 1;
        }

        boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[dayId].getSunrise(),
                weatherInfo.getDays()[dayId].getSunset(), hour, minutes);

        String iconFont;
        if(isDayTime)
        {
            iconFont = weatherInfo.getDays()[dayId].getHourly()[hourSlice].getIconFontId();
        }
        else
        {
            iconFont = weatherInfo.getDays()[dayId].getHourly()[hourSlice].getIconFontNightId();
        }
        
        return iconFont;
    }
    
    /**
     * Reads today's hourly entry at index hourSeg directly, without offsetting it by the current
     * time. Empty weather is not handled here.
     */
    private String getNext3HourTemperature(WeatherInfo weatherInfo, int hourSeg, boolean isUseMetricEnabled)
    {
        String temperature = "";
        if(isUseMetricEnabled)
        {
            temperature = weatherInfo.getDays()[0].getHourly()[hourSeg].getTemperatureC();
        }
        else
        {
            temperature = weatherInfo.getDays()[0].getHourly()[hourSeg].getTemperatureF();
        }

        return temperature;
    }

    /**
     * Uses today's hourly entry at index hourSeg. Day or night comes from the current time against
     * today's sunrise and sunset.
     */
    private String getNext3HourIcon(GeoPoint geoPoint, WeatherInfo weatherInfo, int hourSeg) {
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);

        boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[0].getSunrise(),
                weatherInfo.getDays()[0].getSunset(), hour, minutes);

        String iconFont;
        if(isDayTime)
        {
            iconFont = weatherInfo.getDays()[0].getHourly()[hourSeg].getIconFontId();
        }
        else
        {
            iconFont = weatherInfo.getDays()[0].getHourly()[hourSeg].getIconFontNightId();
        }
        
        return iconFont;
    }


    /**
     * The year at the place's local time, so it can differ from the device's year around New Year.
     */
    private String getCurrentYear(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        return String.valueOf(getCalender(weatherInfo, geoPoint).get(Calendar.YEAR));
    }

    /**
     * Returns the fixed labels "kmph" or "mph", matching the units getWindValue chooses.
     */
    private String kmOrMilText(Context context, boolean isUseMetricEnabled) {
        String windText;
        if(isUseMetricEnabled)
        {
            windText = "kmph";
        }
        else
        {
            windText = "mph";
        }
        return windText;
    }

    /**
     * Day 0 reads the current wind speed. Later days read that day's hourly entry for the current
     * slice, e.g. slice 4 at 14:00. Kilometres or miles follow the metric flag.
     */
    private String getWindValue(Context context, GeoPoint geoPoint, WeatherInfo weatherInfo, boolean isUseMetricEnabled, int dayId) {
        String windValue;
        if(dayId == 0)
        {
            if(isUseMetricEnabled)
            {
                windValue = weatherInfo.getCurrent().getWindSpeedKm();
            }
            else
            {
                windValue = weatherInfo.getCurrent().getWindSpeedMil();
            }
        }
        else
        {
            int hour = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint).get(Calendar.HOUR_OF_DAY);
            hour = hour/3;
            
            if(isUseMetricEnabled)
            {
                windValue = weatherInfo.getDays()[dayId].getHourly()[hour].getWindspeedKmph();
            }
            else
            {
                windValue = weatherInfo.getDays()[dayId].getHourly()[hour].getWindspeedMiles();
            }
        }
        
        return windValue;
    }

    private String getWindText(Context context) {
        // The labels come from string resources, so they follow the device language.
        return context.getString(R.string.wind);
    }

    /**
     * The current feels-like temperature text, Celsius or Fahrenheit by the metric flag.
     */
    private String getFellsLikeValue(Context context, WeatherInfo weatherInfo, boolean isUseMetricEnabled) {
        String feelsLikeValue;
        if(isUseMetricEnabled)
        {
            feelsLikeValue = weatherInfo.getCurrent().getFeelsLikeC();
        }
        else
        {
            feelsLikeValue = weatherInfo.getCurrent().getFeelsLikeF();
        }
        return feelsLikeValue;
    }

    private String getFellsLikeText(Context context) {
        return context.getString(R.string.fells_like_text);
    }

    private String getHumidityText(Context context) {
        return context.getString(R.string.humidity);
    }
    
    private String getPressureText(Context context) {
        return context.getString(R.string.pressure);
    }

    private String getNextDaysName(int day, WeatherInfo weatherInfo, GeoPoint geoPoint) {
        // Adds day days to the local date before formatting with "EEE". For example, on a Friday
        // with day 2 it gives the short name of Sunday in the default locale. Adding to
        // DAY_OF_YEAR rolls into the next year when needed.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE", Locale.getDefault());
        
        int dayShift =  day;
        Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        if(dayShift != 0) now.add(Calendar.DAY_OF_YEAR, dayShift);
        return formatter.format(now.getTime());
    }

    /**
     * Maximum temperature for forecast day day, or the placeholder "21°" when no weather is
     * available.
     */
    private String getWeekDayMaximumTemperature(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint, int day, boolean isUseMetricEnabled) {
        String weekDayMaxTemp;

        if (weatherInfo == null) {
            weekDayMaxTemp = "21°";
        } else {

            if(isUseMetricEnabled)
            {
                weekDayMaxTemp = weatherInfo.getDays()[day].getHighCelcius() + "";
            }
            else
            {
                weekDayMaxTemp = weatherInfo.getDays()[day].getHighFahrenheit() + "";
            }
        }
        return weekDayMaxTemp;
    }
    
    /**
     * Minimum temperature for forecast day day, or the placeholder "8°" when no weather is
     * available.
     */
    private String getWeekDayMinimumTemperature(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint, int day, boolean isUseMetricEnabled) {
        String weekDayMinTemp;

        if (weatherInfo == null) {
            weekDayMinTemp ="8°";
        } else {
            if(isUseMetricEnabled)
            {
                weekDayMinTemp = weatherInfo.getDays()[day].getLowCelcius() + "";
            }
            else
            {
                weekDayMinTemp = weatherInfo.getDays()[day].getLowFahrenheit() + "";
            }
        }
        return weekDayMinTemp;
    }
    
    /**
     * The current temperature comes from getCurrent, not from days[0].
     */
    private String getWeekDay0Temperature(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint, boolean isUseMetricEnabled) {
        String weekDay0Temp;
        if (weatherInfo == null) {
            weekDay0Temp = "64°";
        } else {
            if(isUseMetricEnabled)
            {
                weekDay0Temp = weatherInfo.getCurrent().getTempatureCelcius()+ "";
            }
            else
            {
                weekDay0Temp = weatherInfo.getCurrent().getTempatureFahrenheit()+ "";
            }
        }
        return weekDay0Temp;
    }

    private String getLocationName(GeoPoint geoPoint, WeatherInfo weatherInfo) {

        // The placeholder "New York" is used only when both the point and the weather are missing.
        if (geoPoint == null && weatherInfo == null) {
            return "New York";
        }

        // The point's own name takes precedence, and the weather's location name is the fallback.
        String locationName = geoPoint.getLocationName();
        if (locationName == null) {
            locationName = weatherInfo.getLocationName();
        }

        if (locationName == null) {
            locationName = "";
        } else {

            if (locationName.length() > 10) {
                // Names longer than 10 characters are cut to 10 with "..." added: "San Francisco"
                // (13 characters) becomes "San Franci...".
                locationName = locationName.substring(0, Math.min(locationName.length(), 10));
                locationName = locationName + "...";
            }
        }
       return locationName;
    }
    
    /**
     * Condition text for forecast day day, found by looking up that day's condition code through
     * HelperWWO. The placeholder is "sunny" when no weather is available.
     */
    private String getWeatherConditionText(Context context, WeatherInfo weatherInfo, int day)
    {
        String weatherCondition;

       if(weatherInfo == null)
       {
           weatherCondition = "sunny";
       }
       else
       {
           String weatherConditionTextCode = weatherInfo.getDays()[day].getCondition();
           WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherConditionTextCode);
           
           weatherCondition = weatherIconObject.getWeatherConditionText();
       }
       
       // Texts of 11 or 12 characters are kept whole, and longer ones are cut to 10 with "..."
       // added: "Patchy light rain" becomes "Patchy lig...".
       if (weatherCondition.length() > 12) {
           Log.d(LOG_TAG, "MainFragment refreshDateAndCurrentLocation address length is=" + weatherCondition.length());
           weatherCondition = weatherCondition.substring(0, Math.min(weatherCondition.length(), 10));
           weatherCondition = weatherCondition + "...";
       }

       return weatherCondition;
        
    }
    
    private String getWeatherConditionTextToday(Context context, WeatherInfo weatherInfo)
    {
        String weatherCondition;

       if(weatherInfo == null)
       {
           weatherCondition = "sunny";
       }
       else
       {
           // Today's text uses the current condition code and falls back to the day 0 forecast
           // code when the current one is null.
           String weatherConditionTextCode = weatherInfo.getCurrent().getCondition();
           if (weatherConditionTextCode == null) {
               weatherConditionTextCode = weatherInfo.getDays()[0].getCondition();
           }
           WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherConditionTextCode);
           
           weatherCondition = weatherIconObject.getWeatherConditionText();
       }
       
       if (weatherCondition.length() > 12) {
           Log.d(LOG_TAG, "MainFragment refreshDateAndCurrentLocation address length is=" + weatherCondition.length());
           weatherCondition = weatherCondition.substring(0, Math.min(weatherCondition.length(), 10));
           weatherCondition = weatherCondition + "...";
       }

       return weatherCondition;
        
    }
    
    /**
     * Icon font id for forecast day day. The day or night form is chosen by the current time
     * against that day's sunrise and sunset, and the fallback string is used when no weather is
     * available.
     */
    private String getWeekDayIcon(GeoPoint geoPoint, WeatherInfo weatherInfo, int day) {
        String weekDayIconText;
        if (weatherInfo == null) {
            weekDayIconText = "b";
        } else {
            // get the current date
            Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

            int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
            int minutes = now.get(Calendar.MINUTE);

            boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[day].getSunrise(),
                    weatherInfo.getDays()[day].getSunset(), hour, minutes);

            if (isDayTime) {
                weekDayIconText = weatherInfo.getDays()[day].getIconFontId();
            } else {
                weekDayIconText = weatherInfo.getDays()[day].getIconNightFontId();
            }
        }
        return weekDayIconText;
    }
    
    private String getWeekDayIconToday(GeoPoint geoPoint, WeatherInfo weatherInfo) {
        String weekDay0IconText;
        if (weatherInfo == null) {
            weekDay0IconText = "b";
        } else {
            // get the current date
            Calendar now = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

            int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
            int minutes = now.get(Calendar.MINUTE);

            boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[0].getSunrise(),
                    weatherInfo.getDays()[0].getSunset(), hour, minutes);

            if (isDayTime) {
                // The current icon id is preferred, and the day 0 forecast id is the fallback when
                // the current one is null. The night branch does the same with the night ids.
                String weekDay0IconTextCode = weatherInfo.getCurrent().getIconFontId();
                if (weekDay0IconTextCode == null) {
                    weekDay0IconTextCode = weatherInfo.getDays()[0].getIconFontId();
                }
                
                weekDay0IconText = weekDay0IconTextCode;
            } else {
                String weekDay0IconTextCode = weatherInfo.getCurrent().getIconFontNightId();
                if (weekDay0IconTextCode == null) {
                    weekDay0IconTextCode = weatherInfo.getDays()[0].getIconNightFontId();
                }
                
                weekDay0IconText = weekDay0IconTextCode;
            }
        }
        return weekDay0IconText;
    }
    
    private String getMonthWithNumber() {
        // Uses the device clock and default time zone, not the place's time, and "MM" gives two
        // digits: March gives "03".
        Date currentDate = new Date();
        String monthDateFormat = "MM";
                      
        SimpleDateFormat sdf = new SimpleDateFormat(monthDateFormat);
        return sdf.format(currentDate);
    }
    
    private String getMonthWithText() {
        return WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
    }


    /**
     * Joins the hour and minute with ":". For example, 9:05 shows "9:05" in 12-hour format and
     * "09:05" in 24-hour format.
     */
    private String getDigitalMainClock(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint) {
        String currentHour = getCurrentHour(context, weatherInfo, geoPoint);
        
        String currentMinute = getCurrentMinute(weatherInfo, geoPoint);
        
        return currentHour+":"+currentMinute;
    }

    private String getCurrentHour(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint) {
        Calendar calender = getCalender(weatherInfo, geoPoint);
        int calenderHour;
        
        
        if(!DateFormat.is24HourFormat(context) ) 
        {
            // In 12-hour format the hour is not zero-padded, and Calendar.HOUR is 0 at noon and
            // midnight, which the check below turns into "12".
            calenderHour = calender.get(Calendar.HOUR);
        }
        else
        {
            calenderHour = calender.get(Calendar.HOUR_OF_DAY);
        }                

        String currentHour = String.valueOf(calenderHour);

        if(!DateFormat.is24HourFormat(context) )
        {
            if (currentHour.equals("00") || currentHour.equals("0")) {
                currentHour = "12";
            }
        }
        else {
            
            // In 24-hour format hours 1 to 9 are padded, so 7 gives "07". Hour 0 stays "0", and
            // hours from 10 upward are left as they are.
            if ((calenderHour < 10) && (calenderHour > 0)) {
                currentHour = "0" + currentHour;
            }
        }
        return currentHour;
    }


    public String getCurrentMinute(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        // Minutes are always two digits at the place's local time: 5 gives "05".
        Calendar calender = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
        int calenderMinute = calender.get(Calendar.MINUTE);

        String currentMinute;
        if (calenderMinute < 10 && calenderMinute >= 0) {
            currentMinute = "0" + calenderMinute;
        } else {
            currentMinute = String.valueOf(calenderMinute);
        }
        return currentMinute;
    }
    
    public String getCurrentSeconds() {
        // Uses the device clock in the default time zone.
        Calendar calender = Calendar.getInstance();
        int calenderSecond = calender.get(Calendar.SECOND);

        String currentSecond;
        if (calenderSecond < 10 && calenderSecond >= 0) {
            currentSecond = "0" + calenderSecond;
        } else {
            currentSecond = String.valueOf(calenderSecond);
        }
        return currentSecond;
    }

    private String getDayWithNumber(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        // The day of the month without padding, e.g. "5", at the place's local time.
        return String.valueOf(getCalender(weatherInfo, geoPoint).get(Calendar.DAY_OF_MONTH));
    }

    private String getCurrentDate(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint) {
        Calendar calender = getCalender(weatherInfo, geoPoint);
        // The day and year come from the place's calendar, while the month text comes from
        // WidgetLayoutOrganizer. The three parts are joined with dots.
        String calenderMonth = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
        String calenderDay = String.valueOf(calender.get(Calendar.DAY_OF_MONTH));
        String calenderYear = String.valueOf(calender.get(Calendar.YEAR));
        return calenderDay + "." + calenderMonth + "." + calenderYear;
    }


    private String getCurrentWeekDay(Context context,WeatherInfo weatherInfo, GeoPoint geoPoint) {
        Calendar calender = getCalender(weatherInfo, geoPoint);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and WidgetLayoutOrganizer
        // turns it into a short name.
        int currentDay = calender.get(Calendar.DAY_OF_WEEK);
        return WidgetLayoutOrganizer.getWeekDayShortName(context, currentDay);
    }
    
    /**
     * Decodes a file into a mutable bitmap. From Honeycomb on the decoder is asked for a mutable
     * result through inMutable. On older versions the decoded bitmap is copied as ARGB_8888,
     * because the option does not exist there.
     */
    @SuppressLint("NewApi")
    public Bitmap getMutableBitmapFromFilePath(String bitmapPath) {
        BitmapFactory.Options options = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
        {
            options = new BitmapFactory.Options();
            options.inMutable = true;
        }
        Bitmap myBitmap = BitmapFactory.decodeFile(bitmapPath, options);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
        {
            myBitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        
        return myBitmap;
    }
    
    public Bitmap getBitmapFromFilePath(String bitmapPath) {
        // Decodes with default options. The result can be immutable, and it is null when the file
        // cannot be read.
        return BitmapFactory.decodeFile(bitmapPath);
    }
    
    @SuppressLint("NewApi")
    public Bitmap getMutableBitmapFromFilePath(Context context, String bitmapPath, int opacity) {
        BitmapFactory.Options options = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
        {
            options = new BitmapFactory.Options();
            options.inMutable = true;
        }
        Bitmap myBitmap = BitmapFactory.decodeFile(bitmapPath, options);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
        {
            myBitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        
        return adjustOpacity(context, myBitmap, opacity);
    }
    
    /**
     * Fades a bitmap by opacity, where 0 keeps it fully opaque. A mutable bitmap is changed in
     * place; an immutable one is copied first. A null bitmap gives null.
     */
    private Bitmap adjustOpacity(Context context, Bitmap bitmap, int opacity) {
        int alpha = 255 - opacity;
        Bitmap mutableBitmap;
        
        if(bitmap == null) 
        {
            mutableBitmap = null;
        }
        else
        {
            if (bitmap.isMutable())
            {
                mutableBitmap = bitmap;
            } 
            else 
            {
                mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            Canvas canvas = new Canvas(mutableBitmap);
            // The alpha goes in the top byte with zero colour. DST_IN keeps the destination pixels
            // scaled by this alpha and ignores the colour. For example, opacity 55 gives alpha
            // 200, and a fully opaque pixel then has alpha 200.
            int colour = ((alpha & 0xFF) << 24);
            canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
            
            // Alpha below 10 means opacity above 245. The faded image is then replaced entirely by
            // the picture_for_reset_remoteviews drawable.
            if (alpha < 10) {
                mutableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);
            }
        }

        return mutableBitmap;
    }
    
    public int getBatteryLevel(Context context) 
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        
        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and returns the
        // last sticky battery intent.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, intentFilter);
        
        // EXTRA_LEVEL is returned as it is, not divided by EXTRA_SCALE. It is -1 when the extra is
        // missing.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }
    
    public boolean getBatteryStatus(Context context) 
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, intentFilter);
        
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        
        // Only BATTERY_STATUS_CHARGING counts as charging, so a full or discharging battery gives
        // false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }
    
    public Calendar getCalender(WeatherInfo weatherInfo, GeoPoint geoPoint) {
        // The place's local time, taken from the weather's time zone. Several text helpers share
        // it so their date parts agree.
        return HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
    }
    
}
