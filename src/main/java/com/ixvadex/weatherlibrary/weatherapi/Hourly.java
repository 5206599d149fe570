/*
 * Holds one forecast slice as plain text fields plus four icon fields. Every value stays exactly
 * as it was set and nothing is converted or checked. Celsius and Fahrenheit, and km/h and miles,
 * are both kept, so the display picks a unit without converting. Unset strings are null, and unset
 * icon ids are 0.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * One three-hour slice of a forecast day; values as the weather server sends them (text).
 */
public class Hourly implements Serializable
{
	/**
	 * Instances are serializable under this id. Changing a field's type breaks reading copies that
	 * were saved before the change.
	 */
	static final long serialVersionUID = 1L;
	private String temperatureC;
	private String temperatureF;
	private String feelsLikeC;
	private String feelsLikeF;
	/**
	 * Only one precipitation value exists, with no unit in its name. It holds whatever text the
	 * caller sets.
	 */
	private String precip;
	private String humidity;
	private String pressure;
	private String visibility;
	private String windspeedKmph;
	private String windspeedMiles;
	private String winddirDegree;
	/**
	 * Free condition text, kept apart from the icon fields, which are set separately.
	 */
	private String weatherCondition;
	/**
	 * The day and night glyph strings pair with iconResId and iconNightResId, one set for daytime
	 * display and one for night.
	 */
	private String iconFontId;
	private String iconFontNightId;
	/**
	 * Drawable resource ids. The default 0 is not a valid resource id, so callers should set these
	 * before loading the icon.
	 */
	private int iconResId;
	private int iconNightResId;

	public String getTemperatureC()
	{
		return temperatureC;
	}

	public void setTemperatureC(String temperatureC)
	{
		this.temperatureC = temperatureC;
	}

	public String getTemperatureF()
	{
		return temperatureF;
	}

	public void setTemperatureF(String temperatureF)
	{
		this.temperatureF = temperatureF;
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

	public String getPrecip()
	{
		return precip;
	}

	public void setPrecip(String precip)
	{
		this.precip = precip;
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

	public String getVisibility()
	{
		return visibility;
	}

	public void setVisibility(String visibility)
	{
		this.visibility = visibility;
	}

	public String getWindspeedKmph()
	{
		return windspeedKmph;
	}

	public void setWindspeedKmph(String windspeedKmph)
	{
		this.windspeedKmph = windspeedKmph;
	}

	public String getWindspeedMiles()
	{
		return windspeedMiles;
	}

	public void setWindspeedMiles(String windspeedMiles)
	{
		this.windspeedMiles = windspeedMiles;
	}

	public String getWinddirDegree()
	{
		return winddirDegree;
	}

	public void setWinddirDegree(String winddirDegree)
	{
		this.winddirDegree = winddirDegree;
	}

	public String getWeatherCondition()
	{
		return weatherCondition;
	}

	public void setWeatherCondition(String weatherCondition)
	{
		this.weatherCondition = weatherCondition;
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

	public int getIconResId()
	{
		return iconResId;
	}

	public void setIconResId(int iconResId)
	{
		this.iconResId = iconResId;
	}

	public int getIconNightResId()
	{
		return iconNightResId;
	}

	public void setIconNightResId(int iconNightResId)
	{
		this.iconNightResId = iconNightResId;
	}
}
