/*
 * Lets a user move an existing appointment to a new date and time slot. onCreate builds labels for
 * 50 consecutive days from today into a horizontal RecyclerView. It then loads slots for a saved
 * or current date through retrieveappointment, which POSTs to the slots URL and refills timeList,
 * the list EditAppointmentTimeListAdapter displays. Tapping a day card, a CalendarView date or a
 * generated date button reloads slots, and requestSeq lets only the newest reply fill the list.
 * Tapping a slot asks for confirmation, POSTs the new start time with the stored
 * "appointment_date", then opens MainActivity1.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.AppointmentTime;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.DateUtils;
import com.zendarix.helper.edittime_model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state: pref and loginpref both open "MyPref", which holds the user id, appointment id,
 * current start time and last loaded date, while preff opens "X", which holds the day card chosen
 * on this screen.
 */
public class EditAppointmentTime extends Activity {

    /**
     * text is the message view inside the custom toast layout; every "no connection" message
     * rewrites it and then shows the same toast instance.
     */
    TextView text, dayoff;
    Toast toast;
    LayoutInflater inflater1;
    private ListView listView;
    /**
     * Wraps timeList by reference, so retrieveappointment only has to change that list and call
     * notifyDataSetChanged for rows to update.
     */
    private EditAppointmentTimeListAdapter adapter;
    String uid;
    String appointment_id;
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    /**
     * Written only by retrieveappointment: cleared when a request starts and filled from the
     * reply's "data" array.
     */
    private List<AppointmentTime> timeList = new ArrayList<AppointmentTime>();
    /**
     * Each call to retrieveappointment increments this counter and keeps its own copy. A reply
     * whose copy no longer matches is discarded, so a slow reply for an older date cannot
     * overwrite slots of a newer one.
     */
    private int requestSeq;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences preff;
    CalendarView calendarview;
    Button calendar;
    /**
     * Current start time of the appointment, put through DateUtils.getstarttime. getView compares
     * it by exact string equality with each slot's formatted time to mark the slot now booked.
     */
    String starttime = "";
    HorizontalScrollView buttonscollview;
    LinearLayout buttonlayout;
    CardView calendarView1new;
    /**
     * One model per day label, 50 entries built in onCreate; the horizontal adapter receives this
     * same list as arraylist and binds from it.
     */
    ArrayList<edittime_model> daytime = new ArrayList<edittime_model>();
    SectionListDataAdapter sheetattributeAdapter;
    ImageView back;
    RecyclerView horizontalListview;
    /**
     * Static so method1 can reach the UI thread without an instance; it refers to the progress bar
     * of the most recently created screen.
     */
    static ProgressBar bar;
    /**
     * Set in onCreate to the newest instance; method1 uses it to build and show its dialog.
     */
    static Context mContext;
    /**
     * Captured once when the activity object is created; onCreate uses it as "today" for the day
     * labels and the default date.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Back key leaves for AdvancedAppointmentDetails and finishes this screen, returning true so
     * the default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(EditAppointmentTime.this, AdvancedAppointmentDetails.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every touch or key press. If the "key_logout" flag is set, the flag is removed and
     * the user is sent to Login. Otherwise the flag is removed anyway and Logservice is stopped
     * and started again, so every interaction restarts that service.
     */
    @Override
    public void onUserInteraction() {
        if (pref.getBoolean("key_logout",false)){
            editor.remove("key_logout");
            editor.commit();
            Intent aa = new Intent(EditAppointmentTime.this,Login.class);
            startActivity(aa);
            overridePendingTransition(R.animator.rightin, R.animator.rightout);
            finish();
        }else {
            editor.remove("key_logout");
            editor.commit();
            Intent intent = new Intent(EditAppointmentTime.this, Logservice.class);
            stopService(intent);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_appointment_time);
        Log.e("EditAppointmentTime","EditAppointmentTime");
        // Records this screen as the current activity in a static field of AppConfig, which other
        // code can read.
        AppConfig.checkactivity="EditAppointmentTime";
        mContext = this;

        // Mode 0 equals Context.MODE_PRIVATE; this "X" file holds only "Date" and "position",
        // written by day card clicks.
        preff = getSharedPreferences("X", 0);

        inflater1 = getLayoutInflater();
        // Inflates the custom toast layout once; text and toast are reused by every message this
        // screen shows.
        View layout1 = inflater1.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout1.findViewById(R.id.text);
        text.setTypeface(AppController.muliregular);

        toast = new Toast(EditAppointmentTime.this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout1);
        horizontalListview =(RecyclerView)findViewById(R.id.horizontalListview);
        calendar=(Button)findViewById(R.id.calendar);
        back=(ImageView)findViewById(R.id.menu);
        calendarView1new =findViewById(R.id.calendarView1new);
        calendarview = findViewById(R.id.calendarView1);
        calendarview.setVisibility(View.GONE);
        calendarView1new.setVisibility(View.GONE);
        bar=(ProgressBar)findViewById(R.id.progressBar1);
        bar.setVisibility(View.GONE);
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Needs the "MyPref" handle just created; a missing "key_starttime" passes an empty string
        // to DateUtils.
        starttime = DateUtils.getstarttime(pref.getString("key_starttime",""));
        Log.e("starttime",""+ starttime);
        // creating connection detector class instance
        cd = new ConnectionDetector(getApplicationContext());

        Typeface.createFromAsset(getAssets(), "fonts/Candara.ttf");
        Typeface myfont1 = Typeface.createFromAsset(getAssets(), "fonts/Candara Bold.ttf");

        TextView ratedon = (TextView) findViewById(R.id.ratedon);
        dayoff = (TextView) findViewById(R.id.textView1);

        ratedon.setTypeface(myfont1);
        dayoff.setTypeface(myfont1);
        dayoff.setVisibility(View.GONE);


        listView = (ListView) findViewById(R.id.timelist);
        // The adapter must be attached before any request, because retrieveappointment calls
        // notifyDataSetChanged on it right away.
        adapter = new EditAppointmentTimeListAdapter(this, timeList);
        listView.setAdapter(adapter);
        //gettodats date
        SimpleDateFormat dateformat = new SimpleDateFormat("E MMMM dd, yyyy", Locale.US);
        // Today formatted as weekday, full month name, two-digit day and four-digit year in US
        // English; the loop below parses it back.
        String today = dateformat.format(myCalendar.getTime());

        buttonscollview = (HorizontalScrollView) findViewById(R.id.horizontalbutton);
        buttonlayout = (LinearLayout) findViewById(R.id.linearbuttonlayout);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 0, 0, 0);

        // Each pass re-parses today into a fresh Calendar and adds i days, so i = 0 is today and i
        // = 49 is 49 days later. Calendar.add rolls over month and year ends, so a day-31 start
        // plus 1 lands on the 1st of the next month.
        String[] arrayString = new String[50];
        for (int i = 0; i < 50; i++) {
            SimpleDateFormat formatter = new SimpleDateFormat("E MMMM dd, yyyy");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(formatter.parse(today));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }

            c.add(Calendar.DAY_OF_MONTH, i);
            arrayString[i] = new SimpleDateFormat("E MMMM dd, yyyy").format(c.getTime()).toString();
            System.out.println(arrayString[i].toString());
        }

        final Button[] buttons = new Button[arrayString.length];

        // Wraps each of the 50 labels in an edittime_model; order in daytime is day order, so an
        // adapter index equals the day offset from today.
        for (int i = 0; i < arrayString.length; i++) {

            edittime_model model = new edittime_model();
            model.setStr_time(arrayString[i].toString());
            daytime.add(model);


        }
        // Fixed size plus a horizontal LinearLayoutManager give a single scrolling row of day
        // cards.
        sheetattributeAdapter = new SectionListDataAdapter(this, daytime);
        horizontalListview.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EditAppointmentTime.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalListview.setLayoutManager(mLayoutManager);
        horizontalListview.setAdapter(sheetattributeAdapter);
        // Toggles the calendar and its card together. The slide-up animation plays only when
        // showing; hiding is immediate.
        calendar.setOnClickListener(new View.OnClickListener() {
            private Animation leftSwipe;
            private Animation RightSwipe;
            @Override
            public void onClick(View v) {
                if (calendarview.isShown()) {
                    calendarview.setVisibility(View.GONE);
                    calendarView1new.setVisibility(View.GONE);

                } else {
                    RightSwipe = AnimationUtils.loadAnimation(EditAppointmentTime.this, R.animator.upslide);
                    calendarView1new.startAnimation(RightSwipe);
                    calendarview.setVisibility(View.VISIBLE);
                    calendarView1new.setVisibility(View.VISIBLE);
                }
            }
        });
        // Connectivity is sampled once here and reused by later handlers, which also call
        // isNetworkAvailable for a live check; both must pass before a request is sent.
        isInternetPresent = cd.isConnectingToInternet();
        uid = loginpref.getString("key_uid", "");

        // A date saved in "X" by a day card click takes priority; otherwise today is sent in
        // yyyy-MM-dd form.
        String selectedDate;
        if (preff.getString("Date", "").equals("")) {
            System.out.println(uid);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            selectedDate = dateFormat.format(myCalendar.getTime());
            System.out.println(selectedDate);
        } else {

            selectedDate = preff.getString("Date", "");

        }

        appointment_id = pref.getString("key_appointmentid", "");
        System.out.println(appointment_id);

        if (isInternetPresent) {
            if (isNetworkAvailable(EditAppointmentTime.this)) {

                retrieveappointment(uid, appointment_id, selectedDate);
            } else {
                // You don't have Internet connection.

                text.setText("No Internet Connection, You don't have Internet connection.");
                toast.show();
            }
        } else {
            // You don't have Internet connection.
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }
        // The calendar refuses dates before now, so only today and later can be picked.
        calendarview.setMinDate(System.currentTimeMillis());
        // Picking a calendar date loads its slots, then rebuilds 50 date buttons starting at that
        // date and hides the calendar.
        calendarview.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {

                // Clears buttons from any earlier pick so only the new 50 remain.
                buttonlayout.removeAllViews();
                // CalendarView months are zero-based, so 0 means January; adding 1 gives the usual
                // month number.
                month = month + 1;

                // Produces an unpadded string, e.g. day 5, month 3 gives "5/3/" plus the
                // four-digit year. SimpleDateFormat ignores pattern width for numeric fields when
                // parsing, and reads a year with more than two digits literally under "yy", so
                // "dd/MM/yy" parses it to the intended day.
                String getcurrenttodayseldate = dayOfMonth + "/" + month + "/" + year;

                SimpleDateFormat localDateFormat = new SimpleDateFormat("dd/MM/yy");
                SimpleDateFormat serverFormate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                String outputdate = null;
                try {
                    try {
                        date = localDateFormat.parse(getcurrenttodayseldate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reformats the parsed day as yyyy-MM-dd, the form sent as "ondate"; for the
                    // example above, the year followed by -03-05.
                    outputdate = serverFormate.format(date);

                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

                if (isInternetPresent) {
                    if (isNetworkAvailable(EditAppointmentTime.this)) {
                        Log.e("1","1");
                        retrieveappointment(uid, appointment_id, outputdate);
                    } else {
                        // You don't have Internet connection.
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    // You don't have Internet connection.
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }


                // Builds 50 labels starting at the picked date rather than today, using the same
                // offset-and-roll logic as in onCreate.
                String[] arrayString1 = new String[50];
                String outputdate1 = null;
                Date date2 = null;
                for (int i = 0; i < 50; i++) {
                    String getcurrenttodayseldate1 = dayOfMonth + "/" + month + "/" + year;
                    SimpleDateFormat localDateFormat1 = new SimpleDateFormat("dd/MM/yy");
                    SimpleDateFormat serverFormate1 = new SimpleDateFormat("E MMMM dd,yyyy");


                    try {
                        try {
                            date2 = localDateFormat1.parse(getcurrenttodayseldate1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            date2 = null;
                        }
                        // Formats the picked date as "E MMMM dd,yyyy" (no space after the comma),
                        // and the formatter below parses exactly that pattern back.
                        outputdate1 = serverFormate1.format(date2);
                        outputdate1 = serverFormate1.format(date2);

                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat formatter = new SimpleDateFormat("E MMMM dd,yyyy");
                    Calendar c = Calendar.getInstance();
                    try {
                        c.setTime(formatter.parse(outputdate1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }


                    c.add(Calendar.DAY_OF_MONTH, i);
                    // Newlines split weekday, month and "dd, yyyy" onto three lines of the button.
                    // handleOnClick parses this exact pattern, so the two must change together.
                    arrayString1[i] = new SimpleDateFormat("E\nMMMM\ndd, yyyy").format(c.getTime()).toString();
                    System.out.println(arrayString1[i].toString());
                }
                // add buttons

                final Button[] buttons1 = new Button[arrayString1.length];

                // Each button gets its index as view id and a listener from handleOnClick, which
                // recolours the row and loads that day's slots.
                for (int i = 0; i < arrayString1.length; i++) {

                    System.out.println(arrayString1[i].toString());

                    buttons1[i] = new Button(getApplicationContext());
                    buttons1[i].setId(i);
                    buttons1[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
                    buttons1[i].setTypeface(myfont1);
                    buttons1[i].setText(arrayString1[i].toString());
                    buttons1[i].setTextColor(Color.parseColor("#000000"));
                    buttons1[i].setTextSize(14);
                    buttons1[i].setLayoutParams(lp);
                    buttons1[i].setPadding(15, 20, 15, 20);
                    buttonlayout.addView(buttons1[i]);
                    buttons1[i].setOnClickListener(handleOnClick(buttons1[i]));

                }
                // Index 0 is the picked date itself, so it starts highlighted to match the slots
                // just requested for it.
                buttons1[0].setBackgroundColor(Color.parseColor("#4fc1e9"));
                buttons1[0].setTextColor(Color.parseColor("#FFFFFF"));
                calendarview.setVisibility(View.GONE);
                calendarView1new.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditAppointmentTime.this, AdvancedAppointmentDetails.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Clears the shown slots, then POSTs the user id, appointment id and date to the slots URL.
     * The reply fills timeList, or puts a "day off" or "no slots" note in the list's empty view.
     * Callers pass the date as yyyy-MM-dd or as the "X" "Date" value.
     */
    private void retrieveappointment(final String uid,final String appointment_id, final String date) {

        // Clearing and notifying before sending removes the old date's slots at once, so they
        // never appear under the new date while the reply is pending.
        timeList.clear();
        adapter.notifyDataSetChanged();
        final int seq = ++requestSeq;
        bar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_EDITAPPOINTMENTTIMESLOTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A stale reply returns without touching the list or the bar; the newer request's
                // own callback hides the bar.
                if (seq != requestSeq) {
                    return;
                }

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    if (!error) {

                        JSONArray time = jObj.getJSONArray("data");
                        // Saved only on a successful reply, so "appointment_date" is the date
                        // whose slots are listed. The confirmation prompt and updateappointment
                        // read it back.
                        editor.putString("appointment_date", date);
                        editor.commit();
                        for (int i = 0; i < time.length(); i++) {
                            try {

                                JSONObject obj = time.getJSONObject(i);
                                AppointmentTime app = new AppointmentTime();
                                app.setIsappointment_present(obj.getString("isappointment_present"));
                                app.setappointment_type(obj.getString("appointment_type"));
                                // The first five characters are parsed as 24-hour "H:mm" and shown
                                // as 12-hour "h:mm a"; for example "14:30:00" becomes "2:30"
                                // followed by the locale's PM marker. This text is what gets
                                // compared with starttime and later sent as start_time.
                                String time1 = obj.getString("time");
                                SimpleDateFormat timeformat = new SimpleDateFormat("H:mm");
                                SimpleDateFormat serverformat = new SimpleDateFormat("h:mm a");
                                Date parsedTime = null;
                                try {
                                    parsedTime = timeformat.parse(time1.substring(0, Math.min(time1.length(), 5)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String time2 = serverformat.format(parsedTime).toString();
                                app.setTime(time2);
                                timeList.add(app);

                            } catch (JSONException e) {
                                bar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }

                        bar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        bar.setVisibility(View.GONE);
                        String msg = jObj.getString("error_msg");
                        // A server message containing "Today" gets the day-off note, any other
                        // error the no-slots note. setEmptyView makes the ListView show dayoff
                        // while the adapter has no rows, and the list was cleared at the start.
                        if (msg.contains("Today")) {

                            dayoff.setText("NOTE: Today is your day off!");
                            listView.setEmptyView(dayoff);
                        } else {
                            dayoff.setText("No time slots available!");
                            listView.setEmptyView(dayoff);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    bar.setVisibility(View.GONE);
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                bar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The logged-in user's id is sent as "expert_id"; the log line runs before the key
                // is added, so it prints only the first three parameters.
                params.put("expert_id", uid);
                params.put("appointment_id", appointment_id);
                params.put("ondate", date);
                Log.e("params", AppConfig.URL_EDITAPPOINTMENTTIMESLOTS + params);
                params.put("secure_key", AppConfig.secure_key);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_EDITAPPOINTMENTTIMESLOTS);
        // Timeout of 400000 ms, 400 seconds per attempt, with Volley's default retry count and
        // backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }


    /**
     * Builds the click handler for one generated date button. It resets every child of
     * buttonlayout to black text on white, highlights the clicked one, and loads slots for the
     * date parsed from its label.
     */
    View.OnClickListener handleOnClick(final Button button) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < buttonlayout.getChildCount(); i++) {
                    // Only Buttons get their text colour reset, but the background reset below
                    // applies to every child.
                    if (buttonlayout.getChildAt(i) instanceof Button) {
                        ((Button) buttonlayout.getChildAt(i)).setTextColor(Color.parseColor("#000000"));
                    }

                    View child2 = buttonlayout.getChildAt(i);
                    child2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                button.setBackgroundColor(Color.parseColor("#4fc1e9"));
                button.setTextColor(Color.parseColor("#FFFFFF"));

                String getcurrenttodayseldate = button.getText().toString();
                System.out.println(getcurrenttodayseldate);
                // Must match the three-line pattern used to label the buttons; the parsed day is
                // sent as yyyy-MM-dd. This path does not update the "X" selection or the day
                // cards.
                SimpleDateFormat localDateFormat = new SimpleDateFormat("E\nMMMM\ndd, yyyy");
                SimpleDateFormat serverFormate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                String outputdate = null;
                try {
                    try {
                        date = localDateFormat.parse(getcurrenttodayseldate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    outputdate = serverFormate.format(date);

                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

                if (isInternetPresent) {
                    if (isNetworkAvailable(EditAppointmentTime.this)) {
                        retrieveappointment(uid, appointment_id, outputdate);
                    } else {
                        // You don't have Internet connection.
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    // You don't have Internet connection.
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        };

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_appointment_time, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds timeList into rows showing each slot time. The slot that equals the current start time
     * gets the info icon and a green colour. Tapping any row offers to move the appointment to
     * that time on the last loaded date.
     */
    public class EditAppointmentTimeListAdapter extends BaseAdapter {
        int po = 7899;
        private Activity activity;
        private LayoutInflater inflater;
        private List<AppointmentTime> Items;
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        SharedPreferences loginpref;
        SharedPreferences.Editor logeditor;
        String uid;

        /**
         * provider is the activity's timeList itself, so list changes made by retrieveappointment
         * show up after notifyDataSetChanged.
         */
        public EditAppointmentTimeListAdapter(Activity activity, List<AppointmentTime> provider) {
            this.activity = activity;
            this.Items = provider;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int location) {
            return Items.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row holder stored in the view tag when Android recycles a row. Preferences,
         * uid and a fresh toast are re-read on every bind, and the row's click listener captures
         * them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CompleteListViewHolder1 culistViewHolder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.timelist_row, null);

                Log.e("apointmentTimeListAdptr","EditApp");

                culistViewHolder = new CompleteListViewHolder1(convertView);
                convertView.setTag(culistViewHolder);

            } else {
                culistViewHolder = (CompleteListViewHolder1) convertView.getTag();
            }

            pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = pref.edit();
            loginpref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            logeditor = loginpref.edit();
            uid = loginpref.getString("key_uid", "");
            System.out.println(uid);

            LayoutInflater inflater1 = activity.getLayoutInflater();
            View layout1 = inflater1.inflate(R.layout.customtoast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout1.findViewById(R.id.text);
            text.setTypeface(AppController.muliregular);
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout1);
            final CompleteListViewHolder1 viewHolder = culistViewHolder;

            viewHolder.time.setTypeface(AppController.mulibold);
            AppointmentTime item = Items.get(position);

            Log.e("starttime",""+ starttime);
            Log.e("getTime",""+ item.getTime());
            // Exact string match against the "h:mm a" text built in retrieveappointment; any
            // difference in format means no row is marked.
            if (starttime.equals(item.getTime())) {
                viewHolder.btn_info.setVisibility(View.VISIBLE);
                viewHolder.time.setTextColor(Color.parseColor("#6ac259"));
            } else {
                viewHolder.btn_info.setVisibility(View.GONE);
                viewHolder.time.setTextColor(Color.parseColor("#a1a1a4"));
            }
            viewHolder.time.setText(item.getTime());

            // Every row shows the same select icon with empty text, whatever its slot state.
            Drawable img = activity.getResources().getDrawable(R.drawable.select);
            viewHolder.appointment.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            viewHolder.appointment.setText("");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comfimationprompt();
                }

                // Builds the question from the row's displayed time and "appointment_date". That
                // date is converted from yyyy-MM-dd into the long "E MMMM dd, yyyy" form only for
                // display.
                private void comfimationprompt() {

                    SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat serverFormate = new SimpleDateFormat("E MMMM dd, yyyy");

                    Date date = null;
                    String outputdate = null;
                    try {
                        try {
                            date = localDateFormat.parse(pref.getString("appointment_date", ""));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        outputdate = serverFormate.format(date);

                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }

                    new AlertDialog.Builder(activity)
                            .setMessage("Are you sure you want to modify this appointment for " + viewHolder.time.getText().toString() + " on " + outputdate + "?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String appointmentid = pref.getString("key_appointmentid", "");
                                    String appointmentdate = pref.getString("appointment_date", "");
                                    String time = viewHolder.time.getText().toString();
                                    Log.e("appointment_date",""+appointmentdate);
                                    // Sends the uid read at bind time, the appointment id, the
                                    // stored yyyy-MM-dd date, and the time as shown on the row in
                                    // "h:mm a" form.
                                    updateappointment(uid, appointmentid,appointmentdate, time);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Declining only redraws the list; nothing is sent.
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .show();
                }

                // POSTs the new start time and date for the appointment. Success shows the
                // server's "success" text and leaves for MainActivity1, finishing this screen. A
                // server error shows "error_msg" and stays, and a network failure shows a generic
                // message.
                private void updateappointment(final String expertid, final String appointmentkey,final String appointmentdate, final String Starttime) {
                    bar.setVisibility(View.VISIBLE);

                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            AppConfig.URL_EDITAPPOINTMENTTIME, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("", "Response: " + response.toString());

                            try {
                                JSONObject jObj = new JSONObject(response);
                                boolean error = jObj.getBoolean("error");

                                // Check for error node in json
                                if (!error) {
                                    // The bar is hidden before the success toast and navigation,
                                    // because the activity finishes right after.
                                    bar.setVisibility(View.GONE);
                                    String successMsg = jObj.getString("success");

                                    text.setText(successMsg);
                                    toast.show();

                                Intent shdcoze = new Intent(activity,MainActivity1.class);
                                activity.startActivity(shdcoze);
                                    activity.overridePendingTransition(R.animator.rightin,R.animator.rightout);
                                    activity.finish();

                                } else {
                                    String errorMsg = jObj.getString("error_msg");

                                    text.setText(errorMsg);
                                    toast.show();
                                    bar.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                // JSON error
                                e.printStackTrace();
                                bar.setVisibility(View.GONE);

                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("", "Error: " + error.getMessage());
                            text.setText("Error in our server!");
                            toast.show();
                            bar.setVisibility(View.GONE);
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("expert_id", expertid);
                            params.put("appointment_id", appointmentkey);
                            params.put("start_time", Starttime);
                            params.put("appointment_date", appointmentdate);
                            // Logged before the key is added, so the log shows only the four
                            // appointment fields.
                            Log.e("URL_EDITAPPOINTMENTTIME", AppConfig.URL_EDITAPPOINTMENTTIME + params);
                            params.put("secure_key", AppConfig.secure_key);

                            return params;
                        }
                    };

                    // Adding request to request queue
                    AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);

                    // Same 400-second per-attempt timeout and default retries as the slot request.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    AppController.getInstance().addToRequestQueue(strReq, "req");
                }
            });


            return convertView;
        }
    }

    /**
     * Static entry point that shows a notification alert on the newest instance. Posting through
     * bar runs the dialog code on the UI thread, so callers on other threads can use it. It relies
     * on onCreate having set bar and mContext.
     */
    public static void method1() {

        bar.post(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);

                dialog.setTitle("Pulse User 24/7");

                TextView emailId = (TextView) dialog.findViewById(R.id.edt_email);
                emailId.setText(AppConfig.alertmsg);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
                Button dialogButton1 = (Button) dialog.findViewById(R.id.btn_cancel);
                // All three known types set the same Ok and Cancel labels; any other type keeps
                // the labels from the layout.
                if (AppConfig.gps_type.equals("gps")) {
                    dialogButton.setText("Ok");
                    dialogButton1.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gpsend")) {
                    dialogButton.setText("Ok");
                    dialogButton1.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                    dialogButton.setText("Ok");
                    dialogButton1.setText("Cancel");
                }

                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For "gps", Ok opens TrackProvider and leaves the dialog open. For
                        // "gpsend" and "gcmetaupdate" it only dismisses, and for any other type it
                        // does nothing.
                        if (AppConfig.gps_type.equals("gps")) {

                            Intent shdcoze = new Intent(mContext, TrackProvider.class);
                            mContext.startActivity(shdcoze);
                        } else if (AppConfig.gps_type.equals("gpsend")) {
                            dialog.dismiss();

                        } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                            dialog.dismiss();
                        }
                    }
                });
                // Cancel dismisses the dialog in every case.
                dialogButton1.setOnClickListener(new View.OnClickListener() {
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
     * Holds the views of one slot row. btn_info starts hidden, and getView sets its visibility
     * again on every bind, so recycled rows do not keep an old icon.
     */
    class CompleteListViewHolder1 {
        public TextView time, appointment;
        ImageView btn_info;

        public CompleteListViewHolder1(View base) {
            time = (TextView) base.findViewById(R.id.time1);
            appointment = (TextView) base.findViewById(R.id.appointbutton);
            btn_info = base.findViewById(R.id.btn_info);
            btn_info.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the 50 day cards and marks the selected one with a green tick. A tap stores the chosen
     * day in the "X" preferences, loads its slots and rebinds the cards so the tick moves.
     */
    public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {
        /**
         * The index of the ticked card. onBindViewHolder overwrites it from the "X" preferences on
         * every bind, so the stored value decides the tick.
         */
        int position = 0;
        private ArrayList<edittime_model> arraylist;

        private Context mContext;

        public SectionListDataAdapter(Context mContext, ArrayList<edittime_model> itemsList) {
            this.arraylist = itemsList;
            this.mContext = mContext;
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edt_time_adptr, null);
            SingleItemRowHolder mh = new SingleItemRowHolder(view);
            return mh;
        }

        /**
         * Card 0 is today, so with no saved "Date" the tick sits on today. Otherwise the saved
         * "position", written together with "Date" by a click, picks the card. Each card's three
         * text lines come from DateUtils helpers applied to its label.
         */
        @Override
        public void onBindViewHolder(SingleItemRowHolder holder, int i) {
            Log.e("new pos",""+ preff.getString("position",""));
            if (preff.getString("Date","").equals("")){
                position=0;
            }else {
                position = Integer.parseInt(preff.getString("position",""));
            }
            
            if (i==position) {
                holder.img_rightgreen.setVisibility(View.VISIBLE);
            } else {
                holder.img_rightgreen.setVisibility(View.GONE);
            }
            // Reads daytime, which is the same list passed in as arraylist.
            edittime_model global = daytime.get(i);
            holder.txt_date.setText(DateUtils.editappintmintdate(global.getStr_time()));
            holder.txt_date1.setText(DateUtils.editappintmintdate1(global.getStr_time()));
            holder.txt_date2.setText(DateUtils.editappintmintdate2(global.getStr_time()));
        }

        @Override
        public int getItemCount() {
            return (null != arraylist ? arraylist.size() : 0);
        }

        public class SingleItemRowHolder extends RecyclerView.ViewHolder {
            TextView txt_date;
            TextView txt_date1;
            TextView txt_date2;
            final ImageView img_rightgreen;

            public SingleItemRowHolder(View view) {
                super(view);

                this.txt_date = (TextView) view.findViewById(R.id.txt_date);
                this.txt_date1 = (TextView) view.findViewById(R.id.txt_date1);
                this.txt_date2 = (TextView) view.findViewById(R.id.txt_date2);
                txt_date.setTypeface(AppController.mulibold);
                txt_date1.setTypeface(AppController.mulisemobold);
                txt_date2.setTypeface(AppController.mulibold);
                img_rightgreen = (ImageView) view.findViewById(R.id.img_rightgreen);
                view.setOnClickListener(new View.OnClickListener() {

                    // Finds the tapped card's index in the adapter, then converts its label with
                    // DateUtils.updatetime. That value is both sent as "ondate" and saved as
                    // "Date", which onCreate reads back on the next visit.
                    public void onClick(View v) {
                        int mPossition = horizontalListview.getChildAdapterPosition(v);
                        position = mPossition;
                        Log.e("position",""+position);
                        edittime_model global = daytime.get(mPossition);
                        String date = DateUtils.updatetime(global.getStr_time());
                        Log.e("date",""+date);

                        // Writing "position" and "Date" together keeps onBindViewHolder's parse of
                        // "position" in step whenever "Date" is non-empty.
                        SharedPreferences preff = getSharedPreferences("X", 0);
                        SharedPreferences.Editor editor = preff.edit();
                        editor.putString("position", String.valueOf(position));
                        editor.putString("Date", date);
                        editor.commit();

                        // Unlike the other triggers, this path checks only the live network state,
                        // not the isInternetPresent snapshot taken in onCreate.
                        if (isNetworkAvailable(EditAppointmentTime.this)) {
                            retrieveappointment(uid, appointment_id, date);
                        } else {
                            // You don't have Internet connection.
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                        // Rebinding every card lets each re-read the saved position, so the tick
                        // moves to the tapped card.
                        sheetattributeAdapter.notifyDataSetChanged();

                    }
                });
            }

        }

    }
    /**
     * True only when an active network exists and reports connected-or-connecting, available and
     * connected. The null check comes first, so the short-circuit stops the later
     * getActiveNetworkInfo calls when there is no active network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isAvailable() && ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected();
    }
}
