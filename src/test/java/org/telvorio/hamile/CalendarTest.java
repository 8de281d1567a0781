/*
 * Covers the calendar screen. One test adds, edits and deletes an event on day 20 and checks the
 * reminder alarm each step leaves. Another checks that adding after viewing an event starts blank
 * and leaves that event in place. A third checks that changing month clears the chosen day. The
 * screen is rebuilt from its intent in a controller so pause and resume can make it reload.
 * Reminders are read from the alarms that Robolectric's AlarmManager shadow records.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.tyczj.extendedcalendarview.ExtendedCalendarView;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.AddEventActivity;
import org.telvorio.hamile.fragments.FragmentTakvim;

public class CalendarTest extends AppTest {

    /** The alarms set to NotificationService with the given title. */
    static List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(String title) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Keeps only the alarms whose PendingIntent carries this title as its "title" extra, so an
        // alarm that was cancelled no longer appears here.
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> title.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("title")))
                .collect(Collectors.toList());
    }

    /**
     * Child 1 of the calendar view is the day grid, and some of its cells may be null. The first
     * cell whose day of month matches is clicked; if none matches, nothing is clicked and no
     * failure is raised.
     */
    private static void tapDay(FragmentTakvim screen, int dayOfMonth) {
        ExtendedCalendarView calendarView = screen.findViewById(R.id.calendarView);
        GridView grid = (GridView) calendarView.getChildAt(1);
        for (int position = 0; position < grid.getCount(); position++) {
            Calendar date = (Calendar) grid.getAdapter().getItem(position);
            if (date != null && date.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
                return;
            }
        }
    }

    private static AddEventActivity open(FragmentTakvim screen, Intent intent) {
        return Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
    }

    /**
     * Sets the title, the date and the reminder spinner position, then saves; callers check
     * whether the screen finished or a toast appeared.
     */
    private static void fill(AddEventActivity add, String title, Calendar at, int reminder) {
        ((EditText) add.findViewById(R.id.edit_text_title)).setText(title);
        ((SingleDateAndTimePicker) add.findViewById(R.id.date_picker)).selectDate(at);
        ((Spinner) add.findViewById(R.id.spinner_reminder)).setSelection(reminder);
        add.findViewById(R.id.save).performClick();
    }

    private static String firstRow(ListView list, int id) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eventsAreAddedEditedAndDeletedWithTheirReminders() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentTakvim opened = NamesTest.openFromMore(TestSupport.startMain(null), R.id.calendar, FragmentTakvim.class);
        ActivityController<FragmentTakvim> controller = Robolectric.buildActivity(FragmentTakvim.class, opened.getIntent()).setup();
        FragmentTakvim screen = controller.get();
        ListView list = screen.findViewById(R.id.list_view_events);
        TextView message = screen.findViewById(R.id.text_view_message);

        tapDay(screen, 20);
        assertEquals(screen.getString(R.string.text_calendar_no_event), message.getText().toString());
        // Day 20 of the current month at 14:00, with seconds and milliseconds zeroed so the alarm
        // time can be compared exactly.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_MONTH, 20);
        at.set(Calendar.HOUR_OF_DAY, 14);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);

        screen.findViewById(R.id.historyKg).performClick();
        AddEventActivity add = open(screen, shadowOf(screen).getNextStartedActivity());
        // An empty title is refused with a toast, and the screen stays open.
        fill(add, "", at, 3);
        assertEquals("Lütfen bir başlık giriniz.", ShadowToast.getTextOfLatestToast());
        fill(add, "Kontrol", at, 3);
        assertTrue(add.isFinishing());
        // Reminder position 3 fires 15 minutes early, so the trigger is 900000 ms before the
        // event.
        assertEquals(at.getTimeInMillis() - 15 * 60 * 1000, alarmsFor("Kontrol").get(0).getTriggerAtMs());

        // Pausing and resuming reloads the day's events, and idling lets the posted list update
        // run.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("14:00", firstRow(list, R.id.text_view_time));
        assertEquals("Kontrol", firstRow(list, R.id.title));
        assertEquals("15 dakika önce", firstRow(list, R.id.text_view_reminder));

        list.performItemClick(null, 0, 0);
        AddEventActivity edit = open(screen, shadowOf(screen).getNextStartedActivity());
        assertEquals("Kontrol", ((EditText) edit.findViewById(R.id.edit_text_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_text_title)).setText("Doktor kontrolü");
        edit.findViewById(R.id.save).performClick();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Doktor kontrolü", firstRow(list, R.id.title));
        // Saving under a new title removes the alarm for the old title and sets one at the same
        // trigger time under the new title.
        assertEquals(0, alarmsFor("Kontrol").size());
        assertEquals(at.getTimeInMillis() - 15 * 60 * 1000, alarmsFor("Doktor kontrolü").get(0).getTriggerAtMs());

        list.performItemClick(null, 0, 0);
        AddEventActivity delete = open(screen, shadowOf(screen).getNextStartedActivity());
        // Deleting asks for confirmation, which the positive button gives.
        delete.findViewById(R.id.text_view_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // With no events left, the list is empty, the no-event message shows and the reminder
        // alarm is gone.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(0, alarmsFor("Doktor kontrolü").size());
    }

    /**
     * A viewed event must not be carried into the next add. The add screen opens with an empty
     * title, and saving gives a second event while the first event's alarm stays.
     */
    @Test
    public void addingAfterViewingAnEventLeavesThatEventInPlace() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentTakvim opened = NamesTest.openFromMore(TestSupport.startMain(null), R.id.calendar, FragmentTakvim.class);
        ActivityController<FragmentTakvim> controller = Robolectric.buildActivity(FragmentTakvim.class, opened.getIntent()).setup();
        FragmentTakvim screen = controller.get();
        ListView list = screen.findViewById(R.id.list_view_events);
        tapDay(screen, 20);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_MONTH, 20);
        at.set(Calendar.HOUR_OF_DAY, 14);
        screen.findViewById(R.id.historyKg).performClick();
        fill(open(screen, shadowOf(screen).getNextStartedActivity()), "Kontrol", at, 3);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        list.performItemClick(null, 0, 0);
        // The viewed event is closed with cancel, which leaves it unchanged.
        open(screen, shadowOf(screen).getNextStartedActivity()).findViewById(R.id.cancel).performClick();
        screen.findViewById(R.id.historyKg).performClick();
        AddEventActivity add = open(screen, shadowOf(screen).getNextStartedActivity());
        assertEquals("", ((EditText) add.findViewById(R.id.edit_text_title)).getText().toString());
        fill(add, "Ultrason", at, 3);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, alarmsFor("Kontrol").size());
    }

    /**
     * After a day is chosen, moving to another month must ask for a day again and clear that
     * choice.
     */
    @Test
    public void aMonthChangeAsksForADay() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentTakvim screen = NamesTest.openFromMore(TestSupport.startMain(null), R.id.calendar, FragmentTakvim.class);
        tapDay(screen, 10);
        // Child 0 of the calendar view is its header, and its third child is clicked to change the
        // month.
        ExtendedCalendarView calendarView = screen.findViewById(R.id.calendarView);
        ((ViewGroup) calendarView.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(screen.getString(R.string.text_calendar_choose_day), ((TextView) screen.findViewById(R.id.text_view_message)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.list_view_events).getVisibility());
        // selectedDay is static on FragmentTakvim, and the month change leaves it null.
        assertFalse(FragmentTakvim.selectedDay != null);
    }
}
