/*
 * Binds each BabyNotification in the given list to a row showing its time stamp and body. A tap on
 * a row asks activity, not context, to start MessageDetailActivity with the request code
 * Constants.REQUEST_ID_MESSAGE_ANSWER, so the result comes back to that activity's
 * onActivityResult. Rows are read from the list by position, so whoever changes the list must call
 * the adapter's notify methods.
 */
package org.telvorio.hamile.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.MessageDetailActivity;
import org.telvorio.hamile.models.BabyNotification;
import org.telvorio.hamile.utilities.Constants;

/**
 * Lists the baby's notifications with their dates. A tap opens the reply screen for a result, so
 * the hosting activity learns when the answer screen closes.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * Kept as well as context because starting another screen for a result needs an Activity.
     */
    private final Activity activity;
    private final Context context;
    private final ArrayList<BabyNotification> notifications;

    public MessagesAdapter(Activity activity, Context context, ArrayList<BabyNotification> notifications) {
        this.activity = activity;
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.template_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BabyNotification notification = notifications.get(position);
        holder.date.setText(notification.timeStamp);
        holder.body.setText(notification.body);
        // A new listener is set on each bind, so a recycled row opens the notification it now
        // shows, held in the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(MessageDetailActivity.newIntent(context, notification), Constants.REQUEST_ID_MESSAGE_ANSWER);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView body;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.text_view_date);
            body = itemView.findViewById(R.id.text_view_body);
        }
    }
}
