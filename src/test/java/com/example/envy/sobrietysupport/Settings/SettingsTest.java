/*
 * Drives the Settings screen through its views and reads the results back through a DataManager. A
 * badly formatted date must be refused with a toast and nothing saved, a member with a blank phone
 * must be refused while a valid one is listed, and the checkbox must toggle the stored internet
 * setting.
 */
package com.example.envy.sobrietysupport.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.Patient;
import com.example.envy.sobrietysupport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a new activity over the seeded
     * data.
     */
    private final Settings settings = Robolectric.setupActivity(Settings.class);
    private final DataManager dm = new DataManager(settings);

    @Test
    public void badSobrietyDateIsRefusedAndTheOldOneStays() {
        type(R.id.patient_fname, "Sam");
        // Year-month-day does not fit MM/dd/yyyy, so the save stops before anything is written.
        type(R.id.sobriety_date, "2015-03-01");
        settings.findViewById(R.id.save_patient).performClick();

        assertEquals("Enter the sobriety date as MM/dd/yyyy.", ShadowToast.getTextOfLatestToast());
        Patient patient = dm.patientElements().get(0);
        assertEquals("01/01/2015", patient.getSobriety_date());
        // The first name typed above stays unsaved because the whole save is refused.
        assertEquals("", patient.getFname());
    }

    @Test
    public void memberWithNoPhoneIsRefusedAndTheGroupClears() {
        type(R.id.support_fname, "Ann");
        type(R.id.support_phone, "555");
        settings.findViewById(R.id.add_support).performClick();
        type(R.id.support_fname, "Bob");
        // A phone of a single space counts as empty after trim.
        type(R.id.support_phone, " ");
        settings.findViewById(R.id.add_support).performClick();

        assertEquals("A member needs a phone number.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dm.supportElements().size());
        // Ann has no last name and the spinner's default, "sponsor", so the line has two spaces
        // after her name.
        assertEquals("Ann  (sponsor) 555\n", ((TextView) settings.findViewById(R.id.support_list)).getText().toString());

        settings.findViewById(R.id.clear_support).performClick();
        assertTrue(dm.supportElements().isEmpty());
    }

    @Test
    public void checkBoxSetsInternetAccess() {
        // The seeded setting is on, so the first click turns it off and the second turns it back
        // on.
        settings.findViewById(R.id.internet_access).performClick();
        assertFalse(dm.internetSetting());
        settings.findViewById(R.id.internet_access).performClick();
        assertTrue(dm.internetSetting());
    }

    private void type(int field, String text) {
        ((EditText) settings.findViewById(field)).setText(text);
    }
}
