/*
 * Binds Etkinlik events to list rows, each showing a start time, a title and a reminder type.
 * Views are inflated once and then recycled by the list.
 */
package org.telvorio.hamile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Etkinlik;

public class EventListAdapter extends ArrayAdapter<Etkinlik> {

    Context context;

    public EventListAdapter(Context context, int resource, List<Etkinlik> items) {
        super(context, resource, items);

        this.context = context;

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflation happens only when the list has no recycled view to offer. Otherwise the old
        // row's text views are overwritten below.
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            view = vi.inflate(R.layout.template_event_list_item, null);
        }

        final Etkinlik item = getItem(pos);

        if (item != null) {
            TextView timeView = (TextView) view.findViewById(R.id.text_view_time);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            TextView reminderView = (TextView) view.findViewById(R.id.text_view_reminder);

            // Pads each field to two digits, so hour 9 and minute 5 show as "09:05".
            NumberFormat formatter = new DecimalFormat("00");

            timeView.setText(formatter.format(item.getsHourOfDay()) + ":" + formatter.format(item.getsMinute()));
            titleView.setText(item.getBaslik());
            reminderView.setText(item.getReminderType());
        }

        return view;
    }
}
