/*
 * Turns a Unix timestamp in seconds into a display string of day, month name, year and time. It
 * formats the value numerically in the default locale and time zone, then swaps the month number
 * for a name from resources.
 */
package org.telvorio.hamile.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;

public class DateUtils {

    public static String millisToDate(int time){
        // The argument is taken as seconds, and it is widened to long before multiplying by 1000
        // so the product cannot overflow int.
        Date dateAD = new Date(((long)time)*1000);
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(dateAD);
        return dateToMonth(date);

    }

    // Replaces the numeric month of a "dd/MM/yyyy HH:mm" string with its name from R.array.months
    private static String dateToMonth(String date){
        // Splitting on slashes yields day, two-digit month and "yyyy HH:mm"; for example, month
        // "03" parses to 3 and picks array index 2.
        String[] split = date.split("/");
        String month = null;
        for (int i = 0; i <= 12; i++) {
            if(Integer.parseInt(split[1]) == i)
                month = HappyMomApplication.Instance().getResources().getStringArray(R.array.months)[i - 1];
        }
        return split[0]+" "+month+" "+split[2];
    }
}
