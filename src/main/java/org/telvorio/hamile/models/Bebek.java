/*
 * Holds a pregnancy record and turns its day and week counters into display text. ID is the
 * current day number, counted from 1, and haftaID is the week, counted from 0. The methods
 * getRemainingTime, getPassingTime and getTrimester build Turkish strings from these two values
 * against a 280-day span. The annotation gives the class a storage key and names the save field.
 * The Context field is transient, so serialization skips it.
 */
package org.telvorio.hamile.models;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.util.Calendar;

import org.telvorio.hamile.annotations.SharedKeyAnnotation;
import org.telvorio.hamile.utilities.Utils;

@SharedKeyAnnotation(KEY = "KEY_BEBEK", UNIQUE_FIELD = "save")
public class Bebek implements Serializable {
    public static String INTENT_KEY = "BEBEK";
    private String anneAciklama;
    private String aciklama;
    private String bebekAdi;
    private int kinshipId = 0;
    private Calendar hamileKalmaTarihi;
    private transient Context ctx;
    private int ID;
    private int haftaID;
    private int save;
    private String fotoAdi;
    private String bebekBuyukluk;

    public Bebek() {
    }

    public Bebek(String bebekAdi, int kinshipId, Calendar hamileKalmaTarihi) {
        this.setBebekAdi(bebekAdi);
        this.setKinshipId(kinshipId);
        this.setHamileKalmaTarihi(hamileKalmaTarihi);
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public String getBebekAdi() {
        return bebekAdi;
    }

    public void setBebekAdi(String bebekAdi) {
        this.bebekAdi = bebekAdi;
    }

    public int getKinshipId() {
        return kinshipId;
    }

    public void setKinshipId(int kinshipId) {
        this.kinshipId = kinshipId;
    }

    public Calendar getHamileKalmaTarihi() {
        return hamileKalmaTarihi;
    }

    public void setHamileKalmaTarihi(Calendar hamileKalmaTarihi) {
        this.hamileKalmaTarihi = hamileKalmaTarihi;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getAnneAciklama() {
        return anneAciklama;
    }

    public void setAnneAciklama(String anneAciklama) {
        this.anneAciklama = anneAciklama;
    }

    public int getHaftaID() {
        return haftaID;
    }

    public void setHaftaID(int haftaID) {
        this.haftaID = haftaID;
    }

    public void setBebekBuyukluk(String bebekBuyukluk) {
        this.bebekBuyukluk = bebekBuyukluk;
    }

    /**
     * Takes the text after the first space in fotoAdi, reads it as a number and puts "a" in front,
     * capping it at 41. For example, "Hafta 12" gives "a12" and "Hafta 50" gives "a41". If fotoAdi
     * is null, the catch falls back to "41". If there is no space, indexOf returns -1 and the
     * whole string is used.
     */
    public String getFotoAdi() {
        String buyukluk;
        try {
            buyukluk = fotoAdi.substring(fotoAdi.indexOf(" ") + 1);
        } catch (Exception e) {
            buyukluk = "41";
            Log.d("DEBUG:", "Error getting text about the size of baby");
        }

        return "a" + ((Integer.valueOf(buyukluk) > 41) ? "41" : buyukluk);
    }

    public void setFotoAdi(String fotoAdi) {
        this.fotoAdi = fotoAdi;
    }

    /**
     * The week is shown as haftaID+1, but the day is the raw ID, so ID=100 with haftaID=14 gives
     * "15. Hafta - 100. Gün".
     */
    public String getHaftaVeGun() {
        return (getHaftaID() + 1) + ". Hafta - " + getID() + ". Gün";
    }

    public String getRemainingTime() {

        /* A pregnancy lasts 40 weeks (280 days);
         * ID is the current day, HaftaID the zero-based week.
         */
        int elapsedDays = getID() - 1;
        // Example: ID=100, haftaID=14 gives elapsedDays=99 and remainingWeeks=25, so
        // remainingDays=280-99-175=6 and the result is "25 Hafta 6 Gün".
        int remainingWeeks = 40 - getHaftaID() - 1;
        int finalTime = 280;
        // From day 281 on, the result is "0 Gün", and day 1 reads "40 Hafta". In the last week
        // (haftaID 39) only days are shown, so ID=276 gives 280-275, which is "5 Gün".
        if (elapsedDays >= 280) return "0 Gün";

        else if (elapsedDays == 0) return "40 Hafta";

        else if (remainingWeeks == 0) return (finalTime - elapsedDays) + " Gün";

        else {
            // On a week boundary, for example ID=99 with haftaID=14, elapsedDays is 98 and
            // remainingDays comes out as 7. The next check turns that into "26 Hafta".
            int remainingDays = finalTime - elapsedDays - (7 * remainingWeeks);
            if (remainingDays == 7) return ++remainingWeeks + " Hafta";
            return remainingWeeks + " Hafta " + remainingDays + " Gün";
        }

    }

    /**
     * Counts full weeks from haftaID and adds the leftover days, elapsedDays - 7*haftaID. For
     * example, ID=100 with haftaID=14 gives 99-98=1, so "14 Hafta 1 Gün", while ID=99 gives just
     * "14 Hafta". In week zero only days are shown, so ID=5 gives "4 Gün".
     */
    public String getPassingTime() {

        int elapsedDays = getID() - 1;
        if (elapsedDays >= 280) return "40 Hafta";

        if (getHaftaID() == 0) {//if baby is less than 1 week

            return (elapsedDays - (getHaftaID() * 7)) + " Gün";

        } else {
            if ((elapsedDays - (getHaftaID() * 7)) == 0) {
                return getHaftaID() + " Hafta";
            } else {
                return getHaftaID() + " Hafta " + (elapsedDays - (getHaftaID() * 7)) + " Gün";
            }

        }
    }

    /**
     * If the size is null or empty, this returns an early-stage text with a baby emoji. Otherwise
     * the size is placed inside a sentence.
     */
    public String getBebekBuyukluk() {
        try {
            if (this.bebekBuyukluk == null || this.bebekBuyukluk.equals(""))
                return "Henüz çok erken " + Utils.getEmojiByUnicode(0x1F476);//baby emoji

        } catch (Exception e) {
            Log.d("DEBUG:", "Error getting text about the size of baby");
        }
        return "Bebeğiniz " + bebekBuyukluk + " büyüklüğünde";


    }

    public String getTrimester() {
        // Float division makes ceil round up. haftaID 0, the first week, gives 1 like 13 does, 14
        // gives 2, and 27 gives 3.
        int tri= Math.max(1, (int) Math.ceil(haftaID/13f));

        return tri+"";
    }
}
