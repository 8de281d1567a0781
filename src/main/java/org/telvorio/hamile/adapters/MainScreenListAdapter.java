/*
 * Adapts an array of Bebek to rows of one layout, filling eight text views per row from the item's
 * getters. A row is reused when the list passes a convertView, and each row is given the minimum
 * height set at construction.
 */
package org.telvorio.hamile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.utilities.Utils;

/**
 * The home card: the day's Bebek, each row at least rowHeight pixels tall.
 */
public class MainScreenListAdapter extends ArrayAdapter<Bebek> {

    private final int layout;
    private final int rowHeight;

    public MainScreenListAdapter(Activity activity, int layout, Bebek[] items, int rowHeight) {
        super(activity, layout, items);
        this.layout = layout;
        this.rowHeight = rowHeight;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // Set on every call, reused rows included, so each row keeps at least rowHeight pixels
        // whatever its text needs.
        view.setMinimumHeight(rowHeight);

        Bebek bebek = getItem(pos);
        // The title appends the suffix from Utils.getIyelikEki to the baby's name before the fixed
        // word; the other rows put labels before the passed and remaining time and after the
        // trimester number.
        if (bebek != null) {
            ((TextView) view.findViewById(R.id.text_view_week_day)).setText(bebek.getHaftaVeGun());
            ((TextView) view.findViewById(R.id.text_view_passing_time)).setText("Geçen süre: " + bebek.getPassingTime());
            ((TextView) view.findViewById(R.id.text_view_remaining_time)).setText("Kalan süre: " + bebek.getRemainingTime());
            ((TextView) view.findViewById(R.id.text_view_trimester)).setText(bebek.getTrimester() + ". Trimester");
            ((TextView) view.findViewById(R.id.text_view_size)).setText(bebek.getBebekBuyukluk());
            ((TextView) view.findViewById(R.id.text_view_baby_title)).setText(bebek.getBebekAdi() + Utils.getIyelikEki(bebek.getBebekAdi()) + " Gelişimi");
            ((TextView) view.findViewById(R.id.text_view_baby)).setText(bebek.getAciklama());
            ((TextView) view.findViewById(R.id.text_view_mother)).setText(bebek.getAnneAciklama());
        }
        return view;
    }
}
