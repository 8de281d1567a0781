/*
 * Wraps a calendar event from the extended calendar view library: its Day, title, note, start
 * time, reminder type and id. It can be shown as text and passed between components as a
 * Parcelable. The Event constructor copies the title and description and turns the numeric event
 * id into a string. It takes the hour and minute from the start time in milliseconds using the
 * default time zone, and stores the event's location field as the reminder type. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them, so the two must
 * change together.
 */
package org.telvorio.hamile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tyczj.extendedcalendarview.Day;
import com.tyczj.extendedcalendarview.Event;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class Etkinlik implements Parcelable {

    private Day day;
    private String title, note;
    private int sHourOfDay, sMinute;
    private String reminderType;
    private String ID;

    /**
     * This constructor sets no ID, hour, minute or reminder type, so hour and minute start at 0
     * and ID stays null.
     */
    public Etkinlik(Day day, String title, String note) {
        this.title = title;
        this.note = note;
        this.day = day;

    }
    public Etkinlik(Day day, Event event) {
        this.setBaslik(event.getTitle());
        this.setIcerik(event.getDescription());

        this.setID(event.getEventId() + "");
        this.setDay(day);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(event.getStart());
        this.setsHourOfDay(c.get(Calendar.HOUR_OF_DAY));
        this.setsMinute(c.get(Calendar.MINUTE));
        this.setReminderType(event.getLocation());
    }

    public Day getDay() {
        return day;
    }

    public void setBaslik(String baslik) {
        this.title = baslik;
    }

    public void setIcerik(String icerik) {
        this.note = icerik;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public int getsHourOfDay() {
        return sHourOfDay;
    }

    public void setsHourOfDay(int sHourOfDay) {
        this.sHourOfDay = sHourOfDay;
    }

    public int getsMinute() {
        return sMinute;
    }

    public void setsMinute(int sMinute) {
        this.sMinute = sMinute;
    }

    public String getBaslik() {
        return this.title;
    }

    @Override
    public String toString() {
        // The Day month is treated as zero-based, like Calendar, so 1 is added for Joda's
        // one-based month. Today's date is replaced by the event's date, and withTime then sets
        // the stored hour and minute. The month and weekday names follow the default locale.
        DateTime dt = DateTime.now().withDate(day.getYear(), day.getMonth() + 1, day.getDay());
        String month = dt.toString("MMMM");
        String weekdayName = dt.toString("EEEE");
        String time = dt.withTime(sHourOfDay, sMinute, 0, 0).toString("HH:mm");
        // The output has three lines: the title; then the day, month name, year and weekday name;
        // then the time as HH:mm, indented by two spaces.
        return String.format(Locale.getDefault(), "%s\n%d %s %d %s \n  %s", title, day.getDay(), month, day.getYear(), weekdayName, time);
    }

    public String getIcerik() {
        return note;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getReminderType() {
        return reminderType;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }


    protected Etkinlik(Parcel in) {
        title = in.readString();
        note = in.readString();
        sHourOfDay = in.readInt();
        sMinute = in.readInt();
        reminderType = in.readString();
        day = in.readParcelable(Day.class.getClassLoader());
        ID = in.readString();
    }

    public static final Creator<Etkinlik> CREATOR
            = new Creator<Etkinlik>() {
        @Override
        public Etkinlik createFromParcel(Parcel source) {
            return new Etkinlik(source);
        }

        @Override
        public Etkinlik[] newArray(int size) {
            return new Etkinlik[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(note);
        dest.writeInt(sHourOfDay);
        dest.writeInt(sMinute);
        dest.writeString(reminderType);
        dest.writeParcelable(day, flags);
        dest.writeString(ID);
    }
}
