/*
 * Creates, edits or deletes a free-text note on the baby-notes screen, using FragmentNotlarBebek's
 * static tempNote and notes list as shared state. A non-null tempNote means edit mode: the text is
 * prefilled, saving updates that note through Database, and a delete option removes it from both
 * the list and the database. Otherwise saving builds a new Not and appends it to the shared list
 * when that list exists. Every path that finishes closes the screen with onBackPressed.
 */
package org.telvorio.hamile.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentNotlarBebek;
import org.telvorio.hamile.models.Not;
import org.telvorio.hamile.services.Database;

public class AddNoteActivity extends AppCompatActivity {

    /**
     * deleteTextView is looked up only in edit mode, so it stays null when adding a note.
     */
    private TextView title, deleteTextView, saveTextView, cancelTextView;
    private EditText noteEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // əvvəlcədən olan flag:lerin yerine yeni flag:leri qoyuruq.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#7f1342"));
        }

        setContentView(R.layout.activity_add_note);

        ((HappyMomApplication)getApplication()).sendHitsToGoogleAnalytics(AddNoteActivity.this, "Bebe\u011fime Notlar - Yeni");
        FlurryAgent.logEvent("Bebe\u011fime Notlar - Yeni");

        noteEditText      = (EditText)findViewById(R.id.edit_text_note);
        title             = (TextView)findViewById(R.id.title);
        saveTextView      = (TextView)findViewById(R.id.save);
        cancelTextView    = (TextView)findViewById(R.id.cancel);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text that trims to empty is rejected with a toast and the screen stays open.
                if (!noteEditText.getText().toString().trim().equals("")) {

                    // Edit mode changes the shared note object in place and persists it, so the
                    // list on the notes screen sees the new text without being reloaded.
                    if (FragmentNotlarBebek.tempNote != null) {
                        FragmentNotlarBebek.tempNote.setNot(noteEditText.getText().toString().trim());
                        Database.getInstance(getApplicationContext()).updateNot(FragmentNotlarBebek.tempNote);
                    } else {
                        // New note built with an empty second argument; it is added to the shared
                        // list only when the notes screen has already created that list.
                        Not note = new Not(getApplicationContext(), noteEditText.getText().toString().trim(), "");

                        if (FragmentNotlarBebek.notes != null)
                            FragmentNotlarBebek.notes.add(note);
                    }

                    onBackPressed();

                } else {
                    Toast.makeText(AddNoteActivity.this, getString(R.string.text_fill_all_required_place), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Edit setup runs after the click handlers are attached; it prefills the text and reveals
        // the delete control.
        if (FragmentNotlarBebek.tempNote != null) {
            title.setText(getString(R.string.text_edit_note));

            noteEditText.setText(FragmentNotlarBebek.tempNote.getNot());

            deleteTextView = (TextView) findViewById(R.id.text_view_delete);
            deleteTextView.setVisibility(View.VISIBLE);

            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new AlertDialog.Builder(AddNoteActivity.this)
                            .setMessage(getResources().getString(R.string.text_are_you_sure))
                            .setPositiveButton(getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                    deleteNote();

                                    dialogInterface.dismiss();
                                    onBackPressed();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Removes the note from the shared list and deletes its database row by ID; both rely on the
     * notes screen having set tempNote and notes before opening this activity.
     */
    private void deleteNote() {

        FragmentNotlarBebek.notes.remove(FragmentNotlarBebek.tempNote);
        Database.getInstance(getApplicationContext()).deleteNote(FragmentNotlarBebek.tempNote.getId());

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
