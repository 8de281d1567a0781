/*
 * Fetches new notification messages from a REST endpoint, saves those not seen before in a local
 * database, and lists every stored notification. onCreate builds the request and starts the
 * helper, with this fragment as the listener. It also shows a blocking progress dialog. The reply
 * arrives in callBackJson, which writes to the database and binds the list on the UI thread. It
 * then dismisses the dialog, on both the success and the error path. The list is bound only from
 * that callback, never from onCreateView.
 */
package org.telvorio.hamile.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.adapters.MessagesAdapter;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.interfaces.JsonObjectReturnListener;
import org.telvorio.hamile.models.BabyNotification;
import org.telvorio.hamile.services.LocalDatabase;
import org.telvorio.hamile.services.OkHttpHelper;
import org.telvorio.hamile.utils.DateUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FragmentName(ID = 9)
public class FragmentMessages extends Fragment implements JsonObjectReturnListener {

    /**
     * Not assigned in this class. The list is bound with new adapter instances in callBackJson.
     */
    private MessagesAdapter adapterMessage;
    /**
     * Takes no arguments, so it is the same as calling the constructor.
     */
    public static FragmentMessages newInstance() {
        FragmentMessages fragment = new FragmentMessages();
        return fragment;
    }

    RecyclerView messagesRecyclerView;

    LocalDatabase localDatabase;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    AdView adView;

    ProgressDialog progressDialog;
    SharedPreferences sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the host activity's own preferences, so the stored timestamp is kept per activity.
        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        progressDialog = new ProgressDialog(getContext());
        // Read in seconds. A value of 0 means nothing has been stored yet.
        long timeStamp = sharedPref.getLong("TimeStamp", 0);

        Log.d("MSGS", "timestamp pref: " + timeStamp);

        // no stored timestamp: fetch the messages of the last five days (in seconds)
        if (timeStamp == 0) {
            // For example, a current time of 1,700,000,000 seconds gives 1,699,568,000.
            timeStamp = (System.currentTimeMillis() / 1000) - 432000L;
            Log.d("MSGS", "timestamp 0: " + timeStamp);

        }

        // If a put fails, the exception is only printed and the request goes out without that
        // field.
        JSONObject req = new JSONObject();

        try {
            req.put("token", "YOUR_API_TOKEN");
            req.put("timestamp", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("FragmentMessages", "Req => timestamp: " + timeStamp);

        //REST
        OkHttpHelper messagesHelper = new OkHttpHelper(this, "https://api.example/api/v1.0/ntf/all", req, 0);

        localDatabase = new LocalDatabase(getActivity());
        // Not cancelable, so the user waits until callBackJson dismisses it.
        progressDialog.show();
        progressDialog.setMessage("Yükleniyor...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // Always stores the current time minus five days, not the time of this fetch. The next
        // visit therefore asks for the same five-day window.
        editor.putLong("TimeStamp", (System.currentTimeMillis() / 1000) - 432000L);
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_messages, container, false);
        // The list gets its adapter only later, in callBackJson. Until then the view is empty.
        messagesRecyclerView = (RecyclerView) rootView.findViewById(R.id.messages);

        // Each time the view is created, a fresh banner ad request is made.
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "Bildirimler (Mesajlarım)");
        FlurryAgent.logEvent("Bildirimler (Mesajlarım)");

        // Vertical list that starts at the top, with a divider drawn between rows in the same
        // orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        messagesRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(messagesRecyclerView.getContext(),
                layoutManager.getOrientation());
        messagesRecyclerView.addItemDecoration(dividerItemDecoration);

        return rootView;
    }

    /**
     * Assumes it can run off the main thread, so all view and dialog work is posted through
     * runOnUiThread. A JSON error outside those posted blocks is only printed.
     */
    @Override
    public void callBackJson(final JSONObject jsonObject, int index) {
        // The reply can arrive after the user has left the screen; there is nothing to show then.
        final Activity activity = getActivity();
        if (activity == null) return;
        try {

            // An errno of 0 means success. Any other value takes the error branch below.
            if (jsonObject.getInt("errno") == 0) {

                // Only the reply for request 0 is handled. A successful reply with another index
                // leaves the dialog showing.
                if (index == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray data = jsonObject.getJSONArray("data");

                                if (data.length() > 0) {

                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject obj = data.getJSONObject(i);


                                        // Duplicates are skipped by id, so fetching the same
                                        // five-day window again stores each message only once.
                                        if (!localDatabase.isNotificationSentBefore(obj.getInt("id"))) {
                                            BabyNotification babyNotification = new BabyNotification();
                                            babyNotification.id = obj.getInt("id");
                                            // The integer tstamp field is passed to
                                            // DateUtils.millisToDate, and its result is kept as
                                            // the notification's time.
                                            babyNotification.timeStamp = DateUtils.millisToDate(obj.getInt("tstamp"));
                                            babyNotification.body = obj.getString("body");

                                            localDatabase.saveNotification(babyNotification);
                                        }
                                    }
                                }

                                // Lists everything in the local database, not only this reply's
                                // items, so older saved messages stay visible.
                                messagesRecyclerView.setAdapter(new MessagesAdapter(getActivity(), getContext(), localDatabase.getNotificationList()));

                                progressDialog.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } else {
                // On a server error, messages saved earlier are still listed. An error toast is
                // shown and the dialog is closed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messagesRecyclerView.setAdapter(new MessagesAdapter(getActivity(), getContext(), localDatabase.getNotificationList()));
                        Toast.makeText(getActivity(), "Hata Oluştu", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
