/*
 * Turns a World Weather Online weather code, given as text, into a WeatherIconObject.
 * getWeatherIconObject parses the code and picks one switch case. Each case hands a string
 * resource, a day and a night drawable, and a day and a night glyph string to
 * newWeatherIconObject, which resolves the text through the context. No state is kept between
 * calls, and every call builds a new object.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import android.content.Context;

import com.ixvadex.weatherlibrary.R$drawable;
import com.ixvadex.weatherlibrary.R$string;

/**
 * The World Weather Online weather codes: the condition text, icons and WeatherFont.ttf glyphs of
 * each.
 */
public class HelperWWO
{
	/**
	 * These glyph strings are shared by many codes. SUN and MOON are the only pair that differs
	 * and only code 113 uses it; every other case, including default, passes one glyph for both
	 * day and night.
	 */
	private static final String SUN = "\u2600", MOON = "\u263E", CLOUD = "\u2601", RAIN = "\u2602",
			SNOW = "\u2744", THUNDER = "\u26A1", FOG = "\u2261", UNKNOWN = "?";

	/**
	 * An unknown or missing code gives weather_condition_unknown and weather_real_question.
	 */
	public static WeatherIconObject getWeatherIconObject(Context context, String weatherCode)
	{
		int code;
		try
		{
			// trim lets padded text such as " 113 " parse. A null code throws NullPointerException
			// and text such as "113.0" throws NumberFormatException; the broad catch turns both
			// into -1.
			code = Integer.parseInt(weatherCode.trim());
		} catch (Exception e)
		{
			// -1 matches no case, so control reaches default.
			code = -1;
		}
		// Every case returns at once, so there is no fall-through. Adding a code takes one more
		// case line with its arguments in the order condition string, day drawable, night
		// drawable, day glyph, night glyph.
		switch (code)
		{
		// Clear is the only code whose day and night glyphs differ and whose day drawable is a
		// weather_real_ one.
		case 113: return newWeatherIconObject(context, R$string.weather_condition_clear_sunny, R$drawable.weather_real_sunny, R$drawable.weather_ic_night_starry, SUN, MOON);
		// 116, 119 and 122 all use the CLOUD glyph and the same night icon; only the day icon and
		// the text tell partly cloudy apart.
		case 116: return newWeatherIconObject(context, R$string.weather_condition_partly_cloudy, R$drawable.weather_ic_sunny_cloudy, R$drawable.weather_ic_night_cloudy, CLOUD, CLOUD);
		case 119: return newWeatherIconObject(context, R$string.weather_condition_cloudy, R$drawable.weather_ic_very_cloudy, R$drawable.weather_ic_night_cloudy, CLOUD, CLOUD);
		case 122: return newWeatherIconObject(context, R$string.weather_condition_overcast, R$drawable.weather_ic_very_cloudy, R$drawable.weather_ic_night_cloudy, CLOUD, CLOUD);
		// 143, 248 and 260 differ only in their condition text: all three share the misty icons
		// and FOG.
		case 143: return newWeatherIconObject(context, R$string.weather_condition_mist, R$drawable.weather_ic_sunny_misty, R$drawable.weather_ic_night_misty, FOG, FOG);
		case 176: return newWeatherIconObject(context, R$string.weather_condition_patchy_rain_nearby, R$drawable.weather_ic_rainy_chance, R$drawable.weather_ic_night_rainy_chance, RAIN, RAIN);
		case 179: return newWeatherIconObject(context, R$string.weather_condition_patchy_snow_nearby, R$drawable.weather_ic_snowy_chance, R$drawable.weather_ic_night_snowy_chance, SNOW, SNOW);
		// Sleet codes (182, 317, 320, 362, 365) take the SNOW glyph even though their icons are
		// sleet ones.
		case 182: return newWeatherIconObject(context, R$string.weather_condition_patchy_sleet_nearby, R$drawable.weather_ic_sleet_chance, R$drawable.weather_ic_night_sleet_chance, SNOW, SNOW);
		// Freezing drizzle (185, 281) reuses the plain drizzle icons and RAIN, so only the text
		// shows that it is freezing.
		case 185: return newWeatherIconObject(context, R$string.weather_condition_patchy_freezing_drizzle_nearby, R$drawable.weather_ic_drizzle, R$drawable.weather_ic_night_drizzle, RAIN, RAIN);
		case 200: return newWeatherIconObject(context, R$string.weather_condition_thundery_outbreaks_in_nearby, R$drawable.weather_ic_thunderstorm_chance, R$drawable.weather_ic_night_thunderstorm_chance, THUNDER, THUNDER);
		case 227: return newWeatherIconObject(context, R$string.weather_condition_blowing_snow, R$drawable.weather_ic_blizzard, R$drawable.weather_ic_night_blizzard, SNOW, SNOW);
		case 230: return newWeatherIconObject(context, R$string.weather_condition_blizzard, R$drawable.weather_ic_blizzard, R$drawable.weather_ic_night_blizzard, SNOW, SNOW);
		case 248: return newWeatherIconObject(context, R$string.weather_condition_fog, R$drawable.weather_ic_sunny_misty, R$drawable.weather_ic_night_misty, FOG, FOG);
		case 260: return newWeatherIconObject(context, R$string.weather_condition_freezing_fog, R$drawable.weather_ic_sunny_misty, R$drawable.weather_ic_night_misty, FOG, FOG);
		case 263: return newWeatherIconObject(context, R$string.weather_condition_patchy_light_drizzle, R$drawable.weather_ic_drizzle, R$drawable.weather_ic_night_drizzle, RAIN, RAIN);
		case 266: return newWeatherIconObject(context, R$string.weather_condition_light_drizzle, R$drawable.weather_ic_drizzle, R$drawable.weather_ic_night_drizzle, RAIN, RAIN);
		case 281: return newWeatherIconObject(context, R$string.weather_condition_freezing_drizzle, R$drawable.weather_ic_drizzle, R$drawable.weather_ic_night_drizzle, RAIN, RAIN);
		// 284 shares the rain_hail icons with the ice pellet codes but keeps RAIN, while those
		// codes use SNOW.
		case 284: return newWeatherIconObject(context, R$string.weather_condition_heavy_freezing_drizzle, R$drawable.weather_ic_rain_hail, R$drawable.weather_ic_night_rain_hail, RAIN, RAIN);
		// For 293 and 353 the day icon is rain_low but the night icon is night_rainy_chance,
		// unlike 296, which pairs rain_low with night_rainy.
		case 293: return newWeatherIconObject(context, R$string.weather_condition_patchy_light_rain, R$drawable.weather_ic_rain_low, R$drawable.weather_ic_night_rainy_chance, RAIN, RAIN);
		case 296: return newWeatherIconObject(context, R$string.weather_condition_light_rain, R$drawable.weather_ic_rain_low, R$drawable.weather_ic_night_rainy, RAIN, RAIN);
		case 299: return newWeatherIconObject(context, R$string.weather_condition_moderate_rain_at_times, R$drawable.weather_ic_rainy, R$drawable.weather_ic_night_rainy, RAIN, RAIN);
		case 302: return newWeatherIconObject(context, R$string.weather_condition_moderate_rain, R$drawable.weather_ic_rainy, R$drawable.weather_ic_night_rainy, RAIN, RAIN);
		case 305: return newWeatherIconObject(context, R$string.weather_condition_heavy_rain_at_times, R$drawable.weather_ic_rain_heavy, R$drawable.weather_ic_night_rain_heavy, RAIN, RAIN);
		case 308: return newWeatherIconObject(context, R$string.weather_condition_heavy_rain, R$drawable.weather_ic_rain_heavy, R$drawable.weather_ic_night_rain_heavy, RAIN, RAIN);
		// Freezing rain (311, 314) maps to the sleet icons and the SNOW glyph, not RAIN.
		case 311: return newWeatherIconObject(context, R$string.weather_condition_light_freezing_rain, R$drawable.weather_ic_sleet, R$drawable.weather_ic_night_sleet, SNOW, SNOW);
		case 314: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_freezing_rain, R$drawable.weather_ic_sleet, R$drawable.weather_ic_night_sleet, SNOW, SNOW);
		case 317: return newWeatherIconObject(context, R$string.weather_condition_light_sleet, R$drawable.weather_ic_sleet, R$drawable.weather_ic_night_sleet, SNOW, SNOW);
		case 320: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_sleet, R$drawable.weather_ic_sunny_rainy_snow, R$drawable.weather_ic_night_rainy_snow, SNOW, SNOW);
		case 323: return newWeatherIconObject(context, R$string.weather_condition_patchy_light_snow, R$drawable.weather_ic_snowy_chance, R$drawable.weather_ic_night_snowy_chance, SNOW, SNOW);
		case 326: return newWeatherIconObject(context, R$string.weather_condition_light_snow, R$drawable.weather_ic_light_snow, R$drawable.weather_ic_night_light_snow, SNOW, SNOW);
		case 329: return newWeatherIconObject(context, R$string.weather_condition_patchy_moderate_snow, R$drawable.weather_ic_snowy, R$drawable.weather_ic_night_snowy, SNOW, SNOW);
		case 332: return newWeatherIconObject(context, R$string.weather_condition_moderate_snow, R$drawable.weather_ic_snowy, R$drawable.weather_ic_night_snowy, SNOW, SNOW);
		case 335: return newWeatherIconObject(context, R$string.weather_condition_patchy_heavy_snow, R$drawable.weather_ic_heavy_snow, R$drawable.weather_ic_night_heavy_snow, SNOW, SNOW);
		case 338: return newWeatherIconObject(context, R$string.weather_condition_heavy_snow, R$drawable.weather_ic_heavy_snow, R$drawable.weather_ic_night_heavy_snow, SNOW, SNOW);
		// 350, 374 and 377 all map to the same rain_hail icons and SNOW, whatever their strength.
		case 350: return newWeatherIconObject(context, R$string.weather_condition_ice_pellets, R$drawable.weather_ic_rain_hail, R$drawable.weather_ic_night_rain_hail, SNOW, SNOW);
		case 353: return newWeatherIconObject(context, R$string.weather_condition_light_rain_shower, R$drawable.weather_ic_rain_low, R$drawable.weather_ic_night_rainy_chance, RAIN, RAIN);
		case 356: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_rain_shower, R$drawable.weather_ic_rain_heavy, R$drawable.weather_ic_night_rain_heavy, RAIN, RAIN);
		case 359: return newWeatherIconObject(context, R$string.weather_condition_torrential_rain_shower, R$drawable.weather_ic_rain_heavy, R$drawable.weather_ic_night_rain_heavy, RAIN, RAIN);
		case 362: return newWeatherIconObject(context, R$string.weather_condition_light_sleet_showers, R$drawable.weather_ic_sleet_chance, R$drawable.weather_ic_night_sleet_chance, SNOW, SNOW);
		case 365: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_sleet_showers, R$drawable.weather_ic_sleet, R$drawable.weather_ic_night_sleet, SNOW, SNOW);
		case 368: return newWeatherIconObject(context, R$string.weather_condition_light_snow_showers, R$drawable.weather_ic_light_snow, R$drawable.weather_ic_night_light_snow, SNOW, SNOW);
		case 371: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_snow_showers, R$drawable.weather_ic_heavy_snow, R$drawable.weather_ic_night_heavy_snow, SNOW, SNOW);
		case 374: return newWeatherIconObject(context, R$string.weather_condition_light_showers_of_ice_pellets, R$drawable.weather_ic_rain_hail, R$drawable.weather_ic_night_rain_hail, SNOW, SNOW);
		case 377: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_showers_of_ice_pellets, R$drawable.weather_ic_rain_hail, R$drawable.weather_ic_night_rain_hail, SNOW, SNOW);
		case 386: return newWeatherIconObject(context, R$string.weather_condition_patchy_light_rain_in_area_with_thunder, R$drawable.weather_ic_thunderstorm_chance, R$drawable.weather_ic_night_thunderstorm_chance, THUNDER, THUNDER);
		case 389: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_rain_in_area_with_thunder, R$drawable.weather_ic_thunderstorm, R$drawable.weather_ic_night_thunderstorm, THUNDER, THUNDER);
		// 392 and 395 keep thunderstorm day icons but take night_snowy_thunder at night, and the
		// glyph is THUNDER rather than SNOW.
		case 392: return newWeatherIconObject(context, R$string.weather_condition_patchy_light_snow_in_area_with_thunder, R$drawable.weather_ic_thunderstorm_chance, R$drawable.weather_ic_night_snowy_thunder, THUNDER, THUNDER);
		case 395: return newWeatherIconObject(context, R$string.weather_condition_moderate_or_heavy_snow_in_area_with_thunder, R$drawable.weather_ic_thunderstorm, R$drawable.weather_ic_night_snowy_thunder, THUNDER, THUNDER);
		// The same question-mark drawable serves day and night, so an unknown code looks the same
		// at any hour.
		default: return newWeatherIconObject(context, R$string.weather_condition_unknown, R$drawable.weather_real_question, R$drawable.weather_real_question, UNKNOWN, UNKNOWN);
		}
	}

	/**
	 * Only the text is resolved here; the drawables stay as resource ids for the caller to load.
	 * context.getString follows the context's current configuration, so the text is in the locale
	 * that is active at call time, and it throws if the string id is missing.
	 */
	private static WeatherIconObject newWeatherIconObject(Context context, int stringId, int iconResDayId,
			int iconResNightId, String iconFontId, String iconFontNightId)
	{
		return new WeatherIconObject(context.getString(stringId), iconResDayId, iconResNightId, iconFontId,
				iconFontNightId);
	}
}
