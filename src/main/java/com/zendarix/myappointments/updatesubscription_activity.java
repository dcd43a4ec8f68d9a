/*
 * Lets a signed-in company choose a subscription package and billing period, enter card details,
 * and submit an upgrade. On start it loads the package list over Volley into two parallel lists.
 * The package spinner then fills the plan spinner with monthly and yearly prices, and the spinner
 * and form values are kept in fields that the upgrade AsyncTask posts. On success,
 * checkURL_login_data re-reads the account, saves the returned values into several
 * SharedPreferences files, and opens the next screen based on payment, trial and cancellation
 * state. The expiry field gets a slash after its first two characters, and its halves are kept in
 * month and year for the request.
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
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zendarix.helper.package_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the upgrade form. Network work runs either on the Volley queue from AppController
 * or on AsyncTasks. Both report back on the UI thread, where they update the progress bar and the
 * shared custom toast.
 */
public class updatesubscription_activity extends Activity {
    private ImageView backsubscription;
   /**
    * Card entry fields. They are read only when the upgrade button is tapped, and cleared after
    * any parsed upgrade response.
    */
   private EditText edt_subscribcost,edt_descriptionsub,edt_cardName,edt_credit,  edt_expired,edt_billingCode,edt_CVV;
    /**
     * Static so that method1 can post to its view thread without an instance. Each onCreate
     * replaces it with the newest layout's bar.
     */
    private static ProgressBar progressbar;
    private Spinner packagetypesubscription,spin_subplan,spin_cardType;
    /**
     * Filled only by ajexurl from the package endpoint's array response. onPostExecute checks it
     * before building the spinner adapter.
     */
    JSONArray jsonarray;
    /**
     * Labels for the package spinner. When filled by package_sms from onCreate, it starts empty,
     * so spinner position i matches arrayList_package index i.
     */
    List<String> name=new ArrayList<String>();
    /**
     * Always rebuilt with exactly two entries, monthly first and yearly second. spin_subplan's
     * listener relies on this: index 0 means monthly.
     */
    List<String> cost=new ArrayList<String>();
    TextView text;
    Toast toast;
    private RelativeLayout upgradepackage;
    SharedPreferences loginpref, emailpref, trialpref;
    String pakageid;
    SharedPreferences.Editor trialeditor,logeditor,emaileditor;
    String is_trial,trial,company_type_id;
    /**
     * Every package from the response, in response order. The selected spinner position indexes
     * into it to get the id and tag.
     */
    ArrayList<package_model> arrayList_package = new ArrayList<>();
    /**
     * Only the packages tagged Professional, Professional Plus or Premium, each with monthly and
     * yearly prices. The package listener indexes it with the same position it uses for
     * arrayList_package.
     */
    private ArrayList<package_model> costList = new ArrayList<>();
    /**
     * Index of the last package chosen in packagetypesubscription. The plan listener maps values
     * 0, 1 and 2 to plan descriptions.
     */
    int pos=0;
    /**
     * Set to 1 by the expiry field's key listener when delete is pressed. The next text change
     * then skips slash insertion and resets it to 0.
     */
    int keyDel = 0;

   /**
    * Snapshot of the form taken at submit time, plus the card type and package tag/type from the
    * spinners. The upgrade task reads these fields, not the views.
    */
   String card_name="",cardType="",credit_no="",exp_date="",zip_code="",cvv="", package_tag= "", package_type= "";
 /**
  * cancelsubscription and monthalysubscription are assigned only when the login response has
  * canceled_subscription; otherwise they keep their earlier values, null at first.
  */
 String allowed_social_media_post,fbid,fbidcompanyid,cancelsubscription,monthalysubscription;
    /**
     * month and year hold the parts of the expiry text before and after the slash. They are sent
     * as expiredate and expireyear.
     */
    String month = "";
    String year = "";
    String expiryText = "";
    String expiryValue = "";
    /**
     * Static context set in onCreate. method1 uses it to build its dialog and to start
     * TrackProvider.
     */
    static Context mContext;
    String check_video = "";
    String key_userid="";
    TextView pakageupkgred,txt_hear;
    /**
     * Binds the views, prepares the toast, loads the preference files, and starts the package
     * download. It then wires every click, selection and text listener; none of them run until the
     * user interacts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.updatesubscription_activity);
        // Records this screen's name in the shared AppConfig state.
        AppConfig.checkactivity="updatesubscription_activity";
        Log.e("updatesubscription_activity","updatesubscription_activity");
         mContext=this;
        backsubscription=(ImageView)findViewById(R.id.backsubscription);
        edt_subscribcost=(EditText)findViewById(R.id.edt_subscribcost);
        edt_descriptionsub=(EditText)findViewById(R.id.edt_descriptionsub);

        //card detail
        edt_cardName=(EditText)findViewById(R.id.edt_cardName);
        edt_credit=(EditText)findViewById(R.id.edt_credit);
        edt_expired=(EditText)findViewById(R.id.ed_expired);
        edt_billingCode=(EditText)findViewById(R.id.edt_billingCode);
        edt_CVV=(EditText)findViewById(R.id.edt_CVV);
        progressbar=(ProgressBar)findViewById(R.id.progresstrialoginsub);
        packagetypesubscription=(Spinner)findViewById(R.id.packagetypesubscription);
        spin_subplan=(Spinner)findViewById(R.id.spin_subplan);
        spin_cardType=(Spinner)findViewById(R.id.spin_cardType);
        upgradepackage=(RelativeLayout)findViewById(R.id.upgradepackage);
        txt_hear=(TextView)findViewById(R.id.txt_hear);
        pakageupkgred=(TextView)findViewById(R.id.pakageupkgred);
        // The font is loaded from assets and applied only to the toast's text view.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Candara.ttf");
        // Inflate the layout of the custom toast
        View layout = getLayoutInflater().inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        // The text view and toast are reused for every message on this screen. Callers set the
        // text first, then call show.
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(font);
        // Create the toast
        toast = new Toast(getApplicationContext());

        // Set the Gravity of the Toast displayed
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        // Reads values saved earlier into the "X" preference file. The "" default means a missing
        // key yields an empty string.
        SharedPreferences pref1=getSharedPreferences("X", MODE_PRIVATE);
        fbid=pref1.getString("fb_emailid","");
        Log.e("fbid",fbid);
        fbidcompanyid=pref1.getString("companyid","");
        // The editors are kept in fields because checkURL_login_data writes through them after a
        // successful upgrade.
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        trialpref = getSharedPreferences("Mytrial", Context.MODE_PRIVATE);
        trialeditor = trialpref.edit();
        emailpref = getSharedPreferences("emailPref", Context.MODE_PRIVATE);
        emaileditor = emailpref.edit();
        // The package list is requested only once, at creation. Without a connection, a dialog is
        // shown and both package spinners stay empty.
        if (isNetworkAvailable(updatesubscription_activity.this)) {
            package_sms();
        } else {
            showAlertDialog(updatesubscription_activity.this, "No Internet Connection",
                    "You don't have Internet connection.", false);
        }
        // Each link opens in an external browser, but only when the network check passes;
        // otherwise the same no-connection dialog appears.
        txt_hear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable(updatesubscription_activity.this)) {
                    String url = "https://appointments.example/";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    showAlertDialog(updatesubscription_activity.this,
                            "No Internet Connection", "You don't have Internet connection.",
                            false);
                }

            }
        });
        pakageupkgred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable(updatesubscription_activity.this)) {
                    String url = "https://appointments.example/landing/resources/terms-conditions.php/";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    showAlertDialog(updatesubscription_activity.this,
                            "No Internet Connection", "You don't have Internet connection.",
                            false);
                }

            }
        });
        // Hides the soft keyboard before closing, so it does not stay open over the previous
        // screen.
        backsubscription.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(backsubscription.getWindowToken(), 0);
                finish();
            }
        });
        upgradepackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failure shows its message. Emptiness is tested
                // on the raw text, so a field holding only spaces passes, while the card number
                // length is tested after trimming.
                if (edt_cardName.getText().toString().equals("")) {
                    text.setText("All fields are required.");
                    toast.show();
                } else if (edt_credit.getText().toString().equals("")) {
                    text.setText("All fields are required.");
                    toast.show();
                } else if (edt_credit.getText().toString().trim().length() < 16) {
                    text.setText("Please enter 16 digits card number.");
                    toast.show();
                } else if (edt_expired.getText().toString().equals("")) {
                    text.setText("All fields are required.");
                    toast.show();
                } else if (edt_billingCode.getText().toString().equals("")) {
                    text.setText("All fields are required.");
                    toast.show();
                } else if (edt_CVV.getText().toString().equals("")) {
                    text.setText("All fields are required.");
                    toast.show();
                } else {
                    // The trimmed values are stored in fields because the upgrade task reads them
                    // off the UI thread.
                    card_name = edt_cardName.getText().toString().trim();
                    credit_no = edt_credit.getText().toString().trim();
                    exp_date = edt_expired.getText().toString().trim();
                    zip_code = edt_billingCode.getText().toString().trim();
                    cvv = edt_CVV.getText().toString().trim();

                    // The placeholder first item of the card type spinner counts as no selection.
                    if (cardType.equals("select card type")) {
                        text.setText("Please select card type");
                        toast.show();
                    } else {
                        if (isNetworkAvailable(updatesubscription_activity.this)) {
                            // A new task is created on each tap, because an AsyncTask instance can
                            // be executed only once.
                            new upgrade().execute();

                        } else {
                            showAlertDialog(updatesubscription_activity.this,
                                    "No Internet Connection", "You don't have Internet connection.",
                                    false);
                        }

                    }
                }
            }
        });
        packagetypesubscription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position i indexes both arrayList_package and costList. pos keeps the index for
                // the plan spinner's listener.
                pos=i;
                pakageid= arrayList_package.get(i).getId();
                package_tag=arrayList_package.get(i).getTag();
                cost.clear();
                // For example, monthly "29" and yearly "290" become the entries "$29/Monthly" and
                // "$290/Yearly".
                cost.add("$"+ costList.get(i).getMonthly()+"/Monthly");
                cost.add("$"+ costList.get(i).getYearly()+"/Yearly");


                // cost always holds two entries at this point, so the plan spinner is always given
                // a new adapter.
                if (cost.size() > 0) {
                    ArrayAdapter aa = new ArrayAdapter(updatesubscription_activity.this, android.R.layout.simple_spinner_item, cost);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner
                    spin_subplan.setAdapter(aa);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spin_subplan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // package_type receives the chosen price string, not a label. For pos 0, 1 or 2,
                // index 0 picks the monthly price and any other index the yearly one. For any
                // other pos, neither package_type nor the description changes.
                if (pos==0){
                    if (i== 0){
                        package_type = costList.get(pos).getMonthly();
                        edt_descriptionsub.setText("Professional Monthly Plan");
                    }else {
                        package_type = costList.get(pos).getYearly();
                        edt_descriptionsub.setText("Professional Yearly Plan");
                    }

                }else if (pos==1){
                    if (i== 0){
                        package_type = costList.get(pos).getMonthly();
                        edt_descriptionsub.setText("Professional Plus Monthly Plan");
                    }else {
                        package_type  = costList.get(pos).getYearly();
                        edt_descriptionsub.setText("Professional Plus Yearly Plan");
                    }

                }else if (pos==2){
                    if (i== 0){

                        package_type = costList.get(pos).getMonthly();
                        edt_descriptionsub.setText("Premium Monthly Plan");
                    }else {
                        package_type  = costList.get(pos).getYearly();
                        edt_descriptionsub.setText("Premium Yearly Plan");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Looks up the same view again that was assigned to spin_cardType earlier in this method.
        spin_cardType = (Spinner) findViewById(R.id.spin_cardType);
        //Spinner items in the List
        List<String> categegory2 = new ArrayList<String>();
        // The first entry is the placeholder that the upgrade click rejects. The other entries are
        // sent to the server as their displayed text.
        categegory2.add("select card type");
        categegory2.add("Visa");
        categegory2.add("MasterCard");
        categegory2.add("American Express");
        categegory2.add("Discover");
        //Create an ArrayAdapter using the string array and default spinner layout
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categegory2);
        //Specify the layout to use when the list of choices appears
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin_cardType.setAdapter(aa);
        //Spinner click listener
        spin_cardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // cardType starts as "" and holds the displayed text of the last reported
                // selection.
                cardType = spin_cardType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Inserts a slash after the second character while the user types, and keeps month and
        // year in sync with the text.
        edt_expired.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key listener is reinstalled on each change. It returns false so the delete
                // key is still handled normally after keyDel is set.
                edt_expired.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            keyDel = 1;
                        }
                        return false;
                    }
                });

                // Append "/" after the month unless a delete key was pressed
                if (keyDel == 0) {
                    // Example: typing "1" then "2" gives length 2, so the text becomes "12/" and
                    // the cursor moves to the end.
                    if (((edt_expired.getText().length() == 2))) {
                        // This setText re-enters onTextChanged with "12/". Its length is 3, so no
                        // second slash is added.
                        edt_expired.setText(edt_expired.getText() + "/");
                        int pos = edt_expired.getText().length();
                        edt_expired.setSelection(pos);

                        expiryText = edt_expired.getText().toString();
                        // split drops trailing empty strings, so "12/" gives ["12"] and month
                        // becomes "12".
                        String str[] = expiryText.split("/");
                        for (int j = 0; j < str.length; j++) {
                            month = str[j];
                        }
                    }
                    // Runs on every non-delete change. Before a slash exists, year equals the
                    // whole text; for example, "1" sets year to "1".
                    expiryValue = edt_expired.getText().toString();
                    split(expiryValue);

                } else {
                    // Only one text change is skipped per delete key press.
                    keyDel = 0;
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Sets year to the last slash-separated segment. "12/27" gives "27", "12/" gives "12", and ""
     * gives "".
     */
    public void split(String str) {
        String str1[] = str.split("/");
        for (int i = 0; i < str1.length; i++) {

            year = str1[i];
        }

    }
    /**
     * Rebuilds the package lists from a GET response. It runs the parsing and spinner setup on the
     * main thread through Volley's listener.
     */
    public void package_sms() {
        // Both package lists are emptied before the request. name is not emptied here.
        arrayList_package.clear();
        costList.clear();
        progressbar.setVisibility(View.VISIBLE);
        // The secure key travels in the query string. getParams returns an empty map, so the
        // request carries no form fields.
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.package_sms + "?" + "secure_key=" + AppConfig.secure_key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("res", AppConfig.package_sms + response);


                progressbar.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);

                    // The error flag is compared as the string "false". Any other value leaves the
                    // lists empty and shows nothing.
                    if (jObj.getString("error").equals("false")) {

                        JSONArray listartcat = jObj.getJSONArray("data");

                        for (int i = 0; i < listartcat.length(); i++) {
                            package_model contactlist = new package_model();
                            contactlist.setId(listartcat.getJSONObject(i).getString("id"));
                            contactlist.setTag(listartcat.getJSONObject(i).getString("tag"));

                            // Only these three tags receive prices and enter costList. Every
                            // entry, priced or not, enters arrayList_package.
                            if(listartcat.getJSONObject(i).getString("tag").equals("Professional")){
                                contactlist.setMonthly(listartcat.getJSONObject(i).getString("monthly"));
                                contactlist.setYearly(listartcat.getJSONObject(i).getString("yearly"));
                                costList.add(contactlist);
                            }else if(listartcat.getJSONObject(i).getString("tag").equals("Professional Plus")){
                                contactlist.setMonthly(listartcat.getJSONObject(i).getString("monthly"));
                                contactlist.setYearly(listartcat.getJSONObject(i).getString("yearly"));
                                costList.add(contactlist);
                            }else if(listartcat.getJSONObject(i).getString("tag").equals("Premium")){
                                contactlist.setMonthly(listartcat.getJSONObject(i).getString("monthly"));
                                contactlist.setYearly(listartcat.getJSONObject(i).getString("yearly"));
                                costList.add(contactlist);
                            }

                            arrayList_package.add(contactlist);

                        }

                        // Appends each tag to name in list order. This gives the spinner label
                        // positions that match arrayList_package.
                        for (int i=0;i<arrayList_package.size();i++){
                            name.add(arrayList_package.get(i).getTag());
                        }

                        // With no packages parsed, the spinner keeps its previous adapter, or
                        // none.
                        if (arrayList_package.size() > 0) {
                            ArrayAdapter aa = new ArrayAdapter(updatesubscription_activity.this, android.R.layout.simple_spinner_item, name);
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            //Setting the ArrayAdapter data on the Spinner
                            packagetypesubscription.setAdapter(aa);

                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    progressbar.setVisibility(View.GONE);
                    // If parsing fails partway, the entries already added stay in both lists, but
                    // the spinner adapter is not set.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure, only the progress bar is hidden; no message is shown.
                progressbar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // The timeout is 100000 ms; the retry count and backoff keep Volley's defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Removes the cache entry keyed by the bare endpoint URL before queueing.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.package_sms);
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }
    /**
     * Re-fetches the account for the given email after a successful upgrade. It saves the response
     * into preferences and then opens the screen that fits the account state.
     */
    private void checkURL_login_data(final String email) {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_login_data, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("2","2");
                Log.e("", "Login Response: " + response.toString());
                progressbar.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("Response login", response);
                    // account_status is read before the error flag. A missing key throws a
                    // JSONException, which only prints a stack trace.
                    String is_ad_approved = jObj.getString("account_status");

                    if (is_ad_approved.equals("active")) {

                        // Check for error node in json
                        if (!jObj.getBoolean("error")) {
                            // An account whose payment is "not_started" stores only its company id
                            // and URL. It then goes to activity_package and this screen closes.
                            String payment_status = jObj.getString("payment_status");
                            if (payment_status.equals("not_started")) {
                                String key_company_id = jObj.getString("company_id");
                                String user_link = jObj.getString("company_url");
                                logeditor.putString("key_company_id", key_company_id);
                                Log.e("company_url", user_link);
                                logeditor.putString("key_company_url", user_link);
                                logeditor.commit();
                                Intent intent = new Intent(updatesubscription_activity.this, activity_package.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // The user id and account status are written to the separate "xx"
                                // preference file.
                                String key_uid = jObj.getString("uid");
                                SharedPreferences pp = getSharedPreferences("xx", MODE_PRIVATE);

                                SharedPreferences.Editor xx = pp.edit();
                                xx.putString("key_userid", jObj.getString("uid"));
                                xx.putString("key_account_status", jObj.getString("account_status"));
                                xx.commit();
                                String key_is_company = jObj.getString("is_company");
                                String key_manage_advanced_settings = jObj.getString("manage_advanced_settings");
                                String key_company_id = jObj.getString("company_id");
                                company_type_id = jObj.getString("company_type_id");
                                String user_link = jObj.getString("company_url");
                                logeditor.putString("key_company_url", user_link);
                                logeditor.commit();
                                String key_is_add_services = jObj.getString("is_add_services");
                                JSONObject user = jObj.getJSONObject("user");
                                String key_firstname = user.getString("firstname");
                                String key_lastname = user.getString("lastname");
                                String key_email = user.getString("email");

                                trial=user.getString("trial");
                                is_trial=user.getString("is_trial");
                                allowed_social_media_post = user.getString("allowed_social_media_post");

                                // monthly_subscription_failed is read only together with
                                // canceled_subscription. If the first key is present without the
                                // second, getString throws and the rest of the handler is skipped.
                                if(user.has("canceled_subscription")){
                                    Log.e("4","4");
                                    Log.e("user cancel sbscription","user cancel subscription");
                                    cancelsubscription=user.getString("canceled_subscription");
                                    monthalysubscription=user.getString("monthly_subscription_failed");
                                }
                                String facebook_page ="";
                                String twitter_page ="";
                                String pinterest ="";
                                String linked_in ="";
                                Log.e("allow media","allow media");
                                if (user.has("allowed_media")) {
                                    Log.e("5","5");
                                    Log.e("allow media has","allow media has");
                                    // The guard skips an empty or literal "null" value.
                                    // String.equals(null) is always false, so that middle test
                                    // never excludes anything.
                                    if(!user.getString("allowed_media").equals("") && !user.getString("allowed_media").equals(null) && !user.getString("allowed_media").equals("null")){
                                        JSONObject allowed_media = user.getJSONObject("allowed_media");
                                        Log.e("allow media has else",""+allowed_media);
                                        Log.e("allow media has else","allow media has esle");
                                        if(allowed_media.has("facebook")) {
                                            facebook_page = allowed_media.getString("facebook");
                                        }
                                        if(allowed_media.has("twitter")) {
                                            twitter_page = allowed_media.getString("twitter");
                                        }
                                        if(allowed_media.has("pinterest")) {
                                            pinterest = allowed_media.getString("pinterest");
                                        }
                                        if(allowed_media.has("linked_in")) {
                                            linked_in = allowed_media.getString("linked_in");
                                        }
                                    }else{
                                        Log.e("6","6");
                                        Log.e("allow media has if","allow media has if");
                                    }
                                }

                                Log.e("shared pref","shared pref");
                                // Each social media entry not found in the response is stored as
                                // "".
                                SharedPreferences pp1 = getSharedPreferences("X", MODE_PRIVATE);
                                SharedPreferences.Editor xx1 = pp1.edit();
                                xx1.putString("allowed_social_media_post", allowed_social_media_post);
                                xx1.putString("facebook", facebook_page);
                                xx1.putString("twitter", twitter_page);
                                xx1.putString("pinterest", pinterest);
                                xx1.putString("linked_in", linked_in);
                                xx1.putString("cancelsubscription", cancelsubscription);
                                xx1.putString("monthalysubscription", monthalysubscription);
                                xx1.commit();
                                // currency_details must exist, or getJSONObject throws after the
                                // earlier preferences were already committed. If the object is
                                // present but empty, the symbol and key are stored as "".
                                JSONObject set = jObj.getJSONObject("currency_details");
                                String currency_symbol = "";
                                String stripe_api_published_key = "";

                                if (set.length() > 0) {
                                    currency_symbol = set.getString("currency_symbol");
                                    stripe_api_published_key = set.getString("stripe_api_published_key");
                                }
                               // The email is also kept in its own preference file.
                               emaileditor.putString("key_emailid", key_email);
                                emaileditor.commit();
                                System.out.println(emailpref.getString("key_emailid", ""));
                                Log.e("key_is_company",""+key_is_company);
                                logeditor.putString("key_uid", key_uid);
                                logeditor.putString("stripe_api_published_key", stripe_api_published_key);
                                logeditor.putString("key_is_company", key_is_company);
                                logeditor.putString("key_manage_advanced_settings", key_manage_advanced_settings);
                                logeditor.putString("key_company_id", key_company_id);
                                logeditor.putString("company_type_id", company_type_id);
                                logeditor.putString("key_is_add_services", key_is_add_services);
                                logeditor.putString("key_username", key_firstname + " " + key_lastname);
                                logeditor.putString("istakeatour", "No");
                                logeditor.putString("key_email", key_email);
                                logeditor.putString("Currancysymbol", currency_symbol);
                                logeditor.commit();
                                Log.e("check_video","check_video");
                                // The "check_video1" flag is written as "1" unless check_video
                                // equals "2".
                                if (!check_video.equals("2")) {
                                    SharedPreferences pref1 = getSharedPreferences("X", MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = pref1.edit();

                                    editor2.putString("check_video1", "1");
                                    editor2.commit();
                                }
                                Log.e("userid","userid");

                                Log.v("userid", key_uid);
                                is_trial=user.getString("is_trial");
                                trial=user.getString("trial");
                                trialeditor.putString("key_is_trial",is_trial);
                                trialeditor.putString("key_trial",trial);
                                trialeditor.commit();
                                // Routing: with is_trial "1", the app opens MainActivity1 only
                                // when trial is "active", and otherwise stays here. Without a
                                // trial, a canceled subscription comes first, then a failed
                                // monthly payment, and then MainActivity1 for anything else.
                                if(is_trial.equals("1")) {
                                    if(trial.equals("active")) {
                                        Intent intent = new Intent(updatesubscription_activity.this, MainActivity1.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }else {

                                    if (user.has("canceled_subscription")) {
                                        // Both reactivation launches leave this activity open, so
                                        // it stays on the back stack beneath
                                        // reactivecard_activity.
                                        if(cancelsubscription.equals("1")){
                                            Intent intent = new Intent(updatesubscription_activity.this, reactivecard_activity.class);
                                            intent.putExtra("Reactive", "Reactive");
                                            startActivity(intent);

                                        }else if (monthalysubscription.equals("1")){
                                            Intent intent = new Intent(updatesubscription_activity.this, reactivecard_activity.class);
                                            intent.putExtra("monthaly", "monthaly");
                                            startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(updatesubscription_activity.this, MainActivity1.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        Intent intent = new Intent(updatesubscription_activity.this, MainActivity1.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        } else {

                            // An active account whose error flag is true shows the server's
                            // error_msg in the toast.
                            String errorMsg = jObj.getString("error_msg");
                            text.setText(errorMsg);
                            toast.show();
                        }
                    } else {
                        String errorMsg = jObj.getString("error_msg");
                        text.setText(errorMsg);
                        toast.show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();



                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // Any Volley failure shows a generic message and hides the progress bar.
                text.setText("Server Error!");
                toast.show();

                progressbar.setVisibility(View.GONE);

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as form fields: the email passed in and the app's secure key.
                params.put("email", email);
                params.put("secure_key", AppConfig.secure_key);

                Log.e("URL_LOGIN", AppConfig.URL_login_data);

                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_login_data);
        // The timeout is 400000 ms; retries and backoff keep Volley's defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Shows a notification dialog built from AppConfig.alertmsg and AppConfig.gps_type. The work
     * is posted to the static progress bar's view thread, so onCreate must have run first to set
     * progressbar and mContext.
     */
    public static void method1() {
        progressbar.post(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Appointments User 24/7");
                TextView txtmsg = (TextView) dialog.findViewById(R.id.edt_email);
                txtmsg.setText(AppConfig.alertmsg);
                Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                // The three known types all set the same labels. For any other type, the buttons
                // keep their layout text.
                if (AppConfig.gps_type.equals("gps")) {
                    btn_submit.setText("Ok");
                    btn_cancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gpsend")) {
                    btn_submit.setText("Ok");
                    btn_cancel.setText("Cancel");

                } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                    btn_submit.setText("Ok");
                    btn_cancel.setText("Cancel");
                }
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For "gps", the Ok button starts TrackProvider and leaves the dialog
                        // open. For the two other known types it only dismisses. For any other
                        // type it does nothing.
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
     * Checks for an active, connected network
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // Returns true only when an active network exists and reports itself as connecting or
        // connected, available, and connected. The active network is queried again for the last
        // two checks.
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows a one-button dialog. A true status shows the edit icon and a false one the failure
     * icon; every call in this class passes false.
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
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The empty handler still closes the dialog, because AlertDialog buttons dismiss it on
            // click.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Returns true for 1 through 12 inclusive. For example, 0 and 13 return false, and 12 returns
     * true.
     */
    public boolean validateExpMonth(int month) {
        if (month >= 1 && month <= 12)
            return true;
        else
            return false;
    }

    /**
     * Fetches the package names as a JSON array through WebAPIRequest. It adds them to name after
     * a "Package Type" label, then gives them to the package spinner.
     */
    private class ajexurl extends AsyncTask<String, String, String> {
        String error;
        private String url = AppConfig.package_sms, TAG;
        private JSONObject jsonObject;
        private List<NameValuePair> params;
        String status, companyid, error_msg, scuss;
        private ProgressDialog progressDialog;
        private String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Prepare parameters
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            // The secure key is posted as the only parameter. An entry without "name" is skipped,
            // with its stack trace printed.
            jsonarray = WebAPIRequest.makeJsonArryHttpRequest(url, "POST", params);
            Log.e("responce",""+jsonarray);
            name.add("Package Type");
            for(int i=0;i<jsonarray.length();i++){
                try {
                    name.add(jsonarray.getJSONObject(i).getString("name"));
                    Log.e("name",""+name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
          return null;
        }

        @Override
        protected void onPostExecute(String result) {

            progressbar.setVisibility(View.GONE);
            // The spinner adapter is replaced only when an array came back.
            if(jsonarray!= null)
            {
                ArrayAdapter aa = new ArrayAdapter(updatesubscription_activity.this, android.R.layout.simple_spinner_item, name);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                //Setting the ArrayAdapter data on the Spinner
                packagetypesubscription.setAdapter(aa);
            }
        }
    }

    /**
     * Posts the card and package details to the company endpoint and reports the result in the
     * toast. On success, it starts checkURL_login_data to refresh the account.
     */
    private class upgrade extends AsyncTask<String, String, String> {
        String error;
        private String url = AppConfig.URL_compnayadd, TAG;
        private JSONObject jsonObject;
        private List<NameValuePair> params;
        String status, companyid, error_msg, scuss;
        private ProgressDialog progressDialog;
        private String response = "";
        private String resut;
        boolean error1;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Prepare parameters
            params = new ArrayList<NameValuePair>();
            // The company id and email come from the login preferences. The package id, tag and
            // price come from the spinner selections, and the card values come from the snapshot
            // taken at submit.
            params.add(new BasicNameValuePair("package_id", pakageid));
            params.add(new BasicNameValuePair("ids", loginpref.getString("key_company_id","")));
            params.add(new BasicNameValuePair("action", "companycreditValidation"));
            params.add(new BasicNameValuePair("name_on_card",card_name));
            params.add(new BasicNameValuePair("cardtype", cardType));
            params.add(new BasicNameValuePair("cardnumber", credit_no));
            // month and year are the expiry halves kept by the text watcher. The CVV is sent under
            // backcardnumber.
            params.add(new BasicNameValuePair("expiredate", month));
            params.add(new BasicNameValuePair("expireyear", year));
            params.add(new BasicNameValuePair("cardzip", zip_code));
            params.add(new BasicNameValuePair("company_email", loginpref.getString("key_email","")));
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            params.add(new BasicNameValuePair("package_tag", package_tag));
            params.add(new BasicNameValuePair("package_type", package_type));
            params.add(new BasicNameValuePair("backcardnumber", cvv));

            Log.e("params",url);

            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);

            Log.e("responce",""+jsonObject);

            try {

               // A true "result" marks success, despite the field name. Any exception, including a
               // null response or a missing key, is swallowed, leaving error1 false and message
               // null.
               error1 = jsonObject.getBoolean("result");
                message = jsonObject.getString("message");
                Log.e("message",""+message);


            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            progressbar.setVisibility(View.GONE);
            // With no response object, only the progress bar is hidden and no message is shown.
            if(jsonObject != null)
            {
                if(error1){
                    text.setText("Your account has been upgraded successfully.");
                    toast.show();
                    edt_cardName.setText("");
                    edt_credit.setText("");
                    edt_expired.setText("");
                    edt_billingCode.setText("");
                    edt_CVV.setText("");
                    if (isNetworkAvailable(updatesubscription_activity.this)) {
                        // After success, account details are reloaded using the email stored at
                        // login, which decides the next screen.
                        checkURL_login_data(loginpref.getString("key_email", ""));
                    }else {
                        text.setText("No Internet Connection, " +
                                "You don't have Internet connection.");
                        toast.show();
                    }
                }else{
                       // On failure, the server's message is shown. The card fields are cleared in
                       // both branches.
                       text.setText(message);
                        toast.show();

                    edt_cardName.setText("");
                    edt_credit.setText("");
                    edt_expired.setText("");
                    edt_billingCode.setText("");
                    edt_CVV.setText("");
                }
            }
        }
    }
}
