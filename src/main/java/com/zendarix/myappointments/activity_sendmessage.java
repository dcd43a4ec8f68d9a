/*
 * Lets the user type a text message and send it either to group ids or to contacts held in
 * AppConfig, with AppConfig.sendbtn choosing the route. onCreate sets up a reusable toast, a live
 * character counter and the buttons. The send button trims the text, rejects an empty message,
 * checks the network and then calls sendMessageToGroup or sendMessageToContact. Each of those
 * posts the user and company ids with the message to its own endpoint on a fresh Volley queue. On
 * success it returns to activity_sms_marketing; otherwise it stays and shows the server's message.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_sendmessage extends Activity {
    View layout;
    LayoutInflater inflater;
    Toast toast;
    SharedPreferences loginpref;
    TextView repeatgap,txt_msgtitle;
    ImageView closetop;
    TextView text;
    Button btn_send,btn_cancel;
    EditText edt_msg;
    ProgressBar progressBar1;
    TextView txtdisccount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_message);
        Log.e("activity_sendmessage", "activity_sendmessage");
        inflater = getLayoutInflater();
        // The toast layout is inflated once and reused; every message here is shown by setting
        // this TextView's text and calling toast.show().
        layout = inflater.inflate(R.layout.customtoast,(ViewGroup)findViewById(R.id.toast_layout_root));
        text = (TextView)layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        repeatgap = (TextView)findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        txt_msgtitle = (TextView)findViewById(R.id.txt_msgtitle);
        txt_msgtitle.setTypeface(AppController.mulibold);
        txtdisccount = (TextView)findViewById(R.id.txtdisccount);
        txtdisccount.setTypeface(AppController.muliregular);
        progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        closetop = (ImageView)findViewById(R.id.closetop);
        edt_msg = (EditText)findViewById(R.id.edt_msg);
        edt_msg.setTypeface(AppController.muliregular);
        // The watcher updates txtdisccount on every edit, so the counter follows the text from the
        // first keystroke.
        edt_msg.addTextChangedListener(mTextdescription);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(AppController.muliregular);
        btn_send = (Button)findViewById(R.id.btn_send);
        btn_send.setTypeface(AppController.muliregular);
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a message of only spaces counts as empty and gets the "Enter your
                // message." toast; the trimmed text is what is sent.
                String str_msg = edt_msg.getText().toString().trim();
                if(str_msg.equals("") || str_msg.equals(null) || str_msg.equals("null")){
                    text.setText("Enter your message.");toast.show();
                }
                else {
                    // The route is chosen by comparing AppConfig.sendbtn with "btn_send_group";
                    // any other value sends to contacts.
                    if(AppConfig.sendbtn.equals("btn_send_group")){
                        if(isNetworkAvailable(activity_sendmessage.this)) {
                            sendMessageToGroup(str_msg);
                        }
                        else
                        {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                    }
                    else {
                        if(isNetworkAvailable(activity_sendmessage.this)) {
                            sendMessageToContact(str_msg);
                        }
                        else
                        {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                    }
                }
            }
        });
        // Cancel always goes to activity_sms_marketing, unlike back, which depends on
        // AppConfig.sendbtn.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity_sendmessage.this, activity_sms_marketing.class);
                startActivity(intent);
                finish();
            }
        });
        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Only onTextChanged does work: it shows the current length over 300, so typing "Hello" shows
     * "5/300 Character(s)". The watcher only displays the length; it does not limit it.
     */
    private final TextWatcher mTextdescription = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtdisccount.setText(String.valueOf(s.length())+"/300 Character(s)");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
    /**
     * Shows the progress bar, then posts the message with AppConfig.jarray as a JSON string under
     * "contacts". A reply whose "error" is 0 shows the server's message, opens
     * activity_sms_marketing and finishes this screen. Any other value shows the message and
     * leaves the user here to try again.
     */
    private void sendMessageToContact(final String str_msg) {
        progressBar1.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.sendMessageToContact, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("sendMessageToContact", ""+jObj);
                    // getInt throws if "error" is missing or not a number, which lands in the
                    // catch below.
                    if(jObj.getInt("error")==0){
                        text.setText(jObj.getString("message"));toast.show();
                        Intent intent = new Intent(activity_sendmessage.this, activity_sms_marketing.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        text.setText(jObj.getString("message"));toast.show();
                    }
                } catch (JSONException e) {
// JSON error
                    e.printStackTrace();
                }
                // This runs after the try block, so the progress bar is hidden even when the reply
                // cannot be parsed; in that case no toast appears.
                progressBar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                text.setText("Error in our server!");toast.show();
                progressBar1.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", loginpref.getString("key_uid",""));
                params.put("expert_id", loginpref.getString("key_uid",""));
                params.put("company_id", loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("message", str_msg);
                // The contacts are serialized when Volley asks for the body, so they reflect
                // AppConfig.jarray at that moment, not when send was tapped.
                params.put("contacts", AppConfig.jarray.toString());
                Log.e("params", AppConfig.sendMessageToContact+params.keySet());
                return params;
            }
        };
        // 400000 ms is 400 s for the single attempt, with no retry and Volley's default backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created for each send instead of the app-wide one. It is stopped once its
        // request finishes, so its dispatcher threads do not keep running.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(strReq);
        // Drop cached responses once the request is done
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }
    /**
     * Same flow as sendMessageToContact, but posts to AppConfig.sendMessageToGroup and sends the
     * group ids under "groupId".
     */
    private void sendMessageToGroup(final String str_msg) {
        progressBar1.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.sendMessageToGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("sendMessageToContact", ""+jObj);
                    if(jObj.getInt("error")==0){
                        text.setText(jObj.getString("message"));toast.show();
                        Intent intent = new Intent(activity_sendmessage.this, activity_sms_marketing.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        text.setText(jObj.getString("message"));toast.show();
                    }
                } catch (JSONException e) {
// JSON error
                    e.printStackTrace();
                }
                progressBar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                text.setText("Error in our server!");toast.show();
                progressBar1.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Wraps each entry of AppConfig.groupidarray as an object with an "id" string: ids
                // 4 and 9 give [{"id":"4"},{"id":"9"}], and an empty list gives []. If a put
                // throws, that entry is logged and left out.
                JSONArray jArray = new JSONArray();
                for(int i=0;i<AppConfig.groupidarray.size();i++) {
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put("id", AppConfig.groupidarray.get(i).toString());
                        jArray.put(jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", loginpref.getString("key_uid",""));
                params.put("expert_id", loginpref.getString("key_uid",""));
                params.put("company_id", loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("message", str_msg);
                params.put("groupId", jArray.toString());
                Log.e("params", AppConfig.sendMessageToGroup+params.keySet());
                return params;
            }
        };
        // 400000 ms is 400 s for the single attempt, with no retry and Volley's default backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each send gets its own queue, torn down after the request finishes, as in
        // sendMessageToContact.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(strReq);
        // Drop cached responses once the request is done
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The group route returns to activity_review_receipient and the contact route to
        // activity_sms_marketing; either way this screen finishes.
        if(AppConfig.sendbtn.equals("btn_send_group")){
            Intent intent = new Intent(activity_sendmessage.this, activity_review_receipient.class);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(activity_sendmessage.this, activity_sms_marketing.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }
    /**
     * Same check as in activity_select_group_to_edit: true only when a non-null active network is
     * connecting-or-connected, available and connected.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        return isConnected;
    }
}
