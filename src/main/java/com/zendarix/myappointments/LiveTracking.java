/*
 * Background service that polls the server for live customer data while a tracked user id is
 * stored. On each start it reads the saved record from ServicePreference and publishes its service
 * name into AppConfig. It then replaces any existing timer with one that fires immediately and
 * then every 8 seconds. Each tick runs a Live task that fetches data for the user id, copies the
 * returned fields into AppConfig's static fields and writes them back to ServicePreference. The
 * timer is cancelled when the service is destroyed.
 */
package com.zendarix.myappointments;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.parser.JsonParser;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LiveTracking extends Service {


    ServicePreference preference;
    String service_name;

    @SuppressWarnings({"deprecation", "deprecation"})
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        preference = new ServicePreference(LiveTracking.this);

        Log.e("onStart", "onStart");


        // Read on every start so a changed user id or service name takes effect on the next poll.
        hashMap = preference.getlocation();
        AppConfig.service_name = hashMap.get("service_name");


        // Cancelling first keeps repeated start calls from stacking several timers that poll in
        // parallel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // With no stored user id, no timer is created and the service sits idle.
        if (hashMap.get("user_id") != null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {


                    // A new AsyncTask is created per tick, because an AsyncTask instance can run
                    // only once.
                    new Live().execute(hashMap.get("user_id"));
                }
            }, 0, 8000);


        }




    }

    HashMap<String, String> hashMap;
    Timer timer;

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    class Live extends AsyncTask<String, String, String> {

        String response;

        @Override
        protected String doInBackground(String... params) {

            // The network call runs here, off the main thread.
            response = JsonParser.LiveTracking(params[0]);

            Log.e("response", response);

            try {
                JSONObject j = new JSONObject(response);
                // The error flag is compared as the string "0". Any other value leaves the
                // AppConfig fields as they were.
                if (j.getString("error").equals("0")) {

                    JSONObject j_obj = j.getJSONObject("data");


                    AppConfig.cust_id = j_obj.getString("id");
                    AppConfig.user_lat = j_obj.getString("current_lat");
                    AppConfig.user_lan = j_obj.getString("current_lan");
                    AppConfig.cust_name = j_obj.getString("firstname");
                    AppConfig.img = j_obj.getString("profile_photo");
                    AppConfig.cust_num = j_obj.getString("phone");
                    AppConfig.eta = j_obj.getString("eta");



                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after every poll, even a failed one, so the last known
            // AppConfig values are saved again each time.
            preference.save(AppConfig.cust_id, AppConfig.user_lan,
                    AppConfig.user_lat, AppConfig.eta, AppConfig.service_name, AppConfig.img, AppConfig.cust_name, AppConfig.cust_num);


        }
    }


}
