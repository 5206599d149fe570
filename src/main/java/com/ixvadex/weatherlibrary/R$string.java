/*
 * Maps each weather-condition name to an int constant, with no logic of its own. Each field is
 * static final with a literal initializer, so its value is inlined at compile time into every
 * class that reads it, and callers must be rebuilt whenever a value here changes.
 */
package com.ixvadex.weatherlibrary;

public final class R$string {
			
		
	
	/**
	 * Declared first, yet it holds the highest value in the class, 0x7f13025b, so position in the
	 * source says nothing about numeric order.
	 */
	public static final int weather_condition_unknown = 0x7f13025b;
	
	/**
	 * The fields from here to the end take every number from 0x7f13022b to 0x7f13025a exactly
	 * once, 48 values for 48 names, so together with unknown the range up to 0x7f13025b has no
	 * gaps.
	 */
	public static final int weather_condition_blizzard = 0x7f13022b;
	public static final int weather_condition_blowing_snow = 0x7f13022c;
	public static final int weather_condition_clear_sunny = 0x7f13022d;
	public static final int weather_condition_cloudy = 0x7f13022e;
	public static final int weather_condition_fog = 0x7f13022f;
	public static final int weather_condition_freezing_drizzle = 0x7f130230;
	/**
	 * Declared before freezing_fog but one higher: 0x7f130232 against 0x7f130231.
	 */
	public static final int weather_condition_heavy_freezing_drizzle = 0x7f130232;
	public static final int weather_condition_freezing_fog = 0x7f130231;
	public static final int weather_condition_heavy_rain = 0x7f130233;
	public static final int weather_condition_heavy_rain_at_times = 0x7f130234;
	public static final int weather_condition_heavy_snow = 0x7f130235;
	public static final int weather_condition_ice_pellets = 0x7f130236;
	public static final int weather_condition_light_drizzle = 0x7f130237;
	public static final int weather_condition_light_freezing_rain = 0x7f130238;
	public static final int weather_condition_light_rain = 0x7f130239;
	public static final int weather_condition_light_rain_shower = 0x7f13023a;
	public static final int weather_condition_light_showers_of_ice_pellets = 0x7f13023b;
	public static final int weather_condition_light_sleet = 0x7f13023c;
	public static final int weather_condition_light_sleet_showers = 0x7f13023d;
	public static final int weather_condition_light_snow = 0x7f13023e;
	public static final int weather_condition_light_snow_showers = 0x7f13023f;
	public static final int weather_condition_mist = 0x7f130240;
	/**
	 * This block is out of numeric order: sleet takes 0x7f130245 and moderate_rain 0x7f130249,
	 * while the thunder, shower and ice-pellet names below fall back to 0x7f130242–0x7f130248.
	 */
	public static final int weather_condition_moderate_or_heavy_sleet = 0x7f130245;
	public static final int weather_condition_moderate_rain = 0x7f130249;
	public static final int weather_condition_moderate_rain_at_times = 0x7f13024a;
	public static final int weather_condition_moderate_or_heavy_rain_in_area_with_thunder = 0x7f130242;
	public static final int weather_condition_moderate_or_heavy_rain_shower = 0x7f130243;
	public static final int weather_condition_moderate_or_heavy_sleet_showers = 0x7f130246;
	public static final int weather_condition_moderate_or_heavy_showers_of_ice_pellets = 0x7f130244;
	public static final int weather_condition_moderate_or_heavy_snow_in_area_with_thunder = 0x7f130247;
	public static final int weather_condition_moderate_or_heavy_snow_showers = 0x7f130248;
	public static final int weather_condition_moderate_snow = 0x7f13024b;
	public static final int weather_condition_overcast = 0x7f13024c;
	public static final int weather_condition_partly_cloudy = 0x7f13024d;
	public static final int weather_condition_patchy_freezing_drizzle_nearby = 0x7f13024e;
	public static final int weather_condition_patchy_heavy_snow = 0x7f13024f;
	public static final int weather_condition_patchy_light_drizzle = 0x7f130250;
	public static final int weather_condition_patchy_light_rain = 0x7f130251;
	public static final int weather_condition_patchy_light_rain_in_area_with_thunder = 0x7f130252;
	public static final int weather_condition_patchy_light_snow = 0x7f130253;
	public static final int weather_condition_patchy_light_snow_in_area_with_thunder = 0x7f130254;
	public static final int weather_condition_patchy_moderate_snow = 0x7f130255;
	public static final int weather_condition_patchy_rain_nearby = 0x7f130256;
	public static final int weather_condition_patchy_sleet_nearby = 0x7f130257;
	public static final int weather_condition_patchy_snow_nearby = 0x7f130258;
	public static final int weather_condition_thundery_outbreaks_in_nearby = 0x7f130259;
	public static final int weather_condition_torrential_rain_shower = 0x7f13025a;
	/**
	 * Last in the source, but it holds 0x7f130241, between mist at 0x7f130240 and 0x7f130242.
	 * Every number in this class's range is now taken, so a new field that reused one would make
	 * two names equal to callers.
	 */
	public static final int weather_condition_moderate_or_heavy_freezing_rain = 0x7f130241;

}
