package com.ixvadex.weatherlibrary.weatherapi;

import java.util.ArrayList;

/**
 * The weather of one geo cell, with the app widgets that show it and whether it follows the
 * device location.
 */
public class GeoCellWeather extends WeatherInfo
{
	/**
	 * Part of the Java-serialized form; changing this id makes instances serialized before the
	 * change fail to deserialize.
	 */
	static final long serialVersionUID = 1L;
	private String geoCellId;
	/**
	 * Starts empty, not null; setAppWidgetIds stores the caller's list itself, so later edits to
	 * that list show here.
	 */
	private ArrayList<Integer> appWidgetIds = new ArrayList<Integer>();
	private boolean isUseMyLocationEnabled;

	public GeoCellWeather(GeoPoint geoPoint)
	{
		super(geoPoint);
	}

	public String getGeoCellId()
	{
		return geoCellId;
	}

	public void setGeoCellId(String geoCellId)
	{
		this.geoCellId = geoCellId;
	}

	public ArrayList<Integer> getAppWidgetIds()
	{
		return appWidgetIds;
	}

	public void setAppWidgetIds(ArrayList<Integer> appWidgetIds)
	{
		this.appWidgetIds = appWidgetIds;
	}

	public boolean isUseMyLocationEnabled()
	{
		return isUseMyLocationEnabled;
	}

	public void setUseMyLocationEnabled(boolean isUseMyLocationEnabled)
	{
		this.isUseMyLocationEnabled = isUseMyLocationEnabled;
	}
}
