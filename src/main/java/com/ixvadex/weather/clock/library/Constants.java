package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The clock app's log tag, its preferences file and the settings kept there.
 */
public class Constants {

	public static final String LOG_TAG = "WeatherClock";

	public static final String SHARED_PREFS_NAME = "weather_clock_preferences";

	/**
	 * Metric (Celsius, km/h, mbar) unless the user has turned it off.
	 */
	public static boolean isUseMetricEnabled(Context context) {
		// Defaults to true, so a fresh install shows metric units.
		return context.getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getBoolean("is_use_metric_enabled", true);
	}

	public static void setUseMetricEnabled(Context context,
			boolean isUseMetricEnabled) {
		SharedPreferences.Editor ed = context.getSharedPreferences(
				SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
		ed.putBoolean("is_use_metric_enabled", isUseMetricEnabled);
		// Writes synchronously, so readers right after this see the new value.
		ed.commit();
	}

	/**
	 * The library serves the weather clock app (packages com.ixvadex.weather.clock.*) and
	 * another variant with its own colours.
	 */
	public static boolean isApplicationWeatherClock(Context context) {
		return context.getPackageName().startsWith("com.ixvadex.weather.clock");
	}

	/**
	 * True only once the pro purchase has been recorded (by the purchase screen).
	 */
	public static boolean isBuyProPurchased(Context context) {
		// The key is written only by BuyProActivity after a paid answer; both places must use the
		// same name.
		return context.getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getBoolean("is_buy_pro_purchased", false);
	}
}
