/*
 * Holds one forecast day as FetchWeatherTask builds it: the highs and lows are parsed to int,
 * sunrise and sunset are the first five characters of the server's times, and condition and both
 * icon glyphs are copied from the slice at index 4 of hourly. Its members are plain getters and
 * setters.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * One forecast day: high/low in C and F, the weather code, sunrise/sunset as "hh:mm" (12-hour
 * clock, sunset after noon), icon font glyphs and eight three-hour slices from 00:00.
 */
public class Day implements Serializable
{
	/**
	 * Fixed so stored serialized days stay readable; changing it breaks earlier ones.
	 */
	static final long serialVersionUID = 1L;
	/**
	 * Parsed from server text; a value that is not an integer makes the whole fetch fail.
	 */
	private int highCelcius;
	private int lowCelcius;
	private int highFahrenheit;
	private int lowFahrenheit;
	/**
	 * Weather code of the midday slice, not a summary of the whole day.
	 */
	private String condition;
	/**
	 * No AM/PM: "06:34 AM" is kept as "06:34".
	 */
	private String sunrise;
	private String sunset;
	private String iconFontId;
	private String iconNightFontId;
	/**
	 * Eight slices; slice j starts at 3 * j hours, so index 4 is the one from 12:00.
	 */
	private Hourly[] hourly;

	public int getHighCelcius()
	{
		return highCelcius;
	}

	public void setHighCelcius(int highCelcius)
	{
		this.highCelcius = highCelcius;
	}

	public int getLowCelcius()
	{
		return lowCelcius;
	}

	public void setLowCelcius(int lowCelcius)
	{
		this.lowCelcius = lowCelcius;
	}

	public int getHighFahrenheit()
	{
		return highFahrenheit;
	}

	public void setHighFahrenheit(int highFahrenheit)
	{
		this.highFahrenheit = highFahrenheit;
	}

	public int getLowFahrenheit()
	{
		return lowFahrenheit;
	}

	public void setLowFahrenheit(int lowFahrenheit)
	{
		this.lowFahrenheit = lowFahrenheit;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public String getSunrise()
	{
		return sunrise;
	}

	public void setSunrise(String sunrise)
	{
		this.sunrise = sunrise;
	}

	public String getSunset()
	{
		return sunset;
	}

	public void setSunset(String sunset)
	{
		this.sunset = sunset;
	}

	public String getIconFontId()
	{
		return iconFontId;
	}

	public void setIconFontId(String iconFontId)
	{
		this.iconFontId = iconFontId;
	}

	public String getIconNightFontId()
	{
		return iconNightFontId;
	}

	public void setIconNightFontId(String iconNightFontId)
	{
		this.iconNightFontId = iconNightFontId;
	}

	public Hourly[] getHourly()
	{
		return hourly;
	}

	public void setHourly(Hourly[] hourly)
	{
		// Stores the given array itself; changing its entries later changes this day.
		this.hourly = hourly;
	}
}
