/*
 * Loads the company's saved keys into the two fields on start when a connection is found. On
 * Submit, it checks that both keys are filled and posts the pair. Both requests go through the
 * app's shared Volley queue and report through one custom toast built in onCreate. The progress
 * bar shows while a request is out and is hidden in each callback. The company id comes from the
 * MyPref preferences. After a successful save, the keys are also kept in AppConfig and the screen
 * closes.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stripe settings outside the wizard (from activity_stripepayment and Prepaid's "Set up Stripe"):
 * shows the company's Stripe keys (get_stripe_api_key) and saves new ones (add_stripe_api_key).
 */
public class activity_stripesetting extends Activity {
    EditText edt_livekey, edt_publisgedkey;
    Button btn_submit;
    ProgressBar progressBar1;
    SharedPreferences loginpref;
    TextView text;
    Toast toast;
    ConnectionDetector cd;
    /**
     * These hold the trimmed values taken at Submit. getParams and the success handler read these,
     * not the fields, so edits made after Submit are not sent.
     */
    String str_stripe_api = "";
    String stripe_api_published_key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_stripesetting);
        Log.e("activity_stripesetting", "activity_stripesetting");
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());
        LayoutInflater inflater = getLayoutInflater();
        // The toast view is inflated once and reused, and later messages only change its text.
        View layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        edt_livekey = (EditText) findViewById(R.id.edt_livekey);
        edt_publisgedkey = (EditText) findViewById(R.id.edt_publisgedkey);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        // Hidden until a request starts.
        progressBar1.setVisibility(View.GONE);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are trimmed, so a field of only spaces counts as empty. The checks
                // run in order, and only the first failing one shows a message.
                str_stripe_api = edt_livekey.getText().toString().trim();
                stripe_api_published_key = edt_publisgedkey.getText().toString().trim();
                if (str_stripe_api.equals("")) {
                    text.setText("Stripe secret key is required.");
                    toast.show();
                } else if (stripe_api_published_key.equals("")) {
                    text.setText("Stripe Publishable key is required.");
                    toast.show();
                } else if (cd.isConnectingToInternet()) {
                    add_stripe_api_key();
                } else {
                    text.setText("You don't have Internet connection.");
                    toast.show();
                }
            }
        });

        // The fields are filled only when this request succeeds. Offline, they stay empty and the
        // user is told.
        if (cd.isConnectingToInternet()) {
            get_stripe_api_key();
        } else {
            text.setText("You don't have Internet connection.");
            toast.show();
        }
    }

    private void get_stripe_api_key() {
        progressBar1.setVisibility(View.VISIBLE);
        // The company id is appended straight after AppConfig.get_stripe_api_key with no separator
        // added here. If no id is stored, an empty one is sent.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.get_stripe_api_key + "company_id=" + loginpref.getString("key_company_id", ""),
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar1.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Only an error of "0" fills the fields. Any other reply changes nothing and
                    // shows no message.
                    if (jObj.getString("error").equals("0")) {
                        edt_livekey.setText(jObj.getString("stripe_api"));
                        edt_publisgedkey.setText(jObj.getString("stripe_api_published_key"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar1.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        });
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        // Allows one retry, and its timeout grows to 800000 ms because the backoff multiplier is
        // 1.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    private void add_stripe_api_key() {
        progressBar1.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.add_stripe_api_key,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar1.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getString("error").equals("0")) {
                        // Read by Prepaid's "Set up Stripe" banner.
                        AppConfig.str_stripe_api = str_stripe_api;
                        AppConfig.stripe_api_published_key = stripe_api_published_key;
                        // commit writes at once. Only the publishable key goes into preferences,
                        // and the secret key is kept only in AppConfig.
                        loginpref.edit().putString("stripe_api_published_key", stripe_api_published_key).commit();
                        text.setText("Add stripe data successfully.");
                        toast.show();
                        // The toast was built on the application context, so it still shows after
                        // the activity finishes.
                        finish();
                    } else {
                        // The server's error_msg is shown, and the screen stays open so the user
                        // can try again.
                        text.setText(jObj.getString("error_msg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar1.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The company id is read from preferences again when the body is built. It is
                // empty if none is stored.
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("stripe_api", str_stripe_api);
                params.put("stripe_api_published_key", stripe_api_published_key);
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }
}
