/*
 * Shows 27 milestone coins and swaps each one to its unlocked image once the patient's count of
 * sober days reaches that coin's threshold. onCreate builds a static list of Achievement objects,
 * used here only as holders that pair an image view with a day threshold. It then reads the
 * sobriety date through DataManager, counts whole days up to today with numOfDays, and calls
 * update. The static update and resetCoins work on that shared list and the static day count, so
 * they only work between onCreate and onDestroy, since onDestroy empties the list. update only
 * ever unlocks coins; resetCoins puts the locked images and thresholds back.
 */
package com.example.envy.sobrietysupport;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.envy.sobrietysupport.DataBase.DataManager;

import java.util.LinkedList;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Achievement extends ActionBarActivity {
    /**
     * Static and shared with update, which compares every threshold against it. It stays 0 until
     * the first onCreate sets it, and at 0 no coin qualifies because the smallest threshold is 1.
     */
    private static int currentSoberDays; //contains the amount of days the patient has been sober

    /**
     * Static, so that the static update() and resetCoins() reach the coins of the screen shown;
     * onCreate fills it anew and onDestroy empties it. update() and resetCoins() only read indices
     * 0 to 26.
     */
    private static LinkedList<Achievement> listOfCoins = new LinkedList<Achievement>();
    /**
     * The layout view this holder controls, taken from the coinN id that matches its list
     * position.
     */
    private ImageView coinImage;
    /**
     * Set to the holder's list index, 0 to 26.
     */
    private int id;
    /**
     * Minimum sober days for this coin; update treats reaching it exactly as enough.
     */
    private int daysToUnlock;
    /**
     * Written true by update when the coin unlocks, and never set back to false anywhere in this
     * class.
     */
    private boolean isUnlocked;

    /**
     * Order matters here: the list and the images must be ready, and currentSoberDays must be set,
     * before update runs at the end. Otherwise update reads thresholds of 0 or views that are
     * still null.
     */
    @Override
    //Loads the XML layout and adds the values of each coin to a linked list
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);

        LinearLayout layout = (LinearLayout) findViewById(R.id.lin1);
        //fill linked list
        listOfCoins.clear();
        // Because the list was cleared just before, a repeated onCreate rebuilds exactly 27
        // entries instead of appending past index 26. update and resetCoins index only 0 to 26.
        for(int i = 0; i < 27; i++) {
            listOfCoins.add(new Achievement());
            listOfCoins.get(i).id = i;
            listOfCoins.get(i).isUnlocked = false;
        }

        //assign the corresponding image path for our layout element
        // 1
        listOfCoins.get(0).coinImage = (ImageView) findViewById(R.id.coin1);
        // Each coin starts with its locked drawable (coinN); update later replaces it with uncoinN
        // only for coins that qualify.
        listOfCoins.get(0).coinImage.setImageResource(R.drawable.coin1);
        listOfCoins.get(0).daysToUnlock = 1;

        // 2
        listOfCoins.get(1).coinImage = (ImageView) findViewById(R.id.coin2);
        listOfCoins.get(1).coinImage.setImageResource(R.drawable.coin2);
        listOfCoins.get(1).daysToUnlock = 3;

        // 3
        listOfCoins.get(2).coinImage = (ImageView) findViewById(R.id.coin3);
        listOfCoins.get(2).coinImage.setImageResource(R.drawable.coin3);
        listOfCoins.get(2).daysToUnlock = 5;

        // 4
        listOfCoins.get(3).coinImage = (ImageView) findViewById(R.id.coin4);
        listOfCoins.get(3).coinImage.setImageResource(R.drawable.coin4);
        listOfCoins.get(3).daysToUnlock = 7;

        // 5
        listOfCoins.get(4).coinImage = (ImageView) findViewById(R.id.coin5);
        listOfCoins.get(4).coinImage.setImageResource(R.drawable.coin5);
        listOfCoins.get(4).daysToUnlock = 10;

        // 6
        listOfCoins.get(5).coinImage = (ImageView) findViewById(R.id.coin6);
        listOfCoins.get(5).coinImage.setImageResource(R.drawable.coin6);
        listOfCoins.get(5).daysToUnlock = 14;

        // 7
        listOfCoins.get(6).coinImage = (ImageView) findViewById(R.id.coin7);
        listOfCoins.get(6).coinImage.setImageResource(R.drawable.coin7);
        // Thresholds for indices 0 to 17 rise in list order: 1, 3, 5, 7, 10, 14, 21, 30, then 60
        // to 330 in steps of 30.
        listOfCoins.get(6).daysToUnlock = 21;

        // 8
        listOfCoins.get(7).coinImage = (ImageView) findViewById(R.id.coin8);
        listOfCoins.get(7).coinImage.setImageResource(R.drawable.coin8);
        listOfCoins.get(7).daysToUnlock = 30;

        // 9
        listOfCoins.get(8).coinImage = (ImageView) findViewById(R.id.coin9);
        listOfCoins.get(8).coinImage.setImageResource(R.drawable.coin9);
        listOfCoins.get(8).daysToUnlock = 60;

        // 10
        listOfCoins.get(9).coinImage = (ImageView) findViewById(R.id.coin10);
        listOfCoins.get(9).coinImage.setImageResource(R.drawable.coin10);
        listOfCoins.get(9).daysToUnlock = 90;

        // 11
        listOfCoins.get(10).coinImage = (ImageView) findViewById(R.id.coin11);
        listOfCoins.get(10).coinImage.setImageResource(R.drawable.coin11);
        listOfCoins.get(10).daysToUnlock = 120;

        // 12
        listOfCoins.get(11).coinImage = (ImageView) findViewById(R.id.coin12);
        listOfCoins.get(11).coinImage.setImageResource(R.drawable.coin12);
        listOfCoins.get(11).daysToUnlock = 150;

        // 13
        listOfCoins.get(12).coinImage = (ImageView) findViewById(R.id.coin13);
        listOfCoins.get(12).coinImage.setImageResource(R.drawable.coin13);
        listOfCoins.get(12).daysToUnlock = 180;

        // 14
        listOfCoins.get(13).coinImage = (ImageView) findViewById(R.id.coin14);
        listOfCoins.get(13).coinImage.setImageResource(R.drawable.coin14);
        listOfCoins.get(13).daysToUnlock = 210;

        // 15
        listOfCoins.get(14).coinImage = (ImageView) findViewById(R.id.coin15);
        listOfCoins.get(14).coinImage.setImageResource(R.drawable.coin15);
        listOfCoins.get(14).daysToUnlock = 240;

        // 16
        listOfCoins.get(15).coinImage = (ImageView) findViewById(R.id.coin16);
        listOfCoins.get(15).coinImage.setImageResource(R.drawable.coin16);
        listOfCoins.get(15).daysToUnlock = 270;

        // 17
        listOfCoins.get(16).coinImage = (ImageView) findViewById(R.id.coin17);
        listOfCoins.get(16).coinImage.setImageResource(R.drawable.coin17);
        listOfCoins.get(16).daysToUnlock = 300;

        // 18
        listOfCoins.get(17).coinImage = (ImageView) findViewById(R.id.coin18);
        listOfCoins.get(17).coinImage.setImageResource(R.drawable.coin18);
        listOfCoins.get(17).daysToUnlock = 330;

        // 19
        listOfCoins.get(18).coinImage = (ImageView) findViewById(R.id.coin19);
        listOfCoins.get(18).coinImage.setImageResource(R.drawable.coin19);
        // 365 * 1 + 183 = 548, so index 18 needs more days than index 19 (365). List order is not
        // unlock order past this point, but update checks each coin on its own, so the order does
        // not matter.
        listOfCoins.get(18).daysToUnlock = 365 * 1 + 183;

        // 20
        listOfCoins.get(19).coinImage = (ImageView) findViewById(R.id.coin20);
        listOfCoins.get(19).coinImage.setImageResource(R.drawable.coin20);
        listOfCoins.get(19).daysToUnlock = 365 * 1;

        // 21
        listOfCoins.get(20).coinImage = (ImageView) findViewById(R.id.coin21);
        listOfCoins.get(20).coinImage.setImageResource(R.drawable.coin21);
        // 365 * 2 + 183 = 913; the odd-indexed entries from 19 up hold whole years (365, 730,
        // 1095, 1460), the even ones a year plus 183 days.
        listOfCoins.get(20).daysToUnlock = 365 * 2 + 183;

        // 22
        listOfCoins.get(21).coinImage = (ImageView) findViewById(R.id.coin22);
        listOfCoins.get(21).coinImage.setImageResource(R.drawable.coin22);
        listOfCoins.get(21).daysToUnlock = 365 * 2;

        // 23
        listOfCoins.get(22).coinImage = (ImageView) findViewById(R.id.coin23);
        listOfCoins.get(22).coinImage.setImageResource(R.drawable.coin23);
        listOfCoins.get(22).daysToUnlock = 365 * 3 + 183;

        // 24
        listOfCoins.get(23).coinImage = (ImageView) findViewById(R.id.coin24);
        listOfCoins.get(23).coinImage.setImageResource(R.drawable.coin24);
        listOfCoins.get(23).daysToUnlock = 365 * 3;

        // 25
        listOfCoins.get(24).coinImage = (ImageView) findViewById(R.id.coin25);
        listOfCoins.get(24).coinImage.setImageResource(R.drawable.coin25);
        listOfCoins.get(24).daysToUnlock = 365 * 4 + 183;

        // 26
        listOfCoins.get(25).coinImage = (ImageView) findViewById(R.id.coin26);
        listOfCoins.get(25).coinImage.setImageResource(R.drawable.coin26);
        listOfCoins.get(25).daysToUnlock = 365 * 4;

        // 27
        listOfCoins.get(26).coinImage = (ImageView) findViewById(R.id.coin27);
        listOfCoins.get(26).coinImage.setImageResource(R.drawable.coin27);
        // 365 * 5 = 1825, the largest threshold, so this coin is the last to unlock.
        listOfCoins.get(26).daysToUnlock = 365 * 5;

        // The stored sobriety date must be month, day, then four-digit year. Joda's parser throws
        // IllegalArgumentException on any other shape, and that would make onCreate fail.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MM/dd/yyyy");
        //retrieve the users' sobriety date from the database
        DataManager dm = new DataManager(this);
        // Only the first patient element returned by DataManager is used as the source of the
        // sobriety date.
        LocalDate startDate = fmt.parseLocalDate(dm.patientElements().get(0).getSobriety_date());

        // LocalDate.now() takes today from the device's default time zone, so the count ticks over
        // at local midnight.
        LocalDate todayDate = LocalDate.now();

        // Example: a start date seven days before today gives 7. The thresholds 1, 3, 5 and 7 are
        // met, so coins 0 to 3 unlock and 4 (10 days) stays locked.
        currentSoberDays = numOfDays(startDate, todayDate);

        // Runs after the list and the day count are both set, which update depends on.
        update();
    }

    @Override
    protected void onDestroy() {
        // After this clear, update and resetCoins throw IndexOutOfBoundsException from get(0)
        // until the next onCreate fills the list again.
        super.onDestroy();
        // lets go of this screen's image views
        listOfCoins.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_achievements, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action taken.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Days.daysBetween counts whole days from startDate to today. It gives 0 when both are the
     * same date and a negative number when startDate is later, and in both cases update unlocks
     * nothing.
     */
    public static int numOfDays(LocalDate startDate, LocalDate today){
        return Days.daysBetween(startDate, today).getDays();
    }

    /**
     * Runs 27 independent checks, one per list index, with an inclusive test: a coin unlocks once
     * its threshold is less than or equal to currentSoberDays. Example: at 365 days, indices 0 to
     * 17 and 19 unlock, but 18 (548) does not. A coin already unlocked just gets the same image
     * and flag set again, and none is ever locked back here.
     */
    public static void update(){
        // Reads daysToUnlock as onCreate or resetCoins left it, so a changed threshold takes
        // effect on the next call.
        if (listOfCoins.get(0).daysToUnlock <= currentSoberDays) {
            // Needs coinImage assigned by onCreate; calling this before onCreate has filled the
            // list reaches an entry with no image view.
            listOfCoins.get(0).coinImage.setImageResource(R.drawable.uncoin1);
            listOfCoins.get(0).isUnlocked = true;
        }

        if (listOfCoins.get(1).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(1).coinImage.setImageResource(R.drawable.uncoin2);
            listOfCoins.get(1).isUnlocked = true;
        }

        if(listOfCoins.get(2).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(2).coinImage.setImageResource(R.drawable.uncoin3);
            listOfCoins.get(2).isUnlocked = true;
        }

        if (listOfCoins.get(3).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(3).coinImage.setImageResource(R.drawable.uncoin4);
            listOfCoins.get(3).isUnlocked = true;
        }

        if (listOfCoins.get(4).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(4).coinImage.setImageResource(R.drawable.uncoin5);
            listOfCoins.get(4).isUnlocked = true;
        }

        if (listOfCoins.get(5).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(5).coinImage.setImageResource(R.drawable.uncoin6);
            listOfCoins.get(5).isUnlocked = true;
        }

        if(listOfCoins.get(6).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(6).coinImage.setImageResource(R.drawable.uncoin7);
            listOfCoins.get(6).isUnlocked = true;
        }

        if (listOfCoins.get(7).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(7).coinImage.setImageResource(R.drawable.uncoin8);
            listOfCoins.get(7).isUnlocked = true;
        }

        if (listOfCoins.get(8).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(8).coinImage.setImageResource(R.drawable.uncoin9);
            listOfCoins.get(8).isUnlocked = true;
        }

        if (listOfCoins.get(9).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(9).coinImage.setImageResource(R.drawable.uncoin10);
            listOfCoins.get(9).isUnlocked = true;
        }

        if(listOfCoins.get(10).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(10).coinImage.setImageResource(R.drawable.uncoin11);
            listOfCoins.get(10).isUnlocked = true;
        }

        if (listOfCoins.get(11).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(11).coinImage.setImageResource(R.drawable.uncoin12);
            listOfCoins.get(11).isUnlocked = true;
        }

        if (listOfCoins.get(12).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(12).coinImage.setImageResource(R.drawable.uncoin13);
            listOfCoins.get(12).isUnlocked = true;
        }

        if (listOfCoins.get(13).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(13).coinImage.setImageResource(R.drawable.uncoin14);
            listOfCoins.get(13).isUnlocked = true;
        }

        if(listOfCoins.get(14).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(14).coinImage.setImageResource(R.drawable.uncoin15);
            listOfCoins.get(14).isUnlocked = true;
        }

        if (listOfCoins.get(15).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(15).coinImage.setImageResource(R.drawable.uncoin16);
            listOfCoins.get(15).isUnlocked = true;
        }

        if (listOfCoins.get(16).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(16).coinImage.setImageResource(R.drawable.uncoin17);
            listOfCoins.get(16).isUnlocked = true;
        }

        if (listOfCoins.get(17).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(17).coinImage.setImageResource(R.drawable.uncoin18);
            listOfCoins.get(17).isUnlocked = true;
        }

        // Index 18 needs 548 days, so it is still locked while index 19 (365) is already open.
        // Both are unlocked from day 548 on.
        if(listOfCoins.get(18).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(18).coinImage.setImageResource(R.drawable.uncoin19);
            listOfCoins.get(18).isUnlocked = true;
        }

        // 365 days, one full year.
        if (listOfCoins.get(19).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(19).coinImage.setImageResource(R.drawable.uncoin20);
            listOfCoins.get(19).isUnlocked = true;
        }

        if (listOfCoins.get(20).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(20).coinImage.setImageResource(R.drawable.uncoin21);
            listOfCoins.get(20).isUnlocked = true;
        }

        if (listOfCoins.get(21).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(21).coinImage.setImageResource(R.drawable.uncoin22);
            listOfCoins.get(21).isUnlocked = true;
        }

        if(listOfCoins.get(22).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(22).coinImage.setImageResource(R.drawable.uncoin23);
            listOfCoins.get(22).isUnlocked = true;
        }

        if (listOfCoins.get(23).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(23).coinImage.setImageResource(R.drawable.uncoin24);
            listOfCoins.get(23).isUnlocked = true;
        }

        if (listOfCoins.get(24).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(24).coinImage.setImageResource(R.drawable.uncoin25);
            listOfCoins.get(24).isUnlocked = true;
        }

        if (listOfCoins.get(25).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(25).coinImage.setImageResource(R.drawable.uncoin26);
            listOfCoins.get(25).isUnlocked = true;
        }

        // The final check, for 1825 days; at that count every coin in the list is unlocked.
        if(listOfCoins.get(26).daysToUnlock <= currentSoberDays) {
            listOfCoins.get(26).coinImage.setImageResource(R.drawable.uncoin27);
            listOfCoins.get(26).isUnlocked = true;
        }
    }

    /**
     * Puts the locked drawable back on every coin and rewrites the same thresholds onCreate
     * assigns. isUnlocked and currentSoberDays are left as they were, so calling update afterwards
     * with an unchanged day count unlocks the same coins again. It needs the list filled by
     * onCreate.
     */
    public static void resetCoins() {
        listOfCoins.get(0).coinImage.setImageResource(R.drawable.coin1);
        // The numeric literals here must stay equal to the expressions in onCreate, or coins would
        // unlock at different days after a reset.
        listOfCoins.get(0).daysToUnlock = 1;

        listOfCoins.get(1).coinImage.setImageResource(R.drawable.coin2);
        listOfCoins.get(1).daysToUnlock = 3;

        listOfCoins.get(2).coinImage.setImageResource(R.drawable.coin3);
        listOfCoins.get(2).daysToUnlock = 5;

        listOfCoins.get(3).coinImage.setImageResource(R.drawable.coin4);
        listOfCoins.get(3).daysToUnlock = 7;

        listOfCoins.get(4).coinImage.setImageResource(R.drawable.coin5);
        listOfCoins.get(4).daysToUnlock = 10;

        listOfCoins.get(5).coinImage.setImageResource(R.drawable.coin6);
        listOfCoins.get(5).daysToUnlock = 14;

        listOfCoins.get(6).coinImage.setImageResource(R.drawable.coin7);
        listOfCoins.get(6).daysToUnlock = 21;

        listOfCoins.get(7).coinImage.setImageResource(R.drawable.coin8);
        listOfCoins.get(7).daysToUnlock = 30;

        listOfCoins.get(8).coinImage.setImageResource(R.drawable.coin9);
        listOfCoins.get(8).daysToUnlock = 60;

        listOfCoins.get(9).coinImage.setImageResource(R.drawable.coin10);
        listOfCoins.get(9).daysToUnlock = 90;

        listOfCoins.get(10).coinImage.setImageResource(R.drawable.coin11);
        listOfCoins.get(10).daysToUnlock = 120;

        listOfCoins.get(11).coinImage.setImageResource(R.drawable.coin12);
        listOfCoins.get(11).daysToUnlock = 150;

        listOfCoins.get(12).coinImage.setImageResource(R.drawable.coin13);
        listOfCoins.get(12).daysToUnlock = 180;

        listOfCoins.get(13).coinImage.setImageResource(R.drawable.coin14);
        listOfCoins.get(13).daysToUnlock = 210;

        listOfCoins.get(14).coinImage.setImageResource(R.drawable.coin15);
        listOfCoins.get(14).daysToUnlock = 240;

        listOfCoins.get(15).coinImage.setImageResource(R.drawable.coin16);
        listOfCoins.get(15).daysToUnlock = 270;

        listOfCoins.get(16).coinImage.setImageResource(R.drawable.coin17);
        listOfCoins.get(16).daysToUnlock = 300;

        listOfCoins.get(17).coinImage.setImageResource(R.drawable.coin18);
        listOfCoins.get(17).daysToUnlock = 330;

        listOfCoins.get(18).coinImage.setImageResource(R.drawable.coin19);
        // 548 equals onCreate's 365 * 1 + 183.
        listOfCoins.get(18).daysToUnlock = 548;

        listOfCoins.get(19).coinImage.setImageResource(R.drawable.coin20);
        // 365 equals onCreate's 365 * 1.
        listOfCoins.get(19).daysToUnlock = 365;

        listOfCoins.get(20).coinImage.setImageResource(R.drawable.coin21);
        // 913 equals 365 * 2 + 183.
        listOfCoins.get(20).daysToUnlock = 913;

        listOfCoins.get(21).coinImage.setImageResource(R.drawable.coin22);
        // 730 equals 365 * 2.
        listOfCoins.get(21).daysToUnlock = 730;

        listOfCoins.get(22).coinImage.setImageResource(R.drawable.coin23);
        // 1278 equals 365 * 3 + 183.
        listOfCoins.get(22).daysToUnlock = 1278;

        listOfCoins.get(23).coinImage.setImageResource(R.drawable.coin24);
        // 1095 equals 365 * 3.
        listOfCoins.get(23).daysToUnlock = 1095;

        listOfCoins.get(24).coinImage.setImageResource(R.drawable.coin25);
        // 1643 equals 365 * 4 + 183.
        listOfCoins.get(24).daysToUnlock = 1643;

        listOfCoins.get(25).coinImage.setImageResource(R.drawable.coin26);
        // 1460 equals 365 * 4.
        listOfCoins.get(25).daysToUnlock = 1460;

        listOfCoins.get(26).coinImage.setImageResource(R.drawable.coin27);
        // 1825 equals 365 * 5, the last and highest threshold in the list.
        listOfCoins.get(26).daysToUnlock = 1825;
    }
}
