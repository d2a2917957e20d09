package com.example.envy.sobrietysupport;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.widget.RemoteViews;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.Patient;
import com.example.envy.sobrietysupport.Settings.Settings;
import com.example.envy.sobrietysupport.quotes.UpdateWidgetService;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implementation of App Widget functionality.
 */
public class Widget extends AppWidgetProvider {

    /**
     * Action string that is defined here but not read by any code in this class.
     */
    public static String MOOD_BUTTON = "com.example.envy.sobrietysupport.layout.widget.mood";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // One RemoteViews is built and applied to every widget instance, so they all show the same
        // state.
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        // Must run before updateSoberDays, because updateMileStone inserts a placeholder patient
        // when none exists and updateSoberDays assumes one does.
        updateQuotes(appWidgetManager, context);

        //update mile stone
        updateMileStone(views, context);

        // update days sober
        updateSoberDays(views, context);

        //establishes OnClickPendingIntent for buttons
        updateMoodOnClick(views, context);
        updateAchievementsOnClick(views, context);
        updateStoriesOnClick(views, context);
        updateSettingsOnClick(views, context);
        updatePhoneOnClick(views,context);

        // progress bar
        updateProgressBar(views);

        // apply the views to each App Widget that belongs to this provider
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

    private static void updateMoodOnClick(RemoteViews views, Context context)
    {
        // Create an Intent to launch Mood
        Intent moodIntent = new Intent(context, Mood.class);
        moodIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every button uses request code 0, but the intents target different classes, so each
        // PendingIntent stays separate.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, moodIntent, 0);

        // attach an on-click listener to the button

        views.setOnClickPendingIntent(R.id.mood_button, pIntent);
    }

    private static void updateAchievementsOnClick(RemoteViews views, Context context)
    {
        // Create an Intent to launch Achievement
        Intent achievementsIntent = new Intent(context, Achievement.class);
        achievementsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, achievementsIntent, 0);

        // attach an on-click listener to the button

        views.setOnClickPendingIntent(R.id.achievements_button, pIntent);
    }

    private static void updateStoriesOnClick(RemoteViews views, Context context)
    {
        // Create an Intent to launch Stories
        Intent storiesIntent = new Intent(context, Stories.class);
        storiesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, storiesIntent, 0);

        // attach an on-click listener to the button

        views.setOnClickPendingIntent(R.id.stories_button, pIntent);
    }

    private static void updateSettingsOnClick(RemoteViews views, Context context)
    {
        // Create an Intent to launch Settings
        Intent settingsIntent = new Intent(context, Settings.class);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, settingsIntent, 0);

        // attach an on-click listener to the button

        views.setOnClickPendingIntent(R.id.settings_button, pIntent);
    }

    private static void updatePhoneOnClick(RemoteViews views, Context context)
    {
        // Create an Intent to launch Panic
        Intent panicIntent = new Intent(context, Panic.class);
        panicIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, panicIntent, 0);

        // attach an on-click listener to the button

        views.setOnClickPendingIntent(R.id.panic_button, pIntent);
    }

    private static void updateSoberDays(RemoteViews views, Context context) {

        // get patient information
        DataManager dm = new DataManager(context);
        ArrayList<Patient> patient = dm.patientElements();

        DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy");
        // Dates are stored as MM/dd/yyyy; a differently formatted value throws here.
        LocalDate startDate = formatter.parseLocalDate(patient.get(0).getSobriety_date());

        LocalDate todayDate = LocalDate.now();

        // Example: a start date of 01/01/2015 and a current date of 01/11/2015 give 10 days; a
        // future start date gives a negative count.
        int daysSober = Days.daysBetween(startDate, todayDate).getDays();

        views.setTextViewText(R.id.days_sober, String.valueOf(daysSober));
    }

    // update realtime circular progress bar
    private static void updateProgressBar(RemoteViews views) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour 0 to 23 out of a maximum of 24; for example, 18:00 gives 18/24.
        views.setProgressBar(R.id.circularProgressbar, 24, hour, false);
    }

    private static void updateQuotes(AppWidgetManager appWidgetManager, Context context) {

        ComponentName thisWidget = new ComponentName(context, Widget.class);

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        Intent intent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
        context.startService(intent);


        // Relaxes the thread policy only for the thread this method runs on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private static void updateMileStone(RemoteViews views, Context context) {

        // Milestone Array
        int[] milestone = new int[]{1, 3, 5, 7, 10, 14, 21, 30, 60, 90, 120,
                150, 180, 210, 240, 270, 300, 330, 365, 548, 730, 913, 1095,
                1278, 1460, 1643, 1825};

        DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy");

        DataManager dm = new DataManager(context);
        ArrayList<Patient> patient = dm.patientElements();

        // create a placeholder patient when none is stored yet
        if (patient.size() == 0) {
            // Placeholder with the sobriety date 01/01/2015, so that the date parsing below does
            // not fail.
            dm.insertPatient(" ", " ", "01/01/2015", " ", " ");
            patient = dm.patientElements();
        }

        LocalDate startDate = formatter.parseLocalDate(patient.get(0).getSobriety_date());

        LocalDate todayDate = LocalDate.now();

        int currentSoberDays = Days.daysBetween(startDate, todayDate).getDays();

        int i = 0;
        int achievedMile = 0;
        int nextMile = 1;

        // goes through the milestone array and checks where the user falls between current milestones
        while (i < milestone.length - 1) {
            if (currentSoberDays == 0) {
                views.setTextViewText(R.id.mileStoneGoal, "1 day");
            }
            // milestone[26] is the last entry, 1825. From it on the loop sets "All Achieved!" on
            // every pass and never breaks, so achievedMile and nextMile keep their starting values
            // of 0 and 1.
            if (currentSoberDays < milestone[26]) {
                achievedMile = milestone[i];
                nextMile = milestone[i + 1];
                // A day count equal to a milestone has reached it; for example, 7 days falls in
                // [7,10) and shows 10 as the goal.
                if (currentSoberDays >= achievedMile && currentSoberDays < nextMile) {
                    views.setTextViewText(R.id.mileStoneGoal, nextMile + " days");
                    break;
                }
            } else {
                views.setTextViewText(R.id.mileStoneGoal, "All Achieved!");
            }
            i++;
        }

        // set the progress bar based on the previous milestone and new
        // milestone
        // and where the current sober days is
        views.setProgressBar(R.id.mileStone, nextMile - achievedMile, currentSoberDays
                - achievedMile, false);
    }
}
