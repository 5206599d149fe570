/*
 * Builds and posts the weather clock notification: refreshNotificationDirectly stops when
 * notifications are off, the selected location has no saved point or no style can be found;
 * otherwise it renders the style from its asset zip into a bitmap, sets it on a RemoteViews and
 * posts it ongoing under NOTIFICATION_ID, so each call replaces the previous notification. The
 * chosen style's zip name is kept in the app's shared preferences; getSelectedNotificationZipName
 * falls back to the first asset zip that getNotificationZipNames accepts as a notification style.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.weather.clock.library.Constants.isUseMetricEnabled;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Posts the one ongoing notification: the chosen notification style drawn with the time and
 * weather of the selected location. Nothing is posted while notifications are off or no location
 * is saved.
 */
public class NotificationRefreshManager {

	/**
	 * Fixed id: each post replaces the shown notification, and cancelling by this id removes it.
	 */
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Asset folder searched for the style zips.
	 */
	static final String STYLE_FOLDER = "main";
	/**
	 * Preference key of the picked style's zip name.
	 */
	static final String KEY_NOTIFICATION_ZIP_NAME = "selected_notification_zip_name";
	/**
	 * Channel used from Android 8 on; the same id is created again on every refresh.
	 */
	private static final String CHANNEL_ID = "weather_clock_notification";

	public static void refreshNotificationDirectly(Context context) {
		if (!HelperWeatherClockLibrary.isNotificationEnabled(context)) {
			return;
		}
		int selectedWeatherId = HelperWeatherClockLibrary
				.getSelectedWeatherId(context);
		GeoPoint geoPoint = new HelperWeatherLibrary()
				.readGeoPointFromSharedPreferences(context, selectedWeatherId);
		String zipName = getSelectedNotificationZipName(context);
		// zipName is null only when no pick is stored and no asset zip is a notification style.
		if (geoPoint == null || zipName == null) {
			return;
		}

		// A fresh style each time: rendering fills the style's objects in place.
		WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(
				context, STYLE_FOLDER, zipName);
		Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context,
				widgetStyle, selectedWeatherId, isUseMetricEnabled(context),
				null);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_weather_clock);
		remoteViews.setImageViewBitmap(R.id.imageViewNotification, bitmap);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 a notification needs a channel; creating one that already exists keeps
		// the user's settings for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, context.getString(R.string.notification_channel_name),
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_notification_weather_clock)
				.setContent(remoteViews).setOngoing(true).setShowWhen(false);
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		// Without a launcher activity there is no launch intent, and tapping the notification then
		// does nothing.
		if (launchIntent != null) {
			// FLAG_IMMUTABLE is required for pending intents by apps targeting Android 12 and
			// later.
			builder.setContentIntent(PendingIntent.getActivity(context, 0,
					launchIntent, PendingIntent.FLAG_IMMUTABLE));
		}
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * The zip names of the notification styles shipped in assets.
	 */
	public static ArrayList<String> getNotificationZipNames(Context context) {
		ArrayList<String> zipNames = new ArrayList<String>();
		try {
			// Each file name in the folder is opened as a style; a null style is skipped.
			for (String zipName : context.getAssets().list(STYLE_FOLDER)) {
				WidgetStyle widgetStyle = GenerateBitmap
						.getWidgetStyleFromZipByZipName(context, STYLE_FOLDER,
								zipName);
				if (widgetStyle != null && widgetStyle.isNotification()) {
					zipNames.add(zipName);
				}
			}
		} catch (IOException e) {
			// A failure while listing returns the names gathered so far, possibly none.
			return zipNames;
		}
		return zipNames;
	}

	/**
	 * The style picked in SelectNotificationWeatherClockActivity, else the first one shipped.
	 */
	public static String getSelectedNotificationZipName(Context context) {
		String zipName = context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getString(KEY_NOTIFICATION_ZIP_NAME, null);
		// The fallback is not stored, so it follows the asset order until the user picks a style.
		if (zipName == null) {
			ArrayList<String> zipNames = getNotificationZipNames(context);
			if (!zipNames.isEmpty()) {
				zipName = zipNames.get(0);
			}
		}
		return zipName;
	}

	public static void setSelectedNotificationZipName(Context context,
			String zipName) {
		context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).edit()
				.putString(KEY_NOTIFICATION_ZIP_NAME, zipName).apply();
	}
}
