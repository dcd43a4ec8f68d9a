/*
 * Lazily builds one process-wide preferences object over the private "pulse" file, wrapped in
 * ObscuredSharedPreferences with a fixed password. The method is synchronized, so concurrent first
 * calls create a single instance.
 */
package com.zendarix.myappointments;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String PASSWORD = "YOUR_PREFERENCE_PASSWORD";
    private static final String PREFERENCE_FILE = "pulse";

    private static SharedPreferences preferences;

    public static synchronized SharedPreferences getPref(Context context) {
        if (preferences == null) {

            final SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
            preferences = new ObscuredSharedPreferences(pref, PASSWORD);
        }
        return preferences;
    }

}
