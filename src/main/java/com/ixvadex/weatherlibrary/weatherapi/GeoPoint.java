/*
 * A serializable record of one place: coordinates fixed at construction, text names and a time
 * zone offset, and two display flags that default to false. Stored copies are read back by Java
 * serialization under this serialVersionUID, so a field whose type changes makes old copies
 * unreadable, and a field added later reads back as null or false.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * A saved place: its coordinates, names and the time zone offset in hours (as text, e.g. "2").
 */
public class GeoPoint implements Serializable
{
	static final long serialVersionUID = 1L;
	/**
	 * Latitude and longitude have no setters. They also build the stored weather key of the place,
	 * so a moved place needs a new GeoPoint.
	 */
	private double latitude;
	private double longitude;
	private String locationName;
	private String address;
	private String addressShort;
	/**
	 * Kept as text, so callers parse it before doing arithmetic. It is null until set.
	 */
	private String timeZoneOffset;
	private boolean isUseMyLocationEnabled = false;
	private boolean is24HrEnabled = false;

	public GeoPoint(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getLocationName()
	{
		return locationName;
	}

	public void setLocationName(String locationName)
	{
		this.locationName = locationName;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getAddressShort()
	{
		return addressShort;
	}

	public void setAddressShort(String addressShort)
	{
		this.addressShort = addressShort;
	}

	public String getTimeZoneOffset()
	{
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset)
	{
		this.timeZoneOffset = timeZoneOffset;
	}

	public boolean isUseMyLocationEnabled()
	{
		return isUseMyLocationEnabled;
	}

	public void setUseMyLocationEnabled(boolean isUseMyLocationEnabled)
	{
		this.isUseMyLocationEnabled = isUseMyLocationEnabled;
	}

	public boolean is24HrEnabled()
	{
		return is24HrEnabled;
	}

	public void setIs24HrEnabled(boolean is24HrEnabled)
	{
		this.is24HrEnabled = is24HrEnabled;
	}
}
