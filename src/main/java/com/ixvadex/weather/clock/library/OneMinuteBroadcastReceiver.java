package com.ixvadex.weather.clock.library;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Refreshes the notification at the start of each minute while notifications are on: each alarm
 * refreshes it and sets the next one; once they are off no next alarm is set.
 */
public class OneMinuteBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (HelperWeatherClockLibrary.isNotificationEnabled(context)) {
			NotificationRefreshManager.refreshNotificationDirectly(context);
			setNextAlarm(context);
		}
	}

	public void setNextAlarm(Context context) {
		Calendar calendar = Calendar.getInstance();
		// At 10:41:37.250 the alarm is set for 10:42:00.000.
		calendar.add(Calendar.MINUTE, 1);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Not a wakeup alarm: while the device sleeps it waits until the device wakes, and from
		// API 19 set() may fire late.
		alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(),
				getPendingIntent(context));
	}

	/**
	 * Cancels the coming alarm; the notification goes too unless isNotificationKept.
	 */
	public void cancelOneMinuteRecursiveAlarm(Context context,
			boolean isNotificationKept) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context));

		if (!isNotificationKept) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NotificationRefreshManager.NOTIFICATION_ID);
		}
	}

	/**
	 * The same intent with request code 0 yields the same PendingIntent, so a new alarm replaces
	 * the pending one and cancel finds it.
	 */
	private PendingIntent getPendingIntent(Context context) {
		Intent intent = new Intent(context, OneMinuteBroadcastReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
