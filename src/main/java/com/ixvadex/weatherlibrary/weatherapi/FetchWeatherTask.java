/*
 * Fetches and stores the weather of one point: the constructor saves its arguments and starts the
 * task, doInBackground downloads the JSON for the point's latitude and longitude, maps it into a
 * WeatherInfo and only then writes the point under locationId and the weather under the point into
 * shared preferences. onPostExecute hands the listener the WeatherInfo, or null with errorMessage
 * set when the answer was empty or unreadable. isWeatherInfoExpired is a separate static check of
 * a stored WeatherInfo's age against the refresh time in the library's preferences.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Weather;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnline;

/**
 * Fetches the weather of a point in the background, stores the point under its location id and
 * its weather under the point, and hands both to the listener; the constructor starts it.
 */
public class FetchWeatherTask extends AsyncTask<Void, Void, WeatherInfo>
{
	private static final String LOG_TAG = "WeatherLibrary";
	private Context context;
	private TaskFinishedListener taskFinishedListener;
	private int locationId;
	private GeoPoint geoPoint;
	/**
	 * Empty on success; set before each null result so the listener can show why.
	 */
	private String errorMessage = "";

	public FetchWeatherTask(Context context, TaskFinishedListener taskFinishedListener, int locationId,
			GeoPoint geoPoint)
	{
		this.context = context;
		this.taskFinishedListener = taskFinishedListener;
		this.locationId = locationId;
		this.geoPoint = geoPoint;
		// Fields are set before execute, so the background run sees them; as an AsyncTask, an
		// instance runs only once and is to be created on the main thread.
		execute();
	}

	/**
	 * True once the weather is as old as the refresh time set in the library's preferences
	 * ("key_preference_refresh_time", hours, default 1).
	 */
	public static boolean isWeatherInfoExpired(WeatherInfo weatherInfo, Context context)
	{
		// Stored as a float number of hours; 1 when no value is saved.
		float refreshTimeHour = context.getSharedPreferences(Constants.getSharedPrefsName(),
				Context.MODE_PRIVATE).getFloat("key_preference_refresh_time", 1);
		// E.g. with 1.5 hours the limit is 5,400,000 ms; weather fetched exactly 5,400,000 ms ago
		// already counts as expired.
		return System.currentTimeMillis() - weatherInfo.getFetchTime() >= refreshTimeHour * 3600000L;
	}

	@Override
	protected WeatherInfo doInBackground(Void... params)
	{
		WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
		String json = weatherJsonToObject.getJsonStringFromUrl(String.valueOf(geoPoint.getLatitude()),
				String.valueOf(geoPoint.getLongitude()), false);
		// An empty string stands for no answer; nothing is stored and the listener gets null.
		if (json.equals(""))
		{
			errorMessage = "No answer from the weather server";
			return null;
		}
		WeatherInfo weatherInfo;
		try
		{
			// Any exception from parsing or mapping, such as a missing list, a non-integer
			// temperature or a short time string, leaves storage unchanged.
			weatherInfo = getWeatherInfo(weatherJsonToObject.getWorldWeatherOnline(json).data);
		} catch (Exception e)
		{
			Log.e(LOG_TAG, "FetchWeatherTask unreadable answer", e);
			errorMessage = "The weather server's answer could not be read";
			return null;
		}
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		// Written only after the whole answer was mapped, so a failed answer stores nothing.
		helperWeatherLibrary.writeGeoPointIntoSharedPreferences(context, geoPoint, locationId);
		helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(context, weatherInfo, geoPoint);
		return weatherInfo;
	}

	@Override
	protected void onPostExecute(WeatherInfo weatherInfo)
	{
		// Runs on the main thread; weatherInfo is null exactly when errorMessage was set.
		taskFinishedListener.taskFinished(weatherInfo, errorMessage);
	}

	/**
	 * Maps the answer: the current condition, 5 days of 8 three-hour slices and the time zone
	 * offset; throws when a part is missing.
	 */
	private WeatherInfo getWeatherInfo(WorldWeatherOnline.Data data)
	{
		WeatherInfo weatherInfo = new WeatherInfo(geoPoint);
		// Only the first current-condition entry is read; an empty list throws and the fetch
		// fails.
		WorldWeatherOnline.CurrentCondition currentCondition = data.current_condition.get(0);
		Current current = new Current();
		// Looked up from the weather code, giving the day and night glyphs stored below.
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, currentCondition.weatherCode);
		current.setCondition(currentCondition.weatherCode);
		current.setTempatureCelcius(currentCondition.temp_C);
		current.setTempatureFahrenheit(currentCondition.temp_F);
		current.setFeelsLikeC(currentCondition.FeelsLikeC);
		current.setFeelsLikeF(currentCondition.FeelsLikeF);
		current.setHumidity(currentCondition.humidity);
		current.setPressure(currentCondition.pressure);
		current.setWindSpeedKm(currentCondition.windspeedKmph);
		current.setWindSpeedMil(currentCondition.windspeedMiles);
		current.setIconFontId(weatherIconObject.getIconFontId());
		current.setIconFontNightId(weatherIconObject.getIconFontNightId());
		weatherInfo.setCurrent(current);

		// Reads the first sizeOfDayWorldWeatherOnline days in order; fewer days in the answer
		// throw and the fetch fails.
		Day[] days = new Day[WeatherJsonToObject.sizeOfDayWorldWeatherOnline];
		for (int i = 0; i < days.length; i++)
		{
			Weather weather = data.weather.get(i);
			Day day = new Day();
			// parseInt rejects text such as "21.5" or "", which fails the whole fetch.
			day.setHighCelcius(Integer.parseInt(weather.maxtempC));
			day.setHighFahrenheit(Integer.parseInt(weather.maxtempF));
			day.setLowCelcius(Integer.parseInt(weather.mintempC));
			day.setLowFahrenheit(Integer.parseInt(weather.mintempF));
			// "06:34 AM" is kept as "06:34"; the sunset is read as an afternoon time.
			day.setSunrise(weather.astronomy.get(0).sunrise.substring(0, 5));
			day.setSunset(weather.astronomy.get(0).sunset.substring(0, 5));
			// Each day in the answer needs at least eight slices; any after the eighth are
			// ignored.
			Hourly[] hourly = new Hourly[8];
			for (int j = 0; j < hourly.length; j++)
			{
				Weather.Hourly slice = weather.hourly.get(j);
				weatherIconObject = HelperWWO.getWeatherIconObject(context, slice.weatherCode);
				hourly[j] = new Hourly();
				hourly[j].setTemperatureC(slice.tempC);
				hourly[j].setTemperatureF(slice.tempF);
				hourly[j].setFeelsLikeC(slice.FeelsLikeC);
				hourly[j].setFeelsLikeF(slice.FeelsLikeF);
				hourly[j].setPrecip(slice.precipMM);
				hourly[j].setHumidity(slice.humidity);
				hourly[j].setPressure(slice.pressure);
				hourly[j].setVisibility(slice.visibility);
				hourly[j].setWindspeedKmph(slice.windspeedKmph);
				hourly[j].setWindspeedMiles(slice.windspeedMiles);
				hourly[j].setWinddirDegree(slice.winddirDegree);
				hourly[j].setWeatherCondition(slice.weatherCode);
				hourly[j].setIconFontId(weatherIconObject.getIconFontId());
				hourly[j].setIconFontNightId(weatherIconObject.getIconFontNightId());
				// Slices also keep drawable resource ids for day and night, which days do not.
				hourly[j].setIconResId(weatherIconObject.getIconResDayId());
				hourly[j].setIconNightResId(weatherIconObject.getIconResNightId());
			}
			day.setHourly(hourly);
			// The midday slice stands for the day.
			day.setCondition(hourly[4].getWeatherCondition());
			day.setIconFontId(hourly[4].getIconFontId());
			day.setIconNightFontId(hourly[4].getIconFontNightId());
			days[i] = day;
		}
		weatherInfo.setDays(days);
		// Stamped with the device's clock at mapping time; isWeatherInfoExpired measures age from
		// this.
		weatherInfo.setFetchTime(System.currentTimeMillis());
		weatherInfo.setLocationName(geoPoint.getLocationName());
		// Offset of the first time_zone entry, kept as sent.
		weatherInfo.setTimeZoneOffset(data.time_zone.get(0).utcOffset);
		return weatherInfo;
	}
}
