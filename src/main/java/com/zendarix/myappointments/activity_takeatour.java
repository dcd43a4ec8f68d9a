/*
 * Runs the tour sign-in. A tap on the Facebook image starts a web-only Facebook login, then a
 * Graph request fetches the profile, and the id and email go to the tour-leads endpoint in a GET
 * request. A successful server reply is spread across four SharedPreferences files (MyPref,
 * emailPref, xx and X), and then the walkthrough activity opens. A server-side error logs out of
 * Facebook and returns to Login. The progress dialog opened on login success is shared by the
 * later callbacks, and each path that ends the flow dismisses it. onActivityResult must forward
 * results to the callback manager, or the login callbacks are never reached.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class activity_takeatour extends Activity {
    /**
     * Message view inside the custom toast layout. Every toast in this class changes this text and
     * then shows the same Toast instance.
     */
    TextView text;
    Toast toast;
    TextView repeatgap;
    TextView txt_desc;
    ImageView back;
    ImageView logintrailfacebook;
    /**
     * These are filled from the Facebook login and the Graph profile. Only facebookid and
     * fb_emailid are passed on to the server request.
     */
    String access_token = "";
    String fb_emailid = "";
    String fb_username = "";
    String facebookid = "";
    String fb_lastnaem = "";
    String company_type_id = "";
    /**
     * Created anew on each login tap in facebooklogin, and fed activity results in
     * onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Shared by the Graph callback and the server callbacks, each of which dismisses it when the
     * flow stops.
     */
    private ProgressDialog progressDialog;
    /**
     * loginpref and pref both open the MyPref file, so their editors write to the same store.
     * emailpref opens emailPref.
     */
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    SharedPreferences emailpref;
    SharedPreferences.Editor emaileditor;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Copied from the server's user object and saved into the X preferences.
     */
    String allowed_social_media_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("activity_takeatour", "activity_takeatour");
        // Initializes the Facebook SDK before the layout and the login manager are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_takeatour);
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor = loginpref.edit();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        emailpref = getSharedPreferences("emailPref", MODE_PRIVATE);
        emaileditor = emailpref.edit();
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The Candara font from assets is applied only to the toast text.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Candara.ttf");
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout once. The Toast built below reuses it for every
        // message, centered vertically and shown for the long duration.
        View layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(typeface);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        repeatgap = (TextView) findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_desc.setTypeface(AppController.muliregular);
        back = (ImageView) findViewById(R.id.back);
        logintrailfacebook = (ImageView) findViewById(R.id.logintrailfacebook);
        // The back arrow opens Login and finishes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity_takeatour.this, Login.class);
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

    /**
     * Creates a new CallbackManager, asks for the listed read permissions through the web login
     * dialog only, and registers the result callback on the shared LoginManager. Results come back
     * later through onActivityResult, after this method has returned, so the callback registered
     * after the launch is in place in time.
     */
    private void facebooklogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);

        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_about_me", "email", "user_birthday"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("onSuccess");
                progressDialog = new ProgressDialog(activity_takeatour.this);
                progressDialog.setMessage("Processing datas...");
                progressDialog.show();
                // The token is kept in access_token. The profile itself comes from the Graph me
                // request below.
                access_token = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Log.e("onCompleted", "onCompleted");
                                Log.e("login ect result", "" + object);
                                // A null object means Graph returned no profile. The dialog is
                                // closed and the flow stops.
                                if (object != null) {
                                    try {
                                        facebookid = object.getString("id");
                                        // getString throws when a field is missing, for example
                                        // when the user declined the email permission. The catch
                                        // below then closes the dialog without calling the server.
                                        fb_emailid = object.getString("email");
                                        fb_username = object.getString("first_name");
                                        fb_lastnaem = object.getString("last_name");
                                        // Only the Facebook id and the email reach the tour-leads
                                        // request. The names stay in fields.
                                        URL_ios_tour_leads(facebookid, fb_emailid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // The me request returns the fields named in this parameter.
                parameters.putString("fields", "id,name,email,first_name,last_name,gender");
                request.setParameters(parameters);
                // Runs asynchronously, and the callback above receives the result.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("onCancel", "onCancel");
                // the dialog only exists once a login has succeeded
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("onError", "onError" + exception);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a GET to AppConfig.URL_ios_tour_leads with the email, the Facebook id and
     * AppConfig.secure_key as query parameters, and handles the reply in the listeners below. Both
     * the id and the email are URI-encoded, so a value such as a+b is sent as a%2Bb.
     */
    private void URL_ios_tour_leads(final String facebook_id, final String email) {
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_ios_tour_leads + "email=" + Uri.encode(email) + "&facebook_id=" + Uri.encode(facebook_id) + "&secure_key=" + AppConfig.secure_key, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("Response login", jObj.toString());
                    // The reply must carry a boolean error flag. A missing flag throws and lands
                    // in the catch, which only closes the dialog.
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        JSONObject user = jObj.getJSONObject("user");
                        String uid = jObj.getString("uid");
                        // The user id is saved to the xx preferences and committed on its own,
                        // before the other fields are read, so it is kept even if a later read
                        // throws.
                        SharedPreferences preferences = getSharedPreferences("xx", MODE_PRIVATE);
                        SharedPreferences.Editor xx = preferences.edit();
                        xx.putString("key_userid", jObj.getString("uid"));
                        xx.commit();
                        String company_id = jObj.getString("company_id");
                        Log.e("1","1");
                        String str_first_name = user.getString("firstname");
                        // These reads throw their values away, but they still throw when a key is
                        // absent, which stops the rest of the save.
                        user.getString("lastname");
                        String str_email = user.getString("email");
                        user.getString("trial");
                        Log.e("3","3");
                        user.getString("is_trial");
                        allowed_social_media_post = user.getString("allowed_social_media_post");
                        Log.e("4","4");
                        String canceled_subscription = user.getString("canceled_subscription");
                        String monthly_subscription = user.getString("monthly_subscription_failed");
                        String tour_id = jObj.getString("tour_id");
                        Log.e("5","5");
                        String tour_facebook_id = jObj.getString("tour_facebook_id");
                        String tour_email = jObj.getString("tour_email");
                        String tour_start_date = jObj.getString("tour_start_date");
                        jObj.getString("Diff");
                        Log.e("6","6");
                        String str_facebook = "";
                        String str_twitter = "";
                        String str_pinterest = "";
                        String str_linkedin = "";
                        // allowed_media is parsed only when it is present and its string form is
                        // neither empty nor the text null. Each network key missing from it leaves
                        // an empty string, and getJSONObject throws if the value is not an object.
                        if (user.has("allowed_media") && !user.getString("allowed_media").equals("")
                                && !user.getString("allowed_media").equals(null) && !user.getString("allowed_media").equals("null")) {
                            JSONObject allowed_media = user.getJSONObject("allowed_media");
                            if (allowed_media.has("facebook")) {
                                str_facebook = allowed_media.getString("facebook");
                            }
                            if (allowed_media.has("twitter")) {
                                str_twitter = allowed_media.getString("twitter");
                            }
                            if (allowed_media.has("pinterest")) {
                                str_pinterest = allowed_media.getString("pinterest");
                            }
                            if (allowed_media.has("linked_in")) {
                                str_linkedin = allowed_media.getString("linked_in");
                            }
                        }
                        Log.e("7","7");
                        // Sharing flags and subscription states go to the X preferences. The same
                        // editor later removes key_logout, and lastActivity is set through a
                        // second editor on X.
                        SharedPreferences X = getSharedPreferences("X", MODE_PRIVATE);
                        SharedPreferences.Editor socialsharing = X.edit();
                        socialsharing.putString("facebook", str_facebook);
                        socialsharing.putString("twitter", str_twitter);
                        socialsharing.putString("pinterest", str_pinterest);
                        socialsharing.putString("linked_in", str_linkedin);
                        socialsharing.putString("allowed_social_media_post", allowed_social_media_post);
                        socialsharing.putString("cancelsubscription", canceled_subscription);
                        socialsharing.putString("monthalysubscription", monthly_subscription);
                        socialsharing.commit();

                        // currency_details must be present as an object. When it is empty, the
                        // symbol and the Stripe key stay empty strings. When it has entries, both
                        // keys must be present.
                        JSONObject currency_details = jObj.getJSONObject("currency_details");
                        String currency_symbol = "";
                        String sttipe_api_key = "";
                        if (currency_details.length() > 0) {
                            currency_symbol = currency_details.getString("currency_symbol");
                            sttipe_api_key = currency_details.getString("stripe_api");
                        }
                        socialsharing.remove("key_logout");
                        socialsharing.commit();
                        // The email goes to emailPref. MyPref receives the session values, with
                        // key_is_company, key_manage_advanced_settings, key_is_add_services and
                        // key_password cleared to empty strings and istakeatour set to Yes.
                        emaileditor.putString("key_emailid", str_email);
                        emaileditor.commit();
                        logeditor.putString("key_uid", uid);
                        logeditor.putString("stripe_api_published_key", sttipe_api_key);
                        logeditor.putString("key_is_company", "");
                        logeditor.putString("key_manage_advanced_settings", "");
                        logeditor.putString("key_company_id", company_id);
                        logeditor.putString("tour_id", tour_id);
                        logeditor.putString("tour_facebook_id", tour_facebook_id);
                        logeditor.putString("tour_email", tour_email);
                        logeditor.putString("tour_start_date", tour_start_date);
                        logeditor.putString("company_type_id", company_type_id);
                        logeditor.putString("key_is_add_services", "");
                        logeditor.putString("key_username", str_first_name);
                        logeditor.putString("key_email", str_email);
                        logeditor.putString("key_password", "");
                        logeditor.putString("Currancysymbol", currency_symbol);
                        logeditor.putString("istakeatour", "Yes");
                        logeditor.commit();
                        SharedPreferences X1 = getSharedPreferences("X", MODE_PRIVATE);
                        SharedPreferences.Editor add_company = X1.edit();
                        add_company.putString("lastActivity", "0");
                        add_company.commit();
                        // The walkthrough starts only after all preferences are committed, and
                        // this screen is finished before the dialog is dismissed.
                        Intent obj = new Intent(activity_takeatour.this, activity_takeatour_walkthrough.class);
                        startActivity(obj);
                        finish();
                        progressDialog.dismiss();
                    } else {
                        // On a server error the Facebook session is logged out, so the next tap
                        // logs in again. The server's error_msg is shown in the custom toast, and
                        // the user goes to Login with a slide transition.
                        LoginManager.getInstance().logOut();
                        text.setText(jObj.getString("error_msg"));
                        toast.show();
                        progressDialog.dismiss();
                        Intent obj = new Intent(activity_takeatour.this, Login.class);
                        startActivity(obj);
                        overridePendingTransition(R.animator.rightin, R.animator.rightout);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key ends here: the dialog closes and the user
                    // stays on this screen with no message. Preferences committed before the
                    // failing read are kept.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows a fixed Login Error! message and leaves the user
                // here to try again.
                text.setText("Login Error!");
                toast.show();
                progressDialog.dismiss();
            }
        }) {

            // Returns an empty map, since this request carries its data in the URL query.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Drops any cached response stored under this exact URL, so the reply comes from the
        // server and not from the Volley cache.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_ios_tour_leads + "email=" + Uri.encode(email) + "&facebook_id=" + Uri.encode(facebook_id) + "&secure_key=" + AppConfig.secure_key);
        // 400000 ms gives each attempt a 400-second timeout, with Volley's default retry count and
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue under the tag req_login.
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent obj = new Intent(activity_takeatour.this, Login.class);
        startActivity(obj);
        finish();
        super.onBackPressed();
    }

}
