/*
 * Full-screen pager over the photos that LocalDatabase returns for FragmentAlbum.month, advancing
 * one page every SLIDE_DURATION seconds and wrapping to the first page. One Handler and one
 * Runnable act as the timer. Every page scroll cancels and reposts it, a touch down pauses it and
 * a touch up resumes it. The adapter can pause or resume it through removeCallback, and onDestroy
 * cancels it.
 */
package org.telvorio.hamile.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.SliderAdapter;
import org.telvorio.hamile.fragments.FragmentAlbum;
import org.telvorio.hamile.interfaces.SliderInterface;
import org.telvorio.hamile.services.LocalDatabase;

public class SliderActivity extends AppCompatActivity implements SliderInterface {
    private Handler timerHandler;
    private ViewPager sliderViewPager;
    private SliderAdapter sliderAdapter;
    private Runnable timerRunnable;
    private LocalDatabase localDatabase;
    /**
     * Multiplied by 1000 wherever it is posted, giving 3000 ms between pages.
     */
    private static final int SLIDE_DURATION = 3; // seconds


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slider);

        // The starting page comes from the "position" extra and defaults to 0.
        int slide = getIntent().getIntExtra("position", 0);

        this.localDatabase = new LocalDatabase(this);

        sliderViewPager = (ViewPager) findViewById(R.id.view_pager_slider);
        // Reads the static FragmentAlbum.month when the screen is created, so it shows whichever
        // month was set there at that moment.
        sliderAdapter = new SliderAdapter(this, localDatabase.getPhotos(FragmentAlbum.month), this);
        sliderViewPager.setAdapter(sliderAdapter);

        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Wraps at the end: with 4 items at position 3, 3 + 1 >= 4 gives 0, and at
                // position 1 it gives 2. The runnable does not repost itself. The next tick is
                // posted by onPageScrolled when the page change scrolls the pager.
                int currentPosition = sliderViewPager.getCurrentItem();
                int nextPosition;
                int totalItems = sliderAdapter.getCount();
                if (currentPosition + 1 >= totalItems) {
                    nextPosition = 0;
                } else {
                    nextPosition = currentPosition + 1;
                }
                sliderViewPager.setCurrentItem(nextPosition);
            }
        };

        timerHandler.postDelayed(timerRunnable, SLIDE_DURATION * 1000);

        sliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Removing before posting keeps a single pending tick and restarts the full
                // 3-second countdown on every scroll callback, including manual swipes.
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.postDelayed(timerRunnable, SLIDE_DURATION * 1000);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is attached before this jump, so moving to the starting page also resets
        // the timer.
        sliderViewPager.setCurrentItem(slide);
        sliderViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger held on the pager stops auto-advance until it is lifted. Returning
                // false lets the pager still handle the swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        timerHandler.removeCallbacks(timerRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        timerHandler.postDelayed(timerRunnable, SLIDE_DURATION * 1000);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A queued tick would otherwise keep turning the pages of the closed screen.
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void removeCallback(int actionId) {
        if (actionId == 0) {
            timerHandler.postDelayed(timerRunnable, SLIDE_DURATION * 1000);
        } else {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }


}
