/*
 * Maps a day id and a day/night flag to an icon resource id.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;

public interface WeatherInterface {
	public int getIconResIdWithDayId(Context context, int dayId, boolean isForDayTime);
}
