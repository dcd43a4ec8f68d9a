/*
 * Keeps a login flag in the "Login" shared preferences file and exposes it through setLogin and
 * isLoggedIn; logging out also removes two keys from a separate preference file.
 */
package com.zendarix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
    // LogCat tag
    private static String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared preferences mode
    int PRIVATE_MODE = 0;
 public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("Login", PRIVATE_MODE);
        // One editor is created here and reused by every setLogin call.
        editor = pref.edit();
    }

    private static final String PREF_NAME = "Login";

    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    /**
     * The flag is committed synchronously before any logout cleanup, so isLoggedIn reflects it as
     * soon as this returns.
     */
    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

        // commit changes
        editor.commit();
        // Logging out also drops the company's storage key pair that the home screen fetched.
        if (!isLoggedIn) {
            _context.getSharedPreferences("X", PRIVATE_MODE).edit().remove("AMAZON_ACCESS_KEY").remove("AMAZON_SECRET_KEY").commit();
        }

        Log.d(TAG, "User login session modified!");
    }

    /**
     * Returns false until setLogin has stored a value.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
