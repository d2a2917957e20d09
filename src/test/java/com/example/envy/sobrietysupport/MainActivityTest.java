/*
 * Clicks each button on MainActivity and checks that the next started intent names the matching
 * activity, pairing BUTTONS and SCREENS by index.
 */
package com.example.envy.sobrietysupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.envy.sobrietysupport.Settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // the same buttons, under the same ids, on this screen and on the widget
    static final int[] BUTTONS = {R.id.mood_button, R.id.achievements_button, R.id.stories_button,
            R.id.settings_button, R.id.panic_button};
    /**
     * Must stay in the same order as BUTTONS; Panic is last because openScreen reaches it through
     * its default branch.
     */
    static final Class<?>[] SCREENS = {Mood.class, Achievement.class, Stories.class, Settings.class, Panic.class};

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            // The click runs openScreen through the layout's click handler, which records the
            // intent instead of opening a screen.
            main.findViewById(BUTTONS[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
        }
    }
}
