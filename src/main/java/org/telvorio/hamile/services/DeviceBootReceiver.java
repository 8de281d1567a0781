/*
 * Reschedules event reminders when its broadcast arrives. It loads every event row from the
 * calendar content provider into the events list. It then turns each event's stored reminder
 * choice into an alarm time and asks AlarmManager to wake NotificationService at that time,
 * passing the event title and id. The reminder choice is kept in the event's location field and
 * matched against the string_array_reminder resource, so reminderArray must be loaded before the
 * loop runs. After all events are handled, control passes to MainActivity.setNotifications.
 */
package org.telvorio.hamile.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.tyczj.extendedcalendarview.CalendarProvider;
import com.tyczj.extendedcalendarview.Event;

import java.util.ArrayList;
import java.util.Calendar;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.MainActivity;

public class DeviceBootReceiver extends BroadcastReceiver {

    private String[] reminderArray;
    /**
     * Filled by getEvents and read by onReceive; it only grows, gaining one Event per provider
     * row.
     */
    private ArrayList<Event> events;

    public DeviceBootReceiver()
    {
        events = new ArrayList<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        reminderArray = context.getResources().getStringArray(R.array.string_array_reminder);
        getEvents(context);

        for (int i=0;i<events.size();i++)
        {
            Event event = events.get(i);
            // The alarm time starts at the event start and each matched choice below moves it
            // earlier, e.g. a 10:00 start with the choice at index 3 gives 09:45; a location
            // matching no entry keeps the start time itself.
            Calendar reminderOnTime = Calendar.getInstance();
            reminderOnTime.setTimeInMillis(event.getStart());
            if(event.getLocation().equals(reminderArray[0])) {
                reminderOnTime = Calendar.getInstance();
                reminderOnTime.add(Calendar.HOUR,-1);
            }
            else if(event.getLocation().equals(reminderArray[1]))
            {
                //tam zamanında, değişiklik yok
            }
            else if(event.getLocation().equals(reminderArray[2]))
            {
                //5 dakika önce
                reminderOnTime.add(Calendar.MINUTE,-5);

            }
            else if(event.getLocation().equals(reminderArray[3]))
            {
                //15 dakika önce
                reminderOnTime.add(Calendar.MINUTE,-15);
            }
            else if(event.getLocation().equals(reminderArray[4]))
            {
                //30 dakika önce
                reminderOnTime.add(Calendar.MINUTE,-30);
            }
            else if(event.getLocation().equals(reminderArray[5]))
            {
                //1 saat önce
                reminderOnTime.add(Calendar.HOUR,-1);
            }
            else if(event.getLocation().equals(reminderArray[6]))
            {
                //2 saat önce
                reminderOnTime.add(Calendar.HOUR,-2);
            }
            else if(event.getLocation().equals(reminderArray[7]))
            {
                //1 gün önce
                reminderOnTime.add(Calendar.DATE,-1);
            }
            else if(event.getLocation().equals(reminderArray[8]))
            {
                //2 gün önce
                reminderOnTime.add(Calendar.DATE,-2);
            }
            else if(event.getLocation().equals(reminderArray[9]))
            {
                // 1 hafta önce
                reminderOnTime.add(Calendar.WEEK_OF_MONTH,-1);
            }


            if (Calendar.getInstance().getTimeInMillis() < reminderOnTime.getTimeInMillis())    // sadece gelecekteki hatırlatmalar için alarm kuruluyor
                setAlarm(context, event, reminderOnTime);
        }
        MainActivity.setNotifications(context);
    }

    /**
     * Schedules one RTC_WAKEUP broadcast to NotificationService. The event id is both the id extra
     * and the PendingIntent request code, so scheduling the same event again makes AlarmManager
     * replace its earlier alarm rather than add a second one.
     */
    public void setAlarm(Context context,Event event,Calendar alarmTime){

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, NotificationService.class);
        alarmIntent.putExtra("title", event.getTitle());
        alarmIntent.putExtra("id",(int)event.getEventId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)event.getEventId(), alarmIntent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);

    }

    /**
     * Queries the calendar provider with this projection and appends one Event per row; the
     * getters below depend on its order (0 id, 1 name, 2 description, 3 location, 4 start, 5 end).
     * A null cursor or an empty result leaves events unchanged.
     */
    public void getEvents(Context context){

        ContentResolver cr = context.getContentResolver();

        String[] projection = new String[] {
                "_id",
                "event",
                "description",
                "location",
                "start",
                "end",
                "color" };


        Cursor eventCursor = cr.query(CalendarProvider.CONTENT_URI, projection, "", new String[]{}, null);

        if (eventCursor != null) {
            if (eventCursor.moveToFirst()) {
                do {
                    Event event = new Event(eventCursor.getLong(0), eventCursor.getLong(4), eventCursor.getLong(5));
                    event.setName(eventCursor.getString(1));
                    event.setDescription(eventCursor.getString(2));
                    event.setLocation(eventCursor.getString(3));
                    this.events.add(event);
                } while (eventCursor.moveToNext());
            }
            eventCursor.close();
        }
    }
}
