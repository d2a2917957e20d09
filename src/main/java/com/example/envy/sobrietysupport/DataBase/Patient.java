/*
 * Holds one row of the patients table: DataManager.patientElements fills it through the setters,
 * and callers read it back through the getters.
 */
package com.example.envy.sobrietysupport.DataBase;

/**
 * patient object
 */
public class Patient {

    private String fname;
    private String lname;
    private String sobriety_date;
    private String phone_num;
    private String email;
    /**
     * Copy of the row's _id, the key DataManager.updatePatient needs to change this record.
     */
    private int id;

    public void setID(int newValue){
        id = newValue;
    }
    public void setFName(String newName){
        fname = newName;
    }
    public void setLName(String newName) {
        lname = newName;
    }
    public void setSobriety_date(String date){
        sobriety_date = date;
    }
    public void setPhone_num(String newNum){
        phone_num = newNum;
    }
    public void setEmail(String newEmail){
        email = newEmail;
    }

    public int getID() {
        return id;
    }
    public String getFname() {
        return fname;
    }
    public String getLname() {
        return lname;
    }
    public String getSobriety_date() {
        return sobriety_date;
    }
    public String getPhone_num() {
        return phone_num;
    }
    public String getEmail() {
        return email;
    }
}
