/*
 * Exercises the clock notification end to end through the real main activity. It covers turning it
 * on from the settings page, the alarm that redraws it each minute, turning it off, deleting the
 * last city, and choosing a style in the picker activity. Each test saves a city if it needs one,
 * builds a ClockApp and shows page 4, where the settings controls are; @After closes the activity.
 * The helpers assert that exactly one notification is posted, render its RemoteViews to a bitmap,
 * fire the queued alarm and check that the next alarm falls on a minute boundary.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ixvadex.weatherlibrary.StandInRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.FileOutputStream;

/** The notification: on and off on the settings page, the minute alarm, and the style picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class NotificationTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
    private final AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
    /**
     * Set by each test and closed again in close().
     */
    private ClockApp app;

    @After
    public void close() {
        app.close();
    }

    private Notification shown() {
        // Exactly one notification must be posted; it is then looked up by the id the refresh
        // manager posts under.
        assertEquals(1, shadowOf(notificationManager).size());
        return shadowOf(notificationManager).getNotification(NotificationRefreshManager.NOTIFICATION_ID);
    }

    /** The notification's picture as the status bar lays it out, written to target/name.png. */
    private Bitmap picture(Notification notification, String name) throws Exception {
        // Inflating the RemoteViews into a throwaway parent yields an ImageView whose drawable
        // holds the drawn picture.
        ImageView imageView = (ImageView) notification.contentView.apply(context, new FrameLayout(context));
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** Delivers the scheduled minute alarm as the system does: taken off the schedule, then sent. */
    private void fireMinuteAlarm() throws Exception {
        // getNextScheduledAlarm removes the alarm, so any alarm seen afterwards was set by the
        // handler; waitFor then idles the looper once.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        ClockApp.waitFor(() -> true);
    }

    private void assertNextMinuteAlarm() {
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        long untilAlarm = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // A trigger time divisible by 60000 ms falls on a minute boundary. At 12:00:37.5 the next
        // alarm is 12:01:00.000, 22.5 s ahead, inside the allowed range of up to 60 s.
        assertEquals(0, alarm.getTriggerAtMs() % 60000);
        assertTrue(untilAlarm > 0 && untilAlarm <= 60000);
    }

    @Test
    public void notificationOnTicksEachMinuteUntilTurnedOffOrTheLastCityIsDeleted() throws Exception {
        ClockApp.saveCity(context, -1, "Oslo", 59.9139, 10.7522);
        app = new ClockApp();
        app.show(4);
        ToggleButton toggle = app.view(4, R.id.toggleButtonNotification);
        assertFalse(toggle.isChecked());
        // Clicking the row, not the toggle itself, switches the notification on.
        app.activity.findViewById(R.id.linearLayoutSettingsNotificationContainer).performClick();

        assertTrue(HelperWeatherClockLibrary.isNotificationEnabled(context));
        Notification first = shown();
        // The notification must be posted as an ongoing event.
        assertTrue((first.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        picture(first, "notification-on");
        assertNextMinuteAlarm();

        // A minute later: drawn again and the next minute's alarm set.
        fireMinuteAlarm();
        // A new Notification object is posted for the new minute.
        assertNotSame(first, shown());
        assertNextMinuteAlarm();

        // Off: the notification goes, and the alarm due sets no next one.
        toggle.setChecked(false);
        assertEquals(0, shadowOf(notificationManager).size());
        // Firing the alarm that was still pending must neither repost the notification nor
        // schedule another alarm.
        fireMinuteAlarm();
        assertEquals(0, shadowOf(notificationManager).size());
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        // On again, then the last city deleted: notification, alarm and setting all off.
        toggle.setChecked(true);
        // Lets the toggle's work finish before the screenshot and the alarm check.
        ClockApp.waitFor(() -> true);
        ClockApp.screenshot(app.activity, "settings-notification-on");
        assertNextMinuteAlarm();
        ListView list = app.view(0, R.id.listViewLocationList);
        // The delete button of the only row removes Oslo, the one saved city.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDeleteCity).performClick();
        assertFalse(HelperWeatherClockLibrary.isNotificationEnabled(context));
        assertEquals(0, shadowOf(notificationManager).size());
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    @Test
    public void pickingAnotherStyleChangesTheNotification() throws Exception {
        ClockApp.saveCity(context, -1, "Lima", -12.0464, -77.0428);
        app = new ClockApp();
        app.show(4);
        app.activity.findViewById(R.id.linearLayoutSettingsNotificationContainer).performClick();
        Bitmap before = picture(shown(), "notification-style-1");

        app.activity.findViewById(R.id.buttonSelectNotification).performClick();
        // The select button starts the picker; the test builds the picker from the captured
        // intent, as the system would.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        SelectNotificationWeatherClockActivity picker = Robolectric
                .buildActivity(SelectNotificationWeatherClockActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.listViewNotificationStyles);
        assertEquals(2, list.getAdapter().getCount());
        ClockApp.screenshot(picker, "select-notification");

        // Choosing the second style closes the picker and redraws the notification with a
        // different picture.
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertFalse(before.sameAs(picture(shown(), "notification-style-2")));
    }

    @Test
    public void beforeAnyCityIsSavedThePickerDrawsNothingAndCloses() throws Exception {
        app = new ClockApp();
        app.show(4);
        app.activity.findViewById(R.id.linearLayoutSettingsNotificationContainer).performClick();
        app.activity.findViewById(R.id.buttonSelectNotification).performClick();
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        SelectNotificationWeatherClockActivity picker = Robolectric
                .buildActivity(SelectNotificationWeatherClockActivity.class, intent).setup().get();
        // With no city saved, the picker closes at once, and switching the notification on has
        // posted nothing.
        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(notificationManager).size());
    }
}
