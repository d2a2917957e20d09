/*
 * Lets the user rate mood, urge and stress on three seek bars and sends the three numbers to the
 * stored support group. onCreate binds each bar to its label view and registers this activity as
 * the listener for all three. onProgressChanged turns a bar's position into a word label while it
 * moves. submitData reads the support group and the first patient from DataManager, moves the
 * first counselor to the front of the list, then emails that counselor and texts everyone else the
 * same report.
 */
package com.example.envy.sobrietysupport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.Patient;
import com.example.envy.sobrietysupport.DataBase.Sponsor;

import java.util.ArrayList;

public class Mood extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener{

    Button submit;
    SeekBar seekbar1, seekbar2, seekbar3;
    TextView result1, result2, result3;
    /**
     * value1 holds only the latest progress of whichever bar moved. valueToStore1..3 mirror bars
     * 1..3 and are refreshed in onCreate, when any drag ends, and again at submit.
     */
    int value1, value2, value3, valueToStore1, valueToStore2, valueToStore3;

    DataManager dataManager = new DataManager(this);
    ArrayList<Sponsor> supportGroup;
    ArrayList<Patient> patient;
    /**
     * counselor, counselorIndex and counselorAdded are set by the search in submitData. When
     * nothing matches, counselor still holds the last element examined, but it is only used when
     * counselorAdded is true.
     */
    Sponsor counselor;
    boolean counselorAdded;
    int counselorIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood);
        seekbar1 = (SeekBar)findViewById(R.id.seek1);
        result1 = (TextView)findViewById(R.id.myMood);
        seekbar2 = (SeekBar)findViewById(R.id.seek2);
        result2 = (TextView)findViewById(R.id.myUrge);
        seekbar3 = (SeekBar)findViewById(R.id.seek3);
        result3 = (TextView)findViewById(R.id.myStress);
        submit = (Button)findViewById(R.id.submit_button);
        counselorAdded = false;

        // Starting positions come from the layout, so these hold valid values before any bar is
        // touched.
        valueToStore1 = seekbar1.getProgress();
        valueToStore2 = seekbar2.getProgress();
        valueToStore3 = seekbar3.getProgress();

        seekbar1.setOnSeekBarChangeListener(this);
        seekbar2.setOnSeekBarChangeListener(this);
        seekbar3.setOnSeekBarChangeListener(this);
    }

    public void submitData(View v)
    {
        // get support group list
        supportGroup = dataManager.supportElements();
        // Reset on every submit so that a counselor found on an earlier submit cannot make index 0
        // an email target when the list no longer has one.
        counselorAdded = false;

        for (int i = 0; i < supportGroup.size(); i++)
        {
            counselor = supportGroup.get(i);

            // The match is exact and case-sensitive, and break keeps the first counselor found
            // when there are several.
            if (counselor.getSupport_type().equals("counselor"))
            {
                counselorAdded = true;
                counselorIndex = i;

                break;
            }
        }

        // move counselor to the front of the list (for email)
        if (counselorAdded) {
            // Remove, then insert at 0, keeps the order of the others. For example, [A,
            // B(counselor), C] becomes [B, A, C].
            supportGroup.remove(counselorIndex);
            supportGroup.add(0, counselor);
        }

        // get the patient name
        patient = dataManager.patientElements();
        // Needs at least one stored patient; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String fName = patient.get(0).getFname();
        String lName = patient.get(0).getLname();

        // get values from seek bar
        valueToStore1 = seekbar1.getProgress();
        valueToStore2 = seekbar2.getProgress();
        // The report lists Urge from bar 2 first, then Mood from bar 1 and Stress from bar 3.
        valueToStore3 = seekbar3.getProgress();

        // report for counselor and sponsors
        String message = fName + " " + lName + " has reported the following values: Urge: " + valueToStore2 + ", Mood: " + valueToStore1 + ", Stress: " + valueToStore3;

        // sending message
        SmsManager smsManager = SmsManager.getDefault();
        // Index 0 is emailed only when a counselor was found; otherwise every entry, including
        // index 0, is texted. With [B(counselor), A, C], B gets the email and A and C get texts.
        for (int i = 0; i < supportGroup.size(); i++)
        {
            if (i == 0 && counselorAdded)
            {
                String contact = supportGroup.get(0).getEmail();

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { contact });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Patient Trigger Values");
                emailIntent.putExtra(Intent.EXTRA_TEXT , message);
                try
                {
                    // startActivity returns at once, so the texts to the other entries go out
                    // without waiting for the email to be sent.
                    startActivity(Intent.createChooser(emailIntent, "Emailed Counselor"));
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                String contact = supportGroup.get(i).getPhone_num();
                // The null sent and delivery intents mean no result callbacks, and the null
                // service centre uses the default.
                smsManager.sendTextMessage(contact, null, message, null, null);
            }
        }


        // Shown after the loop whatever its count, including for an empty support group.
        Toast.makeText(this, "Texts Sent To Support Group.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // progress belongs to whichever bar fired, and the switch on its id picks the label to
        // update.
        value1 = progress;

        switch(seekBar.getId()){
            case R.id.seek1:
                // Bands are 0–3 Happy, 4–6 Neutral, 7–10 Sad. For example, 3 gives Happy and 4
                // gives Neutral. A value outside 0–10 leaves the label unchanged.
                if(value1 >= 0 && value1 <=  3){
                    result1.setText("Mood" +": Happy");
                }
                else if(value1 > 3 && value1 <= 6){
                    result1.setText("Mood" +": Neutral");
                }
                else if(value1 > 6 && value1 <= 10){
                    result1.setText("Mood" +": Sad");
                }
                break;
            case R.id.seek2:
                // Bands are 0 None, 1–4 Low, 5–6 Medium, 7–9 High and 10 Extreme. For example, 5
                // gives "Urge: Medium".
                if (value1 == 0){
                    result2.setText("Urge" +": " + "None");
                }
                else if (value1 > 0 && value1 <= 4){
                    result2.setText("Urge" +": " + "Low");
                }
                else if (value1 > 4 && value1 <= 6){
                    result2.setText("Urge" +": " + "Medium");
                }
                else if (value1 > 6 && value1 < 10){
                    result2.setText("Urge" +": " + "High");
                }
                else if (value1 == 10){
                    result2.setText("Urge" +": " + "Extreme");
                }
                break;
            case R.id.seek3:
                // Uses the same bands as urge.
                if (value1 == 0){
                    result3.setText("Stress" +": " + "None");
                }
                else if (value1 > 0 && value1 <= 4){
                    result3.setText("Stress" +": " + "Low");
                }
                else if (value1 > 4 && value1 <= 6){
                    result3.setText("Stress" +": " + "Medium");
                }
                else if (value1 > 6 && value1 < 10){
                    result3.setText("Stress" +": " + "High");
                }
                else if (value1 == 10){
                    result3.setText("Stress" +": " + "Extreme");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snapshots all three bars, whichever one was released.
        valueToStore1 = seekbar1.getProgress();
        valueToStore2 = seekbar2.getProgress();
        valueToStore3 = seekbar3.getProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mood, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
