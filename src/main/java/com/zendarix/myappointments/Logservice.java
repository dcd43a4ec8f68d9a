/*
 * Runs an auto-logout timer based on the "logout_after" setting in "MyPref". If the setting is
 * "no_logout", or absent, it clears the "key_logout" flag and stops. Otherwise it schedules a task
 * after that many minutes. The task ends the session, clears the "MyPref" and "xx" preferences,
 * sets "key_logout" to true and stops the service. Each new start cancels any pending task before
 * scheduling again.
 */
package com.zendarix.myappointments;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.zendarix.helper.SessionManager;

public class Logservice extends Service {

    SharedPreferences pref;

    SharedPreferences.Editor editor;
    //sharedpreference
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    private SessionManager session;
    private Handler handler;

    @Override
    public void onCreate(){
        // loginpref and pref open the same "MyPref" file through two separate editors.
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        logeditor = loginpref.edit();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        session = new SessionManager(getApplicationContext());
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent,int startId) {
        // Removes any logout already pending so a restart resets the countdown instead of adding a
        // second one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // A missing value defaults to "no_logout", which turns auto-logout off.
        String autologout_time = loginpref.getString("logout_after","no_logout");
        if (autologout_time.contains("no_logout")){
            editor.putBoolean("key_logout", false);
            editor.commit();
            stopSelf();
        }else {
            int time;

            // Expects a value such as "30 min". Stripping " min" leaves "30", and that becomes 30
            // × 60 × 1000 = 1,800,000 ms below. A value with other text makes Integer.valueOf
            // throw NumberFormatException.
            String timer = autologout_time.replace(" min", "");
            time = Integer.valueOf(timer);
            handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {

                    session.setLogin(false);
                    // Clearing logeditor empties all of "MyPref", so putting "key_logout" next
                    // writes it into the freshly cleared file.
                    logeditor.clear();
                    logeditor.commit();
                    getSharedPreferences("xx", 0).edit().clear().commit();
                    editor.putBoolean("key_logout", true);
                    editor.commit();
                    stopSelf();
                }
            };
                handler.postDelayed(r, time*60*1000); // time in milliseconds
        }
    }
    @Override
    public void onDestroy() {
        // Drops the pending logout if the service is destroyed before it fires.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
