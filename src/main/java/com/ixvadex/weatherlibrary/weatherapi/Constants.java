package com.ixvadex.weatherlibrary.weatherapi;

public class Constants
{
	/**
	 * The preferences of the weather library: stored places and weather, the selected provider
	 * and the refresh time ("key_preference_refresh_time", in hours).
	 */
	public static String getSharedPrefsName()
	{
		// Renaming this leaves everything stored under the old name unread.
		return "weatherlibrary_preferences";
	}
}
