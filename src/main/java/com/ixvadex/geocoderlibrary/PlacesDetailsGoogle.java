/*
 * Fetches place details for a reference string from a remote HTTP endpoint and hands the parsed
 * result to a listener on the UI thread. Creating the object, or replacing its listener, starts a
 * SearchTask. Its background step calls fetchPlaceDetailsResult, which reads the whole response
 * body and turns it into a PlaceDetailsResult through jSonToObject. A static helper then converts
 * such a result into a GeoCoderPoint. The task reads stringReference and onResultReceivedListener
 * from the outer instance, so both must be set before a task starts.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.geocoderlibrary.pojo.Location;
import com.ixvadex.geocoderlibrary.pojo.PlaceDetailsResult;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class PlacesDetailsGoogle {
	private static final String LOG_TAG = "AutoComlpleteIxvadex";

	/**
	 * Place reference sent as the q query parameter; a null or empty value makes the task cancel
	 * itself before any request is made.
	 */
	public String stringReference = null;
	public OnResultReceivedListener onResultReceivedListener;

	public interface OnResultReceivedListener {
		public void onResultReceived(PlaceDetailsResult result);
		public void onNetworkFailed(String message);
	};

	private static final String urlPlaceDetails = "http://www.places-api.example/autocomplete/v1/placedetails.php";

	/**
	 * Starts a lookup at once, so the listener passed here receives the result of this first
	 * request.
	 */
	public PlacesDetailsGoogle(
			OnResultReceivedListener onResultReceivedListener, String stringReference) {

		this.onResultReceivedListener = onResultReceivedListener;
		this.stringReference = stringReference;

		SearchTask searching = new SearchTask();
		Integer[] params = {1};
		searching.execute(params);
	}

	public void setOnResultReceivedListener(
			OnResultReceivedListener onResultReceivedListener) {

		// Each call starts another request for the same reference, so setting a listener after
		// construction causes a second fetch.
		this.onResultReceivedListener = onResultReceivedListener;

		SearchTask searching = new SearchTask();
		Integer[] params = {1};
		searching.execute(params);
	}

	public class SearchTask extends AsyncTask<Integer, Integer, PlaceDetailsResult> {

		@Override
		protected void onPreExecute() {

			// Once the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
			// an empty reference produces no listener callback at all.
			if ((stringReference == null) || (stringReference.length() <= 0)) {
				cancel(true);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected PlaceDetailsResult doInBackground(Integer... dummyInts) {
			return fetchPlaceDetailsResult(stringReference);
		}

		@Override
		protected void onPostExecute(PlaceDetailsResult result) {
			// result is null when the request or the parsing failed, so listeners must handle
			// null.
			onResultReceivedListener.onResultReceived(result);
		}
	}

	/**
	 * Example: reference "abc 1" becomes placedetails.php?q=abc+1, because URLEncoder encodes
	 * spaces as plus signs. Returns null on URL or I/O errors, and the finally block disconnects
	 * on every path.
	 */
	private PlaceDetailsResult fetchPlaceDetailsResult(String input) {
		HttpURLConnection conn = null;
		final StringBuilder jsonResults = new StringBuilder();
		PlaceDetailsResult placeDetailsResult = null;
		try {			
			StringBuilder sb = new StringBuilder(urlPlaceDetails);
			sb.append("?q=" + URLEncoder.encode(input, "utf8"));
			URL url = new URL(sb.toString());			

			
			conn = (HttpURLConnection)url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder      			
			int read;
			char[] buff = new char[1024];
			// Appends only the count actually read, so a final partial chunk adds no stale
			// characters from the buffer.
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}

		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error processing Places API URL", e);
			return placeDetailsResult;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error connecting to Places API", e);
			e.printStackTrace();
			return placeDetailsResult;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Parsing runs only after the connection is closed and the whole body is in memory.
		try {
			placeDetailsResult = (PlaceDetailsResult)jSonToObject(
					jsonResults.toString(), 
					PlaceDetailsResult.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return placeDetailsResult;
	}

	/**
	 * Returns null when the details carry no result object, or when any step throws, for instance
	 * on a missing geometry or a null argument. The context argument is not read.
	 */
	public static GeoCoderPoint getGeoCoderPointFromPlaceDetailsResult(
			Context context,
			PlaceDetailsResult placeDetailsResult) {

		GeoCoderPoint geoCoderPoint = null;
		try {
			com.ixvadex.geocoderlibrary.pojo.Result result = placeDetailsResult.getResult();

			if (result == null) {
				geoCoderPoint = null;
			}
			else {
				Location location = result.getGeometry().getLocation();
				geoCoderPoint = 
						new GeoCoderPoint(
								location.getLat(), 
								location.getLng());

				geoCoderPoint.setAddress(
						"" + result.getAdr_address());

				geoCoderPoint.setAddressShort(
						result.getFormatted_address());

				geoCoderPoint.setLocationName(
						result.getName());
			}
		} catch (Exception e) {
			geoCoderPoint = null;
		}

		return geoCoderPoint;
	}

	/**
	 * Builds a fresh default Gson on each call; any parse failure is printed and yields null
	 * instead of propagating.
	 */
	public static Object jSonToObject(
			String jString,
			@SuppressWarnings("rawtypes") Class p_class) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		Object myGsonObject = null;
		try {
			myGsonObject = 
					gson.fromJson(jString, p_class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return myGsonObject;
	}
}
