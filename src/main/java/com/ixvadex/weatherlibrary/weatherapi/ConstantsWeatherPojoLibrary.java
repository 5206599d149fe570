/*
 * Integer codes for which app a build targets; APP_BUILD_FOR_SELECTED picks one, and its qualified
 * forward reference resolves to 1.
 */
package com.ixvadex.weatherlibrary.weatherapi;

public class ConstantsWeatherPojoLibrary {
	public static final int APP_BUILD_FOR_SELECTED = ConstantsWeatherPojoLibrary.APP_BUILD_FOR_SMARTCUBE;	//selected one
	public static final int APP_BUILD_FOR_WEATHERRISE = 0;
	public static final int APP_BUILD_FOR_SMARTCUBE = 1;
	public static final int APP_BUILD_FOR_DIGITALALARMCLOCK = 2;
}
