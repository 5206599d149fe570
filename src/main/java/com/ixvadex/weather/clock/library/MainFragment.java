/*
 * Drives one page of a five-page pager. The page index from the arguments picks both the layout
 * and the set-up routine: the saved-city list with search (0), current conditions (1), a live
 * analog clock (2), a four-day forecast (3) and settings (4). Every page reads the selected city
 * and its cached weather from shared preferences by the stored selected id. So selecting, adding
 * or deleting a city first writes preferences and then re-runs the layout routines of the affected
 * pages. Network fetches, geocoding and place lookups finish in listeners that rebuild pages,
 * notifications and widgets, and several static members are shared by all pages and other classes.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.weather.clock.library.Constants.LOG_TAG;
import static com.ixvadex.weather.clock.library.Constants.isUseMetricEnabled;
import static com.ixvadex.weather.clock.library.Constants.setUseMetricEnabled;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SearchView.OnSuggestionListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.ixvadex.geocoderlibrary.GeoCoderIxvaDex;
import com.ixvadex.geocoderlibrary.PlacesDetailsGoogle;
import com.ixvadex.geocoderlibrary.PlacesDetailsGoogle.OnResultReceivedListener;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.geocoderlibrary.pojo.PlaceDetailsResult;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends Fragment implements OnItemDeletedListener {

	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	// The main view of this page.
	private View viewPaint;
	/**
	 * Keeps the analog clock redraw loop alive. It is set true when page 2 is laid out, cleared on
	 * pause, on stop and by the other page routines, and checked after each frame before the next
	 * one is scheduled.
	 */
	boolean isAnalogClockVisible = false;
	int controlMinute = -1;
	SearchView searchViewSearchLocation;
	ListView listViewLocationList;
	/**
	 * The one pending redraw timer of this fragment; reScheduleDrawingAnalogClock cancels it
	 * before replacing it.
	 */
	private Timer analogTimer;
	HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

	HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
	/**
	 * Static, so it holds the activity of whichever fragment instance created its view last.
	 */
	static Context contextGlobal;
	ConnectionResult connectionResult;
	Matrix matrixRotatedGlowSegment, matrixRotatedGlowSegmentPartTwo;
	/**
	 * Set by the search view or the text field just before searchGeo, which reads it for the
	 * geocoder query and for the no-result toast.
	 */
	public String searchQueryString;
	/**
	 * Kept after a geocoder search so the result dialog's click listener can map the chosen row
	 * index back to the same GeoPoint list.
	 */
	ArrayList<GeoPoint> searchResultListGeoPoint;
	private CharSequence[] searchResultItems;
	EditText editTextSearchLocationForNOOK;

	static Hashtable<Integer, HourlyViewsContainer> hashtableHourlyViews = new Hashtable<Integer, HourlyViewsContainer>();
	/**
	 * Clock-face quadrants numbered clockwise from the top-left: 9-12 is top-left, 12-3 top-right,
	 * 3-6 bottom-right and 6-9 bottom-left. getXandYBySection turns them into drawing offsets.
	 */
	public static int SECTION9_12 = 1, SECTION12_3 = 2, SECTION3_6 = 3,
			SECTION6_9 = 4;
	/**
	 * One static dialog shared by all pages. Each show overwrites the reference, so a dismiss only
	 * reaches the dialog shown last.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Set true when a city is picked from the list and false when the refresh button is pressed.
	 */
	static boolean isNeedProgresDialog = false;
	static boolean isLocationChanged = false;
	/**
	 * Page index in the pager, from 0 to 4; every value other than 0 to 3 gets the settings
	 * layout.
	 */
	private int fragmentPageId;
	ListViewAdapter listViewAdapter;
	TaskFinishedListener taskFinishedListener;
	AlertDialog alertDialog;
	ArrayList<GeoPoint> listGeoPoints;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "MainFragment onCreate");

		// Read before super.onCreate; with no arguments the fragment behaves as page 1, the
		// current-conditions page.
		fragmentPageId = getArguments() != null ? getArguments().getInt("num")
				: 1;

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.e(LOG_TAG, "onStart");

		super.onStart();
	}

	/**
	 * Recreated on each list rebuild and handed to the list adapter as its delete callback.
	 */
	OnItemDeletedListener onItemDeletedListener;

	/**
	 * Only logs the message at error level; the user sees nothing.
	 */
	void complain(String message) {
		Log.e(LOG_TAG, "**** TrivialDrive Error: " + message);
	}

	/**
	 * Shows the message in a dialog whose single button closes it without a callback.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(LOG_TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Updated on every view creation, so static code sees the activity of the most recently
		// created page.
		contextGlobal = getActivity();

		View view;
		// Pages 0 to 3 each get their own layout; every other index, including negatives, gets the
		// fifth layout.
		if (fragmentPageId == 0)
			view = inflater.inflate(R.layout.main_fragment_1, container, false);
		else if (fragmentPageId == 1)
			view = inflater.inflate(R.layout.main_fragment_2, container, false);
		else if (fragmentPageId == 2)
			view = inflater.inflate(R.layout.main_fragment_3, container, false);
		else if (fragmentPageId == 3)
			view = inflater.inflate(R.layout.main_fragment_4, container, false);
		else
			view = inflater.inflate(R.layout.main_fragment_5, container, false);

		// Kept so the layout routines and the async drawing tasks can find child views after
		// onCreateView returns.
		viewPaint = view;
		return viewPaint;
	}

	@Override
	public void onResume() {
		Log.d(LOG_TAG, "MainFragment onResume");

		// Recreates the helpers if they were cleared, since every layout routine below
		// dereferences them.
		if (helperWeatherLibrary == null)
			helperWeatherLibrary = new HelperWeatherLibrary();
		if (helperWeatherClockLibrary == null)
			helperWeatherClockLibrary = new HelperWeatherClockLibrary();

		// The refresh button is in the activity's layout, not the fragment's. Each page's onResume
		// rebinds its listener, so the page resumed last owns the button.
		final LinearLayout linearLayoutRefreshButtonContainer = (LinearLayout) getActivity()
				.findViewById(R.id.linearLayoutRefreshButtonContainer);
		linearLayoutRefreshButtonContainer.setVisibility(View.VISIBLE);
		linearLayoutRefreshButtonContainer
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d(LOG_TAG, "Pressed Refresh Button");
						// Pressing refresh does nothing unless a city is selected and already has
						// cached weather.
						GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(
								getActivity(), HelperWeatherClockLibrary
										.getSelectedWeatherId(getActivity()));
						if (geoPoint != null) {
							WeatherInfo weatherInfo = helperWeatherLibrary
									.readWeatherInfoFromSharedPreferences(
											getActivity(), geoPoint);
							if (weatherInfo != null) {

								isNeedProgresDialog = false;
								// The rotation on the button doubles as a busy marker: the fetch
								// listeners check getAnimation to decide whether to restore the
								// normal background.
								Animation animation = AnimationUtils
										.loadAnimation(getActivity(),
												R.anim.rotate_animation);
								linearLayoutRefreshButtonContainer
										.setBackgroundResource(R.drawable.main_activity_refresh_button_pressed);

								linearLayoutRefreshButtonContainer
										.startAnimation(animation);

								// The selected city is flagged for refresh before the fetch is
								// started.
								HelperWeatherClockLibrary
										.setRefreshFlagToWeatherInfo(
												getActivity(),
												HelperWeatherClockLibrary
														.getSelectedWeatherId(getActivity()));

								TaskFinishedListener taskFinishedListener = new TaskFinishedListener() {

									@Override
									public void taskFinished(
											WeatherInfo weatherInfo,
											String errorMessage) {
										// The fetch can outlive the fragment; with no activity the
										// result is only logged and no view is touched.
										if (getActivity() == null) {
											Log.e(LOG_TAG,
													"refreshWeatherInfoIfExpired taskFinishedListener getActivity is null");
										} else {
											LinearLayout linearLayoutRefreshButtonContainer = (LinearLayout) getActivity()
													.findViewById(
															R.id.linearLayoutRefreshButtonContainer);
											if (linearLayoutRefreshButtonContainer
													.getAnimation() != null) {
												linearLayoutRefreshButtonContainer
														.setBackgroundResource(R.drawable.toggle_button_refresh);
												linearLayoutRefreshButtonContainer
														.clearAnimation();
											}

											// Writes back the same selected id, so the selection
											// itself does not change.
											setSelectedWeatherId(
													getActivity(),
													HelperWeatherClockLibrary
															.getSelectedWeatherId(getActivity()));

											Log.e(LOG_TAG,
													"refreshWeatherInfoIfExpired taskFinishedListener errorMessage="
															+ errorMessage);

											// An empty error message means success, and only then
											// are all pages rebuilt and the last refresh time
											// shown. Notifications are refreshed on failure as
											// well.
											if (errorMessage.equals("")) {
												refreshAllFragments();

												MainFragmentActivity
														.setLastRefreshTimeInformation(getActivity());

											}
											updateAllExceptWidget(getActivity());

										}
									}

								};

								// A latitude or longitude of exactly 0 is treated as unset, and no
								// fetch is started for it.
								if (geoPoint != null
										&& geoPoint.getLatitude() != 0
										&& geoPoint.getLongitude() != 0) {
									// The fetched result is keyed by the selected id passed here
									// together with the point.
									new FetchWeatherTask(
											getActivity()
													.getApplicationContext(),
											taskFinishedListener,
											HelperWeatherClockLibrary
													.getSelectedWeatherId(getActivity()),
											geoPoint);
								}

							}

						}

					}
				});
		setFragmentsLayout();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Clearing the flag ends the clock loop after at most one more scheduled frame, because
		// onPostExecute reschedules only while the flag is true.
		isAnalogClockVisible = false;
		super.onPause();
	}

	@Override
	public void onStop() {
		isAnalogClockVisible = false;
		super.onStop();
	}

	/**
	 * Fills the activity's header with the date at the city's own time zone and with the city name
	 * plus a shortened address.
	 */
	public void refreshDateAndCurrentLocation(GeoPoint geoPoint,
			WeatherInfo weatherInfo) {
		TextView textViewCurrentDate = (TextView) getActivity().findViewById(
				R.id.textViewCurrentDate);
		TextView textViewCurrentLocation = (TextView) getActivity()
				.findViewById(R.id.textViewCurrentLocation);
		String formattedDate;
		// The calendar is shifted by the city's time-zone offset, so the shown date can differ
		// from the device date near midnight.
		Calendar calender = HelperWidgetDesignCommonLibrary
				.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);

		// Pattern: short day name, two-digit day, short month, a dot, then the four-digit year, in
		// the default locale.
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM.yyyy");
		formattedDate = df.format(calender.getTime());

		textViewCurrentDate.setText(formattedDate);

		if (!Constants.isApplicationWeatherClock(getActivity())) {
			textViewCurrentDate.setTextColor(0xFF27C4F3);

		}

		if (geoPoint != null && weatherInfo != null) {

			// The literal string "null" counts as no address; the location name from the weather
			// data is shown instead, followed by an empty line.
			if (geoPoint.getAddressShort() != null
					&& !geoPoint.getAddressShort().equals("null")) {
				String address;
				// Addresses longer than 22 characters are cut to 22 and get "..." appended, so a
				// 30-character address shows as 25 characters.
				if (geoPoint.getAddressShort().length() > 22) {
					Log.d(LOG_TAG,
							"MainFragment refreshDateAndCurrentLocation address length is > 22");
					address = geoPoint.getAddressShort().substring(
							0,
							Math.min(geoPoint.getAddressShort().length(), 22));
					address += "...";
				} else {
					address = geoPoint.getAddressShort();
				}
				textViewCurrentLocation.setText(geoPoint.getLocationName()
						+ "\n" + address);
			} else
				textViewCurrentLocation.setText(weatherInfo.getLocationName()
						+ "\n");

		} else {
			// Without both a point and its weather, the location line is blanked.
			textViewCurrentLocation.setText("");

		}

		// The colour depends only on isApplicationWeatherClock, not on the data.
		if (Constants.isApplicationWeatherClock(getActivity())) {
			textViewCurrentLocation.setTextColor(0xFFFFBA6F);
		} else {
			textViewCurrentLocation.setTextColor(0xFFFAB823);
		}

	}

	/**
	 * Dispatches to this page's layout routine; it runs on resume and from other pages through
	 * refreshFragment and refreshAllFragments.
	 */
	private void setFragmentsLayout() {

		if (fragmentPageId == 0) {
			setFirstFragmentLayout();
		} else if (fragmentPageId == 1) {
			setSecondFragmentLayout();
		} else if (fragmentPageId == 2) {
			// Page 2 has no text input, so any open soft keyboard is hidden when it is laid out.
			if (isAdded() && getActivity() != null
					&& getActivity().getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(), 0);
			}

			// The spinner stays visible until the first clock frame is drawn;
			// DrawMainClockAsyncTask hides it.
			LinearLayout linearLayoutMainFragment3ProgressBarContainer = (LinearLayout) viewPaint
					.findViewById(R.id.linearLayoutMainFragment3ProgressBarContainer);
			linearLayoutMainFragment3ProgressBarContainer
					.setVisibility(View.VISIBLE);

			setThirdFragmentLayout();
		} else if (fragmentPageId == 3) {

			setFourthFragmentLayout();
		} else {

			setFifthFragmentLayout();
		}
	}

	/**
	 * For each point, resolves the current icon resource once and stores on the point both its
	 * vector drawable and a bitmap rendered from the same resource.
	 */
	public static void setPictureDrawablesToArrayListWeatherPoint(
			Context context, ArrayList<WeatherPoint> arrayListWeatherPoint) {
		PictureDrawable pictureDrawable;
		Bitmap bitmap;

		for (WeatherPoint weatherPoint : arrayListWeatherPoint) {

			int iconResId = HelperWeatherClockLibrary.getCurrentIconResId(
					context, weatherPoint.getWeatherInfo());
			pictureDrawable = HelperWeatherLibrary.getSvgPictureDrawable(
					context.getResources(), iconResId);
			weatherPoint.setPictureDrawable(pictureDrawable);

			bitmap = HelperWeatherClockLibrary.getBitmapFromSvg(
					context.getResources(), iconResId);
			weatherPoint.setBitmap(bitmap);
		}
	}

	/**
	 * Saved city ids are negative, the first slot being -1, as built by the list click handler.
	 * commit writes synchronously, so the next preference read already sees the new id.
	 */
	public static void setSelectedWeatherId(Context context,
			int selectedWeatherId) {

		SharedPreferences sharedPreferences = context
				.getSharedPreferences(Constants.SHARED_PREFS_NAME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putInt("selected_weather_id", selectedWeatherId);
		ed.commit();

	}

	/**
	 * Removes a city by shifting every later one up a slot. Points sit at -1, -2, -3 and so on;
	 * the point at i-1 is copied to i with its weather until an empty slot is met, and then slot i
	 * is emptied. With -1, -2 and -3 saved and -2 deleted, -3 moves to -2 and -3 is cleared. The
	 * -50 bound caps the walk.
	 */
	public void deleteCity(Context context, int geoPointId) {

		for (int i = geoPointId; i > -50; i--) {

			GeoPoint geoPoint;

			geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(context, i - 1);

			if (geoPoint == null) {

				// put next geo point empty.
				helperWeatherLibrary.writeGeoPointIntoSharedPreferences(
						context, null, i);

				break;

			}

			else {

				helperWeatherLibrary.writeGeoPointIntoSharedPreferences(
						context, geoPoint, i);

				// The weather is read with the moved point as its key and written back under that
				// same point.
				WeatherInfo weatherInfo = helperWeatherLibrary
						.readWeatherInfoFromSharedPreferences(context, geoPoint);

				helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(
						context, weatherInfo, geoPoint);

			}
		}

		// After a deletion the selection always falls back to the first slot, whatever was
		// selected before.
		setSelectedWeatherId(context, -1);

		refreshFragment(0);
		refreshFragment(1);

		MainFragmentActivity.setLastRefreshTimeInformation(getActivity());

		// An empty slot -1 means no city is left, so notifications are switched off and the
		// one-minute alarm is cancelled; otherwise notifications are refreshed.
		GeoPoint geoPoint = helperWeatherLibrary
				.readGeoPointFromSharedPreferences(context, -1);

		if (geoPoint == null) {
			HelperWeatherClockLibrary.setIsNotificationEnabled(context, false);

			OneMinuteBroadcastReceiver oneMinuteBroadcastReceiver = new OneMinuteBroadcastReceiver();

			oneMinuteBroadcastReceiver.cancelOneMinuteRecursiveAlarm(context,
					false);

		} else {

			updateAllExceptWidget(context);

		}

	}

	/**
	 * Lays out the city list page: binds the search view and the list clicks, then loads the saved
	 * cities in the background, refreshing any whose weather has expired.
	 */
	private void setFirstFragmentLayout() {
		long millis1 = System.currentTimeMillis();
		if (viewPaint == null) {
			Log.e(LOG_TAG,
					"MainFragment setFirstFragmentLayout viewPaint is null");

		} else {

			if (alertDialog != null)
				alertDialog.cancel();

			listViewLocationList = (ListView) viewPaint
					.findViewById(R.id.listViewLocationList);

			setSearchViewSearchLocation();
			listViewLocationList
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View containerView, int position, long id) {
							Log.d(LOG_TAG,
									"MainFragment setOnItemClickListener position="
											+ position);
							isLocationChanged = true;
							isNeedProgresDialog = true;
							// List row n selects id -(n+1): row 0 is -1 and row 2 is -3, the same
							// slot order deleteCity uses.
							setSelectedWeatherId(getActivity(), -(position + 1));

							MainFragmentActivity
									.setLastRefreshTimeInformation(getActivity());

							// Pages 0 and 1 are rebuilt from the new selection, notifications are
							// updated, and the list is rebuilt from preferences so the new
							// selection shows.
							refreshFragment(0);

							refreshFragment(1);

							updateAllExceptWidget(getActivity());
							ArrayList<WeatherPoint> arrayListWeatherPoint = HelperWeatherClockLibrary
									.getArrayListWeatherPoint(getActivity(),
											false);
							refreshListCities(arrayListWeatherPoint);

						}

					});
			listViewLocationList
					.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							Log.d(LOG_TAG,
									"MainFragment setOnItemLongClickListener position="
											+ position);

							// Returning false leaves the long click unconsumed.
							return false;
						}

					});

			// Loading and the expiry checks run off the main thread; the list is filled in
			// onPostExecute.
			new RefreshAllWeathersIfExpiredAsyncTask().execute(0);
			Log.d(LOG_TAG,
					"setFirstFragmentLayout operation 1 time"
							+ (System.currentTimeMillis() - millis1));
		}
	}

	/**
	 * Binds the plain text field used in place of the search view. Only the keyboard's search
	 * action with non-empty text starts a geocoder search, and only then is the event consumed.
	 */
	private void setEdittextSearchLocation() {
		editTextSearchLocationForNOOK = (EditText) viewPaint
				.findViewById(R.id.editTextSearchLocation);
		editTextSearchLocationForNOOK
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView textView,
							int actionId, KeyEvent event) {

						boolean isSearchExecuted = false;
						if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
							String searchString = textView.getText()
									.toString();
							if (searchString != null
									&& !searchString.equals("")) {
								Log.d(LOG_TAG,
										"setEdittextSearchLocation searchString="
												+ searchString);
								searchQueryString = searchString;
								searchGeo();
								isSearchExecuted = true;
							}

						}

						return isSearchExecuted;
					}
				});

	}

	/**
	 * Configures page 0's search view: searchable info from the activity, always expanded, black
	 * query text, plus listeners for submit and for suggestion clicks.
	 */
	private void setSearchViewSearchLocation() {
		SearchManager searchManager = (SearchManager) getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		searchViewSearchLocation = (SearchView) viewPaint
				.findViewById(R.id.searchViewSearchLocation);
		searchViewSearchLocation.setSearchableInfo(searchManager
				.getSearchableInfo(getActivity().getComponentName()));
		searchViewSearchLocation.setIconifiedByDefault(false);
		// The inner text field is looked up by its framework resource name, because SearchView
		// does not expose it directly.
		int id = searchViewSearchLocation.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchViewSearchLocation
				.findViewById(id);
		textView.setTextColor(Color.BLACK);

		searchViewSearchLocation.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				Log.d(LOG_TAG,
						"MainFragment setFirstFragmentLayout onQueryTextSubmit query="
								+ query);

				// Returning false after the search also lets SearchView run its own submit
				// handling.
				searchQueryString = query;
				searchGeo();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				Log.d(LOG_TAG,
						"MainFragment setFirstFragmentLayout onQueryTextChange");
				return false;
			}
		});

		searchViewSearchLocation
				.setOnSuggestionListener(new OnSuggestionListener() {

					@Override
					public boolean onSuggestionSelect(int position) {
						Log.d(LOG_TAG,
								"MainFragment setFirstFragmentLayout onSuggestionSelect");
						return false;
					}

					@Override
					public boolean onSuggestionClick(int position) {

						Log.d(LOG_TAG,
								"MainFragment setFirstFragmentLayout onSuggestionClick");

						// A suggestion row keeps the place reference in its intent-data-id column.
						// It is read at the clicked position and, when non-empty, that place's
						// details are fetched and saved as a new city.
						CursorAdapter cursorAdapter = searchViewSearchLocation
								.getSuggestionsAdapter();
						if (cursorAdapter != null) {
							Cursor cursor = cursorAdapter.getCursor();
							if (cursor != null) {
								cursor.moveToPosition(position);
								// Get the value from the column for this item
								String reference = cursor
										.getString(cursor
												.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));

								if (reference != null && reference.length() >= 1) {
									connectAndFetchPlaceDetailsByReference(reference);
								}

							}
						}
						// return false if you want the suggestion to be
						// placed
						// in the search box
						return true;
					}
				});

	}

	/**
	 * Starts the asynchronous notification refresh and sets the live wallpaper's cached point and
	 * weather and the helper's minute bitmap to null; widgets are not touched.
	 */
	public static void updateAllExceptWidget(Context context) {

		int sdkVersion = Build.VERSION.SDK_INT;

		MainFragmentActivity.RefreshNotificationDirectlyAsyncTask refreshNotificationDirectlyAsyncTask = new MainFragmentActivity.RefreshNotificationDirectlyAsyncTask();
		refreshNotificationDirectlyAsyncTask.execute(context);

		LiveWallpaperService.setGeoPoint(null);
		LiveWallpaperService.setWeatherInfo(null);
		HelperWeatherClockLibrary.bitmapForMinute = null;
	}

	// ************************************************************
	// BEGIN : Place details
	// ************************************************************

	public void connectAndFetchPlaceDetailsByReference(String reference) {
		// Resolves a place reference to coordinates. The progress dialog is shown before the
		// lookup and dismissed on every outcome. A result becomes a GeoCoderPoint whose time-zone
		// offset is fetched by SetTimeZoneOffsetAsyncTask before the point is saved; a missing
		// result or a failed conversion shows an error banner instead.
		OnResultReceivedListener onResultReceivedListener = new OnResultReceivedListener() {

			@Override
			public void onResultReceived(PlaceDetailsResult placeDetailsResult) {

				dismissProgressDialog();
				if (placeDetailsResult != null
						&& placeDetailsResult.getResult() != null) {
					GeoCoderPoint geoCoderPoint = PlacesDetailsGoogle
							.getGeoCoderPointFromPlaceDetailsResult(
									getActivity(), placeDetailsResult);
					if (geoCoderPoint == null) {
						Crouton.makeText(getActivity(),
								"Network error, please try again..",
								Style.ALERT, R.id.linearLayoutForCrouton)
								.show();
					} else {
						SetTimeZoneOffsetAsyncTask setTimeZoneOffsetAsyncTask = new SetTimeZoneOffsetAsyncTask();
						setTimeZoneOffsetAsyncTask.execute(geoCoderPoint);
					}
				} else {
					Crouton.makeText(getActivity(),
							"Network error, please try again..", Style.ALERT,
							R.id.linearLayoutForCrouton).show();
				}
			}

			@Override
			public void onNetworkFailed(String errorMessage) {
				dismissProgressDialog();

			}

		};

		// Show progress dialog
		showProgressDialog(getActivity());

		// Execute Google Places Details Task

		new PlacesDetailsGoogle(onResultReceivedListener, reference);

	}

	// ************************************************************
	// END : Place details
	// ************************************************************

	public void refreshWeatherInfoIfExpired(Context context, GeoPoint geoPoint,
			WeatherInfo weatherInfo, int appWidgetId) {
		// Starts a fetch for one saved city only when isFetchWeatherNeeded returns true; otherwise
		// it does nothing. It is called once per saved point from the background refresh task.
		Log.d(LOG_TAG,
				"MainFragment refreshWeatherInfoIfExpired appWidgetId="
						+ appWidgetId);

		boolean isFetchWeatherNeeded = isFetchWeatherNeeded(context,
				geoPoint, weatherInfo);
		if (isFetchWeatherNeeded) {
			Log.d(LOG_TAG,
					"MainFragment refreshWeatherInfoIfExpired lat="
							+ geoPoint.getLatitude() + " lon="
							+ geoPoint.getLongitude());
			fetchExpiredWeather(context, geoPoint, appWidgetId);
		}
	}

	/**
	 * On success the listener writes the point under appWidgetId together with its weather. It
	 * then stops the refresh animation, rebuilds all pages and notifications, and refreshes
	 * widgets if any exist. A non-empty error or null weather writes nothing.
	 */
	private void fetchExpiredWeather(final Context context,
			final GeoPoint geoPoint, final int appWidgetId) {
		Log.d(LOG_TAG, "MainFragment fetchExpiredWeather appWidgetId="
				+ appWidgetId);
		// This will be called when asynctask is finished
		TaskFinishedListener taskFinishedListener = new TaskFinishedListener() {

			@Override
			public void taskFinished(WeatherInfo weatherInfo, String errorMessage) {
				Log.d(LOG_TAG, "MainFragment fetchExpiredWeather taskFinished=");
				// If the fragment has lost its activity, even a successful result is not written
				// to preferences here.
				if (getActivity() == null) {
					Log.e(LOG_TAG,
							"refreshWeatherInfoIfExpired taskFinishedListener getActivity is null");
				} else {

					if (weatherInfo != null && errorMessage.equals("")) {
						// Write weather info into shared preferences
						helperWeatherLibrary
								.writeGeoPointIntoSharedPreferences(context,
										geoPoint, appWidgetId);

						helperWeatherLibrary
								.writeWeatherInfoIntoSharedPreferences(context,
										weatherInfo, geoPoint);

						LinearLayout linearLayoutRefreshButtonContainer = (LinearLayout) getActivity()
								.findViewById(
										R.id.linearLayoutRefreshButtonContainer);
						if (linearLayoutRefreshButtonContainer.getAnimation() != null) {
							linearLayoutRefreshButtonContainer
									.setBackgroundResource(R.drawable.toggle_button_refresh);
							linearLayoutRefreshButtonContainer
									.clearAnimation();
						}

						setSelectedWeatherId(
								getActivity(),
								HelperWeatherClockLibrary
										.getSelectedWeatherId(getActivity()));

						MainFragmentActivity
								.setLastRefreshTimeInformation(getActivity());
						refreshAllFragments();

						updateAllExceptWidget(context);

						boolean isAnyWidgetAdded = WidgetHelper
								.isAnyWidgetAdded(getActivity());
						if (isAnyWidgetAdded) {
							WidgetHelper.refreshAllWidgets(getActivity());
						}

						Log.d(LOG_TAG,
								"MainFragment fetchExpiredWeather taskFinished End");
					}

				}
			}
		};

		Log.d(LOG_TAG,
				"MainFragment fetchExpiredWeather geoPoint=" + geoPoint
						+ " lat=" + geoPoint.getLatitude() + " lon="
						+ geoPoint.getLongitude());
		// Zero latitude or longitude means unset coordinates, and no task is started.
		if (geoPoint != null && geoPoint.getLatitude() != 0
				&& geoPoint.getLongitude() != 0) {
			Log.d(LOG_TAG,
					"MainFragment fetchExpiredWeather FetchWeatherTask=");
			new FetchWeatherTask(
					getActivity().getApplicationContext(), taskFinishedListener,
					appWidgetId, geoPoint);
		}
	}

	/**
	 * True when the weather carries its geo point and is either expired by FetchWeatherTask's rule
	 * or flagged for manual refresh; the three log lines print each part of that test.
	 */
	private boolean isFetchWeatherNeeded(Context context, GeoPoint geoPoint,
			WeatherInfo weatherInfo) {
		Log.d(LOG_TAG,
				"MainFragment isFetchWeatherNeeded first="
						+ (weatherInfo.getGeoPoint() != null));
		Log.d(LOG_TAG, "MainFragment isFetchWeatherNeeded second="
				+ (weatherInfo != null));
		Log.d(LOG_TAG,
				"MainFragment isFetchWeatherNeeded third="
						+ (FetchWeatherTask.isWeatherInfoExpired(weatherInfo,
								context) || weatherInfo
								.isRefreshRequestedManually()));
		return weatherInfo.getGeoPoint() != null
				&& weatherInfo != null
				&& (FetchWeatherTask.isWeatherInfoExpired(weatherInfo, context) || weatherInfo
						.isRefreshRequestedManually());
	}

	/**
	 * Checks every saved city in list order. Each one that is due starts its own fetch, so several
	 * can run at once and each successful one rebuilds all pages.
	 */
	public void refreshAllWeathersIfExpired(Context context,
			ArrayList<WeatherPoint> arrayListWeatherPoint) {

		Log.d(LOG_TAG, "MainFragment refreshAllWeathersIfExpired");

		for (WeatherPoint weatherPoint : arrayListWeatherPoint) {

			refreshWeatherInfoIfExpired(context, weatherPoint.getGeoPoint(),
					weatherPoint.getWeatherInfo(),
					weatherPoint.getAppWidgetId());

		}
	}

	/**
	 * Takes each page from the shared pager adapter by index, casts it to MainFragment and re-runs
	 * its layout routine, then lets the helper refresh the notification if needed.
	 */
	public void refreshAllFragments() {
		int countFragment = MainFragmentActivity.adapterViewPager.getCount();

		for (int i = 0; i < countFragment; i++) {
			MainFragment mainFragment = (MainFragment) MainFragmentActivity.adapterViewPager
					.getItem(i);
			mainFragment.setFragmentsLayout();

		}

		HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
		helperWeatherClockLibrary.refreshNotificationIfNecessary(getActivity());

	}

	/**
	 * Rebuilds one page by pager index and skips a null page. It is used with 0 and 1 after
	 * selection changes and with 3 after a unit change.
	 */
	public void refreshFragment(int index) {

		MainFragment mainFragment = (MainFragment) MainFragmentActivity.adapterViewPager
				.getItem(index);

		if (mainFragment != null)
			mainFragment.setFragmentsLayout();

	}

	/**
	 * Rebuilds the city list: updates the header for the selected city, then builds a new adapter
	 * whose delete callback calls deleteCity. The adapter is set only once page 0 has bound its
	 * list view.
	 */
	public void refreshListCities(
			ArrayList<WeatherPoint> arrayListWeatherPoint) {

		Activity activity = getActivity();
		if (activity == null)
			activity = getActivity();
		if (activity != null) {

			GeoPoint geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(activity,
							HelperWeatherClockLibrary
									.getSelectedWeatherId(activity));
			WeatherInfo weatherInfo = helperWeatherLibrary
					.readWeatherInfoFromSharedPreferences(getActivity(),
							geoPoint);

			refreshDateAndCurrentLocation(geoPoint, weatherInfo);
			onItemDeletedListener = new OnItemDeletedListener() {

				@Override
				public void onItemDeleted(Context context, int appWidgetId) {
					deleteCity(context, appWidgetId);
				}
			};

			listViewAdapter = new ListViewAdapter(getActivity(),
					R.layout.list_view_city_element, arrayListWeatherPoint,
					onItemDeletedListener, false);

			if (listViewLocationList != null) {
				listViewLocationList.setAdapter(listViewAdapter);
				((BaseAdapter) listViewLocationList.getAdapter())
						.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Deletions arrive through the listener built in refreshListCities, which calls deleteCity;
	 * this fragment-level callback does nothing.
	 */
	@Override
	public void onItemDeleted(Context context, int appWidgetId) {

	}

	/**
	 * Runs a geocoder query for searchQueryString after clearing any open dialog and showing
	 * progress. A single match is saved directly, several are listed in a non-cancelable dialog,
	 * and none shows a toast. Results arriving after the fragment is detached are ignored.
	 */
	public void searchGeo() {

		try {

			dismissProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// Each cleanup step has its own try block, so a failure in the first does not skip the
			// second.
			getActivity().removeDialog(6);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Display Progress Dialog
		showProgressDialog(getActivity());

		GeoCoderIxvaDex geoCoderIxvaDex = new GeoCoderIxvaDex(
				getActivity(), searchQueryString);
		geoCoderIxvaDex
				.setOnResultReceivedListener(new GeoCoderIxvaDex.OnResultReceivedListener() {

					@Override
					public void onResultReceived(
							ArrayList<GeoCoderPoint> searchResultListGeoCoderPoint) {

						if (isAdded()) {

							try {
								dismissProgressDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								getActivity().removeDialog(6);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (searchResultListGeoCoderPoint != null
									&& searchResultListGeoCoderPoint.size() > 0) {

								// The results are converted to GeoPoints and kept in the field, so
								// the dialog click indexes into the same list that produced the
								// rows.
								searchResultListGeoPoint = HelperWeatherClockLibrary
										.getGeoPointArrayListFromGeoCoderPointArray(searchResultListGeoCoderPoint);

								if (searchResultListGeoPoint.size() == 1) {

									GeoPoint geoPoint = searchResultListGeoPoint
											.get(0);
									Log.d(LOG_TAG,
											"MainFragment searchGeo saveGeoPoint");
									// Points from a search are marked as not following the device
									// location before they are saved.
									geoPoint.setUseMyLocationEnabled(false);
									saveGeoPointAndFetchWeather(geoPoint);
								}

								else {

									// Show search results in ALERTDIALOG
									showProgressDialog(getActivity());
									searchResultItems = createSearchResultItems(searchResultListGeoPoint);
									AlertDialog searchResultsDialog = new AlertDialog.Builder(
											getActivity())
											.setCancelable(false)
											.setTitle("Search Results")
											.setItems(
													searchResultItems,
													mySEARCH_RESULTSOnClickListener)
											.create();
									searchResultsDialog.show();
								}
							} else {
								Toast.makeText(
										getActivity(),
										getString(R.string.toast_no_result_found)
												+ ": "
												+ searchQueryString
												+ "\n"
												+ getString(R.string.toast_no_result_found_try_again),
										Toast.LENGTH_LONG).show();
							}

						}

					}

					@Override
					public void onNetworkFailed(String error) {
						dismissProgressDialog();
					}
				});

	}

	/**
	 * Adds a city unless the same location is already saved, in which case nothing happens. The
	 * weather is fetched first under the id for a new slot, and the listener then selects the last
	 * saved id.
	 */
	public void saveGeoPointAndFetchWeather(GeoPoint geoPoint) {
		clearFocusAndClearSearchHint();

		boolean isLocationSettedBefore = HelperWeatherClockLibrary
				.isLocationSettedBefore(getActivity(), geoPoint);

		// if geoPoint is not exists already add it in to geoPoint
		if (!isLocationSettedBefore) {
			// The point's 24-hour flag copies the metric setting, and the metric setting is
			// written back with its current value.
			geoPoint.setIs24HrEnabled(isUseMetricEnabled(getActivity()));

			setUseMetricEnabled(getActivity(),
					isUseMetricEnabled(getActivity()));

			taskFinishedListener = new TaskFinishedListener() {

				@Override
				public void taskFinished(WeatherInfo weatherInfo,
						String errorMessage) {
					Log.e(LOG_TAG,
							"refreshUseMyLocationWeather taskFinishedListener errorMessage="
									+ errorMessage);

					// On success the new point becomes selected and the pager moves to page 1; on
					// failure only the progress dialog is closed.
					if (errorMessage.equals("") && getActivity() != null
							&& isAdded()) {
						dismissProgressDialog();
						clearFocusAndClearSearchHint();
						setSelectedWeatherId(
								getActivity(),
								HelperWeatherClockLibrary
										.getLastGeoPointId(getActivity()));

						MainFragmentActivity.viewPagerMainActivity
								.setCurrentItem(1, true);

						MainFragmentActivity
								.setLastRefreshTimeInformation(getActivity());
						refreshAllFragments();
						updateAllExceptWidget(getActivity());

					} else {
						dismissProgressDialog();
					}

				}
			};

			// For coordinates of exactly 0, neither the fetch nor the progress dialog is started.
			if (geoPoint != null && geoPoint.getLatitude() != 0
					&& geoPoint.getLongitude() != 0) {

				Log.d(LOG_TAG, "MainFragment saveGeoPoint FetchWeatherTask");
				showProgressDialog(getActivity());
				new FetchWeatherTask(
						getActivity().getApplicationContext(),
						taskFinishedListener,
						HelperWeatherClockLibrary
								.getGeoPointIdForNewSavingGeoPoint(getActivity()),
						geoPoint);
			}
		}
	}

	/**
	 * Empties the search query without submitting it and drops focus; it has no effect before page
	 * 0 has bound its search view.
	 */
	private void clearFocusAndClearSearchHint() {
		// Clear text
		if (searchViewSearchLocation != null) {
			searchViewSearchLocation.setQuery("", false);
			searchViewSearchLocation.clearFocus();

		}

	}

	/**
	 * Shows an indeterminate loading dialog and does nothing for a null context. A
	 * BadTokenException, raised when the window can no longer host a dialog, is caught and no
	 * dialog appears.
	 */
	public static void showProgressDialog(Context context) {
		if (context != null) {

			try {
				progressDialog = ProgressDialog.show(context, "",
						context.getString(R.string.loading_progress_dialog),
						true);
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}

		}
	}

	// Dismiss Progress Dialog
	public static void dismissProgressDialog() {
		// Any exception from dismissing is swallowed, and the reference is kept after the
		// dismissal.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds the dialog rows from each point's full address; a null list gives a single "No
	 * Result" row. If reading an address throws, that row and all later rows stay null.
	 */
	public CharSequence[] createSearchResultItems(List<GeoPoint> geoPoints) {
		CharSequence[] items = new CharSequence[] { "No Result" };
		if (geoPoints != null) {
			items = new CharSequence[geoPoints.size()];
			try {
				for (int i = 0; i < geoPoints.size(); i++) {
					items[i] = geoPoints.get(i).getAddress();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * Row click of the search result dialog: clears the progress dialog, then saves the point at
	 * the clicked row index.
	 */
	DialogInterface.OnClickListener mySEARCH_RESULTSOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Dismiss Progress Dialog
			try {
				dismissProgressDialog();
				getActivity().removeDialog(6);
			} catch (Exception e) {
			}

			GeoPoint geoPointSelected = searchResultListGeoPoint.get(which);
			Log.d(LOG_TAG,
					"MainFragment mySEARCH_RESULTSOnClickListener saveGeoPoint");
			geoPointSelected.setUseMyLocationEnabled(false);

			saveGeoPointAndFetchWeather(geoPointSelected);
		}
	};

	/**
	 * Builds page 1 from the selected city. It hides the overlay shown when the ambient
	 * temperature screen was opened, then fills the temperature, condition and icon. With no city
	 * or no weather the views are left untouched.
	 */
	private void setSecondFragmentLayout() {
		LinearLayout linearLayoutTransparentView = (LinearLayout) getActivity()
				.findViewById(R.id.linearLayoutTransparentView);
		linearLayoutTransparentView.setVisibility(View.GONE);
		isAnalogClockVisible = false;

		GeoPoint geoPoint = helperWeatherLibrary
				.readGeoPointFromSharedPreferences(
						getActivity(),
						HelperWeatherClockLibrary
								.getSelectedWeatherId(getActivity()));
		if (geoPoint != null) {
			WeatherInfo weatherInfo = helperWeatherLibrary
					.readWeatherInfoFromSharedPreferences(getActivity(),
							geoPoint);
			if (weatherInfo != null) {
				setSecondFragmentLayout_CurrentTemperature(weatherInfo);
				setSecondFragmentLayout_CurrentCondition(weatherInfo);
				setSecondFragmentLayout_AmbientTemperature();
				// The icon is rendered in the background and set in onPostExecute.
				DrawAnimatedWeatherIconAsyncTask drawAnimatedWeatherIcon = new DrawAnimatedWeatherIconAsyncTask();
				drawAnimatedWeatherIcon.execute(0);
			}
		}

	}

	/**
	 * Renders the current condition icon with glow off the main thread; a null bitmap leaves the
	 * image view as it was.
	 */
	class DrawAnimatedWeatherIconAsyncTask extends
			AsyncTask<Integer, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(Integer... Ints) {
			boolean isGlowNeeded = true;
			return getCurrentDayWeatherConditionIcon(isGlowNeeded);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			Log.d(Constants.LOG_TAG, "DrawAnimatedWeatherIcon onPostExecute()");
			setSecondFragmentLayout_WeatherConditionIcon(bitmap, false);
		}
	}

	/**
	 * The button is made visible only when an ambient temperature reading is available; otherwise
	 * it keeps the layout's own visibility.
	 */
	private void setSecondFragmentLayout_AmbientTemperature() {
		LinearLayout linearLayoutAmbientTemperatureButton = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutAmbientTemperatureButton);
		if (HelperWidgetDesignCommonLibrary
				.isAmbientTemperatureAvailable(getActivity()
						.getApplicationContext())) {
			linearLayoutAmbientTemperatureButton.setVisibility(View.VISIBLE);
		}
		linearLayoutAmbientTemperatureButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout linearLayoutTransparentView = (LinearLayout) getActivity()
								.findViewById(R.id.linearLayoutTransparentView);
						// The transparent overlay is shown before the new screen starts and hidden
						// again the next time page 1 is laid out.
						linearLayoutTransparentView
								.setVisibility(LinearLayout.VISIBLE);
						Intent intent = new Intent(getActivity(),
								AmbientTemperatureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						getActivity()
								.overridePendingTransition(
										R.anim.push_up_in,
										R.anim.push_up_out);

					}
				});

	}

	/**
	 * Sets the bitmap, optionally with the scale animation, whose failures are ignored; a null
	 * bitmap changes nothing.
	 */
	private void setSecondFragmentLayout_WeatherConditionIcon(Bitmap bitmap,
			boolean isAnimationNeeded) {
		if (bitmap != null) {
			ImageView imageViewWeatherConditionIcon = (ImageView) viewPaint
					.findViewById(R.id.imageViewWeatherConditionIcon);
			imageViewWeatherConditionIcon.setImageBitmap(bitmap);

			if (isAnimationNeeded) {
				try {
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.scale_animation);
					imageViewWeatherConditionIcon.startAnimation(animation);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Renders the icon as a white glyph from the weather font: size 270 on a 250x250 canvas, both
	 * doubled on tablets to 540 and 500x500. The glyph comes from the current conditions, or from
	 * the first forecast day when missing, and after dark the night glyph is used.
	 */
	private Bitmap getWeatherClockCurrentIconBitmap(WeatherInfo weatherInfo,
			boolean isGlowNeeded, boolean isDaytime) {
		int color;
		String fontName;
		int textSize = 270;
		int canvasWidth = 250;
		int canvasHeight = 250;
		String string;
		if (new WeatherJsonToObject().isTablet(getActivity())) {
			textSize = textSize * 2;
			canvasWidth = canvasWidth * 2;
			canvasHeight = canvasHeight * 2;
		}

		if (isDaytime) {
			string = weatherInfo.getCurrent().getIconFontId();
			if (string == null)
				string = weatherInfo.getDays()[0].getIconFontId();

		} else {

			string = weatherInfo.getCurrent().getIconFontNightId();
			if (string == null)
				string = weatherInfo.getDays()[0].getIconNightFontId();
		}

		fontName = "WeatherFont.ttf";
		color = Color.WHITE;
		return helperWeatherClockLibrary.getBitmapFromText(getActivity(),
				string, textSize, canvasWidth, canvasHeight, fontName,
				isGlowNeeded, color);
	}

	/**
	 * Returns null when there is no activity, selected city or cached weather. Day or night comes
	 * from the first forecast day's sunrise and sunset against the city's local time;
	 * isApplicationWeatherClock then picks a font glyph or a vector drawing.
	 */
	public Bitmap getCurrentDayWeatherConditionIcon(boolean isGlowNeeded) {

		Bitmap bitmap = null;
		Activity activity = getActivity();

		if (activity != null) {
			GeoPoint geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(activity,
							HelperWeatherClockLibrary
									.getSelectedWeatherId(activity));
			if (geoPoint != null) {
				WeatherInfo weatherInfo = helperWeatherLibrary
						.readWeatherInfoFromSharedPreferences(activity,
								geoPoint);
				if (weatherInfo != null) {
					Calendar calendar = HelperWidgetDesignCommonLibrary
							.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
					int localHour = calendar.get(Calendar.HOUR_OF_DAY);
					int localMinute = calendar.get(Calendar.MINUTE);
					boolean isDaytime = HelperWidgetDesignCommonLibrary
							.isDayTime(weatherInfo.getDays()[0].getSunrise(),
									weatherInfo.getDays()[0].getSunset(),
									localHour, localMinute);
					if (Constants.isApplicationWeatherClock(activity))
						bitmap = getWeatherClockCurrentIconBitmap(weatherInfo,
								isGlowNeeded, isDaytime);
					else
						bitmap = getWeatherRiseClockCurrentIconBitmap(activity,
								weatherInfo, isDaytime);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Looks up the condition code (current, else the first day's), takes its day or night vector
	 * icon and renders it at 300x300, or 600x600 on tablets, before the sizes are scaled.
	 */
	private Bitmap getWeatherRiseClockCurrentIconBitmap(Activity activity,
			WeatherInfo weatherInfo, boolean isDaytime) {
		String weatherConditionCode = weatherInfo.getCurrent().getCondition();
		if (weatherConditionCode == null)
			weatherConditionCode = weatherInfo.getDays()[0].getCondition();

		Log.d(LOG_TAG,
				"MainFragment getCurrentDayWeatherConditionIcon weatherConditionCode="
						+ weatherConditionCode);

		WeatherIconObject weatherIconObject = HelperWWO
				.getWeatherIconObject(activity, weatherConditionCode);
		int iconResId;
		if (isDaytime)
			iconResId = weatherIconObject.getIconResDayId();
		else
			iconResId = weatherIconObject.getIconResNightId();

		PictureDrawable pictureDrawable = HelperWeatherLibrary
				.getSvgPictureDrawable(activity.getResources(), iconResId);
		Log.d(LOG_TAG,
				"MainFragment getCurrentDayWeatherConditionIcon width="
						+ pictureDrawable.getIntrinsicWidth() + " height"
						+ pictureDrawable.getIntrinsicHeight());

		int width = 300;
		int height = width;
		if (new WeatherJsonToObject().isTablet(activity)) {
			width = width * 2;
			height = width;
		}

		return getScaledBitmapFromSVGZPictureDrawable(activity,
				pictureDrawable, width, height);
	}

	/**
	 * Draws the picture of pictureDrawable into a bitmap of the scaled size.
	 */
	public static Bitmap getScaledBitmapFromSVGZPictureDrawable(
			Context context, PictureDrawable pictureDrawable, int newWidth,
			int newHeight) {

		// Both sizes pass through getScaledValue before the bitmap is made, and the picture is
		// stretched to fill the whole rectangle, so unequal sizes distort it.
		newWidth = HelperWeatherClockLibrary.getScaledValue(context, newWidth);
		newHeight = HelperWeatherClockLibrary.getScaledValue(context,
				newHeight);

		Picture picture = pictureDrawable.getPicture();

		Bitmap bitmap = Bitmap
				.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		RectF rect = new RectF(0, 0, newWidth, newHeight);
		canvas.drawPicture(picture, rect);
		return bitmap;
	}

	/**
	 * Shows the condition text for the current code, or the first day's code when current is
	 * missing. The text size is 50 on tablets and 25 otherwise, in scaled pixels.
	 */
	private void setSecondFragmentLayout_CurrentCondition(WeatherInfo weatherInfo) {

		Activity activity = getActivity();

		if (activity != null) {
			TextView textViewCurrentCondition = (TextView) viewPaint
					.findViewById(R.id.textViewCurrentCondition);
			String weatherConditionCode = weatherInfo.getCurrent()
					.getCondition();
			if (weatherConditionCode == null)
				weatherConditionCode = weatherInfo.getDays()[0].getCondition();

			WeatherIconObject weatherIconObject = HelperWWO
					.getWeatherIconObject(activity, weatherConditionCode);
			String weatherConditionText = weatherIconObject
					.getWeatherConditionText();

			textViewCurrentCondition.setText(weatherConditionText);
			if (new WeatherJsonToObject().isTablet(activity)) {
				textViewCurrentCondition.setTextSize(50);
			}
			else{
				textViewCurrentCondition.setTextSize(25);
			}
			
			if (!Constants.isApplicationWeatherClock(getActivity())) {
				textViewCurrentCondition.setTextColor(0xFF27C4F3);

			}

		}
	}

	/**
	 * Shows the current temperature with a degree sign, in Celsius or Fahrenheit according to the
	 * metric setting; a value of 21 becomes "21°".
	 */
	private void setSecondFragmentLayout_CurrentTemperature(
			WeatherInfo weatherInfo) {

		Activity activity = getActivity();

		if (activity != null) {
			TextView textViewCurrentTemperature = (TextView) viewPaint
					.findViewById(R.id.textViewCurrentTemperature);
			String currentTemperature;
			if (isUseMetricEnabled(activity)) {
				currentTemperature = weatherInfo.getCurrent()
						.getTempatureCelcius()
						+ "\u00B0";
			} else {
				currentTemperature = weatherInfo.getCurrent()
						.getTempatureFahrenheit()
						+ "\u00B0";
			}

			textViewCurrentTemperature.setText(currentTemperature);

			if (new WeatherJsonToObject().isTablet(activity)) {
				textViewCurrentTemperature.setTextSize(100);
			}else{
				textViewCurrentTemperature.setTextSize(50);
			}
			
			
			if (!Constants.isApplicationWeatherClock(getActivity())) {
				textViewCurrentTemperature.setTypeface(null, Typeface.BOLD);
				textViewCurrentTemperature.setTextColor(Color.WHITE);

			}
		}
	}

	// ******************************************************
	// THIRD FRAGMENT
	// *******************************************************

	class DrawMainClockAsyncTask extends AsyncTask<Integer, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {

		}

		/**
		 * Builds one frame of the page 2 clock. Any missing piece (fragment not added, no
		 * activity, city, weather or base bitmap) returns null, which onPostExecute skips, and
		 * that ends the loop.
		 */
		@Override
		protected Bitmap doInBackground(Integer... Ints) {
			Activity activity = getActivity();

			Bitmap bitmap;

			if (!isAdded()) {
				Log.e(Constants.LOG_TAG,
						"MainFragment doInBackground fragment not added");
				return null;
			}

			if (activity == null) {
				Log.e(Constants.LOG_TAG,
						"MainFragment doInBackground getActivity() is null");
				return null;
			}

			if (helperWeatherLibrary == null) {
				helperWeatherLibrary = new HelperWeatherLibrary();
			}

			GeoPoint geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(activity,
							HelperWeatherClockLibrary
									.getSelectedWeatherId(activity));

			if (geoPoint == null) {
				Log.e(Constants.LOG_TAG,
						"MainFragment timerTickFunction geopoint is null");
				return null;
			}

			WeatherInfo weatherInfo = helperWeatherLibrary
					.readWeatherInfoFromSharedPreferences(activity, geoPoint);

			if (weatherInfo == null) {
				Log.e(Constants.LOG_TAG,
						"MainFragment timerTickFunction weatherInfo is null");
				return null;
			}

			Calendar calendar = HelperWidgetDesignCommonLibrary
					.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
			// The second hand turns 6 degrees per second, so 15 seconds give 90 degrees and 30
			// seconds give 180.
			int second = calendar.get(Calendar.SECOND);

			boolean isLocationNameNeeded = false;
			boolean isFromWidget = false;
			bitmap = HelperWeatherClockLibrary
					.getAnalogClockWithMinutesBitmap(activity, weatherInfo,
							geoPoint, isLocationNameNeeded, isFromWidget);

			if (bitmap == null)
				return null;
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			// Places the hand bitmap's centre on the clock's centre: half the clock width minus
			// half the hand width. A 500-wide clock and a 20-wide hand give 240.
			int secondRotationAnchorPointX = bitmap.getWidth()
					/ 2
					- MainFragmentActivity.getBitmapHourlySecond(activity)
							.getWidth() / 2;
			int secondRotationAnchorPointY = bitmap.getHeight()
					/ 2
					- MainFragmentActivity.getBitmapHourlySecond(activity)
							.getHeight() / 2;

			Matrix matrixRotatedSegment = HelperWeatherClockLibrary
					.getCenterRotatedMatrix(second * 6,
							MainFragmentActivity.getBitmapHourlySecond(activity),
							secondRotationAnchorPointX,
							secondRotationAnchorPointY);

			// The frame is painted on a new bitmap from getNewMutableBitmap, with the clock bitmap
			// copied in first and the rotated hand drawn over it.
			Bitmap bitmapBase = HelperWeatherClockLibrary.getNewMutableBitmap(
					activity, bitmapWidth, bitmapHeight);

			Canvas canvas = new Canvas(bitmapBase);
			canvas.drawBitmap(bitmap, 0, 0, null);

			canvas.drawBitmap(
					MainFragmentActivity.getBitmapHourlySecond(activity),
					matrixRotatedSegment, new Paint(Paint.FILTER_BITMAP_FLAG));

			// When isApplicationWeatherClock is false, a centre dot is also drawn at the same
			// centred position, unrotated.
			if (!Constants.isApplicationWeatherClock(activity)) {

				secondRotationAnchorPointX = bitmap.getWidth()
						/ 2
						- MainFragmentActivity.getBitmapHourlySecondDot(
								activity).getWidth() / 2;
				secondRotationAnchorPointY = bitmap.getHeight()
						/ 2
						- MainFragmentActivity.getBitmapHourlySecondDot(
								activity).getHeight() / 2;
				canvas.drawBitmap(MainFragmentActivity
								.getBitmapHourlySecondDot(activity),
						secondRotationAnchorPointX,
						secondRotationAnchorPointY, new Paint(
								Paint.FILTER_BITMAP_FLAG));

			}

			return bitmapBase;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			Log.d(Constants.LOG_TAG, "DrawMainClockAsyncTask onPostExecute()");
			// A null frame leaves the spinner visible and schedules nothing more, so the loop
			// stops until the page is laid out again.
			if (bitmap == null) {
				Log.d(Constants.LOG_TAG, "DrawMainClockAsyncTask onPostExecute() bitmap is NULL");
			} else {
				ImageView imageViewNext12HourWeatherCondition = (ImageView) viewPaint
						.findViewById(R.id.imageViewNext12HourWeatherCondition);
				imageViewNext12HourWeatherCondition.setImageBitmap(bitmap);

				LinearLayout linearLayoutMainFragment3ProgressBarContainer = (LinearLayout) viewPaint
						.findViewById(R.id.linearLayoutMainFragment3ProgressBarContainer);
				linearLayoutMainFragment3ProgressBarContainer
						.setVisibility(View.GONE);
				// The next frame follows 600 ms later for as long as the page stays visible.
				if (isAnalogClockVisible) {
					reScheduleDrawingAnalogClock(600);
				}
			}

		}
	}

	/**
	 * A new Timer each call; the earlier one is cancelled, so calls in quick succession keep one
	 * loop.
	 */
	private void reScheduleDrawingAnalogClock(long millis) {
		if (analogTimer != null) {
			analogTimer.cancel();
		}
		analogTimer = new Timer();
		analogTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer's own thread and hands each frame to a new AsyncTask.
				try {
					DrawMainClockAsyncTask drawMainClockAsyncTask = new DrawMainClockAsyncTask();
					drawMainClockAsyncTask.execute(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, millis);
	}

	/**
	 * Starts the clock loop almost at once (1 ms) and makes the today panel open the details
	 * screen for day 0.
	 */
	private void setThirdFragmentLayout() {

		isAnalogClockVisible = true;
		reScheduleDrawingAnalogClock(1);
		LinearLayout linearLayoutTodayInformation = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutTodayInformation);
		linearLayoutTodayInformation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NextDayInformationActivity.class);
				intent.putExtra("day_id", 0);
				intent.putExtra("day_name", getString(R.string.today));
				startActivity(intent);

			}
		});

	}

	/**
	 * Returns x and y of bitmapAdded for the given clock section.
	 * 
	 * @param pictureDrawableWidth
	 * @param pictureDrawableHeight
	 * @param bitmapAdded
	 * @return
	 */
	public static int[] getXandYBySection(int pictureDrawableWidth,
			int pictureDrawableHeight, Bitmap bitmapAdded, int section) {

		// Sections above 6-9 wrap back to the first four
		if (section > SECTION6_9)
			section = section - 4;

		// Returns the top-left corner of a bitmap placed in a quadrant around the centre. For a
		// 300x300 face and a 60x60 bitmap that is (90, 90) for 9-12, (150, 90) for 12-3, (150,
		// 150) for 3-6 and (90, 150) for 6-9. The wrap is applied once: 5 becomes 1, but 9 becomes
		// 5, and it lands like 0 in the 12-3 branch.
		int[] bitmapXAndY = new int[2];
		if (section == SECTION9_12) {
			bitmapXAndY[0] = pictureDrawableWidth / 2 - bitmapAdded.getWidth();
			bitmapXAndY[1] = pictureDrawableHeight / 2
					- bitmapAdded.getHeight();
		} else if (section == SECTION3_6) {
			bitmapXAndY[0] = pictureDrawableWidth / 2;
			bitmapXAndY[1] = pictureDrawableHeight / 2;
		} else if (section == SECTION6_9) {
			bitmapXAndY[0] = pictureDrawableWidth / 2 - bitmapAdded.getWidth();
			bitmapXAndY[1] = pictureDrawableHeight / 2;
		} else {
			bitmapXAndY[0] = pictureDrawableWidth / 2;
			bitmapXAndY[1] = pictureDrawableHeight / 2 - bitmapAdded.getHeight();
		}
		return bitmapXAndY;
	}

	/**
	 * Draws the time as text below the centre of a clock canvas. 24-hour format gives "9:05";
	 * 12-hour format gives "12:07 am", because hour 0 from Calendar.HOUR is shown as 12.
	 */
	public static void setDigitalClockInToCanvas(Context context, Canvas canvas,
			Paint paint, Calendar calendar, int bitmapWidth, int bitmapHeight) {
		HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
		String minutesForReading = "";
		int minute = calendar.get(Calendar.MINUTE);
		if (DateFormat.is24HourFormat(context)) {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (minute < 10)
				minutesForReading = hour + ":" + '0' + minute;
			else
				minutesForReading = hour + ":" + minute;

		} else {
			String am_pmText;
			int hour = calendar.get(Calendar.HOUR);
			int am_pm = calendar.get(Calendar.AM_PM);
			if (am_pm == Calendar.PM)
				am_pmText = " " + "pm";
			else
				am_pmText = " " + "am";
			if (hour == 0)
				hour = 12;
			if (minute < 10)
				minutesForReading = hour + ":" + ('0') + minute + am_pmText;
			else
				minutesForReading = hour + ":" + minute + am_pmText;

		}

		String fontName;

		int fontSize = 13;
		int color;
		int resolutionY = 35, resolutionX = 100;
		if (Constants.isApplicationWeatherClock(context)) {

			fontName = "ARIAL.TTF";
			color = 0xFFFFBA6F;
		} else {
			fontName = "wwDigital.ttf";
			color = 0xFFFAB823;
		}

		Bitmap bitmap = helperWeatherClockLibrary.getBitmapFromText(context,
				minutesForReading, fontSize, resolutionX, resolutionY,
				fontName, false, color);

		// The text is centred horizontally and drawn one text-bitmap height below the centre, or
		// 1.5 heights when isApplicationWeatherClock is false.
		int xBegin = bitmapWidth / 2 - bitmap.getWidth() / 2;
		int yBegin = 0;
		if (Constants.isApplicationWeatherClock(context))
			yBegin = bitmapHeight / 2 + bitmap.getHeight();
		else
			yBegin = (int) (bitmapHeight / 2 + bitmap.getHeight() * 1.5);

		canvas.drawBitmap(bitmap, xBegin, yBegin, paint);
	}

	/**
	 * Renders text centred in a bitmap of the scaled resolution. The baseline is half the height
	 * minus the average of descent and ascent: with height 70, ascent -20 and descent 5 that is 35
	 * + 7.5, truncated to 42.
	 */
	public static Bitmap getBitmapFromTextForMainFirstAlarmImage(
			Context context, String text, int fontSize, int resolutionX,
			int resolutionY, int color, String fontName) {
		Bitmap myBitmap = Bitmap.createBitmap(HelperWeatherClockLibrary
				.getScaledValue(context, resolutionX),
				HelperWeatherClockLibrary.getScaledValue(context, resolutionY),
				Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(myBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);

		// A null or empty font name keeps the default typeface.
		if (fontName != null && !fontName.equals("")) {
			Typeface typeFace = TypefaceFactory.getInstance().getFont(context,
					fontName);
			paint.setTypeface(typeFace);
		}
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(HelperWeatherClockLibrary.getScaledValue(context,
				fontSize));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(color);
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		float x = myCanvas.getWidth() / 2;
		int y = (int) ((myCanvas.getHeight() / 2) - ((paint.descent() + paint
				.ascent()) / 2));
		myCanvas.drawText(text, x, y, paint);
		return myBitmap;
	}

	/**
	 * Holds the pixel positions of an hourly icon and of its temperature on a clock face.
	 */
	public static class HourlyViewsContainer {
		int imageX, imageY, temperatureX, temperatureY;
		Context context;

		public HourlyViewsContainer(Context context, int imageX, int imageY,
				int temperatureX, int temperatureY) {
			super();
			// The constructor scales each coordinate with getScaledValue; the setters store their
			// values as given, unscaled.
			this.imageX = HelperWeatherClockLibrary.getScaledValue(context,
					imageX);
			this.imageY = HelperWeatherClockLibrary.getScaledValue(context,
					imageY);

			this.temperatureX = HelperWeatherClockLibrary.getScaledValue(
					context, temperatureX);
			this.temperatureY = HelperWeatherClockLibrary.getScaledValue(
					context, temperatureY);
		}

		public int getImageX() {
			return imageX;
		}

		public void setImageX(int imageX) {
			this.imageX = imageX;
		}

		public int getImageY() {
			return imageY;
		}

		public void setImageY(int imageY) {
			this.imageY = imageY;
		}

		public int getTemperatureX() {
			return temperatureX;
		}

		public void setTemperatureX(int temperatureX) {
			this.temperatureX = temperatureX;
		}

		public int getTemperatureY() {
			return temperatureY;
		}

		public void setTemperatureY(int temperatureY) {
			this.temperatureY = temperatureY;
		}

	}

	/**
	 * Picks quadrant positions for an hour, in unscaled units. Hours above 12 first lose 12, so 15
	 * becomes 3 and uses the 3-6 quadrant. 9-11 is top-left and 6-8 bottom-left, while 0-2 and 12
	 * fall to the top-right default.
	 */
	public static HourlyViewsContainer gethourlyViewsContainerWeatherRiseClock(
			Context context, int hour) {

		HourlyViewsContainer hourlyViewsContainer;
		if (hour > 12) {
			hour = hour - 12;
		}
		if (hour < 12 && hour >= 9) {

			hourlyViewsContainer = new HourlyViewsContainer(context, 75, 75,
					110, 110);

		}

		else if (hour < 6 && hour >= 3) {

			hourlyViewsContainer = new HourlyViewsContainer(context, 240, 240,
					190, 190);
		}

		else if (hour < 9 && hour >= 6) {

			hourlyViewsContainer = new HourlyViewsContainer(context, 75, 240,
					110, 190);

		}

		else {

			hourlyViewsContainer = new HourlyViewsContainer(context, 240, 75,
					190, 110);

		}

		return hourlyViewsContainer;
	}

	/**
	 * Same hour-to-quadrant choice as gethourlyViewsContainerWeatherRiseClock, with this variant's
	 * own coordinates.
	 */
	public static HourlyViewsContainer gethourlyViewsContainerWeatherClock(
			Context context, int hour) {

		HourlyViewsContainer hourlyViewsContainer;

		if (hour > 12) {

			hour = hour - 12;
		}

		if (hour < 12 && hour >= 9) {

			hourlyViewsContainer = new HourlyViewsContainer(context, 50, 90,
					80, 55);

		}

		else if (hour < 6 && hour >= 3) {

			hourlyViewsContainer = new HourlyViewsContainer(context, 225, 250,
					255, 220);
		}

		else if (hour < 9 && hour >= 6) {

			hourlyViewsContainer = new HourlyViewsContainer(context, 70, 240,
					40, 210);

		}

		else {

			hourlyViewsContainer = new HourlyViewsContainer(context, 255, 95,
					230, 60);

		}

		return hourlyViewsContainer;
	}

	/**
	 * Loads the saved cities and starts fetches for expired ones in the background, then fills the
	 * list with the weather cached at load time. Finished fetches rebuild the pages later through
	 * their own listeners.
	 */
	class RefreshAllWeathersIfExpiredAsyncTask extends
			AsyncTask<Integer, Integer, ArrayList<WeatherPoint>> {
		@Override
		protected void onPreExecute() {

			Log.d(Constants.LOG_TAG,
					"RefreshAllWeathersIfExpiredAsyncTask onPreExecute");
		}

		@Override
		protected ArrayList<WeatherPoint> doInBackground(Integer... Ints) {
			Log.d(Constants.LOG_TAG,
					"RefreshAllWeathersIfExpiredAsyncTask doInBackground");
			ArrayList<WeatherPoint> arrayListWeatherPoint;
			Activity activity = getActivity();
			// With no activity nothing is loaded, and onPostExecute leaves the list alone.
			if (activity == null) {
				arrayListWeatherPoint = null;
			} else {
				arrayListWeatherPoint = HelperWeatherClockLibrary
						.getArrayListWeatherPoint(activity, false);
				refreshAllWeathersIfExpired(activity, arrayListWeatherPoint);

			}

			return arrayListWeatherPoint;
		}

		@Override
		protected void onPostExecute(ArrayList<WeatherPoint> arrayListWeatherPoint) {
			Log.d(Constants.LOG_TAG,
					"RefreshAllWeathersIfExpiredAsyncTask onPostExecute");
			// Show existing refreshed weathers
			if (arrayListWeatherPoint != null)
				refreshListCities(arrayListWeatherPoint);
		}

	}

	/**
	 * Builds page 3 for the selected city as four unpressed day tiles; nothing changes when no
	 * city or no weather is cached.
	 */
	private void setFourthFragmentLayout() {
		isAnalogClockVisible = false;

		GeoPoint geoPoint = helperWeatherLibrary
				.readGeoPointFromSharedPreferences(
						getActivity(),
						HelperWeatherClockLibrary
								.getSelectedWeatherId(getActivity()));
		if (geoPoint != null) {
			WeatherInfo weatherInfo = helperWeatherLibrary
					.readWeatherInfoFromSharedPreferences(getActivity(),
							geoPoint);
			if (weatherInfo != null) {
				ImageView imageViewDay1Condition = (ImageView) viewPaint
						.findViewById(R.id.imageViewDay1Condition);
				ImageView imageViewDay2Condition = (ImageView) viewPaint
						.findViewById(R.id.imageViewDay2Condition);
				ImageView imageViewDay3Condition = (ImageView) viewPaint
						.findViewById(R.id.imageViewDay3Condition);
				ImageView imageViewDay4Condition = (ImageView) viewPaint
						.findViewById(R.id.imageViewDay4Condition);
				ImageView[] imageViews = { imageViewDay1Condition,
						imageViewDay2Condition, imageViewDay3Condition,
						imageViewDay4Condition };
				boolean isPressed = false;
				setNextDayImages(weatherInfo, geoPoint, imageViews, isPressed,
						"");
			}
		}
	}

	/**
	 * Draws the forecast tiles for the four days after today. Each tile layers the unpressed base,
	 * then the pressed overlay when isPressed and the tile's tag equals tagForCompaire, then the
	 * icon, the high at the left, the low at the right and the day name. Each touch calls it again
	 * to show the pressed state.
	 */
	@SuppressWarnings("deprecation")
	private void setNextDayImages(WeatherInfo weatherInfo, GeoPoint geoPoint,
			ImageView[] imageViews, boolean isPressed, String tagForCompaire) {
		Calendar calendar = HelperWidgetDesignCommonLibrary
				.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
		int localHour = calendar.get(Calendar.HOUR_OF_DAY);
		int localMinute = calendar.get(Calendar.MINUTE);
		// Picks the three-hour slice of the city's local time that selects each day's hourly icon;
		// 14:00 gives slice 4.
		int sliceNo = localHour / 3;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7. It is advanced before each name is drawn, so the
		// first tile shows tomorrow, and 7 wraps back to 1.
		int localDayId = calendar.get(Calendar.DAY_OF_WEEK);

		int bitmapWidth;
		int bitmapHeight;

		Bitmap bitmapHourlyBase = null;

		for (int i = 0; i < 4; i++) {
			bitmapHourlyBase = MainFragmentActivity
					.getBitmapNextDayBaseUnpressed(getActivity());

			Bitmap bitmapHourlyBasePressed = null;
			if (isPressed) {

				if (imageViews[i].getTag().equals(tagForCompaire))
					bitmapHourlyBasePressed = MainFragmentActivity
							.getBitmapNextDayBasePressed(getActivity());

			}
			bitmapWidth = bitmapHourlyBase.getWidth();
			bitmapHeight = bitmapHourlyBase.getHeight();

			Bitmap bitmapBase = HelperWeatherClockLibrary.getNewMutableBitmap(
					getActivity(), bitmapWidth, bitmapHeight);
			Canvas canvasBase = new Canvas(bitmapBase);
			canvasBase.drawBitmap(bitmapHourlyBase, 0, 0, null);

			if (bitmapHourlyBasePressed != null)
				canvasBase.drawBitmap(bitmapHourlyBasePressed, 0, 0, null);

			// Tile i shows forecast day i+1, so the days array needs at least five entries.
			Day day = weatherInfo.getDays()[i + 1];
			setWeatherConditionIconToCanvas(day, bitmapHourlyBase, localHour,
					localMinute, sliceNo, canvasBase);

			String temperatureText;
			if (isUseMetricEnabled(getActivity())) {
				temperatureText = day.getHighCelcius() + "";
			} else {
				temperatureText = day.getHighFahrenheit() + "";
			}

			Bitmap bitmap;
			int color;
			if (Constants.isApplicationWeatherClock(getActivity()))
				color = Color.WHITE;
			else
				color = Color.BLACK;
			bitmap = getBitmapFromTextForMainFirstAlarmImage(getActivity(),
					temperatureText + "\u00B0", 13, 35, 35, color, null);

			int xCoordinate = 0;
			// Each temperature bitmap is centred vertically: the high sits at the left edge and
			// the low is right-aligned (x = tile width minus text width).
			int yCoordinate = bitmapHourlyBase.getHeight() / 2
					- bitmap.getHeight() / 2;
			canvasBase.drawBitmap(bitmap, xCoordinate, yCoordinate, null);
			if (isUseMetricEnabled(getActivity())) {
				temperatureText = day.getLowCelcius() + "";
			} else {
				temperatureText = day.getLowFahrenheit() + "";
			}

			bitmap = getBitmapFromTextForMainFirstAlarmImage(getActivity(),
					temperatureText + "\u00B0", 12, 32, 32, color, null);

			xCoordinate = bitmapHourlyBase.getWidth() - bitmap.getWidth();
			yCoordinate = bitmapHourlyBase.getHeight() / 2
					- bitmap.getHeight() / 2;
			canvasBase.drawBitmap(bitmap, xCoordinate, yCoordinate, null);

			localDayId++;
			if (localDayId > 7) {
				localDayId = 1;
			}

			helperWeatherClockLibrary.setCurvedTextOnCanvas(getActivity(),
					canvasBase, getDayName(calendar, localDayId));

			imageViews[i].setImageBitmap(bitmapBase);
			// Rebinds the touch listeners of all four tiles on every pass; the last binding
			// captures this weatherInfo and point.
			setOnClickListenerToNextDayImages(weatherInfo, geoPoint, imageViews);
		}

	}

	/**
	 * Centres the hourly icon for the chosen slice on the tile; day or night comes from that day's
	 * sunrise and sunset against the current local time. One variant draws a size-70 weather-font
	 * glyph on 75x75, the other a 60x60 vector icon.
	 */
	private void setWeatherConditionIconToCanvas(Day day,
			Bitmap bitmapHourlyBase, int localHour, int localMinute, int sliceNo,
			Canvas canvasBase) {
		Bitmap bitmap;
		boolean isDaytime;
		isDaytime = HelperWidgetDesignCommonLibrary.isDayTime(
				day.getSunrise(), day.getSunset(), localHour, localMinute);

		if (Constants.isApplicationWeatherClock(getActivity())) {
			String resId;
			if (isDaytime)
				resId = day.getHourly()[sliceNo].getIconFontId();
			else
				resId = day.getHourly()[sliceNo].getIconFontNightId();

			bitmap = helperWeatherClockLibrary.getBitmapFromText(getActivity(),
					resId, 70, 75, 75, "WeatherFont.ttf", false, Color.WHITE);
			int xCoordinate = bitmapHourlyBase.getWidth() / 2
					- bitmap.getWidth() / 2;
			int yCoordinate = bitmapHourlyBase.getHeight() / 2
					- bitmap.getHeight() / 2;
			canvasBase.drawBitmap(bitmap, xCoordinate, yCoordinate, null);

		} else {
			int iconResId;
			if (isDaytime)
				iconResId = day.getHourly()[sliceNo].getIconResId();
			else
				iconResId = day.getHourly()[sliceNo].getIconNightResId();
			PictureDrawable pictureDrawable = HelperWeatherLibrary
					.getSvgPictureDrawable(getActivity().getResources(),
							iconResId);
			Log.d(LOG_TAG,
					"WidgetWeatherOneOne setOneOneWidgetLayout width="
							+ pictureDrawable.getIntrinsicWidth() + " height"
							+ pictureDrawable.getIntrinsicHeight());

			int width = 60;
			int height = width;
			bitmap = getScaledBitmapFromSVGZPictureDrawable(getActivity(),
					pictureDrawable, width, height);
			int xCoordinate = bitmapHourlyBase.getWidth() / 2
					- bitmap.getWidth() / 2;
			int yCoordinate = bitmapHourlyBase.getHeight() / 2
					- bitmap.getHeight() / 2;
			canvasBase.drawBitmap(bitmap, xCoordinate, yCoordinate, null);

		}

	}

	/**
	 * Touch handling for the tiles: down redraws with the touched tile pressed, up redraws them
	 * unpressed and opens that day's details, and cancel only redraws. Returning true consumes the
	 * down event, so the up event is delivered here.
	 */
	private void setOnClickListenerToNextDayImages(final WeatherInfo weatherInfo,
			final GeoPoint geoPoint, final ImageView[] imageViews) {

		for (int j = 0; j < imageViews.length; j++) {
			imageViews[j].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						boolean isPressed = true;
						setNextDayImages(weatherInfo, geoPoint, imageViews,
								isPressed, view.getTag().toString());

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						boolean isPressed = false;
						setNextDayImages(weatherInfo, geoPoint, imageViews,
								isPressed, view.getTag().toString());

						Intent intent = new Intent(getActivity(),
								NextDayInformationActivity.class);

						// day_id is 1 to 4 by tile tag, matching the days[] index drawn on that
						// tile.
						intent.putExtra("day_id",
								getDayIdForExtraInformation(view));
						intent.putExtra("day_name",
								getDayNameForExtraInformation(weatherInfo,
										geoPoint, view));
						startActivity(intent);

					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

						boolean isPressed = false;
						setNextDayImages(weatherInfo, geoPoint, imageViews,
								isPressed, view.getTag().toString());

					}

					return true;
				}
			});

		}
	}

	/**
	 * Gives the name of the weekday that lies dayIdForExtraInformation days after the city's local
	 * day, for the details screen.
	 */
	private String getDayNameForExtraInformation(WeatherInfo weatherInfo,
			GeoPoint geoPoint, View view) {
		Calendar calendar = HelperWidgetDesignCommonLibrary
				.getCalenderByTimeZoneOffset(weatherInfo, geoPoint);
		int localDayId = calendar.get(Calendar.DAY_OF_WEEK);
		int dayIdForExtraInformation = getDayIdForExtraInformation(view);

		int targetDayId = localDayId + dayIdForExtraInformation;
		if (targetDayId > 7) {
			targetDayId = targetDayId - 7;
		}

		return getDayName(calendar, localDayId
				+ dayIdForExtraInformation);
	}

	/**
	 * Maps a tile tag to its forecast index; any tag not listed counts as day 4.
	 */
	private int getDayIdForExtraInformation(View view) {
		int dayIdForExtraInformation;
		String tag = view.getTag().toString();
		if (tag.equals("imageViewDay1Condition"))
			dayIdForExtraInformation = 1;
		else if (tag.equals("imageViewDay2Condition"))
			dayIdForExtraInformation = 2;
		else if (tag.equals("imageViewDay3Condition"))
			dayIdForExtraInformation = 3;
		else
			dayIdForExtraInformation = 4;
		return dayIdForExtraInformation;
	}

	/**
	 * Sets the weekday on the passed calendar, which changes it for the caller, and formats only
	 * the full weekday name in the default locale.
	 */
	public String getDayName(Calendar calendar, int dayNameId) {
		calendar.set(Calendar.DAY_OF_WEEK, dayNameId);

		SimpleDateFormat SDF = new SimpleDateFormat("EEEE");

		return SDF.format(calendar.getTime());
	}

	/**
	 * Holds the provider choice while the dialog is open. It is stored only on OK, so cancel keeps
	 * the provider already saved.
	 */
	private int bufferedSelectedProvider = 0;

	private void showSelectProviderDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.select_provider));
		CharSequence[] choiceList = { "World Weather Online", "Other Provider",
				"Other Provider 2", "Other Provider 3" };
		bufferedSelectedProvider = HelperWeatherLibrary
				.getSelectedProvider(getActivity());
		builder.setSingleChoiceItems(choiceList,
				HelperWeatherLibrary.getSelectedProvider(getActivity()),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(LOG_TAG, "hebele which=" + which);
						bufferedSelectedProvider = which;
					}

				})
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								HelperWeatherLibrary.setSelectedProvider(getActivity(),
										bufferedSelectedProvider);
								Log.d(LOG_TAG, "hebele 2 which="
										+ bufferedSelectedProvider);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.d(LOG_TAG, "hebele 3 which=" + which);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds the settings page: variant colours and buttons, links to other screens, the
	 * notification and unit toggles and the refresh-interval choice. The unit and interval
	 * controls are wired only when a city is selected.
	 */
	private void setFifthFragmentLayout() {
		long startTimeMillis = System.currentTimeMillis();
		final CommonLibrary commonLibrary = new CommonLibrary();
		final Button buttonShareThisApp = (Button) viewPaint
				.findViewById(R.id.buttonShareThisApp);
		final Button buttonILikeApp = (Button) viewPaint
				.findViewById(R.id.buttonILikeApp);
		final Button buttonOtherApps = (Button) viewPaint
				.findViewById(R.id.buttonOtherApps);

		final Button buttonAbout = (Button) viewPaint
				.findViewById(R.id.buttonAbout);

		final Button buttonBuyPro = (Button) viewPaint
				.findViewById(R.id.buttonBuyPro);

		final Button buttonSetLWP = (Button) viewPaint
				.findViewById(R.id.buttonSetLWP);
		final Button buttonSelectNotification = (Button) viewPaint
				.findViewById(R.id.buttonSelectNotification);

		final LinearLayout linearLayoutButtonUninstallThisApp = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutButtonUninstallThisApp);
		

		
		setButtonBackgrounds(viewPaint);
		setTextColors(viewPaint);
		setUninstallAppButton(viewPaint);
		
		linearLayoutButtonUninstallThisApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a store details page for a fixed package id.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
		                + "com.ixvadex.uninstaller")));
			}
		});

		final LinearLayout linearLayoutSettingsSelectNotificationContainer = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);

		// The notification chooser row shows only while notifications are on; the toggle below
		// shows or hides it.
		if (!HelperWeatherClockLibrary.isNotificationEnabled(getActivity())) {
			linearLayoutSettingsSelectNotificationContainer
					.setVisibility(View.GONE);
		}

		buttonSelectNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						SelectNotificationWeatherClockActivity.class);
				// The chooser gets the selected id, the unit setting and the notification state as
				// extras.
				intent.putExtra(
						"selected_weather_appwidgetid",
						HelperWeatherClockLibrary
								.getSelectedWeatherId(getActivity()));
				intent.putExtra("is_use_metric_enabled",
						isUseMetricEnabled(getActivity()));
				intent.putExtra("is_notification_enabled",
						HelperWeatherClockLibrary
								.isNotificationEnabled(getActivity()));

				startActivity(intent);

			}
		});

		final LinearLayout linearLayoutSettingsBuyProContainer = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutSettingsBuyProContainer);
		if (Constants.isBuyProPurchased(getActivity())) {
			linearLayoutSettingsBuyProContainer.setVisibility(View.GONE);
		} else {
			linearLayoutSettingsBuyProContainer.setVisibility(View.VISIBLE);
		}

		buttonBuyPro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getActivity(),
						BuyProActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		buttonSetLWP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();

				// From Jelly Bean on, the wallpaper picker opens preselected on this app's live
				// wallpaper service; older versions get the general chooser.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity().getPackageName(), LiveWallpaperService.class.getCanonicalName()));
				} else {
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				}

				startActivity(intent);
			}
		});

		buttonAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getActivity(), AboutActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		buttonShareThisApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				commonLibrary.share(getActivity(), buttonShareThisApp);

			}
		});

		buttonILikeApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the store details page for this app's own package.
				final String APP_PACKAGE_NAME = getActivity()
						.getApplicationInfo().packageName;
				startActivity(
								new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ APP_PACKAGE_NAME)));

			}
		});

		buttonOtherApps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				commonLibrary.getDIALOG_OTHERAPP(getActivity());

			}
		});

		final LinearLayout linearLayoutSettingsNotificationContainer = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutSettingsNotificationContainer);
		final ToggleButton toggleButtonNotification = (ToggleButton) viewPaint
				.findViewById(R.id.toggleButtonNotification);

		// Checked before the listener is attached, so setting the initial state does not fire it.
		toggleButtonNotification.setChecked(HelperWeatherClockLibrary
				.isNotificationEnabled(getActivity()));

		// A click anywhere on the row flips the toggle, which fires the listener below.
		linearLayoutSettingsNotificationContainer
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						toggleButtonNotification
								.setChecked(!(toggleButtonNotification
										.isChecked()));

					}
				});
		toggleButtonNotification
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						LinearLayout linearLayoutSettingsSelectNotificationContainer = (LinearLayout) viewPaint
								.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);
						if (isChecked) {
							toggleButtonNotification
									.setHint(getActivity()
											.getString(
													R.string.settings_checkbox_item_on));
							linearLayoutSettingsSelectNotificationContainer
									.setVisibility(View.VISIBLE);
						} else {
							toggleButtonNotification
									.setHint(getActivity()
											.getString(
													R.string.settings_checkbox_item_off));
							linearLayoutSettingsSelectNotificationContainer
									.setVisibility(View.GONE);
						}

						// The new state is saved before the alarm and notification are started, or
						// before every notification of the app is cancelled.
						HelperWeatherClockLibrary.setIsNotificationEnabled(
								getActivity(), isChecked);
						// Launch again
						if (isChecked) {
							OneMinuteBroadcastReceiver oneMinuteBroadcastReceiver = new OneMinuteBroadcastReceiver();
							oneMinuteBroadcastReceiver
									.setNextAlarm(getActivity());
							NotificationRefreshManager
									.refreshNotificationDirectly(getActivity());
						} else {

							NotificationManager notificationManager = (NotificationManager) getActivity()
									.getSystemService(
											Context.NOTIFICATION_SERVICE);
							notificationManager.cancelAll();
						}

					}
				});

		final LinearLayout linearLayoutSettingsUseMetricContainer = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutSettingsUseMetricContainer);
		final ToggleButton toggleButtonUseMetric = (ToggleButton) viewPaint
				.findViewById(R.id.toggleButtonUseMetric);

		GeoPoint geoPoint = helperWeatherLibrary
				.readGeoPointFromSharedPreferences(getActivity(),
						HelperWeatherClockLibrary
								.getSelectedWeatherId(getActivity()));
		if (geoPoint != null) {
			// The toggle is checked for non-metric units, and the listener inverts it back. It is
			// set before the listener is attached, so the initial state writes nothing.
			toggleButtonUseMetric.setChecked(!isUseMetricEnabled(getActivity()));
			linearLayoutSettingsUseMetricContainer
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toggleButtonUseMetric
									.setChecked(!(toggleButtonUseMetric
											.isChecked()));

						}
					});

			toggleButtonUseMetric
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							setUseMetricEnabled(getActivity(), !isChecked);

							// Page 3 is redrawn because its temperatures depend on the unit, then
							// refreshEverythingDirectly is called.
							refreshFragment(3);

							HelperWeatherClockLibrary.refreshEverythingDirectly(getActivity());

						}
					});

			SharedPreferences weatherLibrarySharedPref = getActivity()
					.getSharedPreferences(
							com.ixvadex.weatherlibrary.weatherapi.Constants
									.getSharedPrefsName(),
							Context.MODE_PRIVATE);
			final SharedPreferences.Editor weatherLibrarySharedPrefEditor = weatherLibrarySharedPref
					.edit();
			// The interval in hours comes from the weather library's own preferences; a missing
			// value reads as 1 hour.
			float floatRefreshTimeHour = weatherLibrarySharedPref.getFloat(
					"key_preference_refresh_time", 1);

			final RadioGroup radioGroupRafreshTimeChoice = (RadioGroup) viewPaint
					.findViewById(R.id.radioGroupRafreshTimeChoice);

			radioGroupRafreshTimeChoice
					.check(getSelectedRefreshTimeResId(floatRefreshTimeHour));

			setSelectedRadioButtonColors(getSelectedRefreshTimeId(floatRefreshTimeHour));

			final TextView textViewRefreshTimeSummary = (TextView) viewPaint
					.findViewById(R.id.textViewRefreshTimeSummary);
			// The summary is shown in hours for 1 or more and in minutes below that, so 0.5 shows
			// 30 minutes; a stored 1.5 would show 1 hour by truncation.
			if (floatRefreshTimeHour >= 1)
				textViewRefreshTimeSummary.setText(getActivity().getString(
						R.string.settings_refresh_time_summary_first_part)
						+ " "
						+ (int) floatRefreshTimeHour
						+ " "
						+ getActivity().getString(
								R.string.settings_refresh_time_summary_second_part_hour));
			else
				textViewRefreshTimeSummary.setText(getActivity().getString(
						R.string.settings_refresh_time_summary_first_part)
						+ " "
						+ (int) (60 * floatRefreshTimeHour)
						+ " "
						+ getActivity().getString(
								R.string.settings_refresh_time_summary_second_part_minute));
			radioGroupRafreshTimeChoice
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The choice is read from the checked button's position among the
							// group's children, not from its id. Position 0 saves 0.5 hours, 1
							// saves 1, and any other position saves 2.
							int radioButtonID = radioGroupRafreshTimeChoice
									.getCheckedRadioButtonId();
							View radioButton = radioGroupRafreshTimeChoice
									.findViewById(radioButtonID);
							int checkedIndex = radioGroupRafreshTimeChoice
									.indexOfChild(radioButton);

							if (checkedIndex == 0) {
								textViewRefreshTimeSummary
										.setText(getActivity()
												.getString(
														R.string.settings_refresh_time_summary_first_part)
												+ " "
												+ 30
												+ " "
												+ getActivity()
														.getString(
																R.string.settings_refresh_time_summary_second_part_minute));
								weatherLibrarySharedPrefEditor.putFloat(
										"key_preference_refresh_time", 0.5f);
								weatherLibrarySharedPrefEditor.commit();
								setSelectedRadioButtonColors(checkedIndex);
								Log.d(LOG_TAG, "Refresh Time 30 minutes");
							} else if (checkedIndex == 1) {
								textViewRefreshTimeSummary
										.setText(getActivity()
												.getString(
														R.string.settings_refresh_time_summary_first_part)
												+ " "
												+ 1
												+ " "
												+ getActivity()
														.getString(
																R.string.settings_refresh_time_summary_second_part_hour));
								weatherLibrarySharedPrefEditor.putFloat(
										"key_preference_refresh_time", 1f);
								weatherLibrarySharedPrefEditor.commit();
								setSelectedRadioButtonColors(checkedIndex);
								Log.d(LOG_TAG, "Refresh Time 1 Hour");
							} else {
								textViewRefreshTimeSummary
										.setText(getActivity()
												.getString(
														R.string.settings_refresh_time_summary_first_part)
												+ " "
												+ 2
												+ " "
												+ getActivity()
														.getString(
																R.string.settings_refresh_time_summary_second_part_hour));
								weatherLibrarySharedPrefEditor.putFloat(
										"key_preference_refresh_time", 2f);
								weatherLibrarySharedPrefEditor.commit();
								setSelectedRadioButtonColors(checkedIndex);
								Log.d(LOG_TAG, "Refresh Time 2 hour");
							}

						}

					});

			Log.d(LOG_TAG, "setFifthFragmentLayout operation time="
					+ (System.currentTimeMillis() - startTimeMillis));
		}

	}

	/**
	 * Maps the stored hours to a position: exactly 0.5 to 0, exactly 1 to 1, anything else to 2.
	 * The float 0.5 compares exactly with the double literal.
	 */
	private int getSelectedRefreshTimeId(float floatRefreshTimeHour) {
		return floatRefreshTimeHour == 0.5 ? 0
				: floatRefreshTimeHour == 1 ? 1 : 2;
	}

	/**
	 * Recolours only when isApplicationWeatherClock is false. All three buttons get the base
	 * colour, then the checked position gets the highlight; any position other than 0 or 1
	 * highlights the 2-hour button.
	 */
	protected void setSelectedRadioButtonColors(int checkedIndex) {
		if (!Constants.isApplicationWeatherClock(getActivity())) {
			RadioButton radioButton30Minutes = (RadioButton) viewPaint
					.findViewById(R.id.radioButton30Minutes);
			RadioButton radioButton1Hour = (RadioButton) viewPaint
					.findViewById(R.id.radioButton1Hour);
			RadioButton radioButton2Hour = (RadioButton) viewPaint
					.findViewById(R.id.radioButton2Hour);

			radioButton30Minutes.setTextColor(0xFF375862);
			radioButton1Hour.setTextColor(0xFF375862);
			radioButton2Hour.setTextColor(0xFF375862);

			if (checkedIndex == 0) {
				radioButton30Minutes.setTextColor(0xFFFAB823);
			}
			else if (checkedIndex == 1) {
				radioButton1Hour.setTextColor(0xFFFAB823);
			}
			else {
				radioButton2Hour.setTextColor(0xFFFAB823);
			}
			
			
			
		}

	}

	/**
	 * When isApplicationWeatherClock is false, the uninstall button image is drawn from a single
	 * icon-font character in a fixed colour.
	 */
	private void setUninstallAppButton(View viewPaint) {
		if (!Constants.isApplicationWeatherClock(getActivity())) {
			ImageView imageViewUninstallThisApp = (ImageView) viewPaint
					.findViewById(R.id.imageViewUninstallThisApp);
			
			int uninstallButtonColor = 0xFF27C4F3;
			Bitmap bitmapDeleteApplicationBackground = getDeleteAppButtonBackground(uninstallButtonColor);
			imageViewUninstallThisApp.setImageBitmap(bitmapDeleteApplicationBackground);

		}
		
	}

	/**
	 * Uses a 68x48 canvas and text size 45, with no glow.
	 */
	private Bitmap getDeleteAppButtonBackground(int color) {

		HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
		int resolutionX = 68;
		int resolutionY = 48;
		String text = "F";
		int textSize = 45;
		return helperWeatherClockLibrary.getBitmapFromText(
				getActivity(), text, textSize, resolutionX, resolutionY,
				"IxvadexIcon.ttf", false, color);
	}

	/**
	 * When isApplicationWeatherClock is false, the unit toggle and the buy button get the
	 * alternate background.
	 */
	private void setButtonBackgrounds(View viewPaint) {
		if (!Constants.isApplicationWeatherClock(getActivity())) {
			ToggleButton toggleButtonUseMetric = (ToggleButton) viewPaint
					.findViewById(R.id.toggleButtonUseMetric);
			Button buttonBuyPro = (Button) viewPaint
					.findViewById(R.id.buttonBuyPro);

			toggleButtonUseMetric
					.setBackgroundResource(R.drawable.check_box_select_notification_turquoise);
			buttonBuyPro
					.setBackgroundResource(R.drawable.check_box_select_notification_turquoise);
		}
		
	}
	/**
	 * When isApplicationWeatherClock is false, every summary and title text on the page gets the
	 * same colour.
	 */
	private void setTextColors(View viewPaint) {
		if (!Constants.isApplicationWeatherClock(getActivity())) {
	
		TextView textViewUseMetricSummary = (TextView) viewPaint
				.findViewById(R.id.textViewUseMetricSummary);
		TextView textViewNotificationSummary = (TextView) viewPaint
				.findViewById(R.id.textViewNotificationSummary);
		TextView textViewRefreshTimeTitle = (TextView) viewPaint
				.findViewById(R.id.textViewRefreshTimeTitle);
		TextView textViewRefreshTimeSummary = (TextView) viewPaint
				.findViewById(R.id.textViewRefreshTimeSummary);
		TextView textViewBuyProSummary = (TextView) viewPaint
				.findViewById(R.id.textViewBuyProSummary);
		TextView textViewSetLWPSummary = (TextView) viewPaint
				.findViewById(R.id.textViewSetLWPSummary);
		TextView textViewSelectNotificationSummary = (TextView) viewPaint
				.findViewById(R.id.textViewSelectNotificationSummary);
		TextView textViewShareThisAppSummary = (TextView) viewPaint
				.findViewById(R.id.textViewShareThisAppSummary);
		TextView textViewILikeAppSummary = (TextView) viewPaint
				.findViewById(R.id.textViewILikeAppSummary);
		TextView textViewOtherAppsSummary = (TextView) viewPaint
				.findViewById(R.id.textViewOtherAppsSummary);
		TextView textViewUninstallThisAppSummary = (TextView) viewPaint
				.findViewById(R.id.textViewUninstallThisAppSummary);
		TextView textViewAboutSummary = (TextView) viewPaint
				.findViewById(R.id.textViewAboutSummary);

		TextView[] allTextViews = { textViewUseMetricSummary,
				textViewNotificationSummary, textViewRefreshTimeTitle,
				textViewRefreshTimeSummary, textViewBuyProSummary,
				textViewSetLWPSummary, textViewSelectNotificationSummary,
				textViewShareThisAppSummary, textViewILikeAppSummary,
				textViewOtherAppsSummary, textViewUninstallThisAppSummary,
				textViewAboutSummary };
		
		for (int i = 0; i < allTextViews.length; i++) {
			allTextViews[i].setTextColor(0xFF27C4F3);
		}
		}
	}

	/**
	 * Same mapping as getSelectedRefreshTimeId, but it returns the button's view id for
	 * RadioGroup.check.
	 */
	private int getSelectedRefreshTimeResId(float floatRefreshTimeHour) {
		return floatRefreshTimeHour == 0.5 ? R.id.radioButton30Minutes
				: floatRefreshTimeHour == 1 ? R.id.radioButton1Hour
						: R.id.radioButton2Hour;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches the picked place's time-zone offset off the main thread and stores it on the point.
	 * The point is then converted to a GeoPoint and saved on the main thread, so the saved city
	 * already carries its offset.
	 */
	class SetTimeZoneOffsetAsyncTask extends
			AsyncTask<GeoCoderPoint, Integer, GeoCoderPoint> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected GeoCoderPoint doInBackground(GeoCoderPoint... params) {
			GeoCoderPoint geoCoderPoint = params[0];
			double latitude = geoCoderPoint.getLatitude();
			double longitude = geoCoderPoint.getLongitude();
			String timeZoneOffset = HelperWeatherClockLibrary
					.getTimeZoneOffsetForLocalHour(getActivity(), latitude,
							longitude);
			Log.d(Constants.LOG_TAG, "SetTimeZoneOffsetAsyncTask timeZoneOffset"
					+ timeZoneOffset);
			geoCoderPoint.setTimeZoneOffset(timeZoneOffset);
			return geoCoderPoint;
		}

		@Override
		protected void onPostExecute(GeoCoderPoint geoCoderPoint) {
			GeoPoint geoPoint = HelperWeatherClockLibrary
					.getGeoPointByGeoCoderPoint(geoCoderPoint);
			Log.d(Constants.LOG_TAG,
					"MainFragment connectAndFetchPlaceDetailsByReference saveGeoPoint");
			geoPoint.setUseMyLocationEnabled(false);
			saveGeoPointAndFetchWeather(geoPoint);
		}
	}
}
