/*
 * Binds five days of three-hour forecast slices into a flat 40-row list for a sticky-header list
 * view, eight rows per day. A row position maps to a day by position / 8 and to a slice by
 * position % 8. The same division gives the header id, so rows 0–7 sit under day 0, rows 8–15
 * under day 1, and so on. Headers show a weekday title with that day's low and high. Rows show
 * temperature, condition, precipitation, humidity, wind, pressure, visibility and an icon, in
 * metric or imperial units per the app setting read on every bind. Today's slice labels are
 * coloured against the location's current hour.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.weather.clock.free.R;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The Integer item type carries no data: the adapter stores no items and reads everything from the
 * GeoCellWeather by position.
 */
public class ListViewHourSlicesAdapter extends ArrayAdapter<Integer>implements StickyListHeadersAdapter {

    private final Activity activity;
    private LayoutInflater inflater;
    private GeoCellWeather weather;
    private String[] headerTitles;
    /**
     * Indexed by slice index 0–7; each entry labels the three hours starting at sliceIndex * 3,
     * e.g. index 5 is "15 - 18".
     */
    String[] timeRanges24 = { "00 - 03", "03 - 06", "06 - 09", "09 - 12", "12 - 15", "15 - 18", "18 - 21", "21 - 00" };
    String[] timeRanges12 = { "12-3 am", "3-6 am", "6-9 am", "9-12 am", "12-3 pm", "3-6 pm", "6-9 pm", "9-12 pm" };
    private int layoutResId;

    public ListViewHourSlicesAdapter(Activity activity, int resource, GeoCellWeather weather) {
        super(activity, resource);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.layoutResId = resource;
        this.weather = weather;

        // Built once here, so the titles keep the weekday from construction time for as long as
        // this adapter lives.
        headerTitles = buildHeaderTitles();
    }

    /**
     * Returns five titles: the today text, then the next four weekday names, stepping Calendar's
     * 1–7 DAY_OF_WEEK and wrapping 8 back to 1. On a Friday (6) the day numbers are 7, 1, 2, 3
     * after today.
     */
    public String[] buildHeaderTitles() {

        // The calendar is shifted to the forecast location's time zone, so "today" is the
        // location's day rather than the device's.
        Calendar c = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weather, weather.getGeoPoint());

        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        String day1 = LocationHelper.getTodayText();
        int dayTwo = dayOfWeek + 1;

        if (dayTwo > 7)
            dayTwo = 1;

        String day2 = LocationHelper.getDayName(c, dayTwo);

        int dayThree = dayTwo + 1;

        if (dayThree > 7)
            dayThree = 1;

        String day3 = LocationHelper.getDayName(c, dayThree);

        int dayFour = dayThree + 1;

        if (dayFour > 7)
            dayFour = 1;

        String day4 = LocationHelper.getDayName(c, dayFour);

        int dayFive = dayFour + 1;

        if (dayFive > 7)
            dayFive = 1;

        String day5 = LocationHelper.getDayName(c, dayFive);

        return new String[] { day1, day2, day3, day4, day5 };
    }

    class HeaderHolder {
        TextView title;
        TextView minTemperature;
        TextView maxTemperature;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
            holder.minTemperature = (TextView) convertView.findViewById(R.id.textViewSelectedDayMinimumTemperature);
            holder.maxTemperature = (TextView) convertView.findViewById(R.id.textViewSelectedDayMaximumTemperature);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // eight three-hour slices per day
        String headerText = "" + headerTitles[position / 8];
        // The title is headerTitles[position / 8], one of the five entries; getCount keeps
        // positions at 39 or below, so the index stays within 0–4.
        holder.title.setText(headerText);

        bindHeader(holder, position);

        return convertView;
    }

    private void bindHeader(HeaderHolder holder, int position) {

        // Returns without touching the temperature views when the day entry is null.
        Day day = weather.getDays()[position / 8];

        if (day == null) {
            return;
        }

        // The unit setting is read on each header bind, so a change shows as soon as headers are
        // redrawn.
        if (Constants.isUseMetricEnabled(activity)) {
            holder.minTemperature.setText(day.getLowCelcius() + "" + '\u00B0');
            holder.maxTemperature.setText(day.getHighCelcius() + "" + '\u00B0');
        } else {
            holder.minTemperature.setText(day.getLowFahrenheit() + "" + '\u00B0');
            holder.maxTemperature.setText(day.getHighFahrenheit() + "" + '\u00B0');

        }

        int blueRiseColorId = activity.getResources().getColor(R.color.bluerise);

        holder.minTemperature.setTextColor(blueRiseColorId);
        holder.maxTemperature.setTextColor(blueRiseColorId);
    }

    @Override
    public long getHeaderId(int position) {
        // Must agree with the position / 8 used in getHeaderView and getHourly; the list groups
        // consecutive rows with equal ids under one header, and FragmentHours40 collapses by these
        // ids.
        return position / 8;
    }

    private class HourSliceHolder {
        ImageView icon;
        TextView feelsLike;
        TextView precip;
        TextView humidity;
        TextView windDir16Point;
        ImageView windDirIcon;
        TextView windSpeed;
        TextView pressure;
        TextView visibility;
        TextView temperature;
        TextView condition;
        TextView selectedSlice;
        /**
         * Captures the layout's own label colours at inflate time so dark-mode binds can restore
         * them on a recycled row.
         */
        ColorStateList selectedSliceColors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        com.ixvadex.mobilerisecommonlibrary.Log.d(Constants.LOG_TAG, "ListViewHourSlicesAdapter getView position=" + position);

        HourSliceHolder hourSliceHolder;
        if (convertView == null) {
            com.ixvadex.mobilerisecommonlibrary.Log.d(Constants.LOG_TAG, "ListViewHourSlicesAdapter getView rowView == null");
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
            hourSliceHolder = new HourSliceHolder();
            hourSliceHolder.feelsLike = (TextView) convertView.findViewById(R.id.textViewFeelsLike);
            hourSliceHolder.precip = (TextView) convertView.findViewById(R.id.textViewPrecip);
            hourSliceHolder.humidity = (TextView) convertView.findViewById(R.id.textViewHumidity);

            hourSliceHolder.windSpeed = (TextView) convertView.findViewById(R.id.textViewWindSpeed);
            hourSliceHolder.pressure = (TextView) convertView.findViewById(R.id.textViewPressure);
            hourSliceHolder.visibility = (TextView) convertView.findViewById(R.id.textViewVisibility);

            hourSliceHolder.windDir16Point = (TextView) convertView.findViewById(R.id.textViewWindDir16Point);
            hourSliceHolder.temperature = (TextView) convertView.findViewById(R.id.textViewHourSliceWeatherTemperature);
            hourSliceHolder.condition = (TextView) convertView.findViewById(R.id.textViewHourSliceWeatherCondition);
            hourSliceHolder.selectedSlice = (TextView) convertView.findViewById(R.id.textViewSelectedHourSlice);
            hourSliceHolder.selectedSliceColors = hourSliceHolder.selectedSlice.getTextColors();

            hourSliceHolder.icon = (ImageView) convertView.findViewById(R.id.imageViewSelectedDayWeatherConditionIcon);
            hourSliceHolder.windDirIcon = (ImageView) convertView.findViewById(R.id.imageViewWindDirDegree);
            convertView.setTag(hourSliceHolder);
        } else {
            hourSliceHolder = (HourSliceHolder) convertView.getTag();
        }
        Hourly hourlyForecast = getHourly(position);

        // bindHourSlice, called below, overwrites these raw values with unit-formatted text.
        hourSliceHolder.feelsLike.setText(hourlyForecast.getFeelsLikeC());

        hourSliceHolder.precip.setText(hourlyForecast.getPrecip());

        hourSliceHolder.humidity.setText(hourlyForecast.getHumidity());

        hourSliceHolder.windSpeed.setText(hourlyForecast.getWindspeedKmph());
        hourSliceHolder.pressure.setText(hourlyForecast.getPressure());
        hourSliceHolder.visibility.setText(hourlyForecast.getVisibility());
        hourSliceHolder.windDir16Point.setText("  -    ");

        bindHourSlice(hourSliceHolder, position);

        return convertView;
    }

    /**
     * 40 / 8 = 5, one per header title.
     */
    public int getDayCount() {

        return getCount() / 8;

    }

    private Hourly getHourly(int position) {
        int dayIndex = position / 8;
        int sliceIndex = position % 8;

        // Expects each day to hold at least eight hourly entries in slice order.
        return weather.getDays()[dayIndex].getHourly()[sliceIndex];

    }

    private void bindHourSlice(HourSliceHolder hourSliceHolder, int position) {
        int dayIndex = position / 8;
        int sliceIndex = position % 8;

        Hourly hourlyForecast = weather.getDays()[dayIndex].getHourly()[sliceIndex];

        if (Constants.isUseMetricEnabled(activity)) {
            hourSliceHolder.temperature.setText(hourlyForecast.getTemperatureC() + "" + '\u00B0');
        } else {
            hourSliceHolder.temperature.setText(hourlyForecast.getTemperatureF() + "" + '\u00B0');
        }

        String weatherCoditionObjectId = hourlyForecast.getWeatherCondition();

        String weatherConditionText = com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO.getWeatherIconObject(activity,
                weatherCoditionObjectId).getWeatherConditionText();
        hourSliceHolder.condition.setText(weatherConditionText);

        // The label follows the device's 24-hour setting, picking the matching entry of
        // timeRanges24 or timeRanges12 by slice index.
        String selectedSlice = DateFormat.is24HourFormat(activity) ? "<b><u>" + timeRanges24[sliceIndex]
                + "<u><b>" : "<b><u>"
                + timeRanges12[sliceIndex] + "<u><b>";

        hourSliceHolder.selectedSlice.setText(Html.fromHtml(selectedSlice));

        // Both branches set the label colour, so a recycled row drops any grey or red left from an
        // earlier position of today.
        if (!AppUtils.isDarkMode()) {
            hourSliceHolder.temperature.setTextColor(Color.WHITE);

            hourSliceHolder.condition.setTextColor(activity.getResources().getColor(R.color.bluerise));
            hourSliceHolder.selectedSlice
                            .setTextColor(activity.getResources().getColor(R.color.rise_opposite_color));
        } else {
            hourSliceHolder.selectedSlice.setTextColor(hourSliceHolder.selectedSliceColors);
        }

        // Only the first day is compared with the location's current hour; the other days keep the
        // default colours.
        if (dayIndex == 0) {
            // Current hour at the location, 0–23 from the "H" pattern; if parsing fails it stays
            // 0, so no slice is greyed.
            Date locationDate = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weather, null).getTime();
            String stringHour = new SimpleDateFormat("H").format(locationDate);

            int hour = 0;
            try {
                hour = Integer.parseInt(stringHour);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The order of the two checks matters. With hour 10, slices 0 to 3 (starting 0, 3, 6,
            // 9) are greyed first. Slice 3, whose span 9–12 contains 10, is then repainted red.
            // Later slices keep the colour set above.
            if (dayIndex == 0) {

                // past slices of today are greyed out, the current one is highlighted
                if (sliceIndex * 3 < hour) {
                    hourSliceHolder.selectedSlice
                                    .setTextColor(activity.getResources().getColor(android.R.color.darker_gray));
                }

                if (hour >= sliceIndex * 3 && hour < sliceIndex * 3 + 3) {
                    hourSliceHolder.selectedSlice
                                    .setTextColor(activity.getResources()
                                                    .getColor(android.R.color.holo_red_dark));
                }

            }

        }

        // Each field below replaces the raw value from getView with a unit-specific string.
        if (Constants.isUseMetricEnabled(activity))
            hourSliceHolder.feelsLike.setText("  -    " + hourlyForecast.getFeelsLikeC() + '\u00B0');
        else
            hourSliceHolder.feelsLike.setText("  -    " + hourlyForecast.getFeelsLikeF() + '\u00B0');

        float precipMM = Float.parseFloat(hourlyForecast.getPrecip());

        // getPrecip must parse as a float or Float.parseFloat throws NumberFormatException;
        // amounts under 0.001 mm show simply as 0.
        if (precipMM < 0.001)
            hourSliceHolder.precip.setText("  -    0");
        else if (Constants.isUseMetricEnabled(activity))
            hourSliceHolder.precip.setText("  -    " + hourlyForecast.getPrecip() + " in MM");
        else {
            // For example 2.5 mm × 0.0393700787 = 0.0984, shown as "0.098".
            float precipInches = toInches(precipMM);
            String precipString = String.format("%.3f", precipInches);
            hourSliceHolder.precip.setText("  -    " + (precipString + " in inches"));
        }

        hourSliceHolder.humidity.setText("  -    " + "% " + hourlyForecast.getHumidity());

        hourSliceHolder.windDir16Point.setText("  -    ");

        if (Constants.isUseMetricEnabled(activity))
            hourSliceHolder.windSpeed.setText("   " + hourlyForecast.getWindspeedKmph() + " kmph");
        else
            hourSliceHolder.windSpeed.setText("   " + hourlyForecast.getWindspeedMiles() + " mph");

        // Pressure must be an integer string in millibars; imperial mode gives 1013 × 0.7500615613
        // = 759.81, truncated by the int cast to 759.
        if (Constants.isUseMetricEnabled(activity))
            hourSliceHolder.pressure.setText("  -    " + hourlyForecast.getPressure() + " milli bar");
        else
            hourSliceHolder.pressure.setText("  -    " + (int) (Integer.parseInt(hourlyForecast.getPressure()) * 0.7500615613)
                            + " milli hg");

        if (Constants.isUseMetricEnabled(activity))
            hourSliceHolder.visibility.setText("  -    " + hourlyForecast.getVisibility() + " km");
        else {

            // Visibility is cut to whole kilometres before conversion: "10.7" becomes 10, then
            // 6.2137, shown as "6.21".
            String miles = String.format("%.2f",
                            toMiles((int) Float.parseFloat(hourlyForecast.getVisibility())));
            hourSliceHolder.visibility.setText("  -    " + miles + " " + "miles");
        }

        LocationHelper locationHelper = new LocationHelper();
        final Calendar c = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(weather, weather.getGeoPoint());

        int hourC = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Day or night is judged from day 0's sunrise and sunset for every row, using the slice's
        // start hour and the current minute, so later days reuse today's times.
        boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(weather.getDays()[0].getSunrise(),
                        weather.getDays()[0].getSunset(), sliceIndex * 3, minute);

        Bitmap forecastIconNew = null;

        int blueRiseColorId = activity.getResources().getColor(R.color.bluerise);

        // The icon is a glyph from WeatherFont.ttf rendered to a bitmap; isDayTime picks the day
        // or night glyph id.
        if (isDayTime)
            forecastIconNew = new HelperWeatherClockLibrary().getBitmapFromText(activity,
                            hourlyForecast.getIconFontId(), 95, 100, 100,
                            "WeatherFont.ttf", false, blueRiseColorId);
        else
            forecastIconNew = new HelperWeatherClockLibrary().getBitmapFromText(activity,
                            hourlyForecast.getIconFontNightId(), 95, 100, 100,
                            "WeatherFont.ttf", false, blueRiseColorId);

        hourSliceHolder.icon.setImageBitmap(forecastIconNew);

        hourSliceHolder.windDirIcon.setImageResource(R.drawable.wind_direction);

        Drawable d = activity.getResources().getDrawable(R.drawable.selected_day_max_icon);

        com.ixvadex.mobilerisecommonlibrary.Log.d(Constants.LOG_TAG, "image view height=" + d.getIntrinsicHeight() + " image view width="
                        + d.getIntrinsicWidth());

        Matrix matrix = new Matrix();

        // MATRIX scale type is needed for setImageMatrix to take effect. The rotation then turns
        // the arrow by the wind direction in degrees. Its pivot is half the intrinsic width and
        // height of the selected_day_max_icon drawable.
        hourSliceHolder.windDirIcon.setScaleType(ImageView.ScaleType.MATRIX);

        // rotate the wind arrow around its centre
        matrix.postRotate(Float.parseFloat(hourlyForecast.getWinddirDegree()), d.getIntrinsicWidth() / 2,
                        d.getIntrinsicHeight() / 2);

        hourSliceHolder.windDirIcon.setImageMatrix(matrix);

    }

    private float toInches(float millimeters) {
        return (float) (millimeters * 0.0393700787);
    }

    private float toMiles(int kilometers) {
        return (float) (kilometers * 0.62137119);
    }

    @Override
    public int getCount() {

        // Fixed at 5 days × 8 slices. The weather must hold at least five days of eight slices, or
        // getHourly indexes past its arrays.
        return 40;
    }

}
