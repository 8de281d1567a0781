/*
 * Screen for creating or editing a medication reminder. In edit mode it fills the form from intent
 * extras; the user picks a start time in a bottom-sheet dialog and a repeat interval from a
 * slide-down picker. On save it writes a row to Database and schedules an AlarmManager broadcast
 * to AlarmReceiver. remindInterval is one shared index that selects both the label in
 * reminderNames and the period in intervalValues. setAlarm and disableAlarm are public and static
 * and take a Context, so they need no activity instance. Both build their PendingIntent with the
 * same request code, which lets a cancel find the alarm that a set created.
 */
package org.telvorio.hamile.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.models.IlacTakip;
import org.telvorio.hamile.services.AlarmReceiver;
import org.telvorio.hamile.services.Database;
import org.telvorio.hamile.views.EasyPickerView;

public class ActivityIlacEkle extends AppCompatActivity {
    EasyPickerView reminderPickerView;
    SimpleDateFormat simpleDateFormat;
    LinearLayout save;
    AppCompatImageView cancel;
    TextView baslangicText;
    TextView hatirlatText;
    EditText name;
    LinearLayout baslangicLinearLayout;
    LinearLayout hatirlatLinearLayout;
    RelativeLayout baslangicView;
    RelativeLayout hatirlatView;
    SingleDateAndTimePickerDialog.Builder singleBuilder;
    SingleDateAndTimePicker singleDateAndTimePicker;
    /**
     * Holds -1 while no start time is chosen, and checkAndSave refuses to save while it does. Edit
     * mode fills it from the extras; a new entry only gets a value when the date dialog reports a
     * selection.
     */
    long startDate = -1;
    /**
     * Index shared by reminderNames and intervalValues, so valid values are 0 to 6, and 0 is the
     * default for a new entry.
     */
    int remindInterval = 0;
    SwitchButton acTokSwitch;
    EditText note;
    /**
     * Whether the reminder is active: true for new entries, carried over from the extras in edit
     * mode. setAlarm schedules nothing when it is false.
     */
    boolean state = true;
    boolean editMode = false;
    /**
     * Id of the entry being edited; checkAndSave uses it to delete the old row and cancel its
     * alarm.
     */
    int ilac_id;

    private static String TAG = "SingleDatePickerMainActivityWithDoublePicker";
    String[] reminderNames;

    /**
     * Milliseconds per interval, indexed by remindInterval, for example index 1 is 3,600,000 (one
     * hour) and index 6 is 86,400,000 (24 hours), which still fits in an int. setAlarm turns index
     * 0 into a single, non-repeating alarm.
     */
    public static final int[] intervalValues = {1471228928, 60 * 60 * 1000, 60 * 60 * 1000 * 2, 60 * 60 * 1000 * 6,
            60 * 60 * 1000 * 8, 60 * 60 * 1000 * 12, 60 * 60 * 1000 * 24};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilac_ekle);
        simpleDateFormat = new SimpleDateFormat("d MMM yyyy HH:mm");
        ((HappyMomApplication) this.getApplication()).sendHitsToGoogleAnalytics(this, "İlaç Takibi - Yeni");

        FlurryAgent.logEvent("İlaç Takibi - Yeni");

        Bundle extras = getIntent().getExtras();
        // getBoolean returns false when the key is absent, so a launch without this extra opens an
        // empty form for a new entry.
        editMode = extras.getBoolean("edit_mode");

        // Resources
        reminderNames = getResources().getStringArray(R.array.array_hatirlat);

        // Top bar items
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSave();
            }
        });

        //Main view items
        name = findViewById(R.id.name);
        baslangicLinearLayout = findViewById(R.id.baslangicLinearLayout);
        hatirlatLinearLayout = findViewById(R.id.hatirlatLinearLayout);
        acTokSwitch = findViewById(R.id.ac_tok_switch);
        note = findViewById(R.id.note);
        hatirlatText = findViewById(R.id.hatirlatText);
        // The down arrow matches the initial state, because the interval picker starts collapsed.
        hatirlatText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_down), null);
        baslangicText = findViewById(R.id.baslangicText);
        baslangicView = findViewById(R.id.baslangicView);
        hatirlatView = findViewById(R.id.hatirlatView);

        // Both panels start GONE, and toggleLayout reads GONE as collapsed, so this decides what
        // the first tap does.
        baslangicLinearLayout.setVisibility(View.GONE);
        hatirlatLinearLayout.setVisibility(View.GONE);

        if (editMode) {
            ilac_id = extras.getInt("id");
            String name = extras.getString("name");
            long time = extras.getLong("time");
            boolean type = extras.getBoolean("type");
            int interval = extras.getInt("interval");
            boolean state = extras.getBoolean("state");
            String noteStr = extras.getString("note");

            this.name.setText(name + "");
            this.startDate = time;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDate);
            baslangicText.setText(simpleDateFormat.format(calendar.getTime()));
            this.acTokSwitch.setChecked(type);
            this.remindInterval = interval;
            // The stored interval is used directly as an array index, so it must lie within the
            // bounds of reminderNames.
            hatirlatText.setText(reminderNames[remindInterval] + "");
            this.state = state;
            this.note.setText(noteStr);
        } else {
            Calendar calendar = Calendar.getInstance();
            // The label shows the current time, but startDate stays -1 until a date is picked in
            // the dialog, so saving a new entry first requires opening the picker.
            baslangicText.setText(simpleDateFormat.format(calendar.getTime()));
            hatirlatText.setText(reminderNames[0] + "");
        }

        baslangicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartDate();
            }
        });

        hatirlatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLayout(hatirlatLinearLayout);
            }
        });

        reminderPickerView = findViewById(R.id.hatirlatPicker);
        // The picker's position becomes remindInterval as-is, so the order of the string array
        // must match the order of intervalValues.
        ArrayList<String> list = new ArrayList<>();
        for (String s : reminderNames) {
            list.add(s);
        }
        reminderPickerView.setDataList(list);
        reminderPickerView.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
            }

            @Override
            public void onScrollFinished(int currentItem) {
                // Only a finished scroll changes the selection; intermediate positions in
                // onScrollChanged are ignored.
                remindInterval = currentItem;

                hatirlatText.setText(reminderNames[currentItem] + "");
            }
        });
    }

    /**
     * Builds a new dialog on each tap. A selection stores the date in epoch milliseconds and
     * updates the label; closing without a selection keeps the previous value.
     */
    private void selectStartDate() {
        /**
         *   This is the shortest way to display a picker
         *   - display the Dialog
         *   - get the selected Date
         */

        singleBuilder = new SingleDateAndTimePickerDialog.Builder(this)
                .setTimeZone(TimeZone.getDefault())
                .bottomSheet()
                .curved()
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .mainColor(Color.WHITE)
                .titleTextColor(getResources().getColor(R.color.color_white))
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                        Log.d(TAG, "Dialog displayed");
                    }
                })
                .title("Başlangıç:")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        startDate = date.getTime();

                        baslangicText.setText(simpleDateFormat.format(date));
                    }
                });
        singleBuilder.display();
    }

    private void checkAndSave() {
        if (name.getText().length() < 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.warn_ilac_no_name), Toast.LENGTH_LONG).show();
            return;
        } else if (startDate == -1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.warn_ilac_no_start_date), Toast.LENGTH_LONG).show();
            return;
        }

        // The edited entry is only replaced once the input is valid
        if (editMode) {
            Database d = Database.getInstance(getApplicationContext());
            // Editing is a delete followed by an insert, so the entry gets a new id from
            // insertIlacTakipItem; the old alarm is cancelled with the old id before that id is
            // lost.
            d.deleteIlacTakipItem(ilac_id);
            d.close();

            disableAlarm(getApplicationContext(), ilac_id);
        }

        IlacTakip i = new IlacTakip();
        i.setName(name.getText().toString());
        i.setTime(startDate);
        i.setInterval(remindInterval);
        i.setAcTok(acTokSwitch.isChecked());
        i.setNote(note.getText().toString());
        i.setState(state);

        Database d = Database.getInstance(getApplicationContext());
        long result = d.insertIlacTakipItem(i);
        d.close();

        Log.d("DB_ALARM", "last id" + result);

        // The row id comes back as a long and is narrowed to int, because ids are int throughout,
        // including in the alarm request code.
        i.setId((int) result);

        Calendar calendarNow = Calendar.getInstance();
        i.setNextCalculatedTime(i.getTime());
        // Rolls the start forward by whole intervals until it is no longer in the past. Example:
        // start 08:00, now 13:30, interval index 2 (7,200,000 ms) gives 10:00, 12:00, then 14:00,
        // which is scheduled.
        while (i.getNextCalculatedTime() < calendarNow.getTimeInMillis()) {
            i.setNextCalculatedTime(i.getNextCalculatedTime() + intervalValues[i.getInterval()]);
        }
        // Only the alarm and its extras get the rolled-forward time; the database row was inserted
        // earlier and keeps the chosen start.
        i.setTime(i.getNextCalculatedTime());

        setAlarm(getApplicationContext(), i);

        finishActivity();
    }

    /**
     * Copies every field into the broadcast extras so that AlarmReceiver can rebuild the entry.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
     * code.
     */
    public static void setAlarm(Context context, IlacTakip i) {
        if (i.getState()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", i.getId());
            bundle.putString("name", i.getName());
            bundle.putLong("time", i.getTime());
            bundle.putBoolean("type", i.getAcTok());
            bundle.putInt("interval", i.getInterval());
            bundle.putBoolean("state", i.getState());
            bundle.putString("note", i.getNote());
            intent.putExtras(bundle);
            // The request code is the id plus a fixed offset, and disableAlarm must compute the
            // same value to match this intent.
            PendingIntent sender = PendingIntent.getBroadcast(context, i.getId() + 6161, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            int interval = intervalValues[i.getInterval()]; // millisec
            boolean force = false;
            // Any nonzero index gives a repeating alarm with that period; index 0 fires once at
            // the given time.
            if (i.getInterval() != 0) force = true;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(i.getTime());

            if (force) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                        interval, sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
            }
        }
    }

    /**
     * PendingIntent matching ignores extras, so a bare intent to the same receiver with the same
     * request code identifies the alarm that setAlarm registered, and cancel removes it.
     */
    public static void disableAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, id + 6161, intent, 0);

        alarmManager.cancel(sender);
    }

    /**
     * Visibility alone decides the direction, and the arrow icon on hatirlatText is switched to
     * match.
     */
    private void toggleLayout(final LinearLayout layout) {
        if (layout.getVisibility() == View.GONE) {
            hatirlatText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_up_arrow), null);
            expand(layout);
        } else {
            collapse(layout);
            hatirlatText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_down), null);
        }
    }

    /**
     * The view must be VISIBLE before measuring; unspecified specs give its natural height, and
     * the height is then animated from 0 up to it. That fixed pixel height stays in the layout
     * params afterwards.
     */
    private void expand(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, heightSpec);
        ValueAnimator valueAnimator = slideAnimator(layout, 0, layout.getMeasuredHeight());
        valueAnimator.start();
    }

    /**
     * Animates from the current height down to 0 and sets GONE at the end, so that the next toggle
     * sees it as collapsed and expands it again.
     */
    private void collapse(final LinearLayout layout) {
        int finalHeight = layout.getHeight();

        ValueAnimator valueAnimator = slideAnimator(layout, finalHeight, 0);

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Do Nothing
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Height=0, but it set visibility to GONE
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Do Nothing.
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Do Nothing
            }
        });
        valueAnimator.start();
    }

    /**
     * Each frame writes the animated int into the layout height and reassigns the params, which is
     * what triggers the relayout.
     */
    private ValueAnimator slideAnimator(final LinearLayout layout, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.height = value;
                layout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base call already finishes the activity; finishActivity adds the slide-out
        // transition.
        finishActivity();
    }

    private void finishActivity() {
        finish();
        // overridePendingTransition must come right after finish to apply to this exit.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
