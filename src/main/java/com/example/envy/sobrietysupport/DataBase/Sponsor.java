/*
 * Holds one support_group row, which DataManager.supportElements fills column by column through
 * the setters before callers read it through the getters.
 */
package com.example.envy.sobrietysupport.DataBase;

/**
 * Sponsor object
 */

public class Sponsor {

    private String fname;
    private String lname;
    private String phone_num;
    private String email;
    private String support_type;
    /**
     * Copy of the row's _id, the key that DataManager.deleteSponsor and updateSponsor expect.
     */
    private int id;

    //Setter Methods
    public void setID(int newValue){
        id = newValue;
    }
    public void setFName(String newName){
        fname = newName;
    }
    public void setLName(String newName){
        lname = newName;
    }
    public void setPhone_num(String newNum){
        phone_num = newNum;
    }
    public void setEmail(String newEmail){
        email = newEmail;
    }
    public void setSupport_type(String newType){
        support_type = newType;
    }

    //Getter Methods
    public int getID(){return id;}
    public String getFname(){
        return fname;
    }
    public String getLname(){
        return lname;
    }
    public String getPhone_num(){
        return phone_num;
    }
    public String getEmail(){
        return email;
    }
    public String getSupport_type(){
        return support_type;
    }
}
