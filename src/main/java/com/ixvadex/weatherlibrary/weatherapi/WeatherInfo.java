/*
 * Serializable snapshot of the weather for one location: current conditions, an array of days, the
 * location point, its name and time zone offset, the fetch time, a version code, and flags for a
 * manual refresh and for selection in the app or a widget. Values are only stored and returned;
 * nothing is computed or checked.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

public class WeatherInfo implements Serializable
{
	/**
	 * A fixed id keeps previously serialized objects readable after compatible changes to the
	 * class.
	 */
	static final long serialVersionUID = -4285700979645825055L;
	/**
	 * Stays null until setDays is called; getDays returns the same array, so changes a caller
	 * makes to it show here.
	 */
	private Day[] days = null;
	private Current current;
	private GeoPoint geoPoint;
	private long fetchTime;
	private boolean isRefreshRequestedManually;
	private String locationName;
	/**
	 * Holds -1 until setVersionCode is called.
	 */
	private int versionCode = -1;
	private String timeZoneOffset;
	
	private boolean isSelectedWeather = false; 
	private boolean isSelectedWeatherForWidget = false; 
	
	public WeatherInfo(GeoPoint geoPoint)
	{
		// Starts with an empty Current so getCurrent does not return null before setCurrent is
		// called.
		this.current = new Current();
		this.geoPoint = geoPoint;
		
	}
	
	public boolean isSelectedWeatherForWidget() {
		return isSelectedWeatherForWidget;
	}

	public void setSelectedWeatherForWidget(boolean isSelectedWeatherForWidget) {
		this.isSelectedWeatherForWidget = isSelectedWeatherForWidget;
	}
	
	public boolean isSelectedWeather() {
		return isSelectedWeather;
	}

	public void setSelectedWeather(boolean isSelectedWeather) {
		this.isSelectedWeather = isSelectedWeather;
	}

	public String getTimeZoneOffset()
	{
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset)
	{
		this.timeZoneOffset = timeZoneOffset;
	}

	public int getVersionCode()
	{
		return versionCode;
	}

	public void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}

	public boolean isRefreshRequestedManually()
	{
		return isRefreshRequestedManually;
	}

	public void setRefreshRequestedManually(boolean isRequestedManually)
	{
		this.isRefreshRequestedManually = isRequestedManually;
	}

	public String getLocationName()
	{
		return locationName;
	}

	public void setLocationName(String locationName)
	{
		this.locationName = locationName;
	}

	public long getFetchTime()
	{
		return fetchTime;
	}

	public void setFetchTime(long fetchTime)
	{
		this.fetchTime = fetchTime;
	}

	public GeoPoint getGeoPoint()
	{
		return geoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint)
	{
		this.geoPoint = geoPoint;
	}

	public Current getCurrent()
	{
		return current;
	}

	public void setCurrent(Current current)
	{
		this.current = current;
	}

	public Day[] getDays()
	{
		return days;
	}

	public void setDays(Day[] days)
	{
		this.days = days;
	}

}
