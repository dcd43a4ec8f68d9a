/*
 * Opens a screen with no title bar that shows the googlegetcontact_activity layout. No views are
 * bound and no data is loaded here.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class googlegetcontact_activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.googlegetcontact_activity);
    }
}
