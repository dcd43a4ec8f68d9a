/*
 * Shows the SMS reminder plans the server offers, lets the user pick one in a spinner and
 * subscribe to it, and lets a current subscriber unsubscribe. When online, onCreate calls getplan,
 * which posts action getPlan to AppConfig.auto_sms_subscribe, refills the static planarray, builds
 * the spinner labels and shows the current-plan banner. Picking a spinner item stores that plan's
 * id in str_subscribe_plan_id, and the send button needs that id before subscribeSmsPlan posts it.
 * Unsubscribing first goes through the alertbox confirmation, then calls subscribeSmsPlan with a
 * different action. All messages go through one custom toast whose text view is reused.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class activity_sms_packages extends Activity{
    ImageView closetop;
    String str_plan_name="",str_respose="";
    TextView edt_msg,btn_cancel,btn_send,txt_cur_plan,txtdisccount,txt_msgtitle;
    Button btn_cancel_subscription;
    /**
     * Static, so its contents outlive this activity. getplan clears and refills it from each
     * parsed response, and both the spinner listener and ListAdapter index into it.
     */
    public static ArrayList<group_model> planarray=new ArrayList<group_model>();
    /**
     * Stays null until a spinner item other than the placeholder is chosen, and the send button
     * refuses to subscribe while it is null.
     */
    String str_subscribe_plan_id;
    Spinner spn_plan;
    SharedPreferences loginpref;
    ListAdapter pln_adptr;
    LinearLayout select_plan;
    LayoutInflater inflater;
    ProgressBar progressBar1;
    TextView repeatgap;
    Toast toast;
    TextView text;
    View layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sms_packages);
        Log.e("activity_sms_packages", "activity_sms_packages");
        inflater = getLayoutInflater();
        // The toast view is inflated once here and text points into it. Later setText calls
        // therefore change what the one shared toast shows, and a new message replaces the
        // previous one.
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        txt_cur_plan=(TextView)findViewById(R.id.txt_cur_plan);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        select_plan=(LinearLayout) findViewById(R.id.select_plan);
        repeatgap=(TextView)findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        txt_msgtitle=(TextView)findViewById(R.id.txt_msgtitle);
        txt_msgtitle.setTypeface(AppController.mulibold);
        txtdisccount=(TextView)findViewById(R.id.txtdisccount);
        txtdisccount.setTypeface(AppController.muliregular);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        closetop=(ImageView)findViewById(R.id.closetop);
        edt_msg=(TextView)findViewById(R.id.edt_msg);
        edt_msg.setTypeface(AppController.muliregular);
        edt_msg.setText("Plan A");
        btn_cancel=(TextView)findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(AppController.muliregular);
        btn_send=(TextView)findViewById(R.id.btn_send);
        btn_cancel_subscription=(Button)findViewById(R.id.btn_cancel_subscription);
        btn_cancel_subscription.setTypeface(AppController.muliregular);
        btn_send.setTypeface(AppController.muliregular);
        spn_plan=(Spinner)findViewById(R.id.spn_plan);
        // Holds the session values key_uid and key_company_id that every request posts. A missing
        // key is sent as an empty string.
        loginpref=getSharedPreferences("MyPref", MODE_PRIVATE);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is checked before connectivity, so with no plan picked the user sees the
                // plan prompt even when offline.
                if(str_subscribe_plan_id==null)
                {
                    text.setText("Please select a plan.");
                    toast.show();
                }
                else if(isNetworkAvailable(activity_sms_packages.this))
                {
                    // The action string passed here is both the posted action and the switch that
                    // selects the full parameter set in getParams.
                    subscribeSmsPlan("subscribeSmsPlan");
                }
                else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }


            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes to activity_sms_marketing and finishes this screen, the same
                // destination as the back button.
                Intent intent=new Intent(activity_sms_packages.this,activity_sms_marketing.class);
                startActivity(intent);
                finish();
            }
        });
        btn_cancel_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exact text matters: alertbox compares its message with this string to choose
                // Yes/No buttons that unsubscribe instead of the upgrade buttons.
                alertbox("Are sure you want to unsubscribe this plan?");
            }
        });
        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Plans load only here, at creation. Offline, only the toast is shown and the spinner is
        // left without items.
        if(isNetworkAvailable(activity_sms_packages.this)) {
            getplan();
        }
        else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }

    }

    /**
     * Posts action getPlan. On a status of "true" (any case) it turns the plan array into
     * planarray entries and spinner labels; on any other status it shows the server's msg in the
     * toast.
     */
    private void getplan() {
        Log.e("getplan 1", "getplan");
        progressBar1.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.auto_sms_subscribe,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responcedata = new JSONObject(response);
                            Log.e("response", AppConfig.auto_sms_subscribe+responcedata);
                                // The list is cleared as soon as the response parses as JSON,
                                // before the status check. A status other than true therefore
                                // leaves planarray empty while the spinner keeps its previous
                                // adapter.
                                planarray.clear();
                                if (responcedata.getString("status").equalsIgnoreCase("true")) {
                                    JSONArray plarray=responcedata.getJSONArray("plan");
                                    for(int i=0;i<plarray.length();i++) {
                                        group_model data = new group_model();
                                        data.setG_id(plarray.getJSONObject(i).getString("id"));
                                        data.setCredit_sms(plarray.getJSONObject(i).getString("credit_sms") );
                                        data.setSms_cost(plarray.getJSONObject(i).getString("sms_cost") );
                                        planarray.add(data);
                                        // The banner check runs once per plan. When isPlan is "1",
                                        // only the plan whose id equals sms_plan_id shows the
                                        // banner and the unsubscribe button; otherwise the banner
                                        // is hidden. For plan ids "3" and "5" with sms_plan_id
                                        // "5", the second pass sets the banner to "Currently
                                        // subscribed to (Plan 5: ...".
                                        if(responcedata.getString("isPlan").equals("1")){
                                            if(responcedata.getString("sms_plan_id").equals(plarray.getJSONObject(i).getString("id"))) {

                                                // The banner numbers a plan by its server id, while
                                                // the spinner numbers it by list position. The same
                                                // plan can read as Plan 5 here and Plan 2 in the
                                                // spinner.
                                                String text = "Currently subscribed to (Plan " + plarray.getJSONObject(i).getString("id") +
                                                        ": "+plarray.getJSONObject(i).getString("credit_sms") + " SMS Auto Reminder Credit for $"
                                                        + plarray.getJSONObject(i).getString("sms_cost") +" package)";
                                                txt_cur_plan.setVisibility(View.VISIBLE);
                                                txt_cur_plan.setText(text);
                                                btn_cancel_subscription.setVisibility(View.VISIBLE);
                                            }
                                        }else {
                                            txt_cur_plan.setVisibility(View.GONE);
                                        }

                                    }
                                        // Index 0 is the placeholder, so spinner position p maps
                                        // to planarray entry p - 1, and the labels count from 1.
                                        List<String> categories = new ArrayList<>();
                                    categories.add("Select Plan");
                                        for (int i=0;i<planarray.size();i++){
                                            categories.add("Plan "+(i+1)+": "+planarray.get(i).getCredit_sms()+" SMS Auto Reminder Credit for $"+planarray.get(i).getSms_cost());
                                        }

                                        // Creating adapter for spinner
                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity_sms_packages.this, R.layout.subscribeplan, categories);

                                        // Drop down layout style
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                        // attaching data adapter to spinner
                                        spn_plan.setAdapter(dataAdapter);
                                        // The spinner can report its initial position 0 once the
                                        // adapter is set. The placeholder check below ignores that
                                        // call.
                                        spn_plan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                                Log.e("position",i+"");
                                                Log.e("planarray",planarray.size()+"");
                                                Log.e("planarray",planarray.toString());
                                                // position 0 is the "Select Plan" placeholder
                                                if(i==0){
                                                }else {
                                                    // Choosing the third spinner row (i = 2) stores the
                                                    // id of planarray.get(1). Choosing the placeholder
                                                    // again keeps the id set earlier, because the i == 0
                                                    // branch does nothing.
                                                    str_subscribe_plan_id=planarray.get(i-1).getG_id();
                                                    Log.e("str_subscribe_plan_id",str_subscribe_plan_id+"");
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {
                                            }
                                        });

                                } else {
                                    progressBar1.setVisibility(View.GONE);
                                    text.setText(responcedata.getString("msg"));
                                    toast.show();
                                }

                        } catch (JSONException e) {
                            // A missing key such as status, plan or isPlan throws here and skips
                            // the rest of the parsing, so the spinner is not rebuilt. The progress
                            // bar is still hidden just below.
                            e.printStackTrace();
                        }
                        progressBar1.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure ends here with a fixed message, whether it is a timeout, no
                // response or an HTTP error status.
                text.setText("Error in our server!");
                toast.show();
                progressBar1.setVisibility(View.GONE);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // userId and expert_id both carry key_uid, and id carries key_company_id.
                params.put("userId", loginpref.getString("key_uid",""));
                params.put("expert_id", loginpref.getString("key_uid",""));
                params.put("id", loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("action", "getPlan");
                Log.e("params", AppConfig.auto_sms_subscribe + params);
                return params;
            }
        };
        // Removes any cached entry stored under the endpoint URL before queueing, so the request
        // goes to the server.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.auto_sms_subscribe);
        // Volley's policy here is a 400000 ms initial timeout, one retry and a backoff multiplier
        // of 1.0. The retry gets the same 400000 ms, so an unresponsive server can keep the
        // progress bar up for about 800 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, "req_password");

    }
    /**
     * Posts either subscribeSmsPlan or unSubscribeSmsPlan to the same endpoint. method selects the
     * parameters in getParams and, on success, decides whether to leave for MainActivity1.
     */
    private  void subscribeSmsPlan(final String method){
        progressBar1.setVisibility(View.VISIBLE);
        Log.e("getplan 1", "getplan");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.auto_sms_subscribe,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responcedata = new JSONObject(response);
                            Log.e("response", AppConfig.auto_sms_subscribe+responcedata);
                            // The success flag comes from error if present, otherwise from status,
                            // otherwise it stays false. Either value is taken as it stands. For
                            // example, {"status":false,"msg":"Failed"} shows "Failed" in the
                            // toast. getBoolean throws on a non-boolean value, and that exception
                            // is caught below.
                            Boolean result = false;
                            if(responcedata.has("error")) {
                                result = responcedata.getBoolean("error");
                            }else if(responcedata.has("status")) {
                                result = responcedata.getBoolean("status");
                            }
                            if (!result) {
                                progressBar1.setVisibility(View.GONE);
                                text.setText(responcedata.getString("msg"));
                                toast.show();
                            } else {
                                progressBar1.setVisibility(View.GONE);
                                // After a successful unsubscribe the activity starts MainActivity1
                                // and finishes. The response is still read for is_trial below, so
                                // it must carry that key too.
                                if(method.equals("unSubscribeSmsPlan")){
                                    Intent intent=new Intent(activity_sms_packages.this,MainActivity1.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.animator.rightin, R.animator.rightout);
                                    finish();
                                }
                                // When is_trial is "1", msg goes to alertbox. Since msg is not the
                                // unsubscribe question, that dialog offers Upgrade, which leads to
                                // trialexpire_activity. Otherwise msg goes to the toast.
                                if (responcedata.getString("is_trial").equals("1")) {

                                    alertbox(responcedata.getString("msg"));

                                } else{
                                    text.setText(responcedata.getString("msg"));
                                    toast.show();
                                }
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
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Subscribing sends the session ids, secure_key and the selected plan. Any other
                // action sends only the company id and the action.
                if(method.equals("subscribeSmsPlan")){
                    params.put("userId", loginpref.getString("key_uid",""));
                    params.put("expert_id", loginpref.getString("key_uid",""));
                    params.put("id", loginpref.getString("key_company_id",""));
                    params.put("secure_key", AppConfig.secure_key);
                    params.put("action", method);
                    // str_subscribe_plan_id is non-null on this path because the send button
                    // checks it before calling.
                    params.put("plan", str_subscribe_plan_id);
                }else {
                    params.put("id", loginpref.getString("key_company_id",""));
                    params.put("action", method);
                }

                Log.e("params", AppConfig.auto_sms_subscribe + params);
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.auto_sms_subscribe);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, "req_password");

    }

    /**
     * Row adapter over a list of group_model that draws each plan next to a select image. A row is
     * drawn selected only when its position equals pos, which a click on that row's image sets.
     */
    public class ListAdapter extends ArrayAdapter<group_model> {
        public Context mContext;
        ImageView img_edit;
        LinearLayout lin_active_inactive;
        TextView txt_gridview;
        int pos=5465;
        private ArrayList<group_model> arraylist=new ArrayList<group_model>();

        public ListAdapter(Context context, ArrayList<group_model> arraylist) {
            super(context,R.layout.plan_adptr,arraylist);
            mContext = context;
            this.arraylist = arraylist;
        }

        /**
         * Empties the list handed to the constructor. That is the caller's own list object, so the
         * caller sees it emptied too.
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
        public group_model getItem(int position) {
            return arraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent )
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row and ignores convertView.
            View rowView = inflater.inflate(R.layout.plan_adptr, parent, false);
            TextView txt_groupname=(TextView)rowView.findViewById(R.id.txt_groupname);
            ImageView img_group=(ImageView)rowView.findViewById(R.id.img_group);
            // Row data comes from the static planarray at the same position, not from arraylist.
            // The labels count from 0, so the first entry reads "Plan 0".
            final group_model gmodel=planarray.get(position);
            txt_groupname.setText("Plan "+position +" :" + gmodel.getCredit_sms()+" SMS Auto Reminder Credit for $ "+gmodel.getSms_cost());
            txt_groupname.setTypeface(AppController.muliregular);
            if(position==pos){
                img_group.setBackgroundResource(R.drawable.selectnewimg);
            }else {
                img_group.setBackgroundResource(R.drawable.unselectnewimg);
            }
            img_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click records the plan's name and the row's position, then asks for a
                    // redraw so that row shows the selected image.
                    str_plan_name=gmodel.getG_name();
                    pos=position;
                    pln_adptr.notifyDataSetChanged();
                }
            });
            return rowView;
        }

    }

    /**
     * Back always goes to activity_sms_marketing and finishes this screen, like the cancel button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(activity_sms_packages.this,activity_sms_marketing.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Shows a dialog in one of two modes, chosen by exact equality with the unsubscribe question.
     * One mode shows Yes/No, where Yes calls subscribeSmsPlan("unSubscribeSmsPlan"). The other
     * shows Cancel/Upgrade, where Upgrade opens trialexpire_activity.
     */
    private void alertbox(String message) {
        final Dialog mBottomSheetDialog = new Dialog(activity_sms_packages.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(R.layout.create_group_popupdelete); // your custom view.
        // Not cancelable, so the dialog closes only through its own buttons or when the activity
        // ends.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        RelativeLayout rel_NO = (RelativeLayout)mBottomSheetDialog.findViewById(R.id.rel_NO);
        RelativeLayout rel_YES = (RelativeLayout)mBottomSheetDialog.findViewById(R.id.rel_YES);
        TextView txt_NO = (TextView)mBottomSheetDialog.findViewById(R.id.txt_NO);
        TextView txt_YES = (TextView)mBottomSheetDialog.findViewById(R.id.txt_YES);
        TextView txt_title = (TextView)mBottomSheetDialog.findViewById(R.id.txt_title);
        TextView txt_exer_complet = (TextView)mBottomSheetDialog.findViewById(R.id.txt_exer_complet);
        txt_exer_complet.setBackgroundColor(Color.parseColor("#f2f2f2"));
        txt_exer_complet.setCursorVisible(false);
        txt_exer_complet.setEnabled(false);
        txt_exer_complet.setText(message);
        txt_exer_complet.setTypeface(AppController.mulisemobold);
        txt_exer_complet.setTextColor(Color.parseColor("#626263"));
        txt_title.setText("Pulse 24/7");
        txt_NO.setText("Cancel");
        txt_YES.setText("Confirm");
        txt_NO.setTypeface(AppController.mulibold);
        txt_YES.setTypeface(AppController.muliregular);
        txt_title.setTypeface(AppController.mulibold);
        // Later setText calls win: YES ends up as "Upgrade" rather than "Confirm", unless the
        // unsubscribe branch below relabels both buttons.
        txt_YES.setText("Upgrade");
        txt_NO.setText("Cancel");
        txt_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // This compares against the literal passed from btn_cancel_subscription. Changing either
        // string alone switches the dialog to upgrade mode.
        if(message.equals("Are sure you want to unsubscribe this plan?")){
            txt_NO.setTypeface(AppController.mulibold);
            txt_YES.setTypeface(AppController.mulibold);
            txt_YES.setText("Yes");
            txt_NO.setText("No");
            txt_NO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                }
            });
            txt_YES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed in both branches. The request's outcome arrives
                    // later through subscribeSmsPlan's listeners.
                    if(isNetworkAvailable(activity_sms_packages.this))
                    {
                        subscribeSmsPlan("unSubscribeSmsPlan");
                        mBottomSheetDialog.dismiss();
                    }
                    else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                        mBottomSheetDialog.dismiss();
                    }
                }
            });
        }else {
            txt_YES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity_sms_packages.this, trialexpire_activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.rightin, R.animator.rightout);
                    finish();
                }
            });
        }

    }


    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected. With no active network it returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
