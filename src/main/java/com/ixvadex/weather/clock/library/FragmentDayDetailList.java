/*
 * Shows the three-hour forecast slices of one day for the device's current location in a list. The
 * day index comes from the fragment arguments when the view is created, or from saved state when
 * the screen is restored. Each resume reloads the weather and binds a new
 * AdapterListViewHourSlicesForDayDetailsZip with that index. When no weather is available for the
 * location, the whole container is hidden instead of showing an empty list.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixvadex.weather.clock.free.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

public class FragmentDayDetailList extends Fragment {
    private View rootView;
    Context context;
    boolean isActive = false;
    /**
     * -1 means no day was supplied; it reaches the adapter unchanged.
     */
    int dayId = -1;

    com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager weatherApi = new com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager();

    LocationHelper locationHelper = new LocationHelper();

    AdapterListViewHourSlicesForDayDetailsZip adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.ixvadex.mobilerisecommonlibrary.Log.d(Constants.LOG_TAG, "MainFragment onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under "dayId", a different key from the "day_id" argument, and read back under
        // that key in onActivityCreated.
        outState.putInt("dayId", dayId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // this is called when the screen is restored (for example if you rotate it)
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so a saved value replaces the one readDayId
        // took from the arguments, and loadWeather in onResume then sees the restored index.
        if (savedInstanceState != null) {
            dayId = savedInstanceState.getInt("dayId");
        }
    }

    @Override
    public void onStart() {

        com.ixvadex.mobilerisecommonlibrary.Log.i(Constants.LOG_TAG, "onStart");
        super.onStart();

    }

    private void readDayId(Bundle bundle) {
        if (bundle == null)
            return;

        // A missing key yields -1 rather than getInt's usual default of 0, so day 0 is never
        // chosen by accident.
        dayId = bundle.getInt("day_id", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        rootView = inflater.inflate(R.layout.fragment_daydetaillist, container, false);

        readDayId(getArguments());

        return rootView;
    }

    @Override
    public void onResume() {
        com.ixvadex.mobilerisecommonlibrary.Log.d(Constants.LOG_TAG, "MainFragment onResume");

        if (weatherApi == null) {
            weatherApi = new com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager();
        }

        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }

        // Reloading here rebuilds the adapter every time the fragment returns to the foreground;
        // it relies on onCreateView having already assigned rootView.
        loadWeather();

        super.onResume();
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        isActive = false;
        super.onStop();
    }

    public void loadWeather() {

        LinearLayout linearLayoutFragmentContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutFragmentContainer);

        // The lookup is keyed by the device's current location, so the list follows the device
        // rather than a stored place.
        GeoCellWeather currentWeather = weatherApi.getGeoCellWeather(getActivity(), LocationHelper.getCurrentLocation(getActivity()));

        if (currentWeather == null) {

            linearLayoutFragmentContainer.setVisibility(View.GONE);
            return;
        }

        linearLayoutFragmentContainer.setVisibility(View.VISIBLE);

        ListView listViewHourSlices = (ListView) rootView.findViewById(R.id.listViewHourSlices);
        showHourSlices(getActivity(), listViewHourSlices, currentWeather);

    }

    public void showHourSlices(Activity activity, ListView listView, GeoCellWeather weather) {

        adapter = new AdapterListViewHourSlicesForDayDetailsZip(activity, R.layout.list_view_hourslices_next24_item_zip,
                        weather, this.dayId);

        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
