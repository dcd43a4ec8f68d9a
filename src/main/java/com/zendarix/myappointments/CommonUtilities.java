package com.zendarix.myappointments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Helpers of the push service (GCMIntentService), which runs off the main thread.
 */
public final class CommonUtilities {

    private static final String TAG = "CommonUtilities";

    /** Shows a push status message to the user as a toast. */
    static void displayMessage(final Context context, final String message) {
        Log.i(TAG, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Opens the push dialog (AppConfig.alertmsg) of the screen on top: its static method1(), named by AppConfig.checkactivity. */
    static void showOnScreen() {
        try {
            Class.forName(CommonUtilities.class.getPackage().getName() + "." + AppConfig.checkactivity).getMethod("method1").invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "no push dialog on " + AppConfig.checkactivity, e);
        }
    }

    private CommonUtilities() {
    }
}
