/*
 * Holds a note's id, text, date string and image path; only the text can change after
 * construction. One constructor wraps a row that was already read. The other builds today's date,
 * inserts the note and takes the table's last auto-incremented id as its own.
 */
package org.telvorio.hamile.models;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.telvorio.hamile.services.Database;

/**
 * Note to the baby.
 */
public class Not {
    private int id;
    private String not;
    private String tarih;
    private String imagePath;

    public Not(int id, String not, String tarih, String imagePath) {
        this.id = id;
        this.not = not;
        this.tarih = tarih;
        this.imagePath = imagePath;
    }

    /**
     * Like KiloTakipModel's, this constructor stores the note, dated today, and reads back its id.
     */
    public Not(Context ctx, String not, String imagePath) {
        this.not = not;
        this.imagePath = imagePath;
        Calendar c = Calendar.getInstance();
        String[] months = new DateFormatSymbols().getMonths();
        // Calendar.MONTH counts from 0, which matches the index of getMonths. The result is the
        // day, the full month name in the default locale, then the year, separated by spaces.
        this.tarih = c.get(Calendar.DAY_OF_MONTH) + " " + months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
        Database.getInstance(ctx).insertNot(this);
        // The id is known only after the insert, so this relies on no other NOTLAR insert coming
        // between these two calls.
        this.id = Database.getInstance(ctx).getLastAutoIncrementedID("NOTLAR");
    }

    public int getId() {
        return id;
    }

    public String getNot() {
        return not;
    }

    public void setNot(String not) {
        this.not = not;
    }

    public String getTarih() {
        return tarih;
    }

    public String getImagePath() {
        return imagePath;
    }
}
