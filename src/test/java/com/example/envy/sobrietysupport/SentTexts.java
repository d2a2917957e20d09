package com.example.envy.sobrietysupport;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every text sent (Robolectric's shadow keeps only the last) as "number: message";
 * set for every test in robolectric.properties; the tests that read it clear it first.
 */
@Implements(SmsManager.class)
public class SentTexts extends ShadowSmsManager {
    /**
     * Static, so texts from earlier tests stay until a test clears the list.
     */
    public static final List<String> sent = new ArrayList<>();

    @Implementation
    protected void sendTextMessage(String to, String center, String text, PendingIntent s, PendingIntent d) {
        // Only the number and the text are kept; the center and the two PendingIntents are
        // ignored.
        sent.add(to + ": " + text);
    }
}
