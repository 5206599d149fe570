package com.ixvadex.geocoderlibrary;

public class ConstantsGeoCoderLibrary
{
	/**
	 * The host of the weather cache server (weather/v3/weather.php and search.php).
	 */
	public static String getWeatherCacheDomain()
	{
		return "www.weather-cache.example";
	}
}
