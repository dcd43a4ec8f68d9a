/*
 * Shows an expert's report on three tabs: today's bookings with two rotating tips and two feed
 * articles, trend bars on a horizontal wheel, and customer testimonials. onCreate wires the views,
 * starts a thread that parses an XML feed into AppConfig lists, and sends the today report
 * request. The trends tab runs getexpertreporttrand, which stores its response in jsonObject. The
 * spinner rebuilds day, week or month arrays from that response, updateSizeInfo scales them, and
 * TrendBarWheelAdapter reads the selected entry back to fill the summary, the chart bridge and the
 * social strip. Two JavaScript bridges supply numbers to a local chart page.
 */
package com.zendarix.myappointments;

import static com.zendarix.myappointments.AppController.mulibold;
import static com.zendarix.myappointments.AppController.mulilight;
import static com.zendarix.myappointments.AppController.muliregular;
import static com.zendarix.myappointments.AppController.mulisemobold;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.zendarix.circleprogress.DonutProgress;
import com.zendarix.helper.ConnectionDetector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.HorizontalWheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import model.socialmodal;
import model.testimonial;
import model.todaytipmodal;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every tab's data lives in this activity's fields. The inner tasks, adapters and listeners read
 * and write those fields directly instead of passing values around, so renaming or reusing a field
 * changes how several members behave at once. Network work runs on Volley, AsyncTask and plain
 * threads. View updates happen in callbacks that run on the UI thread or in runnables posted to
 * views.
 */
public class activityreatingreport extends Activity {

    /**
     * Stores "1" under adapterrefrash in the X preferences using commit, which writes
     * synchronously, so the value is on disk before the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        adapterrefrash = "1";
        SharedPreferences pref = getSharedPreferences("X", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("adapterrefrash", adapterrefrash);
        editor.commit();
        super.onBackPressed();
    }

    int pos = 0, old_pos = 0, new_pos = 0;
    int addedkey = 0;
    /**
     * adapterrefrash only carries the flag written in onBackPressed. aa is rewritten by
     * TrendBarWheelAdapter.getItem with the wheel's current item as text. For the day series it
     * adds one, and the result is the key looked up in the day object.
     */
    String adapterrefrash, aa = null;
    //******************* Declarationation of Text View references ***********************
    ImageLoader imageLoader;
    String formattedDate;
    private TextView txt_title, txt_name, txt_feedname, txt_feedsecondescription, txt_dollor, txt_no, txt_no1, txtinvilasthorzontal,
            txt_totalchart, txt_totalbooking;
    /**
     * Trend summary views filled by TrendBarWheelAdapter.getItem from the selected entry:
     * booking_count goes into txt_totalcharttrands, pre_paid into txtmobtrands, pay_later into
     * txtspent1trands, free into txtspenttrands and revenue into txt_dollortrands.
     * txt_totalbookingtrands gets the Booking or Bookings word. txt_mobiletrands, txt_spent1trands
     * and txt_spenttrands only receive typefaces in onCreate.
     */
    TextView txt_totalcharttrands, txt_totalbookingtrands, txt_dollortrands, txtspenttrands, txtspent1trands, txtmobtrands, txt_mobiletrands, txt_spent1trands, txt_spenttrands;
    /**
     * Value views of the today tab, set from the response's free, pay_later and pre_paid fields.
     * The similarly named views on the next line are only given typefaces in onCreate.
     */
    private TextView txtfree, txtpay_later, txtpre_paid;
    TextView txt_prepaid, txt_paylater, txt_free;
    TextView txt_dailytips;
    /**
     * Shown with a fixed message in place of the testimonial list when the testimonial response
     * holds no entries.
     */
    private TextView txt_notestimon;

    //******************* Declarationation of Linear Layout references ***********************
    private LinearLayout lyl_feedsecond, lyl_feedfirst;
    /**
     * Separator shown together with the social-post strip and hidden when the selected trend entry
     * has no posts.
     */
    LinearLayout linelast;
    RelativeLayout linearChart;

    /**
     * todaytipsarray receives every tip of the latest today response. todaytipsarraytemp holds
     * only the two tips picked by the rotation index pair, and it is the list TodayTipsListAdapter
     * renders.
     */
    ArrayList<todaytipmodal> todaytipsarray = new ArrayList<>(), todaytipsarraytemp = new ArrayList<>();

    //******************* Declarationation of Image View references ***********************
    private ImageView menu;

    //******************* Declarationation of Network Image references ***********************
    NetworkImageView img_profile, img_profile1;

    //******************* Declarationation of List View references ***********************
    private ListView lst_dailytipslist, lst_todaytips;

    /**
     * Booking rings for today and for the selected trend entry. onCreate gives both a maximum of
     * 200, and later code passes raw booking counts from the server as progress, without scaling.
     */
    private DonutProgress donutProgress, donut_progresstrend;

    //******************* Declarationation of ProgressBar  references ***********************
    static RelativeLayout progressbar1;

    //******************* Declarationation of JSONObject  references ***********************
    JSONObject jsonObject;

    /**
     * Reused for unrelated arrays: getexpertreport() assigns it the tips array, and testimonial()
     * and the textimonial task assign it the testimonial data array.
     */
    private JSONArray jsonarray;

    //******************* Declarationation of Button  references ***********************
    private Button txt_today, txt_trands, txt_testimonial;

    //******************* Declarationation of Relative references ***********************
    private RelativeLayout lay, rel_today, rel_trands, rel_testimonial;
    /**
     * Tab underline markers. Every tab click makes exactly one of them visible, the one under the
     * highlighted button.
     */
    private View view1, view2, view3;

    //******************* Declarationation of Adpater References  *******************
    TestimonialListAdapter testimonialAdapter;
    TrendBarWheelAdapter adpatercity;

    //******************* Declaration of ArrayList references  *******************
    private ArrayList<testimonial> testnigmonialarray = new ArrayList<testimonial>();
    /**
     * Social posts of the currently selected trend entry. TrendBarWheelAdapter.getItem clears and
     * refills it, and every socialadapter is built over this same list object, so its rows follow
     * these contents.
     */
    ArrayList<socialmodal> socilaarray = new ArrayList<socialmodal>();

    /**
     * Wheel that draws one bar per datelabel entry. updateSizeInfo installs a fresh
     * TrendBarWheelAdapter on it whenever a series is rebuilt.
     */
    HorizontalWheelView listview;
    /**
     * Static so that the static method1 can build its dialog. onCreate sets it to this activity.
     */
    static Context mContext;
    /**
     * The custom toast is built once in onCreate. Each no-connection message sets the text on text
     * and calls show on the same Toast instance.
     */
    View layout;
    TextView text;
    Toast toast;
    LayoutInflater inflater;
    /**
     * Today figures kept as strings from the report response; revenue is shown with a "$ " prefix.
     */
    String free, pay_later, prepare, revenue;
    /**
     * Both load the local chartdonet.html page. webView draws the today chart and webViewtrands
     * the trend chart, and each reads its numbers through the JavaScript bridge registered under
     * the name Android.
     */
    WebView webView, webViewtrands;
    /**
     * num1 and freeminutes hold the selected trend entry's booking_count and free_minutes for
     * WebAppInterface1. total_minutes and free_minu hold today's values for WebAppInterface.
     */
    int num1 = 0, freeminutes = 0, total_minutes = 0, free_minu = 0;
    String total_minu, free_minutes;
    private Spinner spn_days;
    /**
     * Posted as the type parameter by getexpertreport(). onCreate and the today tab set it to
     * "today", and the trends tab sets it to "trend".
     */
    String type;
    private static final int SERIES_NR = 2;
    TextView txt_selectedtext;
    /**
     * Horizontal strip that shows a socialadapter over socilaarray for the selected trend entry.
     */
    TwoWayView list_horizontal;
    int width;

    /**
     * The adapter installed last. The item click handler inside socialadapter calls
     * notifyDataSetChanged on this field, so the redraw goes to whichever adapter the strip
     * currently holds.
     */
    socialadapter socialadpater;
    ScrollView scrollViewtrands;
    ConnectionDetector cd;
    /**
     * Captured once in onCreate and not updated afterwards. Later checks therefore pair it with
     * isNetworkAvailable, which queries the system again on each call.
     */
    Boolean isInternetPresent = false;
    /**
     * Bar labels, one per series entry. getItemsCount returns its length, so it must be non-null
     * before a TrendBarWheelAdapter is installed.
     */
    private String[] datelabel = null;
    /**
     * Booking counts per entry, parallel to datelabel. updateSizeInfo scales them into
     * grossheight, and getItem displays each one divided by 1000.
     */
    private Double[] grossSal = null;

    /**
     * Selected series: "0" for day, "1" for week, "2" for month. Set by the spinner listener and
     * read by TrendBarWheelAdapter.getItem.
     */
    String dayweekmonth = "0";
    List<String> categories = new ArrayList<String>();
    TextView textdate, txtvalue;

    /**
     * Key iterator of whichever series object was read last. Every series build reassigns it,
     * falling back to an empty iterator when the object lookup fails.
     */
    Iterator<String> obj1 = null, objweek = null;
    /**
     * Raw week and month keys as read from the JSON, sorted as strings before their values are
     * copied into daykeyarray and daygrapharray.
     */
    ArrayList<String> weekgrapharray = new ArrayList<String>(), monthgrapharray = new ArrayList<String>();
    ArrayList<Integer> dayarraydate = new ArrayList<Integer>();
    /**
     * Sorted keys of the selected series and their booking_count strings. Despite the day prefix,
     * they are used for day, week and month alike, and the wheel looks labels up in daykeyarray by
     * position.
     */
    ArrayList<String> daykeyarray = new ArrayList<String>(), daygrapharray = new ArrayList<String>();

    /**
     * Pixel height of each bar, in the same length and order as grossSal. updateSizeInfo writes it
     * and getItem applies it.
     */
    private int[] grossheight;
    /**
     * Largest value in grossSal, used as the divisor that scales every bar.
     */
    private double highest;
    /**
     * Day keys parsed to integers so that they sort numerically.
     */
    ArrayList<Integer> dayarray1 = new ArrayList<Integer>();
    /**
     * The trend task appends the raw day, week and month objects here as JSON text on every run.
     */
    ArrayList<String> dayarray = new ArrayList<String>(), weekarray = new ArrayList<String>(), montharray = new ArrayList<String>();

    //******************* Declarationation of ImageLoader  references ***********************
    com.pulsimageloadar.ImageLoader mImageLoader1;
    Map<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Last week key looked up by TrendBarWheelAdapter. It keeps its value between calls, so it stays set
     * when daykeyarray is empty.
     */
    String key;
    private DisplayImageOptions options;
    TextView cir, no_internet_txt;
    /**
     * Expert id read from key_uid in MyPref, or "" when absent. Every report and testimonial
     * request sends it as expert_id.
     */
    private String uid;

    //******************* Declarationation of Editor  references ***********************
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Feed values written by the feed thread and read by the runnables it posts to the views and
     * by the two feed click listeners. month and year are set by the trends tab click and read
     * when getexpertreporttrand builds its URL.
     */
    String image1, image2, link1, link2, discription, check_video, discriptionsecond, titlefirst, titlesecond, month, year;
    //******************* Declaration of XML String References  *******************
    String xmlData;
    /**
     * Feed address: AppConfig.BASE_URL followed by "feed/". HandleXML fetches it with GET.
     */
    String url = AppConfig.BASE_URL + "feed/";
    /**
     * A new HandleXML is created for each feed fetch, and the fetching thread spins on its
     * parsingComplete flag.
     */
    private HandleXML obj;
    TodayTipsListAdapter todaytipsadpater;
    String name1, name2;

    /**
     * Sets up views and typefaces, wires the series spinner, and starts the feed thread and the
     * today report request when the network checks pass. It then attaches the link, menu and tab
     * listeners. Each load shows the shared custom toast instead when a network check fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ratingreport);
        Log.e("activityreatingreport", "activityreatingreport");
        mContext = this;
        inflater = getLayoutInflater();
        // The toast layout is inflated once here and attached to a Toast in the following lines.
        // Every no-connection message below changes only its text.
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        donutProgress.setMax(200);
        donutProgress.setUnfinishedStrokeColor(Color.parseColor("#e9edf1"));
        donutProgress.setFinishedStrokeColor(Color.parseColor("#4379c5"));

        donut_progresstrend = (DonutProgress) findViewById(R.id.donut_progresstrend);
        donut_progresstrend.setMax(200);
        donut_progresstrend.setUnfinishedStrokeColor(Color.parseColor("#e9edf1"));
        donut_progresstrend.setFinishedStrokeColor(Color.parseColor("#4379c5"));

        scrollViewtrands = (ScrollView) findViewById(R.id.scrollViewtrands);
        // Universal Image Loader is initialised here, and the options built below are used by
        // TestimonialListAdapter to show testimonial thumbnails.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration
                .createDefault(this));
        // Loading, empty-URI and failure all show back_default. RGB_565 stores two bytes per pixel
        // instead of ARGB_8888's four and drops alpha, which halves the memory per cached
        // thumbnail.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.back_default)
                .showImageOnLoading(R.drawable.back_default)
                .showImageOnFail(R.drawable.back_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        pref = getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();

        cd = new ConnectionDetector(getApplicationContext());
        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();
        // Reads the same MyPref file as pref above. key_uid must already be stored there for the
        // requests to carry a non-empty expert id.
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        uid = loginpref.getString("key_uid", "");
        // This local pref shadows the MyPref field for the rest of onCreate and points at the X
        // file instead.
        SharedPreferences pref = getSharedPreferences("X", Context.MODE_PRIVATE);
        check_video = pref.getString("check_video1", "");
        Log.e("check_video", "" + check_video);

        // The flag goes from "1" to "2" and is committed before the other activity starts. A later
        // onCreate therefore does not start it again while the flag stays "2".
        if (check_video.equals("1")) {
            SharedPreferences pref1 = getSharedPreferences("X", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = pref1.edit();
            editor1.putString("check_video1", "2");
            editor1.commit();
            Intent k = new Intent(activityreatingreport.this, activity_youtube.class);
            startActivity(k);
        }
        mImageLoader1 = new com.pulsimageloadar.ImageLoader(this);
        no_internet_txt = (TextView) findViewById(R.id.textView2);
        no_internet_txt.setVisibility(View.GONE);

        //******************* Declaration of TextView References  *******************
        txt_dailytips = (TextView) findViewById(R.id.txt_dailytips);
        txt_dailytips.setTypeface(mulisemobold);
        txt_selectedtext = (TextView) findViewById(R.id.txt_selectedtext);
        txt_selectedtext.setTypeface(muliregular);
        txtmobtrands = (TextView) findViewById(R.id.txtmobtrands);
        txt_mobiletrands = (TextView) findViewById(R.id.txt_mobiletrands);
        txt_mobiletrands.setTypeface(muliregular);
        txtspent1trands = (TextView) findViewById(R.id.txtspent1trands);
        txtspent1trands.setTypeface(mulibold);

        txtspenttrands = (TextView) findViewById(R.id.txtspenttrands);
        txtspenttrands.setTypeface(mulibold);
        txt_spent1trands = (TextView) findViewById(R.id.txt_spent1trands);
        txt_spent1trands.setTypeface(muliregular);
        txtmobtrands = (TextView) findViewById(R.id.txtmobtrands);
        txtmobtrands.setTypeface(mulibold);
        txt_spenttrands = (TextView) findViewById(R.id.txt_spenttrands);
        txt_spenttrands.setTypeface(muliregular);

        TextView txt_mostpopler = (TextView) findViewById(R.id.txt_most_populer);
        txt_spenttrands.setTypeface(mulisemobold);
        TextView txt_postedby = (TextView) findViewById(R.id.txt_postedon);
        txt_postedby.setTypeface(muliregular);

        txt_notestimon = (TextView) findViewById(R.id.txt_notestimon);
        linelast = (LinearLayout) findViewById(R.id.linelast);

        txt_totalcharttrands = (TextView) findViewById(R.id.txt_totalcharttrands);
        txt_totalcharttrands.setTypeface(mulibold);
        txt_totalbookingtrands = (TextView) findViewById(R.id.txt_totalbookingtrands);
        txt_totalbookingtrands.setTypeface(muliregular);

        txtinvilasthorzontal = (TextView) findViewById(R.id.txtinvilasthorzontal);
        txtinvilasthorzontal.setTypeface(muliregular);

        lay = (RelativeLayout) findViewById(R.id.linearlay);

        lay = (RelativeLayout) findViewById(R.id.linearlay);
        listview = (HorizontalWheelView) findViewById(R.id.listview);

        //******************* Declaration of Spinner References  *******************
        spn_days = (Spinner) findViewById(R.id.spn_days);

        //******************* Declaration of WebView References  *******************
        webViewtrands = (WebView) findViewById(R.id.webtrands);

        //******************* Declaration of TextView References  *******************
        txt_no = (TextView) findViewById(R.id.txt_no);
        txt_no1 = (TextView) findViewById(R.id.txt_no1);
        txt_no.setTypeface(mulisemobold);
        txt_no1.setTypeface(mulisemobold);
        TextView txt_detail1 = (TextView) findViewById(R.id.txt_detail1);
        txt_detail1.setTypeface(muliregular);

        TextView txt_detail = (TextView) findViewById(R.id.txt_detail);
        txt_detail.setTypeface(muliregular);

        //******************* Declaration of WebView References  *******************
        webView = (WebView) findViewById(R.id.web);

        //******************* Declaration of TwoWayView References  *******************
        list_horizontal = (TwoWayView) findViewById(R.id.list_horizontal);

        //******************* Declaration of LinearLayout References  *******************

        lyl_feedsecond = (LinearLayout) findViewById(R.id.lyl_feedsecond);
        lyl_feedfirst = (LinearLayout) findViewById(R.id.lyl_feedfirst);
        //******************* Declaration of TextView References  *******************
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_name.setTypeface(mulisemobold);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setTypeface(muliregular);
        txt_dollortrands = (TextView) findViewById(R.id.txt_dollortrands);
        txt_dollortrands.setTypeface(mulibold);
        TextView txt_Potenialtrands = (TextView) findViewById(R.id.txt_Potenialtrands);
        txt_Potenialtrands.setTypeface(muliregular);
        txt_dollor = (TextView) findViewById(R.id.txt_dollor);
        txt_dollor.setTypeface(mulibold);
        TextView txt_Potenial = (TextView) findViewById(R.id.txt_Potenial);
        txt_Potenial.setTypeface(muliregular);
        txt_feedname = (TextView) findViewById(R.id.txt_feedname);
        txt_feedname.setTypeface(mulisemobold);
        txt_totalchart = (TextView) findViewById(R.id.txt_totalchart);
        txt_totalchart.setTypeface(mulibold);

        txt_totalbooking = (TextView) findViewById(R.id.txt_totalbooking);
        txt_totalbooking.setTypeface(muliregular);

        txt_feedsecondescription = (TextView) findViewById(R.id.txt_feedsecondescription);
        txt_feedsecondescription.setTypeface(muliregular);

        //*********************** Find View By Id Method  ************************//
        img_profile = (NetworkImageView) findViewById(R.id.img_profile);
        img_profile1 = (NetworkImageView) findViewById(R.id.img_profile1);

        //******************* Declaration of ListView References  *******************
        lst_dailytipslist = (ListView) findViewById(R.id.lst_dailytipslist);
        lst_todaytips = (ListView) findViewById(R.id.lst_todaytips);

        // Visible from the start; the today report's response and error callbacks hide it.
        progressbar1 = (RelativeLayout) findViewById(R.id.progressBar12);
        progressbar1.setVisibility(View.VISIBLE);

        //******************* Declaration of ImageLoader  references ***********************
        imageLoader = AppController.getInstance().getImageLoader();

        //******************* Declaration of ImageView References  *******************
        menu = (ImageView) findViewById(R.id.menu);

        //******************* Declaration of Button and TextView References  *******************
        txt_today = (Button) findViewById(R.id.txt_today);
        txt_trands = (Button) findViewById(R.id.txt_trands);
        txtpay_later = (TextView) findViewById(R.id.txtpay_later);
        txtpre_paid = (TextView) findViewById(R.id.txtpre_paid);
        txtfree = (TextView) findViewById(R.id.txtfree);

        txt_prepaid = (TextView) findViewById(R.id.txt_prepaid);
        txt_paylater = (TextView) findViewById(R.id.txt_paylater);
        txt_free = (TextView) findViewById(R.id.txt_free);

        TextView repeatgap = (TextView) findViewById(R.id.repeatgap);
        repeatgap.setTypeface(mulibold);
        txtpay_later.setTypeface(mulibold);
        txtpre_paid.setTypeface(mulibold);
        txtfree.setTypeface(mulibold);
        txt_prepaid.setTypeface(muliregular);
        txt_paylater.setTypeface(muliregular);
        txt_free.setTypeface(muliregular);

        txt_testimonial = (Button) findViewById(R.id.txt_testimonial);

        // The selected tab gets the first colour and the other two get the second. Every tab click
        // reapplies this pattern for its own button.
        txt_today.setTextColor(Color.parseColor("#e55e6d"));
        txt_trands.setTextColor(Color.parseColor("#b2b8c0"));
        txt_testimonial.setTextColor(Color.parseColor("#b2b8c0"));

        txt_today.setTypeface(muliregular);
        txt_trands.setTypeface(muliregular);
        txt_testimonial.setTypeface(muliregular);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);

        //******************* Declaration of RelativeLayout References  *******************

        rel_today = (RelativeLayout) findViewById(R.id.rel_today);
        // rel_today is made visible at start. rel_trands and rel_testimonial keep their layout
        // visibility until a tab click sets all three.
        rel_today.setVisibility(View.VISIBLE);
        rel_trands = (RelativeLayout) findViewById(R.id.rel_trands);
        rel_testimonial = (RelativeLayout) findViewById(R.id.rel_testimonial);

        // Set before getexpertreport() runs further down, so its request posts type "today".
        type = "today";
        if (isNetworkAvailable(activityreatingreport.this)) {
            // The bridge is registered before loadUrl because a WebView exposes added interfaces
            // only to pages loaded afterwards.
            webViewtrands.addJavascriptInterface(new WebAppInterface(), "Android");
            webViewtrands.getSettings().setJavaScriptEnabled(true);
            webViewtrands.loadUrl("file:///android_asset/chartdonet.html");
            android.view.Display display = getWindowManager().getDefaultDisplay();
            this.width = display.getWidth();
            // Spinner Drop down elements

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.planets_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_days.setAdapter(adapter);
            textdate = (TextView) findViewById(R.id.text01);
            txtvalue = (TextView) findViewById(R.id.text02);

            textdate.setTypeface(muliregular);
            txtvalue.setTypeface(muliregular);
            android.view.Display display1 = getWindowManager().getDefaultDisplay();
            int width = display1.getWidth();
            // Each selection rebuilds datelabel, grossSal, highest and grossheight from the trend
            // response in jsonObject and redraws the wheel. While jsonObject is still null,
            // nothing is rebuilt.
            spn_days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Clearing first keeps entries of the previously selected series out of the
                    // new one.
                    categories.clear();
                    daygrapharray.clear();
                    daykeyarray.clear();
                    dayarray1.clear();
                    monthgrapharray.clear();


                    // Spinner positions 0, 1 and 2 select the day, week and month series and set
                    // dayweekmonth to "0", "1" or "2". TrendBarWheelAdapter.getItem branches on that value,
                    // so each branch sets it before updateSizeInfo installs the adapter.
                    if (position == 0) {
                        if (jsonObject != null) {
                            dayarray1.clear();
                            daygrapharray.clear();
                            daykeyarray.clear();
                            monthgrapharray.clear();

                            dayweekmonth = "0";
                            try {
                                obj1 = jsonObject.getJSONObject("data").getJSONObject("day").keys();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An empty iterator makes the loops below run zero times, so a day
                                // object that cannot be read produces an empty series.
                                obj1 = Collections.emptyIterator();
                            }

                            while (obj1.hasNext()) {
                                String value = obj1.next();
                                int myValue = Integer.valueOf(value);
                                dayarray1.add(myValue);

                            }
                            // Numeric sort: keys 1, 9 and 10 come out as 1, 9, 10, where a string
                            // sort would give 1, 10, 9.
                            Collections.sort(dayarray1);

                            for (int i = 0; i < dayarray1.size(); i++) {
                                // The sorted integer is turned back into text to look up its
                                // entry, so the lookup uses its plain decimal form.
                                String test = String.valueOf(dayarray1.get(i));
                                daykeyarray.add(test);
                                try {
                                    daygrapharray.add(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(test).getString("booking_count"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            datelabel = daykeyarray.toArray(new String[]{});
                            // Double-brace initialisation: an anonymous ArrayList subclass whose
                            // initialiser converts each count string with new Double, then copies
                            // the values into an array. A count that is not numeric throws
                            // NumberFormatException here, outside any catch.
                            grossSal = new ArrayList<Double>() {{
                                for (String s : daygrapharray) add(new Double(s));
                            }}.toArray(new Double[daygrapharray.size()]);
                            List list = Arrays.asList(grossSal);
                            // A missing or empty day object leaves the list empty and draws no
                            // bars. Each key must be an integer string, or Integer.valueOf above
                            // throws.
                            highest = list.isEmpty() ? 0 : (Double) Collections.max(list);
                            // A new array sized to this series; updateSizeInfo fills it with pixel
                            // heights.
                            grossheight = new int[grossSal.length];
                            // The day branch checks both the saved isInternetPresent and a fresh
                            // isNetworkAvailable. The week and month branches check only the fresh
                            // one.
                            if (isInternetPresent) {
                                if (isNetworkAvailable(activityreatingreport.this)) {
                                    updateSizeInfo();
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

                    // dayweekmonth becomes "1" before the null check. Any later getItem call on
                    // the existing wheel therefore uses week lookups, even when nothing was
                    // rebuilt.
                    if (position == 1) {
                        dayweekmonth = "1";
                        categories.clear();
                        dayarray1.clear();
                        daygrapharray.clear();
                        daykeyarray.clear();

                        weekgrapharray.clear();
                        monthgrapharray.clear();
                        if (jsonObject != null) {
                            dayarray1.clear();
                            daygrapharray.clear();
                            daykeyarray.clear();
                            monthgrapharray.clear();
                            weekgrapharray.clear();

                            try {
                                obj1 = jsonObject.getJSONObject("data").getJSONObject("week").keys();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                obj1 = Collections.emptyIterator();
                            }
                            while (obj1.hasNext()) {
                                String value = obj1.next();
                                weekgrapharray.add(value);

                            }
                            // Week keys are sorted as plain strings, so their text order sets the
                            // bar order.
                            Collections.sort(weekgrapharray);

                            for (int i = 0; i < weekgrapharray.size(); i++) {
                                String test = String.valueOf(weekgrapharray.get(i));
                                daykeyarray.add(test);
                                try {
                                    daygrapharray.add(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(test).getString("booking_count"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Two empty slots pad the end of the week chart
                            daykeyarray.add("");
                            daykeyarray.add("");
                            daygrapharray.add("0.0");
                            daygrapharray.add("0.0");
                            datelabel = daykeyarray.toArray(new String[]{});
                            grossSal = new ArrayList<Double>() {{
                                for (String s : daygrapharray) add(new Double(s));
                            }}.toArray(new Double[daygrapharray.size()]);
                            List list = Arrays.asList(grossSal);
                            // The two 0.0 padding values keep the list non-empty, so
                            // Collections.max cannot throw NoSuchElementException here without the
                            // isEmpty test that the other branches use.
                            highest = (Double) Collections.max(list);
                            grossheight = new int[grossSal.length];
                            if (isNetworkAvailable(activityreatingreport.this)) // if there is Network
                            {
                                updateSizeInfo();
                            } else {
                                text.setText("No Internet Connection, You don't have Internet connection.");
                                toast.show();
                            }
                        }
                    }

                    // Unlike the week branch, this branch changes dayweekmonth to "2" only when a
                    // response is present.
                    if (position == 2) {
                        if (jsonObject != null) {
                            dayweekmonth = "2";
                            dayarray1.clear();
                            daygrapharray.clear();
                            daykeyarray.clear();
                            monthgrapharray.clear();

                            try {
                                obj1 = jsonObject.getJSONObject("data").getJSONObject("month").keys();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                obj1 = Collections.emptyIterator();
                            }
                            while (obj1.hasNext()) {
                                String value = obj1.next();
                                monthgrapharray.add(value);

                            }
                            // Month keys are sorted as strings too. getItem later parses each one
                            // with the MM-yyyy pattern to label the selection.
                            Collections.sort(monthgrapharray);

                            for (int i = 0; i < monthgrapharray.size(); i++) {
                                String test = String.valueOf(monthgrapharray.get(i));
                                daykeyarray.add(test);
                                try {
                                    daygrapharray.add(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(test).getString("booking_count"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            datelabel = daykeyarray.toArray(new String[]{});
                            grossSal = new ArrayList<Double>() {{
                                for (String s : daygrapharray) add(new Double(s));
                            }}.toArray(new Double[daygrapharray.size()]);
                            List list = Arrays.asList(grossSal);
                            highest = list.isEmpty() ? 0 : (Double) Collections.max(list);
                            grossheight = new int[grossSal.length];
                            if (isNetworkAvailable(activityreatingreport.this)) // if there is Network
                            {
                                updateSizeInfo();
                            } else {
                                text.setText("No Internet Connection, You don't have Internet connection.");
                                toast.show();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }

        // Check if Internet present
        if (isInternetPresent) {
            if (isNetworkAvailable(activityreatingreport.this)) // if there is Network
            {
                // A plain thread is used because it blocks in the wait loop below. fetchXML starts
                // another thread for the download and parse, so this one only waits and then
                // formats the results.
                new Thread(new Runnable() {
                    public void run() {

                        // Each fetch gets a new HandleXML, whose parsingComplete starts true.
                        obj = new HandleXML(url);
                        obj.fetchXML();
                        // Wait until the feed fetch has ended; a failed one leaves too few items to show
                        while (obj.parsingComplete) ;
                        if (AppConfig.xmaldescription.size() < 2) return;
                        // The first two items: titles and links at positions 1 and 2 (after the
                        // channel's own), descriptions at 0 and 1 (only items have content:encoded).
                        String h = AppConfig.xmaldescription.get(0);
                        // Html.fromHtml followed by toString drops the markup and keeps the plain
                        // text of the first description.
                        discription = Html.fromHtml(h).toString();
                        String h1 = AppConfig.xmaldescription.get(1);
                        discriptionsecond = Html.fromHtml(h1).toString();
                        // These round trips turn the plain text back into HTML. Html.toHtml writes
                        // paragraphs as <p dir="ltr"> and some characters as numeric entities, so
                        // the replaceAll calls below can remove one exact paragraph-opening
                        // sequence before fromHtml turns the text plain again.
                        String h11 = Html.toHtml(Html.fromHtml(discriptionsecond));
                        // h2 is derived from discription before discription is overwritten below,
                        // so these assignments cannot be moved after that line.
                        String h2 = Html.toHtml(Html.fromHtml(discription));
                        titlefirst = AppConfig.xmaltitle.get(1);
                        titlesecond = AppConfig.xmaltitle.get(2);
                        pullLinks(h);
                        pullLinks1(h1);
                        // The image URLs come from the raw HTML h and h1, not the plain text, so
                        // URLs that sit inside tag attributes are found. get(0) takes the first
                        // URL in each description.
                        image1 = pullLinks(h).get(0);
                        image2 = pullLinks1(h1).get(0);
                        link1 = AppConfig.xmallink.get(1);
                        link2 = AppConfig.xmallink.get(2);
                        //remove extra  p tag
                        String striped = h11.replaceAll("<p dir=\"ltr\">&#65532;", "");
                        String striped1 = h2.replaceAll("<p dir=\"ltr\">&#65532;", "");
                        discriptionsecond = Html.fromHtml(striped).toString();
                        discription = Html.fromHtml(striped1).toString();
                        Log.e("image1", "" + image1);
                        Log.e("image2", "" + image2);

                        // Views may only be changed on the UI thread, so each update is posted to
                        // its view instead of being applied from this background thread.
                        img_profile.post(new Runnable() {
                            public void run() {
                                img_profile.setImageUrl(image1, imageLoader);
                            }
                        });


                        img_profile1.post(new Runnable() {
                            public void run() {
                                img_profile1.setImageUrl(image2, imageLoader);
                            }
                        });

                        txt_name.post(new Runnable() {
                            public void run() {
                                txt_name.setText(titlefirst);
                            }
                        });
                        txt_feedname.post(new Runnable() {
                            public void run() {
                                txt_feedname.setText(titlesecond);
                            }
                        });
                        txt_feedsecondescription.post(new Runnable() {
                            public void run() {
                                txt_feedsecondescription.setText(discriptionsecond);
                            }
                        });
                        txt_title.post(new Runnable() {
                            public void run() {
                                txt_title.setText(discription);
                            }
                        });
                    }

                }).start();

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                text.setText("No Internet Connection, You don't have Internet connection.");
                toast.show();

            }
        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }


        // Opens the first feed item's link in whatever app handles ACTION_VIEW for that URI.
        lyl_feedfirst.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isInternetPresent) {
                    if (isNetworkAvailable(activityreatingreport.this)) {
                        // link1 is null until the feed thread has set it, and TextUtils.isEmpty
                        // counts null as empty, so earlier taps do nothing.
                        if (!TextUtils.isEmpty(link1)) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link1));
                            startActivity(browserIntent);
                        }
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });


        lyl_feedsecond.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isInternetPresent) {
                    if (isNetworkAvailable(activityreatingreport.this)) {
                        // Same guard for the second item's link.
                        if (!TextUtils.isEmpty(link2)) {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link2));
                            startActivity(browserIntent);
                        }
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });

        if (isInternetPresent) {
            if (isNetworkAvailable(activityreatingreport.this)) {
                // Loads the today figures and tips through Volley; its callbacks also hide
                // progressbar1.
                getexpertreport();

            } else {
                text.setText("No Internet Connection, You don't have Internet connection.");
                toast.show();
            }
        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }


        //******************* Declaration of ImageView References  *******************

        menu.setOnClickListener(new View.OnClickListener() {

            // When AppConfig.checkactivity equals "MainActivity1", MainActivity1 is started with a
            // slide transition before this activity finishes. Otherwise the activity just
            // finishes.
            @Override
            public void onClick(View arg0) {
                if (AppConfig.checkactivity.equals("MainActivity1")) {
                    Intent i = new Intent(activityreatingreport.this, MainActivity1.class);
                    startActivity(i);
                    // overridePendingTransition sets the animation for the transition just
                    // requested, so it has to follow startActivity.
                    overridePendingTransition(R.animator.rightin, R.animator.rightout);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Today tab: highlights the button, shows the today panel, and reloads both the feed and
        // the today report. The feed's final posted update and the report's callbacks both hide
        // progressbar1.
        txt_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_today.setTextColor(Color.parseColor("#e55e6d"));
                txt_trands.setTextColor(Color.parseColor("#b2b8c0"));
                txt_testimonial.setTextColor(Color.parseColor("#b2b8c0"));

                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);

                rel_today.setVisibility(View.VISIBLE);
                rel_trands.setVisibility(View.GONE);
                rel_testimonial.setVisibility(View.GONE);
                type = "today";
                if (isInternetPresent) {
                    // Looks the same view up again by its id; progressbar1 already points at it
                    // from onCreate.
                    progressbar1 = (RelativeLayout) findViewById(R.id.progressBar12);

                    progressbar1.setVisibility(View.VISIBLE);
                    if (isNetworkAvailable(activityreatingreport.this)) {
                        // Same feed load as in onCreate, except that the last posted update also
                        // hides progressbar1.
                        new Thread(new Runnable() {
                            public void run() {

                                obj = new HandleXML(url);
                                obj.fetchXML();
                                // Wait until the feed fetch has ended; a failed one leaves too few items to show
                                while (obj.parsingComplete) ;
                                if (AppConfig.xmaldescription.size() < 2) return;
                                String h = AppConfig.xmaldescription.get(0);
                                discription = Html.fromHtml(h).toString();
                                String h1 = AppConfig.xmaldescription.get(1);
                                discriptionsecond = Html.fromHtml(h1).toString();
                                String h11 = Html.toHtml(Html.fromHtml(discriptionsecond));
                                String h2 = Html.toHtml(Html.fromHtml(discription));
                                titlefirst = AppConfig.xmaltitle.get(1);
                                titlesecond = AppConfig.xmaltitle.get(2);
                                pullLinks(h);
                                pullLinks1(h1);
                                image1 = pullLinks(h).get(0);
                                image2 = pullLinks1(h1).get(0);
                                link1 = AppConfig.xmallink.get(1);
                                link2 = AppConfig.xmallink.get(2);
                                //remove extra  p tag
                                String striped = h11.replaceAll("<p dir=\"ltr\">&#65532;", "");
                                String striped1 = h2.replaceAll("<p dir=\"ltr\">&#65532;", "");
                                discriptionsecond = Html.fromHtml(striped).toString();
                                discription = Html.fromHtml(striped1).toString();
                                Log.e("image1 second", "" + image1);
                                Log.e("image2 second", "" + image2);

                                img_profile.post(new Runnable() {
                                    public void run() {
                                        img_profile.setImageUrl(image1, imageLoader);
                                    }
                                });


                                img_profile1.post(new Runnable() {
                                    public void run() {
                                        img_profile1.setImageUrl(image2, imageLoader);
                                    }
                                });

                                txt_name.post(new Runnable() {
                                    public void run() {
                                        txt_name.setText(titlefirst);
                                    }
                                });
                                txt_feedname.post(new Runnable() {
                                    public void run() {
                                        txt_feedname.setText(titlesecond);
                                    }
                                });
                                txt_feedsecondescription.post(new Runnable() {
                                    public void run() {
                                        txt_feedsecondescription.setText(discriptionsecond);
                                    }
                                });
                                txt_title.post(new Runnable() {
                                    public void run() {
                                        txt_title.setText(discription);
                                        // This runnable is posted last, so the progress bar goes
                                        // away only after all four feed views have their new text.
                                        // An early return on a short feed skips it, which leaves
                                        // the report callbacks to hide the bar.
                                        progressbar1.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }).start();

                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        todaytipsarray.clear();
                        todaytipsarraytemp.clear();
                        if (isInternetPresent) {
                            if (isNetworkAvailable(activityreatingreport.this)) {
                                getexpertreport();

                            } else {
                                text.setText("No Internet Connection, You don't have Internet connection.");
                                toast.show();
                            }
                        } else {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });
        // Trends tab: resets the series lists and the spinner, sets type, records the current year
        // and month, and starts getexpertreporttrand, which draws the day series when it returns.
        txt_trands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_today.setTextColor(Color.parseColor("#b2b8c0"));
                txt_trands.setTextColor(Color.parseColor("#e55e6d"));
                txt_testimonial.setTextColor(Color.parseColor("#b2b8c0"));

                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);

                rel_today.setVisibility(View.GONE);
                rel_trands.setVisibility(View.VISIBLE);
                rel_testimonial.setVisibility(View.GONE);
                if (isNetworkAvailable(activityreatingreport.this)) {
                    categories.clear();
                    dayarray1.clear();
                    daygrapharray.clear();
                    weekgrapharray.clear();
                    monthgrapharray.clear();
                    daykeyarray.clear();
                    socilaarray.clear();
                    // Reinstalling the spinner adapter brings the spinner back to its day entry,
                    // matching the day series that the trend task draws.
                    spinner();
                    type = "trend";

                    Date currentDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "EEE MMM dd HH:mm:ss z yyyy");
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");

                    // Splitting "yyyy-MM-dd HH:mm" on "-" yields the four-digit year, the
                    // two-digit month and "dd HH:mm"; only the first two parts are kept.
                    String date = dateFormat1.format(currentDate);
                    String[] ar = date.split("-");
                    ar[0] = ar[0].trim();
                    ar[1] = ar[1].trim();
                    year = ar[0];
                    month = ar[1];
                    progressbar1 = (RelativeLayout) findViewById(R.id.progressBar12);

                    // Hidden here, then shown again by the task's onPreExecute and hidden in its
                    // onPostExecute.
                    progressbar1.setVisibility(View.GONE);

                    // month and year must be assigned before this line, because the task builds
                    // its URL from them in a field initialiser when it is constructed.
                    new getexpertreporttrand().execute("");
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });

        // Testimonial tab: shows the progress bar and the testimonial panel, then loads the list
        // through testimonial(), whose callbacks hide the bar again.
        txt_testimonial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_today.setTextColor(Color.parseColor("#b2b8c0"));
                txt_trands.setTextColor(Color.parseColor("#b2b8c0"));
                txt_testimonial.setTextColor(Color.parseColor("#e55e6d"));
                progressbar1 = (RelativeLayout) findViewById(R.id.progressBar12);

                progressbar1.setVisibility(View.VISIBLE);

                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);

                rel_today.setVisibility(View.GONE);
                rel_trands.setVisibility(View.GONE);
                rel_testimonial.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(activityreatingreport.this)) {
                    testimonial();
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }

            }
        });
    }


    /**
     * Background version of the today report. It posts the same parameters through WebAPIRequest
     * and applies the same tip rotation, but it keeps its date under the date key instead of date1
     * and does not set the booking ring. Its own jsonObject and jsonarray fields hide the
     * activity's fields of the same names.
     */
    private class getexpertreport extends AsyncTask<String, String, String> {
        private JSONObject jsonObject;
        private JSONObject jsonObject1;
        JSONArray jsonarray;
        private String url = AppConfig.URL_get_expert_report;
        private List<NameValuePair> params;
        String scuss;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the request, so the progress bar can be
            // changed directly here.
            todaytipsarraytemp.clear();
            progressbar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // doInBackground runs off the UI thread, so this method only fills fields and lists
            // and leaves the views to onPostExecute.
            todaytipsarray.clear();
            todaytipsarraytemp.clear();
            params = new ArrayList<>();

            params.add(new BasicNameValuePair("expert_id", uid));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("tip_type", "low"));
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            // Posts expert_id, type, tip_type "low" and secure_key as name-value pairs through
            // WebAPIRequest.
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST",
                    params);
            if (jsonObject.length() > 0) {
                try {


                    jsonObject1 = jsonObject.getJSONObject("data");
                    total_minu = jsonObject1.getString("booking_count");
                    // A booking_count or free_minutes that is not an integer throws
                    // NumberFormatException here. The empty catch below then skips every
                    // assignment after it, including the tips.
                    total_minutes = Integer.parseInt(total_minu);
                    free_minutes = jsonObject1.getString("free_minutes");
                    free_minu = Integer.parseInt(free_minutes);
                    prepare = jsonObject1.getString("pre_paid");
                    pay_later = jsonObject1.getString("pay_later");
                    free = jsonObject1.getString("free");
                    revenue = jsonObject1.getString("revenue");
                    jsonarray = jsonObject1.getJSONArray("tips");

                    for (int i = 0; i < jsonarray.length(); i++) {
                        todaytipmodal tips = new todaytipmodal();


                        tips.setTips(jsonarray.getJSONObject(i).getString("tip"));

                        todaytipsarray.add(tips);
                    }


                } catch (Exception e) {

                }


            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs on the UI thread after doInBackground; everything below reads the fields that
            // method filled.
            progressbar1.setVisibility(View.GONE);
            if (jsonObject != null) {
                if (total_minu != null && !total_minu.equals(null) && !total_minu.equals("")) {
                    txt_totalchart.setText(total_minu);

                }

                // A count of "0" or "1" gets the singular label and anything else the plural: "1"
                // gives "Booking", "3" gives "Bookings".
                if (total_minu.equals("0")) {
                    txt_totalbooking.setText("Booking");
                } else if (total_minu.equals("1")) {
                    txt_totalbooking.setText("Booking");
                } else {
                    txt_totalbooking.setText("Bookings");
                }

                webView.addJavascriptInterface(new WebAppInterface(), "Android");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("file:///android_asset/chartdonet.html");
                if (free != null || !free.equals(null) || !free.equals("")) {
                    txtfree.setText(free);
                }
                if (prepare != null || !prepare.equals(null) || !prepare.equals("")) {
                    txtpre_paid.setText(prepare);
                }
                if (pay_later != null || !pay_later.equals(null) || !pay_later.equals("")) {
                    txtpay_later.setText(pay_later);
                }

                if (revenue != null || !revenue.equals(null) || !revenue.equals("")) {
                    txt_dollor.setText("$ " + revenue);
                }


                // The rotation state lives in the pref file: index0 and index1 select the two
                // tips, and date records when that pair was chosen.
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                String date1 = "", date2 = "";
                Date currentDate = new Date();
                int int1 = 0, int2 = 0;
                date1 = pref.getString("date", "");
                // A stored date means the rotation has started before. Otherwise index0 and index1
                // are saved as 0 and 1 together with today's date.
                if (!date1.equals("") && date1 != null && !date1.equals(null)) {
                    date2 = pref.getString("index0", "");
                    String date3 = pref.getString("index1", "");
                    int1 = Integer.parseInt(date2);
                    int2 = Integer.parseInt(date3);
                    Date d1 = null;
                    try {
                        d1 = dateFormat.parse(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Elapsed time truncated to whole days by repeated integer division, so any
                    // remainder under a full day is dropped.
                    long diff = currentDate.getTime() - d1.getTime();
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    // Move on to the next pair of tips after more than four days
                    if (days > 4) {
                        // Each index moves by two, so the pair 0 and 1 becomes 2 and 3 and shares
                        // no tip with the last pair. The saved date restarts the four-day count.
                        int1++;
                        int2++;
                        int1++;
                        int2++;
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("index0", "" + int1);
                        editor.putString("index1", "" + int2);
                        editor.putString("date", "" + currentDate);
                        editor.commit();

                    }

                } else {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("index0", "" + 0);
                    editor.putString("index1", "" + 1);
                    editor.putString("date", "" + currentDate);
                    editor.commit();
                }


                if (todaytipsarray.size() > 0) {
                    // Same wrap-around as in getexpertreport(): an index pair that reaches past
                    // the list restarts at 0 and 1.
                    if (int2 >= todaytipsarray.size()) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("index0", "" + 0);
                        editor.putString("index1", "" + 1);
                        editor.putString("date", "" + currentDate);
                        editor.commit();
                        int1 = 0;
                        int2 = 1;
                    }
                    todaytipsarraytemp.add(todaytipsarray.get(int1));
                    todaytipsarraytemp.add(todaytipsarray.get(int2));


                    if (todaytipsarraytemp.size() > 0) {
                        todaytipsadpater = new TodayTipsListAdapter(activityreatingreport.this, todaytipsarraytemp);
                        lst_todaytips.setAdapter(todaytipsadpater);
                        setListViewHeightBasedOnChildren(lst_todaytips);

                    }

                }


            }

        }
    }


    /**
     * Loads the testimonials through Volley. The listener runs on the UI thread, so it fills
     * testnigmonialarray and sets the list adapter directly; both callbacks hide progressbar1.
     */
    protected void testimonial() {
        testnigmonialarray.clear();
        // Tag used to cancel the request
        String tag_string_req = "req";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_testimonial, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not JSON, or that lacks the data array or one of the row
                    // fields, throws JSONException. The catch hides the progress bar and does not
                    // change which view is shown.
                    JSONObject jObj = new JSONObject(response);
                    Log.e("jobject", "" + jObj);

                    jsonarray = jObj.getJSONArray("data");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        testimonial t = new testimonial();

                        t.setRating(jsonarray.getJSONObject(i).getString("rating"));
                        t.setDiscription(jsonarray.getJSONObject(i).getString("comment"));
                        t.setDate(jsonarray.getJSONObject(i).getString("created"));
                        t.setProvidarname(jsonarray.getJSONObject(i).getString("customer_name"));
                        t.setImgthumb(jsonarray.getJSONObject(i).getString("customer_image"));
                        t.setDateevent(jsonarray.getJSONObject(i).getString("service_name"));

                        testnigmonialarray.add(t);


                    }
                    // With at least one entry, the list replaces the no-testimonials text. With
                    // none, that text gets its message and the list is hidden.
                    txt_notestimon.setVisibility(View.GONE);
                    lst_dailytipslist.setVisibility(View.VISIBLE);
                    if (testnigmonialarray.size() > 0) {
                        testimonialAdapter = new TestimonialListAdapter(activityreatingreport.this, testnigmonialarray);

                        lst_dailytipslist.setAdapter(testimonialAdapter);
                    } else {
                        txt_notestimon.setText("There are no any testimonials to show for now.");
                        txt_notestimon.setVisibility(View.VISIBLE);
                        lst_dailytipslist.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    progressbar1.setVisibility(View.GONE);
                    // JSON error
                    e.printStackTrace();
                }
                progressbar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar1.setVisibility(View.GONE);
            }
        }) {

            // Volley calls getParams when it builds the request body, so expert_id and secure_key
            // are read at send time.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("expert_id", uid);
                params.put("secure_key", AppConfig.secure_key);

                return params;


            }

        };
        // Any cached entry under this URL is dropped before queueing. The retry policy set next
        // gives an initial timeout of 400,000 ms (400 s) with Volley's default retry count and
        // backoff multiplier.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_testimonial);

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Installs a fresh adapter over planets_array; AbsSpinner.setAdapter puts the selection back
     * on the first entry.
     */
    protected void spinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spn_days.setAdapter(adapter);
    }

    /**
     * Background variant of testimonial(). It posts expert_id and secure_key through
     * WebAPIRequest, fills testnigmonialarray off the UI thread, and sets the adapter in
     * onPostExecute only when entries arrived. It has no jsonarray of its own, so it writes the
     * activity's field.
     */
    private class textimonial extends AsyncTask<String, String, String> {
        private String url = AppConfig.URL_testimonial;
        private JSONObject jsonObject;
        private List<NameValuePair> params;
        private String response = "";
        private String TAG;
        private ProgressDialog progressDialog;
        String scuss;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            testnigmonialarray.clear();
            progressbar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("expert_id", uid));
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));

            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST",
                    params);
            // Any exception while reading the response is swallowed, keeping whatever rows were
            // added before it.
            try {


                jsonarray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    testimonial t = new testimonial();

                    t.setRating(jsonarray.getJSONObject(i).getString("rating"));
                    t.setDiscription(jsonarray.getJSONObject(i).getString("comment"));
                    t.setDate(jsonarray.getJSONObject(i).getString("created"));
                    t.setProvidarname(jsonarray.getJSONObject(i).getString("customer_name"));
                    t.setImgthumb(jsonarray.getJSONObject(i).getString("customer_image"));
                    t.setDateevent(jsonarray.getJSONObject(i).getString("service_name"));

                    testnigmonialarray.add(t);


                }
            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressbar1.setVisibility(View.GONE);
            if (jsonObject != null) {
                if (testnigmonialarray.size() > 0) {
                    testimonialAdapter = new TestimonialListAdapter(activityreatingreport.this, testnigmonialarray);
                    lst_dailytipslist.setAdapter(testimonialAdapter);
                }
            }

        }
    }


    /**
     * Loads the trend report, keeps the whole response in the activity's jsonObject, builds the
     * day series from it, and draws the wheel. The spinner listener builds the week and month
     * series later from the same stored response.
     */
    private class getexpertreporttrand extends AsyncTask<String, String, String> {
        /**
         * The parameters travel in the query string. It is built once, when the task object is
         * constructed, from uid, month, year and the secure key, and the params list posted with
         * it stays empty.
         */
        private String url = AppConfig.URL_get_expert_report + "?expert_id=" + uid + "&type=trend&month=" + month + "&year=" + year + "&secure_key=" + AppConfig.secure_key;
        private String response = "";
        Map<String, String> map = new HashMap<String, String>();
        private List<NameValuePair> params;
        private JSONObject jsonarray;
        JSONObject dayjsonarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<>();

            // This assigns the activity's jsonObject field, because this task declares no
            // jsonObject of its own (its JSONObject fields are named jsonarray and dayjsonarray).
            // The spinner listener and TrendBarWheelAdapter read this same field, so they have nothing to
            // work from until a trend response has been stored here.
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST",
                    params);
            try {

                // These shared lists are cleared before being refilled, so the day series carries
                // no entries from any series built earlier.
                dayarray.clear();
                dayarray1.clear();
                daykeyarray.clear();
                daygrapharray.clear();
                daykeyarray.clear();
                obj1 = jsonObject.getJSONObject("data").getJSONObject("day").keys();

                while (obj1.hasNext()) {
                    String value = obj1.next();
                    int myValue = Integer.valueOf(value);
                    dayarray1.add(myValue);

                }
                Collections.sort(dayarray1);

                for (int i = 0; i < dayarray1.size(); i++) {
                    String test = String.valueOf(dayarray1.get(i));
                    daykeyarray.add(test);

                    daygrapharray.add(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(test).getString("booking_count"));

                }

                // The day series is built here exactly as in the spinner's first branch; highest
                // and grossheight follow in onPostExecute.
                datelabel = daykeyarray.toArray(new String[]{});
                grossSal = new ArrayList<Double>() {{
                    for (String s : daygrapharray) add(new Double(s));
                }}.toArray(new Double[daygrapharray.size()]);

                map.put("obj", obj1.toString());

                // The three raw series objects are appended as JSON text. A response without week
                // or month stops here, after the day series has already been built.
                dayarray.add(jsonObject.getJSONObject("data").getJSONObject("day").toString());
                weekarray.add(jsonObject.getJSONObject("data").getJSONObject("week").toString());
                montharray.add(jsonObject.getJSONObject("data").getJSONObject("month").toString());

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressbar1.setVisibility(View.GONE);

            // onPostExecute runs on the UI thread, so the wheel can be redrawn directly.
            if (jsonObject != null) {
                // grossSal is null until a day series has first been built, and empty when the day
                // object has no keys; in both cases no bars are drawn.
                if (grossSal != null && grossSal.length > 0) {

                    List list = Arrays.asList(grossSal);
                    highest = (Double) Collections.max(list);
                    grossheight = new int[grossSal.length];
                    if (isNetworkAvailable(activityreatingreport.this)) // if there is Network
                    {
                        updateSizeInfo();
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                }

            }


        }
    }

    /**
     * Requests the today report through Volley. In the UI-thread listener it fills the ring,
     * counts, revenue, the today chart and the two rotating tips. Tips rotate with index0 and
     * index1 in the pref file: both move two places once more than four days have passed since
     * date1, and they wrap to the first pair at the end of the list.
     */
    protected void getexpertreport() {
        todaytipsarraytemp.clear();
        // Tag used to cancel the request
        String tag_string_req = "req";

        todaytipsarray.clear();
        todaytipsarraytemp.clear();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_get_expert_report, new Response.Listener<String>() {

            // Volley delivers this callback on the UI thread, so the views below are updated
            // directly.
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("jObj data here", AppConfig.URL_get_expert_report + jObj);

                    // An empty object skips the whole update; the progress bar is still hidden
                    // after the outer try.
                    if (jObj.length() > 0) {
                        try {


                            JSONObject jsonObject1 = jObj.getJSONObject("data");
                            total_minu = jsonObject1.getString("booking_count");
                            total_minutes = Integer.parseInt(total_minu);
                            // The ring takes the booking count as it is; its maximum was set to
                            // 200 in onCreate.
                            donutProgress.setProgress(total_minutes);
                            free_minutes = jsonObject1.getString("free_minutes");
                            free_minu = Integer.parseInt(free_minutes);
                            prepare = jsonObject1.getString("pre_paid");
                            pay_later = jsonObject1.getString("pay_later");
                            free = jsonObject1.getString("free");
                            revenue = jsonObject1.getString("revenue");
                            // Apart from the ring above, every view update in this block comes
                            // after the tips lookup. A response without a tips array therefore
                            // updates the fields above but no views.
                            jsonarray = jsonObject1.getJSONArray("tips");

                            for (int i = 0; i < jsonarray.length(); i++) {
                                todaytipmodal tips = new todaytipmodal();


                                tips.setTips(jsonarray.getJSONObject(i).getString("tip"));

                                todaytipsarray.add(tips);
                            }

                            Log.e("total_minu", "" + total_minu);
                            if (total_minu != null && !total_minu.equals(null) && !total_minu.equals("")) {
                                Log.e("total_minu new", "" + total_minu);
                                txt_totalchart.setText(total_minu);

                            }

                            if (total_minu.equals("0")) {
                                txt_totalbooking.setText("Booking");
                            } else if (total_minu.equals("1")) {
                                txt_totalbooking.setText("Booking");
                            } else {
                                txt_totalbooking.setText("Bookings");
                            }

                            // The bridge returns total_minutes and free_minu, both assigned above,
                            // so the page is loaded only after they hold this response's values.
                            webView.addJavascriptInterface(new WebAppInterface(), "Android");
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.loadUrl("file:///android_asset/chartdonet.html");
                            if (free != null || !free.equals(null) || !free.equals("")) {
                                txtfree.setText(free);
                            }
                            if (prepare != null || !prepare.equals(null) || !prepare.equals("")) {
                                txtpre_paid.setText(prepare);
                            }
                            if (pay_later != null || !pay_later.equals(null) || !pay_later.equals("")) {
                                txtpay_later.setText(pay_later);
                            }

                            if (revenue != null || !revenue.equals(null) || !revenue.equals("")) {
                                txt_dollor.setText("$ " + revenue);
                            }

                            // date1 here and date in the getexpertreport task class are separate
                            // keys, but both paths read and write the same index0 and index1.
                            SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm");
                            String date1 = "", date2 = "";
                            Date currentDate = new Date();
                            int int1 = 0, int2 = 0;
                            date1 = pref.getString("date1", "");
                            // Every write of date1 also writes index0 and index1 as numbers, so
                            // when date1 is present both parse as integers.
                            if (!date1.equals("") && date1 != null && !date1.equals(null)) {
                                date2 = pref.getString("index0", "");
                                String date3 = pref.getString("index1", "");
                                int1 = Integer.parseInt(date2);
                                int2 = Integer.parseInt(date3);
                                Date d1 = null;
                                try {
                                    d1 = dateFormat.parse(date1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Whole days elapsed by integer division: 442,800,000 ms (5 days 3
                                // hours) becomes 442,800 s, 7,380 min, 123 h and 5 days, which
                                // passes the test below. 4 days 23 hours gives 4 and keeps the
                                // pair.
                                long diff = currentDate.getTime() - d1.getTime();
                                long seconds = diff / 1000;
                                long minutes = seconds / 60;
                                long hours = minutes / 60;
                                long days = hours / 24;

                                // Move on to the next pair of tips after more than four days
                                if (days > 4) {
                                    // Moving both indices by two gives a pair with no tip in
                                    // common with the last one. date1 is rewritten, so the next
                                    // advance needs another five whole days.
                                    int1++;
                                    int2++;
                                    int1++;
                                    int2++;
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("index0", "" + int1);
                                    editor.putString("index1", "" + int2);
                                    editor.putString("date1", "" + currentDate);
                                    editor.commit();

                                }

                            } else {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("index0", "" + 0);
                                editor.putString("index1", "" + 1);
                                // The stored value is Date.toString(), always in English, whose
                                // layout matches the "EEE MMM dd HH:mm:ss z yyyy" pattern read
                                // back above with Locale.US. Changing either side breaks the other.
                                editor.putString("date1", "" + currentDate);
                                editor.commit();
                                // On the first run int1 stays 0 and int2 becomes 1, so the first
                                // two tips are shown.
                                int2 = 1;
                            }


                            if (todaytipsarray.size() > 0) {
                                // Wrap-around: with three tips, indices 2 and 3 fail because 3 is
                                // not below 3, so the pair resets to 0 and 1 and is saved with a
                                // new date1. With a single tip the reset pair still asks for index
                                // 1, get throws, and the catch below drops the whole tip update.
                                if (int2 >= todaytipsarray.size()) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("index0", "" + 0);
                                    editor.putString("index1", "" + 1);
                                    editor.putString("date1", "" + currentDate);
                                    editor.commit();
                                    int1 = 0;
                                    int2 = 1;
                                }
                                todaytipsarraytemp.add(todaytipsarray.get(int1));
                                todaytipsarraytemp.add(todaytipsarray.get(int2));


                                // todaytipsarraytemp holds exactly two entries here, so the list
                                // shows two rows numbered by TodayTipsListAdapter.
                                if (todaytipsarraytemp.size() > 0) {
                                    todaytipsadpater = new TodayTipsListAdapter(activityreatingreport.this, todaytipsarraytemp);
                                    lst_todaytips.setAdapter(todaytipsadpater);
                                    // Sizes the tips list to its rows, so it shows them without
                                    // scrolling inside the page.
                                    setListViewHeightBasedOnChildren(lst_todaytips);

                                }


                            }
                        } catch (Exception e) {

                        }
                    }


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
                // Runs after every response, including empty or unparsable ones.
                progressbar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar1.setVisibility(View.GONE);
            }
        }) {

            // getParams is read when Volley builds the request body, so uid and type are taken at
            // send time, not when the request is queued.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("expert_id", uid);
                params.put("type", type);
                params.put("tip_type", "low");
                params.put("secure_key", AppConfig.secure_key);
                return params;


            }

        };
        // As for testimonials, the cached entry is dropped first and the same 400 s retry policy
        // applies.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_expert_report);

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Downloads an XML feed and appends each title, link and content:encoded text to
     * AppConfig.xmaltitle, AppConfig.xmallink and AppConfig.xmaldescription in document order.
     * This class only appends to those lists and does not clear them. fetchXML returns at once,
     * and callers spin on parsingComplete until the download thread clears it.
     */
    public class HandleXML {

        /**
         * Each starts as its own name and is overwritten with the text of the last matching
         * closing element. The getters therefore return the last item's value, or the name when no
         * such element was parsed.
         */
        private String title = "title";
        private String link = "link";
        private String description = "description";
        private String urlString = null;
        private XmlPullParserFactory xmlFactoryObject;
        /**
         * Starts true and is cleared when the fetch ends, whether or not the parser reached
         * END_DOCUMENT. Callers spin on it from another thread, so it must stay volatile for that
         * write to be seen.
         */
        public volatile boolean parsingComplete = true;

        public HandleXML(String url) {
            this.urlString = url;
        }

        public String getTitle() {

            return title;
        }

        public String getLink() {
            return link;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Walks the pull parser's events until END_DOCUMENT. Only END_TAG events store anything,
         * using the text of the most recent TEXT event, and START_TAG is ignored. A parse error is
         * printed and ends the walk, keeping whatever was stored up to that point.
         */
        public void parseXMLAndStoreIt(XmlPullParser myParser) {
            int event;
            // Keeps its value across events, so at an end tag it holds the last text read, which
            // for a simple element is its content.
            String text = null;
            try {
                event = myParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    // getName is null for TEXT events, but it is used only on END_TAG events,
                    // where it holds the element name.
                    String name = myParser.getName();
                    Log.e("name", "" + name);
                    Log.e("text", "" + text);
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            text = myParser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            // Each closing title, link or content:encoded element appends to the
                            // matching AppConfig list in document order. Callers read titles and
                            // links at positions 1 and 2 and descriptions at positions 0 and 1, so
                            // those positions follow the order in which the elements close in the
                            // feed.
                            if (name.equals("title")) {
                                title = text;
                                AppConfig.xmaltitle.add(title);
                            } else if (name.equals("link")) {
                                link = text;
                                AppConfig.xmallink.add(link);
                            } else if (name.equals("content:encoded")) {
                                description = text;
                                AppConfig.xmaldescription.add(description);
                                int count = AppConfig.xmaldescription.size();
                            }
                            break;
                    }
                    event = myParser.next();
                }
                // fetchXML's finally block clears it too, which covers failures before parsing
                // starts and parse errors caught below.
                parsingComplete = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Parsing runs on its own thread. Any exception is swallowed, in which case nothing more
         * is stored; parsingComplete is cleared either way. The timeouts are 15 s to connect and
         * 10 s per read.
         */
        public void fetchXML() {
            // The download runs on its own thread, so fetchXML returns at once. The caller must
            // then wait for parsingComplete to turn false before reading the AppConfig lists.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(urlString);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(10000 /* milliseconds */);
                        conn.setConnectTimeout(15000 /* milliseconds */);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        // Starts the query
                        conn.connect();
                        // For an HTTP error status getInputStream throws. The empty catch swallows
                        // it, and nothing is appended.
                        InputStream stream = conn.getInputStream();

                        xmlFactoryObject = XmlPullParserFactory.newInstance();
                        XmlPullParser myparser = xmlFactoryObject.newPullParser();

                        // With namespace processing off, the element name stays the prefixed
                        // content:encoded, which is the exact string parseXMLAndStoreIt compares
                        // against.
                        myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        // A null encoding lets the parser detect the encoding from the stream
                        // itself.
                        myparser.setInput(stream, null);

                        parseXMLAndStoreIt(myparser);
                        stream.close();
                    } catch (Exception e) {
                    } finally {
                        parsingComplete = false;
                    }
                }
            });
            thread.start();
        }
    }


    private ArrayList<String> pullLinks(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            // A match wrapped in parentheses, which the optional leading \(? allows, loses its
            // first and last characters.
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }

        return links;
    }

    /**
     * Same pattern and parenthesis handling as pullLinks; the feed code applies it to the second
     * description.
     */
    private ArrayList<String> pullLinks1(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }
        return links;

    }


    public class WebAppInterface {


        @JavascriptInterface
        public int getNum1() {
            return total_minutes;
        }

        @JavascriptInterface
        public int getNum2() {
            return free_minu;
        }
    }

    /**
     * Bridge for the trend chart, returning the selected entry's booking_count and free_minutes
     * from num1 and freeminutes. TrendBarWheelAdapter registers it under the same name, Android,
     * as WebAppInterface, so it replaces the earlier object for pages loaded afterwards.
     */
    public class WebAppInterface1 {

        @JavascriptInterface
        public int getNum1() {
            return num1;
        }

        @JavascriptInterface
        public int getNum2() {

            return freeminutes;
        }

        @JavascriptInterface
        public String getName1() {

            return name1;
        }

        @JavascriptInterface
        public String getName2() {

            return name2;
        }
    }


    /**
     * Sets the list height to the sum of its rows plus dividers, so it shows every row without
     * scrolling itself. Two rows of 60 px with a 2 px divider give 60 + 60 + 2 = 122. The adapter
     * is cast to TodayTipsListAdapter without a check. With no adapter, the height is left alone.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        TodayTipsListAdapter listAdapter = (TodayTipsListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        // Rows are measured no wider than the list's current width and with unbounded height, so
        // text that wraps adds to each row's measured height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Handing the previous row back as convertView matters only to adapters that reuse it;
            // TodayTipsListAdapter inflates a new row on each call.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns true only for an active network that is connected and available, so one that is
     * still connecting fails the isConnected test. The last two tests ask ConnectivityManager for
     * the active network again instead of reusing activeNetworkInfo.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Wheel adapter that draws one bar per series entry. On every getItem call it also refreshes
     * the trend summary, the trend chart and the social-post strip from the selected entry in
     * jsonObject. It reads dayweekmonth to pick the week, month or day object, and relies on
     * datelabel, grossSal, grossheight and daykeyarray being built for that same series.
     */
    private class TrendBarWheelAdapter extends AbstractWheelTextAdapter {
        protected TrendBarWheelAdapter(Context context) {
            super(context, R.layout.simplerow, NO_RESOURCE);
        }

        @Override
        public int getItemsCount() {
            // datelabel must be non-null here. updateSizeInfo installs this adapter only after a
            // series build has assigned it.
            return datelabel.length;
        }

        @Override
        protected CharSequence getItemText(int index) {

            return datelabel[index];
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            DecimalFormat df = new DecimalFormat("#.##");
            TextView txt = (TextView) view.findViewById(R.id.title);
            TextView txt1 = (TextView) view.findViewById(R.id.colortext01);
            txt1.setTypeface(muliregular);
            txt.setTypeface(muliregular);

            // index is the row being drawn, while a is the wheel's selected item. The bar, its
            // label and the textdate value use index, while every lookup into jsonObject below
            // uses the selection.
            int a = listview.getCurrentItem();
            Log.e("get cirrant iteam", "" + listview.getViewAdapter().getItemsCount());
            aa = String.valueOf(a + 1);

            if (dayweekmonth.equals("1")) {
                int a1 = listview.getCurrentItem();
                aa = String.valueOf(a1);
                // Sets the bar's exact height in pixels from grossheight, which updateSizeInfo
                // filled for this series.
                txt1.setHeight(grossheight[index]);
                txt.setText(datelabel[index]);
                txt.setGravity(Gravity.CENTER);
                // "#.##" keeps at most two decimals and drops trailing zeros: 1250 divided by 1000
                // shows as "1.25", and 8 shows as "0.01".
                textdate.setText(df.format(grossSal[index] / 1000));
                txtvalue.setText(txt.getText().toString());
                if (daykeyarray.size() > 0) {
                    key = daykeyarray.get(a);
                    Log.e("key", key);
                }


                try {
                    // The week entry is found through the field key, taken from daykeyarray at the
                    // selected position. On one of the two padding slots the key is empty,
                    // getJSONObject throws, and the catch leaves the summary views as they were.
                    num1 = jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getInt("booking_count");
                    donut_progresstrend.setProgress(num1);
                    txt_totalcharttrands.setText(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("booking_count"));
                    if (num1 == 0) {
                        txt_totalbookingtrands.setText("Booking");
                    } else if (num1 == 1) {
                        txt_totalbookingtrands.setText("Booking");
                    } else {
                        txt_totalbookingtrands.setText("Bookings");
                    }
                    freeminutes = jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getInt("free_minutes");

                    // Registering WebAppInterface1 replaces the earlier bridge named Android on
                    // this WebView, and the reload that follows lets the page read num1 and
                    // freeminutes. These lines run on every getItem call, so the page reloads once
                    // per row drawn.
                    webViewtrands.addJavascriptInterface(new WebAppInterface1(), "Android");
                    webViewtrands.getSettings().setJavaScriptEnabled(true);
                    webViewtrands.loadUrl("file:///android_asset/chartdonet.html");
                    txtmobtrands.setText(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("pre_paid"));
                    txtspent1trands.setText(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("pay_later"));
                    txtspenttrands.setText(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("free"));
                    txt_no.setText(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("requested_customer"));
                    txt_no1.setText(jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("new_customer"));
                    txt_dollortrands.setText(" $ " + jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getString("revenue"));
                    socilaarray.clear();
                    // Each post is copied field by field into a socialmodal. A post without one of
                    // these string fields throws JSONException, and the list keeps only the posts
                    // read before it.
                    JSONArray jsonarray = jsonObject.getJSONObject("data").getJSONObject("week").getJSONObject(key).getJSONArray("social_post");
                    for (int i1 = 0; i1 < jsonarray.length(); i1++) {
                        socialmodal i = new socialmodal();
                        i.setCompanyid(jsonarray.getJSONObject(i1).getString("company_id"));
                        i.setCompanyname(jsonarray.getJSONObject(i1).getString("company_name"));
                        i.setCompnayimage(jsonarray.getJSONObject(i1).getString("company_img"));
                        i.setDisplaydate(jsonarray.getJSONObject(i1).getString("display_date"));
                        i.setImage(jsonarray.getJSONObject(i1).getString("image"));
                        i.setNewsid(jsonarray.getJSONObject(i1).getString("news_id"));
                        i.setNewstitle(jsonarray.getJSONObject(i1).getString("news_title"));
                        i.setNewstype(jsonarray.getJSONObject(i1).getString("news_type"));
                        i.setPublistime(jsonarray.getJSONObject(i1).getString("publish_time"));
                        i.setPublistimeestern(jsonarray.getJSONObject(i1).getString("publish_time_eastern"));
                        i.setShareurl(jsonarray.getJSONObject(i1).getString("share_url"));
                        i.setShortdescription(jsonarray.getJSONObject(i1).getString("short_description"));
                        i.setSouncloudlink(jsonarray.getJSONObject(i1).getString("sound_cloud_link"));
                        i.setTotalcommentcount(jsonarray.getJSONObject(i1).getString("total_comment_count"));
                        i.setTotallinkecount(jsonarray.getJSONObject(i1).getString("total_like_count"));
                        i.setYoutubelink(jsonarray.getJSONObject(i1).getString("youtube_link"));
                        socilaarray.add(i);

                    }

                    if (socilaarray.size() > 0) {
                        txtinvilasthorzontal.setVisibility(View.GONE);
                        list_horizontal.setVisibility(View.VISIBLE);
                        linelast.setVisibility(View.VISIBLE);

                    } else {
                        Log.e("array list", "array list");
                        txtinvilasthorzontal.setVisibility(View.VISIBLE);
                        list_horizontal.setVisibility(View.GONE);
                        linelast.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Repeated after the catch, so the strip's visibility still matches socilaarray
                // when a lookup above threw part-way.
                if (socilaarray.size() > 0) {
                    txtinvilasthorzontal.setVisibility(View.GONE);
                    list_horizontal.setVisibility(View.VISIBLE);
                    linelast.setVisibility(View.VISIBLE);

                } else {
                    Log.e("array list", "array list");
                    txtinvilasthorzontal.setVisibility(View.VISIBLE);
                    list_horizontal.setVisibility(View.GONE);
                    linelast.setVisibility(View.GONE);
                }


                // A new socialadapter over socilaarray is installed only when there are posts.
                // With none, the strip is hidden and keeps its old adapter.
                if (socilaarray.size() > 0) {
                    socialadpater = new socialadapter(activityreatingreport.this, socilaarray);
                    list_horizontal.setAdapter(socialadpater);
                    socialadpater.notifyDataSetChanged();
                }
            } else if (dayweekmonth.equals("2")) {
                // This local key hides the field key, so month lookups leave the field unchanged
                // for the week branch.
                String key;
                int a1 = listview.getCurrentItem();
                aa = String.valueOf(a);
                txt1.setHeight(grossheight[index]);
                txt.setText(datelabel[index]);
                txt.setGravity(Gravity.CENTER);
                textdate.setText(df.format(grossSal[index] / 1000));
                txtvalue.setText(txt.getText().toString());
                key = daykeyarray.get(a1);


                try {
                    num1 = jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getInt("booking_count");
                    donut_progresstrend.setProgress(num1);
                    txt_totalcharttrands.setText(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("booking_count"));
                    if (num1 == 0) {
                        txt_totalbookingtrands.setText("Booking");
                    } else if (num1 == 1) {
                        txt_totalbookingtrands.setText("Booking");
                    } else {
                        txt_totalbookingtrands.setText("Bookings");
                    }
                    freeminutes = jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getInt("free_minutes");
                    // Unlike the week branch, the month and day branches reload the chart only
                    // after a fresh network check and otherwise show the toast.
                    if (isNetworkAvailable(activityreatingreport.this)) {
                        webViewtrands.addJavascriptInterface(new WebAppInterface1(), "Android");
                        webViewtrands.getSettings().setJavaScriptEnabled(true);
                        webViewtrands.loadUrl("file:///android_asset/chartdonet.html");
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                    txtmobtrands.setText(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("pre_paid"));
                    txtspent1trands.setText(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("pay_later"));
                    txtspenttrands.setText(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("free"));
                    txt_no.setText(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("requested_customer"));
                    txt_no1.setText(jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("new_customer"));
                    txt_dollortrands.setText(" $ " + jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getString("revenue"));
                    socilaarray.clear();
                    JSONArray jsonarray = jsonObject.getJSONObject("data").getJSONObject("month").getJSONObject(key).getJSONArray("social_post");
                    for (int i1 = 0; i1 < jsonarray.length(); i1++) {
                        socialmodal i = new socialmodal();
                        i.setCompanyid(jsonarray.getJSONObject(i1).getString("company_id"));
                        i.setCompanyname(jsonarray.getJSONObject(i1).getString("company_name"));
                        i.setCompnayimage(jsonarray.getJSONObject(i1).getString("company_img"));
                        i.setDisplaydate(jsonarray.getJSONObject(i1).getString("display_date"));
                        i.setImage(jsonarray.getJSONObject(i1).getString("image"));
                        i.setNewsid(jsonarray.getJSONObject(i1).getString("news_id"));
                        i.setNewstitle(jsonarray.getJSONObject(i1).getString("news_title"));
                        i.setNewstype(jsonarray.getJSONObject(i1).getString("news_type"));
                        i.setPublistime(jsonarray.getJSONObject(i1).getString("publish_time"));
                        i.setPublistimeestern(jsonarray.getJSONObject(i1).getString("publish_time_eastern"));
                        i.setShareurl(jsonarray.getJSONObject(i1).getString("share_url"));
                        i.setShortdescription(jsonarray.getJSONObject(i1).getString("short_description"));
                        i.setSouncloudlink(jsonarray.getJSONObject(i1).getString("sound_cloud_link"));
                        i.setTotalcommentcount(jsonarray.getJSONObject(i1).getString("total_comment_count"));
                        i.setTotallinkecount(jsonarray.getJSONObject(i1).getString("total_like_count"));
                        i.setYoutubelink(jsonarray.getJSONObject(i1).getString("youtube_link"));
                        socilaarray.add(i);

                    }

                    if (socilaarray.size() > 0) {
                        txtinvilasthorzontal.setVisibility(View.GONE);
                        list_horizontal.setVisibility(View.VISIBLE);
                        linelast.setVisibility(View.VISIBLE);

                    } else {
                        Log.e("array list", "array list");
                        txtinvilasthorzontal.setVisibility(View.VISIBLE);
                        list_horizontal.setVisibility(View.GONE);
                        linelast.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (socilaarray.size() > 0) {
                    txtinvilasthorzontal.setVisibility(View.GONE);
                    list_horizontal.setVisibility(View.VISIBLE);
                    linelast.setVisibility(View.VISIBLE);

                } else {
                    Log.e("array list", "array list");
                    txtinvilasthorzontal.setVisibility(View.VISIBLE);
                    list_horizontal.setVisibility(View.GONE);
                    linelast.setVisibility(View.GONE);
                }


                if (socilaarray.size() > 0) {
                    socialadpater = new socialadapter(activityreatingreport.this, socilaarray);
                    list_horizontal.setAdapter(socialadpater);
                    socialadpater.notifyDataSetChanged();
                }
            } else {

                // Day series (dayweekmonth "0", or any other value): the entry is looked up by aa,
                // the selected position plus one, not through daykeyarray, so position 0 reads day
                // "1". This matches the sorted keys only when they run 1, 2, 3 without gaps.
                int a2 = listview.getCurrentItem();
                aa = String.valueOf(a2 + 1);
                txt1.setHeight(grossheight[index]);
                txt.setText(datelabel[index]);
                txt.setText(datelabel[index]);
                txt.setGravity(Gravity.CENTER);
                textdate.setText(df.format(grossSal[index] / 1000));
                txtvalue.setText(txt.getText().toString());


                try {
                    num1 = jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getInt("booking_count");
                    freeminutes = jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getInt("free_minutes");

                    if (isNetworkAvailable(activityreatingreport.this)) {
                        webViewtrands.addJavascriptInterface(new WebAppInterface1(), "Android");
                        webViewtrands.getSettings().setJavaScriptEnabled(true);
                        webViewtrands.loadUrl("file:///android_asset/chartdonet.html");
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                    txtmobtrands.setText(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("pre_paid"));
                    txtspent1trands.setText(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("pay_later"));
                    txtspenttrands.setText(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("free"));
                    txt_no.setText(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("requested_customer"));
                    txt_no1.setText(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("new_customer"));
                    txt_dollortrands.setText(" $ " + jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("revenue"));
                    txt_totalcharttrands.setText(jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getString("booking_count"));
                    donut_progresstrend.setProgress(num1);
                    if (num1 == 0) {
                        txt_totalbookingtrands.setText("Booking");
                    } else if (num1 == 1) {
                        txt_totalbookingtrands.setText("Booking");
                    } else {
                        txt_totalbookingtrands.setText("Bookings");
                    }
                    socilaarray.clear();
                    JSONArray jsonarray = jsonObject.getJSONObject("data").getJSONObject("day").getJSONObject(aa).getJSONArray("social_post");
                    for (int i1 = 0; i1 < jsonarray.length(); i1++) {
                        socialmodal i = new socialmodal();
                        i.setCompanyid(jsonarray.getJSONObject(i1).getString("company_id"));
                        i.setCompanyname(jsonarray.getJSONObject(i1).getString("company_name"));
                        i.setCompnayimage(jsonarray.getJSONObject(i1).getString("company_img"));
                        i.setDisplaydate(jsonarray.getJSONObject(i1).getString("display_date"));
                        i.setImage(jsonarray.getJSONObject(i1).getString("image"));
                        i.setNewsid(jsonarray.getJSONObject(i1).getString("news_id"));
                        i.setNewstitle(jsonarray.getJSONObject(i1).getString("news_title"));
                        i.setNewstype(jsonarray.getJSONObject(i1).getString("news_type"));
                        i.setPublistime(jsonarray.getJSONObject(i1).getString("publish_time"));
                        i.setPublistimeestern(jsonarray.getJSONObject(i1).getString("publish_time_eastern"));
                        i.setShareurl(jsonarray.getJSONObject(i1).getString("share_url"));
                        i.setShortdescription(jsonarray.getJSONObject(i1).getString("short_description"));
                        i.setSouncloudlink(jsonarray.getJSONObject(i1).getString("sound_cloud_link"));
                        i.setTotalcommentcount(jsonarray.getJSONObject(i1).getString("total_comment_count"));
                        i.setTotallinkecount(jsonarray.getJSONObject(i1).getString("total_like_count"));
                        i.setYoutubelink(jsonarray.getJSONObject(i1).getString("youtube_link"));
                        socilaarray.add(i);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (socilaarray.size() > 0) {
                    txtinvilasthorzontal.setVisibility(View.GONE);
                    list_horizontal.setVisibility(View.VISIBLE);
                    linelast.setVisibility(View.VISIBLE);

                } else {
                    Log.e("array list", "array list");
                    txtinvilasthorzontal.setVisibility(View.VISIBLE);
                    list_horizontal.setVisibility(View.GONE);
                    linelast.setVisibility(View.GONE);
                }


                if (socilaarray.size() > 0) {
                    socialadpater = new socialadapter(activityreatingreport.this, socilaarray);
                    list_horizontal.setAdapter(socialadpater);
                    socialadpater.notifyDataSetChanged();
                }
            }


            // After the summary, txtvalue is rewritten with a label for the selected entry. When
            // the code below does not set one, the plain bar label set above stays.
            String testdate, txtmonth = null;

            // Passes unless getCurrentItem returned -1.
            if ((a + 1) != 0) {
                if (daykeyarray.size() > 0) {
                    if (dayweekmonth.equals("1")) {
                        testdate = daykeyarray.get(a);
                        Log.e("array data get", testdate);
                        // Week labels are shown as the raw key.
                        txtvalue.setText(testdate);
                    } else if (dayweekmonth.equals("2")) {
                        testdate = daykeyarray.get(a);
                        Calendar calender = Calendar.getInstance();
                        // Month keys are parsed as MM-yyyy and shown as a short month name and
                        // year in the device's default locale. A key that does not parse leaves
                        // the earlier label in place.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy");
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM yyyy");
                        String date = simpleDateFormat.format(calender.getTime());
                        String formattedDate1 = "";
                        try {
                            Date d = simpleDateFormat.parse(testdate);
                            formattedDate1 = simpleDateFormat1.format(d);
                            txtvalue.setText(formattedDate1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEE MMMM dd", Locale.US);
                        // In Locale.US "dd-MMM-yyyy" is always 11 characters (three-letter
                        // months), so substring(3, 11) keeps the "MMM-yyyy" part of today's date.
                        // The wheel's day key is prefixed to it, which treats every day key as a
                        // day of the month that is current on the device.
                        String monthyear = simpleDateFormat.format(c.getTime()).substring(3, 11);
                        testdate = daykeyarray.get(a);
                        testdate = testdate + "-" + monthyear;
                        String datemonth = null;
                        try {
                            // The day key joined to today's month and year is parsed with the same
                            // US pattern and reformatted as weekday abbreviation, full month name
                            // and two-digit day.
                            Date d = simpleDateFormat.parse(testdate);
                            String dayname = simpleDateFormat1.format(d);
                            // formattedDate keeps the first nine characters of that text and is
                            // only logged below.
                            formattedDate = dayname.substring(0, 9);
                            // txtmonth becomes ", " followed by the four-digit year taken from
                            // monthyear.
                            String[] ar = monthyear.split("-");
                            ar[0] = ar[0].trim();
                            txtmonth = ", " + ar[1].trim();
                            // datemonth keeps the first two words, the weekday and the month name,
                            // and drops the day number. The final label reads weekday, month name,
                            // comma and year.
                            String[] ar2 = dayname.split(" ");
                            ar2[0] = ar2[0].trim();
                            ar2[1] = ar2[1].trim();
                            datemonth = ar2[0] + " " + ar2[1];


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.e("date formate", formattedDate);
                        Log.e("date date", txtmonth);
                        txtvalue.setText(datemonth + txtmonth);
                    }
                }
            }

            // Tapping a bar or its label copies the plain bar label into txtvalue, replacing the
            // formatted date.
            txt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtvalue.setText(txt.getText().toString());
                }
            });


            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtvalue.setText(txt.getText().toString());
                }
            });

            return view;


        }

    }


    /**
     * Converts grossSal into pixel bar heights for the wheel, then installs a fresh TrendBarWheelAdapter
     * positioned at item 0.
     */
    private void updateSizeInfo() {
        // Portrait bars may use half of the chart area's height and landscape bars 30 percent: a
        // 600 px area gives 300 px or 180 px. Before the first layout getHeight returns 0, so
        // fixed heights of 200 px and 130 px are used instead.
        int chartheight;

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            chartheight = (int) (lay.getHeight() * 0.50);

            if (chartheight == 0) {
                chartheight = 200;
            }


        } else {
            chartheight = (int) (lay.getHeight() * 0.30);
            if (chartheight == 0) {
                chartheight = 130;

            }
        }

        // Before this runs, grossheight must already be allocated with grossSal.length and highest
        // must already hold the maximum; every caller does both right before calling. datelabel,
        // grossSal and grossheight are parallel arrays, and TrendBarWheelAdapter indexes all three by the
        // same position.
        if (grossSal.length > 0) {
            // Scale each bar relative to the highest value
            for (int i = 0; i < grossSal.length; i++) {
                // Each bar is chartheight times its value over highest: with chartheight 300 and
                // values 4, 0 and 8 (highest 8), the heights are 150, 0 and 300. When every value
                // is 0 the division is 0.0/0.0, which is NaN, and the int cast turns it into 0, so
                // all bars are flat.
                grossheight[i] = (int) (chartheight * (grossSal[i]) / highest);
                System.out.println("gross width[i] " + grossheight[i]);
            }

            // A new adapter makes the wheel draw its rows again from the rebuilt arrays, and item
            // 0 becomes the selection, so the summary shows the first entry.
            listview.setViewAdapter(new TrendBarWheelAdapter(this));
            listview.setCurrentItem(0);

        }
    }


    /**
     * Shows an alert dialog whose message comes from AppConfig.alertmsg and whose buttons depend
     * on AppConfig.gps_type. It uses the static progressbar1 and mContext, so onCreate must have
     * run first.
     */
    public static void method1() {
        // View.post runs the runnable on the UI thread, so method1 can be called from a background
        // thread.
        progressbar1.post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.notificationopenalert);
                dialog.setTitle("Pulse User 24/7");


                TextView email = (TextView) dialog.findViewById(R.id.edt_email);
                email.setText(AppConfig.alertmsg);
                Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

                // All three known types label the buttons Ok and Cancel; any other type keeps the
                // labels from the layout.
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
                        // For "gps" the TrackProvider activity is started and the dialog stays
                        // open. "gpsend" and "gcmetaupdate" only dismiss it, and any other type
                        // makes the button do nothing.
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

                // if decline button is clicked, close the custom dialog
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
     * Renders todaytipsarraytemp as numbered rows. It inflates a new row on every getView call and
     * reads the activity's list directly.
     */
    public class TodayTipsListAdapter extends ArrayAdapter<todaytipmodal> {

        public Context mContext;
        TextView txt_detail, txt_no;
        private ArrayList<todaytipmodal> arraylist = new ArrayList<todaytipmodal>();
        String str_publishtime, rating, dateget;
        Date date = null;
        /**
         * Initialised when the adapter is created, through the enclosing activity's
         * getSharedPreferences, on the same pref file that the tip rotation uses.
         */
        SharedPreferences sharedpreferences = getSharedPreferences("pref",
                Context.MODE_PRIVATE);

        /**
         * The caller's list itself is kept, not a copy, so getCount and getItem follow later
         * changes to it.
         */
        public TodayTipsListAdapter(Context context, ArrayList<todaytipmodal> arraylist) {
            super(context, R.layout.todaytips_adpater, arraylist);
            mContext = context;
            this.arraylist = arraylist;


        }

        @Override
        public void clear() {
            arraylist.clear();
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public todaytipmodal getItem(int i) {
            return arraylist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.todaytips_adpater, null);
            txt_detail = (TextView) rowView.findViewById(R.id.txt_detail);
            txt_no = (TextView) rowView.findViewById(R.id.txt_no);
            txt_detail.setTypeface(muliregular);
            txt_no.setTypeface(mulisemobold);
            // Reads todaytipsarraytemp instead of arraylist; both are the same list object here,
            // because the adapter is only built over todaytipsarraytemp.
            todaytipmodal resto2 = todaytipsarraytemp.get(position);
            Date currentDate = new Date();
            String date1 = sharedpreferences.getString(
                    "date", "");
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss z yyyy");
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            try {
                date = dateFormat.parse(date1);
                String date2 = dateFormat1.format(date);
                Date d1 = dateFormat1.parse(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("position", "" + position);
            // Positions 0 and 1 are numbered "1)" and "2)". Any further position would keep the
            // layout's text.
            if (position == 0) {
                txt_no.setText("1)");
                txt_detail.setText(resto2.getTips());
            } else if (position == 1) {
                txt_no.setText("2)");
                txt_detail.setText(resto2.getTips());
            }

            return rowView;
        }
    }

    /**
     * Renders testnigmonialarray as rows with the comment, a thumbnail or an initial circle, a
     * star rating, and a service-and-date line. Like the tips adapter, it inflates a new row per
     * call and reads the activity's list directly. Building a row also hides progressbar1.
     */
    public class TestimonialListAdapter extends ArrayAdapter<testimonial> {

        public Context mContext;
        ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;
        RoundedImageView imgThumb;
        TextView txt_discription, txt_providername, txt_dateevent, txt_NoImage;
        private ArrayList<testimonial> arraylist = new ArrayList<testimonial>();
        String str_publishtime, rating;
        Button txt_redmore;

        public TestimonialListAdapter(Context context, ArrayList<testimonial> arraylist) {
            super(context, R.layout.testimonialactivityadeptor, arraylist);
            mContext = context;
            this.arraylist = arraylist;


        }

        @Override
        public void clear() {
            arraylist.clear();
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public testimonial getItem(int i) {
            return arraylist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.testimonialactivityadeptor, null);
            txt_discription = (TextView) rowView.findViewById(R.id.txt_discription);
            txt_providername = (TextView) rowView.findViewById(R.id.txt_providername);
            txt_dateevent = (TextView) rowView.findViewById(R.id.txt_dateevent);
            txt_NoImage = (TextView) rowView.findViewById(R.id.txt_NoImage);
            txt_discription.setTypeface(mulilight);
            txt_dateevent.setTypeface(muliregular);
            txt_providername.setTypeface(muliregular);
            imgThumb = (RoundedImageView) rowView.findViewById(R.id.imgThumb);
            imgStar1 = (ImageView) rowView.findViewById(R.id.imgStar1);
            imgStar2 = (ImageView) rowView.findViewById(R.id.imgStar2);
            imgStar3 = (ImageView) rowView.findViewById(R.id.imgStar3);
            imgStar4 = (ImageView) rowView.findViewById(R.id.imgStar4);
            imgStar5 = (ImageView) rowView.findViewById(R.id.imgStar5);
            // With an empty list no row is filled, and only the progress bar is hidden.
            if (testnigmonialarray.size() > 0) {
                testimonial resto2 = testnigmonialarray.get(position);
                txt_discription.setText(resto2.getDiscription());
                txt_providername.setText(resto2.getProvidarname());
                // The thumbnail is loaded only when its URL text is neither empty nor the literal
                // "null". Universal Image Loader shows back_default while it loads and on failure.
                if (!resto2.getImgthumb().equals("") && !resto2.getImgthumb().equals(null) && !resto2.getImgthumb().equals("null") && resto2.getImgthumb() != "") {
                    txt_NoImage.setVisibility(View.GONE);
                    imgThumb.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(resto2.getImgthumb(), imgThumb, options);
                } else {
                    // No picture: show the first initial on a randomly coloured circle
                    txt_NoImage.setVisibility(View.VISIBLE);
                    imgThumb.setVisibility(View.GONE);
                    String letters = "";
                    // The initial is the first character of the first space-separated word,
                    // upper-cased. A name that begins with a space yields an empty first word and
                    // so no letter.
                    String str = resto2.getProvidarname();
                    String[] arr = str.split(" ");
                    if (arr[0].length() >= 1) {
                        letters = arr[0].substring(0, 1);
                        Log.e("if", "" + letters.toUpperCase());
                        letters = letters.toUpperCase();
                    }
                    // A new random opaque colour is chosen on every getView call, so the circle's
                    // colour changes whenever the row is redrawn.
                    Random rnd = new Random();
                    int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(color);

                    gd.setShape(GradientDrawable.OVAL);
                    gd.setStroke(5, color);
                    txt_NoImage.setBackground(gd);
                    txt_NoImage.setText(letters);
                }


                // A rating of "1" to "5" shows that many stars. Hidden stars are set INVISIBLE,
                // which keeps their space so the row does not shift. Any other value leaves the
                // stars as the layout defines them.
                rating = resto2.getRating();
                if (rating.equals("1")) {
                    imgStar1.setVisibility(View.VISIBLE);
                    imgStar2.setVisibility(View.INVISIBLE);
                    imgStar3.setVisibility(View.INVISIBLE);
                    imgStar4.setVisibility(View.INVISIBLE);
                    imgStar5.setVisibility(View.INVISIBLE);
                } else if (rating.equals("2")) {
                    imgStar1.setVisibility(View.VISIBLE);
                    imgStar2.setVisibility(View.VISIBLE);
                    imgStar3.setVisibility(View.INVISIBLE);
                    imgStar4.setVisibility(View.INVISIBLE);
                    imgStar5.setVisibility(View.INVISIBLE);
                } else if (rating.equals("3")) {
                    imgStar1.setVisibility(View.VISIBLE);
                    imgStar2.setVisibility(View.VISIBLE);
                    imgStar3.setVisibility(View.VISIBLE);
                    imgStar4.setVisibility(View.INVISIBLE);
                    imgStar5.setVisibility(View.INVISIBLE);
                } else if (rating.equals("4")) {
                    imgStar1.setVisibility(View.VISIBLE);
                    imgStar2.setVisibility(View.VISIBLE);
                    imgStar3.setVisibility(View.VISIBLE);
                    imgStar4.setVisibility(View.VISIBLE);
                    imgStar5.setVisibility(View.INVISIBLE);
                } else if (rating.equals("5")) {
                    imgStar1.setVisibility(View.VISIBLE);
                    imgStar2.setVisibility(View.VISIBLE);
                    imgStar3.setVisibility(View.VISIBLE);
                    imgStar4.setVisibility(View.VISIBLE);
                    imgStar5.setVisibility(View.VISIBLE);
                }


                Date date = null;
                // The created value is parsed as year-month-day with hour and minutes and shown as
                // full month name, day and year followed by a space. If parsing fails, the raw
                // text is shown.
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd H:mm");
                SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                        "MMMM dd, yyyy ");
                try {
                    try {
                        date = dateFormat.parse(resto2.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    str_publishtime = date == null ? resto2.getDate() : dateFormat1.format(date);
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                String text = resto2.getDateevent();
                // The line reads the service name, " on ", then the date text.
                txt_dateevent.setText(text + " on " + str_publishtime);

                progressbar1.setVisibility(View.GONE);
            } else {
                progressbar1.setVisibility(View.GONE);

            }
            return rowView;
        }
    }


    /**
     * Horizontal row adapter for socilaarray. Each post shows an icon chosen by news_type. The
     * selected post is highlighted, and its date, like count and comment count are written into
     * txt_selectedtext.
     */
    public class socialadapter extends ArrayAdapter<socialmodal> {
        public Context mContext;
        ImageView img_selectsoicalpost, img_social;
        /**
         * Index of the highlighted post. It starts at 0, so the first post is highlighted and
         * described as soon as the strip is drawn.
         */
        int mSelectedItem;
        RelativeLayout relativeimage;
        View view;
        private ArrayList<socialmodal> arraylist = new ArrayList<socialmodal>();

        public socialadapter(Context context, ArrayList<socialmodal> arraylist) {
            super(context, R.layout.socialadpter, arraylist);
            mContext = context;
            this.arraylist = arraylist;

        }

        @Override
        public void clear() {
            arraylist.clear();
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public socialmodal getItem(int i) {
            return arraylist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            view = convertView;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Drawing any row makes the separator visible.
            linelast.setVisibility(View.VISIBLE);
            view = inflater.inflate(R.layout.socialadpter, null);
            img_selectsoicalpost = (ImageView) view.findViewById(R.id.img_selectsoicalpost);
            relativeimage = (RelativeLayout) view.findViewById(R.id.relativeimage);
            img_social = (ImageView) view.findViewById(R.id.img_social);
            socialmodal resto2 = socilaarray.get(position);
            Log.e("img", "" + resto2.getNewstype());
            Log.e("img", "" + resto2.getImage());
            // Two of the news_type values get fixed drawables, and image loads the post's image
            // URL through Glide. Any other type leaves the layout's default.
            if (resto2.getNewstype().equals("youtube")) {
                img_social.setImageResource(R.drawable.youtubeicon);
            } else if (resto2.getNewstype().equals("image")) {
                Glide.with(mContext).load(resto2.getImage()).into(img_social);
            } else if (resto2.getNewstype().equals("sound")) {
                img_social.setImageResource(R.drawable.amzon);
            }
            if (position == mSelectedItem) {
                img_selectsoicalpost.setBackgroundResource(R.drawable.selectsocialpost);

                String sharedate = socilaarray.get(mSelectedItem).getDisplaydate();
                String likecount = socilaarray.get(mSelectedItem).getTotallinkecount();
                String commentcount = socilaarray.get(mSelectedItem).getTotalcommentcount();
                // "0" and "1" take the singular word and other counts the plural, so "2" becomes
                // "2 Comments".
                if (commentcount.equals("1")) {
                    commentcount = commentcount + " Comment";
                } else if (commentcount.equals("0")) {
                    commentcount = commentcount + " Comment";
                } else {
                    commentcount = commentcount + " Comments";
                }
                // display_date must have at least four space-separated words, or reading ar[3]
                // throws; only the first three are kept. With likes "10" and comments "2", the
                // text reads those three words followed by " | 10 Likes | 2 Comments".
                String[] ar = sharedate.split(" ");
                ar[0] = ar[0].trim();
                ar[1] = ar[1].trim();
                ar[2] = ar[2].trim();
                ar[3] = ar[3].trim();
                sharedate = ar[0] + " " + ar[1] + " " + ar[2] + " | " + likecount + " Likes | " + commentcount;
                txt_selectedtext.setText("" + sharedate + "");
            } else {
                view.setBackground(null);
                img_selectsoicalpost.setBackground(null);
            }
            // The click listener is set again for every row drawn. Each assignment replaces the
            // last, and each one updates the adapter that created it.
            list_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is stored before the redraw, so that getView highlights the
                    // new position.
                    socialadapter.this.mSelectedItem = position;
                    String sharedate = socilaarray.get(mSelectedItem).getDisplaydate();
                    String likecount = socilaarray.get(mSelectedItem).getTotallinkecount();
                    String commentcount = socilaarray.get(mSelectedItem).getTotalcommentcount();
                    if (commentcount.equals("1")) {
                        commentcount = commentcount + " Comment";
                    } else if (commentcount.equals("0")) {
                        commentcount = commentcount + " Comment";
                    } else {
                        commentcount = commentcount + " Comments";
                    }
                    String[] ar = sharedate.split(" ");
                    ar[0] = ar[0].trim();
                    ar[1] = ar[1].trim();
                    ar[2] = ar[2].trim();
                    ar[3] = ar[3].trim();
                    sharedate = ar[0] + " " + ar[1] + " " + ar[2] + " | " + likecount + " Likes | " + commentcount;
                    txt_selectedtext.setText("" + sharedate + "");
                    // Redraws through the field socialadpater, the adapter installed last, so the
                    // highlight moves to the tapped post.
                    socialadpater.notifyDataSetChanged();
                }
            });

            return view;
        }

    }
}
