/*
 * Shows the saved weight entries in reverse of the order the database returns them, and opens an
 * edit screen for a tapped entry. The tapped entry is handed over through a public static field,
 * not through Intent extras. The list is loaded once per view. Resuming only redraws that same
 * in-memory list.
 */
package org.telvorio.hamile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.KiloDuzenle;
import org.telvorio.hamile.adapters.KiloTakipHistoryAdapter;
import org.telvorio.hamile.models.KiloTakipModel;
import org.telvorio.hamile.services.Database;

public class FragmentKiloTakipHistory extends Fragment {

    /**
     * Public and static, so the rows are reachable from outside the fragment. A new view replaces
     * the list.
     */
    public static List<KiloTakipModel> list;
    ListView listView;

    private KiloTakipHistoryAdapter historyAdapter;
    public static KiloTakipModel kilo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_kilo_takip_history, container, false);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "Kilo Takibi - Geçmiş");
        FlurryAgent.logEvent("Kilo Takibi - Geçmiş");

        listView = (ListView) root.findViewById(R.id.listView);

        list = Database.getInstance(getContext()).getKiloTakipHistory();
        // Reverses the list in place, so the adapter and the click handler both use this flipped
        // order.
        Collections.reverse(list);
        historyAdapter = new KiloTakipHistoryAdapter(getContext(), R.layout.item_kilo_takip, list);
        listView.setAdapter(historyAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position comes from the adapter built on this same list, so it indexes that
                // list directly.
                if(list.get(position) != null){

                    // Must be assigned before startActivity, so the entry is already in the static
                    // field when the edit screen starts.
                    kilo = list.get(position);
                    Intent intent = new Intent(getContext(), KiloDuzenle.class);
                    startActivity(intent);
                }
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the same list without querying the database again.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

}
