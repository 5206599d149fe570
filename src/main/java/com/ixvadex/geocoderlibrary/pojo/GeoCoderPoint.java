/*
 * Plain holder for one geocoded place. The coordinates are fixed by the constructor, while the
 * text fields stay null until their setters run.
 */
package com.ixvadex.geocoderlibrary.pojo;

/**
 * A place found by the geocoder: coordinates, names and the time zone offset in hours (as text).
 */
public class GeoCoderPoint
{
	private double latitude;
	private double longitude;
	/**
	 * GeoCoderIxvaDex fills it from adr_address, and addressShort from formatted_address.
	 */
	private String address;
	private String addressShort;
	private String locationName;
	/**
	 * GeoCoderIxvaDex never sets it. getGeoPointByGeoCoderPoint copies it into the GeoPoint, null
	 * or not.
	 */
	private String timeZoneOffset;

	public GeoCoderPoint(double latitude, double longitude)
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

	public String getLocationName()
	{
		return locationName;
	}

	public void setLocationName(String locationName)
	{
		this.locationName = locationName;
	}

	public String getTimeZoneOffset()
	{
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset)
	{
		this.timeZoneOffset = timeZoneOffset;
	}
}
