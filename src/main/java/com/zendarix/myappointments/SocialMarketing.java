/*
 * Hosts three tab fragments in one container, showing one at a time by hiding the rest, and sends
 * each New post choice to a gallery picker or an upload screen. onCreate reuses any fragments the
 * FragmentManager restored under the tags tab0 to tab2, so a recreated activity does not add
 * second copies. show keeps the fragment, its tag and the tab colouring in step through one index.
 * A picked photo or video comes back in onActivityResult, which turns the Uri into a file path and
 * starts the next screen with it; other results are passed to the Connect fragment.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Social marketing: the Published, Scheduled and Connect tabs, and "New post" (a photo, a video
 * to upload, a YouTube link or a SoundCloud link). Opened by the Twitter call-back URL, it shows
 * the Connect tab, which reads that URL.
 */
public class SocialMarketing extends FragmentActivity {

    /**
     * The request codes for the two gallery picks. onActivityResult handles 1 and 2 before any
     * forwarding, so Connect's own request codes must not be 1 or 2.
     */
    static final int PICK_IMAGE = 1, PICK_VIDEO = 2;

    Published published;
    ScheduledNew scheduled;
    Connect connect;
    TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.social_marketing);
        // A restored fragment keeps the tag it was added with, so reusing it stops show from
        // adding another copy under the same tag.
        Fragment restored0 = getSupportFragmentManager().findFragmentByTag("tab0");
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("tab1");
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag("tab2");
        published = restored0 != null ? (Published) restored0 : new Published();
        scheduled = restored1 != null ? (ScheduledNew) restored1 : new ScheduledNew();
        connect = restored2 != null ? (Connect) restored2 : new Connect();
        // The order here must match the fragments array below and the indexes passed to show: 0 is
        // Published, 1 is Scheduled and 2 is Connect.
        tabs = new TextView[]{(TextView) findViewById(R.id.txtPublished), (TextView) findViewById(R.id.txtScheduled),
                (TextView) findViewById(R.id.txtConnect)};
        final Fragment[] fragments = {published, scheduled, connect};
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so that each listener keeps its own tab index.
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(fragments[tab], tab);
                }
            });
        }
        ((ImageView) findViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPost();
            }
        });
        // Any Uri in the starting intent selects Connect, tab 2. Otherwise Published is shown
        // first.
        if (getIntent().getData() != null) {
            show(connect, 2);
        } else {
            show(published, 0);
        }
    }

    /** Shows one tab; a tab is added when first shown, and the Scheduled list is reloaded when shown again. */
    void show(Fragment fragment, int tab) {
        // Other tabs that are already added are hidden, not removed, so they keep their state. A
        // tab that has not been added yet is added with the tag "tab" plus its index, which is the
        // tag onCreate looks for after recreation.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (Fragment f : new Fragment[]{published, scheduled, connect}) {
            if (f.isAdded() && f != fragment) {
                t.hide(f);
            }
        }
        if (fragment.isAdded()) {
            t.show(fragment);
            if (fragment == scheduled) {
                scheduled.refreshData();
            }
        } else {
            t.add(R.id.container, fragment, "tab" + tab);
        }
        // commitNow applies the change at once, so isAdded is already true the next time show
        // runs.
        t.commitNow();
        // The chosen tab takes the first colour as its background and the second as its text
        // colour. The other tabs take the two colours the other way round.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundColor(i == tab ? 0xFF1565C0 : 0xFFFFFFFF);
            tabs[i].setTextColor(i == tab ? 0xFFFFFFFF : 0xFF1565C0);
        }
    }

    void newPost() {
        // The position of each item decides the action: 0 is photo, 1 is video and 2 is YouTube.
        // The last branch covers index 3, SoundCloud.
        final CharSequence[] items = {"Photo", "Video", "YouTube link", "SoundCloud link"};
        new AlertDialog.Builder(this).setTitle("New post").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                } else if (which == 1) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
                } else if (which == 2) {
                    // Both link choices start their upload screen with AlreadyVideo set to "yes"
                    // and do not wait for a result.
                    startActivity(new Intent(SocialMarketing.this, SocialMarketingUploadVideo.class).putExtra("AlreadyVideo", "yes"));
                } else {
                    startActivity(new Intent(SocialMarketing.this, SocialMarketingUploadSound.class).putExtra("AlreadyVideo", "yes"));
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks are handled here, and a cancelled or empty pick starts nothing. Other
        // codes up to 0xffff go to Connect only once it is added. FragmentActivity gives higher
        // codes to requests started from a fragment, and super has already delivered those.
        if (requestCode == PICK_IMAGE || requestCode == PICK_VIDEO) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // The path can be null when the Uri has no file behind it. It is passed on as
                // mPath as it is.
                String path = Utility.getPath(this, data.getData());
                if (requestCode == PICK_IMAGE) {
                    startActivity(new Intent(this, socialmedia_step2.class).putExtra("mPath", path).putExtra("mType", "image"));
                } else {
                    // The video screen gets the picked Uri as intent data as well as the path.
                    startActivity(new Intent(this, SocialMarketingUploadVideo.class).setData(data.getData())
                            .putExtra("mPath", path).putExtra("mType", "video"));
                }
            }
        } else if (requestCode <= 0xffff && connect.isAdded()) {
            // Sign-ins that Connect starts from this activity (Facebook, Pinterest) answer here.
            connect.onActivityResult(requestCode, resultCode, data);
        }
    }
}
