/*
 * Offers two buttons. Each one stores its own name in a shared static and replaces this screen
 * with the matching recipient picker. The act extra, read once in onCreate, only changes where
 * back leads, and the close icon takes the same back path.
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
 * Chooses who a message goes to: groups (activity_select_group_send_message) or chosen contacts
 * (activity_contact_from_group). The button's name is kept in AppConfig.sendbtn, which
 * activity_sendmessage reads. Reached with act=addcontact from adding contacts to a group, back
 * returns to that group.
 */
public class activity_choose_contact extends Activity {

    String act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_contact);
        act = getIntent().getStringExtra("act");
        ((TextView) findViewById(R.id.repeatgap)).setTypeface(AppController.mulibold);
        // Each button passes its own name string. That string is the value later read from
        // AppConfig.sendbtn.
        open(R.id.btn_send_group, "btn_send_group", activity_select_group_send_message.class);
        open(R.id.btn_send_contact, "btn_send_contact", activity_contact_from_group.class);
        ((ImageView) findViewById(R.id.closetop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void open(int id, final String button, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is set before the new screen starts, so that screen sees it. finish
                // keeps this screen out of the back stack.
                AppConfig.sendbtn = button;
                startActivity(new Intent(activity_choose_contact.this, screen));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Any act other than addcontact, including no act at all, returns to the SMS-marketing
        // home.
        if ("addcontact".equals(act)) {
            intent = new Intent(activity_choose_contact.this, activity_manage_group_to_edit.class);
            // act is passed on to the group screen unchanged.
            intent.putExtra("act", act);
        } else {
            intent = new Intent(activity_choose_contact.this, activity_sms_marketing.class);
        }
        startActivity(intent);
        finish();
    }
}
