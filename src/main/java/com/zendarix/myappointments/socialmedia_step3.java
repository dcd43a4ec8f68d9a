/*
 * Lets the user connect Facebook, Twitter, Pinterest and Tumblr accounts, pick the networks a post
 * goes to, choose to publish now or at a set date and time, and send the post to the app's server.
 * Connection details live in SharedPreferences: the default preferences hold the Facebook,
 * Pinterest and Tumblr keys, and a separate private file holds the Twitter OAuth values. Connects
 * and disconnects are reported to the server by background threads. onCreate restores saved
 * connections, wires the click handlers and loads the filter list, and login results come back
 * through SDK callbacks, onActivityResult and, for Tumblr, onResume. Pressing finish runs
 * UploadNewsThread, which may first upload the media file to Amazon S3, then posts everything
 * through ServerData.uploadNews and hands control to UploadNewsHandler on the main thread, which
 * leaves the screen.
 */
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
import android.content.pm.PackageManager.NameNotFoundException;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * Holds two kinds of state: per-network connection data kept in preferences so it survives
 * restarts, and per-post choices (the check flags, CheckNow/CheckOn, strFilterID, the typed date
 * and time) that exist only while this activity lives and are read by UploadNewsThread.
 */
public class socialmedia_step3 extends Activity {
    /**
     * board_id, board_name and board_selected are parallel lists of the Pinterest boards loaded by
     * onLogin, so index i in each refers to the same board. PinCustomAdapter is backed by
     * board_id. After a tap in the board list at most one flag is true, and txtPinDone and
     * UploadNewsThread save the first true entry.
     */
    ArrayList<String> board_id = new ArrayList<String>();
    ArrayList<String> board_name = new ArrayList<String>();
    ArrayList<String> board_token = new ArrayList<String>();
    ArrayList<Boolean> board_selected = new ArrayList<Boolean>();
    /**
     * blog_id, blog_name and blog_selected are parallel per-blog lists that onResume fills from
     * comma-separated preference strings. TumCustomAdapter is backed by blog_id, and txtTumDone
     * saves the first selected entry as the Tumblr page.
     */
    ArrayList<String> blog_id = new ArrayList<String>();
    ArrayList<String> blog_name = new ArrayList<String>();
    ArrayList<Boolean> blog_selected = new ArrayList<Boolean>();

    private static final String PREF_KEY_PINTEREST = "is_pinterest_loggedin";
    SharedPreferences loginpref;
    Button btn_finish;
    Toast toast;
    LayoutInflater inflater;
    View layout;
    TextView maintitle, text, txt_manheading;
    Button loginButton, pinButton;
    /**
     * Per-post flags saying whether each network is included in this post. UploadNewsThread turns
     * each one into the string "1" or "0" for the server. They are separate from the stored
     * "Facebook", "Pinterest" and "Tumblr" connection flags in the default preferences.
     */
    boolean checkFb, checkTwitter, checkPinterest, checkTumblr;
    ImageView mainback, imgCheckFb, imgCheckTwitter, imgPinterest, imgTumblr, imgNow, imgOn, imgCancelFilter, chk_fb, chk_twitter;
    TextView txtFb, txtTwitter, txtTumblr, txtPinterest, txtFilter, txtDate, txtTime, txtDone, txtPinDone, txtTumDone;
    Button btnFilter;
    String discount;
    String discription;
    String mType;
    String alloudsocialmedia;
    /**
     * Filled by the Graph "me" request in facebooklogin, then saved by txtDone or by the no-pages
     * branch. They are null until a login in this activity succeeds.
     */
    String fbUserName, fbUserEmail, fbUserId;
    ListView addFriendList, addPinFriendList, addTumFriendList;
    RelativeLayout relFbMain, relFilter, relTumMain, relPinMain;
    LinearLayout relTumPage;
    TumCustomAdapter tumadapter;
    CardView relPinPage, relFbPage;
    PinCustomAdapter pinadapter;
    CustomAdapter adapter;
    private CallbackManager callbackManager;
    LoginManager manager;
    LinearLayout layContent;
    /**
     * Server id of the chosen filter. An empty string means no filter, and imgCancelFilter
     * restores that value. It is passed unchanged to uploadNews.
     */
    String strFilterID = "";
    ProgressBar progress;
    /**
     * filter_id and filter_name are parallel lists filled by GetFilterThread. The filter dialog
     * lists filter_name, and the tapped item index picks the matching filter_id.
     */
    ArrayList<String> filter_id = new ArrayList<String>();
    ArrayList<String> filter_name = new ArrayList<String>();
    /**
     * Parallel lists of the Facebook pages returned by /me/accounts. page_token holds each page's
     * own access token, and CustomAdapter is backed by page_id.
     */
    ArrayList<String> page_id = new ArrayList<String>();
    ArrayList<String> page_name = new ArrayList<String>();
    ArrayList<String> page_token = new ArrayList<String>();
    ArrayList<Boolean> page_selected = new ArrayList<Boolean>();
    ImageView chk_pinthrest;
    /**
     * Both point at the default preferences. Values staged through shEditor reach shReader only
     * after commit, which is why each block below commits before it reads the keys back or starts
     * a server thread that reads them.
     */
    SharedPreferences shReader;
    SharedPreferences.Editor shEditor;
    /**
     * Publish-now versus scheduled choice. The imgNow and imgOn handlers always assign the pair
     * opposite values, so exactly one of them is true.
     */
    boolean CheckNow, CheckOn;
    /**
     * Default schedule fields. mMonth follows Calendar's 0-based months everywhere except after
     * the publish-now branch of UploadNewsThread, which stores the 1-based month.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    /**
     * Local media path from the intent. The finish button replaces it with AppConfig.str_mPath
     * when the suggestion flow is active.
     */
    String mPath = null;
    private ProgressDialog pDialog;
    ProgressDialog progressDialog;
    /**
     * Request code for the Twitter web login. onActivityResult does not test for this value: it
     * treats every code other than the Pinterest one as a Twitter (and possibly Facebook) result.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    final List<String> PERMISSIONSREAD = Arrays.asList("email");
    final List<String> PERMISSIONSPUBLISH = Arrays.asList("manage_pages,publish_pages ,publish_actions,email,user_friends");
    /**
     * The Twitter keys below live in this private preferences file. A connected account means
     * PREF_KEY_TWITTER_LOGIN is true and the token, secret, user name and user id are filled. The
     * disconnect handler writes empty strings back to all of them.
     */
    private static final String PREF_NAME = "sample_twitter_pref";
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_USER_NAME = "twitter_user_name";
    private static final String PREF_USER_ID = "twitter_user_id";
    private SharedPreferences mSharedPreferences;
    /**
     * Being static, twitter and requestToken are shared by every instance of this activity. A new
     * instance opened by the OAuth callback URI can still exchange the request token in onCreate,
     * provided loginToTwitter ran first.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    /**
     * These stay null until initTwitterConfigs runs, which happens only when a network is
     * available during onCreate. TextUtils.isEmpty(null) is true, so with no network at start
     * onCreate takes the "not configured" branch and skips the Pinterest, Tumblr and filter setup.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;
    private static final String appID = "YOUR_PINTEREST_APP_ID";
    private PDKClient pdkClient;
    /**
     * Boards from the latest getMyBoards call. onLogin creates a new list for each login.
     */
    List<PDKBoard> boardList;
    /**
     * Completion signal for DoneFacebookThread. Handlers built with no Looper argument bind to the
     * thread that creates them, which here is the main thread constructing the activity, so
     * messages arrive there. This one takes no action.
     */
    Handler DoneFacebookHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Same completion pattern for DoneTwitterThread, and likewise with no action.
     */
    Handler DoneTwitterThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Same completion pattern for DonePinterestThread, with no action.
     */
    Handler DonePinterestThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Runs on the main thread after UploadNewsThread finishes. The thread posts here even when its
     * work threw an exception, so the toast and the navigation happen in both cases.
     */
    Handler UploadNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Undoes the disable done when finish was pressed, so another attempt is possible if
            // this screen stays visible.
            btn_finish.setEnabled(true);
            try {
                Toast.makeText(socialmedia_step3.this, "News Uploaded", Toast.LENGTH_SHORT).show();
                // Records in the default preferences that a post was sent; the key spelling is the
                // one other screens must use.
                shEditor.putBoolean("isUploded", true);
                shEditor.commit();

                // Both branches reset str_autosuggestionview to "" before leaving, so the next
                // screen starts in the plain flow. An empty value leads to SocialMarketing, and
                // any other value leads to MainActivity1.
                if (AppConfig.str_autosuggestionview.equals("")){
                    AppConfig.str_autosuggestionview = "";
                    Intent i = new Intent(socialmedia_step3.this, SocialMarketing.class);
                    startActivity(i);
                    finish();
                }else{
                    AppConfig.str_autosuggestionview = "";
                    Intent i = new Intent(socialmedia_step3.this, MainActivity1.class);
                    startActivity(i);
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Handler GetFilterThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Shows "Tumblr Updated" whatever the server replied, because DoneTumblrThread posts after its
     * try/catch either way.
     */
    Handler DoneTumblrThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(socialmedia_step3.this, "Tumblr Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, so this call has to stay above
        // the next line.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.socialmedia_step3);
        manager = LoginManager.getInstance();
        Log.e("socialmedia_step3", "socialmedia_step3");

        inflater = getLayoutInflater();
        // One custom toast is built here and reused. Its text view receives each "No Internet
        // Connection" message before toast.show().
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        // Opened before anything else because the Twitter restore below and the upload thread both
        // read the OAuth values from this file.
        mSharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        maintitle = (TextView) findViewById(R.id.maintitle);
        maintitle.setTypeface(AppController.mulibold);

        txt_manheading = (TextView) findViewById(R.id.txt_manheading);
        txt_manheading.setTypeface(AppController.muliregular);

        mainback = (ImageView) findViewById(R.id.mainback);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        mainback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(socialmedia_step3.this, socialmedia_step2.class);
                i.putExtra("discription", discription);
                i.putExtra("type", "step3");
                startActivity(i);
                overridePendingTransition(R.animator.rightin, R.animator.rightout);
                finish();
            }
        });

        // The Twitter keys load only when online; see consumerKey for what happens when this
        // branch is skipped.
        if (isNetworkAvailable(socialmedia_step3.this)) {
            initTwitterConfigs();
        } else {
            text.setText("No Internet Connection. You don't have Internet connection.");
            toast.show();
        }

        // Permits network calls on the main thread. onCreate's callback-URI branch and
        // onActivityResult call twitter.getOAuthAccessToken and showUser directly on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        shReader = PreferenceManager.getDefaultSharedPreferences(socialmedia_step3.this);
        shEditor = PreferenceManager.getDefaultSharedPreferences(socialmedia_step3.this).edit();
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // The Pinterest client is configured and connected here, before any getMe or login call
        // further down uses pdkClient.
        pdkClient = PDKClient.configureInstance(this, appID);
        pdkClient.onConnect(this);
        PDKClient.setDebugMode(true);

        // mType must be non-null in the plain flow, since the thumbnail block below calls
        // mType.toString() when str_autosuggestionview is empty. UploadNewsThread also calls
        // mType.equals.
        discount = getIntent().getStringExtra("discount");
        mPath = getIntent().getStringExtra("mPath");
        mType = getIntent().getStringExtra("mType");
        discription = getIntent().getStringExtra("discription");
        SharedPreferences sharedPreferences = getSharedPreferences("X", MODE_PRIVATE);
        alloudsocialmedia = sharedPreferences.getString("allowed_social_media_post", "");

        progress = (ProgressBar) findViewById(R.id.progressBar1);

        relFbMain = (RelativeLayout) findViewById(R.id.relfbMain);
        relFbPage = (CardView) findViewById(R.id.relfbPage);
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
        chk_fb = (ImageView) findViewById(R.id.chk_fb);
        chk_twitter = (ImageView) findViewById(R.id.chk_twitter);
        chk_pinthrest = (ImageView) findViewById(R.id.chk_pinthrest);
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        txtFb = (TextView) findViewById(R.id.txtFb);
        txtDone = (TextView) findViewById(R.id.txtDone);
        txtTwitter = (TextView) findViewById(R.id.txtTwitter);
        txtPinterest = (TextView) findViewById(R.id.txtPinterest);
        txtTumblr = (TextView) findViewById(R.id.txtTumblr);
        addPinFriendList = (ListView) findViewById(R.id.addPinFriendList);
        relPinMain = (RelativeLayout) findViewById(R.id.relPinMain);
        relPinPage = (CardView) findViewById(R.id.relPinPage);
        txtPinDone = (TextView) findViewById(R.id.txtPinDone);
        addTumFriendList = (ListView) findViewById(R.id.addTumFriendList);
        relTumMain = (RelativeLayout) findViewById(R.id.relTumMain);
        relTumPage = (LinearLayout) findViewById(R.id.relTumPage);
        txtTumDone = (TextView) findViewById(R.id.txtTumDone);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTime = (TextView) findViewById(R.id.txtTime);
        btnFilter = (Button) findViewById(R.id.btnFilter);


        // The schedule starts at the current moment. These fields only seed the pickers and
        // labels, because UploadNewsThread reads the schedule back from the label text.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Builds a "day-month-year" string with month plus one, because Calendar months start at
        // 0, then reformats it as a weekday, month name, day and year label. If parsing fails, the
        // label is set to an empty string.
        txtDate.setText(formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", mDay + "-" + (mMonth + 1) + "-" + mYear));

        // The plain flow shows the current time. Any other flow moves the default eight hours
        // ahead and recomputes year, month, day and hour, because the shift can cross midnight;
        // for example 18:30 becomes 02:30 on the next day. Adding whole hours leaves mMinute
        // unchanged.
        if (AppConfig.str_autosuggestionview.equals("")) {
            txtTime.setText(formattedDateFromString("H:m", "h:mm a", mHour + ":" + mMinute));
        } else {
            c.add(Calendar.HOUR, 8);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mHour = c.get(Calendar.HOUR_OF_DAY);
            txtDate.setText(formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", mDay + "-" + (mMonth + 1) + "-" + mYear));
            txtTime.setText(formattedDateFromString("H:m", "h:mm a", mHour + ":" + mMinute));
        }

        // Drops the chosen filter. The empty strFilterID it sets is what the server receives when
        // no filter applies.
        imgCancelFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                txtFilter.setText("");
                strFilterID = "";
                btnFilter.setText("Apply Filter");
                relFilter.setVisibility(View.GONE);
            }
        });

        btnFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Names come from GetFilterThread. If that request has not finished or failed, the
                // list is empty and the dialog shows a title with no items.
                CharSequence[] cs = filter_name.toArray(new CharSequence[filter_name.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(socialmedia_step3.this);
                builder.setTitle("Filter");
                // The item index is valid in both filter lists because GetFilterThread appends the
                // id and the name together for each entry.
                builder.setItems(cs, new DialogInterface.OnClickListener() {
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

        txtDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker always opens on today, not on the date already shown, and it
                // overwrites mYear, mMonth and mDay in the process.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(socialmedia_step3.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // i is the year, i1 the 0-based month and i2 the day. Only the label keeps
                        // the chosen date, and UploadNewsThread parses it back with the same
                        // output pattern.
                        txtDate.setText(formattedDateFromString("d-MM-yyyy", "EEE MMM d, yyyy", i2 + "-" + (i1 + 1) + "-" + i));
                    }
                }, mYear, mMonth, mDay);
                // Dates before today cannot be picked; the limit sits one second before the
                // current moment.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        txtTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Calendar c = Calendar.getInstance();
                // Opens on the current time in 12-hour mode (the false argument). Like the date,
                // the chosen time lives only in txtTime.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                DateFormat formatter = DateFormat.getDateTimeInstance();
                Calendar calendar = Calendar.getInstance();

                TimePickerDialog mTimePicker = new TimePickerDialog(socialmedia_step3.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Example: hour 15 and minute 7 give "15:7", which reads as "3:07 PM" in
                        // an English locale. UploadNewsThread later parses it back with "h:m a".
                        txtTime.setText(formattedDateFromString("H:m", "h:mm a", hourOfDay + ":" + minute));
                    }
                }, mHour, mMinute, false);
                mTimePicker.show();
            }
        });

        // For a video in the plain flow, draws the first frame onto a fresh bitmap of the same
        // size and config, then draws the play icon on top of it.
        if (AppConfig.str_autosuggestionview.equals("")) {
            if (mType.toString().equals("video")) {
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                Bitmap bitmapOrg = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), thumb.getConfig());

                Canvas comboImage = new Canvas(bitmapOrg);
                comboImage.drawBitmap(thumb, new Matrix(), null);
                BitmapFactory bitmapFactory = new BitmapFactory();

                Bitmap layer = bitmapFactory.decodeResource(getResources(), R.drawable.play_video);
                // Centres the icon. With a 1280x720 frame and a 128x128 icon, the icon's top-left
                // corner is ((1280-128)/2, (720-128)/2) = (576, 296).
                comboImage.drawBitmap(layer, ((thumb.getWidth() - layer.getWidth()) / 2), ((thumb.getHeight() - layer.getHeight()) / 2), null);

            } else {
                // For other media types only the file path is logged.
                if (mPath != null) {
                    File temp = new File(mPath);
                    Log.e("imagefile", "" + temp);
                }
            }
        }


        // No network is selected for the post at start; the Facebook and Twitter restore blocks
        // below set checkFb and checkTwitter again when those accounts are stored. Publish-now is
        // the default.
        checkFb = false;
        checkTwitter = false;
        checkPinterest = false;
        checkTumblr = false;
        CheckNow = true;
        CheckOn = false;


        imgOn.setImageResource(R.drawable.unselectnewimg);
        imgNow.setImageResource(R.drawable.selectnewimg);

        // Either image flips the pair, so tapping the selected option also switches to the other
        // one. Both handlers keep CheckNow and CheckOn opposite.
        imgNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNow) {
                    CheckNow = false;
                    CheckOn = true;
                    imgNow.setImageResource(R.drawable.unselectnewimg);
                    imgOn.setImageResource(R.drawable.selectnewimg);
                } else {
                    CheckNow = true;
                    CheckOn = false;
                    imgNow.setImageResource(R.drawable.selectnewimg);
                    imgOn.setImageResource(R.drawable.unselectnewimg);
                }
            }
        });

        imgOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckOn) {
                    CheckOn = false;
                    CheckNow = true;
                    imgOn.setImageResource(R.drawable.unselectnewimg);
                    imgNow.setImageResource(R.drawable.selectnewimg);
                } else {
                    CheckOn = true;
                    CheckNow = false;
                    imgOn.setImageResource(R.drawable.selectnewimg);
                    imgNow.setImageResource(R.drawable.unselectnewimg);
                }
            }
        });

        // The check image next to Facebook is visible only when connected, so a tap disconnects.
        // The connect branch runs only if the "Facebook" flag reads false.
        imgCheckFb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                chk_fb.setBackgroundResource(R.drawable.unchecknewimg);
                // The default is true, so a missing key counts as connected and takes the
                // disconnect branch.
                if (shReader.getBoolean("Facebook", true)) {
                    shEditor.putBoolean("Facebook", false);
                    shEditor.putString("Facebook-Token", "");
                    shEditor.putString("Facebook-Name", "");
                    shEditor.putString("Facebook-Id", "");
                    shEditor.putString("Facebook-Email", "");
                    shEditor.putString("Facebook-Picture", "");
                    shEditor.putString("Facebook-Page", "");
                    shEditor.putString("Facebook-Page-Id", "");
                    shEditor.putString("Facebook-Token-Page", "");
                    // The commit must come before DoneFacebookAsyncTask starts, because that
                    // thread reads the page id, token, page name, email and user id from shReader
                    // and so sends the emptied values to the server.
                    shEditor.commit();
                    relFbMain.setVisibility(View.VISIBLE);
                    relFbPage.setVisibility(View.GONE);
                    txtFb.setText("Connect To Facebook");
                    txtFb.setBackgroundResource(0);
                    txtFb.setTextColor(getResources().getColor(R.color.mediamtextcolor));
                    imgCheckFb.setVisibility(View.GONE);
                    chk_fb.setBackgroundResource(R.drawable.unchecknewimg);
                    if (isNetworkAvailable(socialmedia_step3.this)) {
                        new DoneFacebookAsyncTask().execute();
                    } else {
                        text.setText("No Internet Connection. You don't have Internet connection.");
                        toast.show();
                    }
                    // Ends the Facebook SDK session, so the next connect goes through a fresh
                    // login.
                    manager.logOut();
                } else {
                    facebooklogin();
                }

            }
        });


        // When Twitter is connected, a tap toggles whether the post includes it. Otherwise it
        // forwards the tap to txtTwitter, whose login listener is attached only when the Twitter
        // keys are configured.
        chk_twitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
                    Log.e("PREF_KEY_TWITTER_LOGIN", "false");
                    if (checkTwitter) {
                        checkTwitter = false;
                        chk_twitter.setImageResource(R.drawable.unselectnewimg);
                    } else {
                        checkTwitter = true;
                        chk_twitter.setImageResource(R.drawable.selectnewimg);
                    }
                } else {
                    Log.e("PREF_KEY_TWITTER_LOGIN", "true");
                    txtTwitter.performClick();
                }
            }
        });


        // chk_social is set to "facebook" so that onActivityResult forwards the login result to
        // callbackManager. Without a stored connection, the tap goes to txtFb, which starts
        // facebooklogin.
        chk_fb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.e("fb check", "" + shReader.getBoolean("Facebook", false));
                AppConfig.chk_social = "facebook";
                if (shReader.getBoolean("Facebook", false)) {
                    if (checkFb) {
                        checkFb = false;
                        chk_fb.setImageResource(R.drawable.unselectnewimg);
                    } else {
                        checkFb = true;
                        chk_fb.setImageResource(R.drawable.selectnewimg);
                    }
                } else {
                    txtFb.performClick();
                }

            }
        });

        // Toggles Pinterest for this post when connected; otherwise forwards to txtPinterest,
        // which starts the Pinterest login.
        chk_pinthrest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {


                if (shReader.getBoolean("Pinterest", false)) {
                    if (checkPinterest) {
                        checkPinterest = false;
                        chk_pinthrest.setImageResource(R.drawable.unselectnewimg);
                    } else {
                        checkPinterest = true;
                        chk_pinthrest.setImageResource(R.drawable.selectnewimg);
                    }
                } else {
                    txtPinterest.performClick();
                }

            }
        });

        // Toggles Tumblr for this post only when the "Tumblr" connection flag is stored; otherwise
        // it just shows a toast.
        imgTumblr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {


                if (shReader.getBoolean("Tumblr", false)) {
                    if (checkTumblr) {
                        checkTumblr = false;
                        imgTumblr.setImageResource(R.drawable.unselectnewimg);
                    } else {
                        checkTumblr = true;
                        imgTumblr.setImageResource(R.drawable.selectnewimg);
                    }
                } else {
                    Toast.makeText(socialmedia_step3.this, "Please connect pinterest", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Disconnects Twitter: it clears the post flag and the label, then blanks the stored OAuth
        // values.
        imgCheckTwitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checkTwitter = false;
                chk_twitter.setBackgroundResource(R.drawable.unchecknewimg);
                txtTwitter.setText("Connect To Twitter");
                txtTwitter.setBackgroundResource(0);
                txtTwitter.setTextColor(getResources().getColor(R.color.mediamtextcolor));
                imgCheckTwitter.setVisibility(View.GONE);
                mSharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

                SharedPreferences.Editor e = mSharedPreferences.edit();
                e.putString(PREF_KEY_OAUTH_TOKEN, "");
                e.putString(PREF_KEY_OAUTH_SECRET, "");
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
                e.putString(PREF_USER_NAME, "");
                e.putString(PREF_USER_ID, "");
                // The commit must come before DoneTwitterAsyncTask, because that thread reads
                // these keys and reports the emptied values to the server.
                e.commit();
                if (isNetworkAvailable(socialmedia_step3.this)) {
                    new DoneTwitterAsyncTask().execute();
                } else {
                    text.setText("No Internet Connection. You don't have Internet connection.");
                    toast.show();
                }
            }
        });

        // Starts the upload. The button stays disabled until UploadNewsHandler runs, or until the
        // offline branch below re-enables it.
        btn_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btn_finish.setEnabled(false);
                if (mPath != null) {
                    Log.e("mPath4567", "" + mPath);
                }


                // In the suggestion flow the post uses the path kept in AppConfig instead of the
                // intent extra.
                if (AppConfig.str_autosuggestionview.equals("suggestion")) {
                    mPath = AppConfig.str_mPath;
                }
                if (isNetworkAvailable(socialmedia_step3.this)) {
                    Log.e("call api here", "call api here");
                    new UploadPostAsyncTask().execute();
                } else {
                    btn_finish.setEnabled(true);
                    text.setText("No Internet Connection. You don't have Internet connection.");
                    toast.show();
                }
            }
        });


        // Confirms the Facebook page chosen in the page list. It stores the profile fields
        // gathered by facebooklogin and the selected page's id, name and token, then reports them
        // to the server.
        txtDone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shEditor.putBoolean("Facebook", true);
                // Stores the string form of the current AccessToken object, not the raw token
                // returned by getToken().
                shEditor.putString("Facebook-Token", String.valueOf(AccessToken.getCurrentAccessToken()));
                shEditor.putString("Facebook-Name", fbUserName);
                shEditor.putString("Facebook-Id", fbUserId);
                shEditor.putString("Facebook-Email", fbUserEmail);
                shEditor.putString("Facebook-Picture", "https://graph.facebook.com/" + fbUserId + "/picture?type=large");
                // Saves the first selected page only. If none is selected, the three page keys
                // keep whatever they held before, and the label then shows that older page name.
                for (int l = 0; l < page_selected.size(); l++) {
                    if (page_selected.get(l)) {
                        shEditor.putString("Facebook-Page", page_name.get(l));
                        shEditor.putString("Facebook-Page-Id", page_id.get(l));
                        shEditor.putString("Facebook-Token-Page", page_token.get(l));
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
                chk_fb.setImageResource(R.drawable.selectnewimg);
                if (isNetworkAvailable(socialmedia_step3.this)) {
                    new DoneFacebookAsyncTask().execute();
                } else {
                    text.setText("No Internet Connection. You don't have Internet connection.");
                    toast.show();
                }
            }
        });
        // Restores the Facebook row from the stored flag and also sets checkFb, so a connected
        // account is included in the post by default.
        if (shReader.getBoolean("Facebook", false)) {
            relFbMain.setVisibility(View.VISIBLE);
            relFbPage.setVisibility(View.GONE);
            txtFb.setText(shReader.getString("Facebook-Page", ""));
            txtFb.setBackgroundResource(0);
            txtFb.setTextColor(getResources().getColor(R.color.black));
            imgCheckFb.setVisibility(View.VISIBLE);
            chk_fb.setBackgroundResource(R.drawable.selectnewimg);
            checkFb = true;
        } else {
            relFbMain.setVisibility(View.VISIBLE);
            relFbPage.setVisibility(View.GONE);
            txtFb.setText("Connect To Facebook");
            txtFb.setBackgroundResource(0);
            txtFb.setTextColor(getResources().getColor(R.color.mediamtextcolor));
            imgCheckFb.setVisibility(View.GONE);
            chk_fb.setBackgroundResource(R.drawable.unchecknewimg);
            checkFb = false;
        }


        // Starts the Facebook login only when no connection is stored; a tap while connected just
        // logs.
        txtFb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.e("fb check", "" + shReader.getBoolean("Facebook", false));
                AppConfig.chk_social = "facebook";
                if (shReader.getBoolean("Facebook", false)) {
                    Log.e("calling fb method false", "calling fb method false");
                } else {
                    Log.e("calling fb method", "calling fb method");
                    facebooklogin();

                }

            }
        });

        // Everything up to the matching else needs the Twitter keys: the Twitter restore, the
        // Pinterest and Tumblr wiring and the filter request all run only inside this branch.
        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {

            // Read once here. The txtTwitter listener below uses this snapshot, not the current
            // preference, so it still treats Twitter as logged in after a disconnect on this
            // screen.
            final boolean isLoggedIn = mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
            if (isLoggedIn) {
                checkTwitter = true;
                chk_twitter.setBackgroundResource(R.drawable.selectnewimg);
                String username = mSharedPreferences.getString(PREF_USER_NAME, "");
                txtTwitter.setText(username);
                txtTwitter.setBackgroundResource(0);
                txtTwitter.setTextColor(getResources().getColor(R.color.black));
                imgCheckTwitter.setVisibility(View.VISIBLE);
            } else {
                // Handles a start through the OAuth callback URI. The verifier is read from the
                // query parameter whose name comes from the twitter_oauth_verifier resource, and
                // it is exchanged using the static twitter and requestToken set by an earlier
                // loginToTwitter call. Any failure is ignored and the row stays unconnected.
                Uri uri = getIntent().getData();
                if (uri != null && uri.toString().startsWith(callbackUrl)) {
                    String verifier = uri.getQueryParameter(oAuthVerifier);
                    try {
                        twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                        final long userID = accessToken.getUserId();

                        final User user = twitter.showUser(userID);
                        String name = user.getName();
                        // saveTwitterInfo fetches the user again, stores the token, secret, name
                        // and id, and reports them to the server.
                        saveTwitterInfo(accessToken);
                        txtTwitter.setBackgroundResource(0);
                        txtTwitter.setTextColor(getResources().getColor(R.color.black));
                        txtTwitter.setText(name);
                        imgCheckTwitter.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            }

            // Starts the Twitter web login when the isLoggedIn snapshot was false and a network is
            // available.
            txtTwitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {


                    Log.e("txtTwitter", "txtTwitter");

                    if (isLoggedIn) {
                        Log.e("TWITTER_LOGIN", "false");

                    } else {
                        Log.e("TWITTER_LOGIN", "true");
                        if (isNetworkAvailable(socialmedia_step3.this)) {
                            loginToTwitter();

                        } else {
                            text.setText("No Internet Connection. You don't have Internet connection.");
                            toast.show();
                        }
                    }
                }
            });

            // For a stored Pinterest connection, getMe confirms the session before the row and the
            // post flag are restored. On failure the row keeps its layout defaults and
            // checkPinterest stays false.
            if (shReader.getBoolean("Pinterest", false)) {
                pdkClient.getMe(new PDKCallback() {
                    @Override
                    public void onSuccess(PDKResponse response) {
                        checkPinterest = true;
                        txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                        txtPinterest.setBackgroundResource(0);
                        txtPinterest.setTextColor(getResources().getColor(R.color.black));
                        chk_pinthrest.setImageResource(R.drawable.selectnewimg);
                        imgPinterest.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(PDKException exception) {

                    }
                });
            } else {
                checkPinterest = false;
                txtPinterest.setText("Connect To Pinterest");
                txtPinterest.setTextColor(getResources().getColor(R.color.mediamtextcolor));
                txtPinterest.setBackgroundResource(0);
                chk_pinthrest.setImageResource(R.drawable.unchecknewimg);
                imgPinterest.setVisibility(View.GONE);
            }

            // Confirms the chosen board. getMe supplies the user's name and id, and
            // restoreAccessToken supplies the token saved by the Pinterest SDK.
            txtPinDone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    pdkClient.getMe(new PDKCallback() {
                        @Override
                        public void onSuccess(PDKResponse response) {
                            shEditor.putBoolean("Pinterest", true);
                            shEditor.putString("Pinterest-Token", PDKClient.restoreAccessToken());
                            shEditor.putString("Pinterest-Name", response.getUser().getFirstName() + " " + response.getUser().getLastName());
                            shEditor.putString("Pinterest-Id", response.getUser().getUid());
                            // As with Facebook pages, the first selected board wins; with none
                            // selected, the board keys keep their earlier values.
                            for (int l = 0; l < board_selected.size(); l++) {
                                if (board_selected.get(l)) {
                                    shEditor.putString("Pinterest-Page", board_name.get(l));
                                    shEditor.putString("Pinterest-Page-Id", board_id.get(l));
                                    break;
                                }
                            }
                            shEditor.commit();
                            relPinMain.setVisibility(View.VISIBLE);
                            relPinPage.setVisibility(View.GONE);
                            txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                            txtPinterest.setBackgroundResource(0);
                            txtPinterest.setTextColor(getResources().getColor(R.color.black));
                            chk_pinthrest.setImageResource(R.drawable.selectnewimg);
                            imgPinterest.setVisibility(View.VISIBLE);
                            // Posts the saved board and token to the server once they are
                            // committed.
                            if (isNetworkAvailable(socialmedia_step3.this)) {
                                new DonePinterestAsyncTask().execute("");
                            } else {
                                text.setText("No Internet Connection. You don't have Internet connection.");
                                toast.show();
                            }
                        }

                        @Override
                        public void onFailure(PDKException exception) {

                        }
                    });
                }
            });

            // The default is true, so a missing key counts as connected and disconnects. The board
            // keys "Pinterest-Page" and "Pinterest-Page-Id" are not cleared here, and
            // DonePinterestThread sends them with the emptied token and id.
            imgPinterest.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (shReader.getBoolean("Pinterest", true)) {
                        shEditor.putBoolean("Pinterest", false);
                        shEditor.putString("Pinterest-Token", "");
                        shEditor.putString("Pinterest-Name", "");
                        shEditor.putString("Pinterest-Id", "");
                        shEditor.commit();
                        relPinMain.setVisibility(View.VISIBLE);
                        relPinPage.setVisibility(View.GONE);
                        imgPinterest.setVisibility(View.GONE);
                        checkPinterest = false;
                        chk_pinthrest.setImageResource(R.drawable.unselectnewimg);
                        txtPinterest.setText("Connect To Pinterest");
                        txtPinterest.setTextColor(getResources().getColor(R.color.mediamtextcolor));
                        if (isNetworkAvailable(socialmedia_step3.this)) {
                            new DonePinterestAsyncTask().execute("");
                        } else {
                            text.setText("No Internet Connection. You don't have Internet connection.");
                            toast.show();
                        }
                    } else {
                        if (isNetworkAvailable(socialmedia_step3.this)) {
                            onLogin();
                        } else {
                            text.setText("No Internet Connection. You don't have Internet connection.");
                            toast.show();
                        }
                    }
                }
            });

            // Starts the Pinterest login only when no connection is stored.
            txtPinterest.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!shReader.getBoolean("Pinterest", false)) {
                        if (isNetworkAvailable(socialmedia_step3.this)) {
                            onLogin();
                        } else {
                            text.setText("No Internet Connection. You don't have Internet connection.");
                            toast.show();
                        }
                    }
                }
            });

            // Shows the stored blog name for a saved Tumblr connection. checkTumblr is not set
            // here, so Tumblr stays out of the post until imgTumblr is tapped.
            if (shReader.getBoolean("Tumblr", false)) {
                txtTumblr.setText(shReader.getString("Tumblr-Page", ""));
                txtTumblr.setBackgroundResource(0);
                txtTumblr.setTextColor(getResources().getColor(R.color.black));
                imgTumblr.setVisibility(View.VISIBLE);
            }


            // Confirms the blog chosen in the Tumblr list and copies the token, secret and user
            // name from the keys filled during the Tumblr login into the "Tumblr-" keys read by
            // DoneTumblrThread.
            txtTumDone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Setting tumblr-process to "no" stops onResume from loading the blog list
                    // again on the next resume.
                    shEditor.putString("tumblr-process", "no");
                    shEditor.putBoolean("Tumblr", true);
                    shEditor.putString("Tumblr-Token", shReader.getString("TUMBLR_OAUTH_TOKEN", ""));
                    shEditor.putString("Tumblr-Name", shReader.getString("tumblrUserName", ""));
                    shEditor.putString("Tumblr-Secret", shReader.getString("TUMBLR_OAUTH_TOKEN_SECRET", ""));
                    for (int l = 0; l < blog_selected.size(); l++) {
                        if (blog_selected.get(l)) {
                            shEditor.putString("Tumblr-Page", blog_name.get(l));
                            shEditor.putString("Tumblr-Page-Id", blog_id.get(l));
                            break;
                        }
                    }
                    shEditor.commit();
                    relTumPage.setVisibility(View.GONE);
                    // Unlike the restore block above, the label shows the Tumblr user name here
                    // rather than the blog name.
                    txtTumblr.setText(shReader.getString("Tumblr-Name", ""));
                    txtTumblr.setBackgroundResource(0);
                    txtTumblr.setTextColor(getResources().getColor(R.color.black));
                    imgTumblr.setVisibility(View.VISIBLE);
                    if (isNetworkAvailable(socialmedia_step3.this)) {
                        new DoneTumblrAsyncTask().execute();
                    } else {
                        text.setText("No Internet Connection. You don't have Internet connection.");
                        toast.show();
                    }
                }
            });

            // Opens TumblrLoginActivity unless "isTumblrLogeddin" is true. Its result reaches the
            // non-Pinterest branch of onActivityResult, and the blog list is read in onResume when
            // tumblr-process is "yes".
            txtTumblr.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View argo) {

                    if (!shReader.getBoolean("isTumblrLogeddin", false)) {
                        startActivityForResult(new Intent(socialmedia_step3.this, TumblrLoginActivity.class), 999);
                    }

                }
            });


            // Loads the filter list in the background; btnFilter shows whatever has arrived by the
            // time it is tapped.
            if (isNetworkAvailable(socialmedia_step3.this)) {
                new GetFilterAsyncTask().execute();
            } else {
                text.setText("No Internet Connection. You don't have Internet connection.");
                toast.show();
            }

        } else {
            // Without the Twitter keys the Pinterest, Tumblr and filter setup above is skipped,
            // and only this toast appears.
            Toast.makeText(socialmedia_step3.this, "Twitter key and secret not configured",
                    Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("result tumblr", "yes");
        // Runs on every resume, including the first one after onCreate, but acts only while the
        // tumblr-process preference reads "yes".
        if (shReader.getString("tumblr-process", "no").toString().equals("yes")) {

            String id = shReader.getString("blog_id", "");
            String name = shReader.getString("blog_Name", "");

            Log.v("id", id.toString());
            Log.v("name", name.toString());

            // blog_id and blog_Name are comma-separated lists paired by position, so both must
            // hold the same number of entries. For example "a,b" and "x,y" give blogs (a,x) and
            // (b,y); a shorter name list throws ArrayIndexOutOfBoundsException.
            String[] blogId = id.split(",");
            String[] blogName = name.split(",");

            if (blogId.length > 0) {
                for (int i = 0; i < blogId.length; i++) {
                    // Entries are appended, not replaced, so the flag must be reset (txtTumDone
                    // does this) or a later resume adds the same blogs again.
                    blog_id.add(blogId[i]);
                    blog_name.add(blogName[i]);
                    blog_selected.add(false);
                }
                relTumMain.setVisibility(View.GONE);
                relTumPage.setVisibility(View.VISIBLE);

                tumadapter = new TumCustomAdapter(socialmedia_step3.this);
                addTumFriendList.setAdapter(tumadapter);
            } else {
                Toast.makeText(this, "You don't have Blog", Toast.LENGTH_SHORT).show();
                shEditor.putString("tumblr-process", "no");
                shEditor.commit();
            }

        }
    }

    /**
     * Save Twitter keys
     */
    private void saveTwitterInfo(twitter4j.auth.AccessToken accessToken) {

        // Makes a second showUser network call to get the display name, then commits the token,
        // secret, login flag, name and id. A TwitterException leaves the preferences untouched and
        // skips the server report.
        long userID = accessToken.getUserId();
        final User user;
        try {
            user = twitter.showUser(userID);
            String name = user.getName();
            SharedPreferences.Editor e = mSharedPreferences.edit();

            // After getting access token, access token secret
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, name);
            e.putString(PREF_USER_ID, "" + user.getId());
            e.commit();
            // Server reporting starts only after the commit above, because DoneTwitterThread reads
            // these keys from mSharedPreferences.
            imgCheckTwitter.setVisibility(View.VISIBLE);
            if (isNetworkAvailable(socialmedia_step3.this)) {
                new DoneTwitterAsyncTask().execute();
            } else {
                text.setText("No Internet Connection. You don't have Internet connection.");
                toast.show();
            }
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }

    private void initTwitterConfigs() {
        Log.e("initTwitterConfigs", "initTwitterConfigs");
        // All four values come from string resources. oAuthVerifier is the name of the query
        // parameter or extra that carries the verifier, not the verifier itself.
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    private void loginToTwitter() {
        // Check if already logged in
        if (!mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
            Log.e("is not LoggedIn", "is not LoggedIn");
            Log.e("consumerKey", "" + consumerKey);
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);
            Configuration configuration = builder.build();

            TwitterFactory factory = new TwitterFactory(configuration);
            // Replaces the static Twitter instance. The request token below belongs to this
            // instance, and both must be used together when exchanging the verifier.
            twitter = factory.getInstance();

            try {

                // Network call that binds the callback URL to the request token. WebViewActivity
                // then shows the authentication page and returns through onActivityResult with
                // WEBVIEW_REQUEST_CODE.
                requestToken = twitter.getOAuthRequestToken(callbackUrl);
                Log.e("try", "try");

                Intent w = new Intent(this, WebViewActivity.class);
                w.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                startActivityForResult(w, WEBVIEW_REQUEST_CODE);

            } catch (TwitterException e) {
                e.printStackTrace();
                Log.e("catch", "catch" + e.toString());
            }

        } else {
            Log.e("isLoggedIn", "isLoggedIn");
            // user already logged into twitter
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("here onActivityResult", "here onActivityResult");
        // Pinterest OAuth request code
        if (requestCode == 8772) {
            Log.e("requestCode == 8772", "here callback");
            if (resultCode == Activity.RESULT_OK) {
                // The Pinterest SDK receives the result only on RESULT_OK; a cancelled login is
                // just logged.
                pdkClient.onOauthResponse(requestCode, resultCode, data);
            } else {
                // Failed
                Log.e("Code == 8772 else", "h else");

            }
        } else {// twitter
            // Every other request code lands here, including Facebook and Tumblr results. Failures
            // inside the try block are swallowed, so the Facebook forwarding below still runs
            // after a failed Twitter exchange.
            if (resultCode == Activity.RESULT_OK) {
                Log.e("Code == RESULT_OK", "twitter");
                String verifier = data.getExtras().getString(oAuthVerifier);
                try {

                    // Needs the static twitter and requestToken from loginToTwitter. Without them
                    // the exchange throws, and the exception is caught below.
                    twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
                            verifier);

                    long userID = accessToken.getUserId();

                    final User user = twitter.showUser(userID);
                    final String username = user.getName();
                    // A fresh Twitter login also selects Twitter for the current post.
                    checkTwitter = true;
                    saveTwitterInfo(accessToken);

                    chk_twitter.setBackgroundResource(R.drawable.selectnewimg);
                    Log.e("username", "" + username);

                    txtTwitter.setText(username);
                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));
                } catch (Exception e) {

                }
            } else {
                Log.e("here callback", "here callback");
            }

            // Forwards to the CallbackManager created by the latest facebooklogin call. This is
            // what triggers its onSuccess, onCancel or onError callback.
            if (AppConfig.chk_social.equals("facebook") && data != null && resultCode == Activity.RESULT_OK) {
                Log.e("data != null", "data != null");
                callbackManager.onActivityResult(requestCode, resultCode, data);

            }
        }

    }


    /**
     * Returns the Base64 SHA digest of the app's signing signature. With several signatures only
     * the last one's hash is returned, and any exception returns null.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {

            String packageName = context.getApplicationContext().getPackageName();

            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64 flag 0 is DEFAULT, which ends the result with a newline.
                key = new String(Base64.encode(md.digest(), 0));

            }
        } catch (NameNotFoundException e1) {

        } catch (NoSuchAlgorithmException e) {

        } catch (Exception e) {

        }

        return key;
    }

    /**
     * Reparses a date or time string from one pattern into another. For example ("H:m", "h:mm a",
     * "9:5") gives "9:05 AM" in an English locale. Any parse failure returns "" rather than
     * throwing.
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.getDefault());

        String outputString = "";
        try {
            Date ds = inputParser.parse(inputDate);
            outputString = formatter.format(ds);
        } catch (Exception e) {
        }
        return outputString;
    }

    private void onLogin() {
        // Build the list of API permissions our app wants to access.
        List<String> scopes = new ArrayList<String>();
        // These scopes are requested together. The board list loaded after login needs at least
        // read access to the user's boards.
        scopes.add("read_public");
        scopes.add("write_public");
        scopes.add("read_relationships");
        scopes.add("write_relationships");
        scopes.add("read_private");
        scopes.add("write_private");

        // Authenticate
        pdkClient.login(this, scopes, new PDKCallback() {

            @Override
            public void onSuccess(PDKResponse response) {
                // Save the user's name and id, then load the boards
                Log.v("on sucess", "yes");
                Log.d(getClass().getName(), response.getData().toString());
                Log.v("name", "" + response.getUser().getUsername());
                Log.v("name", "" + response.getUser().getUid());
                Log.v("name", "" + response.getUser().getFirstName());
                // Saves the Pinterest user under "pin-name" and "pin-id". txtPinDone stores the
                // same values again under the "Pinterest-" keys.
                shEditor.putString("pin-name", response.getUser().getFirstName() + " " + response.getUser().getLastName());
                shEditor.putString("pin-id", response.getUser().getUid());
                shEditor.commit();
                // boardList starts empty for each login, but board_id, board_name and
                // board_selected are only appended to, so a second login in the same activity adds
                // the boards again after the first set.
                boardList = new ArrayList<PDKBoard>();
                boardList.clear();

                pdkClient.getMyBoards("id,name", new PDKCallback() {
                    @Override
                    public void onSuccess(PDKResponse response) {

                        Log.v("on sucess", "yes");

                        boardList.addAll(response.getBoardList());
                        for (int i = 0; i < boardList.size(); i++) {
                            board_id.add(boardList.get(i).getUid());
                            board_name.add(boardList.get(i).getName());
                            board_selected.add(false);
                        }

                        // An account with no boards gets a toast and no list, so there is nothing
                        // to select and txtPinDone is not shown.
                        if (board_id.size() < 1) {
                            Toast.makeText(socialmedia_step3.this, "You don't have Board on Pinterest,Please Create", Toast.LENGTH_SHORT).show();
                        } else {
                            relPinMain.setVisibility(View.VISIBLE);
                            // Shows the board list card under the Pinterest row. Tapping
                            // txtPinDone in that card saves the choice.
                            relPinPage.setVisibility(View.VISIBLE);
                            pinadapter = new PinCustomAdapter(socialmedia_step3.this);
                            addPinFriendList.setAdapter(pinadapter);
                        }
                    }

                    @Override
                    public void onFailure(PDKException exception) {
                        Log.v("on failure", "yes");
                        Toast.makeText(socialmedia_step3.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(PDKException exception) {

                Toast.makeText(socialmedia_step3.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed login clears the stored connection flag, so the rows treat Pinterest as
                // disconnected on their next check.
                shEditor.putBoolean("Pinterest", false);
                shEditor.commit();
            }
        });

    }

    void showProgress() {
        try {
            // Only this variant guards against exceptions; removeProgress calls setVisibility
            // directly.
            progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void removeProgress() {
        progress.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        if (AppConfig.str_autosuggestionview.equals("suggestion_link")) {
            // The cast applies to length() before the division, so totalsize is the file size in
            // whole kilobytes, truncated. A 1500-byte file gives 1, and a file under 1024 bytes,
            // or a missing one whose length is 0, gives 0.
            totalsize = (int) new File(AppConfig.str_postimage).length() / 1024;
        } else {
            totalsize = (int) new File(mPath).length() / 1024;
        }

        progressDialog = new ProgressDialog(socialmedia_step3.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Resets the byte counter that the S3 progress listener adds to, so percentages start from
        // zero for this upload.
        updatedSize = 0;
        progressDialog.show();
    }

    public static boolean isNetworkAvailable(Context act) {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected-or-connecting, available
        // and connected together; a network that is still only connecting returns false.
        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The status flag picks the icon. The OK button needs no code, because dialog buttons
        // dismiss the dialog when tapped.
        alertDialog.setIcon(status ? R.drawable.edit_icon : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alertDialog.show();
    }

    /**
     * Single-choice list of Pinterest boards. Each getView inflates a new row and ignores
     * convertView, and selection state lives in board_selected, not in the views.
     */
    public  class PinCustomAdapter extends ArrayAdapter<String> {
        Context context;
        ImageView imageCheck;
        TextView txtPageName;

        public PinCustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, board_id);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mInflater.inflate(R.layout.row_facebook_page, null);

            imageCheck = (ImageView) mView.findViewById(R.id.imgCheck);
            txtPageName = (TextView) mView.findViewById(R.id.txtPageName);
            // The row's position is stored as the check image's view id, so the click listener
            // recovers it from arg0.getId().
            imageCheck.setId(position);
            txtPageName.setText(board_name.get(position));
            // Drawing any board row marks Pinterest as selected for the post.
            checkPinterest = true;
            if (board_selected.get(position)) {
                imageCheck.setImageResource(R.drawable.check_on);
            } else {
                imageCheck.setImageResource(R.drawable.check_off);
            }
            imageCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.e("relmain", "click");
                    // Sets the tapped board to true and every other board to false, then redraws
                    // the list; tapping an already selected board keeps it selected.
                    if (!board_selected.get(arg0.getId())) {
                        board_selected.set(arg0.getId(), true);
                    }
                    for (int i = 0; i < board_id.size(); i++) {
                        if (i != arg0.getId()) {
                            board_selected.set(i, false);
                        }
                    }
                    pinadapter.notifyDataSetChanged();
                }
            });
            return mView;
        }
    }

    /**
     * Single-choice list of Tumblr blogs backed by blog_id, using the same position-as-id trick
     * and clear-the-others rule as the board list.
     */
    public class TumCustomAdapter extends ArrayAdapter<String> {
        Context context;

        public TumCustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, blog_id);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mInflater.inflate(R.layout.row_facebook_page, null);

            ImageView imageCheck = (ImageView) mView.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) mView.findViewById(R.id.txtPageName);
            imageCheck.setId(position);
            txtPageName.setText(blog_name.get(position));
            if (blog_selected.get(position)) {
                imageCheck.setImageResource(R.drawable.selectnewimg);
            } else {
                imageCheck.setImageResource(R.drawable.unselectnewimg);
            }
            imageCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!blog_selected.get(arg0.getId())) {
                        blog_selected.set(arg0.getId(), true);
                        ((ImageView) arg0).setImageResource(R.drawable.selectnewimg);
                    }
                    for (int i = 0; i < blog_selected.size(); i++) {
                        if (i != arg0.getId()) {
                            blog_selected.set(i, false);
                        }
                    }
                    tumadapter.notifyDataSetChanged();
                }
            });
            return mView;
        }
    }

    /**
     * Fetches the filter list for the logged-in user. The response must be a JSON object with a
     * "data" array whose entries have "id" and "filter_name"; any parse error stops the loop with
     * the entries appended so far kept.
     */
    private class GetFilterThread extends Thread {

        @Override
        public void run() {
            try {
                String res = new ServerData(socialmedia_step3.this).getFilter(AppConfig.URL_GET_FILTER, loginpref.getString("key_uid", ""), AppConfig.secure_key);
                JSONArray myJsonArray1 = new JSONObject(res).getJSONArray("data");
                Log.v("pages", res.toString());
                for (int j = 0; j < myJsonArray1.length(); j++) {
                    JSONObject json_data = myJsonArray1.getJSONObject(j);
                    Log.v("inside", myJsonArray1.getJSONObject(j).toString());
                    // Ids and names are appended in pairs, so the two lists stay the same length
                    // and share indexes.
                    filter_id.add(json_data.getString("id"));
                    filter_name.add(json_data.getString("filter_name"));


                }
                Log.v("response", res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Here the name resolves to the Handler field, not this nested Thread class: when a
            // simple name could be either a variable or a type, Java takes the variable. The same
            // rule applies in the other Done threads below.
            GetFilterThread.sendMessage(GetFilterThread.obtainMessage());
        }
    }

    /**
     * doInBackground only starts a plain Thread and returns null at once, so the work runs on that
     * thread rather than on the AsyncTask worker.
     */
    private class GetFilterAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            GetFilterThread FBt = new GetFilterThread();
            FBt.start();
            return null;
        }
    }

    /**
     * Reports the stored Tumblr token, name, secret, blog name and blog id for the user id in
     * "MyPref". It reads the committed preferences, so txtTumDone commits before starting it.
     */
    private class DoneTumblrThread extends Thread {

        @Override
        public void run() {
            try {
                String res = new ServerData(socialmedia_step3.this).doneTumblr(AppConfig.URL_TUMBLR, loginpref.getString("key_uid", ""), shReader.getString("Tumblr-Token", ""), shReader.getString("Tumblr-Name", ""),
                        shReader.getString("Tumblr-Secret", ""), shReader.getString("Tumblr-Page", ""), shReader.getString("Tumblr-Page-Id", ""), AppConfig.secure_key);
                Log.v("response", res.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            DoneTumblrThread.sendMessage(DoneTumblrThread.obtainMessage());
        }
    }

    private class DoneTumblrAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            DoneTumblrThread FBt = new DoneTumblrThread();
            FBt.start();
            return null;
        }
    }

    /**
     * totalsize is in kilobytes (set by showProgressDialog) and updatedSize counts bytes
     * transferred so far; the progress handler converts both to a percentage.
     */
    int totalsize = 0;
    int updatedSize = 0;
    Handler updateProgressDialog = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // totalsize is turned back into bytes and kept at least 1 to avoid division by
                // zero. For example 1024000 bytes sent of a 2000 KB file gives 1024000*100/2048000
                // = 50. With totalsize 0 the divisor is 1, so any transferred byte reads as 100
                // and closes the dialog.
                int percent = (int) Math.min(100L, updatedSize * 100L / Math.max(1L, totalsize * 1024L));
                progressDialog.setProgress(percent);
                if (percent >= 100) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds and sends the post: it works out the publish time and per-network flags, resolves the
     * media into a path or URL (uploading to S3 when needed), calls uploadNews and stores the
     * weekly post count from the reply. Any exception ends the work early, but the handler is
     * still notified.
     */
    private class UploadNewsThread extends Thread {
        @Override
        public void run() {
            try {
                Log.e("UploadNewsThread", "UploadNewsThread");
                ServerData server = new ServerData(socialmedia_step3.this);

                String res = "";
                String expire_date_setting = "";
                String tmpmPath = "";
                // Publish-now sends the current time plus two minutes as "yyyy-MM-d H:m:s". The
                // month is stored 1-based here, so no plus one appears in the string.
                if (CheckNow) {
                    final Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, 2);
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH) + 1;
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    expire_date_setting = formattedDateFromString("d-MM-yyyy H:m", "yyyy-MM-d H:m:s", mDay + "-" + mMonth + "-" + mYear + " " + mHour + ":" + mMinute);
                    // res first carries the schedule flag ("0" for now, "1" for scheduled) as the
                    // third uploadNews argument, and is then reused for the server reply.
                    res = "0";
                } else {
                    // Scheduled posts are read back from the labels. For example "3:07 PM" becomes
                    // "15:7:0" and is joined after the reformatted date; a label that fails to
                    // parse adds an empty part.
                    expire_date_setting = formattedDateFromString("EEE MMM d, yyyy", "yyyy-MM-d", txtDate.getText().toString()) + " " + formattedDateFromString("h:m a", "H:m:s", txtTime.getText().toString());
                    res = "1";
                }
                String fbSelected = "0";
                String twSelected = "0";
                String pinSelected = "0";
                String tumSelected = "0";
                if (checkFb) {
                    fbSelected = "1";
                }
                if (checkTwitter) {
                    twSelected = "1";
                }
                if (checkPinterest) {
                    pinSelected = "1";
                }
                if (checkTumblr) {
                    tumSelected = "1";
                } else {
                    tumSelected = "0";
                }


                // For "fix" the path goes to the server as it is, with no upload.
                if (mType.equals("fix")) {
                    tmpmPath = mPath;

                } else {
                    // The suggestion-link flow posts AppConfig.str_postimage instead of a local
                    // file.
                    if (AppConfig.str_autosuggestionview.equals("suggestion_link")) {
                        String str_mPath = AppConfig.str_postimage;
                        Log.e("str_postdescription", discription + "");
                        tmpmPath = str_mPath;
                    } else {

                        File mFileCheck = new File(mPath);
                        if (mFileCheck.exists()) {
                            SharedPreferences sharedPreferences = getSharedPreferences("X", MODE_PRIVATE);
                            String str_AMAZON_ACCESS_KEY = sharedPreferences.getString("AMAZON_ACCESS_KEY", "");
                            String str_AMAZON_SECRET_KEY = sharedPreferences.getString("AMAZON_SECRET_KEY", "");
                            Log.e("AWS social media step3", "credentials loaded");
                            // The S3 credentials come from the "X" preferences, and
                            // AppConfig.storage receives the client before the upload starts.
                            AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(str_AMAZON_ACCESS_KEY, str_AMAZON_SECRET_KEY));
                            AppConfig.storage(s3Client);

                            // The same timestamp goes into both the object key and the public URL
                            // built after the upload, so the URL points at the object just
                            // written.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            Log.e("i m here", "i m here");
                            Log.e("mPath", "" + mPath);
                            // The object key is the company id, then "/news/", then the timestamp
                            // with "tb.png" appended, in the bucket named here. The same key is
                            // repeated in the URL below.
                            PutObjectRequest por = new PutObjectRequest("example-bucket", loginpref.getString("key_company_id", "") + "/news/" + timeStamp + "tb.png", new java.io.File(mPath));
                            Log.e("por", "" + por);

                            por.setProgressListener(new ProgressListener() {

                                @Override
                                public void progressChanged(ProgressEvent event) {
                                    Log.e("por", "por");
                                    // Each event reports the bytes moved since the previous one,
                                    // so they are summed. The handler then updates the dialog on
                                    // the main thread.
                                    updatedSize += (int) event.getBytesTransferred();
                                    updateProgressDialog.sendMessage(updateProgressDialog.obtainMessage());
                                }
                            });

                            // Blocks this thread until the upload completes or throws. On failure
                            // the catch below skips uploadNews.
                            s3Client.putObject(por);

                            Log.e("i m here 2", "i m here 2");
                            // Public URL of the uploaded object, built from AppConfig.URL_S3 plus
                            // the bucket and key; it replaces the local path in the post.
                            String URL = AppConfig.URL_S3 + "example-bucket/" + loginpref.getString("key_company_id", "") + "/news/" + timeStamp + "tb.png";
                            Log.e("image_url", "" + URL);
                            tmpmPath = URL;
                        } else {
                            // no local file: post a default image
                            AppConfig.type = "image";
                            tmpmPath = "https://s3.amazonaws.com/example-bucket/2045/news/20200717_222143tb.png";
                        }
                    }
                    Log.e("mPath123", "" + mPath);

                }
                // Stages the chosen board in the shared editor without committing. It is written
                // to storage only by the next shEditor.commit, such as the one in
                // UploadNewsHandler.
                for (int l = 0; l < board_selected.size(); l++) {
                    if (board_selected.get(l)) {
                        shEditor.putString("Pinterest-Page", board_name.get(l));
                        shEditor.putString("Pinterest-Page-Id", board_id.get(l));
                        break;
                    }
                }

                Log.e("publishing_time", "" + expire_date_setting);

                String str_postdescription = "";
                // The caption typed on the previous step's static view takes priority; an empty
                // caption falls back to the description from the intent.
                if (socialmedia_step2.edtYoutubeCaption.getText().toString().equals("")) {
                    str_postdescription = discription;
                } else {
                    str_postdescription = socialmedia_step2.edtYoutubeCaption.getText().toString();
                }

                // Sends the post together with every stored credential. The Facebook and Pinterest
                // values are read through shReader, so they are the ones last committed; the
                // Twitter values come from the private Twitter file.
                res = new ServerData(socialmedia_step3.this).uploadNews(AppConfig.URL_POST_NEWS, loginpref.getString("key_uid", ""), res, str_postdescription, AppConfig.type, fbSelected, twSelected, pinSelected, tumSelected, strFilterID, tmpmPath, shReader.getString("Facebook-Page-Id", ""), shReader.getString("Facebook-Token-Page", ""), shReader.getString("Facebook-Page", ""), shReader.getString("Facebook-Id", ""), mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""), mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""), mSharedPreferences.getString(PREF_USER_NAME, ""), mSharedPreferences.getString(PREF_USER_ID, ""), socialmedia_step2.txtUrl.getText().toString(), "", expire_date_setting, shReader.getString("Pinterest-Page-Id", ""), shReader.getString("Pinterest-Token", ""), shReader.getString("Pinterest-Page", ""), shReader.getString("Pinterest-Id", ""), AppConfig.secure_key);

                Log.e("URL_POST_NEWS", "" + res);
                // The reply must be JSON with "week_post_count"; otherwise the JSONException skips
                // the two preference writes below.
                JSONObject obj = new JSONObject(res);

                String weekpostcount = obj.getString("week_post_count");

                Date date = new Date();
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putString("date11", date + "");
                editor.commit();


                SharedPreferences preferences = getSharedPreferences("X", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.putString("week_post_count", weekpostcount);
                editor1.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after the try/catch, so UploadNewsHandler runs and leaves the screen whether or
            // not the post succeeded.
            UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage());
        }
    }

    /**
     * As with the other tasks, it only starts UploadNewsThread and returns at once.
     */
    private class UploadPostAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            UploadNewsThread FPT = new UploadNewsThread();
            FPT.start();
            return null;
        }
    }

    /**
     * Reports the stored Facebook page id, page token, page name, email and user id for the
     * current user; the server sees whatever was last committed.
     */
    private class DoneFacebookThread extends Thread {

        @Override
        public void run() {
            try {
                String res = new ServerData(socialmedia_step3.this).doneFacebook(AppConfig.URL_FACEBOOK, loginpref.getString("key_uid", ""), shReader.getString("Facebook-Page-Id", ""), shReader.getString("Facebook-Token-Page", ""), shReader.getString("Facebook-Page", ""), shReader.getString("Facebook-Email", ""), shReader.getString("Facebook-Id", ""), AppConfig.secure_key);
                Log.v("response", res.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            DoneFacebookHandler.sendMessage(DoneFacebookHandler.obtainMessage());
        }
    }

    private class DoneFacebookAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            DoneFacebookThread FBt = new DoneFacebookThread();
            FBt.start();
            return null;
        }
    }

    /**
     * Reports the stored Pinterest board id, token, board name and user id.
     */
    private class DonePinterestThread extends Thread {

        @Override
        public void run() {
            try {
                String res = new ServerData(socialmedia_step3.this).donePinterest(AppConfig.URL_PINTEREST, loginpref.getString("key_uid", ""), shReader.getString("Pinterest-Page-Id", ""), shReader.getString("Pinterest-Token", ""), shReader.getString("Pinterest-Page", ""), shReader.getString("Pinterest-Id", ""), AppConfig.secure_key);
                Log.v("response", res.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            DonePinterestThread.sendMessage(DonePinterestThread.obtainMessage());
        }
    }

    private class DonePinterestAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            DonePinterestThread FBt = new DonePinterestThread();
            FBt.start();
            return null;
        }
    }

    /**
     * Reports the Twitter token, secret, name and id; an empty string fills the one parameter with
     * no stored value.
     */
    private class DoneTwitterThread extends Thread {

        @Override
        public void run() {
            try {
                String res = new ServerData(socialmedia_step3.this).doneTwitter(AppConfig.URL_TWITTER, loginpref.getString("key_uid", ""), mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""), mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""), mSharedPreferences.getString(PREF_USER_NAME, ""), "", mSharedPreferences.getString(PREF_USER_ID, ""), AppConfig.secure_key);
                Log.v("response", res.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            DoneTwitterThread.sendMessage(DoneTwitterThread.obtainMessage());
        }
    }

    private class DoneTwitterAsyncTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            DoneTwitterThread FBt = new DoneTwitterThread();
            FBt.start();
            return null;
        }
    }

    /**
     * Single-choice list of Facebook pages backed by page_id; selection lives in page_selected and
     * follows the same clear-the-others rule as the board list.
     */
    public class CustomAdapter extends ArrayAdapter<String> {
        Context context;

        public CustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, page_id);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mInflater.inflate(R.layout.row_facebook_page, null);

            ImageView imageCheck = (ImageView) mView.findViewById(R.id.imgCheck);
            TextView txtPageName = (TextView) mView.findViewById(R.id.txtPageName);
            imageCheck.setId(position);
            txtPageName.setText(page_name.get(position));
            if (page_selected.get(position)) {
                imageCheck.setImageResource(R.drawable.check_on);
            } else {
                imageCheck.setImageResource(R.drawable.check_off);
            }
            imageCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Only the tapped position is set true; the loop then clears all others before
                    // the redraw.
                    if (!page_selected.get(arg0.getId())) {
                        page_selected.set(arg0.getId(), true);
                        ((ImageView) arg0).setImageResource(R.drawable.check_on);
                    }
                    for (int i = 0; i < page_id.size(); i++) {
                        if (i != arg0.getId()) {
                            page_selected.set(i, false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            return mView;
        }
    }

    /**
     * Starts a web-only Facebook login asking for public_profile, email and user_birthday. On
     * success it reads the profile, then either shows the stored page or loads the user's pages
     * for selection.
     */
    private void facebooklogin() {
        // A new CallbackManager is created on every call, and onActivityResult forwards to
        // whichever one was created last.
        callbackManager = CallbackManager.Factory.create();
        manager.setLoginBehavior(LoginBehavior.WEB_ONLY);
        manager.logInWithReadPermissions(socialmedia_step3.this, Arrays.asList("public_profile", "email", "user_birthday"));

        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("onSuccess");
                // The progressDialog field is reused here for the Graph requests. Only the
                // /me/accounts callback hides it.
                progressDialog = new ProgressDialog(socialmedia_step3.this);
                progressDialog.setMessage("Processing datas...");
                progressDialog.show();

                loginResult.getAccessToken().getToken();

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e("onCompleted", "onCompleted");
                                Log.e("login ect result", "" + object.toString());
                                if (object.toString() != null) {
                                    try {
                                        // If any of id, name or email is missing, the remaining
                                        // assignments are skipped and the fields keep their
                                        // earlier values.
                                        fbUserId = object.getString("id");
                                        fbUserName = object.getString("name");
                                        fbUserEmail = object.getString("email");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // An account already stored only gets its row shown again; no
                                    // pages are requested.
                                    if (shReader.getBoolean("Facebook", false)) {
                                        relFbMain.setVisibility(View.VISIBLE);
                                        relFbPage.setVisibility(View.GONE);
                                        txtFb.setText(shReader.getString("Facebook-Page", ""));
                                        txtFb.setBackgroundResource(0);
                                        txtFb.setTextColor(getResources().getColor(R.color.black));
                                        imgCheckFb.setVisibility(View.VISIBLE);
                                    } else {
                                        // Lists the pages the user manages. Each entry must carry
                                        // "id", "name" and "access_token"; a missing field stops
                                        // the loop and skips the no-pages handling.
                                        GraphRequest request = new GraphRequest(
                                                AccessToken.getCurrentAccessToken(),
                                                "/me/accounts",
                                                null,
                                                HttpMethod.GET,
                                                new GraphRequest.Callback() {
                                                    public void onCompleted(GraphResponse response) {
                                                        Log.e("response", "" + response.getJSONObject());
                                                        progressDialog.hide();
                                                        relFbMain.setVisibility(View.VISIBLE);
                                                        relFbPage.setVisibility(View.VISIBLE);
                                                        try {
                                                            JSONArray array = response.getJSONObject().getJSONArray("data");
                                                            Log.e("here get data","here get data");
                                                            for (int l = 0; l < array.length(); l++) {
                                                                JSONObject json_data = array.getJSONObject(l);
                                                                // Appended, not replaced, so a repeated login in the
                                                                // same activity lists the pages twice.
                                                                page_id.add(json_data.getString("id"));
                                                                page_name.add(json_data.getString("name"));
                                                                page_token.add(json_data.getString("access_token"));
                                                                page_selected.add(false);
                                                            }
                                                            Log.e("here set adptr","here set adptr");

                                                            adapter = new CustomAdapter(socialmedia_step3.this);
                                                            addFriendList.setAdapter(adapter);

                                                            // no pages: post as the user profile
                                                            if(page_id.size() < 1){
                                                                Log.e("here set pref","here set pref");

                                                                // Stores the user's own id and name as the page id
                                                                // and page name, and the string form of the user
                                                                // token as the page token, so uploads and
                                                                // DoneFacebookThread send the profile in place of a
                                                                // page.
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
                                                                chk_fb.setBackgroundResource(R.drawable.selectnewimg);
                                                                checkFb = true;

                                                                Log.e("here call api","here call api");

                                                                if (isNetworkAvailable(socialmedia_step3.this)) {
                                                                    new DoneFacebookAsyncTask().execute();
                                                                } else {
                                                                    text.setText("No Internet Connection. You don't have Internet connection.");
                                                                    toast.show();
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        request.executeAsync();
                                    }
                                }
                            }
                        });
                // Limits the me request to the three fields parsed in onCompleted.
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
            public void onError(FacebookException e) {
                Log.e("onError", "onError");


            }
        });
    }
}
