/*
 * Shows the stored needs list, headed by a "done/total" counter, and switches to a message view
 * when the list is empty. onCreateView loads the rows from the database, counts the finished ones
 * and binds an adapter. onResume refreshes that adapter and picks which view is visible. The list
 * and the adapter sit in static fields, so the latest created screen's copies are the ones that
 * stay reachable through the class.
 */
package org.telvorio.hamile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import java.util.List;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.NeedsListAdapter;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.models.Ihtiyac;
import org.telvorio.hamile.services.Database;

@FragmentName(ID = 6)
public class FragmentIhtiyacListesi extends Fragment {

    /**
     * Replaced on every onCreateView. Whoever reads it through the class sees the rows of the most
     * recently created screen.
     */
    public static List<Ihtiyac> needs;
    public static NeedsListAdapter needsListAdapter;
    private TextView counterTextView;
    private ListView needsListView;

    private ShareActionProvider shareActionProvider;
    private int doneCount;
    private TextView messageTextView;
    private LinearLayout listLinearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_needs, container, false);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "İhtiyaç Listesi Ekranı");
        FlurryAgent.logEvent("İhtiyaç Listesi Ekranı");
        // getDoneCount reads this field, so the list must be loaded before the count is taken.
        needs = Database.getInstance(getContext()).getAllIhtiyac("IHTIYACLAR");
        doneCount = getDoneCount();
        String[] check = {"IHTIYACLAR"};
        counterTextView = (TextView) root.findViewById(R.id.text_view_counter);
        needsListView = (ListView) root.findViewById(R.id.list_view_needs);
        messageTextView = (TextView) root.findViewById(R.id.text_view_message);
        listLinearLayout = (LinearLayout) root.findViewById(R.id.linear_layout_list);
        // For example, 3 finished rows out of 10 give the text "3/10". An empty list gives "0/0".
        counterTextView.setText(doneCount + "/" + needs.size());

        listLinearLayout.setVisibility(View.VISIBLE);
        messageTextView.setVisibility(View.INVISIBLE);
        // Receives the current done count and the counter view together with the rows.
        needsListAdapter = new NeedsListAdapter(getActivity(), R.layout.template_needs_list_item, needs, check, -1, doneCount, counterTextView);
        needsListView.setAdapter(needsListAdapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null only before the first onCreateView has run. After that the adapter is redrawn on
        // every resume.
        if (needsListAdapter != null) {

            needsListAdapter.notifyDataSetChanged();

            // An empty list hides the list layout and shows the message instead. onCreateView
            // always starts with the list visible, so this is where the empty case gets its
            // message.
            if (needs.size() > 0) {
                listLinearLayout.setVisibility(View.VISIBLE);
                messageTextView.setVisibility(View.INVISIBLE);
            } else {
                listLinearLayout.setVisibility(View.INVISIBLE);
                messageTextView.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Counts the rows whose isDone is true. An empty list gives 0.
     */
    private int getDoneCount() {

        int count = 0;
        for (int i = 0; i < needs.size(); i++) {

            if (needs.get(i).isDone()) {
                count++;
            }
        }
        return count;
    }

}
