/*
 * Lets the user link or unlink Facebook, Twitter, Pinterest and Tumblr accounts from one screen,
 * and reports each change to the app's server. onCreateView reads feature flags and stored login
 * state from shared preferences, restores each service's connected look, and wires click handlers
 * that start a login, show a single-choice list of pages, boards or blogs, or clear the stored
 * values. Login results come back through SDK callbacks, onActivityResult and onResume. Selections
 * are committed to preferences before a Done*AsyncTask starts a thread that posts them through
 * ServerData, and that thread then signals a main-thread Handler that shows a toast.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * The UI fields below are assigned in onCreateView and used directly by the listeners, adapters
 * and handlers defined later, so those pieces only work after the view has been built.
 */
public class Connect extends Fragment {
    /**
     * Wraps getActivity(), which returns null while the fragment is not attached. Most context
     * lookups in this class go through here, including those made from the background threads, so
     * they see null if the fragment has been detached.
     */
    private androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }

    private ProgressDialog pDialog;
    SharedPreferences shReader;
    SharedPreferences.Editor shEditor;
    String mPath;
    String mType;
    private View shareLayout;
    private EditText mShareEditText;
    Button btnNext;
    LinearLayout leyFirst, layContent;
    LinearLayout leySecond;
    Button loginButton;
    Button pinButton;
    private View loginLayout;
    private TextView userName;
    TextView txtFb, txtTwitter, txtPinterest, txtLeft, txtTumblr;
    TextView txtDate, txtTime;
    ImageView imgCheckFb, imgCheckTwitter, imgPinterest, imgTumblr, imgNow;
    RelativeLayout relFbMain, relTumMain, relPinMain;
    LinearLayout relFbPage, relTumPage, relPinPage;
    private ListView addFriendList, addPinFriendList, addTumFriendList;
    TextView txtDone, txtPinDone, txtTumDone;
    boolean checkFb = false;

    /**
     * Each adapter's row click handler calls notifyDataSetChanged on the matching field, so the
     * field must hold the adapter that is attached to the list on screen.
     */
    CustomAdapter adapter;
    TumCustomAdapter tumadapter;
    PinCustomAdapter pinadapter;

    /**
     * Parallel lists for Facebook pages: index i in page_id, page_name, page_token and
     * page_selected describes the same page. All four are cleared together before /me/accounts
     * refills them, and after any row click at most one page_selected entry is true.
     */
    ArrayList<String> page_id = new ArrayList<String>();
    ArrayList<String> page_name = new ArrayList<String>();
    ArrayList<String> page_token = new ArrayList<String>();
    ArrayList<Boolean> page_selected = new ArrayList<Boolean>();
    /**
     * Parallel lists for Pinterest boards, filled in onLogin from getMyBoards. The selection flags
     * are read by txtPinDone to pick the board to store.
     */
    ArrayList<String> board_id = new ArrayList<String>();
    ArrayList<String> board_name = new ArrayList<String>();
    ArrayList<String> board_token = new ArrayList<String>();
    ArrayList<Boolean> board_selected = new ArrayList<Boolean>();
    /**
     * Parallel lists for Tumblr blogs, rebuilt in onResume from comma-separated preference
     * strings. TumCustomAdapter reads all three by position.
     */
    ArrayList<String> blog_id = new ArrayList<String>();
    ArrayList<String> blog_name = new ArrayList<String>();
    ArrayList<Boolean> blog_selected = new ArrayList<Boolean>();

    /**
     * Static so that the static showAlertPopup can reach a context and a view. mContext is set to
     * the hosting activity in onCreateView, so the most recently created view's activity is the
     * one used.
     */
    static Context mContext;
    static Button btnBack;

    boolean CheckOn, CheckNow, checkTwitter, checkPinterest, checkTumblr;
    private ProgressDialog progressDialog;

    private CallbackManager callbackManager;

    int mYear, mMonth, mDay, mHour, mMinute;

    String fbUserId;
    String fbUserName;
    String fbUserEmail;
    /**
     * Raw strings read from the "X" preference file. facebookchk, twitterchk and pinterestchk must
     * equal "1" for the matching connect button to react to a click.
     */
    String alloudsocialmedia1, week_post_count1, facebookchk, twitterchk, pinterestchk, linked_inchk;
    /**
     * Parsed from the strings above only when they are non-empty; otherwise they keep the int
     * default of 0.
     */
    int alloudsocialmedia, week_post_count;
    /**
     * Login preference file. Its key_uid value identifies the app user in every server upload made
     * by the Done*Thread classes.
     */
    SharedPreferences loginpref;

    // Preference Constants
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    /**
     * Keys in the PREF_NAME file that hold the Twitter session. saveTwitterInfo writes them, the
     * imgCheckTwitter handler blanks them, and DoneTwitterThread reads them for the upload.
     */
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";
    private static final String PREF_USER_ID = "twitter_user_id";
    private static final String PREF_NAME = "sample_twitter_pref";
    /**
     * The static Twitter state must outlive the web login screen. twitter and requestToken are
     * created in loginToTwitter and read later in onActivityResult or onCreateView to exchange the
     * verifier. Being static, they are shared by every instance of this fragment.
     */
    private static SharedPreferences mSharedPreferences;
    private static Twitter twitter;
    private static RequestToken requestToken;
    /**
     * Request code for the Twitter web login, matching the literal 100 passed in loginToTwitter.
     * onActivityResult does not test for this value; it treats any code other than 8772 and 999 as
     * a Twitter result.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;

    final List<String> PERMISSIONSREAD = Arrays.asList("email");
    final List<String> PERMISSIONSPUBLISH = Arrays.asList("manage_pages,publish_pages ,publish_actions,email,user_friends");

    // Pinterest Data
    private static final String appID = "PINTEREST_APP_ID_PLACEHOLDER";
    /**
     * Pinterest client configured in onCreateView. The session check, login, board fetch and
     * logout all go through it.
     */
    private PDKClient pdkClient;

    ImageView imgOn;

    /**
     * Twitter OAuth settings. initTwitterConfigs fills all four from string resources, but only
     * when the network is available at view creation; while they stay null, onCreateView skips all
     * Twitter wiring.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;

    /**
     * Initializes the Facebook SDK and creates the CallbackManager that onActivityResult forwards
     * Facebook login results to. onCreateView replaces the manager with a new one, and
     * facebooklogin registers its callback on whichever manager the field holds when it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getLifecycleActivity());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Builds the screen and wires every handler. Order matters here because the Twitter key check
     * further down can return early. Everything placed before that check is wired regardless: the
     * preferences, the Pinterest, Tumblr and Facebook state, and the three Done and Facebook
     * listeners. The Twitter, Pinterest-login and Tumblr-login listeners and all four disconnect
     * icons are wired only when Twitter keys are present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getLifecycleActivity());
        callbackManager = CallbackManager.Factory.create();

        View rootView = inflater.inflate(R.layout.connect, container, false);

        Log.e("Connect", "Connect");
        // Marks Connect as the current screen in the static AppConfig.checkactivity.
        AppConfig.checkactivity = "Connect";
        mContext = getLifecycleActivity();

        FacebookSdk.sdkInitialize(getLifecycleActivity());
        callbackManager = CallbackManager.Factory.create();

        // Feature flags and plan limits come from the private "X" file as strings; an absent key
        // reads as an empty string.
        SharedPreferences setting1 = getLifecycleActivity().getSharedPreferences("X", getLifecycleActivity().MODE_PRIVATE);
        alloudsocialmedia1 = setting1.getString("allowed_social_media_post", "");
        facebookchk = setting1.getString("facebook", "");
        twitterchk = setting1.getString("twitter", "");
        pinterestchk = setting1.getString("pinterest", "");
        linked_inchk = setting1.getString("linked_in", "");
        week_post_count1 = setting1.getString("week_post_count", "");

        // Parsing only non-empty values keeps a missing key from reaching Integer.parseInt. For
        // example, "3" gives alloudsocialmedia 3, while "" leaves it at 0.
        if (!alloudsocialmedia1.equals("")) {
            alloudsocialmedia = Integer.parseInt(alloudsocialmedia1);
        }

        if (!week_post_count1.equals("")) {
            week_post_count = Integer.parseInt(week_post_count1);
        }

        // Offline, the Twitter settings are never read and consumerKey stays null, so the key
        // check further down returns before any Twitter wiring.
        if (isNetworkAvailable(getLifecycleActivity())) {
            initTwitterConfigs();
        } else {
            // Internet Connection is not present
            Toast.makeText(getLifecycleActivity(), "No Internet Connection, You don't have Internet connection.", Toast.LENGTH_LONG).show();
        }

        // Permits every operation on the main thread, network access included. The Twitter
        // request-token fetch, token exchange and user lookups in this class run on the main
        // thread and rely on this policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);

        // The client must be configured here, before the getMe check and the click handlers below
        // use pdkClient. Debug mode is switched on for the client's logging.
        pdkClient = PDKClient.configureInstance(getLifecycleActivity(), appID);
        PDKClient.getInstance().onConnect(getLifecycleActivity());
        PDKClient.setDebugMode(true);

        // shReader and shEditor both target the default preference file, so values committed
        // through shEditor can be read back through shReader right after commit. Facebook,
        // Pinterest and Tumblr state lives here, while Twitter uses its own file.
        shReader = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());
        shEditor = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity()).edit();
        loginpref = getLifecycleActivity().getSharedPreferences("MyPref", getLifecycleActivity().MODE_PRIVATE);

        imgCheckFb = (ImageView) rootView.findViewById(R.id.imgCheclFb);
        imgCheckTwitter = (ImageView) rootView.findViewById(R.id.imgCheclTwitter);
        imgPinterest = (ImageView) rootView.findViewById(R.id.imgCheclPinterest);
        imgTumblr = (ImageView) rootView.findViewById(R.id.imgCheclTumblr);
        imgNow = (ImageView) rootView.findViewById(R.id.imgCheclNow);
        layContent = (LinearLayout) rootView.findViewById(R.id.layContent);
        addFriendList = (ListView) rootView.findViewById(R.id.addFriendList);
        relFbMain = (RelativeLayout) rootView.findViewById(R.id.relfbMain);
        relFbPage = (LinearLayout) rootView.findViewById(R.id.relfbPage);
        txtDone = (TextView) rootView.findViewById(R.id.txtDone);
        addPinFriendList = (ListView) rootView.findViewById(R.id.addPinFriendList);
        relPinMain = (RelativeLayout) rootView.findViewById(R.id.relPinMain);
        relPinPage = (LinearLayout) rootView.findViewById(R.id.relPinPage);
        txtPinDone = (TextView) rootView.findViewById(R.id.txtPinDone);
        addTumFriendList = (ListView) rootView.findViewById(R.id.addTumFriendList);
        relTumMain = (RelativeLayout) rootView.findViewById(R.id.relTumMain);
        relTumPage = (LinearLayout) rootView.findViewById(R.id.relTumPage);
        txtTumDone = (TextView) rootView.findViewById(R.id.txtTumDone);

        txtFb = (TextView) rootView.findViewById(R.id.txtFb);
        txtDone = (TextView) rootView.findViewById(R.id.txtDone);
        txtTwitter = (TextView) rootView.findViewById(R.id.txtTwitter);
        txtPinterest = (TextView) rootView.findViewById(R.id.txtPinterest);
        txtTumblr = (TextView) rootView.findViewById(R.id.txtTumblr);


        // When Pinterest is marked connected, getMe checks the session before the stored board
        // name is shown. On failure nothing changes, and the button keeps the look the layout
        // gives it.
        if (shReader.getBoolean("Pinterest", false)) {
            pdkClient.getMe(new PDKCallback() {

                @Override
                public void onSuccess(PDKResponse response) {


                    txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                    // Resource id 0 removes the background, giving the connected look. The
                    // disconnect handlers restore the gray background and the "Click To Connect"
                    // text.
                    txtPinterest.setBackgroundResource(0);
                    txtPinterest.setTextColor(getResources().getColor(R.color.black));
                    imgPinterest.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailure(PDKException exception) {

                }

            });

        }

        // Confirms the Pinterest session, stores the token, user name, user id and the chosen
        // board, then switches back to the main row and uploads. Only the first selected board is
        // stored; with none selected, the Pinterest-Page keys keep their previous values.
        txtPinDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                pdkClient.getMe(new PDKCallback() {

                    @Override
                    public void onSuccess(PDKResponse response) {
                        shEditor.putBoolean("Pinterest", true);
                        // The token saved here is what DonePinterestThread later reads back from
                        // Pinterest-Token.
                        shEditor.putString("Pinterest-Token", pdkClient.restoreAccessToken());
                        shEditor.putString("Pinterest-Name", response.getUser().getFirstName()
                                + " "
                                + response.getUser()
                                .getLastName());
                        shEditor.putString("Pinterest-Id", response.getUser().getUid());

                        // PinCustomAdapter leaves at most one flag true, so break stops at that
                        // board. For example, flags [false,true,false] store board_name.get(1) and
                        // board_id.get(1).
                        for (int i = 0; i < board_selected.size(); i++) {

                            if (board_selected.get(i) == true) {
                                shEditor.putString("Pinterest-Page", board_name.get(i));
                                shEditor.putString("Pinterest-Page-Id",
                                        board_id.get(i));

                                break;
                            }
                        }
                        // Committed before the text below reads Pinterest-Page back through
                        // shReader, so the new board name is what gets shown.
                        shEditor.commit();

                        relPinMain.setVisibility(View.VISIBLE);
                        relPinPage.setVisibility(View.GONE);

                        txtPinterest.setText(shReader.getString("Pinterest-Page", ""));
                        txtPinterest.setBackgroundResource(0);
                        txtPinterest.setTextColor(getResources().getColor(R.color.black));
                        imgPinterest.setVisibility(View.VISIBLE);


                        // The upload starts only after the commit, because DonePinterestThread
                        // reads every value it sends from shReader.
                        if (isNetworkAvailable(getLifecycleActivity())) {
                            new DonePinterestAsyncTask().execute("");
                        } else {
                            // Internet Connection is not present
                            Toast.makeText(getLifecycleActivity(), "No Internet Connection, You don't have Internet connection.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(PDKException exception) {

                    }

                });

            }
        });

        // Restores the connected look from the stored blog name whenever the "Tumblr" flag is set.
        if (shReader.getBoolean("Tumblr", false)) {
            txtTumblr.setText(shReader.getString("Tumblr-Page", ""));
            txtTumblr.setBackgroundResource(0);
            txtTumblr.setTextColor(getResources().getColor(R.color.black));
            imgTumblr.setVisibility(View.VISIBLE);
        }

        // Copies the Tumblr OAuth values saved under the TUMBLR_* keys into the Tumblr-* keys that
        // DoneTumblrThread uploads, and adds the first selected blog. It also sets tumblr-process
        // to "no", so onResume stops rebuilding the blog list.
        txtTumDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shEditor.putString("tumblr-process", "no");
                shEditor.putBoolean("Tumblr", true);
                shEditor.putString("Tumblr-Token",
                        shReader.getString("TUMBLR_OAUTH_TOKEN", ""));
                shEditor.putString("Tumblr-Name",
                        shReader.getString("tumblrUserName", ""));
                shEditor.putString("Tumblr-Secret",
                        shReader.getString("TUMBLR_OAUTH_TOKEN_SECRET", ""));

                // Only the first selected blog is stored; with no selection, Tumblr-Page and
                // Tumblr-Page-Id keep their previous values.
                for (int i = 0; i < blog_selected.size(); i++) {
                    if (blog_selected.get(i) == true) {

                        shEditor.putString("Tumblr-Page", blog_name.get(i));
                        shEditor.putString("Tumblr-Page-Id",
                                blog_id.get(i));
                        break;

                    }
                }

                shEditor.commit();

                relTumPage.setVisibility(View.GONE);
                // After Done the row shows the account name, while a freshly built view shows the
                // stored Tumblr-Page instead.
                txtTumblr.setText(shReader.getString("Tumblr-Name", ""));
                txtTumblr.setBackgroundResource(0);
                txtTumblr.setTextColor(getResources().getColor(R.color.black));
                imgTumblr.setVisibility(View.VISIBLE);


                if (isNetworkAvailable(getLifecycleActivity())) {
                    new DoneTumblrAsyncTask().execute();
                } else {
                    // Internet Connection is not present
                    Toast.makeText(getLifecycleActivity(), "No Internet Connection, You don't have Internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Saves the Facebook profile from the last /me request, plus the first selected page with
        // its own page token, then shows the page name and uploads. fbUserName, fbUserId and
        // fbUserEmail are set only by a facebooklogin success in this fragment instance; before
        // that they are null.
        txtDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                shEditor.putBoolean("Facebook", true);
                // String.valueOf of the access token object is stored, which is the text "null"
                // when there is no current token.
                shEditor.putString("Facebook-Token",
                        String.valueOf(AccessToken.getCurrentAccessToken()));
                shEditor.putString("Facebook-Name", fbUserName);
                shEditor.putString("Facebook-Id", fbUserId);
                shEditor.putString("Facebook-Email", fbUserEmail);
                // The picture address is built from the user id; a null fbUserId becomes the text
                // "null" inside it.
                shEditor.putString(
                        "Facebook-Picture",
                        "https://graph.facebook.com/" + fbUserId
                                + "/picture?type=large"
                );

                // CustomAdapter keeps at most one flag true, so break stores that page together
                // with its page token. For example, flags [false,false,true] store index 2.
                for (int i = 0; i < page_selected.size(); i++) {
                    if (page_selected.get(i) == true) {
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

                // When offline, this handler shows an alert dialog instead of the toast the other
                // handlers use.
                if (isNetworkAvailable(getLifecycleActivity())) {
                    new DoneFacebookAsyncTask().execute();
                } else {
                    // Internet Connection is not present
                    Connect.this.showAlertDialog(getLifecycleActivity(),
                            "No Internet Connection", "You don't have Internet connection.", false);
                }

            }
        });

        // Restores the connected Facebook look when a connection is stored, hiding the page list
        // and showing the page name and the remove icon.
        if (shReader.getBoolean("Facebook", false)) {
            relFbMain.setVisibility(View.VISIBLE);
            relFbPage.setVisibility(View.GONE);
            txtFb.setText(shReader.getString("Facebook-Page", ""));
            txtFb.setBackgroundResource(0);
            txtFb.setTextColor(getResources().getColor(R.color.black));
            imgCheckFb.setVisibility(View.VISIBLE);

        }

        // Starts the Facebook login only when the "facebook" flag is "1" and no Facebook
        // connection is stored. A connected account is removed through imgCheckFb instead.
        txtFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.e("alloudsocialmedia1", "" + alloudsocialmedia1);
                if (facebookchk.equals("1")) {

                    if (shReader.getBoolean("Facebook", false) == false) {
                        facebooklogin();
                    }
                }
            }
        });

        // Check if consumer key and consumer secret are configured
        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
            // initTwitterConfigs sets all four Twitter settings together, so a non-empty key and
            // secret also mean that callbackUrl and oAuthVerifier are set for the code below.
            // Returning here leaves every listener after this point unregistered, including those
            // for Pinterest login, Tumblr login and all four disconnect icons.
            Toast.makeText(getLifecycleActivity(),
                    "Twitter key and secret not configured",
                    Toast.LENGTH_SHORT).show();
            return rootView;
        }

        // Twitter state lives in its own private file, separate from the default file that
        // shReader uses.
        mSharedPreferences = getLifecycleActivity().getSharedPreferences(PREF_NAME, 0);

        // When the stored login flag is set, the saved display name is shown without contacting
        // Twitter.
        if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {

            String getTwitteruserName = mSharedPreferences.getString(PREF_USER_NAME, "");
            txtTwitter.setBackgroundResource(0);
            txtTwitter.setTextColor(getResources().getColor(R.color.black));
            txtTwitter.setText(getTwitteruserName);
            imgCheckTwitter.setVisibility(View.VISIBLE);

        } else {
            // Check the callback data when the user accepts the twitter app
            Uri uri = getLifecycleActivity().getIntent().getData();

            // Handles an activity that was opened by the Twitter callback URL. The verifier is
            // read from the query parameter whose name is held in oAuthVerifier, then exchanged
            // using the static requestToken. That exchange needs a client and request token from
            // an earlier loginToTwitter in the same process. If either is missing, or the exchange
            // fails, the catch swallows the error and the button stays unconnected.
            if (uri != null
                    && uri.toString().startsWith(callbackUrl)) {
                // Get the oauth verifier
                String verifier = uri
                        .getQueryParameter(oAuthVerifier);

                try {
                    // Get the access token
                    twitter4j.auth.AccessToken accessToken = twitter
                            .getOAuthAccessToken(requestToken,
                                    verifier);

                    // saveTwitterInfo looks the user up again; this lookup only supplies the name
                    // shown on the button.
                    long userID = accessToken.getUserId();
                    User user = twitter.showUser(userID);

                    String getTwitterUserName = user.getName();

                    // Shared Preferences
                    saveTwitterInfo(accessToken);

                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));
                    txtTwitter.setText(getTwitterUserName);
                    imgCheckTwitter.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        }

        // Twitter login runs only when the "twitter" flag is "1" and the network is available;
        // loginToTwitter itself skips the login when a session is already stored.
        txtTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (twitterchk.equals("1")) {
                    if (isNetworkAvailable(getLifecycleActivity())) {
                        loginToTwitter();
                    } else {
                        // Internet Connection is not present
                        Toast.makeText(getLifecycleActivity(),
                                "No Internet Connection, You don't have Internet connection.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        txtPinterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pinterestchk.equals("1")) {

                    // Login starts only while no Pinterest connection is stored; once connected,
                    // the account is removed through imgPinterest.
                    if (shReader.getBoolean("Pinterest", false) == false) {
                        // Call login method.

                        if (isNetworkAvailable(getLifecycleActivity())) {
                            onLogin();
                        } else {
                            // Internet Connection is not present
                            Toast.makeText(getLifecycleActivity(),
                                    "No Internet Connection, You don't have Internet connection.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Whether to open the login screen is decided by the "isTumblrLogeddin" key, not by the
        // "Tumblr" flag this class writes, and there is no "1" gate for Tumblr. The login is
        // started through the activity with request code 999, so its result goes to the activity,
        // and this fragment's onActivityResult skips 999 anyway. The blog list comes back through
        // onResume when tumblr-process is "yes".
        txtTumblr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (shReader.getBoolean("isTumblrLogeddin", false) == false) {
                    if (isNetworkAvailable(getLifecycleActivity())) {
                        Intent intent = new Intent(getLifecycleActivity(), TumblrLoginActivity.class);
                        getLifecycleActivity().startActivityForResult(intent, 999);
                    } else {
                        Toast.makeText(getLifecycleActivity(), "No Internet Connection, You don't have Internet connection.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Clears the Pinterest flag, token, name and id, logs the client out, and sends the
        // cleared values to the server. The board keys are not cleared, so the upload carries the
        // last board id and name together with an empty token.
        imgPinterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                shEditor.putBoolean("Pinterest", false);
                shEditor.putString("Pinterest-Token", "");
                shEditor.putString("Pinterest-Name", "");
                shEditor.putString("Pinterest-Id", "");

                shEditor.commit();

                txtPinterest.setBackgroundColor(getResources().getColor(R.color.gray));
                txtPinterest.setTextColor(getResources().getColor(R.color.whitecolor));
                txtPinterest.setText("Click To Connect");
                imgPinterest.setVisibility(View.GONE);
                pdkClient.logout();
                if (isNetworkAvailable(getLifecycleActivity())) {
                    new DonePinterestAsyncTask().execute("");
                } else {
                    // Internet Connection is not present
                    Toast.makeText(getLifecycleActivity(),
                            "No Internet Connection, You don't have Internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Clears the Facebook flag, tokens, name, id, email and picture, then uploads.
        // Facebook-Page and Facebook-Page-Id are not cleared, so DoneFacebookThread sends the
        // previous page values along with the empty token, id and email.
        imgCheckFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shEditor.putBoolean("Facebook", false);
                shEditor.putString("Facebook-Token", "");
                shEditor.putString("Facebook-Token-Page", "");
                shEditor.putString("Facebook-Name", "");
                shEditor.putString("Facebook-Id", "");
                shEditor.putString("Facebook-Email", "");
                shEditor.putString("Facebook-Picture", "");
                shEditor.commit();

                txtFb.setBackgroundColor(getResources().getColor(R.color.gray));
                txtFb.setTextColor(getResources().getColor(R.color.whitecolor));
                txtFb.setText("Click To Connect");
                imgCheckFb.setVisibility(View.GONE);
                if (isNetworkAvailable(getLifecycleActivity())) {
                    new DoneFacebookAsyncTask().execute();
                } else {
                    // Internet Connection is not present
                    Toast.makeText(getLifecycleActivity(),
                            "No Internet Connection, You don't have Internet connection.",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        imgCheckTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Removes the WebView session cookies, so the next Twitter web login starts
                // without the earlier session cookies.
                CookieSyncManager.createInstance(getLifecycleActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeSessionCookie();
                // The Twitter keys are blanked rather than removed, and DoneTwitterThread then
                // uploads these blank values.
                SharedPreferences.Editor e = mSharedPreferences.edit();
                // Clear the stored twitter login
                e.putString(PREF_KEY_OAUTH_TOKEN, "");
                e.putString(PREF_KEY_OAUTH_SECRET, "");
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
                e.putString(PREF_USER_NAME, "");
                e.putString(PREF_USER_ID, "");
                e.commit();
                txtTwitter.setBackgroundColor(getResources().getColor(R.color.gray));
                txtTwitter.setTextColor(getResources().getColor(R.color.whitecolor));
                txtTwitter.setText("Click To Connect");
                imgCheckTwitter.setVisibility(View.GONE);

                if (isNetworkAvailable(getLifecycleActivity())) {
                    new DoneTwitterAsyncTask().execute();
                } else {
                    // Internet Connection is not present
                    Toast.makeText(getLifecycleActivity(),
                            "No Internet Connection, You don't have Internet connection.",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        // Blanks every Tumblr key, including the raw TUMBLR_OAUTH_* values, then uploads the
        // blanks. tumblr-process becomes "", so onResume, which acts only on "yes", leaves the
        // blog list alone.
        imgTumblr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                shEditor.putString("tumblr-process", "");
                shEditor.putBoolean("Tumblr", false);
                shEditor.putString("Tumblr-Token", "");
                shEditor.putString("Tumblr-Name", "");
                shEditor.putString("Tumblr-Secret", "");
                shEditor.putString("Tumblr-Page", "");
                shEditor.putString("Tumblr-Page-Id", "");
                shEditor.putString("TUMBLR_OAUTH_TOKEN", "");
                shEditor.putString("TUMBLR_OAUTH_TOKEN_SECRET", "");
                shEditor.commit();

                txtTumblr.setBackgroundColor(getResources().getColor(R.color.gray));
                txtTumblr.setTextColor(getResources().getColor(R.color.whitecolor));
                txtTumblr.setText("Click To Connect");
                imgTumblr.setVisibility(View.GONE);

                if (isNetworkAvailable(getLifecycleActivity())) {
                    new DoneTumblrAsyncTask().execute();
                } else {
                    // Internet Connection is not present
                    Toast.makeText(getLifecycleActivity(),
                            "No Internet Connection, You don't have Internet connection.",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        return rootView;
    }

    /**
     * Looks up the user behind the access token, stores the token, secret, login flag, display
     * name and numeric id in the Twitter file, then uploads them. The commit happens before
     * DoneTwitterAsyncTask starts because DoneTwitterThread reads those keys. On a
     * TwitterException nothing is stored or sent. For example, a user with id 42 is stored under
     * twitter_user_id as the string "42".
     */
    private void saveTwitterInfo(twitter4j.auth.AccessToken accessToken) {
        long userID = accessToken.getUserId();
        User user;
        try {
            user = twitter.showUser(userID);
            String username = user.getName();

            // Shared Preferences
            SharedPreferences.Editor e = mSharedPreferences.edit();

            // After getting access token, access token secret
            // store them in application preferences
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET,
                    accessToken.getTokenSecret());
            // Store login status - true
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            e.putString(PREF_USER_ID, "" + user.getId());
            e.commit();

            Log.v("Twitter Token", "token saved");

            // The upload runs only after the commit above, because the thread takes every value it
            // sends from mSharedPreferences.
            if (isNetworkAvailable(getLifecycleActivity())) {
                new DoneTwitterAsyncTask().execute();
            } else {
                // Internet Connection is not present
                Toast.makeText(getLifecycleActivity(), "No Internet Connection, You don't have Internet connection.", Toast.LENGTH_LONG).show();
            }
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts the stored page id, page token, page name, email and Facebook id, together with the
     * app user id, to AppConfig.URL_FACEBOOK through ServerData; any exception is only printed.
     * The handler message is sent after the try block, so the "Facebook Updated" toast appears
     * whether or not the request succeeded.
     */
    private class DoneFacebookThread extends Thread {

        @Override
        public void run() {
            try {
                String response = new ServerData(getLifecycleActivity())
                        .doneFacebook(
                                AppConfig.URL_FACEBOOK,
                                loginpref.getString("key_uid", ""),
                                shReader.getString("Facebook-Page-Id", ""),
                                shReader.getString("Facebook-Token-Page", ""),
                                shReader.getString("Facebook-Page", ""),
                                shReader.getString("Facebook-Email", ""),
                                shReader.getString("Facebook-Id", ""),
                                AppConfig.secure_key);
                Log.v("response facebok", response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            DoneFacebookHandler.sendMessage(DoneFacebookHandler.obtainMessage());
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Its toast therefore runs there and not on the worker thread.
     */
    Handler DoneFacebookHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(getLifecycleActivity(), "Facebook Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * doInBackground only starts a DoneFacebookThread and returns null at once. The request runs
     * on that thread rather than on the task's worker, and the task has no onPostExecute, so
     * completion is reported only through DoneFacebookHandler.
     */
    private class DoneFacebookAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            DoneFacebookThread DoneFacebookThread = new DoneFacebookThread();
            DoneFacebookThread.start();
            return null;
        }
    }

    /**
     * Posts the Twitter token, secret, display name and user id, with the app user id, to
     * AppConfig.URL_TWITTER. An empty string fills the argument between the name and the id. The
     * toast is signalled whether or not the request succeeded.
     */
    private class DoneTwitterThread extends Thread {

        @Override
        public void run() {
            try {
                String response = new ServerData(getLifecycleActivity())
                        .doneTwitter(
                                AppConfig.URL_TWITTER,
                                loginpref.getString("key_uid", ""),
                                mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""),
                                mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""),
                                mSharedPreferences.getString(PREF_USER_NAME, ""),
                                "",
                                mSharedPreferences.getString(PREF_USER_ID, ""),
                                AppConfig.secure_key);
                Log.v("response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // In an expression, a simple name resolves to a variable before a type, so
            // DoneTwitterThread here means the Handler field of that name and not the Thread
            // class.
            DoneTwitterThread.sendMessage(DoneTwitterThread.obtainMessage());
        }
    }

    /**
     * Shows the Twitter toast on the looper that created the fragment, in the same way as
     * DoneFacebookHandler.
     */
    Handler DoneTwitterThread = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(getLifecycleActivity(), "Twitter Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Launches the thread and returns null immediately, like DoneFacebookAsyncTask. Inside
     * doInBackground the local variable's type is the Thread class, so start() runs the upload.
     */
    private class DoneTwitterAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            DoneTwitterThread DoneTwitterThread = new DoneTwitterThread();
            DoneTwitterThread.start();
            return null;
        }
    }

    /**
     * Posts the stored board id, Pinterest token, board name and Pinterest user id, with the app
     * user id, to AppConfig.URL_PINTEREST. The toast follows whether or not the request succeeded.
     */
    private class DonePinterestThread extends Thread {

        @Override
        public void run() {
            try {
                String response = new ServerData(getLifecycleActivity())
                        .donePinterest(
                                AppConfig.URL_PINTEREST,
                                loginpref.getString("key_uid", ""),
                                shReader.getString("Pinterest-Page-Id", ""),
                                shReader.getString("Pinterest-Token", ""),
                                shReader.getString("Pinterest-Page", ""),
                                shReader.getString("Pinterest-Id", ""),
                                AppConfig.secure_key);
                Log.v("response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This resolves to the Handler field named DonePinterestThread, because a variable
            // name takes precedence over the class name in an expression.
            DonePinterestThread.sendMessage(DonePinterestThread
                    .obtainMessage());

        }
    }

    Handler DonePinterestThread = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(getLifecycleActivity(), "Pinterest Updated",
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only starts the upload thread; the task itself reports nothing.
     */
    private class DonePinterestAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            DonePinterestThread DonePinterestThread = new DonePinterestThread();
            DonePinterestThread.start();
            return null;
        }
    }

    /**
     * Posts the Tumblr token, account name, secret, blog name and blog id, with the app user id,
     * to AppConfig.URL_TUMBLR. The handler is signalled after the try block either way.
     */
    private class DoneTumblrThread extends Thread {

        @Override
        public void run() {
            try {
                String response = new ServerData(getLifecycleActivity())
                        .doneTumblr(
                                AppConfig.URL_TUMBLR,
                                loginpref.getString("key_uid", ""),
                                shReader.getString("Tumblr-Token", ""),
                                shReader.getString("Tumblr-Name", ""),
                                shReader.getString("Tumblr-Secret", ""),
                                shReader.getString("Tumblr-Page", ""),
                                shReader.getString("Tumblr-Page-Id", ""),
                                AppConfig.secure_key);
                Log.v("response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This refers to the Handler field DoneTumblrThread, not the Thread subclass of the
            // same name.
            DoneTumblrThread.sendMessage(DoneTumblrThread.obtainMessage());
        }
    }

    Handler DoneTumblrThread = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(getLifecycleActivity(), "Tumblr Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class DoneTumblrAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            DoneTumblrThread DoneTumblrThread = new DoneTumblrThread();
            DoneTumblrThread.start();
            return null;
        }
    }

    /**
     * Reads the four Twitter settings from string resources. getString needs the fragment to be
     * attached, which holds while onCreateView runs.
     */
    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * Does nothing when the Twitter login flag is already set. Otherwise it builds a new Twitter
     * client from the consumer key and secret, fetches a request token for callbackUrl on the
     * calling thread, and opens WebViewActivity on the token's authentication URL. A
     * TwitterException is printed and no screen opens.
     */
    private void loginToTwitter() {
        // Check if already logged in
        boolean isLoggedIn = mSharedPreferences.getBoolean(
                PREF_KEY_TWITTER_LOGIN, false);

        if (!isLoggedIn) {
            final ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            final Configuration configuration = builder.build();
            final TwitterFactory factory = new TwitterFactory(
                    configuration);
            // Kept in the static field because onActivityResult needs this same client to exchange
            // the verifier.
            twitter = factory.getInstance();

            try {
                requestToken = twitter
                        .getOAuthRequestToken(callbackUrl);

                /**
                 * Loading twitter login page on webview for authorization
                 * Once authorized, results are received at onActivityResult
                 * */
                final Intent intent = new Intent(
                        getLifecycleActivity(),
                        WebViewActivity.class);
                intent.putExtra(
                        WebViewActivity.EXTRA_URL,
                        requestToken.getAuthenticationURL());
                // Started from the fragment rather than the activity, so the result reaches this
                // fragment's onActivityResult.
                startActivityForResult(intent,
                        100);

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the Tumblr blog list on each resume while tumblr-process is "yes". Ids and names
     * come from comma-separated strings under blog_id and blog_Name and are split into parallel
     * lists, each with its selection set to false. For example, "11,22" and "Art,Food" give two
     * rows, Art and Food. The names string must have at least as many parts as the ids string,
     * because blog_names[i] is read for every id.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.v("result tumblr", "yes");

        // The default "no" means that a missing key skips the rebuild.
        if (shReader.getString("tumblr-process", "no").toString().equals("yes")) {
            String json;
            json = shReader.getString("blog_id", "");
            String json1;
            json1 = shReader.getString("blog_Name", "");

            Log.v("id", json.toString());
            Log.v("name", json1.toString());

            String[] blog_ids = json.split(",");
            String[] blog_names = json1.split(",");

            // Clearing first keeps repeated resumes from piling up duplicate rows.
            blog_id.clear();
            blog_name.clear();
            blog_selected.clear();

            if (blog_ids.length > 0) {
                for (int i = 0; i < blog_ids.length; i++) {

                    blog_id.add(blog_ids[i]);
                    blog_name.add(blog_names[i]);
                    blog_selected.add(false);
                }

                // Hides the connect row and shows the blog list, which stays visible until
                // txtTumDone hides it.
                relTumMain.setVisibility(View.GONE);
                relTumPage.setVisibility(View.VISIBLE);

                tumadapter = new TumCustomAdapter(getLifecycleActivity());
                addTumFriendList.setAdapter(tumadapter);
            } else {

                Toast.makeText(getLifecycleActivity(), "You don't have Blog", Toast.LENGTH_SHORT).show();
                shEditor.putString("tumblr-process", "no");
                shEditor.commit();
            }

        }
    }

    /**
     * Routes results by request code. 8772 with RESULT_OK goes to the Pinterest client, and 999 is
     * ignored. Every other code is first treated as a Twitter web login, then, when data is
     * present with RESULT_OK, also passed to the Facebook CallbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult", "onActivityResult");

        if (requestCode == 8772) {
            if (resultCode == Activity.RESULT_OK) {
                pdkClient.onOauthResponse(requestCode, resultCode, data);

            }
        } else if (requestCode != 999) {

            // Handle webview redirect after twitter login.
            if (resultCode == Activity.RESULT_OK) {
                // This runs for any RESULT_OK whose code is not 8772 or 999. The verifier extra is
                // read under the name held in oAuthVerifier, and failures inside the try are
                // swallowed, so control still reaches the Facebook forwarding below.
                String verifier = data.getExtras().getString(oAuthVerifier);
                try {
                    // Get the access token
                    twitter4j.auth.AccessToken accessToken = twitter
                            .getOAuthAccessToken(requestToken,
                                    verifier);

                    long userID = accessToken.getUserId();
                    User user = twitter.showUser(userID);

                    String getTwitterUserName = user.getName();

                    // Shared Preferences
                    saveTwitterInfo(accessToken);

                    txtTwitter.setText(getTwitterUserName);
                    txtTwitter.setBackgroundResource(0);
                    txtTwitter.setTextColor(getResources().getColor(R.color.black));
                    imgCheckTwitter.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("data != null", "data != null");
                    // Forwarding here is how the FacebookCallback registered in facebooklogin
                    // receives its LoginResult.
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * Logs in to Pinterest with read and write scopes and stores the user's name and id under
     * pin-name and pin-id. It then fetches the user's boards, asking only for the id and name
     * fields, and appends them to the board lists without clearing them, each with selection
     * false. With no boards a toast asks the user to create one; otherwise the board list replaces
     * the main row. A failed login resets the "Pinterest" flag.
     */
    private void onLogin() {
        List<String> permissions = new ArrayList<String>();
        permissions.add("read_public");
        permissions.add("write_public");
        permissions.add("read_relationships");
        permissions.add("write_relationships");
        permissions.add("read_private");
        permissions.add("write_private");

        pdkClient.login(getLifecycleActivity(), permissions, new PDKCallback() {

            @Override
            public void onSuccess(PDKResponse response) {

                shEditor.putString("pin-name", response.getUser().getFirstName()
                        + " "
                        + response.getUser()
                        .getLastName());
                shEditor.putString("pin-id", response.getUser().getUid());
                shEditor.commit();

                pdkClient.getMyBoards("id,name", new PDKCallback() {

                    @Override
                    public void onSuccess(PDKResponse response) {


                        List<PDKBoard> boards = new ArrayList<PDKBoard>();
                        boards.addAll(response.getBoardList());

                        for (int i = 0; i < boards.size(); i++) {
                            board_id.add(boards.get(i).getUid());
                            board_name.add(boards.get(i).getName());

                            board_selected.add(false);
                        }

                        // The check uses the list's total size after appending, so boards left in
                        // the lists from an earlier login in this fragment also count.
                        if (board_id.size() < 1) {
                            Toast.makeText(getLifecycleActivity(), "You don't have Board on Pinterest,Please Create", Toast.LENGTH_SHORT).show();

                        } else {
                            relPinMain.setVisibility(View.GONE);
                            relPinPage.setVisibility(View.VISIBLE);

                            pinadapter = new PinCustomAdapter(getLifecycleActivity());
                            addPinFriendList.setAdapter(pinadapter);
                        }

                    }

                    @Override
                    public void onFailure(PDKException exception) {
                        Log.v("on failure", "yes");
                        Toast.makeText(getLifecycleActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(PDKException exception) {
                Toast.makeText(getLifecycleActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                shEditor.putBoolean("Pinterest", false);
                shEditor.commit();
            }
        });
    }

    /**
     * Shows a dialog with AppConfig.alertmsg, posted through btnBack so that it is built on the UI
     * thread whatever thread calls this. The OK button acts on AppConfig.gps_type: "gps" opens
     * TrackProvider and leaves the dialog open, "gpsend" and "gcmetaupdate" dismiss it, and any
     * other value leaves OK with no effect. Cancel always dismisses.
     */
    public static void showAlertPopup() {
        btnBack.post(new Runnable() {

            public void run() {

                // The dialog uses the static mContext, which is the activity recorded by the most
                // recent onCreateView.
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Pulse User 24/7");

                final TextView textback = (TextView) dialog.findViewById(R.id.edt_email);
                final String alertmsg = AppConfig.alertmsg;

                textback.setText(alertmsg);

                // set the custom dialog components - text, image and
                // button
                Button btn = (Button) dialog.findViewById(R.id.btn_submit);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

                // All three recognised types set the same labels; any other type keeps the labels
                // from the layout.
                if (AppConfig.gps_type.equals("gps")) {
                    btn.setText("Ok");
                    btn_cancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gpsend")) {
                    btn.setText("Ok");
                    btn_cancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                    btn.setText("Ok");
                    btn_cancel.setText("Cancel");
                }

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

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

                // if cancel is clicked, close the custom dialog
                btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected. With no active network it returns false, and a network that is
     * still connecting fails the final isConnected test.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.isConnectedOrConnecting()
                && (cm.getActiveNetworkInfo().isAvailable())
                && (cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Starts a web-only Facebook login with profile and email read permissions, then registers the
     * result callback on the current callbackManager. The callback fires only once
     * onActivityResult forwards the login result, so registering right after the launch still
     * receives it. On success it requests id, name and email through /me; if no Facebook
     * connection is stored, it then lists the user's pages from /me/accounts for selection.
     */
    private void facebooklogin() {

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginManager.logInWithReadPermissions(getLifecycleActivity(),
                Arrays.asList("public_profile",
                        "user_about_me",
                        "email",
                        "user_birthday")
        );
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        System.out.println("onSuccess");
                        // The progress dialog is hidden only when the /me/accounts response
                        // arrives.
                        progressDialog = new ProgressDialog(getLifecycleActivity());
                        progressDialog.setMessage("Processing datas...");
                        progressDialog.show();
                        AccessToken accessToken = loginResult.getAccessToken();
                        String token = accessToken.getToken();
                        // Both Graph requests run asynchronously, and their callbacks update the
                        // views and shared fields directly.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        Log.e("onCompleted", "onCompleted");

                                        Log.e("login ect result", "" + object);


                                        // A field missing from the response makes getString throw
                                        // and leaves the later fields unset. For example, a
                                        // profile without email keeps the new fbUserId and
                                        // fbUserName, but fbUserEmail keeps its previous value.
                                        if (object != null) {

                                            try {
                                                fbUserId = object.getString("id");
                                                fbUserName = object
                                                        .getString("name");
                                                fbUserEmail = object
                                                        .getString("email");


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // If a connection is already stored, only the
                                            // connected look is restored and no page list is
                                            // fetched.
                                            if (shReader.getBoolean("Facebook", false) == true) {
                                                relFbMain.setVisibility(View.VISIBLE);
                                                relFbPage.setVisibility(View.GONE);
                                                txtFb.setText(shReader.getString("Facebook-Page", ""));
                                                txtFb.setBackgroundResource(0);

                                                try {
                                                    txtFb.setTextColor(getLifecycleActivity().getResources().getColor(R.color.black));
                                                } catch (Exception e) {

                                                }
                                                imgCheckFb.setVisibility(View.VISIBLE);


                                            } else {


                                                // The four page lists are cleared together, so no
                                                // entries from an earlier fetch remain when the page
                                                // request refills them.
                                                page_id.clear();
                                                page_name.clear();
                                                page_selected.clear();
                                                page_token.clear();


                                                // Requests the pages this user manages, using the
                                                // current access token that the login just set.
                                                GraphRequest graphRequest = new GraphRequest(
                                                        AccessToken
                                                                .getCurrentAccessToken(),
                                                        "/me/accounts", null,
                                                        HttpMethod.GET,
                                                        new GraphRequest.Callback() {

                                                            public void onCompleted(
                                                                    GraphResponse response) {
                                                                Log.e("response", "" + response.getJSONObject());
                                                                progressDialog.hide();
                                                                relFbMain.setVisibility(View.GONE);
                                                                relFbPage.setVisibility(View.VISIBLE);

                                                                try {
                                                                    JSONObject obj = response.getJSONObject();
                                                                    // With no JSON body, the main row is restored and
                                                                    // the page list is not shown.
                                                                    if (obj == null) {
                                                                        relFbMain.setVisibility(View.VISIBLE);
                                                                        relFbPage.setVisibility(View.GONE);
                                                                        return;
                                                                    }
                                                                    JSONArray jArrayAlbum = obj
                                                                            .getJSONArray("data");
                                                                    Log.e("here get data", "here get data");
                                                                    // Each page needs id, name and access_token. A
                                                                    // missing field throws a JSONException that the
                                                                    // catch below only prints, so the adapter is never
                                                                    // attached in that case.
                                                                    for (int i = 0; i < jArrayAlbum
                                                                            .length(); i++) {

                                                                        JSONObject c = jArrayAlbum
                                                                                .getJSONObject(i);

                                                                        page_id.add(c
                                                                                .getString("id"));
                                                                        page_name
                                                                                .add(c
                                                                                        .getString("name"));
                                                                        page_token
                                                                                .add(c
                                                                                        .getString("access_token"));

                                                                        page_selected
                                                                                .add(false);

                                                                    }

                                                                    Log.e("here set adptr", "here set adptr");
                                                                    // The adapter is attached even when no pages came
                                                                    // back; in that case the list is empty and the
                                                                    // branch below saves the profile.
                                                                    adapter = new CustomAdapter(
                                                                            getLifecycleActivity());
                                                                    addFriendList
                                                                            .setAdapter(adapter);

                                                                    // With no pages, the user's own profile is used as
                                                                    // the page. Its name and id fill the page keys, the
                                                                    // user token string fills Facebook-Token-Page, and
                                                                    // the connection is saved and uploaded without any
                                                                    // selection step.
                                                                    if (page_id
                                                                            .size() < 1) {
                                                                        Log.e("here set pref", "here set pref");
                                                                        shEditor.putBoolean("Facebook", true);
                                                                        shEditor.putString("Facebook-Token",
                                                                                String.valueOf(AccessToken.getCurrentAccessToken()));
                                                                        shEditor.putString("Facebook-Token-Page",
                                                                                String.valueOf(AccessToken.getCurrentAccessToken()));
                                                                        shEditor.putString("Facebook-Name",
                                                                                fbUserName);
                                                                        shEditor.putString("Facebook-Id",
                                                                                fbUserId);
                                                                        shEditor.putString("Facebook-Email",
                                                                                fbUserEmail);
                                                                        shEditor.putString("Facebook-Picture",
                                                                                "https://graph.facebook.com/" + fbUserId
                                                                                        + "/picture?type=large"
                                                                        );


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
                                                                        // Unlike the Done button, this path uploads as soon
                                                                        // as the profile is saved.
                                                                        if (isNetworkAvailable(getLifecycleActivity())) {
                                                                            new DoneFacebookAsyncTask().execute();
                                                                        } else {
                                                                            // Internet Connection is not present
                                                                            showAlertDialog(getLifecycleActivity(),
                                                                                    "No Internet Connection",
                                                                                    "You don't have Internet connection.", false);
                                                                        }

                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();

                                                                }
                                                            }
                                                        });
                                                graphRequest.executeAsync();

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
                    public void onError(FacebookException exception) {
                        Log.e("onError", "onError");
                    }
                });
    }

    /**
     * Single-choice list backed by page_id, so the row count follows that list while getView reads
     * page_name and page_selected at the same index. Every row is inflated fresh, and convertView
     * is not reused.
     */
    public class CustomAdapter extends ArrayAdapter<String> {
        Context context;

        public CustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, page_id);
            this.context = context;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_facebook_page, null);

            ImageView img = (ImageView) rowView.findViewById(R.id.imgCheck);
            TextView name = (TextView) rowView.findViewById(R.id.txtPageName);

            // The position is stored as the icon's view id so that the click listener can recover
            // which row was tapped.
            img.setId(position);
            name.setText(page_name.get(position));

            if (page_selected.get(position) == true) {
                img.setImageResource(R.drawable.check_on);
            } else {
                img.setImageResource(R.drawable.check_off);
            }
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a row sets its flag and then clears every other flag, so at most one
                    // page is selected; tapping the selected row keeps it selected. For example,
                    // flags [true,false,false] and a tap on row 2 give [false,false,true].
                    if (page_selected.get(v.getId()) == false) {
                        page_selected.set(v.getId(), true);
                        ((ImageView) v).setImageResource(R.drawable.check_on);
                    }

                    for (int i = 0; i < page_id.size(); i++) {
                        if (i != v.getId()) {
                            page_selected.set(i, false);
                        }
                    }

                    // Redraws every row, so the icons of the cleared rows switch back to
                    // check_off.
                    adapter.notifyDataSetChanged();

                }
            });


            return rowView;
        }
    }

    /**
     * Applies the same single-choice row logic as CustomAdapter, backed by board_id and showing
     * board_name, and reuses the Facebook row layout.
     */
    public class PinCustomAdapter extends ArrayAdapter<String> {
        Context context;

        public PinCustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, board_id);
            this.context = context;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_facebook_page, null);

            ImageView img = (ImageView) rowView.findViewById(R.id.imgCheck);
            TextView name = (TextView) rowView.findViewById(R.id.txtPageName);

            img.setId(position);
            name.setText(board_name.get(position));

            if (board_selected.get(position) == true) {
                img.setImageResource(R.drawable.check_on);
            } else {
                img.setImageResource(R.drawable.check_off);
            }
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same selection rule as the page list; txtPinDone later stores the one board
                    // whose flag is true.
                    if (board_selected.get(v.getId()) == false) {
                        board_selected.set(v.getId(), true);
                        ((ImageView) v).setImageResource(R.drawable.check_on);
                    }

                    for (int i = 0; i < board_id.size(); i++) {
                        if (i != v.getId()) {
                            board_selected.set(i, false);
                        }
                    }

                    pinadapter.notifyDataSetChanged();

                }
            });


            return rowView;
        }
    }

    /**
     * Applies the same single-choice row logic to Tumblr blogs, backed by blog_id and showing
     * blog_name.
     */
    public class TumCustomAdapter extends ArrayAdapter<String> {
        Context context;

        public TumCustomAdapter(Context context) {
            super(context, R.layout.row_facebook_page, blog_id);
            this.context = context;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_facebook_page, null);

            ImageView img = (ImageView) rowView.findViewById(R.id.imgCheck);
            TextView name = (TextView) rowView.findViewById(R.id.txtPageName);

            img.setId(position);
            name.setText(blog_name.get(position));

            if (blog_selected.get(position) == true) {
                img.setImageResource(R.drawable.check_on);
            } else {
                img.setImageResource(R.drawable.check_off);
            }
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (blog_selected.get(v.getId()) == false) {
                        blog_selected.set(v.getId(), true);
                        ((ImageView) v).setImageResource(R.drawable.check_on);
                    }

                    // This loop runs over blog_selected rather than blog_id; the two lists are the
                    // same length because onResume fills them together.
                    for (int i = 0; i < blog_selected.size(); i++) {
                        if (i != v.getId()) {
                            blog_selected.set(i, false);
                        }
                    }

                    tumadapter.notifyDataSetChanged();

                }
            });


            return rowView;
        }
    }

    /**
     * Shows a one-button alert whose status picks the icon: edit_icon when true, fail when false.
     * The OK listener is empty because pressing an AlertDialog button already dismisses it.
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
        alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
