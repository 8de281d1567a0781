package org.telvorio.hamile.models;

/**
 * One kick-counter session: its start key, the average gap between taps and the tap count.
 */
public class TekmeSayarHistoryModel {
    private long time_instance;
    private long average_time;
    private int press_count;

    public TekmeSayarHistoryModel(long time_instance, long average_time, int press_count) {
        this.time_instance = time_instance;
        this.average_time = average_time;
        this.press_count = press_count;
    }

    public long getTime_instance() {
        return time_instance;
    }

    public long getAverage_time() {
        return average_time;
    }

    public int getPress_count() {
        return press_count;
    }
}
