/*
 * An immutable result of HelperWWO: every field is set once in the constructor and only read
 * afterwards. The condition text is already resolved, so a stored instance does not follow later
 * locale changes.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * What a weather code shows: its condition text, its day and night icons and its glyphs in
 * WeatherFont.ttf.
 */
public class WeatherIconObject
{
	private String weatherConditionText;
	/**
	 * Drawable resource ids for day and night display. For an unknown code both hold the same
	 * question-mark drawable.
	 */
	private int iconResDayId;
	private int iconResNightId;
	private String iconFontId;
	private String iconFontNightId;

	public WeatherIconObject(String weatherConditionText, int iconResDayId, int iconResNightId,
			String iconFontId, String iconFontNightId)
	{
		this.weatherConditionText = weatherConditionText;
		this.iconResDayId = iconResDayId;
		this.iconResNightId = iconResNightId;
		this.iconFontId = iconFontId;
		this.iconFontNightId = iconFontNightId;
	}

	public String getWeatherConditionText()
	{
		return weatherConditionText;
	}

	public int getIconResDayId()
	{
		return iconResDayId;
	}

	public int getIconResNightId()
	{
		return iconResNightId;
	}

	public String getIconFontId()
	{
		return iconFontId;
	}

	public String getIconFontNightId()
	{
		return iconFontNightId;
	}
}
