package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.PictureDrawable;
import android.util.Base64;

import com.caverock.androidsvg.SVG;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;

/**
 * Stores places and their weather in the library's SharedPreferences (Java serialization, Base64)
 * and reads the library's icons.
 */
public class HelperWeatherLibrary
{
	private static final String LOG_TAG = "WeatherLibrary";

	/**
	 * Saved locations use ids -1, -2, ...; app widgets use their own ids. A null point clears the
	 * slot.
	 */
	public void writeGeoPointIntoSharedPreferences(Context context, GeoPoint geoPoint, int id)
	{
		writeObject(context, "geo_point_" + id, geoPoint);
	}

	public GeoPoint readGeoPointFromSharedPreferences(Context context, int id)
	{
		return (GeoPoint) readObject(context, "geo_point_" + id);
	}

	/**
	 * Weather is keyed by the coordinates of its point, so two slots holding the same place share
	 * it.
	 */
	public void writeWeatherInfoIntoSharedPreferences(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		writeObject(context, getWeatherInfoKey(geoPoint), weatherInfo);
	}

	public WeatherInfo readWeatherInfoFromSharedPreferences(Context context, GeoPoint geoPoint)
	{
		// Checked here because building the key reads the point's coordinates.
		if (geoPoint == null)
			return null;
		return (WeatherInfo) readObject(context, getWeatherInfoKey(geoPoint));
	}

	private static String getWeatherInfoKey(GeoPoint geoPoint)
	{
		// The key uses Double's text form, e.g. 48.2 and 16.37 give "weather_info_48.2_16.37"; any
		// difference in the coordinates gives a separate entry.
		return "weather_info_" + geoPoint.getLatitude() + "_" + geoPoint.getLongitude();
	}

	private static void writeObject(Context context, String key, Serializable object)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.getSharedPrefsName(),
				Context.MODE_PRIVATE).edit();
		// Null removes the key, so a later read returns null.
		if (object == null)
		{
			editor.remove(key);
		} else
		{
			try
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(object);
				out.close();
				// NO_WRAP keeps the value on one line; readObject decodes with the same flag.
				editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			} catch (Exception e)
			{
				// Nothing is committed here, so the earlier stored value stays.
				Log.e(LOG_TAG, "HelperWeatherLibrary writeObject " + key, e);
				return;
			}
		}
		// commit writes synchronously, so a read right after sees the new value.
		editor.commit();
	}

	private static Object readObject(Context context, String key)
	{
		String string = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE)
				.getString(key, null);
		// A key never written or since removed reads as null.
		if (string == null)
			return null;
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string,
					Base64.NO_WRAP)));
			return in.readObject();
		} catch (Exception e)
		{
			// A value that no longer deserializes, e.g. after a class change, reads as null
			// instead of throwing.
			Log.e(LOG_TAG, "HelperWeatherLibrary readObject " + key, e);
			return null;
		}
	}

	/**
	 * The weather icons are gzip-compressed SVG resources; null when one cannot be read.
	 */
	public static PictureDrawable getSvgPictureDrawable(Resources resources, int resId)
	{
		try
		{
			// The resource must be gzip data; a plain SVG fails the gzip header check and gives
			// null.
			SVG svg = SVG.getFromInputStream(new GZIPInputStream(resources.openRawResource(resId)));
			return new PictureDrawable(svg.renderToPicture());
		} catch (Exception e)
		{
			Log.e(LOG_TAG, "HelperWeatherLibrary getSvgPictureDrawable " + resId, e);
			return null;
		}
	}

	/**
	 * The weather provider chosen in the settings; 0 is World Weather Online.
	 */
	public static int getSelectedProvider(Context context)
	{
		// 0 when nothing was ever saved.
		return context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE)
				.getInt("selected_provider", 0);
	}

	public static void setSelectedProvider(Context context, int selectedProvider)
	{
		context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE).edit()
				.putInt("selected_provider", selectedProvider).commit();
	}
}
