package org.telvorio.hamile.models;

/**
 * One entry of the needs list. An id of -1 means it has not been stored yet.
 */
public class Ihtiyac {
    private int id;
    private String ihtiyac;
    private boolean done;

    public Ihtiyac(int id, String ihtiyac, boolean done) {
        this.id = id;
        this.ihtiyac = ihtiyac;
        this.done = done;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIhtiyac() {
        return ihtiyac;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
