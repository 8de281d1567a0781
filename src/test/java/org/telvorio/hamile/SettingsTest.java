/*
 * Tests the settings area: editing the profile (name, last period date, city), subscribing an
 * email through the local api process, the notification switch, the contact mail and the rating
 * dialog. openProfile reaches the profile editor through the more menu and the settings screen. A
 * saved profile is checked in SharedPreferences, in the calendar provider's single due-date event
 * with its alarm, and in the home title.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.onesignal.OneSignal;
import com.tyczj.extendedcalendarview.CalendarProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.ActivitySettings;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.fragments.FragmentAyarlar;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utils.SharedPref;

public class SettingsTest extends AppTest {

    /**
     * Two starts: settings through the more menu, then the profile editor from edit_info, built
     * through setup.
     */
    private static FragmentAyarlar openProfile(MainActivity main) {
        ActivitySettings settings = NamesTest.openFromMore(main, R.id.settings, ActivitySettings.class);
        settings.findViewById(R.id.edit_info).performClick();
        return Robolectric.buildActivity(FragmentAyarlar.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savedProfileReplacesTheDueDateEvent() throws Exception {
        // The editor must prefill the name, kinship and city left by completeFirstRun.
        Intent start = FirstRunTest.completeFirstRun("Ela", 1, TestSupport.daysAgo(100));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        FragmentAyarlar profile = openProfile(main);
        assertEquals("Ela", ((EditText) profile.findViewById(R.id.txtBebekAdi)).getText().toString());
        assertEquals("Baba", ((EditText) profile.findViewById(R.id.edit_text_kinship_name)).getText().toString());
        assertEquals("İstanbul", ((EditText) profile.findViewById(R.id.edit_text_city_name)).getText().toString());

        ((EditText) profile.findViewById(R.id.txtBebekAdi)).setText("Deniz");
        // Fifty days ago replaces the first-run date of one hundred days ago, so the due date must
        // move.
        Calendar lastPeriod = TestSupport.daysAgo(50);
        FirstRunTest.chooseDate(profile, R.id.sonReglGunu, lastPeriod.get(Calendar.YEAR), lastPeriod.get(Calendar.MONTH), lastPeriod.get(Calendar.DAY_OF_MONTH));
        profile.findViewById(R.id.save).performClick();
        assertEquals("Ayarlarınız başarıyla kaydedildi.", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());

        Context context = RuntimeEnvironment.getApplication();
        Bebek stored = new SharedPreferencesHandler(context).read(Bebek.class, new Bebek());
        assertEquals("Deniz", stored.getBebekAdi());
        // Only day of year is compared, so time-of-day differences do not matter.
        assertEquals(lastPeriod.get(Calendar.DAY_OF_YEAR), stored.getHamileKalmaTarihi().get(Calendar.DAY_OF_YEAR));
        // Due date is the last period plus 280 days; cloning leaves lastPeriod untouched, e.g. 50
        // days ago gives a due date 230 days ahead.
        Calendar due = (Calendar) lastPeriod.clone();
        due.add(Calendar.DATE, 280);
        try (Cursor events = context.getContentResolver().query(CalendarProvider.CONTENT_URI, new String[]{"start"}, null, null, null)) {
            // Exactly one event, so saving replaced the first-run due date rather than adding a
            // second.
            assertEquals(1, events.getCount());
            events.moveToFirst();
            assertEquals(due.getTimeInMillis(), events.getLong(0));
        }
        assertEquals(1, CalendarTest.alarmsFor("Bugün büyük gün. Tebrikler!").size());

        main.findViewById(R.id.home_btn).performClick();
        // The home title is rebuilt from the new name and the kinship.
        assertEquals("Deniz ve Babası", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void profileWithoutACityIsRefused() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        // Only the city key is removed, so the refusal comes from the missing city.
        new SharedPreferencesHandler(RuntimeEnvironment.getApplication()).delete(Constants.SP_KEY_CITY);
        FragmentAyarlar profile = openProfile(TestSupport.startMain(null));
        profile.findViewById(R.id.save).performClick();
        assertEquals(profile.getString(R.string.text_fill_city_field), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void emailSubscriptionReachesTheApiStandIn() throws Exception {
        File subscribers = File.createTempFile("subscribers", ".txt");
        Process standIn = TestSupport.startStandIn("api", "--subscribers", subscribers.getPath());
        try {
            TestSupport.storeProfile("Ela", 0, 100);
            FragmentAyarlar profile = openProfile(TestSupport.startMain(null));
            EditText email = profile.findViewById(R.id.edit_text_email);
            email.setText("a@b");
            profile.findViewById(R.id.text_view_record).performClick();
            // a@b is refused; the file check below shows it never reached the process.
            assertEquals("Lütfen geçerli bir e-posta adresi giriniz!", ShadowToast.getTextOfLatestToast());

            email.setText("a@b.co");
            profile.findViewById(R.id.text_view_record).performClick();
            assertTrue(TestSupport.waitFor(() -> email.getText().length() == 0));
            assertEquals("E-posta kaydınız tamamlandı :).", ShadowToast.getTextOfLatestToast());
            assertEquals("a@b.co\n", new String(Files.readAllBytes(subscribers.toPath()), "UTF-8"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the process running.
            TestSupport.stop(standIn);
        }
    }

    /**
     * Sets the stars, submits, then idles the main looper so work posted by the click runs.
     */
    private static void rate(ActivitySettings settings, float stars) {
        settings.findViewById(R.id.open_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_app)).setRating(stars);
        dialog.findViewById(R.id.rate_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for any TextView whose text equals the given string exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void appSettingsSwitchContactAndRating() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        ActivitySettings settings = NamesTest.openFromMore(TestSupport.startMain(null), R.id.settings, ActivitySettings.class);
        ((SwitchCompat) settings.findViewById(R.id.switch_noti)).setChecked(false);
        // Turning the switch off must update the stored preference, the OneSignal subscription and
        // the label together.
        assertFalse(new SharedPref(settings).getIsNotification());
        assertFalse(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getSubscribed());
        assertEquals("Bildirimler Kapalı", ((TextView) settings.findViewById(R.id.text_noti)).getText().toString());

        settings.findViewById(R.id.open_contact).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The contact mail is a SENDTO intent whose data carries the Android SDK line.
        assertTrue(mail.getData().toString().contains("Android Versiyonu: Android SDK : "));

        rate(settings, 5);
        // Five stars opens a store details page after the wait; two stars instead shows a
        // thank-you text in the content view.
        assertTrue(TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null));
        assertEquals("/store/apps/details", shadowOf(settings).getNextStartedActivity().getData().getPath());

        rate(settings, 2);
        assertTrue(TestSupport.waitFor(() -> shows(settings.findViewById(android.R.id.content), "Geri bildiriminiz için teşekkürler")));
    }
}
