/*
 * Tells the user the trial has expired and offers an upgrade button that opens
 * triallogin_activity1 and closes this screen. Text views get the shared fonts held on
 * AppController. The message is built from HTML so its break tags become line breaks.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class trialexpire_activity extends Activity {
    RelativeLayout rel_requestupgrade;
    TextView repeatgap, txt_request, txt_textn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(" trialexpire_activity", " trialexpire_activity");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trialexpire_activity);

        // The upgrade button is the view with id rel_nextstep3 in this layout.
        rel_requestupgrade = (RelativeLayout) findViewById(R.id.rel_nextstep3);

        rel_requestupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(trialexpire_activity.this, triallogin_activity1.class);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so pressing back on the
                // next screen does not return to it.
                finish();
            }
        });

        txt_textn = (TextView) findViewById(R.id.txt_textn);
        repeatgap = (TextView) findViewById(R.id.repeatgap);
        txt_request = (TextView) findViewById(R.id.txt_request);
        repeatgap.setTypeface(AppController.mulibold);
        txt_request.setTypeface(AppController.muliregular);

        // Html.fromHtml turns the two br tags into line breaks, so the message shows on three
        // lines.
        txt_textn.setText((Html.fromHtml("Your trial has expired.!<br/> Please click below to upgrade to a package<br/>to continue using our product.")));
        txt_textn.setTypeface(AppController.mulisemobold);


    }

    /**
     * The public void method(View) signature is the one an android:onClick attribute needs. It
     * closes the screen without opening another.
     */
    public void back(View view) {
        finish();
    }
}
