package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

/**
 * The eight three-hour slices of one day (dayId, 0 for today), bound as ListViewHourSlicesAdapter
 * binds a slice; empty while no day is picked (dayId -1).
 */
public class AdapterListViewHourSlicesForDayDetailsZip extends ListViewHourSlicesAdapter {

    /**
     * 0 for today; -1 while no day is picked.
     */
    private final int dayId;

    public AdapterListViewHourSlicesForDayDetailsZip(Activity activity, int resource, GeoCellWeather weather, int dayId) {
        super(activity, resource, weather);
        this.dayId = dayId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row becomes a slice of the whole forecast: dayId 2, row 3 gives slice 19.
        return super.getView(dayId * 8 + position, convertView, parent);
    }

    @Override
    public int getCount() {
        // Eight three-hour slices make a day. No rows while dayId is -1.
        return dayId < 0 ? 0 : 8;
    }
}
