package com.zendarix.myappointments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.zendarix.helper.Config;

/**
 * The intro video, opened once after log-in by the report screen. YouTube's player plays
 * Config.YOUTUBE_VIDEO_CODE when the YouTube app is on the device; otherwise a toast says it can't.
 * Either way this screen then closes.
 */
public class activity_youtube extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {
            startActivity(YouTubeStandalonePlayer.createVideoIntent(this, Config.DEVELOPER_KEY,
                    Config.YOUTUBE_VIDEO_CODE, 0, true, false));
        } else {
            View layout = getLayoutInflater().inflate(R.layout.customtoast,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            ((TextView) layout.findViewById(R.id.text)).setText("The intro video needs the YouTube app.");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
        finish();
    }
}
