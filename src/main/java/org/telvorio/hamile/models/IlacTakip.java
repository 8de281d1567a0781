package org.telvorio.hamile.models;

/**
 * One medicine reminder. time is the first dose, interval an index into array_hatirlat, acTok true
 * for "aç" (before a meal), state true while the reminder is on. nextCalculatedTime is computed for
 * display and is not stored.
 */
public class IlacTakip {
    private int id;
    private long time;
    private String name;
    private boolean acTok;
    private int interval;
    private boolean state;
    private String note;
    private long nextCalculatedTime;

    public IlacTakip() {
    }

    public IlacTakip(int id, long time, String name, boolean acTok, int interval, boolean state, String note) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.acTok = acTok;
        this.interval = interval;
        this.state = state;
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getAcTok() {
        return acTok;
    }

    public void setAcTok(boolean acTok) {
        this.acTok = acTok;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getNextCalculatedTime() {
        return nextCalculatedTime;
    }

    public void setNextCalculatedTime(long nextCalculatedTime) {
        this.nextCalculatedTime = nextCalculatedTime;
    }
}
