/*
 * Follows trigger times from the Settings picker to alarms and the Trigger screen. Three picked
 * times must each become an enabled row and a daily alarm due within the next day; firing one
 * alarm must start Trigger, and clearing must remove both the alarms and the rows. A second test
 * checks that submitting on Trigger emails the counselor and texts the others, and only texts once
 * the counselor is gone.
 */
package com.example.envy.sobrietysupport.TriggerTimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.TrigTime;
import com.example.envy.sobrietysupport.R;
import com.example.envy.sobrietysupport.SentTexts;
import com.example.envy.sobrietysupport.Settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriggerTimesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager dm = new DataManager(app);

    @Before
    public void clearTexts() {
        SentTexts.sent.clear();
    }

    @Test
    public void pickedTimesGetDailyAlarmsThatOpenTrigger() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        settings.findViewById(R.id.add_trigger).performClick();
        // Showing the fragment is committed asynchronously, so the main looper is run before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        TimeSelectorFragment picker =
                (TimeSelectorFragment) settings.getFragmentManager().findFragmentByTag("triggerTime");
        // Calling onTimeSet directly stands in for the dialog; 9:05 must reach onComplete as
        // "0905", and midnight is included as "0000".
        picker.onTimeSet(null, 9, 5);
        picker.onTimeSet(null, 0, 0);
        picker.onTimeSet(null, 14, 30);

        List<String> times = new ArrayList<>();
        for (TrigTime trigger : dm.triggerElements()) {
            times.add(trigger.getTtime());
            assertEquals(1, trigger.getOn_off());
        }
        // Rows come back in the order they were picked.
        assertEquals(Arrays.asList("0905", "0000", "1430"), times);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        List<String> alarmTimes = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            long untilAlarm = alarm.triggerAtTime - System.currentTimeMillis();
            // A time already past today is moved to tomorrow, so every alarm is due more than 0 ms
            // and at most one day from now.
            assertTrue(untilAlarm > 0 && untilAlarm <= AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Converts the alarm back to HHMM so it can be compared with the stored times.
            alarmTimes.add(String.format("%02d%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        // The size check rules out duplicates: three distinct request codes (905, 0 and 1430) give
        // three alarms.
        assertTrue(alarmTimes.containsAll(times) && alarmTimes.size() == 3);

        // Fires the earliest alarm; running the looper delivers the broadcast to AlarmReceiver,
        // whose result shows up as the next started activity.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Trigger.class.getName(), started.getComponent().getClassName());

        // Clearing must cancel every alarm as well as delete the rows.
        settings.findViewById(R.id.clear_triggers).performClick();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(dm.triggerElements().isEmpty());
    }

    @Test
    public void submitEmailsTheCounselorAndTextsTheOthers() {
        // Patient 1 is the seeded row; its names appear in the message.
        dm.updatePatient(1, "Sam", "Lee", "01/01/2015", "", "");
        dm.insertSupport("Ann", "A", "111", "ann@example.com", "sponsor");
        dm.insertSupport("Cal", "C", "222", "cal@example.com", "counselor");

        Trigger trigger = Robolectric.setupActivity(Trigger.class);
        ((SeekBar) trigger.findViewById(R.id.seek1)).setProgress(7);
        ((SeekBar) trigger.findViewById(R.id.seek2)).setProgress(9);
        ((SeekBar) trigger.findViewById(R.id.seek3)).setProgress(1);
        trigger.findViewById(R.id.submit_button).performClick();

        String message = "Sam Lee has reported the following values: Urge: 9, Mood: 7, Stress: 1";
        // The started activity is the chooser, so the email is read from its EXTRA_INTENT.
        Intent email = shadowOf(trigger).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cal@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));
        // Cal is the counselor and gets only the email; Ann is texted.
        assertEquals(Arrays.asList("111: " + message), SentTexts.sent);

        // the counselor leaves the group while the screen stays open
        dm.deleteSponsor(dm.supportElements().get(1).getID());
        trigger.findViewById(R.id.submit_button).performClick();
        // With no counselor left, the second submit starts no email and only texts Ann again.
        assertNull(shadowOf(trigger).getNextStartedActivity());
        assertEquals(Arrays.asList("111: " + message, "111: " + message), SentTexts.sent);
    }
}
