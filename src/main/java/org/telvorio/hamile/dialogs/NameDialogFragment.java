/*
 * Displays one Name, its name and meaning, on a background coloured by isGirl, with a button that
 * stores the name as a favourite in LocalDatabase. The button is relabelled and disabled once the
 * name is stored, and already on opening if isFav reports the name's id, so one dialog stores a
 * name at most once.
 */
package org.telvorio.hamile.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Name;
import org.telvorio.hamile.services.LocalDatabase;

/**
 * Shows the name the wheel drew, in the gender's colour, and adds it to the favourites.
 */
public class NameDialogFragment extends DialogFragment {

    private final Name name;
    private final boolean isGirl;

    public NameDialogFragment(Name name, boolean isGirl) {
        this.name = name;
        this.isGirl = isGirl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_name, container, false);
        root.setBackgroundColor(ContextCompat.getColor(getContext(), isGirl ? R.color.color_girl : R.color.color_boy));
        ((TextView) root.findViewById(R.id.text_view_name)).setText(name.getAd());
        ((TextView) root.findViewById(R.id.text_view_mean)).setText(name.getAnlam());

        final LocalDatabase localDatabase = new LocalDatabase(getContext());
        final Button addButton = root.findViewById(R.id.button_add_fav);
        if (localDatabase.isFav(name.getId())) showAdded(addButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // Built as day, month name and year from the current calendar: for DAY_OF_MONTH 5
                // and MONTH 0 it reads 5, then getMonths()[0], the default locale's first month
                // name, then the year.
                name.setDateString(c.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR));
                localDatabase.insertName(name);
                showAdded(addButton);
            }
        });
        root.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    /**
     * Disabling the button is what stops a second insert from this dialog.
     */
    private void showAdded(Button addButton) {
        addButton.setText("Favorilerde");
        addButton.setEnabled(false);
    }
}
