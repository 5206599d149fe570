/*
 * Builds the main screen: onCreate sets the layout, creates a MainFragmentPagerAdapter with its
 * five MainFragment pages, keeps all of them alive in the pager and fills the last-refresh label.
 * The pager and adapter sit in public static fields, so code outside the activity can reach the
 * latest ones. setLastRefreshTimeInformation reads the selected location and its stored weather
 * again from shared preferences each time it runs, and the four bitmap getters decode their
 * drawables on first use and hand the same Bitmap to every later caller.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.givefivestar.ApplicationRater;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.util.Date;

/**
 * The app's start: the date, location and refresh bar over the pager of the five MainFragment
 * pages (cities, current weather, clock, next days, settings). It is the searchable activity of
 * the cities page's search box.
 */
public class MainFragmentActivity extends FragmentActivity {

	/**
	 * Replaced on every onCreate, so it points at the pager of the most recently created activity.
	 */
	public static ViewPager viewPagerMainActivity;
	public static MainFragmentPagerAdapter adapterViewPager;

	/**
	 * Static and filled lazily, so each drawable is decoded once per process and shared by every
	 * caller.
	 */
	private static Bitmap bitmapHourlySecond, bitmapHourlySecondDot,
			bitmapNextDayBaseUnpressed, bitmapNextDayBasePressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_activity);
		ApplicationRater.ApplicationLaunched(this, getPackageName());

		viewPagerMainActivity = (ViewPager) findViewById(R.id.viewPagerMainActivity);
		adapterViewPager = new MainFragmentPagerAdapter(getSupportFragmentManager());
		// Every page stays alive, since a refresh redraws them all.
		viewPagerMainActivity.setOffscreenPageLimit(MainFragmentPagerAdapter.NUM_PAGES - 1);
		viewPagerMainActivity.setAdapter(adapterViewPager);

		// Runs after the pager is set up; the label is looked up in this activity's layout.
		setLastRefreshTimeInformation(this);
	}

	/**
	 * Shows when the selected location's weather was fetched; nothing when there is none.
	 */
	public static void setLastRefreshTimeInformation(Activity activity) {
		// A null activity is accepted and ignored.
		if (activity == null)
			return;
		TextView textViewLastRefreshTime = (TextView) activity
				.findViewById(R.id.textViewLastRefreshTime);
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(
				activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));
		WeatherInfo weatherInfo = helperWeatherLibrary
				.readWeatherInfoFromSharedPreferences(activity, geoPoint);
		// With stored weather the text is the last_refresh string, then the fetch time's date in
		// the device's date format and its time in the device's 12- or 24-hour format, separated
		// by spaces; without weather the label is emptied.
		if (weatherInfo == null)
			textViewLastRefreshTime.setText("");
		else
			textViewLastRefreshTime.setText(activity.getString(R.string.last_refresh)
					+ " " + DateFormat.getDateFormat(activity).format(new Date(weatherInfo.getFetchTime()))
					+ " " + DateFormat.getTimeFormat(activity).format(new Date(weatherInfo.getFetchTime())));
	}

	/**
	 * The context is only used on the first call; later calls return the decoded Bitmap whatever
	 * context they pass. The other three getters work the same way.
	 */
	public static Bitmap getBitmapHourlySecond(Context context) {
		if (bitmapHourlySecond == null)
			bitmapHourlySecond = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.hourly_second);
		return bitmapHourlySecond;
	}

	public static Bitmap getBitmapHourlySecondDot(Context context) {
		if (bitmapHourlySecondDot == null)
			bitmapHourlySecondDot = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.hourly_second_dot);
		return bitmapHourlySecondDot;
	}

	public static Bitmap getBitmapNextDayBaseUnpressed(Context context) {
		if (bitmapNextDayBaseUnpressed == null)
			bitmapNextDayBaseUnpressed = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.next_day_base_unpressed);
		return bitmapNextDayBaseUnpressed;
	}

	public static Bitmap getBitmapNextDayBasePressed(Context context) {
		if (bitmapNextDayBasePressed == null)
			bitmapNextDayBasePressed = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.next_day_base_pressed);
		return bitmapNextDayBasePressed;
	}

	/**
	 * The five pages, made once with their "num" argument; getItem gives the live page.
	 */
	public static class MainFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Sets getCount, the array size and, through the pager's offscreen limit of NUM_PAGES - 1
		 * = 4, how many pages are kept besides the visible one.
		 */
		static final int NUM_PAGES = 5;
		/**
		 * Indexed by page position; instantiateItem overwrites an entry with the fragment the
		 * manager actually shows.
		 */
		private final MainFragment[] mainFragments = new MainFragment[NUM_PAGES];

		public MainFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			for (int i = 0; i < NUM_PAGES; i++) {
				Bundle bundle = new Bundle();
				// Each page carries its position, 0 to 4, as the "num" argument.
				bundle.putInt("num", i);
				mainFragments[i] = new MainFragment();
				mainFragments[i].setArguments(bundle);
			}
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}

		@Override
		public Fragment getItem(int position) {
			// The pager asks for a fragment here only when the fragment manager holds none for
			// this position; the one made in the constructor is returned.
			return mainFragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restart the fragment manager hands back the pages it kept.
			mainFragments[position] = (MainFragment) super.instantiateItem(container, position);
			return mainFragments[position];
		}
	}

	/**
	 * Refreshes the notification off the main thread.
	 */
	public static class RefreshNotificationDirectlyAsyncTask extends
			AsyncTask<Context, Integer, Integer> {
		@Override
		protected Integer doInBackground(Context... contexts) {
			// Runs on a background thread; execute must be given at least one Context, since only
			// the first is read. The returned 0 carries no information.
			NotificationRefreshManager.refreshNotificationDirectly(contexts[0]);
			return 0;
		}
	}
}
