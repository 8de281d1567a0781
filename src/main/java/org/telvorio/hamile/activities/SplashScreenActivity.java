/*
 * Launch screen with no layout that records analytics, stores a TimeStamp, runs the database
 * upgrade check, and then routes to another activity. The first start is detected by the missing
 * first_start key and goes to LoginActivity. Later starts go to MainActivity, carrying a Bebek
 * read from preferences and refreshed from DatabaseNew. Any deep-link host and path are stored in
 * preferences for the next screen, and the splash then finishes.
 */
package org.telvorio.hamile.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.services.DatabaseNew;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;

public class SplashScreenActivity extends AppCompatActivity {

    public static String FIRST_START_PREFERENCE_KEY = "first_start";

    boolean firstStart;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((HappyMomApplication) getApplication()).sendHitsToGoogleAnalytics(SplashScreenActivity.this, "İlk Ekran (Karşılama)");
        FlurryAgent.logEvent("İlk Ekran (Karşılama)");

        // getPreferences uses this activity's own preference file, separate from the store behind
        // SharedPreferencesHandler.
        sharedPref = getPreferences(Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Stores epoch seconds minus 1200, which is twenty minutes earlier. For example,
        // 10,000,000 ms becomes 10,000 s, and the stored value is 8,800.
        editor.putLong("TimeStamp", ((System.currentTimeMillis() / 1000L) - (60 * 20)));
        editor.apply();


        DatabaseNew db = DatabaseNew.getInstance(getApplicationContext());
        // Runs before openMainActivity, on every launch.
        db.checkAndUpgrade();

        openMainActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so the two calls stay paired.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    private void openMainActivity() {
        SharedPreferencesHandler prefsHandler = new SharedPreferencesHandler(getApplicationContext());
        // This method never writes FIRST_START_PREFERENCE_KEY, so the first-start branch repeats
        // until something else stores that key.
        firstStart = !prefsHandler.isKeyExists(FIRST_START_PREFERENCE_KEY);
        Intent intent;
        Bebek bebek = null;

        if (firstStart) {
            intent = new Intent(this, LoginActivity.class);

            prefsHandler = new SharedPreferencesHandler(getApplicationContext());
            prefsHandler.write("IS_BILDIRIM_OPEN", false);

        } else {
            intent = new Intent(this, MainActivity.class);

            // If read throws, bebek stays null and MainActivity starts without the extra. If
            // getBebek throws instead, bebek keeps the value read from preferences.
            try {
                bebek = prefsHandler.read(Bebek.class, new Bebek());
                bebek = DatabaseNew.getInstance(getApplicationContext()).getBebek(bebek);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The host is written only when present, but the path is written whenever data exists,
        // even if getPath() returns null.
        Uri intentData = getIntent().getData();
        if (intentData != null) {
            if (intentData.getHost() != null) {
                prefsHandler.write(Constants.DEEP_LINK_HOST_KEY, intentData.getHost());
            }
            prefsHandler.write(Constants.DEEP_LINK_PATH_KEY, intentData.getPath());
        }

        if (bebek != null) {
            intent.putExtra(Bebek.INTENT_KEY, bebek);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
