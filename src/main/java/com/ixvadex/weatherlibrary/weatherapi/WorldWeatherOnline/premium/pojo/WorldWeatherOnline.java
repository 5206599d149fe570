package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * A World Weather Online weather answer (JSON): data.current_condition, data.weather (the days,
 * each with its astronomy and hourly slices) and data.time_zone. Only the fields read are mapped.
 */
public class WorldWeatherOnline
{
	public Data data;

	public static class Data
	{
		/**
		 * Each part arrives as an array, so each is a list even where one entry is used.
		 */
		public List<CurrentCondition> current_condition;
		public List<Weather> weather;
		public List<TimeZone> time_zone;
	}

	public static class CurrentCondition
	{
		public String temp_C, temp_F, FeelsLikeC, FeelsLikeF, weatherCode, humidity, pressure,
				windspeedKmph, windspeedMiles;
	}

	public static class TimeZone
	{
		/**
		 * Offset in hours, kept as text.
		 */
		public String utcOffset;
	}
}
