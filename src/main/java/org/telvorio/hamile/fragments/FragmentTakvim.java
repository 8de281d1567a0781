/*
 * Shows a month calendar and, below it, the events of the day the user taps, and opens
 * AddEventActivity either to add a new event or for a tapped one. Tapping a day stores it in the
 * static selectedDay and fills etkinliks through refreshFragment. Changing month clears the
 * selection and hides the list. When the screen comes back into view, onResume reloads the
 * selected day's events from the database. The static tempEvent carries the chosen event, or null,
 * to AddEventActivity.
 */
package org.telvorio.hamile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;
import com.tyczj.extendedcalendarview.Day;
import com.tyczj.extendedcalendarview.Event;
import com.tyczj.extendedcalendarview.ExtendedCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.AddEventActivity;
import org.telvorio.hamile.adapters.EventListAdapter;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.models.Etkinlik;

@FragmentName(ID = 14)
public class FragmentTakvim extends AppCompatActivity
{
    /**
     * The adapter is built over this list object and the item click handler reads from it by
     * position, so refreshFragment clears and refills it in place instead of replacing it.
     */
    private ArrayList<Etkinlik> etkinliks;
    private boolean isFirstOpening = true;

    private ExtendedCalendarView calendarView;
    private ListView eventListView;
    private TextView messageTextView;
    private EventListAdapter eventListAdapter;
    /**
     * Static so it outlives a trip to AddEventActivity, where onResume uses it to reload that day;
     * it is reset to null in onCreate and on every month change.
     */
    public static Day selectedDay;

    /**
     * It is set just before AddEventActivity opens for an existing event. The add button clears it
     * before opening the same activity.
     */
    public static Etkinlik tempEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_takvim);

        selectedDay = null;
        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Takvim");
        FlurryAgent.logEvent("Takvim");
        AppCompatImageView backImageView = findViewById(R.id.back_blog);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        LinearLayout historyClick = findViewById(R.id.historyKg);
        historyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FragmentTakvim.this, AddEventActivity.class);
                tempEvent = null;
                startActivity(intent);

            }
        });
        messageTextView = findViewById(R.id.text_view_message);
        calendarView = findViewById(R.id.calendarView);
        eventListView = findViewById(R.id.list_view_events);
        etkinliks = new ArrayList<>();
        calendarView.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {
            @Override
            public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
                selectedDay = day;
                refreshFragment(day);
            }
        });
        calendarView.setMonthListener(new ExtendedCalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChanged(boolean increasing, int month, int year) {
                // Dropping the selection means onResume will not reload a day from the month that
                // was left.
                selectedDay = null;
                messageTextView.setText(getString(R.string.text_calendar_choose_day));
                messageTextView.setVisibility(View.VISIBLE);
                eventListView.setVisibility(View.INVISIBLE);
            }
        });
        eventListAdapter = new EventListAdapter(FragmentTakvim.this, R.layout.template_event_list_item, etkinliks);
        eventListView.setAdapter(eventListAdapter);
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FragmentTakvim.this, AddEventActivity.class);
                // The position maps straight into etkinliks, which holds the events in the order
                // day.getEvents() returned them.
                tempEvent = etkinliks.get(position);
                startActivity(intent);
            }
        });


        isFirstOpening = false;
    }


    /**
     * Rebuilds etkinliks from the events already held by day and then updates the visible views.
     * All of it runs on the calling thread: run() is called directly rather than on a new thread,
     * and runOnUiThread runs its block at once when called from the UI thread.
     */
    private void refreshFragment(final Day day)
    {
        if(etkinliks == null)
            etkinliks = new ArrayList<>();

        etkinliks.clear();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for(Event e : day.getEvents())
                {
                    Etkinlik etkinlik = new Etkinlik(day, e);
                    // The event's location field is reused to carry the reminder type.
                    etkinlik.setReminderType(e.getLocation());
                    etkinliks.add(etkinlik);
                }
            }
        };
        runnable.run();



        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eventListAdapter.notifyDataSetChanged();
                // The no-event text is always set, but it is shown only when the list turns out
                // empty; with one or more events the list is shown instead.
                messageTextView.setText(getString(R.string.text_calendar_no_event));
                if(etkinliks.size() > 0)
                {
                    messageTextView.setVisibility(View.INVISIBLE);
                    eventListView.setVisibility(View.VISIBLE);
                }
                else
                {
                    messageTextView.setVisibility(View.VISIBLE);
                    eventListView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Non-null when a day was tapped in the current month, for example on return from
        // AddEventActivity; the day's events are reloaded from the database, and the list is
        // refreshed when that load reports back through taskExecuted.
        if(selectedDay != null)
        {
            selectedDay.startDBTask();
            selectedDay.setDBTaskListener(new Day.DBTaskListener() {
                @Override
                public void taskExecuted() {
                    refreshFragment(selectedDay);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            });
            // Also refreshes the calendar view itself, not only the list below it.
            calendarView.refreshCalendar();
        }

        if(isFirstOpening)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            Day toDay = new Day(FragmentTakvim.this, calendar);
            TimeZone tz = TimeZone.getDefault();
            long startDayTime = calendar.getTimeInMillis();
            int startDay = Time.getJulianDay(startDayTime, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(startDayTime)));

            toDay.setStartDay(startDay);
            selectedDay = toDay;
            refreshFragment(selectedDay);
        }
    }
}
