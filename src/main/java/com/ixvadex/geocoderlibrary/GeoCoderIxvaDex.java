/*
 * Searches places by text with an http GET to a fixed geocoder address, run on an AsyncTask so the
 * network work stays off the main thread. The constructor only stores the query.
 * setOnResultReceivedListener keeps the listener and starts a search, so every call sends another
 * request. SearchTask turns the JSON array into GeoCoderPoints for the listener.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.geocoderlibrary.pojo.Result;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Finds places by name over http on a background task; setOnResultReceivedListener starts the
 * lookup, as PlacesDetailsGoogle does, and the listener gets the places on the UI thread.
 */
public class GeoCoderIxvaDex {
	private static final String LOG_TAG = "GeoCoderIxvaDex";
	private static final String urlGeoCoder = "http://www.places-api.example/autocomplete/v1/geocoder.php";

	private Context context;
	private String query;
	private OnResultReceivedListener onResultReceivedListener;

	public interface OnResultReceivedListener {
		public void onResultReceived(ArrayList<GeoCoderPoint> result);
		public void onNetworkFailed(String message);
	}

	public GeoCoderIxvaDex(Context context, String query) {
		this.context = context;
		this.query = query;
	}

	public void setOnResultReceivedListener(OnResultReceivedListener onResultReceivedListener) {
		this.onResultReceivedListener = onResultReceivedListener;
		new SearchTask().execute(query);
	}

	/**
	 * Gives the places found (an empty list when none) or, when the server cannot be reached or
	 * its answer read, null, and then onNetworkFailed.
	 */
	class SearchTask extends AsyncTask<String, Integer, ArrayList<GeoCoderPoint>> {
		@Override
		protected ArrayList<GeoCoderPoint> doInBackground(String... queries) {
			HttpURLConnection conn = null;
			StringBuilder json = new StringBuilder();
			try {
				// The query is URL-encoded as UTF-8, so "São Paulo" goes out as ?q=S%C3%A3o+Paulo.
				// A null query throws here and ends as a failure.
				URL url = new URL(urlGeoCoder + "?q=" + URLEncoder.encode(queries[0], "utf8"));
				conn = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
				int read;
				char[] buff = new char[1024];
				// Appends only the chars actually read, since a chunk may fill just part of the
				// buffer.
				while ((read = in.read(buff)) != -1) {
					json.append(buff, 0, read);
				}
				// Expects a top-level JSON array. An empty body gives null, which then throws in
				// the loop.
				Result[] results = new Gson().fromJson(json.toString(), Result[].class);
				ArrayList<GeoCoderPoint> geoCoderPoints = new ArrayList<GeoCoderPoint>();
				for (Result result : results) {
					// An entry without geometry or location throws here, so the whole lookup
					// reports failure rather than partial results.
					GeoCoderPoint geoCoderPoint = new GeoCoderPoint(result.getGeometry().getLocation().getLat(),
							result.getGeometry().getLocation().getLng());
					geoCoderPoint.setAddress(result.getAdr_address());
					geoCoderPoint.setAddressShort(result.getFormatted_address());
					geoCoderPoint.setLocationName(result.getName());
					geoCoderPoints.add(geoCoderPoint);
				}
				return geoCoderPoints;
			} catch (IOException e) {
				// Covers connection and read errors, including HTTP error statuses that
				// getInputStream raises.
				Log.e(LOG_TAG, "Error connecting to the geocoder", e);
			} catch (Exception e) {
				Log.e(LOG_TAG, "Error reading the geocoder's answer", e);
			} finally {
				// Runs on every path, including the successful return, so the connection is always
				// released.
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<GeoCoderPoint> result) {
			// null means one of the caught errors. An empty list means the server answered with no
			// matches.
			if (result == null) {
				onResultReceivedListener.onNetworkFailed("The places server could not be reached");
			} else {
				onResultReceivedListener.onResultReceived(result);
			}
		}
	}
}
