package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.GetTimeZone;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The clock app's helpers: the saved locations (ids -1, -2, ... with no gap), the selected one,
 * the notification flag, and the drawing of its texts, icons and clock.
 */
public class HelperWeatherClockLibrary {

	/**
	 * The clock of the minute last drawn; cleared when the location or its weather changes.
	 */
	public static Bitmap bitmapForMinute;
	/**
	 * Minute of the day (hour * 60 + minute) the kept clock was drawn for; -1 when none. The key
	 * has no date or location, so whoever changes those must clear bitmapForMinute.
	 */
	private static int minuteOfBitmapForMinute = -1;

	/**
	 * The location id MainFragment.setSelectedWeatherId stored; -1 (the first saved location)
	 * when none.
	 */
	public static int getSelectedWeatherId(Context context) {
		return context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getInt("selected_weather_id", -1);
	}

	public static boolean isNotificationEnabled(Context context) {
		return context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getBoolean("is_notification_enabled", false);
	}

	public static void setIsNotificationEnabled(Context context,
			boolean isNotificationEnabled) {
		context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).edit()
				.putBoolean("is_notification_enabled", isNotificationEnabled)
				.commit();
	}

	/**
	 * Redraws the notification when it is on.
	 */
	public void refreshNotificationIfNecessary(Context context) {
		if (isNotificationEnabled(context))
			NotificationRefreshManager.refreshNotificationDirectly(context);
	}

	/**
	 * Redraws everything that shows the weather (after a change of unit): the notification, the
	 * widgets, the live wallpaper and the clock.
	 */
	public static void refreshEverythingDirectly(Context context) {
		// Runs even when the notification is off.
		NotificationRefreshManager.refreshNotificationDirectly(context);
		WidgetHelper.refreshAllWidgets(context);
		// Drops the live wallpaper's location and weather and the kept clock, so nothing drawn in
		// the old unit is reused.
		LiveWallpaperService.setGeoPoint(null);
		LiveWallpaperService.setWeatherInfo(null);
		bitmapForMinute = null;
	}

	/**
	 * The saved locations that have weather, in their order, each marked when it is the
	 * selected one (for the app's list; widgets keep their own mark).
	 */
	public static ArrayList<WeatherPoint> getArrayListWeatherPoint(
			Context context, boolean isFromWidget) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		ArrayList<WeatherPoint> arrayListWeatherPoint = new ArrayList<WeatherPoint>();
		int selectedWeatherId = getSelectedWeatherId(context);
		// Ids run -1, -2, ... with no gap, so the first missing location ends the walk. A location
		// without weather is skipped, but the walk goes on.
		for (int id = -1;; id--) {
			GeoPoint geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(context, id);
			if (geoPoint == null)
				break;
			WeatherInfo weatherInfo = helperWeatherLibrary
					.readWeatherInfoFromSharedPreferences(context, geoPoint);
			if (weatherInfo == null)
				continue;
			if (!isFromWidget)
				weatherInfo.setSelectedWeather(id == selectedWeatherId);
			WeatherPoint weatherPoint = new WeatherPoint();
			weatherPoint.setGeoPoint(geoPoint);
			weatherPoint.setWeatherInfo(weatherInfo);
			// The row carries the location id here, which the delete control hands to its
			// listener.
			weatherPoint.setAppWidgetId(id);
			arrayListWeatherPoint.add(weatherPoint);
		}
		return arrayListWeatherPoint;
	}

	/**
	 * The id of the last saved location (the one saved most recently); -1 when none.
	 */
	public static int getLastGeoPointId(Context context) {
		// E.g. with -1 and -2 saved, the free id is -3 and the last is -2. With none saved, 0 is
		// clamped to -1, which then holds no location.
		int id = getGeoPointIdForNewSavingGeoPoint(context) + 1;
		return id > -1 ? -1 : id;
	}

	/**
	 * The first free location id.
	 */
	public static int getGeoPointIdForNewSavingGeoPoint(Context context) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		// Takes the first gap; ids are never reused out of order because none is skipped.
		int id = -1;
		while (helperWeatherLibrary.readGeoPointFromSharedPreferences(context,
				id) != null)
			id--;
		return id;
	}

	/**
	 * True when a saved location has the same coordinates.
	 */
	public static boolean isLocationSettedBefore(Context context,
			GeoPoint geoPoint) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		GeoPoint savedGeoPoint;
		for (int id = -1; (savedGeoPoint = helperWeatherLibrary
				.readGeoPointFromSharedPreferences(context, id)) != null; id--) {
			// The coordinates must match exactly; a point that differs in the last digit counts as
			// new.
			if (savedGeoPoint.getLatitude() == geoPoint.getLatitude()
					&& savedGeoPoint.getLongitude() == geoPoint.getLongitude())
				return true;
		}
		return false;
	}

	public static GeoPoint getGeoPointByGeoCoderPoint(
			GeoCoderPoint geoCoderPoint) {
		GeoPoint geoPoint = new GeoPoint(geoCoderPoint.getLatitude(),
				geoCoderPoint.getLongitude());
		geoPoint.setLocationName(geoCoderPoint.getLocationName());
		geoPoint.setAddress(geoCoderPoint.getAddress());
		geoPoint.setAddressShort(geoCoderPoint.getAddressShort());
		geoPoint.setTimeZoneOffset(geoCoderPoint.getTimeZoneOffset());
		return geoPoint;
	}

	public static ArrayList<GeoPoint> getGeoPointArrayListFromGeoCoderPointArray(
			ArrayList<GeoCoderPoint> arrayListGeoCoderPoint) {
		ArrayList<GeoPoint> arrayListGeoPoint = new ArrayList<GeoPoint>();
		for (GeoCoderPoint geoCoderPoint : arrayListGeoCoderPoint)
			arrayListGeoPoint.add(getGeoPointByGeoCoderPoint(geoCoderPoint));
		return arrayListGeoPoint;
	}

	/**
	 * Marks the stored weather of the location as asked to refresh, whether expired or not.
	 */
	public static void setRefreshFlagToWeatherInfo(Context context, int id) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		GeoPoint geoPoint = helperWeatherLibrary
				.readGeoPointFromSharedPreferences(context, id);
		WeatherInfo weatherInfo = helperWeatherLibrary
				.readWeatherInfoFromSharedPreferences(context, geoPoint);
		// Nothing happens when the location has no stored weather.
		if (weatherInfo != null) {
			weatherInfo.setRefreshRequestedManually(true);
			helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(context,
					weatherInfo, geoPoint);
		}
	}

	/**
	 * The place's offset from UTC in hours, from the time zone server; blocks, so call it off the
	 * main thread.
	 */
	public static String getTimeZoneOffsetForLocalHour(Context context,
			double latitude, double longitude) {
		GetTimeZone getTimeZone = new GetTimeZone();
		// Coordinates go to the time zone server as decimal text.
		getTimeZone.setLatitude(String.valueOf(latitude));
		getTimeZone.setLongitude(String.valueOf(longitude));
		getTimeZone.XmlParse();
		return getTimeZone.getTimeZone();
	}

	/**
	 * A value given for a medium-density screen, in this screen's pixels.
	 */
	public static int getScaledValue(Context context, int value) {
		return WidgetDesignHelper.getScaledValue(context, value, 1f);
	}

	public static Bitmap getNewMutableBitmap(Context context, int width,
			int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Puts the bitmap at the anchor and turns it by the degrees around its own centre.
	 */
	public static Matrix getCenterRotatedMatrix(float degrees, Bitmap bitmap,
			int anchorX, int anchorY) {
		Matrix matrix = new Matrix();
		// Rotates about the bitmap's own centre first, then moves it. Reversing the order would
		// swing the bitmap around the canvas origin.
		matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		matrix.postTranslate(anchorX, anchorY);
		return matrix;
	}

	/**
	 * The gzip-compressed SVG resource drawn at its own size.
	 */
	public static Bitmap getBitmapFromSvg(Resources resources, int resId) {
		PictureDrawable pictureDrawable = HelperWeatherLibrary
				.getSvgPictureDrawable(resources, resId);
		Bitmap bitmap = Bitmap.createBitmap(
				Math.max(1, pictureDrawable.getIntrinsicWidth()),
				Math.max(1, pictureDrawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawPicture(pictureDrawable.getPicture(),
				new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		return bitmap;
	}

	/**
	 * The SVG icon resource of the current condition, by day or by night at the location.
	 */
	public static int getCurrentIconResId(Context context,
			WeatherInfo weatherInfo) {
		String condition = weatherInfo.getCurrent().getCondition();
		// Falls back to today's condition when there is no current one.
		if (condition == null)
			condition = weatherInfo.getDays()[0].getCondition();
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(
				context, condition);
		Calendar calendar = HelperWidgetDesignCommonLibrary
				.getCalenderByTimeZoneOffset(weatherInfo, weatherInfo.getGeoPoint());
		// Day or night by the location's local time against today's sunrise and sunset.
		boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(
				weatherInfo.getDays()[0].getSunrise(),
				weatherInfo.getDays()[0].getSunset(),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		return isDayTime ? weatherIconObject.getIconResDayId()
				: weatherIconObject.getIconResNightId();
	}

	/**
	 * The raw image resource as the view's background.
	 */
	public static void setBackgroundBitmap(Context context, View view,
			int rawResId) {
		Bitmap bitmap = BitmapFactory.decodeStream(context.getResources()
				.openRawResource(rawResId));
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				bitmap));
	}

	/**
	 * The text centred on a canvas of the given size (both scaled for the screen) in the given
	 * font of assets, size and colour, with a glow of the same colour when asked.
	 */
	public Bitmap getBitmapFromText(Context context, String text, int textSize,
			int canvasWidth, int canvasHeight, String fontName,
			boolean isGlowNeeded, int color) {
		Bitmap bitmap = Bitmap.createBitmap(getScaledValue(context, canvasWidth),
				getScaledValue(context, canvasHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		if (fontName != null && !fontName.equals(""))
			paint.setTypeface(TypefaceFactory.getInstance().getFont(context,
					fontName));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getScaledValue(context, textSize));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(color);
		if (text == null)
			text = "";
		float x = canvas.getWidth() / 2;
		// ascent is negative and descent positive, so this baseline centres the glyphs vertically
		// rather than their baseline.
		float y = canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
		if (isGlowNeeded) {
			// Three passes with blur radii 2, 6 and 10 build the glow. The shadow is then cleared
			// so the last pass draws sharp text on top.
			for (int i = 2; i <= 10; i += 4) {
				paint.setShadowLayer(getScaledValue(context, i), 0, 0, color);
				canvas.drawText(text, x, y, paint);
			}
			paint.clearShadowLayer();
		}
		canvas.drawText(text, x, y, paint);
		return bitmap;
	}

	/**
	 * Writes the text along an arc over the top of the canvas (a day card's name).
	 */
	public void setCurvedTextOnCanvas(Context context, Canvas canvas,
			String text) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(TypefaceFactory.getInstance().getFont(context,
				"ARIAL.TTF"));
		paint.setTextSize(getScaledValue(context, 12));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Constants.isApplicationWeatherClock(context) ? 0xFFFFBA6F
				: 0xFF27C4F3);
		Path path = new Path();
		float textHeight = -paint.ascent();
		// The oval spans 20% to 80% of the width, with its top one text height plus 2 down so the
		// glyphs stay on the canvas. The arc runs from 200 to 340 degrees (270 is straight up), so
		// it crosses the top.
		path.addArc(new RectF(width * 0.2f, textHeight + 2, width * 0.8f,
				height * 1.2f), 200, 140);
		canvas.drawTextOnPath(text, path, 0, 0, paint);
	}

	/**
	 * The clock of the location for this minute: the dial with its hour and minute hands at the
	 * local time, the next four three-hour slices' icons and temperatures in their quarters of
	 * the dial, the digital time and, when asked, the location's name. The app's own clock is
	 * kept for the minute (bitmapForMinute).
	 */
	public static Bitmap getAnalogClockWithMinutesBitmap(Context context,
			WeatherInfo weatherInfo, GeoPoint geoPoint,
			boolean isLocationNameNeeded, boolean isFromWidget) {
		// No weather or no days gives null, not an empty dial.
		if (weatherInfo == null || weatherInfo.getDays() == null)
			return null;
		Calendar calendar = HelperWidgetDesignCommonLibrary
				.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Only the app's own clock is kept. Widgets and named clocks are drawn each time because
		// they differ by location.
		boolean isKeptForMinute = !isFromWidget && !isLocationNameNeeded;
		if (isKeptForMinute && bitmapForMinute != null
				&& minuteOfBitmapForMinute == hour * 60 + minute)
			return bitmapForMinute;

		// 300 at medium density; the centre is 150 and the 145 radius leaves room for half the 4
		// px ring.
		int size = getScaledValue(context, 300);
		float center = size / 2f;
		Bitmap bitmap = getNewMutableBitmap(context, size, size);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The dial and its twelve hour marks.
		paint.setColor(0xFF1C2A38);
		canvas.drawCircle(center, center, getScaledValue(context, 145), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getScaledValue(context, 4));
		paint.setColor(context.getResources().getColor(R.color.bluerise));
		canvas.drawCircle(center, center, getScaledValue(context, 145), paint);
		// One mark every 30 degrees, from 8 to 20 below the top of the canvas.
		for (int i = 0; i < 12; i++) {
			canvas.save();
			canvas.rotate(i * 30, center, center);
			canvas.drawLine(center, getScaledValue(context, 8), center,
					getScaledValue(context, 20), paint);
			canvas.restore();
		}

		// The coming slices, each in the quarter of the dial its hours take.
		HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
		// Slices are three hours long, e.g. hour 22 is slice 7. Slice 8 and on fall on the next
		// day: slice 9 is day 1, slice 1, hour 3.
		int slice = hour / 3;
		for (int i = 0; i < 4; i++) {
			Day day = weatherInfo.getDays()[(slice + i) / 8];
			Hourly hourly = day.getHourly()[(slice + i) % 8];
			int sliceHour = ((slice + i) % 8) * 3;
			MainFragment.HourlyViewsContainer hourlyViewsContainer = MainFragment
					.gethourlyViewsContainerWeatherClock(context, sliceHour);
			// Tested at the middle of the slice, e.g. 10:30 for the slice starting at 9.
			boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(
					day.getSunrise(), day.getSunset(), sliceHour + 1, 30);
			Bitmap bitmapIcon = helperWeatherClockLibrary.getBitmapFromText(
					context, isDayTime ? hourly.getIconFontId()
							: hourly.getIconFontNightId(), 36, 46, 46,
					"WeatherFont.ttf", false, Color.WHITE);
			canvas.drawBitmap(bitmapIcon, hourlyViewsContainer.getImageX()
					- bitmapIcon.getWidth() / 2, hourlyViewsContainer.getImageY()
					- bitmapIcon.getHeight() / 2, null);
			Bitmap bitmapTemperature = MainFragment
					.getBitmapFromTextForMainFirstAlarmImage(context,
							(Constants.isUseMetricEnabled(context) ? hourly
									.getTemperatureC() : hourly.getTemperatureF())
									+ "\u00B0", 13, 40, 20, 0xFFFFBA6F, null);
			canvas.drawBitmap(bitmapTemperature,
					hourlyViewsContainer.getTemperatureX()
							- bitmapTemperature.getWidth() / 2,
					hourlyViewsContainer.getTemperatureY()
							- bitmapTemperature.getHeight() / 2, null);
		}

		// The hands.
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(getScaledValue(context, 6));
		// 30 degrees an hour plus the minute's share, e.g. 3:30 gives 105.
		drawHand(canvas, paint, center, (hour % 12 + minute / 60f) * 30,
				getScaledValue(context, 70));
		paint.setStrokeWidth(getScaledValue(context, 4));
		// 6 degrees a minute.
		drawHand(canvas, paint, center, minute * 6, getScaledValue(context, 105));

		// Back to fill after the ring and hands were stroked, so the digital time is drawn solid.
		paint.setStyle(Paint.Style.FILL);
		MainFragment.setDigitalClockInToCanvas(context, canvas, paint, calendar,
				size, size);
		if (isLocationNameNeeded && geoPoint != null) {
			Bitmap bitmapName = MainFragment.getBitmapFromTextForMainFirstAlarmImage(
					context, geoPoint.getLocationName(), 13, 160, 20,
					Color.WHITE, null);
			canvas.drawBitmap(bitmapName, center - bitmapName.getWidth() / 2,
					center - 2 * bitmapName.getHeight(), null);
		}

		// Stored only after the drawing is complete, so a reader never gets a half-drawn clock.
		if (isKeptForMinute) {
			bitmapForMinute = bitmap;
			minuteOfBitmapForMinute = hour * 60 + minute;
		}
		return bitmap;
	}

	private static void drawHand(Canvas canvas, Paint paint, float center,
			float degrees, float length) {
		// 0 degrees points up. The y offset is subtracted because canvas y grows downward.
		double radians = Math.toRadians(degrees);
		canvas.drawLine(center, center,
				(float) (center + length * Math.sin(radians)),
				(float) (center - length * Math.cos(radians)), paint);
	}
}
