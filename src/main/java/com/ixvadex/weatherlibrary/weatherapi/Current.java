/*
 * Holds the current condition of one place as text, as FetchWeatherTask copies it from the weather
 * server's current_condition entry, with the weather code in condition and day and night icon
 * glyphs looked up from that code. Each value has plain getters and setters and is not parsed, so
 * callers convert numbers themselves.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * The current condition of a place; values as the weather server sends them (text).
 */
public class Current implements Serializable
{
	/**
	 * Fixed so stored serialized instances stay readable; changing it makes earlier ones fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 1L;
	/**
	 * Holds the weather code, not a description.
	 */
	private String condition;
	/**
	 * Temperature text in Celsius; the Fahrenheit value is a separate field sent by the server,
	 * not derived.
	 */
	private String tempatureCelcius;
	private String tempatureFahrenheit;
	private String feelsLikeC;
	private String feelsLikeF;
	private String humidity;
	private String pressure;
	/**
	 * Wind speed in km/h; windSpeedMil holds the miles-per-hour value sent alongside.
	 */
	private String windSpeedKm;
	private String windSpeedMil;
	/**
	 * Glyph of the icon font for daytime; iconFontNightId holds the night glyph for the same code.
	 */
	private String iconFontId;
	private String iconFontNightId;

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public String getTempatureCelcius()
	{
		return tempatureCelcius;
	}

	public void setTempatureCelcius(String tempatureCelcius)
	{
		this.tempatureCelcius = tempatureCelcius;
	}

	public String getTempatureFahrenheit()
	{
		return tempatureFahrenheit;
	}

	public void setTempatureFahrenheit(String tempatureFahrenheit)
	{
		this.tempatureFahrenheit = tempatureFahrenheit;
	}

	public String getFeelsLikeC()
	{
		return feelsLikeC;
	}

	public void setFeelsLikeC(String feelsLikeC)
	{
		this.feelsLikeC = feelsLikeC;
	}

	public String getFeelsLikeF()
	{
		return feelsLikeF;
	}

	public void setFeelsLikeF(String feelsLikeF)
	{
		this.feelsLikeF = feelsLikeF;
	}

	public String getHumidity()
	{
		return humidity;
	}

	public void setHumidity(String humidity)
	{
		this.humidity = humidity;
	}

	public String getPressure()
	{
		return pressure;
	}

	public void setPressure(String pressure)
	{
		this.pressure = pressure;
	}

	public String getWindSpeedKm()
	{
		return windSpeedKm;
	}

	public void setWindSpeedKm(String windSpeedKm)
	{
		this.windSpeedKm = windSpeedKm;
	}

	public String getWindSpeedMil()
	{
		return windSpeedMil;
	}

	public void setWindSpeedMil(String windSpeedMil)
	{
		this.windSpeedMil = windSpeedMil;
	}

	public String getIconFontId()
	{
		return iconFontId;
	}

	public void setIconFontId(String iconFontId)
	{
		this.iconFontId = iconFontId;
	}

	public String getIconFontNightId()
	{
		return iconFontNightId;
	}

	public void setIconFontNightId(String iconFontNightId)
	{
		this.iconFontNightId = iconFontNightId;
	}
}
