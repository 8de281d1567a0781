/*
 * Shows a fixed checklist of 23 items on one screen and keeps each item's ticked state between
 * visits. onCreate inflates the layout and opens the SharedPref store. It then reports a screen
 * hit to Google Analytics and Flurry and binds each item as a CheckBox plus the RelativeLayout row
 * around it. Each box starts from its stored value, and a click on its row flips the box and
 * writes the new value through the matching SharedPref setter. onCreate and the 23 click listeners
 * share the SharedPref instance and the view fields; the listeners read them only when the user
 * taps.
 */
package org.telvorio.hamile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.utils.SharedPref;

/**
 * Runs as its own activity: it extends AppCompatActivity and sets up all of its views in onCreate,
 * so it is started like any other activity rather than attached as a fragment.
 */
@FragmentName(ID = 10)
public class FragmentTestVeKontrolListesi extends AppCompatActivity {



    Boolean checked = true;

    /**
     * Assigned in onCreate before any row is bound, because each row's initial state comes from
     * its getters. Every click listener also reads this field later, when the user taps.
     */
    SharedPref sharedPref;


    /**
     * Tick boxes for the 23 items, bound from check_box_need1 to check_box_need23. The number in
     * each name matches the row field, the layout ids and the SharedPref getter and setter used
     * for that item.
     */
    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    CheckBox checkBox4;
    CheckBox checkBox5;
    CheckBox checkBox6;
    CheckBox checkBox7;
    CheckBox checkBox8;
    CheckBox checkBox9;
    CheckBox checkBox10;
    CheckBox checkBox11;
    CheckBox checkBox12;
    CheckBox checkBox13;
    CheckBox checkBox14;
    CheckBox checkBox15;
    CheckBox checkBox16;
    CheckBox checkBox17;
    CheckBox checkBox18;
    CheckBox checkBox19;
    CheckBox checkBox20;
    CheckBox checkBox21;
    CheckBox checkBox22;
    CheckBox checkBox23;



    /**
     * Clickable rows that contain the boxes. Taps are handled on these rows, not on the boxes, and
     * each row's listener toggles the CheckBox with the same number.
     */
    RelativeLayout check1;
    RelativeLayout check2;
    RelativeLayout check3;
    RelativeLayout check4;
    RelativeLayout check5;
    RelativeLayout check6;
    RelativeLayout check7;
    RelativeLayout check8;
    RelativeLayout check9;
    RelativeLayout check10;
    RelativeLayout check11;
    RelativeLayout check12;
    RelativeLayout check13;
    RelativeLayout check14;
    RelativeLayout check15;
    RelativeLayout check16;
    RelativeLayout check17;
    RelativeLayout check18;
    RelativeLayout check19;
    RelativeLayout check20;
    RelativeLayout check21;
    RelativeLayout check22;
    RelativeLayout check23;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call. The layout has to define back_blog, every
        // check_box_needN id and every checkN id, because a missing id returns null and the
        // cast-and-call that follows throws a NullPointerException.
        setContentView(R.layout.fragment_testler_ve_kontroller);

        // The activity itself is passed as the context. This has to happen before the row blocks
        // below, since they call its getters right away.
        sharedPref = new SharedPref(this);

        // The cast throws ClassCastException if back_blog is declared as some other view type in
        // the layout.
        AppCompatImageView backButton = (AppCompatImageView) findViewById(R.id.back_blog);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the standard back handling, the same path as the system back
                // key; this class does not override onBackPressed.
                onBackPressed();
            }
        });

        // Runs on every onCreate, so a recreation such as a rotation reports another hit. The same
        // label string goes to Flurry just below, and changing only one of them splits the two
        // reports.
        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Sağlık Testleri");

        FlurryAgent.logEvent("Sağlık Testleri");

        // All 23 boxes are bound first because each row block below calls setChecked on its box
        // and reads the box again inside its listener. Binding them after those blocks would throw
        // on the first setChecked.
        checkBox1 = (CheckBox) findViewById(R.id.check_box_need1);
        checkBox2 = (CheckBox) findViewById(R.id.check_box_need2);
        checkBox3 = (CheckBox) findViewById(R.id.check_box_need3);
        checkBox4 = (CheckBox) findViewById(R.id.check_box_need4);
        checkBox5 = (CheckBox) findViewById(R.id.check_box_need5);
        checkBox6 = (CheckBox) findViewById(R.id.check_box_need6);
        checkBox7 = (CheckBox) findViewById(R.id.check_box_need7);
        checkBox8 = (CheckBox) findViewById(R.id.check_box_need8);
        checkBox9 = (CheckBox) findViewById(R.id.check_box_need9);
        checkBox10 = (CheckBox) findViewById(R.id.check_box_need10);
        checkBox11 = (CheckBox) findViewById(R.id.check_box_need11);
        checkBox12 = (CheckBox) findViewById(R.id.check_box_need12);
        checkBox13 = (CheckBox) findViewById(R.id.check_box_need13);
        checkBox14 = (CheckBox) findViewById(R.id.check_box_need14);
        checkBox15 = (CheckBox) findViewById(R.id.check_box_need15);
        checkBox16 = (CheckBox) findViewById(R.id.check_box_need16);
        checkBox17 = (CheckBox) findViewById(R.id.check_box_need17);
        checkBox18 = (CheckBox) findViewById(R.id.check_box_need18);
        checkBox19 = (CheckBox) findViewById(R.id.check_box_need19);
        checkBox20 = (CheckBox) findViewById(R.id.check_box_need20);
        checkBox21 = (CheckBox) findViewById(R.id.check_box_need21);
        checkBox22 = (CheckBox) findViewById(R.id.check_box_need22);
        checkBox23 = (CheckBox) findViewById(R.id.check_box_need23);


        check1 = (RelativeLayout) findViewById(R.id.check1);
        // Sets the starting tick from storage. setChecked does not fire the row's OnClickListener,
        // so this restore writes nothing back. Example: if getSaglikCheck1 returns true, the box
        // starts checked; one tap takes the first branch, unticks it and stores false, and the
        // next onCreate shows it unticked.
        checkBox1.setChecked(sharedPref.getSaglikCheck1());
        check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value comes from the box's current state, not from a fresh read of
                // storage. The box is updated first and the same value is then written, so the
                // view and the store agree after each tap.
                if (checkBox1.isChecked()){
                    checkBox1.setChecked(false);
                    sharedPref.setSaglik1(false);
                }else {
                    checkBox1.setChecked(true);
                    sharedPref.setSaglik1(true);
                }
            }
        });

        check2 = (RelativeLayout) findViewById(R.id.check2);
        // Row 2 repeats row 1's read-then-listen sequence. The number must match across check2,
        // checkBox2, getSaglikCheck2 and setSaglik2; a mismatch would make one row show or store
        // another item's state.
        checkBox2.setChecked(sharedPref.getSaglikCheck2());
        check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox2.isChecked()){
                    checkBox2.setChecked(false);
                    sharedPref.setSaglik2(false);
                }else {
                    checkBox2.setChecked(true);
                    sharedPref.setSaglik2(true);
                }
            }
        });

        check3 = (RelativeLayout) findViewById(R.id.check3);
        checkBox3.setChecked(sharedPref.getSaglikCheck3());
        check3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox3.isChecked()){
                    checkBox3.setChecked(false);
                    sharedPref.setSaglik3(false);
                }else {
                    checkBox3.setChecked(true);
                    sharedPref.setSaglik3(true);
                }
            }
        });

        check4 = (RelativeLayout) findViewById(R.id.check4);
        checkBox4.setChecked(sharedPref.getSaglikCheck4());
        check4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox4.isChecked()){
                    checkBox4.setChecked(false);
                    sharedPref.setSaglik4(false);
                }else {
                    checkBox4.setChecked(true);
                    sharedPref.setSaglik4(true);
                }
            }
        });

        check5 = (RelativeLayout) findViewById(R.id.check5);
        checkBox5.setChecked(sharedPref.getSaglikCheck5());
        // Each listener is an anonymous class that reads the checkBox5 and sharedPref fields at
        // click time. Those fields must stay assigned for as long as the screen can receive taps.
        check5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox5.isChecked()){
                    checkBox5.setChecked(false);
                    sharedPref.setSaglik5(false);
                }else {
                    checkBox5.setChecked(true);
                    sharedPref.setSaglik5(true);
                }
            }
        });

        check6 = (RelativeLayout) findViewById(R.id.check6);
        checkBox6.setChecked(sharedPref.getSaglikCheck6());
        check6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox6.isChecked()){
                    checkBox6.setChecked(false);
                    sharedPref.setSaglik6(false);
                }else {
                    checkBox6.setChecked(true);
                    sharedPref.setSaglik6(true);
                }
            }
        });

        check7 = (RelativeLayout) findViewById(R.id.check7);
        checkBox7.setChecked(sharedPref.getSaglikCheck7());
        check7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox7.isChecked()){
                    checkBox7.setChecked(false);
                    sharedPref.setSaglik7(false);
                }else {
                    checkBox7.setChecked(true);
                    sharedPref.setSaglik7(true);
                }
            }
        });

        check8 = (RelativeLayout) findViewById(R.id.check8);
        checkBox8.setChecked(sharedPref.getSaglikCheck8());
        check8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox8.isChecked()){
                    checkBox8.setChecked(false);
                    // The untick path stores an explicit false through the setter, just as the
                    // tick path stores true, so both states go through the same SharedPref call.
                    sharedPref.setSaglik8(false);
                }else {
                    checkBox8.setChecked(true);
                    sharedPref.setSaglik8(true);
                }
            }
        });

        check9 = (RelativeLayout) findViewById(R.id.check9);
        checkBox9.setChecked(sharedPref.getSaglikCheck9());
        check9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox9.isChecked()){
                    checkBox9.setChecked(false);
                    sharedPref.setSaglik9(false);
                }else {
                    checkBox9.setChecked(true);
                    sharedPref.setSaglik9(true);
                }
            }
        });

        // Two-digit items follow the same scheme with the plain number in every name: check10,
        // check_box_need10, getSaglikCheck10 and setSaglik10.
        check10 = (RelativeLayout) findViewById(R.id.check10);
        checkBox10.setChecked(sharedPref.getSaglikCheck10());
        check10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox10.isChecked()){
                    checkBox10.setChecked(false);
                    sharedPref.setSaglik10(false);
                }else {
                    checkBox10.setChecked(true);
                    sharedPref.setSaglik10(true);
                }
            }
        });

        check11 = (RelativeLayout) findViewById(R.id.check11);
        checkBox11.setChecked(sharedPref.getSaglikCheck11());
        check11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox11.isChecked()){
                    checkBox11.setChecked(false);
                    sharedPref.setSaglik11(false);
                }else {
                    checkBox11.setChecked(true);
                    sharedPref.setSaglik11(true);
                }
            }
        });

        check12 = (RelativeLayout) findViewById(R.id.check12);
        checkBox12.setChecked(sharedPref.getSaglikCheck12());
        check12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox12.isChecked()){
                    checkBox12.setChecked(false);
                    sharedPref.setSaglik12(false);
                }else {
                    checkBox12.setChecked(true);
                    sharedPref.setSaglik12(true);
                }
            }
        });

        check13 = (RelativeLayout) findViewById(R.id.check13);
        checkBox13.setChecked(sharedPref.getSaglikCheck13());
        check13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox13.isChecked()){
                    checkBox13.setChecked(false);
                    sharedPref.setSaglik13(false);
                }else {
                    checkBox13.setChecked(true);
                    sharedPref.setSaglik13(true);
                }
            }
        });

        check14 = (RelativeLayout) findViewById(R.id.check14);
        // Rows are independent. A tap on row 14 changes only box 14 and its own stored value and
        // leaves the other 22 items as they were.
        checkBox14.setChecked(sharedPref.getSaglikCheck14());
        check14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox14.isChecked()){
                    checkBox14.setChecked(false);
                    sharedPref.setSaglik14(false);
                }else {
                    checkBox14.setChecked(true);
                    sharedPref.setSaglik14(true);
                }
            }
        });

        check15 = (RelativeLayout) findViewById(R.id.check15);
        checkBox15.setChecked(sharedPref.getSaglikCheck15());
        check15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox15.isChecked()){
                    checkBox15.setChecked(false);
                    sharedPref.setSaglik15(false);
                }else {
                    checkBox15.setChecked(true);
                    sharedPref.setSaglik15(true);
                }
            }
        });

        check16 = (RelativeLayout) findViewById(R.id.check16);
        checkBox16.setChecked(sharedPref.getSaglikCheck16());
        // The listener sits on the row, so a tap anywhere inside the row's bounds toggles box 16.
        check16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox16.isChecked()){
                    checkBox16.setChecked(false);
                    sharedPref.setSaglik16(false);
                }else {
                    checkBox16.setChecked(true);
                    sharedPref.setSaglik16(true);
                }
            }
        });

        check17 = (RelativeLayout) findViewById(R.id.check17);
        checkBox17.setChecked(sharedPref.getSaglikCheck17());
        check17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox17.isChecked()){
                    checkBox17.setChecked(false);
                    sharedPref.setSaglik17(false);
                }else {
                    checkBox17.setChecked(true);
                    sharedPref.setSaglik17(true);
                }
            }
        });

        check18 = (RelativeLayout) findViewById(R.id.check18);
        checkBox18.setChecked(sharedPref.getSaglikCheck18());
        check18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox18.isChecked()){
                    checkBox18.setChecked(false);
                    sharedPref.setSaglik18(false);
                }else {
                    checkBox18.setChecked(true);
                    sharedPref.setSaglik18(true);
                }
            }
        });

        check19 = (RelativeLayout) findViewById(R.id.check19);
        checkBox19.setChecked(sharedPref.getSaglikCheck19());
        check19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox19.isChecked()){
                    checkBox19.setChecked(false);
                    sharedPref.setSaglik19(false);
                }else {
                    checkBox19.setChecked(true);
                    sharedPref.setSaglik19(true);
                }
            }
        });

        check20 = (RelativeLayout) findViewById(R.id.check20);
        checkBox20.setChecked(sharedPref.getSaglikCheck20());
        check20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox20.isChecked()){
                    checkBox20.setChecked(false);
                    sharedPref.setSaglik20(false);
                }else {
                    checkBox20.setChecked(true);
                    sharedPref.setSaglik20(true);
                }
            }
        });

        check21 = (RelativeLayout) findViewById(R.id.check21);
        checkBox21.setChecked(sharedPref.getSaglikCheck21());
        check21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox21.isChecked()){
                    checkBox21.setChecked(false);
                    sharedPref.setSaglik21(false);
                }else {
                    checkBox21.setChecked(true);
                    sharedPref.setSaglik21(true);
                }
            }
        });

        check22 = (RelativeLayout) findViewById(R.id.check22);
        checkBox22.setChecked(sharedPref.getSaglikCheck22());
        check22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox22.isChecked()){
                    checkBox22.setChecked(false);
                    sharedPref.setSaglik22(false);
                }else {
                    checkBox22.setChecked(true);
                    sharedPref.setSaglik22(true);
                }
            }
        });

        // This is the last of the 23 rows. Adding an item needs a new CheckBox field, a new
        // RelativeLayout field, a binding line, a block like this one, matching layout ids and a
        // getter and setter pair in SharedPref.
        check23 = (RelativeLayout) findViewById(R.id.check23);
        checkBox23.setChecked(sharedPref.getSaglikCheck23());
        check23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox23.isChecked()){
                    checkBox23.setChecked(false);
                    sharedPref.setSaglik23(false);
                }else {
                    // Reached when the box was unticked: it is ticked and true is stored. Two taps
                    // in a row therefore return both the box and the stored value to where they
                    // started.
                    checkBox23.setChecked(true);
                    sharedPref.setSaglik23(true);
                }
            }
        });
    }
}
