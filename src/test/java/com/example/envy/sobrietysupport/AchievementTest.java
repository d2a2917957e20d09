/*
 * Saves a sobriety date 400 days back through the Settings screen, opens Achievement, and checks
 * each of the 27 coin views by the drawable it was created from. A coin shows its unlocked image
 * when its day count is at most 400, and after resetCoins every coin shows its locked image.
 */
package com.example.envy.sobrietysupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    static final int[] DAYS_TO_UNLOCK = {1, 3, 5, 7, 10, 14, 21, 30, 60, 90, 120, 150, 180, 210, 240,
            270, 300, 330, 548, 365, 913, 730, 1278, 1095, 1643, 1460, 1825};

    @Test
    public void coinsUpToTheSavedSobrietyDateUnlockAndResetLocksThem() {
        SettingsInput.saveSobrietyDate(400);
        Achievement screen = Robolectric.setupActivity(Achievement.class);

        for (int i = 0; i < 27; i++) {
            // Example: coin 19 needs 548 days and stays "coin19", while coin 20 needs 365 and
            // shows "uncoin20".
            String unlocked = DAYS_TO_UNLOCK[i] <= 400 ? "uncoin" : "coin";
            assertEquals("coin " + (i + 1), unlocked + (i + 1), coinImage(screen, i));
        }

        Achievement.resetCoins();
        for (int i = 0; i < 27; i++) {
            assertEquals("coin" + (i + 1), coinImage(screen, i));
        }
    }

    private static String coinImage(Achievement screen, int i) {
        // Coin views are found by their resource name "coin1" to "coin27", so no list of ids is
        // needed.
        int id = screen.getResources().getIdentifier("coin" + (i + 1), "id", screen.getPackageName());
        ImageView coin = (ImageView) screen.findViewById(id);
        // Returns the name of the drawable resource the image came from, such as "uncoin3", which
        // the asserts compare as text.
        return screen.getResources().getResourceEntryName(shadowOf(coin.getDrawable()).getCreatedFromResId());
    }
}
