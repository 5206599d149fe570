/*
 * Renders a widget style into one bitmap by first writing live text into its font objects and then
 * drawing every layer onto a fresh canvas. getBitmapByWidgetStyle sorts the style's layer list in
 * place by z-index, fills each FontObject's item text from the clock, the battery and the weather
 * info read from shared preferences for the widget id, then calls drawBitmap. drawBitmap draws the
 * layers in list order through drawLayer, which sorts each layer's objects by z-index and turns
 * font objects into Pictures and image objects into scaled, opacity-adjusted bitmaps. Text must be
 * filled before drawing, because drawing reads the item text and may blank the am/pm fields. Both
 * the FontObject texts and the layer list belong to the caller's WidgetStyle and are changed in
 * place.
 */
package com.ixvadex.weather.clock.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.widget.WidgetLayoutOrganizer;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields, so one instance can render any number of styles; every call reads the current
 * time, battery and stored weather afresh.
 */
public class GenerateBitmap
{
	public GenerateBitmap()
	{
	}

	/**
	 * Entry point that refreshes the texts and then draws. Sorting here changes the widget style's
	 * own layer list, which is what makes drawBitmap iterate layers from lowest to highest
	 * z-index. A caller that calls drawBitmap directly gets the layers in whatever order the list
	 * already has.
	 */
	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, int appWidgetId)
	{
		List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();

		List<LayerObject> listLayerObjectOrdered = sortLayerObjectsByZIndex(listLayerObject);

		for (LayerObject layerObject : listLayerObjectOrdered)
		{
			// Gathers all six object lists; fillFontObjects only acts on the FontObject instances
			// among them and leaves the rest untouched.
			List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();

			listWidgetObjects.addAll(layerObject.getListFontObject());
			listWidgetObjects.addAll(layerObject.getListImageObject());
			listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
			listWidgetObjects.addAll(layerObject.getListBatteryObject());
			listWidgetObjects.addAll(layerObject.getListFontImageObject());
			listWidgetObjects.addAll(layerObject.getListWeatherObject());

			// Writes the texts into the shared FontObject instances, so the drawing pass below
			// sees them through the same widget style.
			fillFontObjects(context, listWidgetObjects, appWidgetId);
		}

		return drawBitmap(context, widgetStyle, appWidgetId);
	}

	/**
	 * Creates a mutable bitmap sized for the widget type and draws each layer onto it in list
	 * order. Later layers paint over earlier ones, so the z-order depends on the sort done by
	 * getBitmapByWidgetStyle.
	 */
	public Bitmap drawBitmap(Context context, WidgetStyle widgetStyle, int appWidgetId)
	{
		
		Bitmap dest = WidgetDesignHelper.getNewMutableBitmapForWidget(context,widgetStyle.getTypeWidget()); 
		
		Canvas canvas=new Canvas(dest);


		List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();

		for (Iterator<LayerObject> iteratorLayerObject = listLayerObject.iterator(); iteratorLayerObject.hasNext();)
		{
			LayerObject layerObject = iteratorLayerObject.next();

			drawLayer(context, layerObject, canvas, widgetStyle, appWidgetId);
		}

		return dest;
	}

	/**
	 * Draws one layer's objects onto the canvas from lowest to highest z-index, so higher objects
	 * cover lower ones. Only FontObject and ImageObject instances produce something to draw; any
	 * object that is neither yields no bitmap and no picture and is skipped. Positions and image
	 * sizes are scaled by the style's widget scale ratio.
	 */
	public void drawLayer(Context context, LayerObject layerObject, Canvas canvas, WidgetStyle widgetStyle,
			int appWidgetId)
	{
		Log.d(Constants.LOG_TAG, "GenerateBitmap drawLayer");

		List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();

		listWidgetObjects.addAll(layerObject.getListFontObject());
		listWidgetObjects.addAll(layerObject.getListImageObject());
		listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
		listWidgetObjects.addAll(layerObject.getListBatteryObject());
		listWidgetObjects.addAll(layerObject.getListFontImageObject());
		listWidgetObjects.addAll(layerObject.getListWeatherObject());

		// Collections.sort is stable, so objects with equal z-index keep the collection order
		// above: font objects before images, then the remaining lists.
		List<WidgetObject> listWidgetObjectsOrdered = sortWidgetObjectsByZIndex(listWidgetObjects);

		for (Iterator<WidgetObject> iterator = listWidgetObjectsOrdered.iterator(); iterator.hasNext();)
		{
			WidgetObject widgetObject = iterator.next();
			if (widgetObject == null)
			{
				continue;
			}

			Bitmap bitmapWidgetObject = null;
			Picture pictureWidgetObject = null;

			if (FontObject.class.isInstance(widgetObject))
			{
				FontObject fontObject = (FontObject) widgetObject;

				// Font objects always come out as a Picture, never as a bitmap, so the font path
				// further down measures and draws the picture.
				pictureWidgetObject = getPictureByFontObjectIfNeeded(context, fontObject, widgetStyle,
						appWidgetId);
			}

			if (ImageObject.class.isInstance(widgetObject))
			{
				ImageObject imageObject = (ImageObject) widgetObject;

				String fileName = imageObject.getFileName();

				// Image files are looked up relative to the style's folder path, so the file name
				// is taken as relative to that folder.
				Bitmap myBitmap = getBitmapFromFilePath(widgetStyle.getFolderPath() + "/" + fileName);

				// Both sides are scaled by the same ratio, keeping the image's aspect. The new
				// height is passed before the width because getResizedBitmap takes them in that
				// order.
				int myNewBitmapHeight = WidgetDesignHelper.getScaledValue(context, myBitmap.getHeight(),
						widgetStyle.getScaleWidgetRatio());
				int myNewBitmapWidth = WidgetDesignHelper.getScaledValue(context, myBitmap.getWidth(),
						widgetStyle.getScaleWidgetRatio());
				bitmapWidgetObject = getResizedBitmap(myBitmap, myNewBitmapHeight, myNewBitmapWidth);

				// Opacity is applied after resizing, so the alpha pass runs on the final-size
				// bitmap.
				bitmapWidgetObject = adjustOpacity(context, bitmapWidgetObject, imageObject.getOpacity());
			}

			if (bitmapWidgetObject == null && pictureWidgetObject == null)
			{
				continue;
			}

			int marginX = 0;
			int marginY = 0;

			// Font objects are anchored according to their alignment; every other drawn object
			// uses its scaled x and y as the top-left corner.
			if (FontObject.class.isInstance(widgetObject))
			{
				int objectWidth = 0;
				int objectHeight = 0;

				if (bitmapWidgetObject != null)
				{
					objectWidth = bitmapWidgetObject.getWidth();
					objectHeight = bitmapWidgetObject.getHeight();
				}
				else
				{
					objectWidth = pictureWidgetObject.getWidth();
					objectHeight = pictureWidgetObject.getHeight();
				}

				marginX = WidgetDesignHelper.getScaledValue(context, widgetObject.getX(),
						widgetStyle.getScaleWidgetRatio());
				marginY = WidgetDesignHelper.getScaledValue(context, widgetObject.getY(),
						widgetStyle.getScaleWidgetRatio());

				// CENTER treats the scaled point as the middle of the text. For example, a scaled
				// x of 100 with a 40-pixel-wide picture gives a left edge of 100 - 20 = 80, and
				// the same is done vertically with the height.
				if (widgetObject.getAlign() == Paint.Align.CENTER)
				{
					marginX = marginX - (objectWidth / 2);
					marginY = marginY - (objectHeight / 2);
				}
				else if (widgetObject.getAlign() == Paint.Align.RIGHT)
				{
					// RIGHT subtracts the full width and the full height, so the scaled point
					// becomes the bottom-right corner of the picture.
					marginX = marginX - (objectWidth);
					marginY = marginY - (objectHeight);
				}
				else
				{
					// Any other alignment, including LEFT, uses the scaled x and y unchanged as
					// the top-left corner.
					marginX = widgetObject.getX();
					marginY = widgetObject.getY();

					marginX = WidgetDesignHelper.getScaledValue(context, marginX, widgetStyle.getScaleWidgetRatio());
					marginY = WidgetDesignHelper.getScaledValue(context, marginY, widgetStyle.getScaleWidgetRatio());
				}

				FontObject fontObject = (FontObject) widgetObject;

				// Draws the picture additionally as a rotated dial
				if (fontObject.getTypeFontObject() == 35)
				{
					HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
					GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetId);
					WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context,
							geoPoint);
					HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

					// The dial is drawn from the margins that the alignment step has already
					// adjusted.
					testClock(canvas, pictureWidgetObject, marginX, marginY);
				}
			}
			else
			{
				marginX = widgetObject.getX();
				marginY = widgetObject.getY();

				marginX = WidgetDesignHelper.getScaledValue(context, marginX, widgetStyle.getScaleWidgetRatio());
				marginY = WidgetDesignHelper.getScaledValue(context, marginY, widgetStyle.getScaleWidgetRatio());
			}			
			
			if (bitmapWidgetObject != null)
			{
				// A null Paint draws the bitmap as is; the opacity already lives in the bitmap's
				// alpha channel.
				canvas.drawBitmap(bitmapWidgetObject, marginX, marginY, null);
			}
			else
			{
				// The destination rectangle equals the picture's own size, so the picture is
				// placed at the margin without being stretched.
				Rect rect = new Rect(marginX, marginY, marginX + pictureWidgetObject.getWidth(), marginY
						+ pictureWidgetObject.getHeight());
				canvas.drawPicture(pictureWidgetObject, rect);
			}
		}
	}

	// Draws the picture 60 times, each rotated a further 6 degrees
	public void testClock(Canvas canvas, Picture pictureWidgetObject, int marginX, int marginY)
	{
		for (int i = 0; i < 60; i++)
		{
			// save and restore wrap each copy so that translations and rotations do not pile up
			// from one copy to the next; without them the 6-degree rotation would compound.
			canvas.save();

			Log.d(Constants.LOG_TAG,"GenerateBitmap width="+pictureWidgetObject.getWidth()+" height="+pictureWidgetObject.getHeight()+" marginX="+marginX+" marginY="+marginY);
			
			canvas.translate((pictureWidgetObject.getWidth()/2)+marginX, pictureWidgetObject.getHeight()+marginY);

			canvas.rotate((i * 6), 0, 0);

			Rect rect = new Rect(0,0,pictureWidgetObject.getWidth(),pictureWidgetObject.getHeight());
			
			canvas.drawPicture(pictureWidgetObject, rect);

			canvas.restore();
		}
	}
	
	/**
	 * Same as the picture path but flattened to a bitmap; returns null when no picture is
	 * produced.
	 */
	private Bitmap getBitmapByFontObjectIfNeeded(Context context, FontObject fontObject, WidgetStyle widgetStyle,
			int appWidgetId) {
		Picture picture = getPictureByFontObjectIfNeeded(context, fontObject, widgetStyle, appWidgetId);
		
		if (picture == null) return null;
		
		return GenerateFontBitmap.pictureDrawable2Bitmap(picture);
	}
	
	/**
	 * Adjusts the am/pm markers before rendering. Type 18 keeps its text only on a 12-hour clock
	 * in the AM half, and type 19 only on a 12-hour clock in the PM half. On a 24-hour clock both
	 * are blanked. The blanking is written into the FontObject itself, and fillFontObjects writes
	 * "am" and "pm" back on every refresh, so a marker hidden now can show again later.
	 */
	private Picture getPictureByFontObjectIfNeeded(Context context, FontObject fontObject, WidgetStyle widgetStyle,
			int appWidgetId)
	{
		GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();

		if (fontObject.getTypeFontObject() == 18)
		{
			if(!android.text.format.DateFormat.is24HourFormat(context))
			{
				int AM_PM = Calendar.getInstance().get(Calendar.AM_PM);
		        
		        if (AM_PM != Calendar.AM)
		        {
		        	fontObject.setItemText("");
		        }	
			}
			else
			{
				fontObject.setItemText("");
			}
		}
		
		if (fontObject.getTypeFontObject() == 19)
		{ 
			if(!android.text.format.DateFormat.is24HourFormat(context))
			{
				int AM_PM = Calendar.getInstance().get(Calendar.AM_PM);
		        
		        if (AM_PM != Calendar.PM)
		        {
		        	fontObject.setItemText("");
		        }	
			}
			else
			{
				fontObject.setItemText("");
			}
		}
				
		// Every other font type is rendered with whatever item text fillFontObjects left in the
		// object, scaled by the widget ratio.
		return generateFontBitmap.getPictureByFontObjects(context, fontObject,
				widgetStyle.getScaleWidgetRatio());
	}
	
	/**
	 * Orders widget objects by ascending z-index and returns 0 for ties, which together with a
	 * stable sort keeps tied objects in insertion order.
	 */
	public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject>
	{
		@Override
		public int compare(WidgetObject leftWidgetObject, WidgetObject rightWidgetObject)
		{
			return leftWidgetObject.getzIndex() > rightWidgetObject.getzIndex() ? 1 : (leftWidgetObject.getzIndex() < rightWidgetObject
					.getzIndex()) ? -1 : 0;
		}
	}

	/**
	 * Same ascending z-index order for layers, used to sort the style's layer list before drawing.
	 */
	public static class OrderLayerObjectByZIndex implements Comparator<LayerObject>
	{
		@Override
		public int compare(LayerObject leftLayerObject, LayerObject rightLayerObject)
		{
			return leftLayerObject.getzIndex() > rightLayerObject.getzIndex() ? 1 : (leftLayerObject.getzIndex() < rightLayerObject
					.getzIndex()) ? -1 : 0;
		}
	}

	/**
	 * Sorts the given list in place and returns the same list instance, not a copy.
	 */
	private List<WidgetObject> sortWidgetObjectsByZIndex(List<WidgetObject> listWidgetObjects)
	{
		Collections.sort(listWidgetObjects, new OrderWidgetObjectByZIndex());

		return listWidgetObjects;
	}

	/**
	 * Sorts in place, so the widget style that owns the list stays sorted after the call.
	 */
	private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> listLayerObjects)
	{
		Collections.sort(listLayerObjects, new OrderLayerObjectByZIndex());

		return listLayerObjects;
	}

	/**
	 * Scales through a matrix, so the output size comes from the scale factors. For example, a
	 * 200x100 bitmap with newWidth 100 and newHeight 50 gives factors 0.5 and 0.5 and a 100x50
	 * result. The float casts keep fractional factors from truncating to zero. Filtering is off,
	 * so the scaling uses no bilinear smoothing.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth)
	{
		int width = bitmap.getWidth();

		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}

	/**
	 * Sets each FontObject's item text from its type number and returns the same list. The weather
	 * info for the widget's stored location is read once and shared by every object. When it is
	 * null, the weather-based types fall back to fixed sample texts. The types run through two
	 * separate if/else chains, one after the other. Types matched by neither chain keep the item
	 * text they already had, because itemText starts as the current value.
	 */
	public List<WidgetObject> fillFontObjects(Context context, List<WidgetObject> listWidgetObject, int appWidgetId)
	{
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

		GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetId);

		if (geoPoint == null)
		{
			geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetId);
		}

		WeatherInfo weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);

		if(weatherInfo == null)
		{
			weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
		}
		for (int i = 0; i < listWidgetObject.size(); i++)
		{
			if (FontObject.class.isInstance(listWidgetObject.get(i)))
			{
				FontObject widgetObject = (FontObject) listWidgetObject.get(i);

				// Starting from the existing text makes this the default for any type not listed
				// below.
				String itemText = widgetObject.getItemText();

				if (widgetObject.getTypeFontObject() == 18)
				{
					itemText = "am";
				}
				else if (widgetObject.getTypeFontObject() == 33)
				{
					itemText = "A";
				}
				else if (widgetObject.getTypeFontObject() == 34)
				{
					itemText = "C";
				}
				else if (widgetObject.getTypeFontObject() == 35)
				{
					itemText = "B";
				}
				else if (widgetObject.getTypeFontObject() == 20)
				{
					// The raw battery level is prefixed with a percent sign, so a level of 85
					// becomes "%85"; when the level extra is absent the text is "%-1".
					itemText = "%" + getBatteryLevel(context);
				}
				else if (widgetObject.getTypeFontObject() == 21)
				{
					getBatteryLevel(context);
					getBatteryStatus(context);
					itemText = "";
				}

				else if (widgetObject.getTypeFontObject() == 28)
				{
					itemText = getCurrentWeekDay(context);
				}

				else if (widgetObject.getTypeFontObject() == 2)
				{
					itemText = getCurrentDate(context);
				}

				else if (widgetObject.getTypeFontObject() == 30)
				{
					itemText = getDayWithNumber();
				}

				else if (widgetObject.getTypeFontObject() == 1)
				{
					itemText = getDigitalMainClock(context);
				}

				else if (widgetObject.getTypeFontObject() == 22)
				{
					itemText = getLocationName(weatherInfo);
				}

				else if (widgetObject.getTypeFontObject() == 23)
				{
					itemText = getCurrentHour(context);
				}

				else if (widgetObject.getTypeFontObject() == 24)
				{
					itemText = getCurrentMinute();
				}

				else if (widgetObject.getTypeFontObject() == 25)
				{
					itemText = getCurrentSeconds();
				}

				else if (widgetObject.getTypeFontObject() == 39)
				{
					itemText = "max";
				}
				else if (widgetObject.getTypeFontObject() == 38)
				{
					itemText = "min";
				}
				else if (widgetObject.getTypeFontObject() == 66)
				{
					itemText = "avg";
				}

				else if (widgetObject.getTypeFontObject() == 31)
				{
					itemText = getMonthWithNumber();
				}

				else if (widgetObject.getTypeFontObject() == 32)
				{
					itemText = getMonthWithText();
				}

				else if (widgetObject.getTypeFontObject() == 3)
				{
					itemText = "err";
				}

				else if (widgetObject.getTypeFontObject() == 4)
				{
					itemText = "err";
				}

				else if (widgetObject.getTypeFontObject() == 19)
				{
					itemText = "pm";
				}

				else if (widgetObject.getTypeFontObject() == 27)
				{
					itemText = "RSS";
				}

				else if (widgetObject.getTypeFontObject() == 37)
				{
					itemText = "/";
				}

				else if (widgetObject.getTypeFontObject() == 36)
				{
					itemText = ":";
				}

				//Field Ambient Temperature
				else if (widgetObject.getTypeFontObject() == 54)
				{
					itemText = "";
				}
				//Field Ambient Humidity
				else if (widgetObject.getTypeFontObject() == 55)
				{
					itemText = "";
				}
				//Field Pressure
				else if (widgetObject.getTypeFontObject() == 56)
				{
					itemText = "";
				}
				else if (widgetObject.getTypeFontObject() == 58)
				{
					// Picks the unit symbol from the metric setting, matching the Celsius or
					// Fahrenheit values chosen by the temperature types.
					itemText = Constants.isUseMetricEnabled(context) ? "°C" : "°F";
				} else if (widgetObject.getTypeFontObject() == 57)
				{
					itemText = "%";
				} else if (widgetObject.getTypeFontObject() == 59)
				{
					itemText = "mBar";
				} else if (widgetObject.getTypeFontObject() == 60)
				{
					itemText = "";
				} else if (widgetObject.getTypeFontObject() == 61)
				{
					itemText = "";
				} else if (widgetObject.getTypeFontObject() == 62)
				{
					itemText = "";
				} else if (widgetObject.getTypeFontObject() == 68)
				{
					itemText = "";
				} else if (widgetObject.getTypeFontObject() == 69)
				{
					itemText = "";
				} else if (widgetObject.getTypeFontObject() == 70)
				{
					itemText = "";
				} else if (widgetObject.getTypeFontObject() == 67)
				{
					itemText = "°";
				} else if (widgetObject.getTypeFontObject() == 63)
				{
					itemText = "0";
				} else if (widgetObject.getTypeFontObject() == 64)
				{
					itemText = "1";
				} else if (widgetObject.getTypeFontObject() == 65)
				{
					itemText = "2";
				}
				else if (widgetObject.getTypeFontObject() == 26)
				{
					itemText = getWeatherConditionTextToday(context, weatherInfo);
				}
				else
				{
					// The forecast condition types 74 to 77 map to forecast day indices 1 to 4.
					if (widgetObject.getTypeFontObject() == 74)
					{
						itemText = getWeatherConditionText(context, weatherInfo, 1);
					}
					else if (widgetObject.getTypeFontObject() == 75)
					{
						itemText = getWeatherConditionText(context, weatherInfo, 2);
					}
					else if (widgetObject.getTypeFontObject() == 76)
					{
						itemText = getWeatherConditionText(context, weatherInfo, 3);
					}
					else if (widgetObject.getTypeFontObject() == 77)
					{
						itemText = getWeatherConditionText(context, weatherInfo, 4);
					}			
				
				}
				
				// A second, independent chain for icons, temperatures, separators, day names and
				// labels. Because it runs after the first one, a type matched here overrides any
				// text set above.
				if (widgetObject.getTypeFontObject() == 5)
				{
					itemText = getWeekDayIconToday(geoPoint, weatherInfo);
				}

				else if (widgetObject.getTypeFontObject() == 8)
				{
					if (weatherInfo == null)
					{
						itemText = "21°";
					}
					else if (Constants.isUseMetricEnabled(context))
					{
						// Index 0 of the day array supplies today's high; the forecast helpers use
						// indices 1 to 4 for the following days.
						itemText = "" + weatherInfo.getDays()[0].getHighCelcius();
					} else
					{
						itemText = "" + weatherInfo.getDays()[0].getHighFahrenheit();
					}

				}
				else if (widgetObject.getTypeFontObject() == 7)
				{
					if (weatherInfo == null)
					{
						itemText = "8°";
					}
					else if (Constants.isUseMetricEnabled(context))
					{
						itemText = "" + weatherInfo.getDays()[0].getLowCelcius();
					} else
					{
						itemText = "" + weatherInfo.getDays()[0].getLowFahrenheit();
					}

				}
				else if (widgetObject.getTypeFontObject() == 6)
				{
					// Type 6 shows the current temperature rather than a daily high or low.
					itemText = getWeekDay0Temperature(context, weatherInfo, geoPoint);
				}

				
				else if (widgetObject.getTypeFontObject() == 9)
				{
					itemText = getWeekDayIcon(geoPoint, weatherInfo, 1);
				}

				else if (widgetObject.getTypeFontObject() == 11)
				{
					itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 1);
				}
				else if (widgetObject.getTypeFontObject() == 10)
				{
					itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 1);
				}

				else if (widgetObject.getTypeFontObject() == 12)
				{
					itemText = getWeekDayIcon(geoPoint, weatherInfo, 2);
				}

				else if (widgetObject.getTypeFontObject() == 14)
				{
					itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 2);
				}
				else if (widgetObject.getTypeFontObject() == 13)
				{
					itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 2);
				}

				else if (widgetObject.getTypeFontObject() == 15)
				{
					itemText = getWeekDayIcon(geoPoint, weatherInfo, 3);
				}

				else if (widgetObject.getTypeFontObject() == 17)
				{
					itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 3);
				}
				else if (widgetObject.getTypeFontObject() == 16)
				{
					itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 3);
				}
				else if (widgetObject.getTypeFontObject() == 71)
				{
					itemText = getWeekDayIcon(geoPoint, weatherInfo, 4);
				}

				else if (widgetObject.getTypeFontObject() == 73)
				{
					itemText = getWeekDayMaximumTemperature(context, weatherInfo, geoPoint, 4);
				}
				else if (widgetObject.getTypeFontObject() == 72)
				{
					itemText = getWeekDayMinimumTemperature(context, weatherInfo, geoPoint, 4);
				}
				else if (widgetObject.getTypeFontObject() == 48)
				{
					itemText = ".";
				}
				else if (widgetObject.getTypeFontObject() == 49)
				{
					itemText = "_";
				}
				else if (widgetObject.getTypeFontObject() == 84)
				{
					itemText = getNextDaysName(1);
				}
				else if (widgetObject.getTypeFontObject() == 85)
				{
					itemText = getNextDaysName(2);
				}
				else if (widgetObject.getTypeFontObject() == 86)
				{
					itemText = getNextDaysName(3);
				}
				else if (widgetObject.getTypeFontObject() == 87)
				{
					itemText = getNextDaysName(4);
				}

				else if (widgetObject.getTypeFontObject() == 88)
				{
					itemText = getHumidityText(context);
				}
				else if (widgetObject.getTypeFontObject() == 89)
				{
					itemText = getPressureText(context);
				}
				else if (widgetObject.getTypeFontObject() == 90)
				{
					// Reads the current pressure as a string when weather is available, otherwise
					// shows a dash.
					itemText = weatherInfo == null ? "-" : weatherInfo.getCurrent().getPressure();
				}
				else if (widgetObject.getTypeFontObject() == 91)
				{
					itemText = "-";
				}

				// The text is written back into the shared object, which is how the drawing pass
				// sees it.
				widgetObject.setItemText(itemText);
			}
		}

		return listWidgetObject;
	}

	private String getHumidityText(Context context)
	{
		return context.getString(R.string.humidity);
	}

	private String getPressureText(Context context)
	{
		return context.getString(R.string.pressure);
	}

	/**
	 * Returns the abbreviated weekday name, in the default locale, for today plus the given number
	 * of days. For example, on a Monday with an English locale, 1 gives "Tue". Adding by
	 * DAY_OF_YEAR rolls over month and year ends.
	 */
	private String getNextDaysName(int daysNumber)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());

		int offset = daysNumber;

		Calendar calendar = Calendar.getInstance();

		if (offset != 0)
		{
			calendar.add(Calendar.DAY_OF_YEAR, offset);
		}

		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * Returns the high temperature of day index weekNumber in the unit chosen by the metric
	 * setting, or a fixed sample text when no weather is stored. weekNumber indexes the day array
	 * directly, so it must be smaller than the array length.
	 */
	private String getWeekDayMaximumTemperature(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint,
			int weekNumber)
	{
		String temperatureValue = "21°";

		if (weatherInfo == null)
		{
			temperatureValue = "21°";
		}
		else
		{
			if (Constants.isUseMetricEnabled(context))
			{
				temperatureValue = "" + weatherInfo.getDays()[weekNumber].getHighCelcius();
			}
			else
			{
				temperatureValue = "" + weatherInfo.getDays()[weekNumber].getHighFahrenheit();
			}

		}

		return temperatureValue;
	}

	/**
	 * Mirror of the maximum helper for the day's low temperature, with its own sample text when
	 * weather is missing.
	 */
	private String getWeekDayMinimumTemperature(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint,
			int weekNumber)
	{
		String temperatureValue = "8°";

		if (weatherInfo == null)
		{
			temperatureValue = "8°";
		}
		else
		{
			if (Constants.isUseMetricEnabled(context))
			{
				temperatureValue = "" + weatherInfo.getDays()[weekNumber].getLowCelcius();
			}
			else
			{
				temperatureValue = "" + weatherInfo.getDays()[weekNumber].getLowFahrenheit();
			}

		}

		return temperatureValue;
	}

	/**
	 * Uses the current observation rather than a daily forecast, in Celsius or Fahrenheit
	 * according to the metric setting.
	 */
	private String getWeekDay0Temperature(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		String temperatureValue = "64°";

		if (weatherInfo == null)
		{
			temperatureValue = "64°";
		}
		else
		{
			if (Constants.isUseMetricEnabled(context))
			{
				temperatureValue = "" + weatherInfo.getCurrent().getTempatureCelcius();
			}
			else
			{
				temperatureValue = "" + weatherInfo.getCurrent().getTempatureFahrenheit();
			}

		}

		return temperatureValue;
	}

	/**
	 * Shortens names longer than 10 characters to their first 10 plus an ellipsis, so a
	 * 13-character name becomes 10 characters followed by "...". Names of 10 or fewer characters
	 * are returned whole.
	 */
	private String getLocationName(WeatherInfo weatherInfo)
	{
		Log.d(Constants.LOG_TAG, "GenerateBitmap fillFontObjects getLocationName");

		String address = "New York";

		if (weatherInfo == null)
		{
			address = "New York";
		}
		else
		{
			address = weatherInfo.getLocationName();

			if (address.length() > 10)
			{
				address = address.substring(0, Math.min(address.length(), 10));
				address = address + "...";
			}
		}
		return address;
	}

	/**
	 * Turns the condition code of day index weekNumber into display text through the weather icon
	 * lookup. Only texts longer than 12 characters are cut, to 10 characters plus "...". A
	 * 13-character text therefore becomes 10 + 3 = 13 characters, while texts of 11 or 12
	 * characters stay whole.
	 */
	private String getWeatherConditionText(Context context, WeatherInfo weatherInfo, int weekNumber)
	{
		String conditionText = "sunny";

		if (weatherInfo == null)
		{
			conditionText = "sunny";
		}
		else
		{
			String weatherConditionTextCode = weatherInfo.getDays()[weekNumber].getCondition();

			conditionText = HelperWWO.getWeatherIconObject(context, weatherConditionTextCode).getWeatherConditionText();

			if (conditionText.length() > 12)
			{
				Log.d(Constants.LOG_TAG, "MainFragment refreshDateAndCurrentLocation address length is="
						+ conditionText.length());
				conditionText = conditionText.substring(0, Math.min(conditionText.length(), 10));
				conditionText = conditionText + "...";
			}
		}
		return conditionText;
	}
	
	/**
	 * Prefers the current observation's condition code and falls back to the code of day index 0
	 * when the current one is null. The result is shortened by the same 12/10 rule as the forecast
	 * version.
	 */
	private String getWeatherConditionTextToday(Context context, WeatherInfo weatherInfo)
	{
		String conditionText = "sunny";

		if (weatherInfo == null)
		{
			conditionText = "sunny";
		}
		else
		{
			String weatherConditionTextCode = weatherInfo.getCurrent().getCondition();

			if (weatherConditionTextCode == null)
			{
				weatherConditionTextCode = weatherInfo.getDays()[0].getCondition();
			}

			conditionText = HelperWWO.getWeatherIconObject(context, weatherConditionTextCode).getWeatherConditionText();

			if (conditionText.length() > 12)
			{
				Log.d(Constants.LOG_TAG, "MainFragment refreshDateAndCurrentLocation address length is="
						+ conditionText.length());
				conditionText = conditionText.substring(0, Math.min(conditionText.length(), 10));
				conditionText = conditionText + "...";
			}
		}
		return conditionText;
	}
	/**
	 * Chooses the day or night icon glyph for day index weekNumber. The time used is the clock
	 * shifted to the weather location's time zone offset, compared against that day's sunrise and
	 * sunset. The fallback "b" is used when no weather is stored.
	 */
	private String getWeekDayIcon(GeoPoint geoPoint, WeatherInfo weatherInfo, int weekNumber)
	{
		String 		weekDayIcon = "b";
		if (weatherInfo == null)
		{
			weekDayIcon = "b";
		}
		else
		{
			Calendar calendar = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

			int currentMinute = calendar.get(Calendar.MINUTE);

			boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[weekNumber]
					.getSunrise(), weatherInfo.getDays()[weekNumber].getSunset(), currentHour, currentMinute);

			if (isDayTime)
			{
				weekDayIcon = weatherInfo.getDays()[weekNumber].getIconFontId();
			}
			else
			{
				weekDayIcon = weatherInfo.getDays()[weekNumber].getIconNightFontId();
			}

		}

		return weekDayIcon;
	}
	
	/**
	 * Decides day or night from today's sunrise and sunset at the location's local time. It then
	 * prefers the current observation's icon and falls back to day index 0's matching icon when
	 * the current one is null.
	 */
	private String getWeekDayIconToday(GeoPoint geoPoint, WeatherInfo weatherInfo)
	{
		String 		weekDayIcon = "b";
		if (weatherInfo == null)
		{
			weekDayIcon = "b";
		}
		else
		{
			Calendar calendar = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

			int currentMinute = calendar.get(Calendar.MINUTE);

			boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weatherInfo.getDays()[0]
					.getSunrise(), weatherInfo.getDays()[0].getSunset(), currentHour, currentMinute);

			if (isDayTime)
			{
				String iconFontId = weatherInfo.getCurrent().getIconFontId();
				
				if (iconFontId == null)
				{
					iconFontId = weatherInfo.getDays()[0].getIconFontId();
				}
				
				weekDayIcon = iconFontId;
			}
			else
			{
				String iconFontId = weatherInfo.getCurrent().getIconFontNightId();					
				
				if (iconFontId == null)
				{
					iconFontId = weatherInfo.getDays()[0].getIconNightFontId();
				}
				
				weekDayIcon = iconFontId;
			}

		}

		return weekDayIcon;
	}

	/**
	 * Formats the month as two digits with the default locale, so March gives "03".
	 */
	private String getMonthWithNumber()
	{
		Date currentTime = new Date();

		String formatString = "MM";
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);

		return sdf.format(currentTime);
	}

	private String getMonthWithText()
	{
		return WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
	}

	/**
	 * Joins the hour and the padded minute, so 13:05 shows as "1:05" on a 12-hour clock and
	 * "13:05" on a 24-hour clock.
	 */
	private String getDigitalMainClock(Context context)
	{
		String currentMainClockHour = getCurrentHour(context);
		String currentMainClockMinute = getCurrentMinute();
		return currentMainClockHour + ":" + currentMainClockMinute;
	}

	/**
	 * Follows the device's 12/24-hour setting. In 12-hour mode Calendar.HOUR returns 0 to 11, and
	 * 0 is shown as "12". In 24-hour mode hours 1 to 9 get a leading zero, so 9 becomes "09",
	 * while hour 0 stays "0". The hour is not padded in 12-hour mode.
	 */
	private String getCurrentHour(Context context)
	{
		Calendar calendar = getCalender();

		int calenderHour = 0;

		if (!DateFormat.is24HourFormat(context))
		{
			calenderHour = calendar.get(Calendar.HOUR);
		}
		else
		{
			calenderHour = calendar.get(Calendar.HOUR_OF_DAY);
		}

		String currentMainClockHour = String.valueOf(calenderHour);

		if (!DateFormat.is24HourFormat(context))
		{
			if (currentMainClockHour.equals("00") || currentMainClockHour.equals("0"))
			{
				currentMainClockHour = "12";
			}
		}
		else
		{

			if (calenderHour < 10 && calenderHour > 0)
			{
				currentMainClockHour = "0" + currentMainClockHour;
			}
		}

		return currentMainClockHour;
	}

	/**
	 * Always returns two digits, so minute 7 becomes "07" and minute 42 stays "42".
	 */
	public String getCurrentMinute()
	{
		int calenderMinute = Calendar.getInstance().get(Calendar.MINUTE);

		String currentMainClockMinute;
		if (calenderMinute < 10 && calenderMinute >= 0)
		{
			currentMainClockMinute = "0" + calenderMinute;
		}
		else
		{
			currentMainClockMinute = String.valueOf(calenderMinute);
		}

		return currentMainClockMinute;
	}

	/**
	 * Pads seconds the same way as minutes, so second 3 becomes "03".
	 */
	public String getCurrentSeconds()
	{
		int calenderSeconds = Calendar.getInstance().get(Calendar.SECOND);

		String currentMainClockSeconds;
		if (calenderSeconds < 10 && calenderSeconds >= 0)
		{
			currentMainClockSeconds = "0" + calenderSeconds;
		}
		else
		{
			currentMainClockSeconds = String.valueOf(calenderSeconds);
		}

		return currentMainClockSeconds;
	}

	private String getDayWithNumber()
	{
		Calendar calendar = getCalender();

		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Builds day, month name and year joined by dots, with the day unpadded. Day 5 gives "5."
	 * followed by the month name, a dot and the year number.
	 */
	private String getCurrentDate(Context context)
	{
		Calendar calendar = getCalender();

		String monthName = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		return day + "." + monthName + "." + year;
	}

	/**
	 * Passes Calendar's DAY_OF_WEEK value, where Sunday is 1, to the short-name lookup.
	 */
	private String getCurrentWeekDay(Context context)
	{
		Calendar calendar = getCalender();

		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

		return WidgetLayoutOrganizer.getWeekDayShortName(context, currentDay);
	}

	/**
	 * Returns a bitmap that can be drawn on. From Honeycomb on it is decoded mutable directly; on
	 * older versions it is decoded normally and then copied to a mutable ARGB_8888 bitmap.
	 */
	@SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(String filePath)
	{
		BitmapFactory.Options options = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			options = new BitmapFactory.Options();
			options.inMutable = true;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(
				filePath
				, options);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			bitmap= bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		return bitmap;
	}
	
	/**
	 * Decodes with default options, so the result may be immutable; adjustOpacity copies it when
	 * needed.
	 */
	public Bitmap getBitmapFromFilePath(String filePath)
	{
		return BitmapFactory.decodeFile(
				filePath
				);
	}
	
	/**
	 * Decodes mutably, the same way as the single-argument overload, and then applies the opacity
	 * value through adjustOpacity.
	 */
	@SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(Context context, String filePath, int opacity)
	{
		BitmapFactory.Options options = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			options = new BitmapFactory.Options();
			options.inMutable = true;
		}

		Bitmap bitmapBackground = BitmapFactory.decodeFile(
				filePath
				, options);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			bitmapBackground= bitmapBackground.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		return adjustOpacity(context,bitmapBackground, opacity);
	}
	
	/**
	 * opacity counts transparency: the kept alpha is 255 minus it. DST_IN multiplies each pixel's
	 * alpha by that value over 255. For example, opacity 0 keeps full alpha, and opacity 200
	 * leaves 55/255 of it. Immutable input is copied first, so the caller's bitmap is not changed.
	 * When the kept alpha falls below 10, that is opacity above 245, the result is replaced by a
	 * drawable resource instead. Null input returns null.
	 */
	private Bitmap adjustOpacity(Context context,Bitmap bitmap, int opacity)
	{
		int invertOpacity = 255-opacity;
		
	    if (bitmap == null)
	    {
	        return null;
	    }
	    
	    Bitmap bitmapModified =null;

	    if (bitmap.isMutable())
	    {
	    	bitmapModified=bitmap;
	    }
	    else
	    {
	    	bitmapModified=bitmap.copy(Bitmap.Config.ARGB_8888, true);
	    }
	    Canvas canvas = new Canvas(bitmapModified);
	    // Masking to 8 bits and shifting into the top byte gives a color that has only an alpha
	    // value; DST_IN uses only that alpha.
	    int colour = (invertOpacity & 0xFF) << 24;
	    canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
	    
	    if(invertOpacity<10)
	    {
	    	bitmapModified= BitmapFactory.decodeResource(context.getResources(),R.drawable.picture_for_reset_remoteviews);
	    }
	    
		return bitmapModified;
	}

	/**
	 * Passing a null receiver returns the last sticky battery broadcast without registering
	 * anything. The level is the raw extra, not divided by the scale extra, and -1 when the extra
	 * is missing.
	 */
	public int getBatteryLevel(Context context)
	{
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}

	/**
	 * Returns true only for the charging status; full, discharging, or a missing extra (-1) all
	 * return false.
	 */
	public boolean getBatteryStatus(Context context)
	{
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status == BatteryManager.BATTERY_STATUS_CHARGING;
	}

	/**
	 * Returns the current time in the default time zone and locale; the hour, day-of-month, date
	 * and weekday helpers read the time through here.
	 */
	public Calendar getCalender()
	{
		return Calendar.getInstance();
	}

}
