// Stand-in for tyczj's extendedcalendarview (not served): one calendar day, known by its Julian
// day, with the events the provider holds for it.
package com.tyczj.extendedcalendarview;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Day implements Parcelable {

    public interface DBTaskListener extends Parcelable {
        void taskExecuted();
    }

    private Context context;
    private final int year;
    private final int month;
    private final int day;
    private int startDay;
    private ArrayList<Event> events;
    private DBTaskListener listener;

    public Day(Context context, Calendar calendar) {
        this.context = context;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        startDay = julianDay(calendar);
    }

    protected Day(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        startDay = in.readInt();
    }

    static int julianDay(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        return Time.getJulianDay(millis, TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getOffset(millis)));
    }

    public int getYear() {
        return year;
    }

    /** 0-based, as Calendar.MONTH. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        if (startDay != this.startDay) events = null;
        this.startDay = startDay;
    }

    public ArrayList<Event> getEvents() {
        if (events == null) loadEvents();
        return events;
    }

    public void setDBTaskListener(DBTaskListener listener) {
        this.listener = listener;
    }

    /** Reloads the events, then tells the listener on the main thread. */
    public void startDBTask() {
        // In this stub the events are loaded synchronously on the calling thread before the
        // listener is posted to the main thread; the library's startDBTask instead runs the query
        // as a background task and calls the listener when that finishes.
        loadEvents();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.taskExecuted();
        });
    }

    private void loadEvents() {
        ArrayList<Event> loaded = new ArrayList<>();
        if (context != null) {
            Cursor c = CalendarProvider.queryDays(context, startDay, startDay);
            if (c != null) {
                while (c.moveToNext()) {
                    Event event = new Event(c.getLong(0), c.getLong(4), c.getLong(5));
                    event.setName(c.getString(1));
                    event.setDescription(c.getString(2));
                    event.setLocation(c.getString(3));
                    loaded.add(event);
                }
                c.close();
            }
        }
        events = loaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(startDay);
    }

    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel source) {
            return new Day(source);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };
}
