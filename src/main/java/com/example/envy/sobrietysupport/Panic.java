/*
 * A confirmation screen: on confirm it texts every non-counselor member of the stored support
 * group that the patient is at risk of relapse, then closes; on cancel it returns to MainActivity.
 * The button listeners are attached in onCreateOptionsMenu, so they are in place only once the
 * action bar menu has been created. sendSms reads the support group and the first patient from
 * DataManager, moves the first counselor to index 0 and skips that index while texting.
 */
package com.example.envy.sobrietysupport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.DataBase.Patient;
import com.example.envy.sobrietysupport.DataBase.Sponsor;

import java.util.ArrayList;

public class Panic extends ActionBarActivity {

    DataManager dataManager = new DataManager(this);
    ArrayList<Sponsor> supportGroup;
    ArrayList<Patient> patient;
    Sponsor counselor;
    /**
     * Starts at the field default false; sendSms only ever sets it to true.
     */
    boolean counselorAdded;
    int counselorIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_panic, menu);

        final Button smsButton = (Button) findViewById(R.id.confirm);
        Button cancelButton = (Button) findViewById(R.id.cancel);

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends first, then finishes this screen and pushes the whole task to the
                // background.
                sendSms();
                finish();
                moveTaskToBack(true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panicCancelPressed();
            }
        });


        return true;
    }

    public void panicCancelPressed() {
        Intent panicCancelIntent = new Intent(this, MainActivity.class);
        // startActivity after finish still launches MainActivity, because finish only schedules
        // this activity's removal.
        finish();
        startActivity(panicCancelIntent);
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

    private void sendSms() {
        // get support group list
        supportGroup = dataManager.supportElements();

        for (int i = 0; i < supportGroup.size(); i++)
        {
            counselor = supportGroup.get(i);

            // Exact, case-sensitive match; break keeps the first counselor found.
            if (counselor.getSupport_type().equals("counselor"))
            {
                counselorAdded = true;
                counselorIndex = i;

                break;
            }
        }

        // move counselor to the front of the list so it can be skipped
        if (counselorAdded) {
            // For example, [A, B(counselor), C] becomes [B, A, C], so index 0 is the one to skip.
            supportGroup.remove(counselorIndex);
            supportGroup.add(0, counselor);
        }

        // get the patient name
        patient = dataManager.patientElements();
        // Needs at least one stored patient; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String fName = patient.get(0).getFname();
        String lName = patient.get(0).getLname();

        // report for sponsors
        String message = fName + " " + lName + " is at risk of relapse. Please contact as soon as possible.";

        // sending message
        SmsManager smsManager = SmsManager.getDefault();
        for (int i = 0; i < supportGroup.size(); i++)
        {
            // Skips index 0 only when a counselor was moved there. With [B(counselor), A, C], only
            // A and C are texted.
            if (i != 0 || !counselorAdded)
            {
                String contact = supportGroup.get(i).getPhone_num();
                smsManager.sendTextMessage(contact, null, message, null, null);
            }
        }

        Toast.makeText(this, "Texts Sent To Support Group.", Toast.LENGTH_SHORT).show();


    }
}
