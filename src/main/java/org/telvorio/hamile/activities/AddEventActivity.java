/*
 * Builds a new calendar event or edits an existing one, writes it as a row through the calendar
 * content provider, and optionally schedules a reminder broadcast with AlarmManager. The calendar
 * screen hands over its selected day and the event being edited through static fields on
 * FragmentTakvim, and this activity writes the chosen day back when it saves. The date picker's
 * listener keeps the shared calendar and day fields in step with the user's choice, and the save
 * handler reads them. Editing deletes the old row and its alarm first, then inserts a fresh row,
 * so an edited event gets a new ID.
 */
package org.telvorio.hamile.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.tyczj.extendedcalendarview.CalendarProvider;
import com.tyczj.extendedcalendarview.Day;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentTakvim;
import org.telvorio.hamile.models.Etkinlik;
import org.telvorio.hamile.services.NotificationService;

public class AddEventActivity extends AppCompatActivity {

    private EditText titleEditText, noteEditText;
    private TextView titleTextView, deleteTextView, saveTextView, cancelTextView, startDateTextView;
    private Spinner reminderSpinner;
    /**
     * Day wrapper around calendar; it is rebuilt on every picker change and its start day is
     * overwritten just before saving.
     */
    private Day day;
    /**
     * Selected date and time shared by the picker listener, the save handler and the reminder
     * offset; the save handler reads whatever the listener last wrote.
     */
    private Calendar calendar;
    private SingleDateAndTimePicker datePicker;
    /**
     * tempEvent is the event being edited, taken from FragmentTakvim.tempEvent, and null means add
     * mode; event is the new model built on each save.
     */
    private Etkinlik tempEvent, event;
    /**
     * Reminder labels in spinner order; the selected position picks the alarm offset, and the
     * label text itself is stored and later matched back on edit.
     */
    private String[] reminderArray;
    /**
     * Pads numbers to at least two digits, so 7 becomes "07" and 12 stays "12".
     */
    private NumberFormat numberFormat = new DecimalFormat("00");

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

           // əvvəlcədən olan flag:lerin yerine yeni flag:leri qoyuruq.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#7f1342"));
        }

        setContentView(R.layout.activity_add_event);

        HappyMomApplication application = (HappyMomApplication)getApplication();

        calendar = Calendar.getInstance();

        // set(year, month, day) leaves the hour and minute from getInstance, so the event starts
        // on the selected day at the current clock time.
        if (FragmentTakvim.selectedDay != null)
            calendar.set(FragmentTakvim.selectedDay.getYear(), FragmentTakvim.selectedDay.getMonth(), FragmentTakvim.selectedDay.getDay());

        day = new Day(getApplicationContext(), calendar);

        titleTextView       = (TextView)findViewById(R.id.title);
        deleteTextView      = (TextView)findViewById(R.id.text_view_delete);
        saveTextView        = (TextView)findViewById(R.id.save);
        cancelTextView      = (TextView)findViewById(R.id.cancel);
        startDateTextView   = (TextView)findViewById(R.id.text_view_start_date);

        titleEditText       = (EditText)findViewById(R.id.edit_text_title);
        noteEditText        = (EditText)findViewById(R.id.edit_text_note);

        reminderSpinner     = (Spinner)findViewById(R.id.spinner_reminder);

        reminderArray = getResources().getStringArray(R.array.string_array_reminder);
        ArrayAdapter<String> reminderArrayAdapter = new ArrayAdapter<String>(this, R.layout.template_spinner_item, reminderArray);
        reminderSpinner.setAdapter(reminderArrayAdapter);

        datePicker = (SingleDateAndTimePicker)findViewById(R.id.date_picker);

        datePicker.addOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {

                // Copies the picked instant into the shared calendar and rebuilds day, so a later
                // save uses the picker's choice rather than the initial date.
                calendar.setTimeInMillis(date.getTime());
                day = new Day(getApplicationContext(), calendar);

                int dayOfMonth, month, year;

                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);

                String[] monthNames = new DateFormatSymbols().getMonths();
                String strMonth = monthNames[month];

                // Label as day, first three letters of the locale's month name, year and 24-hour
                // time; day 5, hour 9, minute 7 gives "05 <Mon> <year> 09:07".
                String startDate =  numberFormat.format(dayOfMonth) + " " + strMonth.substring(0, 3) + " " + year + " " + numberFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + numberFormat.format(calendar.get(Calendar.MINUTE));
                startDateTextView.setText(startDate);

            }
        });

        datePicker.selectDate(calendar);

        int dayOfMonth, month, year;

        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        String[] monthNames = new DateFormatSymbols().getMonths();
        String strMonth = monthNames[month];

        // Sets the same label format for the initial date, so the field is filled even if the user
        // never touches the picker.
        String startDate =  numberFormat.format(dayOfMonth) + " " + strMonth.substring(0, 3) + " " + year + " " + numberFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + numberFormat.format(calendar.get(Calendar.MINUTE));
        startDateTextView.setText(startDate);

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A title of only whitespace trims to empty and is rejected with a toast; the note
                // may be empty.
                if (!titleEditText.getText().toString().trim().equals("")) {

                    // The Runnable is called directly with run(), so the whole save happens
                    // synchronously on the UI thread before the activity closes.
                    new Runnable() {
                        @Override
                        public void run() {

                            // In edit mode the old row and its alarm are removed first; the insert
                            // below then creates a new row with a new ID.
                            if (tempEvent != null)
                                deleteEvent();

                            ContentValues values = new ContentValues();

                            event = new Etkinlik(day, titleEditText.getText().toString().trim(), noteEditText.getText().toString());

                            values.put("color", 1);
                            values.put("description", noteEditText.getText().toString());
                            // the reminder label is stored in the location column
                            values.put("location", reminderArray[reminderSpinner.getSelectedItemPosition()]);
                            values.put("event", titleEditText.getText().toString().trim());

                            Day day = AddEventActivity.this.day;

                            TimeZone tz = TimeZone.getDefault();

                            // Julian day computed in local time: the zone offset in milliseconds
                            // is converted to seconds, which getJulianDay expects.
                            day.setStartDay(Time.getJulianDay(calendar.getTimeInMillis(),
                                    TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendar
                                            .getTimeInMillis()))));

                            values.put("start", calendar.getTimeInMillis());
                            values.put("start_day", day.getStartDay());

                            // End equals start, so each event is stored as a zero-length entry on
                            // a single day.
                            values.put("end", calendar.getTimeInMillis());
                            values.put("end_day", day.getStartDay());

                            Uri uri = getContentResolver().insert(CalendarProvider.CONTENT_URI, values);

                            event.setsMinute(calendar.get(Calendar.MINUTE));
                            event.setsHourOfDay(calendar.get(Calendar.HOUR_OF_DAY) );

                            // The provider's new row ID is the last segment of the returned URI;
                            // it later becomes the alarm's request code.
                            event.setID(uri.getLastPathSegment());

                            // Hands the saved day back to the calendar screen through its static
                            // field.
                            FragmentTakvim.selectedDay = day;

                            // Position 0 means no reminder; position 1 hits the default branch and
                            // fires at the event time itself.
                            if (reminderSpinner.getSelectedItemPosition() != 0) {

                                // This is the same Calendar object as the field, so the offset
                                // shifts the field too; the row has already been written, so the
                                // stored start is unchanged. Example: an event at 14:00 with
                                // position 4 sets the alarm for 13:30.
                                Calendar calendarNotification = calendar;

                                switch (reminderSpinner.getSelectedItemPosition()) {
                                    case 2:
                                        calendarNotification.add(Calendar.MINUTE, -5);
                                        break;
                                    case 3:
                                        calendarNotification.add(Calendar.MINUTE, -15);
                                        break;
                                    case 4:
                                        calendarNotification.add(Calendar.MINUTE, -30);
                                        break;
                                    case 5:
                                        calendarNotification.add(Calendar.HOUR, -1);
                                        break;
                                    case 6:
                                        calendarNotification.add(Calendar.HOUR, -2);
                                        break;
                                    case 7:
                                        calendarNotification.add(Calendar.DAY_OF_MONTH, -1);
                                        break;
                                    case 8:
                                        calendarNotification.add(Calendar.DAY_OF_MONTH, -2);
                                        break;
                                    case 9:
                                        calendarNotification.add(Calendar.WEEK_OF_MONTH, -1);
                                        break;
                                    default:
                                        break;
                                }

                                setAlarm(event, calendarNotification);
                            }

                            onBackPressed();
                        }
                    }.run();

                } else {
                    Toast.makeText(AddEventActivity.this, "L\u00fctfen bir ba\u015fl\u0131k giriniz.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Static handoff from the calendar screen; non-null switches the screen into edit mode.
        tempEvent = FragmentTakvim.tempEvent;

        String analyticsTitle;

        if (tempEvent != null) {

            analyticsTitle = "Takvim - D\u00fczenle";

            titleTextView.setText(getResources().getString(R.string.text_edit_note));
            titleEditText.setText(tempEvent.getBaslik());
            noteEditText.setText(tempEvent.getIcerik());

            // Local Calendar that shadows the field; the field itself is changed only through the
            // date-changed listener.
            Calendar calendar = Calendar.getInstance();

            // Rebuilds the stored start from the event's day plus its saved hour and minute.
            calendar.set(tempEvent.getDay().getYear(), tempEvent.getDay().getMonth(), tempEvent.getDay().getDay(), tempEvent.getsHourOfDay(), tempEvent.getsMinute());

            datePicker.selectDate(calendar);

            int index = 0;

            // Matches the stored label against entries 1 to 9; a label matching none of them
            // leaves index 0, which means no reminder.
            if (tempEvent.getReminderType().equals(reminderArray[1]))
                index = 1;
            else if (tempEvent.getReminderType().equals(reminderArray[2]))
                index = 2;
            else if (tempEvent.getReminderType().equals(reminderArray[3]))
                index = 3;
            else if (tempEvent.getReminderType().equals(reminderArray[4]))
                index = 4;
            else if (tempEvent.getReminderType().equals(reminderArray[5]))
                index = 5;
            else if (tempEvent.getReminderType().equals(reminderArray[6]))
                index = 6;
            else if (tempEvent.getReminderType().equals(reminderArray[7]))
                index = 7;
            else if (tempEvent.getReminderType().equals(reminderArray[8]))
                index = 8;
            else if (tempEvent.getReminderType().equals(reminderArray[9]))
                index = 9;

            reminderSpinner.setSelection(index);

            deleteTextView.setVisibility(View.VISIBLE);

            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(AddEventActivity.this)
                            .setMessage(getResources().getString(R.string.text_are_you_sure))
                            .setPositiveButton(getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Removes the row and cancels its alarm before closing the
                                    // screen.
                                    deleteEvent();

                                    dialogInterface.dismiss();
                                    onBackPressed();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            });

        } else {
            analyticsTitle = "Takvim - Ekle";
        }

        // Both analytics calls get the same title, which tells add mode apart from edit mode.
        application.sendHitsToGoogleAnalytics(AddEventActivity.this, analyticsTitle);
        FlurryAgent.logEvent(analyticsTitle);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to NotificationService carrying the title and
     * numeric ID; the event ID doubles as the PendingIntent request code, so each event has its
     * own alarm slot.
     */
    public void setAlarm(Etkinlik event, Calendar calendar) {

        AlarmManager am = (AlarmManager)getSystemService(this.ALARM_SERVICE);
        Intent intentAlarm = new Intent(this, NotificationService.class);

        intentAlarm.putExtra("title", event.getBaslik());
        intentAlarm.putExtra("id", Integer.parseInt(event.getID()));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(event.getID()), intentAlarm, 0);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    /**
     * Rebuilds a PendingIntent with the same component and request code as setAlarm; PendingIntent
     * matching ignores extras, so this one matches the scheduled alarm and cancels it.
     */
    public void cancel(Etkinlik event) {

        AlarmManager am = (AlarmManager)getSystemService(this.ALARM_SERVICE);
        Intent intentAlarm = new Intent(this, NotificationService.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(event.getID()), intentAlarm, 0);
        am.cancel(pendingIntent);
    }

    private void deleteEvent() {

        new Runnable() {

            @Override
            public void run() {

                // Deletes by _ID, and the alarm is cancelled only when exactly one row was
                // removed, so no alarm is touched for an ID that matched nothing.
                int rowsDeleted = getContentResolver().delete(CalendarProvider.CONTENT_URI, BaseColumns._ID +"=?", new String[] {tempEvent.getID()});

                if (rowsDeleted == 1)
                    cancel(tempEvent);

            }
        }.run();

        // Clears the static handoff so the next opening of this screen starts in add mode.
        FragmentTakvim.tempEvent = null;

    }
}
