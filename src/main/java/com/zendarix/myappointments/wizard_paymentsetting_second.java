/*
 * Runs the payment step of an onboarding wizard. It switches between five layout panels by
 * toggling their visibility: an opening question, a form for existing Stripe keys, a form to
 * connect a new account by email and country, an already-configured panel, and a second question
 * panel. When the view is created and a network is present, it fetches the company's stored keys,
 * which decides the first panel, and loads the country list into the spinner. Button handlers
 * store an action code in `check`, log it through firebaseLogEvent, and either switch panels or
 * POST the keys or email and country. The values they store in fields are read by each request's
 * getParams when the request is sent. Skipping, or a successful submit, sets
 * AppConfig.str_whatsnew to "1", starts wizard_screen_main_activity and finishes the host
 * activity.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendarix.helper.wizard_currency_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform android.app.Fragment whose whole setup happens in onViewCreated; every network call
 * goes through the shared AppController request queue.
 */
public class wizard_paymentsetting_second extends Fragment {

    TextView txt_doyouhave,txt_setupstripe,txt_skipnow,btn_allready;
    /**
     * The five panels; each click handler and response branch makes one of them visible and hides
     * the others, so only the visibility calls decide which step the user sees.
     */
    RelativeLayout strpe_mainpart,
            show_stripe_section,
            set_stripe_section,
            already_set_stripe,strpe_secondpart;
    LinearLayout btn_skipnow,btn_setupstripe,btn_yespart2,btn_nopart2;
    /**
     * Private "MyPref" preferences: key_company_id is sent with every request, key_email pre-fills
     * the email box, and stripe_api_published_key is written after keys are saved.
     */
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Filled either from the server in get_stripe_api_key or from the edit boxes in the submit
     * handler, and read later by add_stripe_api_key's getParams when the POST body is built.
     */
    String str_stripe_api = "";
    String stripe_api_published_key = "";
    EditText edt_livekey, edt_publisgedkey,edt_email;

    /**
     * str_email is set by the connect submit handler; str_contrcode starts as the first loaded
     * country's id and is then replaced by the spinner selection. Both go into stripe_connect's
     * POST body.
     */
    String str_email="";
    String str_contrcode = "";
    Spinner spn_country;
    /**
     * countryList and lables are filled in the same order, so spinner position i names
     * countryList.get(i); the selection listener depends on that match.
     */
    ArrayList<wizard_currency_model> countryList = new ArrayList<>();
    List<String> lables = new ArrayList<>();
    ArrayAdapter<String> country_adptr;
    LayoutInflater inflater;
    /**
     * A single custom toast is reused for every message in this fragment: a handler sets `text`
     * and then calls show().
     */
    Toast toast;
    View layout;
    TextView text;
    RelativeLayout progressBar111;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Last action code given to firebaseLogEvent, for example "yes", "setup", "submit", "skip" or
     * "setup_skip".
     */
    String check;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view1 = inflater.inflate(R.layout.wizard_paymentsetting_second,
                container, false);
        return view1;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("wizard_paymentsetting","wizard_paymentsetting_second");
        loginpref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        inflater = getActivity().getLayoutInflater();
        // The custom toast view is built once here; every later message only changes its text.
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) view.findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        progressBar111=(RelativeLayout) view.findViewById(R.id.progressBar111);
        // The overlay stays hidden until one of the request methods shows it, and each response or
        // error callback hides it again.
        progressBar111.setVisibility(View.GONE);
        txt_doyouhave=(TextView) view.findViewById(R.id.txt_doyouhave);
        txt_setupstripe=(TextView) view.findViewById(R.id.txt_setupstripe);
        txt_skipnow=(TextView) view.findViewById(R.id.txt_skipnow);
        btn_allready=(TextView) view.findViewById(R.id.btn_allready);

        strpe_mainpart=(RelativeLayout) view.findViewById(R.id.strpe_mainpart);
        show_stripe_section=(RelativeLayout) view.findViewById(R.id.show_stripe_section);
        set_stripe_section=(RelativeLayout) view.findViewById(R.id.set_stripe_section);
        already_set_stripe=(RelativeLayout) view.findViewById(R.id.already_set_stripe);
        strpe_secondpart=(RelativeLayout) view.findViewById(R.id.strpe_secondpart);

        // Starting state: only the question panel shows, until get_stripe_api_key's response
        // switches to the already-configured panel when a secret key exists.
        strpe_mainpart.setVisibility(View.VISIBLE);
        show_stripe_section.setVisibility(View.GONE);
        set_stripe_section.setVisibility(View.GONE);
        already_set_stripe.setVisibility(View.GONE);
        strpe_secondpart.setVisibility(View.GONE);

        txt_doyouhave.setTypeface(AppController.mulibold);
        txt_setupstripe.setTypeface(AppController.muliregular);
        txt_skipnow.setTypeface(AppController.muliregular);
        btn_allready.setTypeface(AppController.muliregular);

        btn_skipnow=(LinearLayout) view.findViewById(R.id.btn_skipnow);
        btn_setupstripe=(LinearLayout) view.findViewById(R.id.btn_setupstripe);
        btn_yespart2 = (LinearLayout) view.findViewById(R.id.btn_yespart2);
        btn_nopart2 = (LinearLayout) view.findViewById(R.id.btn_Nopart2);

        btn_yespart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = "yes";
                firebaseLogEvent(check);
                strpe_mainpart.setVisibility(View.GONE);
                show_stripe_section.setVisibility(View.VISIBLE);
                set_stripe_section.setVisibility(View.GONE);
                already_set_stripe.setVisibility(View.GONE);
                strpe_secondpart.setVisibility(View.GONE);
            }
        });

        // From the already-configured panel this reopens the key form, which get_stripe_api_key
        // has pre-filled. No analytics event is logged for it.
        btn_allready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strpe_mainpart.setVisibility(View.GONE);
                show_stripe_section.setVisibility(View.VISIBLE);
                set_stripe_section.setVisibility(View.GONE);
                already_set_stripe.setVisibility(View.GONE);
                strpe_secondpart.setVisibility(View.GONE);
            }
        });
        // "Set up" opens the email and country form. firebaseLogEvent logs two events for the
        // "setup" code.
        btn_setupstripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = "setup";
                firebaseLogEvent(check);
                strpe_mainpart.setVisibility(View.GONE);
                show_stripe_section.setVisibility(View.GONE);
                set_stripe_section.setVisibility(View.VISIBLE);
                already_set_stripe.setVisibility(View.GONE);
                strpe_secondpart.setVisibility(View.GONE);
            }
        });
        // "No" shows the second question panel; firebaseLogEvent has no event for "no", so only
        // the log line is written.
        btn_nopart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = "no";
                firebaseLogEvent(check);
                strpe_mainpart.setVisibility(View.GONE);
                show_stripe_section.setVisibility(View.GONE);
                set_stripe_section.setVisibility(View.GONE);
                already_set_stripe.setVisibility(View.GONE);
                strpe_secondpart.setVisibility(View.VISIBLE);
            }
        });

        // Leaves the wizard step: str_whatsnew is set first, the skip event is logged, then the
        // next activity starts and finish() removes this one from the back stack.
        btn_skipnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.str_whatsnew = "1";
                check = "setup_skip";
                firebaseLogEvent(check);
                Intent intent = new Intent(getActivity(), wizard_screen_main_activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // These fields are shared by the submit handler, which reads them, and by
        // get_stripe_api_key, which pre-fills them.
        edt_livekey = (EditText) view.findViewById(R.id.edt_livekey);
        edt_publisgedkey = (EditText) view.findViewById(R.id.edt_publisgedkey);


        /**
         * This is start and connect stripe part
         * */
        LinearLayout btn_skip = (LinearLayout) view.findViewById(R.id.btn_skip);
        // Same exit as btn_skipnow but without any analytics event.
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.str_whatsnew = "1";
                Intent intent = new Intent(getActivity(), wizard_screen_main_activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        LinearLayout btn_submit = (LinearLayout) view.findViewById(R.id.btn_submit);
        // The secret key is checked before the publishable key, and both are trimmed first. For
        // example, secret "sk_x" and publishable "   " become "sk_x" and "", so the
        // publishable-key toast shows and no request is sent. The literal text "null" is rejected
        // like an empty box.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_stripe_api = edt_livekey.getText().toString().trim();
                stripe_api_published_key = edt_publisgedkey.getText().toString().trim();
                if (str_stripe_api.equals("")
                        ||str_stripe_api.equals("null")
                        ||str_stripe_api.equals(null)){
                    text.setText("Stripe secret key is required.");
                    toast.show();
                }else if (stripe_api_published_key.equals("")
                        ||stripe_api_published_key.equals("null")
                        ||stripe_api_published_key.equals(null)){
                    text.setText("Stripe Publishable key is required.");
                    toast.show();
                } else {
                    // The network is checked only once both keys pass; add_stripe_api_key then
                    // reads the two fields set just above.
                    if (isNetworkAvailable(getActivity())) {
                        add_stripe_api_key();

                    } else {
                        text.setText("You don't have Internet connection.");
                        toast.show();
                    }
                }
            }
        });
        /**
         * Connect with Stripe part end
         * */

//        SetUp_Stripe_Connect
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        // The email box is pre-filled from the stored login email, or left empty if none is
        // stored.
        edt_email.setText(loginpref.getString("key_email", ""));
        spn_country = (Spinner) view.findViewById(R.id.spn_country);
        LinearLayout btn_setsubmit = (LinearLayout) view.findViewById(R.id.btn_setsubmit);
        LinearLayout btn_set_skip = (LinearLayout) view.findViewById(R.id.btn_set_skip);
        btn_set_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = "skip";
                AppConfig.str_whatsnew = "1";
                firebaseLogEvent(check);
                Intent intent = new Intent(getActivity(), wizard_screen_main_activity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });


        // Connect submit: it needs a non-empty trimmed email. stripe_connect is queued and the
        // "submit" events are logged only when a network is present.
        btn_setsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_email = edt_email.getText().toString().trim();
                check = "submit";
                if (str_email.equals("")
                        ||str_email.equals("null")
                        ||str_email.equals(null)){
                    text.setText("Email address is required.");
                    toast.show();
                }else {
                    if (isNetworkAvailable(getActivity())) {
                        stripe_connect();
                        firebaseLogEvent(check);
                    } else {
                        text.setText("You don't have Internet connection.");
                        toast.show();
                    }
                }



            }
        });



        // Local lookups used only to apply typefaces. edt_email, edt_publisgedkey and edt_livekey
        // find the same views as the fields of those names.
        TextView txt_email = (TextView) view.findViewById(R.id.txt_email);
        TextView txt_country = (TextView) view.findViewById(R.id.txt_country);
        EditText edt_email = (EditText) view.findViewById(R.id.edt_email);
        TextView txt_setsubmit = (TextView) view.findViewById(R.id.txt_setsubmit);
        TextView txt_set_next = (TextView) view.findViewById(R.id.txt_set_next);
        TextView txt_next = (TextView) view.findViewById(R.id.txt_next);
        TextView txt_previous = (TextView) view.findViewById(R.id.txt_previous);
        TextView txt_pxt = (TextView) view.findViewById(R.id.txt_pxt);
        // The help sentence is built as HTML so that Html.fromHtml can colour the address part
        // through the font tag.
        String txt_pt="If yo don't know how to find this info. Please visit "+
                "<font "+ "color='#437ac5'>"+
                "http://appointments.example/help"+
                "</font>"+".";
        txt_pxt.setText(Html.fromHtml(txt_pt));
        // A tap anywhere on the help text opens the help page in a browser through ACTION_VIEW.
        txt_pxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appointments.example/help"));
                startActivity(browserIntent);
            }
        });
        EditText edt_publisgedkey = (EditText) view.findViewById(R.id.edt_publisgedkey);
        EditText edt_livekey = (EditText) view.findViewById(R.id.edt_livekey);
        TextView txt_published_key = (TextView) view.findViewById(R.id.txt_published_key);
        TextView txt_livesecret_key = (TextView) view.findViewById(R.id.txt_livesecret_key);

        txt_email.setTypeface(AppController.muliregular);
        txt_country.setTypeface(AppController.muliregular);
        edt_email.setTypeface(AppController.muliregular);
        txt_setsubmit.setTypeface(AppController.muliregular);
        txt_set_next.setTypeface(AppController.muliregular);
        txt_next.setTypeface(AppController.muliregular);
        txt_previous.setTypeface(AppController.muliregular);
        txt_pxt.setTypeface(AppController.muliregular);
        edt_publisgedkey.setTypeface(AppController.muliregular);
        edt_livekey.setTypeface(AppController.muliregular);
        txt_published_key.setTypeface(AppController.muliregular);
        txt_livesecret_key.setTypeface(AppController.muliregular);


        // The spinner position indexes countryList directly, so a selection with position 2 sends
        // countryList.get(2).getId() as the country code.
        spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_contrcode = countryList.get(spn_country.getSelectedItemPosition()).getId();
                Log.e("str_currency", "" + str_contrcode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Both loads run at the same time and share one progress overlay, so whichever response
        // arrives first hides it. With no network, neither load runs and the question panel stays
        // as set above.
        if (isNetworkAvailable(getActivity())) {
            get_stripe_api_key();
            basic_settings();
        }else {
            text.setText("You don't have Internet connection.");
            toast.show();
        }

        // This runs right after the requests are queued, before any response, so the question
        // panel is still visible here. firebaseLogEvent has no event for "paymentscreen", so only
        // the log line is written.
        if (strpe_mainpart.getVisibility()==View.VISIBLE){
            check = "paymentscreen";
            firebaseLogEvent(check);
        }
    }

    /**
     * Maps an action code to analytics events, each one using the same string as event name,
     * bundle key and bundle value. "setup" and "submit" log the same two events; "skip" and
     * "setup_skip" log the same skip event; "no" and unknown codes log nothing. A null code throws
     * at the first equals call, and the analytics instance is fetched from getActivity() on every
     * call.
     */
    public void firebaseLogEvent(String check){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        if (check.equals("yes")){
            Bundle bundle = new Bundle();
            bundle.putString("a_e__onboarding_stripe_already_exists",
                    "a_e__onboarding_stripe_already_exists");
            mFirebaseAnalytics.logEvent("a_e__onboarding_stripe_already_exists",
                    bundle);
        }
        else if (check.equals("no")){
            // no event is logged for this choice
        }
        else if (check.equals("setup")){
            Bundle bundle = new Bundle();
            bundle.putString("a_ea_onboarding_SETUP_STRIPE_ACCOUNT",
                    "a_ea_onboarding_SETUP_STRIPE_ACCOUNT");
            mFirebaseAnalytics.logEvent("a_ea_onboarding_SETUP_STRIPE_ACCOUNT",
                    bundle);

            Bundle bundle1 = new Bundle();
            bundle1.putString("a_ec_onboarding_stripe_setup_start",
                    "a_ec_onboarding_stripe_setup_start");
            mFirebaseAnalytics.logEvent("a_ec_onboarding_stripe_setup_start",
                    bundle1);
        }
        else if (check.equals("submit")){
            Bundle bundle = new Bundle();
            bundle.putString("a_ea_onboarding_SETUP_STRIPE_ACCOUNT",
                    "a_ea_onboarding_SETUP_STRIPE_ACCOUNT");
            mFirebaseAnalytics.logEvent("a_ea_onboarding_SETUP_STRIPE_ACCOUNT",
                    bundle);

            Bundle bundle1 = new Bundle();
            bundle1.putString("a_ec_onboarding_stripe_setup_start",
                    "a_ec_onboarding_stripe_setup_start");
            mFirebaseAnalytics.logEvent("a_ec_onboarding_stripe_setup_start",
                    bundle1);
        }
        else if (check.equals("skip")){
            Bundle bundle = new Bundle();
            bundle.putString("a_eb_onboading_SKIP_STRIPE_ACCOUNT",
                    "a_eb_onboading_SKIP_STRIPE_ACCOUNT");
            mFirebaseAnalytics.logEvent("a_eb_onboading_SKIP_STRIPE_ACCOUNT",
                    bundle);
        }
        else if (check.equals("setup_skip")){
            Bundle bundle = new Bundle();
            bundle.putString("a_eb_onboading_SKIP_STRIPE_ACCOUNT",
                    "a_eb_onboading_SKIP_STRIPE_ACCOUNT");
            mFirebaseAnalytics.logEvent("a_eb_onboading_SKIP_STRIPE_ACCOUNT",
                    bundle);
        }
        // Every code is logged here, including codes that produce no analytics event.
        Log.e("checl",""+check);
    }

    /**
     * GET of the stored keys: "company_id=" plus the stored id is concatenated onto
     * AppConfig.get_stripe_api_key without any encoding.
     */
    private void get_stripe_api_key() {
        progressBar111.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.get_stripe_api_key+"company_id="+loginpref.getString("key_company_id", ""), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Only error "0" changes the panels; any other value leaves the question panel
                    // as it is. A body without "error" throws JSONException, which is caught, and
                    // the overlay is still hidden afterwards.
                    JSONObject jObj = new JSONObject(response);
                    Log.e("get_stripe_api_key", "" + jObj.optString("error"));
                    String error = jObj.getString("error");
                    if (error.equals("0")) {
                        str_stripe_api = jObj.getString("stripe_api");
                        stripe_api_published_key = jObj.getString("stripe_api_published_key");
                        // Only an empty secret key means "not configured"; the publishable key is
                        // not tested. For example
                        // {"error":"0","stripe_api":"","stripe_api_published_key":"pk"} keeps the
                        // question panel.
                        if (str_stripe_api.equals("")
                                ||str_stripe_api.equals("")
                                ||str_stripe_api.equals("")) {
                            strpe_mainpart.setVisibility(View.VISIBLE);
                            show_stripe_section.setVisibility(View.GONE);
                            set_stripe_section.setVisibility(View.GONE);
                            already_set_stripe.setVisibility(View.GONE);
                            strpe_secondpart.setVisibility(View.GONE);
                        } else {
                            strpe_mainpart.setVisibility(View.GONE);
                            show_stripe_section.setVisibility(View.GONE);
                            set_stripe_section.setVisibility(View.GONE);
                            already_set_stripe.setVisibility(View.VISIBLE);
                            strpe_secondpart.setVisibility(View.GONE);
                            // The stored keys are copied into the form so that btn_allready opens
                            // it already filled.
                            edt_livekey.setText(str_stripe_api);
                            edt_publisgedkey.setText(stripe_api_published_key);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar111.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
            }

        }) {

            // Volley reads getParams only for POST and PUT bodies, so for this GET the company id
            // travels in the URL only.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Adding request to  request queue
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_get_company_stripe);
        // The timeout is 400000 ms with one retry. The multiplier 1.0 adds the current timeout to
        // itself, so the retry waits 800000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    /**
     * POSTs the company id and both keys. On success it stores the publishable key, logs the
     * setup-successful event and leaves the wizard step. On a server error, a parse failure or a
     * network failure it shows a toast and returns to the key form.
     */
    private void add_stripe_api_key() {
        progressBar111.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.add_stripe_api_key, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("add_stripe_api_key", "" + jObj.toString());
                    String error = jObj.getString("error");
                    if (error.equals("0")) {
                        // commit() writes synchronously, so the key is on disk before the activity
                        // switch below.
                        loginpref.edit().putString("stripe_api_published_key", stripe_api_published_key).commit();
                        text.setText("Add stripe data successfully.");
                        toast.show();
                        // If the fragment has been detached, getActivity() is null, and both
                        // FirebaseAnalytics.getInstance and the Intent below need it, so the
                        // method returns first.
                        if (getActivity() == null) {
                            return;
                        }

                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("a_ed_onboarding_stripe_setup_successful",
                                "a_ed_onboarding_stripe_setup_successful");
                        mFirebaseAnalytics.logEvent("a_ed_onboarding_stripe_setup_successful",
                                bundle1);

                        AppConfig.str_whatsnew = "1";
                        Intent intent = new Intent(getActivity(), wizard_screen_main_activity.class);
                        startActivity(intent);
                        getActivity().finish();

                        show_stripe_section.setVisibility(View.GONE);
                        set_stripe_section.setVisibility(View.GONE);
                        already_set_stripe.setVisibility(View.GONE);
                        strpe_secondpart.setVisibility(View.GONE);
                    } else {
                        // The server's error_msg is shown when present; otherwise the generic
                        // message is shown.
                        text.setText(jObj.optString("error_msg", "Stripe keys could not be saved. Please try again."));
                        toast.show();
                        strpe_mainpart.setVisibility(View.GONE);
                        show_stripe_section.setVisibility(View.VISIBLE);
                        set_stripe_section.setVisibility(View.GONE);
                        already_set_stripe.setVisibility(View.GONE);
                        strpe_secondpart.setVisibility(View.GONE);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    text.setText("Stripe keys could not be saved. Please try again.");
                    toast.show();
                    strpe_mainpart.setVisibility(View.GONE);
                    show_stripe_section.setVisibility(View.VISIBLE);
                    set_stripe_section.setVisibility(View.GONE);
                    already_set_stripe.setVisibility(View.GONE);
                    strpe_secondpart.setVisibility(View.GONE);
                }
                progressBar111.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                text.setText("Stripe keys could not be saved. Please try again.");
                toast.show();
                strpe_mainpart.setVisibility(View.GONE);
                show_stripe_section.setVisibility(View.VISIBLE);
                set_stripe_section.setVisibility(View.GONE);
                already_set_stripe.setVisibility(View.GONE);
                strpe_secondpart.setVisibility(View.GONE);
                progressBar111.setVisibility(View.GONE);

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // The params are built when the request is sent, so they carry the key values the
                // submit handler set just before calling add_stripe_api_key.
                Map<String, String> params = new HashMap<>();
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("stripe_api", str_stripe_api);
                params.put("stripe_api_published_key", stripe_api_published_key);

                Log.e("add_stripe_api_key", AppConfig.add_stripe_api_key);
                return params;
            }
        };
        // Adding request to  request queue
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_get_company_stripe);
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    /**
     * POSTs the company id, email and country code. Only a "success" value equal to "False",
     * case-sensitive, keeps the user here; any other value, such as "True" or "false", shows the
     * message and leaves the wizard step.
     */
    private void stripe_connect() {
        progressBar111.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.stripe_connect, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("stripe_connect", "" + jObj.toString());
                    String success = jObj.getString("success");
                    if (success.equals("False")) {
                        Log.e("1","1");
                        // Both branches read "message"; if it is missing, the JSONException
                        // handler below runs instead.
                        String str_message = jObj.getString("message");
                        text.setText(str_message);
                        toast.show();
                    } else {
                        Log.e("2","2");
                        String str_message = jObj.getString("message");
                        text.setText(str_message);
                        toast.show();
                        AppConfig.str_whatsnew = "1";
                        Intent intent = new Intent(getActivity(), wizard_screen_main_activity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }catch (JSONException e) {
                    // On a parse failure or a network error the connect form stays open without a
                    // toast, so the user can submit again.
                    e.printStackTrace();
                    strpe_mainpart.setVisibility(View.GONE);
                    show_stripe_section.setVisibility(View.GONE);
                    set_stripe_section.setVisibility(View.VISIBLE);
                    already_set_stripe.setVisibility(View.GONE);
                    strpe_secondpart.setVisibility(View.GONE);
                }
                progressBar111.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                strpe_mainpart.setVisibility(View.GONE);
                show_stripe_section.setVisibility(View.GONE);
                set_stripe_section.setVisibility(View.VISIBLE);
                already_set_stripe.setVisibility(View.GONE);
                strpe_secondpart.setVisibility(View.GONE);
                progressBar111.setVisibility(View.GONE);
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // country is the first loaded country's id unless the spinner changed it, and
                // stays "" if basic_settings never succeeded.
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("email", str_email);
                params.put("country", str_contrcode);
                Log.e("stripe_connect", AppConfig.stripe_connect + params);
                return params;
            }
        };
        // Adding request to  request queue
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_get_company_stripe);
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }
    /**
     * Loads the Stripe country list into the spinner
     * */
    private void basic_settings() {
        progressBar111.setVisibility(View.VISIBLE);
        Log.e("basic_settings",""+AppConfig.basic_settings);
        // GET of the general settings; only "strip_countries" is used, and it fills countryList,
        // lables and the spinner.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.basic_settings, new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String error = jObj.getString("error");
                    if (error.equals("0"))
                    {
                        // Both lists are cleared before refilling so that a repeated load does not
                        // duplicate entries or break the position match.
                        countryList.clear();
                        lables.clear();
                        JSONArray jsonArray = jObj.getJSONArray("strip_countries");
                        Log.e("basic_settings", "" + jsonArray.toString());
                        // The default country code is taken before the loop. An empty array makes
                        // getJSONObject(0) throw, so the catch hides the overlay and leaves both
                        // lists empty with no adapter set.
                        str_contrcode = jsonArray.getJSONObject(0).getString("id");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            wizard_currency_model countrymodel = new wizard_currency_model();
                            countrymodel.setName(jsonArray.getJSONObject(i).getString("country_name"));
                            countrymodel.setId(jsonArray.getJSONObject(i).getString("id"));
                            countryList.add(countrymodel);
                        }
                        //adding country name in spinner
                        if (countryList.size() > 0) {
                            for (int i = 0; i < countryList.size(); i++) {
                                lables.add(countryList.get(i).getName());
                            }
                            // The adapter wraps lables, so spinner position i shows
                            // countryList.get(i).getName().
                            country_adptr = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, lables);
                            country_adptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            country_adptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spn_country.setAdapter(country_adptr);
                        }
                    }
                    progressBar111.setVisibility(View.GONE);
                }catch (JSONException e) {
                    progressBar111.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure here only shows a toast; the spinner keeps whatever
                // adapter it had, if any.
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_get_company_stripe);
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    /**
     * True only when an active network exists and reports connected-or-connecting, available and
     * connected, so a network that is still only connecting returns false. A null ctx throws at
     * getSystemService.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
