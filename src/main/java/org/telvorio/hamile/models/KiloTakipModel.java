/*
 * Holds one weight entry: an id, a weight and a timestamp in milliseconds. The Context constructor
 * has side effects. It stamps the entry with the current time, inserts it with insertKiloTakip,
 * and then takes the id from the last auto-incremented id of the KILO_TAKIP table. The insert must
 * come before the id lookup.
 */
package org.telvorio.hamile.models;

import android.content.Context;

import java.io.Serializable;
import java.util.Calendar;

import org.telvorio.hamile.services.Database;

public class KiloTakipModel implements Serializable {
    private int id;
    private long date;
    private double weight;

    public KiloTakipModel(int id, double  weight, long date) {
        this.setId(id);
        this.setWeight(weight);
        this.setDate(date);
    }

    public KiloTakipModel(Context ctx, double weight ) {

        this.setWeight(weight);
        Calendar c = Calendar.getInstance();
        // Stored in milliseconds, as the weight screens store it.
        setDate(c.getTimeInMillis());
        Database.getInstance(ctx).insertKiloTakip(this.getDate(),this.getWeight());
        setId(Database.getInstance(ctx).getLastAutoIncrementedID("KILO_TAKIP"));
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
