/*
 * Fetches weather JSON from a cache host and turns it into WorldWeatherOnline objects with Gson.
 * getJsonStringFromUrl first calls setLocation, which writes rootUrl and urlList, then downloads
 * urlList and returns the body as one string. getWorldWeatherOnline or
 * getWorldWeatherOnlineResultList then parse that string and also keep the result in a field.
 * urlList is public and holds the last URL built.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import android.content.Context;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvadex.geocoderlibrary.ConstantsGeoCoderLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Weather;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnline;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class WeatherJsonToObject implements Serializable
{
	private Weather weather = null;
	private String rootUrl;

	public String urlList = "";

	// world weather online
	WorldWeatherOnline worldWeatherOnline;
	WorldWeatherOnlineResultList worldWeatherOnlineResultList;

	public static final int sizeOfDayWorldWeatherOnline = 5;

	public Weather getWeather()
	{
		return weather;
	}

	public void setWeather(Weather weather)
	{
		this.weather = weather;
	}

	public void setLocation(String lat, String lon, boolean isSearch)
	{
		String domainName = ConstantsGeoCoderLibrary.getWeatherCacheDomain();
		if (isSearch)
		{
			// Search query example: lat "1.5" and lon "2" give a urlList ending in
			// search.php?q=1.5,2&lat=1.5&lng=2.
			String location = lat + "," + lon;

			location += "&lat=" + lat + "&lng=" + lon;
			rootUrl = "http://" + domainName + "/weather/v3/" + "search.php?q=";
 
			urlList = rootUrl + location;
		} else
		{
			rootUrl = "http://" + domainName + "/weather/v3/"
					+ "weather.php?geocell=";

			Point point = new Point();
			point.setLatitude(lat);
			point.setLongitude(lon);
			// The non-search URL keys on the geocell computed from the point and still passes the
			// raw coordinates.
			String geocell = GeocellGenerator.compute(point);
			
			urlList = rootUrl + geocell + "&lat=" + lat + "&lng=" + lon;
		}
	}

	public static Object jSonToObject(String jString, Class<?> myClass)
	{
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();

		Object myGsonObject = null;
		try
		{
			// Any Gson exception is printed and swallowed, so callers get null on malformed JSON
			// and must check for null before using the result.
			myGsonObject = gson.fromJson(jString, myClass);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return myGsonObject;
	}

	// world weather online

	public WorldWeatherOnline getWorldWeatherOnline(String jString)
	{
		// The cast matches the class passed to jSonToObject; a failed parse leaves this field
		// null.
		worldWeatherOnline = (WorldWeatherOnline) jSonToObject(jString,
				WorldWeatherOnline.class);
		return worldWeatherOnline;
	}

	public WorldWeatherOnlineResultList getWorldWeatherOnlineResultList(
			String jString)
	{
		worldWeatherOnlineResultList = (WorldWeatherOnlineResultList) jSonToObject(
				jString, WorldWeatherOnlineResultList.class);
		return worldWeatherOnlineResultList;
	}

	/**
	 * Returns "" when connecting fails, the response is not HTTP 200 or reading fails. setLocation
	 * runs first because it fills urlList.
	 */
	public String getJsonStringFromUrl(String lat, String lon, boolean isSearch)
	{
	    String result = "";
	    setLocation(lat, lon, isSearch);
		HttpURLConnection conn = null;
		URL url;
		try
		{
			url = new URL(urlList);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "gzip");
			// Asking for gzip lets the server compress the body; whether it did is checked below
			// from the Content-Encoding header.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setDoInput(true);

			conn.connect();
		} catch (MalformedURLException e)
		{
			return result;
		} catch (IOException e)
		{
			return result;
		}

		try
		{
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				  String contentEncoding = conn.getHeaderField("Content-Encoding");
				  InputStream responseStream = conn.getInputStream();
				  
				  // Only a gzip Content-Encoding is unwrapped; any other response is read as it
				  // arrives.
				  if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
					  Log.d("GeoCoder_Library", "getJsonStringFromUrl gzip encoded");  
					  responseStream = new GZIPInputStream(responseStream);
				  }

				  DataInputStream mDataInputStream = new DataInputStream(responseStream);

				  String strLine = null;	

				  // readLine strips line terminators, so the lines are joined with no separators,
				  // which JSON tolerates because line breaks between tokens are only whitespace.
				  while (((strLine = mDataInputStream.readLine()) != null)){
				      result += strLine;
				  } 
				  mDataInputStream.close();
				}
			
		} catch (IOException e1)
		{
			 e1.printStackTrace();
		}
		// Reached after a good read, a non-200 status or a caught read error.
		conn.disconnect();
		
	    return result;

	}
	
	@SuppressWarnings("deprecation")
	public boolean isTablet(Context context) {
	    // Both large and xlarge screens count as tablets.
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	
}
