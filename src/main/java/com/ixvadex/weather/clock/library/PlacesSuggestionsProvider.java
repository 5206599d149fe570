/*
 * Answers search-suggestion queries: query takes the typed text from the first selection argument,
 * calls the autocomplete URL with the URL-encoded text, and turns each entry of the JSON
 * "predictions" array into a row of running id, description and reference. Any failure is logged
 * and the cursor is returned with the rows added before it. Only query and getType work; insert,
 * delete and update throw.
 */
package com.ixvadex.weather.clock.library;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The search box's suggestions (res/xml/searchable.xml): the places server's predictions of the
 * typed text, each row carrying the place's reference in SUGGEST_COLUMN_INTENT_DATA_ID, which
 * the cities page reads when a suggestion is picked. No rows when the server cannot answer.
 */
public class PlacesSuggestionsProvider extends ContentProvider {

	private static final String urlAutoComplete = "http://www.places-api.example/autocomplete/v1/autocomplete.php";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The search framework reads rows by these column names; the third is the data id handed
		// on when a suggestion is picked.
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID });
		String input = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0]
				: null;
		// Blank or missing text gives an empty cursor with no network call.
		if (input == null || input.trim().length() == 0)
			return cursor;

		HttpURLConnection conn = null;
		try {
			// Spaces and special characters are encoded: "new york" is sent as input=new+york.
			URL url = new URL(urlAutoComplete + "?input="
					+ URLEncoder.encode(input.trim(), "utf8"));
			conn = (HttpURLConnection) url.openConnection();
			JsonObject answer = JsonParser.parseReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8"))
					.getAsJsonObject();
			int id = 0;
			// A missing "predictions" array, or a prediction without "description" or "reference",
			// throws here and ends the loop; rows added before it stay.
			for (JsonElement prediction : answer.getAsJsonArray("predictions")) {
				JsonObject place = prediction.getAsJsonObject();
				// Ids count from 0 in the server's order.
				cursor.addRow(new Object[] { id++,
						place.get("description").getAsString(),
						place.get("reference").getAsString() });
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, "PlacesSuggestionsProvider query failed", e);
		} finally {
			// Released after success or failure.
			if (conn != null)
				conn.disconnect();
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return SearchManager.SUGGEST_MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
