/*
 * Supplies text and settings for drawing clock widgets from the current time in the device's
 * default locale: a zero-padded minute, a short month name or month number, and short weekday
 * names. A weekday lookup takes a Calendar day-of-week number through
 * getDayNameValueFromCurrentDayString, which renumbers it to a Monday-first position, and then
 * through getDayStringShort, which formats the name. The static helpers need no instance, and the
 * constructor stores the context in a static field shared by every instance.
 */
package com.ixvadex.weather.clock.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixvadex.weather.clock.library.TypefaceFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WidgetLayoutOrganizer {

    Typeface typeFace;
    TypefaceFactory typefaceFactory;
    static Context mContext;

    public WidgetLayoutOrganizer(Context context) {

        mContext = context;
        typefaceFactory = TypefaceFactory.getInstance();

    }

    /**
     * ARGB_8888 keeps an alpha channel at four bytes per pixel.
     */
    public Bitmap.Config getBitmapValue(){

        return Bitmap.Config.ARGB_8888;
    }

    public String getCurrentMinute() {

        int i = Calendar.getInstance().get(Calendar.MINUTE);
        String minute = "";

        // Pads single-digit minutes to two characters, so 7 becomes "07" while 42 stays "42".
        if (i < 10 && i >= 0) {

            minute = "0" + i;

        } else {

            minute = String.valueOf(i);
        }

        return minute;

    }

    public static String getCurrentMonthNameByMonthId() {

        Date date = new Date();
        String result = "";

                SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
                result = monthDate.format(date);

                // A month name is kept only when every character is an ASCII letter; otherwise the
                // two-digit month number is used, so a January name with an accented letter or a
                // trailing period becomes "01".
                if (isLatinLetter(result)) {
                    if (result.contains("Şub")) {
                        result = "Sub";
                    }
                } else {

                    monthDate = new SimpleDateFormat("MM");
                    result = monthDate.format(date);
                }

                return result;

    }

    public static String getWeekDayShortName(Context context, int dayOfWeek) {
        String currentDay = String.valueOf(dayOfWeek);

        return getDayNameValueFromCurrentDayString(currentDay);
    }

    public static String getDayNameValueFromCurrentDayString(String currentDay) {
        String result = "";

        // Renumbers Calendar's Sunday-first day numbers to Monday-first positions, so "2" (Monday)
        // becomes 1 and "1" (Sunday) becomes 7; any other string returns an empty string.
        if (currentDay.equals("2")) {
            result = getDayStringShort(1);
        } else if (currentDay.equals("3")) {
            result = getDayStringShort(2);
        } else if (currentDay.equals("4")) {
            result = getDayStringShort(3);
        } else if (currentDay.equals("5")) {
            result = getDayStringShort(4);
        } else if (currentDay.equals("6")) {
            result = getDayStringShort(5);
        } else if (currentDay.equals("7")) {
            result = getDayStringShort(6);
        } else if (currentDay.equals("1")) {
            result = getDayStringShort(7);
        }
        return result;
    }

    public static String getDayStringShort(int position) {
        String dayShortName = "";


        // A position outside 1 to 7 yields Monday's name.
        int day = Calendar.MONDAY;

        if (position == 1) {
            day = Calendar.MONDAY;
        } else if (position == 2) {
            day = Calendar.TUESDAY;
        } else if (position == 3) {
            day = Calendar.WEDNESDAY;
        } else if (position == 4) {
            day = Calendar.THURSDAY;
        } else if (position == 5) {
            day = Calendar.FRIDAY;
        } else if (position == 6) {
            day = Calendar.SATURDAY;
        } else if (position == 7) {
            day = Calendar.SUNDAY;
        }


        Calendar myCal = Calendar.getInstance();
        // Moving the current date within its week to the chosen weekday lets the "E" pattern
        // produce that day's short name in the default locale.
        myCal.set(Calendar.DAY_OF_WEEK, day );
        SimpleDateFormat fullFormat = new SimpleDateFormat("E");
        dayShortName = fullFormat.format(myCal.getTime());

        // Cedilla letters are swapped for plain ones, for example "Çar" becomes "Car".
        if(dayShortName.contains("ç")){
            dayShortName = dayShortName.replaceAll("ç","c");
        }

        if(dayShortName.contains("Ç")){
            dayShortName = dayShortName.replaceAll("Ç","C");
        }



        return dayShortName;
    }

    public static boolean isLatinLetter(String name) {
        if (name != null) {
            // Returns false at the first character outside A–Z and a–z, and null also yields
            // false.
            for (int i = 0; i < name.length(); i++) {
                if (!isLatinLetter(name.charAt(i)))
                    return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isLatinLetter(char ch) {
        return ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'));
    }

}
