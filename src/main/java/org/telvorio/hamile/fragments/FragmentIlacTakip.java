/*
 * Lists the medicine reminders ordered by their next upcoming dose and links to a screen that adds
 * new ones. Despite its name, it is an activity. onCreate wires the views. onResume calls the
 * static initValues, which reads the stored reminders and moves each start time forward by its
 * interval until it is not in the past. It then sorts the reminders and binds them to the list.
 * initValues works through the two static fields that onCreate fills.
 */
package org.telvorio.hamile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.ActivityIlacEkle;
import org.telvorio.hamile.adapters.IlacTakipAdapter;
import org.telvorio.hamile.models.IlacTakip;
import org.telvorio.hamile.services.Database;

public class FragmentIlacTakip extends AppCompatActivity {

    /**
     * Static because initValues is static and reaches the view and context only through these
     * fields. They hold the last created instance's objects.
     */
    private static ListView listView;
    static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_ilac_takip);

        // Must be set before onResume calls initValues, which builds the database and the adapter
        // from it. It is the activity itself, as the rows' edit button starts an activity with it.
        mContext = this;
        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "İlaç Takibi");
        FlurryAgent.logEvent("İlaç Takibi");

        listView = (ListView) findViewById(R.id.listView);

        LinearLayout ilacEkle = (LinearLayout) findViewById(R.id.ilacEkle);

        // Opens the add screen in "create" mode. The list is rebuilt when this screen resumes
        // after that screen closes.
        ilacEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FragmentIlacTakip.this, ActivityIlacEkle.class);
                intent.putExtra("role", "create");
                startActivity(intent);
            }
        });

        // The toolbar arrow behaves like the system back button.
        final AppCompatImageView backImageView = findViewById(R.id.back_blog);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentIlacTakip.this.onBackPressed();
            }
        });
    }

    /**
     * Must run after onCreate, since it needs both mContext and listView to be set.
     */
    public static void initValues(){
        final Database database = Database.getInstance(mContext);

        List<IlacTakip> list = database.getIlacTakipList();

        // Closed right after the read. The list is already in memory, so nothing below touches the
        // database.
        database.close();
        Calendar calendar = Calendar.getInstance();
        for (IlacTakip item : list) {
            // Every pass restarts from the stored first dose time, so earlier calculations never
            // pile up.
            item.setNextCalculatedTime(item.getTime());
            Log.d("ITEM_", "id:" + item.getId() + " name:" + item.getName() + " time:" + item.getNextCalculatedTime() + " interval:" + item.getInterval());

            // advance to the first dose time that is not in the past
            while (item.getNextCalculatedTime()  < calendar.getTimeInMillis() ) {
                // For example, with a stored time of 1,000, a current time of 25,000 and an
                // interval step of 10,000, the value goes 11,000, then 21,000, then 31,000, where
                // it stops. A time already in the future is left unchanged.
                item.setNextCalculatedTime( item.getNextCalculatedTime() + ActivityIlacEkle.intervalValues[item.getInterval()] );
            }
        }

        // The comparator puts larger times first, and reverseOrder flips that. The result is
        // ascending order, with the soonest dose on top. For example, with times 20 and 10, the 10
        // sorts first.
        Collections.sort(list, Collections.reverseOrder(new Comparator<IlacTakip>() {
            @Override
            public int compare(IlacTakip a, IlacTakip b) {
                return a.getNextCalculatedTime() > b.getNextCalculatedTime() ? -1 : a.getNextCalculatedTime() == b.getNextCalculatedTime() ? 0 : 1;
            }
        }));

        for(IlacTakip item : list) {
            Log.d("ITEM_", "id:" + item.getId() + " name:" + item.getName() + " time:" + item.getNextCalculatedTime());
        }

        // A new adapter is made on every call, so each resume shows freshly computed times.
        listView.setAdapter(new IlacTakipAdapter(mContext, R.layout.item_ilac_takip, list));
    }


    @Override
    public void onResume() {

        // The list is rebuilt before the superclass resume runs.
        initValues();

        super.onResume();
    }
}
