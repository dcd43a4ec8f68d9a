/*
 * Lets a signed-in expert link one external calendar (Google, iCloud or Outlook) to the server, or
 * unlink the current one. On start it fetches the server's ids for the three sync types and the
 * expert's current sync type, then lights the matching toggle. Turning a toggle on runs that
 * provider's sign-in or credential step and loads its calendars into one shared row list shown by
 * ListAdapter. A row tap sends the collected token object to the save endpoint; turning a linked
 * toggle off posts a turn-off request instead. The active type, list mode and token objects live
 * in fields shared by all these callbacks.
 */
package com.zendarix.myappointments;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.location.LocationSettingsResult;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.googlegetdatamodel;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveConnectClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity because enableAutoManage in onCreate needs one to tie the
 * GoogleApiClient to this activity's lifecycle. The connection and location-settings callbacks it
 * implements all have empty bodies here.
 */
public class activity_synccalendar extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>
    {
    /**
     * Request code for the Google sign-in intent started in onSignInClicked; onActivityResult
     * parses a result only when this code comes back.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Request code used by checkAndRequestPermissions; onRequestPermissionsResult acts only on
     * this code and passes any other to the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1001;

    ImageView img_back,img_googlrsync,img_applesync,img_outlooksync;
    ListView lst_google;
    Spinner spn_servername;
    ListAdapter mListAdapter;
    RelativeLayout lin_googlesync,lin_applesync,lin_outlooksync,rel_webview;
    /**
     * Static so the static method1 can build its dialog from it. It holds this activity once
     * onCreate has run, so method1 depends on onCreate having run first.
     */
    static Context mContext;
    TextView repeatgap,datetext,hours,txt_googlesync,txt_applesync,txt_outlooksync,txt_on,txt_off,txt_enablesync,logout,txt_header;
    LinearLayout lin_sync_off,lin_sync_on,btn_enablesync,Lin_icloud_main;
    EditText edit_apple_id,edt_apple_pass;
    ImageView img_onsync,img_offsync;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * googleid, icloudid and outlookid are filled by getsynctype and stay null until that response
     * arrives. senttokenid is set to one of them by a toggle tap and sent as sync_type by both
     * turnoff and gettoken. str_check_listview records which provider filled the list: "google",
     * "ical" or "iout".
     */
    String expert_id,timestemp,senttokenid,str_googleid,timezone,tok,str_message,authCode,googleid,icloudid,outlookid,cal_userId,cal_calendarid,str_msg,str_check_listview;
    /**
     * calendars_array is reused by getsynctype, getgooglecal and getsyncicloud, so it holds
     * whichever of those responses was parsed last; outlook_array is used only by outlookdata.
     */
    JSONArray calendars_array,outlook_array;
    GoogleApiClient mGoogleApiClient;
    /**
     * json keeps the raw Google token response from GoogleAuthToken and is read again on a Google
     * row tap. googledata is the token set sent when listing Google calendars. googlesavetoken
     * gathers the token and calendar keys each path adds and is what gettoken saves; it is not
     * recreated anywhere in this class, so keys put by an earlier path stay in it.
     */
    JSONObject json,googledata = new JSONObject(),googlesavetoken = new JSONObject();
    TextView txt_save,txt_cancel,txt_servernamae,txt_pass,txt_appleid;
    /**
     * Shared row list: each listing call clears and refills this one instance, and ListAdapter
     * reads the same instance both for its count and for each row's data.
     */
    ArrayList<googlegetdatamodel> array_googlegetdatamodel = new ArrayList<googlegetdatamodel>();
    /**
     * One custom toast is built in onCreate and reused; each caller sets the message on text and
     * then calls show.
     */
    private Toast toast;
    private View layout;
    private TextView text;
    CardView mycard;
    /**
     * Which provider is linked: "0" none, "1" Google, "2" iCloud, "3" Outlook. getcalsetting sets
     * it at start, a tap on the linked toggle resets it to "0", and gettoken's response sets it
     * from the list mode.
     */
    String str_check_uncheck = "0";
    private LiveConnectClient client;
    private LiveAuthClient auth;
    GoogleSignInOptions gso;
    ConnectionDetector cd;
    TextView no_internet_txt;
    Boolean isInternetPresent = false;
    private Dialog auth_dialog;
    WebView web;
    /**
     * Static so method1 can post work to the UI thread through it. It starts as the activity's own
     * progress bar, and launchAuthDialogoutlook repoints it to the bar inside the Outlook dialog.
     */
    static ProgressBar barWeb;
    ImageView img_webclose;
    ProgressBar progressbar;

        /**
         * Choices for the iCloud server spinner. getsyncicloud sends the selected text as
         * icloud_server, and an iCloud row tap stores it in googlesavetoken.
         */
        String[] servername = {"p01", "p02", "p03", "p04", "p05" , "p06" , "p07" ,"p08" ,"p09" ,"p010" ,"p011" ,"p012" ,"p013", "p014" , "p015", "p016","p017","p018","p019","p020","p021","p022","p023","p024"};

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; after content is set the window
        // rejects the call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_synccalendar);
            AppConfig.checkactivity = "activity_synccalendar";
            mContext = activity_synccalendar.this;

            Log.e("activity_synccalendar","activity_synccalendar");

            barWeb = progressbar = (ProgressBar)findViewById(R.id.progressBar1);
            progressbar.setVisibility(View.GONE);

        txt_header = (TextView)findViewById(R.id.txt_header);
        txt_header.setText("Select Calendar");

        repeatgap = (TextView)findViewById(R.id.repeatgap);
        txt_googlesync = (TextView)findViewById(R.id.txt_googlesync);
        txt_applesync = (TextView)findViewById(R.id.txt_applesync);
        txt_outlooksync = (TextView)findViewById(R.id.txt_outlooksync);
        txt_on = (TextView)findViewById(R.id.txt_on);
        txt_off = (TextView)findViewById(R.id.txt_off);
        txt_enablesync = (TextView)findViewById(R.id.txt_enablesync);

        lin_sync_off = (LinearLayout)findViewById(R.id.lin_sync_off);
        lin_sync_on = (LinearLayout)findViewById(R.id.lin_sync_on);
        btn_enablesync  = (LinearLayout)findViewById(R.id.btn_enablesync);

        img_onsync = (ImageView)findViewById(R.id.img_onsync);
        img_offsync = (ImageView)findViewById(R.id.img_offsync);

        // Both sync-mode images start in the off drawable. The two rows below only swap which
        // image shows the on drawable, and nothing else in this class reads that choice.
        img_onsync.setBackgroundResource(R.drawable.offsyncnewimg);
        img_offsync.setBackgroundResource(R.drawable.offsyncnewimg);

        lin_sync_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_onsync.setBackgroundResource(R.drawable.onsyncnewimg);
                img_offsync.setBackgroundResource(R.drawable.offsyncnewimg);
            }
        });

        btn_enablesync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lin_sync_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_onsync.setBackgroundResource(R.drawable.offsyncnewimg);
                img_offsync.setBackgroundResource(R.drawable.onsyncnewimg);
            }
        });

        // Asks for an ID token, a server auth code, the calendar scope and the email. The server
        // auth code is what handleSignInResult later hands to GoogleAuthToken to exchange for
        // access and refresh tokens.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestScopes(new Scope("https://www.googleapis.com/auth/calendar"))
                .requestEmail()
                .build();

        // enableAutoManage connects and disconnects this client with the activity's lifecycle and
        // routes unresolved connection failures to onConnectionFailed. The client has to exist
        // before onSignInClicked can build the sign-in intent from it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope("profile"))
                .build();

        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is read once into isInternetPresent and never refreshed in this class. Most
        // later actions require both this snapshot and a live isNetworkAvailable check, while the
        // three turn-off branches check only the live state.
        isInternetPresent = cd.isConnectingToInternet();
        no_internet_txt = (TextView)findViewById(R.id.textView2);
        no_internet_txt.setVisibility(View.GONE);

        // The toast layout is inflated once here and reused for every server message this screen
        // shows.
        layout = getLayoutInflater().inflate(R.layout.customtoast,(ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(AppController.muliregular);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        // Both toggle-on paths for Google and Outlook replace this dialog before use.
        // launchAuthDialogoutlook needs an unconfigured dialog because requestWindowFeature must
        // come before setContentView.
        auth_dialog = new Dialog(activity_synccalendar.this);
        auth = new LiveAuthClient(this, "YOUR_LIVE_CLIENT_ID");

        img_back = (ImageView)findViewById(R.id.img_back);

        img_googlrsync = (ImageView)findViewById(R.id.img_googlrsync);
        img_applesync = (ImageView)findViewById(R.id.img_applesync);
        img_outlooksync = (ImageView)findViewById(R.id.img_outlooksync);

        lst_google = (ListView)findViewById(R.id.lst_google);
        spn_servername = (Spinner)findViewById(R.id.spn_appleserver);

        // Backs the spinner with the fixed servername array; the spinner shows its first entry
        // until the user picks another.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,servername);

        spn_servername.setAdapter(adapter);

        edit_apple_id = (EditText)findViewById(R.id.edt_appleid);
        edt_apple_pass = (EditText)findViewById(R.id.edt_applepass);

        Lin_icloud_main = (LinearLayout)findViewById(R.id.Lin_icloud_main);
        Lin_icloud_main.setVisibility(View.GONE);

        mycard = (CardView)findViewById(R.id.mycard);
        mycard.setVisibility(View.GONE);

        txt_cancel = (TextView)findViewById(R.id.txt_cancel);
        txt_save = (TextView)findViewById(R.id.txt_save);
        txt_servernamae = (TextView)findViewById(R.id.txt_servernamae);
        txt_pass = (TextView)findViewById(R.id.txt_pass);
        txt_appleid = (TextView)findViewById(R.id.txt_appleid);

        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor = loginpref.edit();
        // expert_id falls back to "1" when the preference has no key_uid. It is sent by
        // getcalsetting, turnoff and gettoken.
        expert_id = loginpref.getString("key_uid","1");

        lin_googlesync = (RelativeLayout)findViewById(R.id.lin_googlesync);
        lin_applesync = (RelativeLayout)findViewById(R.id.lin_applesync);
        lin_outlooksync = (RelativeLayout)findViewById(R.id.lin_outlooksync);
        rel_webview  = (RelativeLayout)findViewById(R.id.rel_webview);

        // Only the provider-toggle panel starts visible. The list panel (rel_webview) and the
        // iCloud form start hidden, and every later flow repeats this group of visibility calls to
        // switch between these panels.
        lin_googlesync.setVisibility(View.VISIBLE);
        lin_applesync.setVisibility(View.GONE);
        lin_outlooksync.setVisibility(View.GONE);
        rel_webview.setVisibility(View.GONE);

        // Whole seconds since the epoch by integer division, for example 12345678 ms gives
        // "12345". timestemp is later sent as created or token_expiry next to freshly obtained
        // tokens.
        String str_newtimestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();

            if(str_newtimestamp.contains(".")){

                String[] separated = str_newtimestamp.split(".");
                timestemp = separated[0];
                String str_one = separated[1];
            }
            else{
                timestemp = str_newtimestamp;
            }

            // The two start-up fetches run only when both the snapshot and the live check find a
            // network. Otherwise the notice is shown, all toggles stay off and the three sync-type
            // ids stay null.
            if (isInternetPresent) {
            if (isNetworkAvailable(activity_synccalendar.this)) {
                getsynctype();
                getcalsetting();
            }
            else{
                no_internet_txt.setVisibility(View.VISIBLE);
            }

        }
        else{
            no_internet_txt.setVisibility(View.VISIBLE);
        }

        // Save on the iCloud form submits the typed Apple ID, the password and the selected server
        // through getsyncicloud. The calendar list it returns then replaces the form.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isInternetPresent) {
                if (isNetworkAvailable(activity_synccalendar.this)) {
                    getsyncicloud();
                }
                else{
                    no_internet_txt.setVisibility(View.VISIBLE);
                }

            }
            else{
                no_internet_txt.setVisibility(View.VISIBLE);
            }

            }
        });

        // Cancel leaves the iCloud form or the list and restores the provider-toggle panel and
        // header without any network call.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_googlesync.setVisibility(View.VISIBLE);
                lin_applesync.setVisibility(View.GONE);
                lin_outlooksync.setVisibility(View.GONE);
                rel_webview.setVisibility(View.GONE);
                Lin_icloud_main.setVisibility(View.GONE);
                txt_header.setText("Select Calendar");
            }
        });

        // Opens MainActivity1 and finishes this screen so it does not stay on the back stack; the
        // hardware back key does nothing here because onBackPressed is overridden empty.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity_synccalendar.this,MainActivity1.class);
                startActivity(intent);
                finish();

            }
        });

        // A tap on Google while it is linked (state "1") clears the state, dims every icon and
        // posts turnoff with Google's id. Any other state lights Google and starts sign-in, and
        // str_check_uncheck is left unchanged until gettoken answers. Example: state "3", tap,
        // Google icon on, senttokenid = googleid, sign-in screen opens.
        img_googlrsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(str_check_uncheck.equals("1")){
                    str_check_uncheck = "0";
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);
                    senttokenid = googleid;
                    Log.e("google",""+googleid);

                    if (isNetworkAvailable(activity_synccalendar.this)) {
                    turnoff();
                    }
                    else{
                        no_internet_txt.setVisibility(View.VISIBLE);

                    }

                }
                else {
                    // A fresh dialog is created on this path as well, although only the Outlook
                    // path goes on to configure and show one.
                    auth_dialog = new Dialog(activity_synccalendar.this);
                    img_googlrsync.setBackgroundResource(R.drawable.onsyncnewimg);
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);
                    senttokenid = googleid;
                    Log.e("google",""+googleid);

                    if (isInternetPresent) {

                    if (isNetworkAvailable(activity_synccalendar.this)) {
                        launchAuthDialog();
                    }
                    else{
                        no_internet_txt.setVisibility(View.VISIBLE);

                    }
                }
                    else{
                        no_internet_txt.setVisibility(View.VISIBLE);

                    }

            }
            }
        });

        // With iCloud linked (state "2") a tap posts turnoff with icloudid. Otherwise it only
        // lights the icon and opens the credential form; nothing is sent until Save is pressed.
        img_applesync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(str_check_uncheck.equals("2")) {
                    str_check_uncheck = "0";
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);
                    senttokenid = icloudid;

                    if (isNetworkAvailable(activity_synccalendar.this)) {
                    turnoff();
                    }
                    else{
                        no_internet_txt.setVisibility(View.VISIBLE);

                    }

                }
                else {

                    img_applesync.setBackgroundResource(R.drawable.onsyncnewimg);
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);

                    senttokenid = icloudid;

                    // The form replaces every other panel, so the list and toggles are hidden
                    // until Save answers or Cancel is pressed.
                    Lin_icloud_main.setVisibility(View.VISIBLE);
                    txt_header.setText("icloud Details");
                    lin_googlesync.setVisibility(View.GONE);
                    lin_applesync.setVisibility(View.GONE);
                    lin_outlooksync.setVisibility(View.GONE);
                    rel_webview.setVisibility(View.GONE);
                }

            }
        });

        // With Outlook linked (state "3") a tap posts turnoff with outlookid. Otherwise it lights
        // the icon and opens the web sign-in dialog, and state changes only after gettoken
        // answers.
        img_outlooksync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(str_check_uncheck.equals("3")) {
                    str_check_uncheck = "0";
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);
                    senttokenid = outlookid;

                    if (isNetworkAvailable(activity_synccalendar.this)) {
                    turnoff();
                    }
                    else{
                        no_internet_txt.setVisibility(View.VISIBLE);

                    }

                }

                else {

                    // A new dialog each time, because launchAuthDialogoutlook calls
                    // requestWindowFeature and setContentView on it and a dialog that already has
                    // content rejects the feature request.
                    auth_dialog = new Dialog(activity_synccalendar.this);

                    img_outlooksync.setBackgroundResource(R.drawable.onsyncnewimg);
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);

                    senttokenid = outlookid;

                    if (isInternetPresent) {

                        if (isNetworkAvailable(activity_synccalendar.this)) {
                            launchAuthDialogoutlook();
                        }
                        else{
                            no_internet_txt.setVisibility(View.VISIBLE);

                        }

                    }
                    else{
                        no_internet_txt.setVisibility(View.VISIBLE);

                    }

                }

            }
        });

        repeatgap.setTypeface(AppController.mulibold);
        txt_header.setTypeface(AppController.mulibold);
        txt_googlesync.setTypeface(AppController.muliregular);
        txt_applesync.setTypeface(AppController.muliregular);
        txt_outlooksync.setTypeface(AppController.muliregular);
        txt_on.setTypeface(AppController.muliregular);
        txt_off.setTypeface(AppController.muliregular);
        txt_enablesync.setTypeface(AppController.muliregular);
        edit_apple_id.setTypeface(AppController.muliregular);
        edt_apple_pass.setTypeface(AppController.muliregular);
        txt_cancel.setTypeface(AppController.muliregular);
        txt_save.setTypeface(AppController.muliregular);
        txt_servernamae.setTypeface(AppController.muliregular);
        txt_pass.setTypeface(AppController.muliregular);
        txt_appleid.setTypeface(AppController.muliregular);

    }

        /**
         * GET with the secure key in the query. The array is read by position: entry 0 gives
         * googleid, 1 icloudid, 2 outlookid, so the server's order must match the three toggles. A
         * shorter array makes getJSONObject throw; the catch logs it and leaves the remaining ids
         * null.
         */
        private void getsynctype() {
            progressbar.setVisibility(View.VISIBLE);

            Log.e("getsynctype",AppConfig.URL_cal_sync_type + "?&secure_key=" + AppConfig.secure_key);

            StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.URL_cal_sync_type + "?&secure_key=" + AppConfig.secure_key,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            {

                                if (response != null) {
                                    try {
                                        JSONObject obj = new JSONObject(response);

                                        if (obj.getString("error").equalsIgnoreCase("false")) {

                                           // Example: a three-entry sync_types array fills all
                                           // three ids, and a two-entry array fills googleid and
                                           // icloudid and leaves outlookid null.
                                           calendars_array = obj.getJSONArray("sync_types");

                                            googleid = calendars_array.getJSONObject(0).getString("id");
                                            icloudid = calendars_array.getJSONObject(1).getString("id");
                                            outlookid = calendars_array.getJSONObject(2).getString("id");

                                        }
                                        else{
                                            // When error is anything but "false" the server's msg
                                            // goes into the shared toast; no id is changed.
                                            String msg = obj.getString("msg");
                                            text.setText(msg);
                                            toast.show();
                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                    }
                            progressbar.setVisibility(View.GONE);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar.setVisibility(View.GONE);

                }
            }) {

                // Volley does not build a body for a GET from getParams, and the map is empty
                // anyway; every value travels in the URL query string.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();

                    return param;
                }

            };

            // Drops any cached Volley entry stored under the bare endpoint URL before queueing.
            AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_cal_sync_type);

            // DefaultRetryPolicy(400000, 1, 1.0f): the first attempt waits up to 400000 ms, and
            // the single retry grows the timeout by the multiplier, 400000 + 400000 × 1.0 = 800000
            // ms.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                    1,
                    1.0f));


            AppController.getInstance().addToRequestQueue(postRequest, "req");
        }

        /**
         * Posts expert_id and senttokenid to the turn-off endpoint, all in the query string. The
         * caller has already set state "0" and dimmed the icons before this request runs, so the
         * screen shows unlinked whatever the server answers.
         */
        private void turnoff() {

            progressbar.setVisibility(View.VISIBLE);

            Log.e("sync_type",""+senttokenid);
            StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_sync_turn_off + "?&secure_key=" + AppConfig.secure_key + "&expert_id=" + expert_id + "&sync_type="+senttokenid,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            if (response != null) {
                                try {
                                    Log.e("turnoff",""+response);
                                    JSONObject obj = new JSONObject(response);

                                    if (obj.getString("error").equalsIgnoreCase("false")) {

                                        str_msg = obj.getString("message");

                                        // Google access is revoked and signed out only when the id
                                        // sent equals "1"; any other id skips revokeAccess.
                                        if("1".equals(senttokenid)) {
                                            revokeAccess();
                                        }
                                    }
                                    else{

                                        str_msg = obj.getString("error_msg");

                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // The toast shows str_msg from this response; if parsing threw,
                            // str_msg keeps whatever value it held before.
                            progressbar.setVisibility(View.GONE);

                            {
                                if (response != null) {
                                    text.setText(str_msg);
                                    toast.show();
                                }

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressbar.setVisibility(View.GONE);

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();

                    return param;
                }

            };

            AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_sync_turn_off);

            postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                    1,
                    1.0f));


            AppController.getInstance().addToRequestQueue(postRequest, "req");

        }

        /**
         * GET of the expert's current setting. expertCalendarSync.sync_type "1", "2" or "3" sets
         * str_check_uncheck to the same value and lights Google, iCloud or Outlook respectively;
         * any other value changes nothing. Example: "2" lights the Apple icon, so the next Apple
         * tap turns the link off.
         */
        private void getcalsetting() {

            progressbar.setVisibility(View.VISIBLE);

            Log.e("getcalsetting",AppConfig.URL_get_cal_setting + "?&secure_key=" + AppConfig.secure_key + "&expert_id=" + expert_id);

        StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.URL_get_cal_setting + "?&secure_key=" + AppConfig.secure_key + "&expert_id=" + expert_id,
            new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            if (response != null) {
            try {
            JSONObject obj = new JSONObject(response);

            if (obj.getString("error").equalsIgnoreCase("false")) {

            JSONObject jsonObject = obj.getJSONObject("expertCalendarSync");

                String sync_type = jsonObject.getString("sync_type");

              if(sync_type.equals("1")){

                    str_check_uncheck = "1";
                    img_googlrsync.setBackgroundResource(R.drawable.onsyncnewimg);
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);

                }
                else if(sync_type.equals("2")) {

                    str_check_uncheck = "2";
                    img_applesync.setBackgroundResource(R.drawable.onsyncnewimg);
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);

                }
                else if(sync_type.equals("3")) {

                    str_check_uncheck = "3";
                    img_outlooksync.setBackgroundResource(R.drawable.onsyncnewimg);
                    img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                    img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);

                }

            }
            else{

                // An error response dims all three icons but leaves str_check_uncheck at its
                // current value, "0" on a fresh screen.
                img_googlrsync.setBackgroundResource(R.drawable.offsyncnewimg);
                img_outlooksync.setBackgroundResource(R.drawable.offsyncnewimg);
                img_applesync.setBackgroundResource(R.drawable.offsyncnewimg);

            }

            } catch (JSONException e1) {
            e1.printStackTrace();
            }
            }

            progressbar.setVisibility(View.GONE);

        }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar.setVisibility(View.GONE);

                }
            })
        {

            @Override
            protected Map<String, String> getParams() {
            Map<String, String> param = new HashMap<>();

            return param;
            }

        };

            AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_cal_setting);

            postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
            1,
            1.0f));


            AppController.getInstance().addToRequestQueue(postRequest, "req");

        }

        /**
         * The Google path needs no dialog of its own; it goes straight to the sign-in intent.
         */
        private void launchAuthDialog() {
            onSignInClicked();
        }

        private void onSignInClicked() {

                Log.e("onSignInClicked","onSignInClicked");
                // The intent comes from mGoogleApiClient, so it carries the options built into gso
                // in onCreate, including the calendar scope and the server auth code request.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);

            }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only the Google sign-in result is handled; other request codes stop after the
            // superclass call.
            if (requestCode == RC_SIGN_IN) {

                Log.e("RC_SIGN_IN","RC_SIGN_IN");
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                Log.e("idToken account",""+result.getSignInAccount());

                handleSignInResult(result);

            }

        }

        /**
         * On success the server auth code is stored in authCode before GoogleAuthToken starts,
         * because the task reads that field, not the argument it is given. A failed sign-in is
         * only logged.
         */
        private void handleSignInResult(GoogleSignInResult result) {

            Log.e("google", "" + result.isSuccess());

            if (result.isSuccess()) {

                Log.e("isSuccess","isSuccess");

                GoogleSignInAccount acct = result.getSignInAccount();

                Log.e("acct.id", "" + acct.getId());
                Log.e("acct.getDisplayName", "" + acct.getDisplayName());
                Log.e("acct.getPhotoUrl", "" + acct.getPhotoUrl());
                Log.e("acct.getEmail", "" + acct.getEmail());
                // authCode is shared with the Outlook flow, which overwrites it with the code
                // taken from the sign-in page.
                authCode = acct.getServerAuthCode();

                if (isInternetPresent) {
                new GoogleAuthToken(this).execute(acct.getServerAuthCode());
                }
                else{
                    no_internet_txt.setVisibility(View.VISIBLE);
                }

            }
            else{

                Log.e("Not isSuccess","Not isSuccess");

            }

        }

        /**
         * Collects whichever of the two permissions are not yet granted and requests them in one
         * dialog under MY_PERMISSIONS_REQUEST_ACCOUNTS. Returns true only when both are already
         * granted; false means a request was issued and the answer will arrive in
         * onRequestPermissionsResult.
         */
        private boolean checkAndRequestPermissions() {

        int locationPermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int locationPermission2 = ContextCompat.checkSelfPermission(this, GET_ACCOUNTS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (locationPermission2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(GET_ACCOUNTS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_ACCOUNTS);
            return false;
        }

        return true;
    }

        /**
         * For this request code, only the first entry of grantResults decides: granted starts
         * Google sign-in, anything else finishes the activity and shows a toast.
         */
        @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCOUNTS) {
            // An empty grantResults array, as when the request is interrupted, counts as denied
            // and finishes the activity.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                onSignInClicked();
            } else {
                finish();
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
            return;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

        @Override
        public void onConnected(Bundle bundle) {

        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }

        /**
         * Lists Google calendars by sending googledata as token_info. Each calendars entry becomes
         * a row with id, summary and timeZone. A missing key throws and stops the loop with the
         * rows added so far, and the list panel still opens with them.
         */
        private void getgooglecal() {

            progressbar.setVisibility(View.VISIBLE);

            // Clearing before the request means the row list is empty while the request is in
            // flight.
            array_googlegetdatamodel.clear();
            StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.URL_get_google_cal + "?&token_info=" + googledata +  "&secure_key=YOUR_SECURE_KEY",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("response mine", "" + response.toString());

                            if (response != null) {
                                try {

                                    JSONObject obj = new JSONObject(response);

                                    calendars_array = obj.getJSONArray("calendars");

                                    // Example: two calendars entries give two rows, and a row's
                                    // timeZone is kept for the timezone key that a Google row tap
                                    // adds.
                                    for (int i = 0; i < calendars_array.length(); i++) {

                                        googlegetdatamodel mmodel = new googlegetdatamodel();
                                        mmodel.setStr_googleid(calendars_array.getJSONObject(i).getString("id"));
                                        mmodel.setStr_googlesummary(calendars_array.getJSONObject(i).getString("summary"));
                                        mmodel.setStr_googletimezone(calendars_array.getJSONObject(i).getString("timeZone"));
                                        array_googlegetdatamodel.add(mmodel);

                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                Log.e("set adptr","set adptr");

                                // The list panel replaces the toggles, and mode "google" makes
                                // ListAdapter show each row's summary.
                                rel_webview.setVisibility(View.VISIBLE);
                                lin_googlesync.setVisibility(View.GONE);
                                lin_applesync.setVisibility(View.GONE);
                                lin_outlooksync.setVisibility(View.GONE);
                                progressbar.setVisibility(View.GONE);
                                str_check_listview = "google";
                                mListAdapter = new ListAdapter(activity_synccalendar.this, array_googlegetdatamodel);
                                lst_google.setAdapter(mListAdapter);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressbar.setVisibility(View.GONE);

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();

                    return param;
                }

            };

            AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_google_cal);

            postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                    1,
                    1.0f));


            AppController.getInstance().addToRequestQueue(postRequest, "req");

        }

        /**
         * Runs the auth-code exchange off the UI thread. onPreExecute and onPostExecute run on the
         * UI thread, so only they touch progressbar; doInBackground just calls GetAccessToken and
         * returns its result.
         */
        private class GoogleAuthToken extends AsyncTask<String, String, JSONObject> {

            private Context context;

            private ProgressDialog pDialog;


            public GoogleAuthToken(Context context) {

                this.context = context;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();


                    progressbar.setVisibility(View.VISIBLE);


            }

            /**
             * The varargs are ignored; the code comes from the authCode field set just before
             * execute. The result is also kept in the outer json field, which a Google row tap
             * reads later.
             */
            @Override
            protected JSONObject doInBackground(String... params) {

                GetAccessToken getAccessToken = new GetAccessToken();
                json = getAccessToken.gettoken(GoogleConstants.TOKEN_URL, authCode, GoogleConstants.CLIENT_ID, GoogleConstants.CLIENT_SECRET, GoogleConstants.REDIRECT_URI, GoogleConstants.GRANT_TYPE);

                return json;

            }

            /**
             * A null result only hides the progress bar. Otherwise the four token fields plus
             * created = timestemp go into googledata, and getgooglecal runs. Any missing field
             * throws before getgooglecal is reached, so no listing happens.
             */
            @Override
            protected void onPostExecute(JSONObject json) {
                progressbar.setVisibility(View.GONE);

                if (json != null) {

                    try {

                        // tok is also overwritten by outlookgettoken and by a Google row tap, so
                        // it holds whichever access token was read last.
                        tok = json.getString("access_token");
                        String expire = json.getString("expires_in");
                        String refresh = json.getString("refresh_token");
                        String token_type = json.getString("token_type");

                        googledata.put("access_token", tok);
                        googledata.put("expires_in", expire);
                        googledata.put("refresh_token", refresh);
                        googledata.put("token_type", token_type);
                        googledata.put("created", timestemp);

                        Log.e("response mine", "response mine");

                        if (isInternetPresent) {

                            if (isNetworkAvailable(activity_synccalendar.this)) {
                                getgooglecal();
                            }
                            else{
                                no_internet_txt.setVisibility(View.VISIBLE);
                            }

                        }
                        else{
                            no_internet_txt.setVisibility(View.VISIBLE);
                        }

                    }
                    catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

            }

        }

            /**
             * GET of the expert's iCloud calendars using the typed credentials. Uri.encode escapes
             * reserved characters, for example "a&b" becomes "a%26b", so they cannot break the
             * query. The server name comes from the fixed spinner list and is sent as is.
             */
            private void getsyncicloud() {
                array_googlegetdatamodel.clear();
                progressbar.setVisibility(View.VISIBLE);

                // Reading the EditTexts and the spinner at call time means the values sent are
                // whatever the form shows when Save is tapped.
                StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.URL_icloud_cal + "?&secure_key=" + AppConfig.secure_key + "&username=" + Uri.encode(edit_apple_id.getText().toString()) + "&password=" + Uri.encode(edt_apple_pass.getText().toString()) + "&icloud_server=" + spn_servername.getSelectedItem().toString(),
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                {

                                    if (response != null) {
                                        try {
                                            JSONObject obj = new JSONObject(response);

                                            cal_userId = obj.getString("userId");

                                            calendars_array = obj.getJSONArray("calendars");

                                            for (int i = 0; i < calendars_array.length(); i++) {

                                                googlegetdatamodel mmodel = new googlegetdatamodel();

                                                // Each calendar's name and href arrive as arrays and
                                                // only the first element of each is used. The name
                                                // goes into the id field and the href into the
                                                // summary field of the shared row model.
                                                JSONArray jsonArray = calendars_array.getJSONObject(i).getJSONArray("name");

                                                String strName = String.valueOf(jsonArray.get(0));

                                                mmodel.setStr_googleid(strName);

                                                JSONArray jsonArray1 = calendars_array.getJSONObject(i).getJSONArray("href");

                                                String strHref = String.valueOf(jsonArray1.get(0));

                                                mmodel.setStr_googlesummary(strHref);
                                                array_googlegetdatamodel.add(mmodel);

                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }

                                        // Mode "ical" makes ListAdapter show the name stored in
                                        // the id field; the panel switches even if parsing stopped
                                        // early, showing the rows added before that.
                                        Lin_icloud_main.setVisibility(View.GONE);
                                        txt_header.setText("Select Calendar");
                                        str_check_listview = "ical";
                                        rel_webview.setVisibility(View.VISIBLE);
                                        lin_googlesync.setVisibility(View.GONE);
                                        lin_applesync.setVisibility(View.GONE);
                                        lin_outlooksync.setVisibility(View.GONE);
                                        progressbar.setVisibility(View.GONE);
                                        mListAdapter = new ListAdapter(activity_synccalendar.this, array_googlegetdatamodel);
                                        lst_google.setAdapter(mListAdapter);

                                    }

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressbar.setVisibility(View.GONE);

                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();

                        return param;
                    }

                };

                AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_icloud_cal);

                postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                        1,
                        1.0f));


                AppController.getInstance().addToRequestQueue(postRequest, "req");

            }

            /**
             * Shows a WebView sign-in dialog for Outlook. Cache, history and cookies are cleared
             * first so an earlier sign-in session is not reused, and JavaScript is enabled for the
             * sign-in page. Cancelling the dialog finishes the whole activity; dismiss() after
             * success or denial does not trigger onCancel.
             */
            private void launchAuthDialogoutlook() {

                // Must precede setContentView on the same dialog, which is why a fresh dialog is
                // created for each Outlook tap.
                auth_dialog.requestWindowFeature(1);
                auth_dialog.setCancelable(true);
                auth_dialog.setContentView(R.layout.auth_dialog);
                // Back or an outside tap cancels the dialog, and this listener then closes the
                // activity.
                auth_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        activity_synccalendar.this.finish();
                    }
                });

                WebView web =(WebView)auth_dialog.findViewById(R.id.webv);

                barWeb =  (ProgressBar)auth_dialog.findViewById(R.id.progressBar1);
                barWeb.setVisibility(View.VISIBLE);
                // Clearing is repeated in onPageStarted for every page load inside the dialog.
                web.clearView();
                web.clearCache(true);
                web.clearHistory();
                CookieManager.getInstance().removeAllCookie();
                web.getSettings().setJavaScriptEnabled(true);

                web.loadUrl("https://login.live.com/oauth20_authorize.srf?response_type=code&client_id=YOUR_OUTLOOK_CLIENT_ID&redirect_uri=urn:ietf:wg:oauth:2.0:oob&scope=offline_access+https://outlook.office.com/calendars.readwrite");

                web.setWebViewClient(new WebViewClient() {
                    // Belongs to this client instance, so the code is taken once per dialog even
                    // if onPageFinished fires again for the same or a later page; the denial
                    // branch sets it too.
                    boolean authComplete = false;

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        view.clearView();
                        view.clearCache(true);
                        view.clearHistory();
                        barWeb.setVisibility(View.VISIBLE);

                        Log.e("onPageStarted","onPageStarted");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        Log.e("onPageFinished","onPageFinished");
                        // When the finished page carries the code, the redirect prefix up to and
                        // including "?code=" is stripped, so a URL ending "...oob?code=abc" leaves
                        // "abc" in authCode.
                        if (url.contains("?code=") && authComplete != true) {
                            Uri uri = Uri.parse(url);

                            String str = uri.toString();

                            // authCode holds the remainder of the URL after that prefix, including
                            // any further query parts.
                            authCode = str.replace("urn:ietf:wg:oauth:2.0:oob?code=","");

                            authComplete = true;
                            if (isInternetPresent) {
                            outlookgettoken();
                            }
                            else{
                                no_internet_txt.setVisibility(View.VISIBLE);
                            }

                            // The dialog closes whether or not the token request was started;
                            // dismiss does not run the cancel listener, so the activity stays
                            // open.
                            auth_dialog.dismiss();
                        } else if (url.contains("error=access_denied")) {
                            Log.i("", "ACCESS_DENIED_HERE");
                            Log.e("ACCESS_DENIED_HERE","ACCESS_DENIED_HERE");
                            authComplete = true;
                            auth_dialog.dismiss();

                        }

                        barWeb.setVisibility(View.GONE);


                    }


                });
                auth_dialog.show();
            }

            /**
             * Exchanges authCode for tokens at the token endpoint. Volley sends the getParams map
             * as a form-encoded POST body. The four token fields go into googlesavetoken along
             * with token_expiry = timestemp, a fixed scope and ext_expires_in "0", and outlookdata
             * then lists calendars.
             */
            private void outlookgettoken() {

                progressbar.setVisibility(View.VISIBLE);

                StringRequest postRequest = new StringRequest(Request.Method.POST, "https://login.live.com/oauth20_token.srf",
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                {

                                    if (response != null) {
                                        try {
                                            JSONObject obj = new JSONObject(response);

                                            tok = obj.getString("access_token");
                                            String expire = obj.getString("expires_in");
                                            String refresh = obj.getString("refresh_token");
                                            String token_type = obj.getString("token_type");

                                            googlesavetoken.put("access_token", tok);
                                            googlesavetoken.put("expires_in", expire);
                                            googlesavetoken.put("refresh_token", refresh);
                                            googlesavetoken.put("token_type", token_type);
                                            googlesavetoken.put("token_expiry", timestemp);
                                            googlesavetoken.put("scope", "https://outlook.office.com/Calendars.ReadWrite");
                                            googlesavetoken.put("ext_expires_in", "0");

                                            progressbar.setVisibility(View.GONE);

                                            if (isInternetPresent) {

                                                if (isNetworkAvailable(activity_synccalendar.this)) {
                                                    outlookdata();
                                                }
                                                else{
                                                    no_internet_txt.setVisibility(View.VISIBLE);
                                                }

                                            }
                                            else{
                                                no_internet_txt.setVisibility(View.VISIBLE);
                                            }

                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }


                                        return;
                                    }

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressbar.setVisibility(View.GONE);
                            }
                        }) {

                    // Unlike the other requests, this one uses getParams: code, client_id,
                    // redirect_uri and grant_type form the POST body.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();

                        param.put("code", authCode);
                        param.put("client_id", "YOUR_OUTLOOK_CLIENT_ID");
                        param.put("redirect_uri", "urn:ietf:wg:oauth:2.0:oob");
                        param.put("grant_type", "authorization_code");

                        return param;
                    }

                };

                // 100000 ms for the first attempt; the single retry with multiplier 1.0 waits
                // 100000 + 100000 = 200000 ms.
                postRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                        1,
                        1.0f));

                AppController.getInstance().addToRequestQueue(postRequest, "req");
            }

            /**
             * Lists Outlook calendars by sending googlesavetoken, which by now holds the token
             * fields, as token_info. Each entry's Id becomes the row's id and its Name the row's
             * summary, and mode "iout" shows that name.
             */
            private void outlookdata() {
                array_googlegetdatamodel.clear();
                progressbar.setVisibility(View.VISIBLE);

                StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.URL_outlook_cal +"?token_info="+googlesavetoken + "&secure_key=" + AppConfig.secure_key,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                if (response != null) {
                                    try {
                                        JSONObject obj = new JSONObject(response);

                                        outlook_array = obj.getJSONArray("calendars");

                                        for (int i = 0; i < outlook_array.length(); i++) {

                                            googlegetdatamodel mmodel = new googlegetdatamodel();
                                            // Keys here are capitalised, Id and Name, unlike the
                                            // lowercase keys read in the Google listing.
                                            mmodel.setStr_googleid(outlook_array.getJSONObject(i).getString("Id"));
                                            mmodel.setStr_googlesummary(outlook_array.getJSONObject(i).getString("Name"));
                                            array_googlegetdatamodel.add(mmodel);

                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    Lin_icloud_main.setVisibility(View.GONE);
                                    txt_header.setText("Select Calendar");
                                    str_check_listview = "iout";
                                    rel_webview.setVisibility(View.VISIBLE);
                                    lin_googlesync.setVisibility(View.GONE);
                                    lin_applesync.setVisibility(View.GONE);
                                    lin_outlooksync.setVisibility(View.GONE);
                                    progressbar.setVisibility(View.GONE);
                                    mListAdapter = new ListAdapter(activity_synccalendar.this, array_googlegetdatamodel);
                                    lst_google.setAdapter(mListAdapter);
                                    progressbar.setVisibility(View.GONE);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressbar.setVisibility(View.GONE);

                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();

                        return param;
                    }

                };

                AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_outlook_cal);

                postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                        1,
                        1.0f));


                AppController.getInstance().addToRequestQueue(postRequest, "req");

            }

            /**
             * Row adapter for whichever provider list is loaded. It keeps the list instance it is
             * given, always array_googlegetdatamodel here, so later clear() and refill calls on
             * that field change what it reports. Rows are inflated fresh on every getView, without
             * reusing convertView.
             */
            public class ListAdapter extends ArrayAdapter<googlegetdatamodel> {

                TextView txt_googletext;
                public Context mContext;
                private ArrayList<googlegetdatamodel> arraylist = new ArrayList<googlegetdatamodel>();

                public ListAdapter(Context finishorder, ArrayList<googlegetdatamodel> mList) {
                    super(finishorder, R.layout.googleadptr, mList);
                    mContext = finishorder;
                    // Replaces the empty list assigned at declaration with the caller's list, so
                    // the adapter and the activity share one instance.
                    arraylist = mList;

                }

                /**
                 * Clears the backing list directly and does not call notifyDataSetChanged.
                 */
                @Override
                public void clear() {
                    arraylist.clear();
                }

                @Override
                public int getCount() {
                    return arraylist.size();
                }

                @Override
                public googlegetdatamodel getItem(int position) {
                    return arraylist.get(position);
                }

                /**
                 * Every row reports id 0, so rows are told apart by position only.
                 */
                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The row layout is the same one passed to the superclass constructor.
                    View rowView = inflater.inflate(R.layout.googleadptr, parent, false);

                    Log.e("get adptr","get adptr");
                    final googlegetdatamodel mModelData = array_googlegetdatamodel.get(position);

                    txt_googletext = (TextView)rowView.findViewById(R.id.txt_googletext);

                    // Text depends on the list mode: "ical" shows the calendar name kept in the id
                    // field, while "google" and "iout" show the summary field, which holds the
                    // Google summary or the Outlook Name.
                    if(str_check_listview.equals("ical")) {
                        txt_googletext.setText(mModelData.getStr_googleid());
                    }
                    else if(str_check_listview.equals("google")) {
                        txt_googletext.setText(mModelData.getStr_googlesummary());
                    }
                    else if(str_check_listview.equals("iout")) {
                        txt_googletext.setText(mModelData.getStr_googlesummary());
                    }
                    // A row tap returns to the toggle panel, adds the chosen calendar's details to
                    // googlesavetoken for the current mode, then saves through gettoken if the
                    // live network check passes.
                    rowView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            rel_webview.setVisibility(View.GONE);

                            lin_googlesync.setVisibility(View.VISIBLE);
                            lin_applesync.setVisibility(View.GONE);
                            lin_outlooksync.setVisibility(View.GONE);
                            Lin_icloud_main.setVisibility(View.GONE);
                            txt_header.setText("Select Calendar");

                            // For iCloud the calendar_id is the href stored in the summary field,
                            // paired with user_id from getsyncicloud's userId and the credentials
                            // and server still in the form; any exception here is swallowed and
                            // the save still runs.
                            if(str_check_listview.equals("ical")){
                                cal_calendarid = mModelData.getStr_googlesummary();
                                try {
                                    googlesavetoken.put("username", edit_apple_id.getText().toString());
                                    googlesavetoken.put("password", edt_apple_pass.getText().toString());
                                    googlesavetoken.put("icloud_server", spn_servername.getSelectedItem().toString());
                                    googlesavetoken.put("calendar_id", cal_calendarid);
                                    googlesavetoken.put("user_id", cal_userId);
                                }
                                catch (Exception e){

                                }
                            }
                            else if(str_check_listview.equals("google")) {
                                try {
                                    // Google tokens are read again from the raw json response, not
                                    // from googledata, and are joined by the chosen calendar's id
                                    // and timezone; a missing field skips the remaining puts
                                    // before gettoken runs.
                                    tok = json.getString("access_token");
                                    String expire = json.getString("expires_in");
                                    String refresh = json.getString("refresh_token");
                                    String token_type = json.getString("token_type");
                                    str_googleid = mModelData.getStr_googleid();
                                    timezone = mModelData.getStr_googletimezone();
                                    googlesavetoken.put("access_token", tok);
                                    googlesavetoken.put("expires_in", expire);
                                    googlesavetoken.put("refresh_token", refresh);
                                    googlesavetoken.put("token_type", token_type);
                                    googlesavetoken.put("created", timestemp);
                                    googlesavetoken.put("calendar_id", str_googleid);
                                    googlesavetoken.put("timezone", timezone);

                                    Log.e("get google id",""+str_googleid);
                                    Log.e("get timezone id",""+timezone);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            else if(str_check_listview.equals("iout")) {
                                // The Outlook tokens were already added by outlookgettoken, so
                                // only the calendar id is added here.
                                try {
                                    str_googleid = mModelData.getStr_googleid();
                                    googlesavetoken.put("calendar_id", str_googleid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            if (isNetworkAvailable(activity_synccalendar.this)) {
                            gettoken();
                            }
                            else{
                                no_internet_txt.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    return rowView;
                }

            }

        /**
         * Saves the link: posts expert_id, the URL-encoded googlesavetoken and senttokenid as
         * sync_type. On any non-null response, whatever its error flag, the state is set from the
         * list mode, so the next tap on that toggle unlinks it; the toast shows message or
         * error_msg.
         */
        private void gettoken() {

            progressbar.setVisibility(View.VISIBLE);

            // Uri.encode escapes the JSON's braces, quotes and colons so the whole object fits in
            // one query parameter.
            StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.URL_save_token + "?expert_id=" + expert_id + "&token_info=" + Uri.encode(googlesavetoken.toString()) + "&secure_key=" + AppConfig.secure_key + "&sync_type=" +senttokenid,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    JSONObject obj = new JSONObject(response);

                                    if (obj.getString("error").equalsIgnoreCase("false")) {

                                         str_message = obj.getString("message");

                                    }
                                    else{

                                        str_message = obj.getString("error_msg");

                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                progressbar.setVisibility(View.GONE);

                                // Example: mode "iout" falls to the last branch and sets "3";
                                // "ical" sets "2" and "google" sets "1".
                                if(str_check_listview.equals("ical")) {
                                    str_check_uncheck = "2";
                                }
                                else if(str_check_listview.equals("google")) {
                                    str_check_uncheck = "1";
                                }
                                else {
                                    str_check_uncheck = "3";
                                }

                                text.setText(str_message);
                                toast.show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressbar.setVisibility(View.GONE);

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();

                    return param;
                }

            };

            AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_save_token);

            postRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                    1,
                    1.0f));


            AppController.getInstance().addToRequestQueue(postRequest, "req");
        }

        /**
         * Static entry point that shows an alert dialog from AppConfig values. Posting through
         * barWeb runs the body on the UI thread even when called from another thread, and both
         * barWeb and mContext must already be set by onCreate.
         */
        public static void method1() {
            // Once the Outlook dialog has been opened, barWeb is the progress bar inside that
            // dialog, and the post goes through that view.
            barWeb.post(new Runnable() {
                @Override
                public void run() {

                    final Dialog dialog = new Dialog(mContext);
                    dialog.setContentView(R.layout.notificationopenalert);
                    dialog.setTitle("Pulse User 24/7");

                    TextView textemail = (TextView) dialog.findViewById(R.id.edt_email);

                    textemail.setText(AppConfig.alertmsg);

                    Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                    Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

                    // Every handled gps_type sets the same labels; any other value keeps the
                    // layout's own button text.
                    if(AppConfig.gps_type.equals("gps")){
                        btn_submit.setText("Ok");
                        btn_cancel.setText("Cancel");
                    }
                    else if(AppConfig.gps_type.equals("gpsend")){
                        btn_submit.setText("Ok");
                        btn_cancel.setText("Cancel");
                    }
                    else if(AppConfig.gps_type.equals("gcmetaupdate")){
                        btn_submit.setText("Ok");
                        btn_cancel.setText("Cancel");
                    }

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // "gps" starts TrackProvider without dismissing the dialog, "gpsend"
                            // and "gcmetaupdate" only dismiss, and any other value makes Ok do
                            // nothing.
                            if(AppConfig.gps_type.equals("gps")){
                                Intent intent = new Intent(mContext,TrackProvider.class);
                                mContext.startActivity(intent);
                            }
                            else if(AppConfig.gps_type.equals("gpsend")){
                                dialog.dismiss();
                            }

                            else if(AppConfig.gps_type.equals("gcmetaupdate")){
                                dialog.dismiss();
                            }
                        }
                    });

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
         * A null active network returns false before any further call. Otherwise the network must
         * be connected-or-connecting, available and connected, so one still connecting returns
         * false.
         */
        public static boolean isNetworkAvailable(Context mContext) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo is queried again for the last two checks rather than reusing
            // activeNetwork.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
            return isConnected;
        }

        private void signOut() {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }

        /**
         * Revokes the granted access, then signs out, both through mGoogleApiClient; turnoff calls
         * this only after a successful unlink with sync_type "1".
         */
        private void revokeAccess() {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
            signOut();
        }

        /**
         * Left empty, so the hardware back key does nothing; the back icon is the way back to
         * MainActivity1.
         */
        @Override
        public void onBackPressed() {
        }

        @Override
        public void onResult(LocationSettingsResult locationSettingsResult) {

        }

    }
