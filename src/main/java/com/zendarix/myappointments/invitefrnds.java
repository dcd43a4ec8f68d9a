/*
 * Opens a screen with no title bar that shows the getlost layout. Nothing else is set up, so the
 * layout alone decides what appears.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class invitefrnds extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.getlost);
    }

}
