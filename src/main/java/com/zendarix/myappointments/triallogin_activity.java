/*
 * Starts a trial sign-up through Facebook login. A tap on the Facebook image logs in with read
 * permissions and fetches the user's id, email and names from the Graph API. Those values are sent
 * with a secure key to the trial-company endpoint. The JSON reply is stored in the "X" preferences
 * and decides whether a toast shows the server message or trialloginstep_activity opens with the
 * user's details. Login results reach the registered callback only because onActivityResult
 * forwards them to the CallbackManager that facebooklogin creates. An AsyncTask and a
 * dialog-listener flow through getFbName reach the same endpoint with the same routing.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import facebook.AsyncFacebookRunner;
import facebook.DialogError;
import facebook.Facebook;
import facebook.FacebookError;
import facebook.SessionStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class triallogin_activity extends Activity {
    private ImageView logintrailfacebook;

    /**
     * Permission list for the dialog-based Facebook client; the SDK login in facebooklogin passes
     * its own list instead.
     */
    private static final String[] PERMISSIONS = new String[]{"email",
            "publish_actions","public_profile"};
    private String FACEBOOK = "facebook";
    private ImageView trialback;
    private Facebook mFacebook;
    private static Facebook facebook_2;

    private SharedPreferences mPrefs;
    private static AsyncFacebookRunner mAsyncRunner;
    /**
     * The fb_* fields and facebookid are filled from the profile response and read when the
     * request URL is built, so they must be set before trialcompany runs or the AsyncTask is
     * created.
     */
    String FILENAME = "AndroidSSO_data", fb_emailid, fb_username;
    /**
     * Starts empty and is overwritten with the token of whichever login path last succeeded.
     */
    String access_token = "";
    Toast toast;
    TextView text;
    String fb_lastnaem, facebookid;
    String fbemail, companyid, fname, lname, error, status1;
    String error_msg;
    int status;
    ProgressBar progressbar;
    private ProgressDialog progressDialog;
   String check="";
    String scuss;
    /**
     * Created on each Facebook tap in facebooklogin and used by onActivityResult to deliver the
     * login result.
     */
    private CallbackManager callbackManager;
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        Log.e(" triallogin_activity", " triallogin_activity");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tirallogin_activity);

        trialback = (ImageView) findViewById(R.id.trialback);
        progressbar = (ProgressBar) findViewById(R.id.progressBartrial);
        Typeface CaviarDreams = Typeface.createFromAsset(getAssets(),
                "fonts/Candara.ttf");


        // One Toast with a custom Candara layout serves every message; its TextView text is reset
        // before each show().
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(CaviarDreams);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        logintrailfacebook = (ImageView) findViewById(R.id.logintrailfacebook);

        trialback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow opens Login explicitly and finishes this screen, instead of
                // relying on the back stack.
                Intent intent = new Intent(triallogin_activity.this, Login.class);
                startActivity(intent);
                finish();
            }
        });


        logintrailfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                facebooklogin();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes this activity; Login is then started so that back
        // always lands there.
        startActivity(new Intent(this, Login.class));
        finish();

    }

    // URL-encodes a query value; null stays "null" as with plain concatenation
    private static String encode(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the raw value is
            // not expected to run.
            return value;
        }
    }

    private void facebooklogin() {

        // A fresh CallbackManager is made on each tap. The callback below is registered on it, and
        // onActivityResult forwards results to whichever one is current.
        callbackManager = CallbackManager.Factory.create();

        // Set login behavior and read permissions

        LoginManager instance = LoginManager.getInstance();
        // WEB_ONLY makes the SDK use its web login flow instead of the installed app.
        instance.setLoginBehavior(LoginBehavior.WEB_ONLY);

        // Starts the login. Its result comes back later through onActivityResult, so registering
        // the callback after this call still catches it.
        instance.logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "user_about_me", "email", "user_birthday"));


        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        System.out.println("onSuccess");
                        // Shown here and dismissed in the Graph callback, so it covers the profile
                        // fetch.
                        progressDialog = new ProgressDialog(triallogin_activity.this);
                        progressDialog.setMessage("Processing datas...");
                        progressDialog.show();


                        access_token = loginResult.getAccessToken().getToken();


                        // Fetches the logged-in user's profile with the new token. The requested
                        // fields are set on the Bundle below before executeAsync sends the
                        // request.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {

                                        Log.e("onCompleted", "onCompleted");
                                        progressDialog.dismiss();

                                        Log.e("login ect result", "" + object.toString());
                                        if (object.toString() != null) {

                                            try {

                                                // getString throws JSONException when a key is
                                                // absent, for example when email was not granted. In
                                                // that case trialcompany is skipped and only a stack
                                                // trace is printed.
                                                facebookid = object.getString("id");
                                                fb_emailid = object.getString("email");
                                                fb_username = object.getString("first_name");
                                                fb_lastnaem = object.getString("last_name");
                                                Log.e("called trialcompany", "called trialcompany");
                                                trialcompany();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }


                                });
                        Bundle parameters = new Bundle();
                        // The me request returns only a few default fields unless asked, so email,
                        // first_name and last_name are listed explicitly.
                        parameters.putString("fields", "id,name,email,first_name,last_name,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only log, leaving the screen as it was so the user can
                        // tap again.
                        Log.e("onCancel", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("onError", "onError");
                    }


                });

    }

    /**
     * Dialog-flow counterpart of the Graph request. It runs the blocking me request on a new
     * thread, takes the first and last names from the single name field, and then calls
     * trialcompany.
     */
    private void getFbName() {
        new Thread() {
            @Override
            public void run() {
                try {

                    access_token = mFacebook.getAccessToken();// get a valid
                    // accesstoken with
                    // atleast read
                    // permission.
                    String jsonUser = mFacebook.request("me");
                    JSONObject jsonObj = (JSONObject) new JSONTokener(
                            jsonUser).nextValue();

                    Log.e("jsonObj", "" + jsonObj);

                    facebookid = jsonObj.getString("id");
                    String userName = (jsonObj.getString("name"));
                    // Splitting on spaces means "Ana Maria Lopez" gives last name "Maria". A
                    // one-word name such as "Ana" yields one element, so index 1 throws, and the
                    // catch below skips trialcompany.
                    String fname_and_lname[] = userName.split(" ");
                    fb_username = fname_and_lname[0];
                    fb_lastnaem = fname_and_lname[1];
                    fb_emailid = jsonObj.getString("email");
                    Log.e("called trialcompany", "called trialcompany");
                    trialcompany();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

        }.start();
    }


    /**
     * Sends the Facebook identity to the trial-company endpoint with Volley and routes the user
     * from the JSON reply. The progress bar stays visible until one of the listeners hides it.
     */
    private void trialcompany() {
        Log.e("trialcompany", "trialcompany");

        progressbar.setVisibility(View.VISIBLE);
        // The log line masks the key as *** while the request below sends AppConfig.secure_key.
        Log.e("URL_trialcompany", AppConfig.URL_trialcompany + "?email=" +fb_emailid +"&social_id=" + facebookid + "&secure_key=***" + "&firstname=" + fb_username + "&lastname=" +fb_lastnaem );
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.URL_trialcompany + "?email=" + encode(fb_emailid) + "&social_id=" + encode(facebookid) + "&secure_key=" +AppConfig.secure_key + "&firstname=" + encode(fb_username) + "&lastname=" + encode(fb_lastnaem), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressbar.setVisibility(View.GONE);
                try {

                    // All four keys must be present. A missing one throws JSONException, which
                    // lands in the catch and shows the server-error toast.
                    JSONObject jObj = new JSONObject(response);
                    companyid = jObj.getString("company_id");
                    error_msg = jObj.getString("error_msg");
                    status = jObj.getInt("status");
                    error = jObj.getString("error");

                    // Stores the email and company id in the "X" preferences file in private mode.
                    // commit() writes synchronously, so the read-back below sees the new value.
                    SharedPreferences pref = getSharedPreferences("X", 0); // 0 - for private mode
                    Editor editor = pref.edit();

                    editor.putString("fb_emailid", fb_emailid); // Storing string
                    editor.putString("companyid", companyid); // Storing string

                    editor.commit(); // commit changes
                    SharedPreferences prefs = getSharedPreferences("X",0);
                    String restoredText = prefs.getString("fb_emailid", "");
                    Log.e("share prafrance", ""+restoredText);

                    Log.e("String.valueOf(status)", String.valueOf(status));

                    // When error_msg is present, status 0 shows error_msg in the toast. A non-zero
                    // status such as 1 opens trialloginstep_activity, passing the first name,
                    // company id and email as extras.
                    if (error_msg != null) {
                        if (String.valueOf(status).equals(null)) {

                            if (error_msg.equals("Your trial is expired.")) {
                                Intent in = new Intent(triallogin_activity.this, trialexpire_activity.class);
                                startActivity(in);
                            }
                        }else if (String.valueOf(status).equals("0")) {
                            text.setText(""+error_msg);
                            toast.show();

                        }else {
                            Intent in = new Intent(triallogin_activity.this, trialloginstep_activity.class);
                            in.putExtra("fb_username", fb_username);
                            in.putExtra("companyid", companyid);
                            in.putExtra("fb_emailid", fb_emailid);
                            startActivity(in);
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    progressbar.setVisibility(View.GONE);
                    e.printStackTrace();
                    text.setText("Error in our server!");
                    toast.show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts arrive here once the retry policy is exhausted.
                text.setText("Error in our server!");
                toast.show();
                progressbar.setVisibility(View.GONE);

            }
        }) {
            /**
             * No request params are sent
             */
            @Override
            protected Map<String, String> getParams() {
                // The empty map matters only for methods that send a body; this GET carries
                // everything in the URL query.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Each attempt gets a 100 000 ms timeout with Volley's default retry count. A backoff
        // multiplier of 1.0 keeps the timeout at 100 s on every retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }







    /**
     * AsyncTask form of trialcompany built on WebAPIRequest. url is built when an instance is
     * created, from the outer fields at that moment, so the Facebook fields must be set before
     * construction.
     */
    private class tiralcompany extends AsyncTask<String, String, String> {

        String scuss;
        private JSONObject jsonObject;
        private List<NameValuePair> params;
        private String url = AppConfig.URL_trialcompany + "?email=" + encode(fb_emailid) + "&social_id=" + encode(facebookid) + "&secure_key=" +AppConfig.secure_key + "&firstname=" + encode(fb_username) + "&lastname=" + encode(fb_lastnaem);

        private ProgressDialog progressDialog;
        private String response = "";
        /**
         * These shadow the activity's fields of the same names. onPostExecute reads these inner
         * copies, and the outer companyid and status keep their old values.
         */
        String companyid, error_msg, error;
        String status1;
        int status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<NameValuePair>();
            Log.e("trial_company_check", "" + AppConfig.URL_trialcompany + "?email=" + fb_emailid + "&social_id=" + facebookid + "&secure_key=***" + "&firstname=" + fb_username + "&lastname=" + fb_lastnaem);

            // Runs off the UI thread. A null result or a missing key ends in the empty catch
            // below, leaving the fields at null or 0.
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "GET", params);

            Log.e("responce", "" + jsonObject);

            try {

                companyid = jsonObject.getString("company_id");
                error_msg = jsonObject.getString("error_msg");
                status = jsonObject.getInt("status");
                error = jsonObject.getString("error");

            } catch (Exception e) {

            }


            return null;
        }

        @Override

        protected void onPostExecute(String s) {

            // onPostExecute runs on the UI thread, which is why the progress bar and navigation
            // are handled here.
            progressbar.setVisibility(View.GONE);


            // A null response skips storage and navigation, leaving the user on this screen with
            // no message.
            if (jsonObject != null) {


                SharedPreferences pref = getSharedPreferences("X", 0); // 0 - for private mode
                Editor editor = pref.edit();

                editor.putString("fb_emailid", fb_emailid); // Storing string
                editor.putString("companyid", companyid); // Storing string

                editor.commit(); // commit changes
                SharedPreferences prefs = getSharedPreferences("X", 0);
                prefs.getString("fb_emailid", "");
                Log.e("share prafrance", AppConfig.URL_trialcompany + "?email=" + fb_emailid + "&social_id=" + facebookid + "&secure_key=***" + "&firstname=" + fb_username + "&lastname=" + fb_lastnaem);

                Log.e("String.valueOf(status)", String.valueOf(status));

                // Same routing as trialcompany: status 0 shows error_msg in the toast, and a
                // non-zero status opens trialloginstep_activity with the user's details.
                if (error_msg != null) {
                    if (String.valueOf(status).equals(null)) {

                        if (error_msg.equals("Your trial is expired.")) {
                            Intent in = new Intent(triallogin_activity.this, trialexpire_activity.class);
                            startActivity(in);
                        }
                    }else if (String.valueOf(status).equals("0")) {
                        text.setText(""+error_msg);
                        toast.show();

                    }else {
                        Intent in = new Intent(triallogin_activity.this, trialloginstep_activity.class);
                        in.putExtra("fb_username", fb_username);
                        in.putExtra("companyid", companyid);
                        in.putExtra("fb_emailid", fb_emailid);
                        startActivity(in);
                    }
                }
            }

        }



    }


    /**
     * Listener for the dialog-based Facebook client. On success it saves the session through
     * SessionStore and then fetches the profile with getFbName.
     */
    private final class FbLoginDialogListener implements
            Facebook.DialogListener {
        @Override
        public void onComplete(Bundle values) {

            SessionStore.save(mFacebook, triallogin_activity.this);

            //After authentication fetch the user's name.
            getFbName();
        }

        /**
         * Errors and cancellation are ignored, so the screen stays as it was.
         */
        public void onFacebookError(FacebookError e) {
        }

        public void onError(DialogError e) {
        }

        public void onCancel() {
        }
    }

    //after authentication forwards the result to the fb callback manager
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login result to the SDK, which then invokes the callback registered in
        // facebooklogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
