/*
 * Drives the photo album end to end through Robolectric. A photo saved for month 3 appears only in
 * that month. The same thumbnail is then edited through its long-click dialog, shared through the
 * app's FileProvider, opened in the slider and deleted. The album is rebuilt inside an
 * ActivityController from the intent opened through the More menu, so the test can pause and
 * resume it to make it reload. Each dialog choice and spinner change is followed by idling the
 * main looper, so posted work runs before the assertions.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.AddPhotoActivity;
import org.telvorio.hamile.activities.SliderActivity;
import org.telvorio.hamile.fragments.FragmentAlbum;
import org.telvorio.hamile.models.Photo;
import org.telvorio.hamile.services.LocalDatabase;

public class AlbumTest extends AppTest {

    /**
     * The spinner counts from 0, so month 3 selects position 2. Idling lets the selection listener
     * reload the grid before the grid is returned.
     */
    private static GridView showMonth(FragmentAlbum album, int month) {
        ((Spinner) album.findViewById(R.id.spinner_month)).setSelection(month - 1);
        ShadowLooper.idleMainLooper();
        return album.findViewById(R.id.grid_view_photos);
    }

    /**
     * Presses a button on the most recently shown dialog and lets its click handler finish.
     */
    private static void chooseInDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPickedPhotoIsKeptForItsMonthEditedShownAndDeleted() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        FragmentAlbum opened = NamesTest.openFromMore(TestSupport.startMain(null), R.id.album, FragmentAlbum.class);
        // Rebuilt from the same intent inside a controller so the test can drive its lifecycle.
        ActivityController<FragmentAlbum> controller = Robolectric.buildActivity(FragmentAlbum.class, opened.getIntent()).setup();
        FragmentAlbum album = controller.get();
        showMonth(album, 3);

        album.findViewById(R.id.add).performClick();
        AddPhotoActivity add = Robolectric.buildActivity(AddPhotoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.save).performClick();
        // Saving before a photo is chosen only shows this toast and keeps the screen open.
        assertEquals("Lütfen bir fotoğraf seçiniz.", ShadowToast.getTextOfLatestToast());

        // A real 8 by 8 PNG on disk gives the picker result a readable file behind its Uri.
        File picture = File.createTempFile("ultrason", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.image_view_photo).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the file's Uri as if the content picker had returned it.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) add.findViewById(R.id.edit_text_note)).setText("ilk");
        add.findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the album reload its photos.
        controller.pause().resume();
        GridView grid = showMonth(album, 3);
        assertEquals(1, grid.getAdapter().getCount());
        // Month 4 stays empty, which shows the photo is stored under the month it was added in.
        assertEquals(0, showMonth(album, 4).getAdapter().getCount());
        grid = showMonth(album, 3);
        Photo stored = (Photo) grid.getAdapter().getItem(0);
        assertTrue(new File(stored.getImagePath()).length() > 0);

        View thumbnail = grid.getAdapter().getView(0, null, grid);
        // The row built by getView has no parent, so it is given one before its clicks are
        // performed.
        new FrameLayout(album).addView(thumbnail);
        assertTrue(thumbnail.performLongClick());
        // The positive button opens the photo for editing, with its note already filled in.
        chooseInDialog(DialogInterface.BUTTON_POSITIVE);
        AddPhotoActivity edit = Robolectric.buildActivity(AddPhotoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals("ilk", ((EditText) edit.findViewById(R.id.edit_text_note)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_text_note)).setText("ilk ultrason");
        edit.findViewById(R.id.save).performClick();

        thumbnail.performLongClick();
        chooseInDialog(DialogInterface.BUTTON_NEGATIVE);
        // The share intent is wrapped in a chooser, and EXTRA_INTENT holds the inner intent. Its
        // stream Uri must come from the app's provider and carry read permission.
        Intent share = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.telvorio.hamile.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        thumbnail.performClick();
        // Clicking the thumbnail opens the slider at this photo, showing the edited note.
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager pager = slider.findViewById(R.id.view_pager_slider);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("ilk ultrason", ((TextView) pager.findViewById(R.id.text_view_image_note)).getText().toString());

        thumbnail.performLongClick();
        // The neutral button asks to delete, and a second dialog confirms with its positive
        // button.
        chooseInDialog(DialogInterface.BUTTON_NEUTRAL);
        chooseInDialog(DialogInterface.BUTTON_POSITIVE);
        // Reads the database directly, so the deletion is checked in storage as well as in the
        // grid.
        List<Photo> left = new LocalDatabase(RuntimeEnvironment.getApplication()).getPhotos(3);
        assertEquals(0, left.size());
        // The grid shows the deletion without a resume.
        assertEquals(0, grid.getAdapter().getCount());
    }
}
