/*
 * Runs a screen that signs the user in with Google, loads the email addresses from their Google
 * contacts into a checkable list, and sends the chosen addresses to the app's server as
 * invitations. onCreate starts the sign-in intent at once when online, and onActivityResult passes
 * the result to handleSignInResult, which hands the server auth code to GoogleAuthToken to
 * exchange for an access token. That token, kept in the tok field, lets invitesusertokan read the
 * contacts feed and install Contact_adapter with a "Select All" row on top. Checkbox clicks edit
 * the shared checkarray list, and the save button sends its entries through either the Volley
 * request or the invitesuser task, chosen by the intent's "Activity" extra. All tasks share one
 * progress bar and one custom toast.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendarix.helper.ContactsModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connection and location-settings callbacks it implements have empty bodies; the sign-in
 * client's connection is handled through enableAutoManage in onCreate.
 */
public class WizardemailActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult> {

    ArrayList<ContactsModel> contact_arrayList = new ArrayList<ContactsModel>();
    ArrayList<ContactsModel> pass_arrayList = new ArrayList<ContactsModel>();
    /**
     * Addresses currently ticked in the list, possibly including the "Select All" label; each add
     * first checks contains, so no entry appears twice. Both send paths and the adapter's row
     * binding read this list.
     */
    ArrayList<String> checkarray = new ArrayList<String>();
    RecyclerView recycle_contact;
    Contact_adapter mAdapter2;
    GoogleSignInOptions gso;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code that pairs the intent started in onSignInClicked with the result checked in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 7;
    FirebaseAnalytics mFirebaseAnalytics;
    LayoutInflater inflater;
    View layout;
    TextView text;
    String countryname = "";
    /**
     * Every address read from the contacts feed, in feed order; once loaded, index 0 becomes
     * "Select All" and the displaced address moves to the end. Contact_adapter keeps this same
     * list object as its shown list, so filtering clears and refills it.
     */
    ArrayList<String> emailist = new ArrayList<>();
    /**
     * One Toast with the custom layout, reused for every message; callers set text on the TextView
     * and then call show.
     */
    Toast toast;
    JSONArray jsonArray, contact_array, jsonarray, jsonarray1;
    Context mcontext;
    Button btn_save;
    /**
     * Holds the ID token from the most recent successful sign-in; being static, it is shared by
     * every instance of this activity.
     */
    static String token = "";
    String trial, is_trial;
    SharedPreferences trialpref;
    /**
     * Number of addresses found, recorded before the "Select All" row is added.
     */
    int count = 0;
    /**
     * Value of the launching intent's "Activity" extra; "wizard" selects the Volley send path in
     * the save handler.
     */
    String activity2 = "";
    /**
     * Held by the activity, so the progress bar is shared by every task in this class.
     */
    ProgressBar progress;
    EditText edt_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wizardemail);

        inflater = getLayoutInflater();
        // Inflates the custom toast layout once so every later message only swaps its text.
        layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        // Runs before the save listener is attached because init is where btn_save is looked up.
        init();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Mode 0 is MODE_PRIVATE; both trial values default to an empty string when absent.
        trialpref = getSharedPreferences("Mytrial", 0);
        is_trial = trialpref.getString("key_is_trial", "");
        trial = trialpref.getString("key_trial", "");
        mcontext = this;

        activity2 = getIntent().getStringExtra("Activity");

        // Asks for an ID token, a server auth code, the read-only contacts scope and the email;
        // the auth code is what GoogleAuthToken later trades for the access token that reads
        // contacts.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and needs a FragmentActivity, which AppCompatActivity is, so the cast holds.
        mGoogleApiClient = new GoogleApiClient.Builder(mcontext)
                .enableAutoManage((FragmentActivity) mcontext, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope(Scopes.PROFILE))
                .build();

        // Online, sign-in starts straight away; offline, only an alert appears and the contact
        // list stays empty until the screen is reopened.
        if (isNetworkAvailable(mcontext) == true) {
            launchAuthDialog();
        } else {
            showAlertDialog(mcontext, "No Internet Connection",
                    "You don't have Internet connection.", false);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity2.equals("wizard")) {
                    if (checkarray.size() > 0) {
                        String email = "";
                        for (int i = 0; i < checkarray.size(); i++) {
                            if (checkarray.get(i) != null) {
                                String productNameString = checkarray.get(i).toString().trim();
                                if (productNameString.equals("Select All") == false) {
                                    if (email.toString().equals("")) {
                                        email = productNameString;
                                    } else {
                                        email = email + "," + productNameString;
                                    }
                                }
                            }
                        }
                        Log.e("email", "" + email);
                        invitesuser(email);
                    } else {
                        text.setText("Please select one email");
                        toast.show();
                    }
                } else {
                    // The other path passes the selection to the invitesuser task, which builds
                    // its own query string from checkarray, and checks connectivity first.
                    if (checkarray.size() > 0) {
                        if (isNetworkAvailable(mcontext) == true) {
                            new invitesuser().execute();
                        } else {
                            showAlertDialog(mcontext, "No Internet Connection",
                                    "You don't have Internet connection.", false);
                        }
                    } else {
                        text.setText("Please select one email");
                        toast.show();
                    }
                }

            }
        });
    }

    /**
     * Creates the empty JSON arrays, looks up the views and wires the search box to the adapter's
     * filter.
     */
    private void init() {
        jsonArray = new JSONArray();
        contact_array = new JSONArray();
        recycle_contact = (RecyclerView) findViewById(R.id.recycle_contact);
        btn_save = (Button) findViewById(R.id.btn_save);
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        edt_search = (EditText) findViewById(R.id.edt_search1);

        edt_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Filters on each keystroke; before contacts load mAdapter2 is null, so typing then
            // has no effect.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = edt_search.getText().toString()
                        .toLowerCase(Locale.getDefault());

                if (mAdapter2 != null) {
                    mAdapter2.filter(text);
                }

            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * Starts sign-in without showing any dialog of its own.
     */
    protected void launchAuthDialog() {
        onSignInClicked();
    }

    /**
     * No-op; nothing here reacts to the client connecting.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {

    }

    /**
     * On success the ID token goes into the static token field and the server auth code starts
     * GoogleAuthToken; on failure the screen closes.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.e("google", "" + result.isSuccess());
        if (result.isSuccess()) {
            Log.e("isSuccess", "isSuccess");
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("acct.id", "" + acct.getId());
            token = acct.getIdToken();
            if (isNetworkAvailable(mcontext) == true) {
                new GoogleAuthToken(mcontext).execute(acct.getServerAuthCode());
            } else {
                showAlertDialog(mcontext, "No Internet Connection",
                        "You don't have Internet connection.", false);
            }
        } else {
            // Signed out, show unauthenticated UI.
            finish();
            Log.e("Not isSuccess", "Not isSuccess");
        }
    }

    private void onSignInClicked() {
        Log.e("onSignInClicked", "onSignInClicked");
        // Builds the sign-in intent from the auto-managed client; its result returns to
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode account", "" + requestCode);
        Log.e("RC_SIGN_IN account", "" + RC_SIGN_IN);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // A null result closes the screen, the same outcome as a failed sign-in.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                finish();
                return;
            }
            Log.e("idToken account", "" + result.getSignInAccount());
            handleSignInResult(result);
        }
    }

    /**
     * Shows a dialog whose icon depends on status: the edit icon when true, the fail icon when
     * false; its OK button only dismisses it.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only when an active network exists and reports connected-or-connecting, available and
     * connected; no active network gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Posts the comma-joined addresses with Volley. When the server's "success" flag is true, it
     * logs an analytics event, shows the server's msg, sets AppConfig.str_whatsnew to "7", opens
     * wizard_screen_main_activity and closes this screen; otherwise only msg is shown.
     */
    private void invitesuser(final String email) {
        progress.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                AppConfig.invite_user_email, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("2", "2");
                Log.e("", "Login Response: " + response.toString());
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("Response login", response);
                    // The flag read here is "success", so true takes the invitation-sent branch
                    // despite the variable's name.
                    boolean error = jObj.getBoolean("success");
                    if (error) {

                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        bundle.putString("a_fa_onboarding_email_invite", "a_fa_onboarding_email_invite");
                        mFirebaseAnalytics.logEvent("a_fa_onboarding_email_invite", bundle);
                        text.setText(jObj.getString("msg"));
                        toast.show();

                        AppConfig.str_whatsnew = "7";
                        Intent intent = new Intent(WizardemailActivity.this,
                                wizard_screen_main_activity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        text.setText(jObj.getString("msg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    text.setText("Unable to send invites. Please try again.");
                    toast.show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                text.setText("Unable to send invites. Please try again.");
                toast.show();
            }
        }) {

            // Volley calls this while building the request body, so the uid is read from MyPref at
            // send time and is empty when none is stored.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to invite url
                SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                String uid = pref.getString("key_uid", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("expert_id", uid);
                params.put("email", email);
                params.put("secure_key", AppConfig.secure_key);

                Log.e("URL_LOGIN", AppConfig.invite_user_email + params);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.invite_user_email);
        // Initial timeout of 400000 ms with Volley's default retry count; a backoff multiplier of
        // 1.0 makes Volley add the current timeout to itself, so a retry waits 800000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // Tag "req_login" lets the queue find and cancel this request by tag.
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Second send path: builds a query string of repeated emails[] parameters from checkarray,
     * posts it, and on success moves to invitefrnds.
     */
    private class invitesuser extends AsyncTask<String, String, String> {
        int pos;
        String new_comment, comment_id;
        private JSONObject jsonObject;
        private List<NameValuePair> params;
        Boolean error;
        String[] emailList;
        String failedRecords;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("invitesuser", "invitesuser");
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            String email = "";
            for (int i = 0; i < checkarray.size(); i++) {
                if (checkarray.get(i) != null) {
                    String productNameString = checkarray.get(i).toString().trim();
                    if (productNameString.equals("Select All")) {
                        continue;
                    }
                    if (email.toString().equals("")) {
                        email = "emails[]=" + encodeQueryValue(productNameString);
                    } else {
                        email = email + "&emails[]=" + encodeQueryValue(productNameString);
                    }
                }
            }
            Log.e("email", "" + email);
            SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
            String uid = pref.getString("key_uid", "");
            // Every value travels in the URL query, so the POST below carries an empty parameter
            // list.
            String URL_INVITES_USER = AppConfig.URL_INVITES_USER+"?expert_id="+encodeQueryValue(uid)+"&"+email+"&secure_key="+encodeQueryValue(AppConfig.secure_key);
            Log.e("URL_INVITES_USER", ""+ URL_INVITES_USER);


            params = new ArrayList<NameValuePair>();
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(URL_INVITES_USER, "POST", params);


            try {
                // An "error" of false leads to reading data.failedRecords; true leads to reading
                // error_msg for the toast. Any missing key or null reply lands in the empty catch,
                // leaving error or failedRecords unset.
                error = jsonObject.getBoolean("error");
                Log.e("error", ""+ error);

                if (error == false) {
                    JSONObject datajsonobj = jsonObject.getJSONObject("data");
                    failedRecords = datajsonobj.getString("failedRecords");
                    Log.e("failedRecords", ""+ failedRecords);
                } else {
                    Log.e("error", ""+jsonObject.getString("error_msg"));
                    String errorMsg = jsonObject.getString("error_msg");
                    text.setText(errorMsg);
                    toast.show();
                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // An error of true reaches neither branch below; the message set in doInBackground is
            // the only feedback.
            progress.setVisibility(View.GONE);
            // error stays null when the request or parsing threw. In that case a general failure
            // message is shown and the screen stays open.
            if (error != null && error == false) {
                // failedRecords is compared as a string: "0" gives the plain message, and any
                // other value is quoted in it, for example "failed records: 2".
                if (failedRecords.equals("0")) {
                    text.setText("We have invited your friends. They will be receiving an email shortly if they are not a fan of the company already selected.");
                    toast.show();
                } else {
                    text.setText("We have invited your friends (failed records: " + failedRecords + "). They will be receiving an email shortly if they are not a fan of the company already selected.");
                    toast.show();
                }
                // Opens invitefrnds with a slide transition and closes this screen so Back does
                // not return here.
                Intent intent = new Intent(mcontext, invitefrnds.class);
                startActivity(intent);
                overridePendingTransition(R.animator.rightin, R.animator.rightout);
                finish();
            } else if (error == null) {
                text.setText("Unable to send invites. Please try again.");
                toast.show();
            }
        }
    }

    /**
     * Exchanges the server auth code from sign-in for an access token through GetAccessToken, then
     * starts the contacts download.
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
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // strings[0] is the server auth code passed in by handleSignInResult.
            String code = strings[0];


            GetAccessToken getAccessToken = new GetAccessToken();
            // Token endpoint, client credentials, redirect URI and grant type all come from
            // GoogleConstants.
            JSONObject json = getAccessToken.gettoken(GoogleConstants.TOKEN_URL, code, GoogleConstants.CLIENT_ID, GoogleConstants.CLIENT_SECRET, GoogleConstants.REDIRECT_URI, GoogleConstants.GRANT_TYPE);
            return json;
        }

        /**
         * A null reply or one without access_token only hides the progress bar, so the list stays
         * empty and the user sees no message.
         */
        protected void onPostExecute(JSONObject json) {
            progress.setVisibility(View.GONE);
            if (json != null) {
                try {
                    tok = json.getString("access_token");

                    if (isNetworkAvailable(mcontext) == true) {
                        new invitesusertokan().execute(tok);
                    } else {
                        showAlertDialog(mcontext, "No Internet Connection",
                                "You don't have Internet connection.", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Access token written by GoogleAuthToken and read by invitesusertokan when it builds the
     * contacts URL; the task's argument carries the same value but is not read.
     */
    String tok;

    /**
     * Downloads the contacts feed and fills the checkable list with every address it finds.
     */
    private class invitesusertokan extends AsyncTask<String, String, String> {
        int pos;
        String new_comment, comment_id, scuss;
        private JSONObject jsonObject;
        private List<NameValuePair> params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("invitesusertokan", "invitesusertokan");
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Requests JSON output, version 3.0 and up to 1000 entries, with the access token as a
            // query parameter.
            String GET_DATA_URL = "https://www.google.com/m8/feeds/contacts/default/full?alt=json&v=3.0&max-results=1000&oauth_token=" + tok;

            params = new ArrayList<NameValuePair>();
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(GET_DATA_URL, "GET", params);

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progress.setVisibility(View.GONE);
            try {
                // Expects feed.entry to be an array; each entry with a gd$email array adds every
                // address in it, and entries without one are skipped. An exception stops parsing
                // and keeps the addresses gathered up to that point.
                JSONObject feed = jsonObject.getJSONObject("feed");
                jsonarray = null;
                jsonarray = feed.getJSONArray("entry");
                for (int i = 0; i < jsonarray.length(); i++) {
                    if (jsonarray.getJSONObject(i).has("gd$email")) {
                        jsonarray1 = jsonarray.getJSONObject(i).getJSONArray("gd$email");
                        Log.e("jsonarray2", "" + jsonarray1.toString());
                        for (int j = 0; j < jsonarray1.length(); j++) {
                            emailist.add(jsonarray1.getJSONObject(j).getString("address"));
                        }
                    }
                    Log.e("emailist", ""+ emailist.size());
                }
            } catch (Exception e) {

            }
            // With no addresses, no adapter is installed and the list stays empty.
            if (emailist.size() > 0) {
                count = emailist.size();
                // Put "Select All" first, moving the first address to the end
                emailist.add(emailist.size(),emailist.get(0));
                emailist.set(0, "Select All");

                Log.e("emailist", ""+ emailist.size());
                // The adapter receives emailist itself, so its filtering changes emailist too.
                mAdapter2 = new Contact_adapter(mcontext, emailist);
                GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 1, RecyclerView.VERTICAL, false);
                recycle_contact.setLayoutManager(layoutManager);
                recycle_contact.setAdapter(mAdapter2);
            }
        }
    }

    /**
     * Shows one checkbox row per string. arrayuser is the shown list (the list passed in), and
     * arraylist is a full copy taken at construction that filtering draws from.
     */
    public class Contact_adapter extends RecyclerView.Adapter<Contact_adapter.MyViewHolder> {

        private Context mContext;
        private List<String> arrayuser = new ArrayList<String>();
        private List<String> arraylist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName, txtNumber;
            public CheckBox checkBox;
            View view_ad;

            public MyViewHolder(View view) {
                super(view);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtNumber = (TextView) view.findViewById(R.id.txtNumber);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                view_ad = (View) view.findViewById(R.id.view_ad);
                // The second text field is hidden because each row carries only an address.
                txtNumber.setVisibility(View.GONE);
            }
        }

        public Contact_adapter(Context mContext, List<String> array) {
            this.mContext = mContext;
            this.arrayuser = array;
            this.arraylist = new ArrayList<String>();
            // The copy is taken once, so later filtering can shrink arrayuser and still restore
            // every entry from arraylist.
            this.arraylist.addAll(arrayuser);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contactlist_adptr, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtName.setText(arrayuser.get(position));
            Log.e("checkarray", ""+checkarray.toString());


            // When the selection holds exactly one fewer entry than the shown list, the "Select All"
            // row is drawn checked. Otherwise each row follows its own membership
            // in checkarray.
            if(arrayuser.get(position).equals("Select All") && checkarray.size() == arrayuser.size() - 1){
                holder.checkBox.setChecked(true);
            } else if (checkarray.contains(arrayuser.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecking "Select All" empties the whole selection, including rows hidden
                    // by the filter, while checking it adds only the rows currently shown.
                    if(arrayuser.get(position).equals("Select All")){
                        if(holder.checkBox.isChecked() == false) {
                            checkarray.clear();
                        } else {
                            // Adds every shown row not already selected, including the "Select
                            // All" label itself. Both send paths drop that label.
                            for (String item : arrayuser) {
                                if (!checkarray.contains(item)) {
                                    checkarray.add(item);
                                }
                            }
                        }
                    } else {
                        // A plain row toggles its own address in or out of the selection.
                        if (checkarray.contains(arrayuser.get(position))) {
                            checkarray.remove(arrayuser.get(position));
                        } else {
                            checkarray.add(arrayuser.get(position));
                        }
                    }
                    // Rebinds every row so the "Select All" row's checked state is recomputed
                    // after any change.
                    mAdapter2.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayuser.size();
        }

        /**
         * Matches case-insensitively by substring against the full copy; an empty query restores
         * every entry. The "Select All" row is filtered like any other, so "all" keeps it while
         * "gmail" drops it.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText", ""+charText);
            arrayuser.clear();
            if (charText.length() == 0) {
                arrayuser.addAll(arraylist);

            } else {
                for (String wp : arraylist) {
                    Log.e("wp.getG_name()", ""+wp);
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayuser.add(wp);
                    }
                }
            }
            // Calls through mAdapter2, which is this adapter once the contacts have loaded.
            mAdapter2.notifyDataSetChanged();
        }
    }
}
