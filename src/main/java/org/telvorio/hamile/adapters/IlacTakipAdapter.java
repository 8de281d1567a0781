/*
 * Builds swipeable rows for medication reminders from a shared IlacTakip list. Each row shows the
 * next reminder time, before or after meal, interval and an on/off switch. Toggling the switch
 * writes the state to the Database, updates the in-memory item and sets or cancels its alarm
 * through ActivityIlacEkle. The edit icon opens that activity with the item's fields as extras.
 * Delete cancels the alarm, removes the database row and calls FragmentIlacTakip.initValues.
 */
package org.telvorio.hamile.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.ActivityIlacEkle;
import org.telvorio.hamile.fragments.FragmentIlacTakip;
import org.telvorio.hamile.models.IlacTakip;
import org.telvorio.hamile.services.Database;

public class IlacTakipAdapter extends BaseSwipeAdapter {

    List<IlacTakip> dataList;
    private Context mContext;

    public IlacTakipAdapter(Context mContext, int resource, List<IlacTakip> items) {

        this.dataList = items;
        this.mContext = mContext;

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {

        // Reads straight from the list that was passed in, so changes to that list show up on the
        // next generateView.
        final IlacTakip item = dataList.get(position);

        View view = null;

        if (item != null) {

            LayoutInflater vi = LayoutInflater.from(mContext);
            view = vi.inflate(R.layout.item_ilac_takip, null);

            TextView timeView = (TextView) view.findViewById(R.id.time);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            TextView typeView = (TextView) view.findViewById(R.id.type);
            TextView intervalView = (TextView) view.findViewById(R.id.interval);
            SwitchButton state = (SwitchButton) view.findViewById(R.id.switch_button);
            AppCompatImageView edit = (AppCompatImageView) view.findViewById(R.id.edit);

            Calendar calendar = Calendar.getInstance();
            // The displayed time is the next calculated occurrence, not the stored time, and is
            // formatted as 24-hour HH:mm.
            calendar.setTimeInMillis(item.getNextCalculatedTime());

            Date mNextTime = calendar.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            timeView.setText("" + sdf.format(mNextTime));

            String[] reminderOptions = mContext.getResources().getStringArray(R.array.array_hatirlat);

            nameView.setText("" + item.getName());
            typeView.setText(item.getAcTok() ? mContext.getResources().getString(R.string.ilac_ac) : mContext.getResources().getString(R.string.ilac_tok));
            // getInterval is used as an index into the array_hatirlat string array, so it must lie
            // within that array's bounds.
            intervalView.setText(reminderOptions[item.getInterval()] != null ? reminderOptions[item.getInterval()] : "");
            state.setChecked(item.getState());
            // A row that is switched off starts with the passive colour, and the listener below
            // changes it when toggled.
            if (!item.getState()) {
                timeView.setTextColor(mContext.getResources().getColor(R.color.ilac_takip_color_passive));
            }

            // The new state is saved before the item and alarm are changed, so the database
            // matches the switch.
            state.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                    Database mdb = Database.getInstance(mContext);
                    mdb.updateIlacState(item.getId(), isChecked);
                    mdb.close();

                    item.setState(isChecked);

                    if (isChecked) { // on
                        timeView.setTextColor(mContext.getResources().getColor(R.color.ilac_takip_color));
                        // Moves the item's time to the next occurrence before setAlarm is called,
                        // so the alarm receives the updated item.
                        item.setTime(item.getNextCalculatedTime());
                        ActivityIlacEkle.setAlarm(mContext, item);


                    } else { // off
                        timeView.setTextColor(mContext.getResources().getColor(R.color.ilac_takip_color_passive));

                        // The time is advanced even when switching off, so a later switch-on
                        // starts from the same next occurrence.
                        item.setTime(item.getNextCalculatedTime());
                        ActivityIlacEkle.disableAlarm(mContext, item.getId());

                    }

                }
            });

            // Sends every stored field along with edit_mode true, so the activity opens with this
            // entry's values.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startAdd = new Intent(mContext, ActivityIlacEkle.class);
                    startAdd.putExtra("edit_mode", true);

                    startAdd.putExtra("id", item.getId());
                    startAdd.putExtra("name", item.getName());
                    startAdd.putExtra("time", item.getTime());
                    startAdd.putExtra("type", item.getAcTok());
                    startAdd.putExtra("interval", item.getInterval());
                    startAdd.putExtra("state", item.getState());
                    startAdd.putExtra("note", item.getNote());

                    mContext.startActivity(startAdd);
                }
            });
            


        }

        // The position captured here is looked up in dataList again at click time. The alarm is
        // cancelled before the database row is removed.
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIlacEkle.disableAlarm(mContext, dataList.get(position).getId());

                Database mdb = Database.getInstance(mContext);
                mdb.deleteIlacTakipItem(dataList.get(position).getId());
                mdb.close();

                FragmentIlacTakip.initValues();
            }
        });

        return view;

    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every position is its own view type, so the list never hands one row's view to another
     * position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Keeps the count at least 1: an empty list gives 1, and three items give 3.
        return dataList.size() == 0 ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are built from dataList in generateView, so this lookup is not used to bind them.
        return null;
    }

    /**
     * All binding is done in generateView, so nothing is refilled here.
     */
    @Override
    public void fillValues(int pos, View convertView) {
    }
}
