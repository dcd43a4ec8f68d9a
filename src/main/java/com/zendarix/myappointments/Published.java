/*
 * Shows a list of published posts, fetched page by page from the server for the user id stored
 * under "key_uid", as rows that each show an image, a YouTube thumbnail or a sound link, together
 * with share icons, like and comment counts, and a delete action. onCreateView and pull events
 * start TagNewsAsyncTask, which starts TagNewsThread. That thread appends each post's fields to
 * thirteen parallel lists under the publish_time lock and then messages TagNewsHandler, which
 * inflates rows only for entries not yet shown. A delete tap records the post and its row, then
 * runs DeleteAsyncTask, DeleteThread and DeleteHandler in turn to remove that row. Static helpers
 * handle URL escaping, date reformatting, connectivity checks and a notification dialog.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zendarix.helper.ServerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each row view, and each clickable view inside it, gets the row's list index as its view id.
 * Every click handler reads that id back to index the parallel lists, so the lists and the rows
 * added to layContent must stay in the same order.
 */
public class Published extends Fragment {
    /**
     * Returns getActivity(), which is null while the fragment is not attached to an activity.
     */
    private androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }
    LinearLayout layContent, ll;
    /**
     * Holds the last "data" array fetched; the fetch thread writes it.
     */
    JSONArray json;
    JSONObject jsonPage;
    String like_str;
    static Context mContext;
    SharedPreferences loginpref;
    public ProgressDialog ProgressDialog;
    /**
     * Page size. It is sent to the server and also caps how far one fetch loops: with 50 returned
     * objects and currStart 0, the loop covers indices 0 to 35.
     */
    int perPage = 36;
    /**
     * Ceiling of the returned count over perPage. For example, 50 objects give ceil(50/36) = 2,
     * and an empty array gives 0.
     */
    int total_page = 1;
    /**
     * Offset sent with the next fetch. A fetch moves it forward by the number of objects it looped
     * over, and pull-down resets it to 0.
     */
    int currStart = 0;
    /**
     * Index of the first list entry that has no row yet. The handler renders from here to the end
     * of the lists, so each fetch adds rows only for its new entries.
     */
    int currFrom = 0;
    /**
     * Set from the screen's density bucket in onCreateView.
     */
    int density = 0;
    /**
     * First of thirteen parallel lists, with one entry per post at the same index in each.
     * publish_time is also the lock that guards all of them, fetchGeneration and currStart.
     */
    ArrayList<String> publish_time = new ArrayList<String>();
    ArrayList<String> onTwitter = new ArrayList<String>();
    ArrayList<String> onFacebook = new ArrayList<String>();
    ArrayList<String> onPinterest = new ArrayList<String>();
    ArrayList<String> onTumblr = new ArrayList<String>();
    ArrayList<String> type = new ArrayList<String>();
    ArrayList<String> youtube_url = new ArrayList<String>();
    ArrayList<String> image_name = new ArrayList<String>();
    ArrayList<String> sound_cloud_url = new ArrayList<String>();
    ArrayList<String> short_description = new ArrayList<String>();
    ArrayList<String> post_id = new ArrayList<String>();
    ArrayList<String> like_count = new ArrayList<String>();
    ArrayList<String> coment_count = new ArrayList<String>();
    /**
     * news_id and viewId hold the post id and row index from the latest delete tap; DeleteThread
     * and DeleteHandler read them.
     */
    String news_id = "";
    int viewId = 0;
    /**
     * Incremented by each fetch and by pull-down. A fetch adds entries only while the number it
     * took is still the current one.
     */
    int fetchGeneration = 0;
    int youtubid = 0;
    String video_id = "";
    int viewCount = 0;
    /**
     * Shared across rows during rendering. It holds the like count parsed for the most recent row
     * whose like_count was not empty.
     */
    int like = 0;
    /**
     * State from the previous pull event, compared with the current state to detect that a pull
     * was released.
     */
    PullToRefreshBase.State prevState;
    //draw options
    private DisplayImageOptions options;
    /**
     * Static so that the static method1 can post to this view's queue. Each onCreateView
     * overwrites it, and mContext as well.
     */
    static ProgressBar progress;
    ScrollView mScrollView;
    PullToRefreshScrollView mPullRefreshScrollView;
    TextView txtEmpty;

    /**
     * Inflates the layout, records the shared context and preferences, sets up image loading and
     * the pull listener, then starts the first fetch if a network is up.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Published", "Published");
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.published, container, false);
            AppConfig.checkactivity = "Published";
            mContext = getLifecycleActivity();
            layContent = (LinearLayout) rootView.findViewById(R.id.layContent);
            loginpref = getLifecycleActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            txtEmpty = (TextView) rootView.findViewById(R.id.empty);
            progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
            // Sets up the shared image loader with default settings for this activity before any
            // row asks it to load images.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getLifecycleActivity()));

            DisplayMetrics metrics = new DisplayMetrics();
            getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Maps the density bucket to a number. For example, 320 dpi (DENSITY_XHIGH) gives 90,
            // and any bucket not listed, such as DENSITY_XXHIGH, gives 50.
            int screenType = metrics.densityDpi;
            switch (screenType) {
                case DisplayMetrics.DENSITY_XHIGH:
                    density = 90;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    density = 80;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    density = 70;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    density = 60;
                    break;
                default:
                    density = 50;
                    break;
            }

            // back_default is shown for an empty URL, while loading and on failure. Images are
            // cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.back_default)
                    .showImageOnLoading(R.drawable.back_default)
                    .showImageOnFail(R.drawable.back_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            mPullRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
            // BOTH mode lets the list be pulled from the top and from the bottom, so onPullEvent
            // sees both directions.
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {

                @Override
                public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                    // Acts only when the state goes straight from RELEASE_TO_REFRESH to RESET,
                    // that is, once per completed pull rather than on every intermediate state.
                    if (prevState != null && state == PullToRefreshBase.State.RESET && prevState == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                        Log.v("mode", "Refreshing");
                        // A pull up appends the next page, starting at the current currStart,
                        // below the rows already shown.
                        if (direction == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                            showProgress();
                            if (isNetworkAvailable(getLifecycleActivity())) {
                                TagNewsAsyncTask task = new TagNewsAsyncTask();
                                task.execute("");
                            } else {
                                showAlertDialog(getLifecycleActivity(), "No Internet Connection", "You don't have Internet connection.", false);
                            }
                        }

                        if (direction == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
                            // A pull down clears everything under the same lock the fetch thread
                            // uses. Incrementing fetchGeneration makes any fetch already running
                            // discard its results instead of adding them to the emptied lists.
                            synchronized (publish_time) {
                                fetchGeneration++;
                                total_page = 1;
                                currStart = 0;
                                currFrom = 0;
                                // Together with currFrom = 0, clearing the views lets the next
                                // handler run rebuild the list from index 0.
                                layContent.removeAllViews();
                                publish_time.clear();
                                onTwitter.clear();
                                onFacebook.clear();
                                onPinterest.clear();
                                onTumblr.clear();
                                type.clear();
                                youtube_url.clear();
                                image_name.clear();
                                sound_cloud_url.clear();
                                short_description.clear();
                                post_id.clear();
                                like_count.clear();
                                coment_count.clear();
                            }
                            showProgress();
                            if (isNetworkAvailable(getLifecycleActivity())) {
                                TagNewsAsyncTask task = new TagNewsAsyncTask();
                                task.execute("");
                            } else {
                                showAlertDialog(getLifecycleActivity(), "No Internet Connection", "You don't have Internet connection.", false);
                            }
                        }
                    }
                    prevState = state;
                }


            });
            // The inner ScrollView that the pull-to-refresh wrapper holds.
            mScrollView = mPullRefreshScrollView.getRefreshableView();

            // Initial load. With no network, the progress bar stays visible until some later fetch
            // completes.
            showProgress();
            if (isNetworkAvailable(getLifecycleActivity())) {
                TagNewsAsyncTask task = new TagNewsAsyncTask();
                task.execute("");
            } else {
                showAlertDialog(getLifecycleActivity(), "No Internet Connection", "You don't have Internet connection.", false);
            }

        } catch (Exception e) {
            // Any failure during setup is only logged. The root view is returned as far as it got,
            // or null if inflation failed.
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Percent-escapes six characters that are not allowed in URLs. For example, "a b|c" becomes
     * "a%20b%7Cc". Other characters are left as they are, and a null url throws
     * NullPointerException.
     */
    public static String encodeUrl(String url) {
        if (url.contains(" ")) {
            url = url.replace(" ", "%20");
        }
        if (url.contains("^")) {
            url = url.replace("^", "%5E");
        }

        if (url.contains("`")) {
            url = url.replace("`", "%60");
        }

        if (url.contains("{")) {
            url = url.replace("{", "%7B");
        }

        if (url.contains("|")) {
            url = url.replace("|", "%7C");
        }

        if (url.contains("}")) {
            url = url.replace("}", "%7D");
        }
        return url;
    }

    /**
     * Text the YouTube pattern is matched against, set per row and per play tap.
     */
    CharSequence input;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructed the fragment. That lets it touch views after the fetch thread posts to it.
     */
    Handler TagNewsHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .33f);
            // Ends the pull animation on every fetch result, including an empty or failed one.
            mPullRefreshScrollView.onRefreshComplete();
            txtEmpty.setVisibility(View.GONE);

            try {
                // Holds the list lock while reading, so a pull-down cannot clear the lists partway
                // through rendering.
                synchronized (publish_time) {
                if (publish_time.size() > 0) {

                    txtEmpty.setVisibility(View.GONE);

                    // Renders only entries from currFrom onward. For example, with currFrom 36 and
                    // 72 entries, rows 36 to 71 are added under the existing ones.
                    int i = currFrom;
                    while (i < publish_time.size()) {

                        LayoutInflater inflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View slideView = inflater.inflate(R.layout.row_published, null);

                        AspectRatioImageView imageMain = (AspectRatioImageView) slideView
                                .findViewById(R.id.imgMain);
                        WebView webView = (WebView) slideView
                                .findViewById(R.id.webView);
                        ImageView btnPlayVideo = (ImageView) slideView
                                .findViewById(R.id.btn_playvideo);
                        LinearLayout leyImage = (LinearLayout) slideView
                                .findViewById(R.id.leyImage);
                        LinearLayout leyVideo = (LinearLayout) slideView
                                .findViewById(R.id.leyVideo);
                        LinearLayout leySound = (LinearLayout) slideView
                                .findViewById(R.id.leySound);
                        ImageView imgfacebook = (ImageView) slideView
                                .findViewById(R.id.imgFacebook);
                        ImageView imgtwitter = (ImageView) slideView
                                .findViewById(R.id.imgTwitter);
                        ImageView imgpinterest = (ImageView) slideView
                                .findViewById(R.id.imgPinterest);
                        ImageView imgTumblr = (ImageView) slideView
                                .findViewById(R.id.imgTumblr);
                        ImageView imgPulse = (ImageView) slideView.findViewById(R.id.imgpulse);
                        ImageView imgDelete = (ImageView) slideView.findViewById(R.id.imgDelete);

                        TextView txtTime = (TextView) slideView.findViewById(R.id.txtTime);
                        TextView txtDiscription = (TextView) slideView.findViewById(R.id.txtDiscription);
                        TextView textCount = (TextView) slideView.findViewById(R.id.textCount);
                        final TextView txtlikecount = (TextView) slideView.findViewById(R.id.txtlikecount);
                        ImageView img_chat = (ImageView) slideView.findViewById(R.id.img_chat);
                        final ImageView img_likeunlike = (ImageView) slideView.findViewById(R.id.img_likeunlike);

                        // A comment count of exactly "0" hides both the count text and its icon.
                        if (!coment_count.get(i).toString().equals("0")) {
                            textCount.setText(coment_count.get(i).toString() + " Comments");
                            textCount.setVisibility(View.VISIBLE);
                            imgPulse.setVisibility(View.VISIBLE);
                        } else {
                            textCount.setVisibility(View.GONE);
                            imgPulse.setVisibility(View.GONE);
                        }

                        // Any value other than "0" shows that network's icon; otherwise the icon
                        // keeps the visibility set in the layout.
                        if (!onFacebook.get(i).toString().equals("0")) {
                            imgfacebook.setVisibility(View.VISIBLE);
                        }

                        if (!onTwitter.get(i).toString().equals("0")) {
                            imgtwitter.setVisibility(View.VISIBLE);
                        }

                        if (!onPinterest.get(i).toString().equals("0")) {
                            imgpinterest.setVisibility(View.VISIBLE);
                        }

                        if (!onTumblr.get(i).toString().equals("0")) {
                            imgTumblr.setVisibility(View.VISIBLE);
                        }

                        // If like_count is non-numeric, Integer.valueOf throws and the outer catch
                        // ends the loop. currFrom then keeps its old value, and the rows already
                        // added stay.
                        if (!like_count.get(i).toString().equals("") && !like_count.get(i).toString().equals("") && !like_count.get(i).toString().equals("")) {
                            like = Integer.valueOf(like_count.get(i).toString());
                            txtlikecount.setText(like_count.get(i).toString());
                        }
                        // A like count of 0 hides both the heart and the count; any other value
                        // shows the filled heart.
                        if (like == 0) {
                            img_likeunlike.setBackgroundResource(R.drawable.unlikeheart);
                            img_likeunlike.setVisibility(View.GONE);
                            txtlikecount.setVisibility(View.GONE);
                        } else {
                            img_likeunlike.setVisibility(View.VISIBLE);
                            txtlikecount.setVisibility(View.VISIBLE);
                            img_likeunlike.setBackgroundResource(R.drawable.likeheart);
                        }
                        // Reparses the server time into a readable form. An unparseable value
                        // leaves the text empty.
                        txtTime.setText(Published.formattedDateFromString("yyyy-MM-d H:m",
                                "MMM d, yyyy h:mm a", publish_time.get(i)));
                        txtDiscription.setText(short_description.get(i));
                        // The image view also takes the row index as its id, matching the other
                        // clickable views.
                        imageMain.setId(i);
                        // Only the types "image" and "youtube" are tested; any other value,
                        // including an empty one, is treated as a sound post.
                        if (type.get(i).equals("image")) {
                            imageMain.setImageResource(R.drawable.mainlogo);
                            // The URL is escaped before loading. Until the image arrives, options
                            // replace the mainlogo placeholder with back_default.
                            ImageLoader.getInstance().displayImage(encodeUrl(image_name.get(i)), imageMain, options, null, null);
                            leyImage.setVisibility(View.VISIBLE);
                            leyVideo.setVisibility(View.GONE);
                        } else if (type.get(i).equals("youtube")) {

                            btnPlayVideo.setId(i);
                            leyImage.setVisibility(View.GONE);
                            leyVideo.setVisibility(View.VISIBLE);

                            String[] urlToArray = youtube_url.get(i).toString().split("=");
                            AspectRatioImageView feedimage = (AspectRatioImageView) slideView.findViewById(R.id.feedImageView);
                            video_id = "";
                            input = youtube_url.get(i).toString();
                            // group 7 holds the 11-character YouTube video id
                            String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";

                            // For example, with input ending in "watch?v=" followed by an id and
                            // "&t=5", group 7 stops right before the "&".
                            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = compiledPattern.matcher(input);

                            if (matcher.matches()) {
                                video_id = matcher.group(7);

                                // A match whose group 7 is not exactly 11 characters long yields
                                // an empty id.
                                if (!(video_id != null && video_id.length() == 11)) video_id = "";

                                System.out.println(video_id);
                            }

                            // Loads the thumbnail built from the id into the video layout. The id
                            // is also kept in the video_id field, which ends up holding the last
                            // video row's id.
                            ImageLoader.getInstance().displayImage("http://img.youtube.com/vi/" + video_id + "/hqdefault.jpg", feedimage, options, null, null);
                        } else {
                            leyImage.setVisibility(View.GONE);
                            leySound.setVisibility(View.VISIBLE);
                            leyVideo.setVisibility(View.GONE);
                            leySound.setId(i);
                            // Opens WebViewSound with this row's sound_cloud_url, found through
                            // the index stored as the view's id.
                            leySound.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getLifecycleActivity(), WebViewSound.class);
                                    i.putExtra("extra_url", sound_cloud_url.get(v.getId()));
                                    getLifecycleActivity().startActivity(i);
                                }
                            });
                        }

                        // AppConfig.news_id is the only thing passed to the like-list screen; it
                        // is set just before starting it.
                        img_likeunlike.setId(i);
                        img_likeunlike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppConfig.news_id = post_id.get(v.getId());
                                Intent i = new Intent(getLifecycleActivity(), activity_likelist_social.class);
                                startActivity(i);
                            }
                        });

                        // Passes the post to the comment screen the same way, through
                        // AppConfig.news_id.
                        img_chat.setId(i);
                        img_chat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppConfig.news_id = post_id.get(v.getId());
                                Intent i = new Intent(getLifecycleActivity(), Comment.class);
                                startActivity(i);
                            }
                        });

                        // Records the post id and row index before asking for confirmation. A
                        // second tap on another row before the request runs replaces both values.
                        imgDelete.setId(i);
                        imgDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                news_id = post_id.get(v.getId());
                                viewId = v.getId();
                                // Only "Yes" starts the delete; "No" closes the dialog and changes
                                // nothing.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getLifecycleActivity())
                                        .setMessage("Do you want to Delete?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                showProgress();
                                                if (isNetworkAvailable(getLifecycleActivity())) {
                                                    DeleteAsyncTask task = new DeleteAsyncTask();
                                                    task.execute();
                                                } else {
                                                    showAlertDialog(getLifecycleActivity(), "No Internet Connection", "You don't have Internet connection.", false);
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                alertDialog.show();
                            }
                        });

                        // Re-derives the id from this row's URL at tap time, because the video_id
                        // field only holds the id of the last row rendered.
                        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewId = v.getId();
                                String video_id = "";
                                input = youtube_url.get(viewId).toString();
                                String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";

                                Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                                Matcher matcher = compiledPattern.matcher(input);

                                if (matcher.matches()) {
                                    video_id = matcher.group(7);

                                    if (!(video_id != null && video_id.length() == 11)) video_id = "";

                                    System.out.println(video_id);
                                }

                                // Starts the standalone player, with start time 0, autoplay and
                                // lightbox mode, only if the YouTube service reports SUCCESS;
                                // otherwise the tap does nothing.
                                if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getLifecycleActivity()).equals(YouTubeInitializationResult.SUCCESS)) {
                                    getLifecycleActivity().startActivity(
                                            YouTubeStandalonePlayer.createVideoIntent(getLifecycleActivity(), "YOUR_YOUTUBE_API_KEY", video_id, 0, true, true));
                                }


                            }
                        });


                        slideView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        // The row's id equals its list index, which lets DeleteHandler find it
                        // with findViewById(viewId).
                        slideView.setId(i);
                        layContent.addView(slideView);

                        i++;
                    }
                    // Stores where the next render must start, so rows are not added twice.
                    currFrom = i;


                } else {
                    // The empty text appears only when no entries exist at all, not when a later
                    // page adds nothing.
                    txtEmpty.setVisibility(View.VISIBLE);
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every render attempt, including failed ones, so the progress bar is
            // hidden.
            removeProgress();
        }
    };
    /**
     * Runs on the fragment's thread. A message with what == 1 means the server returned a
     * non-empty reply.
     */
    Handler DeleteHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            try {
                // The row removed is the one whose id is the list index stored in viewId at
                // the time of the tap. The parallel lists keep the deleted post's entries.
                if (msg.what == 1) {
                    layContent.removeView(layContent.findViewById(viewId));
                    Toast.makeText(getLifecycleActivity(), "Published post is deleted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getLifecycleActivity(), "Published post could not be deleted.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            removeProgress();
        }
    };

    /**
     * Used only to start TagNewsThread; its own result is always null.
     */
    private class TagNewsAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... value) {
            // The network work runs on this separate thread, so doInBackground returns right away.
            TagNewsThread thread = new TagNewsThread();
            thread.start();
            return null;
        }

    }

    /**
     * Fetches one page and fills the lists. It always ends by messaging TagNewsHandler, whatever
     * the outcome.
     */
    private class TagNewsThread extends Thread {
        public void run() {
            // Each fetch takes a new generation, so of two fetches at once only the later adds.
            final int generation;
            synchronized (publish_time) {
                generation = ++fetchGeneration;
            }
            try {
                // Sends the user id, the current offset, the page size and the secure key. A reply
                // that is not a JSON object throws and skips straight to the handler message.
                String jsonData = new ServerData(getLifecycleActivity()).getPublished(AppConfig.URL_PUBLISHED, loginpref.getString("key_uid", ""), currStart + "", perPage + "", "" + AppConfig.secure_key);
                JSONObject jObjData = new JSONObject(jsonData);
                Log.e("jObjData", "" + jObjData);
                json = jObjData.getJSONArray("data");
                // For example, 50 results over a page of 36 give 1.39, and the ceiling makes
                // total_page 2.
                double results = json.length();
                double page = perPage;
                double t_page = results / page;
                try {
                    Log.v("dobule", "" + Math.ceil(t_page));
                    total_page = (int) Math.ceil(t_page);
                    Log.v("total", "" + total_page);
                    Log.v("total Record", "" + json.length());

                    int i = currStart;
                    // The upper bound is the smaller of currStart + perPage and the array length.
                    // For example, currStart 0 with 20 objects gives 20, and with 50 objects gives
                    // 36.
                    int iTotal = i + perPage > json.length() ? json.length() : i + perPage;
                    // The page is added, and currStart moved on, under one lock, so a fetch that
                    // starts meanwhile asks for the next page.
                    synchronized (publish_time) {
                    // Loops over array indices from 0 up to iTotal. Any exception from getString
                    // ends the loop, and currStart is not advanced.
                    for (i = 0; i < iTotal; i++) {


                        JSONObject c = json.getJSONObject(i);


                        // Objects with a null publishing_time are skipped entirely, so no list
                        // gets an entry without the others.
                        if (generation == fetchGeneration && !c.isNull("publishing_time")) {
                            publish_time.add(c.getString("publishing_time"));
                            onTwitter.add(c.getString("onTwitter"));
                            onFacebook.add(c.getString("onFacebook"));
                            // Missing Pinterest and Tumblr values are stored as "0", so the
                            // handler hides those icons.
                            if (c.isNull("onPinterest")) {
                                onPinterest.add("0");
                            } else {
                                onPinterest.add(c.getString("onPinterest"));
                            }
                            if (c.isNull("onTumblr")) {
                                onTumblr.add("0");
                            } else {
                                onTumblr.add(c.getString("onTumblr"));
                            }

                            type.add(c.getString("type"));
                            youtube_url.add(c.getString("youtube_url"));
                            image_name.add(c.getString("image_name"));
                            sound_cloud_url.add(c.getString("sound_cloud_url"));
                            short_description.add(c.getString("short_description"));
                            like_count.add(c.getString("like_count"));
                            post_id.add(c.getString("post_id"));
                            coment_count.add(c.getString("comment_count"));
                        }


                    }
                    // After the loop, i equals iTotal. For example, starting from 0 with 50
                    // objects, currStart becomes 36; a fetch that a pull-down made stale leaves it
                    // unchanged.
                    if (generation == fetchGeneration) currStart += i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent even after a failure, so the refresh animation and progress bar are always
            // cleared.
            TagNewsHandler.sendMessage(TagNewsHandler.obtainMessage());
        }
    }


    /**
     * Used only to start DeleteThread; its own result is always null.
     */
    private class DeleteAsyncTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... value) {
            DeleteThread thread = new DeleteThread();
            thread.start();
            return null;
        }
    }

    /**
     * Sends the delete request for news_id, then reports success or failure to DeleteHandler.
     */
    private class DeleteThread extends Thread {
        public void run() {
            boolean deleted = false;
            try {

                // news_id holds the post from the most recent delete tap.
                // ServerData answers "" when the request fails.
                deleted = !new ServerData(getLifecycleActivity()).deleteNews(AppConfig.URL_PUBLISHED_DELETE, loginpref.getString("key_uid", ""), news_id, AppConfig.secure_key).equals("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The handler is signalled whether or not the request failed, and told which.
            DeleteHandler.sendMessage(DeleteHandler.obtainMessage(deleted ? 1 : 0));
        }
    }


    /**
     * Returns a small thumbnail for a video path or URL, or null if every method fails.
     */
    public static Bitmap getVidioThumbnail(String url) {
        Bitmap bitmap = null;
        // First tries the platform's micro thumbnail; a non-null result is returned at once.
        if (Build.VERSION.SDK_INT >= 8) {
            bitmap = ThumbnailUtils.createVideoThumbnail(url,
                    MediaStore.Video.Thumbnails.MICRO_KIND);

            if (bitmap != null) {
                return bitmap;
            }
        }

        // Otherwise it uses MediaMetadataRetriever through reflection. Any exception on this path
        // is swallowed, and bitmap stays as it was.
        Class<?> mediaMetadataRetrieverClass = null;
        Object mediaMetadataRetriever = null;
        Method method = null;
        try {
            mediaMetadataRetrieverClass = Class
                    .forName("android.media.MediaMetadataRetriever");
            mediaMetadataRetriever = mediaMetadataRetrieverClass.newInstance();
            method = mediaMetadataRetrieverClass.getMethod("setDataSource",
                    String.class);
            method.invoke(mediaMetadataRetriever, url);
            // On API 9 and lower it calls captureFrame; newer APIs try embedded artwork first.
            if (Build.VERSION.SDK_INT <= 9) {
                method = mediaMetadataRetrieverClass.getMethod("captureFrame");

                bitmap = (Bitmap) method.invoke(mediaMetadataRetriever);

            } else {
                method = mediaMetadataRetrieverClass
                        .getMethod("getEmbeddedPicture");
                byte[] data = (byte[]) method.invoke(mediaMetadataRetriever);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // When there is no embedded picture, or it cannot be decoded, it falls back to a
                // frame from getFrameAtTime.
                if (bitmap == null) {
                    method = mediaMetadataRetrieverClass
                            .getMethod("getFrameAtTime");
                    bitmap = (Bitmap) method.invoke(mediaMetadataRetriever);
                }
            }
        } catch (Exception e) {
        } finally {
            // Releases the retriever even after an exception, provided it was created.
            if (mediaMetadataRetriever != null) {
                try {
                    method = mediaMetadataRetrieverClass.getMethod("release");
                    method.invoke(mediaMetadataRetriever);
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Exceptions are caught here, for example when progress has not been assigned yet.
     */
    void showProgress() {
        try {
            progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of both handlers to hide the bar that showProgress showed.
     */
    void removeProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Builds and shows a dialog with AppConfig.alertmsg. It posts to the progress bar's queue so
     * the dialog is created on that view's thread, using the static mContext from the last
     * onCreateView.
     */
    public static void method1() {
        progress.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Pulse User 24/7");

                TextView text = (TextView) dialog.findViewById(R.id.edt_email);
                text.setText(AppConfig.alertmsg);
                Button btnsubmit = (Button) dialog.findViewById(R.id.btn_submit);
                Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);

                // All three known gps_type values set the same labels; any other value keeps the
                // layout's button text.
                if (AppConfig.gps_type.equals("gps")) {
                    btnsubmit.setText("Ok");
                    btncancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gpsend")) {
                    btnsubmit.setText("Ok");
                    btncancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                    btnsubmit.setText("Ok");
                    btncancel.setText("Cancel");
                }
                btnsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For "gps", submit opens TrackProvider and leaves the dialog open. The
                        // other two known values just dismiss it, and an unknown value makes
                        // submit do nothing.
                        if (AppConfig.gps_type.equals("gps")) {
                            Intent intent = new Intent(mContext, TrackProvider.class);
                            mContext.startActivity(intent);
                        } else if (AppConfig.gps_type.equals("gpsend")) {
                            dialog.dismiss();
                        } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                            dialog.dismiss();
                        }
                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Parses inputDate with inputFormat and reformats it with outputFormat. A null or unparseable
     * date returns "".
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        String outputDate = "";
        try {
            Date date = inputParser.parse(inputDate);
            // This formatter also uses the default locale, so month names and AM/PM follow the
            // device language.
            SimpleDateFormat outputParser = new SimpleDateFormat(outputFormat);
            outputDate = outputParser.format(date).toString();
        } catch (Exception ex) {
        }
        return outputDate;
    }

    /**
     * Returns false when there is no active network. Otherwise the active network must be
     * connected or connecting, available and connected.
     */
    public static boolean isNetworkAvailable(Context mcontext) {
        ConnectivityManager connectivity = (ConnectivityManager) mcontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && connectivity.getActiveNetworkInfo().isAvailable()
                && connectivity.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows a one-button alert; status true uses edit_icon, and false uses the fail icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);
        // The listener is empty; pressing OK only closes the dialog, as AlertDialog buttons do by
        // default.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
