/*
 * Works in two modes chosen by the id of the Photo passed in the "photo" extra. In add mode a tap
 * on the image or the pick label opens the system content picker, onActivityResult copies the
 * chosen image into the app's files directory and records its path in imagePath, and save inserts
 * a new Photo. In edit mode the stored image is shown, picking is hidden, and save only updates
 * the note. Either mode finishes the screen after a save that passes its checks.
 */
package org.telvorio.hamile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentAlbum;
import org.telvorio.hamile.models.Photo;
import org.telvorio.hamile.services.LocalDatabase;

/**
 * Adds a photo to the album (the "photo" extra has id -1) or edits a stored photo's note. A new
 * photo is picked with the system picker and copied into the app's files.
 */
public class AddPhotoActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_IMAGE = 1;

    private Photo photo;
    private ImageView imageView;
    /**
     * Empty until an image has been copied or a stored photo is loaded; save treats empty as no
     * image chosen.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);

        // The extra is required: the getId call below reads it unconditionally.
        photo = (Photo) getIntent().getSerializableExtra("photo");
        imageView = findViewById(R.id.image_view_photo);
        final EditText noteEditText = findViewById(R.id.edit_text_note);
        final boolean isNew = photo.getId() == -1;

        if (isNew) {
            View.OnClickListener pick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            };
            imageView.setOnClickListener(pick);
            findViewById(R.id.text_view_pick).setOnClickListener(pick);
        } else {
            imagePath = photo.getImagePath();
            Picasso.get().load(new File(imagePath)).fit().centerInside().into(imageView);
            noteEditText.setText(photo.getDescription());
            findViewById(R.id.text_view_pick).setVisibility(View.GONE);
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDatabase localDatabase = new LocalDatabase(AddPhotoActivity.this);
                String note = noteEditText.getText().toString();
                if (!isNew) {
                    photo.setDescription(note);
                    localDatabase.updatePhotoDescription(photo);
                } else if (imagePath.isEmpty()) {
                    Toast.makeText(AddPhotoActivity.this, "Lütfen bir fotoğraf seçiniz.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A month of -1 in the passed photo means the album's current month is used,
                    // so a photo passed with month -1 while the album shows month 4 is stored
                    // under month 4.
                    int month = photo.getMonth() == -1 ? FragmentAlbum.month : photo.getMonth();
                    localDatabase.insertPhoto(new Photo(note, imagePath, month));
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns at once for another request code, a cancelled picker or a result without a
        // content Uri, leaving imagePath as it was.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The current time in milliseconds gives each copy its own file name, so picking again
        // writes a new file instead of overwriting the previous one.
        File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            // imagePath is set only after the whole stream has been copied, so an exception during
            // the copy keeps the earlier value.
            imagePath = file.getAbsolutePath();
            Picasso.get().load(file).fit().centerInside().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Fotoğraf okunamadı.", Toast.LENGTH_SHORT).show();
        }
    }
}
