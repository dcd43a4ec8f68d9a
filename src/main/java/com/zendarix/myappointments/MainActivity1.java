package com.zendarix.myappointments;

import android.app.Activity;

/** The home screen. */
public class MainActivity1 extends Activity {
}
