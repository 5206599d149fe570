/*
 * Binds each saved location into a reused row layout: its name, its temperature in the chosen
 * unit, a day or night condition icon and a selection background. The delete control passes the
 * location's id to the listener.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.util.ArrayList;

/**
 * The saved locations with their name, current temperature and icon, the selected one marked,
 * each with a delete control that tells the listener the location's id (none in a widget's list).
 */
public class ListViewAdapter extends ArrayAdapter<WeatherPoint> {

	private final Activity activity;
	private final int layout;
	private final OnItemDeletedListener onItemDeletedListener;
	private final boolean isFromWidget;

	public ListViewAdapter(Activity activity, int layout,
			ArrayList<WeatherPoint> arrayListWeatherPoint,
			OnItemDeletedListener onItemDeletedListener, boolean isFromWidget) {
		super(activity, layout, arrayListWeatherPoint);
		this.activity = activity;
		this.layout = layout;
		this.onItemDeletedListener = onItemDeletedListener;
		this.isFromWidget = isFromWidget;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every bind below sets each view, the background and the visibility
		// again. Otherwise a row would keep a previous location's state.
		View rowView = convertView != null ? convertView : activity
				.getLayoutInflater().inflate(layout, parent, false);
		// Declared final so the delete listener below captures this row's own location.
		final WeatherPoint weatherPoint = getItem(position);
		// Not null-checked. Lists from getArrayListWeatherPoint skip locations without stored
		// weather, and any other source must do the same.
		WeatherInfo weatherInfo = weatherPoint.getWeatherInfo();

		((TextView) rowView.findViewById(R.id.textViewCityName))
				.setText(weatherPoint.getGeoPoint().getLocationName());
		((TextView) rowView.findViewById(R.id.textViewCityTemperature))
				.setText((Constants.isUseMetricEnabled(activity) ? weatherInfo
						.getCurrent().getTempatureCelcius() : weatherInfo
						.getCurrent().getTempatureFahrenheit())
						+ "\u00B0");
		((ImageView) rowView.findViewById(R.id.imageViewCityWeatherIcon))
				.setImageBitmap(HelperWeatherClockLibrary.getBitmapFromSvg(
						activity.getResources(), HelperWeatherClockLibrary
								.getCurrentIconResId(activity, weatherInfo)));
		// getArrayListWeatherPoint sets this flag for the app's list. For widget lists it keeps
		// the stored value.
		rowView.setBackgroundColor(weatherInfo.isSelectedWeather() ? 0xFF1E3A52
				: Color.TRANSPARENT);

		View buttonDeleteCity = rowView.findViewById(R.id.buttonDeleteCity);
		// Hidden in widget lists, though the listener below is still attached.
		buttonDeleteCity.setVisibility(isFromWidget ? View.GONE : View.VISIBLE);
		buttonDeleteCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAppWidgetId holds the saved location id (-1, -2, ...) that
				// getArrayListWeatherPoint put there.
				onItemDeletedListener.onItemDeleted(activity,
						weatherPoint.getAppWidgetId());
			}
		});
		return rowView;
	}
}
