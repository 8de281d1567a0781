/*
 * Tests weight tracking end to end. Weights are entered in ActivityKgFollow, where bad input gets
 * a validation toast. They are then read back as rows of ActivityKgHistory, and edited or deleted
 * through KiloDuzenle. The second test reaches the same entry and history screens as fragments of
 * MainActivity opened by deep link. Each activity a click starts is built from the intent read off
 * the starting activity's shadow.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.ActivityKgFollow;
import org.telvorio.hamile.activities.ActivityKgHistory;
import org.telvorio.hamile.activities.KiloDuzenle;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.fragments.FragmentKiloTakip;
import org.telvorio.hamile.fragments.FragmentKiloTakipHistory;

public class WeightTest extends AppTest {

    /**
     * Types the value into the weight field and clicks save; the outcome is read from the latest
     * toast.
     */
    private static void save(ActivityKgFollow follow, String kg) {
        ((EditText) follow.findViewById(R.id.kgPicker)).setText(kg);
        follow.findViewById(R.id.saveButton).performClick();
    }

    /**
     * Builds a fresh row with no view to recycle, so the text is what the adapter binds now for
     * that position.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void saveListEditAndDeleteWeights() throws Exception {
        // Profile whose date lies 100 days back, which the week and day rows below depend on.
        TestSupport.storeProfile("Ela", 0, 100);
        ActivityKgFollow follow = NamesTest.openFromMore(TestSupport.startMain(null), R.id.kg_follow, ActivityKgFollow.class);
        save(follow, "351");
        assertEquals("Lütfen geçerli kilo bilgisi giriniz", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next assertion proves a new toast appeared, not the
        // earlier one with the same text.
        ShadowToast.reset();
        save(follow, "");
        assertEquals("Lütfen geçerli kilo bilgisi giriniz", ShadowToast.getTextOfLatestToast());
        save(follow, "72.5");
        assertEquals("Kaydedildi!", ShadowToast.getTextOfLatestToast());
        // A second, separate ActivityKgFollow saves another weight, so the history must hold
        // entries from both instances.
        save(Robolectric.buildActivity(ActivityKgFollow.class).setup().get(), "73.1");

        follow.findViewById(R.id.historyKg).performClick();
        ActivityController<ActivityKgHistory> historyController =
                Robolectric.buildActivity(ActivityKgHistory.class, shadowOf(follow).getNextStartedActivity()).setup();
        ActivityKgHistory history = historyController.get();
        ListView list = history.findViewById(R.id.listView);
        // The newest entry comes first: 73.1 at row 0, 72.5 at row 1. The expected difference 73.1
        // - 72.5 = 0.6 kg shows as "600 gr". With the date 100 days back the expected week is 100
        // / 7 = 14 and the day is 100.
        assertEquals("73.1 kg", rowText(list, 0, R.id.weight));
        assertEquals("72.5 kg", rowText(list, 1, R.id.weight));
        assertEquals("600 gr", rowText(list, 0, R.id.diff));
        assertEquals("14. Hafta", rowText(list, 0, R.id.trackWeek));
        assertEquals("100. Gün", rowText(list, 0, R.id.trackDay));

        // Clicking row 0 starts KiloDuzenle for the 73.1 entry; its intent is taken from the
        // history activity's shadow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent edit = shadowOf(history).getNextStartedActivity();
        KiloDuzenle duzenle = Robolectric.buildActivity(KiloDuzenle.class, edit).setup().get();
        ((EditText) duzenle.findViewById(R.id.kgPicker)).setText("0");
        duzenle.findViewById(R.id.saveButton).performClick();
        assertEquals("Lütfen geçerli kilo bilgisi giriniz", ShadowToast.getTextOfLatestToast());
        ((EditText) duzenle.findViewById(R.id.kgPicker)).setText("74");
        duzenle.findViewById(R.id.saveButton).performClick();
        // Cycles the history activity through pause and resume before the same ListView is read
        // again, so the row shows the stored state after the edit. The edited "74" reads back as
        // "74.0 kg".
        historyController.pause().resume();
        assertEquals("74.0 kg", rowText(list, 0, R.id.weight));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        duzenle = Robolectric.buildActivity(KiloDuzenle.class, shadowOf(history).getNextStartedActivity()).setup().get();
        // Deletes the entry just edited to 74, leaving only the 72.5 entry in the list.
        duzenle.findViewById(R.id.deleteButton).performClick();
        historyController.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("72.5 kg", rowText(list, 0, R.id.weight));
    }

    @Test
    public void theHomeTabsWeightScreenEditsThroughItsOwnHistory() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        // The deep link opens MainActivity directly on the weight entry fragment.
        MainActivity main = TestSupport.startMain("hamile://menu/kilo");
        FragmentKiloTakip entry = (FragmentKiloTakip) HomeTest.shown(main);
        // Saving with the field still empty gives the same validation toast as in the activity
        // test.
        entry.getView().findViewById(R.id.saveButton).performClick();
        assertEquals("Lütfen geçerli kilo bilgisi giriniz", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.getView().findViewById(R.id.kgPicker)).setText("70");
        entry.getView().findViewById(R.id.saveButton).performClick();

        // The history button on MainActivity swaps the shown fragment for the weight history
        // fragment.
        main.findViewById(R.id.history).performClick();
        FragmentKiloTakipHistory history = (FragmentKiloTakipHistory) HomeTest.shown(main);
        ListView list = history.getView().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The fragment's row click starts KiloDuzenle from its host, so the intent is read from
        // MainActivity's shadow.
        KiloDuzenle duzenle = Robolectric.buildActivity(KiloDuzenle.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) duzenle.findViewById(R.id.kgPicker)).setText("71");
        duzenle.findViewById(R.id.saveButton).performClick();
        // Calls the fragment's onResume directly instead of driving the activity lifecycle, then
        // checks that row 0 shows the edited 71.
        history.onResume();
        assertEquals("71.0 kg", rowText(list, 0, R.id.weight));
    }
}
