/*
 * Lists the SMS auto-reminder plans the server offers in a spinner, and lets the user switch to
 * the chosen plan or cancel the subscription. On start, if a network is present, getplan posts
 * action getPlan and fills the shared planarray and the spinner. Choosing an item in the spinner
 * stores that plan's id in str_subscribe_plan_id. The update and unsubscribe buttons both open
 * alertbox, which picks updateSmsPlan or unSubscribeSmsPlan from its message text and passes it to
 * unsubscribe. Both requests go to the same endpoint and report through one reused custom toast,
 * and several paths lead back to activity_sms_marketing.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.group_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are assigned in onCreate before any request starts, because the network callbacks
 * write to the progress bar, spinner and toast without null checks.
 */
public class activity_subscription_sms extends Activity {

    ImageView closetop;

    /**
     * Custom toast
     **/

    LayoutInflater inflater;
    /**
     * The toast is built once and reused: each message sets text and calls toast.show, so every
     * message in this screen goes through the same view and settings.
     */
    View layout;
    TextView text;
    Toast toast;

    TextView txtdisccount, repeatgap;

    Spinner spn_plan;

    TextView edt_msg, btn_cancel_subscription;

    SharedPreferences loginpref;

    Button btn_send, btn_cancel;

    LinearLayout select_plan;

    ProgressBar progressBar1;


    /**
     * Static, so it is shared by every instance and outlives the activity. getplan clears and
     * refills it on each response, in the same order as the spinner labels, and the selection
     * listener relies on that order to map a position to a plan id.
     */
    public static ArrayList<group_model> planarray = new ArrayList<>();

    /**
     * Sent as the plan parameter. It stays empty until the spinner reports a selection, and the
     * unsubscribe path resets it to empty before sending.
     */
    String str_subscribe_plan_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subscription_sms);

        Log.e("activity_subscription_sms", "activity_subscription_sms");


        inflater = getLayoutInflater();
        // The toast layout is inflated a single time here and reused for all messages shown on
        // this screen.
        layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);


        select_plan = (LinearLayout)findViewById(R.id.select_plan);


        repeatgap = (TextView)findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        txtdisccount = (TextView) findViewById(R.id.txtdisccount);
        btn_cancel_subscription = (TextView) findViewById(R.id.btn_cancel_subscription);
        txtdisccount.setTypeface(AppController.muliregular);



        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);

        closetop = (ImageView) findViewById(R.id.closetop);

        edt_msg = (TextView) findViewById(R.id.edt_msg);
        edt_msg.setTypeface(AppController.muliregular);
        edt_msg.setText("Plan A");

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(AppController.muliregular);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setTypeface(AppController.muliregular);
        btn_cancel_subscription.setTypeface(AppController.muliregular);

        // Holds key_uid and key_company_id for the request parameters; a missing key is sent as an
        // empty string.
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        spn_plan = (Spinner) findViewById(R.id.spn_plan);


        btn_cancel_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This exact text matters: alertbox compares its message with the update prompt,
                // and any other text takes the unsubscribe path.
                alertbox("Are you sure want to unsubscribe this plan.?");

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must stay identical to the string alertbox compares against, or pressing Yes
                // would send unSubscribeSmsPlan instead of updateSmsPlan.
                alertbox("Are you sure want to update this plan.?");
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the SMS marketing screen and finishes this one, so it is removed from
                // the back stack.
                Intent intent = new Intent(activity_subscription_sms.this, activity_sms_marketing.class);
                startActivity(intent);
                finish();

            }
        });



        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Plans are loaded only here, once per creation. Without a network the spinner stays
        // empty, and the code never tries again.
        if (isNetworkAvailable(this))
        {
            getplan();

        }
        else
        {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }

    }

    /**
     * Posts action getPlan with the user and company ids and turns the JSON plan list into
     * planarray entries and spinner labels. The progress bar is shown first and hidden on every
     * outcome.
     */
    private void getplan()
    {
        Log.e("getplan 1","getplan");
        progressBar1.setVisibility(View.VISIBLE);

        final StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.auto_sms_subscribe, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("auto_sms_subscribe", "" + jObj);
                    // Cleared before the status check, so a response whose status is not true also
                    // leaves planarray empty.
                    planarray.clear();
                    if (jObj.getString("status").equalsIgnoreCase("true"))
                    {

                        JSONArray plan = jObj.getJSONArray("plan");

                        for (int i = 0; i < plan.length(); i++)
                        {
                            group_model group_model = new group_model();
                            group_model.setG_id(plan.getJSONObject(i).getString("id"));
                            group_model.setCredit_sms(plan.getJSONObject(i).getString("credit_sms"));
                            group_model.setSms_cost(plan.getJSONObject(i).getString("sms_cost"));

                            planarray.add(group_model);
                        }

                        List<String> list = new ArrayList<String>();

                        for (int i=0;i<planarray.size();i++)
                        {
                            // Labels are numbered from zero. For example, a first plan with
                            // credit_sms 100 and sms_cost 5 shows as "Plan 0 :100SMS SMS Auto
                            // Reminder Credit for $ 5".
                            list.add("Plan "+String.valueOf(i)+" :"+planarray.get(i).getCredit_sms()+"SMS SMS Auto Reminder Credit for $ "+planarray.get(i).getSms_cost());
                        }

                        ArrayAdapter adapter = new ArrayAdapter<String>(activity_subscription_sms.this,
                                R.layout.subscribeplan, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spn_plan.setAdapter(adapter);

                        spn_plan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {

                                // The position indexes planarray directly, because the labels were
                                // added in the same loop order as the plans.
                                str_subscribe_plan_id = planarray.get(position).getG_id();


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });



                    }
                    else
                    {
                        // Any status other than true, compared without regard to case, shows the
                        // server's msg instead of the list.
                        progressBar1.setVisibility(View.GONE);
                        text.setText(jObj.getString("msg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing status, plan, id, credit_sms, sms_cost or msg
                    // key, ends up here. Entries added before the failing one stay in planarray,
                    // but no spinner adapter is set.
                    e.printStackTrace();
                }
                // Runs after success, a false status and a parse error alike, so the progress bar
                // never stays visible after a response.
                progressBar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                text.setText("Error in our server!");
                toast.show();

                progressBar1.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // userId and expert_id both carry key_uid; id carries the company id.
                params.put("userId",loginpref.getString("key_uid",""));
                params.put("expert_id",loginpref.getString("key_uid",""));
                params.put("id",loginpref.getString("key_company_id",""));
                params.put("action","getPlan");

                Log.e("params",AppConfig.auto_sms_subscribe+""+params);
                // added after logging so the key is not written to the log
                params.put("secure_key",AppConfig.secure_key);
                return params;
            }
        };

        // Remove the url from cache
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.auto_sms_subscribe);
        // Gives a 400000 ms timeout with one retry. With a backoff multiplier of 1.0, the retry's
        // timeout doubles to 800000 ms, so the error listener may run only after about 1200
        // seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_password");

    }

    /**
     * Starts the marketing screen and finishes before calling super. A back press, and the close
     * icon that calls this, therefore always lands on activity_sms_marketing.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(activity_subscription_sms.this, activity_sms_marketing.class);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }


    /**
     * Returns true only when there is an active network that is connected or connecting,
     * available, and connected. Each check fetches the network info again.
     */
    public static boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isConnectedOrConnecting()
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected())
            return true;
        else
            return false;

    }


    /**
     * Shows a Yes/No confirmation dialog with the given text. Yes dismisses it and sends the
     * request chosen by the text; No only dismisses it.
     */
    private void alertbox(final String msg)
    {
        final Dialog mBottomSheetDialog = new Dialog(activity_subscription_sms.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(R.layout.create_group_popupdelete);
        // Not cancelable, so back presses and outside taps are ignored and the user must pick Yes
        // or No.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        // Views are looked up after show(); they exist because the content view was set above.
        mBottomSheetDialog.show();


        RelativeLayout rel_NO = (RelativeLayout) mBottomSheetDialog.findViewById(R.id.rel_NO);
        RelativeLayout rel_YES = (RelativeLayout) mBottomSheetDialog.findViewById(R.id.rel_YES);
        TextView txt_NO = (TextView) mBottomSheetDialog.findViewById(R.id.txt_NO);
        TextView txt_YES = (TextView) mBottomSheetDialog.findViewById(R.id.txt_YES);
        TextView txt_title = (TextView) mBottomSheetDialog.findViewById(R.id.txt_title);
        TextView txt_exer_complet = (TextView) mBottomSheetDialog.findViewById(R.id.txt_exer_complet);

        txt_exer_complet.setBackgroundColor(Color.parseColor("#f2f2f2"));
        txt_exer_complet.setCursorVisible(false);
        txt_exer_complet.setEnabled(false);
        txt_exer_complet.setText(msg);
        txt_exer_complet.setTypeface(AppController.mulisemobold);
        txt_exer_complet.setTextColor(Color.parseColor("#626263"));


        txt_title.setText("Pulse 24/7");
        txt_title.setVisibility(View.VISIBLE);

        txt_NO.setText("No");
        txt_YES.setText("Yes");
        txt_NO.setTypeface(AppController.mulibold);
        txt_YES.setTypeface(AppController.muliregular);
        txt_title.setTypeface(AppController.mulibold);

        rel_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mBottomSheetDialog.dismiss();

                // Chooses the request by exact string equality with the update prompt; every other
                // message is treated as a request to unsubscribe.
                if (msg.equals("Are you sure want to update this plan.?"))
                {
                    if (isNetworkAvailable(activity_subscription_sms.this))
                    {
                        unsubscribe("updateSmsPlan");

                    }
                    else
                    {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                }
                else
                {

                    // Cleared before sending, so the unsubscribe request carries an empty plan
                    // field whatever the spinner shows.
                    str_subscribe_plan_id="";
                    if (isNetworkAvailable(activity_subscription_sms.this))
                    {
                        unsubscribe("unSubscribeSmsPlan");

                    }
                    else
                    {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                }

            }
        });

        rel_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * Posts the given action with the current plan id and company id, for both updating and
     * cancelling a plan. The result flag decides whether the screen stays open or returns to the
     * marketing screen.
     */
    private void unsubscribe(final String action)
    {
        progressBar1.setVisibility(View.VISIBLE);
        Log.e("getplan 1","getplan");

        final StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.auto_sms_subscribe, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("unSubscribeSmsPlan", "" + jObj);

                    // Reads the flag from error if present, otherwise from status, otherwise
                    // false. getBoolean accepts booleans or the strings true and false; any other
                    // value throws and is caught below.
                    Boolean isError = false;
                    if (jObj.has("error")) {
                        isError = jObj.getBoolean("error");

                    } else if (jObj.has("status")) {
                        isError = jObj.getBoolean("status");
                    }

                    // A false or absent flag only shows msg and keeps the user on this screen.
                    if (!isError)
                    {
                        progressBar1.setVisibility(View.GONE);
                        text.setText(jObj.getString("msg"));
                        toast.show();
                    }
                    else{

                        progressBar1.setVisibility(View.GONE);
                        text.setText(jObj.getString("msg"));
                        toast.show();

                            // A true flag in either key shows msg, opens the marketing screen and
                            // finishes this one.
                            Intent intent = new Intent(activity_subscription_sms.this, activity_sms_marketing.class);
                            startActivity(intent);
                            finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                text.setText("Error in our server!");
                toast.show();

                progressBar1.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the request body, so the plan id is read
                // then. For the unsubscribe action it has already been set to empty.
                params.put("plan", str_subscribe_plan_id);
                params.put("id",loginpref.getString("key_company_id",""));
                params.put("action",action);

                Log.e("params",AppConfig.auto_sms_subscribe+""+params);
                // added after logging so the key is not written to the log
                params.put("secure_key",AppConfig.secure_key);
                return params;
            }
        };

        // Remove the url from cache
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.auto_sms_subscribe);
        // The retry policy is the same as in getplan: up to about 1200 seconds over two attempts
        // before the error toast appears.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_password");

    }
}
