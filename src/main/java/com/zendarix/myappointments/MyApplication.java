package com.zendarix.myappointments;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Installs MultiDex when the base context attaches, before any other application code runs.
 */
public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
