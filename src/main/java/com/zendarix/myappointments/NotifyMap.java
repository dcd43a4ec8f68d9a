/*
 * Shows a map screen that guides the signed-in user to an appointment destination, keeps a
 * clock-time ETA up to date and reports it to the server. Location comes from GPSTracker into
 * static AppConfig fields, which every URL builder, marker and camera position here reads;
 * destination, address, contact and travel mode also arrive through AppConfig. onResume reads the
 * position, calls updatedatamatrix and starts a Timer that repeats it every 40 seconds: the first
 * pass with a position downloads directions (DownloadTask, then ParserTask, which draws the
 * markers and route line), and every pass runs distancematrix, which refreshes the ETA and uploads
 * it through UpdateETA. The user can instead pick an arrival time, which stops the Timer and sends
 * notifyETAUpdate, or confirm arrival, which sends SendArrival and returns to MainActivity1. When
 * the route is requested, trip details are saved to the "X" preferences.
 */
package com.zendarix.myappointments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parser.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inputs come in and results go out mostly through static AppConfig fields rather than intents or
 * instance state, so the values used here are whatever was last written to those fields.
 */
public class NotifyMap extends Activity {

    private GoogleMap googleMap;
    private TextView cust_name, time, cust_num, textView5, textView6, appointment_name, adress;
    private TextView update_eta, no_internet_txt;
    /**
     * Static so that the static method1 can post to it; it points at the view of the most recently
     * created instance.
     */
    private static TextView eta1;
    private ImageView image_path, direct, bck1;
    RelativeLayout lintime;
    public static final String addressroot = "mode";
    private DisplayImageOptions options;
    public static final String pref_lat = "latitude";
    public static final String pref_long = "longitude";
    public static final String expert_id = "latitude";
    public static final String appointment_id = "longitude";
    private static final String pref_name = "eventPrefname";
    public static final String image_path1 = "cityname";
    public static final String pref_cityname = "cityname";
    public static final String mode = "mode";
    public static final String str_origin1 = "mode";
    String url;
    String timeput;
    private Timer timer, timernew;
    /**
     * Offset in milliseconds between the picked arrival time and currenttime1, made non-negative
     * before it is converted to seconds.
     */
    long mills;
    Bitmap bitmap;
    private String  user_id;
    String currenttime1;
    SharedPreferences.Editor logeditor;
    SharedPreferences sharedpref, loginpref;
    SharedPreferences notypref;
    SharedPreferences.Editor notyeditor;
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Text for the destination marker, shown with " Away" appended: ParserTask stores the route
     * duration text here, and SetMArker stores the ETA seconds.
     */
    String time_1,time_second;
    GPSTracker gps;
    /**
     * REQUEST_CODEcell is never assigned, so it keeps the int field default of 0.
     */
    int REQUEST_CODEcell,REQUEST_CODE = 30;
    private View marker1;
    boolean val = false;
    /**
     * Set in onCreate. method1 uses it as the dialog's context and to start TrackProvider, so an
     * instance must have been created before method1 runs.
     */
    static Context mContext;
    String error;
    /**
     * "0" means the route still has to be downloaded. getDirectionsUrl sets "1" before the
     * download starts, and distancematrix sets it back to "0" when the service status is not OK,
     * so the next refresh downloads the route again.
     */
    String route = "0";
    String check;
    MapView mMapView;
    TextView  textView1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notify_map);
        Log.e("notify map","notify map");
        mContext = this;
        AppConfig.checkactivity = "NotifyMap";
        gps = new GPSTracker(NotifyMap.this);
        mMapView = (MapView) findViewById(R.id.mapView);
        // MapView needs its host's lifecycle calls forwarded. onCreate receives the saved state,
        // and the immediate onResume lets the map start drawing; onPause, onResume and onDestroy
        // below forward the remaining calls.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            // Initialising the Maps SDK here lets setMarker and initilizeMap use
            // BitmapDescriptorFactory and CameraUpdateFactory; a failure is only logged.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        no_internet_txt=(TextView)findViewById(R.id.textView2);
        no_internet_txt.setVisibility(View.GONE);
        // The shared ImageLoader must be initialised before displayImage is called for the
        // customer picture further down.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 stores 2 bytes per pixel instead of 4. This halves the memory used by the loaded
        // picture, at the cost of transparency.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Runtime permission checks exist from API 23 on; below that the permission is granted at
        // install, so the position is read straight away. Without the grant, the position is read
        // later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getgpslocation();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            }
        } else {
            getgpslocation();
        }
        eta1 = (TextView) findViewById(R.id.eta1);
        textView5=(TextView)findViewById(R.id.textView5);
        eta1.setTypeface(AppController.mulibold);
        textView5.setTypeface(AppController.muliregular);
        lintime = (RelativeLayout) findViewById(R.id.lintime);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setTypeface(AppController.mulibold);
        // Shows a previously stored ETA right away. AppConfig.eta_time holds whole seconds as
        // plain digits, which Integer.valueOf requires, and integer division by 60 gives the
        // minutes added to the current time. Example: "1830" gives 30 minutes, so at 14:10 the
        // label reads "02:40 PM". Values under 60 seconds add 0 minutes.
        if(!AppConfig.eta_time.equals(null) && !AppConfig.eta_time.equals("") && !AppConfig.eta_time.equals("0")) {
            String timenow = new SimpleDateFormat("hh:mm aa").format(Calendar.getInstance().getTime());
            int time_con;
            time_con = Integer.valueOf(AppConfig.eta_time) / 60;
            Calendar c2 = Calendar.getInstance();
            c2.add(Calendar.MINUTE, time_con);
            // Formatting to HH:mm and parsing back keeps only the hour and minute. The last format
            // turns them into 12-hour text with an AM/PM marker.
            String timething = new SimpleDateFormat("HH:mm").format(c2.getTime());
            SimpleDateFormat f24Hours = new SimpleDateFormat(
                    "HH:mm"
            );
            Date date = null;
            try {
                date = f24Hours.parse(timething);
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(date);
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String finalDate = sdf.format(calendar3.getTime());

                eta1.setText(finalDate);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        bck1=(ImageView)findViewById(R.id.bck1);
        cust_name = (TextView) findViewById(R.id.cust_name);
        cust_name.setTypeface(AppController.mulibold);
        appointment_name = (TextView) findViewById(R.id.appointment_name);
        appointment_name.setTypeface(AppController.muliregular);
        cust_name.setText(AppConfig.expert_name);
        // When a name is present, the line reads "Service Requested:" followed by that name;
        // otherwise the view is hidden so it takes no space.
        if (!AppConfig.appointment_name.equals(null) && !AppConfig.appointment_name.equals("") ) {
            appointment_name.setText("Service Requested:" + AppConfig.appointment_name);
            appointment_name.setText( "Service Requested:"+ AppConfig.appointment_name);
        }else{
            appointment_name.setVisibility(View.GONE);
        }
        direct = (ImageView) findViewById(R.id.direct_test);
        cust_num = (TextView) findViewById(R.id.cust_num);
        cust_num.setTypeface(AppController.muliregular);
        image_path = (ImageView) findViewById(R.id.image_path);
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        cust_name.setText(AppConfig.expert_name);
        Log.e("notify map","notify map"+AppConfig.contactNo);
        // The number is shown only when it is non-empty and not the text "null"; otherwise the
        // view keeps its layout text.
        if (!AppConfig.contactNo.equals("") && !AppConfig.contactNo.equals(null) && !AppConfig.contactNo.equals("null")) {
            String phone = AppConfig.contactNo;
            cust_num.setText(phone);
        }
        textView6 = (TextView) findViewById(R.id.textView6);
        textView6.setTypeface(AppController.muliregular);
        // Falls back to "1" when no key_uid was saved. SendArrival and notifyETAUpdate read the
        // same key with the same fallback, while distancematrix uses "".
        user_id = loginpref.getString("key_uid", "1");
        cust_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // The code is changed to 70 before the permission check, so even a call made
                    // with permission already granted leaves later requests on 70.
                    REQUEST_CODE=70;
                    // ACTION_CALL dials without asking the user and needs CALL_PHONE. When the
                    // permission has to be requested, the call is placed from
                    // onRequestPermissionsResult after the grant.
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        String url = "tel:"+ cust_num.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    }
                } else {
                    String url = "tel:" + cust_num.getText().toString() ;
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    startActivity(intent);
                }

            }
        });
        currenttime1 = new SimpleDateFormat("hh:mm aa").format(Calendar.getInstance().getTime());
        lintime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current hour and minute; the false argument selects the
                // 12-hour clock face.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(NotifyMap.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // formattedDateFromString turns 24-hour "H:m" text into "h:m a".
                                // For example, hourOfDay 14 and minute 5 give "14:5" and then "2:5
                                // PM" in an English locale, which the "hh:mm aa" parser below
                                // accepts. An unparseable value yields "", the parse below throws
                                // ParseException, and eta_time stays unchanged.
                                String timeinmatrix=formattedDateFromString("H:m", "h:m a", hourOfDay + ":" + minute);
                                eta1.setText(formattedDateFromString("H:m", "h:m a", hourOfDay + ":" + minute));
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                                try {
                                    Date date1 = simpleDateFormat.parse(timeinmatrix);
                                    // currenttime1 is fixed in onCreate, so the offset is measured
                                    // from when the screen opened, not from the moment of picking.
                                    // Math.abs turns a pick a little earlier than that time into a
                                    // positive offset; a pick more than 12 hours earlier is counted
                                    // into the next day (opened 11:00 PM, picked 1:00 AM: 2 hours).
                                    // Example: opened at 02:00 PM and picked 2:45 PM gives
                                    // 2,700,000 ms, stored as "2700".
                                    Date date2 = simpleDateFormat.parse(currenttime1);
                                    mills = date1.getTime() - date2.getTime();
                                    if (mills < -12L * 60 * 60 * 1000) {
                                        mills += 24L * 60 * 60 * 1000;
                                    }
                                    mills = Math.abs(mills);
                                    int Hours = (int) (mills / (1000 * 60 * 60));
                                    int Mins = (int) (mills / (1000 * 60)) % 60;
                                    long Secs = (int) (mills / 1000) % 60;
                                    // This is the whole offset in seconds, not the seconds field,
                                    // matching the unit that distancematrix writes to
                                    // AppConfig.eta_time.
                                    int second = (int) (mills / 1000);
                                    String diff = Hours + ":" + Mins + ":" + Secs;
                                    // ETA is stored in seconds
                                    AppConfig.eta_time = (String.valueOf(second));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // "off" is stored under the key "onoff" in the "X" preferences;
                                // getDirectionsUrl writes the same key from AppConfig.other_off.
                                AppConfig.other_off="off";
                                sharedpref = getSharedPreferences("X", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpref.edit();
                                editor.putString("onoff", AppConfig.other_off);
                                editor.commit();
                                // Stops the 40-second refresh so that distancematrix does not
                                // overwrite the picked ETA and its label. onResume creates a new
                                // Timer the next time the screen resumes.
                                timer.cancel();
                                if (isNetworkAvailable(NotifyMap.this)) {
                                    // notifyETAUpdate builds its URL in a field initialiser when
                                    // it is constructed, so AppConfig.eta_time must already hold
                                    // the picked value, which the try block above has set.
                                    new notifyETAUpdate().execute();
                                }
                                else{
                                    no_internet_txt.setVisibility(View.VISIBLE);
                                }
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        Log.e("AppConfig.cust_image","" + AppConfig.cust_image);
        // ImageLoader loads the picture asynchronously into image_path, using the RGB_565 options
        // built above.
        if (!AppConfig.cust_image.equals("") && !AppConfig.cust_image.equals("null") && AppConfig.cust_image != null) {
            ImageLoader.getInstance().displayImage(AppConfig.cust_image , image_path, options, null, null);
        }
        direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the destination coordinates to whatever app handles the navigation URI
                // scheme, and FLAG_ACTIVITY_NEW_TASK opens that app in its own task. If no app
                // handles the scheme, startActivity throws ActivityNotFoundException.
                Intent navigation = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + AppConfig.DestLat + "," + AppConfig.DestLan));
                navigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(navigation);
            }
        });
        update_eta = (TextView) findViewById(R.id.update_eta);
        update_eta.setTypeface(AppController.muliregular);
        // This button opens the arrival confirmation, but only when a network is available;
        // otherwise the no-internet text appears.
        update_eta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(NotifyMap.this)) {
                    showInputDialog();
                }
                else{
                    no_internet_txt.setVisibility(View.VISIBLE);
                }
            }
        });
        // Centres the map on the position read above. If location permission is still missing, the
        // callback returns before enabling anything.
        initilizeMap();
    }

    /**
     * Refreshes the route and the ETA from the current position. It is called directly from
     * onResume on the main thread and every 40 seconds from the Timer thread, so UI work inside it
     * is posted to the main thread.
     */
    private void updatedatamatrix() {
    // A latitude of exactly 0.0 counts as no position yet, so nothing is requested until
    // getgpslocation has stored one.
    if (AppConfig.curr_lat != 0.0) {
            // This "lat,long" text becomes the origins parameter when distancematrix is
            // constructed below.
            AppConfig.currenlat = AppConfig.curr_lat + "," + AppConfig.curr_long;
            // The route is downloaded only while route is "0". getDirectionsUrl sets it to "1"
            // synchronously, so later calls, including the Timer's, only refresh the ETA.
            if (route.equals("0")){
                String url = getDirectionsUrl();
                if (isNetworkAvailable(NotifyMap.this)) {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(url);
                }
                else{
                    showNoInternet();
                }
                // This method also runs on the Timer thread, and map calls must be made on the
                // main thread, so re-centring is posted through a view.
                no_internet_txt.post(new Runnable() {
                    @Override
                    public void run() {
                        initilizeMap();
                    }
                });
            }
            if (isNetworkAvailable(NotifyMap.this)) {
                // The ETA request runs on every call, whether or not the route was requested this
                // time.
                new distancematrix().execute();
            }
            else{
                showNoInternet();
            }
        }
    }

    /**
     * Asks the distance matrix endpoint under AppConfig.BASE_URL for the travel time from the
     * current position to AppConfig.addressroot in the selected mode. It stores the result in
     * AppConfig.eta_time, shows it as a clock time and uploads it through UpdateETA.
     */
    private  class distancematrix extends AsyncTask<String, String, String> {
        private String TAG;
        /**
         * Built once, when the task is constructed, so it uses the currenlat and mode of that
         * moment. The one-argument URLEncoder.encode uses the platform default charset.
         */
        private String url = AppConfig.BASE_URL + "maps/api/distancematrix/json?&"+"origins="+AppConfig.currenlat+"&destinations="+ URLEncoder.encode(AppConfig.addressroot)+"&mode="+AppConfig.select_mode+"&language=en";
        private JSONObject jsonObject;
        private String success,status,status1,qry;
        private String response = "";
        private List<NameValuePair> params;
        private JSONArray jarray;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "GET", nameValuePairList);
            // This Runnable and onPostExecute are both queued on the main thread, this one first,
            // so status is set by the time onPostExecute reads it.
            NotifyMap.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null response, for example from a failed request, gives an empty
                        // status and is handled like any other non-OK status.
                        status = jsonObject != null ? jsonObject.getString("status") : "";
                        if (status.equals("OK")) {
                            jarray= jsonObject.getJSONArray("rows");
                            // One origin and one destination give a single row with a single
                            // element, so only index 0 is read. The element has its own status,
                            // which is not OK when, for instance, no route exists.
                            status1 = jarray.getJSONObject(0).getJSONArray("elements").getJSONObject(0).getString("status");
                            if (status1.equals("OK")){
                                // The duration's value field is kept as text, and this class
                                // treats it as seconds, dividing by 60 for minutes.
                                AppConfig.eta_time = (jarray.getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("duration").getString("value"));
                            }
                        }
                        else{
                            route="0";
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
            // Uses the same clock-time conversion as onCreate; for example, "600" at 09:55 shows
            // "10:05 AM". The upload follows only when the new ETA was shown.
            if (status.equals("OK") && !AppConfig.eta_time.equals("") && !AppConfig.eta_time.equals(null)) {

                String timenow = new SimpleDateFormat("hh:mm aa").format(Calendar.getInstance().getTime());
                int time_con;
                time_con = Integer.valueOf(AppConfig.eta_time) / 60;
                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.MINUTE, time_con);

                String timething = new SimpleDateFormat("HH:mm").format(c2.getTime());
                SimpleDateFormat f24Hours = new SimpleDateFormat(
                        "HH:mm"
                );
                Date date = null;
                try {
                    date = f24Hours.parse(timething);
                    Calendar calendar3 = Calendar.getInstance();
                    calendar3.setTime(date);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    String finalDate = sdf.format(calendar3.getTime());
                    eta1.setText(finalDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                if (isNetworkAvailable(NotifyMap.this)) {
                    // UpdateETA reads its arguments by position: user id, latitude, longitude,
                    // then ETA seconds. Here the user id falls back to "".
                    new UpdateETA().execute(loginpref.getString("key_uid", ""), Double.toString(AppConfig.curr_lat), Double.toString(AppConfig.curr_long), AppConfig.eta_time);
                }
                else{
                    no_internet_txt.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Sends the user id, position and ETA through JsonParser.UpdateETA off the main thread. It has
     * no onPostExecute, so the reply does not change the screen.
     */
    class UpdateETA extends AsyncTask<String,String,String>{
        String response;
        @Override
        protected String doInBackground(String... args) {
            response= JsonParser.UpdateETA(args[0], args[1], args[2], args[3]);
            return response;
        }
    }
    /**
     * Besides returning the directions URL, this marks the route as requested and saves the trip
     * to the "X" preferences with lastActivity set to "1". showInputDialog sets lastActivity back
     * to "0" on arrival.
     */
    private String getDirectionsUrl() {
        route="1";
        String str_origin = "origin=" + AppConfig.curr_lat + "," + AppConfig.curr_long;
        AppConfig.currenlat = AppConfig.curr_lat + "," + AppConfig.curr_long;
        String str_dest = "destination=" + AppConfig.DestLat + "," + AppConfig.DestLan;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        url = AppConfig.BASE_URL + "maps/api/directions/json?" + parameters + "&mode=" + AppConfig.select_mode;
        sharedpref = getSharedPreferences("X", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();

        editor.putString("lastActivity", "1");
        // Coordinates are stored as float, which keeps about 7 significant digits: 12.9715987
        // comes back as roughly 12.971599.
        editor.putFloat("pref_lat", (float) AppConfig.DestLat);
        editor.putFloat("pref_long", (float) AppConfig.DestLan);
        editor.putString("mode", AppConfig.select_mode);
        editor.putString("expert_id", AppConfig.expert_id);
        editor.putString("appointment_id", AppConfig.appointment_id);
        editor.putString("image_path1", AppConfig.cust_image);
        editor.putString("str_origin1", str_origin);
        editor.putString("addressroot", AppConfig.addressroot);
        editor.putString("expert_num", AppConfig.contactNo);
        editor.putString("expert_service", AppConfig.appointment_name);
        editor.putString("expert_name", AppConfig.expert_name);
        editor.putString("onoff", AppConfig.other_off);
        // commit writes synchronously and returns whether it succeeded. This method runs on the
        // main thread from onResume and on the Timer thread from later refreshes.
        editor.commit();
        return url;
    }


    /**
     * Reads the whole response body into one string. Any exception while connecting or reading is
     * swallowed and leaves data empty, which ParserTask then fails to parse and ignores.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line endings, so the lines are joined without separators; JSON parses
            // the same either way.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();

        } catch (Exception e) {

        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }


    /**
     * Downloads the directions JSON off the main thread, then starts ParserTask from
     * onPostExecute. Because of this chaining, parsing and drawing always follow the download.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {

            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // AsyncTask.execute must be called on the main thread, which is where onPostExecute
            // runs.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }



    /**
     * Asks for confirmation before reporting arrival. Yes sets lastActivity to "0" first, so the
     * saved trip is marked as ended even when the network is down and nothing is sent.
     */
    public void showInputDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you want to notify your arrival?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                sharedpref = getSharedPreferences("X", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpref.edit();
                editor.putString("lastActivity", "0");
                editor.commit();
                if (isNetworkAvailable(NotifyMap.this)) {
                    new SendArrival().execute();
                }
                else{
                    no_internet_txt.setVisibility(View.VISIBLE);
                }

            }
        });

        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Reports arrival with the current position and ETA. Both branches of onPostExecute return to
     * MainActivity1 with the "arrival" extra and close this screen; the toast appears only when
     * the reply's error field is "0".
     */
    private class SendArrival extends AsyncTask<String, String, String> {
        private String TAG;
        /**
         * Built at construction, so it carries the position and ETA from the moment Yes was
         * pressed.
         */
        private String url = AppConfig.BASE_URL + "gps/send_arrivalNotification.php?&expert_id=" + loginpref.getString("key_uid", "1") + "&user_id=" + AppConfig.expert_id + "&currentType=expert&lat=" + AppConfig.curr_lat + "&lan=" + AppConfig.curr_long + "&eta=" + AppConfig.eta_time + "&appointment_id=" + AppConfig.appointment_id;
        private JSONObject jsonObject;
        private String success;
        private String response = "";
        private List<NameValuePair> params;
        private String qry;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "GET", nameValuePairList);
            NotifyMap.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without a reply, error keeps its previous value. The check below is
                        // written as "0".equals(error), so a null error also takes the else
                        // branch.
                        if(jsonObject!=null) {

                            error = jsonObject.getString("error");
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
            // Stops the periodic refresh so that no new requests start while the screen closes.
            timer.cancel();
            if ("0".equals(error)) {
                Toast.makeText(getApplicationContext(), "Your arrival notification has been sent to your client!", Toast.LENGTH_LONG).show();
                Intent call = new Intent(NotifyMap.this, MainActivity1.class);
                call.putExtra("arrival", "arrival");
                startActivity(call);
                NotifyMap.this.finish();
            } else{
                Intent call = new Intent(NotifyMap.this, MainActivity1.class);
                call.putExtra("arrival", "arrival");
                startActivity(call);
                NotifyMap.this.finish();
            }
        }
    }
    /**
     * Sends the ETA chosen in the time picker along with the current position. The URL is built at
     * construction, and the reply is not read.
     */
    private class notifyETAUpdate extends AsyncTask<String, String, String> {
        private String TAG;
        private String url = AppConfig.BASE_URL + "gps/notifyETAUpdate.php?&user_id=" + AppConfig.expert_id + "&currentType=expert&expert_id=" + loginpref.getString("key_uid", "1") + "&lat=" + AppConfig.curr_lat + "&lan=" + AppConfig.curr_long + "&appointment_id=" + AppConfig.appointment_id + "&eta=" + AppConfig.eta_time;
        private JSONObject jsonObject;
        private String success;
        private String response = "";
        private List<NameValuePair> params;
        private String qry;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "GET", nameValuePairList);
            NotifyMap.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
    /**
     * getMapAsync calls back on the main thread once the map is ready. ParserTask and SetMArker
     * draw on the stored googleMap, so it stays null until then.
     */
    private void initilizeMap() {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // setMyLocationEnabled throws SecurityException without a location permission, so
                // the callback stops here instead. googleMap has already been kept by this point.
                if (ActivityCompat.checkSelfPermission(NotifyMap.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NotifyMap.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);
                // Zoom 15 is street level. Before any position has been read, curr_lat and
                // curr_long are 0.0, which centres the map on 0,0.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(AppConfig.curr_lat, AppConfig.curr_long)).zoom(15).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }
    /**
     * Draws two markers on googleMap, which must already be set. The first marks the traveller at
     * the current position, with a car or walking background for the "driving" and "walking" modes
     * and the layout default otherwise. The second marks the destination and shows
     * AppConfig.addressroot and time_1 followed by " Away". createDrawableFromView turns both
     * layouts into bitmap icons.
     */
    public void setMarker() {

        MarkerOptions marker = new MarkerOptions().position(new LatLng(AppConfig.curr_lat, AppConfig.curr_long));
        LayoutInflater mInflater1;
        mInflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater1.inflate(R.layout.custom_marker_layout2, null);
        RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.lay);
        if (AppConfig.select_mode.equalsIgnoreCase("driving")) {
            lay.setBackgroundResource(R.drawable.carimgnew);
        }
        if (AppConfig.select_mode.equalsIgnoreCase("walking")) {
            lay.setBackgroundResource(R.drawable.walkingpath_con1);
        }
        marker.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(NotifyMap.this, view)));
        googleMap.addMarker(marker);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The field marker1 holds the inflated view, while the local marker1 below is a
        // MarkerOptions with the same name, so this.marker1 is needed to reach the view.
        marker1 = inflater.inflate(R.layout.custom_marker_layout, null);
        time = (TextView) marker1.findViewById(R.id.gcm_id);
        adress = (TextView) marker1.findViewById(R.id.adress);
        adress.setText(AppConfig.addressroot);
        adress.setTypeface(AppController.mulibold);
        time.setTypeface(AppController.muliregular);
        // When set by ParserTask, time_1 holds duration text such as "12 mins", giving "12 mins
        // Away".
        time.setText(time_1 + " Away");
        MarkerOptions marker1 = new MarkerOptions().position(new LatLng(AppConfig.DestLat, AppConfig.DestLan));
        marker1.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(NotifyMap.this, this.marker1)));
        googleMap.addMarker(marker1);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Stops the previous tracker and creates a new one on every resume, and onPause stops it
        // again, so location is tracked only while the screen is in front. The position is read
        // before updatedatamatrix so that its 0.0 check can pass.
        gps.stopUsingGPS();
        gps = new GPSTracker(NotifyMap.this);
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getgpslocation();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            }
        } else {
            getgpslocation();
        }
        if (isNetworkAvailable(NotifyMap.this)) {
            // This direct call runs on the main thread and, when a position is available, sets
            // route to "1". The Timer's first run at delay 0 then only requests the ETA again.
            updatedatamatrix();
        }
        else{
            no_internet_txt.setVisibility(View.VISIBLE);
        }
        // A new Timer is made on each resume; onPause and the time-picker and arrival handlers
        // cancel whichever one is current.
        timer = new Timer();
        TimerTask hourlyTask = new TimerTask() {
            @Override
            public void run() {
                if (isNetworkAvailable(NotifyMap.this)) {
                    updatedatamatrix();
                }
                else{
                    showNoInternet();
                }
            }
        };
        // The task starts at once and repeats every 40,000 ms on the Timer's own thread. Each
        // delay is counted from the actual start of the previous run (fixed-delay scheduling).
        timer.schedule(hourlyTask, 0L, 40000);
        super.onResume();
    }

    /** Shows the no-internet text from any thread; the refresh runs on the Timer's thread. */
    private void showNoInternet() {
        no_internet_txt.post(new Runnable() {
            @Override
            public void run() {
                no_internet_txt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        // Each pause cancels the Timer created in onResume, so refreshes stop while the screen is
        // hidden. A cancelled Timer cannot be reused, which is why onResume creates a new one.
        timer.cancel();
        gps.stopUsingGPS();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Forwards destruction so that the MapView releases its resources.
        mMapView.onDestroy();
        super.onDestroy();
    }
    /**
     * Copies AppConfig.eta_time into time_1 and redraws both markers. clear also removes the route
     * line, which is not added again here; googleMap must be set before this runs.
     */
    class SetMArker extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            time_1=AppConfig.eta_time;
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            googleMap.clear();
            setMarker();
        }
    }
    /**
     * The context must be an Activity because of the cast. Raw pixel counts passed to measure act
     * as measure specs with mode UNSPECIFIED, so the view takes its wrapped-content size. The
     * ARGB_8888 bitmap of that size keeps transparency for the marker icon.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Parses inputDate with inputFormat and rewrites it with outputFormat, both in the default
     * locale; any parse error returns "". Example: "H:m", "h:m a" and "9:30" give "9:30 AM" in an
     * English locale.
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat parser = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());
        String parsed = "";

        try {
            Date date = parser.parse(inputDate);
            parsed = formatter.format(date);
        } catch (Exception ex) {
        }
        return parsed;
    }

    /**
     * In the background, DirectionsJSONParser turns the directions JSON into lists of points. Back
     * on the main thread, the task sets the ETA label from the route duration and redraws the
     * markers and route line.
     */
    private class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();
            String distance = "";
            String duration = "";
            // null comes from an empty download or a parse error, and an empty list from a reply
            // with no routes. Either case leaves the map and ETA as they were.
            if (result == null || result.size() < 1) {
                return;
            }
            // Each pass replaces points and lineOptions, so when several routes come back, only
            // the last route's line, distance and duration are used.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Within a path, the first map carries the distance and the second the
                    // duration; only the remaining maps are coordinates.
                    if (j == 0) {
                        distance = point.get("distance");
                        continue;
                    } else if (j == 1) {
                        duration = point.get("duration");
                        continue;
                    }
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(5);
                lineOptions.color(Color.parseColor("#FF1493"));
            }
            // The duration text is split on spaces, and its numbers are added to the current time.
            // Example at 14:10: "1 hour 5 mins" splits into "1", "hour", "5", "mins", adding 1
            // hour and 5 minutes to give "03:15 PM"; "12 mins" adds 12 minutes to give "02:22 PM".
            // Token 0, and token 2 when hours are present, must be whole numbers for parseInt.
            time_1 = duration;
            Date date = new Date();
            DateFormat df = new SimpleDateFormat("hh:mm a");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String[] result1 = time_1.split(" ");
            int capacityChars = result1.length;
            // Duration text is like "1 hour 5 mins" or "12 mins"
            if (time_1.contains("hour") == true) {
                if (result1.length > 0) {
                    String hour = result1[0];
                    cal.add(Calendar.HOUR, Integer.parseInt(hour));
                    if (result1.length > 2) {
                        String mins = result1[2];
                        cal.add(Calendar.MINUTE, Integer.parseInt(mins));
                    }
                    System.out.println(df.format(cal.getTime()));
                    String etatimeFor_update = df.format(cal.getTime());
                    eta1.setText(etatimeFor_update);

                }
            } else {
                if (result1.length > 0) {
                    String mins = result1[0];
                    cal.add(Calendar.MINUTE, Integer.parseInt(mins));
                    System.out.println(df.format(cal.getTime()));
                    String etatimeFor_update = df.format(cal.getTime());
                    eta1.setText(etatimeFor_update);
                }
            }
            // clear() removes the previous markers and polyline, so the markers and the new line
            // must be added after it. The map may not be ready yet.
            if (googleMap == null) return;
            googleMap.clear();
            setMarker();
            // lineOptions is non-null here because result holds at least one route.
            googleMap.addPolyline(lineOptions);
        }
    }

    /**
     * Downloads and decodes an image from the given URL off the main thread, then shows it in
     * image_path. On failure the bitmap field keeps its earlier value, which is returned; only a
     * null result leaves the view untouched.
     */
    public class LoadImage extends AsyncTask<String, String, Bitmap> {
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

            if (image != null) {
                image_path.setImageBitmap(image);

            }
        }
    }

    /**
     * Requires the ACCESS_NETWORK_STATE permission. No active network yields false, and so does a
     * network that is only connecting, because isConnected is also required.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_CODE starts at 30 for location. On API 23 and up the call button changes it to
        // 70, and it keeps that value for later requests, including the location request in
        // onResume. A location grant under either code reads the position again, and a call grant
        // places the call.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The same request code can cover either location or phone, so the permission name
                // in permissions[0] decides what to do.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                    getgpslocation();
                } else if (Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cust_num.getText().toString()));
                    startActivity(call);
                } else if (requestCode == 40) {
                    Toast.makeText(this, "Need your location!", Toast.LENGTH_SHORT).show();
                }
            }

        }
         else{
         if(requestCode == REQUEST_CODEcell){
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 70) {
                        Intent i = new Intent(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:" + cust_num.getText().toString()));
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(i);
                    }
                }
            }
        }
    }
    /**
     * Copies the tracker's coordinates into AppConfig.curr_lat and curr_long, which every URL,
     * marker and camera position in this class reads. When no location source is available, the
     * old values stay and the settings prompt is shown.
     */
    private void getgpslocation() {

        if (gps.canGetLocation()) {
            AppConfig.curr_lat = gps.getLatitude();
            AppConfig.curr_long = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
    /**
     * Lets code that holds no reference to the activity show an alert on it; posting through eta1
     * runs the dialog on the main thread. onCreate must already have set eta1 and mContext. The
     * message comes from AppConfig.alertmsg, and AppConfig.gps_type decides what Ok does.
     */
    public static void method1() {

        eta1.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Example User 24/7");
                final TextView edt_email = (TextView) dialog.findViewById(R.id.edt_email);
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


                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For "gps", Ok starts TrackProvider without dismissing the dialog.
                        // "gpsend" and "gcmetaupdate" only dismiss it, and for any other type Ok
                        // does nothing.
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

}
