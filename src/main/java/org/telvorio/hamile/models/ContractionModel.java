package org.telvorio.hamile.models;

/**
 * One recorded contraction: when it was recorded and the time since the previous one, both in
 * milliseconds.
 */
public class ContractionModel {
    private int id;
    private long time_instance;
    private long average_time;

    public ContractionModel(int id, long time_instance, long average_time) {
        this.id = id;
        this.time_instance = time_instance;
        this.average_time = average_time;
    }

    public int getId() {
        return id;
    }

    public long getTime_instance() {
        return time_instance;
    }

    public long getAverage_time() {
        return average_time;
    }
}
