/*
 * Shows a splash layout with a visible progress bar, then after three seconds opens the Login
 * screen and closes itself. A Timer thread posts a Runnable through a Handler created on the main
 * thread, and that Runnable cancels the timer on its first run. A flag in the "MyPrefsFile"
 * preferences records whether the app has been launched before.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class splash_screen extends Activity {

    private Context mContext;

    /**
     * Shared with the Runnable below, which cancels it. It is assigned before scheduling, so it is
     * set by the first tick.
     */
    Timer timer;
    SharedPreferences settings;
    ProgressBar progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        Log.e("splash_screen", "splash_screen");

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.VISIBLE);

        settings = getSharedPreferences("MyPrefsFile", 0);
        // Created on the UI thread in onCreate, so runnables posted to it run on the main thread
        // rather than on the Timer's thread.
        final Handler mHandler = new Handler();

        // Create runnable for posting
        final Runnable runable = new Runnable() {
            public void run() {
                // Cancelling on the first run turns the fixed-rate schedule into a single firing
                // at 3000 ms. Without it the task would post again every 3000 ms and launch Login
                // repeatedly.
                timer.cancel();

                // The default of true makes a missing key count as a first launch. Both branches
                // open Login; only the flag write and the transition animation differ.
                if (settings.getBoolean("my_first_time", true)) {
                    //the app is being launched for first time, do something
                    Log.d("Comments", "First time");

                    // first time task
                    Intent intent = new Intent(splash_screen.this, Login.class);

                    startActivity(intent);
                    // finish() only schedules teardown, so the flag commit below still runs in
                    // this callback.
                    finish();


                    // record the fact that the app has been started at least once
                    settings.edit().putBoolean("my_first_time", false).commit();
                }
                else {
                    Intent intent=new Intent(splash_screen.this,Login.class);
                    startActivity(intent);
                    // Called right after startActivity so the slide-in animators replace the
                    // default transition.
                    overridePendingTransition(R.animator.rightin,R.animator.rightout);
                    finish();
                }
            }
        };


        // Both values are in milliseconds: the first tick comes after 3 s, and later ticks every 3
        // s until cancelled.
        int delay = 3000;
        int period = 3000;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.post(runable);
            }
        }, delay, period);




    }
}
