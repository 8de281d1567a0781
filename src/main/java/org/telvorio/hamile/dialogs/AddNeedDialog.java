/*
 * Inflates a one-field dialog whose save button trims the text, refuses an empty result with a
 * toast, stores a new Ihtiyac in the IHTIYACLAR table, appends the same object to the static
 * FragmentIhtiyacListesi.needs list and closes.
 */
package org.telvorio.hamile.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentIhtiyacListesi;
import org.telvorio.hamile.models.Ihtiyac;
import org.telvorio.hamile.services.Database;

/**
 * Asks for one need and adds it to the needs list.
 */
public class AddNeedDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_add_need, container, false);
        final EditText needEditText = root.findViewById(R.id.edit_text_need);

        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = needEditText.getText().toString().trim();
                if (text.equals("")) {
                    Toast.makeText(getContext(), getString(R.string.text_fill_all_required_place), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An id of -1 and done set to false give a new, unticked need holding only the
                // trimmed text.
                Ihtiyac ihtiyac = new Ihtiyac(-1, text, false);
                Database.getInstance(getContext()).insertIhtiyac("IHTIYACLAR", ihtiyac);
                // Appending here is what puts the need into the in-memory list; the database
                // insert alone does not change that list.
                FragmentIhtiyacListesi.needs.add(ihtiyac);
                // The list's onResume refreshes the rows, the counter and the empty-list message.
                Fragment list = getParentFragmentManager().findFragmentById(R.id.needs_fragment);
                // findFragmentById returns null when no fragment with that id is in the parent
                // manager, and then the refresh is skipped.
                if (list != null) list.onResume();
                dismiss();
            }
        });
        return root;
    }
}
