package com.example.envy.sobrietysupport.TriggerTimes;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * TimeSelectorFragment
 */
public class TimeSelectorFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
    public interface OnCompleteListener
    {
        void onComplete(String time);
    }
    private OnCompleteListener mListener;

    /**
     * onCreateDialog
     * Gives user a menu to select times for triggers upon a button press.
     * @param savedInstanceState - Bundle provides information as to what state the activity is in.
     * @return  - dialog fragment. Returned by onCreate to the user in order for them to select trigger times.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //Retrieves the device's current time
        Calendar c = Calendar.getInstance();
        //Assigning current time to variables
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        //Create + return a new instance of TimePickerDialog
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * onAttach
     * Called when the fragment is attached to its activity. Keeps the activity as the listener for the selected time.
     * @param activity - the activity, which must implement OnCompleteListener
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host activity must implement OnCompleteListener; the selected time is delivered
            // only through it.
            mListener = (OnCompleteListener) activity;
        } catch (final ClassCastException e)
        {
            // Rethrown with the activity's name so the missing interface is clear in the stack
            // trace.
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * onTimeSet
     * Called when user sets a time in the dialog. Formats the time as a four digit string.
     * @param timePicker - Instance of TimePickerDialog (Android)
     * @param h - index value of hours
     * @param m - index value of minutes
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int h, int m)
    {
        // Builds a four digit "HHMM" string: 9:05 gives "0905", 0:00 gives "0000", 14:30 gives
        // "1430".
        StringBuilder sb = new StringBuilder();

        //Midnight is written as "00"
        if(h == 0)
        {
            // h is 0 here, so h + "0" is "00".
            sb.append(h + "0");
        }
        //Pads single digit hours with a leading zero
        else if(h > 0 && h < 10)
        {
            sb.append("0" + h);
        }
        //Two digit hours are appended as they are
        else
        {
            // The hour runs 10 to 23 here, already two digits.
            sb.append(h);
        }

        //Zero minutes are written as "00"
        if(m == 0)
        {
            // m is 0 here, so m + "0" is "00".
            sb.append(m + "0");
        }
        //Pads single digit minutes with a leading zero
        else if(m > 0 && m < 10)
        {
            sb.append("0" + m);
        }
        //Two digit minutes are appended as they are
        else
        {
            sb.append(m);
        }
        // The host gets the string only after the dialog reports a set time.
        mListener.onComplete(sb.toString());
    }
}
