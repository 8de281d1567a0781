/*
 * Collects a new or returning user's profile (baby name, kinship, city, user's birth date and one
 * pregnancy date) and hands off to the main screen. Two pregnancy dates are linked by a fixed
 * 280-day span: picking the baby's birth date derives the last menstruation date, while picking
 * the last menstruation date leaves the birth date to be computed later. On continue, the fields
 * are validated in order, written to shared preferences, and the last menstruation date is parsed
 * back from its dd/MM/yyyy string. The due date is then written into the calendar provider as an
 * event, with an alarm two days earlier, before MainActivity starts and this screen finishes.
 */
package org.telvorio.hamile.activities;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.tyczj.extendedcalendarview.CalendarProvider;
import com.tyczj.extendedcalendarview.Day;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.fragments.FragmentAnaEkran;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.Etkinlik;
import org.telvorio.hamile.services.DatabaseNew;
import org.telvorio.hamile.services.NotificationService;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

public class LoginActivity extends AppCompatActivity implements Serializable{

    private EditText babyNameEditText, birthDateEditText;

    private Button continueButton;
    private EditText editTextKinshipName;
    private EditText babyBirthDateEditText;
    private EditText lastMenstruationDateEditText;
    /**
     * Holds dd/MM/yyyy text only after the baby-birth picker is used; an empty string means that
     * path was not taken.
     */
    private String babyBirthDateString = "";
    private String lastMenstruationDateString = "";
    private EditText editTextCityName;
    /**
     * Empty until the birth-date picker sets it; in the end it holds yyyy-MM-dd, not the
     * dd/MM/yyyy used by the two pregnancy dates.
     */
    private String birthDateString = "";
    private Spinner kinshipSpinner;
    private Spinner citySpinner;
    private String[] kinshipNames;
    private String[] cityNames;
    private SharedPreferences sharedPreferences;
    /**
     * Stays false until the user taps the kinship field, so the selection callback the spinner
     * makes when its adapter is first attached cannot overwrite the field or kinshipId.
     */
    private boolean spinnerKinshipControl = false;
    private boolean spinnerCityControl = false;
    /**
     * Index into kinshipNames; it is 0 unless a stored profile or a spinner pick changes it.
     */
    private int kinshipId = 0;
    /**
     * Set only by the city spinner, so the city must be picked on this screen each time, even for
     * a stored profile.
     */
    private String selectedCityName = "";

    SharedPreferencesHandler handler;

    /**
     * Pads day and month to two digits, so day 5 of month index 2 becomes "05/03/" in the date
     * strings that SimpleDateFormat later parses.
     */
    private NumberFormat numberFormat = new DecimalFormat("00");
    /**
     * The span in days added to the last menstruation date to get the due date, and subtracted
     * from a chosen birth date to get the menstruation date.
     */
    private final int ORTALAMA_HAMILELIK_SURESI = 280; //gün
    /**
     * Bounds how far back the last menstruation picker can go.
     */
    private final int MAX_HAMILELIK_SURESI = 294;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colouring needs API 21, so older devices keep the theme default.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#7f1342"));

        }

        setContentView(R.layout.activity_login);

        handler = new SharedPreferencesHandler(this.getApplicationContext());

        kinshipNames = this.getResources().getStringArray(R.array.kinship_names);
        cityNames = this.getResources().getStringArray(R.array.cityNames);

        // A separate preferences file from the one SharedPreferencesHandler uses; it holds the
        // calendar event id written by addBabyBirthDayToCalendar.
        sharedPreferences = getSharedPreferences("happy_mom_calendar", MODE_PRIVATE);

        ((HappyMomApplication) getApplication())
                .sendHitsToGoogleAnalytics(this, "Ana Ekran");
        FlurryAgent.logEvent("Ana Ekran");


        continueButton = (Button) findViewById(R.id.button_continue);
        babyNameEditText = (EditText)findViewById(R.id.txtBebekAdi);
        editTextKinshipName = (EditText) findViewById(R.id.edit_text_kinship_name);
        editTextCityName = (EditText) findViewById(R.id.edit_text_city_name);
        babyBirthDateEditText = (EditText) findViewById(R.id.txtBebekDogumTarihi);
        birthDateEditText = (EditText) findViewById(R.id.birthDateEditText);
        lastMenstruationDateEditText = (EditText) findViewById(R.id.sonReglGunu);

        // Runs after the views are looked up and kinshipNames is loaded, because it fills those
        // fields from a stored profile.
        initializeTextViews();

        // One listener serves the three date fields; showDatePickerDialog tells them apart by view
        // id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        };

        babyBirthDateEditText.setOnClickListener(onClickListener);
        birthDateEditText.setOnClickListener(onClickListener);
        lastMenstruationDateEditText.setOnClickListener(onClickListener);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String babyName = babyNameEditText.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows per tap.
                if (babyName.equals("")){
                    Toast.makeText(LoginActivity.this, getString(R.string.text_fill_name_field), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedCityName == null || selectedCityName.toString().trim().equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.text_fill_city_field), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (birthDateString == null || birthDateString.toString().trim().equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.text_fill_birthday_field), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The baby-birth picker also fills lastMenstruationDateString, so this passes
                // whenever either picker has been used. Text restored by initializeTextViews does
                // not set these strings, so a returning user must pick a date again.
                if (babyBirthDateString.equals("") && lastMenstruationDateString.equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.text_fill_date_field), Toast.LENGTH_SHORT).show();
                    return;
                }

                //Butona basınca dokunan işlemler
                SharedPreferencesHandler handler = new SharedPreferencesHandler(LoginActivity.this.getApplicationContext());
                // These writes happen before parsing, so they persist even if the parse below
                // fails and the screen stays open.
                handler.write(Constants.SP_KEY_SYNCHED, false);

                // If no kinship was picked, this keeps the stored profile's kinship, or stores the
                // first entry for a new profile, because kinshipId defaults to 0.
                handler.write(Constants.SP_KEY_KINSHIP, kinshipNames[kinshipId]);
                handler.write(Constants.SP_KEY_CITY, selectedCityName);
                handler.write(Constants.SP_KEY_BIRTH_DATE, birthDateString);

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                Calendar lastMenstruationCalendar = null;
                try {
                    // If the string cannot be parsed, the ParseException catch below only logs it:
                    // no profile is saved and no navigation happens.
                    Date date = sdf.parse(lastMenstruationDateString);
                    lastMenstruationCalendar = Calendar.getInstance();
                    lastMenstruationCalendar.setTime(date);


                    // Keeps the untrimmed name text, although validation checked the trimmed
                    // value.
                    Bebek bebek = new Bebek(babyNameEditText.getText().toString(), kinshipId, lastMenstruationCalendar);
                    handler.write(Bebek.class, bebek);
                    // Written after the profile so the first-start flag is set only once a profile
                    // exists.
                    handler.write(SplashScreenActivity.FIRST_START_PREFERENCE_KEY, 1);

                    // Bebek bilgilerini veritabanından okuyalım

                    DatabaseNew db = DatabaseNew.getInstance(getApplicationContext());
                    Bebek bebekDatabase = db.getBebek(bebek);

                    // Moves the parsed date forward to the due date; for example, day 10 of a year
                    // becomes day 290. The object is changed in place and reused below.
                    lastMenstruationCalendar.add(Calendar.DATE, ORTALAMA_HAMILELIK_SURESI);

                    // This call also moves the same calendar back two days for the reminder, so it
                    // must come after every other use of the due date.
                    addBabyBirthDayToCalendar(lastMenstruationCalendar);

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra(Bebek.INTENT_KEY, bebekDatabase);
                    startActivity(intent);

                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        kinshipSpinner = (Spinner) findViewById(R.id.spinner_kinship);

        ArrayAdapter<String> kinshipAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, kinshipNames);
        kinshipAdapter.setDropDownViewResource(R.layout.spinner_item);
        kinshipSpinner.setAdapter(kinshipAdapter);
        kinshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Only acts after editTextKinshipName was tapped; the spinner itself is hidden
                // behind that text field.
                if (spinnerKinshipControl) {
                    editTextKinshipName.setText(kinshipNames[position]);
                    kinshipId = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        editTextKinshipName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag before opening the dropdown so the pick the user makes is
                // accepted.
                spinnerKinshipControl = true;
                kinshipSpinner.performClick();
            }
        });

        citySpinner = (Spinner) findViewById(R.id.spinner_city);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(R.layout.spinner_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Same guard as the kinship spinner; without it the first city would be taken as a
                // pick when the screen opens.
                if (spinnerCityControl) {
                    editTextCityName.setText(cityNames[position]);
                    selectedCityName = cityNames[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        editTextCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the hidden city spinner from the text field, enabling the selection
                // callback first.
                spinnerCityControl = true;
                citySpinner.performClick();
            }
        });

    }

    /**
     * Fills the form from a stored profile and returns early when none exists; the city, birth
     * date and pregnancy date strings are left empty here.
     */
    private void initializeTextViews() {
        Bebek bebek = new Bebek();
        try {
            // Read exceptions are only logged and leave the form blank.
            Bebek bebekDatabase = handler.read(Bebek.class, bebek);

            if (bebekDatabase == null) {
                return;
            }

            if (FragmentAnaEkran.title=="Bebeğinizin Adı") {
                bebekDatabase.setBebekAdi("Bebeğinizin Adı");
                babyNameEditText.setText("Bebeğinizin Adı");
            }

            // Uses the stored kinship id as an index into kinshipNames, so the array order must
            // match the stored ids.
            editTextKinshipName.setText(kinshipNames[bebekDatabase.getKinshipId()]);
            kinshipId = bebekDatabase.getKinshipId();
            if (!TextUtils.isEmpty(bebekDatabase.getBebekAdi())) {
                babyNameEditText.setText(bebekDatabase.getBebekAdi());
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Shows both dates from the one stored date: the menstruation date as stored, and the
            // birth date 280 days later.
            if (bebekDatabase.getHamileKalmaTarihi() != null) {
                String lastMenstruationText = sdf.format(bebekDatabase.getHamileKalmaTarihi().getTime());
                Calendar cal = Calendar.getInstance();
                cal.set(bebekDatabase.getHamileKalmaTarihi().get(Calendar.YEAR), bebekDatabase.getHamileKalmaTarihi().get(Calendar.MONTH), bebekDatabase.getHamileKalmaTarihi().get(Calendar.DAY_OF_MONTH));

                // Same forward shift as on continue, so the shown birth date matches the one saved
                // to the calendar.
                cal.add(Calendar.DATE, ORTALAMA_HAMILELIK_SURESI);

                String babyBirthText = sdf.format(cal.getTime());

                babyBirthDateEditText.setText(babyBirthText);
                lastMenstruationDateEditText.setText(lastMenstruationText);


            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a date picker for whichever field was tapped, starting at today, and sets its range;
     * each callback writes the backing string and the shown text.
     */
    private void showDatePickerDialog(View view) {

        Calendar c;
        DatePickerDialog dialog;

        c = Calendar.getInstance();
        Context context =  this;

        // On devices Utils flags, the dialog uses a Holo light theme wrapper instead of the
        // activity context.
        if (Utils.isBrokenSamsungDevice()) {
            context = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        }

        switch (view.getId()) {
            case R.id.txtBebekDogumTarihi:

                // Separate calendar so working out the menstruation date does not disturb c, which
                // sets the picker range.
                final Calendar babyBirthCalendar = Calendar.getInstance();
                dialog = new DatePickerDialog(context,
                        R.style.SpinnerDatePickerDialog ,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // month is zero-based from DatePicker, hence month + 1 in the stored
                        // string but months[month] for the shown name.
                        babyBirthDateString = numberFormat.format(day) + "/" + numberFormat.format(month + 1) + "/" + year;

                        DateFormatSymbols dfs= new DateFormatSymbols();

                        String[] months = dfs.getMonths();

                        String babyBirthDateText = day + " " + months[month] + " " + year;
                        babyBirthDateEditText.setText(babyBirthDateText);
                        babyBirthCalendar.set(year, month, day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                        // Derives the menstruation date from the chosen birth date; picking day
                        // 290 of a year gives day 10.
                        babyBirthCalendar.add(Calendar.DATE, - ORTALAMA_HAMILELIK_SURESI);
                        lastMenstruationDateString = sdf.format(babyBirthCalendar.getTime());
                        // Clears the other field's text, but not its string, which this callback
                        // has just set.
                        lastMenstruationDateEditText.setText("");
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


                // The birth picker is limited from today to 279 days ahead.
                c.add(Calendar.DATE, 0);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                c.add(Calendar.DATE, 279);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();
                break;

            case R.id.sonReglGunu:
                dialog = new DatePickerDialog(context,
                        R.style.SpinnerDatePickerDialog ,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Does not touch babyBirthDateString; only lastMenstruationDateString is
                        // used on continue.
                        lastMenstruationDateString = numberFormat.format(day) + "/" + numberFormat.format(month + 1) + "/" + year;

                        DateFormatSymbols dfs = new DateFormatSymbols();

                        String[] months = dfs.getMonths();

                        String lastMenstruationDateText = day + " " + months[month] + " " + year;
                        lastMenstruationDateEditText.setText(lastMenstruationDateText);
                        babyBirthDateEditText.setText("");

                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // Earliest choice is 294 days ago; adding 293 gives a latest choice of yesterday.
                c.add(Calendar.DATE, - MAX_HAMILELIK_SURESI);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                c.add(Calendar.DATE, 293);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();

                break;

            case R.id.birthDateEditText:
                final Calendar birthCalendar = Calendar.getInstance();
                DatePickerDialog dp = new DatePickerDialog(context,
                        R.style.SpinnerDatePickerDialog ,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Overwritten below with yyyy-MM-dd, which is the format stored under
                        // SP_KEY_BIRTH_DATE.
                        birthDateString = numberFormat.format(day) + "/" + numberFormat.format(month + 1) + "/" + year;
                        DateFormatSymbols dfs=new DateFormatSymbols();

                        String[] months = dfs.getMonths();

                        String birthDateText = day + " " + months[month] + " " + year;
                        birthDateEditText.setText(birthDateText);
                        birthCalendar.set(year, month, day);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        birthDateString = sdf.format(birthCalendar.getTime());
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                dp.show();
            default:
                // do nothing
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period of this screen is one
        // analytics session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

	/**
	 * Inserts a one-instant event at the given time into the calendar provider, stores its id,
	 * then moves the calendar back two days and schedules the reminder alarm there.
	 */
	private void addBabyBirthDayToCalendar(Calendar calendar) {

        String title = "Bugün büyük gün. Tebrikler!";
        String description = "Allah analı babalı büyütsün." +  Utils.getEmojiByUnicode(0x1F60A) + " " +  Utils.getEmojiByUnicode(0x1F476);
        String location = "2 gün önce";
        Day day = new Day(this, calendar);
        Etkinlik etkinlik = new Etkinlik(day, title, description);
        ContentValues val = new ContentValues();
        val.put("color", 1);
        val.put("description", description);
        val.put("location", location);
        val.put("event", title);

        // The default zone's offset at that instant, including daylight saving, makes the Julian
        // day match the local date.
        TimeZone tz = TimeZone.getDefault();

        day.setStartDay(Time.getJulianDay(calendar.getTimeInMillis(), TimeUnit.MILLISECONDS
                .toSeconds(tz.getOffset(calendar.getTimeInMillis()))));

        // Start and end are the same instant, and start_day equals end_day, so the event covers a
        // single day.
        val.put("start", calendar.getTimeInMillis());
        val.put("start_day", day.getStartDay());
        val.put("end", calendar.getTimeInMillis());
        val.put("end_day", day.getStartDay());

        Uri uri = this.getContentResolver().insert(
                CalendarProvider.CONTENT_URI, val);

        etkinlik.setsMinute(calendar.get(Calendar.MINUTE));
        etkinlik.setsHourOfDay(calendar.get(Calendar.HOUR_OF_DAY));

        // The provider URI's last segment is the new row id; it later becomes the alarm's request
        // code and must parse as an int.
        etkinlik.setID(uri.getLastPathSegment());

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // commit writes synchronously, so the id is saved before the activity finishes.
        editor.putInt("baby_birth_date_calendar_id", Integer.parseInt(etkinlik.getID()));
        editor.commit();

        // Changes the caller's calendar, giving a reminder two days before the due date.
        calendar.add(Calendar.DATE, -2);

        setAlarm(etkinlik, calendar);

    }

    //Set a alarm to call at the given date
    public void setAlarm(Etkinlik etkinlik, Calendar cal) {

        // Schedules a broadcast to NotificationService carrying the event title and id.
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("title", etkinlik.getBaslik());
        intent.putExtra("id", Integer.parseInt(etkinlik.getID()));

        // Using the event id as request code gives each event its own PendingIntent, so alarms for
        // different events do not replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(etkinlik.getID()), intent, 0);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

    }
}
