package com.zendarix.myappointments;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's push registration. The app's service has no call for device tokens, so unregistering
 * drops the token the app stored ("Deveice_token" / regId) when it is the one unregistered.
 */
public final class ServerUtilities {

    static void unregister(Context context, String regId) {
        SharedPreferences pref = context.getSharedPreferences("Deveice_token", 0);
        if (regId != null && regId.equals(pref.getString("regId", null))) {
            pref.edit().remove("regId").commit();
        }
    }

    private ServerUtilities() {
    }
}
