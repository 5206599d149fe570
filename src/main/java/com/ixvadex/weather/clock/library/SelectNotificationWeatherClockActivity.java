/*
 * Lets the user pick the notification style: onCreate reads the location id, unit and notification
 * flag from intent extras, leaves at once when no point is saved for the location, and renders a
 * preview of every notification style from the assets. zipNames and the previews are built in the
 * same order, so a list position indexes both. Tapping a row stores its zip name, redraws the
 * notification when the extra says notifications are on, and closes the screen.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;

import java.util.ArrayList;

/**
 * Lists the shipped notification styles, each drawn with the weather of the given location in the
 * given unit; the one picked becomes the notification's style.
 */
public class SelectNotificationWeatherClockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_notification_activity);

		// Defaults when an extra is missing: location -1, metric on, notifications off.
		int selectedWeatherAppWidgetId = getIntent().getIntExtra(
				"selected_weather_appwidgetid", -1);
		boolean isUseMetricEnabled = getIntent().getBooleanExtra(
				"is_use_metric_enabled", true);
		final boolean isNotificationEnabled = getIntent().getBooleanExtra(
				"is_notification_enabled", false);
		// As for the notification itself: nothing is drawn while no location is saved.
		if (new HelperWeatherLibrary().readGeoPointFromSharedPreferences(this,
				selectedWeatherAppWidgetId) == null) {
			finish();
			return;
		}

		final ArrayList<String> zipNames = NotificationRefreshManager
				.getNotificationZipNames(this);
		// Read once here, so the highlight shows the style in use when the screen opened.
		final String selectedZipName = NotificationRefreshManager
				.getSelectedNotificationZipName(this);
		ArrayList<Bitmap> previews = new ArrayList<Bitmap>();
		for (String zipName : zipNames) {
			// All previews are rendered here, on the main thread, before the list is shown.
			previews.add(new GenerateBitmap().getBitmapByWidgetStyle(this,
					GenerateBitmap.getWidgetStyleFromZipByZipName(this,
							NotificationRefreshManager.STYLE_FOLDER, zipName),
					selectedWeatherAppWidgetId, isUseMetricEnabled, null));
		}

		ListView listView = (ListView) findViewById(R.id.listViewNotificationStyles);
		// The resource id 0 is never used, since getView inflates its own row.
		listView.setAdapter(new ArrayAdapter<Bitmap>(this, 0, previews) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call; convertView is not reused.
				ImageView imageView = (ImageView) getLayoutInflater().inflate(
						R.layout.select_notification_item, parent, false);
				imageView.setImageBitmap(getItem(position));
				// The style in use stands out on a light colour that keeps its text readable.
				if (zipNames.get(position).equals(selectedZipName)) {
					imageView.setBackgroundColor(getResources().getColor(
							R.color.select_notification_chosen));
				}
				return imageView;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NotificationRefreshManager.setSelectedNotificationZipName(
						SelectNotificationWeatherClockActivity.this,
						zipNames.get(position));
				// Follows the flag passed in the intent, not the stored setting.
				if (isNotificationEnabled) {
					NotificationRefreshManager
							.refreshNotificationDirectly(SelectNotificationWeatherClockActivity.this);
				}
				finish();
			}
		});
	}
}
