/*
 * Static helpers: day counts between calendars, a Turkish possessive suffix for names, emoji and
 * email helpers, device and app-version checks, and SQLite migrations driven by asset files. The
 * migration methods form a chain. upgradeVersion picks one asset script per version step,
 * readAndExecuteSQLScript opens it, and executeSQLScript splits it into statements at lines ending
 * in a semicolon.
 */
package org.telvorio.hamile.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class Utils {

    public static final String APP_TOKEN        = "YOUR_APP_TOKEN";
    public static final String FLURRY_APP_CODE  = "YOUR_FLURRY_APP_CODE";
    public static final String EMAIL_RECORD     = "https://api-server.example/api/v1.0/subscribe/new";
    public static final String MESSAGES         = "https://api-server.example/api/v1.0/ntf/all";
    public static final String SERVER_URL       = "https://api-server.example/";

    public static int elapsed(Calendar from, Calendar to) {


        // Joda's forID(null) returns the default time zone, so both instants become local dates in
        // the device zone.
        final DateTimeZone zone = DateTimeZone.forID(null);

        DateTime firstDateTime = new DateTime(from.getTimeInMillis(), zone);
        DateTime secondDateTime = new DateTime(to.getTimeInMillis(), zone);

        LocalDate date1 = firstDateTime.toLocalDate();
        LocalDate date2 = secondDateTime.toLocalDate();

        // Counts date boundaries, not 24-hour spans. For example, 23:00 one day to 01:00 the next
        // gives 1. The result is negative when to is earlier.
        int diff = Days.daysBetween(date1, date2).getDays();

        return diff;
    }

    public static int elapsedWholeDays(Calendar from, Calendar to) {


        // Integer division truncates toward zero, so 47 hours gives 1 and -25 hours gives -1.
        // Across a daylight-saving change, a day can be one hour short.
        int diff = (int) ((to.getTimeInMillis() - from.getTimeInMillis()) / (1000 * 60 * 60 * 24));


        return diff;
    }

    public static String getIyelikEki(String name){

        // Scans back for the last listed vowel. If that vowel is the final letter, the n form is
        // used: "Ayşe" gives "'nin". Otherwise the short form is used: "Mert" finds 'e' at index 1
        // and gives "'in". Index 0 is never checked.
        char[] charArray = name.toLowerCase().trim().toCharArray();

        for (int x=charArray.length-1; x>0; x--){

            switch (charArray[x]) {
                case 'a':
                case 'ı':
                    return "'" + (charArray.length - 1 == x ? "nın" : "ın");
                case 'e':
                case 'i':
                case 'â':
                    return "'" + (charArray.length -1 == x ? "nin" : "in");
                case 'o':
                case 'u':
                    return "'" + (charArray.length-1 == x ? "nun" : "un");

                case 'ö':
                case 'ü':
                    return "'" + (charArray.length-1 == x ? "nün" : "ün");

            }

        }
        // Returned when no listed vowel appears after the first character, including for empty and
        // one-letter names.
        return " Çiftinin";
    }

    public static String getEmojiByUnicode(int unicode){
        // Code points above U+FFFF become a surrogate pair, so 0x1F600 gives a two-char string.
        // Invalid code points throw IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }


    public static boolean isEmailValid(String email){

        final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    public static boolean isBrokenSamsungDevice() {
        // True only for Samsung devices on API 21 or 22.
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")  &&
                isBetweenAndroidVersions(
                        Build.VERSION_CODES.LOLLIPOP,
                        Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    public static boolean isBetweenAndroidVersions(int min, int max) {
        // Both bounds are inclusive.
        return Build.VERSION.SDK_INT >= min &&
                Build.VERSION.SDK_INT <= max;
    }

    public static int getVersionCode(Activity activity){
        PackageInfo pInfo = null;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // -1 means the package lookup failed.
        return pInfo != null ? pInfo.versionCode : -1;
    }

    /**
     * Upgrades the database to the latest version - reads the migration scripts from the assets
     * and executes them on the SQLiteDatabase, one version step at a time.
     *
     * @param database the SQLiteDatabase
     * @param from the current version of the SQLiteDatabase
     * @param to the latest version to upgrade to
     */
    public static void upgradeVersion(String TAG,Context c, SQLiteDatabase database, int from, int to) {
        Log.e(TAG, "Updating table from " + from + " to " + to);
        // upgradeTo always stays from + 1, so going from 2 to 4 runs from_2_to_3.sql and then
        // from_3_to_4.sql. When from is not less than to, nothing runs.
        int upgradeTo = from+1;


        try {
            while (from < to) {
                String fileName = String.format("from_%d_to_%d.sql", from, upgradeTo);
                Log.d(TAG, "Looking for migration file: " + fileName);
                // A missing or unreadable asset is logged inside this call and does not reach the
                // catch below, so the loop moves on. Exceptions other than IOException, such as
                // SQL errors, stop the loop, and statements already executed stay applied.
                readAndExecuteSQLScript(TAG,database, c, fileName);
                from++;
                upgradeTo++;
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception running upgrade script:", exception);
            // The caller records the new version only when no step fails.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Read the script file, and execute to  the SQLiteDatabase
     *
     * @param database the SQLiteDatabase
     * @param c the context to access the assets
     * @param fileName the script file name
     */
    public static void readAndExecuteSQLScript(String TAG,SQLiteDatabase database, Context c, String fileName) {
        // Only a null or empty name returns early. A missing asset shows up as an IOException from
        // open below.
        if (TextUtils.isEmpty(fileName)) {
            Log.d(TAG, "SQL script file name is empty");
            return;
        }

        Log.d(TAG, "Script found. Executing...");
        AssetManager assetManager = c.getAssets();
        BufferedReader reader = null;

        try {
            InputStream is = assetManager.open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            // IOExceptions are logged, not rethrown. Statements executed before a failure stay
            // applied.
            executeSQLScript(database, reader);
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
        } finally {
            // reader is null when open or its wrapping failed. Closing it also closes the wrapped
            // asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException:", e);
                }
            }
        }

    }

    /**
     * Execute the SQL from the reader
     *
     * @param db the SQLiteDatabase to execute on
     * @param reader the buffered reader
     * @throws IOException
     */
    public static void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        String line;
        StringBuilder statement = new StringBuilder();
        // Lines are joined with newlines until one ends in ';', and then the buffer is passed to
        // execSQL as one statement. A ';' followed by spaces or a comment on the same line does
        // not end the statement, and any text after the last ';' is never executed.
        while ((line = reader.readLine()) != null) {
            statement.append(line);
            statement.append("\n");
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                statement = new StringBuilder();
            }
        }
    }

}
