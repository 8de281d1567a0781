/*
 * Loads the stored favourite names once in onCreate and hands that list to the adapter. A
 * confirmed long press deletes the pressed name from the database, removes it from the same list
 * and tells the adapter to redraw.
 */
package org.telvorio.hamile.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.FavNamesListAdapter;
import org.telvorio.hamile.models.Name;
import org.telvorio.hamile.services.LocalDatabase;

/**
 * The favourite names, as stored; a long press deletes one after a confirm.
 */
public class ActivityFavNames extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_names);

        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final LocalDatabase localDatabase = new LocalDatabase(this);
        final List<Name> names = localDatabase.getNames();
        final FavNamesListAdapter adapter = new FavNamesListAdapter(this, R.layout.template_fav_name_list, names);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is captured when the long press happens; the dialog's delete button
                // uses it later to pick both the database record and the list entry.
                new AlertDialog.Builder(ActivityFavNames.this)
                        .setMessage(getString(R.string.text_are_you_sure))
                        .setPositiveButton(getString(R.string.text_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is deleted first, using the Name still at
                                // position; removing from names afterwards shifts later entries up
                                // by one, and notifyDataSetChanged asks the list to show that.
                                localDatabase.deleteName(names.get(position));
                                names.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(getString(R.string.text_give_up), null)
                        .show();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }
}
