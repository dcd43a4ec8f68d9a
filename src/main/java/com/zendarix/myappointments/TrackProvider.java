/*
 * Shows a map of one provider's live position for an appointment, and polls a tracking endpoint
 * every ten seconds once location permissions are in place. Each poll builds a GET URL from ids
 * that AppConfig.gps_type selects: ids stored in preferences for push-started tracking, or ids
 * from AppConfig otherwise. A successful response updates the name, service, phone and arrival
 * time, downloads the profile photo and redraws a single custom marker, rendered to a bitmap by
 * createDrawableFromView. The static method1 shows an alert through the static time view and
 * mContext, and time is assigned only once a map has been drawn. Permission results either start
 * polling or place a call; onDestroy cancels the timer.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackProvider extends Activity {
    Bitmap bitmap;
    ImageView img;

    /**
     * Set to 70 when the call button has to request CALL_PHONE, so onRequestPermissionsResult can
     * tell that result from the location request; it stays 0 until then.
     */
    static int REQUEST_CODE;
    private TextView exp_name, exp_number,txt_service_name;
    private ImageView image_path,bck1;

    MapView mMapView;
    private GoogleMap googleMap;
    /**
     * Assigned in onCreate and read by the static method1, which uses it to build its dialog and
     * start a new TrackProvider.
     */
    static Context mContext;

    private  View marker1;
    /**
     * Assigned each time the map is drawn; method1 posts its work through this view to reach the
     * UI thread.
     */
    private  static TextView time;
    private RelativeLayout ll_add,rel3;

    /**
     * Filled from the "data" object of each successful poll; etatime is overwritten with a
     * formatted clock time after the duration has been derived from it.
     */
    String servicename,profile_photo,cust_num,gps_appointment_id,eta11, expert_name1, service_name1, exp_name1,
            expert_num1,etatime,gps_id,timeminut;

    private TextView eta1;
    /**
     * Remaining duration text, such as "1 hours 2 minutes Away", drawn inside the map marker.
     */
    String timeString;
    int minutes;

    private DisplayImageOptions options;
    LocationPreference locationPreference;
    /**
     * Request code for the location permission request; a grant of it starts polling.
     */
    private int MY_REQUEST_CODE=40;
    /**
     * The "error" field of the last parsed response; only "0" lets the views update.
     */
    String str_error;
    /**
     * Created by whichever path starts polling and cancelled in onDestroy; it stays null if
     * polling never started.
     */
    private Timer timerObj;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.track_provider);
        Log.e("track_provider","track_provider");
        AppConfig.checkactivity="TrackProvider";
        mContext = TrackProvider.this;
        mMapView = (MapView) findViewById(R.id.mapView);
        // MapView needs the activity's lifecycle forwarded to it, starting with the saved state
        // here.
        mMapView.onCreate(savedInstanceState);

        // Resumed at once so the map can render before the first poll draws on it.
        mMapView.onResume();
        try {
            // A failure here is only printed, so the activity keeps running even when map services
            // are unavailable.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets up the shared ImageLoader with default settings; the RGB_565 options store 2 bytes
        // per pixel instead of 4.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(TrackProvider.this));
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();

        // Preferences file "X" holds the ids that came with a tracking push; missing keys read as
        // empty strings. gps_type is copied into AppConfig because Livetrackapi, the back button
        // and method1 all branch on it.
        SharedPreferences dd=getSharedPreferences("X", Context.MODE_PRIVATE);
            gps_id  =dd.getString("gps_id", "");
            gps_appointment_id =dd.getString("gps_appointment_id", "");
        AppConfig.gps_type =dd.getString("gps_type", "");


        Log.e("here get message1", ""+gps_id);
        Log.e("here  message1", ""+gps_appointment_id);
        Log.e("here get message1", ""+AppConfig.gps_type);
        // Below API 23 location permissions are granted at install, so polling starts at once.
        // From API 23 it starts here only if both location permissions are already held. Otherwise
        // they are requested with code 40, and a grant starts the same polling in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {

            // The timer runs its task on its own background thread; Livetrackapi only queues a
            // Volley request, so the network call itself never blocks this thread.
            timerObj = new Timer();
            TimerTask timerTaskObj = new TimerTask() {
                public void run() {

                    if (isNetworkAvailable(getApplicationContext())) {

                        Livetrackapi();
                    } else {

                        // the timer thread has no looper, so the toast is shown on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "No Internet Connection, You don't have Internet connection.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            // A delay of 0 polls at once, then every 10000 ms, which is ten seconds.
            timerObj.schedule(timerTaskObj, 0, 10000);

        } else if (checkAndRequestPermissions()) {

            timerObj = new Timer();
            TimerTask timerTaskObj = new TimerTask() {
                public void run() {

                    if (isNetworkAvailable(getApplicationContext())) {

                        Livetrackapi();
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "No Internet Connection, You don't have Internet connection.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            timerObj.schedule(timerTaskObj, 0, 10000);



        }


        bck1 = (ImageView) findViewById(R.id.bck1);
        exp_name = (TextView) findViewById(R.id.textView2);
        // Shows the values already in AppConfig until the first successful poll replaces them.
        exp_name.setText(AppConfig.exp_name);





            txt_service_name = (TextView) findViewById(R.id.textView3);
            exp_number = (TextView) findViewById(R.id.textView4);


        rel3=(RelativeLayout)findViewById(R.id.rel3);
        // Tapping this row calls the number currently shown in exp_number.
        rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Stored in the static field so the permission callback recognises 70 and
                    // places the call once access is granted.
                    REQUEST_CODE=70;
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // Before a poll supplies a phone number, the dial string holds whatever
                        // text the layout gave this view.
                        String pho = "tel:" + exp_number.getText().toString();
                        Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse(pho));
                        startActivity(callintent);
                    } else {
                        Log.e("70","70");
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    }

                } else {
                    String pho = "tel:" + exp_number.getText().toString();
                    Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse(pho));
                    startActivity(callintent);

                }
            }});

            txt_service_name.setText(AppConfig.service_name1);
            eta1 = (TextView) findViewById(R.id.eta1);
            img = (ImageView) findViewById(R.id.imageView2);
            eta1.setText(AppConfig.eta_time);
        bck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Push-started tracking types return to MainActivity1 and every other type returns
                // to AdvancedAppointmentDetails; this activity is not finished here.
                if (AppConfig.gps_type.equals("gps")||AppConfig.gps_type.equals("gpsend")|AppConfig.gps_type.equals("gcmetaupdate"))
                {
                    Intent in = new Intent(TrackProvider.this,MainActivity1.class);
                    startActivity(in);
                }
                else {
                    Intent in = new Intent(TrackProvider.this,AdvancedAppointmentDetails.class);
                    startActivity(in);
                }



            }
        });

    }


    /**
     * Called after each successful poll. getMapAsync hands the map over on the main thread, and
     * each call rebuilds the marker view, clears the map, adds one marker at
     * AppConfig.explat/explong and animates to it at zoom 10.
     */
    private void initilizeMap() {
        mMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap mMap) {

                googleMap = mMap;
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so it has no layout params until createDrawableFromView
                // gives it some.
                marker1 = inflater.inflate(R.layout.custom_marker_layout, null);
                time = (TextView) marker1.findViewById(R.id.gcm_id);
                ll_add = (RelativeLayout) marker1.findViewById(R.id.ll_add);
                // Hides that section so only the duration label is drawn in the marker.
                ll_add.setVisibility(View.GONE);
                // Holds the text from the last poll that carried a usable ETA; if a poll has no
                // ETA, the previous text stays.
                time.setText(timeString);
                // Clearing first leaves exactly one marker rather than one for every poll.
                googleMap.clear();
                MarkerOptions marker = new MarkerOptions().position(new LatLng(AppConfig.explat,AppConfig.explong));
                marker.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(TrackProvider.this,marker1)));
                googleMap.addMarker(marker);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(AppConfig.explat,AppConfig.explong)).zoom(10).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }


        });
    }

    /**
     * Renders a view that is not attached to a window into a bitmap. The context must be an
     * Activity because of the cast. The screen size bounds the layout, and the bitmap takes the
     * view's measured size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts carry no MeasureSpec mode bits, so they act as UNSPECIFIED and the view
        // measures to its own wrap-content size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so the marker's transparent areas stay transparent on
        // the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    /**
     * Builds the tracking URL and queues a GET on the shared Volley queue. Volley delivers the
     * response on the main thread, so the listener updates views directly.
     */
    public void Livetrackapi()
    {
        String url;
        // The query sends currentType=user along with the appointment id and the customer's id:
        // from the push (preferences), else from the appointment details.
        if(AppConfig.gps_type.equals("gps")||AppConfig.gps_type.equals("gpsend")|AppConfig.gps_type.equals("gcmetaupdate"))
        {
            url = AppConfig.URL_gps+"&currentType=user&appointment_id="
                    + gps_appointment_id+"&id="+ gps_id;

        }
        else {
            url = AppConfig.URL_gps+"&currentType=user&appointment_id="
                    + AppConfig.appointment_id+"&id="+ AppConfig.cust_id;
        }
        Log.e("tack p..... url", "" + url);

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is missing; the catch below then
                    // skips the rest of the update.
                    str_error=jsonObject.getString("error");

                    // Any value other than "0" is ignored, and the screen keeps its previous
                    // content.
                    if (str_error.equals("0"))
                    {

                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                        etatime = jsonObject2.getString("eta");
                        servicename = jsonObject2.getString("service_name");
                        exp_name1 = jsonObject2.getString("first_name");
                        profile_photo = jsonObject2.getString("profile_photo");
                        AppConfig.exp_image = jsonObject2.getString("profile_photo");
                        cust_num = jsonObject2.getString("phone");
                        // parseDouble throws NumberFormatException on non-numeric text. The update
                        // then stops partway: with a valid current_lat and an empty current_lan,
                        // explat changes but explong and the views do not.
                        AppConfig.explat = Double.parseDouble(jsonObject2.getString("current_lat"));
                        AppConfig.explong = Double.parseDouble(jsonObject2.getString("current_lan"));
                        Log.e("lat", ""+ jsonObject2.getString("current_lat"));
                        Log.e("long", ""+ jsonObject2.getString("current_lan"));

                        // An empty string or the literal "null" keeps the number shown before.
                        if (!cust_num.equals("")&& !cust_num.equals(null)&& !cust_num.equals("null")) {
                            exp_number.setText(cust_num);
                        }

                     // Downloads the profile photo again on every successful poll, on a background
                     // thread.
                     new TrackProvider.LoadImage().execute(AppConfig.exp_image);

                        if (!etatime.equals(null)&& !etatime.equals("null")&& !etatime.equals("")) {

                            String s;
                            // The ETA is in seconds and any fractional part is cut off: "3725.6"
                            // becomes "3725", giving hours 1 and minutes (125)/60 = 2.
                            if (etatime.contains("."))
                            {
                                s =etatime.substring(0,etatime.indexOf("."));
                            }
                            else {
                                s = etatime;
                            }
                            // Text that is not an integer, or a value above 2147483647, throws
                            // NumberFormatException; the outer catch ends the update before the
                            // name, service and map are refreshed.
                            int seconds = Integer.valueOf(s);
                            int hours = seconds / 3600;
                            int minutes = (seconds % 3600) / 60;
                            if (hours > 0) {

                                timeString = hours + " hours " + minutes + " minutes Away";

                            } else {
                                timeString = minutes + " minutes Away";
                            }


                            String formattedDate = new SimpleDateFormat("hh:mm aa").format(Calendar.getInstance().getTime());


                            // Arrival time is now plus whole minutes. For 3725 seconds that is 62
                            // minutes, so 14:10 formats as "15:12", which is parsed back and shown
                            // as "03:12 PM"; the AM/PM marker follows the default locale.
                            int time12=Integer.valueOf(s) / 60;

                            final Calendar c = Calendar.getInstance();

                            c.add(Calendar.MINUTE,time12);

                            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                            String yourDate = df.format(c.getTime());


                            SimpleDateFormat sdfSource = new SimpleDateFormat("HH:mm");
                            try {
                                //parsing the date in above mentioned format.
                                Date date = sdfSource.parse(yourDate);

                                Calendar date1=Calendar.getInstance();
                                date1.setTime(date);


                                SimpleDateFormat desiredDateFormat=new SimpleDateFormat("hh:mm a");
                                etatime = desiredDateFormat.format(date1.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // eta1 shows the clock time of arrival, while the marker shows the
                            // remaining duration.
                            eta1.setText(etatime);


                        }


                        exp_name.setText(exp_name1);
                        txt_service_name.setText(servicename);
                        // Redraws last so the marker uses this poll's coordinates and timeString.
                        initilizeMap();

                    }

                }  catch (JSONException e) {
                    e.printStackTrace(); }
                catch (NumberFormatException e) {
                    e.printStackTrace(); }

            }
        }, new Response.ErrorListener() {

            // A failed request changes nothing; the next timer tick tries again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }};

        // Tags the request "req" on the shared queue.
        AppController.getInstance().addToRequestQueue(strReq, "req");

    }



    /**
     * Can be called from any thread, because the dialog work is posted to the UI thread through
     * the time view. It needs time to be set by a drawn map and mContext to be set by onCreate.
     */
    public static void method1() {

        time.post(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Tracker User 24/7");
                TextView text = (TextView) dialog.findViewById(R.id.edt_email);
                // The message is taken from AppConfig.alertmsg at the moment the dialog is built.
                text.setText(AppConfig.alertmsg);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
                Button dialogButton1 = (Button) dialog.findViewById(R.id.btn_cancel);
                // The three known types get "Ok" and "Cancel" labels; any other type keeps the
                // labels from the layout.
                if (AppConfig.gps_type.equals("gps")){
                    dialogButton.setText("Ok");
                    dialogButton1.setText("Cancel");
                }else  if (AppConfig.gps_type.equals("gpsend")){
                    dialogButton.setText("Ok");
                    dialogButton1.setText("Cancel");
                }
                else  if (AppConfig.gps_type.equals("gcmetaupdate")){
                    dialogButton.setText("Ok");
                    dialogButton1.setText("Cancel");
                }

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For "gps", Ok opens another TrackProvider without dismissing the dialog.
                        // "gpsend" and "gcmetaupdate" only dismiss it, and any other type does
                        // nothing.
                        if (AppConfig.gps_type.equals("gps")){


                            Intent intent = new Intent(mContext, TrackProvider.class);
                            mContext.startActivity(intent);



                        }
                        else  if (AppConfig.gps_type.equals("gpsend")){
                            dialog.dismiss();

                        }
                        else  if (AppConfig.gps_type.equals("gcmetaupdate")){
                            dialog.dismiss();

                        }

                    }
                });

                dialogButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel dismisses the dialog for every type.
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Accepts the location code 40 and the call code held in REQUEST_CODE, which is 0 until
        // the call row has asked for permission.
        if (requestCode == MY_REQUEST_CODE || requestCode == REQUEST_CODE) {


            // Only the first result is checked. When both location permissions were missing,
            // coarse was requested first, so its grant alone starts polling.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {


                // Completes the call that was waiting on CALL_PHONE, using the number shown now.
                if (requestCode==70)
                {
                    String pho = "tel:" + exp_number.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(pho));
                    startActivity(intent);
                }


                else  if(requestCode==MY_REQUEST_CODE)
                {
                    // Starts the same polling as onCreate: first tick at once, then every ten
                    // seconds.
                    timerObj = new Timer();
                    timerObj.schedule(new TimerTask() {
                        public void run() {
                            if (isNetworkAvailable(getApplicationContext())){

                                Livetrackapi();
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"No Internet Connection, You don't have Internet connection.",Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }, 0, 10000);
                }
                else  {
                    Log.e("here come else","here come else");
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the timer is null when polling never started.
        if (timerObj != null) {
            timerObj.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network. A network that is only connecting also fails,
     * because isConnected must be true as well.
     */
    public static boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * status chooses the icon: true shows edit_icon and false shows fail. The OK listener is
     * empty, but an AlertDialog button still closes the dialog when pressed.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog,final int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Collects whichever location permissions are missing and requests them in one call with code
     * 40. For example, with coarse granted and fine denied it requests only FINE and returns
     * false.
     */
    private boolean checkAndRequestPermissions()
    {
    int coarse= ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION);
    int fine= ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded=new ArrayList<>();
        if (coarse != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (fine != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    if (!listPermissionsNeeded.isEmpty())
    {
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_REQUEST_CODE);
        return false;
    }
    return true;
}



    /**
     * Fetches the same tracking data through WebAPIRequest on a background thread. The parsing is
     * posted to the UI thread, and onPostExecute applies the result to the views in the same way
     * as Livetrackapi.
     */
    private class Livetrack extends AsyncTask<String, String, String> {
        private String url,url1;
        private String TAG;
        private String response = "";
        private JSONObject jsonObject;
        private List<NameValuePair> params;
        private String success;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Push-started types fill url1 and every other type fills url, so only one of the two
            // is set per run.
            if(AppConfig.gps_type.equals("gps")||AppConfig.gps_type.equals("gpsend")|AppConfig.gps_type.equals("gcmetaupdate"))
            {
                url1 = AppConfig.BASE_URL + "gps/LiveTracking.php?&currentType=user&appointment_id="
                        + gps_appointment_id+"&id="+ gps_id;

            }
            else {
                url = AppConfig.BASE_URL + "gps/LiveTracking.php?&currentType=user&appointment_id="
                        + AppConfig.appointment_id+"&id="+ AppConfig.cust_id;
            }
            Log.e("tack p..... url", "" + url);

        }

        @Override
        protected String doInBackground(String... args) {


            // url1 is used only when gps_type is exactly "gps"; every other type reads url.
            if (AppConfig.gps_type.equals("gps")){
                jsonObject= WebAPIRequest.makeJsonObjHttpRequest(url1, "GET", params);

            } else {
                jsonObject= WebAPIRequest.makeJsonObjHttpRequest(url, "GET", params);
            }
            Log.e("jsonObject",""+jsonObject);


            // Parsing runs on the UI thread, and any exception is swallowed, which leaves the
            // fields at their previous values.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        str_error=jsonObject.getString("error");

                        if (str_error.equals("0"))
                        {

                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                            etatime = jsonObject2.getString("eta");
                            servicename = jsonObject2.getString("service_name");
                            exp_name1 = jsonObject2.getString("first_name");
                            profile_photo = jsonObject2.getString("profile_photo");
                            AppConfig.exp_image = jsonObject2.getString("profile_photo");
                            cust_num = jsonObject2.getString("phone");
                            AppConfig.explat = Double.parseDouble(jsonObject2.getString("current_lat"));
                            AppConfig.explong = Double.parseDouble(jsonObject2.getString("current_lan"));
                            Log.e("lat1",""+ jsonObject2.getString("current_lat"));
                            Log.e("long1",""+ jsonObject2.getString("current_lan"));

                        }

                    } catch (Exception e) {}

                }
            });
            return null;
        }

        protected void onPostExecute(String response) {



            // Reads the fields set by the parse above. The views change only when the last parsed
            // error was "0".
            if (str_error.equals("0")) {

                if (!cust_num.equals("")&& !cust_num.equals(null)&& !cust_num.equals("null")) {
                    exp_number.setText(cust_num);
                }
                new LoadImage().execute(AppConfig.exp_image);
                if (!etatime.equals(null)&& !etatime.equals("null")&& !etatime.equals("")) {

                    String s;
                    if (etatime.contains("."))
                    {
                        s =etatime.substring(0,etatime.indexOf("."));
                    }
                    else {
                        s = etatime;
                    }
                    // Same arithmetic as in Livetrackapi, where 3725 seconds gives 1 hour, 2
                    // minutes and an arrival 62 minutes from now.
                    int seconds = Integer.valueOf(s);
                    int hours = seconds / 3600;
                    int minutes = (seconds % 3600) / 60;
                    if (hours > 0) {

                        timeString = hours + " hours " + minutes + " minutes Away";

                    } else {
                        timeString = minutes + " minutes Away";
                    }


                    String formattedDate = new SimpleDateFormat("hh:mm aa").format(Calendar.getInstance().getTime());


                    int time12=Integer.valueOf(s) / 60;

                    final Calendar c = Calendar.getInstance();

                    c.add(Calendar.MINUTE,time12);

                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    String yourDate = df.format(c.getTime());


                    SimpleDateFormat sdfSource = new SimpleDateFormat("HH:mm");
                    try {
                        //parsing the date in above mentioned format.
                        Date date = sdfSource.parse(yourDate);

                        Calendar date1=Calendar.getInstance();
                        date1.setTime(date);


                        SimpleDateFormat desiredDateFormat=new SimpleDateFormat("hh:mm a");
                        etatime = desiredDateFormat.format(date1.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    eta1.setText(etatime);


                }


                exp_name.setText(exp_name1);
                txt_service_name.setText(servicename);
                initilizeMap();

            }
        }
    }
    /**
     * Downloads and decodes an image from a URL string off the main thread, then sets it on img.
     */
    public class LoadImage extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {


            try {
                // For an http or https URL, getContent returns the response InputStream that
                // BitmapFactory decodes.
                bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bitmap field is shared, so after a failed download the image from an earlier
            // call is returned and shown again.
            return bitmap;
        }

        protected void onPostExecute(Bitmap image) {

            // Null only when no download has ever succeeded; img then keeps its current image.
            if(image != null){
                img.setImageBitmap(image);
            }
        }
    }



}
