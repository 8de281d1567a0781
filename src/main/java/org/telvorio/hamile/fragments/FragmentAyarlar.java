/*
 * Shows and saves the pregnancy settings screen: baby name, kinship, city, the user's birth date
 * and the pregnancy date, which can be entered directly or derived from a chosen baby birth date.
 * onCreate fills the fields from SharedPreferencesHandler and the shared FragmentAnaEkran.bebek,
 * and wires date pickers and spinners that write into string fields held on the activity.
 * saveSettings validates those strings, stores them, and rebuilds a single "expected birth" entry
 * in CalendarProvider plus an alarm two days earlier, after removing the previous one by its saved
 * id. A separate path posts an email address to a subscribe endpoint and reports the result
 * through callBackJson.
 */
package org.telvorio.hamile.fragments;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.flurry.android.FlurryAgent;
import com.tyczj.extendedcalendarview.CalendarProvider;
import com.tyczj.extendedcalendarview.Day;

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
import org.telvorio.hamile.activities.SplashScreenActivity;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.interfaces.JsonObjectReturnListener;
import org.telvorio.hamile.interfaces.SaveSettingsInterface;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.Etkinlik;
import org.telvorio.hamile.services.DatabaseNew;
import org.telvorio.hamile.services.NotificationService;
import org.telvorio.hamile.services.OkHttpHelper;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the save target through SaveSettingsInterface and as the response listener for the
 * subscribe request through JsonObjectReturnListener.
 */
@FragmentName(ID = 11)
public class FragmentAyarlar extends AppCompatActivity implements SaveSettingsInterface, JsonObjectReturnListener {

    public static final String IS_BILDIRIM_OPEN = "IS_BILDIRIM_OPEN";
    /**
     * Day count added to the last menstruation date on save to get the expected birth date; the
     * baby birth date picker subtracts the same 280 days as a literal.
     */
    private final int ORTALAMA_HAMILELIK_SURESI = 280;
    SharedPreferencesHandler handler;
    private TextView recordTextView;
    private EditText emailEditText;
    private ProgressBar progressBar;
    private EditText babyNameEditText;
    private EditText birthDateEditText;
    private EditText babyBirthDateEditText;
    private EditText lastMenstruationDateEditText;
    private EditText editTextKinshipName;
    private String[] kinshipNames;
    private int kinshipId;
    /**
     * Stays false until the kinship text field is tapped, so onItemSelected ignores any selection
     * the spinner reports before the user opens it.
     */
    private boolean spinnerKinshipControl = false;
    private Spinner kinshipSpinner;
    private EditText editTextCityName;
    private String[] cityNames;
    private Spinner citySpinner;
    private boolean spinnerCityControl = false;
    private String selectedCityName = "";
    /**
     * Picker results kept as strings until save: babyBirthDateString and
     * lastMenstruationDateString use dd/MM/yyyy, while birthDateString ends up as yyyy-MM-dd, the
     * format stored in preferences and parsed in onCreate.
     */
    private String babyBirthDateString = "",
            lastMenstruationDateString = "",
            birthDateString = "";
    /**
     * Pads day and month to two digits, so day 5 becomes "05" and the strings match the dd/MM/yyyy
     * pattern that saveSettings parses.
     */
    private NumberFormat numberFormat = new DecimalFormat("00");
    /**
     * Copied from FragmentAnaEkran.bebek in onCreate; it seeds the pregnancy date text and is the
     * initial date of that picker.
     */
    private Calendar dateofPregnancy = null;
    private SaveSettingsInterface saveSettingsInterface = null;
    private TextView gizlilikSozlesmesi;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);

        // Each opening of the screen is reported to both analytics services under the same
        // "Ayarlar" name.
        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(this, "Ayarlar");
        FlurryAgent.logEvent("Ayarlar");
        kinshipNames = getResources().getStringArray(R.array.kinship_names);
        cityNames = getResources().getStringArray(R.array.cityNames);
        handler = new SharedPreferencesHandler(this);
        // Holds the id of the calendar row created for the expected birth date, read and replaced
        // on each successful save.
        sharedPreferences = getSharedPreferences("happy_mom_calendar", 0);

        final AppCompatImageView backIcon = (AppCompatImageView) findViewById(R.id.back_blog);
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emailEditText = (EditText) findViewById(R.id.edit_text_email);
        recordTextView = (TextView) findViewById(R.id.text_view_record);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        babyNameEditText = (EditText) findViewById(R.id.txtBebekAdi);
        editTextKinshipName = (EditText) findViewById(R.id.edit_text_kinship_name);
        editTextCityName = (EditText) findViewById(R.id.edit_text_city_name);
        babyBirthDateEditText = (EditText) findViewById(R.id.txtBebekDogumTarihi);
        birthDateEditText = (EditText) findViewById(R.id.birthDateEditText);
        lastMenstruationDateEditText = (EditText) findViewById(R.id.sonReglGunu);
        gizlilikSozlesmesi =  (TextView) findViewById(R.id.gizlilikSozlesmesi);

        // One listener serves all three date fields; showDatePickerDialog picks the dialog by the
        // clicked view's id.
        View.OnClickListener dateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v);
            }
        };
        babyBirthDateEditText.setOnClickListener(dateClickListener);
        birthDateEditText.setOnClickListener(dateClickListener);
        lastMenstruationDateEditText.setOnClickListener(dateClickListener);

        gizlilikSozlesmesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/mobile-privacy-policy.html"));
                startActivity(intent);
            }
        });

        if (handler.isKeyExists(Constants.SP_KEY_CITY)) {
            selectedCityName = handler.read(Constants.SP_KEY_CITY, String.class);
            editTextCityName.setText(selectedCityName);
        }

        // The birth date is stored as yyyy-MM-dd and shown as "dd MMMM yyyy" in the default
        // locale; if parsing fails the field stays empty while birthDateString keeps the stored
        // value, so validation can still pass.
        if (handler.isKeyExists(Constants.SP_KEY_BIRTH_DATE)) {
            birthDateString = handler.read(Constants.SP_KEY_BIRTH_DATE, String.class);
            try {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date parsedDate = sourceFormat.parse(birthDateString);
                SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                String newDateStr = postFormater.format(parsedDate);
                birthDateEditText.setText(newDateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // FragmentAnaEkran.bebek is a static shared object and must already be set before this
        // screen opens, or these reads throw.
        babyNameEditText.setText(FragmentAnaEkran.bebek.getBebekAdi());
        dateofPregnancy = FragmentAnaEkran.bebek.getHamileKalmaTarihi();
        // Month names come from DateFormatSymbols, indexed by the zero-based Calendar.MONTH, so
        // the text reads like "7" followed by the month name and the year.
        String simdikiTarih = dateofPregnancy.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[dateofPregnancy.get(Calendar.MONTH)] + " " + dateofPregnancy.get(Calendar.YEAR);
        lastMenstruationDateEditText.setText(simdikiTarih);
        // lastMenstruationDateString starts as "", so this yields a dd/MM/yyyy value such as
        // "07/03/…"; with this set, the pregnancy date check in saveSettings passes even if no
        // picker is used.
        lastMenstruationDateString += numberFormat.format(dateofPregnancy.get(Calendar.DAY_OF_MONTH)) + "/" + numberFormat.format(dateofPregnancy.get(Calendar.MONTH) + 1) + "/" + dateofPregnancy.get(Calendar.YEAR);

        recordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = emailEditText.getText().toString().trim();

                // An empty address and a malformed address get different messages; only a valid
                // one starts the network request.
                if (!email.equals("")) {
                    if (Utils.isEmailValid(email)) {
                        makeEmailRecord(email);
                    } else {
                        Toast.makeText(FragmentAyarlar.this, "Lütfen geçerli bir e-posta adresi giriniz!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FragmentAyarlar.this, "Lütfen e-posta adresinizi giriniz!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        kinshipSpinner = (Spinner) findViewById(R.id.spinner_kinship);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                kinshipNames);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        kinshipSpinner.setAdapter(adapter);

        // Selection is copied into the text field and kinshipId only after the field has been
        // tapped, keeping the value loaded from bebek until the user actually picks.
        kinshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
                // Setting the flag before performClick lets the spinner's dropdown act as the
                // picker for this read-only looking text field.
                spinnerKinshipControl = true;
                kinshipSpinner.performClick();
            }
        });

        final LinearLayout save = (LinearLayout) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });

        // The stored kinship id is used directly as an index into kinshipNames, so it must lie
        // within that string array's range.
        int bebekKinshipId = FragmentAnaEkran.bebek.getKinshipId();
        kinshipId = bebekKinshipId;
        editTextKinshipName.setText(kinshipNames[bebekKinshipId]);

        citySpinner = (Spinner) findViewById(R.id.spinner_city);
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                cityNames);
        adapterCity.setDropDownViewResource(R.layout.spinner_item);
        citySpinner.setAdapter(adapterCity);

        // Same flag pattern as kinship: the city preference loaded above is not replaced until the
        // city field has been tapped.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
                spinnerCityControl = true;
                citySpinner.performClick();
            }
        });

        // The window shrinks when the keyboard opens, so lower fields such as the email box can
        // scroll into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void showDatePickerDialog(View v) {
        final Calendar lastMenstruationDate = Calendar.getInstance();
        ContextThemeWrapper datePickerTheme = this;
        // Devices flagged by Utils get the dialog wrapped in a Holo light dialog theme; all others
        // use this activity as the context.
        if (Utils.isBrokenSamsungDevice()) {
            datePickerTheme = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);

        }
        switch (v.getId()) {

            case R.id.txtBebekDogumTarihi:
                final Calendar c = Calendar.getInstance();
                // Picking a baby birth date derives the pregnancy date from it: the calendar c is
                // set to the chosen day and moved back 280 days, e.g. a birth date 280 days ahead
                // gives today as the last menstruation date.
                DatePickerDialog dpDialog = new DatePickerDialog(datePickerTheme, R.style.SpinnerDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        babyBirthDateString = numberFormat.format(dayOfMonth) + "/" + numberFormat.format(monthOfYear + 1) + "/" + year;
                        String secilenTarih = dayOfMonth + " " + new DateFormatSymbols().getMonths()[monthOfYear] + " " + year;

                        babyBirthDateEditText.setText(secilenTarih);
                        c.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        c.add(Calendar.DAY_OF_MONTH, -280);
                        lastMenstruationDateString = df.format(c.getTime());
                        // The two date fields exclude each other on screen; clearing the pregnancy
                        // text shows that its value now comes from the birth date.
                        lastMenstruationDateEditText.setText("");
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // c still holds today here (onDateSet has not run), so the allowed range is today
                // through today plus 279 days, which keeps the derived pregnancy date between 280
                // days ago and yesterday.
                c.add(Calendar.DAY_OF_MONTH, 0);
                dpDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                c.add(Calendar.DAY_OF_MONTH, 279);
                dpDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dpDialog.show();
                break;
            case R.id.sonReglGunu:
                DatePickerDialog dlg = new DatePickerDialog(datePickerTheme, R.style.SpinnerDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Saved directly in dd/MM/yyyy; this is the string saveSettings parses,
                        // whichever of the two pickers produced it.
                        lastMenstruationDateString = numberFormat.format(dayOfMonth) + "/" + numberFormat.format(monthOfYear + 1) + "/" + year;
                        String secilenTarih = dayOfMonth + " " + new DateFormatSymbols().getMonths()[monthOfYear] + " " + year;

                        lastMenstruationDateEditText.setText(secilenTarih);
                        babyBirthDateEditText.setText("");
                    }
                }, dateofPregnancy.get(Calendar.YEAR), dateofPregnancy.get(Calendar.MONTH), dateofPregnancy.get(Calendar.DAY_OF_MONTH));
                // The range runs from 294 days ago (now minus 294) up to yesterday (minus 294 plus
                // 293 gives minus 1), while the dialog opens on the current dateofPregnancy.
                lastMenstruationDate.add(Calendar.DATE, -294);
                dlg.getDatePicker().setMinDate(lastMenstruationDate.getTimeInMillis());
                lastMenstruationDate.add(Calendar.DATE, 293);
                dlg.getDatePicker().setMaxDate(lastMenstruationDate.getTimeInMillis());
                dlg.show();
                break;
            case R.id.birthDateEditText:
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(datePickerTheme, R.style.SpinnerDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The dd/MM/yyyy value set first is replaced below by the yyyy-MM-dd form
                        // that goes to preferences.
                        birthDateString = numberFormat.format(dayOfMonth) + "/" + numberFormat.format(monthOfYear + 1) + "/" + year;
                        String secilenTarih = dayOfMonth + " " + new DateFormatSymbols().getMonths()[monthOfYear] + " " + year;

                        birthDateEditText.setText(secilenTarih);
                        myCalendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        birthDateString = df.format(myCalendar.getTime());
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                d.show();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, city, birth date, then the
     * pregnancy date; each failure shows its own toast and saves nothing.
     */
    private void saveSettings() {

        if (babyNameEditText.getText().toString().trim().equals("")) {
            Toast.makeText(FragmentAyarlar.this, getString(R.string.text_fill_name_field), Toast.LENGTH_SHORT).show();

        } else if (selectedCityName == null || selectedCityName.toString().trim().equals("")) {
            Toast.makeText(FragmentAyarlar.this, getString(R.string.text_fill_city_field), Toast.LENGTH_SHORT).show();

        } else if (birthDateString == null || birthDateString.toString().trim().equals("")) {
            Toast.makeText(FragmentAyarlar.this, getString(R.string.text_fill_birthday_field), Toast.LENGTH_SHORT).show();

        } else if (babyBirthDateString.equals("") && lastMenstruationDateString.equals("")) {
            Toast.makeText(FragmentAyarlar.this, getString(R.string.text_fill_date_field), Toast.LENGTH_SHORT).show();

        } else {
            Log.d("BD_kaydedilen", birthDateString);
            // These preference writes happen before the date is parsed, so if parsing fails they
            // stay stored while the baby record, calendar event and alarm are skipped and the
            // screen stays open; SP_KEY_SYNCHED is set to false on every save.
            handler.write(Constants.SP_KEY_SYNCHED, false);
            handler.write(Constants.SP_KEY_KINSHIP, kinshipNames[kinshipId]);
            handler.write(Constants.SP_KEY_CITY, selectedCityName);
            handler.write(Constants.SP_KEY_BIRTH_DATE, birthDateString);
            // The keyboard is hidden only when a view currently has focus, since its window token
            // is needed.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try {
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Date lastMenstruationDate = df.parse(lastMenstruationDateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastMenstruationDate);
                // The baby record stores the last menstruation date as its pregnancy date;
                // FIRST_START_PREFERENCE_KEY is set to 1 alongside it.
                Bebek babyInfo = new Bebek(babyNameEditText.getText().toString(), kinshipId,
                        calendar);
                handler.write(Bebek.class, babyInfo);
                handler.write(SplashScreenActivity.FIRST_START_PREFERENCE_KEY, 1);
                DatabaseNew dbHelperNew = DatabaseNew.getInstance(this);
                // The name pushed into the shared FragmentAnaEkran.bebek comes from the database's
                // Bebek, while kinshipId comes straight from this screen.
                Bebek bebeknew = dbHelperNew.getBebek(babyInfo);
                FragmentAnaEkran.bebek.setBebekAdi(bebeknew.getBebekAdi());
                FragmentAnaEkran.bebek.setKinshipId(kinshipId);
                Toast.makeText(FragmentAyarlar.this, "Ayarlarınız başarıyla kaydedildi.", Toast.LENGTH_SHORT).show();

                // -1 means no earlier event was saved; otherwise the old calendar row and its
                // alarm are removed first, so repeated saves keep one birth event.
                final int babyBirthDateCalendarId = sharedPreferences.getInt("baby_birth_date_calendar_id", -1);
                if (babyBirthDateCalendarId > -1) {
                    cancel(babyBirthDateCalendarId);
                }
                // Expected birth date: last menstruation date plus the average pregnancy length
                calendar.add(Calendar.DAY_OF_MONTH, ORTALAMA_HAMILELIK_SURESI);
                addBabyBirthDayToCalendar(calendar);
                // Leaving the screen is the last step and happens only on the success path.
                onBackPressed();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveButtonClick() {
        // Always reaches case 0, so a save button click from outside runs the same saveSettings as
        // the layout's own save view.
        switch (0) {
            case 0:
                saveSettings();
                break;
        }
    }

    /**
     * The event is inserted at the expected birth date and its alarm is set two days earlier; the
     * calendar passed in is moved back two days in place before setAlarm.
     */
    private void addBabyBirthDayToCalendar(Calendar eventCal) {

        final String desc = "Allah analı babalı büyütsün." + Utils.getEmojiByUnicode(128522) + " "
                + Utils.getEmojiByUnicode(128118);
        Day dEvent = new Day(this, eventCal);
        final Etkinlik etkinlik = new Etkinlik(dEvent, "Bugün büyük gün. Tebrikler!", desc);
        final ContentValues values = new ContentValues();
        String addedAt = "2 gün önce";

        values.put("color", 1);
        values.put("description", desc);
        values.put("location", addedAt);
        values.put("event", "Bugün büyük gün. Tebrikler!");

        // The start day is a Julian day number computed with the zone offset at that moment,
        // converted from milliseconds to the seconds Time.getJulianDay expects; start and end use
        // the same instant and day.
        final TimeZone tz = TimeZone.getDefault();
        dEvent.setStartDay(Time.getJulianDay(eventCal.getTimeInMillis(),
                TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(eventCal.getTimeInMillis()))));

        values.put("start", eventCal.getTimeInMillis());
        values.put("start_day", dEvent.getStartDay());
        values.put("end", eventCal.getTimeInMillis());
        values.put("end_day", dEvent.getStartDay());

        final Uri uri = FragmentAyarlar.this.getContentResolver().insert(CalendarProvider.CONTENT_URI, values);
        etkinlik.setsMinute(eventCal.get(Calendar.MINUTE));
        etkinlik.setsHourOfDay(eventCal.get(Calendar.HOUR_OF_DAY));

        // The new row's id is taken from the last segment of the returned URI and saved under
        // baby_birth_date_calendar_id, so the next save can cancel it.
        etkinlik.setID(uri.getLastPathSegment());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("baby_birth_date_calendar_id", Integer.parseInt(etkinlik.getID()));
        editor.commit();

        // Reminder fires two days before the expected birth date
        eventCal.add(Calendar.DAY_OF_MONTH, -2);
        setAlarm(etkinlik, eventCal);
    }

    /**
     * The event id is both the notification extra and the PendingIntent request code, which is
     * what cancel later matches on.
     */
    public void setAlarm(Etkinlik event, Calendar startDate) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.putExtra("title", event.getBaslik());
        notificationIntent.putExtra("id", Integer.parseInt(event.getID()));
        // Flags are 0, so a broadcast already set with the same request code is matched rather
        // than duplicated, and am.set schedules a single wake-up at startDate.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, Integer.parseInt(event.getID()), notificationIntent, 0);
        am.set(AlarmManager.RTC_WAKEUP, startDate.getTimeInMillis(), broadcast);
    }

    /**
     * Removes the CalendarProvider row with this id and cancels the alarm; the cancel intent has
     * no extras, which still matches because PendingIntent matching ignores extras and compares
     * the target and request code.
     */
    public void cancel(int alarmId) {
        getContentResolver().delete(
                CalendarProvider.CONTENT_URI,
                "_id=?",
                new String[]{alarmId + ""});

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, NotificationService.class);
        alarmManager.cancel(PendingIntent.getBroadcast(this, alarmId, intent, 0));
    }

    /**
     * The progress bar shown here is hidden again in callBackJson; the request body carries the
     * token and the trimmed address.
     */
    private void makeEmailRecord(String email) {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("token", "YOUR_API_TOKEN");
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("FragmentAyarar", "Req => subscribe");

        // The helper receives this activity and return code 0; the response is handled in
        // callBackJson.
        OkHttpHelper okHttp = new OkHttpHelper(this, "https://api.example/api/v1.0/subscribe/new", jsonObject, 0);
    }

    @Override
    public void callBackJson(JSONObject jsonObject, int returnCode) {
        // UI changes are posted with runOnUiThread so the callback may arrive on any thread. The
        // success toast is shown only for errno 0; otherwise the address stays for another try.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordTextView.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        });
        Log.d("FragmentAyarlar", "Res => " + jsonObject.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // optInt defaults to -1, so a response without errno is also treated as an error
                // and the address stays in the field.
                if (jsonObject.optInt("errno", -1) != 0) {
                    Toast.makeText(FragmentAyarlar.this, "Hata Oluştu", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the field is cleared so the same address is not sent again by
                // accident.
                emailEditText.setText("");
                Toast.makeText(FragmentAyarlar.this, "E-posta kaydınız tamamlandı :).", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
