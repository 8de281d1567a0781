/*
 * Drives the kick counter and contraction screens through their real views under Robolectric,
 * reading results back from the list adapters. Each test stores a profile, starts the main
 * activity and opens a screen from the More menu. Each further activity is built from the intent
 * that the screen before it recorded. Rows are inflated straight from the adapter, so the
 * assertions see what the list would draw without needing a layout pass.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telvorio.hamile.activities.TekmeSayarDetailActivity;
import org.telvorio.hamile.fragments.FragmentContraction;
import org.telvorio.hamile.fragments.FragmentTekmeSayar;
import org.telvorio.hamile.fragments.FragmentTekmeSayarHistory;
import org.telvorio.hamile.services.Database;

public class CountersTest extends AppTest {

    /**
     * Asks the adapter for a fresh row at the given position, with no view to recycle, and reads
     * the text of the child with the given id. This works even when the ListView has not laid out
     * any rows.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void kicksAreTimedSavedAndDetailed() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentTekmeSayar counter = NamesTest.openFromMore(TestSupport.startMain(null), R.id.finger_follow, FragmentTekmeSayar.class);
        for (int i = 0; i < 3; i++) {
            counter.findViewById(R.id.image_view_baby_foot).performClick();
            // Spaces the three foot taps apart in wall-clock time before the session is stopped.
            Thread.sleep(20);
        }
        // Tapping start/stop ends the session, and that ended session is what appears below as one
        // history row with a count of 3.
        counter.findViewById(R.id.image_view_start_stop).performClick();

        counter.findViewById(R.id.historyKg).performClick();
        // The history activity is built from the intent the counter recorded when the history
        // button was clicked; getNextStartedActivity also takes that intent off the shadow's
        // queue.
        FragmentTekmeSayarHistory history = Robolectric.buildActivity(FragmentTekmeSayarHistory.class,
                shadowOf(counter).getNextStartedActivity()).setup().get();
        ListView sessions = history.findViewById(R.id.listView);
        assertEquals(1, sessions.getAdapter().getCount());
        assertEquals("3", rowText(sessions, 0, R.id.count));

        sessions.getAdapter().getView(0, null, sessions).performClick();
        TekmeSayarDetailActivity detail = Robolectric.buildActivity(TekmeSayarDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        ListView taps = detail.findViewById(R.id.listView);
        assertEquals(3, taps.getAdapter().getCount());
        // Order labels are one-based with a trailing dot, so the third tap, at position 2, reads
        // "3.".
        assertEquals("3.", rowText(taps, 2, R.id.order));

        // leaving the screen stops its one-second tick
        counter.finish();
        // Moves the main looper one second ahead; once the finished screen's tick is gone, nothing
        // is left queued and the next scheduled task time is zero.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void contractionsAreRecordedWithTheirGapAndDeleted() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        // the first contraction was recorded five minutes ago
        Database.getInstance(RuntimeEnvironment.getApplication()).insertContractionCount(System.currentTimeMillis() - 5 * 60 * 1000, 0);
        FragmentContraction screen = NamesTest.openFromMore(TestSupport.startMain(null), R.id.kasilma, FragmentContraction.class);
        // The click records a second contraction now, five minutes after the inserted one.
        screen.findViewById(R.id.button_contraction).performClick();

        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Newest comes first: row 0 is the contraction just recorded, 00:05:00 after the inserted
        // one, and row 1 is the inserted one, which reads 00:00:00.
        assertEquals("00:05:00", rowText(list, 0, R.id.average));
        assertEquals("00:00:00", rowText(list, 1, R.id.average));

        // Calls the long-click listener directly for position 1, the older contraction; confirming
        // the dialog's positive button deletes it, and idling lets the list refresh.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // The remaining row keeps its 00:05:00 even though the contraction it was measured from is
        // gone.
        assertEquals("00:05:00", rowText(list, 0, R.id.average));
    }
}
