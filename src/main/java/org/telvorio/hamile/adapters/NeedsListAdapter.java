/*
 * Shows a list of Ihtiyac rows, each with a tick image that toggles the item's done state and a
 * delete label that removes it, writing both changes to the table tables[0] through Database.
 * doneCount is kept in step with the list by hand: each toggle adds or subtracts one and deleting
 * a done item subtracts one, and the overridden notifyDataSetChanged writes it into counter as
 * done over total.
 */
package org.telvorio.hamile.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Ihtiyac;
import org.telvorio.hamile.services.Database;

/**
 * Needs list rows: a tick and a delete each, with the "done/total" counter kept up to date.
 * tables[0] is the table the needs live in.
 */
public class NeedsListAdapter extends ArrayAdapter<Ihtiyac> {

    private final List<Ihtiyac> needs;
    private final String[] tables;
    /**
     * Starts from the count the caller passes, so it must match the number of done items in needs.
     */
    private int doneCount;
    private final TextView counter;

    public NeedsListAdapter(Activity activity, int resource, List<Ihtiyac> needs, String[] tables, int selected, int doneCount, TextView counter) {
        super(activity, resource, needs);
        this.needs = needs;
        this.tables = tables;
        this.doneCount = doneCount;
        this.counter = counter;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.template_needs_list_item, parent, false);
        }
        final Ihtiyac item = getItem(pos);
        final ImageView check = view.findViewById(R.id.image_view_check);
        ((TextView) view.findViewById(R.id.text_view_need)).setText(item.getIhtiyac());
        check.setImageResource(item.isDone() ? R.drawable.ihtiyac_listesi_onay_buton : R.drawable.ihtiyac_listesi_bos_onay_buton);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setDone(!item.isDone());
                Database.getInstance(getContext()).checkIhtiyac(tables[0], item);
                // Example: at 3/5, ticking an undone item makes doneCount 4 and the counter reads
                // 4/5; unticking it again returns to 3/5.
                doneCount += item.isDone() ? 1 : -1;
                notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.text_view_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Database.getInstance(getContext()).removeIhtiyac(tables[0], item);
                // Checked before the removal, so deleting a done item at 4/5 shows 3/4, while
                // deleting an undone one shows 4/4.
                if (item.isDone()) doneCount--;
                needs.remove(item);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Redraws the rows and the counter, also after needs were added to the list from outside.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        counter.setText(doneCount + "/" + needs.size());
    }
}
