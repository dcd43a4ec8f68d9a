/*
 * Shows a trial-step screen where the back arrow finishes the activity and the request-upgrade
 * button starts Login, which leaves this screen on the back stack.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class trialstep3_activity extends Activity {
    RelativeLayout rel_nextstep3;
    private ImageView backtrialstep3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tiralstep3_activity);

        // The field called rel_nextstep3 is bound to the view with id rel_requestupgrade, and that
        // button opens Login.
        rel_nextstep3=(RelativeLayout)findViewById(R.id.rel_requestupgrade);
        backtrialstep3=(ImageView)findViewById(R.id.backtrialstep3);
        backtrialstep3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        rel_nextstep3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(trialstep3_activity.this,Login.class);
                startActivity(i);
            }
        });
    }
}
