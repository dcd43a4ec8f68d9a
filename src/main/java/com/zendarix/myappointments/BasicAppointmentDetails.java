/*
 * Reads one appointment's fields from the "MyPref" preferences into read-only text views,
 * formatting the date and times through DateUtils. The repeat line is shown only when key_isrepeat
 * is "1". The back key, the back image and Edit each start their target screen explicitly and
 * finish this one, rather than popping the stack. The screen also records its class name in
 * AppConfig.checkactivity, which CommonUtilities.showOnScreen uses to find the screen on top.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarix.helper.DateUtils;

/**
 * Details of a basic appointment (the expert's own time), from the values the list wrote to
 * "MyPref" before opening this screen. Edit leads to EditBasicAppointment; back to MainActivity1.
 */
public class BasicAppointmentDetails extends Activity {

    TextView txt_name, txt_date, txt_time, txt_description, txt_repeat;
    Button edit;
    ImageView back;
    SharedPreferences pref;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also run after
        // MainActivity1 is started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(BasicAppointmentDetails.this, MainActivity1.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_appointment_details);
        Log.e("BasicAppointmentDetails", "BasicAppointmentDetails");
        // This must match the class's simple name exactly, because showOnScreen builds the class
        // to look up by reflection from the package name plus this string.
        AppConfig.checkactivity = "BasicAppointmentDetails";
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        back = (ImageView) findViewById(R.id.menu);
        edit = (Button) findViewById(R.id.edit);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_description = (TextView) findViewById(R.id.txt_description);
        txt_repeat = (TextView) findViewById(R.id.txt_repeat);

        // A missing key reads as an empty string, so an absent value shows as blank instead of
        // failing.
        txt_name.setText(pref.getString("key_service", ""));
        txt_description.setText(pref.getString("key_description", ""));

        // The date is stored as yyyy-MM-dd and the times as H:mm[:ss]; both are shown in the
        // forms the other details screen uses.
        txt_date.setText(DateUtils.gettesdate(pref.getString("key_appointmentdate", "")));
        // Start and end are formatted one at a time and then joined with " - " into a single
        // range.
        txt_time.setText(DateUtils.getstarttime(pref.getString("key_starttime", ""))
                + " - " + DateUtils.getstarttime(pref.getString("key_endtime", "")));

        // Any value other than "1", including a missing key, hides the line. The sentence is
        // assembled from three stored strings exactly as they are stored: "Repeats " + repeaton +
        // " on " + day + " until " + repeatend.
        if (pref.getString("key_isrepeat", "").equals("1")) {
            txt_repeat.setText("Repeats " + pref.getString("key_repeaton", "") + " on " + pref.getString("key_day", "")
                    + " until " + pref.getString("key_repeatend", ""));
        } else {
            // GONE instead of INVISIBLE, so the hidden line takes up no layout space.
            txt_repeat.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BasicAppointmentDetails.this, MainActivity1.class));
                finish();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BasicAppointmentDetails.this, EditBasicAppointment.class));
                // finish() removes this screen from the stack, so leaving the editor does not come
                // back to it.
                finish();
            }
        });

        // These typefaces are static fields that AppController fills in its onCreate, which runs
        // before any activity.
        txt_name.setTypeface(AppController.mulisemobold);
        txt_date.setTypeface(AppController.muliregular);
        txt_time.setTypeface(AppController.muliregular);
        txt_description.setTypeface(AppController.muliregular);
        txt_repeat.setTypeface(AppController.muliregular);
        edit.setTypeface(AppController.muliregular);
    }
}
