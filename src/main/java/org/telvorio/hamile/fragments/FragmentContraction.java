/*
 * Keeps contractions as a list loaded from Database and reversed, so index 0 is the last record
 * returned. The button stores the current time with the gap since that record, and a confirmed
 * long press deletes the record at the pressed position; both then reload the whole list, so the
 * list and the adapter come from the same fresh read.
 */
package org.telvorio.hamile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.ContractionAdapter;
import org.telvorio.hamile.models.ContractionModel;
import org.telvorio.hamile.services.Database;

/**
 * An Activity despite its name: records contractions with the time since the previous one, and
 * lists them newest first.
 */
public class FragmentContraction extends AppCompatActivity {

    private ListView listView;
    /**
     * Holds the reversed list the adapter shows, so a row position indexes the same record here.
     */
    private List<ContractionModel> contractions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contraction);

        listView = findViewById(R.id.listView);
        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.button_contraction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // The first contraction has no previous one, so its gap is 0.
                long gap = contractions.isEmpty() ? 0 : now - contractions.get(0).getTime_instance();
                Database.getInstance(FragmentContraction.this).insertContractionCount(now, gap);
                loadContractions();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(FragmentContraction.this)
                        .setMessage(getString(R.string.text_are_you_sure))
                        .setPositiveButton(getString(R.string.text_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position comes from the long press; the list is reloaded right
                                // after every change, so it still points at the row that was
                                // pressed.
                                Database.getInstance(FragmentContraction.this).deleteContractionCount(contractions.get(position).getId());
                                loadContractions();
                            }
                        })
                        .setNegativeButton(getString(R.string.text_give_up), null)
                        .show();
                return true;
            }
        });
        loadContractions();
    }

    private void loadContractions() {
        contractions = Database.getInstance(this).getContractionCount();
        // Reversed in place; this screen keeps no other copy of the list from getContractionCount.
        Collections.reverse(contractions);
        listView.setAdapter(new ContractionAdapter(this, this, R.layout.item_contraction, contractions));
    }
}
