/*
 * Runs DataManager against the database Robolectric creates for each test. The tests check the
 * seeded patient and internet rows, insert, update, delete and count support members and trigger
 * times, and show that a cursor taken from open() stays usable while other DataManager calls open
 * and close their own handles.
 */
package com.example.envy.sobrietysupport.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Each test gets a new instance and a new application, so each one starts from the seeded
     * database.
     */
    private final DataManager dm = new DataManager(RuntimeEnvironment.getApplication());

    @Test
    public void newDatabaseHasThePatientAndInternetSeeds() {
        ArrayList<Patient> patients = dm.patientElements();
        assertEquals(1, patients.size());
        // The seeded patient has ID 1, which the other tests pass to updatePatient.
        assertEquals(1, patients.get(0).getID());
        assertEquals("01/01/2015", patients.get(0).getSobriety_date());
        assertTrue(dm.internetSetting());
        // open() gives the handle whose count methods read the tables directly.
        assertEquals(1, dm.open().patientCount());
    }

    @Test
    public void supportersAreInsertedUpdatedDeletedAndCounted() {
        dm.insertSupport("Ann", "A", "111", "ann@example.com", "sponsor");
        dm.insertSupport("Cal", "C", "222", "cal@example.com", "counselor");
        assertEquals(2, dm.open().supportCount());

        // Rows come back in insertion order, so index 0 is Ann.
        Sponsor ann = dm.supportElements().get(0);
        dm.updateSponsor(ann.getID(), "Ann", "B", "999", "ann@example.org", "counselor");
        Sponsor updated = dm.supportElements().get(0);
        assertEquals("B 999 ann@example.org counselor", updated.getLname() + " " + updated.getPhone_num()
                + " " + updated.getEmail() + " " + updated.getSupport_type());

        dm.deleteSponsor(ann.getID());
        // With Ann deleted, Cal moves up to index 0.
        assertEquals("Cal", dm.supportElements().get(0).getFname());
        assertEquals(1, dm.open().supportCount());
        dm.deleteSupportRecords();
        assertEquals(0, dm.open().supportCount());
    }

    @Test
    public void triggersAreInsertedDeletedAndCounted() {
        dm.insertTriggers("0905", "every day", 1);
        dm.insertTriggers("1430", "every day", 0);
        assertEquals(2, dm.open().triggerCount());

        TrigTime first = dm.triggerElements().get(0);
        assertEquals("0905 every day 1", first.getTtime() + " " + first.getWeekdays() + " " + first.getOn_off());
        // Deleting 0905 by its ID leaves 1430, whose on_off is 0, at the front.
        dm.deleteTrigger(first.getID());
        assertEquals(0, dm.triggerElements().get(0).getOn_off());
        dm.deleteTriggerRecords();
        assertEquals(0, dm.open().triggerCount());
    }

    @Test
    public void theHandleFromOpenOutlivesMethodsThatCloseTheirOwn() {
        // This cursor is held open across the insert and count calls below, and must still read
        // its row afterwards.
        Cursor patients = dm.open().returnPatientData();
        dm.insertSupport("Ann", "A", "111", "ann@example.com", "sponsor");
        assertEquals(1, dm.supportCount());
        assertTrue(patients.moveToFirst());
        // Column 2 of the patient row holds the sobriety date.
        assertEquals("01/01/2015", patients.getString(2));
        patients.close();
    }
}
