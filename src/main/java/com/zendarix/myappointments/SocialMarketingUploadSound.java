/*
 * Runs a screen that takes a recorded video or image and can upload a video to YouTube through a
 * resumable, chunked GData upload. It then collects a media URL, caption, schedule and target
 * networks (Facebook, Twitter, Pinterest, Tumblr) and posts them to a server whose URLs come from
 * AppConfig. Connection state for each network is kept in SharedPreferences: the default
 * preferences hold the Facebook, Pinterest, Tumblr and YouTube entries, a separate Twitter file
 * holds the OAuth tokens, and "MyPref" supplies the user id sent with every server call. The text
 * on btnNext is the step state, moving from UPLOAD to NEXT to PUBLISH. Network calls run on plain
 * threads, and their results come back to the UI thread through Handler fields that show toasts or
 * close the activity.
 */
package com.zendarix.myappointments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zendarix.helper.Authorizer;
import com.zendarix.helper.GlsAuthorizer;
import com.zendarix.helper.ServerData;
import com.zendarix.helper.TumblrLoginActivity;
import com.zendarix.helper.Util;
import com.simprosys.pinterest.PDKBoard;
import com.simprosys.pinterest.PDKCallback;
import com.simprosys.pinterest.PDKClient;
import com.simprosys.pinterest.PDKException;
import com.simprosys.pinterest.PDKResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class SocialMarketingUploadSound extends Activity {

    /**
     * Pinterest boards loaded by onLogin; board_id, board_name and board_selected are appended
     * together and read by the same index in PinCustomAdapter and the txtPinDone handler, so any
     * change must keep them aligned.
     */
    ArrayList<String> board_id = new ArrayList<String>();
    ArrayList<String> board_name = new ArrayList<String>();
    ArrayList<String> board_token = new ArrayList<String>();
    ArrayList<Boolean> board_selected = new ArrayList<Boolean>();
    /**
     * Tumblr blogs, rebuilt in onResume from comma-separated preference strings; the three lists
     * share indices and TumCustomAdapter keeps at most one blog_selected entry true.
     */
    ArrayList<String> blog_id = new ArrayList<String>();
    ArrayList<String> blog_name = new ArrayList<String>();
    ArrayList<Boolean> blog_selected = new ArrayList<Boolean>();
    LinearLayout layContent, relTumPage;
    AspectRatioImageView imgMain;
    EditText edtCaption, edtDiscription, edtYoutubeCaption, edtURL;
    ImageView imgCheckFb, imgCheckTwitter, imgPinterest, imgTumblr, imgNow, imgOn, imgCancelFilter;
    TextView txtFb, txtTwitter, txtPinterest, txtTumblr, txtLeft, txtDate, txtTime, txtUrl, txtPinDone, txtTumDone;
    /**
     * Per-network publish toggles plus the CheckNow/CheckOn pair; the Now and On listeners keep
     * exactly one of CheckNow and CheckOn true, and UploadNewsThread reads CheckNow to choose
     * between an immediate post and a scheduled one.
     */
    boolean checkFb, checkTwitter, checkPinterest, checkTumblr, CheckNow, CheckOn;
    Button btnNext, btnFilter, pinButton, btnLoad;
    RelativeLayout relFilter, relTumMain;
    TextView txtFilter;
    /**
     * Id of the filter chosen in the Filter dialog, or empty when none is applied; it is sent
     * unchanged with the news upload.
     */
    String strFilterID = "";
    /**
     * Filled together by GetFilterThread, so the index of a dialog item maps to the filter id at
     * the same position.
     */
    ArrayList<String> filter_id = new ArrayList<String>();
    ArrayList<String> filter_name = new ArrayList<String>();
    ProgressBar progress;
    RelativeLayout relFbMain, relPinMain;
    LinearLayout relFbPage, relPinPage;
    LinearLayout leyFirst, leySecond, leyLoadVideo;
    ImageView btnBack;
    Button loginButton;
    /**
     * Scratch date and time parts: onCreate and the pickers store a zero-based month here, while
     * UploadNewsThread overwrites them with a one-based month before formatting.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    String fbUserName, fbUserId, fbUserEmail;
    TextView txtDone;
    /**
     * The editor and the reader work on the same default preferences, so values committed through
     * shEditor can be read back at once through shReader, which the Done handlers do when they
     * show the page they just saved.
     */
    SharedPreferences.Editor shEditor;
    SharedPreferences shReader, loginpref;
    /**
     * Facebook pages from /me/accounts in parallel lists; page_token holds each page's own access
     * token, which is saved as Facebook-Token-Page when that page is confirmed.
     */
    ArrayList<String> page_id = new ArrayList<String>();
    ArrayList<String> page_name = new ArrayList<String>();
    ArrayList<String> page_token = new ArrayList<String>();
    ArrayList<Boolean> page_selected = new ArrayList<Boolean>();
    CustomAdapter adapter;
    PinCustomAdapter pinadapter;
    TumCustomAdapter tumadapter;
    private ListView addFriendList, addPinFriendList, addTumFriendList;
    WebView webView;
    /**
     * mType is "video", "sound" or whatever type the caller passed; mPath is the media file path
     * from the intent, and is empty on the AlreadyVideo entry.
     */
    String mType, mPath;
    /**
     * Twitter app credentials and callback settings, loaded from string resources by
     * initTwitterConfigs; onCreate stops its remaining setup when the key or the secret is empty.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    /**
     * Holds the name of the query parameter or extra that carries the OAuth verifier, not the
     * verifier itself.
     */
    private String oAuthVerifier = null;
    /**
     * Static, so the client and request token created by loginToTwitter can still be reached from
     * whichever instance of this activity receives the OAuth callback.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    final List<String> PERMISSIONSREAD =
            Arrays.asList("email");

    final List<String> PERMISSIONSPUBLISH =
            Arrays.asList("manage_pages,publish_pages ,publish_actions,email,user_friends");

    /**
     * Application id passed to PDKClient.configureInstance in onCreate.
     */
    private static final String appID = "YOUR_PINTEREST_APP_ID";
    // Preference Constants
    private static final String PREF_NAME = "sample_twitter_pref";
    /**
     * Keys inside the PREF_NAME preference file; DoneTwitterThread and UploadNewsThread read the
     * same entries through the equal literal strings.
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";
    private static final String PREF_USER_ID = "twitter_user_id";
    /**
     * Public key name for the YouTube account; within this class the account is saved under
     * "Youtube-Name" in the default preferences.
     */
    public static final String YT_ACCOUNT = "yt_account";
    private AccountManager accountManager = null;
    private ProgressDialog dialog = null;
    /**
     * Set when the YouTube upload starts and cleared by the upload handler after success; being
     * static, it is shared by all instances of the activity.
     */
    static boolean isUploading = false;
    private Uri videoUri = null;
    /**
     * Sent in the GoogleLogin Authorization header of every GData request; it is set by
     * getAuthTokenWithPermission and replaced by uploadMetaData when a 4xx response leads to a
     * token refresh.
     */
    private String clientLoginToken = null;
    private String youTubeName = null;
    private Date dateTaken = null;
    private Authorizer authorizer = null;
    private Location videoLocation = null;
    private String tags = null;
    private LocationListener locationListener = null;
    private LocationManager locationManager = null;
    private SharedPreferences preferences = null;
    public static final int WEBVIEW_REQUEST_CODE = 100;
    /**
     * Upload progress shared by startUpload, gdataUpload and resumeFileUpload: currentFileSize is
     * the file length, totalBytesUploaded counts the bytes sent or confirmed so far, and
     * numberOfRetries counts the resume attempts since the last chunk that went through.
     */
    private double currentFileSize = 0;
    private double totalBytesUploaded = 0;
    private int numberOfRetries = 0;
    private static final String DEFAULT_VIDEO_TAGS = "mobile";
    private static final String DEFAULT_VIDEO_CATEGORY = "News";
    /**
     * shouldResume allows MAX_RETRIES resume attempts and waits BACKOFF to the power of the
     * attempt number, in seconds: 4, 16, 64, 256, then 1024.
     */
    private static final int MAX_RETRIES = 5;
    private static final int BACKOFF = 4;
    /**
     * Target of the metadata POST; the Location header of its response becomes the session URL
     * that every chunk and every resume probe is sent to.
     */
    private static final String INITIAL_UPLOAD_URL =
            "https://uploads.gdata.youtube.com/resumable/feeds/api/users/default/uploads";
    /**
     * Twitter preference file; it is assigned in onCreate only after the Twitter key check has
     * passed.
     */
    private static SharedPreferences mSharedPreferences;
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;
    private PDKClient pdkClient;
    /**
     * Handler fields created while the activity is constructed are bound to the main thread's
     * looper, so a background thread that sends them a message has its toast shown on the UI
     * thread. Each Done thread sends its message whether or not the server call succeeded.
     */
    Handler DoneFacebookHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUploadSound.this, "Facebook Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }

    };
    Handler DoneTwitterThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUploadSound.this, "Twitter Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    Handler DonePinterestThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUploadSound.this, "Pinterest Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Receives the outcome of UploadNewsThread: what == 1 marks a failure and keeps the screen
     * open, while any other message records isUploded in the default preferences and closes the
     * activity.
     */
    Handler UploadNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // The progress bar shown before UploadPostAsyncTask started is hidden in both
                // cases.
                removeProgress();
                if (msg.what == 1) {
                    Toast.makeText(SocialMarketingUploadSound.this, "Upload failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(SocialMarketingUploadSound.this, "News Uploaded", Toast.LENGTH_SHORT).show();
                shEditor.putBoolean("isUploded", true);
                shEditor.commit();
                finish();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    Handler GetFilterThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {


        }
    };
    String LOG_TAG = "youtube";
    Handler DoneTumblrThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUploadSound.this, "Tumblr Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    /**
     * Builds the screen and wires every listener. The order matters: the Facebook SDK is
     * initialised before the layout is inflated, and initTwitterConfigs runs before the Twitter
     * key check. That check returns early, so Twitter callback handling, filter loading, YouTube
     * and video setup, and the Pinterest, Tumblr and URL-load listeners are set up only when both
     * the Twitter key and the secret are present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.social_marketing_upload_sound);
        Log.e(" SocialMarketingUploadSound", " SocialMarketingUploadSound");


        initTwitterConfigs();
        if (!isNetworkAvailable(SocialMarketingUploadSound.this)) {
            showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                    "You don't have Internet connection.", false);
        }


        // Permits every operation on the main thread, including network access; the Twitter token
        // exchange in onCreate and onActivityResult calls the network directly from the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // shReader and shEditor use the default preferences; loginpref ("MyPref") supplies
        // key_uid, the user id sent with every server request below.
        shReader = PreferenceManager.getDefaultSharedPreferences(SocialMarketingUploadSound.this);
        shEditor = PreferenceManager.getDefaultSharedPreferences(SocialMarketingUploadSound.this).edit();
        loginpref = getSharedPreferences("MyPref", 0);
        // Configure the PDKClient
        pdkClient = PDKClient.configureInstance(this, appID);
        pdkClient.onConnect(this);

        // Turn on debug to view more messages from the PDKClient
        PDKClient.setDebugMode(true);

        progress = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webView);
        relFbMain = (RelativeLayout) findViewById(R.id.relfbMain);
        relFbPage = (LinearLayout) findViewById(R.id.relfbPage);
        imgMain = (AspectRatioImageView) findViewById(R.id.imgMain);
        imgCheckFb = (ImageView) findViewById(R.id.imgCheclFb);
        imgCheckTwitter = (ImageView) findViewById(R.id.imgCheclTwitter);
        imgPinterest = (ImageView) findViewById(R.id.imgCheclPinterest);
        imgTumblr = (ImageView) findViewById(R.id.imgCheclTumblr);
        imgNow = (ImageView) findViewById(R.id.imgCheclNow);
        imgOn = (ImageView) findViewById(R.id.imgCheclOn);
        imgCancelFilter = (ImageView) findViewById(R.id.imgCancelFilter);
        relFilter = (RelativeLayout) findViewById(R.id.relFilter);
        addFriendList = (ListView) findViewById(R.id.addFriendList);
        layContent = (LinearLayout) findViewById(R.id.layContent);
        edtCaption = (EditText) findViewById(R.id.edtCaption);
        edtDiscription = (EditText) findViewById(R.id.edtDescription);
        edtYoutubeCaption = (EditText) findViewById(R.id.edtYoutubeCaption);
        edtURL = (EditText) findViewById(R.id.edtURL);
        txtUrl = (TextView) findViewById(R.id.txtUrl);
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        txtFb = (TextView) findViewById(R.id.txtFb);
        txtDone = (TextView) findViewById(R.id.txtDone);
        txtTwitter = (TextView) findViewById(R.id.txtTwitter);
        txtPinterest = (TextView) findViewById(R.id.txtPinterest);
        txtTumblr = (TextView) findViewById(R.id.txtTumblr);
        txtLeft = (TextView) findViewById(R.id.txtLeft);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTime = (TextView) findViewById(R.id.txtTime);
        btnNext = (Button) findViewById(R.id.btnNext);
        leyFirst = (LinearLayout) findViewById(R.id.leyFirst);
        leySecond = (LinearLayout) findViewById(R.id.leySecond);
        leyLoadVideo = (LinearLayout) findViewById(R.id.leyLoadVideo);
        btnLoad = (Button) findViewById(R.id.btnLoad);
        btnBack = (ImageView) findViewById(R.id.menu);
        btnFilter = (Button) findViewById(R.id.btnFilter);
        addPinFriendList = (ListView) findViewById(R.id.addPinFriendList);
        relPinMain = (RelativeLayout) findViewById(R.id.relPinMain);
        relPinPage = (LinearLayout) findViewById(R.id.relPinPage);
        txtPinDone = (TextView) findViewById(R.id.txtPinDone);

        relTumMain = (RelativeLayout) findViewById(R.id.relTumMain);
        relTumPage = (LinearLayout) findViewById(R.id.relTumPage);
        txtTumDone = (TextView) findViewById(R.id.txtTumDone);
        addTumFriendList = (ListView) findViewById(R.id.addTumFriendList);

        // Seeds the date and time labels with the current moment. Calendar.MONTH is zero-based, so
        // one is added before formatting; for example, index 2 becomes month 3 in the "d-MM-yyyy"
        // input.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        txtDate.setText(formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", mDay + "-" + (mMonth + 1) + "-" + mYear));
        // Example: hour 14 and minute 5 give "14:5", which is reformatted as "2:5 PM" in an
        // English locale; UploadNewsThread later parses these labels back with the reverse
        // patterns.
        txtTime.setText(formattedDateFromString("H:m", "h:m a", mHour + ":" + mMinute));
        // Removing the filter resets strFilterID to empty, which is what the upload sends when no
        // filter is chosen.
        imgCancelFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtFilter.setText("");
                strFilterID = "";
                btnFilter.setText("Apply Filter");
                relFilter.setVisibility(View.GONE);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog lists whatever GetFilterThread has loaded so far, so it is empty if
                // that request has not finished or has failed. The chosen index picks the id at
                // the same position in filter_id.
                final CharSequence[] items = filter_name.toArray(new CharSequence[filter_name
                        .size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SocialMarketingUploadSound.this);
                builder.setTitle("Filter");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        txtFilter.setText(filter_name.get(item));
                        strFilterID = filter_id.get(item);
                        btnFilter.setText("Change Filter");
                        relFilter.setVisibility(View.VISIBLE);
                    }
                });
                builder.show();

            }
        });
        // The date picker always opens on today's date rather than on the last choice; only the
        // label keeps the chosen date.
        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(SocialMarketingUploadSound.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {

                                txtDate.setText(formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // The time picker opens in 24-hour mode on the current time; the result is stored in the
        // label in "h:m a" form for UploadNewsThread to parse.
        txtTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(SocialMarketingUploadSound.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                txtTime.setText(formattedDateFromString("H:m", "h:m a", hourOfDay + ":" + minute));
                            }
                        }, mHour, mMinute, true);
                timePickerDialog.show();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // "AlreadyVideo" set to "yes" skips the media step: no file is attached, mType becomes
        // "sound", and the screen opens on the URL and caption step with the button set to NEXT.
        // Any other value of that extra leaves mPath and mType unset.
        if (getIntent().getStringExtra("AlreadyVideo") != null) {
            if (getIntent().getStringExtra("AlreadyVideo").toString().equals("yes")) {
                mPath = "";
                mType = "sound";
                btnNext.setText("NEXT");
                leyLoadVideo.setVisibility(View.VISIBLE);
                leyFirst.setVisibility(View.GONE);
            }
        } else {
            // Without "AlreadyVideo" the caller must supply mType. A "video" type takes its URI
            // from the intent data for the YouTube upload; any other type is treated as an image
            // file at mPath and shown as a sampled bitmap.
            mPath = getIntent().getStringExtra("mPath");
            mType = getIntent().getStringExtra("mType");
            if (mType.toString().equals("video")) {
                videoUri = getIntent().getData();
            } else {
                File file = new File(mPath);
                try {
                    imgMain.setImageBitmap(Utility.decodeSampledBitmap(getApplicationContext(), Uri.fromFile(file)));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // All networks start unticked, and publishing defaults to "now".
        checkFb = false;
        checkTwitter = false;
        checkPinterest = false;
        checkTumblr = false;
        CheckNow = true;
        CheckOn = false;
        imgOn.setImageResource(R.drawable.check_out_big);
        imgNow.setImageResource(R.drawable.check_in_big);

        // imgNow and imgOn act as a two-way radio pair: tapping either one flips both flags and
        // both images, so exactly one of CheckNow and CheckOn is true at any time.
        imgNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckNow) {
                    CheckNow = false;
                    CheckOn = true;
                    imgNow.setImageResource(R.drawable.check_out_big);
                    imgOn.setImageResource(R.drawable.check_in_big);
                } else {
                    CheckNow = true;
                    CheckOn = false;
                    imgNow.setImageResource(R.drawable.check_in_big);
                    imgOn.setImageResource(R.drawable.check_out_big);
                }
            }
        });


        imgOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckOn) {
                    CheckOn = false;
                    CheckNow = true;
                    imgOn.setImageResource(R.drawable.check_out_big);
                    imgNow.setImageResource(R.drawable.check_in_big);
                } else {
                    CheckOn = true;
                    CheckNow = false;
                    imgOn.setImageResource(R.drawable.check_in_big);
                    imgNow.setImageResource(R.drawable.check_out_big);
                }
            }
        });

        // A network can be ticked only after its connection has been recorded in preferences
        // ("Facebook", "Pinterest" or "Tumblr" in the default file, PREF_KEY_TWITTER_LOGIN in the
        // Twitter file); otherwise the user is asked to connect first.
        imgCheckFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shReader.getBoolean("Facebook", false)) {
                    if (checkFb) {
                        checkFb = false;
                        imgCheckFb.setImageResource(R.drawable.check_out_big);
                    } else {
                        checkFb = true;
                        imgCheckFb.setImageResource(R.drawable.check_in_big);
                    }
                } else {
                    Toast.makeText(SocialMarketingUploadSound.this, "Please connect", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgCheckTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
                    if (checkTwitter) {
                        checkTwitter = false;
                        imgCheckTwitter.setImageResource(R.drawable.check_out_big);
                    } else {
                        checkTwitter = true;
                        imgCheckTwitter.setImageResource(R.drawable.check_in_big);
                    }
                } else {
                    Toast.makeText(SocialMarketingUploadSound.this, "Please connect", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgPinterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shReader.getBoolean("Pinterest", false)) {
                    if (checkPinterest) {
                        checkPinterest = false;
                        imgPinterest.setImageResource(R.drawable.check_out_big);
                    } else {
                        checkPinterest = true;
                        imgPinterest.setImageResource(R.drawable.check_in_big);
                    }
                } else {
                    Toast.makeText(SocialMarketingUploadSound.this, "Please connect pinterest", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgTumblr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shReader.getBoolean("Tumblr", false)) {
                    if (checkTumblr) {
                        checkTumblr = false;
                        imgTumblr.setImageResource(R.drawable.check_out_big);
                    } else {
                        checkTumblr = true;
                        imgTumblr.setImageResource(R.drawable.check_in_big);
                    }
                } else {
                    Toast.makeText(SocialMarketingUploadSound.this, "Please connect Tumblr", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The button's text is the step state. UPLOAD starts the YouTube upload, NEXT checks the
        // caption and URL and reveals the publish options, and any other text (PUBLISH) posts the
        // news. Changing one of these labels without changing its comparisons here breaks the flow
        // between steps.
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first, so toasts and the next section are not covered.
                imm.hideSoftInputFromWindow(edtCaption.getApplicationWindowToken(), 0);
                if (btnNext.getText().toString().equals("UPLOAD")) {
                    if (edtCaption.getText().toString().equals("")) {
                        Toast.makeText(SocialMarketingUploadSound.this, "Title Required", Toast.LENGTH_SHORT).show();
                        edtCaption.requestFocus();
                    } else {
                        // The upload branch runs only when a YouTube account was connected
                        // earlier. getAuthTokenWithPermission fetches a token and, on success,
                        // calls upload with videoUri; the screen is kept on while that happens.
                        if (shReader.getBoolean("Youtube", false)) {
                            isUploading = true;
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            getAuthTokenWithPermission(youTubeName);

                        }
                    }
                } else if (btnNext.getText().toString().equals("NEXT")) {
                    // Both the caption and the URL must be non-empty before the publish options
                    // are shown; the URL usually comes from a finished YouTube upload or from
                    // btnLoad.
                    if (edtYoutubeCaption.getText().toString().equals("")) {
                        Toast.makeText(SocialMarketingUploadSound.this, "Caption Required", Toast.LENGTH_SHORT).show();
                        edtYoutubeCaption.requestFocus();
                    } else if (edtURL.getText().toString().equals("")) {
                        Toast.makeText(SocialMarketingUploadSound.this, "URL Required", Toast.LENGTH_SHORT).show();
                        edtURL.requestFocus();
                    } else {
                        leyLoadVideo.setVisibility(View.GONE);
                        leySecond.setVisibility(View.VISIBLE);
                        btnNext.setText("PUBLISH");
                    }
                } else {
                    // At least one network must be ticked before anything is sent;
                    // UploadNewsHandler hides the progress bar again when the thread reports back.
                    if (!checkFb && !checkTwitter && !checkPinterest && !checkTumblr) {
                        Toast.makeText(SocialMarketingUploadSound.this, "Select atleast one app to publish", Toast.LENGTH_SHORT).show();
                    } else {

                        if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                            showProgress();
                            new UploadPostAsyncTask().execute();
                        } else {
                            showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                                    "You don't have Internet connection.", false);
                        }
                    }
                }
            }
        });
        edtYoutubeCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 300; for example, 120 typed characters show "(180of 300 Char
                // left)". The limit is not enforced here, and the number turns negative past 300.
                txtLeft.setText("(" + (300 - s.length()) + "of 300 Char left)");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        txtFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the Facebook label starts a login only when no connection is recorded;
                // once connected, the label shows the chosen page name and the tap does nothing.
                if (!shReader.getBoolean("Facebook", false)) {
                    if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                        facebooklogin();
                    } else {
                        showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                                "You don't have Internet connection.", false);
                    }

                }
            }
        });
        // Restores the connected Facebook state from preferences: the label shows the saved page
        // name and the tick box becomes visible.
        if (shReader.getBoolean("Facebook", false)) {
            relFbMain.setVisibility(View.VISIBLE);
            relFbPage.setVisibility(View.GONE);
            txtFb.setText(shReader.getString("Facebook-Page", ""));
            txtFb.setBackgroundResource(0);
            txtFb.setTextColor(getResources().getColor(R.color.black));
            imgCheckFb.setVisibility(View.VISIBLE);
        }
        // Confirms the page chosen in the Facebook page list. The first index marked in
        // page_selected is saved with its id and page token; if none is marked, earlier
        // Facebook-Page values stay as they were. The account is then registered on the server
        // through DoneFacebookAsyncTask.
        txtDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shEditor.putBoolean("Facebook", true);
                // String.valueOf stores the string form of the token object, not the raw token
                // returned by getToken.
                shEditor.putString("Facebook-Token", String.valueOf(AccessToken.getCurrentAccessToken()));
                shEditor.putString("Facebook-Name", fbUserName);
                shEditor.putString("Facebook-Id", fbUserId);
                shEditor.putString("Facebook-Email", fbUserEmail);
                shEditor.putString("Facebook-Picture", "https://graph.facebook.com/" + fbUserId + "/picture?type=large");
                for (int i = 0; i < page_selected.size(); i++) {
                    if (page_selected.get(i)) {
                        shEditor.putString("Facebook-Page", page_name.get(i));
                        shEditor.putString("Facebook-Page-Id", page_id.get(i));
                        shEditor.putString("Facebook-Token-Page", page_token.get(i));
                        break;
                    }
                }
                shEditor.commit();
                relFbMain.setVisibility(View.VISIBLE);
                relFbPage.setVisibility(View.GONE);
                txtFb.setText(shReader.getString("Facebook-Page", ""));
                txtFb.setBackgroundResource(0);
                txtFb.setTextColor(getResources().getColor(R.color.black));
                imgCheckFb.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                    new DoneFacebookAsyncTask().execute();
                } else {
                    showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                            "You don't have Internet connection.", false);
                }

            }
        });


        // Twitter keys must be configured
        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
            // Returning here skips all remaining setup in onCreate.
            Toast.makeText(this, "Twitter key and secret not configured", Toast.LENGTH_SHORT).show();
            return;
        }

        // check if user already logged in
        mSharedPreferences = getSharedPreferences(PREF_NAME, 0);
        // When not logged in yet, an intent whose data starts with the callback URL is treated as
        // the Twitter redirect. Its verifier parameter is exchanged for an access token using the
        // static request token, and saveTwitterInfo stores the result.
        if (!mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.toString().startsWith(callbackUrl)) {

                // oAuth verifier
                String verifier = uri
                        .getQueryParameter(oAuthVerifier);

                try {
                    // Get the access token
                    twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(
                            requestToken, verifier);

                    long userID = accessToken.getUserId();
                    final User user = twitter.showUser(userID);
                    final String username = user.getName();
                    saveTwitterInfo(accessToken);
                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));
                    txtTwitter.setText(username);

                } catch (Exception e) {
                }
            }

        } else {
            // Already logged in: the label shows the stored Twitter user name.
            String username = mSharedPreferences.getString("twitter_user_name", "");
            txtTwitter.setText(username);
            txtTwitter.setBackgroundResource(0);
            txtTwitter.setTextColor(getResources().getColor(R.color.black));
        }

        txtTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                    loginToTwitter();
                } else {
                    showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                            "You don't have Internet connection.", false);
                }
            }
        });


        // Loads the filter list in the background so that the Filter dialog has entries.
        if (isNetworkAvailable(this)) {
            new GetFilterAsyncTask().execute();
        } else {
            showAlertDialog(this, "No Internet Connection", "You don't have Internet connection.", false);
        }

        // YouTube setup: the Google-account authorizer and the saved YouTube account name, both
        // used when a token is fetched.
        accountManager = AccountManager.get(this);
        authorizer = new GlsAuthorizer.GlsAuthorizerFactory().getAuthorizer(this, "youtube");
        youTubeName = shReader.getString("Youtube-Name", null);
        String[] mediaColumns = {"_data"};
        // For a video URI, a micro thumbnail is shown and the media row is queried. Only
        // DATE_TAKEN is kept, as dateTaken; a failure to read it is logged and does not block the
        // upload.
        if (videoUri != null) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(Utility.getPath(this, videoUri), MediaStore.Images.Thumbnails
                    .MICRO_KIND);

            imgMain.setImageBitmap(bitmap);
            Cursor cursor = managedQuery(videoUri, null, null, null, null);

            if (cursor.getCount() == 0) {
                Toast.makeText(this, "not a valid video uri", Toast.LENGTH_LONG).show();
            } else {
                if (cursor.moveToFirst()) {

                    try {
                        Log.v("index", "" + cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        cursor.getLong(0);
                        dateTaken = new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy h:m aaa");
                        Configuration conf = new Configuration();
                        Settings.System.getConfiguration(getContentResolver(), conf);
                        Calendar cal = Calendar.getInstance(conf.locale);
                        sdf.setTimeZone(cal.getTimeZone());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // For an already connected Pinterest account, fetching the current user confirms the
        // session before the saved board name is shown.
        if (shReader.getBoolean("Pinterest", false)) {
            pdkClient.getMe(new PDKCallback() {
                @Override
                public void onSuccess(PDKResponse response) {
                    txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                    txtPinterest.setBackgroundResource(0);
                    txtPinterest.setTextColor(getResources().getColor(R.color.black));
                    imgPinterest.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(PDKException exception) {

                }
            });
        }
        // Confirms the board chosen after Pinterest login. The user's name and id come from a
        // fresh getMe call, and the first selected board is saved as Pinterest-Page and
        // Pinterest-Page-Id before the account is registered on the server.
        txtPinDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pdkClient.getMe(new PDKCallback() {
                    @Override
                    public void onSuccess(PDKResponse response) {
                        shEditor.putBoolean("Pinterest", true);
                        shEditor.putString("Pinterest-Token", PDKClient.restoreAccessToken());
                        shEditor.putString("Pinterest-Name", response.getUser().getFirstName() + " " + response.getUser().getLastName());
                        shEditor.putString("Pinterest-Id", response.getUser().getUid());
                        for (int i = 0; i < board_selected.size(); i++) {
                            if (board_selected.get(i)) {
                                shEditor.putString("Pinterest-Page", board_name.get(i));
                                shEditor.putString("Pinterest-Page-Id", board_id.get(i));
                                break;
                            }
                        }
                        shEditor.commit();
                        relPinMain.setVisibility(View.VISIBLE);
                        relPinPage.setVisibility(View.GONE);
                        txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                        txtPinterest.setBackgroundResource(0);
                        txtPinterest.setTextColor(getResources().getColor(R.color.black));
                        imgPinterest.setVisibility(View.VISIBLE);
                        if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                            new DonePinterestAsyncTask().execute("");
                        } else {
                            showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                                    "You don't have Internet connection.", false);
                        }
                    }

                    @Override
                    public void onFailure(PDKException exception) {
                    }
                });

            }
        });
        txtPinterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A Pinterest login starts only when no connection is recorded.
                if (!shReader.getBoolean("Pinterest", false)) {
                    if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                        onLogin();
                    } else {
                        showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                                "You don't have Internet connection.", false);
                    }
                }
            }
        });

        // Restores the connected Tumblr state from preferences and shows the saved blog name.
        if (shReader.getBoolean("Tumblr", false)) {

            txtTumblr.setText(shReader.getString("Tumblr-Page", ""));
            txtTumblr.setBackgroundResource(0);
            txtTumblr.setTextColor(getResources().getColor(R.color.black));
            imgTumblr.setVisibility(View.VISIBLE);
        }
        // Confirms the chosen Tumblr blog. It copies the OAuth token, secret and user name stored
        // under the TUMBLR_ and tumblrUserName keys into Tumblr- keys and saves the first selected
        // blog. It also sets tumblr-process to "no", so onResume stops showing the blog list.
        txtTumDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shEditor.putString("tumblr-process", "no");
                shEditor.putBoolean("Tumblr", true);
                shEditor.putString("Tumblr-Token", shReader.getString("TUMBLR_OAUTH_TOKEN", ""));
                shEditor.putString("Tumblr-Name", shReader.getString("tumblrUserName", ""));
                shEditor.putString("Tumblr-Secret", shReader.getString("TUMBLR_OAUTH_TOKEN_SECRET", ""));
                for (int i = 0; i < blog_selected.size(); i++) {
                    if (blog_selected.get(i)) {
                        shEditor.putString("Tumblr-Page", blog_name.get(i));
                        shEditor.putString("Tumblr-Page-Id", blog_id.get(i));
                        break;
                    }
                }
                shEditor.commit();
                relTumPage.setVisibility(View.GONE);
                // Right after confirming, the label shows the account name; a later start of the
                // screen shows the blog name saved as Tumblr-Page instead.
                txtTumblr.setText(shReader.getString("Tumblr-Name", ""));
                txtTumblr.setBackgroundResource(0);
                txtTumblr.setTextColor(getResources().getColor(R.color.black));
                imgTumblr.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                    new DoneTumblrAsyncTask().execute();
                } else {
                    showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                            "You don't have Internet connection.", false);
                }

            }
        });
        // Opens the Tumblr login with request code 999. onActivityResult does not read that
        // result; it is picked up through the tumblr-process and blog preferences checked in
        // onResume.
        txtTumblr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shReader.getBoolean("isTumblrLogeddin", false)) {
                    if (isNetworkAvailable(SocialMarketingUploadSound.this)) {

                        Intent i = new Intent(SocialMarketingUploadSound.this, TumblrLoginActivity.class);
                        startActivityForResult(i, 999);
                    } else {
                        showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                                "You don't have Internet connection.", false);
                    }
                }

            }
        });
        // Loads the URL typed by the user into the preview WebView with JavaScript enabled and
        // copies it into txtUrl; the URL is not checked here.
        btnLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.setScrollbarFadingEnabled(true);
                WebSettings webSettings = webView.getSettings();
                webView.getSettings().setAllowFileAccess(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                final WebSettings ws = webView.getSettings();
                ws.getPluginState();
                ws.setPluginState(WebSettings.PluginState.ON);
                webView.setWebChromeClient(new WebChromeClient());
                webView.loadUrl(edtURL.getText().toString());
                txtUrl.setText(edtURL.getText().toString());

            }
        });
    }

    /**
     * Picks up the Tumblr login result. When tumblr-process is "yes", the comma-separated blog_id
     * and blog_Name preferences are split into the blog lists and the blog picker is shown; with
     * no ids, the flag is reset and a toast is shown. This runs on every resume, so the list is
     * rebuilt until the user confirms a blog.
     */
    public void onResume() {
        super.onResume();
        Log.v("result tumblr", "yes");
        if (shReader.getString("tumblr-process", "no").toString().equals("yes")) {

            String ids = shReader.getString("blog_id", "");
            String name = shReader.getString("blog_Name", "");
            Log.v("id", ids.toString());
            Log.v("name", name.toString());
            // Example: blog_id "11,22" and blog_Name "A,B" give two rows, A with id 11 and B with
            // id 22. The name list must have at least as many entries as the id list, since both
            // are read by the same index.
            String[] idArray = ids.split(",");
            String[] nameArray = name.split(",");

            // Splitting an empty string on "," gives one empty element, so the length check on ids
            // is what detects the no-blog case.
            if (ids.length() > 0 && idArray.length > 0) {
                blog_id.clear();
                blog_name.clear();
                blog_selected.clear();
                for (int i = 0; i < idArray.length; i++) {

                    blog_id.add(idArray[i]);

                    blog_name.add(nameArray[i]);

                    blog_selected.add(false);
                }


                relTumMain.setVisibility(View.GONE);
                relTumPage.setVisibility(View.VISIBLE);
                tumadapter = new TumCustomAdapter(this);
                addTumFriendList.setAdapter(tumadapter);
            } else {
                Toast.makeText(this, "You don't have Blog", Toast.LENGTH_SHORT).show();
                shEditor.putString("tumblr-process", "no");
                shEditor.commit();
            }
        }
    }

    /**
     * Looks up the user behind the access token and stores the token, secret, login flag, name and
     * id in the Twitter preference file, then registers them on the server. A TwitterException
     * from the lookup leaves nothing stored.
     */
    private void saveTwitterInfo(twitter4j.auth.AccessToken accessToken) {

        long userID = accessToken.getUserId();

        final User user;
        try {
            user = twitter.showUser(userID);

            String username = user.getName();

			/* Storing oAuth tokens to shared preferences */
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString("twitter_user_name", username);
            e.putString("twitter_user_id", user.getId() + "");
            e.commit();

            if (isNetworkAvailable(this)) {
                new DoneTwitterAsyncTask().execute();
            } else {
                showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                        "You don't have Internet connection.", false);
            }
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads the Twitter settings from string resources; this must run before onCreate's key check
     * and before any login.
     */
    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * Builds a new twitter4j client from the consumer key and secret and requests a request token
     * tied to callbackUrl. It then opens WebViewActivity on the authentication URL with
     * WEBVIEW_REQUEST_CODE; the verifier comes back through onActivityResult. It does nothing when
     * already logged in.
     */
    private void loginToTwitter() {
        if (!mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            twitter4j.conf.Configuration configuration = builder.build();

            TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();
            try {
                requestToken = twitter
                        .getOAuthRequestToken(callbackUrl);

                /*
                 *  Loading twitter login page on webview for authorization 
                 *  Once authorized, results are received at onActivityResult
                 *  */
                final Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes results by request code: 8772 goes to the Pinterest client, and 999 (Tumblr) is not
     * handled here. Every other code with RESULT_OK is treated as the Twitter web view result and
     * is also forwarded to the Facebook callback manager. A Facebook login result therefore passes
     * through the Twitter branch first, where an exception is caught and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pinterest OAuth request
        if (requestCode == 8772) {
            if (resultCode == RESULT_OK) {
                pdkClient.onOauthResponse(requestCode, resultCode, data);
            }
        } else if (requestCode != 999) {
            if (resultCode == RESULT_OK) {
                // The verifier is read from the extra whose name is held in oAuthVerifier, and is
                // paired with the static requestToken from loginToTwitter.
                String verifier = data.getExtras().getString(oAuthVerifier);
                try {

                    twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    long userID = accessToken.getUserId();
                    final User user = twitter.showUser(userID);
                    String username = user.getName();
                    saveTwitterInfo(accessToken);
                    txtTwitter.setText(username);
                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));

                } catch (Exception e) {
                }
            }
            if (data != null) {
                if (resultCode == RESULT_OK) {

                    Log.e("data != null", "data != null");
                    // only set up once a Facebook login was started
                    if (callbackManager != null) {
                        // Only set once facebooklogin has run; it passes the result to the
                        // FacebookCallback registered there.
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Returns the Base64 text of the SHA-1 digest of the app's signing certificate. With several
     * signatures the last one wins, and any failure returns null.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), 0));
            }
        } catch (Exception e) {
        }

        return key;
    }

    /**
     * Reparses a date or time string from one pattern into another in the default locale. An empty
     * pattern is replaced by a default, and any parse failure returns an empty string instead of
     * throwing. Example: ("H:m", "h:m a", "14:5") gives "2:5 PM" in an English locale.
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {

        if (inputFormat.equals("")) { // if inputFormat = "", set a default input format.
            inputFormat = "yyyy-MM-d h:m:s";
        }
        if (outputFormat.equals("")) { // if outputFormat = "", set a default output format.
            outputFormat = "EEEE d 'de' MMMM 'del' yyyy";
        }

        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.getDefault());

        Date date = null;
        String outputDate = "";

        try {
            date = inputParser.parse(inputDate);
            outputDate = formatter.format(date);
        } catch (Exception e) {
        }

        return outputDate;
    }

    /**
     * Lists the device's Google accounts in a dialog and returns silently without the GET_ACCOUNTS
     * permission. Choosing an account records it as the YouTube account and fetches a token for
     * it.
     */
    private void initYtAccountSpinner() {


        if (ActivityCompat.checkSelfPermission(SocialMarketingUploadSound.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (ActivityCompat.checkSelfPermission(SocialMarketingUploadSound.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length == 0) {
            Toast.makeText(this, "You do not have any Google accounts on this phone.", Toast.LENGTH_LONG).show();
        }
        final List<String> emails = new ArrayList<String>();
        for (Account a : accounts) {
            emails.add(a.name);
        }
        if (emails.isEmpty()) {
            Toast.makeText(this, "You do not have a linked Gmail to YouTube account.", Toast.LENGTH_LONG).show();
        }

        String settingsYtAccount = shReader.getString("Youtube-Name", null);
        // Swaps the saved account to the front; for example, [a, b, c] with c saved becomes [c, b,
        // a].
        if (settingsYtAccount != null) {
            for (int i = 0; i < emails.size(); i++) {
                if (emails.get(i).equals(settingsYtAccount)) {
                    String tmp = new String(emails.get(0));
                    emails.set(0, emails.get(i));
                    emails.set(i, tmp);
                    break;
                }
            }
        }

        final CharSequence[] items = emails.toArray(new CharSequence[emails.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                SocialMarketingUploadSound.this);
        builder.setTitle("Select Account");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                shEditor.putBoolean("Youtube", true);
                shEditor.putString("Youtube-Name", emails.get(item));
                shEditor.commit();
                youTubeName = emails.get(item);
                getAuthTokenWithPermission(youTubeName);
            }
        });
        builder.show();
    }

    /**
     * Shows a horizontal progress dialog that cannot be cancelled and uploads on a background
     * thread. The handler, bound to the thread that calls upload, dismisses the dialog and then
     * either switches to the URL step with the new video's embed URL loaded, or shows the error
     * text.
     */
    public void upload(Uri uri) {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("Uploading to YouTube");
        dialog.setCancelable(false);
        dialog.show();
        asyncUpload(uri, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
                String videoId = msg.getData().getString("videoId");

                if (!Util.isNullOrEmpty(videoId)) {
                    // Resetting the counters makes the next upload start with a plain POST, since
                    // isFirstRequest compares totalBytesUploaded with zero.
                    currentFileSize = 0;
                    totalBytesUploaded = 0;
                    btnNext.setText("NEXT");
                    leyLoadVideo.setVisibility(View.VISIBLE);
                    leyFirst.setVisibility(View.GONE);
                    Toast.makeText(SocialMarketingUploadSound.this, "Video Uploaded Sucessfully", Toast.LENGTH_LONG).show();
                    Log.v("id", videoId);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setScrollbarFadingEnabled(true);
                    WebSettings webSettings = webView.getSettings();
                    webView.getSettings().setAllowFileAccess(true);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    final WebSettings ws = webView.getSettings();
                    ws.getPluginState();
                    ws.setPluginState(WebSettings.PluginState.ON);
                    webView.setWebChromeClient(new WebChromeClient());
                    // The embed URL is also written into edtURL, which satisfies the URL check of
                    // the NEXT step and is what UploadNewsThread sends.
                    webView.loadUrl("http://www.youtube.com/embed/" + videoId);
                    edtURL.setText("http://www.youtube.com/embed/" + videoId);
                    txtUrl.setText("http://www.youtube.com/embed/" + videoId);
                    isUploading = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(SocialMarketingUploadSound.this);
                    builder.setTitle("YouTube");
                    builder.setMessage("Video Uploaded!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    String error = msg.getData().getString("error");
                    if (!Util.isNullOrEmpty(error)) {
                        Toast.makeText(SocialMarketingUploadSound.this, error, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /**
     * Runs startUpload on a new thread and always answers the handler with one message carrying
     * either "videoId" or "error". An Internal500ResumeException restarts the whole upload, up to
     * MAX_RETRIES attempts, after which it is turned into an IOException; a null result also
     * loops, which allows six attempts in all.
     */
    public void asyncUpload(final Uri uri, final Handler handler) {
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bdl = new Bundle();
                msg.setData(bdl);
                // This local counter hides the field of the same name, which startUpload resets
                // and shouldResume uses for retries within a single chunk.
                int numberOfRetries = 0;
                String videoId = null;
                try {
                    while ((numberOfRetries <= MAX_RETRIES) && (videoId == null)) {
                        numberOfRetries++;
                        try {
                            videoId = startUpload(uri);
                        } catch (Internal500ResumeException e) {
                            if (numberOfRetries >= MAX_RETRIES) {
                                throw new IOException(e.getMessage());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bdl.putString("error", e.getMessage());
                    handler.sendMessage(msg);
                    return;
                } catch (YouTubeAccountException e) {
                    e.printStackTrace();
                    bdl.putString("error", e.getMessage());
                    handler.sendMessage(msg);
                    return;
                } catch (SAXException e) {
                    e.printStackTrace();
                    bdl.putString("error", e.getMessage());
                    handler.sendMessage(msg);
                    return;
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    bdl.putString("error", e.getMessage());
                    handler.sendMessage(msg);
                    return;
                }
                bdl.putString("videoId", videoId);
                handler.sendMessage(msg);
            }
        });

        uploadThread.start();
    }

    /**
     * Resolves the content URI to a File through Utility.getPath; a query that returns no rows
     * raises IOException.
     */
    private File getFileFromUri(Uri uri) throws IOException {
        Cursor c = managedQuery(uri, null, null, null, null);

        if (c.getCount() == 0) {
            throw new IOException(String.format("cannot find data from %s", uri.toString()));
        }

        c.moveToFirst();
        String path = Utility.getPath(this, uri);
        Log.v("p[ath", path);
        File file = new File(path);
        c.close();
        return file;
    }

    /**
     * Uploads the file in 3 MB chunks to the session URL returned by uploadMetaData and returns
     * the video id, or null if no response carried one. When a chunk fails, shouldResume paces the
     * attempts and resumeFileUpload asks the server how far it got. The loop then continues from
     * that byte, or stops if the server already holds the whole video.
     */
    private String startUpload(Uri uri)
            throws IOException, YouTubeAccountException, SAXException, ParserConfigurationException, Internal500ResumeException {
        File fileToBeUploaded = getFileFromUri(uri);

        // A token must be present before any request is made; getAuthTokenWithPermission sets it
        // before calling upload.
        if (clientLoginToken == null) {
            throw new YouTubeAccountException(youTubeName + " is not linked to a YouTube account.");
        }

        String uploadUrl = uploadMetaData(fileToBeUploaded.getAbsolutePath(), true);
        Log.d(LOG_TAG, "uploadUrl=" + uploadUrl);
        Log.d(LOG_TAG, String.format("Client token : %s ", clientLoginToken));

        String videoId = null;
        currentFileSize = fileToBeUploaded.length();
        totalBytesUploaded = 0;
        numberOfRetries = 0;

        double bytesLeft = currentFileSize;
        int start = 0;
        // the file is sent in chunks of 3 MB
        while (bytesLeft > 0) {
            // Example for a 7,000,000-byte file: the chunks cover bytes 0-3,145,727, then
            // 3,145,728-6,291,455, then 6,291,456-6,999,999. After the third chunk bytesLeft is
            // negative and the loop ends.
            double bytesLeftAfterChunk = bytesLeft - 3 * 1024 * 1024;
            int end;
            if (bytesLeftAfterChunk > 0) {
                end = start + 3 * 1024 * 1024 - 1;
            } else {
                end = start + (int) bytesLeft - 1;
            }
            Log.d(LOG_TAG, String.format("start=%s end=%s total=%s", start, end, fileToBeUploaded.length()));
            try {
                videoId = gdataUpload(fileToBeUploaded, uploadUrl, start, end);
                start = end + 1;
                // A chunk that goes through resets the resume counter, so MAX_RETRIES applies to
                // each stalled chunk rather than to the whole file.
                numberOfRetries = 0;
                bytesLeft = bytesLeftAfterChunk;
            } catch (IOException e) {
                Log.d(LOG_TAG, "Error during upload : " + e.getMessage());
                ResumeInfo resInfo = null;

                // Keeps probing until the server answers. When shouldResume returns false (retries
                // used up or sleep interrupted), the original chunk error is rethrown.
                while (resInfo == null) {
                    if (!shouldResume()) {
                        Log.d(LOG_TAG, String.format("Giving up uploading '%s'.", uploadUrl));
                        throw e;
                    }
                    try {
                        resInfo = resumeFileUpload(uploadUrl);
                    } catch (IOException e1) {
                        Log.d(LOG_TAG, String.format("Failed retry attempt of : %s due to: '%s'.", uploadUrl, e1.getMessage()));
                    }
                }

                Log.d(LOG_TAG, String.format("Resuming stalled upload to: %s.", uploadUrl));

                // A finished upload reported by the probe ends the loop with that id, even if
                // bytes appeared to be left.
                if (resInfo.videoId != null) {
                    videoId = resInfo.videoId;
                    Log.d(LOG_TAG, String.format("No need to resume video ID '%s'.", videoId));
                    break;
                }
                // The next chunk starts at the byte the server reported, and progress is rebased
                // to that offset.
                start = resInfo.nextByteToUpload;
                Log.d(LOG_TAG, String.format("Next byte to upload is '%d'.", start));
                totalBytesUploaded = start;
                bytesLeft = currentFileSize - totalBytesUploaded;
            }
        }

        if (videoId != null) {
            return videoId;
        }

        return null;
    }

    /**
     * POSTs the Atom metadata entry built from a raw template resource and returns the Location
     * header, the URL that all chunks are sent to. On a 4xx with retry set, the token is refreshed
     * through the authorizer and the request is repeated once with retry off; any other non-2xx
     * response raises IOException.
     */
    private String uploadMetaData(String slug, boolean retry) throws IOException {
        HttpURLConnection connection = getGDataUrlConnection(INITIAL_UPLOAD_URL);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/atom+xml");
        // The Slug header carries the file's absolute path, as passed by startUpload.
        connection.setRequestProperty("Slug", slug);

        String title = edtCaption.getText().toString();
        String description = edtDiscription.getText().toString();
        tags = DEFAULT_VIDEO_TAGS;
        String entry = null;
        if (videoLocation == null) {
            // The template is filled by position with title, description, category and tags, plus
            // latitude and longitude in the geo variant, so the placeholder order in the raw files
            // must match these arguments.
            entry = String.format(Util.readFile(this, R.raw.gdata).toString(), title, description, DEFAULT_VIDEO_CATEGORY, tags);
        } else {
            entry = String.format(
                    Util.readFile(this, R.raw.gdata_geo).toString(), title, description,
                    DEFAULT_VIDEO_CATEGORY, tags, videoLocation.getLatitude(), videoLocation.getLongitude());
        }

        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(entry);
        writer.close();

        int responseCode = connection.getResponseCode();
        if (responseCode >= 200 && responseCode < 300) {
            return connection.getHeaderField("Location");
        } else if (("" + responseCode).startsWith("4") && retry) {
            Log.d(LOG_TAG, "retrying to fetch auth token for " + youTubeName);
            clientLoginToken = authorizer.getFreshAuthToken(youTubeName, clientLoginToken);
            return uploadMetaData(slug, false);
        } else {
            throw new IOException(String.format("response code='%s' (code %d)" + " for %s", connection.getResponseMessage(), responseCode, connection.getURL()));
        }
    }

    /**
     * Sends bytes start to end of the file as one request and returns the video id when the server
     * answers 201. A 308 means the chunk was accepted and more is expected, so null is returned.
     * 200 and 5xx raise IOException, which startUpload treats as a stalled upload; other codes and
     * XML errors return null.
     */
    private String gdataUpload(File fileToBeUploaded, String uploadUrl, int start, int end) throws IOException {
        // The range is inclusive: start 0 and end 3,145,727 give 3,145,728 bytes, the exact length
        // declared for fixed-length streaming.
        int bytesToUpload = end - start + 1;
        byte buffer[] = new byte[1024];
        FileInputStream is = new FileInputStream(fileToBeUploaded);

        HttpURLConnection urlConnection = getGDataUrlConnection(uploadUrl);

        // The first request of an upload is a plain POST; later ones are POSTs with a header that
        // overrides the method to PUT.
        if (isFirstRequest()) {
            Log.d(LOG_TAG, String.format("Uploaded %d bytes so far, using POST method.", (int) (totalBytesUploaded)));
            urlConnection.setRequestMethod("POST");
        } else {
            urlConnection.setRequestMethod("POST");                                           // Instead PUT they use POST now.
            urlConnection.setRequestProperty("X-HTTP-Method-Override", "PUT");
            Log.d(LOG_TAG, String.format("Uploaded %d bytes so far, using POST with X-HTTP-Method-Override PUT method.", (int) (totalBytesUploaded)));
        }
        urlConnection.setDoOutput(true);
        urlConnection.setFixedLengthStreamingMode(bytesToUpload);
        urlConnection.setRequestProperty("Content-Type", "video/3gpp");
        // Example header for the first chunk of a 7,000,000-byte file: "bytes 0-3145727/7000000".
        urlConnection.setRequestProperty("Content-Range", String.format("bytes %d-%d/%d", start, end, fileToBeUploaded.length()));
        Log.d(LOG_TAG, urlConnection.getRequestProperty("Content-Range"));

        int bytesRead = 0;
        // bytes of this chunk written so far
        int cursor = 0;
        OutputStream os = urlConnection.getOutputStream();

        // Skips to the chunk start, then copies in 1 KB reads until exactly bytesToUpload bytes
        // have been written or the file ends.
        is.skip(start);
        bytesRead = is.read(buffer, 0, buffer.length);
        while (bytesRead != -1) {
            os.write(buffer, 0, bytesRead);
            cursor += bytesRead;
            totalBytesUploaded += bytesRead;
            double percentage = totalBytesUploaded / currentFileSize;
            // Progress stays at 99 or below while bytes flow; for example, 1,500,000 of 7,000,000
            // bytes gives 21. Only a 201 answer sets it to 100.
            dialog.setProgress((int) (percentage * 99d));
            if (cursor == bytesToUpload) {
                break;
            }
            bytesRead = is.read(buffer, 0, buffer.length);
        }
        os.close();

        int responseCode = urlConnection.getResponseCode();
        Log.d(LOG_TAG, "responseCode=" + responseCode);
        Log.d(LOG_TAG, "responseMessage=" + urlConnection.getResponseMessage());

        String videoId = null;

        try {
            if (responseCode == 201) {
                videoId = parseVideoId(urlConnection.getInputStream());
                String location = null;
                if (videoLocation != null) {
                    location = String.format("lat=%f lng=%f", videoLocation.getLatitude(), videoLocation.getLongitude());
                }

                submitToYtdDomain(
                        videoId,
                        youTubeName,
                        clientLoginToken,
                        edtCaption.getText().toString(),
                        edtDiscription.getText().toString(),
                        dateTaken,
                        location,
                        tags
                );
            } else if (responseCode == 308) {
                Log.d(LOG_TAG, String.format("responseCode=%d responseMessage=%s", responseCode, urlConnection.getResponseMessage()));
            } else if (responseCode == 200) {
                Set<String> headerFieldKeys = urlConnection.getHeaderFields().keySet();
                String keysStr = urlConnection.getHeaderFields().keySet().toString();
                Log.d(LOG_TAG, String.format("Headers keys %s.", keysStr));
                for (String key : headerFieldKeys) {
                    Log.d(LOG_TAG, String.format("Header key %s value %s.", key, urlConnection.getHeaderField(key)));
                }
                Log.w(LOG_TAG, "Received 200 response during resumable uploading");
                throw new IOException(String.format("Unexpected response code : responseCode=%d responseMessage=%s", responseCode, urlConnection.getResponseMessage()));
            } else if (("" + responseCode).startsWith("5")) {
                String response = String.format("responseCode=%d responseMessage=%s", responseCode, urlConnection.getResponseMessage());
                Log.w(LOG_TAG, response);
                throw new IOException(response);
            } else {
                Log.w(LOG_TAG, String.format("Unexpected return code : %d %s while uploading :%s", responseCode, urlConnection.getResponseMessage(), uploadUrl));
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        }

        is.close();
        if (responseCode == 201) {
            dialog.setProgress(100);
        }

        return videoId;
    }

    /**
     * True until the first bytes of the current file are counted, or until a resume rebases
     * totalBytesUploaded to a nonzero offset.
     */
    public boolean isFirstRequest() {
        return totalBytesUploaded == 0;
    }

    private ResumeInfo resumeFileUpload(String uploadUrl) throws IOException, ParserConfigurationException, SAXException, Internal500ResumeException {
        int nextByteToUpload = 0;

        HttpURLConnection urlConnection = getGDataUrlConnection(uploadUrl);

        urlConnection.setRequestProperty("Content-Range", "bytes */*");
        urlConnection.setRequestMethod("POST");                                               // Instead PUT they use POST now.
        urlConnection.setRequestProperty("X-HTTP-Method-Override", "PUT");
        urlConnection.setFixedLengthStreamingMode(0);
        // Redirects must not be followed, so that the 308 reaches this code. setFollowRedirects is
        // static and changes the default for every HttpURLConnection created afterwards in the
        // process.
        HttpURLConnection.setFollowRedirects(false);
        urlConnection.connect();
        int responseCode = urlConnection.getResponseCode();

        if (responseCode >= 300 && responseCode < 400) {                                       // We expect a 308 response
            String range = urlConnection.getHeaderField("Range");
            if (range == null) {
                Log.d(LOG_TAG, String.format("PUT to %s did not return 'Range' header.", uploadUrl));
            } else {
                Log.d(LOG_TAG, String.format("Range header is '%s'.", range));
                // Example: a Range of "bytes=0-1048575" splits into "bytes=0" and "1048575", so
                // the next byte is 1,048,576. Without a Range header the upload restarts from byte
                // 0.
                String parts[] = range.split("-");
                if (parts.length > 1) {
                    nextByteToUpload = Integer.parseInt(parts[1]) + 1;
                }
            }
            return new ResumeInfo(nextByteToUpload);
        } else if (responseCode >= 200 && responseCode < 300) {
            return new ResumeInfo(parseVideoId(urlConnection.getInputStream()));
        } else if (responseCode == 500) {
            throw new Internal500ResumeException(String.format("Unexpected response for PUT to %s: %s (code %d)", uploadUrl, urlConnection.getResponseMessage(), responseCode));
        } else {
            throw new IOException(String.format("Unexpected response for PUT to %s: %s (code %d)", uploadUrl, urlConnection.getResponseMessage(), responseCode));
        }
    }

    /**
     * Counts one resume attempt and sleeps BACKOFF to the power of that count, in seconds, before
     * allowing it: attempt 1 waits 4 s, attempt 5 waits 1024 s, and attempt 6 is refused. It
     * blocks the upload thread it runs on.
     */
    private boolean shouldResume() {
        this.numberOfRetries++;

        if (this.numberOfRetries > MAX_RETRIES) {
            return false;
        }

        double pause = Math.pow(BACKOFF, numberOfRetries);
        try {
            Log.d(LOG_TAG, String.format("Zzzzz for : %d sec.", (int) (pause)));
            Thread.currentThread().sleep((int) (pause) * 1000);
            Log.d(LOG_TAG, String.format("Zzzzz for : %d sec done.", (int) (pause)));

        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Parses the response XML and returns the text of the first element whose node name is
     * "yt:videoid", or null when there is none. DOCTYPE declarations are rejected when the parser
     * supports that feature; otherwise parsing goes on without it.
     */
    private String parseVideoId(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(is);

        NodeList nodeList = document.getElementsByTagNameNS("*", "*");
        for (int idx = 0; idx < nodeList.getLength(); idx++) {
            Node node = nodeList.item(idx);
            String nodeName = node.getNodeName();
            if (nodeName != null) {
                if (nodeName.equals("yt:videoid")) {
                    // Takes the element's first child as its text, so the id must be the first
                    // node inside the element.
                    return node.getFirstChild().getNodeValue();
                }
            }
        }

        return null;
    }

    /**
     * Every GData request carries the current clientLoginToken and the client id and developer key
     * from string resources; a token refreshed later only affects connections opened after the
     * refresh.
     */
    private HttpURLConnection getGDataUrlConnection(String url) throws IOException {
        URL originalUrl = new URL(url);

        HttpURLConnection connection = (HttpURLConnection) originalUrl.openConnection();
        connection.setRequestProperty("Authorization", String.format("GoogleLogin auth=\"%s\"", clientLoginToken));
        connection.setRequestProperty("GData-Version", "2");
        connection.setRequestProperty("X-GData-Client", getString(R.string.client_id));
        connection.setRequestProperty("X-GData-Key", String.format("key=%s", getString(R.string.dev_key)));
        return connection;
    }

    /**
     * Fetches a token for the given account; on success it stores the token and starts upload with
     * videoUri. An error or a cancellation leaves the screen as it was.
     */
    private void getAuthTokenWithPermission(String email) {
        authorizer.fetchAuthToken(email, this, new Authorizer.AuthorizationListener<String>() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(String clientLoginToken) {
                SocialMarketingUploadSound.this.clientLoginToken = clientLoginToken;
                upload(videoUri);
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    /**
     * Picks the best enabled provider for a fine, high-power fix and listens for updates every 2 s
     * or 10 m. The first non-null fix is stored in videoLocation, which switches uploadMetaData to
     * the geo template, and updates stop once the permission checks pass. With no enabled
     * provider, nothing is registered.
     */
    private void getVideoLocation() {

        locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);

        String provider = locationManager.getBestProvider(criteria, true);

        locationListener = new LocationListener() {
            public void onLocationChanged(Location loc) {
                if (loc != null) {
                    videoLocation = loc;
                    double lat = loc.getLatitude();
                    double lng = loc.getLongitude();
                    Log.d(LOG_TAG, "lat=" + lat);
                    Log.d(LOG_TAG, "lng=" + lng);
                    if (ActivityCompat.checkSelfPermission(SocialMarketingUploadSound.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SocialMarketingUploadSound.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(SocialMarketingUploadSound.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SocialMarketingUploadSound.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    locationManager.removeUpdates(this);
                } else {
                    Log.d(LOG_TAG, "location is null");
                }
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
            }
        };
        if (provider != null) {
            locationManager.requestLocationUpdates(provider, 2000, 10,
                    locationListener);
        }
    }

    public void submitToYtdDomain(
            String videoId,
            String youTubeName,
            String clientLoginToken,
            String title,
            String description,
            Date dateTaken,
            String location,
            String tags) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "NEW_MOBILE_VIDEO_SUBMISSION");
            JSONObject params = new JSONObject();
            params.put("videoId", videoId);
            params.put("youTubeName", youTubeName);
            params.put("clientLoginToken", clientLoginToken);
            params.put("title", title);
            params.put("description", description);
            params.put("tags", tags);
            if (location != null) {
                params.put("videoLocation", location);
            }
            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raised by startUpload when no token is available; asyncUpload reports its message as the
     * error text.
     */
    static class YouTubeAccountException extends Exception {
        public YouTubeAccountException(String reason) {
            super(reason);
        }
    }

    /**
     * Marks a 500 answer to a resume probe; it escapes startUpload's chunk loop and makes
     * asyncUpload start the whole upload again.
     */
    class Internal500ResumeException extends Exception {
        Internal500ResumeException(String message) {
            super(message);
        }
    }

    /**
     * Result of a resume probe: either the next byte to send, or the video id when the server
     * reports that the upload has finished.
     */
    class ResumeInfo {
        int nextByteToUpload;
        String videoId;

        ResumeInfo(int nextByteToUpload) {
            this.nextByteToUpload = nextByteToUpload;
        }

        ResumeInfo(String videoId) {
            this.videoId = videoId;
        }
    }

    /**
     * Logs in to Pinterest with public, private and relationship read and write scopes, stores the
     * user's name and id, then loads the boards with fields "id,name". The boards are added to the
     * board lists and shown for selection, and an account with no boards gets a toast. A login
     * failure clears the "Pinterest" flag.
     */
    private void onLogin() {
        // Pinterest permission scopes
        List<String> scopes = new ArrayList<String>();
        scopes.add("read_public");
        scopes.add("write_public");
        scopes.add("read_relationships");
        scopes.add("write_relationships");
        scopes.add("read_private");
        scopes.add("write_private");


        pdkClient.login(this, scopes, new PDKCallback() {
            @Override
            public void onSuccess(PDKResponse response) {
                // Log the response

                Log.v("on sucess", "yes");
                Log.d(getClass().getName(), response.getData().toString());
                Log.v("name", "" + response.getUser().getUsername());
                Log.v("name", "" + response.getUser().getUid());
                Log.v("name", "" + response.getUser().getFirstName());
                shEditor.putString("pin-name", response.getUser().getFirstName() + " " + response.getUser().getLastName());
                shEditor.putString("pin-id", response.getUser().getUid());
                shEditor.commit();
                pdkClient.getMyBoards("id,name", new PDKCallback() {
                    @Override
                    public void onSuccess(PDKResponse response) {
                        Log.v("on sucess", "yes");
                        List<PDKBoard> boards = new ArrayList<PDKBoard>();
                        boards.addAll(response.getBoardList());
                        // The lists are appended to without being cleared, so a repeated login
                        // adds the same boards again.
                        for (int i = 0; i < boards.size(); i++) {
                            board_id.add(boards.get(i).getUid());

                            board_name.add(boards.get(i).getName());

                            board_selected.add(false);
                        }


                        if (board_id.size() < 1) {
                            Toast.makeText(SocialMarketingUploadSound.this, "You don't have Board on Pinterest,Please Create", Toast.LENGTH_SHORT).show();
                        } else {
                            relPinMain.setVisibility(View.GONE);
                            relPinPage.setVisibility(View.VISIBLE);
                            pinadapter = new PinCustomAdapter(SocialMarketingUploadSound.this);
                            addPinFriendList.setAdapter(pinadapter);
                        }
                    }

                    @Override
                    public void onFailure(PDKException exception) {
                        Log.v("on failure", "yes");
                        Toast.makeText(SocialMarketingUploadSound.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        // Log the error
                        exception.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(PDKException exception) {
                Toast.makeText(SocialMarketingUploadSound.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                shEditor.putBoolean("Pinterest", false);
                shEditor.commit();
            }
        });
    }

    /**
     * Shows the inline progress bar; UploadNewsHandler hides it again through removeProgress.
     */
    void showProgress() {
        try {

            progress.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void removeProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * True only when an active network reports itself both available and connected; a network that
     * is still connecting counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            // Network is present and connected
            return true;

        } else {
            return false;
        }

    }

    /**
     * A true status picks the edit icon and a false one the failure icon; the OK button only
     * closes the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Registers the confirmed Tumblr account and blog on the server; the response is only logged.
     * The handler field of the same name is messaged in every case; in this expression the field
     * name takes precedence over the nested class name.
     */
    private class DoneTumblrThread extends Thread {
        @Override
        public void run() {
            try {
                ServerData sData = new ServerData(SocialMarketingUploadSound.this);
                String response = sData.doneTumblr(AppConfig.URL_TUMBLR, loginpref.getString("key_uid", ""), shReader.getString("Tumblr-Token", ""), shReader.getString("Tumblr-Name", ""),
                        shReader.getString("Tumblr-Secret", ""), shReader.getString("Tumblr-Page", ""), shReader.getString("Tumblr-Page-Id", "")
                        , AppConfig.secure_key);
                Log.v("response", response);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DoneTumblrThread.sendMessage(DoneTumblrThread.obtainMessage());
        }
    }

    /**
     * doInBackground only starts a separate thread and returns, so the task finishes at once and
     * the outcome arrives through the handler rather than through onPostExecute; the other
     * AsyncTasks here work the same way.
     */
    private class DoneTumblrAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread thread = new DoneTumblrThread();
            thread.start();
            return null;
        }

    }

    /**
     * Loads the user's filters from the server and appends each entry's id and filter_name to the
     * parallel filter lists; a failure leaves the lists as they were. The lists are filled from
     * this thread and read by the Filter dialog on the UI thread.
     */
    private class GetFilterThread extends Thread {
        @Override
        public void run() {
            try {
                ServerData sData = new ServerData(SocialMarketingUploadSound.this);
                String response = sData.getFilter(AppConfig.URL_GET_FILTER, loginpref.getString("key_uid", ""), AppConfig.secure_key);
                JSONObject jObj = new JSONObject(response);
                JSONArray jArray = jObj.getJSONArray("data");
                Log.v("pages", response.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonobject = jArray.getJSONObject(i);
                    Log.v("inside", jArray.getJSONObject(i).toString());
                    filter_id.add(jsonobject.getString("id"));
                    filter_name.add(jsonobject.getString("filter_name"));
                }
                Log.v("response", response);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            GetFilterThread.sendMessage(GetFilterThread.obtainMessage());
        }
    }

    private class GetFilterAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread thread = new GetFilterThread();
            thread.start();
            return null;
        }

    }

    /**
     * Sends the post to the server: the caption from edtYoutubeCaption, the type "sound", the URL
     * from edtURL, the selected filter, a "1" or "0" flag per network, and the stored page ids,
     * tokens and names for each network. Any exception, including a reply that is not JSON, sends
     * failure message 1.
     */
    private class UploadNewsThread extends Thread {
        @Override
        public void run() {
            try {
                ServerData sData = new ServerData(SocialMarketingUploadSound.this);
                String sendNow, time;
                // "Now" sends sendNow "0" with a time two minutes ahead; for example, 14:59
                // becomes "15:1:0" in the "yyyy-MM-d H:m:s" output.
                if (CheckNow) {
                    sendNow = "0";
                    final Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, 2);
                    mYear = c.get(Calendar.YEAR);
                    // Calendar months are zero-based, so one is added to build the "d-MM-yyyy"
                    // input; this also leaves the shared field one-based.
                    mMonth = c.get(Calendar.MONTH) + 1;
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    time = formattedDateFromString("d-MM-yyyy H:m", "yyyy-MM-d H:m:s", mDay + "-" + mMonth + "-" + mYear + " " + mHour + ":" + mMinute);
                    Log.v("publishtime", time);
                } else {
                    sendNow = "1";
                    // A scheduled post sends "1" with the picker labels parsed back; for example,
                    // "2:5 PM" becomes "14:5:0". An unparseable label adds an empty part.
                    time = formattedDateFromString("EEE MMM d, yyyy", "yyyy-MM-d", txtDate.getText().toString()) + " " + formattedDateFromString("h:m a", "H:m:s", txtTime.getText().toString());
                }
                String FbFlag, TwFlag, PinFlag, TumFlag;
                if (checkFb) {
                    FbFlag = "1";
                } else {
                    FbFlag = "0";
                }
                if (checkTwitter) {
                    TwFlag = "1";
                } else {
                    TwFlag = "0";
                }
                if (checkPinterest) {
                    PinFlag = "1";
                } else {
                    PinFlag = "0";
                }
                if (checkTumblr) {
                    TumFlag = "1";
                } else {
                    TumFlag = "0";
                }


                // The Twitter values come from the separate Twitter preference file; a network
                // that was never connected contributes empty strings.
                String response = sData.uploadNews(AppConfig.URL_POST_NEWS, loginpref.getString("key_uid", ""), sendNow, edtYoutubeCaption.getText().toString(), "sound",
                        FbFlag, TwFlag, PinFlag, TumFlag, strFilterID, "", shReader.getString("Facebook-Page-Id", ""), shReader.getString("Facebook-Token-Page", ""),
                        shReader.getString("Facebook-Page", ""), shReader.getString("Facebook-Id", ""), mSharedPreferences.getString("oauth_token", ""), mSharedPreferences.getString("oauth_token_secret", ""), mSharedPreferences.getString("twitter_user_name", ""), mSharedPreferences.getString("twitter_user_id", ""), "", edtURL.getText().toString(), time,
                        shReader.getString("Pinterest-Page-Id", ""), shReader.getString("Pinterest-Token", ""), shReader.getString("Pinterest-Page", ""), shReader.getString("Pinterest-Id", ""), AppConfig.secure_key);
                // An empty reply (no connection) or one that is not JSON (a server error page)
                // throws here, and the failure is reported below.
                new JSONObject(response);
                // Records the time of the last successful post under "date11" in the "pref" file.
                Date cDate = new Date(); // Initialize with the current time
                SharedPreferences shrfDate = getSharedPreferences("pref", 0);
                SharedPreferences.Editor editDate = shrfDate.edit();
                editDate.putString("date11", "" + cDate);
                editDate.commit();

            } catch (Exception ex) {
                ex.printStackTrace();
                UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage(1));
                return;
            }

            UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage());
        }
    }

    private class UploadPostAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            Thread thread = new UploadNewsThread();
            thread.start();
            return null;
        }
    }

    /**
     * Registers the chosen Pinterest board, token and user id on the server; as with the other
     * Done threads, the toast handler is messaged even when the call fails.
     */
    private class DonePinterestThread extends Thread {
        @Override
        public void run() {
            try {
                ServerData sData = new ServerData(SocialMarketingUploadSound.this);
                String response = sData.donePinterest(AppConfig.URL_PINTEREST, loginpref.getString("key_uid", ""), shReader.getString("Pinterest-Page-Id", ""), shReader.getString("Pinterest-Token", ""),
                        shReader.getString("Pinterest-Page", ""), shReader.getString("Pinterest-Id", ""), AppConfig.secure_key);
                Log.v("response", response);

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            DonePinterestThread.sendMessage(DonePinterestThread.obtainMessage());
        }
    }

    private class DonePinterestAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread thread = new DonePinterestThread();
            thread.start();
            return null;
        }

    }

    /**
     * Starts a web-only Facebook login with read permissions and registers the callback on a new
     * CallbackManager, whose result arrives through onActivityResult. On success the profile
     * fields id, name and email are fetched; if Facebook is not connected yet, /me/accounts lists
     * the user's pages for selection.
     */
    private void facebooklogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);

        loginManager.logInWithReadPermissions(SocialMarketingUploadSound.this, Arrays.asList("public_profile", "user_about_me", "email", "user_birthday"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                System.out.println("onSuccess");

                // This dialog is hidden in the /me/accounts callback.
                progressDialog = new ProgressDialog(SocialMarketingUploadSound.this);
                progressDialog.setMessage("Processing datas...");
                progressDialog.show();

                String accessToken = loginResult.getAccessToken().getToken();

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {

                                Log.e("onCompleted", "onCompleted");
                                Log.e("login ect result", "" + object);

                                if (object != null) {


                                    try {
                                        fbUserId = object.getString("id");
                                        fbUserName = object.getString("name");
                                        // A missing field, such as an email the user did not
                                        // grant, throws here and leaves the remaining fields
                                        // unassigned.
                                        fbUserEmail = object.getString("email");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Already connected: the label is restored instead of listing
                                    // pages.
                                    if (shReader.getBoolean("Facebook", false)) {
                                        relFbMain.setVisibility(View.VISIBLE);
                                        relFbPage.setVisibility(View.GONE);
                                        txtFb.setText(shReader.getString("Facebook-Page", ""));
                                        txtFb.setBackgroundResource(0);
                                        txtFb.setTextColor(getResources().getColor(R.color.black));
                                        imgCheckFb.setVisibility(View.VISIBLE);
                                    } else {
                                        new GraphRequest(
                                                AccessToken.getCurrentAccessToken(),
                                                "/me/accounts",
                                                null,
                                                HttpMethod.GET,
                                                new GraphRequest.Callback() {
                                                    @Override
                                                    public void onCompleted(GraphResponse response) {
                                                        /* handle the result */
                                                        Log.e("response", "" + response.getJSONObject());
                                                        progressDialog.hide();
                                                        // Without a JSON reply, the page list is not shown
                                                        // and nothing is saved.
                                                        if (response.getJSONObject() == null) {
                                                            return;
                                                        }
                                                        relFbMain.setVisibility(View.GONE);
                                                        relFbPage.setVisibility(View.VISIBLE);
                                                        try {
                                                            JSONObject jobj = response.getJSONObject();
                                                            JSONArray data_aray = jobj.getJSONArray("data");
                                                            Log.e("here get data", "here get data");
                                                            // Pages are appended to the page lists together with
                                                            // their access tokens; the user then ticks one and
                                                            // confirms with txtDone.
                                                            for (int i = 0; i < data_aray.length(); i++) {
                                                                JSONObject post_data = data_aray.getJSONObject(i);
                                                                page_id.add(post_data.getString("id"));
                                                                page_name.add(post_data.getString("name"));
                                                                page_token.add(post_data.getString("access_token"));
                                                                page_selected.add(false);

                                                            }
                                                            Log.e("here set adptr", "here set adptr");
                                                            adapter = new CustomAdapter(SocialMarketingUploadSound.this);
                                                            addFriendList.setAdapter(adapter);


                                                            // With no pages, the profile itself is saved as the
                                                            // target: the user's name and id are saved as page
                                                            // name and page id, and the user token's string form
                                                            // as the page token. The account is then registered
                                                            // on the server right away.
                                                            if (page_id.size() < 1) {
                                                                Log.e("here set pref", "here set pref");
                                                                shEditor.putBoolean("Facebook", true);
                                                                shEditor.putString("Facebook-Token", String.valueOf(AccessToken.getCurrentAccessToken()));
                                                                shEditor.putString("Facebook-Token-Page", String.valueOf(AccessToken.getCurrentAccessToken()));
                                                                shEditor.putString("Facebook-Name", fbUserName);
                                                                shEditor.putString("Facebook-Id", fbUserId);
                                                                shEditor.putString("Facebook-Email", fbUserEmail);
                                                                shEditor.putString("Facebook-Picture", "https://graph.facebook.com/" + fbUserId + "/picture?type=large");
                                                                shEditor.putString("Facebook-Page", fbUserName);
                                                                shEditor.putString("Facebook-Page-Id", fbUserId);
                                                                shEditor.commit();
                                                                relFbMain.setVisibility(View.VISIBLE);
                                                                relFbPage.setVisibility(View.GONE);
                                                                txtFb.setText(shReader.getString("Facebook-Page", ""));
                                                                txtFb.setBackgroundResource(0);
                                                                txtFb.setTextColor(getResources().getColor(R.color.black));
                                                                imgCheckFb.setVisibility(View.VISIBLE);
                                                                Log.e("here call api", "here call api");
                                                                if (isNetworkAvailable(SocialMarketingUploadSound.this)) {
                                                                    new DoneFacebookAsyncTask().execute();
                                                                } else {
                                                                    showAlertDialog(SocialMarketingUploadSound.this, "No Internet Connection",
                                                                            "You don't have Internet connection.", false);
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        ).executeAsync();
                                    }
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();

            }


            @Override
            public void onCancel() {
                Log.e("onCancel", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("onError", "onError");
            }
        });

    }


    /**
     * Registers the chosen Facebook page id, page token, page name, email and user id on the
     * server, reading them from the default preferences saved by the confirm step.
     */
    private class DoneFacebookThread extends Thread {
        @Override
        public void run() {
            try {
                ServerData sData = new ServerData(SocialMarketingUploadSound.this);
                String response = sData.doneFacebook(AppConfig.URL_FACEBOOK, loginpref.getString("key_uid", ""), shReader.getString("Facebook-Page-Id", ""),
                        shReader.getString("Facebook-Token-Page", ""), shReader.getString("Facebook-Page", ""), shReader.getString("Facebook-Email", ""), shReader.getString("Facebook-Id", "")
                        , AppConfig.secure_key);
                Log.v("response", response);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DoneFacebookHandler.sendMessage(DoneFacebookHandler.obtainMessage());
        }
    }

    private class DoneFacebookAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread thread = new DoneFacebookThread();
            thread.start();
            return null;
        }

    }

    /**
     * Registers the Twitter token, secret, user name and id from the Twitter preference file; the
     * second name argument is always empty.
     */
    private class DoneTwitterThread extends Thread {
        @Override
        public void run() {
            String name = "";
            try {
                ServerData sData = new ServerData(SocialMarketingUploadSound.this);
                String response = sData.doneTwitter(AppConfig.URL_TWITTER, loginpref.getString("key_uid", ""), mSharedPreferences.getString("oauth_token", ""), mSharedPreferences.getString("oauth_token_secret", ""), mSharedPreferences.getString("twitter_user_name", ""),
                        name, mSharedPreferences.getString("twitter_user_id", ""), AppConfig.secure_key
                );
                Log.v("response", response);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DoneTwitterThread.sendMessage(DoneTwitterThread.obtainMessage());
        }
    }

    private class DoneTwitterAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread thread = new DoneTwitterThread();
            thread.start();
            return null;
        }

    }

    /**
     * Single-choice list over the shared blog lists. Each row's check image gets its position as
     * its view id, so the click handler knows which blog it stands for. Tapping selects that blog
     * and clears every other one; tapping the selected blog keeps it selected.
     */
    public class TumCustomAdapter extends ArrayAdapter<String> {

        Context context;

        public TumCustomAdapter(Context ctx) {
            super(ctx, R.layout.row_facebook_page, blog_id);
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so the
            // position-based view id is always current.
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_facebook_page, null, false);

            ImageView imgCheck = (ImageView) v.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) v.findViewById(R.id.txtPageName);

            imgCheck.setId(position);
            txtPageName.setText(blog_name.get(position));


            if (blog_selected.get(position)) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }

            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks the tapped blog, then clears all other indices and redraws, so
                    // txtTumDone finds at most one true entry.
                    if (!blog_selected.get(arg0.getId())) {
                        blog_selected.set(arg0.getId(), true);
                        ((ImageView) arg0).setImageResource(R.drawable.check_on);
                    }
                    for (int i = 0; i < blog_selected.size(); i++) {
                        if (i != arg0.getId()) {
                            blog_selected.set(i, false);
                        }
                    }
                    tumadapter.notifyDataSetChanged();
                }
            });
            return v;
        }
    }

    /**
     * Same single-choice pattern over the board lists; txtPinDone saves the one board left
     * selected.
     */
    public class PinCustomAdapter extends ArrayAdapter<String> {

        Context context;

        public PinCustomAdapter(Context ctx) {
            super(ctx, R.layout.row_facebook_page, board_id);
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_facebook_page, null, false);

            ImageView imgCheck = (ImageView) v.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) v.findViewById(R.id.txtPageName);

            imgCheck.setId(position);
            txtPageName.setText(board_name.get(position));


            if (board_selected.get(position)) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }

            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!board_selected.get(arg0.getId())) {
                        board_selected.set(arg0.getId(), true);
                        ((ImageView) arg0).setImageResource(R.drawable.check_on);
                    }
                    // Iterates over board_id but writes board_selected, relying on the two lists
                    // being the same length.
                    for (int i = 0; i < board_id.size(); i++) {
                        if (i != arg0.getId()) {
                            board_selected.set(i, false);
                        }
                    }
                    pinadapter.notifyDataSetChanged();
                }
            });
            return v;
        }
    }

    /**
     * Same single-choice pattern over the Facebook page lists; txtDone saves the selected page
     * with its id and page token.
     */
    public class CustomAdapter extends ArrayAdapter<String> {

        Context context;

        public CustomAdapter(Context ctx) {
            super(ctx, R.layout.row_facebook_page, page_id);
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_facebook_page, null, false);

            ImageView imgCheck = (ImageView) v.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) v.findViewById(R.id.txtPageName);

            imgCheck.setId(position);
            txtPageName.setText(page_name.get(position));


            if (page_selected.get(position)) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }

            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!page_selected.get(arg0.getId())) {
                        page_selected.set(arg0.getId(), true);
                        ((ImageView) arg0).setImageResource(R.drawable.check_on);
                    }
                    // Clearing every other index leaves exactly one page selected after any tap,
                    // which is the page txtDone picks up.
                    for (int i = 0; i < page_id.size(); i++) {
                        if (i != arg0.getId()) {
                            page_selected.set(i, false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            return v;
        }
    }

}
