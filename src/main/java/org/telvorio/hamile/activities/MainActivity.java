/*
 * Hosts the app's main screen: a top bar, a fragment container and a five-button bottom bar. It
 * swaps fragments in and restyles the top bar for whichever tab or menu entry is active. onCreate
 * reads the baby record from the launching intent, wires every button, syncs push tags once and
 * schedules a local notification for 10:00. It then consumes any stored deep-link key to jump to a
 * tab. The fields currentTab, isMainFragment and bundle are shared state: tab handlers,
 * setBottomBar and openFragment write them, while onBackPressed, replaceFragment and the top-bar
 * action button read them. Interstitial ads are timed through one Handler whose pending callbacks
 * most tab switches clear.
 */
package org.telvorio.hamile.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

import org.telvorio.hamile.R;
import org.telvorio.hamile.dialogs.AddNeedDialog;
import org.telvorio.hamile.fragments.FragmentAlbum;
import org.telvorio.hamile.fragments.FragmentAnaEkran;
import org.telvorio.hamile.fragments.FragmentForum;
import org.telvorio.hamile.fragments.FragmentKiloTakip;
import org.telvorio.hamile.fragments.FragmentKiloTakipHistory;
import org.telvorio.hamile.fragments.FragmentMessages;
import org.telvorio.hamile.fragments.FragmentMore;
import org.telvorio.hamile.fragments.FragmentNotlarBebek;
import org.telvorio.hamile.fragments.FragmentPregnancy;
import org.telvorio.hamile.fragments.FragmentSegmented;
import org.telvorio.hamile.fragments.FragmentShop;
import org.telvorio.hamile.fragments.FragmentTakvim;
import org.telvorio.hamile.fragments.FragmentTekmeSayar;
import org.telvorio.hamile.fragments.FragmentTestVeKontrolListesi;
import org.telvorio.hamile.interfaces.CancelAnimationInterface;
import org.telvorio.hamile.interfaces.OpenFragmentInterface;
import org.telvorio.hamile.interfaces.SaveSettingsInterface;
import org.telvorio.hamile.interfaces.ScreenShotInterface;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.Photo;
import org.telvorio.hamile.services.NotificationService;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

/**
 * Also serves as the OpenFragmentInterface that sub-screens call to open further screens inside
 * the same container and top bar.
 */
public class MainActivity extends AppCompatActivity implements OpenFragmentInterface {

    /**
     * Held statically so other classes can reach the top bar; the forum handler hides it, and the
     * home, messages, blog and more handlers show it again.
     */
    public static RelativeLayout toplayout;

    /**
     * Assigned near the end of onCreate rather than at declaration, so it stays null until a
     * MainActivity has passed that point.
     */
    public static Context context;

    /**
     * Arguments given to each fragment created here. The home, blog and more handlers replace it
     * with a fresh Bundle after using it, so the next fragment does not share an arguments object
     * with the one just shown.
     */
    private Bundle bundle;

    public FragmentManager fragmentManager;

    /**
     * Set in onCreate before the first replaceFragment call, which needs it as the target view id.
     */
    public int fragmentContainer;
    /**
     * Indexed by the baby's kinship id to build the "name ve title" heading on the home screen.
     */
    private String[] kinshipTitles;
    private ProgressDialog progressDialog;

    /**
     * True only while the home screen is shown; onBackPressed uses it to choose between the
     * double-press exit and going back to home.
     */
    public boolean isMainFragment = true;
    LinearLayout bottomBar;
    /**
     * Id of the active screen, compared against the Constants tab ids. replaceFragment compares a
     * new id with it to pick the slide direction, setBottomBar uses it to find the icon to dim,
     * and the top-bar action button switches on it. setBottomBar and openFragment are the only
     * places that change it.
     */
    private int currentTab = 0;

    /**
     * Fragments register these through the setters below; each stays null until registered, and
     * every call site checks for null first.
     */
    private SaveSettingsInterface saveSettingsInterface = null;
    private CancelAnimationInterface cancelAnimationInterface = null;
    private ScreenShotInterface screenShotInterface = null;
    /**
     * Titles for the more menu; index 1 is used as the heading of the weight-tracking screen when
     * it is opened by deep link.
     */
    private String[] otherMenus;
    /**
     * First-visit ad flags, static so they outlive a single activity instance. A flag is cleared
     * only after its ad has actually been shown, so a visit where the ad was not yet loaded leaves
     * it set for the next visit.
     */
    private static boolean isFirstMyBaby;
    private static boolean isFirstMyCalendar;
    private static boolean isFirstMyHealth;
    private static boolean isFirstMyAlbum;

    private Bebek bebek;
    /**
     * One handler for every delayed ad; removeCallbacksAndMessages(null) on tab switches drops an
     * ad still waiting so it does not pop up over a different tab.
     */
    private Handler adHandler;
    private Runnable adRunnable;
    /**
     * Created in onCreate; only splashAd is given an ad unit and a request in onCreate, and the
     * others are shown only if isLoaded() reports true.
     */
    private InterstitialAd myBabyAd;
    private InterstitialAd myCalendarAd;
    private InterstitialAd myHealthAd;
    private InterstitialAd myAlbumAd;
    private InterstitialAd splashAd;

    private TextView myBabyTextView;
    private TextView messagesTextView;
    private TextView pregnancyTextView;
    private TextView othersTextView;
    private TextView titleTextView;
    private TextView forumTextView;
    private TextView saveTextView;
    private TextView historyTextView;

    private ImageView titleImageView;

    private AppCompatImageView optionalButtonImageView;
    private AppCompatImageView forumImageView;
    private AppCompatImageView myBabyImageView;
    private AppCompatImageView messagesImageView;
    private AppCompatImageView pregnancyImageView;
    private AppCompatImageView othersImageView;
    private AppCompatImageView main_logo;

    private File imagePath;

    private LinearLayout homeBtn;
    private LinearLayout forumBtn;
    private LinearLayout messageBtn;
    private LinearLayout blogBtn;
    private LinearLayout moreBtn;


    /**
     * Opened in onCreate with mode 0, the private mode.
     */
    private SharedPreferences sharedPreferences;


    /**
     * Builds the screen in an order the later steps depend on. The intent is read before bundle is
     * filled, the home fragment is committed after setContentView, and views are looked up before
     * any handler uses them. The title line reads bebek, so the launching intent must carry a
     * Bebek under Bebek.INTENT_KEY.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and newer the translucent flag is cleared and system-bar drawing enabled,
        // which setStatusBarColor needs before the colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#7f1342"));
        }
        // Request code 10 is used only for this start-up request; onRequestPermissionsResult acts
        // only on code 1, so the answer to this prompt triggers nothing further.
        int permissionRequestCode = 10;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            //ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
        // Must come before any findViewById below, since the views exist only once the layout is
        // inflated.
        setContentView(R.layout.activity_main);

        // Fills bebek, which is put into bundle a few lines down; with the extra missing bebek is
        // null.
        receiveIntents(getIntent());

        kinshipTitles = getResources().getStringArray(R.array.kinship_titles);
        otherMenus = getResources().getStringArray(R.array.string_array_other_menus);

        // fragmentManager is also used by the action button to show AddNeedDialog.
        fragmentManager = getSupportFragmentManager();
        fragmentContainer = R.id.fragmentContainer;

        Utils.getVersionCode(MainActivity.this);

        this.sharedPreferences = getSharedPreferences("happy_mom_notification", 0);

        // Runs on every onCreate; the PendingIntent it builds always has the same request code,
        // target and extras, so relaunching replaces the scheduled alarm instead of adding
        // another.
        createAlarmScheduler(getApplicationContext());

        // Each ad is tied to this activity, the same context the show() calls later run in.
        myBabyAd = new InterstitialAd(this);
        myCalendarAd = new InterstitialAd(this);
        myHealthAd = new InterstitialAd(this);
        myAlbumAd = new InterstitialAd(this);
        splashAd = new InterstitialAd(this);

        // The key BEBEK is the one every tab handler and setMain use when rebuilding bundle.
        bundle = new Bundle();
        bundle.putSerializable("BEBEK", bebek);


        // The first fragment is added with the same call the home button uses; currentTab keeps
        // its initial value until a handler changes it.
        replaceFragment(createFragment(FragmentAnaEkran.class, bundle), Constants.FRAGMENT_MY_BABY);


        toplayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
        optionalButtonImageView = (AppCompatImageView) findViewById(R.id.image_view_optional_button);
        main_logo = (AppCompatImageView) findViewById(R.id.main_logo);
        titleImageView = (ImageView) findViewById(R.id.image_view_title_image);
        titleTextView = (TextView) findViewById(R.id.title);
        saveTextView = (TextView) findViewById(R.id.save);
        historyTextView = (TextView) findViewById(R.id.history);

        // The save link has no action of its own: it forwards to whichever fragment last
        // registered saveSettingsInterface and does nothing otherwise.
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveSettingsInterface != null) saveSettingsInterface.saveButtonClick();
            }
        });

        // getKinshipId() must be a valid index into kinship_titles, otherwise this line throws
        // ArrayIndexOutOfBoundsException and onCreate aborts.
        titleTextView.setText(bebek.getBebekAdi() + " ve " + kinshipTitles[bebek.getKinshipId()]);


        bottomBar = (LinearLayout) findViewById(R.id.linear_layout_bottom);
        myBabyTextView = (TextView) findViewById(R.id.text_view_my_baby);
        forumTextView = (TextView) findViewById(R.id.forum);
        messagesTextView = (TextView) findViewById(R.id.text_view_my_calendar);
        pregnancyTextView = (TextView) findViewById(R.id.text_view_my_pregnancy);
        othersTextView = (TextView) findViewById(R.id.text_view_others);

        myBabyImageView = (AppCompatImageView) findViewById(R.id.image_view_my_baby);
        forumImageView = (AppCompatImageView) findViewById(R.id.image_view_my_names);
        messagesImageView = (AppCompatImageView) findViewById(R.id.image_view_my_calendar);
        pregnancyImageView = (AppCompatImageView) findViewById(R.id.image_view_my_pregnancy);
        othersImageView = (AppCompatImageView) findViewById(R.id.image_view_others);

        homeBtn = (LinearLayout) findViewById(R.id.home_btn);
        forumBtn = (LinearLayout) findViewById(R.id.forum_btn);
        messageBtn = (LinearLayout) findViewById(R.id.messages_btn);
        blogBtn = (LinearLayout) findViewById(R.id.blog_btn);
        moreBtn = (LinearLayout) findViewById(R.id.more_btn);

        // Created on the UI thread inside onCreate, so the Handler binds to the main looper and
        // the posted ad runnables run there, where show() is called.
        adHandler = new Handler();


        // Restores the home screen and top bar, re-highlights the home icon and rebuilds bundle
        // after using it. The heading comes from FragmentAnaEkran's static bebek rather than this
        // activity's field.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(createFragment(FragmentAnaEkran.class, bundle), Constants.FRAGMENT_MY_BABY);
                setBottomBar(myBabyImageView, myBabyTextView, Constants.FRAGMENT_MY_BABY);
                toplayout.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("BEBEK", bebek);
                titleTextView.setText(FragmentAnaEkran.bebek.getBebekAdi() + " ve " + kinshipTitles[FragmentAnaEkran.bebek.getKinshipId()]);
                titleImageView.setVisibility(View.INVISIBLE);
                // On API 30 (Android 11) and newer this handler keeps the share button hidden on
                // home; on older versions it shows it with the share icon.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    optionalButtonImageView.setVisibility(View.GONE);
                } else {
                    optionalButtonImageView.setVisibility(View.VISIBLE);
                }
                optionalButtonImageView.setImageResource(R.drawable.share_ic);
                main_logo.setVisibility(View.VISIBLE);
                saveTextView.setVisibility(View.INVISIBLE);
                isMainFragment = true;

                // Cancels any ad queued from another tab before possibly queuing this tab's own
                // ad.
                adHandler.removeCallbacksAndMessages(null);
                // Example: a first home visit posts the runnable; 5000 ms later, if myBabyAd has
                // loaded, it is shown and isFirstMyBaby cleared. If it has not loaded, nothing
                // happens and the next home visit posts the runnable again.
                if (isFirstMyBaby) {
                    adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (myBabyAd.isLoaded()) {
                                myBabyAd.show();
                                isFirstMyBaby = false;
                            }
                        }
                    };
                    adHandler.postDelayed(adRunnable, 5000);
                }
            }
        });

        // The forum hides the whole top bar and flags itself as not the main screen, so back
        // presses go through the forum web view first. Unlike home and blog, it leaves adHandler
        // untouched and reuses bundle as is.
        forumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(createFragment(FragmentForum.class, bundle), Constants.FRAGMENT_FORUM);
                setBottomBar(forumImageView, forumTextView, Constants.FRAGMENT_FORUM);
                toplayout.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.forum));
                titleImageView.setVisibility(View.GONE);
                optionalButtonImageView.setVisibility(View.GONE);
                saveTextView.setVisibility(View.GONE);
                isMainFragment = false;
            }
        });

        messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(createFragment(FragmentMessages.class, bundle), Constants.FRAGMENT_MESSAGES);
                // setBottomBar gets 2 here, the value its switch maps back to the messages icon
                // and label when this tab is later left.
                setBottomBar(messagesImageView, messagesTextView, 2);
                toplayout.setVisibility(View.VISIBLE);
                titleTextView.setText(getString(R.string.my_messages));
                titleImageView.setVisibility(View.GONE);
                optionalButtonImageView.setVisibility(View.GONE);
                saveTextView.setVisibility(View.INVISIBLE);
                isMainFragment = false;
            }
        });

        // Shows the blog fragment under the heading "Blog" and queues the health ad on a first
        // visit with the same 5000 ms pattern as the home tab.
        blogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(createFragment(FragmentPregnancy.class, bundle), Constants.FRAGMENT_PREGNANCY);
                setBottomBar(pregnancyImageView, pregnancyTextView, Constants.FRAGMENT_PREGNANCY);
                toplayout.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("BEBEK", bebek);
                titleTextView.setText("Blog");
                titleImageView.setVisibility(View.INVISIBLE);
                optionalButtonImageView.setVisibility(View.INVISIBLE);
                saveTextView.setVisibility(View.INVISIBLE);
                isMainFragment = false;

                // Clearing the handler first means only the ad for the tab now visible can still
                // fire.
                adHandler.removeCallbacksAndMessages(null);
                if (isFirstMyHealth) {
                    adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (myHealthAd.isLoaded()) {
                                myHealthAd.show();
                                isFirstMyHealth = false;
                            }
                        }
                    };
                    adHandler.postDelayed(adRunnable, 5000);
                }
            }
        });

        // The more menu shows the title image instead of a heading and hides the logo; it cancels
        // pending ads without queuing one of its own.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(createFragment(FragmentMore.class, bundle), Constants.FRAGMENT_OTHERS);
                setBottomBar(othersImageView, othersTextView, Constants.FRAGMENT_OTHERS);
                toplayout.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("BEBEK", bebek);
                titleTextView.setText("");
                titleImageView.setVisibility(View.VISIBLE);
                optionalButtonImageView.setVisibility(View.INVISIBLE);
                saveTextView.setVisibility(View.INVISIBLE);
                main_logo.setVisibility(View.GONE);
                isMainFragment = false;

                adHandler.removeCallbacksAndMessages(null);
            }
        });

        // The action button's meaning depends on currentTab: share on home, favourites on names,
        // and add actions on the list screens that openFragment gives a plus icon.
        optionalButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toplayout.setVisibility(View.VISIBLE);
                switch (currentTab) {
                    case Constants.FRAGMENT_MY_BABY:
                        // Without write access, permission is requested and the share stops here.
                        // On grant, onRequestPermissionsResult clicks this button again, which
                        // resumes here if currentTab is still 0.
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        // Scrolls the home list to the top first, so the capture starts at the top
                        // of the content.
                        if (screenShotInterface != null) screenShotInterface.scrollListViewToTop();
                        // The share button and bottom bar are hidden and screenshotHide set so
                        // none of them appear in the captured image; ShareScreenshot.onPostExecute
                        // reverses all three.
                        optionalButtonImageView.setVisibility(View.INVISIBLE);
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMessage("Paylaşım resmi hazırlanıyor.");
                        progressDialog.setCancelable(false);
                        bottomBar.setVisibility(View.GONE);
                        Constants.screenshotHide = true;
                        progressDialog.show();
                        // The 1000 ms delay gives the views time to redraw without the hidden
                        // elements before the drawing cache is read.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ShareScreenshot().execute();
                            }
                        }, 1000);

                        break;

                    case Constants.FRAGMENT_MY_NAMES:
                        // Any running animation on the names screen is stopped before the
                        // favourites activity opens over it.
                        if (cancelAnimationInterface != null) cancelAnimationInterface.cancelAnimation();
                        startActivity(new Intent(MainActivity.this, ActivityFavNames.class));
                        break;

                    case Constants.FRAGMENT_SEGMENTED:
                        new AddNeedDialog().show(fragmentManager, "AddNeedDialog");
                        break;
                    case Constants.FRAGMENT_MY_NOTES:
                        Intent intent2 = new Intent(MainActivity.this, AddNoteActivity.class);
                        intent2.putExtra("id", "note");
                        // Clears the shared static tempNote so the editor opened with id "note"
                        // does not see a note left over from an earlier edit.
                        FragmentNotlarBebek.tempNote = null;
                        MainActivity.this.startActivity(intent2);
                        break;

                    case Constants.FRAGMENT_PHOTOS:
                        Intent intent = new Intent(MainActivity.this, AddPhotoActivity.class);
                        intent.putExtra("photo", new Photo(-1, "", "", -1));
                        MainActivity.this.startActivity(intent);
                        break;

                    case Constants.FRAGMENT_TAKVIM:
                        Intent intent1 = new Intent(MainActivity.this, AddEventActivity.class);
                        MainActivity.this.startActivity(intent1);
                        break;

                    case Constants.FRAGMENT_ILAC_TAKIBI:
                        Intent intent3 = new Intent(MainActivity.this, ActivityIlacEkle.class);
                        intent3.putExtra("role", "create");
                        MainActivity.this.startActivity(intent3);
                        break;

                }
            }
        });

        // Set only here, after all listeners are wired.
        MainActivity.context = getApplicationContext();

        // Each bottom icon runs its tab's button, so the labels and the deep links reach it too.
        myBabyImageView.setOnClickListener(v -> homeBtn.callOnClick());
        forumImageView.setOnClickListener(v -> forumBtn.callOnClick());
        messagesImageView.setOnClickListener(v -> messageBtn.callOnClick());
        pregnancyImageView.setOnClickListener(v -> blogBtn.callOnClick());
        othersImageView.setOnClickListener(v -> moreBtn.callOnClick());

        // Each label forwards to its icon, which forwards to its tab button, so one handler per
        // tab serves all three views; the forum label gets no listener of its own here.
        myBabyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myBabyImageView.callOnClick();
            }
        });

        messagesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messagesImageView.callOnClick();
            }
        });

        pregnancyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pregnancyImageView.callOnClick();
            }
        });

        othersTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                othersImageView.callOnClick();
            }
        });

        // Push-tag sync runs when the synced flag is missing or false.
        SharedPreferencesHandler sph = new SharedPreferencesHandler(getApplicationContext());
        // Old city and birth-date tags are deleted under their Constants keys, the current values
        // sent as "city" and "birthdate", and the flag written true so later launches skip the
        // block.
        if (!sph.isKeyExists(Constants.SP_KEY_SYNCHED) || !sph.read(Constants.SP_KEY_SYNCHED, boolean.class).booleanValue()) {
            OneSignal.deleteTag(Constants.SP_KEY_CITY);
            OneSignal.deleteTag(Constants.SP_KEY_BIRTH_DATE);

            OneSignal.sendTag("city", sph.read(Constants.SP_KEY_CITY, String.class));
            OneSignal.sendTag("birthdate", sph.read(Constants.SP_KEY_BIRTH_DATE, String.class));

            sph.write(Constants.SP_KEY_SYNCHED, Boolean.valueOf(true));
        }

        // A stored deep link is read and its host key deleted before dispatch, so each link acts
        // only once. Numeric and word hosts map to the same tab, for example "3" and "ntf" both
        // open messages. A host matching no case leaves the home screen in place.
        if (sph.isKeyExists(Constants.DEEP_LINK_HOST_KEY)) {
            String host = sph.read(Constants.DEEP_LINK_HOST_KEY, String.class);
            sph.delete(Constants.DEEP_LINK_HOST_KEY);
            switch (host) {
                case "home":
                case "bebegim":
                case "0":
                case "1":
                    myBabyImageView.callOnClick();
                    break;
                case "ntf":
                case "3":
                    messagesImageView.callOnClick();
                    break;
                case "4":
                case "blog":
                    setBlog();
                    break;
                case "2":
                case "forum":
                    setForum();
                    break;
                case "shop":
                    // Opening the shop through openFragment sets currentTab to
                    // FRAGMENT_PREGNANCY_SHOP, which makes back presses step through the shop web
                    // view history first.
                    openFragment(FragmentShop.class, "Hamilelik Alışverişi", Constants.FRAGMENT_PREGNANCY_SHOP);
                    break;
                case "menu":
                case "5":
                    // With a stored path the menu entry it names is opened; without one the more
                    // tab is shown. Unlike the host key, the path key is not deleted here.
                    if (sph.isKeyExists(Constants.DEEP_LINK_PATH_KEY)) {
                        String path = sph.read(Constants.DEEP_LINK_PATH_KEY, String.class);
                        openOtherFragmentsWithDeepLink(path);
                    } else {
                        othersImageView.callOnClick();
                    }
                    break;
            }
        }

        // The splash ad loads only while the static flag is false; loadSplashAd's listener sets it
        // once the ad is shown or closed, so later onCreate calls in the same process skip it.
        if (!Constants.isSplashAdClicked) {
            loadSplashAd();
        }
    }

    public static void sendButtonTrackGoogleAnalytics(String action) {

    }

    /**
     * Picks a menu screen from the second segment of a deep-link path. A missing path, or one with
     * fewer than two segments, falls back to the more tab, while an unknown second segment opens
     * nothing.
     */
    private void openOtherFragmentsWithDeepLink(String key) {
        if (key != null) {
            // Splitting on "/+" treats runs of slashes as one separator. For example "menu//kilo"
            // gives ["menu","kilo"], and "/kilo" gives ["","kilo"], so both reach the kilo case.
            String[] split = key.split("/+");

            if (split.length > 1 && split[1] != null) {
                switch (split[1]) {
                    case "name":
                    case "1":
                        startActivity(new Intent(this, ActivityNames.class));
                        break;
                    case "kilo":
                    case "2":
                        // Weight tracking opens inside this activity through openFragment, so it
                        // gets the top-bar history link; the other entries start separate
                        // activities.
                        openFragment(FragmentKiloTakip.class, otherMenus[1], Constants.FRAGMENT_KILO_TAKIP);
                        break;
                    case "tekme":
                    case "3":
                        startActivity(new Intent(this, FragmentTekmeSayar.class));
                        break;
                    case "cal":
                    case "4":
                        startActivity(new Intent(this, FragmentTakvim.class));
                        break;
                    case "album":
                    case "5":
                        startActivity(new Intent(this, FragmentAlbum.class));
                        break;
                    case "checklist":
                    case "6":
                        startActivity(new Intent(this, FragmentSegmented.class));
                        break;
                    case "notes":
                    case "7":
                        startActivity(new Intent(this, FragmentNotlarBebek.class));
                        break;
                    case "tests":
                    case "8":
                        startActivity(new Intent(this, FragmentTestVeKontrolListesi.class));
                        break;
                }
            } else {
                othersImageView.callOnClick();
            }
        } else {
            othersImageView.callOnClick();
        }
    }

    /**
     * Ads
     */
    private void loadSplashAd() {
        // The ad is shown straight from onAdLoaded, so it appears as soon as loading finishes.
        // show() is wrapped in a try so an exception there is only logged and does not end the
        // activity.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();
        splashAd.setAdUnitId("YOUR_SPLASH_AD_UNIT_ID");
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Constants.isSplashAdClicked = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    splashAd.show();
                    Constants.isSplashAdClicked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        splashAd.loadAd(adRequest);
    }

    /**
     * create fragment and add bundle
     *
     * @param cl hangi fragment acılacak
     * @param b  bundl
     * @return fragment
     */
    public Fragment createFragment(Class<? extends Fragment> cl, Bundle b) {
        // Instantiates the class through its public no-argument constructor. If that throws, the
        // exception is printed and fragment stays null. With a non-null b the setArguments call
        // then throws NullPointerException, and with a null b null is returned.
        Fragment fragment = null;
        try {
            fragment = cl.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b != null) fragment.setArguments(b);
        return fragment;
    }

    /**
     * replace fragment with animation
     * @param fragment
     * @param currentTab
     */
    public void replaceFragment(Fragment fragment, int currentTab) {
        // The currentTab parameter shadows the field, and this method does not update the field;
        // callers do that through setBottomBar or openFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The default slide goes right to left. When the new id is lower than the active one the
        // slide is reversed, so going from tab 3 to tab 0 slides in from the left.
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        if (currentTab < this.currentTab)
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
        // Each switch is pushed onto the back stack under an empty name. commitAllowingStateLoss
        // lets a switch triggered after onSaveInstanceState go through without the
        // IllegalStateException a plain commit would throw.
        transaction.replace(fragmentContainer, fragment).addToBackStack("");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Activity a intent ile gelen değerlerin alınması
     *
     * @param intent inetnt
     */
    private void receiveIntents(Intent intent) {
        // getSerializableExtra returns null when the extra is absent, leaving bebek null.
        bebek = (Bebek) intent.getSerializableExtra(Bebek.INTENT_KEY);
    }

    /**
     * Coming back to the home screen, for example after the share chooser closes, brings back the
     * share button that the share flow hid and the logo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentTab == Constants.FRAGMENT_MY_BABY) {
            optionalButtonImageView.setVisibility(View.VISIBLE);
            main_logo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Home uses the double-press exit. The blog, shop and forum screens first step back through
     * their web view history, and only when it is empty return home. Every other screen returns
     * home directly through setMain.
     */
    @Override
    public void onBackPressed() {
        if (isMainFragment) {
            doExitApp();
        } else {

            if (currentTab == Constants.FRAGMENT_MESSAGES){
                setMain();
            } else if (currentTab == Constants.FRAGMENT_PREGNANCY) {
                if (FragmentPregnancy.webView.canGoBack()) {
                    FragmentPregnancy.webView.goBack();
                } else {
                    setMain();
                }
            } else if (currentTab == Constants.FRAGMENT_PREGNANCY_SHOP) {
                if (FragmentShop.webView.canGoBack()) {
                    FragmentShop.webView.goBack();
                } else {
                    setMain();
                }
            } else if (currentTab == Constants.FRAGMENT_FORUM) {
                if (FragmentForum.webView.canGoBack()) {
                    FragmentForum.webView.goBack();
                } else {
                    setMain();
                }
            } else {
                setMain();
            }
        }

    }

    /**
     * Time of the last back press on home; it starts at 0, so the first press always shows the
     * toast.
     */
    private long exitTime;

    /**
     * Example: a press at 10000 ms shows the toast and records 10000. A second press at 11500 ms
     * (1500 ms later, within 2000) finishes the activity. A press at 12500 ms would instead show
     * the toast again and record the new time.
     */
    public void doExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "Çıkmak için tekrar basın", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Prepare bottom bar
     * @param imageView which image view
     * @param tab which tab
     * @param textView
     */
    private void setBottomBar(ImageView imageView, TextView textView, int tab) {
        // Dims the icon and label of the tab being left, found from currentTab, and highlights the
        // new one. For ids not listed, only the image is reassigned, so the label stays
        // othersTextView from its initializer.
        ImageView previousImageView = othersImageView;
        TextView previousTextView = othersTextView;

        int inactiveColor = ContextCompat.getColor(getApplicationContext(), R.color.bottom_deactive_color);
        int activeColor = ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active);

        switch (currentTab) {
            case Constants.FRAGMENT_MY_BABY:
                previousImageView = myBabyImageView;
                previousTextView = myBabyTextView;
                break;
            case 2:
                previousImageView = messagesImageView;
                previousTextView = messagesTextView;
                break;
            case Constants.FRAGMENT_PREGNANCY:
                previousImageView = pregnancyImageView;
                previousTextView = pregnancyTextView;
                break;
            case Constants.FRAGMENT_FORUM:
                previousImageView = forumImageView;
                previousTextView = forumTextView;
                break;
            default:
                previousImageView = othersImageView;
                break;

        }

        previousImageView.setColorFilter(inactiveColor);
        previousTextView.setTextColor(inactiveColor);
        imageView.setColorFilter(activeColor);
        textView.setTextColor(activeColor);

        // The new tab's views are disabled, so a touch on the icon or label of the tab already
        // shown does nothing, while the previous tab's views become clickable again.
        previousImageView.setEnabled(true);
        previousTextView.setEnabled(true);
        imageView.setEnabled(false);
        textView.setEnabled(false);

        // Leaving the names tab stops its animation; the check runs before currentTab is
        // overwritten so it still sees the old tab.
        if (this.currentTab == Constants.FRAGMENT_MY_NAMES && tab != Constants.FRAGMENT_MY_NAMES) {
            if (cancelAnimationInterface != null) cancelAnimationInterface.cancelAnimation();
        }
        currentTab = tab;
    }

    /**
     * Opens a sub-screen in the container without going through setBottomBar, so the bottom-bar
     * highlight stays on its previous tab. It resets the top bar, applies per-screen extras,
     * commits the fragment with the current bundle and then sets currentTab. Most branches
     * re-enable the more icon and label, which the more tab had disabled, so the user can tap back
     * to the menu.
     */
    @Override
    public void openFragment(Class<? extends Fragment> cl, String fullTitle, int tabIndex) {


        titleTextView.setText(fullTitle);
        titleImageView.setVisibility(View.INVISIBLE);
        optionalButtonImageView.setVisibility(View.INVISIBLE);
        saveTextView.setVisibility(View.INVISIBLE);
        historyTextView.setVisibility(View.INVISIBLE);
        isMainFragment = false;

        // The album ad is queued without first clearing adHandler, so an ad already waiting there
        // still runs as well.
        if (tabIndex == Constants.FRAGMENT_ALBUM && isFirstMyAlbum) {
            adRunnable = new Runnable() {
                @Override
                public void run() {
                    if (myAlbumAd.isLoaded()) {
                        myAlbumAd.show();
                        isFirstMyAlbum = false;
                    }
                }
            };
            adHandler.postDelayed(adRunnable, 5000);
        }
        // On the names screen the action button shows the favourites icon; its click handler then
        // opens ActivityFavNames for the same id.
        if (tabIndex == Constants.FRAGMENT_MY_NAMES) {
            optionalButtonImageView.setImageResource(R.drawable.icon_fav);
            optionalButtonImageView.setVisibility(View.VISIBLE);

        } else if (tabIndex == Constants.FRAGMENT_ALBUM) {
            othersImageView.setEnabled(true);
            othersTextView.setEnabled(true);
        } else if (tabIndex == Constants.FRAGMENT_SEGMENTED || tabIndex == Constants.FRAGMENT_TAKVIM || tabIndex == Constants.FRAGMENT_MY_NOTES || tabIndex == Constants.FRAGMENT_PHOTOS || tabIndex == Constants.FRAGMENT_ILAC_TAKIBI) {
            optionalButtonImageView.setImageResource(R.drawable.icon_plus);
            optionalButtonImageView.setVisibility(View.VISIBLE);
            othersImageView.setEnabled(true);
            othersTextView.setEnabled(true);

        } else if (tabIndex == Constants.FRAGMENT_HEALTH_TESTS || tabIndex == Constants.FRAGMENT_PREGNANCY_SHOP || tabIndex == Constants.FRAGMENT_HAMILELIK_CIZELGESI || tabIndex == Constants.FRAGMENT_MY_NAMES) {
            othersImageView.setEnabled(true);
            othersTextView.setEnabled(true);
        } else if (tabIndex == Constants.FRAGMENT_SETTINGS) {
            // Runs the more handler first, which commits FragmentMore and hides the save link; the
            // save link is shown again afterwards, and the settings fragment is committed last by
            // replaceFragment below.
            othersImageView.callOnClick();
            saveTextView.setVisibility(View.VISIBLE);
            othersImageView.setEnabled(true);
            othersTextView.setEnabled(true);
        } else if (tabIndex == Constants.FRAGMENT_TEKME_SAYAR) {
            historyTextView.setVisibility(View.VISIBLE);
            othersImageView.setEnabled(true);
            othersTextView.setEnabled(true);
            historyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else if (tabIndex == Constants.FRAGMENT_KILO_TAKIP) {
            historyTextView.setVisibility(View.VISIBLE);
            othersImageView.setEnabled(true);
            othersTextView.setEnabled(true);
            // The history link reopens through openFragment with the history id, which hides the
            // link again because that id matches none of the branches.
            historyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFragment(FragmentKiloTakipHistory.class, getResources().getString(R.string.text_kilo_takip_history), Constants.FRAGMENT_KILO_TAKIP_HISTORY);
                }
            });
        }

        // currentTab is set only after replaceFragment so the slide direction is chosen against
        // the screen being left.
        replaceFragment(createFragment(cl, bundle), tabIndex);
        currentTab = tabIndex;
    }

    /**
     * Sets the interface notified when the save button is clicked.
     *
     * @param saveSettingsInterface
     */
    public void setSaveSettingsInterface(SaveSettingsInterface saveSettingsInterface) {
        this.saveSettingsInterface = saveSettingsInterface;
    }

    /**
     * Only code 1, the share button's request, is handled; a granted result replays the share by
     * clicking the action button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 1 comes from the share button's write-permission request.
            case 1:
                // grantResults can be empty when the permission request is interrupted, so its
                // length is checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    optionalButtonImageView.callOnClick();
                } else {
                    Toast.makeText(this, "Depolama izni vermeyi reddettiğiniz için bu özellik kullanılamıyor. ", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * The analytics session starts in onStart and ends in onStop, so it covers the time the
     * activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * @param interstitialAd
     * @param adUnitId
     * ad olarak interstitial ve bir tane de unit id gerekiyor
     */
    private void loadAd(InterstitialAd interstitialAd, String adUnitId) {
        // Loads the given ad with one test device. The listener only calls the super methods, so
        // nothing is shown on load, and the timed runnables decide when to show it by checking
        // isLoaded().
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_3")
                .build();
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Schedules a one-shot alarm for the next 10:00:00. Example: called at 09:00 it fires at 10:00
     * the same day; called at 11:30 it moves 24 hours ahead to 10:00 tomorrow. The request code,
     * target, package and extras match createAlarmScheduler, so each replaces the other's alarm.
     */
    public static void setNotifications(Context context) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.HOUR, 24);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("title", "local_notification");
        intent.putExtra("id", Constants.LOCAL_NOTIFICATION_ID);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.LOCAL_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Sets a repeating alarm from the next 10:00:00, with an interval of 24*60*60*1000 =
     * 86,400,000 ms. Since setRepeating is inexact from API 19, delivery times may drift around
     * that schedule.
     */
    public void myAlarm() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTime().compareTo(new Date()) < 0) {
            calendar.add(Calendar.DATE, 1);
        }


        Intent intent = new Intent(getApplicationContext(), NotificationService.class);
        intent.putExtra("title", "local_notification");
        intent.putExtra("id", Constants.LOCAL_NOTIFICATION_ID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Constants.LOCAL_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null)
        {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (long) (24 * 60 * 60 * 1000)  , pendingIntent);
        }
    }

    /**
     * Schedules one alarm for the next 21:15:00 with the action "testAPP". FLAG_CANCEL_CURRENT
     * drops any matching pending intent before building a new one, and cancel() removes any alarm
     * still set for it. On API 23 and newer the alarm is exact and allowed to fire while the
     * device is idle.
     */
    public static void startAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 15);
        calendar.set(Calendar.SECOND, 0);

        if (calendar.getTime().compareTo(new Date()) < 0) {
            calendar.add(Calendar.DATE, 1);
        }

        Log.d("AlaramSet", "Alaram set");
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction("testAPP");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.LOCAL_NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Called from onCreate; computes the next 10:00:00 as setNotifications does. It uses an exact,
     * idle-allowed alarm on API 23 and newer and a plain set below that, and skips scheduling if
     * the alarm service is unavailable.
     */
    private void createAlarmScheduler(Context context) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTime().compareTo(new Date()) < 0) {
            calendar.add(Calendar.HOUR, 24);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("title", "local_notification");
        intent.putExtra("id", Constants.LOCAL_NOTIFICATION_ID);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.LOCAL_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }

    }

    public void setCancelAnimationInterface(CancelAnimationInterface cancelAnimationInterface) {
        this.cancelAnimationInterface = cancelAnimationInterface;
    }

    /**
     * Captures the whole window and crops it for sharing. For example, a 1080x1920 capture with a
     * 63 px status bar, a 24 px icon size and an 8 px margin becomes a bitmap from y=63 with
     * height 1920 - 72 - 8 = 1840. Any error, including createBitmap rejecting a crop that runs
     * past the bottom, returns null instead of a file.
     */
    private File takeScreenshot() {
        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + "now" + ".png";
            // create bitmap screen capture
            View rootView = findViewById(android.R.id.content).getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = rootView.getDrawingCache();

            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, this.getStatusBarHeight(), bitmap.getWidth(), bitmap.getHeight() - (int) (getResources().getDimension(R.dimen.size_bottom_bar_icon)) * 3 - (int) (getResources().getDimension(R.dimen.margin_bottom_bar)));

            // Disabled only after createBitmap has copied the crop, since the cached bitmap is not
            // used after this point.
            rootView.setDrawingCacheEnabled(false);

            // The file is always named now.png in the external storage root, so each share
            // overwrites the previous image.
            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 80;
            // PNG is lossless, so the quality value of 80 has no effect on the output.
            newBitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            return imageFile;
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the capture in onPreExecute, on the UI thread that draws the views, then restores the
     * UI in onPostExecute. That step dismisses the dialog, shows the bottom bar and resets
     * screenshotHide. On failure it shows a toast and brings back the share button.
     */
    private class ShareScreenshot extends AsyncTask<Void, Void, Void> {

        /**
         * Set in onPreExecute; null when takeScreenshot failed, which onPostExecute checks to
         * choose between sharing and the error toast.
         */
        File imageFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageFile = takeScreenshot();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            bottomBar.setVisibility(View.VISIBLE);
            Constants.screenshotHide = false;
            if (imageFile != null) {
                shareScreenshot(imageFile);
            } else {
                Toast.makeText(MainActivity.this, "Paylaşma sırasında bir hata oluştu. Lüttfen daha sonra tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                optionalButtonImageView.setVisibility(View.VISIBLE);
            }
        }
    }


    private void shareScreenshot(File file) {

        // The authority string must match the FileProvider declared for the app, and the file must
        // lie inside that provider's configured paths, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "org.telvorio.hamile.provider", file);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        // Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(Intent.EXTRA_STREAM, photoURI);

        // The chooser lets the user pick the receiving app each time, titled with the
        // share-channel string.
        startActivity(Intent.createChooser(share, getString(R.string.text_share_image_channel)));
    }


    /**
     * Looks the system status-bar height up by resource name; if the id is not found it returns 0,
     * and the screenshot crop then starts at the top edge.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setScreenShotInterface(ScreenShotInterface screenShotInterface) {
        this.screenShotInterface = screenShotInterface;
    }

    /**
     * A message-answer result triggers the answer ad; every other request code is forwarded to the
     * forum fragment's static callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_ID_MESSAGE_ANSWER) {
            Log.d("ACTIVITY_RESULT", "answer finished");
            loadMessageAnswerAd();
        } else {
            FragmentForum.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the answer ad at most once per process. A new ad is built per call and shown as soon
     * as it loads, and the flag is set only then, so a failed load lets the next answer try again.
     */
    private void loadMessageAnswerAd() {
        if (!Constants.isAnswerAdShowed) {
            InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .build();
            interstitialAd.setAdUnitId("YOUR_MESSAGE_ANSWER_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                    Constants.isAnswerAdShowed = true;
                }
            });
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Used by onBackPressed to return home, with the same steps as the home button handler except
     * that the share button is always made visible here.
     */
    public void setMain() {
        replaceFragment(createFragment(FragmentAnaEkran.class, bundle), Constants.FRAGMENT_MY_BABY);
        setBottomBar(myBabyImageView, myBabyTextView, Constants.FRAGMENT_MY_BABY);
        toplayout.setVisibility(View.VISIBLE);
        bundle = new Bundle();
        bundle.putSerializable("BEBEK", bebek);
        titleTextView.setText(FragmentAnaEkran.bebek.getBebekAdi() + " ve " + kinshipTitles[FragmentAnaEkran.bebek.getKinshipId()]);
        titleImageView.setVisibility(View.INVISIBLE);
        optionalButtonImageView.setVisibility(View.VISIBLE);
        optionalButtonImageView.setImageResource(R.drawable.share_ic);
        main_logo.setVisibility(View.VISIBLE);
        saveTextView.setVisibility(View.INVISIBLE);
        isMainFragment = true;
        adHandler.removeCallbacksAndMessages(null);
        if (isFirstMyBaby) {
            adRunnable = new Runnable() {
                @Override
                public void run() {
                    if (myBabyAd.isLoaded()) {
                        myBabyAd.show();
                        isFirstMyBaby = false;
                    }
                }
            };
            adHandler.postDelayed(adRunnable, 5000);
        }
    }

    /**
     * Used by the deep-link dispatch; it applies the same steps as the forum button handler.
     */
    public void setForum() {
        replaceFragment(createFragment(FragmentForum.class, bundle), Constants.FRAGMENT_FORUM);
        setBottomBar(forumImageView, forumTextView, Constants.FRAGMENT_FORUM);
        toplayout.setVisibility(View.GONE);
        titleTextView.setText(getString(R.string.forum));
        titleImageView.setVisibility(View.GONE);
        optionalButtonImageView.setVisibility(View.GONE);
        saveTextView.setVisibility(View.GONE);
        isMainFragment = false;
    }

    /**
     * Used by the deep-link dispatch; it applies the same steps as the blog button handler,
     * including the first-visit health ad.
     */
    public void setBlog() {
        replaceFragment(createFragment(FragmentPregnancy.class, bundle), Constants.FRAGMENT_PREGNANCY);
        setBottomBar(pregnancyImageView, pregnancyTextView, Constants.FRAGMENT_PREGNANCY);
        toplayout.setVisibility(View.VISIBLE);
        bundle = new Bundle();
        bundle.putSerializable("BEBEK", bebek);
        titleTextView.setText("Blog");
        titleImageView.setVisibility(View.INVISIBLE);
        optionalButtonImageView.setVisibility(View.INVISIBLE);
        saveTextView.setVisibility(View.INVISIBLE);
        isMainFragment = false;

        adHandler.removeCallbacksAndMessages(null);
        if (isFirstMyHealth) {
            adRunnable = new Runnable() {
                @Override
                public void run() {
                    if (myHealthAd.isLoaded()) {
                        myHealthAd.show();
                        isFirstMyHealth = false;
                    }
                }
            };
            adHandler.postDelayed(adRunnable, 5000);
        }
    }

    /**
     * Each touch or key interaction with the activity is forwarded to the listener registered
     * last, if any.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (null != userInteractionListener) {
            userInteractionListener.onUserInteraction();
        }
    }

    private UserInteractionListener userInteractionListener;

    /**
     * Lets a fragment react to any user interaction with the activity without handling input
     * itself.
     */
    public interface UserInteractionListener {
        void onUserInteraction();
    }


    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setUserInteractionListener(UserInteractionListener userInteractionListener) {
        this.userInteractionListener = userInteractionListener;
    }
}
