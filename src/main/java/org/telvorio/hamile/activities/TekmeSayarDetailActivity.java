/*
 * Lists the detail rows of one TekmeSayar history entry. The entry is chosen by the long
 * "time_instance" extra, its rows are loaded once from the Database singleton, and they are shown
 * through TekmeSayarHistoryDetailAdapter. The cancel image closes the screen.
 */
package org.telvorio.hamile.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;

import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.TekmeSayarHistoryDetailAdapter;
import org.telvorio.hamile.models.TekmeSayarHistoryDetailModel;
import org.telvorio.hamile.services.Database;

public class TekmeSayarDetailActivity extends AppCompatActivity {

    ImageView cancel;
    ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tekme_sayar_history_detail);

        ((HappyMomApplication) getApplication()).sendHitsToGoogleAnalytics(TekmeSayarDetailActivity.this, "Tekme Sayar - Geçmiş - Detay");
        FlurryAgent.logEvent("Tekme Sayar - Geçmiş - Detay");

        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whatever started it.
                finish();
            }
        });

        // getExtras() is dereferenced directly. A missing key yields 0, which is then used as the
        // query value.
        long time = getIntent().getExtras().getLong("time_instance");
        Log.d("TIME_INSTANCE", "" + time);

        listView = (ListView) findViewById(R.id.listView);

        Database db = Database.getInstance(getApplicationContext());
        // Queried once in onCreate on the main thread, so the list does not change while the
        // screen stays open.
        List<TekmeSayarHistoryDetailModel> tekmeSayarHistoryDetailModels = db.getTekmeSayarHistoryDetail(time);
        TekmeSayarHistoryDetailAdapter adapter = new TekmeSayarHistoryDetailAdapter(this, getApplicationContext(), R.layout.item_tekme_sayar_history_detail, tekmeSayarHistoryDetailModels);
        listView.setAdapter(adapter);

    }
}
