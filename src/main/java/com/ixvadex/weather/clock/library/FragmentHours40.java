/*
 * Shows a 40-row forecast of three-hour slices for the current location in a sticky-header list
 * grouped by day, where tapping a day header folds or unfolds that day's rows. The weather is
 * looked up once, while the view is created, and handed to ListViewHourSlicesAdapter. onResume
 * only recreates the helper objects if they are null and does not reload. Days start collapsed, so
 * only the headers show until one is tapped; with no weather the container is hidden.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixvadex.weather.clock.free.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentHours40 extends Fragment {
    private int pageNumber;
    private View rootView;
    /**
     * The activity that created this fragment's view.
     */
    Context context;
    boolean isActive = false;

    com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager weatherApi = new com.ixvadex.weatherlibrary.weatherapi.WeatherApiManager();

    LocationHelper locationHelper = new LocationHelper();

    ExpandableStickyListHeadersListView listView;

    ListViewHourSlicesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.ixvadex.mobilerisecommonlibrary.Log.d(Constants.LOG_TAG, "MainFragment onCreate");

        // Defaults to 1 when the fragment has no arguments, otherwise the "num" argument.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        com.ixvadex.mobilerisecommonlibrary.Log.i(Constants.LOG_TAG, "onStart");
        super.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        rootView = inflater.inflate(R.layout.main_fragment_hours40, container, false);

        // Loading here rather than in onResume fills the list once per created view; rootView must
        // be assigned first because loadWeather finds its views inside it.
        loadWeather();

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

        GeoCellWeather currentWeather = weatherApi.getGeoCellWeather(getActivity(), LocationHelper.getCurrentLocation(getActivity()));

        if (currentWeather == null) {

            linearLayoutFragmentContainer.setVisibility(View.GONE);
            return;
        }

        linearLayoutFragmentContainer.setVisibility(View.VISIBLE);

        // Kept in a field so the header click listener below toggles this same list.
        listView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.listViewHourSlices);
        showStickyList(getActivity(), listView, currentWeather);

    }

    public void showStickyList(Activity activity, ExpandableStickyListHeadersListView listView, GeoCellWeather weather) {

        adapter = new ListViewHourSlicesAdapter(activity, R.layout.list_view_hourslices_item, weather);

        listView.setAdapter(adapter);

        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View header, int itemPosition,
                            long headerId,
                            boolean currentlySticky) {
                // headerId is the adapter's getHeaderId value, position / 8, so each tap toggles
                // the eight rows of one day together.
                if (listView.isHeaderCollapsed(headerId))
                    listView.expand(headerId);
                else
                    listView.collapse(headerId);
            }
        });

        adapter.notifyDataSetChanged();

        // start with every day collapsed
        for (int i = 0; i < adapter.getDayCount(); i++) {
            // getDayCount gives 40 / 8 = 5, so ids 0 to 4 are collapsed, exactly the header ids
            // the adapter produces; doing it after setAdapter ties the ids to the bound data.
            listView.collapse(i);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
