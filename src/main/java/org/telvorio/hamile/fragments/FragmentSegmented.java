/*
 * Places FragmentIhtiyacListesi in the needs container and wires a back button and a plus button
 * that shows AddNeedDialog.
 */
package org.telvorio.hamile.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.telvorio.hamile.R;
import org.telvorio.hamile.dialogs.AddNeedDialog;

/**
 * An Activity despite its name: hosts the needs list, with a plus that adds a need.
 */
public class FragmentSegmented extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_segmented);

        // Only on first creation: after a recreation the fragment manager restores the list
        // itself, and replacing it would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.needs_fragment, new FragmentIhtiyacListesi()).commit();
        }

        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag names the dialog within the fragment manager.
                new AddNeedDialog().show(getSupportFragmentManager(), "AddNeedDialog");
            }
        });
    }
}
