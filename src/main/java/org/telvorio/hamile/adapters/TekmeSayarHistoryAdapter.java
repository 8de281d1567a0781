/*
 * Fills a list with one row per TekmeSayarHistoryModel, showing its time as day, short month name
 * and clock time, its average time in minutes and its press count. Each getView inflates a new row
 * and reads the entry from dataList, which is the same list handed to ArrayAdapter, so the two
 * stay in step. Tapping a row opens TekmeSayarDetailActivity with that entry's time_instance.
 * getMonth turns a 1-based month into its default-locale name. getGun counts whole days from the
 * saved Bebek's getHamileKalmaTarihi value to a given time.
 */
package org.telvorio.hamile.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.TekmeSayarDetailActivity;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.TekmeSayarHistoryModel;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

public class TekmeSayarHistoryAdapter extends ArrayAdapter<TekmeSayarHistoryModel> {
    ArrayList<Integer> dataListPos = new ArrayList<>();
    /**
     * Same list object ArrayAdapter holds, read by index in getView.
     */
    List<TekmeSayarHistoryModel> dataList = null;
    /**
     * Used to start the detail screen when a row is clicked.
     */
    Activity activity;
    public TekmeSayarHistoryAdapter(Activity activity,Context context, int resource, List<TekmeSayarHistoryModel> objects) {
        super(context, resource, objects);
        this.dataList = objects;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = convertView;
        TekmeSayarHistoryModel item = getItem(position);

        if(item != null) {
            // A new row is inflated on every call, so convertView is returned as it came only when
            // the item is null.
            view = inflater.inflate(R.layout.item_tekme_sayar_history, null);

            TextView date = view.findViewById(R.id.date);
            TextView average = view.findViewById(R.id.average);
            TextView count = view.findViewById(R.id.count);

            long time_instance = dataList.get(position).getTime_instance();

            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(time_instance);
            // Formats as day, month and time in the device time zone; e.g. 5 March at 14:07 gives
            // "05 Mar 14:07" in English, since Calendar.MONTH 2 becomes getMonth(3) and the first
            // three letters of "March".
            String dateText = String.format("%02d",c.get(Calendar.DAY_OF_MONTH)) + " " + getMonth(c.get(Calendar.MONTH)+1).substring(0, 3) + " " + String.format("%02d",c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",c.get(Calendar.MINUTE));

            date.setText(dateText);

            // The average is a duration in milliseconds, shown in minutes from its whole seconds
            // whatever the time zone. Example: 150000 ms gives 150/60 = "2.500dk". %.3f follows
            // the default locale's decimal separator.
            c.setTimeInMillis(dataList.get(position).getAverage_time());

            Log.d("MIN",c.get(Calendar.MINUTE)+"");
            String averageText = String.format("%.3f", (dataList.get(position).getAverage_time() / 1000) / 60.0) + "dk";
            average.setText(averageText);

            // Appending "" makes a String; setText given a bare int would take it as a string
            // resource id.
            count.setText(dataList.get(position).getPress_count()+"");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), TekmeSayarDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives only this entry's time_instance under that key.
                    bundle.putLong("time_instance",dataList.get(position).getTime_instance());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

        }
        return view;
    }



    public String getMonth(int month) {
        // Valid for months 1 through 12, which index entries 0 through 11 of the default locale's
        // month names.
        return new DateFormatSymbols().getMonths()[month-1];
    }

    /**
     * Whole days, as counted by Utils.elapsedWholeDays, from the Bebek read through
     * SharedPreferencesHandler (with new Bebek() as its default) up to time; reflection exceptions
     * from the read are only printed.
     */
    public int getGun(long time){
        int gun = 0;

        Bebek       bebek       = null;
        SharedPreferencesHandler preferencesHandler = new SharedPreferencesHandler(getContext());

        try {
            bebek = preferencesHandler.read(Bebek.class, new Bebek());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }



        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(time);
        // The Calendar carries time in the device's default time zone when it is compared.
        gun = Utils.elapsedWholeDays(bebek.getHamileKalmaTarihi(), c);

        return gun;
    }
}
