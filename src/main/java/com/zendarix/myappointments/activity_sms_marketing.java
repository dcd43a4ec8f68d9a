/*
 * Wires four buttons, each to one screen of the area that replaces this one. Back and the close
 * icon lead to the main screen. Each move finishes this activity, so it is never left under the
 * screen it opens.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The SMS-marketing home: customer groups, sending a message (to groups or to contacts) and the SMS
 * auto-reminder plans. The screens of the area come back here.
 */
public class activity_sms_marketing extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sms_marketing);
        ((TextView) findViewById(R.id.repeatgap)).setTypeface(AppController.mulibold);
        open(R.id.btn_manage_group, activity_manage_group.class);
        open(R.id.btn_send_mesage, activity_choose_contact.class);
        open(R.id.btn_sms_plan, activity_sms_packages.class);
        open(R.id.btn_change_plan, activity_subscription_sms.class);
        ((ImageView) findViewById(R.id.closetop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The next screen starts before finish, so pressing back there cannot return to this instance.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity_sms_marketing.this, screen));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity1 anew and closes this screen, instead of relying on the
        // back stack.
        startActivity(new Intent(activity_sms_marketing.this, MainActivity1.class));
        finish();
    }
}
