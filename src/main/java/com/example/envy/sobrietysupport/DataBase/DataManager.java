/*
 * Keeps a local SQLite database of four tables (patients, support group members, trigger times and
 * a single settings row) behind insert, update, delete, count and read methods. An inner
 * SQLiteOpenHelper creates the tables the first time the database is opened, seeds one settings
 * row and one patient row, and rebuilds everything when the version changes. Most methods take a
 * handle from the shared helper and close it before returning. returnPatientData,
 * returnTriggerData and the three count methods instead read through the db field that open()
 * fills, so open() must run before them. Read methods either hand back a raw Cursor or copy every
 * row into Patient, Sponsor or TrigTime objects by column position.
 */
package com.example.envy.sobrietysupport.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataManager {
    private static final String LOG = DatabaseHelper.class.getName();

    //Information for the Database
    private static String LOGCAT = null;
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops all four tables
     * and their rows before recreating them.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "sobrietySupportDB";
    private static final String KEY_ENABLE_INTERNET = "Internet_Access";
    private static final String KEY_FNAME = "FName";
    private static final String KEY_LNAME = "LName";
    private static final String KEY_SOBRIETY_DATE = "Sobriety_Date";
    private static final String KEY_PHONE_NUM = "PhoneNum";
    private static final String KEY_EMAIL = "Email";
    /**
     * Shared primary key column for every table; the update and delete methods match rows against
     * it, and the list readers take it from column 0.
     */
    private static final String KEY_ID = "_id";

    //Table_Names
    private static final String TABLE_PATIENTS = "patients";
    private static final String TABLE_SUPPORT_GROUP = "support_group";
    private static final String TABLE_TRIGGER_TIMES = "trigger_times";
    private static final String TABLE_SETTINGS = "settings";

    //Support_Group table
    private static final String KEY_SUPPORT_FNAME = "FName";
    private static final String KEY_SUPPORT_LNAME = "LName";
    private static final String KEY_SUPPORT_PHONE_NUM = "PhoneNum";
    private static final String KEY_SUPPORT_EMAIL = "Email";
    private static final String KEY_SUPPORT_TYPE = "Type";

    //Trigger_Time table
    private static final String KEY_T_TRIGGER_TIMES = "Trigger_Times";
    private static final String KEY_T_WEEKDAYS = "Weekdays";
    private static final String KEY_T_ON_OFF = "On_Off"; //1 = active, 0 = off

    //Table-Creation Statements
    private static final String CREATE_TABLE_PATIENTS =
            "CREATE TABLE " + TABLE_PATIENTS
                    + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_FNAME + " TEXT,"
                    + KEY_LNAME + " TEXT,"
                    + KEY_SOBRIETY_DATE + " TEXT,"
                    + KEY_PHONE_NUM + " TEXT,"
                    + KEY_EMAIL + " TEXT);";
    /**
     * Column order fixes the positions supportElements reads, with Type last at index 5.
     */
    private static final String CREATE_TABLE_SUPPORT_GROUP =
            "CREATE TABLE " + TABLE_SUPPORT_GROUP
                    + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_SUPPORT_FNAME + " TEXT,"
                    + KEY_SUPPORT_LNAME + " TEXT,"
                    + KEY_SUPPORT_PHONE_NUM + " TEXT,"
                    + KEY_SUPPORT_EMAIL + " TEXT,"
                    + KEY_SUPPORT_TYPE + " TEXT);";
    /**
     * On_Off is declared INTEGER, and triggerElements reads it back from position 3 as a string
     * before parsing it with Integer.parseInt.
     */
    private static final String CREATE_TABLE_TRIGGER_TIMES =
            "CREATE TABLE " + TABLE_TRIGGER_TIMES
                    + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_T_TRIGGER_TIMES + " TEXT,"
                    + KEY_T_WEEKDAYS + " TEXT,"
                    + KEY_T_ON_OFF + " INTEGER);";
    /**
     * Holds one row with id 1, seeded by onCreate; updateInternet and internetSetting both work on
     * that single row.
     */
    private static final String CREATE_TABLE_SETTINGS =
            "CREATE TABLE " + TABLE_SETTINGS
                    +"(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_ENABLE_INTERNET + " TEXT);";

    /**
     * Handle set only by open(); returnPatientData, returnTriggerData and the count methods read
     * through it.
     */
    SQLiteDatabase db;
    Context ctx;
    /**
     * Helper whose handles the per-call methods open and close; close() closes it along with db.
     */
    DatabaseHelper dbhelper;

    /**
     * Static nested class, so it can reach only the outer class's static constants and not the db,
     * ctx or dbhelper fields.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs when the database file does not exist yet, and again from onUpgrade after the
         * tables are dropped. Both INSERTs give explicit id 1, so the hard-coded id in
         * updateInternet finds the settings row and a patient row exists before any insertPatient
         * call.
         */
        public void onCreate (SQLiteDatabase db){
            db.execSQL(CREATE_TABLE_PATIENTS);
            Log.d(LOGCAT, "Patients Created");
            db.execSQL(CREATE_TABLE_SUPPORT_GROUP);
            Log.d(LOGCAT, "Support_Group Created");
            db.execSQL(CREATE_TABLE_TRIGGER_TIMES);
            Log.d(LOGCAT, "Trigger_Times Created");
            db.execSQL(CREATE_TABLE_SETTINGS);
            Log.d(LOGCAT, "Settings Created");
            //SET DEFAULT FOR ALLOWING INTERNET ACCESS
            db.execSQL("INSERT INTO "+TABLE_SETTINGS+" ("+KEY_ID+","+KEY_ENABLE_INTERNET+")"+" VALUES (1,'TRUE');");
            //SET DEFAULT FOR SOBRIETY DATE
            db.execSQL("INSERT INTO "+TABLE_PATIENTS+" ("+KEY_ID+","+KEY_FNAME+","+KEY_LNAME+","+KEY_SOBRIETY_DATE+","+KEY_PHONE_NUM+","+KEY_EMAIL
                    +")"+" VALUES (1,'','','01/01/2015','','');");
        }

        /**
         * Ignores both version numbers and discards all stored data: every table is dropped, then
         * onCreate recreates them and reinserts the two default rows.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PATIENTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUPPORT_GROUP);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRIGGER_TIMES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
            onCreate(db);
        }
    }

    public DataManager(Context ctx){
        this.ctx = ctx;
        dbhelper = new DatabaseHelper(ctx);
    }

    /**
     * Must be called before returnPatientData, returnTriggerData or any count method, because
     * those use the db field directly. The field gets a handle of its own, which the methods that
     * close their handle leave open.
     */
    public DataManager open(){
        db = new DatabaseHelper(ctx).getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's cached handle and then the handle from open(); db is not set back to
     * null, so the null check only matters when open() was never called.
     */
    public void close(){
        dbhelper.close();
        if (db != null) db.close();
    }

    public void updateInternet(boolean allowInternet){
        SQLiteDatabase sdb = dbhelper.getWritableDatabase();
        // Stored as text; internetSetting compares it case-insensitively with TRUE, so false is
        // written as FALSE and read back as false.
        String allow = allowInternet ? "TRUE" : "FALSE";
        ContentValues args = new ContentValues();
        args.put(KEY_ENABLE_INTERNET, allow);
        sdb.update(TABLE_SETTINGS,args, KEY_ID+" = ?",new String[] {String.valueOf(1)}); //hardcode 1 because only one record allowed
        sdb.close();
    }
    //returns true or false depending on whether internet usage is set to ON or OFF (default is ON)
    public boolean internetSetting(){
        // Starts false, so an empty settings table reports internet access as off.
        boolean internet = false;
        String selectQuery = "SELECT  * FROM " + TABLE_SETTINGS;

        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            try {
                // Walks every row and keeps the value from the last one; with only the seeded row
                // that is row id 1. Column 1 is Internet_Access, per CREATE_TABLE_SETTINGS.
                if (c.moveToFirst()) {
                    do {
                        String on_off = c.getString(1);
                        if (on_off.equalsIgnoreCase("TRUE")){
                            internet = true;
                        }
                        else {
                            internet = false;
                        }
                    } while (c.moveToNext());
                }
            } finally {
                // Errors from closing are swallowed, so they cannot replace the result or an
                // exception thrown by the query.
                try {
                    c.close();
                } catch (Exception ignore) {

                }
            }
        } finally {
            try {
                db.close();
            } catch (Exception ignore) {
            }
        }
        return internet;
    }

    /**
     * Adds a new row with a fresh autoincrement id, separate from the seeded id 1 row;
     * insertOrThrow throws an SQLException on failure rather than returning -1.
     */
    public void insertPatient(String fname, String lname, String sobriety_date, String phone_num, String email){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FNAME, fname);
        values.put(KEY_LNAME, lname);
        values.put(KEY_SOBRIETY_DATE, sobriety_date);
        values.put(KEY_PHONE_NUM, phone_num);
        values.put(KEY_EMAIL, email);
        db.insertOrThrow(TABLE_PATIENTS, null, values);
        db.close();
    }
    /**
     * Needs open() first; the cursor holds no _id column, and the caller must close it.
     */
    public Cursor returnPatientData(){
        return db.query(TABLE_PATIENTS, new String[] {KEY_FNAME, KEY_LNAME, KEY_SOBRIETY_DATE, KEY_PHONE_NUM, KEY_EMAIL},
                null, null, null, null, null);
    }
    public void insertSupport(String fname, String lname, String phone_num, String email, String type){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SUPPORT_FNAME, fname);
        values.put(KEY_SUPPORT_LNAME, lname);
        values.put(KEY_SUPPORT_PHONE_NUM, phone_num);
        values.put(KEY_SUPPORT_EMAIL, email);
        values.put(KEY_SUPPORT_TYPE, type);
        db.insertOrThrow(TABLE_SUPPORT_GROUP, null, values);
        db.close();
    }
    /**
     * Takes a handle from the helper and leaves it open, since the returned cursor reads through
     * it; the caller closes the cursor.
     */
    public Cursor returnSupportData(){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        Cursor c = db.query(TABLE_SUPPORT_GROUP, new String[] {KEY_SUPPORT_FNAME, KEY_SUPPORT_LNAME, KEY_SUPPORT_PHONE_NUM,
        KEY_SUPPORT_EMAIL, KEY_SUPPORT_TYPE}, null, null, null, null, null);
        return c;
    }
    /**
     * on_off is expected as 1 for active or 0 for off, matching the column comment above.
     */
    public void insertTriggers(String ttimes, String weekdays, int on_off){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_T_TRIGGER_TIMES, ttimes);
        values.put(KEY_T_WEEKDAYS, weekdays);
        values.put(KEY_T_ON_OFF, on_off);
        db.insertOrThrow(TABLE_TRIGGER_TIMES, null, values);
        db.close();
    }
    public Cursor returnTriggerData(){
        return db.query(TABLE_TRIGGER_TIMES, new String[] {KEY_T_TRIGGER_TIMES, KEY_T_WEEKDAYS, KEY_T_ON_OFF},
                null, null, null, null, null);
    }

    /**
     * Needs open() first; COUNT(*) always yields exactly one row, so moveToFirst succeeds and
     * getInt(0) returns 0 for an empty table.
     */
    public int patientCount(){
        Cursor mCount = db.rawQuery("SELECT COUNT(*) FROM patients;", null);
        mCount.moveToFirst();
        int count = mCount.getInt(0);
        mCount.close();
        return count;
    }
    /**
     * Like patientCount, the query runs on the db field, so open() must have been called.
     */
    public int supportCount(){
        dbhelper.getWritableDatabase();
        Cursor mCount = db.rawQuery("SELECT COUNT(*) FROM "+TABLE_SUPPORT_GROUP+";", null);
        mCount.moveToFirst();
        int count = mCount.getInt(0);
        mCount.close();
        return count;
    }
    public int triggerCount(){
        Cursor mCount = db.rawQuery("SELECT COUNT(*) FROM trigger_times;", null);
        mCount.moveToFirst();
        int count = mCount.getInt(0);
        mCount.close();
        return count;
    }

    /**
     * Copies every patients row into a Patient list; an empty table gives an empty list. It uses
     * its own helper handle and closes both cursor and handle in finally blocks, so no cursor is
     * left for the caller.
     */
    public ArrayList<Patient> patientElements(){
        ArrayList<Patient> patients = new ArrayList<Patient>();
        String selectQuery = "SELECT  * FROM " + TABLE_PATIENTS;
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            try {
                if (c.moveToFirst()) {
                    do {
                        Patient p = new Patient();
                        // Positions follow CREATE_TABLE_PATIENTS: 0 _id, 1 FName, 2 LName, 3
                        // Sobriety_Date, 4 PhoneNum, 5 Email. The id comes back as text and is
                        // parsed, so "7" becomes 7.
                        p.setID(Integer.parseInt(c.getString(0)));
                        p.setFName(c.getString(1));
                        p.setLName(c.getString(2));
                        p.setSobriety_date(c.getString(3));
                        p.setPhone_num(c.getString(4));
                        p.setEmail(c.getString(5));
                        patients.add(p);
                    } while (c.moveToNext());
                }
            } finally {
                try {
                    c.close();
                } catch (Exception ignore) {

                }
            }
        } finally {
            try {
                db.close();
            } catch (Exception ignore) {
            }
        }
        return patients;
    }

    public ArrayList<Sponsor> supportElements(){

        ArrayList<Sponsor> sponsor = new ArrayList<Sponsor>();
        String selectQuery = "SELECT  * FROM " + TABLE_SUPPORT_GROUP;
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            try {
                if (c.moveToFirst()) {
                    do {
                        Sponsor s = new Sponsor();
                        // Positions follow CREATE_TABLE_SUPPORT_GROUP: 0 _id, then FName, LName,
                        // PhoneNum and Email, with Type at 5.
                        s.setID(Integer.parseInt(c.getString(0)));
                        s.setFName(c.getString(1));
                        s.setLName(c.getString(2));
                        s.setPhone_num(c.getString(3));
                        s.setEmail(c.getString(4));
                        s.setSupport_type(c.getString(5));
                        sponsor.add(s);
                    } while (c.moveToNext());
                }
            } finally {
                try {
                    c.close();
                } catch (Exception ignore) {

                }
            }
        } finally {
            try {
                db.close();
            } catch (Exception ignore) {
            }
        }
        return sponsor;
    }

    public ArrayList<TrigTime> triggerElements(){

        ArrayList<TrigTime> tTime = new ArrayList<TrigTime>();
        String selectQuery = "SELECT  * FROM " + TABLE_TRIGGER_TIMES;
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            try {
                if (c.moveToFirst()) {
                    do {
                        TrigTime t = new TrigTime();
                        // Positions 0 to 3 are _id, Trigger_Times, Weekdays and On_Off, as
                        // declared in CREATE_TABLE_TRIGGER_TIMES.
                        t.setID(Integer.parseInt(c.getString(0)));
                        t.setTTime(c.getString(1));
                        t.setWeekdays(c.getString(2));
                        // A stored 1 comes back as "1" and is parsed to 1 again.
                        t.setOn_off(Integer.parseInt(c.getString(3)));
                        tTime.add(t);
                    } while (c.moveToNext());
                }
            } finally {
                try {
                    c.close();
                } catch (Exception ignore) {

                }
            }
        } finally {
            try {
                db.close();
            } catch (Exception ignore) {
            }
        }
        return tTime;
    }

    /**
     * A null where clause matches every row, so the whole support_group table is emptied;
     * AUTOINCREMENT keeps its counter, so later inserts get higher ids than the deleted rows.
     */
    public void deleteSupportRecords(){
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        db.delete("support_group", null, null);
        db.close();
    }

    /**
     * Removes the row whose _id equals id, as taken from Sponsor.getID; an unknown id deletes
     * nothing and raises no error.
     */
    public void deleteSponsor(int id){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        db.delete("support_group", "_id = ?", new String[] { String.valueOf(id) });
        db.close();
    }
    /**
     * Overwrites all five columns of one row, so callers must pass every value and not just the
     * changed ones; an id with no matching row updates zero rows without error.
     */
    public void updateSponsor(int id, String fname, String lname, String phone_num, String email, String support_type){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("FName", fname);
        content.put("LName", lname);
        content.put("PhoneNum", phone_num);
        content.put("Email", email);
        content.put("Type",support_type);
        db.update("support_group", content, "_id = ?", new String[] { String.valueOf(id) });
        db.close();
    }

    /**
     * Clears the trigger table the same way deleteSupportRecords clears support_group.
     */
    public void deleteTriggerRecords() {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        db.delete("trigger_times", null, null);
        db.close();
    }

    /**
     * The id comes from TrigTime.getID; an id with no matching row deletes nothing.
     */
    public void deleteTrigger(int id){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        db.delete("trigger_times", "_id = ?", new String[] { String.valueOf(id) });
        db.close();
    }
    /**
     * Overwrites every column of the patient row with this id; passing id 1 edits the row seeded
     * by onCreate.
     */
    public void updatePatient(int id, String fname, String lname, String sobriety_date, String phone_num, String email){
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("FName", fname);
        content.put("LName", lname);
        content.put("Sobriety_Date", sobriety_date);
        content.put("PhoneNum", phone_num);
        content.put("Email",email);
        db.update("patients", content, "_id = ?", new String[] { String.valueOf(id) });
        db.close();
    }

}
