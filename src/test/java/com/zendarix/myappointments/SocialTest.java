/*
 * Tests the social marketing screens against the server behind StandIn: connecting a Tumblr blog,
 * posting photos, YouTube links and SoundCloud sounds, publishing a suggested post, and managing
 * published and scheduled posts with their likes and comments. setUp signs up a user and writes
 * the login and plan preferences the screens read. It also replaces the image loader so that only
 * local addresses load. Posts are made through the screens or directly with postNews, then found
 * with onlyPost and checked both in the store and in the rows SocialMarketing builds. child()
 * walks those rows by position.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zendarix.helper.TumblrLoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Connect networks, post photos, videos and sounds, suggested posts, published and scheduled posts. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private Application app;
    private Store.Account user;
    /**
     * Default preferences, where the screens keep per-network state such as the Facebook, Youtube
     * and tumblr keys that tests write.
     */
    private SharedPreferences networks;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        user = StandIn.signUp("social" + System.nanoTime() + "@shop.test");
        // Logged in as Login stores it, on a plan that allows every network.
        app.getSharedPreferences("MyPref", 0).edit().putString("key_uid", user.uid)
                .putString("key_company_id", user.companyId).putString("key_username", "Ann Lee").commit();
        app.getSharedPreferences("X", 0).edit().putString("facebook", "1").putString("twitter", "1")
                .putString("pinterest", "1").putString("allowed_social_media_post", "10").commit();
        networks = PreferenceManager.getDefaultSharedPreferences(app);
        // str_autosuggestionview is a static shared by all tests; clearing it keeps a suggestion
        // flow set in one test from changing how the post screens open in the next.
        AppConfig.str_autosuggestionview = "";
        // Post pictures load only from this machine; any other address fails at once.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // ImageLoader is a singleton, so it is destroyed and initialised again to install this
        // downloader for the test.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new BaseImageDownloader(app) {
            @Override
            protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
                // Throwing IOException makes the load fail immediately instead of waiting on a
                // real network.
                if (!uri.startsWith("http://127.0.0.1")) throw new IOException("offline: " + uri);
                return super.getStreamFromNetwork(uri, extra);
            }
        }).build());
    }

    private static Store store() {
        return StandIn.server().store;
    }

    private Store.Post onlyPost() {
        Store.Post found = null;
        // Holds the store's monitor while scanning, so posts is not read in the middle of a change
        // made by code that also locks the store.
        synchronized (store()) {
            // Keeps the last matching post in list order, and returns null when the user has none,
            // which the delete tests check.
            for (Store.Post p : store().posts) if (p.expertId.equals(user.uid)) found = p;
        }
        return found;
    }

    /** A post made through the stand-in's own URL_POST_NEWS, as a post screen sends it. */
    private Store.Post postNews(String type, String text, String scheduled, Calendar when) {
        // d, H, m and s are not zero-padded, so 9:05:07 on day 3 is written as ...-3 9:5:7 before
        // being URL-encoded.
        String time = new SimpleDateFormat("yyyy-MM-d H:m:s", Locale.US).format(when.getTime());
        String form = "expert_id=" + user.uid + "&scheduled_post=" + scheduled + "&type=" + type + "&description_text="
                + StandIn.enc(text) + "&onFacebook=1&image_url=&soundcloud_url="
                + StandIn.enc("https://soundcloud.com/shop/spring") + "&publishing_time=" + StandIn.enc(time);
        // A reply mentioning week_post_count shows the server accepted the post; the new post is
        // then looked up in the store.
        assertTrue(StandIn.post(AppConfig.URL_POST_NEWS, form).contains("week_post_count"));
        return onlyPost();
    }

    private static void waitFor(java.util.function.BooleanSupplier cond) {
        // Fails the test when cond is still false after the wait limit of 10000.
        assertTrue(StandIn.idleUntil(cond, 10000));
    }

    private static boolean toast(String text) {
        return text.equals(StandIn.toastText());
    }

    private static LinearLayout rows(Activity a) {
        // layContent is the container where SocialMarketing adds one child view per listed post.
        return (LinearLayout) a.findViewById(R.id.layContent);
    }

    /** The view at this child path; negative indexes count from the end. Row code re-uses view ids for positions. */
    private static View child(View v, int... path) {
        // Example: child(row, 0, -1) takes row's first child and then that group's last child, and
        // child(row, 5, 2) takes the sixth child's third child; every step but the last must land
        // on a ViewGroup.
        for (int i : path) {
            ViewGroup g = (ViewGroup) v;
            v = g.getChildAt(i < 0 ? g.getChildCount() + i : i);
        }
        return v;
    }

    /** Saves the row_dilauge edit dialog with this text. */
    private static void saveEdit(String text) {
        // The latest dialog is the edit dialog that the preceding click opened.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtPlaceName)).setText(text);
        // The save control is found by position, as the second child of the container that holds
        // btnCancle.
        child((View) edit.findViewById(R.id.btnCancle).getParent(), 1).performClick();
    }

    private static void clickDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(which).performClick();
        // Idling lets the button's handler and anything it posts run before the caller checks the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ---- connecting networks

    @Test
    public void connectsTumblrBlogAndReportsItToServer() {
        // The controller is kept so the screen can be paused and resumed after the Tumblr login
        // result has been written.
        ActivityController<SocialMarketing> screen = Robolectric.buildActivity(SocialMarketing.class).setup();
        SocialMarketing sm = screen.get();
        // Opens the connect panel, then Tumblr, which starts TumblrLoginActivity.
        sm.findViewById(R.id.txtConnect).performClick();
        sm.findViewById(R.id.txtTumblr).performClick();
        assertEquals(TumblrLoginActivity.class.getName(), shadowOf(sm).getNextStartedActivity().getComponent().getClassName());
        // TumblrLoginActivity's outcome, as it stores it after the user allowed the app.
        networks.edit().putString("tumblr-process", "yes").putString("blog_id", "t:1,t:2").putString("blog_Name", "annhair,annoffers")
                .putString("TUMBLR_OAUTH_TOKEN", "tok").putString("TUMBLR_OAUTH_TOKEN_SECRET", "sec").putString("tumblrUserName", "ann").commit();
        // Resuming makes the screen take up the stored Tumblr result and show the blog list panel.
        screen.pause().resume();
        ListView blogs = (ListView) sm.findViewById(R.id.addTumFriendList);
        assertEquals(View.VISIBLE, sm.findViewById(R.id.relTumPage).getVisibility());
        // In the second blog row the selector has view id 1, which is set in code, so it is found
        // by that id.
        blogs.getAdapter().getView(1, null, blogs).findViewById(1).performClick();
        sm.findViewById(R.id.txtTumDone).performClick();
        StandIn.awaitToast("Tumblr Updated");
        // The server stores the chosen blog's name as tumblr_page, and the Tumblr label then shows
        // the account's user name.
        assertEquals("annoffers", store().socialConnections.get(user.uid).get("tumblr").get("tumblr_page"));
        assertEquals("ann", ((TextView) sm.findViewById(R.id.txtTumblr)).getText().toString());
    }

    // ---- photo posts

    @Test
    public void photoPostGoesOutNowAndShowsUnderPublished() throws Exception {
        StandIn.openHome();
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(photo.toPath(), "picked picture".getBytes());
        // The picked file's path and type reach step 2 as extras, as the picker passes them.
        Intent pick = new Intent(app, socialmedia_step2.class).putExtra("mPath", photo.getPath()).putExtra("mType", "image");
        socialmedia_step2 step2 = Robolectric.buildActivity(socialmedia_step2.class, pick).setup().get();
        // The caption field is reached through a static on socialmedia_step2.
        socialmedia_step2.edtYoutubeCaption.setText("Spring offer: 20% off colour");
        step2.findViewById(R.id.btn_next).performClick();
        // Written before step 3 is built, so it sees Facebook connected with page id fb1.
        networks.edit().putBoolean("Facebook", true).putString("Facebook-Page", "Ann Hair").putString("Facebook-Page-Id", "fb1").commit();
        // Step 3 is built from the intent step 2 started, so it carries the post made so far.
        socialmedia_step3 step3 = Robolectric.buildActivity(socialmedia_step3.class, shadowOf(step2).getNextStartedActivity()).setup().get();
        step3.findViewById(R.id.btn_finish).performClick();
        StandIn.awaitToast("News Uploaded");
        assertEquals(SocialMarketing.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        Store.Post post = onlyPost();
        assertEquals("image", post.type);
        assertEquals("Spring offer: 20% off colour", post.description);
        // The bytes served at the stored image URL are exactly the file that was picked.
        assertEquals("picked picture", StandIn.get(post.imageUrl));
        assertEquals("1", post.onFacebook);
        assertEquals("fb1", networks.getString("Facebook-Page-Id", ""));
        // The first post of the week leaves week_post_count at 1 in file X.
        assertEquals("1", app.getSharedPreferences("X", 0).getString("week_post_count", ""));

        SocialMarketing sm = Robolectric.buildActivity(SocialMarketing.class).setup().get();
        // The published list fills over the network, so the test waits for its single row.
        waitFor(() -> rows(sm).getChildCount() == 1);
        assertEquals("Spring offer: 20% off colour", ((TextView) rows(sm).getChildAt(0).findViewById(R.id.txtDiscription)).getText().toString());
        assertEquals(View.VISIBLE, rows(sm).getChildAt(0).findViewById(R.id.imgFacebook).getVisibility());
    }

    // ---- video posts

    @Test
    public void youtubeLinkIsPostedFromTheVideoScreen() {
        // YouTube is marked connected in default preferences before the screen is built.
        networks.edit().putBoolean("Youtube", true).putString("Youtube-Name", "ann@shop.test").commit();
        Intent link = new Intent(app, SocialMarketingUploadVideo.class).putExtra("AlreadyVideo", "yes");
        SocialMarketingUploadVideo video = Robolectric.buildActivity(SocialMarketingUploadVideo.class, link).setup().get();
        ((EditText) video.findViewById(R.id.edtYoutubeCaption)).setText("Our salon tour");
        // Next with a caption but no link is refused.
        video.findViewById(R.id.btnNext).performClick();
        assertTrue(toast("URL Required"));
        ((EditText) video.findViewById(R.id.edtURL)).setText("https://www.youtube.com/watch?v=abcdefghijk");
        // Load and then Next validate the link and turn the button into PUBLISH, and the next Next
        // publishes.
        video.findViewById(R.id.btnLoad).performClick();
        video.findViewById(R.id.btnNext).performClick();
        assertEquals("PUBLISH", ((TextView) video.findViewById(R.id.btnNext)).getText().toString());
        video.findViewById(R.id.btnNext).performClick();
        StandIn.awaitToast("News uploaded.");
        Store.Post post = onlyPost();
        assertEquals("youtube", post.type);
        assertEquals("https://www.youtube.com/watch?v=abcdefghijk", post.youtubeUrl);
    }

    @Test
    public void videoScreenChecksTheLinkNotTheCaption() {
        networks.edit().putBoolean("Youtube", true).commit();
        Intent link = new Intent(app, SocialMarketingUploadVideo.class).putExtra("AlreadyVideo", "yes");
        SocialMarketingUploadVideo video = Robolectric.buildActivity(SocialMarketingUploadVideo.class, link).setup().get();
        ((EditText) video.findViewById(R.id.edtYoutubeCaption)).setText("Our salon tour");
        ((EditText) video.findViewById(R.id.edtURL)).setText("salon tour video");
        video.findViewById(R.id.btnLoad).performClick();
        video.findViewById(R.id.btnNext).performClick();
        // A plain phrase in the URL field fails validation even with a caption, and the button
        // stays NEXT.
        assertTrue(toast("Valid URL Required"));
        assertEquals("NEXT", ((TextView) video.findViewById(R.id.btnNext)).getText().toString());
        ((EditText) video.findViewById(R.id.edtYoutubeCaption)).setText("https://annhair.shop/tour");
        ((EditText) video.findViewById(R.id.edtURL)).setText("https://www.youtube.com/watch?v=abcdefghijk");
        // A valid YouTube link passes even though the caption now holds a web address, so only
        // edtURL is checked as a link.
        video.findViewById(R.id.btnLoad).performClick();
        video.findViewById(R.id.btnNext).performClick();
        assertEquals("PUBLISH", ((TextView) video.findViewById(R.id.btnNext)).getText().toString());
    }

    // ---- sound posts

    @Test
    public void soundPostGoesOutNowAndShowsUnderPublished() {
        // Twitter is marked logged in so it can be chosen as the network to publish to.
        app.getSharedPreferences("sample_twitter_pref", 0).edit().putBoolean("is_twitter_loggedin", true)
                .putString("oauth_token", "tw").putString("twitter_user_name", "Ann").commit();
        Intent link = new Intent(app, SocialMarketingUploadSound.class).putExtra("AlreadyVideo", "yes");
        SocialMarketingUploadSound sound = Robolectric.buildActivity(SocialMarketingUploadSound.class, link).setup().get();
        ((EditText) sound.findViewById(R.id.edtYoutubeCaption)).setText("Relax with our spa playlist");
        ((EditText) sound.findViewById(R.id.edtURL)).setText("https://soundcloud.com/annhair/spa");
        sound.findViewById(R.id.btnNext).performClick();
        // The first Next accepted caption and link; this second one tries to publish with no
        // network chosen yet.
        sound.findViewById(R.id.btnNext).performClick();
        assertTrue(toast("Select atleast one app to publish"));
        // Checking Twitter is enough for the next tap to publish.
        sound.findViewById(R.id.imgCheclTwitter).performClick();
        sound.findViewById(R.id.btnNext).performClick();
        StandIn.awaitToast("News Uploaded");
        assertEquals("https://soundcloud.com/annhair/spa", onlyPost().soundcloudUrl);

        SocialMarketing sm = Robolectric.buildActivity(SocialMarketing.class).setup().get();
        waitFor(() -> rows(sm).getChildCount() == 1);
        View row = rows(sm).getChildAt(0);
        // In a sound post's row the fifth child is visible, and so is the Twitter icon for the
        // chosen network.
        assertEquals(View.VISIBLE, child(row, 4).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgTwitter).getVisibility());
    }

    @Test
    public void soundPostWithoutCaptionIsRefused() {
        Intent link = new Intent(app, SocialMarketingUploadSound.class).putExtra("AlreadyVideo", "yes");
        SocialMarketingUploadSound sound = Robolectric.buildActivity(SocialMarketingUploadSound.class, link).setup().get();
        ((EditText) sound.findViewById(R.id.edtURL)).setText("https://soundcloud.com/annhair/spa");
        sound.findViewById(R.id.btnNext).performClick();
        // A link alone is not enough: the caption is required before NEXT moves on.
        assertTrue(toast("Caption Required"));
        assertEquals("NEXT", ((TextView) sound.findViewById(R.id.btnNext)).getText().toString());
    }

    @Test
    public void tumblrBlogsOnSoundAndVideoScreensAreListedOnce() {
        // The same check runs on the sound screen and then the video screen.
        for (Class<? extends Activity> type : java.util.Arrays.asList(SocialMarketingUploadSound.class, SocialMarketingUploadVideo.class)) {
            // TumblrLoginActivity's outcome for an account without blogs.
            networks.edit().putString("tumblr-process", "yes").putString("blog_id", "").putString("blog_Name", "").commit();
            Intent link = new Intent(app, type).putExtra("AlreadyVideo", "yes");
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, link).setup();
            // With empty blog lists the screen reports that there is no blog.
            assertTrue(toast("You don't have Blog"));
            networks.edit().putString("tumblr-process", "yes").putString("blog_id", "t:1,t:2").putString("blog_Name", "annhair,annoffers").commit();
            // Two pause/resume rounds after blogs exist must not add them again: two blogs give
            // exactly two rows.
            screen.pause().resume().pause().resume();
            assertEquals(2, ((ListView) screen.get().findViewById(R.id.addTumFriendList)).getAdapter().getCount());
        }
    }

    @Test
    public void tumblrLoginReturningToAPostScreenLeavesItOpen() {
        // Suggestion mode makes SocialMarketingUpload open as it does for a suggested post.
        AppConfig.str_autosuggestionview = "suggestion";
        for (Class<? extends Activity> type : java.util.Arrays.asList(SocialMarketingUploadSound.class, SocialMarketingUploadVideo.class, SocialMarketingUpload.class)) {
            Activity screen = Robolectric.buildActivity(type, new Intent(app, type).putExtra("AlreadyVideo", "yes")).setup().get();
            screen.findViewById(R.id.txtTumblr).performClick();
            Intent login = shadowOf(screen).getNextStartedActivity();
            assertEquals(TumblrLoginActivity.class.getName(), login.getComponent().getClassName());
            // As TumblrLoginActivity ends after the user allowed the app: RESULT_OK and no data.
            shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void soundAndVideoPostsThatFailSaySoAndStayOpen() {
        // Every post request now gets an HTML error page instead of the normal reply.
        StandIn.server().route("URL_POST_NEWS", p -> "<html><body>503 Service Unavailable</body></html>");
        try {
            app.getSharedPreferences("sample_twitter_pref", 0).edit().putBoolean("is_twitter_loggedin", true).commit();
            Intent link = new Intent(app, SocialMarketingUploadSound.class).putExtra("AlreadyVideo", "yes");
            SocialMarketingUploadSound sound = Robolectric.buildActivity(SocialMarketingUploadSound.class, link).setup().get();
            ((EditText) sound.findViewById(R.id.edtYoutubeCaption)).setText("Relax with our spa playlist");
            ((EditText) sound.findViewById(R.id.edtURL)).setText("https://soundcloud.com/annhair/spa");
            sound.findViewById(R.id.btnNext).performClick();
            sound.findViewById(R.id.imgCheclTwitter).performClick();
            // Publishing shows Upload failed and keeps the screen open for another try.
            assertEquals("Upload failed", StandIn.toastAfter(() -> sound.findViewById(R.id.btnNext).performClick()));
            assertFalse(sound.isFinishing());

            networks.edit().putBoolean("Youtube", true).commit();
            link = new Intent(app, SocialMarketingUploadVideo.class).putExtra("AlreadyVideo", "yes");
            SocialMarketingUploadVideo video = Robolectric.buildActivity(SocialMarketingUploadVideo.class, link).setup().get();
            ((EditText) video.findViewById(R.id.edtYoutubeCaption)).setText("Our salon tour");
            ((EditText) video.findViewById(R.id.edtURL)).setText("https://www.youtube.com/watch?v=abcdefghijk");
            video.findViewById(R.id.btnLoad).performClick();
            video.findViewById(R.id.btnNext).performClick();
            assertEquals("Upload failed", StandIn.toastAfter(() -> video.findViewById(R.id.btnNext).performClick()));
            assertFalse(video.isFinishing());
            // A failed upload does not set isUploded in default preferences.
            assertFalse(networks.getBoolean("isUploded", false));
        } finally {
            // Runs even when an assertion fails: building a new server.SocialApi on the server
            // keeps later tests from meeting the failing route.
            new server.SocialApi(StandIn.server());
        }
    }

    @Test
    public void postScreensOpenedOfflineStillSetUpTheirNetworks() {
        // Null active network info makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getSharedPreferences("sample_twitter_pref", 0).edit().putBoolean("is_twitter_loggedin", true)
                .putString("twitter_user_name", "Ann").commit();
        Intent link = new Intent(app, SocialMarketingUploadSound.class).putExtra("AlreadyVideo", "yes");
        SocialMarketingUploadSound sound = Robolectric.buildActivity(SocialMarketingUploadSound.class, link).setup().get();
        // The Twitter name still appears, so the network setup runs without a connection.
        assertEquals("Ann", ((TextView) sound.findViewById(R.id.txtTwitter)).getText().toString());
        AppConfig.str_autosuggestionview = "suggestion";
        SocialMarketingUpload upload = Robolectric.buildActivity(SocialMarketingUpload.class).setup().get();
        // In suggestion mode the upload screen still shows PUBLISH while offline.
        assertEquals("PUBLISH", ((TextView) upload.findViewById(R.id.btnNext)).getText().toString());
    }

    // ---- suggested posts

    @Test
    public void suggestedPostOpensWithItsTextAndIsPublished() throws Exception {
        StandIn.openHome();
        app.getSharedPreferences("sample_twitter_pref", 0).edit().putBoolean("is_twitter_loggedin", true).commit();
        // The push text arrives as NotificationMessage, as tapping a suggested-post notification
        // delivers it.
        Intent push = new Intent(app, activity_auto_suggestion.class).putExtra("NotificationMessage", "Book a massage this week: 10% off");
        activity_auto_suggestion s = Robolectric.buildActivity(activity_auto_suggestion.class, push).setup().get();
        // Next asks for a picture with ACTION_PICK.
        s.findViewById(R.id.btnNext).performClick();
        Intent pick = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(photo.toPath(), "suggested picture".getBytes());
        // Returns a file URI as the picked image; the screen keeps its path in
        // AppConfig.str_mPath, sets suggestion mode and starts the upload screen.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("suggestion", AppConfig.str_autosuggestionview);
        assertEquals(photo.getPath(), AppConfig.str_mPath);
        SocialMarketingUpload upload = Robolectric.buildActivity(SocialMarketingUpload.class, shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals("PUBLISH", ((TextView) upload.findViewById(R.id.btnNext)).getText().toString());
        // The caption is prefilled with the push text.
        assertEquals("Book a massage this week: 10% off", ((EditText) upload.findViewById(R.id.edtCaption)).getText().toString());
        upload.findViewById(R.id.imgCheclTwitter).performClick();
        upload.findViewById(R.id.btnNext).performClick();
        StandIn.awaitToast("News Uploaded");
        assertEquals("Book a massage this week: 10% off", onlyPost().description);
        assertEquals("suggested picture", StandIn.get(onlyPost().imageUrl));
    }

    // ---- published posts

    @Test
    public void publishedPostShowsLikesAndTakesCommentsAndCanBeDeleted() throws Exception {
        // scheduled_post 0 with the current time makes this a published post.
        Store.Post post = postNews("sound", "Weekend opening hours", "0", Calendar.getInstance());
        Store.PostLike like = new Store.PostLike();
        like.firstName = "Mia";
        like.lastName = "Cole";
        // The like is added straight to the store's post, so the screen gets it from the server.
        post.likes.add(like);
        SocialMarketing sm = Robolectric.buildActivity(SocialMarketing.class).setup().get();
        waitFor(() -> rows(sm).getChildCount() == 1);
        View row = rows(sm).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.txtlikecount)).getText().toString());

        // child(row, 5, 0) opens the likers list for this post.
        child(row, 5, 0).performClick();
        Intent likes = shadowOf(sm).getNextStartedActivity();
        activity_likelist_social likers = Robolectric.buildActivity(activity_likelist_social.class, likes).setup().get();
        ListView likeList = (ListView) likers.findViewById(R.id.lst_likelist);
        waitFor(() -> likeList.getAdapter() != null);
        assertEquals("Mia Cole", ((TextView) likeList.getAdapter().getView(0, null, likeList).findViewById(R.id.txt_liker_name)).getText().toString());

        // child(row, 5, 2) opens the comments screen for this post.
        child(row, 5, 2).performClick();
        Comment comment = Robolectric.buildActivity(Comment.class, shadowOf(sm).getNextStartedActivity()).setup().get();
        ListView list = (ListView) comment.findViewById(R.id.lstComment);
        // With no comments yet, txt_nodata shows.
        waitFor(() -> comment.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        ((EditText) comment.findViewById(R.id.edtComments)).setText("Open till 6 on Sunday");
        comment.findViewById(R.id.btnSend).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View c = list.getAdapter().getView(0, null, list);
        assertEquals("Open till 6 on Sunday", ((TextView) c.findViewById(R.id.txtComment)).getText().toString());
        // In a comment row the fourth child opens the edit dialog and the fifth deletes the
        // comment.
        child(c, 3).performClick();
        saveEdit("Open till 7 on Sunday");
        // Waits until both the store and the list show the edited text.
        waitFor(() -> post.comments.get(0).text.equals("Open till 7 on Sunday") && list.getAdapter().getCount() == 1
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtComment)).getText().toString().equals("Open till 7 on Sunday"));
        child(list.getAdapter().getView(0, null, list), 4).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> post.comments.isEmpty() && comment.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);

        // The last child of the row's first child is the delete control.
        child(row, 0, -1).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        StandIn.awaitToast("Published post is deleted.");
        assertEquals(0, rows(sm).getChildCount());
        // onlyPost returns null once the user has no post left.
        assertTrue(onlyPost() == null);
    }

    @Test
    public void twoPublishedPostsAreDeletedOneAfterTheOther() throws Exception {
        postNews("sound", "Open on Monday", "0", Calendar.getInstance());
        postNews("sound", "Open on Tuesday", "0", Calendar.getInstance());
        SocialMarketing sm = Robolectric.buildActivity(SocialMarketing.class).setup().get();
        waitFor(() -> rows(sm).getChildCount() == 2);
        // Deletes the first row twice; the second time it is the post that moved up.
        child(rows(sm).getChildAt(0), 0, -1).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(sm).getChildCount() == 1);
        child(rows(sm).getChildAt(0), 0, -1).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(sm).getChildCount() == 0);
        assertTrue(onlyPost() == null);
    }

    @Test
    public void commentsOfAMissingPostShowTheServerMessage() {
        // news_id is the static that Comment loads; "0" matches no post, so the server replies
        // Post not found.
        AppConfig.news_id = "0";
        Comment comment = Robolectric.buildActivity(Comment.class).setup().get();
        StandIn.awaitToast("Post not found.");
        assertEquals(View.VISIBLE, comment.findViewById(R.id.txt_nodata).getVisibility());
    }

    // ---- scheduled posts

    @Test
    public void scheduledPostIsListedEditedAndDeleted() throws Exception {
        // The post is set for the same time tomorrow, with scheduled_post 1.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Store.Post post = postNews("sound", "Late opening on Thursday", "1", tomorrow);
        SocialMarketing sm = Robolectric.buildActivity(SocialMarketing.class).setup().get();
        // A scheduled-only post leaves the published list empty.
        waitFor(() -> sm.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        sm.findViewById(R.id.txtScheduled).performClick();
        // sm.scheduled is the scheduled-posts fragment, whose own layContent holds its rows.
        LinearLayout scheduled = (LinearLayout) sm.scheduled.getView().findViewById(R.id.layContent);
        waitFor(() -> scheduled.getChildCount() == 1);

        // In the header the second-to-last child is edit and the last is delete.
        child(scheduled.getChildAt(0), 0, -2).performClick();
        saveEdit("Late opening on Friday");
        StandIn.awaitToast("Scheduled post is updated.");
        // The edit reaches the same store object that postNews returned.
        assertEquals("Late opening on Friday", post.description);

        child(scheduled.getChildAt(0), 0, -1).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        StandIn.awaitToast("Scheduled post is deleted.");
        assertEquals(0, scheduled.getChildCount());
        assertTrue(onlyPost() == null);
    }
}
