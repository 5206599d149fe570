/*
 * Plain holder that ties one location and its weather data to the bitmap and picture drawn for it
 * and to an app widget id. It has only getters and setters and no checks, so each field stays null
 * or 0 until it is set.
 */
package com.ixvadex.weather.clock.library;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

public class WeatherPoint
{
	private GeoPoint geoPoint;
	private WeatherInfo weatherInfo;
	private Bitmap bitmap;
	/**
	 * Holds 0 until setAppWidgetId is called.
	 */
	private int appWidgetId;
	private PictureDrawable pictureDrawable;

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public int getAppWidgetId()
	{
		return appWidgetId;
	}

	public void setAppWidgetId(int id)
	{
		this.appWidgetId = id;
	}

	public GeoPoint getGeoPoint()
	{
		return geoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint)
	{
		this.geoPoint = geoPoint;
	}

	public WeatherInfo getWeatherInfo()
	{
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfo weatherInfo)
	{
		this.weatherInfo = weatherInfo;
	}

	public PictureDrawable getPictureDrawable()
	{
		return pictureDrawable;
	}

	public void setPictureDrawable(PictureDrawable pictureDrawable)
	{
		this.pictureDrawable = pictureDrawable;
	}
}
