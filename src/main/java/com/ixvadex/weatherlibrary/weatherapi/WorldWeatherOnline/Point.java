/*
 * Holds two coordinates as doubles that the setters parse from text. Coordinates that are never
 * set stay 0.0.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * A coordinate pair, set from text, for GeocellGenerator.
 */
public class Point
{
	private double latitude;
	private double longitude;

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		// Double.parseDouble throws on null or non-numeric text, and the field then keeps its old
		// value.
		this.latitude = Double.parseDouble(latitude);
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = Double.parseDouble(longitude);
	}
}
