/*
 * Gson target for coordinates, filled from the JSON keys lat and lng.
 */
package com.ixvadex.geocoderlibrary.pojo;

public class Location
{
	private double lat;
	private double lng;

	public double getLat()
	{
		return lat;
	}

	public double getLng()
	{
		return lng;
	}
}
