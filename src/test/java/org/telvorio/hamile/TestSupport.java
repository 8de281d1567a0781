package org.telvorio.hamile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.activities.SplashScreenActivity;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;

/** Shared steps: a stored profile as first-run setup leaves it, the app's start, the stand-ins. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Gives local midnight of today minus the given days, so daysAgo(100) is midnight 100 days
     * back; Calendar.add carries the change across month and year ends.
     */
    static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -days);
        return c;
    }

    /**
     * Writes city, birth date, a Bebek whose date is lastPeriodDaysAgo days back, and first-start
     * value 1, all in the app's SharedPreferencesHandler store.
     */
    static void storeProfile(String name, int kinshipId, int lastPeriodDaysAgo) throws Exception {
        SharedPreferencesHandler handler = new SharedPreferencesHandler(RuntimeEnvironment.getApplication());
        handler.write(Constants.SP_KEY_CITY, "İzmir");
        handler.write(Constants.SP_KEY_BIRTH_DATE, "1990-05-12");
        handler.write(Bebek.class, new Bebek(name, kinshipId, daysAgo(lastPeriodDaysAgo)));
        handler.write(SplashScreenActivity.FIRST_START_PREFERENCE_KEY, 1);
    }

    /** Starts the app from the splash, as the launcher does, and follows it to MainActivity. */
    static MainActivity startMain(String deepLink) {
        Intent launch = deepLink == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // MainActivity is built from whatever intent the splash started, so any data the splash
        // forwards reaches it; if the splash started nothing, this is null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs tasks MainActivity posted during setup so callers see a settled screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds or the given time. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    static boolean waitFor(BooleanSupplier condition, int millis) throws InterruptedException {
        // Polls every 50 ms for millis / 50 rounds, so 10000 gives 200 rounds; a value under 50
        // gives no rounds and returns false without checking. Each round idles the looper before
        // testing the condition.
        for (int i = 0; i < millis / 50; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Starts stubs/server/standin.py with the given arguments, as the README does. */
    static Process startStandIn(String role, String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server/standin.py", role));
        command.addAll(Arrays.asList(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/stubs/" + role + ".log")).start();
        String address = role.equals("api") ? "127.0.0.2" : "127.0.0.3";
        // Up to 100 attempts, each a 200 ms connect timeout plus a 100 ms pause, so about 30
        // seconds at most.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, 443), 200);
                // The first connection that succeeds means the server is listening;
                // try-with-resources closes the probe socket.
                return process;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // Ends the process before failing so it does not outlive the test.
        process.destroy();
        throw new IllegalStateException("the " + role + " stand-in did not start");
    }

    /**
     * Accepts null so teardown can run even when startup failed; waitFor blocks until the process
     * has exited.
     */
    static void stop(Process process) throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }
}
