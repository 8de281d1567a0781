/*
 * Shows one BabyNotification's body, lets the user write a response that is stored in
 * LocalDatabase, and shares a screenshot of part of the screen. newIntent packs the notification
 * into the extras, and onCreate unpacks it, fills the text and loads any earlier response. The
 * share button first checks the storage permission or requests it with code 1. Both paths end in
 * startScreenShot, which swaps the two images, waits, then runs takeScreenshot, saveBitmap and
 * shareScreenShot in that order. onResume puts the images and the cursor back afterwards.
 */
package org.telvorio.hamile.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.models.BabyNotification;
import org.telvorio.hamile.services.LocalDatabase;

public class MessageDetailActivity extends AppCompatActivity {

    /**
     * During normal display topImage is visible and centerImage is gone; only while a screenshot
     * is being prepared are they swapped.
     */
    ImageView topImage, centerImage;
    AdView adView;
    private LocalDatabase localDatabase;
    private EditText etMomResponse;
    /**
     * Set by saveBitmap and then read by shareScreenShot, so saving must happen before sharing.
     */
    private File imagePath;
    /**
     * The same key is written by newIntent and read back in onCreate, so callers should build the
     * intent through newIntent.
     */
    private final static String BABY_NOTIFICATION = "baby-notification";

    /**
     * Wraps the parcelable notification in a Bundle under BABY_NOTIFICATION and attaches it as the
     * intent's extras.
     */
    public static Intent newIntent(Context context, BabyNotification babyNotification) {
        Intent intent = new Intent(context, MessageDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable(BABY_NOTIFICATION, babyNotification);

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        ((HappyMomApplication) getApplication()).sendHitsToGoogleAnalytics(MessageDetailActivity.this, "Bildirimler (Mesajlarım) - Cevap Yaz");
        FlurryAgent.logEvent("Bildirimler (Mesajlarım) - Cevap Yaz");

        topImage = (ImageView) findViewById(R.id.topImage);
        centerImage = (ImageView) findViewById(R.id.centerImage);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // getExtras() is dereferenced directly, so the activity expects extras to be present. A
        // missing key only yields a null notification, and then nothing is shown or saved.
        final BabyNotification notification = getIntent().getExtras().getParcelable(BABY_NOTIFICATION);

        localDatabase = new LocalDatabase(this);
        ImageView cancel = (ImageView) findViewById(R.id.cancel);
        Button save = (Button) findViewById(R.id.save);

        etMomResponse = (EditText) findViewById(R.id.mom_message);

        TextView babyNotificationText = (TextView) findViewById(R.id.baby_notification_text);
        if (notification != null) {

            babyNotificationText.setText(notification.body);

            // Pre-fills the editor with the stored answer, so reopening a notification continues
            // editing the previous response.
            if (localDatabase.responseAvailable(notification)) {
                etMomResponse.setText(localDatabase.getNotificationResponse(notification.id));
            }
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected. Text made only of spaces counts as an
                // answer.
                if (!etMomResponse.getText().toString().equals("")) {

                    if (notification != null) {

                        // This is queried again on every click. After the first save, later clicks
                        // take the update branch instead of inserting again.
                        boolean isAnswerSaved = localDatabase.responseAvailable(notification);


                        if (!isAnswerSaved) {

                            notification.response = etMomResponse.getText().toString();
                            localDatabase.saveBabyNotificationAnswer(notification);
                            Toast.makeText(getApplicationContext(), getString(R.string.success_fill_notification_response_saved), Toast.LENGTH_LONG).show();

                        } else {

                            notification.response = etMomResponse.getText().toString();
                            localDatabase.updateBabyNotificationAnswer(notification);

                            Toast.makeText(getApplicationContext(), getString(R.string.success_fill_notification_response_updated), Toast.LENGTH_LONG).show();
                        }

                        // The keyboard is hidden only after a successful save or update, not when
                        // the empty-text error is shown.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etMomResponse.getWindowToken(), 0);

                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_fill_notification_response), Toast.LENGTH_LONG).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the superclass back handling.
                MessageDetailActivity.super.onBackPressed();
            }
        });

        Button share = (Button) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 here must match the case in onRequestPermissionsResult, which
                // starts the screenshot once the permission is granted.
                if (ActivityCompat.checkSelfPermission(MessageDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startScreenShot();
                } else {
                    ActivityCompat.requestPermissions(
                            MessageDetailActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes what takeScreenshot and startScreenShot changed, for example when the user
        // returns from the share chooser.
        etMomResponse.setCursorVisible(true);
        topImage.setVisibility(View.VISIBLE);
        centerImage.setVisibility(View.GONE);
    }

    private void startScreenShot() {
        // The screenshot shows centerImage in place of topImage. The capture runs 610 ms later so
        // that the visibility change can be laid out and drawn first.
        topImage.setVisibility(View.INVISIBLE);
        centerImage.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // This order is required: saveBitmap assigns imagePath, which shareScreenShot then
                // turns into a content URI.
                Bitmap bm = takeScreenshot();
                saveBitmap(bm);
                shareScreenShot();

            }
        }, 610);
    }

    /**
     * Hides the cursor so it does not appear in the image, then reads the drawing cache of the
     * ssTarget view.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(R.id.ssTarget);
        etMomResponse.setCursorVisible(false);
        etMomResponse.setText(etMomResponse.getText().toString());


        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // Uses one fixed file name at the external storage root, so each share overwrites the
        // previous image. An IOException is only printed, and sharing still goes ahead with
        // whatever file exists.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/now.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareScreenShot() {

        // FileProvider only resolves this if a provider is declared with the same authority and
        // its paths cover imagePath.
        Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "org.telvorio.hamile.provider", imagePath);

        Intent share = new Intent(Intent.ACTION_SEND);
        // Sends the image as EXTRA_STREAM with an empty subject and empty text, through a chooser
        // titled by a string resource.
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(Intent.EXTRA_STREAM, uriForFile);
        startActivity(Intent.createChooser(share, getString(R.string.text_share_image_channel)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the share button's permission request. A cancelled request gives empty
        // grantResults, which falls through to the denial toast.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScreenShot();
                } else {
                    Toast.makeText(this, "Depolama izni vermeyi reddettiğiniz için bu özellik kullanılamıyor. ", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
