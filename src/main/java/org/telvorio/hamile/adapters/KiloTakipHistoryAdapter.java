/*
 * Lists weight-tracking entries with their date, time, pregnancy week and day, change from the
 * next entry, and weight. The week and day come from getGun, which reads the stored Bebek profile
 * and counts the whole days from its conception date to the entry. getView indexes dataList at
 * both pos and pos + 1, so the row order decides which neighbour each change is measured against.
 */
package org.telvorio.hamile.adapters;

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
import org.telvorio.hamile.models.KiloTakipModel;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

public class KiloTakipHistoryAdapter extends ArrayAdapter<KiloTakipModel> {

    List<KiloTakipModel> dataList;

    public KiloTakipHistoryAdapter(Context context, int resource, List<KiloTakipModel> items) {
        super(context, resource, items);

        this.dataList = items;

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A fresh row is inflated below for every item, so convertView is only returned as is when
        // the item is null.
        View view = convertView;
        LayoutInflater vi = LayoutInflater.from(getContext());

        final KiloTakipModel item = getItem(pos);

        if (item != null) {

            view = vi.inflate(R.layout.item_kilo_takip, null);

            TextView dateYMD = (TextView) view.findViewById(R.id.dateYMD);
            TextView dateHMS = (TextView) view.findViewById(R.id.dateHMS);
            TextView tWeek = (TextView) view.findViewById(R.id.trackWeek);
            TextView tDay = (TextView) view.findViewById(R.id.trackDay);
            TextView diff = (TextView) view.findViewById(R.id.diff);
            TextView weight = (TextView) view.findViewById(R.id.weight);

            long mills = dataList.get(pos).getDate();
            double _weight = dataList.get(pos).getWeight();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mills);

            String sd_day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
            String sd_month = getMonth(calendar.get(Calendar.MONTH) + 1).substring(0, 3);
            // "%02d" pads the year only if it is shorter than two digits, so a four-digit year
            // prints in full.
            String sd_year = String.format("%02d", calendar.get(Calendar.YEAR));

            String st_hours = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
            String st_minutes = String.format("%02d", calendar.get(Calendar.MINUTE));

            dateYMD.setText(sd_day + " " + sd_month + " " + sd_year);
            dateHMS.setText(st_hours + ":" + st_minutes);

            // Reads shared preferences once for every row that is bound.
            int gun = getGun(mills);

            // Integer division gives completed weeks. For example, day 45 shows as "6. Hafta" and
            // "45. Gün".
            tWeek.setText(gun / 7 + ". Hafta");
            tDay.setText(gun + ". Gün");

            // Each entry is compared with the one after it, and the last row has no successor, so
            // its diff is blank. The difference is absolute, so it carries no sign. It is rounded
            // to the gram, as the difference of two doubles may fall just short of it (73.1 - 72.5
            // gives 0.5999...).
            if (pos < dataList.size() - 1) {
                double d = Math.round(Math.abs(dataList.get(pos).getWeight() - dataList.get(pos + 1).getWeight()) * 1000) / 1000.0;

                if (d < 1) {
                    // Under 1 kg the change is shown in grams. For example, 0.5 becomes "500 gr".
                    int grams = (int) (d * 1000) % 1000;
                    diff.setText(grams + " gr");
                } else {
                    // From 1 kg up, only whole kilograms are shown, so a change of 1.6 appears as
                    // "1 kg".
                    int kilograms = ((int) d) % 1000;
                    diff.setText(kilograms + " kg");
                }
            } else {
                diff.setText("");
            }
            // Shows one decimal place, so 72.45 appears as "72.5 kg" in locales that use a point.
            weight.setText(String.format("%.1f", _weight) + " kg");


        }
        return view;
    }

    /**
     * Takes a month from 1 to 12. The caller adds 1 to Calendar.MONTH and this method subtracts it
     * again.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Counts from the Bebek conception date to the entry's timestamp. It relies on a Bebek having
     * been stored, because a failed read leaves bebek null before getHamileKalmaTarihi is called.
     */
    public int getGun(long time) {
        SharedPreferencesHandler handler = new SharedPreferencesHandler(getContext());

        Bebek bebek = null;

        try {
            bebek = handler.read(Bebek.class, new Bebek());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Calendar entryCal = Calendar.getInstance();
        entryCal.setTimeInMillis(time);

        return Utils.elapsedWholeDays(bebek.getHamileKalmaTarihi(), entryCal);

    }

}
