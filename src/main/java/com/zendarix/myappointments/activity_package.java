/*
 * Shows a package picker where the user chooses a tier, a monthly or yearly price, an SMS credit
 * pack and an auto-recharge option, then saves the choices into static AppConfig fields and opens
 * activity_packagesecond. onCreate binds the views, fills the SMS spinner from a fixed list and,
 * if a network is up, calls getpackage. getpackage POSTs the secure key, sorts the returned prices
 * into one list per tier and fills the tier spinner. Picking a tier rebuilds the shared montharre
 * list from that tier's prices for the cost spinner. Picking a cost strips the period suffix,
 * records the period and shows the totals with a fixed setup fee.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tier spinner and tagarray must stay index-aligned, because the tier listener reads tagarray
 * at the spinner's position.
 */
public class activity_package extends Activity{
    Spinner spntype, spncost, spnsmscost;
    TextView txt_monthlycost,txt_setupfee,txt_paymentdate,
            txt_firstmonthpayment,txt_everymonthpayment;
    RelativeLayout btn_next;
    ImageView img_back,img_info,img_checkbox;
    ProgressBar progressbar;
    /**
     * Holds "0" or "1" and mirrors the checkbox; the click listener flips it and copies the same
     * value into AppConfig.auto_sms_plan.
     */
    String str_check = "0";
    /**
     * Holds one entry per item of the response's data array, in response order, carrying only id
     * and tag; tagarre is built from it in the same order, so a spinner position is also an index
     * here.
     */
    ArrayList<package_model> tagarray  = new ArrayList<>();
    /**
     * Each per-tier list holds entries whose monthly text ends in "/monthly" and whose yearly text
     * ends in "/yearly"; the cost listener relies on these suffixes.
     */
    ArrayList<package_model> Basicarray  = new ArrayList<>();
    ArrayList<package_model> Professionalarray  = new ArrayList<>();
    ArrayList<package_model> ProfessionalPlusalarray  = new ArrayList<>();
    ArrayList<package_model> Premiumarray  = new ArrayList<>();
    /**
     * The chosen label is stored as-is in AppConfig.select_sms_pack; nothing here parses the
     * amounts out of it.
     */
    String[] smscredit = new String[]{
            "$100 SMS Credit for $10",
            "$200 SMS Credit for $20",
            "$500 SMS Credit for $50"
    };
    /**
     * These are the backing lists for the three spinner adapters; montharre is shared by
     * getpackage and the tier listener, which both clear and refill it before setting a new
     * adapter.
     */
    List<String> smscredarray = new ArrayList<String>();
    List<String> tagarre = new ArrayList<String>();
    List<String> montharre = new ArrayList<String>();
    // Custom toast
    LayoutInflater inflater;
    /**
     * A single Toast is reused for every message; callers set text first and then call show.
     */
    Toast toast;
    View layout;
    TextView text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_package);
        Log.e("activity_package","activity_package");
        /*CUSTOM TOAST*/
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        // The toast is built from the inflated custom layout, centered vertically and shown for
        // the long duration.
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        progressbar = (ProgressBar)findViewById(R.id.progressBar1);
        // Stays hidden until getpackage starts a request.
        progressbar.setVisibility(View.GONE);
        txt_monthlycost = (TextView)findViewById(R.id.txt_monthlycost);
        txt_setupfee = (TextView)findViewById(R.id.txt_setupfee);
        txt_paymentdate = (TextView)findViewById(R.id.txt_paymentdate);
        txt_firstmonthpayment = (TextView)findViewById(R.id.txt_firstmonthpayment);
        txt_everymonthpayment = (TextView)findViewById(R.id.txt_everymonthpayment);

        btn_next = (RelativeLayout) findViewById(R.id.btn_next);
        img_back = (ImageView) findViewById(R.id.img_back);

        // Today's date in two-digit month/day and four-digit year order, using the device's
        // default locale.
        String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        txt_paymentdate.setText(date);


        spntype = (Spinner) findViewById(R.id.spntype);
        spncost = (Spinner) findViewById(R.id.spncost);
        spnsmscost = (Spinner) findViewById(R.id.spnsmscost);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Back returns to Login and finishes this screen, so it is not kept on the back
                // stack.
                Intent toy = new Intent(activity_package.this,Login.class);
                startActivity(toy);
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tier spinner has no selection until getpackage sets its adapter, so without
                // this check toString would throw a NullPointerException; the SMS spinner needs no
                // check because onCreate always fills it.
                if (spntype.getSelectedItem() == null) {
                    text.setText("Packages are not loaded yet, please try again.");
                    toast.show();
                    return;
                }
                // Both choices are saved as display text, for example "$200 SMS Credit for $20"
                // for the SMS pack.
                AppConfig.package_tag = spntype.getSelectedItem().toString();
                AppConfig.select_sms_pack = spnsmscost.getSelectedItem().toString();
                Intent toy = new Intent(activity_package.this, activity_packagesecond.class);
                startActivity(toy);
                finish();
            }
        });


        spntype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds the cost list from the tier whose tag matches the selection, adding all
                // monthly labels and then all yearly ones; a tier with two items gives m1, m2, y1,
                // y2. An unknown tag leaves the list empty.
                montharre.clear();
                // Position i is valid in tagarray because tagarre, which feeds this spinner, was
                // copied from tagarray in the same order.
                if(tagarray.get(i).getTag().equals("Basic")) {
                    for (int c = 0; c < Basicarray.size(); c++) {
                        montharre.add(Basicarray.get(c).getMonthly());
                    }

                    for (int a = 0; a < Basicarray.size(); a++) {
                        montharre.add(Basicarray.get(a).getYearly());
                    }

                }else if(tagarray.get(i).getTag().equals("Professional")) {
                    for (int c = 0; c < Professionalarray.size(); c++) {
                        montharre.add(Professionalarray.get(c).getMonthly());
                    }

                    for (int a = 0; a < Professionalarray.size(); a++) {
                        montharre.add(Professionalarray.get(a).getYearly());
                    }

                }else if(tagarray.get(i).getTag().equals("Professional Plus")) {
                    for (int c = 0; c < ProfessionalPlusalarray.size(); c++) {
                        montharre.add(ProfessionalPlusalarray.get(c).getMonthly());
                    }

                    for (int a = 0; a < ProfessionalPlusalarray.size(); a++) {
                        montharre.add(ProfessionalPlusalarray.get(a).getYearly());
                    }

                }else if(tagarray.get(i).getTag().equals("Premium")) {
                    for (int c = 0; c < Premiumarray.size(); c++) {
                        montharre.add(Premiumarray.get(c).getMonthly());
                    }

                    for (int a = 0; a < Premiumarray.size(); a++) {
                        montharre.add(Premiumarray.get(a).getYearly());
                    }
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity_package.this,
                        android.R.layout.simple_spinner_item, montharre);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spncost.setAdapter(dataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spncost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty list occurs for a tag outside the four known tiers; the check skips the
                // price math in that case.
                if(montharre.size() > 0) {
                    String getprice = spncost.getSelectedItem().toString();
                    // Any label without "/monthly" is treated as yearly.
                    if (getprice.contains("/monthly")) {
                        AppConfig.package_type = "monthly";
                    } else {
                        AppConfig.package_type = "yearly";
                    }
                    // Removes either suffix, so "50/monthly" becomes "50". The first payment is
                    // then 50.0 + 29.0 = 79.0, shown as "$79.0" because a Double is concatenated
                    // directly.
                    getprice = getprice.replace("/monthly", "").replace("/yearly", "");
                    Log.e("getprice", "" + getprice);
                    txt_monthlycost.setText("$" + getprice);
                    txt_setupfee.setText("$29.00");
                    // Double.valueOf throws NumberFormatException when the remaining text is not a
                    // plain number, for example when it contains a currency sign, and nothing here
                    // catches it.
                    Double totldata = Double.valueOf(getprice) + Double.valueOf("29.00");
                    txt_firstmonthpayment.setText("$" + totldata);

                    // Shows the selected price without the setup fee, for yearly labels as well as
                    // monthly ones.
                    txt_everymonthpayment.setText("$" + getprice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Clearing first keeps exactly the three fixed labels if this code runs again.
        smscredarray.clear();
        for(int i = 0; i < smscredit.length ; i++)
        {
            smscredarray.add(smscredit[i]);
        }

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(activity_package.this,
                android.R.layout.simple_spinner_item, smscredarray);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsmscost.setAdapter(dataAdapter1);

        img_info = (ImageView)findViewById(R.id.img_info);
        img_checkbox = (ImageView)findViewById(R.id.img_checkbox);
        // Starts unchecked to match the initial str_check value of "0". AppConfig.auto_sms_plan is
        // written only when the box is tapped.
        img_checkbox.setBackgroundResource(R.drawable.uncheckedimgnew);


        img_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, updates AppConfig and swaps the image, so both flags
                // and the picture always change together.
                if(str_check.equals("0"))
                {
                    str_check = "1";
                    AppConfig.auto_sms_plan = "1";

                    img_checkbox.setBackgroundResource(R.drawable.checkedimagenew);
                }
                else {
                    str_check = "0";
                    AppConfig.auto_sms_plan = "0";

                    img_checkbox.setBackgroundResource(R.drawable.uncheckedimgnew);
                }
            }
        });


        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An informational dialog only; setCancelable(false) means back or an outside tap
                // will not close it, so the user must press OK, which only dismisses it.
                new AlertDialog.Builder(activity_package.this)
                        .setMessage("" +
                         "When you enable this, your customers will receive automatic SMS to remind them about their appointments. If you run over the credit amount you are purchasing, the system " +
"will automatically re-charge your credit and charge your credit card. You can disable this option from the Billing page from the Pulse 24/7 Dashboard using a desktop computer at " +
                           "any time. Please note, we do not refund any unused credits.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {

                            }
                        })
                        .show();

            }
        });


        /**
         *  Check Internet connection and API call
         */
        if(isNetworkAvailable(activity_package.this))
        {
            getpackage();
        }
        else
        {
            // With no network, getpackage is never called and nothing here retries, so the tier
            // spinner stays empty and Next shows the not-loaded message.
            text.setText("No Internet Connection, "+"You don't have Internet connection.");
            toast.show();
        }

    }

    /**
     * Loads the package list from AppConfig.URL_package and fills the tier and cost spinners from
     * it. The listeners above depend on these lists being filled first.
     */
    public void getpackage()
    {
        // The success path and the error path both hide this again, and so does a JSON parse
        // failure, because the hide after the catch still runs.
        progressbar.setVisibility(View.VISIBLE);
        // Tag used to cancel the request
        String  tag_string_req = "req";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_package, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("getpackage",""+jObj);
                    progressbar.setVisibility(View.GONE);
                    // Check for error node in json
                    if (jObj.getString("error").equals("false")) {
                        // Clearing before parsing keeps a repeated load from duplicating entries.
                        tagarray.clear();
                        Basicarray.clear();
                        Professionalarray.clear();
                        ProfessionalPlusalarray.clear();
                        Premiumarray.clear();

                        JSONArray dataar = jObj.getJSONArray("data");
                        // Each item must have "tag" and "id"; "monthly" and "yearly" are read only
                        // for the four known tiers. A missing key throws JSONException, which
                        // stops the loop and skips the spinner updates below.
                        for(int i = 0 ; i < dataar.length(); i++)
                        {
                            String tag = dataar.getJSONObject(i).getString("tag");
                            package_model model = new package_model();

                            // Items with any other tag still reach tagarray below, so they appear
                            // in the tier spinner but have no prices.
                            if(tag.equals("Basic")) {
                                package_model model1 = new package_model();
                                // The period suffix is added here so the cost label carries it;
                                // the cost listener later uses it to set package_type and then
                                // strips it.
                                model1.setMonthly(dataar.getJSONObject(i).getString("monthly") + "/monthly");
                                model1.setYearly(dataar.getJSONObject(i).getString("yearly") + "/yearly");
                                Basicarray.add(model1);
                            }else if(tag.equals("Professional")) {
                                package_model model1 = new package_model();
                                model1.setMonthly(dataar.getJSONObject(i).getString("monthly") + "/monthly");
                                model1.setYearly(dataar.getJSONObject(i).getString("yearly") + "/yearly");

                                Professionalarray.add(model1);
                            }else if(tag.equals("Professional Plus")) {
                                package_model model1 = new package_model();
                                model1.setMonthly(dataar.getJSONObject(i).getString("monthly") + "/monthly");
                                model1.setYearly(dataar.getJSONObject(i).getString("yearly") + "/yearly");
                                ProfessionalPlusalarray.add(model1);
                            }else if(tag.equals("Premium")) {
                                package_model model1 = new package_model();
                                model1.setMonthly(dataar.getJSONObject(i).getString("monthly") + "/monthly");
                                model1.setYearly(dataar.getJSONObject(i).getString("yearly") + "/yearly");

                                Premiumarray.add(model1);
                            }

                            // The model keeps only id and tag; prices live in the per-tier lists.
                            model.setId(dataar.getJSONObject(i).getString("id"));
                            model.setTag(tag);


                            tagarray.add(model);
                        }
                    }

                    // This also runs when the error flag is not "false", in which case the
                    // spinners are rebuilt from whatever the lists already held.
                    tagarre.clear();
                    for(int l = 0; l < tagarray.size(); l++)
                    {
                        tagarre.add(tagarray.get(l).getTag());
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity_package.this,
                            android.R.layout.simple_spinner_item, tagarre);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spntype.setAdapter(dataAdapter);



                    // Pre-fills the cost list with Basic prices, whichever tier is listed first;
                    // the tier listener replaces them when a selection is reported.
                    montharre.clear();
                    for (int a = 0; a < Basicarray.size(); a++) {
                        montharre.add(Basicarray.get(a).getMonthly());
                    }

                    for (int b = 0; b < Basicarray.size(); b++) {
                        montharre.add(Basicarray.get(b).getYearly());
                    }


                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(activity_package.this,
                            android.R.layout.simple_spinner_item, montharre);
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spncost.setAdapter(dataAdapter1);


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
                // Also reached after a caught JSON error, so the progress bar cannot stay visible
                // on bad input.
                progressbar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Covers failures such as timeouts and server errors; the lists and spinners are
                // left as they were.
                progressbar.setVisibility(View.GONE);
                text.setText("Could not load packages, please try again.");
                toast.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to package url
                Map<String, String> params = new HashMap<String, String>();


                // The key is the only POST parameter sent.
                params.put("secure_key", AppConfig.secure_key);


                Log.e("get package",AppConfig.URL_package+params);

                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_package);
        // The cached entry for this URL is removed first, so a fresh response is fetched. The
        // timeout is 400000 ms, which is 400 seconds, with Volley's default retry count and
        // backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // The request is queued under the tag "req", so it can be cancelled by that tag on the
        // shared queue.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    // Check Internet Connection

    public static boolean isNetworkAvailable(Context ctx) {
        // Reading the active network requires the ACCESS_NETWORK_STATE permission.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, which the null check short-circuits;
        // otherwise the network must report connected-or-connecting, available and connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
