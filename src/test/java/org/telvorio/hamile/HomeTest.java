/*
 * Exercises the main activity's home screen, navigation and sharing under Robolectric, storing a
 * profile in each test and starting main with or without a deep-link URI. Fragments are read from
 * the fragment container after idling the main looper, so pending transactions have been applied
 * first. When a link opens an activity instead of a fragment, it is identified by the class name
 * in the intent that main records. The banner test runs an external process that serves a settings
 * file and logs requests, then polls its log and the web view until the app has acted on the
 * answer.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.fragments.FragmentAnaEkran;
import org.telvorio.hamile.fragments.FragmentBirth;
import org.telvorio.hamile.fragments.FragmentKiloTakip;
import org.telvorio.hamile.fragments.FragmentMessages;
import org.telvorio.hamile.fragments.FragmentMore;
import org.telvorio.hamile.fragments.FragmentPregnancy;
import org.telvorio.hamile.fragments.FragmentShop;

public class HomeTest extends AppTest {

    /**
     * Idles first so any pending fragment transaction is applied, then returns whatever fragment
     * sits in the container, which can be null.
     */
    static Fragment shown(MainActivity main) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * This is day 100 of the pregnancy. The texts fit 99 days passed (14 weeks and 1 day) and 181
     * of the 280 days left (25 weeks and 6 days), with the current week 99 / 7 + 1 = 15. Row 1 of
     * the home list is this card and row 2 is the birth footer, still hidden; the header uses the
     * week-15 image.
     */
    @Test
    public void homeCardShowsTheDayOfThePregnancy() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        MainActivity main = TestSupport.startMain(null);
        assertEquals("Ela ve Annesi", text(main.getWindow().getDecorView(), R.id.title));

        ListView list = main.findViewById(R.id.list_view_main);
        View card = list.getAdapter().getView(1, null, list);
        assertEquals("15. Hafta - 100. Gün", text(card, R.id.text_view_week_day));
        assertEquals("Geçen süre: 14 Hafta 1 Gün", text(card, R.id.text_view_passing_time));
        assertEquals("Kalan süre: 25 Hafta 6 Gün", text(card, R.id.text_view_remaining_time));
        assertEquals("2. Trimester", text(card, R.id.text_view_trimester));
        assertEquals("Bebeğiniz bir elma büyüklüğünde", text(card, R.id.text_view_size));
        assertEquals("Ela'nın Gelişimi", text(card, R.id.text_view_baby_title));
        assertTrue(text(card, R.id.text_view_baby).contains("100. günü"));
        ImageView header = main.findViewById(R.id.image_view_header_image);
        assertEquals(R.drawable.a15, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).getVisibility());
    }

    /**
     * At day 281 the footer at row 2 is visible, and its button replaces the home fragment with
     * FragmentBirth, whose text names the baby.
     */
    @Test
    public void fromDay280TheBirthFooterOpensFragmentBirth() throws Exception {
        TestSupport.storeProfile("Can", 1, 281);
        MainActivity main = TestSupport.startMain(null);
        ListView list = main.findViewById(R.id.list_view_main);
        View footer = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.findViewById(R.id.birthOkButton).performClick();
        Fragment birth = shown(main);
        assertTrue(birth instanceof FragmentBirth);
        assertTrue(text(birth.getView(), R.id.text_view_birth).contains("Can"));
    }

    /**
     * At day 300 a dialog is already showing once main has started. Its positive button starts the
     * settings activity, which is checked by class name.
     */
    @Test
    public void pastDay294TheErrorDialogLeadsToSettings() throws Exception {
        TestSupport.storeProfile("Can", 1, 300);
        MainActivity main = TestSupport.startMain(null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("org.telvorio.hamile.fragments.FragmentAyarlar", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The loop runs twice, first with HM-BANNER set to 1 and then to 0. Each pass rewrites the
     * settings file, starts the serving process, and stores a fresh profile for a fresh main
     * activity.
     */
    @Test
    public void bannerLoadsOnlyWhenTheHostSaysSo() throws Exception {
        File settings = File.createTempFile("banner", ".json");
        for (int banner = 1; banner >= 0; banner--) {
            Files.write(settings.toPath(), ("{\"HM-BANNER\": " + banner + ", \"HM-SCROLL\": 1}").getBytes(StandardCharsets.UTF_8));
            Process standIn = TestSupport.startStandIn("banner", "--settings", settings.getPath());
            try {
                TestSupport.storeProfile("Ela", 0, 100);
                MainActivity main = TestSupport.startMain(null);
                WebView webView = main.findViewById(R.id.webView);
                // the stand-in logs each request it answers
                File log = new File("target/stubs/banner.log");
                // Waits until the log shows that main-banner.php was requested, so the app has
                // read the settings before the web view is checked.
                assertTrue(TestSupport.waitFor(() -> log.exists() && new String(readAll(log)).contains("main-banner.php")));
                // Gives a loaded URL time to arrive. With the banner off none comes, so this
                // wait's result is not asserted.
                TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null, 2000);
                String loaded = shadowOf(webView).getLastLoadedUrl();
                if (banner == 1) assertEquals("https://banner-host.example/app/main-banner.php", loaded);
                else assertNull(loaded);
            } finally {
                // Stopped in finally so that neither the next pass, which starts another process,
                // nor later tests meet one still running.
                TestSupport.stop(standIn);
            }
        }
    }

    /**
     * Returns an empty array when the file cannot be read, so the polling check above sees no
     * match instead of throwing.
     */
    static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    /**
     * Two history entries let the web view go back once inside FragmentPregnancy, and the next
     * back leaves the blog for home. From More, back also returns home. At home the first back
     * only shows the exit toast; a second back finishes the activity.
     */
    @Test
    public void blogBackStepsThroughPagesThenHomeAndDoubleBackExits() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(R.id.blog_btn).performClick();
        assertTrue(shown(main) instanceof FragmentPregnancy);
        // FragmentPregnancy keeps its web view in a static field, which the test reaches to feed
        // history to the shadow.
        shadowOf(FragmentPregnancy.webView).pushEntryToHistory("https://blog.example/");
        shadowOf(FragmentPregnancy.webView).pushEntryToHistory("https://blog.example/yazi");
        main.onBackPressed();
        assertTrue(shown(main) instanceof FragmentPregnancy);
        assertEquals(1, shadowOf(FragmentPregnancy.webView).getGoBackInvocations());
        main.onBackPressed();
        assertTrue(shown(main) instanceof FragmentAnaEkran);

        main.findViewById(R.id.text_view_others).performClick();
        assertTrue(shown(main) instanceof FragmentMore);
        main.onBackPressed();
        assertTrue(shown(main) instanceof FragmentAnaEkran);

        main.onBackPressed();
        assertEquals("Çıkmak için tekrar basın", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Each URI starts its own main activity. menu/kilo, ntf and the bare menu path show fragments
     * in the container, while menu/name and menu/cal start other activities, recognised by class
     * name.
     */
    @Test
    public void deepLinksLandOnTheirScreens() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        MainActivity kilo = TestSupport.startMain("hamile://menu/kilo");
        assertTrue(shown(kilo) instanceof FragmentKiloTakip);
        assertEquals("Kilo Takibi", text(kilo.getWindow().getDecorView(), R.id.title));

        MainActivity messages = TestSupport.startMain("hamile://ntf");
        assertTrue(shown(messages) instanceof FragmentMessages);

        MainActivity names = TestSupport.startMain("hamile://menu/name");
        assertEquals("org.telvorio.hamile.activities.ActivityNames", shadowOf(names).getNextStartedActivity().getComponent().getClassName());

        MainActivity menu = TestSupport.startMain("hamile://menu");
        assertTrue(shown(menu) instanceof FragmentMore);

        MainActivity calendar = TestSupport.startMain("hamile://menu/cal");
        assertEquals("org.telvorio.hamile.fragments.FragmentTakvim", shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopLinkShowsTheStoreAndBackReturnsHome() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        MainActivity main = TestSupport.startMain("hamile://shop");
        assertTrue(shown(main) instanceof FragmentShop);
        assertEquals("Hamilelik Alışverişi", text(main.getWindow().getDecorView(), R.id.title));
        main.onBackPressed();
        assertTrue(shown(main) instanceof FragmentAnaEkran);
    }

    /**
     * Write permission is granted up front. After the click, the looper runs one second ahead and
     * the test polls for a started activity. peekNextStartedActivity leaves the intent queued, so
     * getNextStartedActivity still returns it. The chooser wraps a send intent whose stream is a
     * content URI from the app's provider authority, ending in now.png.
     */
    @Test
    public void shareHomeSendsTheScreenshotThroughTheFileProvider() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(R.id.image_view_optional_button).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("org.telvorio.hamile.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("now.png"));
    }
}
