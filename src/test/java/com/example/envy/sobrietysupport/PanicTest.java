/*
 * Checks the Panic screen's two buttons: confirm texts every member except the counselor with a
 * fixed at-risk message and closes the screen, while cancel starts MainActivity and sends nothing.
 */
package com.example.envy.sobrietysupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.envy.sobrietysupport.DataBase.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PanicTest {

    @Before
    public void clearTexts() {
        SentTexts.sent.clear();
    }

    @Test
    public void confirmTextsEveryMemberButTheCounselor() {
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication());
        // Patient 1 is the seeded row; its names go into the message.
        dm.updatePatient(1, "Sam", "Lee", "01/01/2015", "", "");
        dm.insertSupport("Ann", "A", "111", "ann@example.com", "sponsor");
        dm.insertSupport("Cal", "C", "222", "cal@example.com", "counselor");
        dm.insertSupport("Bob", "B", "333", "bob@example.com", "sponsor");

        Panic panic = Robolectric.setupActivity(Panic.class);
        panic.findViewById(R.id.confirm).performClick();

        // Begins with ": " because SentTexts stores each text as number + ": " + text.
        String message = ": Sam Lee is at risk of relapse. Please contact as soon as possible.";
        assertEquals(Arrays.asList("111" + message, "333" + message), SentTexts.sent);
        // isFinishing shows that confirm called finish.
        assertTrue(panic.isFinishing());
    }

    @Test
    public void cancelGoesBackToMainActivity() {
        Panic panic = Robolectric.setupActivity(Panic.class);
        panic.findViewById(R.id.cancel).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(panic).getNextStartedActivity().getComponent().getClassName());
        // SentTexts was cleared before the test, so any text here came from the cancel click.
        assertTrue(SentTexts.sent.isEmpty());
    }
}
