/*
 * Shows one line of congratulation built from the baby name of FragmentAnaEkran.bebek, which must
 * already be set when this view is created.
 */
package org.telvorio.hamile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.telvorio.hamile.R;

/**
 * Congratulates on the birth, naming the baby shown on the home card.
 */
public class FragmentBirth extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_birth, container, false);
        TextView textView = root.findViewById(R.id.text_view_birth);
        // Read once at creation, so a later change of the name shows only when the view is
        // rebuilt.
        textView.setText("Tebrikler! " + FragmentAnaEkran.bebek.getBebekAdi() + " dünyaya geldi.");
        return root;
    }
}
