/*
 * Shows a summary of the appointment to cancel, built from "MyPref" values. On the cancel button
 * it posts the expert id, the appointment id and AppConfig.secure_key to URL_CANCELAPPOINTMENT
 * through the shared Volley queue. A progress bar stays visible while the request is in flight,
 * and every outcome is reported through one custom toast whose text view is rewritten before each
 * show. A reply whose "error" is false opens MainActivity1 and finishes this screen. An error
 * reply, an unparsable body or a network failure keeps the user here to try again. The back key
 * and the back image both return to AdvancedAppointmentDetails.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels the booked appointment that AdvancedAppointmentDetails showed (its values are in
 * "MyPref"). On success the server's message is shown and MainActivity1 opens; back returns to
 * the details.
 */
public class CancelAdvancedAppointment extends Activity {

    TextView text, txt_details;
    Toast toast;
    Button cancelappointment;
    ImageView back;
    ProgressBar bar;
    SharedPreferences pref;
    ConnectionDetector cd;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and opens the details screen explicitly instead of popping the
        // stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(CancelAdvancedAppointment.this, AdvancedAppointmentDetails.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cancel_advanced_appointment);
        Log.e("CancelAdvancedAppointment", "CancelAdvancedAppointment");
        // Must equal the simple class name, because CommonUtilities.showOnScreen resolves the
        // screen on top from this string.
        AppConfig.checkactivity = "CancelAdvancedAppointment";
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());

        // A single toast with a custom layout is built once and reused for every message: each
        // caller sets the text view first and then calls show().
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(AppController.muliregular);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        back = (ImageView) findViewById(R.id.menu);
        txt_details = (TextView) findViewById(R.id.txt_details);
        cancelappointment = (Button) findViewById(R.id.btn_cancelappointment);
        bar = (ProgressBar) findViewById(R.id.progressBar1);
        // Hidden until a request starts, and hidden again in both listeners.
        bar.setVisibility(View.GONE);

        // Four lines: customer name, service, formatted date, and then the start and end times
        // joined by " - ". Missing keys show as empty lines.
        txt_details.setText(pref.getString("key_customername", "") + "\n"
                + pref.getString("key_service", "") + "\n"
                + DateUtils.gettesdate(pref.getString("key_appointmentdate", "")) + "\n"
                + DateUtils.getstarttime(pref.getString("key_starttime", ""))
                + " - " + DateUtils.getstarttime(pref.getString("key_endtime", "")));
        txt_details.setTypeface(AppController.muliregular);
        cancelappointment.setTypeface(AppController.muliregular);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CancelAdvancedAppointment.this, AdvancedAppointmentDetails.class));
                finish();
            }
        });

        cancelappointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap, not once at startup.
                if (cd.isConnectingToInternet()) {
                    // Both ids are read from MyPref at tap time; a missing key sends an empty
                    // string.
                    cancelappointment(pref.getString("key_uid", ""), pref.getString("key_appointmentid", ""));
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });
    }

    private void cancelappointment(final String uid, final String appointment_id) {
        bar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_CANCELAPPOINTMENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        bar.setVisibility(View.GONE);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getBoolean throws JSONException when "error" is absent or not a
                            // boolean, which lands in the catch and shows the generic server
                            // message.
                            if (!jObj.getBoolean("error")) {
                                text.setText(jObj.getString("success"));
                                toast.show();
                                // The toast was built with the application context, so it stays on
                                // screen after this activity finishes.
                                startActivity(new Intent(CancelAdvancedAppointment.this, MainActivity1.class));
                                finish();
                            } else {
                                text.setText(jObj.getString("error_msg"));
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            text.setText("Error in our server!");
                            toast.show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bar.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("expert_id", uid);
                params.put("appointment_id", appointment_id);
                params.put("secure_key", AppConfig.secure_key);
                return params;
            }
        };
        // Drops any entry cached under this URL in the queue's cache before the request is sent.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_CANCELAPPOINTMENT);
        // The initial timeout is 400000 ms. With Volley's default single retry and backoff
        // multiplier of 1, the retry waits 400000 + 400000 × 1 = 800000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }
}
