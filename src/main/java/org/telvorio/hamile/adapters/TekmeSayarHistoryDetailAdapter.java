/*
 * Fills a list with one row per TekmeSayarHistoryDetailModel, showing its 1-based order, its
 * pressed time as HH:mm:ss and, from the second row on, the gap since the row before it. Each
 * getView inflates a fresh row and reads entries from dataList, the same list handed to
 * ArrayAdapter. getMonth and getGun behave as in TekmeSayarHistoryAdapter. The first gives a
 * default-locale month name for a 1-based month, and the second gives whole days from the saved
 * Bebek's getHamileKalmaTarihi value to a given time.
 */
package org.telvorio.hamile.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.TekmeSayarHistoryDetailModel;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

public class TekmeSayarHistoryDetailAdapter extends ArrayAdapter<TekmeSayarHistoryDetailModel> {
    List<TekmeSayarHistoryDetailModel> dataList = null;
    Activity activity;
    public TekmeSayarHistoryDetailAdapter(Activity activity,Context context, int resource, List<TekmeSayarHistoryDetailModel> objects) {
        super(context, resource, objects);
        this.dataList = objects;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = convertView;
        TekmeSayarHistoryDetailModel item = getItem(position);

        if(item != null) {
            // A fresh row every call means no text carries over from a recycled row.
            view = inflater.inflate(R.layout.item_tekme_sayar_history_detail, null);

            TextView order = view.findViewById(R.id.order);
            TextView time = view.findViewById(R.id.time);
            TextView diff = view.findViewById(R.id.diff);

            // Order is the list position plus one, e.g. position 0 shows "1.".
            order.setText((position+1)+".");


            long pressed_time = dataList.get(position).getPressed_time();

            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(pressed_time);
            // 24-hour clock with seconds in the device time zone, e.g. "09:05:03".
            String timeText =  String.format("%02d",c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",c.get(Calendar.MINUTE)) + ":" + String.format("%02d",c.get(Calendar.SECOND));
            time.setText(timeText);

            // The first row has no earlier press, so its diff view keeps the layout's own text.
            if(position>0){
                // Gap to the row above, so the list's order decides which press each gap is
                // measured from.
                long diffMillis = dataList.get(position).getPressed_time() - dataList.get(position-1).getPressed_time();
                // Whole minutes and the seconds left over, taken from the duration itself.
                double minutes = diffMillis / 60000;
                double seconds = (diffMillis / 1000) % 60;

                // Under a second shows the milliseconds instead, e.g. 45 ms gives "0.045 sn".
                if(minutes < 1 && seconds < 1){
                    diff.setText(String.format("0.%03d", diffMillis % 1000)+" sn");
                }
                else  if(minutes < 1)
                    diff.setText((int)seconds+" sn");
                else {
                    // Adds the leftover seconds as a fraction of a minute, e.g. 150500 ms gives 2
                    // + 30/60 = "2.500 dk"; the remaining 500 ms are dropped.
                    double diffValue = minutes + seconds / 60;
                    diff.setText(String.format("%.3f", diffValue) + " dk");
                }
            }

        }
        return view;
    }

    public String getMonth(int month) {
        // Valid for months 1 through 12, indexing the default locale's month names from 0.
        return new DateFormatSymbols().getMonths()[month-1];
    }

    /**
     * Whole days from the Bebek read through SharedPreferencesHandler up to time, as counted by
     * Utils.elapsedWholeDays; read exceptions are only printed.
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
        gun = Utils.elapsedWholeDays(bebek.getHamileKalmaTarihi(), c);

        return gun;
    }
}
