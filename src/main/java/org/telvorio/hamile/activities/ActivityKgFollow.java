/*
 * Screen for logging a body weight. The save button parses the typed text, checks it, and writes
 * the time of the click and the value to Database. A header row opens ActivityKgHistory for
 * earlier entries. The screen offers no date choice, so each entry is stamped with the moment it
 * was saved.
 */
package org.telvorio.hamile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.services.Database;

@FragmentName(ID = 20)
public class ActivityKgFollow extends AppCompatActivity {

    private boolean isActiveFragment = true;
    private FragmentManager fragmentManager;
    EditText kgPicker;
    Button saveButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_kilo_takip);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Kilo Takibi - Yeni");

        FlurryAgent.logEvent("Kilo Takibi - Yeni");

        final AppCompatImageView backBlog= (AppCompatImageView)findViewById(R.id.back_blog);
        backBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout historyKg = findViewById(R.id.historyKg);
        historyKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the history list on top of this screen without finishing it.
                Intent i = new Intent(ActivityKgFollow.this, ActivityKgHistory.class);
                startActivity(i);
            }
        });

        kgPicker = (EditText)findViewById(R.id.kgPicker);

        saveButton = (Button)findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Taken at the moment of the click, so this becomes the recorded time of the entry.
               long time = Calendar.getInstance().getTimeInMillis();
                String kilo = kgPicker.getText().toString();

                double kiloVal;

                // Empty or unparsable text (for example "abc", or "72,5" written with a comma)
                // falls back to 0 so that the check below rejects it; "72.5" parses to 72.5 and
                // passes.
                if(!kilo.isEmpty()){
                    try {
                        kiloVal = Double.parseDouble(kilo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        kiloVal = 0;
                    }
                }
                else {
                     kiloVal = 0;
                }
                // Accepts text of at most 7 characters and values above 0 and no greater than
                // 350, so a 0 from the fallback above is refused.
                if(!(kgPicker.getText().toString().length()>7) && kiloVal > 0 && !(kiloVal>350)) {

                    // After one successful save the button stops taking clicks, so each opening of
                    // this screen records at most one entry, while invalid input leaves it
                    // clickable for another try.
                    saveButton.setClickable(false);

                    Database d = Database.getInstance(ActivityKgFollow.this);
                    d.insertKiloTakip(time, kiloVal);

                    Toast.makeText(ActivityKgFollow.this, "Kaydedildi!", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ActivityKgFollow.this, "Lütfen geçerli kilo bilgisi giriniz", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        isActiveFragment = true;
    }


}
