package com.example.envy.sobrietysupport.TriggerTimes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.Patient;
import com.example.envy.sobrietysupport.DataBase.Sponsor;
import com.example.envy.sobrietysupport.R;

import java.util.ArrayList;

/*Start of Trigger Class
Trigger handles the seekbar values for triggerTime, and texting the values to the user's support group. Also contains counselor handler.
 */
public class Trigger extends Activity implements SeekBar.OnSeekBarChangeListener {

    SeekBar seekbar1, seekbar2, seekbar3;  // name seekBars, each seekbar represents a value for the event
    TextView result1, result2, result3;  //Text views that display the label for each seekbar value
    Button submit;
    int value1, value2,value3;//seekbar current value
    int valueToStore1, valueToStore2,valueToStore3;
    boolean counselorAdded; //flag boolean to see if a counselor is added to the support group list
    int counselorIndex; //index of the counselor in the support group list, used to move it to the front

    //Object declarations
    Sponsor counselor; //Called from Sponsor Class
    /**
     * Rebuilt from the database on each submit; the counselor, if any, is moved to index 0.
     */
    ArrayList<Sponsor> supportGroup; //Presents support group names in array list
    ArrayList<Patient> patient;
    DataManager dataManager = new DataManager(this);

    /*
    Name: onCreate
    Description: sets up the seekbars and their labels when the activity starts.
    Parameters: savedInstanceState - the saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood);
        //Text to identify the seekbar
        seekbar1 = (SeekBar) findViewById(R.id.seek1);
        result1 = (TextView) findViewById(R.id.myMood);
        //Text to identify the seekbar
        seekbar2 = (SeekBar) findViewById(R.id.seek2);
        result2 = (TextView) findViewById(R.id.myUrge);
        //Text to identify the seekbar
        seekbar3 = (SeekBar) findViewById(R.id.seek3);
        result3 = (TextView) findViewById(R.id.myStress);

        submit = (Button) findViewById(R.id.submit_button);
        // Set again by each submitData, which reads it to decide whether index 0 gets an email.
        counselorAdded = false;
        //retreve the appropriate values based on the position of the seekbar
        valueToStore1 = seekbar1.getProgress();
        valueToStore2 = seekbar2.getProgress();
        valueToStore3 = seekbar3.getProgress();
        //Display the current value when user starts moving the seekbar cursor:
        seekbar1.setOnSeekBarChangeListener(this);
        seekbar2.setOnSeekBarChangeListener(this);
        seekbar3.setOnSeekBarChangeListener(this);
    }

    /*
    Name: submitData
    Description: gives user the ability to send SOS message to support group inputed in sponsor activity.
    But if a counselor was input it will not send a text to a phone number, it emails the counselor instead. It moves the Counselor to the front of the
    support array list so the email is handled first.
    Parameters: v - the view that was clicked
     */
    public void submitData(View v){
        // The send order depends on this list; the loop below only reorders the copy held here.
        supportGroup = dataManager.supportElements();
        counselorAdded = false;
        // Stops at the first member whose type is exactly "counselor"; any later counselors stay
        // in place and are texted.
        for(int i = 0; i <supportGroup.size(); i++) { //this looks for a counselor in the support group
            counselor = supportGroup.get(i); //Get support group member
            if (counselor.getSupport_type().equals("counselor")) // the counselor is emailed instead of texted
            {
                counselorAdded = true;
                counselorIndex = i; //stores the index of the counselor
                break;
            }
        }
        //move counselor to beginning of array list
        if(counselorAdded)
        {
            // Remove before insert, so the counselor appears once; for example, [A, C, B] becomes
            // [C, A, B].
            supportGroup.remove(counselorIndex); //removes the index of the counselor from its position
            supportGroup.add(0,counselor); //adds it back at beginning of array list
        }
        patient = dataManager.patientElements(); //Calls array list from Patient class
        // Expects at least one patient row; only the first one is used for the name.
        String fName = patient.get(0).getFname();   //Get member of Patient class's first name
        String lName = patient.get(0).getLname();   //Get member of Patient class's last name
        // Read again at submit time, so the message holds the current positions even if no drag
        // has finished.
        valueToStore1 = seekbar1.getProgress(); //Get member of seekbar1's value
        valueToStore2 = seekbar2.getProgress(); //Get member of seekbar2's value
        valueToStore3 = seekbar3.getProgress(); //Get member of seekbar3's value
        //appending the patients name and the response to seekbar positions to a message to support group
        String message = fName + " " + lName + " has reported the following values: Urge: " + valueToStore2 + ", Mood: " +valueToStore1+", Stress: " + valueToStore3;
        //Object Declaration
        SmsManager smsManager = SmsManager.getDefault(); //to send message
        for (int i = 0; i < supportGroup.size(); i++) {
            // Index 0 is emailed only when a counselor was moved there; every other member is
            // texted at its phone number.
            if(i == 0 && counselorAdded)
            {
                String contact = supportGroup.get(0).getEmail(); //Get the counselor's email address
                Intent intent = new Intent(Intent.ACTION_SEND);
                // This MIME type limits the chooser to apps that handle email.
                intent.setType("message/rfc822"); //will present email clients installed on phone
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact}); //email address
                intent.putExtra(Intent.EXTRA_SUBJECT, "Patient Trigger Values"); //Subject of the email
                intent.putExtra(Intent.EXTRA_TEXT, message); //display message text
                try {
                    // The chooser only opens the email app; the user still has to send the email.
                    startActivity(Intent.createChooser(intent, "Emailed Counselor")); //display email clients installed
                } catch (android.content.ActivityNotFoundException ex) { //no email clients installed
                    Toast.makeText(Trigger.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show(); //let user know clients not found
                }
            }
            else {
                String contact = supportGroup.get(i).getPhone_num(); //retrieve the phne number of the support group
                // No sent or delivery intents are given, so a failed text is not reported here.
                smsManager.sendTextMessage(contact, null, message, null, null); //attemps to send a textmessage to support group numbers
            }
        }
        // Shown after the loop ends, whether or not an email client was found.
        Toast.makeText(Trigger.this, "Texts Sent To Support Group.", Toast.LENGTH_SHORT).show();
    }

    /*
    Name: onProgressChanged
    Description: This will display the value of each seekbar to the user.
    Parameters: The seekbar, it progress (value), and whether they also use the thumb to scroll this value
    Post condition: Will notify the user of the current value of the seekbar
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shared by all three seek bars, so it only holds the latest progress of whichever bar
        // moved.
        value1 = progress;
        switch(seekBar.getId()) //will identify the seekbar by its id to display correct value
        {
            case R.id.seek1: //Relates to the mood of the patient
                // The labels assume a range of 0 to 10; a value outside it leaves the label as it
                // was.
                if (value1 >= 0 && value1 <= 3) {
                    result1.setText("Mood: Happy"); //happy
                } else if (value1 > 3 && value1 <= 6) {
                    result1.setText("Mood: Neutral"); //neutral
                } else if (value1 > 6 && value1 <= 10) {
                    result1.setText("Mood: Sad"); //sad
                }
                break;
            case R.id.seek2: //related to value for urge
                // For urge and stress only 0 is "None" and only 10 is "Extreme"; 7 to 9 is "High".
                if (value1 == 0) {
                    result2.setText("Urge: None"); //no urge
                } else if (value1 > 0 && value1 <= 4) {
                    result2.setText("Urge: Low"); //low urge
                } else if (value1 > 4 && value1 <= 6) {
                    result2.setText("Urge: Medium"); //medium urge
                } else if (value1 > 6 && value1 < 10) {
                    result2.setText("Urge: High"); //high urge
                } else if (value1 == 10) {
                    result2.setText("Urge: Extreme"); //extreme urge
                }
                break;
            case R.id.seek3: //related to value for stress
                if (value1 == 0) {
                    result3.setText("Stress: None"); //no stress
                } else if (value1 > 0 && value1 <= 4) {
                    result3.setText("Stress: Low"); //low stress
                } else if (value1 > 4 && value1 <= 6) {
                    result3.setText("Stress: Medium"); //medium stress
                } else if (value1 > 6 && value1 < 10) {
                    result3.setText("Stress: High"); //high stress
                } else if (value1 == 10) {
                    result3.setText("Stress: Extreme"); //extreme stress
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

      /*
    Name: onStopTrackingTouch
    Description: when the user stops moving a seekbar, stores the current values of all seekbars
    Parameters: The seekbar that was moved
     */

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads all three bars, not just the one released, so every stored value stays current.
        valueToStore1 = seekbar1.getProgress(); //to get end position of seekbar
        valueToStore2 = seekbar2.getProgress();
        valueToStore3 = seekbar3.getProgress();
    }

}// End of Class
