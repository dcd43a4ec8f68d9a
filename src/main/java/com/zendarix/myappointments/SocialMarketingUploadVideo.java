/*
 * Uploads a picked video to YouTube in 3 MiB chunks over a resumable session, then sends the app's
 * server a post made of a caption, the video's link, a publish time and the connected Facebook,
 * Twitter, Pinterest and Tumblr accounts that should carry it. The upload runs on a worker thread.
 * startUpload asks uploadMetaData once for a session address, then calls gdataUpload for each
 * chunk. After a failed chunk it asks resumeFileUpload where to continue, sleeping longer between
 * attempts. The three share progress through currentFileSize, totalBytesUploaded and
 * numberOfRetries. Each network's connection state lives in shared preferences: login callbacks
 * and "done" handlers write it, and onCreate and the server threads read it back. Worker threads
 * report through Handler fields built on the main thread, so each handleMessage body runs on the
 * UI thread.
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
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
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
import java.util.Set;
import java.util.regex.Pattern;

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
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class SocialMarketingUploadVideo extends Activity {

	ImageView imgCheckFb, imgCheckTwitter, imgPinterest, btnBack;
	AspectRatioImageView imgMain;
	EditText edtCaption, edtDiscription, edtYoutubeCaption, edtURL;

	ImageView imgNow, imgOn, imgCancelFilter, btn_playvideo;
	Button btnFilter;
	WebView webView;
	/**
	 * Date and time fields. onCreate and the pickers fill them from Calendar, where mMonth is
	 * 0-based. UploadNewsThread overwrites them with the time two minutes ahead and stores mMonth
	 * already plus one, so readers cannot rely on a single convention.
	 */
	int mYear, mMonth, mDay, mHour, mMinute;
	TextView txtDate, txtTime, txtUrl, txtFilter, txtFb, txtTwitter,
			txtPinterest, txtLeft, txtDone, txtPinDone,txtTumDone;
	LinearLayout leyFirst, leySecond, relFbPage, layContent, leyLoadVideo,relPinPage,relTumPage;
	RelativeLayout relFilter, relFbMain, relPinMain,relTumMain;
	/**
	 * mType "video" marks a video source; any other value makes onCreate decode mPath as an image
	 * file. The "AlreadyVideo" path sets mPath to "" and mType to "video" without reading these
	 * extras.
	 */
	String mType, mPath;
	Button btnNext, btnLoad,pinButton;
	private ListView addFriendList, addPinFriendList,addTumFriendList;
	CustomAdapter adapter;
	PinCustomAdapter pinadapter;
	TumCustomAdapter tumadapter;
	/**
	 * Which networks the post goes to. Each starts false in onCreate and can be switched on only
	 * while that network's connected flag is set. UploadNewsThread sends each one to the server as
	 * "1" or "0".
	 */
	boolean checkFb, checkTwitter, checkPinterest,checkTumblr;
	SharedPreferences loginpref, shReader;
	SharedPreferences.Editor shEditor;
	/**
	 * Copied from the "X" preferences. The Facebook, Twitter and Pinterest toggles, and the
	 * Twitter and Pinterest connect taps, do nothing unless it equals "1". The Tumblr controls do
	 * not check it.
	 */
	String alloudsocialmedia1, week_post_count1;
	ProgressBar progress;
	private AspectRatioImageView imgMain1;
	RelativeLayout rel_aspectimage;

	public static final String YT_ACCOUNT = "yt_account";
	public static final int WEBVIEW_REQUEST_CODE = 100;
	/**
	 * Static, so every instance of this activity shares them. mSharedPreferences is the Twitter
	 * preference file, assigned in onCreate only when the Twitter key and secret are configured.
	 * The Twitter toggle, loginToTwitter and the server threads read it.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Set by loginToTwitter together with requestToken. The token exchange in onCreate and in
	 * onActivityResult uses both, so a login must have been started before a callback can be
	 * handled.
	 */
	private static Twitter twitter;
	/**
	 * Publish-now versus scheduled. The two click handlers always leave exactly one of these true.
	 * CheckNow sends publish "0" with a time two minutes ahead; otherwise publish "1" goes out
	 * with the picked date and time.
	 */
	boolean CheckNow, CheckOn;
	/**
	 * Id of the chosen filter, sent with the post. "" means no filter, the value imgCancelFilter
	 * restores.
	 */
	String strFilterID = "";
	/**
	 * Parallel lists filled by GetFilterThread: the id at index i belongs to the name at index i,
	 * and the filter dialog relies on that pairing.
	 */
	ArrayList<String> filter_id = new ArrayList<String>();
	ArrayList<String> filter_name = new ArrayList<String>();

	/**
	 * Facebook pages from /me/accounts, kept as parallel lists by index. CustomAdapter keeps at
	 * most one page_selected entry true, and txtDone stores the first true one.
	 */
	ArrayList<String> page_id = new ArrayList<String>();
	ArrayList<String> page_name = new ArrayList<String>();
	ArrayList<String> page_token = new ArrayList<String>();
	ArrayList<Boolean> page_selected = new ArrayList<Boolean>();
	
	/**
	 * Pinterest boards by index, filled by the getMyBoards callback in onLogin. PinCustomAdapter
	 * keeps at most one of them selected.
	 */
	ArrayList<String> board_id = new ArrayList<String>();
	ArrayList<String> board_name = new ArrayList<String>();
	ArrayList<String> board_token = new ArrayList<String>();
	ArrayList<Boolean> board_selected = new ArrayList<Boolean>();
	/**
	 * Tumblr blogs by index, rebuilt in onResume from stored comma-separated lists and shown
	 * through TumCustomAdapter.
	 */
	ArrayList<String> blog_id = new ArrayList<String>();
	ArrayList<String> blog_name = new ArrayList<String>();
	ArrayList<Boolean> blog_selected = new ArrayList<Boolean>();
	
	
	private static final String DEFAULT_VIDEO_CATEGORY = "News";

	private static final String DEFAULT_VIDEO_TAGS = "mobile";

	// initial request
	private static final String INITIAL_UPLOAD_URL = "https://uploads.gdata.youtube.com/resumable/feeds/api/users/default/uploads";

	/**
	 * Limit for shouldResume, which counts attempts since the last good chunk and refuses the
	 * sixth. asyncUpload declares its own local MAX_RETRIES for whole-upload passes.
	 */
	private static final int MAX_RETRIES = 5;
	/**
	 * shouldResume sleeps BACKOFF to the power of the attempt number: 4, 16, 64, 256, then 1024
	 * seconds, about 23 minutes across all five attempts.
	 */
	private static final int BACKOFF = 4; // seconds

	private String ytdDomain = null;
	private String assignmentId = null;
	private int REQUEST_CODE = 26;

	// for Spinner
	int REQUEST_GET_ACCOUNT=26;
	// Constants for Twitter
	private String consumerKey = null;
	private String consumerSecret = null;
	/**
	 * Prefix that an incoming intent's data URI must start with for onCreate to treat it as the
	 * Twitter callback.
	 */
	private String callbackUrl = null;
	/**
	 * Holds the name of the query parameter or result extra that carries the OAuth verifier, not
	 * the verifier itself. onCreate and onActivityResult both look the verifier up under this
	 * name. All four strings come from string resources in initTwitterConfigs.
	 */
	private String oAuthVerifier = null;
	/**
	 * Keys in the PREF_NAME file. saveTwitterInfo writes them; UploadNewsThread and
	 * DoneTwitterThread read them.
	 */
	private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

	private static final String PREF_USER_ID = "twitter_user_id";
	private static final String PREF_NAME = "sample_twitter_pref";

	private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
	private static final String PREF_USER_NAME =  "twitter_user_name";
	/**
	 * Request token from the last loginToTwitter call. It is static, so whichever instance handles
	 * the callback can use it.
	 */
	private static RequestToken requestToken;

	final List<String> PERMISSIONSREAD = Arrays.asList("email");
	final List<String> PERMISSIONSPUBLISH = Arrays
			.asList("manage_pages,publish_pages ,publish_actions,email,user_friends");

	private static final String appID = "YOUR_PINTEREST_APP_ID";
	private CallbackManager callbackManager;
	private TextView userName;
	private View shareLayout;
	private View loginLayout;
	private EditText mShareEditText;
	/**
	 * Filled by the Facebook /me request in facebooklogin. txtDone writes them to preferences, or
	 * the /me/accounts callback does when the user manages no pages.
	 */
	String fbUserId, fbUserName, fbUserEmail;
	private ProgressDialog progressDialog;

	private PDKClient pdkClient;
	Button loginButton;

	/**
	 * Used when setting the current account.
	 */
	private AccountManager accountManager = null;

	/**
	 * Dialog used to display upload progress and messages
	 */
	private ProgressDialog dialog = null;

	/**
	 * Contains the {@link Uri} of the video to be uploaded
	 */
	private Uri videoUri = null;

	/**
	 * Used when uploading to youtube.
	 */
	private String clientLoginToken = null;

	/**
	 * Used when uploading to youtube.
	 */
	private String youTubeName = null;

	/**
	 * Used to set the date of the video being uploaded as metadata information.
	 */
	private Date dateTaken = null;

	/**
	 * The authorizer used to fetch the authToken needed to upload to youtube.
	 */
	private Authorizer authorizer = null;

	/**
	 * set the location of the video
	 */
	private Location videoLocation = null;

	/**
	 * The video tags
	 */
	private String tags = null;

	/**
	 * The {@link LocationListener} used when getting the current location to
	 * tag the video with.
	 */
	private LocationListener locationListener = null;

	/**
	 * Used when getting the current {@link Location} of the device.
	 */
	private LocationManager locationManager = null;


	/**
	 * The {@link SharedPreferences} object need for using ytd direct upload.
	 */
	private SharedPreferences preferences = null;

	// used for the progress bar
	private double currentFileSize = 0;
	/**
	 * Bytes sent so far in the current upload. gdataUpload adds each buffer and drives the
	 * progress bar from it, a resume resets it to the server's next byte, and isFirstRequest tests
	 * it for 0. currentFileSize above holds the file length that startUpload sets.
	 */
	private double totalBytesUploaded = 0;
	/**
	 * Failed resume attempts since the last good chunk. shouldResume increments it, and
	 * startUpload clears it after each chunk that goes through.
	 */
	private int numberOfRetries = 0;

	/**
	 * Created as a field, so it is bound to the main thread's looper and its toast runs on the UI
	 * thread. DoneFacebookThread sends to it whether or not the server call succeeded, so the
	 * toast does not confirm success.
	 */
	Handler DoneFacebookHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Toast.makeText(SocialMarketingUploadVideo.this,
						"Facebook Updated", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The nested Thread class below has the same name. Inside that class,
	 * DoneTwitterThread.sendMessage resolves to this field, because Java prefers a variable over a
	 * type when a simple name could mean either.
	 */
	Handler DoneTwitterThread = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Toast.makeText(SocialMarketingUploadVideo.this,
						"Twitter Updated", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * As with the other done handlers, DonePinterestThread posts here after its request whatever
	 * the outcome.
	 */
	Handler DonePinterestThread = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Toast.makeText(SocialMarketingUploadVideo.this,
						"Pinterest Updated", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs after UploadNewsThread. A failed post (what 1) is reported and the screen stays open;
	 * otherwise it sets isUploded and closes the activity.
	 */
	Handler UploadNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				removeProgress();
				// what 1 comes only from the catch in UploadNewsThread; success sends what 0
				// through the plain obtainMessage().
				if (msg.what == 1) {
					Toast.makeText(SocialMarketingUploadVideo.this,
							"Upload failed", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(SocialMarketingUploadVideo.this,
						"News uploaded.", Toast.LENGTH_SHORT).show();
				// The isUploded flag goes to the default preferences, and the screen closes only
				// on this success path.
				shEditor.putBoolean("isUploded", true);
				shEditor.commit();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Receives GetFilterThread's completion but does nothing. The filter lists are read only when
	 * btnFilter is tapped, so the dialog shows whatever the thread has added by then.
	 */
	Handler GetFilterThread = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	String LOG_TAG = "youtube";
	/**
	 * DoneTumblrThread posts here after its request, whether it failed or not.
	 */
	Handler DoneTumblrThread = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Toast.makeText(SocialMarketingUploadVideo.this,
						"Tumblr Updated", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why it sits ahead of all view setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.e(" SocialMarketingUploadVideo", " SocialMarketingUploadVideo");
		// Initialises the Facebook SDK before the LoginManager and AccessToken calls that
		// facebooklogin and txtDone make later.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.social_marketing_upload_video);

		// The token this authorizer fetches is what getGDataUrlConnection puts into every upload
		// request.
		authorizer = new GlsAuthorizer.GlsAuthorizerFactory().getAuthorizer(
				this, "youtube");

		dbHelper = new DbHelper(this);
		dbHelper = dbHelper.open();

		SharedPreferences shReader1 = getSharedPreferences("X",
				Context.MODE_PRIVATE);
		// Gate for the social toggles. With the empty default, none of the gated controls respond.
		alloudsocialmedia1 = shReader1.getString("allowed_social_media_post",
				"");
		week_post_count1 = shReader1.getString("week_post_count", "");
		// Must run before the consumerKey check further down, which decides whether most of this
		// screen gets wired.
		initTwitterConfigs();

		// get data via the key
		Intent intent = getIntent();
		// The intent's data URI is the video to upload. Both extras are read through getExtras(),
		// so the launching intent must carry an extras bundle.
		videoUri = intent.getData();
		ytdDomain = intent.getExtras().getString("ytd_domain");
		assignmentId = intent.getExtras().getString("assignment_id");

		// Allows blocking work on the main thread. The twitter4j calls in onCreate,
		// loginToTwitter, saveTwitterInfo and onActivityResult run there and depend on this
		// policy.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// shReader and shEditor both use the default preferences. These hold the per-network flags
		// ("Facebook", "Pinterest", "Tumblr", "Youtube") and their -Name, -Page, -Page-Id and
		// -Token values. loginpref supplies key_uid, the user id sent with every server call.
		shReader = PreferenceManager.getDefaultSharedPreferences(this);
		shEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		// Configures the Pinterest client. onActivityResult hands it results carrying request code
		// 8772.
		pdkClient = PDKClient.configureInstance(this, appID);
		pdkClient.onConnect(this);
		pdkClient.setDebugMode(true);
		
		
		btn_playvideo = (ImageView) findViewById(R.id.btn_playvideo);
		imgMain1 = (AspectRatioImageView) findViewById(R.id.imgMain1);
		rel_aspectimage = (RelativeLayout) findViewById(R.id.rel_aspectimage);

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
		layContent = (LinearLayout) findViewById(R.id.layContent);
		addFriendList = (ListView) findViewById(R.id.addFriendList);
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
		addTumFriendList = (ListView) findViewById(R.id.addTumFriendList);
		relTumMain = (RelativeLayout) findViewById(R.id.relTumMain);
		relTumPage = (LinearLayout) findViewById(R.id.relTumPage);
		txtTumDone = (TextView) findViewById(R.id.txtTumDone);
		
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// Calendar months are 0-based, so mMonth + 1 is needed for the "MM" pattern.
		// UploadNewsThread later parses this label back with "EEE MMM d, yyyy", so the two
		// patterns must stay in step.
		txtDate.setText(formattedDateFromString("d-MM-yyyy",
				"EEE MMM d, yyyy", mDay + "-" + (mMonth + 1) + "-" + mYear));
		// Example: hour 14 and minute 5 build "14:5", which parses as "H:m" and shows as "2:5 PM"
		// in an English locale. UploadNewsThread reads it back with "h:m a".
		txtTime.setText(formattedDateFromString("H:m",
				"h:m a", mHour + ":" + mMinute));

		
		// Previews the link typed in edtURL and copies it to txtUrl, the field that NEXT
		// validates. Example: text ending in "v=abc&t=10" splits on "=" into three pieces. The
		// second piece, "abc&t", splits on "&" to "abc", which is loaded as an embed path. Text
		// without "=" is loaded exactly as typed.
		btn_playvideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					rel_aspectimage.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);

					webView.setHorizontalScrollBarEnabled(false);
					webView.setVerticalScrollBarEnabled(false);
					webView.setScrollbarFadingEnabled(true);
					webView.getSettings().setAllowFileAccess(true);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings()
							.setJavaScriptCanOpenWindowsAutomatically(true);
					webView.getSettings().getPluginState();
					webView.getSettings().setPluginState(WebSettings.PluginState.ON);
					webView.setWebChromeClient(new WebChromeClient());

					String[] data = edtURL.getText().toString()
							.split("=");
					if (data.length > 1) {
						String[] data1 = data[1].split("&");
						if (data1.length > 1) {
							webView.loadUrl("http://www.youtube.com/embed/"
									+ data1[0]);
						} else {
							webView.loadUrl("http://www.youtube.com/embed/"
									+ data[1]);
						}

					} else {
						webView.loadUrl(edtURL.getText().toString());
					}

					// txtUrl keeps the raw input, not the embed address loaded above.
					txtUrl.setText(edtURL.getText().toString());
				
				
			}
		});
		
		// Returns the filter to the unset state that strFilterID "" stands for.
		imgCancelFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txtFilter.setText("");
				strFilterID = "";
				btnFilter.setText("Apply Filter");
				relFilter.setVisibility(View.GONE);
			}
		});

		btnFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Items come from filter_name, and the tapped index picks the id at the same index
				// of filter_id. With an empty list, the dialog shows only its title.
				CharSequence[] item = filter_name
						.toArray(new CharSequence[filter_name.size()]);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						SocialMarketingUploadVideo.this);
				builder.setTitle("Filter");
				builder.setItems(item, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						txtFilter.setText(filter_name.get(which));
						strFilterID = filter_id.get(which);
						btnFilter.setText("Change Filter");
						relFilter.setVisibility(View.VISIBLE);
					}
				});

				builder.show();

			}
		});

		txtDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the fields to today so the picker always opens on the current date.
				// onDateSet updates only the label, not mYear, mMonth or mDay.
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(SocialMarketingUploadVideo.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								txtDate.setText(formattedDateFromString(
										"d-MM-yyyy", "EEE MMM d, yyyy",
										dayOfMonth + "-" + (monthOfYear + 1)
												+ "-" + year));

							}
						}, mYear, mMonth, mDay).show();

			}
		});

		txtTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				mHour = c.get(Calendar.HOUR_OF_DAY);
				mMinute = c.get(Calendar.MINUTE);

				// The last argument selects the 24-hour picker, while the label still uses the
				// 12-hour "h:m a" form.
				new TimePickerDialog(SocialMarketingUploadVideo.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {

								txtTime.setText(formattedDateFromString(
										"H:m", "h:m a",
										hourOfDay + ":" + minute));
							}
						}, mHour, mMinute, true).show();
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A caller that already has a video skips the upload step and starts at the NEXT stage. If
		// the extra is present with any other value, nothing below sets mType, mPath or the
		// layout.
		if (getIntent().getStringExtra("AlreadyVideo") != null) {
			if (getIntent().getStringExtra("AlreadyVideo").toString()
					.equals("yes")) {
				mPath = "";
				mType = "video";
				btnNext.setText("NEXT");
				leyLoadVideo.setVisibility(View.VISIBLE);
				leyFirst.setVisibility(View.GONE);
			}
		} else {
			// Without "AlreadyVideo", the "mType" extra must be present, since toString() is
			// called on it.
			mPath = getIntent().getStringExtra("mPath");
			mType = getIntent().getStringExtra("mType");
			if (mType.toString().equals("video")) {
				videoUri = getIntent().getData();
			} else {
				// Non-video sources are decoded as an image from mPath and shown in imgMain.
				File file = new File(mPath);
				Bitmap thumbImage1 = null;
				try {
					thumbImage1 = Utility.decodeSampledBitmap(
							getApplicationContext(), Uri.fromFile(file));
					Bitmap bm = thumbImage1;
					imgMain.setImageBitmap(bm);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			// An empty query result only shows a toast, and the rest of onCreate still runs.
			Cursor cursor = managedQuery(videoUri, null, null, null, null);
			if (cursor.getCount() == 0) {
				Log.d(LOG_TAG, "not a valid video uri");
				Toast.makeText(this, "not a valid video uri",
						Toast.LENGTH_LONG).show();

			} else {
				// Starts listening for a location now, so a fix may be ready by the time
				// uploadMetaData picks between the plain and geo templates.
				getVideoLocation();

				if (cursor.moveToFirst()) {
					long videoId = cursor.getLong(cursor
							.getColumnIndex(BaseColumns._ID));
					// dateTaken must be set before a finished upload reaches submitToYtdDomain,
					// which calls toString() on it.
					dateTaken = new Date(cursor.getLong(cursor
							.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));
					DateFormat df = new SimpleDateFormat(
							"EEE, MMM d, yyyy hh:mm aaa");
					ContentResolver crThumb = getContentResolver();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;

					Bitmap curThumb = null;

					REQUEST_CODE = 70;
					curThumb = MediaStore.Video.Thumbnails.getThumbnail(
							crThumb, videoId,
							MediaStore.Video.Thumbnails.MICRO_KIND, options);
				}
			}
		}

		// Starting state: no network chosen and publish-now selected.
		checkFb = false;
		checkTwitter = false;
		checkPinterest = false;
		checkTumblr = false;
		CheckNow = true;
		CheckOn = false;
		imgOn.setImageResource(R.drawable.check_out_big);
		imgNow.setImageResource(R.drawable.check_in_big);
		// Tapping either option flips both flags and both icons, so CheckNow and CheckOn never end
		// up equal.
		imgNow.setOnClickListener(new OnClickListener() {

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
		imgOn.setOnClickListener(new OnClickListener() {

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
		// Toggles Facebook only when the gate is "1" and the "Facebook" connected flag is set;
		// otherwise the user is asked to connect.
		imgCheckFb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alloudsocialmedia1.equals("1")) {
					boolean fb = shReader.getBoolean("Facebook", false);
					if (fb) {
						if (checkFb) {
							checkFb = false;
							imgCheckFb.setImageResource(R.drawable.check_out_big);
						} else {
							checkFb = true;
							imgCheckFb.setImageResource(R.drawable.check_in_big);
						}
					} else {
						Toast.makeText(SocialMarketingUploadVideo.this,"Please connect", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		imgCheckTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alloudsocialmedia1.equals("1")) {
					// Twitter's connected flag lives in the Twitter preference file, not in
					// shReader.
					boolean twit = mSharedPreferences.getBoolean(
							PREF_KEY_TWITTER_LOGIN, false);
					if (twit) {
						if (checkTwitter) {
							checkTwitter = false;
							imgCheckTwitter
									.setImageResource(R.drawable.check_out_big);
						} else {
							checkTwitter = true;
							imgCheckTwitter
									.setImageResource(R.drawable.check_in_big);
						}
					} else {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"Please connect", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		imgPinterest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alloudsocialmedia1.equals("1")) {
					boolean Pinterest = shReader
							.getBoolean("Pinterest", false);
					if (Pinterest) {
						if (checkPinterest) {
							checkPinterest = false;
							imgPinterest
									.setImageResource(R.drawable.check_out_big);
						} else {
							checkPinterest = true;
							imgPinterest
									.setImageResource(R.drawable.check_in_big);
						}
					} else {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"Please connect pinterest", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
// Tumblr checks only its connected flag and skips the alloudsocialmedia1 gate.
imgTumblr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					boolean Tum = shReader.getBoolean("Tumblr", false);
					if (Tum) {
						if (checkTumblr) {
							checkTumblr = false;
							imgTumblr.setImageResource(R.drawable.check_out_big);
						} else {
							checkTumblr = true;
							imgTumblr.setImageResource(R.drawable.check_in_big);
						}
					} else {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"Please connect Tumblr", Toast.LENGTH_SHORT).show();
					}
			}
		});
		
		// One button drives the steps by its label. "UPLOAD" picks an account and uploads. "NEXT"
		// checks the caption and link and then relabels the button "PUBLISH", which posts.
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCaption.getApplicationWindowToken(), 0);
				if (btnNext.getText().toString().equals("UPLOAD")) {
					if (edtCaption.getText().toString().equals("")) {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"Title Required", Toast.LENGTH_SHORT).show();
						edtCaption.requestFocus();
					} else {
						
						// Above API level 22, GET_ACCOUNTS is granted at run time. If it is
						// already granted, the account dialog opens directly. Otherwise the
						// request goes out and onRequestPermissionsResult opens the dialog after a
						// grant. Both routes first require a connection.
						if (Build.VERSION.SDK_INT > 22) {
							if(isGETACCOUNTSAllowed()){
								Log.e("sppiner", "sppiner");
								if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
									initYtAccountSpinner();
								} else {
									showAlertDialog(
											SocialMarketingUploadVideo.this,
											"No Internet Connection",
											"You don't have Internet connection.",
											false);
								}
							}else{
								Log.e("permission ", "permission");
								if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
								requestGET_ACCOUNTSPermission();
								} else {
									showAlertDialog(
											SocialMarketingUploadVideo.this,
											"No Internet Connection",
											"You don't have Internet connection.",
											false);
								}
							}
							
						}else{
						// YouTube Account Spinner
							Log.e("sppiner1", "sppiner1");
						if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
							initYtAccountSpinner();
						} else {
							showAlertDialog(
									SocialMarketingUploadVideo.this,
									"No Internet Connection",
									"You don't have Internet connection.",
									false);
						}
						}
						

					}
				} else if (btnNext.getText().toString().equals("NEXT")) {
					// Checks run in order: caption, then txtUrl, then whether txtUrl is a valid
					// URL. txtUrl is filled only by the preview buttons or a finished upload, so
					// text typed into edtURL alone does not pass.
					if (edtYoutubeCaption.getText().toString().equals("")) {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"Caption required.", Toast.LENGTH_SHORT).show();
						edtYoutubeCaption.requestFocus();
					} else if (txtUrl.getText().toString().equals("")) {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"URL Required", Toast.LENGTH_SHORT).show();
						edtURL.requestFocus();
					} else if (!URLUtil.isValidUrl(txtUrl.getText()
							.toString())) {
						Toast.makeText(SocialMarketingUploadVideo.this,
								"Valid URL Required", Toast.LENGTH_SHORT).show();
						edtURL.requestFocus();
					} else {
						// Moves to the publish stage only while the "Youtube" flag, set by the
						// account dialog, is true. Otherwise the tap has no visible effect.
						boolean you = shReader.getBoolean("Youtube", false);
						if (you) {
							getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							leyLoadVideo.setVisibility(View.GONE);
							leySecond.setVisibility(View.VISIBLE);
							btnNext.setText("PUBLISH");
						}
					}
				} else {
					// doInBackground only starts UploadNewsThread, so the post runs on that thread
					// and its result arrives through UploadNewsHandler.
					new UploadPostAsyncTask().execute();
				}
			}
		});
		edtYoutubeCaption.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows 300 minus the current length. For example, 280 characters gives "(20of 300
				// Char left)".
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

		txtFb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the Facebook login only when no account is connected yet. Once connected,
				// tapping the label does nothing.
				boolean fb = shReader.getBoolean("Facebook", false);
				if (!fb) {
					if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
						facebooklogin();
					} else {
						showAlertDialog(SocialMarketingUploadVideo.this,
								"No Internet Connection",
								"You don't have Internet connection.", false);
					}
				}
			}
		});

		// Restores the connected look from preferences at start, showing the stored page name.
		boolean fb = shReader.getBoolean("Facebook", false);
		if (fb) {
			relFbMain.setVisibility(View.VISIBLE);
			relFbPage.setVisibility(View.GONE);
			txtFb.setText(shReader.getString("Facebook-Page", ""));
			txtFb.setBackgroundResource(0);
			txtFb.setTextColor(getResources().getColor(R.color.black));
			imgCheckFb.setVisibility(View.VISIBLE);
		}

		txtDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commits the Facebook connection. Facebook-Token stores the current AccessToken's
				// string form, and the page keys take the first selected page. With no page
				// selected, those keys keep any earlier values.
				shEditor.putBoolean("Facebook", true);
				shEditor.putString("Facebook-Token",
						"" + AccessToken.getCurrentAccessToken());
				shEditor.putString("Facebook-Name", fbUserName);
				shEditor.putString("Facebook-Id", fbUserId);
				shEditor.putString("Facebook-Email", fbUserEmail);
				shEditor.putString("Facebook-Picture",
						"https://graph.facebook.com/" + fbUserId
								+ "/picture?type=large");
				for (int i = 0; i < page_selected.size(); i++) {
					if (page_selected.get(i).booleanValue()) {
						shEditor.putString("Facebook-Page", page_name.get(i));
						shEditor.putString("Facebook-Page-Id", page_id.get(i));
						shEditor.putString("Facebook-Token-Page",
								page_token.get(i));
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
				// DoneFacebookThread then sends the stored keys to the server.
				if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
					new DoneFacebookAsyncTask().execute();
				} else {
					showAlertDialog(SocialMarketingUploadVideo.this,
							"No Internet Connection",
							"You don't have Internet connection.", false);
				}
			}
		});
		// Everything from here to the end of onCreate is wired only when the Twitter key and
		// secret resources are non-empty. That covers Twitter, filters, thumbnails, Pinterest,
		// Tumblr and btnLoad.
		if (!TextUtils.isEmpty(consumerKey)
				&& !TextUtils.isEmpty(consumerSecret)) {
			// Check if user is already logged in or not
			mSharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
				// User is already logged in
				String twitname = mSharedPreferences.getString(
						PREF_USER_NAME, "");
				txtTwitter.setText(twitname);
				txtTwitter.setBackgroundResource(0);
				txtTwitter.setTextColor(getResources().getColor(R.color.black));
			} else {
				// When the screen opens with the Twitter callback URI as its data, the verifier is
				// read from the query parameter named by oAuthVerifier. It is exchanged using the
				// static twitter and requestToken. Any failure is ignored and the label stays as
				// it was.
				Uri uri = getIntent().getData();
				if (uri != null && uri.toString().startsWith(callbackUrl)) {

					String verifier = uri.getQueryParameter(oAuthVerifier);
					try {
						twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(
								requestToken, verifier);
						long userID = accessToken.getUserId();
						final User user = twitter.showUser(userID);
						String Name = user.getName();
						saveTwitterInfo(accessToken);
						txtTwitter.setBackgroundResource(0);
						txtTwitter.setTextColor(getResources().getColor(R.color.black));
						txtTwitter.setText(Name);

					} catch (Exception e) {
					}
				}
			}
			txtTwitter.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (alloudsocialmedia1.equals("1")) {
						if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
							loginToTwitter();
						} else {
							showAlertDialog(SocialMarketingUploadVideo.this,
									"No Internet Connection",
									"You don't have Internet connection.",
									false);
						}
					}
				}
			});

			if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
				// Loads the filter list in the background; results land in filter_id and
				// filter_name.
				new GetFilterAsyncTask().execute();
			} else {
				showAlertDialog(SocialMarketingUploadVideo.this,
						"No Internet Connection",
						"You don't have Internet connection.", false);
			}

			accountManager = AccountManager.get(this);

			authorizer = new GlsAuthorizer.GlsAuthorizerFactory().getAuthorizer(
					this, "youtube");

			// Account picked on an earlier visit. initYtAccountSpinner replaces it when the user
			// picks again.
			youTubeName = shReader.getString("Youtube-Name", null);

			String[] column = { MediaStore.Video.Media.DATA };
			if (videoUri != null) {
				// Builds a small thumbnail from the video's file path and shows it in both image
				// views.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(Utility.getPath(this, videoUri), MediaStore.Video.Thumbnails.MICRO_KIND);
				imgMain.setImageBitmap(bitmap);
				imgMain1.setImageBitmap(bitmap);
			}

			if (shReader.getBoolean("Pinterest", false)){
				// Confirms the stored Pinterest session with getMe before showing the board name.
				// On failure the label keeps its unconnected look.
				pdkClient.getMe(new PDKCallback() {

			         @Override
			         public void onSuccess(PDKResponse response) {

						txtPinterest.setText(shReader.getString("Pinterest-Page",
								""));
						txtPinterest.setBackgroundResource(0);
						txtPinterest.setTextColor(getResources().getColor(
								R.color.black));
						imgPinterest.setVisibility(View.VISIBLE);

			         }

			         @Override
			         public void onFailure(PDKException exception) {

			         }

			    });
				
			}
			
			txtPinDone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reloads the user so the connection keys can be saved with the token from
					// restoreAccessToken. The board keys take the first selected board. A failed
					// getMe saves nothing.
					pdkClient.getMe(new PDKCallback() {

				         @Override
				         public void onSuccess(PDKResponse response) {

				        	 shEditor.putBoolean("Pinterest", true);
							 shEditor.putString("Pinterest-Token",
							 pdkClient.restoreAccessToken());
							 shEditor.putString("Pinterest-Name", response.getUser()
							 .getFirstName() + " " + response.getUser().getLastName());
							 shEditor.putString("Pinterest-Id", response.getUser().getUid());
							for (int i = 0; i < board_selected.size(); i++) {
								if (board_selected.get(i).booleanValue()) {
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

							if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
								// DonePinterestThread then sends the stored board and token to the
								// server.
								new DonePinterestAsyncTask().execute("");
							} else {
								showAlertDialog(SocialMarketingUploadVideo.this,
										"No Internet Connection", "You don't have Internet connection.",
										false);
							}

				         }

				         @Override
				         public void onFailure(PDKException exception) {

				         }

				    });
					
				}
			});

			txtPinterest.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (alloudsocialmedia1.equals("1")) {

						// Starts the Pinterest login only while not connected and only while the
						// gate is "1".
						boolean fb = shReader.getBoolean("Pinterest", false);
						if (!fb) {
						
							if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
								onLogin();
							} else {
								showAlertDialog(SocialMarketingUploadVideo.this,
										"No Internet Connection",
										"You don't have Internet connection.",
										false);
							}
						}
					}
				}
			});

			if (shReader.getBoolean("Tumblr", false)){
				// Restores the connected Tumblr look, showing the stored blog name.
				txtTumblr.setText(shReader.getString("Tumblr-Page",
						""));
				txtTumblr.setBackgroundResource(0);
				txtTumblr.setTextColor(getResources().getColor(
						R.color.black));
				imgTumblr.setVisibility(View.VISIBLE);
			}
		
			txtTumDone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Setting tumblr-process to "no" stops onResume from rebuilding the blog list
					// on later resumes. The token, secret and user name are copied from keys
					// already in the default preferences into the Tumblr-* keys. The first
					// selected blog becomes Tumblr-Page.
					shEditor.putString("tumblr-process", "no");
					 shEditor.putBoolean("Tumblr", true);
					 shEditor.putString("Tumblr-Token",shReader.getString("TUMBLR_OAUTH_TOKEN", ""));
					 shEditor.putString("Tumblr-Name",shReader.getString("tumblrUserName", ""));
					 shEditor.putString("Tumblr-Secret",shReader.getString("TUMBLR_OAUTH_TOKEN_SECRET", ""));
					 
					for (int i = 0; i < blog_selected.size(); i++) {
						if (blog_selected.get(i).booleanValue()) {
							shEditor.putString("Tumblr-Page", blog_name.get(i));
							shEditor.putString("Tumblr-Page-Id", blog_id.get(i));
							break;
						}
					}
					shEditor.commit();
					relTumPage.setVisibility(View.GONE);
					// Unlike the restore branch above, the label here shows the account name, not
					// the blog.
					txtTumblr.setText(shReader.getString("Tumblr-Name", ""));
					txtTumblr.setBackgroundResource(0);
					txtTumblr.setTextColor(getResources().getColor(R.color.black));
					imgTumblr.setVisibility(View.VISIBLE);

					if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
						new DoneTumblrAsyncTask().execute();
					} else {
						showAlertDialog(SocialMarketingUploadVideo.this,
								"No Internet Connection",
								"You don't have Internet connection.", false);
					}
					
				}
			});

			txtTumblr.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
						// Login is offered only while "isTumblrLogeddin" is false.
						// onActivityResult returns at once for request code 999, and the blogs
						// arrive through onResume.
						boolean fb = shReader.getBoolean("isTumblrLogeddin", false);
						if (!fb) {
						
							if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
								Intent intent = new Intent(
										SocialMarketingUploadVideo.this,
										TumblrLoginActivity.class);
								startActivityForResult(intent, 999);
							} else {
								showAlertDialog(SocialMarketingUploadVideo.this,
										"No Internet Connection",
										"You don't have Internet connection.",
										false);
							}
							
						}
					}
				
			});

			btnLoad.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same preview as btn_playvideo, but a connection is required first. See that
					// handler for how the embed id is cut from the text.
					rel_aspectimage.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);

					webView.setHorizontalScrollBarEnabled(false);
					webView.setVerticalScrollBarEnabled(false);
					webView.setScrollbarFadingEnabled(true);
					webView.getSettings().setAllowFileAccess(true);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings()
							.setJavaScriptCanOpenWindowsAutomatically(true);
					webView.getSettings().getPluginState();
					webView.getSettings().setPluginState(WebSettings.PluginState.ON);
					webView.setWebChromeClient(new WebChromeClient());
					if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
						String[] data = edtURL.getText().toString()
								.split("=");
						if (data.length > 1) {
							String[] data1 = data[1].split("&");
							if (data1.length > 1) {
								webView.loadUrl("http://www.youtube.com/embed/"
										+ data1[0]);
							} else {
								webView.loadUrl("http://www.youtube.com/embed/"
										+ data[1]);
							}

						} else {
							webView.loadUrl(edtURL.getText().toString());
						}

						txtUrl.setText(edtURL.getText().toString());
					} else {
						showAlertDialog(SocialMarketingUploadVideo.this,
								"No Internet Connection",
								"You don't have Internet connection.", false);
					}

				}
			});
		}

		else {
			// Without Twitter credentials, none of the wiring above takes place.
			Toast.makeText(SocialMarketingUploadVideo.this,
					"Twitter key and secret not configured", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("result tumblr", "yes");
		// "yes" means blog IDs and names were stored as comma-separated lists. They are split and
		// paired by index, so both need the same count and order. The lists are rebuilt on each
		// resume, and an empty id list counts as no blog.
		if (shReader.getString("tumblr-process", "no").toString()
				.equals("yes")) {
			String data_blogs_id = shReader.getString("blog_id", "");
			String data_blogs_name = shReader.getString("blog_Name", "");
			Log.v("id", data_blogs_id.toString());
			Log.v("name", data_blogs_name.toString());

			String[] ids = data_blogs_id.split(",");
			String[] name = data_blogs_name.split(",");
			// Example: "11,22" and "A,B" give ids 11 and 22 paired with names A and B. An empty
			// stored string still splits into one empty piece, so the length() test is what
			// detects that there are no blogs. There must be at least as many names as ids.
			if (data_blogs_id.length() > 0 && ids.length > 0) {
				blog_id.clear();
				blog_name.clear();
				blog_selected.clear();
				for (int i = 0; i < ids.length; i++) {

					blog_id.add(ids[i]);
					blog_name.add(name[i]);
					blog_selected.add(false);
				}
				relTumMain.setVisibility(View.GONE);
				relTumPage.setVisibility(View.VISIBLE);
				// A new adapter over blog_id replaces the old one, since the lists were just
				// cleared and refilled.
				tumadapter = new TumCustomAdapter(this);
				addTumFriendList.setAdapter(tumadapter);

			}else{
				Toast.makeText(this, "You don't have Blog", Toast.LENGTH_SHORT).show();
				// Clearing the flag keeps the toast from repeating on every resume.
				shEditor.putString("tumblr-process", "no");
				 shEditor.commit();
			}
			
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A listener whose fix never came is still registered; it is removed with the screen.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Saving user information, after user is authenticated for the first time.
	 * You don't need to show user to login, until user has a valid access toen
	 */
	private void saveTwitterInfo(twitter4j.auth.AccessToken accessToken) {

		long userID = accessToken.getUserId();

		User user;
		try {
			// showUser makes a network call for the display name before anything is stored. A
			// TwitterException leaves the preferences untouched.
			user = twitter.showUser(userID);
			String username = user.getName();

			/* Storing oauth tokens to shared preferences */
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
			e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
			// The Twitter toggle and loginToTwitter both check this flag.
			e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
			e.putString(PREF_USER_NAME, username);
			e.putString(PREF_USER_ID, "" + user.getId());
			e.commit();

			if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
				// DoneTwitterThread then sends the new keys to the server.
				new DoneTwitterAsyncTask().execute();
			} else {
				showAlertDialog(SocialMarketingUploadVideo.this,
						"No Internet Connection",
						"You don't have Internet connection.", false);
			}

		} catch (TwitterException e1) {
			e1.printStackTrace();
		}

	}

	private boolean isGETACCOUNTSAllowed() {

		// checkSelfPermission exists from API 23. It is reached only under the SDK_INT > 22 test
		// in btnNext's UPLOAD branch.
		int result = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);

		if (result == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	private void requestGET_ACCOUNTSPermission() {

		shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS);

		// The answer arrives in onRequestPermissionsResult under REQUEST_GET_ACCOUNT.
		requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},REQUEST_GET_ACCOUNT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		if (requestCode == REQUEST_GET_ACCOUNT) {
			// A grant goes straight on to the account dialog, so the user need not tap UPLOAD
			// again. A denial only shows a toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Thanks You For Permission Granted ",
						Toast.LENGTH_LONG).show();
				// check network
				if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
					initYtAccountSpinner();
				} else {
					showAlertDialog(
							SocialMarketingUploadVideo.this,
							"No Internet Connection",
							"You don't have Internet connection.",
							false);
				}
				
			} else {
				Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Get the user gmail address from the phone.
	 */
	public void getMailAddress() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		accts = AccountManager.get(this).getAccountsByType("com.google");

		// Opens the account dialog once for each Google account whose name looks like an email
		// address. With no such account it does nothing.
		for (Account account : accts) {

			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
					initYtAccountSpinner();
				}else{
					showAlertDialog(SocialMarketingUploadVideo.this,
							"No Internet Connection",
							"You don't have Internet connection.", false);
				}

				
			}
		}
	}

	/**
	 * Last result of getAccountsByType. initYtAccountSpinner and getMailAddress both overwrite it.
	 */
	Account[] accts;

	private void initTwitterConfigs() {
		// Reads the Twitter key, secret, callback prefix and verifier parameter name from string
		// resources.
		consumerKey = getString(R.string.twitter_consumer_key);
		consumerSecret = getString(R.string.twitter_consumer_secret);
		callbackUrl = getString(R.string.twitter_callback);
		oAuthVerifier = getString(R.string.twitter_oauth_verifier);
	}

	/**
	 * Function to login twitter
	 * */
	private void loginToTwitter() {
		// Check if already logged in
		if (!mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
			// Each attempt makes a fresh Twitter client and request token and keeps them in the
			// static fields that the callback handlers read.
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(consumerKey);
			builder.setOAuthConsumerSecret(consumerSecret);
			Configuration configuration = builder.build();

			TwitterFactory factory = new TwitterFactory(configuration);
			twitter = factory.getInstance();

			try {
				// This network call runs on the main thread. A TwitterException is only logged, so
				// no login page opens.
				requestToken = twitter.getOAuthRequestToken(callbackUrl);

				/**
				 * Loading twitter login page on webview for authorization Once
				 * authorized, results are received at onActivityResult
				 * */
				final Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra(WebViewActivity.EXTRA_URL,
						requestToken.getAuthenticationURL());
				// The page's result comes back to onActivityResult, whose generic OK branch
				// performs the token exchange.
				startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

			} catch (TwitterException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Pinterest's OAuth result goes only to the PDK client; nothing else in this method runs
		// for it.
		if(requestCode == 8772) {
			if (resultCode == Activity.RESULT_OK) {
				
				pdkClient.onOauthResponse(requestCode, resultCode, data);
			}
			return;
		}
		// The Tumblr login's result carries no data; its blogs come through onResume.
		if (requestCode == 999) {
			return;
		}

		
		// Every other OK result, Facebook's included, is first read as a Twitter result: the
		// verifier is looked up under the oAuthVerifier name and exchanged. Failures inside the
		// try are ignored.
		if (resultCode == Activity.RESULT_OK) {

			String verifier = data.getExtras().getString(oAuthVerifier);
			try {
				twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(
						requestToken, verifier);
				long userID = accessToken.getUserId();
				final User user = twitter.showUser(userID);
				String Name = user.getName();
				// saveTwitterInfo looks the user up again and notifies the server.
				saveTwitterInfo(accessToken);
				txtTwitter.setText(Name);
				txtTwitter.setBackgroundResource(0);
				txtTwitter.setTextColor(getResources()
						.getColor(R.color.black));
				
			} catch (Exception e) {
			}
			
			
		}
		// callbackManager exists only once the Facebook login has been started
		if (data != null && resultCode == Activity.RESULT_OK && callbackManager != null) {
			Log.e("data != null", "data != null");
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	/**
	 * Returns the Base64 form of the SHA-1 digest of the app's signing certificate. With several
	 * signatures, only the last one's hash is kept. Any failure returns null. Flag 0 is
	 * Base64.DEFAULT, which ends the string with a newline.
	 */
	public static String printKeyHash(Activity context) {
		PackageInfo packageInfo;
		String key = null;
		try {
			// getting application package name, as defined in manifest
			String packageName = context.getApplicationContext()
					.getPackageName();

			// Retriving package info
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);

			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				key = new String(Base64.encode(md.digest(), 0));
			}
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
		}

		return key;
	}

	/**
	 * Parses inputDate with inputFormat and prints it with outputFormat, both in the default
	 * locale. Empty patterns fall back to built-in defaults, and any parse failure returns "".
	 * Example: "H:m", "h:m a" and "14:30" give "2:30 PM" in an English locale.
	 */
	public static String formattedDateFromString(String inputFormat,
			String outputFormat, String inputDate) {


		String title = "";


		if (inputFormat.equals("")) {
			inputFormat = "yyyy-MM-d h:m:s";
		}
		if (outputFormat.equals("")) {
			outputFormat = "EEEE d 'de' MMMM 'del' yyyy";
		}

		SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat,
				Locale.getDefault());
		SimpleDateFormat formatter = new SimpleDateFormat(outputFormat,
				Locale.getDefault());


		try {
			title = formatter.format(inputParser.parse(inputDate));
	
		} catch (Exception e) {
		}

		return title;
	}

	/**
	 * Initialize the YouTube account spinner with all of the users valid
	 * accounts.
	 */
	private void initYtAccountSpinner() {

		accts = AccountManager.get(this).getAccountsByType("com.google");
		// With no accounts it still carries on and shows an empty dialog after the toasts.
		if (accts.length == 0) {
			Toast.makeText(this,"You do not have any Google accounts on this phone.", Toast.LENGTH_LONG).show();
		}
		List<String> emails = new ArrayList<String>();
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		for (Account account : accts) {

			// Only account names in email form are offered.
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				emails.add(possibleEmail);
			}
		}

		if (emails.isEmpty()) {
			Toast.makeText(this,"You do not have a linked Gmail to YouTube account.", Toast.LENGTH_LONG).show();
		}

		String currentAccount = shReader.getString("Youtube-Name", null);
		Log.e("currentAccount new", "" + currentAccount);
		
		
		// Moves the saved account to the top by swapping it with the first entry. Example: a, b, c
		// with c saved becomes c, b, a.
		if (currentAccount != null) {

			for (int i = 0; i < emails.size(); i++) {
				if (emails.get(i).equals(currentAccount)) {

					String t = new String(emails.get(0));
					emails.set(0, emails.get(i));
					emails.set(i, t);

					break;
				}
			}
		}

		CharSequence[] item = emails.toArray(new CharSequence[emails.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SocialMarketingUploadVideo.this);

		builder.setTitle("Select Account");
		builder.setItems(item, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Picking an account marks YouTube as connected, which NEXT later requires, and
				// remembers the name. It then fetches a token, and success starts the upload.
				shEditor.putBoolean("Youtube", true);
				shEditor.putString("Youtube-Name", emails.get(which));
				shEditor.commit();
				youTubeName = emails.get(which);

				Log.e("youTubeName new", "" + youTubeName);

				getAuthTokenWithPermission(youTubeName);

			}
		});

		builder.show();

	}

	public void upload(final Uri videoUri) {
		// A non-cancelable horizontal dialog. gdataUpload updates it for each buffer, and the
		// handler below dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("Uploading to YouTube");
		dialog.setCancelable(false);
		dialog.show();

		// The handler is created here on the main thread, so its body runs on the UI thread when
		// asyncUpload's worker sends its single message.
		asyncUpload(videoUri, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();
				String videoId = null;

				Log.e("msg", "" + msg.getData().toString());

				videoId = msg.getData().getString("videoId");
				Log.e("videoId", "" + videoId);

				// Success puts the embed address into edtURL and txtUrl and switches the button to
				// NEXT, so the caption and link step can follow.
				if (!Util.isNullOrEmpty(videoId)) {

					Log.e("videoId not null", "videoId not null");
					currentFileSize = 0;
					totalBytesUploaded = 0;
					btnNext.setText("NEXT");
					leyLoadVideo.setVisibility(View.VISIBLE);
					leyFirst.setVisibility(View.GONE);
					Toast.makeText(SocialMarketingUploadVideo.this,
							"Video uploaded successfully.", Toast.LENGTH_LONG)
							.show();
					edtURL.setText("http://www.youtube.com/embed/" + videoId);
					txtUrl.setText("http://www.youtube.com/embed/" + videoId);

					SocialMarketingUploadVideo.isUploading = false;

					AlertDialog.Builder builder = new AlertDialog.Builder(
							SocialMarketingUploadVideo.this);
					builder.setTitle("YouTube");
					builder.setMessage("Video Uploaded!");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
								}
							});
					builder.show();

				} else {
					// A failure without an error string, such as every pass ending without an id,
					// only closes the dialog.
					String error = msg.getData().getString("error");
					Log.e("error", "" + error);
					Log.e("error", "error");
					if (!Util.isNullOrEmpty(error)) {
						Toast.makeText(SocialMarketingUploadVideo.this, error,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	public void asyncUpload(final Uri videoUri, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String videoId = null;
				Message msg = new Message();
				// The bundle is attached before any values are put in, so the message sent later
				// carries whatever was added afterwards.
				Bundle b = new Bundle();
				msg.setData(b);
				
				int retries = 0;
				// This local limit shadows the field of the same name. The loop tests retries
				// before incrementing it, so up to six passes run when each returns no id without
				// throwing.
				final int MAX_RETRIES = 5;

				try {
					
					Log.e("trw new", "try 1");

					// Each pass runs a whole upload, metadata request included. A pass repeats
					// while no video ID was returned. At the fifth Internal500ResumeException the
					// error is rethrown as an IOException and reported through the handler. Any
					// other exception ends the thread after its message is reported. The message
					// is sent once, after the last pass.
					while (retries <= MAX_RETRIES && videoId == null) {

						Log.e("while new", "while 1");

						retries++;
						try {

							Log.e("startUpload new", "startUpload 1");
							videoId = startUpload(videoUri);
							Log.e("here get videoId", "" + videoId);
							Log.e("videoId new", "" + videoId);
						} catch (Internal500ResumeException e) {
							// retries counts passes, not exceptions. An Internal500ResumeException
							// in pass five or six is rethrown as an IOException; one in an earlier
							// pass starts the next pass.
							if (retries >= MAX_RETRIES) {
								throw new IOException(e.getMessage());
							}
						}
					}
					// videoId may still be null here if every pass ended without one.
					b.putString("videoId", videoId);
					handler.sendMessage(msg);
				} catch (IOException e) {
					Log.e("oncatch new", "catch 1");

					e.printStackTrace();
					b.putString("error", e.getMessage());
					handler.sendMessage(msg);
				} catch (YouTubeAccountException e) {
					Log.e("oncatch 2", "catch 2");

					e.printStackTrace();
					b.putString("error", e.getMessage());
					handler.sendMessage(msg);
				} catch (SAXException e) {
					Log.e("oncatch 3", "catch 3");

					e.printStackTrace();
					b.putString("error", e.getMessage());
					handler.sendMessage(msg);
				} catch (ParserConfigurationException e) {
					Log.e("oncatch 4", "catch 4");

					e.printStackTrace();
					b.putString("error", e.getMessage());
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Retrieves the uploaded videos {@link File} object from the videos
	 * {@link Uri}
	 * 
	 * @param uri
	 *            The {@link Uri} of the uploaded video
	 * @return The video file
	 * @throws IOException
	 *             When an error occurs getting the video
	 */
	private File getFileFromUri(Uri uri) throws IOException {
		// The cursor only proves that the URI resolves to a row; the file itself comes from
		// Utility.getPath.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor.getCount() == 0) {
			throw new IOException(String.format("cannot find data from %s",
					uri.toString()));
		}
		cursor.moveToFirst();
		String video = Utility.getPath(this, uri);
		Log.e("p[ath",""+video);
		File file = new File(video);
		cursor.close();
		return file;
	}

	
	/**
	 * Starts the video upload process.
	 * 
	 * @param videoUri
	 *            The {@link Uri} of the video being uploaded
	 * @return The youtube video ID
	 * @throws IOException
	 *             If unable to upload video
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws Internal500ResumeException
	 *             An error that can occasionally occur when resuming an upload.
	 */
	private String startUpload(Uri videoUri) throws IOException,YouTubeAccountException, SAXException,ParserConfigurationException, Internal500ResumeException {
		Log.e("uri new", "" + videoUri);
		File video = getFileFromUri(videoUri);
		// The auth token must have been fetched before uploading
		if (clientLoginToken == null) {
			throw new YouTubeAccountException(youTubeName
					+ " is not linked to a YouTube account.");
		}

		Log.e("uploadMetaData new", "uploadMetaData new");

		// Each call opens a new session, so a later asyncUpload pass starts over instead of
		// resuming an earlier pass's session.
		String uploadUrl = uploadMetaData(video.getAbsolutePath(), true);
		Log.e("uploadUrl new", "" + uploadUrl);
		Log.e(LOG_TAG, "uploadUrl=" + uploadUrl);

		// Progress state is reset here for the new session.
		currentFileSize = video.length();
		totalBytesUploaded = 0;
		numberOfRetries = 0;

		// Each request carries at most 3 MiB. Example for a 7,340,032-byte file: ranges 0-3145727,
		// then 3145728-6291455, then 6291456-7340031. On the last pass bytesRemaining is
		// -2,097,152, so end = -2,097,152 + 3,145,728 + 6,291,456 - 1.
		int chunk = 3 * 1024 * 1024;

		double bytesRemaining = currentFileSize;
		int start = 0;
		String videoId = null;
		while (bytesRemaining > 0) {

			// normal chunk
			bytesRemaining = bytesRemaining - chunk;
			int end = start + chunk;

			// last chunk which might be less than chunk size
			if (bytesRemaining <= 0) {
				end = (int) (bytesRemaining + chunk) + start;
			}

			// Ranges are inclusive, so the end byte is one less than start plus length.
			end--;

			Log.e(LOG_TAG, String.format("start=%s end=%s total=%s", start,
					end, video.length()));

			try {
				Log.e("gdataUpload new" , "gdataUpload");
				Log.e("file new",""+video);
				Log.e("uploadUrl new",""+uploadUrl);
				
				// Returns null after a chunk the server accepted with 308, and the video id after
				// the final chunk. start moves on and the retry count is cleared only when the
				// call does not throw.
				videoId = gdataUpload(video, uploadUrl, start, end);
				Log.e("gdataUpload videoId", "videoId");
				start = end + 1;
				numberOfRetries = 0;
			} catch (IOException e) {
				Log.d(LOG_TAG, "Error during upload : " + e.getMessage());

				ResumeInfo resume = null;
				// Each round sleeps through shouldResume and asks the server how far it got. The
				// loop stops at the first answer, or once shouldResume refuses.
				while (shouldResume()) {
					try {
						resume = resumeFileUpload(uploadUrl);
					} catch (IOException ie) {
						Log.e(LOG_TAG, String.format(
								"Failed retry attempt of : %s due to: '%s'.",
								uploadUrl, ie.getMessage()));
					}

					if (resume != null) {
						break;
					}
				}
				if (resume == null) {
					Log.e(LOG_TAG,
							String.format("Giving up uploading '%s'.",
									uploadUrl));
					// Rethrows the chunk's own error. It reaches asyncUpload's IOException catch
					// and ends all passes.
					throw e;
				}

				Log.e(LOG_TAG, String.format(
						"Resuming stalled upload to: %s.", uploadUrl));
				// The server may report the upload already complete; its id then ends the loop.
				if (resume.videoId != null) {
					// resume said next upload was complete
					videoId = resume.videoId;
					Log.e(LOG_TAG, String.format(
							"No need to resume video ID '%s'.", videoId));
					break;
				} else {
					// Otherwise the next chunk starts at the server's next byte, and the counters
					// are realigned so the progress bar and remaining size match what the server
					// holds.
					start = resume.nextByteToUpload;
					Log.e(LOG_TAG,
							String.format("Next byte to upload is '%d'.", start));
					totalBytesUploaded = start;
					bytesRemaining = (currentFileSize - totalBytesUploaded);
				}

			}
		} // while (bytesRemaining > 0)
		// Null when the loop ends without an id, which makes asyncUpload try another pass.
		if (videoId != null) {
			return videoId;
		}
		return null;

	}

	/**
	 * Makes the intial request to begin a resumable upload. If successful, the
	 * return value will contain the uploadUrl.
	 * 
	 * @param filePath
	 *            the path to the file to be uploaded
	 * @return String uploadUrl for resumable uploading
	 * @throws IOException
	 */
	private String uploadMetaData(String filePath, boolean retry)
			throws IOException {
		Log.e("in uploadMetaData", "in uploadMetaData");
		Log.e("filePath new", "" + filePath);

		HttpURLConnection conn = getGDataUrlConnection(INITIAL_UPLOAD_URL);

		conn.setRequestMethod("POST");
		conn.setDoOutput(true);

		conn.setRequestProperty("Content-Type", "application/atom+xml");
		// The Slug header carries the local file path as the upload's file name.
		conn.setRequestProperty("Slug",filePath);

		String title = edtCaption.getText().toString();
		String description = edtDiscription.getText().toString();
		String category = DEFAULT_VIDEO_CATEGORY;
		// Stored in the field so gdataUpload can pass the same tags to submitToYtdDomain.
		tags = DEFAULT_VIDEO_TAGS;

		Log.e("in DEFAULT_VIDEO_TAGS", "in DEFAULT_VIDEO_TAGS");

		String atomData = null;

		// The geo template takes latitude and longitude as two extra format arguments after title,
		// description, category and tags.
		if (videoLocation == null) {

			Log.e("if videoLocation",
					"if videoLocation");


			atomData = String.format(Util.readFile(this, R.raw.gdata)
					.toString(), title, description, category, tags);
		} else {

			Log.e("else videoLocation",
					"else videoLocation");

			atomData = String.format(Util.readFile(this, R.raw.gdata_geo)
					.toString(), title, description, category, tags,
					videoLocation.getLatitude(), videoLocation.getLongitude());
		}

		Log.e("if atomData", "" + atomData);

		OutputStreamWriter writer = new OutputStreamWriter(
				conn.getOutputStream());
		writer.write(atomData);
		writer.close();

		Log.e("in OutputStreamWriter", "in OutputStreamWriter");

		int responseCode = conn.getResponseCode();

		// The Location header contains the resumable upload URL
		if (responseCode >= 200 && responseCode < 300) {

			Log.e("return uploadMetaData", "return uploadMetaData");
			Log.e("return uploadMetaData", ""
					+ conn.getHeaderField("Location"));

			// The Location header is the session address that every later chunk and status request
			// uses.
			return conn.getHeaderField("Location");
		} else if (("" + responseCode).startsWith("4") && retry) {
			Log.e(LOG_TAG, "retrying to fetch auth token for " + youTubeName);

			clientLoginToken = authorizer.getFreshAuthToken(youTubeName,
					clientLoginToken);

			Log.e("filePath uploadMetaData", "filePath uploadMetaData");

			return uploadMetaData(filePath, false);

		} else {

			Log.e("return el uploadMeta", "return uploadMetaData");
			// Any other status, or a second 4xx, ends the upload through asyncUpload's IOException
			// catch.
			throw new IOException(String.format("response code='%s' (code %d)"
					+ " for %s", conn.getResponseMessage(), responseCode,
					conn.getURL()));
		}
	}

	/**
	 * This method uploads the file to the URL provided. It uploads a chunk of
	 * the file starting and ending at the byte numbers provided.
	 * 
	 * @param file
	 *            File to be uploaded
	 * @param uploadUrl
	 *            URL to upload to
	 * @param start
	 *            Chunk start byte number
	 * @param end
	 *            Chunk end byte number
	 * @return the video ID once the upload is complete, otherwise null
	 * @throws IOException
	 */
	private String gdataUpload(File file, String uploadUrl, int start, int end)
			throws IOException {
		// path to file
		int chunk = (end - start + 1);
		// A 1 KiB buffer, so a 3 MiB chunk goes out as 3072 reads.
		byte[] buffer = new byte[1024];
		FileInputStream inStream = new FileInputStream(file);

		HttpURLConnection conn = getGDataUrlConnection(uploadUrl);

		// If nothing has been sent yet, this is the first request. Later chunks add the PUT
		// override header, though both kinds go out as POST.
		if (isFirstRequest()) {

			Log.e(LOG_TAG,String.format("Uploaded %d bytes so far, using POST method.",(int) totalBytesUploaded));

			conn.setRequestMethod("POST");
		} else {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("X-HTTP-Method-Override", "PUT");

			Log.e(LOG_TAG,String.format("Uploaded %d bytes so far, using POST with X-HTTP-Method-Override PUT method.",(int) totalBytesUploaded));
		}

		// The fixed length set next must equal the bytes written below, which is why the write
		// loop stops at exactly chunk bytes.
		conn.setDoOutput(true);

		// Set upload Length
		conn.setFixedLengthStreamingMode(chunk);

		String type = "video/3gpp";
		conn.setRequestProperty("Content-Type", type);

		// Example: "bytes 0-3145727/7340032" for the first 3 MiB of a 7,340,032-byte file.
		String range = String.format("bytes %d-%d/%d", start, end,
				file.length());
		conn.setRequestProperty("Content-Range", range);

		Log.e(LOG_TAG, conn.getRequestProperty("Content-Range"));
		// Write data
		OutputStream output = conn.getOutputStream();
		int uploaded = 0;
		// The stream opens at the start of the file, so it skips to the chunk's first byte.
		inStream.skip(start);
		int idx = 0;
		while ((idx = inStream.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, idx);
			uploaded = uploaded + idx;
			totalBytesUploaded += idx;
			// Progress is scaled to 99, so 100 is set only after the server returns 201. Example:
			// 3,145,728 of 7,340,032 bytes shows 42.
			dialog.setProgress((int)((totalBytesUploaded / currentFileSize) * 99));
			if (uploaded == chunk) {
				break;
			}
		}
		output.close();

		int responseCode = conn.getResponseCode();
		Log.e(LOG_TAG, "responseCode=" + responseCode);
		Log.e(LOG_TAG, "responseMessage=" + conn.getResponseMessage());

		try {
			// 201 Created means the whole file has arrived: the id is parsed from the response
			// body and the metadata payload is built.
			if (responseCode == HttpURLConnection.HTTP_CREATED) {

				// get video id of newly updated video
				String videoId = parseVideoId(conn.getInputStream());
				String location = null;
				if (videoLocation != null) {
					location = String.format("lat=%f lng=%f",
							videoLocation.getLatitude(),
							videoLocation.getLongitude());
				}

				submitToYtdDomain(videoId, youTubeName, clientLoginToken,
						edtCaption.getText().toString(), edtDiscription
								.getText().toString(), dateTaken, location,
						tags);

				dialog.setProgress(100);
				return videoId;
			} else if (responseCode == HttpURLConnection.HTTP_OK) {
				Set<String> responseHeadersSet = conn.getHeaderFields().keySet();
				String headerKeys = conn.getHeaderFields().keySet().toString();
				Log.d(LOG_TAG, String.format("Headers keys %s.", headerKeys));
				for (String key : responseHeadersSet)
					Log.d(LOG_TAG, String.format("Header key %s value %s.", key,
							conn.getHeaderField(key)));
				Log.e(LOG_TAG,
						"Received 200 response during resumable uploading");
				throw new IOException(
						String.format(
								"Unexpected response code : responseCode=%d responseMessage=%s",
								responseCode, conn.getResponseMessage()));
			} else if (("" + responseCode).startsWith("5")) {
				String error = String.format(
						"responseCode=%d responseMessage=%s", responseCode,
						conn.getResponseMessage());
				Log.w(LOG_TAG, error);
				throw new IOException(error);
			} else if (responseCode == 308) {
				Log.e(LOG_TAG, String.format(
						"responseCode=%d responseMessage=%s", responseCode,
						conn.getResponseMessage()));
				return null;
			} else {
				Log.e(LOG_TAG, String.format("Unexpected return code : %d %s"
						+ " while uploading :%s", responseCode,
						conn.getResponseMessage(), uploadUrl));
				return null;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Whether TotalBytes have been successfully uploaded yet.
	 * 
	 * @return true if no bytes have been successfully uploaded yet
	 */
	public boolean isFirstRequest() {
		// After a resume this follows the server's next byte, so a reported restart at 0 counts as
		// a first request again.
		return totalBytesUploaded == 0;
	}

	/**
	 * A 308 response code can occur when the upload might still be processing
	 * at the server. The retry uses a PUT with a blank request body with to
	 * find out the status of the upload. First, you must ping the server to
	 * determine the current state. This request asks for the current status of
	 * the resumable upload
	 * 
	 * @param String
	 *            uploadUrl
	 * @return ResumeInfo ResumeInfo helper class with next byte to upload
	 *         number, if required
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws Internal500ResumeException
	 *             An error that can occasionally occur when resuming an upload.
	 */
	private ResumeInfo resumeFileUpload(String uploadUrl) throws IOException,
			ParserConfigurationException, SAXException,Internal500ResumeException {
		HttpURLConnection conn = getGDataUrlConnection(uploadUrl);
		conn.setRequestProperty("Content-Range", "bytes */*");
		conn.setRequestMethod("POST");
		conn.setRequestProperty("X-HTTP-Method-Override", "PUT");
		conn.setFixedLengthStreamingMode(0);
		// A static setting: it applies to HttpURLConnection objects created afterwards anywhere in
		// the process.
		HttpURLConnection.setFollowRedirects(false);
		conn.connect();

		// 308 is for resuming an upload
		int responseCode = conn.getResponseCode();
		// Example: a Range header of "bytes=0-1048575" splits on "-" into "bytes=0" and "1048575",
		// giving 1048576 as the next byte. Without the header, the upload restarts from byte 0.
		if (responseCode >= 300 && responseCode < 400) {
			String range = conn.getHeaderField("Range");
			int nextByteToUpload = 0;
			if (range == null) {
				Log.e(LOG_TAG, String.format(
						"PUT to %s did not return 'Range' header.", uploadUrl));
			} else {
				Log.e(LOG_TAG, String.format("Range header is '%s'.", range));
				String[] bytes = range.split("-");
				if (bytes.length > 1) {
					nextByteToUpload = Integer.parseInt(bytes[1]) + 1;
				}
			}
			return new ResumeInfo(nextByteToUpload);
		} else if (responseCode >= 200 && responseCode < 300) {
			String vID = parseVideoId(conn.getInputStream());
			return new ResumeInfo(vID);
		} else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			// A 500 gets its own type, so it escapes startUpload's IOException handling and
			// reaches asyncUpload, which starts a new pass.
			throw new Internal500ResumeException(String.format(
					"Unexpected response for PUT to %s: %s (code %d)",
					uploadUrl, conn.getResponseMessage(), responseCode));
		} else {
			// Other statuses throw an IOException, which startUpload logs as one failed attempt.
			throw new IOException(String.format(
					"Unexpected response for PUT to %s: %s (code %d)",
					uploadUrl, conn.getResponseMessage(), responseCode));
		}
	}

	/**
	 * A series of retrys with exponential backoff until the maximum number of
	 * retries has been reached. Usage: while(shouldRetry) {//do your retryable
	 * operation}
	 * 
	 * @return true if the operation should be attempted again.
	 */
	private boolean shouldResume() {
		// Counts before checking, so the sixth call since the last good chunk returns false
		// without sleeping.
		numberOfRetries++;
		if (numberOfRetries > MAX_RETRIES) {
			return false;
		}
		boolean resume = true;
		// Example: the third attempt sleeps 4^3 = 64 seconds.
		long sleepTime = (long) Math.pow(BACKOFF, numberOfRetries);
		try {
			Log.d(LOG_TAG,
					String.format("Zzzzz for : %d sec.", (int) sleepTime));
			Thread.currentThread().sleep(1000 * sleepTime);
			Log.e(LOG_TAG,
					String.format("Zzzzz for : %d sec done.", (int) sleepTime));
		} catch (InterruptedException e) {
			e.printStackTrace();
			// An interrupt stops further attempts.
			resume = false;
		}
		return resume;

	}

	/**
	 * Parse through the resulting xml and return the video ID
	 * 
	 * @param in
	 *            InputStream from response
	 * @return String videoId from uploaded file
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private String parseVideoId(InputStream in)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document dom = db.parse(in);
		// Walks every element and compares its qualified name with "yt:videoid", so the id is
		// found only when the response uses that prefix. Returns the first such element's first
		// child text, or null when there is none.
		NodeList list = dom.getElementsByTagNameNS("*", "*");

		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			String name = node.getNodeName();
			if (name != null && name.equals("yt:videoid")) {
				String videoId = node.getFirstChild().getNodeValue();
				return videoId;
			}
		}
		return null;
	}

	/**
	 * General method for a new HttpURLConnection to a google url which will
	 * have required authorization and header information
	 * 
	 * @param url
	 *            URL for HttpUrlConnection
	 * @return The Google URL connection
	 * @throws IOException
	 */
	private HttpURLConnection getGDataUrlConnection(String url)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url)
				.openConnection();

		// Every upload request gets the same headers: metadata, chunks and status checks alike
		// carry the fetched token, API version 3, and the client id and developer key from string
		// resources.
		conn.setRequestProperty("Authorization", String.format(
				"GoogleLogin auth=\"%s\"", clientLoginToken));

		conn.setRequestProperty("GData-Version", "3");
		conn.setRequestProperty("X-GData-Client", getString(R.string.client_id));
		conn.setRequestProperty("X-GData-Key",
				String.format("key=%s", getString(R.string.dev_key)));

		return conn;
	}

	/**
	 * Fetch the authToken for upload to youtube and fetch the video ID once its
	 * video is uploaded
	 * 
	 * @param accountName
	 */
	private void getAuthTokenWithPermission(String accountName) {
		authorizer.fetchAuthToken(accountName, this,
				new Authorizer.AuthorizationListener<String>() {
					@Override
					public void onSuccess(String authToken) {

						Log.e("getAuthTokenWithPermission success","success");

						// A token starts the upload at once. Cancel and error do nothing, so no
						// progress dialog appears in those cases.
						clientLoginToken = authToken;
						Log.e("getAuthTokenWithPermission videoUri",""+String.valueOf(videoUri));
						upload(videoUri);
					}

					@Override
					public void onCanceled() {
					}

					@Override
					public void onError(final Exception e) {
					}
				});
	}

	/**
	 * Used for getting the location to tag the video with.
	 */
	private void getVideoLocation() {

		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);

		// Best enabled provider for fine accuracy. It is null when none is enabled; then no
		// updates are requested and videoLocation stays null.
		String locProvider = locationManager.getBestProvider(criteria, true);

		// Define a listener that responds to location updates
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// Keep the first location found and stop listening

				if (location != null) {
					// uploadMetaData uses this fix to pick the geo template, and gdataUpload uses
					// it to build the "lat=... lng=..." string.
					videoLocation = location;

					double lat = videoLocation.getLatitude();
					double lng = videoLocation.getLongitude();

					Log.e(LOG_TAG, "lat=" + lat);
					Log.e(LOG_TAG, "lng=" + lng);

					locationManager.removeUpdates(this);
				} else {
					Log.e(LOG_TAG, "location is null");
				}
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};

		if (locProvider != null) {
			// Updates arrive at most every 2000 ms or 10 metres. The listener removes itself after
			// the first fix; otherwise onDestroy removes it.
			locationManager.requestLocationUpdates(locProvider, 2000, 10,
					locationListener);
		}
	}

	/**
	 * Builds the submission payload with information about the upload to
	 * YouTube.
	 * 
	 * @param videoId
	 *            The ID of the video on YouTube
	 */
	public void submitToYtdDomain(String videoId, String youTubeName,
			String clientLoginToken, String videoTitle,
			String videoDescription, Date videoDate, String videoLocation,
			String videoTags) {
		// Builds {"method": "NEW_MOBILE_VIDEO_SUBMISSION", "params": {...}}. videoLocation is
		// added only when a fix exists.
		JSONObject npo1 = new JSONObject();
		try {
			npo1.put("method", "NEW_MOBILE_VIDEO_SUBMISSION");

			JSONObject params = new JSONObject();
			params.put("videoId", videoId);
			params.put("youTubeName", youTubeName);
			params.put("clientLoginToken", clientLoginToken);
			params.put("title", videoTitle);
			params.put("description", videoDescription);
			// videoDate must be non-null; the NullPointerException from toString() is not caught
			// by the JSONException handler.
			params.put("videoDate", videoDate.toString());

			params.put("tags", videoTags);

			if (videoLocation != null) {
				params.put("videoLocation", videoLocation);
			}

			npo1.put("params", params);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onLogin() {
		
		// Scopes requested for the Pinterest session.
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
		         // Logged in!
		         // Log some of the User data.
		        
		         Log.d(getClass().getName(), response.getData().toString());

		         Log.v("name", "" + response.getUser().getUsername());
				Log.v("name", "" + response.getUser().getUid());
				Log.v("name", "" + response.getUser().getFirstName());
				
				 // pin-name and pin-id are saved on login; the Pinterest-* connection keys wait
				 // for txtPinDone.
				 shEditor.putString("pin-name", response.getUser()
				 .getFirstName() + " " + response.getUser().getLastName());
				 shEditor.putString("pin-id", response.getUser().getUid());
				 shEditor.commit();
				 
				 pdkClient.getMyBoards("id,name", new PDKCallback() {
			         @Override
			         public void onSuccess(PDKResponse response) {
			        	
			        	 Log.v("on sucess", "yes");
			        	 
			        	 List<PDKBoard> boardlist = new ArrayList<PDKBoard>();
						  boardlist.addAll(response.getBoardList());
						 
						  // Boards are appended without clearing the lists, so a second login on
						  // the same screen adds them again.
						  for(int i=0;i<boardlist.size();i++){
								board_id.add(boardlist.get(i).getUid());
								board_name.add(boardlist.get(i).getName());
								board_selected.add(false);
							}

							// With no boards there is nothing to pick, so the board picker stays
							// hidden.
							if(board_id.size()<1){
								Toast.makeText(SocialMarketingUploadVideo.this, "You don't have Board on Pinterest,Please Create", Toast.LENGTH_SHORT).show();
							}else{
								relPinMain.setVisibility(View.GONE);
								relPinPage.setVisibility(View.VISIBLE);
								pinadapter = new PinCustomAdapter(SocialMarketingUploadVideo.this);
								addPinFriendList.setAdapter(pinadapter);
							}

			         }

			         @Override
			         public void onFailure(PDKException exception) {
			        	 Log.v("on failure", "yes");
			        		Toast.makeText(SocialMarketingUploadVideo.this, exception.getMessage(),
							Toast.LENGTH_SHORT).show();
							exception.printStackTrace();

			         }

			    });
		         
		     }

		     @Override
			public void onFailure(PDKException exception) {

		    	 Toast.makeText(SocialMarketingUploadVideo.this, exception.getMessage(),
					Toast.LENGTH_SHORT).show();

		    	 // A failed login clears the connected flag.
		    	 shEditor.putBoolean("Pinterest", false);
		    	 shEditor.commit();
		     }
		});   
		
	}

	
	
	/**
	 * Outcome of a status check: either the next byte to send, with videoId null, or the finished
	 * video's id. startUpload tests videoId first.
	 */
	class ResumeInfo {
		int nextByteToUpload;
		String videoId;

		ResumeInfo(int nextByteToUpload) {
			this.nextByteToUpload = nextByteToUpload;
		}

		ResumeInfo(String vID) {
			videoId = vID;
		}
	}

	/**
	 * Thrown by startUpload when no token has been fetched; asyncUpload reports its message
	 * through the handler.
	 */
	static class YouTubeAccountException extends Exception {
		public YouTubeAccountException(String message) {
			super(message);
		}
	}

	/**
	 * An error that can occasionally occur when resuming an upload.
	 */
	class Internal500ResumeException extends Exception {
		/**
		 * Extends Exception rather than IOException, so startUpload's catches let it through to
		 * asyncUpload's pass loop.
		 */
		Internal500ResumeException(String message) {
			super(message);
		}
	}

	/**
	 * Sends key_uid with the stored Tumblr token, name, secret, blog name and blog id to
	 * AppConfig.URL_TUMBLR through ServerData. The reply is only logged, and any exception is
	 * swallowed before the handler is told.
	 */
	private class DoneTumblrThread extends Thread {
		public void run() {
			try {
				ServerData sd = new ServerData(SocialMarketingUploadVideo.this);
				String DoneTumblr = sd.doneTumblr(AppConfig.URL_TUMBLR,
						loginpref.getString("key_uid", ""),
						shReader.getString("Tumblr-Token", ""),
						shReader.getString("Tumblr-Name", ""),
						shReader.getString("Tumblr-Secret", ""),
						shReader.getString("Tumblr-Page", ""),
						shReader.getString("Tumblr-Page-Id", ""),
						AppConfig.secure_key);
				Log.v("response", DoneTumblr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Resolves to the Handler field, not this class; see the note on the DoneTwitterThread
			// field.
			DoneTumblrThread.sendMessage(DoneTumblrThread.obtainMessage());
		}
	}

	private class DoneTumblrAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// doInBackground only starts a plain thread and returns null, so the AsyncTask
			// finishes immediately and the work runs on that thread.
			new DoneTumblrThread().start();
			return null;
		}
	}
	
	private class GetFilterThread extends Thread {
		public void run() {
			try {
				ServerData sd = new ServerData(SocialMarketingUploadVideo.this);
				
				String getFilter = sd.getFilter(AppConfig.URL_GET_FILTER,
						loginpref.getString("key_uid", ""), AppConfig.secure_key);
				// Expects {"data": [{"id": ..., "filter_name": ...}, ...]}. Entries are appended
				// in pairs, so a failure partway keeps the filters added before it.
				JSONObject jobj = new JSONObject(getFilter);
				JSONArray jsonArray = jobj.getJSONArray("data");
				Log.v("pages", getFilter.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject cjo = jsonArray.getJSONObject(i);
					Log.v("inside", jsonArray.getJSONObject(i).toString());
					filter_id.add(cjo.getString("id"));
					filter_name.add(cjo.getString("filter_name"));
				}
				Log.v("response", getFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GetFilterThread.sendMessage(GetFilterThread.obtainMessage());
		}
	}

	private class GetFilterAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new GetFilterThread().start();
			return null;
		}
	}

	private class UploadNewsThread extends Thread {
		public void run() {
			try {
				ServerData sd = new ServerData(SocialMarketingUploadVideo.this);
				String currenttime, publish;
				// Publish now: publish is "0" and the time is two minutes ahead, with mMonth
				// stored plus one to match the "MM" input pattern.
				if (CheckNow) {
					publish = "0";
					Calendar c = Calendar.getInstance();

					c.add(Calendar.MINUTE, 2);

					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH) + 1;
					mDay = c.get(Calendar.DAY_OF_MONTH);
					mHour = c.get(Calendar.HOUR_OF_DAY);
					mMinute = c.get(Calendar.MINUTE);

					// Example: a time of 9:05 parses as "HH:mm" and prints with "H:m:s" as 9:5:0,
					// after the date part.
					currenttime = formattedDateFromString(
							"d-MM-yyyy HH:mm",
							"yyyy-MM-d H:m:s", mDay
									+ "-" + (mMonth) + "-" + mYear + " "
									+ mHour + ":" + mMinute);

					Log.v("publishtime",
							currenttime + " ---- " + txtUrl.getText().toString());

				} else {
					// Scheduled: both labels are parsed back with the patterns they were shown in.
					// Example: "2:30 PM" becomes "14:30:0". A label that fails to parse yields "",
					// leaving that half of the string empty.
					publish = "1";
					 currenttime = formattedDateFromString(
								"EEE MMM d, yyyy", "yyyy-MM-d",
								txtDate.getText().toString())
								+ " "
								+ formattedDateFromString("h:m a",
										"H:m:s",
										txtTime.getText().toString());
				
				}

				// Each network choice is sent as "1" or "0".
				String fb,twitter,pin,tumblr;
				if(checkFb){
					fb="1";
				}else{
					fb="0";
				}
				if(checkTwitter){
					twitter="1";
				}else{
					twitter="0";
				}
				
				if(checkPinterest){
					pin="1";
				}else{
					pin="0";
				}
				
				if(checkTumblr){
					tumblr="1";
				}else{
					tumblr="0";
				}

				Log.v("publishing_time", currenttime);
				
				// Positional arguments: the post type "youtube", the chosen networks, the filter
				// id, the stored Facebook page keys, the Twitter keys from the Twitter preference
				// file, the link in txtUrl, the publish time and the Pinterest board keys.
				// mSharedPreferences must already be set, which happens only when Twitter is
				// configured.
				String upload = sd.uploadNews(AppConfig.URL_POST_NEWS,
						loginpref.getString("key_uid", ""), publish,
						
						edtYoutubeCaption.getText().toString(), "youtube",
						fb, twitter, pin,tumblr,
						strFilterID, "", shReader.getString("Facebook-Page-Id", ""), 
						shReader.getString("Facebook-Token-Page", ""),
						shReader.getString("Facebook-Page","") ,shReader.getString("Facebook-Id",""),
						
						mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN,
								""), mSharedPreferences.getString(
										PREF_KEY_OAUTH_SECRET, ""), mSharedPreferences.getString(
												PREF_USER_NAME, ""),mSharedPreferences.getString(
														PREF_USER_ID, ""),
														
														txtUrl.getText().toString(),
														"",  
														currenttime,
														
														shReader.getString("Pinterest-Page-Id", ""), 
														shReader.getString("Pinterest-Token", ""),
														shReader.getString("Pinterest-Page","") ,shReader.getString("Pinterest-Id",""),
														
														AppConfig.secure_key);
				// An empty reply (no connection) or one that is not JSON (a server error page)
				// throws here, and the failure is reported below.
				new JSONObject(upload);
				Date dt = new Date();
				SharedPreferences sp1 = getSharedPreferences("pref",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor1 = sp1.edit();
				// Stores the time of this post under "date11" in the "pref" file.
				editor1.putString("date11", "" + dt);
				editor1.commit();

			} catch (Exception e) {
				e.printStackTrace();
				// what 1 tells UploadNewsHandler to report failure and keep the screen open.
				// Nothing after the failing call runs, so date11 is not updated.
				UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage(1));
				return;
			}
			// Reached only when the reply parsed as JSON.
			UploadNewsHandler
					.sendMessage(UploadNewsHandler.obtainMessage());
		}
	}

	private class UploadPostAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Starts the thread and returns at once, like the other AsyncTasks in this class.
			new UploadNewsThread().start();
			return null;
		}
	}
	
	private class DonePinterestThread extends Thread {
		public void run() {
			try {
				ServerData sd = new ServerData(SocialMarketingUploadVideo.this);
				// Posts key_uid with the stored Pinterest board id, token, board name and user id.
				// The reply is only logged.
				String DonePinterest = sd.donePinterest(AppConfig.URL_PINTEREST, loginpref.getString("key_uid", ""),				
						shReader.getString("Pinterest-Page-Id", ""), 
						shReader.getString("Pinterest-Token", ""),
						shReader.getString("Pinterest-Page","") ,shReader.getString("Pinterest-Id",""),
						AppConfig.secure_key);
				Log.v("response", DonePinterest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DonePinterestThread.sendMessage(DonePinterestThread.obtainMessage());
		}
	}

	private class DonePinterestAsyncTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new DonePinterestThread().start();
			return null;
		}
	}
	
	private class DoneTwitterThread extends Thread {
		public void run() {
			try {
				ServerData sd = new ServerData(SocialMarketingUploadVideo.this);
				// Posts key_uid with the Twitter token, secret, name and id from the Twitter
				// preference file. The field between name and id is sent empty.
				String DoneTwitter = sd.doneTwitter(AppConfig.URL_TWITTER,
						loginpref.getString("key_uid", ""),
						mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""),
						mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""),
						mSharedPreferences.getString(PREF_USER_NAME, ""), "",
						mSharedPreferences.getString(PREF_USER_ID, ""),

						AppConfig.secure_key);
				Log.v("response", DoneTwitter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This name refers to the Handler field declared near the top, which shadows the class
			// name here.
			DoneTwitterThread.sendMessage(DoneTwitterThread.obtainMessage());
		}
	}

	private class DoneTwitterAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new DoneTwitterThread().start();
			return null;
		}
	}

	private class DoneFacebookThread extends Thread {
		public void run() {
			try {
				ServerData sd = new ServerData(SocialMarketingUploadVideo.this);

				// Posts key_uid with the stored page id, page token, page name, email and user id.
				String Done = sd.doneFacebook(AppConfig.URL_FACEBOOK,
						loginpref.getString("key_uid", ""),
						shReader.getString("Facebook-Page-Id", ""),
						shReader.getString("Facebook-Token-Page", ""),
						shReader.getString("Facebook-Page", ""), 
						shReader.getString("Facebook-Email", ""),
						shReader.getString("Facebook-Id", ""), AppConfig.secure_key);
				Log.v("response", Done);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DoneFacebookHandler.sendMessage(DoneFacebookHandler.obtainMessage());
		}
	}

	private class DoneFacebookAsyncTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new DoneFacebookThread().start();
			return null;
		}
	}

	/**
	 * Single-choice list over page_id. Each row is inflated anew, and its check image's view id is
	 * set to the row position so the click handler can find the row. A tap selects that row and
	 * clears all others.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {
		Context context;

		public CustomAdapter(Context context1) {
			super(context1, R.layout.row_facebook_page, page_id);
			context = context1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_facebook_page, null);

			ImageView imgCheck = (ImageView) convertView
					.findViewById(R.id.imgCheck);
			TextView txtPageName = (TextView) convertView
					.findViewById(R.id.txtPageName);

			imgCheck.setId(position);
			txtPageName.setText(page_name.get(position));
			if (page_selected.get(position)) {
				imgCheck.setImageResource(R.drawable.check_on);
			} else {
				imgCheck.setImageResource(R.drawable.check_off);
			}
			imgCheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a row that is already selected leaves it selected, so the choice can
					// change but not be cleared.
					if (!page_selected.get(v.getId())) {
						page_selected.set(v.getId(), true);
						ImageView im = (ImageView) v;
						im.setImageResource(R.drawable.check_on);
					}
					for (int i = 0; i < page_id.size(); i++) {
						if (i != v.getId()) {
							page_selected.set(i, false);
						}
					}
					// Refreshes through the adapter field, which facebooklogin sets to this
					// instance.
					adapter.notifyDataSetChanged();
				}
			});

			return (convertView);
		}
	}
	
	/**
	 * Same single-choice behaviour as CustomAdapter, over board_id and board_name with
	 * board_selected.
	 */
	public class PinCustomAdapter extends ArrayAdapter<String> {
		Context context;

		public PinCustomAdapter(Context context1) {
			super(context1, R.layout.row_facebook_page, board_id);
			context = context1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_facebook_page, null);

			ImageView imgCheck = (ImageView) convertView
					.findViewById(R.id.imgCheck);
			TextView txtPageName = (TextView) convertView
					.findViewById(R.id.txtPageName);

			imgCheck.setId(position);
			txtPageName.setText(board_name.get(position));
			if (board_selected.get(position)) {
				imgCheck.setImageResource(R.drawable.check_on);
			} else {
				imgCheck.setImageResource(R.drawable.check_off);
			}
			imgCheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!board_selected.get(v.getId())) {
						board_selected.set(v.getId(), true);
						ImageView im = (ImageView) v;
						im.setImageResource(R.drawable.check_on);
					}
					for (int i = 0; i < board_id.size(); i++) {
						if (i != v.getId()) {
							board_selected.set(i, false);
						}
					}
					// pinadapter is the field that onLogin sets to this instance.
					pinadapter.notifyDataSetChanged();
				}
			});

			return (convertView);
		}
	}


	/**
	 * Same single-choice pattern over blog_id, blog_name and blog_selected; onResume creates it.
	 */
	public class TumCustomAdapter extends ArrayAdapter<String> {
		Context context;

		public TumCustomAdapter(Context context1) {
			super(context1, R.layout.row_facebook_page, blog_id);
			context = context1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_facebook_page, null);

			ImageView imgCheck = (ImageView) convertView
					.findViewById(R.id.imgCheck);
			TextView txtPageName = (TextView) convertView
					.findViewById(R.id.txtPageName);

			imgCheck.setId(position);
			txtPageName.setText(blog_name.get(position));
			if (blog_selected.get(position)) {
				imgCheck.setImageResource(R.drawable.check_on);
			} else {
				imgCheck.setImageResource(R.drawable.check_off);
			}
			imgCheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!blog_selected.get(v.getId())) {
						blog_selected.set(v.getId(), true);
						ImageView im = (ImageView) v;
						im.setImageResource(R.drawable.check_on);
					}
					// Loops over blog_selected's size, which onResume keeps equal to blog_id's.
					for (int i = 0; i < blog_selected.size(); i++) {
						if (i != v.getId()) {
							blog_selected.set(i, false);
						}
					}
					tumadapter.notifyDataSetChanged();
				}
			});

			return (convertView);
		}
	}
	
	void showProgress() {
		try {
			progress.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void removeProgress() {
		// UploadNewsHandler calls this on the UI thread before reporting either outcome.
		progress.setVisibility(View.GONE);
	}
	
	private DbHelper dbHelper = null;

	/**
	 * Cleared when an upload finishes with an id.
	 */
	static boolean isUploading;

	TextView txtTumblr;

	ImageView imgTumblr;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when there is an active network that reports connected-or-connecting,
		// available and connected. getActiveNetworkInfo is called again for the last two checks.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	public void showAlertDialog(final Context context, String title,
			String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status picks the icon, and every call in this class passes false, so the fail icon
		// shows. The OK button only closes the dialog.
		alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	private void facebooklogin() {
		// onActivityResult forwards OK results to the manager stored here, which exists only once
		// this method has run.
		callbackManager = CallbackManager.Factory.create();
		LoginManager loginManager = LoginManager.getInstance();
		// WEB_ONLY makes the SDK use its web login rather than an installed app.
		loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);
		loginManager.logInWithReadPermissions(this,
				Arrays.asList("public_profile", "user_about_me", "email",
						"user_birthday"));
		// The callback is registered after the login starts. The result still reaches it, because
		// it is delivered later through onActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						System.out.println("onSuccess");

						progressDialog = new ProgressDialog(
								SocialMarketingUploadVideo.this);
						progressDialog.setMessage("Processing datas...");
						progressDialog.show();

						String accessToken = loginResult.getAccessToken()
								.getToken();

									GraphRequest request = GraphRequest
											.newMeRequest(
													loginResult.getAccessToken(),
													new GraphRequest.GraphJSONObjectCallback() {
														@Override
														public void onCompleted(
																JSONObject me,
																GraphResponse response) {
															Log.e("onCompleted","onCompleted");
															Log.e("login ect result", ""+ me);
															
															if (me != null) {
																try {
																	// A missing field throws JSONException, leaving that
																	// field and the ones after it with their earlier
																	// values.
																	fbUserId = me.getString("id");
																	fbUserName = me.getString("name");
																	fbUserEmail = me.getString("email");
																} catch (JSONException e) {
																	e.printStackTrace();
																}
																// If already connected, only the stored look is
																// restored and no page list is requested.
																if(shReader .getBoolean("Facebook", false)){
																	relFbMain.setVisibility(View.VISIBLE);
																	relFbPage.setVisibility(View.GONE);
																	txtFb.setText(shReader.getString("Facebook-Page",""));
																	txtFb.setBackgroundResource(0);
																	txtFb.setTextColor(getResources().getColor(R.color.black));
																	imgCheckFb.setVisibility(View.VISIBLE);
																}else{
						
																
																// Lists the pages the user manages. A null JSON
																// reply hides the dialog and stops there.
																new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/accounts",null,HttpMethod.GET,new GraphRequest.Callback() {
																		public void onCompleted(GraphResponse response) {
																			
																			Log.e("response", response.getJSONObject() + "");
																			
																			
																			progressDialog.hide();
																			if (response.getJSONObject() == null) {
																				return;
																			}
																			relFbMain.setVisibility(View.GONE);
																			relFbPage.setVisibility(View.VISIBLE);

																			JSONObject jo = response.getJSONObject();
																			try {
																				JSONArray jsonArray = jo.getJSONArray("data");
																				Log.e("here get data","here get data");
																				
																				// Pages are appended without clearing the lists, so
																				// each login adds its pages again.
																				for (int i = 0; i < jsonArray.length(); i++) {
																					JSONObject cjo = jsonArray.getJSONObject(i);
																					page_id.add(cjo.getString("id"));
																					page_name.add(cjo.getString("name"));
																					page_token.add(cjo.getString("access_token"));
																					page_selected.add(false);
																				}
																				Log.e("here set adptr","here set adptr");

																				adapter = new CustomAdapter(SocialMarketingUploadVideo.this);
																				addFriendList.setAdapter(adapter);
																				
																				// With no pages, the personal profile is stored as
																				// the page: Facebook-Page gets the user name,
																				// Facebook-Page-Id the user id, and
																				// Facebook-Token-Page the current token's string
																				// form. The server is then told at once, without the
																				// picker.
																				if(page_id.size()<1){
																					Log.e("here set pref","here set pref");
																					
																					 shEditor.putBoolean("Facebook", true);
																					 shEditor.putString("Facebook-Token",
																					 "" + AccessToken.getCurrentAccessToken());
																					 shEditor.putString("Facebook-Token-Page",
																							 "" + AccessToken.getCurrentAccessToken());
																					 shEditor.putString("Facebook-Name", fbUserName);
																					 shEditor.putString("Facebook-Id", fbUserId);
																					 shEditor.putString("Facebook-Email", fbUserEmail);
																					 shEditor.putString("Facebook-Picture",
																					 "https://graph.facebook.com/" + fbUserId
																					 + "/picture?type=large");
																					 shEditor.putString("Facebook-Page",fbUserName);
																					 shEditor.putString("Facebook-Page-Id", fbUserId);
																					 shEditor.commit();
																					 
																					 
																					relFbMain.setVisibility(View.VISIBLE);
																					relFbPage.setVisibility(View.GONE);
																					txtFb.setText(shReader.getString("Facebook-Page", ""));
																					txtFb.setBackgroundResource(0);
																					txtFb.setTextColor(getResources().getColor(R.color.black));
																					imgCheckFb.setVisibility(View.VISIBLE);
																					Log.e("here call api","here call api");

																					if (isNetworkAvailable(SocialMarketingUploadVideo.this)) {
																						new DoneFacebookAsyncTask().execute();
																					} else {
																						showAlertDialog(SocialMarketingUploadVideo.this,
																								"No Internet Connection","You don't have Internet connection.",false);
																					}
																	
																				}
																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																		};
																	}).executeAsync();
																
																}
															}

														}

													});
									// The me request asks only for id, name and email, the three
									// fields read in onCompleted.
									Bundle parameters = new Bundle();
									parameters.putString("fields","id,name,email");
									request.setParameters(parameters);
									request.executeAsync();
								

					}

					@Override
					public void onCancel() {
						Log.e("onCancel","onCancel");

					}

					@Override
					public void onError(FacebookException exception) {
						Log.e("onError","onError");

					}
				});
	}

}
