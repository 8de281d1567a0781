package org.telvorio.hamile.models;

/**
 * One tap of a kick-counter session, keyed by the session's start.
 */
public class TekmeSayarHistoryDetailModel {
    private long time_instance;
    private long pressed_time;

    public TekmeSayarHistoryDetailModel(long time_instance, long pressed_time) {
        this.time_instance = time_instance;
        this.pressed_time = pressed_time;
    }

    public long getTime_instance() {
        return time_instance;
    }

    public long getPressed_time() {
        return pressed_time;
    }
}
