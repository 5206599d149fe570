package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * One day of a World Weather Online answer: min/max temperatures, sunrise/sunset ("06:34 AM") and
 * the three-hour slices from 00:00.
 */
public class Weather
{
	public String maxtempC, maxtempF, mintempC, mintempF;
	public List<Astronomy> astronomy;
	public List<Hourly> hourly;

	public static class Astronomy
	{
		/**
		 * Twelve-hour text as sent, not parsed here.
		 */
		public String sunrise, sunset;
	}

	public static class Hourly
	{
		/**
		 * Names match the answer's keys, including the capitalised FeelsLikeC and FeelsLikeF.
		 */
		public String tempC, tempF, FeelsLikeC, FeelsLikeF, weatherCode, precipMM, humidity, pressure,
				visibility, windspeedKmph, windspeedMiles, winddirDegree;
	}
}
