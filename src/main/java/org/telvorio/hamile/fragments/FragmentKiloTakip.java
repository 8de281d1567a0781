/*
 * Records one body weight entry per screen visit. The save button reads the typed value and checks
 * it is a number within range. A valid value is stored with the current time, and the button is
 * then disabled. Invalid input only shows a toast, and nothing is written.
 */
package org.telvorio.hamile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.services.Database;

@FragmentName(ID = 20)
public class FragmentKiloTakip extends Fragment {

    private boolean isActiveFragment = true;
    private FragmentManager fragmentManager;
    EditText kgPicker;
    Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_kilo_takip, container, false);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "Kilo Takibi - Yeni");
        FlurryAgent.logEvent("Kilo Takibi - Yeni");

        fragmentManager = getFragmentManager();
        kgPicker = (EditText) root.findViewById(R.id.kgPicker);
        saveButton = (Button) root.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is stamped with the moment of the tap, in milliseconds since the
                // epoch.
                final Calendar c = Calendar.getInstance();

                long currentTimeMillis = c.getTimeInMillis();
                double kilo = 0;
                // Text that fails to parse is caught, which leaves kilo at 0. The check below then
                // rejects it like empty input.
                String kg = kgPicker.getText().toString();

                if(!kg.isEmpty()){
                    try {
                        kilo = Double.parseDouble(kg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Rejects text longer than 7 characters or a value not above 0 or above 350. For
                // example, "72.5" is saved and "351", "0" and empty text are rejected.
                if(kgPicker.getText().toString().length() > 7 || kilo <= 0 || kilo > 350){
                    Toast.makeText(getContext(), "Lütfen geçerli kilo bilgisi giriniz", Toast.LENGTH_SHORT).show();
                }else{
                    // Disabled before the insert, so further taps on this view cannot store a
                    // second entry. A new view of the screen re-enables it.
                    saveButton.setClickable(false);
                    // Stores the timestamp and weight as a new record, with no check for an entry
                    // already saved at a nearby time.
                    Database.getInstance(getContext()).insertKiloTakip(currentTimeMillis, kilo);
                    Toast.makeText(getContext(), "Kaydedildi!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return root;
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
