/*
 * Lets the user set availability for a single date: whether they are working that day, and the
 * hour ranges for the morning, afternoon and evening slots. On start it builds three range seek
 * bars, shows the date from AppConfig.timeslot_date and posts a retrieve request whose reply fills
 * the bars, labels, checkboxes and working icon. The previous and next buttons move the shown date
 * by one day and fetch again, the availability icon flips a working flag and posts it at once, and
 * the save button reads the hour labels and checkbox states back as strings and posts them
 * together. The date passes between these steps only as the text of the date view: it is parsed
 * with "E MMMM dd, yyyy" and sent as "yyyy-MM-dd". Every request goes through the Volley queue
 * held by AppController.
 */
package com.zendarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.DateUtils;
import com.zendarix.myappointments.AppConfig;
import com.zendarix.myappointments.AppController;
import com.zendarix.myappointments.MainActivity1;
import com.zendarix.myappointments.R;
import com.zendarix.myappointments.reactivecard_activity;
import com.zendarix.myappointments.trialexpire_activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the click listeners and the Volley callbacks, so a value
 * written by the retrieve callback is what a later save or toggle sends.
 */
public class activity_timeslot extends Activity{

    /**
     * Each bar's values are plain hours, shown with a suffix: morning runs 1 to 12, afternoon 1 to
     * 6 and evening 6 to 12.
     */
    RangeSeekBar<Integer> seekBarmorningdate, seekBarafternoondate, seekBareveningdate;
    Button btn_savedate,previousdatedate,nextdatedate;
    CheckBox chk_morningdate, chk_afternoondate, chk_eveningdate;

    /**
     * The left and right labels are more than display: the save handler reads their text back as
     * the start and end values it posts, so the label format is part of the request.
     */
    TextView txt_bottom_textdate,txt_morningdate,txt_afternoondate,txt_eveningdate,morning_rightdate,morning_leftdate,datedate;
    TextView evening_leftdate,evening_rightdate,afternoon_leftdate,afternoon_rightdate,repeatgapdatewise,txt_imworkingtodaydate;

    ViewGroup morninglayoutdate,afternoonlayoutdate,eveninglayoutdate;
    /**
     * Slot bounds are held as text such as "9 AM" or server times, and the check flags as "1" or
     * "0", because they are sent as form strings.
     */
    String morningmin_strdate="",morningmax_strdate="",afmin_strdate="",afmax_strdate="",evemin_strdate="",evemax_strdate="",
            availablecheck_strdate="0",morningcheck_strdate="0",afternooncheck_strdate="0",eveningcheck_strdate="0";

    ProgressBar progres;
    ImageView checkavbailabledate,btn_backdatewisedate;
    LayoutInflater inflaterdate;
    View layoutdate;
    TextView textdate;
    Toast toastdate;
    /**
     * workingdate holds "1" or "0"; the retrieve callback sets it, the availability icon flips it,
     * and save posts it as the working field.
     */
    String workingdate="0",adapterrefrashdate, cancelsubscriptiondate, monthalysubscriptiondate, is_trialdate;
    /**
     * Set from the "error" field of the retrieve reply; the data object is read only when it is
     * false.
     */
    boolean errordate;
    SharedPreferences.Editor editordate;
    String traildate;
    /**
     * Both preference handles open the same "MyPref" file, and the user id sent with every request
     * is read from it under "key_uid".
     */
    SharedPreferences prefdate,loginprefdate;
    SharedPreferences.Editor logeditordate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_timeslot);
        Datewiseinit();
    }
    private void Datewiseinit()
    {
        Log.e("activity_timeslot","activity_timeslot");
        // loginprefdate and prefdate point at the same "MyPref" file, so either editor writes to
        // the same store.
        loginprefdate = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditordate = loginprefdate.edit();

        prefdate=getSharedPreferences("MyPref", Context.MODE_PRIVATE);    // 0 - for private mode
        editordate=prefdate.edit();


        // The subscription flags from the "X" file are read once here; the retrieve callback
        // compares them to "1" to decide whether to open the reactivation screen.
        SharedPreferences xprefdate = getSharedPreferences("X", MODE_PRIVATE);
        adapterrefrashdate = xprefdate.getString("adapterrefrash", "");
        cancelsubscriptiondate = xprefdate.getString("cancelsubscription", "");
        monthalysubscriptiondate = xprefdate.getString("monthalysubscription", "");

        inflaterdate = getLayoutInflater();
        // One custom toast is built once and reused: each message is written into textdate before
        // toastdate.show(), so a new message replaces the previous text.
        layoutdate = inflaterdate.inflate(R.layout.customtoast, (ViewGroup)findViewById(R.id.toast_layout_root));
        textdate = (TextView)layoutdate.findViewById(R.id.text);
        toastdate = new Toast(getApplicationContext());
        toastdate.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastdate.setDuration(Toast.LENGTH_LONG);
        toastdate.setView(layoutdate);

        chk_morningdate = (CheckBox)findViewById(R.id.chk_morningdate);
        chk_afternoondate = (CheckBox)findViewById(R.id.chk_afternoondate);
        chk_eveningdate = (CheckBox)findViewById(R.id.chk_eveningdate);
        // Checkboxes start cleared and are set only when a retrieve reply is applied.
        chk_morningdate.setChecked(false);
        chk_afternoondate.setChecked(false);
        chk_eveningdate.setChecked(false);



        progres = (ProgressBar)findViewById(R.id.progres);
        // Hidden at rest; each request shows the bar and its callbacks hide it again.
        progres.setVisibility(View.GONE);
        txt_morningdate=(TextView)findViewById(R.id.txt_morningdate);
        morning_leftdate=(TextView)findViewById(R.id.morning_leftdate);
        morning_rightdate=(TextView)findViewById(R.id.morning_rightdate);
        morninglayoutdate=(ViewGroup)findViewById(R.id.morninglayoutdate);
        // The morning bar covers hours 1 to 12 and is added to its container in code. The listener
        // below rewrites the labels as the thumbs move.
        seekBarmorningdate = new RangeSeekBar<Integer>(1, 12, this);


        morning_leftdate.setText("1 AM");
        morning_rightdate.setText("12 PM");
        seekBarmorningdate.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // handle changed range values
                morning_leftdate.setText(minValue + " AM");
                // The lower morning value is always labelled AM, and the upper one is AM except at
                // 12. For example, a range of 8 to 12 reads "8 AM" and "12 PM", and 8 to 11 reads
                // "8 AM" and "11 AM".
                if(String.valueOf(maxValue).equals("12"))
                {
                    morning_rightdate.setText(maxValue + " PM");
                }else{
                    morning_rightdate.setText(maxValue + " AM");}


            }
        });
        // The bar exists only in code, so it appears only once it is added to the layout's
        // container.
        morninglayoutdate.addView(seekBarmorningdate);


        repeatgapdatewise = (TextView)findViewById(R.id.repeatgapdatewise);
        txt_imworkingtodaydate = (TextView)findViewById(R.id.txt_imworkingtodaydate);
        txt_afternoondate=(TextView)findViewById(R.id.txt_afternoondate);
        afternoon_leftdate=(TextView)findViewById(R.id.afternoon_leftdate);
        afternoon_rightdate=(TextView)findViewById(R.id.afternoon_rightdate);
        afternoonlayoutdate=(ViewGroup)findViewById(R.id.afternoonlayoutdate);
        // The afternoon bar covers hours 1 to 6, and both of its labels use PM.
        seekBarafternoondate = new RangeSeekBar<Integer>(1, 6, this);


        afternoon_leftdate.setText("1 PM");
        afternoon_rightdate.setText("6 PM");
        seekBarafternoondate.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // handle changed range values
                afternoon_leftdate.setText(minValue+" PM");
                afternoon_rightdate.setText(maxValue + " PM");


            }
        });
        afternoonlayoutdate.addView(seekBarafternoondate);

        txt_eveningdate=(TextView)findViewById(R.id.txt_eveningdate);
        evening_leftdate=(TextView)findViewById(R.id.evening_leftdate);
        evening_rightdate=(TextView)findViewById(R.id.evening_rightdate);
        eveninglayoutdate=(ViewGroup)findViewById(R.id.eveninglayoutdate);
        // The evening bar covers hours 6 to 12, and its labels always use PM. The save handler
        // turns an upper label of "12 PM" into "11:59 PM" before posting.
        seekBareveningdate = new RangeSeekBar<Integer>(6, 12, this);


        evening_leftdate.setText("6 PM");
        evening_rightdate.setText("12 PM");
        seekBareveningdate.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // handle changed range values
                evening_leftdate.setText(minValue +" PM");
                if(String.valueOf(maxValue).equals("12"))
                {
                    evening_rightdate.setText(maxValue + " PM");
                }else{
                    evening_rightdate.setText(maxValue + " PM");}


            }
        });
        eveninglayoutdate.addView(seekBareveningdate);

       txt_bottom_textdate = (TextView)findViewById(R.id.txt_bottom_textdate);
        txt_bottom_textdate.setTypeface(AppController.muliregular);
     txt_bottom_textdate.setClickable(true);
      // LinkMovementMethod makes the anchor in the HTML note respond to taps; without it the link
      // would render but not open.
      txt_bottom_textdate.setMovementMethod(LinkMovementMethod.getInstance());
      String text = "<b><font color='#000000'>Note:</font></b> You are changing your time slot for the above date so your customers can book you appropriately from your booking page (<font color='#845f8f'>"
               +"<a href='http://booking.example/Page'> http://booking.example/Page </a>"+ "</font>). This change does not change your daily availability but only for the date selected. You can change your daily Availability by clicking on Calendar menu and then selecting Availability.";
       // Html.fromHtml turns the bold, font colour and anchor tags in the note into styled spans.
       txt_bottom_textdate.setText(Html.fromHtml(text));

        previousdatedate = (Button)findViewById(R.id.previousdatedate);
        nextdatedate = (Button)findViewById(R.id.nextdatedate);
        btn_savedate = (Button)findViewById(R.id.btn_savedate);
        datedate=(TextView)findViewById(R.id.datedate);
        datedate.setTypeface(AppController.mulibold);
        // The label starts as AppConfig.timeslot_date, which must be in "E MMMM dd, yyyy" form,
        // since every later step parses the date back from this text.
        datedate.setText(AppConfig.timeslot_date);

        previousdatedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current date comes from the label text, not from a stored field, so the
                // label is the only record of which day is shown.
                String getdate=datedate.getText().toString();
                SimpleDateFormat formatterdate = new SimpleDateFormat("E MMMM dd, yyyy");
                Calendar calendardate = Calendar.getInstance();
                Date dateStringdate;
                try
                {

                    // If parsing fails, the calendar keeps the current time from
                    // Calendar.getInstance(), so the step starts from today.
                    try {
                        dateStringdate = formatterdate.parse(getdate);
                        calendardate.setTime(dateStringdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add rolls over month and year boundaries: stepping back from the first
                // of a month gives the last day of the previous month.
                calendardate.add(Calendar.DAY_OF_MONTH,- 1);
                // The new day is written back to the label, so the next click steps from it.
                String day1date = new SimpleDateFormat("E MMMM dd, yyyy").format(calendardate.getTime());
                datedate.setText(day1date);
                SimpleDateFormat dateFormadate = new SimpleDateFormat("yyyy-MM-dd");
                String dateoutdate = null;
                try {
                    dateoutdate = dateFormadate.format(calendardate.getTime());
                    // The server date is the same day reformatted as yyyy-MM-dd, and the fetch
                    // reloads every control for that day.
                    retrievesettingsdate(loginprefdate.getString("key_uid", ""), dateoutdate);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }


            }
        });



        // Works like the previous button but adds one day; Calendar.add likewise carries past the
        // end of a month or year.
        nextdatedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String getdate=datedate.getText().toString();
                SimpleDateFormat formatterdate = new SimpleDateFormat("E MMMM dd, yyyy");
                Calendar calendardate = Calendar.getInstance();
                Date dateStringdate;
                try
                {

                    try {
                        dateStringdate = formatterdate.parse(getdate);
                        calendardate.setTime(dateStringdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                // A label for the last day of a month moves to the first of the next month,
                // because add carries the month over.
                calendardate.add(Calendar.DAY_OF_MONTH, + 1);
                String day1date = new SimpleDateFormat("E MMMM dd, yyyy").format(calendardate.getTime());
                datedate.setText(day1date);
                SimpleDateFormat dateFormadate = new SimpleDateFormat("yyyy-MM-dd");
                String dateoutdate = null;
                try {
                    dateoutdate = dateFormadate.format(calendardate.getTime());
                    // Reloads the controls for the new day with the stored user id.
                    retrievesettingsdate(loginprefdate.getString("key_uid", ""), dateoutdate);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        checkavbailabledate = (ImageView)findViewById(R.id.checkavbailabledate);

        // The back icon opens MainActivity1 and finishes this screen, so it is not left on the
        // back stack.
        btn_backdatewisedate = (ImageView)findViewById(R.id.btn_backdatewise);
        btn_backdatewisedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity_timeslot.this,
                        MainActivity1.class);
                startActivity(intent);
                finish();
            }
        });

        checkavbailabledate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the shared select_date value before the toggle is handled.
                AppConfig.select_date="";
                String date_str = datedate.getText().toString();
                String dateStrformatted=null;
                SimpleDateFormat formatter = new SimpleDateFormat("E MMMM dd, yyyy");
                // The user id comes from "MyPref"; if no id is stored, an empty string is sent.
                String uid=loginprefdate.getString("key_uid", "");
                Date date = null;
                SimpleDateFormat dateFormacal = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    try {
                        date = formatter.parse(date_str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = null;
                    }
                    dateStrformatted = dateFormacal.format(date);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(dateStrformatted);
                // isCheckeddate tracks the icon state, and each click sets the opposite: from true
                // it sends working "0" with the gray icon, from false it sends "1" with the
                // available icon. The icon and workingdate change before the server replies. With
                // no network nothing is posted, but the new workingdate is still what a later save
                // sends.
                if(isCheckeddate)
                {

                    workingdate="0";
                    isCheckeddate=false;
                    checkavbailabledate.setBackgroundResource(R.drawable.graynewimg);
                    if(isNetworkAvailable(activity_timeslot.this)) {
                        updateavailabilitydate(uid, dateStrformatted, workingdate);
                    }

                }else
                {

                    isCheckeddate=true;
                    checkavbailabledate.setBackgroundResource(R.drawable.homeavailablenewimg);
                    workingdate="1";
                    if(isNetworkAvailable(activity_timeslot.this)) {

                    updateavailabilitydate(uid, dateStrformatted, workingdate);
                    }

                }

            }
        });



        btn_savedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is posted exactly as shown, for example "9 AM" as morning_start.
                morningmin_strdate = String.valueOf(morning_leftdate.getText().toString());
                morningmax_strdate = String.valueOf(morning_rightdate.getText().toString());
                afmin_strdate = String.valueOf(afternoon_leftdate.getText().toString());
                afmax_strdate = String.valueOf(afternoon_rightdate.getText().toString());
                evemin_strdate = String.valueOf(evening_leftdate.getText().toString());
                evemax_strdate = String.valueOf(evening_rightdate.getText().toString());

                // A shown evening end of "12 PM" is sent as "11:59 PM"; every other label is
                // posted unchanged.
                if(evemax_strdate.equals("12 PM"))
                {
                    evemax_strdate="11:59 PM";
                }
                // Each checkbox becomes "1" when ticked and "0" when not, matching the flag format
                // the retrieve reply uses.
                if (chk_morningdate.isChecked()) {
                    morningcheck_strdate = "1";
                } else {
                    morningcheck_strdate = "0";
                }
                if (chk_afternoondate.isChecked()) {
                    afternooncheck_strdate = "1";
                } else {
                    afternooncheck_strdate = "0";
                }
                if (chk_eveningdate.isChecked()) {
                    eveningcheck_strdate = "1";
                } else {
                    eveningcheck_strdate = "0";
                }
                // The label date is reformatted to yyyy-MM-dd for the ondate field, as in the
                // other handlers.
                String date_str = datedate.getText().toString();
                String dateStrformatted=null;
                SimpleDateFormat formatter = new SimpleDateFormat("E MMMM dd, yyyy");

                Date date = null;
                SimpleDateFormat dateFormacal = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    try {
                        date = formatter.parse(date_str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = null;
                    }
                    dateStrformatted = dateFormacal.format(date);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(dateStrformatted);
                // With no active network, save does nothing and shows no message.
                if (isNetworkAvailable(activity_timeslot.this)) {
                    savesettings(loginprefdate.getString("key_uid", ""),dateStrformatted,workingdate,
                            morningcheck_strdate, morningmin_strdate,morningmax_strdate, afternooncheck_strdate,afmin_strdate,afmax_strdate, eveningcheck_strdate,evemin_strdate, evemax_strdate);

                }
            }
            // Posts every slot value for the date. A reply with error false shows a success toast
            // and returns to MainActivity1; a reply with error true shows its error_msg and keeps
            // the screen open; a network failure shows a generic message. The expert_id sent is
            // read again from preferences when the request builds its parameters.
            private void savesettings(final String uid, final String date, final String availablecheck_str,final String morningcheck_str, final String morningmin_str,
                                      final String morningmax_str,final String afternooncheck_str,final String afmin_str, final String afmax_str, final String eveningcheck_str,
                                      final String evemin_str, final String evemax_str) {
                // The bar is hidden again at the end of onResponse, after the try/catch, so a JSON
                // failure also clears it.
                progres.setVisibility(View.VISIBLE);
                String tagStringReqeditemail = "req_password";
                StringRequest stringRequestadd = new StringRequest(Request.Method.POST,
                        AppConfig.URL_UPDATEDATEAVAILABILITY,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                try {
                                    // The reply must be a JSON object with a boolean "error"; if
                                    // it is not, the JSONException is logged and no toast is
                                    // shown.
                                    JSONObject jadd = new JSONObject(response);
                                    boolean error = jadd.getBoolean("error");
                                    if (!error) {
                                        String msg="Your preferences have been saved successfully!";
                                        textdate.setText(msg);
                                        toastdate.show();
                                        Intent intent = new Intent(activity_timeslot.this,
                                                MainActivity1.class);
                                        startActivity(intent);
                                        // finish() after startActivity removes this screen, so
                                        // pressing back on the main screen does not return here.
                                        finish();
                                    } else {
                                        String errormsg = jadd.getString("error_msg");
                                        textdate.setText(errormsg);
                                        toastdate.show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                progres.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {            @Override
                            public void onErrorResponse(VolleyError error) {
                                progres.setVisibility(View.GONE);
                                String msg="Error in our server!";
                                textdate.setText(msg);
                                toastdate.show();
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls getParams when the request is sent and form-encodes the map
                        // as the POST body.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("expert_id", loginprefdate.getString("key_uid",""));
                        params.put("ondate", date);
                        params.put("working",availablecheck_str);
                        params.put("morning_working",morningcheck_str);
                        params.put("morning_start",morningmin_str);
                        params.put("morning_end",morningmax_str);
                        params.put("afternoon_working",afternooncheck_str);
                        params.put("afternoon_start",afmin_str);
                        params.put("afternoon_end",afmax_str);
                        params.put("evening_working",eveningcheck_str);
                        params.put("evening_start",evemin_str);
                        params.put("evening_end",evemax_str);
                        // The log line runs before secure_key is added, so the logged map does not
                        // contain it.
                        Log.e("UPDATEDATEAVAILABILITY", AppConfig.URL_UPDATEDATEAVAILABILITY + params);
                        params.put("secure_key", AppConfig.secure_key);
                        return params;
                    }

                };
                // Drops any cached response stored under this URL in the shared queue before the
                // new request goes out.
                AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_UPDATEDATEAVAILABILITY);
                // Gives each attempt a 400000 ms timeout, with Volley's default retry count and
                // backoff multiplier.
                stringRequestadd.setRetryPolicy(new DefaultRetryPolicy(400000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // All three request kinds on this screen are queued with the same tag string.
                AppController.getInstance().addToRequestQueue(stringRequestadd, tagStringReqeditemail);
            }

        });
        // These calls run after the earlier typeface setup, so the bold face set here replaces the
        // regular face given to the note text above.
        txt_bottom_textdate.setTypeface(AppController.mulibold);
        datedate.setTypeface(AppController.mulibold);
        repeatgapdatewise.setTypeface(AppController.mulibold);
        txt_imworkingtodaydate.setTypeface(AppController.muliregular);
        txt_morningdate.setTypeface(AppController.muliregular);
        morning_leftdate.setTypeface(AppController.muliregular);
        morning_rightdate.setTypeface(AppController.muliregular);
        txt_eveningdate.setTypeface(AppController.muliregular);
        evening_leftdate.setTypeface(AppController.muliregular);
        evening_rightdate.setTypeface(AppController.muliregular);
        txt_afternoondate.setTypeface(AppController.muliregular);
        afternoon_leftdate.setTypeface(AppController.muliregular);
        afternoon_rightdate.setTypeface(AppController.muliregular);

        // The first fetch uses the date this screen was opened with. If AppConfig.timeslot_date
        // does not parse, no request is sent and the controls keep their defaults.
        String date_str = AppConfig.timeslot_date;
        String dateStrformatted=null;
        SimpleDateFormat formatter = new SimpleDateFormat("E MMMM dd, yyyy");
        Date date = null;
        SimpleDateFormat dateFormacal = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = formatter.parse(date_str);
            try {
                dateStrformatted = dateFormacal.format(date);
                retrievesettingsdate(loginprefdate.getString("key_uid",""),dateStrformatted);
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
    /**
     * Starts true until a retrieve reply sets it; it must stay in step with the icon for the
     * toggle to flip correctly.
     */
    Boolean isCheckeddate=true;
    /**
     * Posts only the working flag for one date. When the reply's error flag is true, the toast
     * shows the text of its "success" field; when it is false, nothing is shown. Network failures
     * show a generic message.
     */
    private void updateavailabilitydate(final String uid, final String date,final String working) {
        progres.setVisibility(View.VISIBLE);
        String tagStringReqeditemail = "req_password";
        StringRequest stringRequestadd = new StringRequest(Request.Method.POST,
                AppConfig.URL_UPDATEAVAILABILITYCHECKBOX,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jadd = new JSONObject(response);
                            boolean error = jadd.getBoolean("error");
                            if (error) {
                                String success = jadd.getString("success");
                                textdate.setText(success);
                                toastdate.show();
                            }
                            // The bar is hidden on the normal path, in the catch and once more
                            // after both, so every outcome of the reply clears it.
                            progres.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            progres.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        progres.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {            @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg="Error in our server!";
                        textdate.setText(msg);
                        toastdate.show();
                        progres.setVisibility(View.GONE);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Unlike savesettings, this request sends the uid passed in by the caller.
                params.put("expert_id", uid);
                params.put("ondate", date);
                params.put("working",working);
                Log.e("UPDATEAVAILABILITYCHECKBOX", AppConfig.URL_UPDATEDATEAVAILABILITY + params);
                params.put("secure_key", AppConfig.secure_key);
                return params;
            }

        };
        // As in savesettings, any cached response under this URL is removed before the request is
        // queued.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_UPDATEAVAILABILITYCHECKBOX);
        stringRequestadd.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequestadd, tagStringReqeditemail);
    }
    /**
     * Fetches one date's settings and applies them. First the bars and labels are set from the
     * reply. Then the trial and subscription state decides whether the checkboxes and working icon
     * are filled in, or whether a trial-expired or reactivation screen is opened instead.
     */
    private void retrievesettingsdate(final String uid, final String date) {
        progres.setVisibility(View.VISIBLE);
        String tagStringReqesttodo = "req_password";
        StringRequest strReqtodo = new StringRequest(Request.Method.POST,
                AppConfig.URL_RETRIEVEDATEAVAILABILITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // An empty reply body skips all parsing and only hides the progress bar.
                if (!response.equals("")) {
                    try {
                        // Every getString and getJSONObject below throws JSONException when its
                        // key is missing, so one absent field stops the remaining updates and
                        // jumps to the catch.
                        JSONObject jObjectmonth = new JSONObject(response);
                        errordate = jObjectmonth.getBoolean("error");
                        if (!errordate) {

                            JSONObject outda = jObjectmonth.getJSONObject("data");
                            outda.getString("day");
                            traildate=outda.getString("trial");
                            is_trialdate = outda.getString("is_trial");
                            workingdate=outda.getString("working");
                            String morningcheck=outda.getString("morning_working");
                            // The fetched start and end strings replace the fields that save would
                            // otherwise have sent unchanged.
                            morningmin_strdate=outda.getString("morning_start");
                            morningmax_strdate=outda.getString("morning_end");
                            String afternooncheck=outda.getString("afternoon_working");
                            afmin_strdate=outda.getString("afternoon_start");
                            afmax_strdate=outda.getString("afternoon_end");
                            String eveningcheck=outda.getString("evening_working");
                            evemin_strdate=outda.getString("evening_start");
                            evemax_strdate=outda.getString("evening_end");

                            // Each bar's thumbs are set from the hour part of the fetched time,
                            // taken by DateUtils.gethour and converted with Integer.valueOf.
                            seekBarmorningdate.setSelectedMinValue(Integer.valueOf(DateUtils.gethour(morningmin_strdate)));
                            seekBarmorningdate.setSelectedMaxValue(Integer.valueOf(DateUtils.gethour(morningmax_strdate)));
                            seekBarafternoondate.setSelectedMinValue(Integer.valueOf(DateUtils.gethour(afmin_strdate)));
                            seekBarafternoondate.setSelectedMaxValue(Integer.valueOf(DateUtils.gethour(afmax_strdate)));
                            seekBareveningdate.setSelectedMinValue(Integer.valueOf(DateUtils.gethour(evemin_strdate)));
                            seekBareveningdate.setSelectedMaxValue(Integer.valueOf(DateUtils.gethour(evemax_strdate)));

                            // The labels are written directly, using the same AM/PM rules as the
                            // bar listeners, because save reads its values from these labels and
                            // not from the bars.
                            morning_leftdate.setText(DateUtils.gethour(morningmin_strdate)+ " AM");
                            morning_rightdate.setText(DateUtils.gethour(morningmax_strdate)+ (DateUtils.gethour(morningmax_strdate).equals("12") ? " PM" : " AM"));
                            afternoon_leftdate.setText(DateUtils.gethour(afmin_strdate)+ " PM");
                            afternoon_rightdate.setText(DateUtils.gethour(afmax_strdate)+ " PM");
                            evening_leftdate.setText(DateUtils.gethour(evemin_strdate)+ " PM");
                            evening_rightdate.setText(DateUtils.gethour(evemax_strdate)+ " PM");


                            // Four outcomes are possible. With is_trial "1" and trial "active",
                            // the controls are filled. With is_trial "1" and any other trial
                            // value, the trial-expired screen opens. Otherwise, a
                            // cancelled-subscription flag of "1" opens reactivation with a
                            // "Reactive" extra, a monthly flag of "1" opens it with a "monthaly"
                            // extra, and with neither the controls are filled.
                            if(is_trialdate.equals("1")) {
                                if (traildate.equals("active")) {

                                    SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                                    SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
                                    java.util.Date date = null;
                                    java.util.Date date1 = null;
                                    java.util.Date date2 = null;
                                    java.util.Date date3 = null;
                                    java.util.Date date4 = null;
                                    java.util.Date date5 = null;
                                    try {
                                        // Math.min keeps substring in range for strings shorter
                                        // than five characters; a value such as "09:30:00" is cut
                                        // to "09:30" before parsing with the H:mm pattern.
                                        date = parseFormat.parse(morningmin_strdate.substring(0, Math.min(morningmin_strdate.length(), 5)));
                                        date1 = parseFormat.parse(morningmax_strdate.substring(0, Math.min(morningmax_strdate.length(), 5)));
                                        date2 = parseFormat.parse(afmin_strdate.substring(0, Math.min(afmin_strdate.length(), 5)));
                                        date3 = parseFormat.parse(afmax_strdate.substring(0, Math.min(afmax_strdate.length(), 5)));
                                        date4 = parseFormat.parse(evemin_strdate.substring(0, Math.min(evemin_strdate.length(), 5)));
                                        date5 = parseFormat.parse(evemax_strdate.substring(0, Math.min(evemax_strdate.length(), 5)));

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    displayFormat.format(date);
                                    displayFormat.format(date1);
                                    displayFormat.format(date2);
                                    displayFormat.format(date3);
                                    displayFormat.format(date4);
                                    displayFormat.format(date5);

                                    // contains("1") ticks the box for any value holding a 1, not
                                    // only for exactly "1".
                                    if(morningcheck.contains("1")) {
                                        chk_morningdate.setChecked(true);

                                    }else {
                                        chk_morningdate.setChecked(false);
                                    }
                                    if(afternooncheck.contains("1")) {
                                        chk_afternoondate.setChecked(true);
                                    }else {
                                        chk_afternoondate.setChecked(false);
                                    }
                                    if(eveningcheck.contains("1")) {
                                        chk_eveningdate.setChecked(true);
                                    }else {
                                        chk_eveningdate.setChecked(false);
                                    }

                                    // workingdate is reduced to exactly "1" or "0", and
                                    // isCheckeddate and the icon are set to match, so the next
                                    // toggle and any save start from the fetched state.
                                    if(workingdate.contains("1")) {
                                        workingdate="1";
                                        isCheckeddate=true;
                                        checkavbailabledate.setBackgroundResource(R.drawable.homeavailablenewimg);
                                    }else {
                                        workingdate="0";
                                        isCheckeddate=false;
                                        checkavbailabledate.setBackgroundResource(R.drawable.graynewimg);
                                    }


                                }else{

                                    // The trial-expired screen opens without finishing this one,
                                    // so this activity stays beneath it.
                                    Intent intent = new Intent(activity_timeslot.this,
                                            trialexpire_activity.class);
                                    startActivity(intent);

                                }
                            }else{
                                // These flags come from the "X" preferences read at start-up, not
                                // from the reply, so they reflect the state when the screen
                                // opened.
                                if(cancelsubscriptiondate.equals("1")) {

                                    Intent intent = new Intent(activity_timeslot.this, reactivecard_activity.class);
                                    intent.putExtra("Reactive", "Reactive");
                                    startActivity(intent);
                                }else if(monthalysubscriptiondate.equals("1")){

                                    Intent intent = new Intent(activity_timeslot.this,
                                            reactivecard_activity.class);
                                    intent.putExtra("monthaly", "monthaly");
                                    startActivity(intent);
                                }else {
                                    // Same handling as the active-trial branch: parse the times,
                                    // set the three checkboxes, then the working flag and icon.
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                                    SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
                                    java.util.Date date = null;
                                    java.util.Date date1 = null;
                                    java.util.Date date2 = null;
                                    java.util.Date date3 = null;
                                    java.util.Date date4 = null;
                                    java.util.Date date5 = null;
                                    try {
                                        date = parseFormat.parse(morningmin_strdate.substring(0, Math.min(morningmin_strdate.length(), 5)));
                                        date1 = parseFormat.parse(morningmax_strdate.substring(0, Math.min(morningmax_strdate.length(), 5)));
                                        date2 = parseFormat.parse(afmin_strdate.substring(0, Math.min(afmin_strdate.length(), 5)));
                                        date3 = parseFormat.parse(afmax_strdate.substring(0, Math.min(afmax_strdate.length(), 5)));
                                        date4 = parseFormat.parse(evemin_strdate.substring(0, Math.min(evemin_strdate.length(), 5)));
                                        date5 = parseFormat.parse(evemax_strdate.substring(0, Math.min(evemax_strdate.length(), 5)));

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    displayFormat.format(date);
                                    displayFormat.format(date1);
                                    displayFormat.format(date2);
                                    displayFormat.format(date3);
                                    displayFormat.format(date4);
                                    displayFormat.format(date5);

                                    if(morningcheck.contains("1")) {
                                        chk_morningdate.setChecked(true);

                                    }else {
                                        chk_morningdate.setChecked(false);
                                    }
                                    if(afternooncheck.contains("1")) {
                                        chk_afternoondate.setChecked(true);
                                    }else {
                                        chk_afternoondate.setChecked(false);
                                    }
                                    if(eveningcheck.contains("1")) {
                                        chk_eveningdate.setChecked(true);
                                    }else {
                                        chk_eveningdate.setChecked(false);
                                    }

                                    // As in the trial branch, the fetched working value is reduced
                                    // to "1" or "0" and the icon is set to match.
                                    if(workingdate.contains("1")) {
                                        workingdate="1";
                                        isCheckeddate=true;
                                        checkavbailabledate.setBackgroundResource(R.drawable.homeavailablenewimg);
                                    }else {
                                        workingdate="0";
                                        isCheckeddate=false;
                                        checkavbailabledate.setBackgroundResource(R.drawable.graynewimg);
                                    }
                                }
                            }
                        }
                        // The progress bar is hidden on every path through this handler, including
                        // a JSON failure and an empty body.
                        progres.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        progres.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    progres.setVisibility(View.GONE);

                }
                progres.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure hides the bar without any message, and the controls keep
                // whatever they showed before.
                progres.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the user id and the yyyy-MM-dd date are needed to select one day's
                // settings.
                params.put("expert_id", uid);
                params.put("ondate", date);
                Log.e("RETRIEVEDAT", AppConfig.URL_RETRIEVEDATEAVAILABILITY + params);
                params.put("secure_key", AppConfig.secure_key);
                return params;
            }

        };
        // Removes any cached response under the retrieve URL, so moving back to a day fetches it
        // again.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_RETRIEVEDATEAVAILABILITY);
        // Uses the same 400000 ms timeout and default retry settings as the other two requests.
        strReqtodo.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReqtodo, tagStringReqesttodo);

    }

    /**
     * Returns true only when there is an active network that reports connected-or-connecting,
     * available and connected; each check calls getActiveNetworkInfo again.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        // Back opens MainActivity1 before finishing, matching the back icon, so leaving this
        // screen always lands on the main screen.
        Intent intent = new Intent(activity_timeslot.this,
                MainActivity1.class);
        startActivity(intent);
        finish();
        // super.onBackPressed() finishes the activity again after finish() has already been
        // called.
        super.onBackPressed();
    }
}
