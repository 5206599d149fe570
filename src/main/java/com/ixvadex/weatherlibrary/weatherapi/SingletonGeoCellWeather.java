/*
 * Keeps one process-wide, lazily built list of GeoCellWeather records read from shared preferences
 * through HelperWeatherLibrary, and marks which record is selected. The first call to
 * getArrayListGeoCellWeather rebuilds the list, as does any call while it is null or empty. Later
 * calls only recompute each record's selection flag, against the stored selected id or the static
 * orijinalGeoPointSourceId. Lookup, replace and remove work on the cached list in memory and lock
 * on the list object, while loading and reloading lock on the singleton itself.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SingletonGeoCellWeather {
    /**
     * Records in the order they were first found; null until the first load. Each rebuild replaces
     * the whole list, so callers holding an earlier reference keep the old list.
     */
    private ArrayList<GeoCellWeather> arrayListGeoCellWeather;

    private static SingletonGeoCellWeather instance = null;

    /**
     * Widget-side selection key: with isFromWidget true, a record counts as selected when its
     * app-widget id list contains this value. Being public and static, any change to it affects
     * every later load or refresh. Starts at -1.
     */
    public static int orijinalGeoPointSourceId = -1;

    private SingletonGeoCellWeather() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still build only one instance.
     */
    public static synchronized SingletonGeoCellWeather getInstance() {
        if (instance == null) {
            instance = new SingletonGeoCellWeather();
        }
        return instance;
    }

    /**
     * Returns the shared list itself, not a copy, so changes made through it reach every caller.
     * An empty list counts as not loaded, so while storage yields no usable records, each call
     * reads shared preferences again.
     */
    public synchronized ArrayList<GeoCellWeather> getArrayListGeoCellWeather(Context context, boolean isFromWidget) {
        Log.d("Weather_Library", "getArrayListWeatherPoint= context=" + context + " isFromWidget=" + isFromWidget);
        long timeStart = System.currentTimeMillis();
        if (arrayListGeoCellWeather == null || arrayListGeoCellWeather.size() <= 0) {
            ArrayList<GeoCellWeather> tempArrayListGeoCellWeather = readArrayListGeoCellWeather(context, isFromWidget);
            arrayListGeoCellWeather = tempArrayListGeoCellWeather;
        } else {
            // Refresh path: the selected id is read once and applied to every cached record, so a
            // selection changed in preferences is picked up without rereading the records.
            int selectedWeatherId = getSelectedWeatherId(context);
            for (int i = 0; i < arrayListGeoCellWeather.size(); i++) {
                GeoCellWeather geoCellWeather = arrayListGeoCellWeather.get(i);
                processGeoCellWeatherSelection(context, geoCellWeather, isFromWidget, selectedWeatherId);
            }
        }
        return arrayListGeoCellWeather;
    }

    /**
     * Clearing the field makes the following call take the load branch, forcing a fresh read.
     */
    public synchronized void reLoadArrayListGeoCellWeather(Context context, boolean isFromWidget) {
        arrayListGeoCellWeather = null;
        arrayListGeoCellWeather = getArrayListGeoCellWeather(context, isFromWidget);
    }

    private synchronized ArrayList<GeoCellWeather> readArrayListGeoCellWeather(Context context, boolean isFromWidget) {
        Log.d("Weather_Library", "getArrayListWeatherPoint= context=" + context + " isFromWidget=" + isFromWidget);
        long timeStart = System.currentTimeMillis();
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        ArrayList<GeoCellWeather> tempArrayListGeoCellWeather = new ArrayList<>();
        int selectedWeatherId = getSelectedWeatherId(context);
        // Map from app-widget id to geo-cell id; a null map yields an empty list, which the caller
        // then treats as not loaded.
        LinkedHashMap<Integer, String> hashTableAppWidgetIds = helperWeatherLibrary.readHashTableAppWidgetIdsFromSharedPreferences(context);
        if (hashTableAppWidgetIds == null) {
            return tempArrayListGeoCellWeather;
        }
        Iterator<Integer> appWidgetIdsIterator = hashTableAppWidgetIds.keySet().iterator();
        ArrayList<String> tempListGeoCellId = new ArrayList<>();
        int tempListGeoCellIdCounter = 0;
        int appWidgetId;
        String geoCellId;
        while (appWidgetIdsIterator.hasNext()) {
            appWidgetId = appWidgetIdsIterator.next();
            // only negative ids are collected here
            if (appWidgetId >= 0) {
                continue;
            }
            geoCellId = hashTableAppWidgetIds.get(appWidgetId);
            // Several ids can point to the same cell, and only the first sighting in the map's
            // iteration order is kept. Example: entries -1→A, 5→B, -2→A, -3→C yield [A, C], since
            // 5 is skipped and A repeats.
            if (!tempListGeoCellId.contains(geoCellId)) {
                // The counter always equals the list size, so inserting at it appends.
                tempListGeoCellId.add(tempListGeoCellIdCounter, geoCellId);
                tempListGeoCellIdCounter++;
            }
        }

        int tempArrayListGeoCellWeatherCounter = 0;
        for (String tempGeoCellId : tempListGeoCellId) {
            geoCellId = tempGeoCellId;
            if (geoCellId == null) {
                Log.e("Weather_Library", "getArrayListWeatherPoint= geoCellId=NULL");
                continue;
            }
            // Cells with a null id or no stored record are logged and left out, so the result can
            // be shorter than the id list.
            GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherFromSharedPreferences(context, geoCellId);
            if (geoCellWeather == null) {
                Log.e("Weather_Library", "getArrayListWeatherPoint= geoCellWeather=NULL ");
                continue;
            }
            Log.d("Weather_Library", "getArrayListWeatherPoint= geoCellWeather UseMyLocationEnabled=" + geoCellWeather.isUseMyLocationEnabled());
            // Runs the same selection step as the refresh path before the record is added to the
            // result.
            processGeoCellWeatherSelection(context, geoCellWeather, isFromWidget, selectedWeatherId);
            tempArrayListGeoCellWeather.add(tempArrayListGeoCellWeatherCounter, geoCellWeather);
            tempArrayListGeoCellWeatherCounter++;
        }
        Log.d("Weather_Library", "MainFragment getArrayListWeatherInfos arrayList lenght=" + tempArrayListGeoCellWeather.size());
        Log.d("Weather_Library", "getArrayListWeatherInfos operation 1 time" + (System.currentTimeMillis() - timeStart));
        return tempArrayListGeoCellWeather;
    }

    /**
     * A record missing its days or current data is handed to
     * HelperWeatherLibrary.getDummyGeoCellWeather and keeps its selection flag untouched.
     * Otherwise only one of the two flags is set, chosen by isFromWidget. Example: with selected
     * id -3 and widget ids [-3, 17], the app path sets setSelectedWeather(true), while the widget
     * path compares against orijinalGeoPointSourceId instead.
     */
    private void processGeoCellWeatherSelection(Context context, GeoCellWeather geoCellWeather, boolean isFromWidget, int selectedWeatherId) {
        if (geoCellWeather.getDays() == null || geoCellWeather.getCurrent() == null) {
            Log.e("Weather_Library", "MainFragment getArrayListWeatherInfos weatherInfo is null");
            HelperWeatherLibrary.getDummyGeoCellWeather(context, geoCellWeather);
            return;
        }
        Log.d("Weather_Library", "MainFragment getArrayListWeatherInfos city=" + geoCellWeather.getLocationName());
        ArrayList<Integer> listAppWidgetIds = geoCellWeather.getListAppWidgetIds();
        if (isFromWidget) {
            geoCellWeather.setSelectedWeatherForWidget(listAppWidgetIds.contains(orijinalGeoPointSourceId));
        } else {
            geoCellWeather.setSelectedWeather(listAppWidgetIds.contains(selectedWeatherId));
        }
    }

    /**
     * Reads selected_weather_id from the weather-clock preferences file; returns -1 when it was
     * never stored.
     */
    public static int getSelectedWeatherId(Context context) {
        int selectedWeatherId = context.getSharedPreferences(Constants.SHARED_PREFS_NAME_FOR_WEATHERCLOCK, Context.MODE_PRIVATE).getInt("selected_weather_id", -1);
        Log.d("Weather_Library", "MainFragment getSelectedWeatherId selectedWeatherId=" + selectedWeatherId);
        return selectedWeatherId;
    }

    /**
     * Goes through getArrayListGeoCellWeather, which may load from preferences and refreshes
     * app-side selection flags, then scans in order. Returns the first record with an equal id, or
     * null; geoCellId must not be null, since equals is called on it.
     */
    public GeoCellWeather getGeoCellWeather(Context context, String geoCellId) {
        ArrayList<GeoCellWeather> tempArrayListGeoCellWeather = getArrayListGeoCellWeather(context, false);
        // Locks the list object, not the singleton, so this scan excludes only code that
        // synchronizes on this same list.
        synchronized (tempArrayListGeoCellWeather) {
            for (GeoCellWeather geoCellWeather : tempArrayListGeoCellWeather) {
                if (geoCellId.equals(geoCellWeather.getGeoCellId())) {
                    return geoCellWeather;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the first record with the same geo-cell id at its position, or appends when none
     * matches. Only the in-memory list changes; nothing here writes to preferences.
     */
    public void setGeoCellWeather(Context context, GeoCellWeather setGeoCellWeather) {
        ArrayList<GeoCellWeather> tempArrayListGeoCellWeather = getArrayListGeoCellWeather(context, false);
        synchronized (tempArrayListGeoCellWeather) {
            for (int i = 0; i < tempArrayListGeoCellWeather.size(); i++) {
                GeoCellWeather geoCellWeather = tempArrayListGeoCellWeather.get(i);
                if (geoCellWeather.getGeoCellId().equals(setGeoCellWeather.getGeoCellId())) {
                    tempArrayListGeoCellWeather.set(i, setGeoCellWeather);
                    return;
                }
            }
            tempArrayListGeoCellWeather.add(setGeoCellWeather);
        }
    }

    /**
     * Removes only the first record whose id matches and leaves the list as is when none does.
     * Stored preferences are not touched.
     */
    public void removeGeoCellWeatherFromMemory(Context context, GeoCellWeather removeGeoCellWeather) {
        ArrayList<GeoCellWeather> tempArrayListGeoCellWeather = getArrayListGeoCellWeather(context, false);
        int index = -1;
        boolean found = false;
        synchronized (tempArrayListGeoCellWeather) {
            for (int i = 0; i < tempArrayListGeoCellWeather.size(); i++) {
                GeoCellWeather geoCellWeather = tempArrayListGeoCellWeather.get(i);
                if (geoCellWeather.getGeoCellId().equals(removeGeoCellWeather.getGeoCellId())) {
                    found = true;
                    index = i;
                    break;
                }
            }
            if (found) {
                tempArrayListGeoCellWeather.remove(index);
            }
        }
    }
}
