/*
 * Gson target for one geocoder entry. Gson matches JSON keys to these field names, so renaming a
 * field drops its value.
 */
package com.ixvadex.geocoderlibrary.pojo;

public class Result
{
	private String name;
	private String formatted_address;
	private String adr_address;
	private Geometry geometry;

	public String getName()
	{
		return name;
	}

	public String getFormatted_address()
	{
		return formatted_address;
	}

	public String getAdr_address()
	{
		return adr_address;
	}

	public Geometry getGeometry()
	{
		return geometry;
	}
}
