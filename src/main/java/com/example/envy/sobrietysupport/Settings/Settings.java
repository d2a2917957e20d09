/*
 * Edits the data the other screens read: onCreate loads the first patient row, the internet flag
 * and the two lists into the views, and each button handler writes one change through the shared
 * DataManager and redraws the list it touched. Trigger times take two steps: pickTriggerTime shows
 * the picker, and the picker calls onComplete with the time, which stores a row and schedules a
 * repeating daily alarm for it. clearTriggers cancels those alarms by rebuilding each
 * PendingIntent from the stored time before it deletes the rows.
 */
package com.example.envy.sobrietysupport.Settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.Patient;
import com.example.envy.sobrietysupport.DataBase.Sponsor;
import com.example.envy.sobrietysupport.DataBase.TrigTime;
import com.example.envy.sobrietysupport.R;
import com.example.envy.sobrietysupport.TriggerTimes.AlarmReceiver;
import com.example.envy.sobrietysupport.TriggerTimes.TimeSelectorFragment;

import org.joda.time.format.DateTimeFormat;

import java.util.Calendar;

/**
 * Where the user enters what the other screens read: the patient, the support group, the
 * internet setting and the trigger times, each of which gets a daily alarm.
 */
public class Settings extends ActionBarActivity implements TimeSelectorFragment.OnCompleteListener {

    /**
     * One DataManager serves every handler on this screen.
     */
    DataManager dataManager = new DataManager(this);
    /**
     * Loaded once in onCreate; savePatient uses only its ID to pick the row to overwrite.
     */
    Patient patient;
    EditText fName, lName, sobrietyDate, phone, email;
    EditText supportFName, supportLName, supportPhone, supportEmail;
    Spinner supportType;
    TextView supportList, triggerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        fName = (EditText) findViewById(R.id.patient_fname);
        lName = (EditText) findViewById(R.id.patient_lname);
        sobrietyDate = (EditText) findViewById(R.id.sobriety_date);
        phone = (EditText) findViewById(R.id.patient_phone);
        email = (EditText) findViewById(R.id.patient_email);
        supportFName = (EditText) findViewById(R.id.support_fname);
        supportLName = (EditText) findViewById(R.id.support_lname);
        supportPhone = (EditText) findViewById(R.id.support_phone);
        supportEmail = (EditText) findViewById(R.id.support_email);
        supportType = (Spinner) findViewById(R.id.support_type);
        supportList = (TextView) findViewById(R.id.support_list);
        triggerList = (TextView) findViewById(R.id.trigger_list);

        // the other screens read the first patient row
        patient = dataManager.patientElements().get(0);
        fName.setText(patient.getFname());
        lName.setText(patient.getLname());
        sobrietyDate.setText(patient.getSobriety_date());
        phone.setText(patient.getPhone_num());
        email.setText(patient.getEmail());
        ((CheckBox) findViewById(R.id.internet_access)).setChecked(dataManager.internetSetting());

        // Both lists are built from the database here and again after each change made on this
        // screen, so they show what is stored rather than what was typed.
        showSupportGroup();
        showTriggers();
    }

    public void savePatient(View v) {
        String date = sobrietyDate.getText().toString();
        // parseLocalDate throws IllegalArgumentException for text that does not fit the pattern,
        // such as 2015-03-01; returning then skips updatePatient, so no field is saved, not even
        // the names.
        try {
            // Widget and Achievement parse the date with this pattern
            DateTimeFormat.forPattern("MM/dd/yyyy").parseLocalDate(date);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Enter the sobriety date as MM/dd/yyyy.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The row is the one loaded in onCreate; the five fields are written as typed, and only
        // the date is checked.
        dataManager.updatePatient(patient.getID(), fName.getText().toString(), lName.getText().toString(),
                date, phone.getText().toString(), email.getText().toString());
        Toast.makeText(this, "Saved.", Toast.LENGTH_SHORT).show();
    }

    public void addSupport(View v) {
        // Mood, Panic and Trigger text every member's number
        if (supportPhone.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "A member needs a phone number.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The type is the spinner's selected text, stored as it reads, such as "sponsor" or
        // "counselor".
        dataManager.insertSupport(supportFName.getText().toString(), supportLName.getText().toString(),
                supportPhone.getText().toString(), supportEmail.getText().toString(),
                supportType.getSelectedItem().toString());
        // The text fields are emptied for the next member; the spinner keeps its choice.
        supportFName.setText("");
        supportLName.setText("");
        supportPhone.setText("");
        supportEmail.setText("");
        showSupportGroup();
    }

    public void clearSupport(View v) {
        // Removes every support row, not a single member.
        dataManager.deleteSupportRecords();
        showSupportGroup();
    }

    public void setInternet(View v) {
        // v is the CheckBox itself; its state after the click is written straight away, with no
        // separate save step.
        dataManager.updateInternet(((CheckBox) v).isChecked());
    }

    public void pickTriggerTime(View v) {
        // The picker reports back through onComplete; the tag lets the fragment be found again by
        // that name.
        new TimeSelectorFragment().show(getFragmentManager(), "triggerTime");
    }

    /**
     * Stores the time picked in TimeSelectorFragment (HHMM) and sets its daily alarm.
     */
    @Override
    public void onComplete(String time) {
        // Each pick adds a row that is switched on (1) and repeats every day; picking a time
        // already stored adds a second row.
        dataManager.insertTriggers(time, "every day", 1);

        Calendar calendar = Calendar.getInstance();
        // HHMM splits into hour and minute: "0905" gives 9 and 5, "1430" gives 14 and 30. Seconds
        // and milliseconds are cleared so the alarm falls on the minute.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(2)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // a time already past today first goes off tomorrow
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // Example: 09:05 picked at 10:00 becomes 09:05 tomorrow; adding a day keeps the hour
            // and minute.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // RTC_WAKEUP counts wall-clock time and wakes the device, and INTERVAL_DAY repeats the
        // alarm every 24 hours. The PendingIntent depends only on the time, so setting a time that
        // already has an alarm replaces that alarm rather than adding a second one.
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(time));
        showTriggers();
    }

    public void clearTriggers(View v) {
        // Alarms are cancelled before the rows are deleted because the stored times are what
        // rebuild each matching PendingIntent; once the rows are gone, nothing is left to find
        // those alarms by.
        for (TrigTime trigger : dataManager.triggerElements()) {
            alarmManager().cancel(alarmIntent(trigger.getTtime()));
        }
        dataManager.deleteTriggerRecords();
        showTriggers();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    // one alarm for each time, told apart by the time as request code
    private PendingIntent alarmIntent(String time) {
        // The request code is the time read as a number, so "0905" gives 905 and "0000" gives 0;
        // each distinct time gets its own PendingIntent, and cancel can rebuild it from the stored
        // text. Flags 0 return the existing PendingIntent when one matches.
        return PendingIntent.getBroadcast(this, Integer.parseInt(time), new Intent(this, AlarmReceiver.class), 0);
    }

    private void showSupportGroup() {
        StringBuilder list = new StringBuilder();
        for (Sponsor member : dataManager.supportElements()) {
            // Each member becomes one line such as "Ann A (sponsor) 111"; an empty last name
            // leaves two spaces after the first name.
            list.append(member.getFname()).append(' ').append(member.getLname()).append(" (")
                    .append(member.getSupport_type()).append(") ").append(member.getPhone_num()).append('\n');
        }
        supportList.setText(list);
    }

    private void showTriggers() {
        StringBuilder list = new StringBuilder();
        for (TrigTime trigger : dataManager.triggerElements()) {
            String time = trigger.getTtime();
            // append(text, start, end) copies characters 0–1 and 2–3, so "1430" shows as "14:30,
            // every day".
            list.append(time, 0, 2).append(':').append(time, 2, 4).append(", ")
                    .append(trigger.getWeekdays()).append('\n');
        }
        triggerList.setText(list);
    }
}
