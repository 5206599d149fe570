/*
 * Builds a GeoCellWeather from the weather already stored for a place, without fetching anything.
 * It reads the stored WeatherInfo by the point's coordinates and copies its fields across. It then
 * computes the geo cell key with GeocellGenerator and takes the use-my-location flag from the
 * point.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;

import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.GeocellGenerator;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.Point;

public class WeatherApiManager
{
	/**
	 * The stored weather of the point as a GeoCellWeather; null when the point or its weather is
	 * missing.
	 */
	public GeoCellWeather getGeoCellWeather(Context context, GeoPoint geoPoint)
	{
		if (geoPoint == null)
			return null;
		WeatherInfo weatherInfo = new HelperWeatherLibrary().readWeatherInfoFromSharedPreferences(context, geoPoint);
		if (weatherInfo == null)
			return null;
		// The location name and time zone come from the stored weather, not from geoPoint, while
		// the flag below comes from geoPoint.
		GeoCellWeather geoCellWeather = new GeoCellWeather(geoPoint);
		geoCellWeather.setCurrent(weatherInfo.getCurrent());
		geoCellWeather.setDays(weatherInfo.getDays());
		geoCellWeather.setFetchTime(weatherInfo.getFetchTime());
		geoCellWeather.setLocationName(weatherInfo.getLocationName());
		geoCellWeather.setTimeZoneOffset(weatherInfo.getTimeZoneOffset());
		// String.valueOf and Double.parseDouble round-trip a double exactly, so the cell key is
		// computed from the same coordinates as the storage key.
		Point point = new Point();
		point.setLatitude(String.valueOf(geoPoint.getLatitude()));
		point.setLongitude(String.valueOf(geoPoint.getLongitude()));
		geoCellWeather.setGeoCellId(GeocellGenerator.compute(point));
		geoCellWeather.setUseMyLocationEnabled(geoPoint.isUseMyLocationEnabled());
		return geoCellWeather;
	}
}
