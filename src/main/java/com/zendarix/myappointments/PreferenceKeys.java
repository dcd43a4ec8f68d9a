/*
 * Key names for the first-launch and logged-in preference flags.
 */
package com.zendarix.myappointments;

public class PreferenceKeys {

    public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
    public static final String IS_LOGIN = "IS_LOGIN";
    
}
