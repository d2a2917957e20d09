package com.example.envy.sobrietysupport.TriggerTimes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * AlarmReceiver
 */
public class AlarmReceiver extends BroadcastReceiver 
{
    /**
     * onReceive
     * Called when an alarm set by the user goes off. Starts the trigger activity
     * @param context - context of app.
     * @param intent - intent delivered with the alarm broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent i = new Intent();
        //Fully qualified name of the activity to start
        String activityName = "com.example.envy.sobrietysupport.TriggerTimes.Trigger";
        // Names the Trigger activity in this package, so this string must change if that class is
        // renamed or moved.
        i.setClassName(context,activityName);
        // A receiver context is not an activity, so starting an activity from it needs a new task,
        // or startActivity throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
