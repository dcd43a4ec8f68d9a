package com.zendarix.myappointments;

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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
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

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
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
import com.zendarix.helper.ServerData;
import com.zendarix.helper.TumblrLoginActivity;
import com.simprosys.pinterest.PDKBoard;
import com.simprosys.pinterest.PDKCallback;
import com.simprosys.pinterest.PDKClient;
import com.simprosys.pinterest.PDKException;
import com.simprosys.pinterest.PDKResponse;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Shows one of two stages: leyFirst holds the caption and leySecond holds the platform and timing
 * choices. btnNext's click handler tells the stages apart by comparing its label with "NEXT". The
 * code moves to the second stage by setting the label to "PUBLISH" and swapping the two layouts'
 * visibility.
 */
public class SocialMarketingUpload extends Activity {

    /**
     * Created only inside facebooklogin, so it stays null until the Facebook login has been
     * started; onActivityResult checks for null before forwarding results to it.
     */
    private CallbackManager callbackManager;
    Button loginButton;
    AspectRatioImageView imgMain;
    ImageView imgTumblr, imgNow, imgOn, imgCancelFilter;
    private ListView addFriendList;
    /**
     * Parallel lists describing the user's Pinterest boards: index i of board_id, board_name and
     * board_selected all describe the same board. They are appended to by the getMyBoards callback
     * in onLogin, and PinCustomAdapter keeps at most one board_selected entry true.
     */
    ArrayList<String> board_id = new ArrayList<String>();
    ArrayList<String> board_name = new ArrayList<String>();
    ArrayList<String> board_token = new ArrayList<String>();
    ArrayList<Boolean> board_selected = new ArrayList<Boolean>();
    private ListView addPinFriendList;
    private ListView addTumFriendList;
    /**
     * Parallel lists of the user's Tumblr blogs, rebuilt in onResume from the comma-separated
     * "blog_id" and "blog_Name" preferences. TumCustomAdapter keeps at most one blog_selected
     * entry true, and txtTumDone saves the first true one.
     */
    ArrayList<String> blog_id = new ArrayList<String>();
    ArrayList<String> blog_name = new ArrayList<String>();
    ArrayList<Boolean> blog_selected = new ArrayList<Boolean>();
    Button pinButton, btnNext;
    /**
     * Filled from the Graph API me request in facebooklogin; txtDone and the no-page branch copy
     * them into the default preferences.
     */
    String fbUserEmail, fbUserId, fbUserName;
    private ProgressDialog pDialog;
    /**
     * Application id handed to PDKClient.configureInstance in onCreate.
     */
    private static final String appID = "YOUR_PINTEREST_APP_ID";
    private PDKClient pdkClient;
    LinearLayout relFbPage, relTumPage, relPinPage;
    RelativeLayout relFbMain, relPinMain, relTumMain;
    ImageView btnBack, imgCheckFb, imgCheckTwitter, imgPinterest;
    TextView txtFb, txtTwitter, txtPinterest, txtDone, txtTumblr, txtPinDone, txtTumDone, txtLeft, txtDate, txtTime, txtFilter;
    /**
     * Both point at the default preferences, so a value committed through shEditor can be read
     * straight back through shReader. The Done listeners rely on this when they label txtFb,
     * txtPinterest and txtTumblr right after committing.
     */
    SharedPreferences shReader;
    SharedPreferences.Editor shEditor;
    /**
     * Taken from the launching intent's extras in onCreate. mPath is the local media file that is
     * previewed and uploaded, and in "suggestion" mode the publish click replaces it with
     * AppConfig.str_mPath. A discount of "1" opens the activity directly on the second stage.
     */
    String mPath, discription, discount, mType;
    EditText edtCaption;
    /**
     * checkFb through checkTumblr mark the platforms chosen for this post, and each can only be
     * switched on while the matching account is linked. CheckNow and CheckOn hold opposite values
     * after onCreate, since every listener that sets one also sets the other to its inverse.
     * CheckNow decides whether UploadNewsThread schedules the post two minutes ahead or at the
     * picked date and time.
     */
    boolean checkFb, checkTwitter, checkPinterest, checkTumblr, CheckNow, CheckOn;
    ProgressBar progress;
    LinearLayout leySecond, leyFirst, layContent;
    /**
     * Scratch date parts shared by onCreate, the date picker and UploadNewsThread. mMonth holds
     * Calendar's zero-based month except inside UploadNewsThread, which stores month plus one.
     * Each of these sets the fields before reading them.
     */
    int mYear;
    int mMonth;
    int mDay;
    Button btnFilter;
    RelativeLayout relFilter;
    /**
     * Id of the chosen filter, or "" when none is chosen; it is passed to uploadNews as it stands.
     */
    String strFilterID = "";
    /**
     * Parallel lists from GetFilterThread: the filter dialog shows filter_name and uses the tapped
     * position to read the matching filter_id.
     */
    ArrayList<String> filter_id = new ArrayList<String>();
    ArrayList<String> filter_name = new ArrayList<String>();
    /**
     * Parallel lists of the Facebook pages returned by /me/accounts, one entry per page in each
     * list. page_token holds each page's own access token, and CustomAdapter keeps at most one
     * page_selected entry true.
     */
    ArrayList<String> page_id = new ArrayList<String>();
    ArrayList<String> page_name = new ArrayList<String>();
    ArrayList<String> page_token = new ArrayList<String>();
    ArrayList<Boolean> page_selected = new ArrayList<Boolean>();
    CustomAdapter adapter;
    PinCustomAdapter pinadapter;
    TumCustomAdapter tumadapter;
    SharedPreferences loginpref;
    /**
     * Preferences file named by PREF_NAME that holds the Twitter login under the PREF_ keys below,
     * kept apart from the default preferences that hold the other platforms.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_NAME = "sample_twitter_pref";
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_USER_NAME = "twitter_user_name";
    private static final String PREF_USER_ID = "twitter_user_id";
    private static final String PREF_KEY_PINTEREST = "is_pinterest_loggedin";
    /**
     * Request code for the Twitter WebViewActivity; onActivityResult shows the login failure toast
     * only for this code.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    /**
     * Kept static together with requestToken, so the Twitter instance that issued the request
     * token is the one that exchanges the verifier. That exchange may happen in onActivityResult
     * or in onCreate, when the activity is opened through the callback URL.
     */
    private static Twitter twitter;
    String alloudsocialmedia;
    private static RequestToken requestToken;
    /**
     * Shared by the upload progress dialog and the Facebook "Processing datas..." dialog.
     * Whichever was created last is the one the handlers and the /me/accounts callback dismiss or
     * hide.
     */
    ProgressDialog progressDialog;

    /**
     * Read from string resources by initTwitterConfigs. oAuthVerifier is used as a key, the name
     * of the query parameter or intent extra that carries the verifier, not as the verifier
     * itself.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;
    final List<String> PERMISSIONSREAD = Arrays.asList("email");
    final List<String> PERMISSIONSPUBLISH = Arrays.asList("manage_pages,publish_pages ,publish_actions,email,user_friends");
    int mHour;
    int mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Initialises the Facebook SDK before this activity touches AccessToken, LoginManager or
        // GraphRequest.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        setContentView(R.layout.social_marketing_upload);
        Log.e(" SocialMarketingUpload", " SocialMarketingUpload");
        // The Twitter keys are read from resources whether or not a network is up, so the key
        // check further down does not end onCreate early when offline.
        initTwitterConfigs();
        // Only warns: onCreate carries on and builds the screen even when offline.
        if (!isNetworkAvailable(SocialMarketingUpload.this)) {
            showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
        }
        // Permitting everything lets main-thread calls such as twitter.getOAuthRequestToken in
        // loginToTwitter and the token exchange in onActivityResult make network requests without
        // StrictMode stopping them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        shReader = PreferenceManager.getDefaultSharedPreferences(this);
        shEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Login data such as key_uid and key_company_id are read from the "MyPref" file, which is
        // separate from both the default preferences and the Twitter file.
        loginpref = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        mSharedPreferences = getSharedPreferences(PREF_NAME, 0);
        // configureInstance must precede the other pdkClient calls made below and in onLogin.
        pdkClient = PDKClient.configureInstance(this, appID);
        pdkClient.onConnect(this);
        PDKClient.setDebugMode(true);
        this.discount = this.getIntent().getStringExtra("discount");
        this.mPath = this.getIntent().getStringExtra("mPath");
        this.mType = this.getIntent().getStringExtra("mType");
        this.discription = this.getIntent().getStringExtra("discription");
        // Read from the "X" preferences under allowed_social_media_post, empty when absent.
        alloudsocialmedia = this.getSharedPreferences("X", Context.MODE_PRIVATE).getString("allowed_social_media_post", "");
        progress = (ProgressBar) findViewById(R.id.progressBar1);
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
        layContent = (LinearLayout) findViewById(R.id.layContent);
        addFriendList = (ListView) findViewById(R.id.addFriendList);
        edtCaption = (EditText) findViewById(R.id.edtCaption);
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        txtFb = (TextView) findViewById(R.id.txtFb);
        txtDone = (TextView) findViewById(R.id.txtDone);
        txtTwitter = (TextView) findViewById(R.id.txtTwitter);
        txtPinterest = (TextView) findViewById(R.id.txtPinterest);
        txtTumblr = (TextView) findViewById(R.id.txtTumblr);
        addPinFriendList = (ListView) findViewById(R.id.addPinFriendList);
        relPinMain = (RelativeLayout) findViewById(R.id.relPinMain);
        relPinPage = (LinearLayout) findViewById(R.id.relPinPage);
        txtPinDone = (TextView) findViewById(R.id.txtPinDone);
        addTumFriendList = (ListView) findViewById(R.id.addTumFriendList);
        relTumMain = (RelativeLayout) findViewById(R.id.relTumMain);
        relTumPage = (LinearLayout) findViewById(R.id.relTumPage);
        txtTumDone = (TextView) findViewById(R.id.txtTumDone);
        txtLeft = (TextView) findViewById(R.id.txtLeft);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTime = (TextView) findViewById(R.id.txtTime);
        btnNext = (Button) findViewById(R.id.btnNext);
        leyFirst = (LinearLayout) findViewById(R.id.leyFirst);
        leySecond = (LinearLayout) findViewById(R.id.leySecond);
        btnBack = (ImageView) findViewById(R.id.menu);
        btnFilter = (Button) findViewById(R.id.btnFilter);

        // One Calendar reading feeds both the default date label and the default time label, so
        // the two start consistent.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Calendar months are zero-based, hence the plus one. The "d-MM-yyyy" parse accepts a
        // one-digit month such as "3", and the "EEE MMM d, yyyy" output gives weekday, short month
        // name, day and year in the default locale.
        String strDate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        strDate = formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", strDate);
        txtDate.setText(strDate);
        // An empty str_autosuggestionview means normal mode; any other value is suggestion mode.
        if (AppConfig.str_autosuggestionview.equals("")) {
            String Time = mHour + ":" + mMinute;
            // Worked example: hour 14 and minute 7 give "14:7", which "h:m a" renders as "2:7 PM".
            // Minutes are not padded because the pattern uses a single m.
            Time = formattedDateFromString("H:m", "h:m a", Time);
            txtTime.setText(Time);
        } else {
            // In suggestion mode the suggested time starts eight hours ahead. The date label is
            // set again from the moved time, in case it passed midnight.
            c.add(Calendar.HOUR, 8);
            // For example 20:30 plus eight hours gives hour 4; mMinute keeps 30, because adding
            // whole hours leaves the minute unchanged.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            txtDate.setText(formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR)));
            String Time = mHour + ":" + mMinute;
            Time = formattedDateFromString("H:m", "h:m a", Time);
            txtTime.setText(Time);
        }
        // A description passed in the intent pre-fills the caption, which btnNext requires to be
        // non-empty.
        if (discription != null) {
            edtCaption.setText(discription);
        }
        // With discount "1" the caption stage is skipped and the button already reads PUBLISH, so
        // the first tap publishes.
        if (discount != null && discount.equals("1")) {
            btnNext.setText("PUBLISH");
            leySecond.setVisibility(View.VISIBLE);
            leyFirst.setVisibility(View.GONE);
        }
        // Resets the filter to none: strFilterID becomes "" so uploadNews is sent no filter id,
        // and the filter row is hidden.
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
                // Items come from filter_name as GetFilterThread left it; before that fetch has
                // added anything, the dialog lists no items.
                final CharSequence[] items = filter_name.toArray(new CharSequence[filter_name.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(SocialMarketingUpload.this);
                builder.setTitle("Filter");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        txtFilter.setText(filter_name.get(item));
                        // The tapped position indexes both parallel lists, so filter_name and
                        // filter_id must stay the same length and order.
                        strFilterID = filter_id.get(item);
                        btnFilter.setText("Change Filter");
                        relFilter.setVisibility(View.VISIBLE);
                    }
                });
                builder.show();
            }
        });
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date, not at the date already shown, and refreshes
                // mYear, mMonth and mDay on each open.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(SocialMarketingUpload.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar's, so one is added before the
                        // string is formatted the same way as the default label in onCreate.
                        String paymentDate = dayOfMonth + "-" + (+monthOfYear + 1) + "-" + year;
                        paymentDate = formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", paymentDate);
                        txtDate.setText(paymentDate);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the current time in 12-hour mode, set by the false argument. Only the
                // label changes, and UploadNewsThread reads the picked time back from txtTime.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                DateFormat dateFormat = DateFormat.getDateTimeInstance();
                Calendar cal = Calendar.getInstance();
                TimePickerDialog tpd = new TimePickerDialog(SocialMarketingUpload.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String Time = hourOfDay + ":" + minute;
                        Time = formattedDateFromString("H:m", "h:m a", Time);
                        txtTime.setText(Time);
                    }
                }, mHour, mMinute, false);
                tpd.show();
            }
        });
        // The back icon only closes the activity; what stays saved is whatever the Done listeners
        // already committed.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (AppConfig.str_autosuggestionview.equals("")) {
            // In normal mode the mType extra is required, since toString is called on it. "video"
            // gets a thumbnail with a play icon; any other type is decoded as an image from mPath.
            if (mType.toString().equals("video")) {
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                // A mutable copy, the same size and config as the thumbnail, is needed because the
                // play icon is drawn onto it; the identity Matrix copies the thumbnail unchanged.
                Bitmap overlay = Bitmap.createBitmap(bMap.getWidth(), bMap.getHeight(), bMap.getConfig());
                Canvas canvas = new Canvas(overlay);
                Matrix matix = new Matrix();
                canvas.drawBitmap(bMap, matix, null);
                new BitmapFactory();
                // For a 1280x720 thumbnail and a 128x128 icon, the left edge is (1280-128)/2 = 576
                // and the top edge is (720-128)/2 = 296.
                Bitmap playIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.play_video);
                // play icon centred over the video thumbnail
                canvas.drawBitmap(playIcon, (bMap.getWidth() - playIcon.getWidth()) / 2, (bMap.getHeight() - playIcon.getHeight()) / 2, null);
                imgMain.setImageBitmap(overlay);
            } else {
                if (mPath != null) {
                    File file = new File(mPath);
                    Bitmap myBitmap;
                    try {
                        // A failed decode only prints the stack trace and leaves the preview
                        // empty; the activity carries on.
                        myBitmap = Utility.decodeSampledBitmap(getApplicationContext(), Uri.fromFile(file));
                        imgMain.setImageBitmap(myBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Start state: no platform chosen, and the post set to go out now.
        checkFb = false;
        checkTwitter = false;
        checkPinterest = false;
        checkTumblr = false;
        CheckNow = true;
        CheckOn = false;
        imgOn.setImageResource(R.drawable.check_out_big);
        imgNow.setImageResource(R.drawable.check_in_big);
        // Tapping either icon flips the choice, so the pair acts as one switch. Tapping the
        // already selected "now" icon moves the selection to "on", and the reverse.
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
        // A platform can be chosen only after its account is linked, which for Facebook is the
        // "Facebook" flag in the default preferences.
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
                    Toast.makeText(SocialMarketingUpload.this, "Please connect facebook", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgCheckTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Twitter's linked flag lives in mSharedPreferences, not in the default
                // preferences that the other three platforms use.
                if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
                    if (checkTwitter) {
                        checkTwitter = false;
                        imgCheckTwitter.setImageResource(R.drawable.check_out_big);
                    } else {
                        checkTwitter = true;
                        imgCheckTwitter.setImageResource(R.drawable.check_in_big);
                    }
                } else {
                    Toast.makeText(SocialMarketingUpload.this, "Please connect twitter", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Pinterest can be ticked only after txtPinDone has set the "Pinterest" flag.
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
                    Toast.makeText(SocialMarketingUpload.this, "Please connect pinterest", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tumblr can be ticked only once the "Tumblr" flag is set, which txtTumDone does.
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
                    Toast.makeText(SocialMarketingUpload.this, "Please connect tumblr", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before either stage check, so it is closed whether the screen
                // moves on or a toast is shown.
                imm.hideSoftInputFromWindow(edtCaption.getApplicationWindowToken(), 0);
                if (btnNext.getText().toString().equals("NEXT")) {
                    // Only an exactly empty caption is refused; whitespace alone passes.
                    if (edtCaption.getText().toString().equals("")) {
                        Toast.makeText(SocialMarketingUpload.this, "Caption Required", Toast.LENGTH_SHORT).show();
                        edtCaption.requestFocus();
                    } else {
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        btnNext.setText("PUBLISH");
                        leySecond.setVisibility(View.VISIBLE);
                        leyFirst.setVisibility(View.GONE);
                    }
                } else {
                    // Publishing needs at least one platform chosen; the flags go to the server as
                    // "1" or "0".
                    if (!checkFb && !checkTwitter && !checkPinterest && !checkTumblr) {
                        Toast.makeText(SocialMarketingUpload.this, "Select atleast one app to publish", Toast.LENGTH_SHORT).show();
                    } else {

                        // Only the exact value "suggestion" swaps in AppConfig.str_mPath. In
                        // "suggestion_link" mode mPath is left alone, and UploadNewsThread uses
                        // AppConfig.str_postimage instead of uploading a file.
                        if(AppConfig.str_autosuggestionview.equals("suggestion")){
                            mPath = AppConfig.str_mPath;
                        }
                        if (isNetworkAvailable(SocialMarketingUpload.this)) {
                            // showProgressDialog must run before the thread starts, because it
                            // sets totalsize from the file and resets updatedSize, which the
                            // upload progress listener adds to.
                            showProgressDialog();
                            new UploadPostAsyncTask().execute();
                        } else {
                            showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                        }
                    }

                }
            }
        });
        edtCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For a 120-character caption this shows "(180of 300 Char left)".
                int left = 300 - s.length();
                txtLeft.setText("(" + left + "of 300 Char left)");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links Facebook with the first page ticked in the list. Facebook-Token stores
                // String.valueOf of the AccessToken object, its text form, while the page's own
                // token goes to Facebook-Token-Page.
                shEditor.putBoolean("Facebook", true);
                shEditor.putString("Facebook-Token", String.valueOf(AccessToken.getCurrentAccessToken()));
                shEditor.putString("Facebook-Name", fbUserName);
                shEditor.putString("Facebook-Id", fbUserId);
                shEditor.putString("Facebook-Email", fbUserEmail);
                shEditor.putString("Facebook-Picture", "https://graph.facebook.com/" + fbUserId + "/picture?type=large");
                // Only the first selected page is saved. With none ticked, the page keys keep
                // whatever was stored before, and txtFb shows that value or "".
                for (int i = 0; i < page_selected.size(); i++) {
                    if (page_selected.get(i)) {
                        shEditor.putString("Facebook-Page", page_name.get(i));
                        shEditor.putString("Facebook-Page-Id", page_id.get(i));
                        shEditor.putString("Facebook-Token-Page", page_token.get(i));
                        break;
                    }
                }
                // Committed before txtFb is labelled from shReader and before DoneFacebookThread
                // reads the same keys in the background.
                shEditor.commit();
                relFbMain.setVisibility(View.VISIBLE);
                relFbPage.setVisibility(View.GONE);
                txtFb.setText(shReader.getString("Facebook-Page", ""));
                txtFb.setBackgroundResource(0);
                txtFb.setTextColor(getResources().getColor(R.color.black));
                imgCheckFb.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(SocialMarketingUpload.this)) {
                    new DoneFacebookAsyncTask().execute();
                } else {
                    showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                }
            }
        });
        // Restores the linked look when an account was saved earlier; imgCheckFb becomes visible
        // so Facebook can be ticked.
        if (shReader.getBoolean("Facebook", false)) {
            relFbMain.setVisibility(View.VISIBLE);
            relFbPage.setVisibility(View.GONE);
            txtFb.setText(shReader.getString("Facebook-Page", ""));
            txtFb.setBackgroundResource(0);
            txtFb.setTextColor(getResources().getColor(R.color.black));
            imgCheckFb.setVisibility(View.VISIBLE);
        }
        // Starts the Facebook login only when no account is linked; once linked, tapping the label
        // only logs.
        txtFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("fb check", "" + shReader.getBoolean("Facebook", false));
                if (shReader.getBoolean("Facebook", false)) {
                    Log.e("calling fb method false", "calling fb method false");
                } else {
                    Log.e("calling fb method", "calling fb method");
                    facebooklogin();
                }
            }
        });
        // Returning here skips the rest of onCreate, including the Pinterest and Tumblr
        // listeners, the filter fetch and the suggestion-mode page switch.
        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
            Toast.makeText(this, "Twitter key and secret not configured",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetches the same file as earlier in onCreate; mSharedPreferences is not reassigned in
        // between.
        mSharedPreferences = getSharedPreferences(PREF_NAME, 0);

        // A saved Twitter login only relabels txtTwitter; no new token exchange happens.
        if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
            String twitter_username = mSharedPreferences.getString(PREF_USER_NAME, "");
            txtTwitter.setText(twitter_username);
            txtTwitter.setBackgroundResource(0);
            txtTwitter.setTextColor(getResources().getColor(R.color.black));

        } else {
            // Covers the activity being opened through the Twitter callback URL, where the
            // verifier is in the launching intent's data. It depends on the static twitter and
            // requestToken set by an earlier loginToTwitter. Any failure, including those not
            // being set, is caught and ignored, leaving the label as it was.
            Uri uri = getIntent().getData();
            if (uri != null && uri.toString().startsWith(callbackUrl)) {
                String verifier = uri.getQueryParameter(oAuthVerifier);

                try {
                    twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(
                            requestToken, verifier);
                    long userID = accessToken.getUserId();
                    final User user = twitter.showUser(userID);
                    String username = user.getName();
                    // saveTwitterInfo stores the token and user and starts DoneTwitterAsyncTask;
                    // it calls showUser a second time for the same id.
                    saveTwitterInfo(accessToken);
                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));
                    txtTwitter.setText(username);
                } catch (Exception e) {
                }
            }
        }

        // Every tap checks the network first; loginToTwitter itself does nothing when the Twitter
        // flag is already set.
        txtTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(SocialMarketingUpload.this)) {
                    loginToTwitter();
                } else {
                    showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                }

            }
        });
        // The saved board name is shown only after getMe succeeds; on failure the label is left
        // unchanged.
        if (shReader.getBoolean("Pinterest", false)) {
            pdkClient.getMe(new PDKCallback() {

                @Override
                public void onSuccess(PDKResponse response) {
                    txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                    txtPinterest.setBackgroundResource(0);
                    txtPinterest.setTextColor(getResources().getColor(R.color.black));

                }

                @Override
                public void onFailure(PDKException exception) {
                }
            });
        }

        // Confirms the board choice, and getMe must succeed before anything is saved. It then
        // commits the Pinterest flag, the token from PDKClient.restoreAccessToken, the user's name
        // and id and the first ticked board, and DonePinterestAsyncTask reports them.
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
                        // Only the first ticked board is saved; with none ticked, the board keys
                        // keep their earlier values.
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
                        if (isNetworkAvailable(SocialMarketingUpload.this)) {
                            new DonePinterestAsyncTask().execute("");
                        } else {
                            showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                        }

                    }

                    @Override
                    public void onFailure(PDKException exception) {
                    }
                });
            }
        });
        // The Pinterest login only starts while the "Pinterest" flag is false. onLogin sets it
        // false again on failure, and only txtPinDone sets it true.
        txtPinterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shReader.getBoolean("Pinterest", false)) {
                    if (isNetworkAvailable(SocialMarketingUpload.this)) {
                        onLogin();
                    } else {
                        showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                    }

                }
            }
        });
        // Restores the linked Tumblr label from Tumblr-Page.
        if (shReader.getBoolean("Tumblr", false)) {
            txtTumblr.setText(shReader.getString("Tumblr-Page", ""));
            txtTumblr.setBackgroundResource(0);
            txtTumblr.setTextColor(getResources().getColor(R.color.black));
            imgTumblr.setVisibility(View.VISIBLE);
        }
        // Setting "tumblr-process" to "no" stops onResume from rebuilding and reopening the blog
        // list. The token, secret and user name are copied from TUMBLR_OAUTH_TOKEN,
        // TUMBLR_OAUTH_TOKEN_SECRET and tumblrUserName, which must already be in the default
        // preferences when Done is tapped.
        txtTumDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shEditor.putString("tumblr-process", "no");
                shEditor.putBoolean("Tumblr", true);
                shEditor.putString("Tumblr-Token", shReader.getString("TUMBLR_OAUTH_TOKEN", ""));
                shEditor.putString("Tumblr-Name", shReader.getString("tumblrUserName", ""));
                shEditor.putString("Tumblr-Secret", shReader.getString("TUMBLR_OAUTH_TOKEN_SECRET", ""));
                // Only the first ticked blog is saved; with none ticked, Tumblr-Page keeps its
                // earlier value.
                for (int i = 0; i < blog_selected.size(); i++) {
                    if (blog_selected.get(i)) {
                        shEditor.putString("Tumblr-Page", blog_name.get(i));
                        shEditor.putString("Tumblr-Page-Id", blog_id.get(i));
                        break;
                    }
                }
                shEditor.commit();
                relTumPage.setVisibility(View.GONE);
                // Here the label shows the Tumblr user name, while the restore step in onCreate
                // shows the saved blog name.
                txtTumblr.setText(shReader.getString("Tumblr-Name", ""));
                txtTumblr.setBackgroundResource(0);
                txtTumblr.setTextColor(getResources().getColor(R.color.black));
                imgTumblr.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(SocialMarketingUpload.this)) {
                    new DoneTumblrAsyncTask().execute();
                } else {
                    showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                }
            }
        });
        txtTumblr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login gate reads "isTumblrLogeddin", a different key from the "Tumblr" flag.
                // onActivityResult gives request code 999 no handling; the blog list arrives
                // through the preferences that onResume reads.
                if (!shReader.getBoolean("isTumblrLogeddin", false)) {
                    Intent in = new Intent(SocialMarketingUpload.this, TumblrLoginActivity.class);
                    startActivityForResult(in, 999);
                }
            }
        });
        // The filter list is fetched once per onCreate; without a network, the filter dialog stays
        // empty.
        if (isNetworkAvailable(SocialMarketingUpload.this)) {
            new GetFilterAsyncTask().execute();
        } else {
            showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
        }
        // Suggestion mode opens on the second stage, as discount "1" does, with the keyboard kept
        // hidden.
        if (!AppConfig.str_autosuggestionview.equals("")) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            btnNext.setText("PUBLISH");
            leySecond.setVisibility(View.VISIBLE);
            leyFirst.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("result tumblr", "yes");
        if (shReader.getString("tumblr-process", "no").toString().equals("yes")) {
            String imageIds = shReader.getString("blog_id", "");
            String imageFilename = shReader.getString("blog_Name", "");
            Log.v("id", imageIds.toString());
            Log.v("name", imageFilename.toString());
            // For "blog_id" "11,22" and "blog_Name" "Alpha,Beta", the lists become two rows: ids
            // 11 and 22 with names Alpha and Beta, both unticked. Names are matched to ids by
            // position.
            String ids[] = imageIds.split(",");
            String Ranks[] = imageFilename.split(",");
            // Splitting "" yields one empty element, so ids.length alone cannot detect an empty
            // preference; the imageIds length test is what catches it.
            if (imageIds.length() > 0 && ids.length > 0) {
                // Cleared first, so resuming more than once while the flag is "yes" does not
                // duplicate blogs.
                blog_id.clear();
                blog_name.clear();
                blog_selected.clear();
                for (int i = 0; i < ids.length; i++) {
                    blog_id.add(ids[i]);
                    blog_name.add(Ranks[i]);
                    blog_selected.add(false);
                }
                relTumMain.setVisibility(View.GONE);
                relTumPage.setVisibility(View.VISIBLE);
                // A new adapter is built each time; tumadapter must point at the one on screen,
                // because its rows call tumadapter.notifyDataSetChanged.
                tumadapter = new TumCustomAdapter(SocialMarketingUpload.this);
                addTumFriendList.setAdapter(tumadapter);
            } else {
                Toast.makeText(SocialMarketingUpload.this, "You don't have Blog", Toast.LENGTH_SHORT).show();
                // Resetting the flag stops the toast from repeating on every later resume.
                shEditor.putString("tumblr-process", "no");
                shEditor.commit();
            }
        }
    }

    /**
     * Saves the Twitter login to mSharedPreferences and reports it to the server. It asks Twitter
     * for the user's name with showUser, so a TwitterException there saves nothing and starts no
     * server call.
     */
    private void saveTwitterInfo(twitter4j.auth.AccessToken accessToken) {
        long userID = accessToken.getUserId();
        User user;
        try {
            user = twitter.showUser(userID);
            String username = user.getName();
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET,
                    accessToken.getTokenSecret());
            // The login flag is written in the same commit as the token, so imgCheckTwitter's gate
            // and loginToTwitter see the account as linked only once the token is stored too.
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            // The numeric id is stored as text, because DoneTwitterThread and UploadNewsThread
            // read it with getString.
            e.putString(PREF_USER_ID, user.getId() + "");
            e.commit();
            if (isNetworkAvailable(SocialMarketingUpload.this)) {
                new DoneTwitterAsyncTask().execute();
            } else {
                showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
            }

        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Must run before loginToTwitter and the key check in onCreate, since both read these fields;
     * onCreate calls it near its start.
     */
    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * Starts the Twitter OAuth flow when no login is saved. A fresh Twitter instance, built from
     * the consumer key and secret, gets a request token for callbackUrl, and the authorization
     * page opens in WebViewActivity for result WEBVIEW_REQUEST_CODE. A TwitterException only
     * prints its stack trace.
     */
    private void loginToTwitter() {
        boolean isLoggedIn = mSharedPreferences.getBoolean(
                PREF_KEY_TWITTER_LOGIN, false);

        if (!isLoggedIn) {
            final ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            final Configuration configuration = builder.build();
            final TwitterFactory factory = new TwitterFactory(configuration);
            // Stored in the static field, so the later verifier exchange uses the same instance
            // and request token.
            twitter = factory.getInstance();

            try {
                requestToken = twitter.getOAuthRequestToken(callbackUrl);
                /**
                 *  Loading twitter login page on webview for authorization
                 *  Once authorized, results are received at onActivityResult
                 *  */
                final Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL,
                        requestToken.getAuthenticationURL());
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("here onActivityResult", "here onActivityResult");
        if (requestCode == 8772) {
            Log.e("requestCode == 8772", "here callback");
            if (resultCode == Activity.RESULT_OK) {
                pdkClient.onOauthResponse(requestCode, resultCode, data);
            } else {
                Log.e("Code == 8772 else", "h else");
            }
        } else if (requestCode != 999) {
            // Every other request code but the Tumblr login's, whose result carries no data, is
            // treated as the Twitter web view result first, then offered to the Facebook callback
            // manager.
            if (resultCode == Activity.RESULT_OK) {
                // The verifier is read from the result extras under the oAuthVerifier key. For a
                // Facebook result, whatever this exchange throws is caught without a toast,
                // because the code is not WEBVIEW_REQUEST_CODE.
                String verifier = data.getExtras().getString(oAuthVerifier);
                try {
                    twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(
                            requestToken, verifier);
                    long userID = accessToken.getUserId();
                    final User user = twitter.showUser(userID);
                    String username = user.getName();
                    // saveTwitterInfo does the storing and starts the server report; the label is
                    // then set to the name fetched here.
                    saveTwitterInfo(accessToken);
                    txtTwitter.setText(username);
                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (requestCode == WEBVIEW_REQUEST_CODE) {
                        Toast.makeText(SocialMarketingUpload.this, "Twitter login failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Log.e("here callback", "here callback");
            }
            // callbackManager exists only once the Facebook login has been started
            if (data != null && resultCode == Activity.RESULT_OK && callbackManager != null) {
                Log.e("data != null", "data != null");
                callbackManager.onActivityResult(requestCode,
                        resultCode, data);
            }
        }
    }

    /**
     * Fetches the filter list for the logged-in user from the server and appends each entry's id
     * and filter_name to the parallel filter lists. The response must be JSON with a "data" array.
     * Any failure is printed, and entries added before it stay in the lists.
     */
    private class GetFilterThread extends Thread {
        public void run() {
            try {
                ServerData server = new ServerData(SocialMarketingUpload.this);
                String response = server.getFilter(AppConfig.URL_GET_FILTER, loginpref.getString("key_uid", ""), AppConfig.secure_key);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Log.v("pages", response.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject injsonObject = jsonArray.getJSONObject(i);
                    Log.v("inside", jsonArray.getJSONObject(i).toString());
                    filter_id.add(injsonObject.getString("id"));
                    filter_name.add(injsonObject.getString("filter_name"));
                }
                Log.v("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the handler is messaged after success and failure alike.
            // GetFilterThread here is the Handler field, not this class, because Java resolves an
            // ambiguous simple name to a variable before a type.
            GetFilterThread.sendMessage(GetFilterThread.obtainMessage());
        }
    }

    /**
     * Receives the completion message on the main thread and does nothing with it.
     */
    Handler GetFilterThread = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    private class GetFilterAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * doInBackground only starts a separate Thread and returns null at once, so the AsyncTask
         * finishes before the fetch does.
         */
        protected String doInBackground(String... urls) {
            new GetFilterThread().start();
            return null;
        }
    }

    /**
     * Returns the Base64 text of the SHA-1 digest of the app's signing certificate, read through
     * PackageManager with GET_SIGNATURES. Flag 0 is Base64.DEFAULT, which ends the text with a
     * newline.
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
            // returns the last hash computed, or null
        }
        return key;
    }

    /**
     * Reparses a date or time string from one pattern to another, both in the default locale. In a
     * locale whose markers are AM and PM, ("h:m a", "H:m:s", "2:7 PM") returns "14:7:0", and
     * ("H:m", "h:m a", "14:7") returns "2:7 PM". A null inputDate also ends in the catch.
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat inputFormat1 = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat outputFormat1 = new SimpleDateFormat(outputFormat, Locale.getDefault());
        String outputDate = "";
        try {
            outputDate = outputFormat1.format(inputFormat1.parse(inputDate));
        } catch (Exception e) {
            // unparseable input yields an empty string
        }
        return outputDate;
    }

    /**
     * Starts the Pinterest login with read and write scopes for public, private and relationship
     * data. On success it stores the user's name and id under pin-name and pin-id, then loads the
     * boards. With no boards it asks the user to create one; otherwise it swaps in the board list
     * for picking. The "Pinterest" linked flag is set only later, by txtPinDone.
     */
    private void onLogin() {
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
                Log.v("on sucess", "yes");
                Log.d(getClass().getName(), response.getData().toString());
                Log.v("name", "" + response.getUser().getUsername());
                Log.v("name", "" + response.getUser().getUid());
                Log.v("name", "" + response.getUser().getFirstName());
                shEditor.putString("pin-name", response.getUser().getFirstName() + " " + response.getUser().getLastName());
                shEditor.putString("pin-id", response.getUser().getUid());
                shEditor.commit();
                // Boards are requested with only the id and name fields, the two values the list
                // needs.
                pdkClient.getMyBoards("id,name", new PDKCallback() {

                    @Override
                    public void onSuccess(PDKResponse response) {
                        Log.v("on sucess", "yes");
                        List<PDKBoard> boards = new ArrayList<PDKBoard>();
                        boards.addAll(response.getBoardList());
                        // Each board adds one entry to each of the three parallel lists, unticked.
                        for (int i = 0; i < boards.size(); i++) {
                            board_id.add(boards.get(i).getUid());
                            board_name.add(boards.get(i).getName());
                            board_selected.add(false);
                        }
                        // The count covers every entry in board_id, including any added by earlier
                        // calls.
                        if (board_id.size() < 1) {
                            Toast.makeText(SocialMarketingUpload.this, "You don't have Board on Pinterest,Please Create", Toast.LENGTH_SHORT).show();
                        } else {
                            relPinMain.setVisibility(View.GONE);
                            relPinPage.setVisibility(View.VISIBLE);

                            pinadapter = new PinCustomAdapter(SocialMarketingUpload.this);
                            addPinFriendList.setAdapter(pinadapter);
                        }

                    }

                    @Override
                    public void onFailure(PDKException exception) {
                        Log.v("on failure", "yes");
                        Toast.makeText(SocialMarketingUpload.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }
                });

            }

            @Override
            public void onFailure(PDKException exception) {
                Toast.makeText(SocialMarketingUpload.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed login clears the Pinterest flag, so txtPinterest stays tappable.
                shEditor.putBoolean("Pinterest", false);
                shEditor.commit();
            }
        });
    }

    void showProgress() {
        try {
            progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void removeProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * List rows for the Facebook pages. The adapter is backed by page_id, so its row count follows
     * that list, while the row text comes from page_name at the same position. Each call inflates
     * a fresh row, and the check icon's view id is set to the row position so its click handler
     * knows which page it belongs to.
     */
    public class CustomAdapter extends ArrayAdapter<String> {
        Context context;

        public CustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, page_id);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_facebook_page, null);
            ImageView imgCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) rowView.findViewById(R.id.txtPageName);
            imgCheck.setId(position);
            txtPageName.setText(page_name.get(position));
            if (page_selected.get(position)) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }
            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: tapping row 2 while row 0 is ticked sets index 2 to true
                    // and every other index, 0 included, to false. Tapping the ticked row leaves
                    // it ticked, so no tap unticks all rows.
                    if (!page_selected.get(v.getId())) {
                        page_selected.set(v.getId(), true);
                        ((ImageView) v).setImageResource(R.drawable.check_on);
                    }
                    for (int i = 0; i < page_id.size(); i++) {
                        if (i != v.getId()) {
                            page_selected.set(i, false);
                        }
                    }
                    // Uses the adapter field, which must be this instance as set in the
                    // /me/accounts callback, to redraw every row's icon.
                    adapter.notifyDataSetChanged();
                }
            });
            return rowView;
        }
    }

    /**
     * Same single-choice list as CustomAdapter, but over the Pinterest boards: backed by board_id,
     * labelled from board_name and ticked from board_selected.
     */
    public class PinCustomAdapter extends ArrayAdapter<String> {
        Context context;

        public PinCustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, board_id);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_facebook_page, null);
            ImageView imgCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) rowView.findViewById(R.id.txtPageName);
            imgCheck.setId(position);
            txtPageName.setText(board_name.get(position));
            if (board_selected.get(position)) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }
            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticks the tapped board and clears every other index, so txtPinDone and
                    // UploadNewsThread find at most one board.
                    if (!board_selected.get(v.getId())) {
                        board_selected.set(v.getId(), true);
                        ((ImageView) v).setImageResource(R.drawable.check_on);
                    }
                    for (int i = 0; i < board_id.size(); i++) {
                        if (i != v.getId()) {
                            board_selected.set(i, false);
                        }
                    }
                    // pinadapter is the instance assigned in onLogin's board callback.
                    pinadapter.notifyDataSetChanged();
                }
            });
            return rowView;
        }
    }

    /**
     * Same single-choice list over the Tumblr blogs, backed by blog_id and labelled from
     * blog_name.
     */
    public class TumCustomAdapter extends ArrayAdapter<String> {
        Context context;

        public TumCustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, blog_id);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_facebook_page, null);
            ImageView imgCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) rowView.findViewById(R.id.txtPageName);
            imgCheck.setId(position);
            txtPageName.setText(blog_name.get(position));
            if (blog_selected.get(position)) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }
            imgCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!blog_selected.get(v.getId())) {
                        blog_selected.set(v.getId(), true);
                        ((ImageView) v).setImageResource(R.drawable.check_on);
                    }
                    // Clears by blog_selected's size, which onResume keeps equal to blog_id's.
                    for (int i = 0; i < blog_selected.size(); i++) {
                        if (i != v.getId()) {
                            blog_selected.set(i, false);
                        }
                    }
                    // tumadapter is the instance set in onResume.
                    tumadapter.notifyDataSetChanged();
                }
            });
            return rowView;
        }
    }

    /**
     * Sets up the horizontal upload dialog at 0 of 100. totalsize is the upload's size in whole
     * kilobytes, and the int cast applies to the byte length before the division, so 2,500,000
     * bytes gives 2441.
     */
    public void showProgressDialog() {
        // In "suggestion_link" mode the size is taken from AppConfig.str_postimage, otherwise from
        // mPath.
        if (AppConfig.str_autosuggestionview.equals("suggestion_link")) {
            totalsize = (int) new File(AppConfig.str_postimage).length() / 1024;
        } else {
            totalsize = (int) new File(mPath).length() / 1024;
        }
        this.progressDialog = new ProgressDialog(SocialMarketingUpload.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Reset so the progress listener's running byte total starts from zero for this upload.
        updatedSize = 0;
        this.progressDialog.show();
    }

    /**
     * Builds and sends one post. It works out the publish time and type and turns the chosen
     * platforms into "1"/"0" flags. It uploads the media to S3 unless a link was supplied, then
     * posts everything, including the stored account tokens, to the server. Success or failure is
     * reported to UploadNewsHandler.
     */
    private class UploadNewsThread extends Thread {
        public void run() {
            try {
                String publishingTime = "";
                String publishingType = "";
                if (CheckNow) {
                    // Publishing now is sent as type "0" with a time two minutes ahead; for
                    // example, 23:59 becomes 0:1 on the next day. The month is stored one-based
                    // because the "d-MM-yyyy H:m" input pattern expects it, and the output takes
                    // the form yyyy-MM-d H:m:s, here ending in " 0:1:0".
                    final Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, 2);
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH) + 1;
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    String strDate = mDay + "-" + (mMonth) + "-" + mYear;
                    strDate = formattedDateFromString("d-MM-yyyy H:m", "yyyy-MM-d H:m:s", strDate + " " + mHour + ":" + mMinute);
                    publishingTime = strDate;
                    publishingType = "0";
                } else {
                    // A scheduled post, type "1", reads its time back from the two labels: "2:7
                    // PM" becomes "14:7:0", joined after the date in yyyy-MM-d form. A label that
                    // fails to parse contributes an empty string.
                    String strDate = formattedDateFromString("EEE MMM d, yyyy", "yyyy-MM-d", txtDate.getText().toString());
                    String strTime = formattedDateFromString("h:m a", "H:m:s", txtTime.getText().toString());
                    publishingTime = strDate + " " + strTime;
                    publishingType = "1";
                }
                // Each flag is "1" only when the platform was ticked.
                String strFbUpload = "0";
                String strTwitterUpload = "0";
                String strPinterestUpload = "0";
                String strTumblrUpload = "0";
                String url_upload = "";
                if (checkFb) {
                    strFbUpload = "1";
                }
                if (checkTwitter) {
                    strTwitterUpload = "1";
                }
                if (checkPinterest) {
                    strPinterestUpload = "1";
                }
                if (checkTumblr) {
                    strTumblrUpload = "1";
                }
                // In "suggestion_link" mode nothing is uploaded: the image URL is
                // AppConfig.str_postimage, and the caption stays as AppConfig.str_postdescription.
                if (AppConfig.str_autosuggestionview.equals("suggestion_link")) {
                    url_upload = AppConfig.str_postimage;
                    Log.e("str_postdescription", "" + AppConfig.str_postdescription);
                } else {
                    // The S3 credentials are read from the "X" preferences; empty values reach the
                    // client as they are.
                    SharedPreferences pref = getSharedPreferences("X", MODE_PRIVATE);
                    String AWS_ACCESS_KEY = pref.getString("AMAZON_ACCESS_KEY", "");
                    String AWS_SECRET_KEY = pref.getString("AMAZON_SECRET_KEY", "");

                    AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(AWS_ACCESS_KEY, AWS_SECRET_KEY));
                    AppConfig.storage(s3Client);
                    // One timestamp names the object key "<company id>/news/<timestamp>tb.png" and
                    // is reused to build url_upload, so the URL points at the uploaded object.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                    Log.e("i m here", "i m here");
                    Log.e("mPath", "" + mPath);
                    // Uploads the file at mPath to the bucket under that key; in "suggestion"
                    // mode, mPath was replaced with AppConfig.str_mPath before this thread
                    // started.
                    PutObjectRequest putObjectRequest = new PutObjectRequest("example-media-bucket", loginpref.getString("key_company_id", "") + "/news/" + timeStamp + "tb.png", new File(mPath));
                    putObjectRequest.setProgressListener(new ProgressListener() {

                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            // Each event carries the bytes sent since the previous one, so summing
                            // them gives the running total that updateProgressDialog turns into a
                            // percentage.
                            updatedSize += (int) progressEvent.getBytesTransferred();
                            updateProgressDialog.sendMessage(updateProgressDialog.obtainMessage());
                        }
                    });
                    // Blocks this thread until the upload completes; an exception here skips the
                    // server call and sends failure message 1.
                    s3Client.putObject(putObjectRequest);
                    Log.e("i m here 2", "i m here 2");
                    // url_upload repeats the key after AppConfig.URL_S3 and the bucket name, so it
                    // addresses the object just stored.
                    url_upload = AppConfig.URL_S3 + "example-media-bucket/" + loginpref.getString("key_company_id", "") + "/news/" + timeStamp + "tb.png";
                    // A caption set through AppConfig takes priority; only an empty value or the
                    // text "null" is replaced by the caption typed here.
                    if (AppConfig.str_postdescription.equals("") || AppConfig.str_postdescription.equals(null) || AppConfig.str_postdescription.equals("null")) {
                        AppConfig.str_postdescription = edtCaption.getText().toString();
                        Log.e("str_postdescription if", "" + AppConfig.str_postdescription);
                    } else {
                        Log.e("str_postption else", "" + AppConfig.str_postdescription);
                    }
                }

                // These puts are queued in shEditor without a commit, so the getString calls below
                // still see the last committed Pinterest page. The next shEditor commit, in
                // UploadNewsHandler on success, writes them.
                for (int i = 0; i < board_selected.size(); i++) {
                    if (board_selected.get(i)) {
                        shEditor.putString("Pinterest-Page", board_name.get(i));
                        shEditor.putString("Pinterest-Page-Id", board_id.get(i));
                        break;
                    }
                }

                Log.v("publishing_time", publishingTime);
                ServerData server = new ServerData(SocialMarketingUpload.this);
                // Account ids and tokens are read from the preferences at send time, the Twitter
                // ones from mSharedPreferences. The media type sent is always "image".
                String response = server.uploadNews(AppConfig.URL_POST_NEWS, loginpref.getString("key_uid", ""), publishingType, AppConfig.str_postdescription,
                        "image", strFbUpload, strTwitterUpload, strPinterestUpload, strTumblrUpload,
                        strFilterID, url_upload, shReader.getString("Facebook-Page-Id", ""),
                        shReader.getString("Facebook-Token-Page", ""), shReader.getString("Facebook-Page", ""),
                        shReader.getString("Facebook-Id", ""), mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""),
                        mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""), mSharedPreferences.getString(PREF_USER_NAME, ""),
                        mSharedPreferences.getString(PREF_USER_ID, ""), "", "", publishingTime, shReader.getString("Pinterest-Page-Id", ""),
                        shReader.getString("Pinterest-Token", ""), shReader.getString("Pinterest-Page", ""),
                        shReader.getString("Pinterest-Id", ""), AppConfig.secure_key);

                Log.e("respons share prafrance", response);

                JSONObject Object = null;
                String weekcountserver = "";
                // Without week_post_count in the response neither preference below is written.
                Object = new JSONObject(response);
                if (Object.has("week_post_count")) {
                    weekcountserver = Object.getString("week_post_count");
                    Date dateObj = new Date(); // creates today's date
                    // Stores today's date as Date.toString text, next to the server's weekly post
                    // count saved in the "X" preferences.
                    getSharedPreferences("pref", 0).edit().putString("date11", "" + dateObj).commit();
                    getSharedPreferences("X", 0).edit().putString("week_post_count", weekcountserver).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage(1));
                return;
            }
            // This is sent after the try block once the steps above finished. A failure sends
            // what 1 instead.
            UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage());
        }
    }

    /**
     * Runs on the main thread. Message what 1 closes the progress dialog and reports failure. Any
     * other message marks the upload done in the default preferences, then closes the screen in
     * normal mode or, in suggestion mode, clears the mode and opens MainActivity1.
     */
    Handler UploadNewsHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    progressDialog.dismiss();
                    Toast.makeText(SocialMarketingUpload.this, "Upload failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(SocialMarketingUpload.this, "News Uploaded", Toast.LENGTH_SHORT).show();
                // This commit also writes any Pinterest board keys that UploadNewsThread queued in
                // shEditor.
                shEditor.putBoolean("isUploded", true);
                shEditor.commit();

                if (AppConfig.str_autosuggestionview.equals("")) {
                    finish();
                } else {
                    // Cleared so later checks of str_autosuggestionview see normal mode.
                    AppConfig.str_autosuggestionview = "";
                    Intent intent = new Intent(SocialMarketingUpload.this, MainActivity1.class);
                    SocialMarketingUpload.this.startActivity(intent);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Like the other AsyncTasks here, it only starts the worker thread and returns, so progress
     * and results arrive through Handlers rather than onPostExecute.
     */
    private class UploadPostAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            new UploadNewsThread().start();
            return null;
        }
    }

    /**
     * Upload size in kilobytes and bytes sent so far. updatedSize is added to on the S3 listener's
     * thread and read by updateProgressDialog on the main thread.
     */
    int totalsize = 0;
    int updatedSize = 0;

    Handler updateProgressDialog = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Bytes sent over total bytes, capped at 100: with totalsize 2441 the divisor is
                // 2,499,584, so 1,249,792 bytes gives 50. Math.max keeps the divisor at least 1
                // when a file under 1 KB gives totalsize 0. The long arithmetic keeps updatedSize
                // times 100 from overflowing an int.
                int percent = (int) Math.min(100L, updatedSize * 100L / Math.max(1L, totalsize * 1024L));
                progressDialog.setProgress(percent);
                // Integer division rounds down, so the dialog closes only when the byte count
                // reaches the whole divisor; 99.9 percent still shows 99.
                if (percent == 100)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends the saved Pinterest board id, token, board name and user id to the server for the
     * logged-in user.
     */
    private class DonePinterestThread extends Thread {
        public void run() {
            try {
                ServerData server = new ServerData(SocialMarketingUpload.this);
                String response = server.donePinterest(AppConfig.URL_PINTEREST, loginpref.getString("key_uid", ""), shReader.getString("Pinterest-Page-Id", ""),
                        shReader.getString("Pinterest-Token", ""), shReader.getString("Pinterest-Page", ""),
                        shReader.getString("Pinterest-Id", ""), AppConfig.secure_key);
                Log.v("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success and failure alike; as with GetFilterThread, the name resolves to
            // the Handler field rather than this class.
            DonePinterestThread.sendMessage(DonePinterestThread.obtainMessage());
        }
    }

    /**
     * Shows "Pinterest Updated" whenever the thread finishes, whether or not the server call
     * succeeded.
     */
    Handler DonePinterestThread = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUpload.this, "Pinterest Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class DonePinterestAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            new DonePinterestThread().start();
            return null;
        }
    }

    /**
     * Sends the saved Tumblr token, user name, secret, blog name and blog id to the server;
     * txtTumDone commits them before starting this.
     */
    private class DoneTumblrThread extends Thread {
        public void run() {
            try {
                ServerData server = new ServerData(SocialMarketingUpload.this);
                String response = server.doneTumblr(AppConfig.URL_TUMBLR, loginpref.getString("key_uid", ""), shReader.getString("Tumblr-Token", ""),
                        shReader.getString("Tumblr-Name", ""), shReader.getString("Tumblr-Secret", ""),
                        shReader.getString("Tumblr-Page", ""), shReader.getString("Tumblr-Page-Id", ""), AppConfig.secure_key);
                Log.v("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DoneTumblrThread.sendMessage(DoneTumblrThread.obtainMessage());
        }
    }

    /**
     * Toasts "Tumblr Updated" once the thread ends, whatever the outcome.
     */
    Handler DoneTumblrThread = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUpload.this, "Tumblr Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class DoneTumblrAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            new DoneTumblrThread().start();
            return null;
        }
    }

    /**
     * Sends the saved Facebook page id, page token, page name, email and user id. Both txtDone and
     * the no-page branch of facebooklogin commit these before starting it.
     */
    private class DoneFacebookThread extends Thread {
        public void run() {
            try {
                ServerData server = new ServerData(SocialMarketingUpload.this);
                String response = server.doneFacebook(AppConfig.URL_FACEBOOK, loginpref.getString("key_uid", ""), shReader.getString("Facebook-Page-Id", ""),
                        shReader.getString("Facebook-Token-Page", ""), shReader.getString("Facebook-Page", ""),
                        shReader.getString("Facebook-Email", ""), shReader.getString("Facebook-Id", ""), AppConfig.secure_key);
                Log.v("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DoneFacebookHandler.sendMessage(DoneFacebookHandler.obtainMessage());
        }
    }

    /**
     * Toasts "Facebook Updated" once the thread ends, whatever the server answered.
     */
    Handler DoneFacebookHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUpload.this, "Facebook Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class DoneFacebookAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            new DoneFacebookThread().start();
            return null;
        }
    }

    /**
     * Sends the Twitter token, secret, user name and id from mSharedPreferences; the argument
     * between name and id is sent as an empty string.
     */
    private class DoneTwitterThread extends Thread {
        public void run() {
            try {
                ServerData server = new ServerData(SocialMarketingUpload.this);
                String response = server.doneTwitter(AppConfig.URL_TWITTER, loginpref.getString("key_uid", ""),
                        mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""), mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""),
                        mSharedPreferences.getString(PREF_USER_NAME, ""), "", mSharedPreferences.getString(PREF_USER_ID, ""), AppConfig.secure_key);
                Log.v("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DoneTwitterThread.sendMessage(DoneTwitterThread.obtainMessage());
        }
    }

    /**
     * Toasts "Twitter Updated" once the thread ends, whatever the outcome.
     */
    Handler DoneTwitterThread = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(SocialMarketingUpload.this, "Twitter Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class DoneTwitterAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            new DoneTwitterThread().start();
            return null;
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting,
     * available, and connected. The last test means a network still connecting counts as
     * unavailable. getActiveNetworkInfo is queried again for the later tests.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows a one-button alert: status true picks edit_icon and false the fail icon, and OK just
     * closes it. Every call in this class passes false.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(status ? R.drawable.edit_icon : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Starts a web-only Facebook login with read permissions, and callbackManager is created first
     * so onActivityResult can forward the login result to it. On success the user's id, name and
     * email are fetched. An already linked account is just shown; otherwise the user's pages are
     * loaded for picking, and with no pages the personal profile is linked as the page.
     */
    private void facebooklogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_about_me", "email", "user_birthday"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        System.out.println("onSuccess");
                        // Reassigns the shared progressDialog field; the /me/accounts callback
                        // hides this one.
                        progressDialog = new ProgressDialog(SocialMarketingUpload.this);
                        progressDialog.setMessage("Processing datas...");
                        progressDialog.show();
                        String accessToken = loginResult.getAccessToken().getToken();
                        // The me request gets only id, name and email, set through the fields
                        // parameter just before executeAsync.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.e("onCompleted", "onCompleted");
                                        Log.e("login ect result", "" + object); // holds the requested id, name and email
                                        if (object != null) {
                                            try {
                                                // getString throws when a key is absent, so a
                                                // missing email leaves fbUserEmail unchanged while
                                                // id and name are already set.
                                                fbUserId = object.getString("id");
                                                fbUserName = object.getString("name");
                                                fbUserEmail = object.getString("email");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Already linked: only the labels are restored, and no
                                            // page list is fetched.
                                            if (shReader.getBoolean("Facebook", false)) {
                                                relFbMain.setVisibility(View.VISIBLE);
                                                relFbPage.setVisibility(View.GONE);
                                                txtFb.setText(shReader.getString("Facebook-Page", ""));
                                                txtFb.setBackgroundResource(0);
                                                txtFb.setTextColor(getResources().getColor(R.color.black));
                                                imgCheckFb.setVisibility(View.VISIBLE);
                                            } else {
                                                // /me/accounts returns the pages the user manages,
                                                // each with its own access token.
                                                GraphRequest pagRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                                                        "/me/accounts", null, HttpMethod.GET, new GraphRequest.Callback() {
                                                    public void onCompleted(GraphResponse response) {
                                                        Log.e("response", "" + response.getJSONObject());
                                                        progressDialog.hide();
                                                        // A null JSON body, as on an error response, returns
                                                        // with the dialog hidden and neither the main row
                                                        // nor the page list changed.
                                                        if (response.getJSONObject() == null) {
                                                            return;
                                                        }
                                                        relFbMain.setVisibility(View.GONE);
                                                        relFbPage.setVisibility(View.VISIBLE);
                                                        try {
                                                            JSONObject jsonObject = response.getJSONObject();
                                                            JSONArray jArray = jsonObject.getJSONArray("data");
                                                            Log.e("here get data", "here get data");
                                                            for (int i = 0; i < jArray.length(); i++) {
                                                                JSONObject obj = jArray.getJSONObject(i);
                                                                // Entries are appended in step, so the four page
                                                                // lists keep the same length and order.
                                                                page_id.add(obj.getString("id"));
                                                                page_name.add(obj.getString("name"));
                                                                page_token.add(obj.getString("access_token"));
                                                                page_selected.add(false);
                                                            }
                                                            Log.e("here set adptr", "here set adptr");
                                                            adapter = new CustomAdapter(SocialMarketingUpload.this);
                                                            addFriendList.setAdapter(adapter);
                                                            // With no pages, the personal profile is linked
                                                            // instead. Its id and name fill the page id and page
                                                            // name keys, the user token's text form fills
                                                            // Facebook-Token-Page, and DoneFacebookAsyncTask
                                                            // then reports it.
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
                                                                if (isNetworkAvailable(SocialMarketingUpload.this)) {
                                                                    new DoneFacebookAsyncTask().execute();
                                                                } else {
                                                                    showAlertDialog(SocialMarketingUpload.this, "No Internet Connection", "You don't have Internet connection.", false);
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                pagRequest.executeAsync();
                                            }
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    // Cancel and error only log; the progress dialog is created in onSuccess, so
                    // none is showing that would need closing.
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
}
