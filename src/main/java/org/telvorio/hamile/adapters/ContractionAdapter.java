/*
 * Turns ContractionModel records into list rows that show when each contraction was recorded and
 * its average time as hours, minutes and seconds. getView reads the item through the ArrayAdapter
 * and reads the values from dataList at the same position, so both must refer to the same list.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.ContractionModel;

public class ContractionAdapter extends ArrayAdapter<ContractionModel> {

    List<ContractionModel> dataList;
    Activity activity;
    ArrayList<Integer> dataListPos = new ArrayList<>();

    public ContractionAdapter(Activity activity, Context context, int resource, List<ContractionModel> items) {
        super(context, resource, items);
        this.dataList = items;
        this.activity = activity;
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        LayoutInflater vi = LayoutInflater.from(getContext());

        final ContractionModel item = getItem(pos);

        if (item != null) {

            // A new row is inflated on every call, so a recycled convertView is replaced rather
            // than reused.
            view = vi.inflate(R.layout.item_contraction, null);
            TextView date = (TextView) view.findViewById(R.id.date);
            TextView gap = (TextView) view.findViewById(R.id.average);

            long mills = dataList.get(pos).getTime_instance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mills);

            // Calendar.MONTH counts from 0, so 1 is added here and taken off again in getMonth.
            // Only the first three letters of the locale's month name are kept, giving a label
            // like "07 Mar 14:05".
            String _date = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                    getMonth(calendar.get(Calendar.MONTH) + 1).substring(0, 3) + " " +
                    String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));

            date.setText(_date);

            // The average is stored in milliseconds and is cut to whole seconds. For example,
            // 3725000 ms gives 3725 s, which splits into 1 h, 2 min and 5 s and is shown as
            // "01:02:05". Hours wrap at 24.
            long average = dataList.get(pos).getAverage_time() / 1000;

            long sn = average % 60;
            long dk = (average / 60) % 60;
            long sa = (average / 60 / 60) % 24;

            String time = "";

            time += String.format("%02d:", sa);
            time += String.format("%02d:", dk);
            time += String.format("%02d", sn);
            gap.setText(time);

        }
        return view;
    }

    /**
     * Expects a month from 1 to 12 and indexes the locale's month names from 0.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

}
