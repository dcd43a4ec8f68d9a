package com.zendarix.helper;

/**
 * One day of the day strip on the edit-appointment-time screen, as text in "E MMMM dd, yyyy".
 */
public class edittime_model {

    private String str_time;

    public String getStr_time() {
        return str_time;
    }

    public void setStr_time(String str_time) {
        this.str_time = str_time;
    }
}
