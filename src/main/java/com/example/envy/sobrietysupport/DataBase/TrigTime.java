/*
 * Carries one trigger_times row as built by DataManager.triggerElements: time and weekday text, an
 * on/off flag, and the row id that deleteTrigger takes.
 */
package com.example.envy.sobrietysupport.DataBase;

public class TrigTime {

    /**
     * The trigger time exactly as stored in the table, kept as text and not parsed into a time
     * value.
     */
    private String ttime;
    private int id; //id value for trigger
    private String weekdays;
    private int on_off; //1 = on, 0 = off

    public void setID(int newValue){
        id = newValue;
    }
    public void setTTime(String newTime){
        ttime = newTime;
    }
    public void setWeekdays(String w){
        weekdays = w;
    }
    public void setOn_off(int activate){
        on_off = activate;
    }

    public int getID(){return id;}
    public String getTtime(){ return ttime; }
    public String getWeekdays(){ return weekdays; }
    public int getOn_off(){ return on_off; }

}
