/*
 * Covers the message inbox: fetching notifications from a local api process, storing them in
 * LocalDatabase, falling back to stored rows with an error toast, keeping rows across a schema
 * version change, and replying to or sharing one message from the detail screen. startApi writes a
 * JSON file of three notifications dated relative to now and launches the process with that file
 * and a token. openMessages is the shared way to open the inbox and returns only once a new
 * adapter is in place.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.activities.MessageDetailActivity;
import org.telvorio.hamile.fragments.FragmentMessages;
import org.telvorio.hamile.models.BabyNotification;
import org.telvorio.hamile.services.LocalDatabase;
import org.telvorio.hamile.utilities.Constants;

public class MessagesTest extends AppTest {

    /**
     * Process launched by startApi, or null in tests that never call it; either way it goes to
     * TestSupport.stop after each test.
     */
    private Process standIn;

    @After
    public void stopStandIn() throws InterruptedException {
        TestSupport.stop(standIn);
    }

    private void startApi(String token) throws Exception {
        // Timestamps are in seconds: 10, 2 and 1 days before now, e.g. 10 * 86400 = 864,000
        // seconds back for the oldest.
        long now = System.currentTimeMillis() / 1000;
        File held = File.createTempFile("notifications", ".json");
        Files.write(held.toPath(), ("[{\"id\": 1, \"tstamp\": " + (now - 10 * 86400) + ", \"body\": \"Eski mesaj\"},"
                + "{\"id\": 2, \"tstamp\": " + (now - 2 * 86400) + ", \"body\": \"Bugün biraz büyüdüm\"},"
                + "{\"id\": 3, \"tstamp\": " + (now - 86400) + ", \"body\": \"Sesini duyuyorum\"}]").getBytes(StandardCharsets.UTF_8));
        standIn = TestSupport.startStandIn("api", "--notifications", held.getPath(), "--token", token);
    }

    private static RecyclerView openMessages(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.messages);
        // The adapter before the click, or null if the list is not shown yet; waiting for a
        // different instance ensures this click's result is read, not an earlier load.
        RecyclerView.Adapter<?> before = list == null ? null : list.getAdapter();
        main.findViewById(R.id.messages_btn).performClick();
        assertTrue(TestSupport.waitFor(() -> {
            RecyclerView shown = main.findViewById(R.id.messages);
            return shown != null && shown.getAdapter() != null && shown.getAdapter() != before;
        }));
        // The latest dialog must already be closed when the new adapter appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return main.findViewById(R.id.messages);
    }

    @Test
    public void newNotificationsAreSavedOnceAndListed() throws Exception {
        startApi("YOUR_API_TOKEN");
        TestSupport.storeProfile("Ela", 0, 100);
        MainActivity main = TestSupport.startMain(null);

        // Two of the three served rows are listed, and opening again still gives two, so a second
        // fetch adds no duplicates.
        assertEquals(2, openMessages(main).getAdapter().getItemCount());
        assertEquals(2, openMessages(main).getAdapter().getItemCount());

        RecyclerView list = main.findViewById(R.id.messages);
        // A holder is created and bound by hand so the first row can be clicked without a layout
        // pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(new FrameLayout(main), 0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 0);
        row.itemView.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // The row opens the detail screen for a result; a cancelled result is then delivered back.
        assertEquals(Constants.REQUEST_ID_MESSAGE_ANSWER, forResult.requestCode);
        assertEquals(MessageDetailActivity.class.getName(), forResult.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aServerErrorOrNoConnectionShowsTheStoredRowsAndAToast() throws Exception {
        // This stored row must be what the inbox shows when the request with this token fails.
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveNotification(new BabyNotification(7, "1 Ocak 2026", "Kayıtlı mesaj"));
        startApi("ANOTHER_TOKEN");
        TestSupport.storeProfile("Ela", 0, 100);
        MainActivity main = TestSupport.startMain(null);
        assertEquals(1, openMessages(main).getAdapter().getItemCount());
        assertEquals("Hata Oluştu", ShadowToast.getTextOfLatestToast());

        // With the process stopped there is no connection; resetting toasts proves the second
        // error toast is new.
        TestSupport.stop(standIn);
        ShadowToast.reset();
        assertEquals(1, openMessages(main).getAdapter().getItemCount());
        assertEquals("Hata Oluştu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyAfterLeavingTheScreenIsDropped() throws Exception {
        // A success reply reaches a fragment that was never attached; the test passes if the
        // callback does not throw.
        new FragmentMessages().callBackJson(new JSONObject("{\"errno\": 0, \"data\": []}"), 0);
    }

    @Test
    public void anAppUpdateKeepsTheStoredMessages() {
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        db.saveNotification(new BabyNotification(7, "1 Ocak 2026", "Kayıtlı mesaj"));
        SQLiteDatabase file = db.getWritableDatabase();
        // Writing version 6 makes the next LocalDatabase open run SQLiteOpenHelper's version
        // check, and the stored row must survive it.
        file.setVersion(6);
        file.close();
        assertEquals(1, new LocalDatabase(RuntimeEnvironment.getApplication()).getNotificationList().size());
    }

    @Test
    public void shareSendsTheMessageScreenshotThroughTheFileProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BabyNotification notification = new BabyNotification(5, "1 Ocak 2026", "Beni duyuyor musun?");
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveNotification(notification);
        MessageDetailActivity detail = openDetail(notification).get();
        detail.findViewById(R.id.share).performClick();
        // Advances the main looper 610 ms so delayed work after the click runs before the chooser
        // is read.
        ShadowLooper.idleMainLooper(610, TimeUnit.MILLISECONDS);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_STREAM uri must use the app's provider
        // authority.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("org.telvorio.hamile.provider", stream.getAuthority());
    }

    @Test
    public void aReplyIsSavedThenUpdatedAndAnEmptyOneRefused() {
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        BabyNotification notification = new BabyNotification(5, "1 Ocak 2026", "Beni duyuyor musun?");
        db.saveNotification(notification);

        MessageDetailActivity detail = openDetail(notification).get();
        detail.findViewById(R.id.save).performClick();
        // An empty reply is refused; the first filled save reports saved, and a save from a
        // reopened screen reports updated.
        assertEquals(detail.getString(R.string.error_fill_notification_response), ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.mom_message)).setText("Duyuyorum");
        detail.findViewById(R.id.save).performClick();
        assertEquals(detail.getString(R.string.success_fill_notification_response_saved), ShadowToast.getTextOfLatestToast());

        detail = openDetail(notification).get();
        EditText reply = detail.findViewById(R.id.mom_message);
        // The reopened screen prefills the reply stored under the notification's id, 5.
        assertEquals("Duyuyorum", reply.getText().toString());
        reply.setText("Seni seviyorum");
        detail.findViewById(R.id.save).performClick();
        assertEquals(detail.getString(R.string.success_fill_notification_response_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("Seni seviyorum", db.getNotificationResponse(5));
    }

    private static ActivityController<MessageDetailActivity> openDetail(BabyNotification notification) {
        // setup runs create, start and resume, so the controller holds a resumed detail screen.
        return Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.newIntent(RuntimeEnvironment.getApplication(), notification)).setup();
    }
}
