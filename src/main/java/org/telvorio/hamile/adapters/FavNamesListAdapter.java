/*
 * Shows favourite Name entries as list rows with name, date and meaning text and a gender icon.
 * The icon is tinted with a colour read as a string resource and parsed at bind time, so every row
 * needs a string that Color.parseColor accepts.
 */
package org.telvorio.hamile.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Name;

public class FavNamesListAdapter extends ArrayAdapter<Name> {

    private Context context;

    public FavNamesListAdapter(Context context, int resource, List<Name> items) {
        super(context, resource, items);

        this.context = context;

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            view = vi.inflate(R.layout.template_fav_name_list, null);

        }

        final Name item = getItem(pos);

        if (item != null) {
            AppCompatImageView genderView = view.findViewById(R.id.image_view_gender);
            TextView nameView = view.findViewById(R.id.text_view_name);
            TextView dateView = view.findViewById(R.id.text_view_date);
            TextView meanView = view.findViewById(R.id.text_view_mean);


            // The girl colour is the default, and it is replaced only when isGirl is false.
            String gender_color = context.getResources().getString(R.string.color_girl_coded);

            if (!item.isGirl()) {
                gender_color = context.getResources().getString(R.string.color_boy_coded);
            }

            // A single empty state set matches every view state, so the icon keeps the same tint
            // whether it is pressed, focused or idle.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{Color.parseColor(gender_color)}
            );

            // Setting the tint on every bind matters because recycled rows would otherwise keep
            // the previous entry's colour.
            genderView.setSupportBackgroundTintList(colorStateList);

            nameView.setText(item.getAd());
            dateView.setText(item.getDateString());
            meanView.setText(item.getAnlam());

        }
        return view;
    }


}
