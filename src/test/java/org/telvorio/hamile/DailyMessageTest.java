/*
 * Checks the once-a-day message alarm, the text the notification receiver posts, the reminders
 * re-armed after a reboot and the evening alarm time, all against Robolectric's alarm and
 * notification shadows. Alarms are told apart by the title extra in their pending intent, and
 * "local_notification" marks the daily message. A delivery is simulated by calling the receiver's
 * onReceive directly and reading back the notification it posts. The background service that the
 * delivery starts is then run by hand, so the alarm it sets can be compared with the one set on
 * start.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.tyczj.extendedcalendarview.CalendarProvider;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.services.BackgroundIntentService;
import org.telvorio.hamile.services.DeviceBootReceiver;
import org.telvorio.hamile.services.NotificationService;

public class DailyMessageTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns every alarm the shadow alarm manager currently holds for the application.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Keeps only the alarms whose saved intent has the title "local_notification" and returns
     * their trigger times in milliseconds.
     */
    private List<Long> dailyAlarmTimes() {
        return alarms().stream().filter(a -> "local_notification".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("title")))
                .map(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).collect(Collectors.toList());
    }

    /**
     * Gives today at 10:00:00 local time, or tomorrow if that moment has passed. For example, at
     * 11:30 it moves to the next day, while at 09:59 it stays today. The milliseconds are left
     * over from now, so the result is in whole seconds and callers divide trigger times by 1000 to
     * match.
     */
    private static long nextTen() {
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        ten.set(Calendar.SECOND, 0);
        if (ten.getTimeInMillis() < System.currentTimeMillis()) ten.add(Calendar.DATE, 1);
        return ten.getTimeInMillis() / 1000;
    }

    private String deliver(String title) {
        Intent alarm = new Intent(app, NotificationService.class);
        alarm.putExtra("title", title);
        // The notification is looked up below by this id 99999, so the test relies on the receiver
        // posting under the id it is given.
        alarm.putExtra("id", 99999);
        new NotificationService().onReceive(app, alarm);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(99999);
        return shadowOf(posted).getContentText().toString();
    }

    @Test
    public void theDailyMessageSpeaksForTheKinshipAndArmsTheNextDay() throws Exception {
        TestSupport.storeProfile("Ela", 1, 100);
        TestSupport.startMain(null);
        // With kinship 1, starting main must leave exactly one daily alarm, set for the next ten
        // o'clock.
        assertEquals(Arrays.asList(nextTen()), dailyAlarmTimes().stream().map(t -> t / 1000).collect(Collectors.toList()));

        String message = deliver("local_notification");
        String[] dad = app.getResources().getStringArray(R.array.dad_notifications);
        // The daily text must begin with one of the dad_notifications lines followed by a space;
        // if it does not, the message itself is shown as the failure text.
        assertTrue(message, Arrays.stream(dad).anyMatch(line -> message.startsWith(line + " ")));
        // Any other title is posted with the title itself as its text.
        assertEquals("Kontrol", deliver("Kontrol"));

        // Delivering also started BackgroundIntentService. Its intent is taken from the queue, and
        // the service is then created and given one start command.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BackgroundIntentService.class, service).create().startCommand(0, 1);
        // the service's alarm replaces the start's one
        assertEquals(Arrays.asList(nextTen()), dailyAlarmTimes().stream().map(t -> t / 1000).collect(Collectors.toList()));
    }

    /**
     * Inserts an event one day ahead through the calendar provider, with the reminder choice at
     * index 6 as its location. The boot broadcast must then set one alarm for it, two hours before
     * its start, and keep a single daily-message alarm.
     */
    @Test
    public void aRebootRearmsTheFutureEventReminders() throws Exception {
        TestSupport.storeProfile("Ela", 1, 100);
        Calendar event = Calendar.getInstance();
        event.add(Calendar.DATE, 1);
        ContentValues values = new ContentValues();
        values.put("event", "Ultrason");
        values.put("description", "");
        values.put("location", app.getResources().getStringArray(R.array.string_array_reminder)[6]);
        values.put("start", event.getTimeInMillis());
        values.put("end", event.getTimeInMillis());
        app.getContentResolver().insert(CalendarProvider.CONTENT_URI, values);

        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> reminders = CalendarTest.alarmsFor("Ultrason");
        assertEquals(1, reminders.size());
        assertEquals(event.getTimeInMillis() - 2 * 60 * 60 * 1000, reminders.get(0).getTriggerAtMs());
        assertEquals(1, dailyAlarmTimes().size());
    }

    /**
     * Moves the default zone so that local time is in the two o'clock hour of the afternoon, then
     * expects startAlarm to set its first alarm for 21:15 that same evening.
     */
    @Test
    public void theEveningAlarmIsSetForQuarterPastNine() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now two in the afternoon
        int offset = Math.floorMod(14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // For example, at 20:xx UTC, floorMod(14 - 20, 24) = 18, and GMT+18 makes local time
        // 14:xx; at 03:xx UTC the offset is 11.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + offset));
        try {
            MainActivity.startAlarm(app);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
            assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(15, at.get(Calendar.MINUTE));
        } finally {
            // Restored in finally, so later tests see the original default zone even if an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
