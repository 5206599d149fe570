/*
 * Holds int constants, one per name, with no methods and no state, so the class acts only as a
 * table from name to number that other code reads. Each field is static final with a literal
 * initializer, so Java inlines the number into every class that reads it, and a changed value
 * reaches those callers only once they are recompiled too.
 */
package com.ixvadex.weatherlibrary;

/**
 * Final, with only static fields, so it is never extended and nothing needs an instance of it.
 */
public final class R$drawable {
	    /**
	     * Has no weather_ prefix and sits below the weather group numerically, so it is not one of
	     * the paired icon constants that follow.
	     */
	    public static final int picture_for_reset_remoteviews = 0x7f080309;
	    
	    
		/**
		 * From here the weather_ic_ constants come in pairs: a base name, then the same name with
		 * _256 whose value is one greater, for example 0x7f080340 and 0x7f080341 for blizzard.
		 * That adjacency is only the pattern of the values written here, and nothing in the class
		 * enforces it.
		 */
		public static final int weather_ic_blizzard = 0x7f080340;
		public static final int weather_ic_blizzard_256 = 0x7f080341;
		public static final int weather_ic_drizzle = 0x7f080342;
		public static final int weather_ic_drizzle_256 = 0x7f080343;
		public static final int weather_ic_heavy_snow = 0x7f080344;
		public static final int weather_ic_heavy_snow_256 = 0x7f080345;
		public static final int weather_ic_light_snow = 0x7f080346;
		public static final int weather_ic_light_snow_256 = 0x7f080347;
		/**
		 * The night_ names keep the same pairing, each base value even and its _256 partner the
		 * next odd number.
		 */
		public static final int weather_ic_night_blizzard = 0x7f080348;
		public static final int weather_ic_night_blizzard_256 = 0x7f080349;
		public static final int weather_ic_night_cloudy = 0x7f08034a;
		public static final int weather_ic_night_cloudy_256 = 0x7f08034b;
		public static final int weather_ic_night_drizzle = 0x7f08034c;
		public static final int weather_ic_night_drizzle_256 = 0x7f08034d;
		public static final int weather_ic_night_heavy_snow = 0x7f08034e;
		public static final int weather_ic_night_heavy_snow_256 = 0x7f08034f;
		public static final int weather_ic_night_light_snow = 0x7f080350;
		public static final int weather_ic_night_light_snow_256 = 0x7f080351;
		/**
		 * The values skip from 0x7f080351 to 0x7f080354 here, and again from 0x7f080359 to
		 * 0x7f08035c before night_rainy, with no field for the skipped numbers, so consecutive
		 * names do not imply consecutive values.
		 */
		public static final int weather_ic_night_misty = 0x7f080354;
		public static final int weather_ic_night_misty_256 = 0x7f080355;
		public static final int weather_ic_night_rain_hail = 0x7f080356;
		public static final int weather_ic_night_rain_hail_256 = 0x7f080357;
		public static final int weather_ic_night_rain_heavy = 0x7f080358;
		public static final int weather_ic_night_rain_heavy_256 = 0x7f080359;
		/**
		 * The extra space before the name is whitespace only, and these two fields behave like the
		 * rest.
		 */
		public static final int  weather_ic_night_rainy = 0x7f08035c;
		public static final int  weather_ic_night_rainy_256 = 0x7f08035d;
		public static final int weather_ic_night_rainy_chance = 0x7f08035e;
		public static final int weather_ic_night_rainy_chance_256 = 0x7f08035f;
		public static final int weather_ic_night_rainy_snow = 0x7f080360;
		public static final int weather_ic_night_rainy_snow_256 = 0x7f080361;
		public static final int weather_ic_night_sleet = 0x7f080362;
		public static final int weather_ic_night_sleet_256 = 0x7f080363;
		public static final int weather_ic_night_sleet_chance = 0x7f080364;
		public static final int weather_ic_night_sleet_chance_256 = 0x7f080365;
		public static final int weather_ic_night_snowy = 0x7f080366;
		public static final int weather_ic_night_snowy_256 = 0x7f080367;
		public static final int weather_ic_night_snowy_chance = 0x7f080368;
		public static final int weather_ic_night_snowy_chance_256 = 0x7f080369;
		public static final int weather_ic_night_snowy_thunder = 0x7f08036a;
		public static final int weather_ic_night_snowy_thunder_256 = 0x7f08036b;
		public static final int weather_ic_night_starry = 0x7f08036c;
		public static final int weather_ic_night_starry_256 = 0x7f08036d;
		public static final int weather_ic_night_thunderstorm = 0x7f08036e;
		public static final int weather_ic_night_thunderstorm_256 = 0x7f08036f;
		public static final int weather_ic_night_thunderstorm_chance = 0x7f080370;
		public static final int weather_ic_night_thunderstorm_chance_256 = 0x7f080371;
		/**
		 * The names without night_ resume here, and their values keep rising from where the night
		 * group ended at 0x7f080371.
		 */
		public static final int weather_ic_rain_hail = 0x7f080372;
		public static final int weather_ic_rain_hail_256 = 0x7f080373;
		public static final int weather_ic_rain_heavy = 0x7f080374;
		public static final int weather_ic_rain_heavy_256 = 0x7f080375;
		public static final int weather_ic_rain_low = 0x7f080376;
		public static final int weather_ic_rain_low_256 = 0x7f080377;
		public static final int weather_ic_rainy = 0x7f080378;
		public static final int weather_ic_rainy_256 = 0x7f080379;
		public static final int weather_ic_rainy_chance = 0x7f08037a;
		public static final int weather_ic_rainy_chance_256 = 0x7f08037b;
		public static final int weather_ic_sleet = 0x7f08037c;
		public static final int weather_ic_sleet_256 = 0x7f08037d;
		public static final int weather_ic_sleet_chance = 0x7f08037e;
		public static final int weather_ic_sleet_chance_256 = 0x7f08037f;
		public static final int weather_ic_snowy = 0x7f080380;
		public static final int weather_ic_snowy_256 = 0x7f080381;
		public static final int weather_ic_snowy_chance = 0x7f080382;
		public static final int weather_ic_snowy_chance_256 = 0x7f080383;
		public static final int weather_ic_sunny_cloudy = 0x7f080384;
		public static final int weather_ic_sunny_cloudy_256 = 0x7f080385;
		public static final int weather_ic_sunny_misty = 0x7f080386;
		public static final int weather_ic_sunny_misty_256 = 0x7f080387;
		public static final int weather_ic_sunny_rainy_snow = 0x7f080388;
		public static final int weather_ic_sunny_rainy_snow_256 = 0x7f080389;
		public static final int weather_ic_thunderstorm = 0x7f08038a;
		public static final int weather_ic_thunderstorm_256 = 0x7f08038b;
		public static final int weather_ic_thunderstorm_chance = 0x7f08038c;
		public static final int weather_ic_thunderstorm_chance_256 = 0x7f08038d;
		public static final int weather_ic_very_cloudy = 0x7f08038e;
		public static final int weather_ic_very_cloudy_256 = 0x7f08038f;
		/**
		 * The weather_real_ constants break the pairing: empty has no _256 partner, and the values
		 * jump from 0x7f08038f to 0x7f080394 and then further between entries.
		 */
		public static final int weather_real_empty = 0x7f080394;
        public static final int weather_real_question = 0x7f08039d;
        public static final int weather_real_question_256 = 0x7f08039e;
        /**
         * No weather_ic_sunny field exists in this class, so the plain sunny pair appears only
         * under the weather_real_ prefix.
         */
        public static final int weather_real_sunny = 0x7f0803af;
        public static final int weather_real_sunny_256 = 0x7f0803b0;
}
