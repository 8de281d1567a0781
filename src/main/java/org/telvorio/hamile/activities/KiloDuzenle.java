package org.telvorio.hamile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentKiloTakipHistory;
import org.telvorio.hamile.models.KiloTakipModel;
import org.telvorio.hamile.services.Database;

/**
 * Edits or deletes the weight entry that the history list, ActivityKgHistory or
 * FragmentKiloTakipHistory, put in its static kilo just before starting this screen. The entry is
 * changed in place, so the list shows the change when it resumes.
 */
public class KiloDuzenle extends AppCompatActivity {

    private KiloTakipModel kilo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kilo_duzenle);

        // Only the list that started this screen has set its field since the last edit.
        kilo = ActivityKgHistory.kilo != null ? ActivityKgHistory.kilo : FragmentKiloTakipHistory.kilo;
        ActivityKgHistory.kilo = null;
        FragmentKiloTakipHistory.kilo = null;

        final EditText kgPicker = findViewById(R.id.kgPicker);
        kgPicker.setText(String.valueOf(kilo.getWeight()));

        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kg = kgPicker.getText().toString();
                double value = 0;
                try {
                    value = Double.parseDouble(kg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same check as on the entry screen.
                if (kg.length() > 7 || value <= 0 || value > 350) {
                    Toast.makeText(KiloDuzenle.this, "Lütfen geçerli kilo bilgisi giriniz", Toast.LENGTH_SHORT).show();
                    return;
                }
                kilo.setWeight(value);
                Database.getInstance(KiloDuzenle.this).updateKilo(kilo);
                Toast.makeText(KiloDuzenle.this, "Kaydedildi!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Database.getInstance(KiloDuzenle.this).deleteKilo(kilo.getId());
                if (ActivityKgHistory.list != null) ActivityKgHistory.list.remove(kilo);
                if (FragmentKiloTakipHistory.list != null) FragmentKiloTakipHistory.list.remove(kilo);
                finish();
            }
        });
    }
}
