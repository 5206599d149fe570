package com.ixvadex.weatherlibrary.weatherapi;

/**
 * Told when a FetchWeatherTask ends; an empty errorMessage means success.
 */
public interface TaskFinishedListener
{
	/**
	 * Check errorMessage first; only an empty one means weatherInfo holds the result.
	 */
	public void taskFinished(WeatherInfo weatherInfo, String errorMessage);
}
