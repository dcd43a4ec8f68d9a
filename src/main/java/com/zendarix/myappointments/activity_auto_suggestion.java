/*
 * Shows the suggested text for editing and asks for a gallery image when Next is tapped. A picked
 * image passes everything on to the upload screen and closes this one. The mode, image path and
 * caption go through AppConfig statics as well as the intent extra.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Opened from a suggested-post notification: the suggested text, which the user may change, and
 * a photo to go with it. The post is then published through SocialMarketingUpload in
 * "suggestion" mode, which ends on the home screen.
 */
public class activity_auto_suggestion extends Activity {

    static final int PICK_IMAGE = 1;
    EditText edtCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_auto_suggestion);
        edtCaption = (EditText) findViewById(R.id.edtCaption);
        // Without the extra, the caption starts empty.
        if (getIntent().getStringExtra("NotificationMessage") != null) {
            edtCaption.setText(getIntent().getStringExtra("NotificationMessage"));
        }
        ((ImageView) findViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no Uri leaves this screen open, so the user can pick
        // again.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The statics are set before startActivity, so they are in place when the upload
            // screen is created.
            AppConfig.str_autosuggestionview = "suggestion";
            AppConfig.str_mPath = Utility.getPath(this, data.getData());
            AppConfig.str_postdescription = edtCaption.getText().toString();
            // The caption is read again here and also sent as the "discription" extra.
            startActivity(new Intent(this, SocialMarketingUpload.class).putExtra("discription", edtCaption.getText().toString()));
            finish();
        }
    }
}
