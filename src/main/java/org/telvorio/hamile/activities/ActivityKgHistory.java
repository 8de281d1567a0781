/*
 * Lists saved weight entries in the reverse of the order Database returns them, and opens
 * KiloDuzenle for a tapped row. The list and the tapped entry live in public static fields, so the
 * chosen KiloTakipModel can be reached by class name once the next screen starts.
 */
package org.telvorio.hamile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.KiloTakipHistoryAdapter;
import org.telvorio.hamile.models.KiloTakipModel;
import org.telvorio.hamile.services.Database;

public class ActivityKgHistory extends AppCompatActivity {
    ListView listView;
    /**
     * Static and replaced on every onCreate, so it always refers to the most recently opened
     * history screen.
     */
    public static List<KiloTakipModel> list;
    public static KiloTakipModel kilo;
    private KiloTakipHistoryAdapter historyAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_kilo_takip_history);


        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Kilo Takibi - Geçmiş");

        FlurryAgent.logEvent("Kilo Takibi - Geçmiş");



        listView = (ListView) findViewById(R.id.listView);

        final AppCompatImageView backBlog= (AppCompatImageView)findViewById(R.id.back_blog);

        backBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Database d = Database.getInstance(this);

        list = d.getKiloTakipHistory();
        // Reverses in place, and the adapter and the click handler both use this same list object,
        // so row positions and list indices line up.
        Collections.reverse(list);

        historyAdapter = new KiloTakipHistoryAdapter(this, R.layout.item_kilo_takip, list);
        listView.setAdapter(historyAdapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list.get(i) != null) {

                    // Stored before startActivity, so the field is already set when the next
                    // screen starts.
                    kilo = list.get(i);

                    Intent intent = new Intent(ActivityKgHistory.this, KiloDuzenle.class);
                    startActivity(intent);

                }
            }
        });

    }




    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the same list instance; nothing is queried again here, so only changes
        // made to this list or its objects appear.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }



}
