/*
 * Drives the medicine tracker end to end: a medicine is added, shown as a row, scheduled as a
 * repeating alarm, switched off, renamed and deleted. The reminder receiver is also tested on its
 * own. The helpers read state directly: find searches a dialog's view tree, medicineAlarms reads
 * the shadow alarm manager, and rowText renders the adapter's first row. The list screen shows
 * changes made in other activities only after the test cycles its controller through pause and
 * resume.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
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
import org.telvorio.hamile.activities.ActivityIlacEkle;
import org.telvorio.hamile.fragments.FragmentIlacTakip;
import org.telvorio.hamile.services.AlarmReceiver;
import org.telvorio.hamile.views.EasyPickerView;

public class MedicineTest extends AppTest {

    /**
     * Depth-first, pre-order search that returns the first view of the given type, including the
     * root itself, or null when the subtree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Keeps only alarms whose PendingIntent targets AlarmReceiver, so any other scheduled alarms
     * do not affect the counts asserted below.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> medicineAlarms() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> AlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
    }

    /**
     * Renders position 0 with no recycled view, so it reads the adapter's current data for the
     * first row only, whether or not the ListView has laid it out.
     */
    private static String rowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aMedicineIsAddedSwitchedEditedAndDeleted() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentIlacTakip opened = NamesTest.openFromMore(TestSupport.startMain(null), R.id.medicine_follow, FragmentIlacTakip.class);
        // A second instance is built from the same intent so the test owns its ActivityController
        // and can pause and resume it to reload the list.
        ActivityController<FragmentIlacTakip> controller = Robolectric.buildActivity(FragmentIlacTakip.class, opened.getIntent()).setup();
        FragmentIlacTakip screen = controller.get();

        screen.findViewById(R.id.ilacEkle).performClick();
        ActivityIlacEkle add = Robolectric.buildActivity(ActivityIlacEkle.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("Folik asit");
        add.findViewById(R.id.save).performClick();
        // Saving with a name but no start date is refused with the start-date warning.
        assertEquals(add.getString(R.string.warn_ilac_no_start_date), ShadowToast.getTextOfLatestToast());

        // Start is one hour ahead with seconds and milliseconds zeroed, so it can be compared
        // exactly with the alarm trigger; e.g. 14:37:22.500 becomes 15:37:00.000 and the row must
        // read 15:37.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        add.findViewById(R.id.baslangicView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), SingleDateAndTimePicker.class).selectDate(start);
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work from the dialog's positive button run before the interval is set.
        ShadowLooper.idleMainLooper();
        EasyPickerView interval = add.findViewById(R.id.hatirlatPicker);
        interval.setValue(4);
        // The listener is invoked directly with old 0 and new 4; the test expects position 4 to
        // mean every 8 hours, 8*60*60*1000 = 28,800,000 ms on the alarm.
        shadowOf(interval).getOnValueChangeListener().onValueChange(interval, 0, 4);
        assertEquals("8 saatte bir", ((TextView) add.findViewById(R.id.hatirlatText)).getText().toString());
        add.findViewById(R.id.save).performClick();
        // A successful save finishes the add screen, unlike the refused save above.
        assertTrue(add.isFinishing());

        controller.pause().resume();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(new SimpleDateFormat("HH:mm").format(start.getTime()), rowText(list, R.id.time));
        assertEquals("Folik asit", rowText(list, R.id.name));
        assertEquals(screen.getString(R.string.ilac_tok), rowText(list, R.id.type));
        assertEquals("8 saatte bir", rowText(list, R.id.interval));
        assertEquals(1, medicineAlarms().size());
        assertEquals(start.getTimeInMillis(), medicineAlarms().get(0).getTriggerAtMs());
        assertEquals(8 * 60 * 60 * 1000, medicineAlarms().get(0).getIntervalMs());

        View row = list.getAdapter().getView(0, null, list);
        ((SwitchButton) row.findViewById(R.id.switch_button)).toggle(false);
        assertEquals(0, medicineAlarms().size());
        controller.pause().resume();
        assertTrue(!((SwitchButton) list.getAdapter().getView(0, null, list).findViewById(R.id.switch_button)).isChecked());

        list.getAdapter().getView(0, null, list).findViewById(R.id.edit).performClick();
        ActivityIlacEkle edit = Robolectric.buildActivity(ActivityIlacEkle.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Folik asit", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        ((EditText) edit.findViewById(R.id.name)).setText("Folik asit 400");
        edit.findViewById(R.id.save).performClick();
        controller.pause().resume();
        // Still one row, so saving from the edit screen updates the entry rather than adding
        // another.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Folik asit 400", rowText(list, R.id.name));

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        // Deleting empties the adapter without a resume.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, medicineAlarms().size());
    }

    @Test
    public void theReminderPostsANotificationNamingTheMedicine() {
        Context context = RuntimeEnvironment.getApplication();
        // Called directly with hand-built extras; with type true the text must be the name, a dash
        // and the ilac_ac string.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", 3);
        intent.putExtra("name", "Folik asit");
        intent.putExtra("type", true);
        new AlarmReceiver().onReceive(context, intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Folik asit - " + context.getString(R.string.ilac_ac), shadowOf(posted.get(0)).getContentText().toString());
    }
}
