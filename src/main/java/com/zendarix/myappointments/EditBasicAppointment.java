/*
 * Edits one stored appointment. onCreate reads the appointment's id, name, description, date,
 * times and frequency from the "MyPref" shared preferences, formats them into the form fields, and
 * wires date and time pickers whose callbacks write back through the shared myCalendar and the
 * updateLabel helpers. The save button checks the name, description and times, converts the
 * displayed date to yyyy-MM-dd, and posts the fields with Volley to the edit endpoint; a reply
 * whose "error" flag is false opens MainActivity1 and finishes this screen. A weekday multi-choice
 * dialog edits the repeat-days text, and the static bar and mContext let method1 show a dialog
 * against the most recently created instance.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing a basic appointment.
 */
public class EditBasicAppointment extends Activity {
    Button save, basic, prepaid, setting,edit,back;
    Spinner repeat;
    /**
     * Spinner choices for the repeat frequency; the selection listener hides the repeat-days row
     * for "Monthly" and "Yearly" and shows it for the two weekly options.
     */
    String[] re = {"Weekly", "Bi-Weekly", "Monthly", "Yearly"};
    EditText fromdate, fromtime, totime, eventname, description;
    LinearLayout repeatlayout,repeatdays_layout,lin_addrepeat_submit;
    ImageView menu,btn_syncrepeat;
    /**
     * Static so the static method1 can post work to this view's message queue; each onCreate
     * overwrites it with the newest instance's progress bar.
     */
    static ProgressBar bar;
    SharedPreferences pref,loginpref;
    SharedPreferences.Editor editor,logeditor;
    TextView repeatgap,repeaton;
    Toast toast;
    TextView text;
    LayoutInflater inflater1;
    /**
     * Static context used by method1 to build its dialog and start activities; set in onCreate, so
     * it always refers to the last instance created.
     */
    static Context mContext;
    AlertDialog dialog;
    /**
     * "1" while the repeat layout is shown through the edit button, "0" after it is hidden; only
     * the edit button's handler changes it.
     */
    String isrepeat="0";
    /**
     * Filled from shared preferences in onCreate; appoint_id and frequency are later sent
     * unchanged as request parameters, and missing keys give empty strings.
     */
    String appoint_id,is_repeat,frequency;
    /**
     * One calendar shared by all three date pickers: each click handler seeds it from its field,
     * and each OnDateSetListener writes the picked day into it before calling its update helper,
     * which reads it back.
     */
    final Calendar myCalendar = Calendar.getInstance();
    int nev=0,o=0;
    /**
     * Day names built by weekdialoguebox from the repeat-days text; reset to empty each time the
     * dialog opens and again after OK.
     */
    String tempstr="";
    RelativeLayout linear_timeselect;
    String selecteddays="Select Days";
    /**
     * startsdate and endsdate hold the repeat range in MM-dd-yyyy, except that startsdate holds
     * the long display form until a picker rewrites it.
     */
    EditText startsdate,endsdate;
    /**
     * "1" while the linear_timeselect panel is open, "0" while it is closed; the sync button uses
     * it to decide whether to open or close the panel.
     */
    String str_addrepeat="0";

    /**
     * Back key opens BasicAppointmentDetails and finishes this screen; returning true consumes the
     * event so the default back handling does not also run. Every other key goes to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent localintent=new Intent(EditBasicAppointment.this,BasicAppointmentDetails.class);
            startActivity(localintent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads the saved appointment, fills the form and registers every listener; the field reads
     * must run before the listeners because several handlers parse the text written here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_basic_appointment);
        AppConfig.checkactivity="EditBasicAppointment";
        Log.e("EditBasicAppointment","EditBasicAppointment");
        // pref and loginpref open the same "MyPref" file, so either editor writes to the same
        // store.
        pref=getSharedPreferences("MyPref",MODE_PRIVATE);
        editor=pref.edit();
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor =loginpref.edit();
        // Empty strings come back for any key not yet saved, and the request later sends these
        // values as they are.
        appoint_id=pref.getString("key_appointmentid","");
        is_repeat=pref.getString("key_isrepeat","");
        frequency=pref.getString("key_frequency","");
        mContext = EditBasicAppointment.this;
        repeatgap=(TextView)findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        menu = (ImageView) findViewById(R.id.menu);
        repeatlayout = (LinearLayout) findViewById(R.id.repeatlayout);
        // The repeat layout starts visible, so the first tap on the edit button takes its hide
        // branch and sets isrepeat to "0".
        repeatlayout.setVisibility(View.VISIBLE);
        repeatdays_layout = (LinearLayout) findViewById(R.id.repeatdays_layout);
        save = (Button) findViewById(R.id.calbutton);
        edit=(Button)findViewById(R.id.edit);
        repeat = (Spinner) findViewById(R.id.spn_weekly);
        repeaton = (TextView) findViewById(R.id.repeatdays);
        fromdate = (EditText) findViewById(R.id.fromdate);
        fromtime = (EditText) findViewById(R.id.fromtime);
        totime = (EditText) findViewById(R.id.totime);
        eventname=(EditText)findViewById(R.id.event);
        description = (EditText)findViewById(R.id.description);
        startsdate=(EditText)findViewById(R.id.edt_date);
        endsdate=(EditText)findViewById(R.id.password);
        bar = (ProgressBar) findViewById(R.id.progressBar1);
        bar.setVisibility(View.GONE);

        btn_syncrepeat = (ImageView)findViewById(R.id.btn_syncrepeat);
        lin_addrepeat_submit = (LinearLayout)findViewById(R.id.lin_addrepeat_submit);
        linear_timeselect = (RelativeLayout)findViewById(R.id.linear_timeselect);

        final ImageView btn_clickimage = (ImageView)findViewById(R.id.img_clickaddrepaet);
        final ImageView btn_cloase = (ImageView)findViewById(R.id.img_addrepeatclose);
        // Starts hidden to match str_addrepeat's initial "0".
        linear_timeselect.setVisibility(View.GONE);
        eventname.setText(pref.getString("key_service",""));
        description.setText(pref.getString("key_description",""));
        // Same navigation as the back key: return to the details screen and close this one.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localintent=new Intent(EditBasicAppointment.this,BasicAppointmentDetails.class);
                startActivity(localintent);
                finish();
            }
        });

        btn_clickimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing resets the flag as well as hiding the panel, so the next sync tap reopens it
        // instead of hiding it again.
        btn_cloase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_addrepeat = "0";
                linear_timeselect.setVisibility(View.GONE);

            }
        });


        // The submit row only closes the panel; it sends nothing and changes no form field.
        lin_addrepeat_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_addrepeat = "0";
                linear_timeselect.setVisibility(View.GONE);
            }
        });

        // Toggles the panel by the flag rather than by visibility, so both close buttons must
        // reset the flag to keep the two in step.
        btn_syncrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(str_addrepeat.equals("0")){
                    str_addrepeat = "1";
                    linear_timeselect.setVisibility(View.VISIBLE);
                }else{
                    str_addrepeat = "0";
                    linear_timeselect.setVisibility(View.GONE);
                }


            }
        });
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor =loginpref.edit();
        pref=getSharedPreferences("MyPref",MODE_PRIVATE);
        editor=pref.edit();

        TextView txtEventName = (TextView)findViewById(R.id.textView5);
        TextView text_timeperiod = (TextView)findViewById(R.id.txt_biliingzip);
        TextView text_provider   = (TextView)findViewById(R.id.txt_cvvtx);
        TextView text_service = (TextView)findViewById(R.id.txt_dateselectd);
        TextView text_price  = (TextView)findViewById(R.id.txt_starttime);
        TextView text_submit = (TextView)findViewById(R.id.txt_endtime);
        TextView text_addpopuptitle = (TextView)findViewById(R.id.txt_pouptitleaddreapt);
        txtEventName.setTypeface(AppController.muliregular);
        text_timeperiod.setTypeface(AppController.muliregular);
        text_provider.setTypeface(AppController.muliregular);
        text_service.setTypeface(AppController.muliregular);
        text_price.setTypeface(AppController.muliregular);
        text_submit.setTypeface(AppController.muliregular);
        text_addpopuptitle.setTypeface(AppController.muliregular);
        TextView txt_ewevent = (TextView)findViewById(R.id.textView10);
        TextView txt_addrepeatfinal = (TextView)findViewById(R.id.add);
        txt_ewevent.setTypeface(AppController.muliregular);
        txt_addrepeatfinal.setTypeface(AppController.muliregular);
        save.setTypeface(AppController.muliregular);
        eventname.setTypeface(AppController.muliregular);
        fromdate.setTypeface(AppController.mulibold);
        fromtime.setTypeface(AppController.muliregular);
        totime.setTypeface(AppController.muliregular);
        eventname.setTypeface(AppController.muliregular);
        description.setTypeface(AppController.muliregular);
        startsdate.setTypeface(AppController.muliregular);
        endsdate.setTypeface(AppController.muliregular);
        // The stored date falls back to whatever text startsdate has from the layout when the key
        // is missing.
        String s1 = pref.getString("key_appointmentdate", startsdate.getText().toString());
        pref.getString("key_fromtime", fromtime.getText().toString());

        // The weekday checks run in order and each one overwrites the text, so if the stored
        // string contains several abbreviations the last match wins; a string with none leaves the
        // layout text in place.
        if(s1.contains("Mon")){
            repeaton.setText(" Monday ");
        }

        if(s1.contains("Tue")){
            repeaton.setText(" Tuesday ");
        }

        if(s1.contains("Wed")){
            repeaton.setText(" Wednesday ");
        }

        if(s1.contains("Thu")){
            repeaton.setText(" Thursday ");
        }

        if(s1.contains("Fri")){
            repeaton.setText(" Friday ");
        }

        if(s1.contains("Sat")){
            repeaton.setText(" Saturday ");
        }

        if(s1.contains("Sun")){
            repeaton.setText(" Sunday ");
        }

        // Stored times are 24-hour "H:mm" and are shown as "h:mm a"; for example "14:05" becomes
        // "2:05 PM". Both are parsed before either field is set, so a failure on either leaves
        // both fields unchanged.
        SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");

        try {
            Date date = parseFormat.parse(pref.getString("key_starttime",""));

            Date date1= parseFormat.parse(pref.getString("key_endtime",""));
            String str_starttime =displayFormat.format(date);
            String str_totime =displayFormat.format(date1);
            fromtime.setText(str_starttime);
            totime.setText(str_totime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("selected_date",""+s1);

        // The stored date is expected as yyyy-MM-dd and is shown in fromdate and startsdate in the
        // short form "E MMM d, yyyy"; if parsing fails both fields keep their layout text.
        SimpleDateFormat sdf = new SimpleDateFormat("E MMM d, yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        // The inner catch handles java.text.ParseException from parse; the outer one handles
        // android.net.ParseException, a separate runtime type. The same nesting recurs throughout
        // this class.
        try {
            Date d1 = null;
            try {
                d1 = sdf1.parse(s1);
                String str = sdf.format(d1);
                fromdate.setText(str);
                startsdate.setText(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        // The end of the repeat range defaults to 30 days after the displayed start, written as
        // MM-dd-yyyy; Calendar.add rolls over month and year, so a start on the 15th of a 31-day
        // month gives the 14th of the next month.
        String date_selected = fromdate.getText().toString();
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
        Calendar c = Calendar.getInstance();
        try {
            try {
                c.setTime(sdf.parse(date_selected));
                c.add(Calendar.DATE, 30);
                String output = sdf2.format(c.getTime());
                endsdate.setText(output);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, re);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeat.setAdapter(adapter);
        // One custom toast is built here and reused; every message in this class is shown by
        // setting text and then calling toast.show().
        inflater1 = getLayoutInflater();
        View layout = inflater1.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(AppController.muliregular);
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // Listener for the main date picker: stores the pick in myCalendar, then updateLabel3
        // rewrites both fromdate and startsdate from it.
        DatePickerDialog.OnDateSetListener datefrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();
            }

        };

        // Seeds the picker from fromdate's text. SimpleDateFormat accepts both short and full
        // month names when parsing, so this reads both the form written in onCreate and the
        // full-month form written by updateLabel3.
        fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat parseFormat = new SimpleDateFormat("E MMM d, yyyy");
                SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd-yyyy");
                Date date = null;
                try {
                    try {
                        date = parseFormat.parse(fromdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    myCalendar.setTime(date);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog dialog = new DatePickerDialog(EditBasicAppointment.this, datefrom, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // A minimum of one second before now blocks every day before today while keeping
                // today selectable; the two other date pickers use the same limit.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();

            }
        });
        // Opens a time picker seeded from the displayed start time when it contains a colon,
        // otherwise from the current time.
        fromtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();

                if(fromtime.getText().toString().contains(":")){
                    SimpleDateFormat df = new SimpleDateFormat("h:mm a");

                    try {
                        try {
                            mcurrentTime.setTime(df.parse(fromtime.getText().toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }
                }
                // HOUR_OF_DAY gives 0 to 23, which is what TimePickerDialog expects; the final
                // false argument shows the picker in 12-hour mode.
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditBasicAppointment.this,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Builds an "H:mm" string without zero-padding the minute, e.g. 9 and 5
                        // give "9:5", which still parses as 9:05 because numeric fields ignore the
                        // pattern width. Hour 0 is written as "0", so midnight parses to 12:xx AM.
                        String hour = "";
                        if (selectedHour == 0) {
                            selectedHour += 12;

                            hour = "0:" + selectedMinute;
                            System.out.println(hour);
                        } else {
                            hour = selectedHour + ":" + selectedMinute;
                            System.out.println(hour);
                        }

                        String dtStart = hour;
                        SimpleDateFormat format = new SimpleDateFormat("H:mm");
                        Date date = null;
                        try {
                            date = format.parse(dtStart);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Reformats to the 12-hour display form, e.g. 9:05 becomes "9:05 AM".
                        format = new SimpleDateFormat("h:mm a");
                        fromtime.setText(format.format(date));

                        SimpleDateFormat parseFormat = new SimpleDateFormat("h:mm a");

                        try {
                            Date date_from;
                            try {
                                // The end time defaults to one hour after the start by
                                // round-tripping through the display format; because only the time
                                // of day is kept, 11:30 PM gives 12:30 AM.
                                date_from = parseFormat.parse(format.format(date));
                                // end time defaults to one hour after the start time
                                Calendar gc = new GregorianCalendar();
                                gc.setTime(date_from);
                                gc.add(Calendar.HOUR, 1); // Add 1 hours
                                String result = parseFormat.format(gc.getTime());
                                totime.setText(result);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        }


                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Opens a time picker for the end time, seeded the same way as the start-time picker.
        totime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar mcurrentTime = Calendar.getInstance();

                if(totime.getText().toString().contains(":")){
                    SimpleDateFormat df = new SimpleDateFormat("h:mm a");

                    try {
                        Date date = null;
                        try {
                            date = df.parse(totime.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mcurrentTime.setTime(date);
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }
                }
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditBasicAppointment.this,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hour = "";
                        if (selectedHour == 0) {
                            selectedHour += 12;

                            hour = "0:" + selectedMinute;
                            System.out.println(hour);
                        } else {
                            hour = selectedHour + ":" + selectedMinute;
                            System.out.println(hour);
                        }

                        String dtStart = hour;
                        SimpleDateFormat format = new SimpleDateFormat("H:mm");
                        Date date = null;
                        try {
                            date = format.parse(dtStart);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When a start time is set, both times are parsed from "h:mm a" onto the
                        // same base day and compared. For example, with a start of 2:00 PM,
                        // picking 1:30 PM or 2:00 PM is rejected with a toast, while 2:15 PM is
                        // accepted.
                        if(fromtime.getText().toString().trim().length()!=0) {
                            String fromdate=fromtime.getText().toString();
                            format = new SimpleDateFormat("h:mm a");

                            SimpleDateFormat parseFormat = new SimpleDateFormat("h:mm a");
                            String time2=format.format(date);
                            Date date_from=null;
                            Date date1=null;
                            try {
                                date_from = parseFormat.parse(fromdate);
                                date1 = parseFormat.parse(time2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date_from.after(date1)||date_from.equals(date1)){
                                // Setting the field to its own text leaves the previous end time
                                // in place.
                                totime.setText(totime.getText().toString());
                                text.setText("Please select a valid time frame: the From Time needs to be less than the To time.");
                                toast.show();
                            }else {
                                format = new SimpleDateFormat("h:mm a");
                                totime.setText(format.format(date));
                            }
                        }else {
                            format = new SimpleDateFormat("h:mm a");
                            totime.setText(format.format(date));
                        }

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        // Listener for the repeat-start picker; updateLabel writes the start and also resets the
        // end to 30 days later.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Opens the repeat-start picker. The field holds MM-dd-yyyy after any pick but the long
        // form right after onCreate.
        startsdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat parseFormat = new SimpleDateFormat("MM-dd-yyyy");
                Date selected_date = null;
                try {
                    try {
                        selected_date = parseFormat.parse(startsdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // keep the current calendar date when the field is not in MM-dd-yyyy form
                    if (selected_date != null) {
                        myCalendar.setTime(selected_date);
                    }
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog dialog = new DatePickerDialog(EditBasicAppointment.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();

            }
        });

        // Listener for the repeat-end picker; updateLabel1 keeps the pick only if it falls after
        // the repeat start.
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };

        // Opens the repeat-end picker seeded from the MM-dd-yyyy text; if parsing fails,
        // myCalendar keeps whatever day the last picker left in it.
        endsdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat parseFormat = new SimpleDateFormat("MM-dd-yyyy");
                Date date = null;
                try {
                    try {
                        date = parseFormat.parse(endsdate.getText().toString());
                        myCalendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

                DatePickerDialog dialog = new DatePickerDialog(EditBasicAppointment.this, date2, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        // Toggles the repeat layout and the isrepeat flag. The slide-up animation plays only when
        // the layout is shown, and the edit icon switches between its normal and clicked
        // drawables.
        edit.setOnClickListener(new View.OnClickListener() {
            private Animation upslide,downslide;
            @Override
            public void onClick(View v) {
                if (repeatlayout.isShown()) {
                    isrepeat="0";
                    repeatlayout.setVisibility(View.GONE);
                    edit.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    isrepeat="1";
                    upslide = AnimationUtils.loadAnimation(EditBasicAppointment.this,
                            R.animator.upslide);
                    repeatlayout.startAnimation(upslide);
                    repeatlayout.setVisibility(View.VISIBLE);
                    edit.setBackgroundResource(R.drawable.edit_iconclick);
                }
            }
        });
        repeaton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekdialoguebox();
            }
        });

        // Reads the selected item rather than the position: "Monthly" and "Yearly" contain "Month"
        // and "Year" and hide the weekday row, while "Weekly" and "Bi-Weekly" show it.
        repeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (repeat.getSelectedItem().toString().contains("Month") || repeat.getSelectedItem().toString().contains("Year")) {
                    repeatdays_layout.setVisibility(View.GONE);

                } else {
                    repeatdays_layout.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Gathers the form on save, converts the displayed date, checks required fields and sends
        // the edit request.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start_date = fromdate.getText().toString().trim();
                String start_time = startsdate.getText().toString();
                String end_date = endsdate.getText().toString();

                String uid = loginpref.getString("key_uid","");
                System.out.println(uid);

                String adppconate = fromdate.getText().toString().trim();
                String eventnm = eventname.getText().toString().trim();
                String descri = description.getText().toString().trim();
                String fromtim = fromtime.getText().toString().trim();
                String toti = totime.getText().toString().trim();
                String daytype = repeat.getSelectedItem().toString();
                String startdate = startsdate.getText().toString();
                String enddate=endsdate.getText().toString();
                daytype.toString().replaceAll("  ", ",");
                // The displayed date is reformatted to yyyy-MM-dd for the server, e.g. a fromdate
                // in the short weekday form becomes a four-digit year, then month, then day.
                SimpleDateFormat sdf = new SimpleDateFormat("E MMM d, yyyy");
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    try {
                        d = sdf.parse(adppconate);
                        sdf2.parse(startdate);
                        sdf2.parse(enddate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    adppconate = outputFormat.format(d);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                // Checks run in order (name and description, then both times, then network), and
                // the first one that fails chooses the toast; nothing is sent unless all pass.
                if (eventnm.length() != 0 && descri.length() != 0){
                    if(fromtim.length() != 0 && toti.length() != 0) {
                        if(isNetworkAvailable(EditBasicAppointment.this)) {
                            // The request carries the converted date plus the name, description
                            // and both times exactly as displayed, e.g. "2:05 PM".
                            savebasicappointment(adppconate,eventnm,descri,fromtim,toti);
                        } else {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                    } else {
                        text.setText("Please fill appointment Time!");
                        toast.show();
                    }
                } else {
                    text.setText("Please fill in appointment name and description!");
                    toast.show();
                }


            }
            // The click listener's own copy of the request method; the call in onClick resolves to
            // this copy because it is the innermost one in scope.
            private void savebasicappointment(final String appointment_date, final String name, final String descrip, final String fromtim, final String totim) {
                bar.setVisibility(View.VISIBLE);
                // Volley delivers both callbacks on the main thread, so they can update the
                // progress bar, toast and activity directly.
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        AppConfig.URL_EDITBASICAPPOINTMENT,

                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Log.d("", "Response: " + response.toString());
                                bar.setVisibility(View.GONE);
                                try {
                                    // The reply must be JSON with a boolean "error". False shows
                                    // the "success" text and moves to MainActivity1; true shows
                                    // "error_msg". A body that is not JSON or lacks a key is only
                                    // logged, and the bar is already hidden by then.
                                    JSONObject jObj = new JSONObject(response);
                                    boolean error = jObj.getBoolean("error");

                                    if (!error) {
                                        String errorMsg = jObj.getString("success");
                                        text.setText(errorMsg);
                                        toast.show();
                                        Intent localintent=new Intent(EditBasicAppointment.this,MainActivity1.class);
                                        startActivity(localintent);
                                        finish();
                                    } else {
                                        String errorMsg = jObj.getString("error_msg");
                                        text.setText(errorMsg);
                                        toast.show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    // Any network or HTTP failure shows a generic toast and hides the bar so the
                    // user can try again.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        text.setText("Error in our server!");
                        toast.show();
                        bar.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("appointment_id", appoint_id);
                        params.put("description", descrip);
                        params.put("end_time", totim);
                        params.put("frequency", frequency);
                        params.put("name", name);
                        params.put("appointment_date", appointment_date);
                        params.put("start_time", fromtim);
                        Log.e("edit appointment", AppConfig.URL_EDITBASICAPPOINTMENT + params);
                        params.put("secure_key", AppConfig.secure_key);
                        return params;
                    }

                };
                // Drops any response cached under this URL before queuing the request.
                AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_EDITBASICAPPOINTMENT);
                strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 400 sec timeout
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, "req");
            }
        });

    }
    /**
     * Asks the user to confirm a possibly overlapping appointment; "Yes" rebuilds the values from
     * the form and sends them, and "No" only closes the dialog.
     */
    private void saveappointmentapi(String s) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditBasicAppointment.this);
        alertDialog.setTitle("Pulse 24/7");
        alertDialog.setMessage("This appointment may overlap with one of your other appointment. Do you want to continue?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String start_date = fromdate.getText().toString().trim();
                        String start_time = startsdate.getText().toString();
                        String end_date = endsdate.getText().toString();

                        String uid = loginpref.getString("key_uid","");
                        System.out.println(uid);

                        String adppconate = fromdate.getText().toString().trim();
                        String eventnm = eventname.getText().toString().trim();
                        String descri = description.getText().toString().trim();
                        String fromtim = fromtime.getText().toString().trim();
                        String toti = totime.getText().toString().trim();
                        String daytype = repeat.getSelectedItem().toString();
                        String startdate = startsdate.getText().toString();
                        String enddate=endsdate.getText().toString();
                        daytype.toString().replaceAll("  ", ",");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Parses the displayed date with full-month and two-digit-day letters;
                        // parsing accepts short month names and single-digit days as well, so both
                        // display forms read correctly.
                        SimpleDateFormat sdf = new SimpleDateFormat("E MMMM dd, yyyy");
                        try {
                            try {
                                Date d = null;
                                Date date_start = null,date_end = null;
                                try {
                                    d = sdf.parse(adppconate);
                                    date_start =sdf2.parse(startdate);
                                    date_end = sdf2.parse(enddate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The date and the repeat range are converted from their display
                                // forms to yyyy-MM-dd before the network check.
                                adppconate = outputFormat.format(d);
                                startdate = outputFormat.format(date_start);
                                enddate = outputFormat.format(date_end);
                            } catch (android.net.ParseException e) {
                                e.printStackTrace();
                            }
                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        }

                        if(isNetworkAvailable(EditBasicAppointment.this)) {
                            savebasicappointment(adppconate,eventnm,descri,fromtim,toti);
                        } else {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }

                    }

                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        // Stored in the dialog field, which weekdialoguebox also reuses for its own dialog.
        dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Class-level form of the edit request, used by the confirmation dialog; it sends the same
     * parameters and handles replies exactly like the click listener's copy.
     */
    private void savebasicappointment(final String appointment_date, final String name, final String descrip, final String fromtim, final String totim) {
        bar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_EDITBASICAPPOINTMENT,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("", "Response: " + response.toString());
                        bar.setVisibility(View.GONE);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");

                            if (!error) {
                                String errorMsg = jObj.getString("success");
                                text.setText(errorMsg);
                                toast.show();
                                Intent localintent=new Intent(EditBasicAppointment.this,MainActivity1.class);
                                startActivity(localintent);
                                finish();
                            } else {
                                String errorMsg = jObj.getString("error_msg");
                                text.setText(errorMsg);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                text.setText("Error in our server!");
                toast.show();
                bar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appointment_id", appoint_id);
                params.put("description", descrip);
                params.put("end_time", totim);
                params.put("frequency", frequency);
                params.put("name", name);
                params.put("appointment_date", appointment_date);
                params.put("start_time", fromtim);
                Log.e("edit appointment", AppConfig.URL_EDITBASICAPPOINTMENT + params);
                params.put("secure_key", AppConfig.secure_key);
                return params;
            }

        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_EDITBASICAPPOINTMENT);
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 400 sec timeout
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }

    /**
     * Opens a multi-choice dialog of weekdays. Days already named in the repeat-days text start
     * checked and are kept in tempstr, while days newly checked collect in seletedItems; OK joins
     * the two into the new text.
     */
    protected void weekdialoguebox() {
        final String items[] = {" Monday ", " Tuesday ", " Wednesday ", " Thursday ", " Friday ", " Saturday ", " Sunday "};
        final ArrayList seletedItems = new ArrayList();
        final boolean[] checkedItems = new boolean[items.length];
        // Cleared before seeding so days from an earlier, cancelled dialog do not carry over.
        tempstr="";

        // Each day found in the current text is pre-checked and appended to tempstr, so tempstr
        // reflects the seeded selection in Monday-to-Sunday order.
        if (repeaton.getText().toString().contains("Monday")){
            checkedItems[0]= true;
            tempstr = tempstr+" Monday ";
        }
        if (repeaton.getText().toString().contains("Tuesday")){
            checkedItems[1]= true;
            tempstr = tempstr+" Tuesday ";
        }
        if (repeaton.getText().toString().contains("Wednesday")){
            checkedItems[2]= true;
            tempstr = tempstr+" Wednesday ";
        }
        if (repeaton.getText().toString().contains("Thursday")){
            checkedItems[3]= true;
            tempstr = tempstr+" Thursday ";
        }
        if (repeaton.getText().toString().contains("Friday")){
            checkedItems[4]= true;
            tempstr = tempstr+" Friday ";
        }
        if (repeaton.getText().toString().contains("Saturday")){
            checkedItems[5]= true;
            tempstr = tempstr+" Saturday ";
        }
        if (repeaton.getText().toString().contains("Sunday")){
            checkedItems[6]= true;
            tempstr = tempstr+" Sunday ";
        }



        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Repeat On");
        builder.setMultiChoiceItems(items, checkedItems,new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which, boolean isChecked) {
                // A checked day is queued only if tempstr does not already hold it, which keeps a
                // pre-checked day that was unchecked and rechecked from appearing twice.
                if (isChecked) {
                    if (which == 0) {
                        if(!tempstr.contains("Monday")){
                            seletedItems.add(" Monday ");

                        }

                    }
                    if (which == 1) {
                        if(!tempstr.contains("Tuesday")){
                            seletedItems.add(" Tuesday ");

                        }

                    }
                    if (which == 2) {
                        if(!tempstr.contains("Wednesday")){
                            seletedItems.add(" Wednesday ");

                        }

                    }
                    if (which == 3) {
                        if(!tempstr.contains("Thursday")){
                            seletedItems.add(" Thursday ");

                        }

                    }
                    if (which == 4) {
                        if(!tempstr.contains("Friday")){
                            seletedItems.add(" Friday ");

                        }

                    }
                    if (which == 5) {
                        if(!tempstr.contains("Saturday")){
                            seletedItems.add(" Saturday ");

                        }

                    }
                    if (which == 6) {
                        if(!tempstr.contains("Sunday")){
                            seletedItems.add(" Sunday ");

                        }

                    }
                } else if (!seletedItems.contains(which)) {

                    // Unchecked: drop the day from the selection
                    seletedItems.remove(items[which]);

                    // Unchecking a pre-checked day strips its name from tempstr but leaves its
                    // spaces, e.g. " Monday  Friday " minus Monday becomes "   Friday ".
                    if (which == 0) {
                        if(tempstr.contains("Monday")){
                            seletedItems.remove(" Monday ");
                            tempstr = tempstr.replaceAll("Monday","");
                        }

                    }
                    if (which == 1) {
                        if(tempstr.contains("Tuesday")){
                            seletedItems.remove(" Tuesday ");
                            tempstr = tempstr.replaceAll("Tuesday","");

                        }

                    }
                    if (which == 2) {
                        if(tempstr.contains("Wednesday")){
                            seletedItems.remove(" Wednesday ");
                            tempstr = tempstr.replaceAll("Wednesday","");


                        }

                    }
                    if (which == 3) {
                        if(tempstr.contains("Thursday")){
                            seletedItems.remove(" Thursday ");
                            tempstr = tempstr.replaceAll("Thursday","");

                        }

                    }
                    if (which == 4) {
                        if(tempstr.contains("Friday")){
                            seletedItems.remove(" Friday ");
                            tempstr = tempstr.replaceAll("Friday","");

                        }

                    }
                    if (which == 5) {
                        if(tempstr.contains("Saturday")){
                            seletedItems.remove(" Saturday ");
                            tempstr = tempstr.replaceAll("Saturday","");

                        }

                    }
                    if (which == 6) {
                        if(tempstr.contains("Sunday")){
                            seletedItems.remove(" Sunday ");
                            tempstr = tempstr.replaceAll("Sunday","");

                        }

                    }
                }

            }
        })
                // Set the action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Selected days are appended after the seeded days that were not
                        // unchecked. tempstr is cleared on OK and each time the dialog opens.
                        for (Object item : seletedItems) {
                            System.out.println(item);
                            tempstr = tempstr+item.toString();
                        }
                        System.out.println(tempstr);
                        // For example, with Monday pre-checked and Friday newly checked, the text
                        // becomes " Monday  Friday ".
                        repeaton.setText(tempstr);
                        tempstr="";


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog

                    }
                });


        dialog = builder.create();
        dialog.show();


    }
    /**
     * Writes the picked repeat start in MM-dd-yyyy, then sets the end to 30 days later, replacing
     * any end date picked before; a start on the 20th of a 30-day month gives the 20th of the next
     * month.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        startsdate.setText(sdf.format(myCalendar.getTime()));
        String date_selected = sdf.format(myCalendar.getTime()).toString();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
        Calendar c = Calendar.getInstance();
        try {
            try {
                c.setTime(sdf1.parse(date_selected));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        // The round trip through the formatted string sets c to midnight of the picked day before
        // the 30 days are added.
        c.add(Calendar.DATE, 30);
        String output = sdf1.format(c.getTime());
        endsdate.setText(output);

    }
    /**
     * Accepts the picked end date only if it falls after the repeat start; an equal or earlier
     * pick leaves the previous end in place and shows no message.
     */
    private void updateLabel1() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String enddate, startdate;
        startdate = startsdate.getText().toString();
        enddate=sdf.format(myCalendar.getTime());
        Date date_start = null,date_end = null;
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");
        // The end is parsed first because it was just formatted and always parses; the start may
        // still be in the long form and is handled by the fallback below.
        try {
            date_end = outputFormat.parse(enddate);
            date_start =outputFormat.parse(startdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date_start == null) {
            try {
                // startsdate may still hold the long form written in onCreate
                date_start = new SimpleDateFormat("E MMM d, yyyy").parse(startdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (date_start.after(date_end)||date_start.equals(date_end)){
            endsdate.setText(endsdate.getText().toString());
        }else {
            endsdate.setText(sdf.format(myCalendar.getTime()));
        }

    }
    /**
     * Keeps fromdate and startsdate in step after a main-date pick: fromdate gets the full-month
     * display form and startsdate gets MM-dd-yyyy. The end of the repeat range is not changed
     * here.
     */
    private void updateLabel3() {
        SimpleDateFormat sdf = new SimpleDateFormat("E MMMM dd, yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        fromdate.setText(sdf.format(myCalendar.getTime()));
        startsdate.setText(sdf1.format(myCalendar.getTime()));
    }
    /**
     * Static entry point that posts to the progress bar's view, so the dialog is built on the UI
     * thread of the last created instance whatever thread calls it; it shows AppConfig.alertmsg.
     */
    public static void method1() {
        bar.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Pulse User 24/7");

                TextView textet = (TextView) dialog.findViewById(R.id.edt_email);
                textet.setText(AppConfig.alertmsg);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
                Button dialogCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                // The three known gps_type values all set the same labels; any other value leaves
                // the layout's labels and gives the OK button no action.
                if (AppConfig.gps_type.equals("gps")) {
                    dialogButton.setText("Ok");
                    dialogCancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gpsend")) {
                    dialogButton.setText("Ok");
                    dialogCancel.setText("Cancel");
                } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                    dialogButton.setText("Ok");
                    dialogCancel.setText("Cancel");
                }
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For "gps", OK opens TrackProvider and leaves the dialog open; for
                        // "gpsend" and "gcmetaupdate" it only dismisses.
                        if (AppConfig.gps_type.equals("gps")) {
                            Intent locationneedstart = new Intent(mContext, TrackProvider.class);
                            mContext.startActivity(locationneedstart);
                        } else if (AppConfig.gps_type.equals("gpsend")) {
                            dialog.dismiss();
                        } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                            dialog.dismiss();
                        }

                    }
                });

                dialogCancel.setOnClickListener(new View.OnClickListener() {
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
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected; the && chain short-circuits on a null network before the repeated
     * lookups run.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && (((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).isAvailable() && (((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).isConnected();
    }
}
