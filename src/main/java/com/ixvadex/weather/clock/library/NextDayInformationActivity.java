/*
 * Shows a detailed forecast for one day picked by the launching intent: the day's min/max and
 * sunrise/sunset in the header, and a horizontal gallery of eight three-hour slices built from
 * cached weather data. Location and weather are loaded lazily from shared preferences through
 * getGeoPoint and getWeatherInfo, and every rendering method indexes the same day with dayId, so
 * processIntent must run before any of them. Units, 12/24-hour text and colours are picked per
 * call from app settings. After the container's layout, a Timer moves a sun bitmap along a curve
 * across it in UI-thread ticks until about 150 steps; onPause stops it and clears the played flag.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class NextDayInformationActivity extends Activity {

	/**
	 * Slice labels indexed by gallery position; this array's length also sets the gallery's item
	 * count, so positions 0 to 7 also index getHourly() and each Day needs at least eight hourly
	 * entries.
	 */
	String[] hourSlices24Hour = { "00 - 03", "03 - 06", "06 - 09",
			"09 - 12", "12 - 15", "15 - 18", "18 - 21", "21 - 00" };
	
	/**
	 * Same slices as 12-hour text, used when the device is not in 24-hour mode; positions must
	 * line up with hourSlices24Hour.
	 */
	String[] hourSlices12Hour = { "12-3 am", "3-6 am", "6-9 am",
			"9-12 am", "12-3 pm", "3-6 pm", "6-9 pm", "9-12 pm" };

	/**
	 * Index into getDays() taken from the "day_id" extra; stays -1 when the intent lacks it.
	 */
	int dayId = -1;

	private GeoPoint geoPoint;
	private WeatherInfo weatherInfo;
	
	String dayName;

	/**
	 * Reads the location once for the currently selected weather id and caches it; later calls
	 * return the cached value even if the selection changes.
	 */
	public GeoPoint getGeoPoint() {
		if (geoPoint == null) {
			HelperWeatherLibrary hwl = new HelperWeatherLibrary();
			geoPoint = hwl.readGeoPointFromSharedPreferences(
					getApplicationContext(), HelperWeatherClockLibrary
							.getSelectedWeatherId(getApplicationContext()));

			Log.d(Constants.LOG_TAG,
					"NextDayInformationActivity getGeoPoint appWidgetId="
							+ HelperWeatherClockLibrary
									.getSelectedWeatherId(getApplicationContext()));
		}

		return geoPoint;
	}

	/**
	 * Loads weather for getGeoPoint() once and caches it; setSunriseAndSunsetInformation checks
	 * the result for null before using it.
	 */
	public WeatherInfo getWeatherInfo() {
		if (weatherInfo == null) {
			HelperWeatherLibrary hwl = new HelperWeatherLibrary();
			weatherInfo = hwl.readWeatherInfoFromSharedPreferences(
					getApplicationContext(), getGeoPoint());
		}

		return weatherInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, including those in the helper
		// methods.
		setContentView(R.layout.next_day_information_activity);

		/*
		 * Init paremeters for animation....
		 */
		bitmapMain = BitmapFactory.decodeResource(getResources(),
				R.drawable.animation_sun_icon);

		// Held as a field so timer ticks can replace its bitmap on each frame.
		imageViewSunriseSunsetAnimation = (ImageView) findViewById(R.id.imageViewSunriseSunsetAnimation);

		// Get intent to extract day id and day name parameters
		processIntent(getIntent());

		// dayName is only filled by processIntent above, so that call must come first.
		TextView textViewDayName = (TextView) findViewById(R.id.textViewDayName);
		textViewDayName.setText(dayName);

		if (!Constants.isApplicationWeatherClock(getApplicationContext())) {
			textViewDayName.setTextColor(0xfffab823);
		}

		Gallery gallery = (Gallery) findViewById(R.id.galleryHourSlices);

		// Set the adapter to our custom adapter
		gallery.setAdapter(new ImageAdapterForHourSlices(this));

		// Both callbacks are empty: every slice is fully rendered in getView, so selection changes
		// nothing.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Slides the gallery in from one parent-width to the right to its resting place over 500
		// ms, speeding up as it goes.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		inFromRight.setDuration(500);

		inFromRight.setInterpolator(new AccelerateInterpolator());

		gallery.startAnimation(inFromRight);

		// Relies on dayId already set by processIntent.
		setSunriseAndSunsetInformation();

		LinearLayout linearLayoutSunriseSunsetContainer = (LinearLayout) findViewById(R.id.linearLayoutSunriseSunsetContainer);

		ViewTreeObserver observer = linearLayoutSunriseSunsetContainer
				.getViewTreeObserver();

		// The container's height is only known after layout, so the animation starts here; the
		// listener fires on every layout pass, and the played flag checked in
		// sunriseSunsetAnimation keeps it from restarting each time.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				sunriseSunsetAnimation();
			}
		});
		super.onCreate(savedInstanceState);
	}

	/**
	 * With a null intent, or missing extras, dayName stays null and dayId stays -1.
	 */
	private void processIntent(Intent intent) {
		if (intent != null) {
			dayName = intent.getStringExtra("day_name");
			dayId = intent.getIntExtra("day_id", -1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {

		// Clearing the flag lets the animation play again on the next layout pass after the
		// activity returns; cancelling the timer stops further ticks.
		isSunriseSunsetAnimationPlayed = false;

		if (sunriseSunsetAnimationTimer != null) {
			sunriseSunsetAnimationTimer.cancel();
		}

		super.onPause();
		// Passing 0 for both suppresses the transition animation when leaving.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Builds one detail view per hour slice; getItem and getItemId just echo the position.
	 */
	public class ImageAdapterForHourSlices extends BaseAdapter {

		private Context context;

		public ImageAdapterForHourSlices(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			// Eight items, one per label in hourSlices24Hour.
			return hourSlices24Hour.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is not reused; each call inflates a fresh view and fills it completely.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.next_day_detail_layout,
					parent, false);

			setExtraInformations(rowView, position);

			return rowView;
		}

	}

	/**
	 * Fills one slice view from getDays()[dayId].getHourly()[position], converting units when
	 * metric is off, and picks a day or night icon and a rotated wind arrow.
	 */
	private void setExtraInformations(View rowView, int position) {

		// The activity header's min/max are rewritten each time a gallery item is built.
		setMinMaxInformation();

		TextView textViewFeelsLike = (TextView) rowView
				.findViewById(R.id.textViewFeelsLike);
		TextView textViewPrecip = (TextView) rowView
				.findViewById(R.id.textViewPrecip);
		TextView textViewHumidity = (TextView) rowView
				.findViewById(R.id.textViewHumidity);
		TextView textViewWindDir16Point = (TextView) rowView
				.findViewById(R.id.textViewWindDir16Point);
		TextView textViewWindSpeed = (TextView) rowView
				.findViewById(R.id.textViewWindSpeed);
		TextView textViewPressure = (TextView) rowView
				.findViewById(R.id.textViewPressure);
		TextView textViewVisibility = (TextView) rowView
				.findViewById(R.id.textViewVisibility);
		TextView textViewSelectedHourSlice = (TextView) rowView
				.findViewById(R.id.textViewSelectedHourSlice);

		TextView textViewHourSliceWeatherTemperature = (TextView) rowView
				.findViewById(R.id.textViewHourSliceWeatherTemperature);
		TextView textViewHourSliceWeatherCondition = (TextView) rowView
				.findViewById(R.id.textViewHourSliceWeatherCondition);

		if (Constants.isUseMetricEnabled(getApplicationContext())) {
			textViewHourSliceWeatherTemperature
					.setText(getWeatherInfo().getDays()[dayId].getHourly()[position]
							.getTemperatureC() + "\u00B0");
		} else {
			textViewHourSliceWeatherTemperature
					.setText(getWeatherInfo().getDays()[dayId].getHourly()[position]
							.getTemperatureF() + "\u00B0");
		}

		// The raw condition value is mapped through HelperWWO to display text.
		String hourSliceWeatherCondition = getWeatherInfo().getDays()[dayId]
				.getHourly()[position].getWeatherCondition();

		WeatherIconObject weatherIconObject = HelperWWO
				.getWeatherIconObject(getApplicationContext(),
						hourSliceWeatherCondition);

		String hourSliceWeatherConditionStr = weatherIconObject
				.getWeatherConditionText();

		textViewHourSliceWeatherCondition
				.setText(hourSliceWeatherConditionStr);

		String selectedHour = "";

		if (android.text.format.DateFormat.is24HourFormat(getApplicationContext())) {
			selectedHour = "<b><u>" + hourSlices24Hour[position]
					+ "<u><b>";
		} else {
			// 12 hour
			selectedHour = "<b><u>" + hourSlices12Hour[position]
					+ "<u><b>";
		}

		textViewSelectedHourSlice.setText(Html.fromHtml(selectedHour));

		if (!Constants.isApplicationWeatherClock(getApplicationContext())) {
			textViewHourSliceWeatherTemperature.setTextColor(0xff27c4f3);
			textViewHourSliceWeatherCondition.setTextColor(0xff27c4f3);
			textViewSelectedHourSlice.setTextColor(0xfffab823);

		}

		if (Constants.isUseMetricEnabled(getApplicationContext())) {
			textViewFeelsLike.setText("  -    "
					+ getWeatherInfo().getDays()[dayId].getHourly()[position]
							.getFeelsLikeC() + "\u00B0");
		} else {
			textViewFeelsLike.setText("  -    "
					+ getWeatherInfo().getDays()[dayId].getHourly()[position]
							.getFeelsLikeF() + "\u00B0");
		}

		if (Constants.isUseMetricEnabled(getApplicationContext())) {
			textViewPrecip
					.setText("  -    "
							+ getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getPrecip() + " in MM");

		} else {
			// Precipitation is parsed from text and truncated to whole millimetres before
			// conversion: "2.7" becomes 2, times 0.0393700787 gives 0.0787, shown as "0.079".
			float millimeter = Float.parseFloat(getWeatherInfo().getDays()[dayId]
					.getHourly()[position].getPrecip());

			float precipInInches = getInchesFromMM((int) millimeter);

			String precipInInchesStr = String.format("%.3f", precipInInches);

			textViewPrecip.setText("  -    " + precipInInchesStr + " in inches");

		}
		// Humidity is shown without unit conversion, after a "%" prefix.
		textViewHumidity
				.setText("  -    % "
						+ getWeatherInfo().getDays()[dayId].getHourly()[position]
								.getHumidity());

		// Direction is shown by the rotated arrow image below, so the text holds only the prefix.
		textViewWindDir16Point.setText("  -    ");

		if (Constants.isUseMetricEnabled(getApplicationContext())) {
			textViewWindSpeed
					.setText("  -    "
							+ getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getWindspeedKmph() + " kmph");
		} else {
			textViewWindSpeed
					.setText("  -    "
							+ getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getWindspeedMiles() + " mph");

		}

		if (Constants.isUseMetricEnabled(getApplicationContext())) {
			textViewPressure
					.setText("  -    "
							+ getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getPressure() + " milli bar");
		} else {
			// Pressure in millibars is parsed as an integer, multiplied by 0.7500615613 and
			// truncated: 1013 gives 759.8, shown as 759.
			textViewPressure
					.setText("  -    "
							+ ((int) (Integer.parseInt(getWeatherInfo()
									.getDays()[dayId].getHourly()[position]
									.getPressure()) * 0.7500615613)) + " milli hg");
		}

		if (Constants.isUseMetricEnabled(getApplicationContext())) {
			textViewVisibility
					.setText("  -    "
							+ getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getVisibility() + " km");
		} else {
			// Convert to miles
			float visibilityFloat = Float.parseFloat(getWeatherInfo().getDays()[dayId]
					.getHourly()[position].getVisibility());

			// Visibility is truncated to whole kilometres first: "10" gives 10 km, 6.2137 miles,
			// shown as "6.21".
			float visibilityInMiles = getMilesFromKM((int) visibilityFloat);

			String visibilityInMilesStr = String.format("%.2f", visibilityInMiles);

			textViewVisibility
					.setText("  -    " + visibilityInMilesStr + " miles");
		}

		HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();

		ImageView imageViewSelectedDayWeatherConditionIcon = (ImageView) rowView
				.findViewById(R.id.imageViewSelectedDayWeatherConditionIcon);

		Bitmap weatherConditionIconBitmap;

		// Calendar in the location's time zone; only its minute feeds the day/night test below.
		Calendar calendar = HelperWidgetDesignCommonLibrary
				.getCalenderByTimeZoneOffset(getWeatherInfo(), getGeoPoint());
		calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);

		// Start hour of the slice: position 3 gives 9.
		int sliceHour = position * 3;

		// Uses the sunrise and sunset of days[0] for every selected day, together with the slice's
		// start hour and the current minute.
		boolean isDaylightNow = HelperWidgetDesignCommonLibrary.isDayTime(
				getWeatherInfo().getDays()[0].getSunrise(), getWeatherInfo()
						.getDays()[0].getSunset(), sliceHour, currentMinute);

		int iconColor = 0xffffba6f;

		if (!Constants.isApplicationWeatherClock(getApplicationContext())) {
			iconColor = 0xff27c4f3;
		}

		// The icon is a glyph from WeatherFont.ttf rendered into a bitmap in iconColor; night
		// slices use the night glyph id.
		if (isDaylightNow) {
			weatherConditionIconBitmap = helperWeatherClockLibrary
					.getBitmapFromText(getApplicationContext(),
							getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getIconFontId(), 70, 75, 75,
							"WeatherFont.ttf", false, iconColor);
		} else {
			weatherConditionIconBitmap = helperWeatherClockLibrary
					.getBitmapFromText(getApplicationContext(),
							getWeatherInfo().getDays()[dayId].getHourly()[position]
									.getIconFontNightId(), 70, 75, 75,
							"WeatherFont.ttf", false, iconColor);
		}

		imageViewSelectedDayWeatherConditionIcon
				.setImageBitmap(weatherConditionIconBitmap);

		ImageView imageViewWindDirDegree = (ImageView) rowView
				.findViewById(R.id.imageViewWindDirDegree);

		imageViewWindDirDegree.setImageResource(R.drawable.wind_direction);

		// Its intrinsic size gives the rotation pivot
		Drawable image = getResources().getDrawable(
				R.drawable.selected_day_max_icon);

		Log.d(Constants.LOG_TAG, "image view height="
				+ image.getIntrinsicHeight() + " image view width="
				+ image.getIntrinsicWidth());

		Matrix matrix = new Matrix();
		// MATRIX scale type is required for setImageMatrix to take effect.
		imageViewWindDirDegree.setScaleType(ImageView.ScaleType.MATRIX);

		// Wind direction in degrees, parsed from text; the arrow is rotated by this angle.
		float angle = Float.parseFloat(getWeatherInfo().getDays()[dayId].getHourly()[position]
				.getWinddirDegree());

		// Center of image.
		matrix.postRotate(angle, (image.getIntrinsicWidth()) / 2,
				(image.getIntrinsicHeight()) / 2);

		imageViewWindDirDegree.setImageMatrix(matrix);

	}

	/**
	 * Sunrise sunset animation.
	 * 
	 */

	Bitmap bitmapMain;

	/**
	 * Static, so it is shared by every instance of this activity; once set, no instance replays
	 * the animation until onPause resets it.
	 */
	static boolean isSunriseSunsetAnimationPlayed = false;

	/**
	 * Runs ticks on its own background thread; cancelled in onPause and once the step count passes
	 * 150.
	 */
	private Timer sunriseSunsetAnimationTimer;
	/**
	 * Step counter, reset to 0 per run and incremented on the UI thread in each tick.
	 */
	int currentPercent = 0;
	ImageView imageViewSunriseSunsetAnimation;

	/**
	 * Start, peak and end of the sun's path, set in sunriseSunsetAnimation before the timer
	 * starts.
	 */
	Point pointStart = null, pointPeak1 = null, pointEnd = null;

	private void sunriseSunsetAnimation() {

		if (isSunriseSunsetAnimationPlayed) {
			return;
		}

		isSunriseSunsetAnimationPlayed = true;
		currentPercent = 0;
		imageViewSunriseSunsetAnimation.setVisibility(View.VISIBLE);

		LinearLayout linearLayoutSunriseSunsetContainer = (LinearLayout) findViewById(R.id.linearLayoutSunriseSunsetContainer);

		// Start sits half the bitmap width left of the container, and start and end are centred on
		// its bottom edge; the peak is at screen middle, 10 px above the top.
		pointStart = new Point(-(bitmapMain.getWidth() / 2),
				linearLayoutSunriseSunsetContainer.getHeight()
						- (bitmapMain.getHeight() / 2));

		pointEnd = new Point(getWindowManager().getDefaultDisplay().getWidth(),
				linearLayoutSunriseSunsetContainer.getHeight()
						- (bitmapMain.getHeight() / 2));

		pointPeak1 = new Point(
				getWindowManager().getDefaultDisplay().getWidth() / 2, -10);

		// Initialize animation timer...
		sunriseSunsetAnimationTimer = new Timer();
		// First tick after a 2000 ms delay, then one every 30 ms, so 150 steps take about 4.5
		// seconds.
		sunriseSunsetAnimationTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				TimerMethod(NextDayInformationActivity.this);
			}

		}, 2000, 30);
	}

	/**
	 * Runs on the timer thread; once currentPercent passes 150 it cancels the timer and hides the
	 * view, yet still posts one more tick in the same call.
	 */
	private void TimerMethod(Activity activity) {

		if (currentPercent > 150) {
			if (sunriseSunsetAnimationTimer != null) {
				sunriseSunsetAnimationTimer.cancel();
			}

			runOnUiThread(new Runnable() {
				public void run() {
					imageViewSunriseSunsetAnimation.setVisibility(View.GONE);
				}
			});
		}

		if (activity != null) {
			activity.runOnUiThread(timerTickFunction());
		}
	}

	/**
	 * For t from 0 to 1, sums the points weighted by (1-t)^3, 5(1-t)^2 t and t^3, with each step
	 * truncated to int; t=0 gives p0 and t=1 gives p2, and at t=0.5 the weights are 0.125, 0.625
	 * and 0.125.
	 */
	public Point CalculateBezierPoint(float t, Point p0, Point p1, Point p2) {
		float u = 1 - t;

		float tt = t * t;
		float uu = u * u;
		float uuu = uu * u;
		float ttt = tt * t;

		Point p = new Point((int) (uuu * p0.x),
				(int) (uuu * p0.y));

		p.x += 5 * uu * t * p1.x;

		p.y += 5 * uu * t * p1.y;

		p.x += ttt * p2.x;

		p.y += ttt * p2.y;

		return p;
	}

	private Runnable timerTickFunction() {

		// Each tick draws into a new container-sized ARGB bitmap, so the previous frame's sun is
		// not left behind.
		return new Runnable() {
			public void run() {

				LinearLayout linearLayoutSunriseAndSunsetChart = (LinearLayout) findViewById(R.id.linearLayoutSunriseSunsetContainer);

				Bitmap bitmap = Bitmap
						.createBitmap(
								linearLayoutSunriseAndSunsetChart.getWidth(),
								linearLayoutSunriseAndSunsetChart.getHeight(),
								Bitmap.Config.ARGB_8888);

				// Incremented before use, so t runs 1/150, 2/150 and on, never starting at 0.
				currentPercent++;

				Canvas canvas = new Canvas(bitmap); // apply canvas to it

				Point pointBezier = CalculateBezierPoint(currentPercent / 150f,
						pointStart, pointPeak1, pointEnd);

				canvas.drawBitmap(bitmapMain, pointBezier.x,
						pointBezier.y, new Paint());

				imageViewSunriseSunsetAnimation.setImageBitmap(bitmap);

			}
		};
	}

	/**
	 * 
	 * End of sunrise sunset animation.
	 * 
	 */

	private void setSunriseAndSunsetInformation() {
		TextView textViewSunrise = (TextView) findViewById(R.id.textViewSunrise);
		TextView textViewSunset = (TextView) findViewById(R.id.textViewSunset);

		Log.d(Constants.LOG_TAG,
				"NextDayInformationActivity setSunriseAndSunsetInformation dayId"
						+ dayId);

		// Each link is checked in order, so a missing weather set, day or time leaves the header
		// text as laid out.
		if (getWeatherInfo() != null
				&& getWeatherInfo().getDays()[dayId] != null
				&& getWeatherInfo().getDays()[dayId].getSunrise() != null
				&& getWeatherInfo().getDays()[dayId].getSunset() != null) {
			String sunrise = getWeatherInfo().getDays()[dayId].getSunrise()
					+ "";
			String sunset = getWeatherInfo().getDays()[dayId].getSunset() + "";

			// In 24-hour mode, sunrise is shown as stored; sunset's first two characters are read
			// as the hour and 12 is added, so a value beginning "07:45" becomes "19:45".
			if (android.text.format.DateFormat.is24HourFormat(getApplicationContext())) {
				// Convert sunset to 24 hour
				String tempHourStr = getWeatherInfo().getDays()[dayId]
						.getSunset().substring(0, 2);

				int tempHourInt = Integer.parseInt(tempHourStr);

				tempHourInt += 12;

				sunset = tempHourInt
						+ getWeatherInfo().getDays()[dayId].getSunset()
								.substring(2, 5);

			} else {
				// 12 hour
				sunrise = sunrise + " am";
				// In 12-hour mode the stored times get " am" and " pm" suffixes.
				sunset = sunset + " pm";
			}

			textViewSunrise.setText(sunrise);
			textViewSunset.setText(sunset);

			if (!Constants.isApplicationWeatherClock(getApplicationContext())) {
				textViewSunrise.setTextColor(0xff27c4f3);
				textViewSunset.setTextColor(0xff27c4f3);

				TextView textViewSunriseTitle = (TextView) findViewById(R.id.textViewSunriseTitle);
				TextView textViewSunsetTitle = (TextView) findViewById(R.id.textViewSunsetTitle);

				textViewSunriseTitle.setTextColor(0xff27c4f3);
				textViewSunsetTitle.setTextColor(0xff27c4f3);
			}

		}
	}

	/**
	 * Writes the activity header's min/max, not the slice row, from getDays()[dayId].
	 */
	private void setMinMaxInformation() {
		TextView textViewSelectedDayMinimumTemperature = (TextView) findViewById(R.id.textViewSelectedDayMinimumTemperature);

		TextView textViewSelectedDayMaximumTemperature = (TextView) findViewById(R.id.textViewSelectedDayMaximumTemperature);
		WeatherInfo weatherInfo = getWeatherInfo();

		Day dayInformation = weatherInfo.getDays()[dayId];

		// A null Day leaves both header values as they were.
		if (dayInformation != null) {
			if (Constants.isUseMetricEnabled(getApplicationContext())) {
				textViewSelectedDayMinimumTemperature.setText(dayInformation
						.getLowCelcius() + "\u00B0");

				textViewSelectedDayMaximumTemperature.setText(dayInformation
						.getHighCelcius() + "\u00B0");
			} else {
				textViewSelectedDayMinimumTemperature.setText(dayInformation
						.getLowFahrenheit() + "\u00B0");

				textViewSelectedDayMaximumTemperature.setText(dayInformation
						.getHighFahrenheit() + "\u00B0");
			}

			if (!Constants.isApplicationWeatherClock(getApplicationContext())) {
				textViewSelectedDayMinimumTemperature
						.setTextColor(0xff27c4f3);

				textViewSelectedDayMaximumTemperature
						.setTextColor(0xff27c4f3);
			}

		}
	}

	/*
	 * 1 Kilometer = 0.62137119 Miles
	 */
	private float getMilesFromKM(int kilometer) {
		// Input is whole kilometres: 5 gives 3.107 miles.
		return (float) (kilometer * 0.62137119);
	}

	/*
	 * 1 Millimeter = 0.0393700787 Inches
	 */
	private float getInchesFromMM(int millimeter) {
		// Input is whole millimetres: 10 gives 0.3937 inches.
		return (float) (millimeter * 0.0393700787);
	}
}
