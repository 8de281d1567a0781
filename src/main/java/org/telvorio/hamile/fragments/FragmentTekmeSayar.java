/*
 * Counts taps on the baby foot image while a timer runs, and stores each finished session in the
 * database. The first tap starts the timer. Every tap while it runs records a timestamp in
 * tickList and fills the next of twelve check icons, while a Handler runnable redraws the elapsed
 * time once a second. Stop ends the session and saves it; after that, taps are ignored until reset
 * clears the icons, the timestamps and the elapsed time and takes a new session key.
 */
package org.telvorio.hamile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.services.Database;

@FragmentName(ID = 17)
public class FragmentTekmeSayar extends AppCompatActivity
{
    private FragmentManager fragmentManager;
    private AdView adView;
    InterstitialAd interstitialAd;
    private static int adCounter;
    private final int adCount = 3;
    private LinearLayout parentLinearLayout;

    private boolean isActiveFragment = true;
    Chronometer chronometer = null;
    private TextView startStopTextView;
    private ImageView stopImageView;
    private ImageView resetImageView;
    private ImageView babyFootImageView;
    private TextView chronometerTextView;
    private ImageView[] tekme_array;


    private ImageView tekme1;
    private ImageView tekme2;
    private ImageView tekme3;
    private ImageView tekme4;
    private ImageView tekme5;
    private ImageView tekme6;
    private ImageView tekme7;
    private ImageView tekme8;
    private ImageView tekme9;
    private ImageView tekme10;
    private ImageView tekme11;
    private ImageView tekme12;

    /**
     * Index of the next icon in tekme_array to fill, from 0 up to its length of 12.
     */
    private int image_counter = 0;
    /**
     * Together with is_stop_pressed this gives three states: idle (both false), running (started
     * only) and stopped (stop pressed only); only reset returns from stopped to idle.
     */
    private boolean is_timer_started = false;
    private boolean first_start = true;
    private boolean is_stop_pressed = false;
    /**
     * Elapsed time of the running session, rewritten every second by the runnable; reset sets it
     * back to 0.
     */
    Date timeDiff = new Date(0);
    Calendar timerCalendar;
    Date startTime;
    /**
     * Session key, taken when the screen is created and again on each reset, and written with the
     * summary row and every detail row of the saved session.
     */
    Calendar currentTimeMillisInstance;
    /**
     * One timestamp per counted tap in this session, in tap order, so the first and last entries
     * are the earliest and latest.
     */
    List<Calendar> tickList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tekme_sayar);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Tekme Sayar");
        FlurryAgent.logEvent("Tekme Sayar");

        fragmentManager = getSupportFragmentManager();
        parentLinearLayout = findViewById(R.id.linear_layout_parent);

        AppCompatImageView backImageView = findViewById(R.id.back_blog);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        LinearLayout historyClick = findViewById(R.id.historyKg);
        historyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FragmentTekmeSayar.this, FragmentTekmeSayarHistory.class);
                startActivity(intent);

            }
        });




        tekme1 = findViewById(R.id.tekme1);
        tekme2 = findViewById(R.id.tekme2);
        tekme3 = findViewById(R.id.tekme3);
        tekme4 = findViewById(R.id.tekme4);
        tekme5 = findViewById(R.id.tekme5);
        tekme6 = findViewById(R.id.tekme6);
        tekme7 = findViewById(R.id.tekme7);
        tekme8 = findViewById(R.id.tekme8);
        tekme9 = findViewById(R.id.tekme9);
        tekme10 = findViewById(R.id.tekme10);
        tekme11 = findViewById(R.id.tekme11);
        tekme12 = findViewById(R.id.tekme12);

        // Order here is the fill order; the 13th tap clears all twelve icons and checks the first
        // one again.
        tekme_array = new ImageView[]{tekme1, tekme2, tekme3, tekme4, tekme5, tekme6, tekme7, tekme8, tekme9, tekme10, tekme11, tekme12};

        stopImageView = findViewById(R.id.image_view_start_stop);
        resetImageView = findViewById(R.id.image_view_reset);
        babyFootImageView = findViewById(R.id.image_view_baby_foot);
        chronometerTextView = findViewById(R.id.chronometerTextView);
        startStopTextView = findViewById(R.id.startStopTextView);


        //1000	0:00:01
        //10000	0:00:10
        //100000	0:01:40
        //1000000	0:16:40
        //10000000	2:46:40
        //100000000	1 day, 3:46:40

        timerCalendar = Calendar.getInstance();
        // The runnable reposts itself every 1000 ms until the screen finishes. Only the text update
        // depends on is_timer_started.
        final Handler handler =  new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if(is_timer_started)
                    {
                        timerCalendar = Calendar.getInstance();

                        timeDiff = new Date(timerCalendar.getTimeInMillis() - startTime.getTime());

                        // Example: 3,725,000 ms gives 5 seconds and 62 minutes, shown as 01:02:05;
                        // hours wrap at 24 because of % 24, so whole days are dropped.
                        long milliseconds = timerCalendar.getTimeInMillis() - startTime.getTime();
                        int seconds = (int) (milliseconds / 1000) % 60;
                        long minutes = (milliseconds / 1000) / 60;

                        String s = "" + String.format("%02d:", (minutes / 60) % 24);
                        s += String.format("%02d:", minutes % 60);
                        s += String.format("%02d", seconds % 60);
                        chronometerTextView.setText(s);


                    }
                }catch (Exception e)
                {

                }
                if(!isFinishing())
                    handler.postDelayed(this, 1000);
            }
        }, 1000);

        currentTimeMillisInstance = Calendar.getInstance();

        stopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored unless the timer is running, so stop saves a session at most once and
                // never before the first tap.
                if(is_timer_started)
                {
                    is_timer_started = false;
                    is_stop_pressed = true;

                    saveToDatabase();
                }

            }
        });


        resetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Reset does nothing while the timer runs; the session must be stopped first.
                if(is_timer_started)
                {

                }
                else
                {
                    timeDiff = new Date(0);
                    chronometerTextView.setText("00:00:00");

                    for(ImageView i : tekme_array)
                        i.setImageResource(R.drawable.ihtiyac_listesi_bos_onay_buton);

                    image_counter = 0;
                    is_stop_pressed = false;

                    // A new session key, so the next saved session gets its own rows.
                    currentTimeMillisInstance = Calendar.getInstance();
                    tickList.clear();
                }

            }
        });

        babyFootImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Starts the timer only from the idle state. startTime is backdated by timeDiff,
                // which is 0 whenever this branch can run, since timeDiff starts as 0 and reset
                // sets it to 0 before leaving the stopped state.
                if(!is_timer_started && !is_stop_pressed)
                {
                    timerCalendar = Calendar.getInstance();
                    startTime = new Date(timerCalendar.getTimeInMillis() - timeDiff.getTime());
                    is_timer_started = true;
                }

                // Checked again rather than using else, so the tap that starts the timer is also
                // counted.
                if(is_timer_started)
                {
                    // When all twelve icons are filled, they are cleared before this tap fills the
                    // first again; tickList keeps growing, so the saved count is not capped at 12.
                    if(image_counter == tekme_array.length)
                    {
                        for(ImageView i : tekme_array)
                            i.setImageResource(R.drawable.ihtiyac_listesi_bos_onay_buton);

                        image_counter = 0;
                    }

                    tickList.add(Calendar.getInstance());
                    tekme_array[image_counter].setImageResource(R.drawable.ihtiyac_listesi_onay_buton);
                    image_counter += 1;

                    Log.d("TICLIST", "OTHER" + Calendar.getInstance().getTimeInMillis());
                }
            }
        });

    }



    void update_timer_view(long reference)
    {
        if(is_timer_started)
        {
            long t = SystemClock.elapsedRealtime() - reference;
            chronometerTextView.setText(DateFormat.format("kk:mm:ss", t));
        }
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
    /**
     * Writes one summary row with the session key, the average interval and the tap count, then
     * one detail row per tap with the same key. The interval is the span from first to last tap
     * divided by the number of taps: taps at 0, 60,000 and 120,000 ms give count 3 and 120,000 / 3
     * = 40,000 ms. A single tap gives a span of 0, so the interval is 0 with count 1.
     */
    private void saveToDatabase()
    {
        Calendar max = null, min=null;
        int count = 1;
        if(tickList.size() ==1)
        {
            max = tickList.get(0);
            min = max;
        }
        else if(tickList.size() > 1)
        {
            count = tickList.size();
            min = tickList.get(0);
            max = tickList.get(tickList.size()-1);
        }

        long interval = (max.getTimeInMillis() - min.getTimeInMillis()) / count;
        Database.getInstance(FragmentTekmeSayar.this).insertTekmeSayarItem(currentTimeMillisInstance.getTimeInMillis(), interval, count);


        for(Calendar c : tickList)
        {
            Database.getInstance(FragmentTekmeSayar.this).insertTekmeSayarDetailItem(currentTimeMillisInstance.getTimeInMillis(), c.getTimeInMillis());
        }
    }
}
