/*
 * Walks the first launch from the splash screen through the profile form to the main activity. It
 * then checks what the form stored: preferences, the due-date calendar event and its reminder
 * alarm. The helpers fill the form the way a user would: they click a field to open its spinner or
 * date dialog, choose a value, confirm it and idle the main looper so queued callbacks run before
 * the next step. A last test shows that a returning user's stored kinship is kept without touching
 * its spinner.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tyczj.extendedcalendarview.CalendarProvider;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.LoginActivity;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.activities.SplashScreenActivity;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;

public class FirstRunTest extends AppTest {

    /** First-run setup through the splash and LoginActivity; returns the intent that opens MainActivity. */
    static Intent completeFirstRun(String name, int kinshipId, Calendar lastPeriod) {
        // On a first run the splash starts LoginActivity; that is checked before the form is built
        // from its intent.
        Intent next = startSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        ((EditText) login.findViewById(R.id.txtBebekAdi)).setText(name);
        pick(login, R.id.edit_text_kinship_name, R.id.spinner_kinship, kinshipId);
        // Position 8 of the city spinner is stored as "İstanbul", as the first test checks.
        pick(login, R.id.edit_text_city_name, R.id.spinner_city, 8);
        // Months are zero-based as in Calendar, so 1990, 4, 12 is stored as 1990-05-12.
        chooseDate(login, R.id.birthDateEditText, 1990, 4, 12);
        chooseDate(login, R.id.sonReglGunu, lastPeriod.get(Calendar.YEAR), lastPeriod.get(Calendar.MONTH), lastPeriod.get(Calendar.DAY_OF_MONTH));
        login.findViewById(R.id.button_continue).performClick();
        // Continue validates the form and, when it passes, starts the next activity, whose intent
        // is returned for the caller to check.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * The last period is set 100 days back. The stored baby record must then have id 100, and one
     * calendar event must fall 280 days after the last period, with a reminder alarm two days
     * earlier.
     */
    @Test
    public void firstRunStoresProfileAddsDueDateEventAndOpensMain() throws Exception {
        Calendar lastPeriod = Calendar.getInstance();
        lastPeriod.add(Calendar.DATE, -100);
        Intent main = completeFirstRun("Ela", 1, lastPeriod);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Bebek bebek = (Bebek) main.getSerializableExtra(Bebek.INTENT_KEY);
        assertEquals(100, bebek.getID());

        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesHandler prefs = new SharedPreferencesHandler(context);
        assertEquals("İstanbul", prefs.read("KEY_LOGIN_CITY", String.class));
        assertEquals("1990-05-12", prefs.read("KEY_LOGIN_BIRTHDATE", String.class));
        assertEquals(1, prefs.read(Bebek.class, new Bebek()).getKinshipId());

        Calendar due = (Calendar) lastPeriod.clone();
        due.add(Calendar.DATE, 280);
        try (Cursor c = context.getContentResolver().query(CalendarProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The event's location column holds the reminder label chosen for it; the alarm check
            // below looks for that reminder two days before the due date.
            assertEquals("2 gün önce", c.getString(c.getColumnIndex("location")));
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(c.getLong(c.getColumnIndex("start")));
            // Only the day of the year is compared, so the time of day the event starts at does
            // not matter.
            assertEquals(due.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar reminder = (Calendar) due.clone();
        reminder.add(Calendar.DATE, -2);
        // Passes if any scheduled alarm falls on that day in the hour after midnight.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.getTriggerAtMs());
            return at.get(Calendar.DAY_OF_YEAR) == reminder.get(Calendar.DAY_OF_YEAR) && at.get(Calendar.HOUR_OF_DAY) == 0;
        }));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Kinship 1 puts "Babası" after the name in the home title.
        assertEquals("Ela ve Babası", ((TextView) home.findViewById(R.id.title)).getText().toString());

        // a second start goes straight to MainActivity
        Intent again = startSplash();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The direct start still carries the stored baby record as an extra.
        assertNotNull(again.getSerializableExtra(Bebek.INTENT_KEY));
    }

    /**
     * The name is checked first: a bare click shows the name toast, and once a name is set the
     * city toast follows. No activity is started either time.
     */
    @Test
    public void continueRefusesEmptyNameThenEmptyCity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startSplash()).setup().get();
        login.findViewById(R.id.button_continue).performClick();
        assertEquals(login.getString(R.string.text_fill_name_field), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.txtBebekAdi)).setText("Ela");
        login.findViewById(R.id.button_continue).performClick();
        assertEquals(login.getString(R.string.text_fill_city_field), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /**
     * With a stored profile of kinship 1, the form opens with "Baba" already in the kinship field,
     * so only the city and the dates are chosen. Continuing must still store that kinship text and
     * id.
     */
    @Test
    public void aReturningUserKeepsTheStoredKinshipWithoutReopeningItsSpinner() throws Exception {
        TestSupport.storeProfile("Ela", 1, 100);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Baba", ((TextView) login.findViewById(R.id.edit_text_kinship_name)).getText().toString());
        pick(login, R.id.edit_text_city_name, R.id.spinner_city, 8);
        chooseDate(login, R.id.birthDateEditText, 1990, 4, 12);
        Calendar lastPeriod = TestSupport.daysAgo(100);
        chooseDate(login, R.id.sonReglGunu, lastPeriod.get(Calendar.YEAR), lastPeriod.get(Calendar.MONTH), lastPeriod.get(Calendar.DAY_OF_MONTH));
        login.findViewById(R.id.button_continue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferencesHandler prefs = new SharedPreferencesHandler(RuntimeEnvironment.getApplication());
        assertEquals("Baba", prefs.read("KEY_LOGIN_KINSHIP", String.class));
        assertEquals(1, prefs.read(Bebek.class, new Bebek()).getKinshipId());
    }

    /**
     * Builds the splash through setup and returns the first activity it started: LoginActivity on
     * a first run, or MainActivity with the stored record once a profile exists.
     */
    static Intent startSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The field is clicked before the choice is made. Idling afterwards lets anything the
     * selection queued on the main looper run before the caller reads the form.
     */
    static void pick(android.app.Activity login, int field, int spinnerId, int position) {
        login.findViewById(field).performClick();
        Spinner spinner = login.findViewById(spinnerId);
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the date on the latest dialog and confirms it with the positive button; the month is
     * zero-based, as in DatePickerDialog.updateDate.
     */
    static void chooseDate(android.app.Activity login, int field, int year, int month, int day) {
        login.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
