/*
 * Resource id constant for the layout passed to setContentView in WeatherWebActivity.
 */
package com.ixvadex.weatherwebview;

public final class R$layout {
   public static final int activity_weather_web = 2131558447;
}
