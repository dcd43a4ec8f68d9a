/*
 * Runs a booking form whose date and start time come from the MyPref shared preferences.
 * onCreateView wires the listeners and queues requests for countries, states, the expert's
 * services and the company's emails; the services response then calls getdetails with an empty
 * email. Choosing a service calls getduration, which stores key_appid and cost data, fills the end
 * time and duration, and shows either save_appointment or next. save_appointment posts through
 * savedata and returns to MainActivity1; next posts through savedata1 and opens
 * PrepaidAppointment3. Both posts read fields that several listeners overwrite, such as isrepeat,
 * start, end, day, countriIid, stateid, code and service_idnew, so the last writer decides what is
 * sent.
 */
package com.zendarix.myappointments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.Countries;
import com.zendarix.helper.ServiceHandler;
import com.zendarix.helper.Services;
import com.zendarix.helper.States;
import com.zendarix.helper.emailmodel;
import com.zendarix.helper.getcodefomat;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A framework android.app.Fragment, so it reaches its host through getActivity() and uses the
 * framework AlertDialog, DatePickerDialog and TimePickerDialog. It registers itself as the item
 * listener of three spinners, but onCreateView later gives each of those spinners its own
 * anonymous listener, which replaces this one.
 */
public class Prepaid extends Fragment implements android.widget.AdapterView.OnItemSelectedListener  {
    /**
     * Static so that the static method1 can post work through it; it points at the progress bar of
     * the most recently created view, so method1 needs onCreateView to have run first. Each
     * request shows it when sent, and most of them hide it in their response or error listener.
     */
    static ProgressBar progressbar;
     Button next,prepaid,basic ,save_appointment ,setting,edit ;
    EditText name,phoneno, address,city,suit,zipcode;
    private ArrayList < Countries > CountriesList;
    private ArrayList < States > StatesList;
    private ArrayList <Services> ServicesList;
    private ArrayList <Services> ServicesListout;
    private ArrayList <Services> ServicesListvir;
    Spinner country_spin, state_spin,services_spin;
    /**
     * Static for the same reason as progressbar: method1 builds its Dialog and starts
     * TrackProvider with it. It holds the host activity from the latest onCreateView.
     */
    static Context mContext;

    /**
     * pref and loginpref both open the MyPref file, so keys written through one editor, such as
     * key_appid from getduration, are read back through the other. onCreateView opens both pairs
     * twice; the later pair replaces the first with handles to the same file.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;

    ConnectionDetector cd;
    /**
     * Result of ConnectionDetector.isConnectingToInternet; the email focus listener and the next
     * flow check it together with isNetworkAvailable before sending, and show the same toast when
     * either check fails.
     */
    Boolean isInternetPresent = false;
    AlertDialog dialog;
    /**
     * Id of the selected country, put into the state URL by GetStates and Getstate_new. It is 0
     * until the country spinner listener runs, so the Getstate_new call made from onCreateView
     * builds its URL with country_id=0.
     */
    int country_code;
    /**
     * Index of the entry named United States, compared ignoring case, in the server's country
     * list; the country spinner is set to it after each load. If no entry matches, it stays 0 and
     * the first country is selected.
     */
    int dftIndex = 0;
    int expert_id = 1;
    EditText startsdate,endsdate;
    TextView fromdate,fromtime,totime;
    EditText todate;
    Spinner spn_weekly;
    LinearLayout repeatdays_layout,repeatlayout,Linear_stripeMsgShow;
    TextView txt_setUpStripe;
    TextView repeaton,repeatgap;
    TextView text;
    Toast toast;
    int keyDel = 0;
    final List<String> list = new ArrayList<String>();
    TextView duration_text;
    private String URL_COUNTRIES = AppConfig.URL_GETCOUNTRY;

    /**
     * Labels shown by services_spin. The service-type listener clears and refills it from the list
     * for the chosen type, while GetServices_new appends the Outcall names without clearing, so
     * positions in services_spin line up with a service list only after the type listener has
     * rebuilt it.
     */
    List<String> lables = new ArrayList<String>();
    Spinner spinnertype,spn_countrycode;
    String service="";
    /**
     * Set to "1" once the services have loaded and to "0" before a lookup from the email field or
     * after a failed lookup; getdetails branches on it, though each of its branches shows
     * progressbar the same way.
     */
    String str_checkprogress="0";
    /**
     * Returned by getduration for the chosen service and sent unchanged by both savedata and
     * savedata1; it stays empty until a getduration response has succeeded.
     */
    String expert_appointment_id="";

    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    /**
     * Entries parsed from the raw countries resource, each with its calling code, number format,
     * country name and short country code. It is filled in onCreateView and again by getdetails,
     * and emptied on every focus change of the email field.
     */
    ArrayList<getcodefomat> listcountrycode = new ArrayList<getcodefomat>();
    /**
     * Labels for spn_countrycode in the form "+" plus calling code, four spaces, then the country
     * name. The four spaces are the separator the country-code listener splits on, so the label
     * format and that split have to change together.
     */
    List<String> lablesphone = new ArrayList<String>();
    /**
     * Set to "2" by getdetails when the found customer has a phone number; the country-code
     * listener then keeps the phone text on its next selection event and resets this to "3", so
     * any later selection clears the phone text.
     */
    String strnumbrtext="3";
    private RecyclerView listviewemail;
    ArrayList<emailmodel> listemail = new ArrayList<emailmodel>();
    SectionListDataAdapter memailAdapter;
    /**
     * Holds "1" while the address panel linear_hidegone is open. savedata1 reads it after a
     * successful post and stores the selected country and state names only when it is "1".
     */
    String str_gone="0";
    /**
     * Toggled by btn_syncrepeat between "0" and "1" to open and close the repeat panel; the
     * panel's close button resets it to "0" and its submit button sets it to "1".
     */
    String str_addrepeat="0";
    int getlength;
    ImageView img_click,img_close,btn_address_hidegone,btn_syncrepeat,btn_edt_repeat;
    LinearLayout lin_add_submit;
    RelativeLayout linear_hidegone,linear_timeselect;

    AutoCompleteTextView emailid;
    /**
     * Region code of the customer's phone: upper-cased from phone_country_code in getdetails, or
     * set to the region found by validateUsing_libphonenumber. getdetails moves the
     * countries-resource entry whose code equals it to the top of the phone country list.
     */
    String mobcountry_code1="";
    /**
     * Static text made of "+" and the calling code of the country picked in spn_countrycode, for
     * example "+44". Both click handlers pass it to validateUsing_libphonenumber, which strips the
     * plus and parses the rest as an int, so once non-empty it must hold only a plus sign and
     * digits.
     */
    static String code="";
    /**
     * mobcountry_code1api is the region code sent as country_code by both posts and stored under
     * key_country_code; getdetails sets it from phone_country_code and each phone validation
     * overwrites it. firstname and lastname keep the last customer found by getdetails.
     */
    String mobcountry_code1api="", lastname="", firstname = "";
    /**
     * Calling code without the plus sign, derived in the country-code listener; for a "+1" entry
     * whose name is three characters long it also carries that name.
     */
    static String codenumber="";

    String contryname;
    /**
     * Ids sent as country_id and state_id. The list loads leave them at the last entry's id, the
     * spinner listeners set them to the chosen entry, and a customer found by getdetails sets them
     * from the record, in whatever order these events arrive.
     */
    String  countriIid,stateid;

    String uid;
    /**
     * selected_date follows the pattern "E MMMM dd, yyyy" and selected_time the pattern "h:mm a";
     * both come from key_currentdate and key_fromtime and are read again by both click handlers
     * before posting.
     */
    String selected_date, selected_time;
    String appointment_id, appointment_date;
    /**
     * Text of the selected spn_weekly item, one of the four labels in re, sent as repeats_on; both
     * handlers read it at click time.
     */
    String repeat_on;
    String[] re = {"Weekly", "Bi-Weekly", "Monthly", "Yearly"};
    /**
     * Shared by the start, end and from date pickers: each click loads the field's current date
     * into it, and each OnDateSetListener writes the picked year, month and day into it before its
     * updateLabel method formats it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Working copy of the weekdays in repeaton while the weekday dialog is open; it is reset to
     * empty when the dialog opens and after OK.
     */
    String tempstr = "";
    /**
     * Sent as is_repeated. When it is "0" both posts send empty repeat_start and repeat_end; when
     * it is "1" they parse startsdate and endsdate from "MM-dd-yyyy" into "yyyy-MM-dd".
     */
    String isrepeat = "0";
    /**
     * Id of the chosen service as text, set by the services spinner listener and sent as
     * service_id by both posts; it is "0" when the list for the current type is empty.
     */
    String service_idnew = "";
    /**
     * day carries the weekdays from repeaton joined by commas; start and end are the repeat range
     * in "yyyy-MM-dd"; fromtim is the text of fromtime. All four are filled at click time and go
     * into day, repeat_start, repeat_end and start_time.
     */
    String day = "";
    String end = "";
    String start = "";
    String fromtim = "";

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Views are looked up, every listener is attached and the first requests are queued here. The
     * custom toast is built before any check that can show a message, because every message in
     * this class is shown by setting the shared text view and calling toast.show().
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.prepaid, container, false);
        Log.e("prepaid","prepaid");
        listcountrycode.clear();
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        // The custom toast layout is inflated with toast_layout_root from this fragment's view as
        // parent; text is the single TextView every message is written into, so a new message
        // replaces the previous one in the same toast.
        View layout = inflater1.inflate(R.layout.customtoast, (ViewGroup)rootView.findViewById(R.id.toast_layout_root));
        this.text = (TextView)layout.findViewById(R.id.text);
        this.text.setTypeface(AppController.muliregular);

        toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 00);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        cd = new ConnectionDetector(getActivity());
        // Records this screen's name in the shared AppConfig field checkactivity, where other code
        // can read which screen is active.
        AppConfig.checkactivity = "Prepaid";
        mContext = getActivity();
        next = (Button) rootView.findViewById(R.id.calbutton);
        // next starts hidden; getduration shows it and hides save_appointment when the service's
        // type contains "2", and does the reverse otherwise.
        next.setVisibility(View.GONE);
        save_appointment = (Button) rootView.findViewById(R.id.Button01);
        spn_countrycode = (Spinner) rootView.findViewById(R.id.spn_countrycode);
        country_spin = (Spinner) rootView.findViewById(R.id.countryspin);
        state_spin = (Spinner) rootView.findViewById(R.id.statespin);
        services_spin = (Spinner) rootView.findViewById(R.id.spinner1);
        spinnertype= (Spinner) rootView.findViewById(R.id.spinnertype);

        final ImageView btn_repeat_more_info=(ImageView) rootView.findViewById(R.id.img_clickaddrepaet);
        final ImageView btn_repeat_close=(ImageView) rootView.findViewById(R.id.img_addrepeatclose);
        final LinearLayout lin_add_submit1=(LinearLayout) rootView.findViewById(R.id.lin_addrepeat_submit);


        Linear_stripeMsgShow=(LinearLayout) rootView.findViewById(R.id.Linear_stripeMsgShow);
        txt_setUpStripe=(TextView) rootView.findViewById(R.id.txt_setUpStripe);

        // When str_stripe_api is non-empty and neither AppConfig key holds the text "null", the
        // notice panel Linear_stripeMsgShow is hidden; otherwise it is shown, and its link text
        // opens activity_stripesetting.
        if(!AppConfig.str_stripe_api.equals("") && !AppConfig.str_stripe_api.equals("null")
                && !AppConfig.str_stripe_api.equals(null)
                && (AppConfig.str_stripe_api!=null || !AppConfig.stripe_api_published_key.equals(""))
                && !AppConfig.stripe_api_published_key.equals("null")
                && !AppConfig.stripe_api_published_key.equals(null) && AppConfig.stripe_api_published_key!=null) {
            Linear_stripeMsgShow.setVisibility(View.GONE);
        }else{
            Linear_stripeMsgShow.setVisibility(View.VISIBLE);
        }

        txt_setUpStripe.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(getActivity(), activity_stripesetting.class);
                startActivity(intent);
            }
        });

        btn_repeat_more_info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
            }
        });



        // Closing the repeat panel clears both repeat flags, so both posts then send is_repeated
        // "0" with empty repeat_start and repeat_end.
        btn_repeat_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                str_addrepeat="0";
                isrepeat = "0";
                linear_timeselect.setVisibility(View.GONE);
            }
        });

        // Submitting the repeat panel turns the repeat icon green and sets isrepeat to "1"; from
        // then on both posts parse startsdate and endsdate, which must hold "MM-dd-yyyy" text,
        // into repeat_start and repeat_end.
        lin_add_submit1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                btn_syncrepeat.setBackgroundResource(R.drawable.syncgreennewimg);
                str_addrepeat="1";
                isrepeat = "1";
                linear_timeselect.setVisibility(View.GONE);

            }
        });


        img_click=(ImageView) rootView.findViewById(R.id.img_click);
        img_close=(ImageView) rootView.findViewById(R.id.img_close);
        lin_add_submit=(LinearLayout) rootView.findViewById(R.id.lin_add_submit);

        img_click.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {

            }
        });

        // Closing the address panel only hides it and marks it closed; the address fields keep
        // their text and are still sent, but savedata1 then stores empty country and state names.
        img_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                str_gone="0";
                linear_hidegone.setVisibility(View.GONE);
            }
        });

        TextView typepouptitle = (TextView)rootView.findViewById(R.id.txt_pouptitle);
        TextView typepouptitleaddreapt = (TextView)rootView.findViewById(R.id.txt_pouptitleaddreapt);
        typepouptitle.setTypeface(AppController.mulibold);
        typepouptitleaddreapt.setTypeface(AppController.mulibold);
        TextView txt_banktype=(TextView)rootView.findViewById(R.id.txt_pouptitle);
        txt_banktype.setTypeface(AppController.mulibold);

        TextView txt_citytext=(TextView)rootView.findViewById(R.id.txt_citytext);
        TextView txt_suitetext=(TextView)rootView.findViewById(R.id.txt_suitetext);
        TextView txt_zipcodetext=(TextView)rootView.findViewById(R.id.txt_zipcodetext);



        txt_citytext.setTypeface(AppController.muliregular);
        txt_suitetext.setTypeface(AppController.muliregular);
        txt_zipcodetext.setTypeface(AppController.muliregular);

        TextView txt_setup=(TextView)rootView.findViewById(R.id.submitxt);
        txt_setup.setTypeface(AppController.muliregular);
        TextView  txt_companydetail=(TextView)rootView.findViewById(R.id.txt_companydetail);
        txt_companydetail.setTypeface(AppController.mulibold);



        listviewemail = (RecyclerView) rootView.findViewById(R.id.Listview);

        // The gray icon marks the address as not yet confirmed; lin_add_submit swaps it for the
        // filled icon once address and city pass their checks.
        btn_address_hidegone = (ImageView) rootView.findViewById(R.id.btn_address_hidegone);
        btn_address_hidegone.setBackgroundResource(R.drawable.chargenowhomenewgray);

        btn_syncrepeat = (ImageView) rootView.findViewById(R.id.btn_syncrepeat);
        btn_syncrepeat.setBackgroundResource(R.drawable.syncgraynewimg);

        linear_hidegone = (RelativeLayout) rootView.findViewById(R.id.linear_hidegone);
        linear_timeselect = (RelativeLayout) rootView.findViewById(R.id.linear_timeselect);

        linear_hidegone.setVisibility(View.GONE);
        linear_timeselect.setVisibility(View.GONE);

        // str_gone mirrors the panel's visibility, so each tap flips both; savedata1 relies on the
        // flag rather than on the view's visibility.
        btn_address_hidegone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_gone.equals("0")) {
                    str_gone = "1";
                    linear_hidegone.setVisibility(View.VISIBLE);
                } else {
                    str_gone = "0";
                    linear_hidegone.setVisibility(View.GONE);
                }
            }
        });

        // Opening or closing the repeat panel here flips only str_addrepeat; isrepeat changes only
        // through the panel's own submit and close buttons and the edit button.
        btn_syncrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_addrepeat.equals("0")) {
                    str_addrepeat = "1";
                    linear_timeselect.setVisibility(View.VISIBLE);
                } else {
                    str_addrepeat = "0";
                    linear_timeselect.setVisibility(View.GONE);
                }
            }
        });

        // The phone country list is read from the bundled raw countries resource, but only when a
        // network is available; otherwise the spinner stays empty and a toast is shown. A
        // malformed file is caught by the outer catch, while a bad entry is skipped by the inner
        // one.
        if (isNetworkAvailable(getActivity())) {
            try {
                JSONArray arr = new JSONArray(getJsonFromRaw(
                        getActivity(), R.raw.countries));
                listcountrycode.clear();
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        getcodefomat message1 = new getcodefomat();
                        JSONObject obj = (JSONObject) arr.get(i);
                        // getString throws JSONException when a key is missing, so an entry
                        // without callcode, format, country or code is left out of
                        // listcountrycode.
                        String c_code = obj.getString("callcode");
                        String c_format = obj.getString("format");
                        String c_countryname = obj.getString("country");
                        String c_countrycode = obj.getString("code");
                        message1.setC_code(c_code);
                        message1.setC_format(c_format);
                        message1.setC_countryname(c_countryname);
                        message1.setC_countrycode(c_countrycode);

                        listcountrycode.add(message1);
                        // lablesphone is cleared and rebuilt from all of listcountrycode after
                        // each entry is added, and a new adapter is set each time; once the loop
                        // ends the spinner holds one label per parsed entry, in file order.
                        lablesphone.clear();

                        for (int r = 0; r < listcountrycode.size(); r++) {
                            // Example: an entry with callcode 44 and country name N gives the
                            // label "+44    N"; the country-code listener splits this back into
                            // "+44" and N.
                            lablesphone.add("+"
                                    + listcountrycode.get(r).getC_code() + "    "
                                    + listcountrycode.get(r).getC_countryname());
                        }

                        // countryspinlayout draws the closed spinner and the platform's
                        // simple_spinner_dropdown_item draws the open list.
                        ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (getActivity(), R.layout.countryspinlayout, lablesphone);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spn_countrycode.setAdapter(dataAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }

        emailid = (AutoCompleteTextView) rootView.findViewById(R.id.newpass);
        name = (EditText) rootView.findViewById(R.id.cardno);
        phoneno = (EditText) rootView.findViewById(R.id.oldpass);
        address = (EditText) rootView.findViewById(R.id.expirydate);
        city = (EditText) rootView.findViewById(R.id.EditText01);
        suit = (EditText) rootView.findViewById(R.id.billingzip);
        zipcode = (EditText) rootView.findViewById(R.id.cvv);

        emailid.setTypeface(AppController.muliregular);
        name.setTypeface(AppController.muliregular);
        phoneno.setTypeface(AppController.muliregular);
        address.setTypeface(AppController.muliregular);
        city.setTypeface(AppController.muliregular);
        suit.setTypeface(AppController.muliregular);
        zipcode.setTypeface(AppController.muliregular);



        // Confirms the address panel: address and city must be non-empty and not the text "null",
        // checked in that order, with the first failure shown and the panel kept open. Suite and
        // zip code are not checked. On success the panel closes and its icon shows the confirmed
        // state.
        lin_add_submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                String str_address = address.getText().toString().trim();
                String str_city = city.getText().toString().trim();

                if (!str_address.equals("") && !str_address.equals(null)
                        && !str_address.equals("null")) {

                } else {
                    text.setText("Please enter your address.");
                    toast.show();
                    return;
                }

                if (!str_city.equals("") && !str_city.equals(null)
                        && !str_city.equals("null")) {

                } else {
                    text.setText("Please enter your city name.");
                    toast.show();
                    return;
                }
                str_gone = "0";
                btn_address_hidegone.setBackgroundResource(R.drawable.chargenowhomenewimg);
                linear_hidegone.setVisibility(View.GONE);
            }
        });

        // On Enter or the Done action the soft keyboard is toggled; returning false lets the field
        // go on with its default action handling.
        emailid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                return false;
            }
        });

        // Each change in the email text shows the suggestion list and narrows it to the stored
        // emails containing the typed text; an empty text leaves the list as it was.
        emailid.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listviewemail.setVisibility(View.VISIBLE);
                // Lower-cased with the device locale; filter lower-cases both sides again, so the
                // match ignores case.
                String searchtext = emailid.getText().toString().toLowerCase(Locale.getDefault());
                if (!searchtext.equals("null") && !searchtext.equals("") && !searchtext.equals(null)) {
                    // memailAdapter exists only if Getemail loaded at least one address, and this
                    // null check keeps filter() from being called before then.
                    if (memailAdapter != null) {
                        listviewemail.setVisibility(View.VISIBLE);
                        memailAdapter.filter(searchtext);
                    } else {
                        listviewemail.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Shown while the first requests run; GetServices_new, getdetails and Getemail hide it in
        // their responses.
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressbar.setVisibility(View.VISIBLE);

        pref = getActivity().getSharedPreferences("MyPref", 0);
        editor = pref.edit();

        loginpref = getActivity().getSharedPreferences("MyPref", 0);
        logeditor = loginpref.edit();

        TextView ratingon = (TextView) rootView.findViewById(R.id.ratedon);
        TextView sign = (TextView) rootView.findViewById(R.id.sign);
        TextView signtype = (TextView) rootView.findViewById(R.id.signtype);

        // Placeholder until getduration writes the computed length, for example "45 Min(s)".
        duration_text = (TextView) rootView.findViewById(R.id.TextView02);
        duration_text.setText("Duration");
        TextView TextView03 = (TextView) rootView.findViewById(R.id.TextView0dfg5);
        TextView TextView04 = (TextView) rootView.findViewById(R.id.TextVighew0dfg5);
        TextView TextView05 = (TextView) rootView.findViewById(R.id.TextVighew0dfg5);

        ratingon.setTypeface(AppController.mulibold);
        sign.setTypeface(AppController.muliregular);
        signtype.setTypeface(AppController.muliregular);
        duration_text.setTypeface(AppController.mulibold);
        TextView03.setTypeface(AppController.muliregular);
        TextView04.setTypeface(AppController.muliregular);
        TextView05.setTypeface(AppController.muliregular);

        // The signed-in expert's id; it is sent as expert_id and put into the services URL, so
        // GetServices_new must run after this read.
        uid = loginpref.getString("key_uid", "");

        CountriesList = new ArrayList < Countries > ();
        StatesList = new ArrayList < States > ();

        ServicesList = new ArrayList < Services > ();
        ServicesListout = new ArrayList < Services > ();
        ServicesListvir = new ArrayList < Services > ();
        // These three registrations are replaced further down, because a view keeps only one
        // item-selected listener; the empty onItemSelected of this class does not run for these
        // spinners.
        country_spin.setOnItemSelectedListener(this);
        state_spin.setOnItemSelectedListener(this);
        services_spin.setOnItemSelectedListener(this);

        // Two checks guard the first requests: without a connection an alert dialog is shown, and
        // with a connection but no active usable network only the toast is shown.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            if (isNetworkAvailable(getActivity())) {
                progressbar.setVisibility(View.VISIBLE);
                // The four requests are queued at once and their responses can arrive in any
                // order. Getstate_new is built while country_code is still 0; the country spinner
                // listener asks for the chosen country's states later, once GetCountries_new has
                // set the default selection.
                GetCountries_new();

                Getstate_new();

                GetServices_new();

                // Loads every email for the company in key_company_id as suggestions for the email
                // field.
                Getemail();

            } else {
                text.setText("No Internet Connection, You don't have Internet connection.");
                toast.show();
            }
        } else {
            showAlertDialog(getActivity(), "No Internet Connection", "You don't have Internet connection.", false);
        }

        // Tapping the phone field hides the progress bar, so a bar left visible by an unanswered
        // request can be cleared by hand.
        phoneno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.GONE);
            }
        });

        Log.e("# ServicesListout 1", "" + ServicesListout.size());

        // Fires when GetServices_new gives spinnertype its adapter and again on each new choice.
        // It rebuilds services_spin from the service list for the chosen type, sorted by name; the
        // sort reorders that list itself, so spinner position i and list index i refer to the same
        // service, which the services listener depends on.
        spinnertype.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                Log.e("spinnertype","spinnertype");
                checkservice = spinnertype.getSelectedItem().toString();
                Log.e("checkservice","" + checkservice);

                // lables backs the adapters set on services_spin from here and from
                // GetServices_new, so it is emptied before each refill.
                lables.clear();

                if (checkservice.equals("Incall")) {
                    if (ServicesList.size() > 0) {
                        // String.compareTo is case-sensitive and puts every upper-case letter
                        // before any lower-case one, so a name starting with "Z" is listed before
                        // one starting with "a".
                        Collections.sort(ServicesList, new Comparator<Services>() {
                            @Override
                            public int compare(Services lhs, Services rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });
                        for (int i = 0; i < ServicesList.size(); i++) {
                            lables.add(ServicesList.get(i).getName());
                        }
                        ArrayAdapter < String > dataAdapter1 = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        services_spin.setAdapter(dataAdapter1);
                    }
                } else if (checkservice.equals("Outcall")) {

                    Log.e("# ServicesListout 2", "" + ServicesListout.size());
                    if (ServicesListout.size() > 0) {
                        Collections.sort(ServicesListout, new Comparator<Services>() {
                            @Override
                            public int compare(Services lhs, Services rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });
                        for (int i = 0; i < ServicesListout.size(); i++) {
                            lables.add(ServicesListout.get(i).getName());
                        }
                        ArrayAdapter < String > dataAdapter1 = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        services_spin.setAdapter(dataAdapter1);
                    }

                } else if (checkservice.equals("Virtual")) {
                    if (ServicesListvir.size() > 0) {
                        Collections.sort(ServicesListvir, new Comparator<Services>() {
                            @Override
                            public int compare(Services lhs, Services rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });
                        for (int i = 0; i < ServicesListvir.size(); i++) {
                            lables.add(ServicesListvir.get(i).getName());
                        }
                        ArrayAdapter < String > dataAdapter1 = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        services_spin.setAdapter(dataAdapter1);
                    }

                } else {

                    // Any other label gets an empty list, which leaves services_spin with no
                    // items.
                    ArrayAdapter < String > dataAdapter1 = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    services_spin.setAdapter(dataAdapter1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // StatesList and the state adapter are built in the same order, so the selected position
        // indexes the matching state, whose id becomes stateid.
        state_spin.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {

                int stateid1 = StatesList.get(position).getId();
                stateid = String.valueOf(stateid1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        uid = loginpref.getString("key_uid", "");
        // Date and start time of the slot being booked; the date text must match "E MMMM dd, yyyy"
        // for the date conversions below to succeed.
        selected_date = pref.getString("key_currentdate", "");
        selected_time = pref.getString("key_fromtime", "");
        appointment_id = "";
        appointment_date = null;

        // Converts the stored date from "E MMMM dd, yyyy" to "MM-dd-yyyy"; if parsing fails
        // appointment_date stays null. The formats use the device's default locale, so stored day
        // and month names must be in that locale's language. Both click handlers reset this value
        // and convert again to "yyyy-MM-dd" before posting.
        SimpleDateFormat df = new SimpleDateFormat("E MMMM dd, yyyy");
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd-yyyy");
        try {
            try {
                Date date = df.parse(selected_date);
                appointment_date = sd.format(date).toString();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        // Derives code and codenumber from the chosen label. Example: "+44    N" splits on the
        // four spaces into "+44" and N, so code becomes "+44" and codenumber "44". For a "+1"
        // label whose country name is exactly three characters, codenumber joins the code and the
        // name before the plus sign is removed.
        spn_countrycode.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                // Unless getdetails has just filled the phone number and set "2", the phone text
                // is cleared on every selection.
                if (strnumbrtext.equals("2")) {
                    strnumbrtext = "3";
                } else {
                    strnumbrtext = "3";
                    phoneno.setText("");
                }

                // lablesphone can be emptied by the email field's focus listener before this event
                // arrives, and the size check skips the parsing then.
                if (lablesphone.size() > 0) {
                    String strs = lablesphone.get(position).toString();
                    if (strs.contains("    ")) {
                        String[] parts = strs.split("    ");
                        String h_code = parts[0];
                        String h_contry = parts[1];

                        if (h_code.equals("+1")) {
                            if (h_contry.length() == 3) {
                                codenumber = parts[0] + parts[1];
                                code = parts[0];
                            } else {
                                code = parts[0];
                                codenumber = parts[0];
                            }
                        } else {
                            code = parts[0];
                            codenumber = parts[0];
                        }
                    }

                    codenumber = codenumber.replace("+","");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Touching the address field validates the phone number against code. A valid number is
        // rewritten in the national format of its region and that region is kept for the posts; an
        // invalid one shows a toast. Returning false lets the touch still reach the field.
        address.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String phonenumber = phoneno.getText().toString();
                // Both code and the phone text must be non-empty, since
                // validateUsing_libphonenumber parses code as an int.
                if (code.length() > 0 && phonenumber.length() > 0) {

                    boolean isvalidnumber = isValidPhoneNumber(phonenumber);
                    if (isvalidnumber) {
                        boolean isvalidnumber1 = validateUsing_libphonenumber(code, phonenumber);

                    }
                } else {
                    text.setText("Please enter a valid phone number.");
                    toast.show();
                }


                return false;
            }
        });

        // next is visible only when getduration reported a type containing "2". The handler
        // collects repeat data, validates the phone number, checks for an expired session, then
        // checks service, email, name and phone before savedata1 posts the booking.
        next.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {

                fromtim = fromtime.getText().toString().trim();
                repeat_on = spn_weekly.getSelectedItem().toString();

                // With repeat off the repeat fields are blanked. With repeat on, startsdate and
                // endsdate are parsed from "MM-dd-yyyy" and written as "yyyy-MM-dd"; if either
                // fails to parse, start and end keep their previous values.
                if (isrepeat.equals("0")) {
                    start = "";
                    end = "";
                    fromtim = "";
                    day = "";
                } else {
                    SimpleDateFormat sd = new SimpleDateFormat("MM-dd-yyyy");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        try {
                            Date date = sd.parse(startsdate.getText().toString());
                            Date edate = sd.parse(endsdate.getText().toString());
                            start = sdf.format(date).toString();
                            end = sdf.format(edate).toString();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }
                }

                String repeaton1 = repeaton.getText().toString();
                // Each weekday in repeaton is padded with one space on each side, so adjacent days
                // are separated by two spaces, and those become commas. Example: " Monday  Friday
                // " becomes " Monday,Friday ".
                day = repeaton1.replaceAll("  ", ",");

                // code is the calling code with its plus sign; an empty code or phone text falls
                // to the final else, which shows the phone message.
                String phonenumber1 = code;

                String phonnumber1 = phoneno.getText().toString();
                if (phonenumber1.length() > 0 && phonnumber1.length() > 0) {
                    boolean isvalidnumber = isValidPhoneNumber(phonnumber1);
                    if (isvalidnumber) {
                        boolean isvalidnumber1 = validateUsing_libphonenumber(phonenumber1, phonnumber1);
                        if (isvalidnumber1) {
                            // key_session true means the session has expired: the flag is removed,
                            // the user is sent to MainActivity1 and this activity finishes without
                            // posting.
                            boolean adds = pref.getBoolean("key_session", false);

                            if (adds) {
                                editor.remove("key_session");
                                editor.commit();
                                text.setText("Your session has expired. Please start over!");
                                toast.show();
                                Intent a = new Intent(getActivity(), MainActivity1.class);
                                startActivity(a);
                                getActivity().overridePendingTransition(R.animator.rightin, R.animator.rightout);
                                getActivity().finish();
                            } else {
                                String uid = loginpref.getString("key_uid", "");
                                selected_date = pref.getString("key_currentdate", "");
                                selected_time = pref.getString("key_fromtime", "");

                                String slct_time = selected_time;


                                String email_str = emailid.getText().toString().trim();
                                String customername_str = name.getText().toString().trim();
                                String phone_str = phoneno.getText().toString().trim();

                                String address_str = address.getText().toString().trim();
                                String city_str = city.getText().toString().trim();
                                String suite_str = suit.getText().toString().trim();
                                String zipcode_str = zipcode.getText().toString().trim();


                                appointment_date = null;
                                // key_appid is written by getduration from its last reply and by
                                // savedata1 after a successful post, so it holds the appointment
                                // id the server last returned.
                                appointment_id = pref.getString("key_appid", "");
                                System.out.println(appointment_id);

                                if (codenumber.contains(" ")) {
                                    codenumber.replace(" ", "");
                                } else {
                                    codenumber = codenumber;
                                }

                                // Posted dates use "yyyy-MM-dd"; if the stored date does not
                                // parse, appointment_date stays null.
                                SimpleDateFormat df = new SimpleDateFormat("E MMMM dd, yyyy");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    try {
                                        Date date = df.parse(selected_date);
                                        appointment_date = sdf.format(date).toString();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }

                                // The ids of the selected country and state. These are
                                // the values savedata1 sends as country_id and state_id.
                                String str_co = TextUtils.isEmpty(countriIid) ? "" : countriIid;
                                String str_state = TextUtils.isEmpty(stateid) ? "" : stateid;

                                int mpos = services_spin.getSelectedItemPosition();

                                // The services_spin item is checked by its label; a label
                                // containing "Select Service" blocks the post.
                                if(services_spin.getSelectedItem().toString().contains("Select Service")) {
                                    text.setText("Please Select Service!");
                                    toast.show();
                                } else if (checkservice.equals("Outcall")) {
                                    // Outcall bookings need an email containing both "@" and ".",
                                    // so a text with "@" but no dot is rejected. Then a name and a
                                    // phone number are required, in that order, and only the first
                                    // failure is shown.
                                    if (email_str.length() == 0) {
                                        text.setText("Please enter a email!");
                                        toast.show();
                                    } else if (!email_str.contains("@") || !email_str.contains(".")) {
                                        text.setText("Please enter a valid email id!");
                                        toast.show();
                                    } else if (customername_str.length() == 0) {
                                        text.setText("Please enter a name!");
                                        toast.show();
                                    } else if (phone_str.length() == 0) {
                                        text.setText("Please enter a valid phone number!");
                                        toast.show();
                                    } else {
                                        // The name is title-cased and written back into the field
                                        // before posting, so "first last" is both sent and shown
                                        // as "First Last".
                                        String uppername = toTitleCase(name.getText().toString());
                                        name.setText(uppername);

                                        if (isNetworkAvailable(getActivity())) {
                                            savedata1(uid, appointment_id, appointment_date, slct_time,
                                                    email_str, service_idnew, uppername, phone_str, address_str, city_str,
                                                    suite_str, zipcode_str, str_co , str_state);
                                        } else {
                                            text.setText("No Internet Connection, You don't have Internet connection.");

                                            toast.show();
                                        }
                                    }
                                } else if (email_str.length() == 0) {
                                    text.setText("Please enter a email!");
                                    toast.show();
                                } else if (!email_str.contains("@") || !email_str.contains(".")) {
                                    text.setText("Please enter a valid email id!");
                                    toast.show();
                                } else if (customername_str.length() == 0) {
                                    text.setText("Please enter a name!");
                                    toast.show();
                                    String uppername = toTitleCase(name.getText().toString());
                                    name.setText(uppername);
                                } else if (phone_str.length() == 0) {
                                    text.setText("Please enter a valid phone number!");
                                    toast.show();
                                } else {
                                    // Non-Outcall bookings send the trimmed name as typed, without
                                    // title-casing.
                                    name.setError(null);


                                    // Both checks must pass before posting; each failure shows the
                                    // same no-connection toast.
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        if (isNetworkAvailable(getActivity())) {
                                            savedata1(uid, appointment_id, appointment_date, slct_time,
                                                    email_str, service_idnew, customername_str, phone_str, address_str, city_str,
                                                    suite_str, zipcode_str, str_co , str_state);
                                        } else {

                                            text.setText("No Internet Connection, You don't have Internet connection.");

                                            toast.show();
                                        }
                                    } else {

                                        text.setText("No Internet Connection, You don't have Internet connection.");

                                        toast.show();
                                    }
                                }
                            }
                        }
                    }

                } else {
                    text.setText("Please enter a valid phone number.");
                    toast.show();
                }
            }

            // Posts the booking and, on success, stores the customer details and the returned
            // appointment_id in MyPref before opening PrepaidAppointment3. The reply must be JSON
            // with a boolean error; when it is true, error_msg is shown instead.
            private void savedata1(final String uid1, final String  appointment_id, final String appointment_date1, final String start_time,
                                   final String email1, final String service_id, final String name, final String phone,
                                   final String address , final String city, final String suite, final String zipcode,
                                   final String country_id, final String state_id)
            {
                progressbar.setVisibility(View.VISIBLE);
                String tag_string_req = "req";
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        AppConfig.URL_add_advance_appointment_with_repeat, new Response.Listener < String > () {

                    @Override
                    public void onResponse(String response) {

                        progressbar.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A reply that is not JSON or lacks error ends in the catch, which
                            // only hides the progress bar, so the user sees no message.
                            boolean error = jObj.getBoolean("error");

                            if (!error) {

                                progressbar.setVisibility(View.GONE);
                                // The stored details are read from the form fields when the reply
                                // arrives, not from the values that were posted, so edits made
                                // while the request was running are what gets saved.
                                String appoitnment_propertyname = Prepaid.this.name.getText().toString().trim();
                                String appoitnment_propertynumber = Prepaid.this.phoneno.getText().toString().trim();
                                String appoitnment_propertyaddress = Prepaid.this.address.getText().toString().trim();
                                String appoitnment_propertycity = Prepaid.this.city.getText().toString().trim();
                                String appoitnment_propertysuite = Prepaid.this.suit.getText().toString().trim();
                                String appoitnment_propertyzipcode = Prepaid.this.zipcode.getText().toString().trim();
                                String appoitnment_propertycountry = "";
                                String appoitnment_propertystate = "";
                                // Country and state names are taken from the spinners only while
                                // the address panel is open; otherwise empty strings are stored.
                                if (str_gone.equals("0")) {

                                } else {
                                    appoitnment_propertycountry = country_spin.getSelectedItem().toString().trim();
                                    appoitnment_propertystate = state_spin.getSelectedItem().toString().trim();
                                }


                                if (TextUtils.isEmpty(appoitnment_propertyname)) {
                                    appoitnment_propertyname = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertynumber)) {
                                    appoitnment_propertynumber = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertyaddress)) {
                                    appoitnment_propertyaddress = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertycity)) {
                                    appoitnment_propertycity = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertysuite)) {
                                    appoitnment_propertysuite = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertyzipcode)) {
                                    appoitnment_propertyzipcode = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertycountry)) {
                                    appoitnment_propertycountry = "";
                                }
                                if (TextUtils.isEmpty(appoitnment_propertystate)) {
                                    appoitnment_propertystate = "";
                                }

                                // The appointment id from this reply replaces the one getduration
                                // stored, so the next screen reads the id of the saved booking.
                                String appointment_id = jObj.getString("appointment_id");
                                System.out.println(appointment_id);
                                editor.putString("key_appid", appointment_id);

                                editor.putString("key_name", appoitnment_propertyname);
                                editor.putString("key_phno", appoitnment_propertynumber);
                                editor.putString("key_address", appoitnment_propertyaddress);
                                editor.putString("key_city", appoitnment_propertycity);
                                editor.putString("key_suite", appoitnment_propertysuite);
                                editor.putString("key_zipcode", appoitnment_propertyzipcode);
                                editor.putString("key_country", appoitnment_propertycountry);
                                editor.putString("key_state", appoitnment_propertystate);
                                editor.putString("key_country_code", mobcountry_code1api);
                                // commit() writes synchronously, so every value above is in MyPref
                                // before PrepaidAppointment3 starts and reads it.
                                editor.commit();
                                Intent a = new Intent(getActivity(), PrepaidAppointment3.class);

                                startActivity(a);
                                getActivity().overridePendingTransition(R.animator.rightin, R.animator.rightout);

                            } else {

                                progressbar.setVisibility(View.GONE);

                                String errorMsg = jObj.getString("error_msg");

                                text.setText(errorMsg);

                                toast.show();
                            }
                        } catch (JSONException e) {

                            progressbar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        progressbar.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Any network or HTTP failure shows the same generic message.
                        text.setText("Error in our server!");

                        toast.show();
                        progressbar.setVisibility(View.GONE);

                    }
                }) {
                    // Volley calls getParams when it builds the request body, after the request is
                    // queued, so the fields read here, such as day, isrepeat, start, end and
                    // repeat_on, are taken at that moment.
                    @Override
                    protected Map < String, String > getParams() {
                        Map < String, String > params = new HashMap < String, String > ();

                        params.put("day", day);
                        params.put("is_repeated", isrepeat);
                        params.put("repeat_end", end);
                        params.put("repeat_start", start);
                        params.put("repeats_on", repeat_on);
                        // start_time is put twice into one HashMap; the second put below replaces
                        // this value, so the request carries the start_time argument, which came
                        // from key_fromtime.
                        params.put("start_time", fromtim);
                        params.put("expert_id", uid1);
                        params.put("appointment_id", appointment_id);
                        params.put("service_id", service_idnew);
                        params.put("start_time", start_time);
                        params.put("appointment_date", appointment_date1);
                        params.put("email", email1);
                        params.put("name", name);
                        params.put("last_name", name);
                        params.put("contact_number", phone);
                        params.put("country_id", country_id);
                        params.put("state_id", state_id);
                        params.put("city", city);
                        params.put("address", address);
                        params.put("suite", suite);
                        params.put("zipcode", zipcode);
                        params.put("platform_used", "Pulse manager - Andriod");
                        params.put("secure_key", AppConfig.secure_key);
                        params.put("country_code", mobcountry_code1api);
                        params.put("discount_amount", "0");
                        // created_by is the signed-in user's key_username from MyPref.
                        params.put("created_by", loginpref.getString(
                                "key_username", ""));
                        params.put("expert_appointment_id", expert_appointment_id);

                        // the secure key is left out of the log
                        Map < String, String > loggedParams = new HashMap < String, String > (params);
                        loggedParams.remove("secure_key");
                        Log.e("next params",
                                "" + AppConfig.URL_add_advance_appointment_with_repeat
                                        + loggedParams);

                        return params;
                    }

                };
                // Removing any cached entry under this URL makes the queue fetch a fresh reply.
                Cache cache = AppController.getInstance().getRequestQueue().getCache();

                cache.remove(AppConfig.URL_add_advance_appointment_with_repeat);
                // The first attempt may wait 400000 ms, that is 400 seconds, before the library's
                // default retry count and backoff multiplier apply.
                strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding String request to request queue
                AppController.getInstance().addToRequestQueue(strReq,
                        tag_string_req);
            }




        });

        // Shown when getduration reported a type without "2". It validates the phone number,
        // handles an expired session, stops Session_service for a live one, gathers the same data
        // as next, then checks service type, email, name and phone before savedata posts the
        // booking.
        save_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phonenumber = code;
                String phonnumber = phoneno.getText().toString();

                if (phonenumber.length() > 0 && phonnumber.length() > 0) {
                    boolean isvalidnumber = isValidPhoneNumber(phonnumber);

                    if (isvalidnumber) {
                        boolean isvalidnumber1 = validateUsing_libphonenumber(phonenumber, phonnumber);
                        if (isvalidnumber1) {

                            if (codenumber.contains(" ")) {
                                codenumber.replace(" ", "");
                            } else {
                                codenumber = codenumber;
                            }
                            boolean adds = pref.getBoolean("key_session", false);
                            if (adds) {
                                editor.remove("key_session");
                                editor.commit();
                                text.setText("Your session has expired. Please start over!");

                                toast.show();
                                Intent a = new Intent(getActivity(), MainActivity1.class);
                                startActivity(a);
                                getActivity().overridePendingTransition(R.animator.rightin, R.animator.rightout);
                                getActivity().finish();
                            } else {
                                // For a live session the session flag is cleared and
                                // Session_service is stopped before the booking is built.
                                editor.remove("key_session");
                                editor.commit();
                                Intent intent = new Intent(getActivity(), Session_service.class);
                                getActivity().stopService(intent);
                                String uid = loginpref.getString("key_uid", "");
                                selected_date = pref.getString("key_currentdate", "");
                                selected_time = pref.getString("key_fromtime", "");

                                String slct_time = selected_time;

                                String email_str = emailid.getText().toString().trim();
                                String customername_str = name.getText().toString();
                                String phone_str = phoneno.getText().toString().trim();
                                String address_str = address.getText().toString().trim();
                                String city_str = city.getText().toString().trim();
                                String suite_str = suit.getText().toString().trim();
                                String zipcode_str = zipcode.getText().toString().trim();

                                // Repeat data is read here in both cases; the isrepeat branch
                                // below then blanks start, end, fromtim and day when repeat is
                                // off.
                                fromtim = fromtime.getText().toString().trim();
                                repeat_on = spn_weekly.getSelectedItem().toString();
                                String repeaton1 = repeaton.getText().toString();
                                day = repeaton1.replaceAll("  ", ",");

                                appointment_date = null;
                                appointment_id = pref.getString("key_appid", "");
                                System.out.println(appointment_id);

                                SimpleDateFormat df = new SimpleDateFormat("E MMMM dd, yyyy");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    try {
                                        Date date = df.parse(selected_date);
                                        appointment_date = sdf.format(date).toString();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }
                                if (isrepeat.equals("0")) {
                                    start = "";
                                    end = "";
                                    fromtim = "";
                                    day = "";
                                } else {
                                    SimpleDateFormat sd = new SimpleDateFormat("MM-dd-yyyy");
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        try {
                                            Date date = sd.parse(startsdate.getText().toString());
                                            Date edate = sd.parse(endsdate.getText().toString());
                                            start = sdf1.format(date).toString();
                                            end = sdf1.format(edate).toString();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (android.net.ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // One-based spinner positions, so the first country gives "1".
                                String str_coun = String.valueOf(country_spin.getSelectedItemPosition() + 1);
                                String str_states = String.valueOf(state_spin.getSelectedItemPosition() + 1);

                                int mposs = services_spin.getSelectedItemPosition();

                                // Reads the id at the selected position minus one from the list
                                // for the current type into serv and service; position 0 leaves
                                // them unchanged. The post sends service_idnew, which the services
                                // listener sets.
                                if (checkservice.equals("Incall")) {
                                    if (ServicesList.size() > 0) {
                                        if (mposs != 0) {
                                            int pos = mposs - 1;
                                            serv = ServicesList.get(pos).getId();
                                            service = String.valueOf(serv);

                                            System.out.println(appointment_date);
                                            System.out.println(service);
                                        }
                                    }

                                } else if (checkservice.equals("Outcall")) {
                                    if (ServicesListout.size() > 0) {
                                        if (mposs != 0) {
                                            int pos = mposs - 1;
                                            serv = ServicesListout.get(pos).getId();
                                            service = String.valueOf(serv);

                                            System.out.println(appointment_date);
                                            System.out.println(service);
                                        }
                                    }

                                } else if (checkservice.equals("Virtual")) {
                                    if (ServicesListvir.size() > 0) {
                                        if (mposs != 0) {
                                            int pos = mposs - 1;
                                            serv = ServicesListvir.get(pos).getId();
                                            service = String.valueOf(serv);

                                            System.out.println(appointment_date);
                                            System.out.println(service);
                                        }
                                    }
                                }

                                if (checkservice.contains("Select service type")) {
                                    Log.e("checkservice new","" + checkservice);
                                    text.setText("Please Select Service!");
                                    toast.show();
                                } else if (checkservice.equals("Outcall")) {
                                    if (email_str.length() == 0) {
                                        text.setText("Please enter a email!");
                                        toast.show();
                                    } else if (!AppConfig.emailValidator(email_str)) {
                                        text.setText("Please enter a valid email id!");
                                        toast.show();
                                    } else if (!email_str.contains("@") && !email_str.contains(".")) {
                                        text.setText("Please enter a valid email id!");
                                        toast.show();
                                    } else if (customername_str.length() == 0) {
                                        text.setText("Please enter a name!");
                                        toast.show();
                                    } else if (phone_str.length() == 0) {
                                        text.setText("Please enter a valid phone number!");
                                        toast.show();
                                    } else {
                                        // As in the next handler, Outcall names are title-cased
                                        // and written back before posting.
                                        String uppername = toTitleCase(name.getText().toString());
                                        name.setText(uppername);

                                        if (isNetworkAvailable(getActivity())) {
                                            savedata(uid, appointment_date, appointment_id, slct_time,
                                                    email_str, service_idnew, uppername, phone_str, address_str, city_str,
                                                    suite_str, zipcode_str, str_coun , str_states);
                                        } else {
                                            text.setText("No Internet Connection, You don't have Internet connection.");

                                            toast.show();
                                        }
                                    }
                                } else if (email_str.length() == 0) {
                                    text.setText("Please enter a email!");
                                    toast.show();
                                } else if (!AppConfig.emailValidator(email_str)) {
                                    text.setText("Please enter a valid email id!");
                                    toast.show();
                                } else if (!email_str.contains("@") && !email_str.contains(".")) {
                                    text.setText("Please enter a valid email id!");
                                    toast.show();
                                } else if (customername_str.length() == 0) {
                                    text.setText("Please enter a name!");
                                    toast.show();
                                    String uppername = toTitleCase(name.getText().toString());
                                    name.setText(uppername);
                                } else if (phone_str.length() == 0) {
                                    text.setText("Please enter a valid phone number!");
                                    toast.show();
                                } else {
                                    name.setError(null);
                                    if (isNetworkAvailable(getActivity())) {
                                        savedata(uid, appointment_date, appointment_id, slct_time,
                                                email_str, service_idnew, customername_str, phone_str, address_str, city_str,
                                                suite_str, zipcode_str, str_coun , str_states);
                                    } else {

                                        text.setText("No Internet Connection, You don't have Internet connection.");

                                        toast.show();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached when code or the phone text is empty: the message for the first
                    // failing check among email, name and phone is shown.
                    if (emailid.getText().toString().trim().length() == 0) {
                        text.setText("Please enter a email!");
                        toast.show();
                    } else if (!AppConfig.emailValidator(emailid.getText().toString().trim())) {
                        text.setText("Please enter a valid email id!");
                        toast.show();
                    } else if (!emailid.getText().toString().trim().contains("@") && !emailid.getText().toString().trim().contains(".")) {
                        text.setText("Please enter a valid email id!");
                        toast.show();
                    } else if (name.getText().toString().length() == 0) {
                        text.setText("Please enter a name!");
                        toast.show();
                    } else if (phoneno.getText().toString().trim().length() == 0) {
                        text.setText("Please enter a valid phone number!");
                        toast.show();
                    }
                }
            }

            // Posts the booking to the same URL as savedata1; on success shows the server's
            // success text, opens MainActivity1 and finishes this activity.
            private void savedata(final String uid1, final String date,
                                  final String appointment_id, final String start_time,
                                  final String email1, final String service_id,
                                  final String name, final String phone,
                                  final String address, final String city,
                                  final String suite, final String zipcode ,
                                  final String country_id, final String state_id)
            {
                progressbar.setVisibility(View.VISIBLE);
                String tag_string_req = "req";
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        AppConfig.URL_add_advance_appointment_with_repeat, new Response.Listener < String > () {

                    @Override
                    public void onResponse(String response) {
                        Log.d("", "Response: " + response.toString());
                        progressbar.setVisibility(View.GONE);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            if (!error) {
                                // success holds the text shown to the user, so a reply without it
                                // ends in the catch and no screen change happens.
                                String host = jObj.getString("success");
                                text.setText(host);
                                toast.show();
                                Intent a = new Intent(getActivity(), MainActivity1.class);
                                startActivity(a);
                                getActivity().overridePendingTransition(R.animator.rightin, R.animator.rightout);
                                getActivity().finish();
                            } else {
                                progressbar.setVisibility(View.GONE);
                                String errorMsg = jObj.getString("error_msg");
                                text.setText(errorMsg);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            progressbar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        progressbar.setVisibility(View.GONE);
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        text.setText("Error in our server!");
                        toast.show();
                        progressbar.setVisibility(View.GONE);
                    }
                }) {

                    @Override
                    protected Map < String, String > getParams() {
                        Map < String, String > params = new HashMap < String, String > ();

                        String name_data = code;

                        if (name_data.contains(" ")) {
                            name_data.replace(" ", "");
                        } else {
                            name_data = name_data;
                        }

                        // Empty or null ids become "", so the params map holds text for every key.
                        if(TextUtils.isEmpty(countriIid)){
                            countriIid="";
                        }

                        if(TextUtils.isEmpty(stateid)){
                            stateid="";
                        }

                        params.put("day", day);
                        params.put("is_repeated", isrepeat);
                        params.put("repeat_end", end);
                        params.put("repeat_start", start);
                        params.put("repeats_on", repeat_on);
                        params.put("start_time", fromtim);
                        params.put("expert_id", uid1);
                        params.put("appointment_id", appointment_id);
                        params.put("service_id", service_idnew);
                        // This second start_time put replaces the fromtim value above, so the slot
                        // time passed in is what gets sent.
                        params.put("start_time", start_time);
                        params.put("appointment_date", date);
                        params.put("email", email1);
                        params.put("name", name);
                        params.put("last_name", name);
                        params.put("contact_number", phone);
                        // As in savedata1, country and state come from countriIid and stateid.
                        // These are set by the customer lookup or the spinner listeners.
                        params.put("country_id", countriIid);
                        params.put("state_id", stateid);
                        params.put("city", city);
                        params.put("address", address);
                        params.put("suite", suite);
                        params.put("zipcode", zipcode);
                        params.put("country_code",mobcountry_code1api);
                        params.put("discount_amount", "0");
                        params.put("platform_used", "Pulse manager - Andriod");
                        params.put("secure_key", AppConfig.secure_key);


                        params.put("created_by", loginpref.getString(
                                "key_username", ""));
                        params.put("expert_appointment_id", expert_appointment_id);
                        // the secure key is left out of the log
                        Map < String, String > loggedParams = new HashMap < String, String > (params);
                        loggedParams.remove("secure_key");
                        Log.e("save_appointment",
                                AppConfig.URL_add_advance_appointment_with_repeat
                                        + loggedParams);

                        return params;
                    }

                };
                Cache cache = AppController.getInstance().getRequestQueue()
                        .getCache();

                cache.remove(AppConfig.URL_add_advance_appointment_with_repeat);
                strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding String request to request queue
                AppController.getInstance().addToRequestQueue(strReq,
                        tag_string_req);
            }


        });

        // Each country choice, including the one made by setSelection after a country list loads,
        // fetches that country's states with GetStates.
        country_spin.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {

                country_code = position + 1;
                // The first assignment is replaced at once; country_code takes the id of the
                // CountriesList entry at the chosen position, which matches because the spinner
                // labels were built from CountriesList in order.
                country_code = CountriesList.get(position).getId();

                countriIid = String.valueOf(country_code);
                System.out.println(country_code);
                if (isNetworkAvailable(getActivity())) {
                    new GetStates().execute();
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");

                    toast.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Each service choice sets service_idnew and calls getduration, which prices the slot and
        // decides which save button is shown.
        services_spin.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       final int position, long id) {


                int pos = services_spin.getSelectedItemPosition();

                // checkservice holds a type label once spinnertype has fired; before that it can
                // hold the last "outcall" flag from GetServices_new, none of the branches match,
                // and serv keeps its old value.
                if (checkservice.equals("Incall")) {
                    Log.e("## checkservice", ""+checkservice);
                    serv = 0;
                    if (ServicesList.size() > 0) {
                        serv = ServicesList.get(pos).getId();
                    }
                } else if (checkservice.equals("Outcall")) {
                    serv = 0;
                    Log.e("## checkservice",""+ checkservice);
                    if (ServicesListout.size() > 0) {
                        serv = ServicesListout.get(pos).getId();
                    }
                } else if (checkservice.equals("Virtual")) {
                    serv = 0;
                    Log.e("## checkservice", ""+checkservice);
                    if (ServicesListvir.size() > 0) {
                        serv = ServicesListvir.get(pos).getId();
                    }
                }

                service_idnew = String.valueOf(serv);

                // The placeholder label sends an empty appointment_id; a real service sends
                // key_appid from the last stored reply.
                if(services_spin.getSelectedItem().toString().contains("Select Service")){
                    appointment_id = "";
                }else{
                    appointment_id = pref.getString("key_appid", "");
                }

                String formteddate = "";
                // formteddate stays empty when the stored date does not parse.
                SimpleDateFormat df = new SimpleDateFormat("E MMMM dd, yyyy");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    try {
                        Date date = df.parse(selected_date);

                        formteddate = sdf.format(date).toString();


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(appointment_id);
                if (isNetworkAvailable(getActivity())) {
                    getduration(uid, service_idnew, selected_time, formteddate, appointment_id);
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");

                    toast.show();
                }
            }

            // Asks the server for the slot's details for this service. A reply with error false
            // gives appointment_id, min_needed, cost, currency, type, currency_symbol,
            // expert_appointment_id and public_key, plus an optional overlaps message; these set
            // the end time, the duration text, the visible save button and MyPref values.
            private void getduration(final String uid, final String service_id,
                                     final String start_time, final String appoiment_date,
                                     final String appointment_id) {

                progressbar.setVisibility(View.VISIBLE);
                String tag_string_req = "req";

                StringRequest strReq = new StringRequest(Request.Method.POST,
                        AppConfig.URL_GETSERVICEDURATION, new Response.Listener < String > () {

                    @Override
                    public void onResponse(String response) {
                        Log.e("# response", "" + AppConfig.URL_GETSERVICEDURATION + response.toString());
                        progressbar.setVisibility(View.GONE);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");

                            if (!error) {
                                Log.e("# if error 1", "# if error 1");
                                // Saved at once so the next service choice and the posts send this
                                // id.
                                String appointment_id = jObj.getString("appointment_id");
                                System.out.println(appointment_id);
                                editor.putString("key_appid", appointment_id);
                                editor.commit();
                                Log.e("# if error 2", "# if error 2");
                                // min_needed arrives as text and is parsed as a count of minutes.
                                int min = Integer.parseInt(jObj.getString("min_needed"));

                                Log.e("# if error 3", "# if error 3");

                                // The end time is the stored start time plus min_needed minutes,
                                // in "h:mm a". Example: "10:30 AM" with 90 minutes gives "12:00
                                // PM"; the calendar wraps past midnight, so "11:30 PM" plus 45
                                // gives "12:15 AM".
                                String e_time = pref.getString("key_fromtime", fromtime.getText().toString());
                                String pattern = "h:mm a";
                                SimpleDateFormat format = new SimpleDateFormat(pattern);
                                Log.e("# if error 4", "# if error 4");
                                try {
                                    try{
                                        Log.e("try","try");
                                        Log.e("# if error 5", "# if error 5");
                                        Date date1 = format.parse(e_time);
                                        Calendar cal = new GregorianCalendar();
                                        cal.setTime(date1);
                                        cal.add(Calendar.MINUTE, min);

                                        String result = format.format(cal.getTime());
                                        totime.setText(result);
                                        Log.e("# if error 6", "# if error 6");
                                    }catch(ParseException e) {
                                        Log.e("catch","catch");
                                        e.printStackTrace();
                                    }

                                    String result3="";
                                    // Durations over 60 minutes are split into hours and minutes:
                                    // 90 gives "1 Hour(s) 30 Min(s)" and 120 gives "2 Hour(s)".
                                    // Exactly 60 is not over 60 and shows "60 Min(s)".
                                    if (min > 60) {
                                        long hours1 = min / 60; //since both are ints, you get an int
                                        long minutes1 = min % 60;
                                        if (minutes1 == 0) {
                                            result3 = hours1 + " Hour(s)";
                                        } else {
                                            result3 = hours1 + " Hour(s) " + minutes1 + " Min(s)";
                                        }
                                    } else {
                                        result3 = String.valueOf(min) + " Min(s)";
                                    }

                                    duration_text.setText(result3);
                                    Log.e("# if error 7", "# if error 7");

                                    String rate = jObj.getString("cost");
                                    String currency = jObj.getString("currency");
                                    String type = jObj.getString("type");
                                    String currency_symbol = jObj.getString("currency_symbol");
                                    expert_appointment_id = jObj.getString("expert_appointment_id");
                                    Log.e("# if error 8", "# if error 8");
                                    // A type containing "2" shows next, which leads to
                                    // PrepaidAppointment3; any other type shows save_appointment.
                                    if (type.contains("2")) {
                                        Log.e("# if type.contains", "# if type.contains");
                                        save_appointment.setVisibility(View.GONE);
                                        next.setVisibility(View.VISIBLE);
                                    } else {
                                        Log.e("# else type.contains", "# else type.contains");
                                        save_appointment.setVisibility(View.VISIBLE);
                                        next.setVisibility(View.GONE);
                                    }

                                    // Cost, currency and public key are written to MyPref for
                                    // other screens to read; commit stores them before the handler
                                    // goes on.
                                    editor.putString("key_cost", rate);
                                    editor.putString("key_currency", currency);
                                    editor.putString("key_currencysymbol", currency_symbol);
                                    editor.putString("key_public_key", jObj.getString("public_key"));
                                    editor.commit();
                                    Log.e("# if error 9", "# if error 9");
                                    // When the reply includes overlaps, its text goes into the
                                    // static text11 of AddAppointment and gonedata is called on
                                    // that class.
                                    if (jObj.has("overlaps")) {
                                        Log.e("# if overlaps", "# if overlaps");
                                        String success = jObj.getString("overlaps");
                                        AddAppointment.text11.setText(success);
                                        AddAppointment.gonedata();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressbar.setVisibility(View.GONE);
                                }
                            } else {
                                Log.e("# else error", "# else error");
                                progressbar.setVisibility(View.GONE);

                                String errorMsg = jObj.getString("error_msg");
                                // An error message containing "Incorrect service" is not shown;
                                // other errors appear in the toast.
                                if (errorMsg.contains("Incorrect service")) {

                                } else {

                                    text.setText(errorMsg);

                                    toast.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            progressbar.setVisibility(View.GONE);
                        }


                    }
                }, new Response.ErrorListener() {

                    // A failed request only hides the progress bar; the duration, end time and
                    // button choice stay as they were.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.setVisibility(View.GONE);
                    }
                }) {

                    // This body carries only the service, expert, appointment id, start time and
                    // date, together with the secure key that the log leaves out.
                    @Override
                    protected Map < String, String > getParams() {
                        Map < String, String > params = new HashMap < String, String > ();
                        params.put("service_id", service_id);
                        params.put("expert_id", uid);
                        params.put("appointment_id", appointment_id);


                        params.put("start_time", start_time);
                        params.put("appointment_date", appoiment_date);
                        params.put("secure_key", AppConfig.secure_key);
                        // the secure key is left out of the log
                        Map < String, String > loggedParams = new HashMap < String, String > (params);
                        loggedParams.remove("secure_key");
                        Log.e("params", "" + AppConfig.URL_GETSERVICEDURATION
                                + loggedParams);
                        return params;
                    }

                };
                Cache cache = AppController.getInstance().getRequestQueue()
                        .getCache();
                cache.remove(AppConfig.URL_GETSERVICEDURATION);

                strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding String request to request queue
                AppController.getInstance().addToRequestQueue(strReq,
                        tag_string_req);
            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Every focus change of the email field empties the phone country lists; losing focus then
        // looks up the typed email with getdetails, which refills them.
        emailid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listcountrycode.clear();
                lablesphone.clear();
                if (hasFocus) {
                } else {
                    String emailids = emailid.getText().toString().trim();
                    System.out.println(emailids);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        if (isNetworkAvailable(getActivity())) {
                            // Reset to "0" before the lookup started from the email field.
                            str_checkprogress = "0";

                            getdetails(emailids);
                        } else {
                            text.setText("No Internet Connection, You don't have Internet connection.");

                            toast.show();
                        }
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");

                        toast.show();
                    }
                }
            }

        });
        repeatlayout = (LinearLayout) rootView.findViewById(R.id.repeatlayout);
        repeatdays_layout = (LinearLayout) rootView.findViewById(R.id.repeatdays_layout);
        btn_edt_repeat = (ImageView) rootView.findViewById(R.id.btn_edt_repeat);
        edit = (Button) rootView.findViewById(R.id.edit);
        spn_weekly = (Spinner) rootView.findViewById(R.id.spn_weekly);
        repeaton = (TextView) rootView.findViewById(R.id.repeatdays);
        repeatgap = (TextView) rootView.findViewById(R.id.repeatgap);
        fromdate = (TextView) rootView.findViewById(R.id.fromdate);

        fromtime = (TextView) rootView.findViewById(R.id.fromtime);

        // todate stays invisible; the repeat range uses startsdate and endsdate instead.
        todate = (EditText) rootView.findViewById(R.id.todate);
        todate.setVisibility(View.INVISIBLE);
        totime = (TextView) rootView.findViewById(R.id.totime);

        startsdate = (EditText) rootView.findViewById(R.id.edt_date);
        endsdate = (EditText) rootView.findViewById(R.id.password);

        loginpref = getActivity().getSharedPreferences("MyPref", 0);
        logeditor = loginpref.edit();

        pref = getActivity().getSharedPreferences("MyPref", 0);
        editor = pref.edit();

        TextView at1, at2, untill, add, textView3, timesubmit, textView01,
                txt_ends, txt_repeaton, textView08, textView09;

        at1 = (TextView) rootView.findViewById(R.id.at1);
        at2 = (TextView) rootView.findViewById(R.id.at2);
        untill = (TextView) rootView.findViewById(R.id.untill);
        add = (TextView) rootView.findViewById(R.id.add);
        textView3 = (TextView) rootView.findViewById(R.id.textView3);

        textView01 = (TextView) rootView.findViewById(R.id.TextView02);
        textView08 = (TextView) rootView.findViewById(R.id.txt_repeat);
        textView09 = (TextView) rootView.findViewById(R.id.txt_repeaton);

        txt_repeaton = (TextView) rootView.findViewById(R.id.Txt_starton);
        txt_ends = (TextView) rootView.findViewById(R.id.txt_ends);

        timesubmit = (TextView) rootView.findViewById(R.id.timesubmit);

        TextView txt_useremail = (TextView) rootView.findViewById(R.id.txt_useremail);
        TextView txt_username = (TextView) rootView.findViewById(R.id.txt_username);
        TextView txt_userphone = (TextView) rootView.findViewById(R.id.txt_userphone);

        textView08.setTypeface(AppController.muliregular);
        textView09.setTypeface(AppController.muliregular);
        repeaton.setTypeface(AppController.muliregular);
        txt_repeaton.setTypeface(AppController.muliregular);
        txt_ends.setTypeface(AppController.muliregular);
        timesubmit.setTypeface(AppController.muliregular);

        txt_useremail.setTypeface(AppController.muliregular);
        txt_username.setTypeface(AppController.muliregular);
        txt_userphone.setTypeface(AppController.muliregular);

        at1.setTypeface(AppController.muliregular);
        at2.setTypeface(AppController.muliregular);
        untill.setTypeface(AppController.muliregular);
        add.setTypeface(AppController.muliregular);
        textView3.setTypeface(AppController.muliregular);
        textView01.setTypeface(AppController.mulibold);

        fromdate.setTypeface(AppController.muliregular);
        fromtime.setTypeface(AppController.mulibold);
        totime.setTypeface(AppController.mulibold);
        startsdate.setTypeface(AppController.muliregular);
        endsdate.setTypeface(AppController.muliregular);

        // Stored date and start time for the slot, falling back to the current text of startsdate
        // and fromtime when the keys are missing.
        String currentdate = pref.getString("key_currentdate", startsdate.getText().toString());
        String str_fromtime = pref.getString("key_fromtime", fromtime.getText().toString());

        // The weekday of the stored date picks the single day shown in repeaton, and a later check
        // overrides an earlier one. The spaces around each name matter: weekdialoguebox and the
        // day conversion expect padded names.
        if (currentdate.contains("Mon")) {
            repeaton.setText(" Monday ");
        }
        if (currentdate.contains("Tue")) {
            repeaton.setText(" Tuesday ");
        }
        if (currentdate.contains("Wed")) {
            repeaton.setText(" Wednesday ");
        }
        if (currentdate.contains("Thu")) {
            repeaton.setText(" Thursday ");
        }
        if (currentdate.contains("Fri")) {
            repeaton.setText(" Friday ");
        }
        if (currentdate.contains("Sat")) {
            repeaton.setText(" Saturday ");
        }
        if (currentdate.contains("Sun")) {
            repeaton.setText(" Sunday ");
        }

        // If the start time parses as "h:mm a", both the from and the to label show it;
        // getduration later sets the to label to the start plus the service's minutes.
        String pattern = "h:mm a";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date date1 = format.parse(str_fromtime);
            Calendar cal = new GregorianCalendar();
            cal.setTime(date1);
            cal.add(Calendar.HOUR, 1);

            String result = format.format(cal.getTime());
            this.fromtime.setText(str_fromtime);
            totime.setText(str_fromtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // fromdate shows the stored date as "EEE MMM d, yyyy" and startsdate as "MM-dd-yyyy"; both
        // stay blank when the stored text does not parse.
        SimpleDateFormat df1 = new SimpleDateFormat("E MMMM dd, yyyy");
        SimpleDateFormat sd2 = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d, yyyy");
        try {
            try {
                Date date = df1.parse(currentdate);
                fromdate.setText(sdf.format(date));
                startsdate.setText(sd2.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        // The default repeat end is 30 days after the start. Calendar.add rolls into the next
        // month and year, so the 15th of a 31-day month gives the 14th of the next month.
        String todate = fromdate.getText().toString();
        SimpleDateFormat sd1 = new SimpleDateFormat("MM-dd-yyyy");

        Calendar c = Calendar.getInstance();
        try {
            try {
                c.setTime(sdf.parse(todate));
                c.add(Calendar.DATE, 30);
                String output = sd1.format(c.getTime());

                endsdate.setText(output);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        ArrayAdapter < String > adapter = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, re);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_weekly.setAdapter(adapter);

        // A second toast, used only by the to-time picker's range check.
        LayoutInflater inflater12 = getActivity().getLayoutInflater();
        View layout12 = inflater12.inflate(R.layout.customtoast,
                (ViewGroup) rootView.findViewById(R.id.toast_layout_root));

        TextView text12 = (TextView) layout12.findViewById(R.id.text);
        text12.setTypeface(AppController.muliregular);

        Toast toast12 = new Toast(getActivity());
        toast12.setGravity(Gravity.CENTER_VERTICAL, 0, 00);
        toast12.setDuration(Toast.LENGTH_LONG);
        toast12.setView(layout12);

        final DatePickerDialog.OnDateSetListener datefrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();
            }

        };

        // A disabled view does not deliver clicks, so this picker opens only if fromdate is
        // enabled again.
        fromdate.setEnabled(false);
        fromdate.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    Date date = null;
                    try {
                        date = sdf.parse(fromdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }

                    myCalendar.setTime(date);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog d = new DatePickerDialog(getActivity(),
                        datefrom, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                d.show();

            }
        });

        // Disabled like fromdate; its picker sets fromtime and moves totime to one hour later.
        fromtime.setEnabled(false);
        fromtime.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

                // The picker opens at the time already shown, or at the current time when the
                // label has no ":" or fails to parse.
                final Calendar c = Calendar.getInstance();
                if (fromtime.getText().toString().contains(":")) {

                    SimpleDateFormat s = new SimpleDateFormat("h:mm a");
                    try {
                        try {
                            c.setTime(s.parse(fromtime.getText().toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }

                }
                int h = c.get(Calendar.HOUR_OF_DAY);
                int m = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  int selectedHour, int selectedMinute) {
                                int hour = selectedHour;
                                if (hour == 0) {
                                    hour = 12;
                                } else {
                                    hour = selectedHour;
                                }

                                // The picked hour and minute are joined as text and parsed with
                                // "H:mm"; for example 14 and 5 give "14:5", which parses to 2:05
                                // PM.
                                String day = hour + ":" + selectedMinute;
                                System.out.println(day);

                                try {
                                    SimpleDateFormat sdfs = new SimpleDateFormat(
                                            "H:mm");
                                    Date dt = null;
                                    try {
                                        dt = sdfs.parse(day);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    SimpleDateFormat sdfs1 = new SimpleDateFormat(
                                            "h:mm a");

                                    fromtime.setText(sdfs1.format(dt));

                                    SimpleDateFormat format1 = new SimpleDateFormat(
                                            "h:mm a");
                                    String settime = sdfs1.format(dt);
                                    try {
                                        Date date1 = format1.parse(settime);
                                        Calendar cal = new GregorianCalendar();
                                        cal.setTime(date1);

                                        // Calendar.HOUR adds one hour and wraps past midnight, so
                                        // 11:30 PM gives 12:30 AM.
                                        cal.add(Calendar.HOUR, 1);
                                        String result = format1.format(cal.getTime());

                                        totime.setText(result);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, h, m, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Disabled too; when enabled, its picker rejects an end time that is not after fromtime.
        totime.setEnabled(false);
        totime.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                if (totime.getText().toString().contains(":")) {

                    SimpleDateFormat s = new SimpleDateFormat("h:mm a");
                    try {
                        Date date = null;
                        try {
                            date = s.parse(totime.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c.setTime(date);
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }

                }
                int h = c.get(Calendar.HOUR_OF_DAY);
                int m = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  int selectedHour, int selectedMinute) {
                                int hour = selectedHour;
                                if (hour == 0) {
                                    hour = 12;
                                } else {
                                    hour = selectedHour;
                                }

                                String day = hour + ":" + selectedMinute;
                                System.out.println(day);

                                try {
                                    SimpleDateFormat sdfs = new SimpleDateFormat(
                                            "H:mm");
                                    Date dt = null;
                                    try {
                                        dt = sdfs.parse(day);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Both times are parsed with "h:mm a" onto the same base day,
                                    // so the comparison is by clock time only. Example: from 2:00
                                    // PM, picking 1:00 PM or 2:00 PM keeps the old to time and
                                    // shows toast12, while 3:00 PM is accepted. With fromtime
                                    // empty, any time is accepted.
                                    if (fromtime.getText().toString().trim()
                                            .length() != 0) {

                                        String startTime = fromtime.getText()
                                                .toString();
                                        SimpleDateFormat sdfs1 = new SimpleDateFormat(
                                                "h:mm a");

                                        String endtime = sdfs1.format(dt);

                                        SimpleDateFormat format = new SimpleDateFormat(
                                                "h:mm a");
                                        Date date1 = null;
                                        Date date2 = null;
                                        try {
                                            date1 = format.parse(startTime);
                                            date2 = format.parse(endtime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        if (date1.after(date2) || date1.equals(date2)) {
                                            totime.setText(totime.getText()
                                                    .toString());
                                            text12.setText("Please select a valid time frame: the From Time needs to be less than the To time.");
                                            toast12.show();


                                        } else {
                                            SimpleDateFormat sdfs11 = new SimpleDateFormat(
                                                    "h:mm a");
                                            totime.setText(sdfs11.format(dt));
                                        }
                                    } else {
                                        SimpleDateFormat sdfs11 = new SimpleDateFormat(
                                                "h:mm a");
                                        totime.setText(sdfs11.format(dt));
                                    }

                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, h, m, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Opens at the date in startsdate when it parses; a parse failure leaves myCalendar at its
        // last value.
        startsdate.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    Date date = null;
                    try {
                        date = sdf.parse(startsdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }

                    if (date != null) {
                        myCalendar.setTime(date);
                    }
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog d = new DatePickerDialog(getActivity(), date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Same one-second margin as the from-date picker, so the repeat range cannot start
                // on a past day.
                d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                d.show();

            }

        });

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel1();
            }

        };

        // Opens at the current end date; the picked date goes through updateLabel1, which keeps it
        // only if it falls after the start.
        endsdate.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    Date date = null;
                    try {
                        date = sdf.parse(endsdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }

                    myCalendar.setTime(date);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog d = new DatePickerDialog(getActivity(), date1,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                d.show();

            }

        });

        // With repeatlayout showing, repeat is turned off and repeatgap is shown; otherwise
        // repeatgap is hidden and the icon shows its pressed state. isrepeat is not set to "1"
        // here.
        edit.setOnClickListener(new View.OnClickListener() {

            private Animation upslide, downslide;

            @Override
            public void onClick(View arg0) {
                if (repeatlayout.isShown()) {
                    isrepeat = "0";
                    repeatgap.setVisibility(View.VISIBLE);

                    edit.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    upslide = AnimationUtils.loadAnimation(getActivity(),
                            R.animator.upslide);
                    repeatgap.setVisibility(View.GONE);

                    edit.setBackgroundResource(R.drawable.edit_iconclick);
                }
            }
        });

        // The weekday text and its edit icon open the same multi-choice dialog.
        repeaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekdialoguebox();
            }
        });

        btn_edt_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekdialoguebox();
            }
        });

        // Labels containing "Month" or "Year" hide the weekday row; Weekly and Bi-Weekly show it.
        // repeaton keeps its text either way.
        spn_weekly.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                String weekly = spn_weekly.getSelectedItem().toString();
                if (weekly.contains("Month") || weekly.contains("Year")) {
                    repeatdays_layout.setVisibility(View.GONE);
                } else {
                    repeatdays_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return rootView;
    }

    /**
     * Writes the picked start date as "MM-dd-yyyy" and resets the end date to 30 days later, so a
     * new start always brings a fresh default end. Example: the 20th of a 30-day month gives the
     * 20th of the next month.
     */
    private void updateLabel() {
        String myFormat = "MM-dd-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        startsdate.setText(sdf.format(myCalendar.getTime()));
        String todate = sdf.format(myCalendar.getTime()).toString();
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd-yyyy");

        Calendar c = Calendar.getInstance();
        try {
            try {
                c.setTime(sd.parse(todate));
                c.add(Calendar.DATE, 30);
                String output = sd.format(c.getTime());

                endsdate.setText(output);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts the picked end date only when it is after startsdate; an equal or earlier pick
     * leaves endsdate unchanged. Example: with the start on the 10th, picking the 10th keeps the
     * old end and picking the 11th of the same month sets it.
     */
    private void updateLabel1() {
        String myFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String date1 = startsdate.getText().toString();
        String date2 = sdf.format(myCalendar.getTime());

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf1.parse(date1);
            d2 = sdf1.parse(date2);
            if (d1.after(d2) || d1.equals(d2)) {
                endsdate.setText(endsdate.getText().toString());

            } else {
                endsdate.setText(sdf.format(myCalendar.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the picked from date into both fromdate and startsdate as "MM-dd-yyyy"; unlike
     * updateLabel, endsdate keeps its value.
     */
    private void updateLabel3() {
        String myFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
        fromdate.setText(sdf1.format(myCalendar.getTime()));
        startsdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Shows a multi-choice list of the seven weekdays, pre-checked from repeaton. tempstr starts
     * with the days already in repeaton, seletedItems collects days newly checked, and an uncheck
     * removes the day from whichever holds it. OK writes tempstr followed by seletedItems into
     * repeaton; Cancel leaves repeaton unchanged.
     */
    protected void weekdialoguebox() {

        final String items[] = {
                " Monday ", " Tuesday ",
                " Wednesday ", " Thursday ",
                " Friday ", " Saturday ", " Sunday "
        };
        final ArrayList seletedItems = new ArrayList();
        boolean[] selected = new boolean[items.length];
        tempstr = "";

        // Pre-checks and seeds tempstr in Monday-to-Sunday order, so existing days keep week order
        // and new ones follow in click order. Example: with " Monday " shown, checking Friday then
        // Wednesday gives " Monday  Friday  Wednesday ".
        if (repeaton.getText().toString().contains("Monday")) {
            selected[0] = true;
            tempstr += " Monday ";
        }
        if (repeaton.getText().toString().contains("Tuesday")) {
            selected[1] = true;
            tempstr += " Tuesday ";
        }
        if (repeaton.getText().toString().contains("Wednesday")) {
            selected[2] = true;
            tempstr += " Wednesday ";
        }
        if (repeaton.getText().toString().contains("Thursday")) {
            selected[3] = true;
            tempstr += " Thursday ";
        }
        if (repeaton.getText().toString().contains("Friday")) {
            selected[4] = true;
            tempstr += " Friday ";
        }
        if (repeaton.getText().toString().contains("Saturday")) {
            selected[5] = true;
            tempstr += " Saturday ";
        }
        if (repeaton.getText().toString().contains("Sunday")) {
            selected[6] = true;
            tempstr += " Sunday ";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Repeat On");

        dialog.setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked) {
                // A day already in tempstr is not added again when it is checked, so it cannot
                // appear twice.
                if (isChecked) {

                    if (indexSelected == 0) {
                        if (!tempstr.contains("Monday")) {
                            seletedItems.add(" Monday ");
                        }
                    }
                    if (indexSelected == 1) {
                        if (!tempstr.contains("Tuesday")) {
                            seletedItems.add(" Tuesday ");
                        }
                    }
                    if (indexSelected == 2) {
                        if (!tempstr.contains("Wednesday")) {
                            seletedItems.add(" Wednesday ");
                        }
                    }
                    if (indexSelected == 3) {
                        if (!tempstr.contains("Thursday")) {
                            seletedItems.add(" Thursday ");
                        }
                    }
                    if (indexSelected == 4) {
                        if (!tempstr.contains("Friday")) {
                            seletedItems.add(" Friday ");
                        }
                    }
                    if (indexSelected == 5) {
                        if (!tempstr.contains("Saturday")) {
                            seletedItems.add(" Saturday ");
                        }
                    }
                    if (indexSelected == 6) {
                        if (!tempstr.contains("Sunday")) {
                            seletedItems.add(" Sunday ");
                        }
                    }

                } else if (!seletedItems.contains(indexSelected)) {
                    // Removes the padded day name from the new picks; the per-day blocks below
                    // also delete the name from tempstr, leaving its padding spaces behind.
                    seletedItems.remove(items[indexSelected]);
                    if (indexSelected == 0) {
                        if (tempstr.contains("Monday")) {
                            seletedItems.remove(" Monday ");

                            tempstr = tempstr.replaceAll("Monday", "");
                        }
                    }
                    if (indexSelected == 1) {
                        if (tempstr.contains("Tuesday")) {
                            seletedItems.remove(" Tuesday ");

                            tempstr = tempstr.replaceAll("Tuesday", "");
                        }
                    }
                    if (indexSelected == 2) {
                        if (tempstr.contains("Wednesday")) {
                            seletedItems.remove(" Wednesday ");

                            tempstr = tempstr.replaceAll("Wednesday", "");
                        }
                    }
                    if (indexSelected == 3) {
                        if (tempstr.contains("Thursday")) {
                            seletedItems.remove(" Thursday ");

                            tempstr = tempstr.replaceAll("Thursday", "");
                        }
                    }
                    if (indexSelected == 4) {
                        if (tempstr.contains("Friday")) {
                            seletedItems.remove(" Friday ");

                            tempstr = tempstr.replaceAll("Friday", "");
                        }
                    }
                    if (indexSelected == 5) {
                        if (tempstr.contains("Saturday")) {
                            seletedItems.remove(" Saturday ");

                            tempstr = tempstr.replaceAll("Saturday", "");
                        }
                    }
                    if (indexSelected == 6) {
                        if (tempstr.contains("Sunday")) {
                            seletedItems.remove(" Sunday ");

                            tempstr = tempstr.replaceAll("Sunday", "");
                        }
                    }

                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // seletedItems is a raw list of padded strings, appended in the order they were
                // checked.
                for (Object obj : seletedItems) {
                    System.out.println(obj);
                    tempstr += obj.toString();
                }
                System.out.println(tempstr);
                repeaton.setText(tempstr);
                // Cleared so the next opening starts again from repeaton.
                tempstr = "";
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Kept in the dialog field, replacing any dialog stored there before.
        this.dialog = dialog.create();
        this.dialog.show();

    }

    /**
     * Static entry point that shows an alert holding AppConfig.alertmsg. Posting through
     * progressbar runs the dialog code on the UI thread, so it can be called from another thread;
     * it needs progressbar and mContext from an earlier onCreateView. For gps_type "gps" OK starts
     * TrackProvider without closing the dialog; for "gpsend" and "gcmetaupdate" OK closes it;
     * Cancel always closes it.
     */
    public static void method1() {
        progressbar.post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);

                dialog.setTitle("Pulse User 24/7");
                TextView txt_alertmsg = (TextView) dialog.findViewById(R.id.edt_email);
                txt_alertmsg.setText(AppConfig.alertmsg);

                Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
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
                        if (AppConfig.gps_type.equals("gps")) {
                            Intent myIntent = new Intent(mContext, TrackProvider.class);

                            mContext.startActivity(myIntent);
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
     * Builds country_spin from CountriesList in list order and selects dftIndex; any exception
     * from setSelection is caught and printed.
     */
    private void populateCountrySpinner() {
        List < String > lables = new ArrayList < String > ();
        for (int i = 0; i < CountriesList.size(); i++) {
            lables.add(CountriesList.get(i).getName());
        }
        ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country_spin.setAdapter(spinnerAdapter);
        try {
            country_spin.setSelection(dftIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds state_spin from StatesList in list order, keeping position and list index aligned for
     * the state listener.
     */
    private void populateStateSpinner() {
        List < String > lables = new ArrayList < String > ();
        for (int i = 0; i < StatesList.size(); i++) {
            lables.add(StatesList.get(i).getName());
        }
        ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state_spin.setAdapter(spinnerAdapter);
    }

    /**
     * Builds services_spin from the Incall list alone, without sorting or a type filter.
     */
    private void populateServicesSpinner() {
        List < String > lables = new ArrayList < String > ();
        for (int i = 0; i < ServicesList.size(); i++) {
            lables.add(ServicesList.get(i).getName());
        }
        ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (getActivity(), R.layout.spinner_layout, lables);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        services_spin.setAdapter(spinnerAdapter);
    }

    /**
     * Not reached for country_spin, state_spin or services_spin, because each of them later gets
     * its own listener that replaces this one.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Looks up a customer by email. A match fills the name, the stored country and state ids, the
     * phone region, the phone number and any address parts that are not empty or "null", and
     * rebuilds the phone country list with the customer's region first. No match rebuilds the list
     * in file order. GetServices_new calls it with an empty email; the email field calls it on
     * focus loss.
     */
    private void getdetails(final String emailid) {
        // Every branch shows the progress bar, so the outcome does not depend on str_checkprogress
        // or on the email.
        if (str_checkprogress.equals("0")) {
            if (!emailid.equals("") && !emailid.equals(null)
                    && !emailid.equals("null")) {
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.VISIBLE);
            }
        } else {
            progressbar.setVisibility(View.VISIBLE);
        }
        String tag_string_req2 = "req_login";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_GETCUSTOMERBYEMAIL, new Response.Listener < String > () {

            @Override
            public void onResponse(String response) {
                Log.e("GETCUSTOMERBYEMAIL", "" + response.toString());
                progressbar.setVisibility(View.VISIBLE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {

                        JSONObject user = jObj.getJSONObject("data");
                        String str_firstname = user.getString("name");
                        firstname = user.getString("name");
                        String str_lastname = user.getString("last_name");
                        lastname = user.getString("last_name");
                        String mobno = user.getString("contact_number");
                        String str_address = user.getString("address");
                        String str_city = user.getString("city");
                        String str_suite = user.getString("suite");
                        String str_zipcode = user.getString("zipcode");

                        // These ids replace the ones set by the country and state spinners, and
                        // they are what both save paths send.
                        countriIid = user.getString("country_id");
                        stateid = user.getString("state_id");
                        // phone_country_code is optional; when present it is upper-cased to match
                        // the code field of the countries resource.
                        if(user.has("phone_country_code")) {

                            String str_phonecountry = user.getString("phone_country_code");
                            mobcountry_code1api = user.getString("phone_country_code");

                            mobcountry_code1 = str_phonecountry.toUpperCase();
                        }


                        // First and last name go into one field joined by a space; both posts
                        // later send that whole text.
                        name.setText(str_firstname + " " + str_lastname);
                        if (getActivity() != null) {
                            if (!mobno.equals("") && !mobno.equals("null")
                                    && !mobno.equals(null)) {
                                // Keeps the country-code listener from clearing the number set
                                // below when the new adapter fires its selection event.
                                strnumbrtext = "2";
                                // the customer's phone country goes to the top of the list
                                try {
                                    JSONArray arr = new JSONArray(getJsonFromRaw(
                                            getActivity(), R.raw.countries));

                                    for (int i = 0; i < arr.length(); i++) {
                                        try {
                                            // Cleared and rebuilt on every pass, so after the last
                                            // entry the labels cover all of listcountrycode. The
                                            // entry whose code equals mobcountry_code1 is inserted
                                            // at position 0 and the rest keep their order, so the
                                            // new spinner starts on the customer's country.
                                            // Example: if that entry is third, the list reads
                                            // third, first, second, fourth.
                                            lablesphone.clear();
                                            getcodefomat message1 = new getcodefomat();
                                            JSONObject obj = (JSONObject) arr.get(i);
                                            String c_code = obj.getString("callcode");
                                            String c_format = obj.getString("format");
                                            String c_countryname = obj.getString("country");
                                            String c_countrycode = obj.getString("code");
                                            message1.setC_code(c_code);
                                            message1.setC_format(c_format);
                                            message1.setC_countryname(c_countryname);
                                            message1.setC_countrycode(c_countrycode);

                                            listcountrycode.add(message1);

                                            for (int r = 0; r < listcountrycode
                                                    .size(); r++) {

                                                if (listcountrycode.get(r)
                                                        .getC_countrycode()
                                                        .equals(mobcountry_code1)) {
                                                    lablesphone
                                                            .add(0,
                                                                    "+"
                                                                            + listcountrycode
                                                                            .get(r)
                                                                            .getC_code()
                                                                            + "    "
                                                                            + listcountrycode
                                                                            .get(r)
                                                                            .getC_countryname());
                                                } else {
                                                    lablesphone.add("+"
                                                            + listcountrycode.get(r).getC_code()
                                                            + "    "
                                                            + listcountrycode.get(r).getC_countryname());
                                                }

                                            }
                                            ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (
                                                    getActivity(),
                                                    R.layout.countryspinlayout,
                                                    lablesphone);
                                            dataAdapter
                                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spn_countrycode.setAdapter(dataAdapter);

                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Set after the spinner rebuild so the field shows the stored
                                // number.
                                phoneno.setText(mobno);
                            } else {
                                try {
                                    JSONArray arr = new JSONArray(getJsonFromRaw(
                                            getActivity(), R.raw.countries));

                                    for (int i = 0; i < arr.length(); i++) {
                                        try {
                                            lablesphone.clear();
                                            getcodefomat message1 = new getcodefomat();
                                            JSONObject obj = (JSONObject) arr.get(i);
                                            String c_code = obj.getString("callcode");
                                            String c_format = obj.getString("format");
                                            String c_countryname = obj.getString("country");
                                            String c_countrycode = obj.getString("code");
                                            message1.setC_code(c_code);
                                            message1.setC_format(c_format);
                                            message1.setC_countryname(c_countryname);
                                            message1.setC_countrycode(c_countrycode);

                                            listcountrycode.add(message1);

                                            for (int r = 0; r < listcountrycode
                                                    .size(); r++) {
                                                lablesphone.add("+"
                                                        + listcountrycode.get(r)
                                                        .getC_code() + "    "
                                                        + listcountrycode.get(r)
                                                        .getC_countryname());
                                            }

                                            ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (
                                                    getActivity(),
                                                    R.layout.countryspinlayout,
                                                    lablesphone);
                                            dataAdapter
                                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spn_countrycode.setAdapter(dataAdapter);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Address parts are copied only when the record holds text other than
                        // "null"; an empty value leaves the field as the user typed it.
                        if (!str_address.equals("") && !str_address.equals("null")
                                && !str_address.equals(null)) {
                            address.setText(str_address);
                        }

                        if (!str_city.equals("") && !str_city.equals("null")
                                && !str_city.equals(null)) {
                            city.setText(str_city);
                        }

                        if (!str_suite.equals("") && !str_suite.equals("null") && !str_suite.equals(null)) {
                            suit.setText(str_suite);
                        }

                        if (!str_zipcode.equals("") && !str_zipcode.equals("null") && !str_zipcode.equals(null)) {
                            zipcode.setText(str_zipcode);
                        }
                        progressbar.setVisibility(View.GONE);

                    } else {
                        // No customer for this email: errorMsg is not shown, and the phone country
                        // list is rebuilt in file order from a cleared listcountrycode.
                        String errorMsg = jObj.getString("error_msg");
                        str_checkprogress = "0";
                        try {
                            JSONArray arr = new JSONArray(getJsonFromRaw(
                                    getActivity(), R.raw.countries));
                            listcountrycode.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    getcodefomat message1 = new getcodefomat();
                                    JSONObject obj = (JSONObject) arr.get(i);
                                    String c_code = obj.getString("callcode");
                                    String c_format = obj.getString("format");
                                    String c_countryname = obj.getString("country");
                                    String c_countrycode = obj.getString("code");
                                    message1.setC_code(c_code);
                                    message1.setC_format(c_format);
                                    message1.setC_countryname(c_countryname);
                                    message1.setC_countrycode(c_countrycode);

                                    listcountrycode.add(message1);
                                    lablesphone.clear();

                                    for (int r = 0; r < listcountrycode
                                            .size(); r++) {
                                        lablesphone.add("+"
                                                + listcountrycode.get(r)
                                                .getC_code() + "    "
                                                + listcountrycode.get(r)
                                                .getC_countryname());
                                    }

                                    ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (
                                            getActivity(),
                                            R.layout.countryspinlayout,
                                            lablesphone);
                                    dataAdapter
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spn_countrycode.setAdapter(dataAdapter);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    progressbar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Hidden once more after every outcome of the parse, including a JSON error.
                progressbar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map < String, String > getParams() {
                Map < String, String > params = new HashMap <  > ();
                // An empty email is sent as given; the reply decides whether it counts as a match.
                params.put("email", emailid);
                params.put("secure_key", AppConfig.secure_key);
                return params;
            }

        };
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_GETCUSTOMERBYEMAIL);
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req2);
    }

    /**
     * Loads countries on a background thread through ServiceHandler.makeServiceCall and fills
     * country_spin on the UI thread in onPostExecute, selecting dftIndex. A null reply leaves
     * CountriesList as it was.
     */
    private class GetCountries extends AsyncTask < Void, Void, Void > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void...arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String url = URL_COUNTRIES + "?secure_key=" + AppConfig.secure_key;
            String jsonStr = sh.makeServiceCall(url, 1);
            if (jsonStr != null) {
                try {
                    JSONObject jsnobject = new JSONObject(jsonStr);
                    JSONArray jsonCountries = jsnobject.getJSONArray("data");
                    for (int i = 0; i < jsonCountries.length(); i++) {
                        JSONObject jb = (JSONObject) jsonCountries.get(i);
                        Countries categories = new Countries(jb.getInt("id"),
                                jb.getString("country_name"));
                        CountriesList.add(categories);
                        String country = jsonCountries.getJSONObject(i).getString(
                                "country_name");
                        if (country.equalsIgnoreCase("United States"))
                            dftIndex = i;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            List < String > lables = new ArrayList < String > ();
            for (int i = 0; i < CountriesList.size(); i++) {
                lables.add(CountriesList.get(i).getName());
                int couid = CountriesList.get(i).getId();
                contryname = CountriesList.get(i).getName();

                // After this loop countriIid and contryname hold the last country's values until
                // the country listener sets countriIid for the selection.
                countriIid = String.valueOf(couid);
            }
            Log.v("size", "" + lables.size());
            ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (
                    getActivity(), R.layout.spinner_layout, lables);
            spinnerAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            country_spin.setAdapter(spinnerAdapter);
            country_spin.setSelection(dftIndex);
        }
    }


    /**
     * Loads the states of country_code. The background thread fills only the task's own
     * loadedStates; StatesList, which the state listener reads on the UI thread, is replaced in
     * onPostExecute, so the two threads never share it.
     */
    private class GetStates extends AsyncTask < Void, Void, Void > {
        private final ArrayList < States > loadedStates = new ArrayList < States > ();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            StatesList.clear();
        }

        @Override
        protected Void doInBackground(Void...arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            String url = AppConfig.URL_GETSTATES + "?country_id=" + country_code + "&secure_key=" + AppConfig.secure_key;
            String jsonStr = sh.makeServiceCall(url, 1);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    boolean error = jsonObj.getBoolean("error");
                    if (!error) {
                        JSONArray companies = jsonObj.getJSONArray("data");
                        for (int i = 0; i < companies.length(); i++) {
                            JSONObject c = companies.getJSONObject(i);
                            States cat = new States(c.getInt("id"),
                                    c.getString("state_name"));
                            loadedStates.add(cat);
                        }
                    } else {
                        // An error reply gives an empty list, so state_spin is emptied.
                        loadedStates.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            StatesList.clear();
            StatesList.addAll(loadedStates);
            List < String > lables = new ArrayList < String > ();
            for (int i = 0; i < StatesList.size(); i++) {
                lables.add(StatesList.get(i).getName());
                int couid = StatesList.get(i).getId();
                // stateid ends as the last state's id until the state listener sets the chosen
                // one.
                stateid = String.valueOf(couid);
            }

            // Skips the adapter when the fragment is no longer attached, since ArrayAdapter needs
            // a Context.
            if(getActivity() == null){
                return;
            }

            ArrayAdapter < String > spinnerAdapter1 = new ArrayAdapter < String > (
                    getActivity(), R.layout.spinner_layout, lables);
            spinnerAdapter1
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            state_spin.setAdapter(spinnerAdapter1);
        }
    }

    /**
     * Volley version of the country load: the reply's data array replaces CountriesList and
     * country_spin is reset to dftIndex, which fires the country listener and so GetStates.
     * getParams plays no part in a GET, as Volley sends params only in request bodies.
     */
    private void GetCountries_new() {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.GET, URL_COUNTRIES + "?secure_key=" + AppConfig.secure_key,
                new Response.Listener < String > () {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsnobject = new JSONObject(response);
                            JSONArray jsonCountries = jsnobject.getJSONArray("data");
                            CountriesList.clear();
                            for (int i = 0; i < jsonCountries.length(); i++) {
                                JSONObject jb = (JSONObject) jsonCountries.get(i);
                                Countries categories = new Countries(jb.getInt("id"), jb.getString("country_name"));
                                CountriesList.add(categories);
                                String country = jsonCountries.getJSONObject(i).getString("country_name");

                                // If several entries are named United States, the last one wins.
                                if (country.equalsIgnoreCase("United States"))
                                    dftIndex = i;
                            }
                            List < String > lables = new ArrayList < String > ();

                            for (int i = 0; i < CountriesList.size(); i++) {
                                lables.add(CountriesList.get(i).getName());
                                int couid = CountriesList.get(i).getId();

                                contryname = CountriesList.get(i).getName();
                                countriIid = String.valueOf(couid);
                            }
                            ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (getActivity(),
                                    R.layout.spinner_layout, lables);
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            country_spin.setAdapter(spinnerAdapter);
                            country_spin.setSelection(dftIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map < String, String > getParams() {
                return new HashMap < String, String > ();
            }
        };
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_userlist);
        strRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req");
    }

    private void Getstate_new() {
        progressbar.setVisibility(View.VISIBLE);
        // country_code is read when the URL is built, so this asks for the states of whichever
        // country was set at that moment.
        StringRequest strRequest = new StringRequest(Request.Method.GET, AppConfig.URL_GETSTATES +
                "?country_id=" + country_code + "&secure_key=" + AppConfig.secure_key,
                new Response.Listener < String > () {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            boolean error = jsonObj.getBoolean("error");
                            // An error reply leaves StatesList and state_spin as they were.
                            if (!error) {
                                JSONArray jsonCountries = jsonObj.getJSONArray("data");
                                StatesList.clear();

                                for (int i = 0; i < jsonCountries.length(); i++) {
                                    JSONObject jb = (JSONObject) jsonCountries.get(i);
                                    States categories = new States(jb.getInt("id"), jb.getString("state_name"));
                                    StatesList.add(categories);
                                }
                                List < String > lables = new ArrayList < String > ();

                                for (int i = 0; i < StatesList.size(); i++) {
                                    lables.add(StatesList.get(i).getName());
                                    int couid = StatesList.get(i).getId();
                                    stateid = String.valueOf(couid);
                                }

                                if(getActivity() == null){
                                    return;
                                }
                                ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (getActivity(),
                                        R.layout.spinner_layout, lables);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                state_spin.setAdapter(spinnerAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);


            }
        }) {
            @Override
            protected Map < String, String > getParams() {
                return new HashMap < String, String > ();
            }
        };

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_userlist);

        strRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req");
    }

    /**
     * Holds the chosen type label ("Incall", "Outcall" or "Virtual") once spinnertype has fired;
     * GetServices_new also uses it as a loop variable for each service's "outcall" flag.
     */
    String checkservice = "";
    /**
     * The last service id looked up by the services listener or the save handler.
     */
    int serv;
    /**
     * Types offered by spinnertype in the order Incall, Outcall, Virtual, limited to those with at
     * least one service.
     */
    List < String > servicetype = new ArrayList < String > ();
    /**
     * Loads the expert's services and splits them by their "outcall" flag: "0" into ServicesList
     * (Incall), "1" into ServicesListout (Outcall) and "2" into ServicesListvir (Virtual).
     * Example: services flagged "0" and "2" give the types Incall and Virtual. It then sets both
     * spinners, marks str_checkprogress "1" and calls getdetails with an empty email.
     */
    private void GetServices_new() {
        Log.e("params",""+AppConfig.URL_GETSERVICES + "?expert_id=" + uid);

        progressbar.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.GET, AppConfig.URL_GETSERVICES + "?expert_id=" + uid
                + "&secure_key=" + AppConfig.secure_key,
                new Response.Listener < String > () {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            Log.e("response",""+AppConfig.URL_GETSERVICES + jObj.toString());
                            boolean error = jObj.getBoolean("error");
                            if (!error) {
                                ServicesList.clear();
                                ServicesListout.clear();
                                ServicesListvir.clear();
                                JSONArray jsonCountries = jObj.getJSONArray("data");

                                for (int i = 0; i < jsonCountries.length(); i++) {
                                    JSONObject jb = (JSONObject) jsonCountries.get(i);
                                    checkservice = jb.getString("outcall");

                                    // Services with any other flag value are dropped.
                                    if (checkservice.equals("0")) {
                                        Log.e("9", "9");
                                        Services categories = new Services(jb.getInt("id"), jb.getString("service_name"));
                                        ServicesList.add(categories);
                                    } else if (checkservice.equals("1")) {
                                        Log.e("10", "10");
                                        Services categories = new Services(jb.getInt("id"), jb.getString("service_name"));
                                        ServicesListout.add(categories);
                                    }else if (checkservice.equals("2")) {
                                        Log.e("11", "11");
                                        Services categories = new Services(jb.getInt("id"), jb.getString("service_name"));
                                        ServicesListvir.add(categories);
                                    }
                                }


                                servicetype.clear();
                                if(ServicesList.size() > 0){
                                    servicetype.add("Incall");
                                }
                                if(ServicesListout.size() > 0){
                                    servicetype.add("Outcall");
                                }
                                if(ServicesListvir.size() > 0){
                                    servicetype.add("Virtual");
                                }
                                ArrayAdapter < String > spinnerAdapter1 = new ArrayAdapter < String > (getActivity(),
                                        R.layout.spinner_layout, servicetype);
                                spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter makes spinnertype report its first item, and
                                // that listener rebuilds services_spin for that type, replacing
                                // the Outcall list set just below.
                                spinnertype.setAdapter(spinnerAdapter1);


                                for (int i = 0; i < ServicesListout.size(); i++) {
                                    lables.add(ServicesListout.get(i).getName());
                                }
                                Log.e("7", "7");
                                // Creating adapter for spinner
                                ArrayAdapter < String > spinnerAdapter = new ArrayAdapter < String > (
                                        getActivity(), R.layout.spinner_layout, lables);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                services_spin.setAdapter(spinnerAdapter);
                                str_checkprogress = "1";
                                progressbar.setVisibility(View.GONE);
                                // The empty-email lookup runs only after the service lists exist.
                                getdetails("");
                            } else {
                                // error_msg is shown and the type and service spinners stay empty.
                                String errorMsg = jObj.getString("error_msg");
                                text.setText(errorMsg);
                                toast.show();
                                progressbar.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);


            }
        }) {
            @Override
            protected Map < String, String > getParams() {
                return new HashMap < String, String > ();
            }
        };

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_GETSERVICES + "?expert_id=" + uid
                + "&secure_key=" + AppConfig.secure_key);
        strRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req");
    }

    /**
     * Fetches the company's users from URL_userlist and keeps their email fields as suggestions;
     * the list view stays hidden until typing shows it.
     */
    private void Getemail() {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.GET, AppConfig.URL_userlist + "?companyid="
                + loginpref.getString("key_company_id", "")
                + "&secure_key=" + AppConfig.secure_key,
                new Response.Listener < String > () {
                    @Override
                    public void onResponse(String response) {
                        try {
                            listemail.clear();
                            JSONObject jsonObj = new JSONObject(response);
                            // Each entry of the result array must have email, or the load stops in
                            // the catch with listemail partly filled and no new adapter.
                            JSONArray jsonCountries = jsonObj.getJSONArray("result");

                            for (int i = 0; i < jsonCountries.length(); i++) {
                                emailmodel inputtext = new emailmodel();

                                inputtext.setStr_email(jsonCountries.getJSONObject(i).getString("email"));
                                Log.e("email", "" + jsonCountries.getJSONObject(i).getString("email"));
                                listemail.add(inputtext);
                            }
                            Log.e("listemail.size", "" + listemail.size());
                            listviewemail.setVisibility(View.GONE);
                            // The adapter is created only when at least one email came back.
                            // onTextChanged relies on this through its memailAdapter null check.
                            if (listemail.size() > 0) {
                                memailAdapter = new SectionListDataAdapter(getActivity(), listemail);
                                listviewemail.setHasFixedSize(true);
                                LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                listviewemail.setLayoutManager(linearLayoutManager);
                                listviewemail.setAdapter(memailAdapter);
                            }

                            progressbar.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            progressbar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map < String, String > getParams() {
                return new HashMap < String, String > ();
            }
        };
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(AppConfig.URL_userlist);

        strRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req");
    }

    /**
     * Suggestion list for the email field. arraylist is the same list object as listemail, and
     * emailarray is a copy taken at construction; filter empties arraylist and refills it from the
     * copy, so listemail, which onBindViewHolder and the row click read, holds the filtered rows.
     */
    public class SectionListDataAdapter extends RecyclerView.Adapter < SectionListDataAdapter.SingleItemRowHolder >  {

        private ArrayList < emailmodel > arraylist;
        private Context mContext;
        LayoutInflater inflater;
        private ArrayList < emailmodel > emailarray;

        public SectionListDataAdapter(Context context, ArrayList < emailmodel > email) {
            this.arraylist = email;
            this.mContext = context;
            inflater = LayoutInflater.from(mContext);
            this.emailarray = new ArrayList < emailmodel > ();
            // The copy of all emails; a later load builds a new adapter with its own copy.
            this.emailarray.addAll(arraylist);

        }

        @Override
        public SectionListDataAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the root layout parameters in email_adptr are not
            // applied to the row.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.email_adptr, null);
            return new SingleItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(SingleItemRowHolder holder, int position) {
            final emailmodel excelmodel = listemail.get(position);
            holder.txt_emailtext.setText(excelmodel.getStr_email());
        }

        @Override
        public int getItemCount() {
            return (null != arraylist ? arraylist.size() : 0);
        }

        public class SingleItemRowHolder extends RecyclerView.ViewHolder {
            TextView txt_emailtext;

            public SingleItemRowHolder(View view) {
                super(view);
                txt_emailtext = (TextView) view.findViewById(R.id.txt_emailtext);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The clicked row's position in the RecyclerView indexes the filtered
                        // listemail, so the email shown on the row is the one copied into the
                        // field.
                        int pos = listviewemail.getChildPosition((View) v);
                        String shipping_namestr = listemail.get(pos).getStr_email().trim();
                        emailid.setText(shipping_namestr);

                        listviewemail.setVisibility(View.GONE);
                    }
                });
            }
        }

        /**
         * Matching is a case-insensitive substring test: "gm" keeps every address containing "gm"
         * anywhere. An empty text restores every email from the copy, and notifyDataSetChanged
         * redraws the whole list.
         */
        public void filter(final String charText) {

            String charText1 = charText.toLowerCase(Locale.getDefault());
            arraylist.clear();
            if (charText1.length() == 0) {
                arraylist.addAll(emailarray);
            } else {
                for (emailmodel emd : emailarray) {
                    if (emd.getStr_email().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        arraylist.add(emd);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /*------ Validate Phone Number------*/
    private boolean isValidPhoneNumber(CharSequence target) {

        // Empty or null input is rejected; otherwise the whole text must match
        // android.util.Patterns.PHONE, since matches() tests the full string rather than a part of
        // it.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Turns the code into a region with libphonenumber, parses the number for that region and, if
     * valid, replaces the phone field with its national format. The region is stored in
     * mobcountry_code1 and mobcountry_code1api before parsing, so they change even for an invalid
     * number. Example: "+44" gives region "GB". An invalid number shows the country message and
     * returns false.
     */
    private boolean validateUsing_libphonenumber(String phone_countrycode, String phNumber) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // For a calling code shared by several regions, getRegionCodeForCountryCode returns the
        // main region, so "+1" gives "US".
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(phone_countrycode.replace("+", "")));
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            mobcountry_code1 = isoCode;
            mobcountry_code1api = isoCode;
            phoneNumber = phoneUtil.parse(phNumber, isoCode);

        } catch (NumberParseException e) {
            System.err.println(e);
        }

        if (phoneNumber != null && phoneUtil.isValidNumber(phoneNumber)) {
            String internationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            phoneno.setText("");
            if (isoCode.equals("IN")) {
                // For India, a leading 0 of the national form is dropped and the rest is kept.
                String internationalFormat1 = internationalFormat.startsWith("0") ? internationalFormat.substring(1) : internationalFormat;
                phoneno.setText(internationalFormat1);
            } else {
                phoneno.setText(internationalFormat);
            }
            return true;
        } else {

            text.setText("Please enter a valid phone number for the country selected.");

            toast.show();
            return false;
        }
    }

    /**
     * Shows a one-button alert; status picks the icon, edit_icon for true and fail for false. The
     * OK handler does nothing itself, and the dialog closes when the button is pressed.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Upper-cases the first character of each space-separated word and leaves the rest as typed;
     * runs of spaces collapse to one. Example: "  first   last" gives "First Last", and "mcDONALD"
     * gives "McDONALD". An empty string gives "".
     */
    public static String toTitleCase(String str) {

        String[] words = str.split(" ");
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < words.length; i++) {
            // repeated or leading spaces give empty words
            if (words[i].isEmpty()) {
                continue;
            }
            ret.append(Character.toUpperCase(words[i].charAt(0)));
            ret.append(words[i].substring(1));
            ret.append(" ");
        }
        return ret.toString().trim();
    }

    /**
     * True only when there is an active network that reports connected-or-connecting, available
     * and connected; no active network gives false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Reads a raw resource into a string decoded as UTF-8, sizing the buffer by available() and
     * closing the stream in finally; an IOException is printed and null is returned.
     */
    private static String getJsonFromRaw(Context paramContext, int paramInt) {
        try {
            InputStream localInputStream = paramContext.getResources().openRawResource(paramInt);
            if (localInputStream == null)
                return null;
            try {
                byte[] arrayOfByte = new byte[localInputStream.available()];
                localInputStream.read(arrayOfByte);
                String str = new String(arrayOfByte, "UTF-8");
                return str;
            } finally {
                localInputStream.close();
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return null;
    }
}
