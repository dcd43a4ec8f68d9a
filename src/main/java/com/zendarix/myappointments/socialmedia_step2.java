/*
 * Collects the caption and an optional link for a photo post, then starts socialmedia_step3 with
 * the photo path, type and caption as extras. The two EditTexts are public static, so they always
 * point at the views of the most recently created instance. mPath and mType are static too, so
 * they outlive this instance and are still there when the screen is opened again without them.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Step 2 of a photo post: the caption and an optional YouTube link. socialmedia_step3 (the
 * networks and the time) reads both fields. Coming back from step 3 brings only the caption, so
 * the photo of the post is kept here.
 */
public class socialmedia_step2 extends Activity {

    public static EditText edtYoutubeCaption;
    public static EditText txtUrl;
    static String mPath, mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.socialmedia_step2);
        edtYoutubeCaption = (EditText) findViewById(R.id.edtYoutubeCaption);
        txtUrl = (EditText) findViewById(R.id.txtUrl);
        // Only an intent that carries mType replaces the stored path and type; any other intent
        // leaves the values from the earlier visit in place.
        if (getIntent().getStringExtra("mType") != null) {
            mPath = getIntent().getStringExtra("mPath");
            mType = getIntent().getStringExtra("mType");
        }
        if (getIntent().getStringExtra("discription") != null) {
            edtYoutubeCaption.setText(getIntent().getStringExtra("discription"));
        }
        ((ImageView) findViewById(R.id.mainback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type depends on the link alone: an empty or whitespace-only link gives
                // "image" and any other text gives "youtube". For example, "  " trims to "" and
                // gives "image".
                AppConfig.type = txtUrl.getText().toString().trim().equals("") ? "image" : "youtube";
                Intent i = new Intent(socialmedia_step2.this, socialmedia_step3.class);
                i.putExtra("mPath", mPath);
                i.putExtra("mType", mType);
                // The caption is sent untrimmed, unlike the link check above. This screen is not
                // finished here, so going back from step 3 returns to it.
                i.putExtra("discription", edtYoutubeCaption.getText().toString());
                startActivity(i);
            }
        });
    }
}
