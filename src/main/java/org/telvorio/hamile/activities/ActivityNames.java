/*
 * Spins a name wheel. Tapping the wheel logs analytics events and fetches a random name from the
 * database, then rotates the wheel for a random time with its controls disabled, and finally shows
 * that name in a dialog. The girl and boy images switch the gender flag. That flag drives the name
 * query, the wheel drawable, a cross-fade of the page background and a parallel alpha fade of
 * MainActivity's shared top bar. Pausing or stopping cancels the spin and clears the active flag,
 * so a cancelled spin opens no dialog; resuming sets the flag again. A static spin counter gates
 * an interstitial after three spins.
 */
package org.telvorio.hamile.activities;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.Random;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.dialogs.NameDialogFragment;
import org.telvorio.hamile.interfaces.CancelAnimationInterface;
import org.telvorio.hamile.models.Name;
import org.telvorio.hamile.services.DatabaseNew;

/**
 * cancelAnimation comes from CancelAnimationInterface and is also called from onPause and onStop;
 * onUserEarnedReward only logs.
 */
public class ActivityNames extends AppCompatActivity implements CancelAnimationInterface, OnUserEarnedRewardListener {

    /**
     * Starts as girl and is read by turn, getTransitionAnimation and the result dialog, so it must
     * be flipped before either runs.
     */
    private boolean isGirl = true;
    private ImageView wheelImageView;
    private ImageView girlImageView;
    private ImageView boyImageView;
    private int colorGirl;
    private int colorBoy;
    private LinearLayout parentLinearLayout;
    /**
     * Counts completed spins of this instance only; a new activity starts again at 0.
     */
    private int nameCounter = 0;
    private InterstitialAd interstitialAd;
    private FragmentManager fragmentManager;
    /**
     * Static, so it keeps counting across activity instances in the same process, and nothing here
     * resets it: from the third completed spin on, every spin tries the interstitial.
     */
    private static int adCounter;
    private final int adCount = 3;
    /**
     * False between pause/stop and resume; onAnimationEnd checks it so a cancelled spin shows no
     * dialog.
     */
    private boolean isActiveFragment = true;
    private AppCompatImageView favNames;
    private AppCompatImageView backBtn;
    private RewardedInterstitialAd rewardedInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_bebek_isim);
        favNames = (AppCompatImageView) findViewById(R.id.fav_name);

        favNames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent startSettings = new Intent(ActivityNames.this, ActivityFavNames.class);
                startActivity(startSettings);
            }


        });

        backBtn = (AppCompatImageView) findViewById(R.id.back_blog);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // wheel, girl, boy event listener init
        colorGirl = ContextCompat.getColor(this, R.color.color_girl);
        colorBoy = ContextCompat.getColor(this, R.color.color_boy);
        parentLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_parent);
        wheelImageView = (ImageView) findViewById(R.id.image_view_wheel);
        girlImageView = (ImageView) findViewById(R.id.image_view_girl);
        boyImageView = (ImageView) findViewById(R.id.image_view_boy);

        wheelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn();
            }
        });

        girlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected gender does nothing, so the fade and the analytics
                // hit fire only on a real change.
                if (!isGirl) {
                    isGirl = true;
                    // isGirl is set first because getTransitionAnimation picks the wheel drawable
                    // from it; arguments are (new colour, old colour).
                    getTransitionAnimation(colorGirl, colorBoy);
                    // fade the top bar in to the girl colour
                    new Thread() {
                        public void run() {
                            // 50 steps of 10 ms each, alpha 205 to 254, take about 500 ms and so
                            // run alongside the 500 ms background transition.
                            for (int index = 205; index < 255; index++) {
                                // Each step posts its own alpha, whatever the other fade is doing.
                                final int alpha = index;
                                // The worker thread cannot touch views, so each colour change is
                                // posted to the handler created with the activity on the main
                                // thread.
                                handler.post(new Runnable() {
                                    public void run() {
                                        MainActivity.toplayout.setBackgroundColor(Color.argb(alpha, 185, 56, 87));
                                    }
                                });
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    // An interrupt ends the fade early and leaves the bar at the
                                    // last posted alpha.
                                    return;
                                }

                            }
                        }
                    }.start();

                    MainActivity.sendButtonTrackGoogleAnalytics("Kız");

                }
            }
        });

        boyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the girl handler with the colours swapped and the boy colour fed to the
                // top bar fade.
                if (isGirl) {
                    isGirl = false;
                    getTransitionAnimation(colorBoy, colorGirl);
                    // fade the top bar in to the boy colour
                    new Thread() {
                        public void run() {
                            for (int index = 205; index < 255; index++) {
                                final int alpha = index;
                                handler.post(new Runnable() {
                                    public void run() {
                                        MainActivity.toplayout.setBackgroundColor(Color.argb(alpha, 69, 151, 224));
                                    }
                                });
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    return;
                                }

                            }
                        }
                    }.start();

                    MainActivity.sendButtonTrackGoogleAnalytics("Erkek");

                }
            }
        });
    }
    /**
     * Built during activity construction, which happens on the main thread, so posted runnables
     * run there.
     */
    Handler handler = new Handler();
    private void turn() {
        // Google Analytic Event begins
        HappyMomApplication app = HappyMomApplication.Instance();
        if (isGirl)
            app.sendHitsToGoogleAnalytics(this, "Bebek İsimleri - Kız");
        else
            app.sendHitsToGoogleAnalytics(this, "Bebek İsimleri - Erkek");

        // Flurry Event
        if (isGirl)
            FlurryAgent.logEvent("Bebek İsimleri - Kız");
        else
            FlurryAgent.logEvent("Bebek İsimleri - Erkek");
        // Google Analytic Event ends

        Random rand = new Random();
        // Example: nextInt gives 0 to 2499, so duration is 4500 to 6999 ms; the later
        // setDuration(duration - 500) replaces the first, giving an actual spin of 4000 to 6499
        // ms.
        int duration = rand.nextInt(2500) + 4500; // milliseconds
        // nextInt(16)+8 is 8 to 23, so the wheel turns 360 to 1035 degrees, always a multiple of
        // 45 so it stops on a 45-degree step.
        int rotate = (rand.nextInt(16) + 8) * 45;

        // The name is chosen before the spin and captured for the dialog. The second argument is 1
        // while fewer than three spins have finished here (nameCounter 0, 1, 2) and 0 afterwards.
        Name nameObject = DatabaseNew.getInstance(this).getARandomAd(isGirl, nameCounter < adCount ? 1 : 0);

        // Rotation is added to the current angle, so successive spins keep accumulating instead of
        // snapping back.
        wheelImageView.animate()
                .rotation(wheelImageView.getRotation() + rotate)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration - 500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Disabling the wheel and both gender images stops a second spin or a
                        // gender change while the chosen name is pending.
                        wheelImageView.setEnabled(false);
                        girlImageView.setEnabled(false);
                        boyImageView.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cancelling the animator also ends up here. When the activity was paused
                        // or stopped the dialog is skipped, and onAnimationCancel has already
                        // re-enabled the views.
                        if (isActiveFragment) {

                            nameCounter++;
                            adCounter++;

                            // Shown only when an interstitial object exists and has finished
                            // loading; otherwise the spin goes straight to the dialog.
                            if (adCounter >= adCount)
                                if (interstitialAd != null && interstitialAd.isLoaded())
                                    interstitialAd.show();

                            FragmentManager fragManager = getSupportFragmentManager();
                            // isGirl still matches the name query because the gender images stayed
                            // disabled during the spin.
                            NameDialogFragment newFragment = new NameDialogFragment(nameObject, isGirl);
                            newFragment.show(fragManager, "NameDialogFragment");

                            wheelImageView.setEnabled(true);
                            girlImageView.setEnabled(true);
                            boyImageView.setEnabled(true);

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Re-enables the views here because onAnimationEnd does nothing while the
                        // activity is inactive.
                        wheelImageView.setEnabled(true);
                        girlImageView.setEnabled(true);
                        boyImageView.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Requires interstitialAd to be assigned first; the request registers two test devices.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("5577C212A4FB006719E8E0F0655E7D67")
                .addTestDevice("49B71CC67F18B18C4E053DE628A4D512")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    private void getTransitionAnimation(int start, int end) {
        // TransitionDrawable fades from the first layer to the second, so the old colour goes
        // first. Example: choosing girl passes (colorGirl, colorBoy) and the background fades from
        // boy to girl.
        ColorDrawable[] color = {new ColorDrawable(end), new ColorDrawable(start)};
        TransitionDrawable trans = new TransitionDrawable(color);

        parentLinearLayout.setBackground(trans);

        trans.startTransition(500);

        if (isGirl) {
            wheelImageView.setImageResource(R.drawable.bebek_isimleri_cark);
        } else {
            wheelImageView.setImageResource(R.drawable.bebek_isimleri_cark_erkek);
        }
    }

    @Override
    public void cancelAnimation() {
        // The flag is cleared before cancel() so the end callback that cancel triggers sees an
        // inactive activity and opens no dialog.
        isActiveFragment = false;
        wheelImageView.animate().cancel();
        // Restores the shared top bar to the neutral action bar colour that the gender fades
        // change.
        MainActivity.toplayout.setBackgroundColor(getResources().getColor(R.color.color_action_bar));
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the flag is restored; the spin cancelled on pause is not restarted and needs a new
        // tap.
        isActiveFragment = true;

    }

    //load ad method
    public void loadAds() {
        String AD_UNIT_ID = "ca-app-pub-3940256099942544/5354046379";

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously: rewardedInterstitialAd stays as it was until onAdLoaded, and a
        // failure is only logged.
        RewardedInterstitialAd.load(this, AD_UNIT_ID, adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
                // Every full-screen callback only logs, so showing or dismissing the ad changes no
                // state here.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.i("TAG", "onAdFailedToShowFullScreenContent");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.i("TAG", "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.i("TAG", "onAdDismissedFullScreenContent");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", "onAdFailedToLoad");
            }
        });
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        // The reward is only logged; nothing is granted.
        Log.i("TAG", "onUserEarnedReward");
    }
}
