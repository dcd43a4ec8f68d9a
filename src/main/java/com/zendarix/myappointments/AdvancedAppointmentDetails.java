/*
 * Shows the details of one appointment, first from values cached in the "MyPref" shared
 * preferences and then from the server. onCreate fills the views from preference keys, formats the
 * stored date and times, and compares the appointment day with today to decide whether cancel and
 * edit are offered. It then starts the GetApponintMent task, which fetches the appointment off the
 * main thread and writes customer fields into both instance fields and AppConfig statics. When
 * that task finishes, it shows the address, places the map marker and calls get_eta_detail. That
 * Volley request reads is_eta and is_tracking and, together with outcall, decides which of the
 * Notify button, the tracking button and the map card are visible. The static bar and mContext let
 * the static method1 raise an alert over whichever instance is alive.
 */
package com.zendarix.myappointments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zendarix.CustomMapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parser.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedAppointmentDetails extends Activity {
    /**
     * text is the label inside the custom toast layout; every message on this screen sets it and
     * then calls toast.show(), so the one toast is reused for all messages.
     */
    TextView text, txt_time, time, txt_nexttime, customer, service, cus_phone,
            cus_email, txt_addresstext, txt_address, repeatgap, txt_payment;
    ImageButton edittime;
    Button cancel;
    private Button track_cust, Notify;

    ImageView back;
    private ImageView imgzoom;
    private RelativeLayout rel3, ll_add;
    Toast toast;
    View layout;
    LayoutInflater inflater;
    LocationManager locationManager;
    boolean isGPSEnabled = false;

    static Context mContext;

    String customer_id, customer_address, customer_name, appointment_name;

    String str_is_eta, str_is_tracking, str_eta, str_check_api, str_error, str_service;
    /**
     * Static and set in onCreate from the date comparison. It is read by the cancel click handler,
     * so it holds the result of the most recent onCreate of any instance.
     */
    static boolean bln_cancel = true;
    CardView mycard;

    private GoogleMap googleMap;
    CustomMapView mMapView;
    private View marker1;

    private ImageView customer_profile_picture;
    ImageView img_call, img_sms;

    SharedPreferences pref, loginpref;
    SharedPreferences.Editor logeditor, editor;

    String customer_profile_picture1;
    private DisplayImageOptions options;
    private Bitmap bitmap;
    /**
     * Static so that method1 can post to the main thread through it. It is assigned in onCreate,
     * and method1 needs that to have happened first.
     */
    static ProgressBar bar;
    /**
     * outcall starts as the cached "Key_outcall" preference and is overwritten by the server value
     * in GetApponintMent; the visibility rules after the ETA response read the overwritten value.
     */
    String outcall, Phone = "";

    /**
     * int for storing request code for permission
     */
    int REQUEST_CODE = 30;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always goes to MainActivity1 and finishes this screen instead of popping the back
        // stack; returning true stops the default handling from also finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(AdvancedAppointmentDetails.this,
                    MainActivity1.class);

            startActivity(i);
            finish();
            return true; // consume back key press
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advanced_appointment_details);
        Log.e("AdvancedAppointmentDetails", "AdvancedAppointmentDetails");
        // Records this screen's name in a shared static as soon as it is created.
        AppConfig.checkactivity = "AdvancedAppointmentDetails";
        inflater = getLayoutInflater();
        // Inflates the custom toast body once; the toast below takes it as its view, centred
        // vertically and shown for the long duration.
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        text = (TextView) layout.findViewById(R.id.text);

        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.setView(layout);

        mycard = (CardView) findViewById(R.id.mycard);
        // The map card starts hidden and is shown only by the ETA visibility rules.
        mycard.setVisibility(View.GONE);

        mMapView = (CustomMapView) findViewById(R.id.mapView);
        // MapView needs the activity's lifecycle forwarded to it; this create call pairs with the
        // onResume, onPause and onDestroy overrides below.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            // Initializes the Maps library so BitmapDescriptorFactory can be used when the marker
            // is built in initilizeMap; a failure is printed and ignored.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Static, so the static method1 can open a dialog without an instance. It points at the
        // most recently created instance of this activity while that instance is alive.
        mContext = this;

        // ImageLoader must be initialized before displayImage is called a few lines below.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(this));

        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the memory
        // used by the decoded profile picture.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        bar = (ProgressBar) findViewById(R.id.progressBar1);
        bar.setVisibility(View.GONE);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Notify = (Button) findViewById(R.id.Notify);
        track_cust = (Button) findViewById(R.id.track_cust);
        // Hidden until the ETA response reports that tracking is active.
        track_cust.setVisibility(View.GONE);

        customer_profile_picture = (ImageView) findViewById(R.id.customer_profile_picture);
        // Disabled until the ETA response arrives, so a tap cannot open customerinsight before
        // GetApponintMent has set customer_id; the same holds for imgzoom.
        customer_profile_picture.setEnabled(false);
        // code for image
        if (AppConfig.cust_image.equals("")) {
            customer_profile_picture.setImageDrawable(getDrawable(R.drawable.profilepicture));
        } else {
            ImageLoader.getInstance().displayImage(
                    AppConfig.cust_image, customer_profile_picture, options, null, null);
        }

        // loginpref opens the same "MyPref" file as pref, so both editors write to one store.
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor = loginpref.edit();
        loginpref.getString("key_uid", "");

        Notify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedAppointmentDetails.this);
                builder.setMessage("Are you sure you want to notify your Estimated Time of Arrival (ETA) to your customer?");
                // Not cancelable, so the back key or an outside tap cannot close it; the user must
                // pick Ok or Cancel.
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // customer_id and customer_address are set by GetApponintMent, so
                                // they are null if the dialog is confirmed before that fetch
                                // succeeds.
                                Intent intent = new Intent(AdvancedAppointmentDetails.this, AppointmentMode.class);
                                intent.putExtra("customer_id", customer_id);
                                intent.putExtra("customer_address", customer_address);
                                startActivity(intent);
                            }
                        });

                builder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        track_cust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts TrackProvider with no extras; any data it needs has to come from shared
                // state.
                Intent intent = new Intent(AdvancedAppointmentDetails.this, TrackProvider.class);
                startActivity(intent);
            }
        });

        back = (ImageView) findViewById(R.id.menu);

        img_sms = (ImageView) findViewById(R.id.img_sms);
        img_call = (ImageView) findViewById(R.id.img_call);

        cancel = (Button) findViewById(R.id.Button01);
        edittime = (ImageButton) findViewById(R.id.ImageButton03);

        customer = (TextView) findViewById(R.id.TextView06);
        service = (TextView) findViewById(R.id.TextView04);
        txt_time = (TextView) findViewById(R.id.txt_time);
        time = (TextView) findViewById(R.id.TextView02);
        txt_nexttime = (TextView) findViewById(R.id.txt_nexttime);
        cus_phone = (TextView) findViewById(R.id.TextView08);
        cus_email = (TextView) findViewById(R.id.TextView07);
        txt_addresstext = (TextView) findViewById(R.id.txt_addresstext);
        txt_address = (TextView) findViewById(R.id.txt_address);
        repeatgap = (TextView) findViewById(R.id.repeatgap);
        txt_payment = (TextView) findViewById(R.id.txt_payment);

        customer.setText(pref.getString("key_customername", ""));

        cus_email.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The customer address is put both under EXTRA_STREAM and, further down, under
                // EXTRA_EMAIL.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.STREAM",
                        pref.getString("key_cusemail", ""));
                sendIntent.setType("application/email");

                // Prefer a Gmail activity if one is installed
                PackageManager pm = getPackageManager();
                List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent,
                        0);
                ResolveInfo best = null;
                // Keeps the last match whose package ends in ".gm" or whose class name contains
                // "gmail"; with two such matches, the later one in the list wins, and with none
                // the intent stays implicit.
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm")
                            || info.activityInfo.name.toLowerCase().contains(
                            "gmail"))
                        best = info;
                if (best != null)
                    sendIntent.setClassName(best.activityInfo.packageName,
                            best.activityInfo.name);
                sendIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{pref.getString("key_cusemail", "")});
                startActivity(Intent.createChooser(sendIntent, "Send email using:"));

            }
        });

        cus_phone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // From Android M on, CALL_PHONE is granted at run time. When it is missing, the
                // call is placed later by onRequestPermissionsResult. Below M the permission is
                // granted at install, so the call starts at once.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Set before the request so that onRequestPermissionsResult, which compares
                    // against this field and then against 70, accepts the reply.
                    REQUEST_CODE = 70;
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // Dials whatever cus_phone shows. That is the cached number when one
                        // exists, otherwise the text from the layout.
                        String phoneNumber = "tel:" + cus_phone.getText().toString();
                        Intent callIntent = new Intent(Intent.ACTION_CALL,
                                Uri.parse(phoneNumber));
                        startActivity(callIntent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    }
                } else {
                    String phoneNumber = "tel:" + cus_phone.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse(phoneNumber));
                    startActivity(callIntent);
                }
            }
        });
        outcall = pref.getString("Key_outcall", "");
        Log.e("outcall", "" + outcall);
        // Maps the stored code to a label: "0" gives Incall, "1" Outcall, "2" Virtual, and any
        // other value an empty label, which leaves the service line without a suffix.
        if (outcall.equals("0")) {

            str_service = "Incall";

        } else if (outcall.equals("1")) {

            str_service = "Outcall";

        } else if (outcall.equals("2")) {

            str_service = "Virtual";
        } else {
            str_service = "";
        }

        // Chooses the payment line from Key_servicetype. Empty or "null" gives a blank line, "1"
        // gives Free, and "2" gives Paid or Unpaid depending on Key_active. Any other value gives
        // Pay Later; for example, type "3" with cost "40" shows "Pay Later: $40".
        if (pref.getString("Key_servicetype", "").equals(null) || pref.getString("Key_servicetype", "").equals("null") || pref.getString("Key_servicetype", "").equals("")) {
            txt_payment.setText("");
        } else if (pref.getString("Key_servicetype", "").equals("1")) {
            txt_payment.setText("Free");
        } else if (pref.getString("Key_servicetype", "").equals("2")) {

            if (pref.getString("Key_active", "").equals("1")) {
                txt_payment.setText("Paid: $" + pref.getString("Key_cost", ""));
            } else {
                txt_payment.setText("Unpaid: $" + pref.getString("Key_cost", ""));
            }
        } else {
            txt_payment.setText("Pay Later: $" + pref.getString("Key_cost", ""));
        }

        // Nothing is written when no service name is cached, so the layout's own text stays.
        if (pref.getString("key_service", "").equals(null) || pref.getString("key_service", "").equals("null")
                || pref.getString("key_service", "").equals("")) {


        } else {

            // Without a service-kind label the name is shown as plain text; with one, the name is
            // coloured #437ac5 and followed by the label. For example, "Massage" with outcall "1"
            // shows "Massage (Outcall)".
            if (str_service.equals(null) || str_service.equals("null")
                    || str_service.equals("")) {

                if (pref.getString("key_duration", "").equals(null) || pref.getString("key_duration", "").equals("null")
                        || pref.getString("key_duration", "").equals("")) {

                    service.setText(pref.getString("key_service", ""));
                } else {
                    service.setText(pref.getString("key_service", ""));
                    // The duration gets " time service" appended, so "60 min" becomes "60 min time
                    // service"; an empty duration leaves txt_time untouched.
                    txt_time.setText(pref.getString("key_duration", "") + " time service");
                }
            } else {

                if (pref.getString("key_duration", "").equals(null) || pref.getString("key_duration", "").equals("null")
                        || pref.getString("key_duration", "").equals("")) {

                    String tempstring = "<font color='#437ac5'>" + pref.getString("key_service", "") + "</font>";
                    tempstring = tempstring + " (" + str_service + ")";
                    service.setText(Html.fromHtml(tempstring));

                } else {
                    String tempstring = "<font color='#437ac5'>" + pref.getString("key_service", "") + "</font>";
                    tempstring = tempstring + " (" + str_service + ")";
                    service.setText(Html.fromHtml(tempstring));
                    txt_time.setText(pref.getString("key_duration", "") + " time service");

                }
            }
        }
        // Publishes the cached service name through AppConfig, even when it is empty.
        AppConfig.service_name = pref.getString("key_service", "");
        // Shown now. It is hidden when the ETA request finishes or fails, or when none is made.
        bar.setVisibility(View.VISIBLE);

        // The appointment id from the preferences is passed as the task's only argument; without a
        // network, no request is made and the bar is hidden again.
        if (isNetworkAvailable(AdvancedAppointmentDetails.this)) {
            new GetApponintMent().execute(pref.getString("key_appointmentid", ""));
            Log.e("GetApponintMent", "GetApponintMent");

        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
            bar.setVisibility(View.GONE);
        }

        // The phone and email views are replaced only when a real value is cached, so an empty or
        // "null" entry leaves the layout text. That layout text is also what the call actions
        // dial.
        if (!(pref.getString("Key_cusphone", "").equals("null") || pref.getString("Key_cusphone", "").equals(null) || pref.getString("Key_cusphone", "").equals(""))) {
            cus_phone.setText(pref.getString("Key_cusphone", ""));
        }

        if (!(pref.getString("key_cusemail", "").equals("null") || pref.getString("key_cusemail", "").equals(null) || pref.getString("key_cusemail", "").equals(""))) {
            cus_email.setText(pref.getString("key_cusemail", ""));
        }

        // AppConfig.appointment_id is used to build the ETA URL. It is set here, after the task
        // has started, but still in time, because the task's onPostExecute runs on the main thread
        // only after onCreate returns. An empty or "null" id leaves the previous value in place.
        if (!(pref.getString("key_appointmentid", "").equals("null")
                || pref.getString("key_appointmentid", "").equals(null) || pref
                .getString("key_appointmentid", "").equals(""))) {
            AppConfig.appointment_id = pref.getString("key_appointmentid", "");
        }

        imgzoom = (ImageView) findViewById(R.id.imgzoom);
        // Same gating as the profile picture: enabled only once the ETA response has been handled.
        imgzoom.setEnabled(false);

        System.out.println(pref.getString("key_customername", "null"));
        System.out.println(pref.getString("key_service", "null"));
        System.out.println(pref.getString("key_duration", "null"));

        // The stored date is expected as "yyyy-MM-dd". The fallback "date" does not parse, so the
        // parse blocks below catch the exception and leave the defaults.
        String first = pref.getString("key_appointmentdate", "date");
        System.out.println(first);

        imgzoom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("click here", "click here");
                Intent in = new Intent(AdvancedAppointmentDetails.this,
                        customerinsight.class);
                in.putExtra("customer_id", customer_id);
                startActivity(in);

            }
        });

        customer_profile_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("click here", "click here");
                Intent in = new Intent(AdvancedAppointmentDetails.this,
                        customerinsight.class);
                in.putExtra("customer_id", customer_id);
                startActivity(in);

            }
        });

        img_sms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setData(Uri.parse("sms:"
                        + pref.getString("Key_cusphone", "")));

                startActivity(smsIntent);
            }
        });

        img_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    REQUEST_CODE = 70;
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        String phoneNumber = "tel:" + cus_phone.getText().toString();
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                        startActivity(callIntent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    }
                } else {
                    String phoneNumber = "tel:" + cus_phone.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                    startActivity(callIntent);
                }
            }

        });

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date today = new Date();
        try {
            Date appointmentDate = format.parse(first);

            // whole days elapsed since the appointment date
            long diff = today.getTime() - appointmentDate.getTime();
            // Integer division counts whole 24-hour periods since midnight of the appointment
            // date. For example, 30 hours later gives 108,000,000 / 86,400,000 = 1, which hides
            // imgzoom. Anything on the day itself gives 0, and a future date gives a negative
            // count, so imgzoom stays visible in both cases.
            long day = diff / (24 * 60 * 60 * 1000);

            if (day > 0) {
                imgzoom.setVisibility(View.GONE);
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (android.net.ParseException e2) {
            e2.printStackTrace();
        }

        // Today Date Comparision
        String date2 = "";

        // Both the appointment date and today are rewritten in the "E MMM d, yyyy" form, which
        // drops the time of day, so the comparison below works on calendar days only.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("E MMM d, yyyy");
        try {
            // If this parse fails, first keeps its raw value and date2 stays empty. Parsing date2
            // below then throws, which leaves the buttons as in the layout and bln_cancel at its
            // previous value.
            first = sdf2.format(dateFormat1.parse(first));
            date2 = sdf2.format(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        try {

            Date date_first = sdf2.parse(date2);
            Date date_second = sdf2.parse(first);

            // A day before today hides cancel and edit and blocks cancelling. Today or any later
            // day shows both buttons.
            if (date_second.before(date_first)) {
                bln_cancel = false;

                cancel.setVisibility(View.GONE);
                edittime.setVisibility(View.GONE);
            } else {
                bln_cancel = true;
                cancel.setVisibility(View.VISIBLE);
                edittime.setVisibility(View.VISIBLE);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Despite the names, displayFormat reads the stored 24-hour "H:mm" times and parseFormat
        // writes 12-hour "h:mm a" text. For example, "14:30" becomes "2:30 PM", with the AM/PM
        // marker taken from the default locale.
        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
        SimpleDateFormat parseFormat = new SimpleDateFormat("h:mm a");

        String start24 = "", end24 = "";
        try {
            Date date1 = displayFormat.parse(pref.getString("key_starttime", ""));
            Date date12 = displayFormat.parse(pref.getString("key_endtime", ""));
            start24 = parseFormat.format(date1);
            end24 = parseFormat.format(date12);

            // Both times must parse for the date and the time range to be shown; a failure in
            // either leaves both views with their layout text.
            time.setText(first);
            txt_nexttime.setText(start24 + " - " + end24);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Same behaviour as the hardware back key: open MainActivity1 and finish.
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(AdvancedAppointmentDetails.this,
                        MainActivity1.class);
                startActivity(i);
                finish();
            }
        });

        edittime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishing here means that returning from the edit screen does not come back to
                // this instance.
                Intent i = new Intent(AdvancedAppointmentDetails.this,
                        EditAppointmentTime.class);

                startActivity(i);
                finish();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked again on click; cancel is hidden whenever bln_cancel is false, so the
                // toast branch covers a click when the button is visible but the flag is false.
                if (bln_cancel) {
                    Intent i = new Intent(AdvancedAppointmentDetails.this,
                            CancelAdvancedAppointment.class);
                    startActivity(i);
                    finish();
                } else {
                    text.setText("You are not able to cancel this appointment..");
                    toast.show();
                }
            }
        });

        TextView TextView05 = (TextView) findViewById(R.id.TextView05);
        TextView TextView03 = (TextView) findViewById(R.id.TextView03);
        TextView TextView01 = (TextView) findViewById(R.id.TextView01);

        // The typefaces are static fields on AppController, so they must be loaded before this
        // screen is created.
        TextView05.setTypeface(AppController.muliregular);
        TextView03.setTypeface(AppController.mulisemobold);
        TextView01.setTypeface(AppController.mulisemobold);

        customer.setTypeface(AppController.mulisemobold);
        service.setTypeface(AppController.muliregular);
        time.setTypeface(AppController.muliregular);
        cus_email.setTypeface(AppController.muliregular);
        cus_phone.setTypeface(AppController.muliregular);
        txt_address.setTypeface(AppController.mulisemobold);
        txt_addresstext.setTypeface(AppController.muliregular);
        txt_time.setTypeface(AppController.muliregular);
        txt_nexttime.setTypeface(AppController.muliregular);
        repeatgap.setTypeface(AppController.mulibold);
        cancel.setTypeface(AppController.muliregular);
        Notify.setTypeface(AppController.muliregular);
        track_cust.setTypeface(AppController.muliregular);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view, as MapView requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its own reference.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.advanced_appointment_details, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // The settings item is consumed and nothing else happens.
            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds a two-button alert: Settings opens the system location settings screen, and Cancel
     * closes the dialog.
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                AdvancedAppointmentDetails.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS has not been enabled. To notify your customer better go to setting menu and enable GPS.");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        startActivity(intent);

                    }

                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();

    }

    /**
     * Volley version of the appointment fetch. It parses the same "error" and "response" fields as
     * the GetApponintMent task and chains into get_eta_detail on success.
     */
    private void GetApponintMent() {
        bar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppConfig.URL_APPOINTMENTDEATIL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jSon = new JSONObject(response);
                            JSONObject jsonObject = null;
                            Log.e("jsonObject2", "" + jSon);
                            String success = "no";
                            // Only an "error" value of "0" (case ignored) counts as success; any
                            // other value skips the field reads and the ETA request.
                            if (jSon.getString("error")
                                    .equalsIgnoreCase("0")) {
                                success = "ok";
                                jsonObject = jSon.getJSONObject("response");
                                Log.e("jsonObject2", "" + jsonObject);
                                outcall = jsonObject.getString("outcall");
                                customer_id = jsonObject.getString("customer_id");
                                AppConfig.cust_id = jsonObject
                                        .getString("customer_id");
                                AppConfig.expert_id = jsonObject
                                        .getString("customer_id");
                                customer_address = jsonObject.getString("customer_address");
                                AppConfig.addressroot = jsonObject.getString("customer_address") + ". " + jsonObject.getString("customer_city") + " " + jsonObject.getString("customer_zipcode") + "";
                                // The picture URL is copied only when the key is present and not
                                // JSON null, so an earlier value stays otherwise.
                                if (!jsonObject
                                        .isNull("customer_profile_picture")) {
                                    customer_profile_picture1 = jsonObject
                                            .getString("customer_profile_picture");
                                }

                                AppConfig.cust_name = jsonObject
                                        .getString("customer_name");
                                AppConfig.appointment_name = jsonObject.getString("appointment_name");
                                Log.e("AppConfig.expert_id ",
                                        "" + AppConfig.expert_id);

                                // A missing, JSON null or single-space number becomes "NA"; an
                                // empty string is kept as it is.
                                if (!(jsonObject.isNull("customer_contact_number") || jsonObject
                                        .getString("customer_contact_number")
                                        .toString().equals(" "))) {
                                    AppConfig.cust_num = jsonObject
                                            .getString("customer_contact_number");

                                } else {
                                    AppConfig.cust_num = "NA";
                                }

                                // Same rule for the picture path: a missing, JSON null or
                                // single-space value becomes "NA".
                                if (!(jsonObject.isNull("customer_profile_picture") || jsonObject
                                        .getString("customer_profile_picture")
                                        .toString().equals(" "))) {
                                    AppConfig.image_path = jsonObject.getString("customer_profile_picture");
                                } else {
                                    AppConfig.image_path = "NA";
                                }
                            }

                            // The ETA request needs AppConfig.expert_id, which is set above, so it
                            // is made only after a successful parse.
                            if (success.equalsIgnoreCase("ok")) {

                                if (isNetworkAvailable(AdvancedAppointmentDetails.this)) {
                                    get_eta_detail();
                                } else {
                                    text.setText("No Internet Connection, You don't have Internet connection.");
                                    toast.show();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a parsed response and a JSONException, so every response
                        // hides the bar here.
                        bar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                bar.setVisibility(View.GONE);
            }
        })

        {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("appointment_id", pref.getString("key_appointmentid", ""));
                params.put("secure_key", AppConfig.secure_key);
                Log.e("params", "" + params);
                return params;
            }

        };

        // Removes any cached response for this URL before queueing, so the request reaches the
        // server instead of being answered from Volley's cache.
        AppController.getInstance().getRequestQueue().getCache()
                .remove(AppConfig.URL_APPOINTMENTDEATIL);
        // The timeout is in milliseconds: 400000 is 400 seconds per attempt, with Volley's default
        // retry count and backoff.
        int socketTimeout = 400000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest, "req");

    }

    /**
     * Fetches ETA state for AppConfig.appointment_id as the expert, with expert_id taken from the
     * fetched customer_id. The query string is built into the URL, so the empty getParams map
     * below adds nothing.
     */
    private void get_eta_detail() {
        bar.setVisibility(View.VISIBLE);

        Log.e("api", AppConfig.URL_get_eta_detail + "?appointment_id="
                + AppConfig.appointment_id + "&currentType=expert&user_id="
                + AppConfig.expert_id);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppConfig.URL_get_eta_detail + "?appointment_id="
                        + AppConfig.appointment_id
                        + "&currentType=expert&user_id="
                        + AppConfig.expert_id,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jSon = new JSONObject(response);
                            Log.e("jsonObject", "" + jSon);
                            JSONObject jsonObject = null;
                            // str_error is read before any branch. If "error" itself is missing,
                            // the JSONException skips everything below, including enabling the
                            // picture and the zoom icon.
                            str_error = jSon.getString("error");
                            if (str_error.equals("0")) {

                                jsonObject = jSon.getJSONObject("data");

                                str_is_eta = jsonObject.getString("is_eta");
                                str_is_tracking = jsonObject
                                        .getString("is_tracking");
                                str_eta = jsonObject.getString("eta");

                                Log.e("get all string", "" + str_is_eta
                                        + str_is_tracking + str_eta);

                            }

                            // Enabled whenever "error" was read, whatever its value, so the
                            // customerinsight taps work from here on.
                            customer_profile_picture.setEnabled(true);
                            imgzoom.setEnabled(true);

                            Log.e("here is get outcall", "" + outcall);
                            Log.e("here is get str_is_eta", "" + str_is_eta);
                            if (str_error.equals("0")) {
                                // Visibility rules. Outcall "0" shows tracking and the card unless
                                // is_tracking is "0" or "2". Outcall "1" shows Notify and the card
                                // only when is_eta is "1" and is_tracking is "0". Outcall "2"
                                // hides all three. Any other outcall leaves them unchanged.
                                if (outcall.equals("0")) {
                                    if (str_is_tracking.equals("0")
                                            || str_is_tracking.equals("2")) {
                                        Log.e("here if 0", "here if 0");

                                        Notify.setVisibility(View.GONE);
                                        track_cust.setVisibility(View.GONE);
                                        mycard.setVisibility(View.GONE);

                                    } else {
                                        Log.e("here else 0", "here else 0");
                                        Notify.setVisibility(View.GONE);
                                        track_cust.setVisibility(View.VISIBLE);
                                        mycard.setVisibility(View.VISIBLE);
                                    }

                                } else if (outcall.equals("1")) {

                                    if (str_is_eta.equals("1")
                                            && str_is_tracking.equals("0")) {
                                        Log.e("here if 1", "here if 1");

                                        mycard.setVisibility(View.VISIBLE);
                                        Notify.setVisibility(View.VISIBLE);
                                        track_cust.setVisibility(View.GONE);

                                    } else {
                                        Log.e("here else 1", "here else 1");

                                        mycard.setVisibility(View.GONE);
                                        Notify.setVisibility(View.GONE);
                                        track_cust.setVisibility(View.GONE);
                                    }
                                } else if (outcall.equals("2")) {
                                    Log.e("here 2", "here 2");

                                    Notify.setVisibility(View.GONE);
                                    track_cust.setVisibility(View.GONE);
                                    mycard.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        bar.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                bar.setVisibility(View.GONE);

            }
        })

        {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        // 100000 ms, that is 100 seconds per attempt, with Volley's default retry count and
        // backoff.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest, "req");

    }

    /**
     * Background version of the appointment fetch. doInBackground calls JsonParser.GetAppointment
     * off the main thread and writes the instance fields and AppConfig statics; onPostExecute then
     * uses them on the main thread, where AsyncTask makes those writes visible.
     */
    class GetApponintMent extends AsyncTask<String, String, String> {
        String status = "no";
        String respopnse;

        @Override
        protected String doInBackground(String... params) {
            respopnse = JsonParser.GetAppointment(params[0]);
            Log.e("respopnse645", "" + respopnse);
            JSONObject jSon = null;
            try {
                jSon = new JSONObject(respopnse);

                // status is set to "ok" before the remaining reads, so a JSONException from a
                // later field still reports success with only the fields read up to that point.
                if (jSon.getString("error").equalsIgnoreCase("0")) {
                    status = "ok";
                    JSONObject jsonObject = jSon.getJSONObject("response");
                    Log.e("jsonObject2", "" + jsonObject);
                    outcall = jsonObject.getString("outcall");
                    customer_id = jsonObject.getString("customer_id");
                    AppConfig.cust_id = jsonObject.getString("customer_id");
                    AppConfig.expert_id = jsonObject.getString("customer_id");
                    customer_address = jsonObject.getString("customer_address");

                    // An empty or "null" street address makes the address line empty, whatever the
                    // city and zip codes hold; the nested checks also end with an empty string.
                    if (jsonObject.getString("customer_address").equals("null") || jsonObject.getString("customer_address").equals("")) {
                        AppConfig.addressroot = "";

                        if (jsonObject.getString("customer_city").equals("null") || jsonObject.getString("customer_city").equals("")) {
                            AppConfig.addressroot = "";

                            if (jsonObject.getString("customer_zipcode").equals("null") || jsonObject.getString("customer_zipcode").equals("")) {
                                AppConfig.addressroot = "";
                            }
                        }

                    } else {
                        // Joins the street, a period, the city and the zip code; for example,
                        // street "A", city "B" and zip "C" give "A. B C".
                        AppConfig.addressroot = jsonObject.getString("customer_address") + ". " + jsonObject.getString("customer_city") + " " + jsonObject.getString("customer_zipcode");
                    }

                    Log.e("customer_address", "" + jsonObject.getString("customer_address"));

                    // The picture fields change only when the key is present and not JSON null;
                    // otherwise they keep their earlier values.
                    if (!jsonObject.isNull("customer_profile_picture")) {
                        Log.e("if", "if");
                        Log.e("profile_picture", "" + jsonObject.getString("customer_profile_picture"));

                        customer_profile_picture1 = jsonObject.getString("customer_profile_picture");
                        AppConfig.cust_image = jsonObject.getString("customer_profile_picture");
                        AppConfig.image_path = jsonObject.getString("customer_profile_picture");

                    }

                    AppConfig.cust_name = jsonObject.getString("customer_name");
                    // expert_name is filled from customer_name, just as expert_id is filled from
                    // customer_id above.
                    AppConfig.expert_name = jsonObject.getString("customer_name");
                    AppConfig.appointment_name = jsonObject.getString("appointment_name");
                    Log.e("AppConfig.expert_id ",
                            "" + AppConfig.expert_id);

                    // A missing, JSON null or single-space number sets cust_num to "NA" and leaves
                    // contactNo at its earlier value.
                    if (!(jsonObject.isNull("customer_contact_number") || jsonObject
                            .getString("customer_contact_number")
                            .toString().equals(" "))) {
                        AppConfig.cust_num = jsonObject
                                .getString("customer_contact_number");
                        AppConfig.contactNo = jsonObject
                                .getString("customer_contact_number");

                    } else {
                        AppConfig.cust_num = "NA";
                    }

                    // A non-empty picture path overwrites cust_image and image_path; otherwise
                    // image_path becomes "NA" while cust_image keeps its earlier value.
                    if (!(jsonObject.isNull("customer_profile_picture") || jsonObject
                            .getString("customer_profile_picture")
                            .toString().equals(" "))) {
                        Log.e("else", "else");
                        AppConfig.cust_image = jsonObject
                                .getString("customer_profile_picture");
                        AppConfig.image_path = jsonObject
                                .getString("customer_profile_picture");
                    } else {
                        AppConfig.image_path = "NA";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is the same status field that onPostExecute reads directly.
            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e("status", "" + status);
            if (status.equalsIgnoreCase("ok")) {

                Log.e("AppConfig.addressroot", "" + AppConfig.addressroot);

                // An empty address hides both the label and the address line; otherwise both are
                // shown with the joined address.
                if (AppConfig.addressroot.equals("null") || AppConfig.addressroot.equals("") || AppConfig.addressroot.equals(null)) {
                    txt_addresstext.setVisibility(View.GONE);
                    txt_address.setVisibility(View.GONE);
                } else {
                    txt_address.setVisibility(View.VISIBLE);
                    txt_addresstext.setVisibility(View.VISIBLE);
                    txt_addresstext.setText(AppConfig.addressroot);
                }

                // The marker is placed at whatever coordinates AppConfig holds when the map
                // becomes ready; this task does not set them.
                initilizeMap();
                if (isNetworkAvailable(AdvancedAppointmentDetails.this)) {
                    Log.e("get_eta_detail", "get_eta_detail");
                    // Calls the Volley method of this name, not the nested task class that shares
                    // it; the bar stays visible until that request finishes.
                    get_eta_detail();
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                    bar.setVisibility(View.GONE);
                }
            } else {
                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Task version of the ETA fetch with the same visibility rules as the method above. Its URL is
     * fixed when the instance is created, so AppConfig.appointment_id and expert_id must already
     * be set by then.
     */
    private class get_eta_detail extends
            AsyncTask<String, String, String> {
        String status;
        private String qry;
        private String success;
        private String response = "";
        private String url = AppConfig.BASE_URL + "gps/getETADetails.php"
                + "?appointment_id=" + AppConfig.appointment_id
                + "&currentType=expert&user_id=" + AppConfig.expert_id;

        private String TAG;
        private List<NameValuePair> params;
        private JSONObject jsonObject;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... str) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            Log.e("get_eta_detail url", "" + url);

            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "GET",
                    params);

            Log.e("get_eta_detail", "" + jsonObject);

            // The parsing is queued to the main thread before doInBackground returns, so it is
            // queued ahead of onPostExecute, which reads the str_ fields it sets.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        str_error = jsonObject.getString("error");

                        if (str_error.equals("0")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                            str_is_eta = jsonObject1.getString("is_eta");
                            str_is_tracking = jsonObject1.getString("is_tracking");
                            str_eta = jsonObject1.getString("eta");

                            Log.e("get all string", "" + str_is_eta
                                    + str_is_tracking + str_eta);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            bar.setVisibility(View.GONE);

            customer_profile_picture.setEnabled(true);
            imgzoom.setEnabled(true);

            Log.e("here is get outcall", "" + outcall);
            Log.e("here is get str_is_eta", "" + str_is_eta);
            // Uses the same table as the Volley response: outcall "0" depends on is_tracking, "1"
            // needs is_eta "1" and is_tracking "0", and "2" hides all three views.
            if (str_error.equals("0")) {
                if (outcall.equals("0")) {
                    if (str_is_tracking.equals("0")
                            || str_is_tracking.equals("2")) {
                        Log.e("here if 0", "here if 0");
                        Notify.setVisibility(View.GONE);
                        track_cust.setVisibility(View.GONE);
                        mycard.setVisibility(View.GONE);

                    } else {
                        Log.e("here else 0", "here else 0");

                        Notify.setVisibility(View.GONE);
                        track_cust.setVisibility(View.VISIBLE);
                        mycard.setVisibility(View.VISIBLE);
                    }

                } else if (outcall.equals("1")) {

                    if (str_is_eta.equals("1")
                            && str_is_tracking.equals("0")) {
                        Log.e("here if 1", "here if 1");
                        mycard.setVisibility(View.VISIBLE);
                        Notify.setVisibility(View.VISIBLE);
                        track_cust.setVisibility(View.GONE);


                    } else {
                        Log.e("here else 1", "here else 1");
                        mycard.setVisibility(View.GONE);
                        Notify.setVisibility(View.GONE);
                        track_cust.setVisibility(View.GONE);
                    }
                } else if (outcall.equals("2")) {
                    Log.e("here 2", "here 2");
                    mycard.setVisibility(View.GONE);
                    Notify.setVisibility(View.GONE);
                    track_cust.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Downloads and decodes the image at args[0] into the shared bitmap field and returns that
     * field. A failed download returns whatever the field held before. onPostExecute does nothing
     * with the result.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
        }
    }

    /**
     * Shows an alert over this screen from a static call. bar.post runs the dialog code on the
     * main thread, so callers on other threads can use it. bar and mContext must already be set,
     * which means an instance of this activity must be alive.
     */
    public static void method1() {

        // method1 throws NullPointerException if no instance has created bar yet.
        bar.post(new Runnable() {

            @Override
            public void run() {

                // The activity may have been destroyed between the post and this run; its
                // onDestroy then clears mContext, and no dialog is built.
                if (mContext == null) {
                    return;
                }
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Pulse User 24/7");
                // set the custom dialog components - text, image and button
                TextView edt_email = (TextView) dialog
                        .findViewById(R.id.edt_email);
                edt_email.setText(AppConfig.alertmsg);

                Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

                // All three known types set the same labels; any other type keeps the labels from
                // the layout.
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

                btn_submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // "gps" opens TrackProvider and leaves the dialog open; "gpsend" and
                        // "gcmetaupdate" only dismiss it; any other type does nothing on Ok.
                        if (AppConfig.gps_type.equals("gps")) {
                            Intent i = new Intent(mContext, TrackProvider.class);
                            mContext.startActivity(i);

                        } else if (AppConfig.gps_type.equals("gpsend")) {
                            dialog.dismiss();
                        } else if (AppConfig.gps_type.equals("gcmetaupdate")) {
                            dialog.dismiss();
                        }

                    }
                });

                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss the dialog
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        });

    }

    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, and the method then
        // reports false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null) {
            // the active network must be connected or connecting, available and connected
            return networkInfo.isConnectedOrConnecting()
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected();
        }
        return false;

    }

    /**
     * The map is prepared asynchronously, and the callback runs on the main thread once the
     * GoogleMap is ready.
     */
    private void initilizeMap() {

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mGoogleMap) {
                googleMap = mGoogleMap;
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                marker1 = mInflater.inflate(R.layout.custom_marker_layout, null);
                // This reassigns the time field to the marker's own TextView, so after the map is
                // ready, time no longer refers to the date view on the screen.
                time = (TextView) marker1.findViewById(R.id.gcm_id);
                // The button row, the time text and the address block in the marker layout are all
                // hidden, so only the rest of the layout is drawn into the icon.
                LinearLayout btn1 = (LinearLayout) marker1.findViewById(R.id.btn1);
                btn1.setVisibility(View.GONE);

                time.setVisibility(View.GONE);
                ll_add = (RelativeLayout) marker1.findViewById(R.id.ll_add);
                ll_add.setVisibility(View.GONE);

                Log.e("latitute", "" + AppConfig.DestLat1);
                Log.e("Longitute", "" + AppConfig.DestLan1);

                // create marker

                MarkerOptions marker = new MarkerOptions().position(
                        new LatLng(AppConfig.DestLat1,
                                AppConfig.DestLan1));
                // The marker layout is rendered to a bitmap and used as the marker icon.
                marker.icon(BitmapDescriptorFactory
                        .fromBitmap(createDrawableFromView(
                                AdvancedAppointmentDetails.this,
                                marker1)));
                googleMap.addMarker(marker);

                Log.e("latitute1", "" + AppConfig.DestLat1);
                Log.e("Longitute1", "" + AppConfig.DestLan1);

                // Zoom level 0 is the furthest zoomed-out level, so the camera centres on the
                // marker at world scale.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(AppConfig.DestLat1,
                                AppConfig.DestLan1)) // Set the new central location
                        .zoom(0) // Set the new zoom level
                        .build(); // Creates a CameraPosition from the builder
                googleMap
                        .animateCamera(CameraUpdateFactory
                                .newCameraPosition(cameraPosition));

            }
        });

    }

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            // what == 1 reads the "address" string from the message data, and every other code
            // yields null; the result stays in a local variable.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }

        }
    }

    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts have the MeasureSpec mode bits clear, so they act as UNSPECIFIED specs
        // and the view measures to its wrap_content size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size, not the screen size. ARGB_8888 keeps transparency,
        // so the areas around the marker stay see-through.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only when the code matches REQUEST_CODE, which a call tap sets to 70, and the
        // first result is a grant; a denial or an empty result places no call.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 70) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + cus_phone.getText().toString()));
                // The permission is checked again before the call starts; if it is not granted at
                // that point, nothing happens.
                if (ActivityCompat.checkSelfPermission(AdvancedAppointmentDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            }
        }
    }

}
