/*
 * Drives the Mood screen: moving each SeekBar must set its label to the band for that value. A
 * submit must email the counselor through a chooser and text every other member, with the values
 * in the order urge, mood, stress. SentTexts collects the texts and is cleared before each test.
 */
package com.example.envy.sobrietysupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.Settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    @Before
    public void clearTexts() {
        SentTexts.sent.clear();
    }

    @Test
    public void movingABarSetsItsLabel() {
        Mood mood = Robolectric.setupActivity(Mood.class);
        // Each list starts at 10 so that the next value, even 0, is a change; setProgress with the
        // current value does not call the listener.
        assertBands(mood, R.id.seek1, R.id.myMood, new int[]{10, 3, 4, 6, 7},
                "Mood: Sad", "Mood: Happy", "Mood: Neutral", "Mood: Neutral", "Mood: Sad");
        // Values sit on both sides of each boundary, e.g. urge 4 is Low and 5 is Medium, 6 is
        // Medium and 7 is High.
        assertBands(mood, R.id.seek2, R.id.myUrge, new int[]{10, 0, 1, 4, 5, 6, 7, 9},
                "Urge: Extreme", "Urge: None", "Urge: Low", "Urge: Low", "Urge: Medium", "Urge: Medium",
                "Urge: High", "Urge: High");
        assertBands(mood, R.id.seek3, R.id.myStress, new int[]{10, 0, 4, 5, 9},
                "Stress: Extreme", "Stress: None", "Stress: Low", "Stress: Medium", "Stress: High");
    }

    private static void assertBands(Mood mood, int bar, int label, int[] values, String... labels) {
        for (int i = 0; i < values.length; i++) {
            ((SeekBar) mood.findViewById(bar)).setProgress(values[i]);
            assertEquals(labels[i], ((TextView) mood.findViewById(label)).getText().toString());
        }
    }

    @Test
    public void submitEmailsTheCounselorAndTextsTheOthersAddedInSettings() {
        // The patient and members go in through the Settings screen, as a user would enter them,
        // so its checks run too.
        Settings settings = Robolectric.setupActivity(Settings.class);
        SettingsInput.type(settings, R.id.patient_fname, "Sam");
        SettingsInput.type(settings, R.id.patient_lname, "Lee");
        settings.findViewById(R.id.save_patient).performClick();
        SettingsInput.addMember(settings, "Ann", "111", "ann@example.com", 0);
        // Type 1 makes Cal the counselor; Ann and Bob stay sponsors.
        SettingsInput.addMember(settings, "Cal", "222", "cal@example.com", 1);
        SettingsInput.addMember(settings, "Bob", "333", "bob@example.com", 0);

        Mood mood = Robolectric.setupActivity(Mood.class);
        ((SeekBar) mood.findViewById(R.id.seek1)).setProgress(2);
        ((SeekBar) mood.findViewById(R.id.seek2)).setProgress(5);
        ((SeekBar) mood.findViewById(R.id.seek3)).setProgress(8);
        mood.findViewById(R.id.submit_button).performClick();

        String message = "Sam Lee has reported the following values: Urge: 5, Mood: 2, Stress: 8";
        // The email is wrapped in a chooser, so the address and text are read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(mood).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"cal@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));
        // Texts follow insertion order and skip the counselor, who gets only the email.
        assertEquals(Arrays.asList("111: " + message, "333: " + message), SentTexts.sent);
    }

    @Test
    public void withNoCounselorLeftEveryoneIsTexted() {
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication());
        // The rows go straight into the database, so the patient keeps its empty names.
        dm.insertSupport("Ann", "A", "111", "ann@example.com", "sponsor");
        dm.insertSupport("Cal", "C", "222", "cal@example.com", "counselor");
        dm.insertSupport("Bob", "B", "333", "bob@example.com", "sponsor");

        Mood mood = Robolectric.setupActivity(Mood.class);
        mood.findViewById(R.id.submit_button).performClick();
        // Takes the first submit's chooser off the list, so the assertNull below sees only the
        // second submit.
        shadowOf(mood).getNextStartedActivity();
        // the counselor leaves the group while the screen stays open
        dm.deleteSponsor(dm.supportElements().get(1).getID());
        // Drops the texts from the first submit, which reached Ann and Bob.
        SentTexts.sent.clear();
        mood.findViewById(R.id.submit_button).performClick();

        // With no counselor left, no email is started and both remaining members are texted.
        assertNull(shadowOf(mood).getNextStartedActivity());
        assertEquals(2, SentTexts.sent.size());
        // Empty first and last names leave three spaces after the colon: "111: " plus "" + " " +
        // "" + " has"; the untouched bars report 0.
        assertEquals("111:   has reported the following values: Urge: 0, Mood: 0, Stress: 0", SentTexts.sent.get(0));
        assertEquals("333", SentTexts.sent.get(1).split(":")[0]);
    }
}
