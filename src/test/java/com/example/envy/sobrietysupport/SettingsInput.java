/*
 * Fills in and submits the Settings screen on the tests' behalf, so data passes the same checks
 * and takes the same path as user input.
 */
package com.example.envy.sobrietysupport;

import android.widget.EditText;
import android.widget.Spinner;

import com.example.envy.sobrietysupport.Settings.Settings;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;

/** Enters data in the Settings screen as the user does. */
class SettingsInput {

    static void type(Settings settings, int field, String text) {
        ((EditText) settings.findViewById(field)).setText(text);
    }

    static void saveSobrietyDate(int daysAgo) {
        // Opens a Settings screen of its own, so the caller needs no activity.
        Settings settings = Robolectric.setupActivity(Settings.class);
        // Example: 400 days before today, written as MM/dd/yyyy, the only format savePatient
        // accepts.
        type(settings, R.id.sobriety_date, LocalDate.now().minusDays(daysAgo).toString("MM/dd/yyyy"));
        settings.findViewById(R.id.save_patient).performClick();
    }

    // type 0 is "sponsor", 1 "counselor" in the settings' list
    static void addMember(Settings settings, String name, String phone, String email, int type) {
        type(settings, R.id.support_fname, name);
        // Every member gets the last name "X".
        type(settings, R.id.support_lname, "X");
        type(settings, R.id.support_phone, phone);
        type(settings, R.id.support_email, email);
        ((Spinner) settings.findViewById(R.id.support_type)).setSelection(type);
        settings.findViewById(R.id.add_support).performClick();
    }
}
