/*
 * Lists past tap-counting sessions read from the database, in the reverse of the order the
 * database returns them, with a back button that acts as the system back. The list is loaded once
 * in onCreate, so sessions saved while this screen stays open appear only when it is opened again.
 */
package org.telvorio.hamile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.TekmeSayarHistoryAdapter;
import org.telvorio.hamile.models.TekmeSayarHistoryModel;
import org.telvorio.hamile.services.Database;

public class FragmentTekmeSayarHistory extends AppCompatActivity
{
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_tekme_sayar_history);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Tekme Sayar - Geçmiş");
        FlurryAgent.logEvent("Tekme Sayar - Geçmiş");

        listView = findViewById(R.id.listView);

        AppCompatImageView backImageView = findViewById(R.id.back_blog);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<TekmeSayarHistoryModel> history = Database.getInstance(FragmentTekmeSayarHistory.this).getTekmeSayarHistory();
        // Reversed in place before the adapter is built, so the adapter sees the reversed order;
        // Collections.reverse needs the returned list to support set and throws otherwise.
        Collections.reverse(history);

        TekmeSayarHistoryAdapter adapter = new TekmeSayarHistoryAdapter(FragmentTekmeSayarHistory.this, FragmentTekmeSayarHistory.this, R.layout.item_tekme_sayar_history, history);
        listView.setAdapter(adapter);

    }
}
