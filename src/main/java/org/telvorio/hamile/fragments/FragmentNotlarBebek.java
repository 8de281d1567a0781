/*
 * Lists the stored notes and hands editing over to AddNoteActivity through the static fields. The
 * plus button clears tempNote and starts AddNoteActivity with an "id" extra of "note". Tapping a
 * row sets tempNote to that row's note and starts AddNoteActivity with no extra. onResume reads
 * every note from Database again and builds a new adapter, so changes made in AddNoteActivity show
 * on return. onResume runs after onCreate, so listView has already been found when it runs.
 */
package org.telvorio.hamile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.AddNoteActivity;
import org.telvorio.hamile.models.Not;
import org.telvorio.hamile.services.Database;

/**
 * An Activity despite its name: the notes to the baby. notes and tempNote are static because
 * AddNoteActivity reads and changes them; tempNote is the note being edited, null for a new one.
 */
public class FragmentNotlarBebek extends AppCompatActivity {

    public static ArrayList<Not> notes;
    public static Not tempNote;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notlar_bebek);

        listView = findViewById(R.id.listView);
        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that a note tapped earlier is not still held when a new note is
                // added.
                tempNote = null;
                Intent intent = new Intent(FragmentNotlarBebek.this, AddNoteActivity.class);
                intent.putExtra("id", "note");
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes notes directly, because the adapter set in onResume is built on
                // that same list.
                tempNote = notes.get(position);
                startActivity(new Intent(FragmentNotlarBebek.this, AddNoteActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the static list on each resume, so a row tap between two resumes reads the same
        // list the current adapter shows.
        notes = Database.getInstance(this).getAllNot();
        listView.setAdapter(new ArrayAdapter<Not>(this, R.layout.template_note_item, notes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one and inflates the item layout
                // only otherwise; each row shows the note's date above its text.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.template_note_item, parent, false);
                ((TextView) view.findViewById(R.id.text_view_date)).setText(getItem(position).getTarih());
                ((TextView) view.findViewById(R.id.text_view_note)).setText(getItem(position).getNot());
                return view;
            }
        });
    }
}
