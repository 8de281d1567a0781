/*
 * Settings screen. On creation it restores the saved notification preference into the switch, icon
 * and label; each toggle then updates the OneSignal subscription and the stored flag together.
 * Other rows open FragmentAyarlar, a privacy page, a prefilled feedback mail carrying app version,
 * device name, Android version and OneSignal id, a rating dialog, or one of four related apps.
 * Each app row launches the app if it is installed and otherwise opens its store page. The rating
 * dialog routes by stars: above 4 to the in-app review flow (or a store web page below API 21),
 * below 4 to a thank-you snackbar, and exactly 4 to the review flow.
 */
package org.telvorio.hamile.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.onesignal.OneSignal;

import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentAyarlar;
import org.telvorio.hamile.utils.SharedPref;

public class ActivitySettings extends Activity {

    AppCompatImageView back;
    RelativeLayout editInfo,openPrivacy,openContact,openRate;
    TextView noti_text;
    LinearLayout peride,kids,adimsayar,hPhotos;
    AppCompatImageView noti_icon;
    SwitchCompat switchCompat;
    Dialog rateApp;
    /**
     * Boxed and filled from SharedPref in onCreate before the switch state is set.
     */
    Boolean isNoti = true;
    SharedPref sharedPref;
    /**
     * Created once in onCreate; showRateApp uses it for both the request and the launch of the
     * review flow.
     */
    private ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        sharedPref  = new SharedPref(this);
        rateApp = new Dialog(this);
        reviewManager = ReviewManagerFactory.create(ActivitySettings.this);

        switchCompat = (SwitchCompat) findViewById(R.id.switch_noti);
        isNoti = sharedPref.getIsNotification();
        noti_icon = (AppCompatImageView) findViewById(R.id.noti_icon);
        noti_text = (TextView) findViewById(R.id.text_noti);
        back = (AppCompatImageView) findViewById(R.id.back_blog);
        editInfo = (RelativeLayout) findViewById(R.id.edit_info);
        openPrivacy = (RelativeLayout) findViewById(R.id.open_privacy);
        openContact = (RelativeLayout) findViewById(R.id.open_contact);
        openRate = (RelativeLayout) findViewById(R.id.open_rate);
        peride =(LinearLayout) findViewById(R.id.peride);
        kids = (LinearLayout) findViewById(R.id.happyKidsButton);
        adimsayar = (LinearLayout) findViewById(R.id.adimSayarButton);
        hPhotos = (LinearLayout) findViewById(R.id.happy_photos);

        // The saved state is applied before the listener is attached at the next step, so
        // restoring it does not call OneSignal or rewrite the preference.
        if(isNoti){
            switchCompat.setChecked(true);
            noti_icon.setImageResource(R.drawable.ic_notification);
            noti_text.setText("Bildirimler Açık");
        } else {
            switchCompat.setChecked(false);
            noti_icon.setImageResource(R.drawable.ic_bell_deac);
            noti_text.setText("Bildirimler Kapalı");
        }

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches push the same value to OneSignal and SharedPref; they differ only
                // in the icon and label shown.
                if(b){
                    OneSignal.setSubscription(b);
                    sharedPref.setIsNotification(b);
                    noti_icon.setImageResource(R.drawable.ic_notification);
                    noti_text.setText("Bildirimler Açık");
                } else {
                    OneSignal.setSubscription(b);
                    sharedPref.setIsNotification(b);
                    noti_icon.setImageResource(R.drawable.ic_bell_deac);
                    noti_text.setText("Bildirimler Kapalı");
                }
            }

        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        editInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToInfo = new Intent(ActivitySettings.this,FragmentAyarlar.class);
                startActivity(goToInfo);
            }
        });

        openPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/mobile-privacy-policy.html"));
                startActivity(openBrowser);
            }
        });

        openRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog();
            }
        });

        openContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get current OneSignal ID
                String oneSignalID = "";
                try {
                    // If the lookup throws, the mail still gets sent with a placeholder text in
                    // place of the id.
                    oneSignalID = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
                } catch (Exception e){
                    e.printStackTrace();
                    oneSignalID = "registering...";
                }


                // The body starts with one labelled line each for app version, device, Android
                // version and OneSignal id, followed by a marker under which the user writes.
                String mail = "\nUygulama Versiyonu: "+getAppVersion()
                        +"\nCihaz Modeli: "+getDeviceName()
                        +"\nAndroid Versiyonu: "+getAndroidVersion()
                        +"\nOnesignalID: "+oneSignalID
                        +"\n\n----- Lütfen önerinizi aşağıya yazınız -----\n\n";
                Uri uri = Uri.parse("mailto:?subject=Mutlu Anne Android Öneri&body=" + mail + "&to=contact@company.example");
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, which read
                // subject, body and recipient from the query.
                Intent sendMail = new Intent(Intent.ACTION_SENDTO);
                sendMail.setData(uri);
                startActivity(sendMail);
            }
        });

        peride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when the package is not installed; that
                // case falls through to the store page. Both intents carry NEW_TASK so the other
                // app runs in its own task.
                Intent intent = getPackageManager().getLaunchIntentForPackage("tr.com.happydigital.peride");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setData(Uri.parse("market://details?id=tr.com.happydigital.peride"));
                    startActivity(appIntent);
                }
            }
        });

        kids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same installed-or-store pattern as the previous row, for a different package.
                Intent intent = getPackageManager().getLaunchIntentForPackage("tr.com.happydigital.happykids");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setData(Uri.parse("market://details?id=tr.com.happydigital.happykids"));
                    startActivity(appIntent);
                }
            }
        });

        adimsayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same installed-or-store pattern, for a different package.
                Intent intent = getPackageManager().getLaunchIntentForPackage("tr.com.happydigital.pedometer");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setData(Uri.parse("market://details?id=tr.com.happydigital.pedometer"));
                    startActivity(appIntent);
                }
            }
        });

        hPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same installed-or-store pattern, for a different package.
                Intent intent = getPackageManager().getLaunchIntentForPackage("tr.com.happydigital.happyphotos");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setData(Uri.parse("market://details?id=tr.com.happydigital.happyphotos"));
                    startActivity(appIntent);
                }
            }
        });

    }

    /**
     * Each call sets the dialog layout again and binds fresh listeners to the new views, so the
     * same Dialog object is reused without old state.
     */
    private void rateDialog() {
        rateApp.setContentView(R.layout.dialog_rate);
        RatingBar ratingBar = rateApp.findViewById(R.id.rate_app);
        TextView cancel = rateApp.findViewById(R.id.rate_cancel);
        TextView submit = rateApp.findViewById(R.id.rate_submit);



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: 5 stars goes here, 3.5 stars takes the snackbar branch, and exactly 4
                // is neither, so it falls to the final branch and still asks for a review.
                if (ratingBar.getRating() > 4){
                    // The in-app review flow is only used on API 21 and above; older devices get
                    // the store web page in a browser.
                    if(Build.VERSION.SDK_INT >= 21) {
                        showRateApp();
                    }
                    else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=tr.com.happydigital.happymom"));
                        startActivity(intent);
                    }
                    // The dialog is dismissed right after the review request starts; the review
                    // result arrives later in showRateApp's listener.
                    rateApp.dismiss();
                } else if (ratingBar.getRating() < 4){
                    rateApp.dismiss();
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                            "Geri bildiriminiz için teşekkürler", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    showRateApp();
                    rateApp.dismiss();
                }
            }
        });
        rateApp.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //to round the corners of the dialog
        // Cancelable, so back or an outside tap closes it without choosing a rating.
        rateApp.setCancelable(true);
        rateApp.show();
    }

    /**
     * Asynchronous. If the review info request succeeds, a thanks toast shows and the flow
     * launches with its completion ignored. If it fails, the store web page opens instead.
     */
    public void showRateApp(){
        reviewManager.requestReviewFlow().addOnCompleteListener(request ->{
            if(request.isSuccessful()){
                Toast.makeText(ActivitySettings.this, "Teşekkürler", Toast.LENGTH_SHORT).show();
                ReviewInfo info = request.getResult();
                reviewManager.launchReviewFlow(ActivitySettings.this, info).addOnCompleteListener(task -> {
                });
            } else {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=tr.com.happydigital.happymom"));
                startActivity(intent1);
            }
        });
    }

    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Example result: "Android SDK : 30 (11)".
        return "Android SDK : " + sdkVersion + " (" + release+")";
    }
    public String getAppVersion() {
        // "1.0" is returned only when the package info lookup throws.
        String version = "1.0";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. Example: manufacturer "Google", model "Google Pixel" gives
        // "Google Pixel". Manufacturer "samsung", model "SM-G960F" gives "Samsung SM-G960F". Any
        // case of "htc" is written as upper-case "HTC" plus the model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else if(manufacturer.equalsIgnoreCase("HTC")){
            return "HTC " + model;
        }
        else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // upper-cases the first letter of every word
    private String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        String result = "";
        // The flag is cleared only by a letter and set again only by whitespace, so leading digits
        // do not use it up: "3d view" becomes "3D View".
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                result = result + Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                // Whitespace and non-letters are copied as they are; only the case of the letter
                // after whitespace changes.
                result = result + c;
            }
        }
        return result;
    }
}
