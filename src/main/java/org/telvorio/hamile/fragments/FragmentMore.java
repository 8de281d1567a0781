/*
 * A menu screen of twelve tappable rows. Each row starts a different screen in a new activity
 * through an explicit Intent. onCreateView inflates the layout, looks up every row by id and
 * attaches a click listener to each. No state is shared between the listeners, and the fragment
 * does nothing else after setup. Pressing back in a started screen returns to this menu.
 */
package org.telvorio.hamile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.ActivityKgFollow;
import org.telvorio.hamile.activities.ActivityNames;
import org.telvorio.hamile.activities.ActivitySettings;
import org.telvorio.hamile.adapters.OtherMenusListAdapter;
import org.telvorio.hamile.interfaces.OpenFragmentInterface;

public class FragmentMore extends Fragment {

    private OpenFragmentInterface openFragmentInterface;
    private OtherMenusListAdapter otherMenusListAdapter;
    private String[] otherMenus;
    private ListView otherMenusListView;

    private LinearLayout names;
    private LinearLayout requestList;
    private LinearLayout kgFollow;
    private LinearLayout calendar;
    private LinearLayout medicine;
    private LinearLayout finger;
    private LinearLayout kasilma;
    private LinearLayout pregCheck;
    private LinearLayout healthTest;
    private LinearLayout babyNote;
    private LinearLayout album;
    private LinearLayout settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_more, container, false);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "Diğer Menüler Ekranı (Yeni)");
        FlurryAgent.logEvent("Diğer Menüler Ekranı (Yeni)");

        // The cast fails with a ClassCastException if the host activity does not implement
        // OpenFragmentInterface. Any activity hosting this menu must implement it.
        openFragmentInterface = (OpenFragmentInterface) getActivity();
        // Every id must exist in fragment_more. A missing one leaves the field null, and its
        // setOnClickListener call below throws.
        names = (LinearLayout) root.findViewById(R.id.names);
        kgFollow = (LinearLayout) root.findViewById(R.id.kg_follow);
        medicine = (LinearLayout) root.findViewById(R.id.medicine_follow);
        finger = (LinearLayout) root.findViewById(R.id.finger_follow);
        calendar = (LinearLayout) root.findViewById(R.id.calendar);
        album = (LinearLayout) root.findViewById(R.id.album);
        requestList = (LinearLayout) root.findViewById(R.id.request_list);
        babyNote = (LinearLayout) root.findViewById(R.id.baby_note);
        healthTest = (LinearLayout) root.findViewById(R.id.health_test);
        pregCheck = (LinearLayout) root.findViewById(R.id.pregnancy_check);
        kasilma = (LinearLayout) root.findViewById(R.id.kasilma);
        settings = (LinearLayout) root.findViewById(R.id.settings);

        // Starts ActivityNames with no extras, so that screen opens in its default state.
        names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityNames.class);
                startActivity(intent);
            }
        });
        // Starts ActivityKgFollow. The weight fragments in this package are reached from there,
        // not from this menu.
        kgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ActivityKgFollow.class);
                startActivity(intent);
            }
        });
        // FragmentIlacTakip is an AppCompatActivity despite its name, so it can be started
        // directly. Its list is recalculated in its own onResume.
        medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentIlacTakip.class);
                startActivity(intent);

            }
        });
        // Like the other rows, an Intent is aimed at a class named like a fragment. Android
        // requires each target of an explicit Intent to be an activity declared in the manifest.
        finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentTekmeSayar.class);
                startActivity(intent);
            }
        });
        // Starts FragmentTakvim with no extras.
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentTakvim.class);
                startActivity(intent);
            }
        });
        // Starts FragmentAlbum with no extras.
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentAlbum.class);
                startActivity(intent);
            }
        });
        // The request list row opens FragmentSegmented.
        requestList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentSegmented.class);
                startActivity(intent);
            }
        });
        // Starts FragmentNotlarBebek with no extras.
        babyNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentNotlarBebek.class);
                startActivity(intent);
            }
        });
        // Starts FragmentTestVeKontrolListesi with no extras.
        healthTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentTestVeKontrolListesi.class);
                startActivity(intent);
            }
        });
        // The pregnancy check row opens FragmentHamilelikCizelgesi.
        pregCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentHamilelikCizelgesi.class);
                startActivity(intent);
            }
        });
        // Starts FragmentContraction with no extras.
        kasilma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), FragmentContraction.class);
                startActivity(intent);
            }
        });
        // Starts ActivitySettings. Whether changes made there affect this menu depends on that
        // screen, since this fragment reads no settings itself.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ActivitySettings.class);
                startActivity(intent);
            }
        });

        return root;
    }
}
