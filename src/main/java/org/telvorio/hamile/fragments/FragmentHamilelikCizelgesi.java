/*
 * Reads the stored Bebek through SharedPreferencesHandler to get its start date, works out the
 * current week from the time elapsed to today, and builds forty text rows, each the seven-day span
 * of one week. An anonymous ArrayAdapter colours the current week's row and the list scrolls to
 * it. If reading the preferences throws, onCreate returns and the list stays empty.
 */
package org.telvorio.hamile.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

/**
 * An Activity despite its name: the 40 weeks of the pregnancy, each with its first and last day
 * counted from the stored last period date; the current week is marked.
 */
public class FragmentHamilelikCizelgesi extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hamilelik_cizelgesi);

        findViewById(R.id.back_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Calendar start;
        try {
            start = new SharedPreferencesHandler(this).read(Bebek.class, new Bebek()).getHamileKalmaTarihi();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        Calendar today = Calendar.getInstance();
        // Time of day is cleared so today is compared to start as a date only.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The elapsed count divided by 7 gives completed weeks and +1 the week in progress: an
        // elapsed value of 10 gives 10 / 7 + 1 = 2.
        final int currentWeek = Utils.elapsed(start, today) / 7 + 1;

        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        List<String> weeks = new ArrayList<>();
        for (int week = 1; week <= 40; week++) {
            Calendar first = (Calendar) start.clone();
            // Week n starts (n - 1) * 7 days after start and ends 6 days later, so week 3 covers
            // start + 14 to start + 20.
            first.add(Calendar.DATE, (week - 1) * 7);
            Calendar last = (Calendar) first.clone();
            last.add(Calendar.DATE, 6);
            weeks.add(week + ". Hafta: " + format.format(first.getTime()) + " - " + format.format(last.getTime()));
        }

        final int highlight = ContextCompat.getColor(this, R.color.colorPrimary);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.template_spinner_item, weeks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                boolean current = position + 1 == currentWeek;
                // Both colours are set on every call because rows are recycled, so a reused row
                // gets the colours of the week it now shows.
                view.setBackgroundColor(current ? highlight : Color.TRANSPARENT);
                view.setSelected(current);
                ((TextView) view).setTextColor(current ? Color.WHITE : Color.BLACK);
                return view;
            }
        });
        // A current week below 1 is clamped to the first row.
        listView.setSelection(Math.max(0, currentWeek - 1));
    }
}
