/*
 * Shows a grid of the photos stored for the selected month, picked from nine spinner entries. The
 * spinner position is zero-based and month is one-based, so position 0 selects month 1. The grid
 * gets a new PhotosListAdapter from LocalDatabase on every month change and every resume, which is
 * how photos added or edited on AddPhotoActivity appear when this screen returns.
 */
package org.telvorio.hamile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.AddPhotoActivity;
import org.telvorio.hamile.adapters.PhotosListAdapter;
import org.telvorio.hamile.models.Photo;
import org.telvorio.hamile.services.LocalDatabase;

/**
 * An Activity despite its name: the photos of one pregnancy month. month is static because the
 * slideshow and the add screen read it.
 */
public class FragmentAlbum extends AppCompatActivity {

    /**
     * Static, so the last chosen month carries over to the next instance of this screen.
     */
    public static int month = 1;
    private GridView gridView;
    private LocalDatabase localDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_album);

        localDatabase = new LocalDatabase(this);
        gridView = findViewById(R.id.grid_view_photos);
        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FragmentAlbum.this, AddPhotoActivity.class);
                // Id -1 opens AddPhotoActivity in add mode; the current month goes with it so the
                // new photo is filed under that month.
                intent.putExtra("photo", new Photo(-1, "", "", month));
                startActivity(intent);
            }
        });

        String[] months = new String[9];
        for (int i = 0; i < months.length; i++) months[i] = (i + 1) + ". Ay";
        Spinner spinner = findViewById(R.id.spinner_month);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.template_spinner_item, months);
        spinner.setAdapter(adapter);
        // Shows the remembered month, for example month 3 at position 2; choosing an entry then
        // sets month to position + 1 and reloads.
        spinner.setSelection(month - 1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                month = position + 1;
                loadPhotos();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPhotos();
    }

    private void loadPhotos() {
        gridView.setAdapter(new PhotosListAdapter(this, localDatabase.getPhotos(month), localDatabase));
    }
}
