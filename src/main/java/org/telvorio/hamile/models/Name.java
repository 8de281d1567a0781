/*
 * Holds a name entry with an id, the name itself, its meaning, a girl flag and a date string. The
 * toString method shows the name with its meaning on the line below.
 */
package org.telvorio.hamile.models;

public class Name {
    private int id;
    private String ad;
    private String dateString;
    private String anlam;
    private boolean isGirl;

    public Name() {
    }

    /**
     * The dateString field is not set here and stays null until setDateString is called.
     */
    public Name(int id, String ad, String anlam, boolean isGirl) {
        this.id = id;
        this.ad = ad;
        this.anlam = anlam;
        this.isGirl = isGirl;
    }

    @Override
    public String toString() {
        // Produces the name, a newline, then " Anlamı: " and the meaning. A null field is printed
        // as the text "null".
        return this.ad + "\n Anlamı: " + this.anlam;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAnlam() {
        return anlam;
    }

    public void setAnlam(String anlam) {
        this.anlam = anlam;
    }

    public boolean isGirl() {
        return isGirl;
    }

    public void setGirl(boolean girl) {
        isGirl = girl;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }
}
