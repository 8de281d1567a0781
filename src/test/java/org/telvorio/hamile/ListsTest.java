/*
 * Covers the list screens reached from More: needs, baby notes, the health checklist and the
 * pregnancy chart. Each test changes data through the screens' own buttons and dialogs. It then
 * builds a fresh activity, or pauses and resumes the old one, to show the change was stored and
 * not only drawn. Rows are read by inflating them from the adapter.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.AddNoteActivity;
import org.telvorio.hamile.fragments.FragmentHamilelikCizelgesi;
import org.telvorio.hamile.fragments.FragmentNotlarBebek;
import org.telvorio.hamile.fragments.FragmentSegmented;
import org.telvorio.hamile.fragments.FragmentTestVeKontrolListesi;
import org.telvorio.hamile.models.Ihtiyac;
import org.telvorio.hamile.services.Database;

public class ListsTest extends AppTest {

    /**
     * Opens the add dialog and idles so the DialogFragment tagged AddNeedDialog is attached with a
     * view. It then types the text and saves, and idles again so the save reaches the screen; a
     * blank entry leaves a toast instead.
     */
    private static void addNeed(FragmentSegmented screen, String text) {
        screen.findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AddNeedDialog");
        ((EditText) dialog.getView().findViewById(R.id.edit_text_need)).setText(text);
        dialog.getView().findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The empty message shows before any need exists. The counter reads ticked over total: two
     * needs give 0/2, ticking row 0 gives 1/2, and deleting the unticked row 1 gives 1/1.
     */
    @Test
    public void needsAreAddedTickedCountedAndDeleted() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentSegmented screen = NamesTest.openFromMore(TestSupport.startMain(null), R.id.request_list, FragmentSegmented.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_view_message).getVisibility());
        addNeed(screen, " ");
        assertEquals(screen.getString(R.string.text_fill_all_required_place), ShadowToast.getTextOfLatestToast());
        addNeed(screen, "Bez");
        addNeed(screen, "Biberon");
        TextView counter = screen.findViewById(R.id.text_view_counter);
        assertEquals("0/2", counter.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_layout_list).getVisibility());

        ListView list = screen.findViewById(R.id.list_view_needs);
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_view_check).performClick();
        assertEquals("1/2", counter.getText().toString());
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_view_delete).performClick();
        assertEquals("1/1", counter.getText().toString());

        // A new activity reads the stored list, so the count, the text and the ticked image must
        // all survive.
        FragmentSegmented again = Robolectric.buildActivity(FragmentSegmented.class).setup().get();
        ListView reopened = again.findViewById(R.id.list_view_needs);
        assertEquals("1/1", ((TextView) again.findViewById(R.id.text_view_counter)).getText().toString());
        View row = reopened.getAdapter().getView(0, null, reopened);
        assertEquals("Bez", ((TextView) row.findViewById(R.id.text_view_need)).getText().toString());
        // The check image's resource marks row 0 as ticked.
        assertEquals(R.drawable.ihtiyac_listesi_onay_buton,
                shadowOf(((ImageView) row.findViewById(R.id.image_view_check)).getDrawable()).getCreatedFromResId());

        // a need whose id is not known yet is taken to be the one added last
        addNeed(again, "Emzik");
        assertEquals(1, Database.getInstance(again).checkIhtiyac("IHTIYACLAR", new Ihtiyac(-1, "Emzik", true)));
    }

    /**
     * Types the text and saves. A blank note shows a toast and the activity stays open; a filled
     * note finishes it.
     */
    private static void writeNote(AddNoteActivity add, String text) {
        ((EditText) add.findViewById(R.id.edit_text_note)).setText(text);
        add.findViewById(R.id.save).performClick();
    }

    private static String noteText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_view_note)).getText().toString();
    }

    @Test
    public void notesAreAddedEditedAndDeleted() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentNotlarBebek opened = NamesTest.openFromMore(TestSupport.startMain(null), R.id.baby_note, FragmentNotlarBebek.class);
        // The screen is rebuilt from the intent the More screen started it with, so the test holds
        // a controller. It can then pause and resume the screen to reload the list.
        ActivityController<FragmentNotlarBebek> controller = Robolectric.buildActivity(FragmentNotlarBebek.class, opened.getIntent()).setup();
        FragmentNotlarBebek screen = controller.get();

        screen.findViewById(R.id.add).performClick();
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        writeNote(add, "  ");
        assertEquals(add.getString(R.string.text_fill_all_required_place), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        writeNote(add, "İlk tekmeni hissettim");
        assertTrue(add.isFinishing());
        screen.findViewById(R.id.add).performClick();
        writeNote(Robolectric.buildActivity(AddNoteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get(), "Adını seçtik");

        controller.pause().resume();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The note added last comes first in the list, and each row shows a non-empty date.
        assertEquals("Adını seçtik", noteText(list, 0));
        String date = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_view_date)).getText().toString();
        assertFalse(date.isEmpty());

        // Clicking position 1, the older note, opens AddNoteActivity filled with its text, and
        // saving replaces that text.
        list.performItemClick(null, 1, 0);
        AddNoteActivity edit = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("İlk tekmeni hissettim", ((EditText) edit.findViewById(R.id.edit_text_note)).getText().toString());
        writeNote(edit, "İlk tekmeni bugün hissettim");

        // Position 0, the newer note, is opened and deleted once the dialog is confirmed, leaving
        // only the edited note.
        list.performItemClick(null, 0, 0);
        AddNoteActivity delete = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        delete.findViewById(R.id.text_view_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("İlk tekmeni bugün hissettim", noteText(list, 0));
    }

    /**
     * Each check view toggles its matching check box: check1 and check23 end ticked, and check2,
     * clicked twice, ends unticked. A new activity reads that state back.
     */
    @Test
    public void healthChecksAreKeptAcrossRuns() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentTestVeKontrolListesi screen = NamesTest.openFromMore(TestSupport.startMain(null), R.id.health_test, FragmentTestVeKontrolListesi.class);
        screen.findViewById(R.id.check1).performClick();
        screen.findViewById(R.id.check23).performClick();
        screen.findViewById(R.id.check2).performClick();
        screen.findViewById(R.id.check2).performClick();

        FragmentTestVeKontrolListesi again = Robolectric.buildActivity(FragmentTestVeKontrolListesi.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.check_box_need1)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_box_need23)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check_box_need2)).isChecked());
    }

    /**
     * With the last period 100 days ago, the chart lists 40 weeks, and week 1 starts at that date
     * in the default locale's dd MMMM yyyy form. Week 15, at position 14, is the selected row,
     * with white text on a non-transparent background, while week 14 is not selected.
     */
    @Test
    public void pregnancyChartMarksTheCurrentWeek() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentHamilelikCizelgesi chart = NamesTest.openFromMore(TestSupport.startMain(null), R.id.pregnancy_check, FragmentHamilelikCizelgesi.class);
        ListView list = chart.findViewById(R.id.listView);
        assertEquals(40, list.getAdapter().getCount());
        TextView week1 = (TextView) list.getAdapter().getView(0, null, list);
        String lastPeriod = new java.text.SimpleDateFormat("dd MMMM yyyy").format(TestSupport.daysAgo(100).getTime());
        assertTrue(week1.getText().toString(), week1.getText().toString().startsWith("1. Hafta: " + lastPeriod));
        TextView week15 = (TextView) list.getAdapter().getView(14, null, list);
        assertTrue(week15.isSelected());
        assertEquals(Color.WHITE, week15.getCurrentTextColor());
        assertFalse(list.getAdapter().getView(13, null, list).isSelected());
        assertTrue(((ColorDrawable) week15.getBackground()).getColor() != Color.TRANSPARENT);
    }
}
