/*
 * Gson target for a result's geometry, holding only its location.
 */
package com.ixvadex.geocoderlibrary.pojo;

public class Geometry
{
	private Location location;

	public Location getLocation()
	{
		return location;
	}
}
