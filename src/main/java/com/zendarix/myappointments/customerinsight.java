/*
 * Shows one customer's profile to an expert. onCreate reads customer_id from the launching intent
 * and key_uid from the "MyPref" preferences, binds and styles the views, and starts getuserinfo
 * only when both connectivity checks pass. getuserinfo fetches one JSON object and posts its
 * parsing to the main thread. That parsing fills the profile strings, the news and rating lists,
 * and the fifteen num/name service slots. onPostExecute then formats the fields, loads chart.html
 * (which reads the slots back through WebAppInterface), starts LoadImage for the photo and
 * attaches both list adapters. The static fields progressBar1, scrollview and mContext are set in
 * onCreate, and the static helpers setListViewHeightBasedOnChildren and method1 use them, so those
 * helpers need onCreate to have run first.
 */
package com.zendarix.myappointments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pulsimageloadar.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import model.ratingtestimonialmodal;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class customerinsight extends Activity {
	/**
	 * Raw strings copied from the response. onPostExecute parses last_booking_date with the
	 * pattern "MMMM dd, yyyy" and cuts birthdate by character position as yyyy-MM-dd; join_date is
	 * handed to DateUtils as received.
	 */
	String last_booking_date, join_date, birthdate;
	/**
	 * Static so that the static method1 can post work to the main thread through it; it is also
	 * the loading overlay shown while a request runs.
	 */
	static RelativeLayout progressBar1;
	/**
	 * Activity-wide text slot written by two places: onPostExecute stores the day count of the
	 * last booking here, and ListAdapterdetail.getView overwrites it with each news row's
	 * formatted publish time.
	 */
	String str_publishtime = "";
	/**
	 * Filled from the response, except uid, which comes from preferences, and customer_id, which
	 * comes from the intent; uid and customer_id are the two ids sent in the request URLs.
	 */
	String	login_facebook,profile_image, contact_number, sex, is_favorite, customer_id, uid, total_spent;
	Boolean isInternetPresent = false;
	TextView no_internet_txt,txtage;
	ImageView profile_pic;
	String username,video_id = "";
	/**
	 * News rows parsed by getuserinfo; ListAdapterdetail receives this same list object and also
	 * reads it directly by position.
	 */
	ArrayList<news_model> newsArrayList = new ArrayList<news_model>();
	ArrayList<news_model> ratingArrayList = new ArrayList<news_model>();
	/**
	 * Rating rows parsed by getuserinfo; onPreExecute clears newsArrayList but not this list, so
	 * it only grows while the activity lives.
	 */
	ArrayList<ratingtestimonialmodal> ratingtestimonial = new ArrayList<ratingtestimonialmodal>();
	ratingtestimonial ratinadapter;
	/**
	 * pref/editor and loginpref all point at the same "MyPref" file; only loginpref is read in the
	 * code shown.
	 */
	SharedPreferences.Editor editor, logeditor;
	SharedPreferences pref, loginpref;
	private Typeface tf;
	Bitmap bitmap;
	/**
	 * Options for the universal image loader's news pictures: cached in memory and on disk,
	 * rotated per EXIF data, and decoded as RGB_565, which takes two bytes per pixel instead of
	 * four for ARGB_8888.
	 */
	private DisplayImageOptions options;
	ListView lst_socialinstru, lst_testimonial;
	ListAdapterdetail mListAdapter;
	/**
	 * Static so the static setListViewHeightBasedOnChildren can scroll it back to the top after
	 * resizing a list.
	 */
	static ScrollView scrollview;
	private ImageView image_path;
	CheckBox img_favourite;
	/**
	 * One reusable toast with a custom layout; the text field below is the TextView inside that
	 * layout, and callers change only its text before showing the toast.
	 */
	Toast toast;
	TextView text,txt_username,txt_testimon,txt_socila,txt_spent,txtsextext,txt_customer,txtspent,txt_sincedate,txt_age,txt_webdays,txt_mobile,txt_sex;
	ConnectionDetector cd;
	private ImageView  back;
	/**
	 * Set to this activity in onCreate so the static method1 can build its dialog on it.
	 */
	static Context mContext;
	
	/**
	 * Loader used by the rating adapter for the expert thumbnails, separate from the universal
	 * image loader used for news pictures.
	 */
	ImageLoader mImageLoader;
	/**
	 * Keeps the last profile bitmap that LoadImage decoded successfully.
	 */
	private Bitmap imgprofilebit;
	/**
	 * Hosts the local chart.html page, which reads the service slots through the bridge registered
	 * in onPostExecute.
	 */
	WebView webView; 
	/**
	 * Usage counts of up to fifteen services in response order. Slots past the response's service
	 * count keep their initial 0.
	 */
	int num1=0;int num2=0;int num3=0;int num4=0,num5=0;int num6=0;int num7=0;
	int num8=0;int num9=0;int num10=0;int num11=0;int num12=0;int num13=0;int num14=0;int num15=0;
	/**
	 * Service names matching num1..num15 by position; slots past the service count stay null.
	 */
	String name1,name2,name3,name4,name5,name6,name7,name8,name9,name10,name11,name12,name13,name14,name15;
	/**
	 * Containers of the service section and its chart; getuserinfo hides both when the response
	 * has no services.
	 */
	RelativeLayout rel_req_service,rel_req_graph;
	/**
	 * Chart drawn from fixed values in onCreate; nothing in the response changes it.
	 */
	PieChart pieChart;
	
	
	/**
	 * Builds the screen and starts the load. The pie chart setup at the end does not depend on the
	 * request and runs right after the task is started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.customerinsight);
		// Records this screen's name in a static field shared through AppConfig.
		AppConfig.checkactivity = "customerinsight";
		Log.e("customerinsight", "customerinsight");
		mContext = this;
		mImageLoader = new com.pulsimageloadar.ImageLoader(customerinsight.this);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		no_internet_txt = (TextView) findViewById(R.id.textView2222);
		no_internet_txt.setVisibility(View.GONE);
		no_internet_txt.setTypeface(AppController.muliregular);
		pref = this.getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		uid = loginpref.getString("key_uid", "");
		
		Intent customer = getIntent();
		// Null if the intent carries no such extra; the value goes into the request URL through
		// string concatenation, where a null becomes the text "null".
		customer_id = customer.getStringExtra("customer_id");
		
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				// Initialises the global universal image loader with default settings; the
				// displayImage calls in ListAdapterdetail need this init to have run.
				com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(customerinsight.this));
				
				webView=(WebView) findViewById(R.id.web);
				webView.setBackgroundColor(Color.TRANSPARENT);
				lst_socialinstru = (ListView) findViewById(R.id.lst_socialinstru);
				lst_testimonial = (ListView) findViewById(R.id.lst_testimonial);
				rel_req_service=(RelativeLayout)findViewById(R.id.rel_req_service);
				rel_req_graph=(RelativeLayout)findViewById(R.id.rel_req_graph);
				// Both service containers start visible and are hidden only when the response has
				// an empty service array.
				rel_req_service.setVisibility(View.VISIBLE);
				rel_req_graph.setVisibility(View.VISIBLE);
				progressBar1 = (RelativeLayout) findViewById(R.id.progressBar1);
				scrollview = (ScrollView) findViewById(R.id.scrollView1);
				txt_sincedate=(TextView) findViewById(R.id.txt_sincedate);
				
				txtage=(TextView)findViewById(R.id.txtage);
				txt_webdays=(TextView)findViewById(R.id.txt_webdays);
				
				
				
				txt_age=(TextView)findViewById(R.id.age);
				txt_sex=(TextView)findViewById(R.id.sex);
				txt_mobile=(TextView)findViewById(R.id.txt_mobile);
				
				txt_spent=(TextView)findViewById(R.id.txt_spent);
				txtsextext=(TextView)findViewById(R.id.txtsextext);
				txt_customer=(TextView)findViewById(R.id.txt_customer);
				txtspent=(TextView)findViewById(R.id.txtspent);
				txt_username=(TextView)findViewById(R.id.txt_username);
				txt_testimon=(TextView)findViewById(R.id.txt_testimon);
				// The section headers start visible, but onPostExecute hides them again and
				// re-shows each only when its list has rows.
				txt_testimon.setVisibility(View.VISIBLE);
				txt_socila=(TextView)findViewById(R.id.txt_socila);
				txt_socila.setVisibility(View.VISIBLE);
				image_path = (ImageView) findViewById(R.id.profile_pic);
				back = (ImageView) findViewById(R.id.back);
				
				
				// These views are only given fonts here; their text comes from the layout.
				TextView txt_mostrequest=(TextView)findViewById(R.id.txt_mostrequest);
				TextView txt_photoshoot=(TextView)findViewById(R.id.txt_photoshoot);
				TextView txt_photoshootperxentage=(TextView)findViewById(R.id.txt_photoshootperxentage);
				TextView txt_scincare=(TextView)findViewById(R.id.txt_scincare);
				TextView txt_scincareperxentage=(TextView)findViewById(R.id.txt_scincareperxentage);
				TextView txt_freeconsult=(TextView)findViewById(R.id.txt_freecons);
				TextView txt_freeconsultperxentage=(TextView)findViewById(R.id.txt_freeconsultperxentage);
				TextView txt_haircare=(TextView)findViewById(R.id.txt_haircare);
				TextView txt_haircareperxentage=(TextView)findViewById(R.id.txt_haircareperxentage);
				
				txt_photoshoot.setTypeface(AppController.muliregular);
				txt_photoshootperxentage.setTypeface(AppController.mulibold);
				txt_scincare.setTypeface(AppController.muliregular);
				txt_scincareperxentage.setTypeface(AppController.mulibold);
				txt_freeconsult.setTypeface(AppController.muliregular);
				txt_freeconsultperxentage.setTypeface(AppController.mulibold);
				txt_haircare.setTypeface(AppController.muliregular);
				txt_haircareperxentage.setTypeface(AppController.mulibold);
				
				txt_mostrequest.setTypeface(AppController.mulisemobold);
				
				txt_sincedate.setTypeface(AppController.muliregular);
				txtage.setTypeface(AppController.mulisemobold);
				txt_webdays.setTypeface(AppController.muliregular);
				
				txt_age.setTypeface(AppController.muliregular);
				txt_sex.setTypeface(AppController.muliregular);
				
				
				txt_mobile.setTypeface(AppController.muliregular);
				// Calls the number currently shown in txt_mobile. Below API 23 the manifest grant
				// is enough, so the call starts at once. From API 23 on, CALL_PHONE is a runtime
				// permission, so the call starts only if it is already granted; otherwise the
				// permission is requested and onRequestPermissionsResult places the call.
				txt_mobile.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							         // Uses the shown text, which onPostExecute may have
							         // reformatted, for example without the first space-separated
							         // part of contact_number.
							         String number = "tel:" + txt_mobile.getText().toString();
				                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
				                    startActivity(callIntent);
				                    
				                } else if(Build.VERSION.SDK_INT >= 23) {
				                    // Setting the shared field to 70 here matters:
				                    // onRequestPermissionsResult acts only when the returned code
				                    // equals REQUEST_CODE and that code is 70.
				                    REQUEST_CODE = 70;
				                    if (checkSelfPermission(Manifest.permission.CALL_PHONE)
				                            != PackageManager.PERMISSION_GRANTED) {
				                        // Respond to permission request
				                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
				                    } else {
				                    	String number = "tel:" + txt_mobile.getText().toString();
					                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
					                    startActivity(callIntent);
				                    }
				                }
						
					}
				});
				txt_spent.setTypeface(AppController.muliregular);
				txtsextext.setTypeface(AppController.mulisemobold);
				txt_customer.setTypeface(AppController.mulisemobold);
				txtspent.setTypeface(AppController.mulisemobold);
				txt_username.setTypeface(AppController.muliregular);
				txt_testimon.setTypeface(AppController.muliregular);
			
				txt_socila.setTypeface(AppController.muliregular);
				LayoutInflater inflater = getLayoutInflater();
				// The custom toast view is inflated once; only its text view is reused later.
				View layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
				text = (TextView) layout.findViewById(R.id.text);
				text.setTypeface(AppController.muliregular);
				toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				
				// Starts AdvancedAppointmentDetails as a new activity and finishes this one
				// instead of returning through the back stack. The transition override must follow
				// startActivity to apply to this switch.
				back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(customerinsight.this,
								AdvancedAppointmentDetails.class);
						startActivity(in);
						overridePendingTransition(R.animator.rightin,
								R.animator.rightout);
						
						finish();
					}
				});
				img_favourite = (CheckBox) findViewById(R.id.img_favourite);
				// The favourite checkbox stays hidden. Its click only swaps the drawable locally
				// and sends no request.
				img_favourite.setVisibility(View.GONE);
				img_favourite.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						img_favourite.setButtonDrawable(R.drawable.likeheart);
					}

				});
				
				// Both checks must pass, the helper's and the local isNetworkAvailable. If either
				// fails, only the no-connection text is shown and no request starts.
				if (isInternetPresent) {
					if (isNetworkAvailable(customerinsight.this)) {
						new getuserinfo().execute();
					} else {
						no_internet_txt.setVisibility(View.VISIBLE);
					}
				} else {
					no_internet_txt.setVisibility(View.VISIBLE);
				}
				
				pieChart = (PieChart) findViewById(R.id.piechart);

				// Static display: no touch, no rotation, no centre hole, no description, and raw
				// values rather than percentages.
				pieChart.setUsePercentValues(false);
				pieChart.setDrawHoleEnabled(false);
				pieChart.setRotationEnabled(false);
				pieChart.setDescription("");
				pieChart.setTouchEnabled(false);
				
				// ArrayList for Y-Axis (Entry)
				ArrayList<Entry> yvalues = new ArrayList<Entry>();
				// Four fixed slice values whose x indexes 0 to 3 pair with the four labels below
				// by position.
				yvalues.add(new Entry(151, 0));
				yvalues.add(new Entry(145, 1));
				yvalues.add(new Entry(64, 2));
				yvalues.add(new Entry(54, 3));
				

				PieDataSet dataSet = new PieDataSet(yvalues, "");

		
				ArrayList<String> xVals = new ArrayList<String>();
				xVals.add("Photoshoot");
				xVals.add("Skin Care");
				xVals.add("Free Consultation");
				xVals.add("Hair Care");
				


				// PieData(xVals, dataSet) links each Entry's x index to the label at that index,
				// so the entry 151 at index 0 is the "Photoshoot" slice.
				PieData data = new PieData(xVals, dataSet);
				data.setValueFormatter(new PercentFormatter());
				pieChart.setData(data);
				data.setValueTextSize(8f);
				data.setValueTextColor(Color.WHITE);
				// With values hidden here and the legend disabled below, the chart shows coloured
				// slices only.
				data.setDrawValues(false);
				
				Legend lg = pieChart.getLegend();
				
				lg.setEnabled(false);
				// One colour per entry, in entry order; the dataset is the same object already
				// handed to the chart, so the colours apply when it draws.
				dataSet.setColors(new int[] {
		                
		                Color.rgb(91,99,174),
		                Color.rgb(241,172,33),
		                Color.rgb(57,189,184),
		                Color.rgb(244,118,32)
		                });
				
	}
	
	/**
	 * Returns the whole years from the given date to today; _month is zero-based as in Calendar.
	 * Example: birth on day 15 of month index 5 of year Y, today day 14 of the same month in year
	 * Y+24. The year difference is 24; the months are equal and 14 < 15, so the result is 23. On
	 * the birthday itself the full 24 stands.
	 */
	public int getAge(int _year, int _month, int _day) {

        // The calendar starts at now, and today's parts are read before the same calendar is set
        // to the birth date.
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // The calendar is lenient by default, so out-of-range parts roll over before the
        // comparison; for example, day 32 becomes day 1 of the next month.
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        // Subtracts one year when this year's birthday is still ahead: an earlier current month,
        // or the same month with an earlier current day.
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        return a;
    } 
	
	/**
	 * Renders a view off screen into a new ARGB_8888 bitmap of the view's measured size. The
	 * context is cast to Activity to reach its display, so it must be one. The screen's pixel
	 * sizes are passed to measure as raw ints with no mode bits, which the measure system reads as
	 * UNSPECIFIED with that size.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		android.widget.LinearLayout.LayoutParams vl = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(vl);
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Draws the view straight onto a canvas backed by the new bitmap; the bitmap is returned
		// without being scaled.
		view.draw(canvas);

		return bitmap;
	}
	
	/**
	 * Gives a ListView a height that fits all its rows, so it can sit inside the scroll view
	 * without scrolling itself. Each row is measured at most as wide as the list, with unbounded
	 * height; the heights are summed and one divider is added between each pair of rows. Example:
	 * three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px. It returns early when the
	 * list has no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		// Taken from the list's current width, which is 0 if the list has not been laid out yet.
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
				MeasureSpec.AT_MOST);
		int totalHeight = 0;
		android.view.View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row view is passed back as convertView; the adapters in this activity
			// ignore it and inflate a fresh row each time.
			view = listAdapter.getView(i, view, listView);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With no rows the divider term is negative: the height becomes minus one divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
		// Posted so that the scroll to the top happens after the layout pass has applied the new
		// list height.
		scrollview.post(new Runnable() {
			public void run() {
				scrollview.fullScroll(ScrollView.FOCUS_UP);

			}
		});
	}

	/**
	 * Shows a dialog on mContext with the text from AppConfig.alertmsg, posting through
	 * progressBar1 so it runs on the main thread even when called from elsewhere.
	 * AppConfig.gps_type decides what Ok does: "gps" opens TrackProvider and leaves the dialog
	 * open, "gpsend" and "gcmetaupdate" dismiss it, and any other value does nothing. Cancel
	 * always dismisses. gps_type must be non-null because equals is called on it.
	 */
	public static void method1() {
		progressBar1.post(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(mContext);
				dialog.setContentView(R.layout.notificationopenalert);
				dialog.setTitle("Pulse User 24/7");
				TextView txtEmail = (TextView) dialog.findViewById(R.id.edt_email);
				txtEmail.setText(AppConfig.alertmsg);
				Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
				Button dialogCancel = (Button) dialog.findViewById(R.id.btn_cancel);

				// All three known types set the same labels; for any other type the buttons keep
				// the labels from the layout.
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

				dialogButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (AppConfig.gps_type.equals("gps")) {
									Intent aIntent = new Intent(mContext, TrackProvider.class);
									mContext.startActivity(aIntent);
								} else if (AppConfig.gps_type.equals("gpsend")) {
									dialog.dismiss();
								} else if (AppConfig.gps_type.equals("gcmetaupdate")) {
									dialog.dismiss();
								}
							}
				});

				dialogCancel.setOnClickListener(new OnClickListener() {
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
	 * True only when an active network exists and reports connecting-or-connected, available and
	 * connected; false when there is no active network. The last two checks query the active
	 * network again instead of reusing the first result.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	/**
	 * Loads the customer's profile for this expert. The URL is built when the task object is
	 * created, so customer_id and uid must be set before new getuserinfo() runs. The response is
	 * parsed in a Runnable posted to the main thread from doInBackground. Because that Runnable is
	 * queued before doInBackground returns, it runs before onPostExecute, which then finds the
	 * fields filled.
	 */
	private class getuserinfo extends AsyncTask<String, String, String> {

		private JSONObject jsonObject;
		private String url = AppConfig.URL_get_userinfo + "?customer_id="
				+ customer_id + "&expert_id=" + uid + "&secure_key="
				+ AppConfig.secure_key;
		private String TAG;
		private String response = "";
		private JSONArray jarray;
		private String success;
		private List<NameValuePair> params;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// Only the news list is reset before the load.
			newsArrayList.clear();
			progressBar1.setVisibility(View.VISIBLE);

		}

		protected String doInBackground(String... args) {

			ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
			// The only network call, made on the background thread. The parameters travel in the
			// URL query, so the form list is empty.
			jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "GET",
					localArrayList);
			

			// Parsing and field assignment happen on the main thread, the same thread that later
			// reads these fields in onPostExecute and in the adapters.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						// Every key read with getString, getJSONObject or getJSONArray is
						// required. A missing key throws JSONException, which ends parsing at that
						// point and leaves the later fields, lists and slots as they were.
						JSONObject dataObj = jsonObject.getJSONObject("data");
						Log.e("URL_get_userinfo", dataObj.toString());
						news_model model = new news_model();

						// First and last name are joined with a space. A JSON null comes back from
						// getString as the text "null", which is why onPostExecute tests for that
						// text.
						username = dataObj.getString("name")  + " " +dataObj.getString("last_name");
						contact_number = dataObj.getString("contact_number");
						sex = dataObj.getString("sex");
						profile_image = dataObj.getString("image");
						join_date = dataObj.getString("join_date");
						is_favorite = dataObj.getString("is_favorite");
						birthdate = dataObj.getString("birthdate");
						
						Log.e("birthdate", birthdate);
						total_spent = dataObj.getString("total_spent");
						login_facebook = dataObj.getString("login_facebook");
						last_booking_date = dataObj.getString("last_booking_date");
						
						// Each news field is optional: a missing key leaves that setter uncalled,
						// and the model keeps its default.
						JSONArray newsArray = dataObj.getJSONArray("news");
						for (int j = 0; j < newsArray.length(); j++) {
							news_model Quer = new news_model();
							org.json.JSONObject new_arrayd = (org.json.JSONObject) newsArray.get(j);
							if (new_arrayd.has("short_description")) {
								String short_description = new_arrayd.getString("short_description");
								Quer.setNews_short_description(short_description);
							}
							if (new_arrayd.has("type")) {
								String type = new_arrayd.getString("type");
								Quer.setNews_type(type);
							}
							if (new_arrayd.has("image_name")) {
								String image_name = new_arrayd.getString("image_name");
								Quer.setNews_image_name(image_name);
							}
							if (new_arrayd.has("youtube_url")) {
								String youtube_url = new_arrayd.getString("youtube_url");
								Quer.setNews_youtube_url(youtube_url);
							}
							if (new_arrayd.has("sound_cloud_url")) {
								String sound_cloud_url = new_arrayd.getString("sound_cloud_url");
								Quer.setNews_sound_cloud_url(sound_cloud_url);
							}
							if (new_arrayd.has("publish_time")) {
								String publish_time = new_arrayd.getString("publish_time");
								Quer.setNews_publish_time(publish_time);
							}
							new_arrayd.has("id");
							newsArrayList.add(Quer);
						}
						
						// Unlike the news keys, every rating key is required, so one missing key
						// ends the loop and skips everything after it, including the service
						// block.
						JSONArray rating_testimonial = dataObj.getJSONArray("ratings");
						for (int k = 0; k < rating_testimonial.length(); k++) {
							ratingtestimonialmodal rating = new ratingtestimonialmodal();
							rating.setId(rating_testimonial.getJSONObject(k).getString("id"));
							rating.setExpertid(rating_testimonial.getJSONObject(k).getString("expert_id"));
							rating.setRatedby(rating_testimonial.getJSONObject(k).getString("rated_by"));
							rating.setApointmentid(rating_testimonial.getJSONObject(k).getString("appointment_id"));
							rating.setRating(rating_testimonial.getJSONObject(k).getString("rating"));
							rating.setComment(rating_testimonial.getJSONObject(k).getString("comment"));
							rating.setCreated(rating_testimonial.getJSONObject(k).getString("created"));
							rating.setActive(rating_testimonial.getJSONObject(k).getString("active"));
							rating.setApointmentname(rating_testimonial.getJSONObject(k).getString("appointment_name"));
							rating.setExpertname(rating_testimonial.getJSONObject(k).getString("expert_name"));
							rating.setExpertprofileimage(rating_testimonial.getJSONObject(k).getString("expert_profile_photo"));

							ratingtestimonial.add(rating);
						}
						
						
						// Each service entry must carry an integer "used" and a "name"; they go
						// into the num and name slots in response order for the chart page to
						// read.
						JSONArray service = dataObj.getJSONArray("service");
						Log.e("serviceArray",""+service);
						
						// With no services, both service containers are hidden, and the chart page
						// later reads all-zero counts and null names.
						if(service.length()<1)
						{
							rel_req_service.setVisibility(View.GONE);
							rel_req_graph.setVisibility(View.GONE);
						}
						
						else
					
						{
						
						
						// Each branch handles an exact entry count n: it fills num1..numN and
						// name1..nameN and leaves the higher slots at 0 and null. With 16 or more
						// entries the last branch fills the first fifteen slots.
						if(service.length()<2)
						{
							num1 = service.getJSONObject(0).getInt("used");
							name1 = service.getJSONObject(0).getString("name");
						
							
						}
						
						// 2
						else  if(service.length()<3)
						{
						
						// Example: [{used:3,name:"A"},{used:5,name:"B"}] fails the <2 test and
						// passes <3, giving num1=3, num2=5, name1="A", name2="B", with num3..num15
						// left at 0.
						num1 = service.getJSONObject(0).getInt("used");
					num2 = service.getJSONObject(1).getInt("used");
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							
						}
						
						// 3
						else  if(service.length()<4)
						{
						
						num1 = service.getJSONObject(0).getInt("used");
					    num2 = service.getJSONObject(1).getInt("used");
					   num3 = service.getJSONObject(2).getInt("used");
					   name1 = service.getJSONObject(0).getString("name");
						
						name2 = service.getJSONObject(1).getString("name");
						name3 = service.getJSONObject(2).getString("name");
						
						}
						//4
						else  if(service.length()<5)
						{
					     
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
						}
						
						//5
						else  if(service.length()<6)
						{
				     
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
						
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
						}
						
						//6
						else  if(service.length()<7)
						{
					     
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
						
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
						}
						
						//7
						else  if(service.length()<8)
						{
					    
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
						}
						
						
						else  if(service.length()<9)
						{
					//8
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
						
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
						}
						
						
						else  if(service.length()<10)
						{
					                //9
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							
						}
						
						
						else  if(service.length()<11)
						{
						
							//10
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							num10 = service.getJSONObject(9).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							name10 = service.getJSONObject(9).getString("name");
							
						}
						else  if(service.length()<12)
						{
					//11
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							num10 = service.getJSONObject(9).getInt("used");
							num11 = service.getJSONObject(10).getInt("used");
						
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							name10 = service.getJSONObject(9).getString("name");
							name11= service.getJSONObject(10).getString("name");
							
						}
						else if(service.length()<13)
						{//12
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							num10 = service.getJSONObject(9).getInt("used");
							num11 = service.getJSONObject(10).getInt("used");
							num12 = service.getJSONObject(11).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							name10 = service.getJSONObject(9).getString("name");
							name11= service.getJSONObject(10).getString("name");
							name12 = service.getJSONObject(11).getString("name");
							
						}
						else if(service.length()<14)
						{//13
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							num10 = service.getJSONObject(9).getInt("used");
							num11 = service.getJSONObject(10).getInt("used");
							num12 = service.getJSONObject(11).getInt("used");
							num13 = service.getJSONObject(12).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							name10 = service.getJSONObject(9).getString("name");
							name11= service.getJSONObject(10).getString("name");
							name12 = service.getJSONObject(11).getString("name");
							name13 = service.getJSONObject(12).getString("name");
						}
						else if(service.length()<15)
						{//14
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							num10 = service.getJSONObject(9).getInt("used");
							num11 = service.getJSONObject(10).getInt("used");
							num12 = service.getJSONObject(11).getInt("used");
							num13 = service.getJSONObject(12).getInt("used");
							num14 = service.getJSONObject(13).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							name10 = service.getJSONObject(9).getString("name");
							name11= service.getJSONObject(10).getString("name");
							name12 = service.getJSONObject(11).getString("name");
							name13 = service.getJSONObject(12).getString("name");
							name14 = service.getJSONObject(13).getString("name");
						}
						else
						{//15
							// Exactly fifteen entries also land here, because the tests stop at
							// <15; any entry after the fifteenth is not read.
							num1 = service.getJSONObject(0).getInt("used");
							num2 = service.getJSONObject(1).getInt("used");
							num3 = service.getJSONObject(2).getInt("used");
							num4 = service.getJSONObject(3).getInt("used");
							num5 = service.getJSONObject(4).getInt("used");
							num6 = service.getJSONObject(5).getInt("used");
							num7 = service.getJSONObject(6).getInt("used");
							num8 = service.getJSONObject(7).getInt("used");
							num9 = service.getJSONObject(8).getInt("used");
							num10 = service.getJSONObject(9).getInt("used");
							num11 = service.getJSONObject(10).getInt("used");
							num12 = service.getJSONObject(11).getInt("used");
							num13 = service.getJSONObject(12).getInt("used");
							num14 = service.getJSONObject(13).getInt("used");
							num15 = service.getJSONObject(14).getInt("used");
							
							name1 = service.getJSONObject(0).getString("name");
							name2 = service.getJSONObject(1).getString("name");
							name3 = service.getJSONObject(2).getString("name");
							name4 = service.getJSONObject(3).getString("name");
							name5 = service.getJSONObject(4).getString("name");
							name6 = service.getJSONObject(5).getString("name");
							name7 = service.getJSONObject(6).getString("name");
							name8 = service.getJSONObject(7).getString("name");
							name9 = service.getJSONObject(8).getString("name");
							name10 = service.getJSONObject(9).getString("name");
							name11= service.getJSONObject(10).getString("name");
							name12 = service.getJSONObject(11).getString("name");
							name13 = service.getJSONObject(12).getString("name");
							name14 = service.getJSONObject(13).getString("name");
							name15 = service.getJSONObject(14).getString("name");
						}
						}
						
						for (int j = 0; j < service.length(); j++) {
							org.json.JSONObject new_arrayd = (org.json.JSONObject) service.get(j);
						}

					} catch (JSONException e) {
						// A parse failure is only logged; onPostExecute still runs and shows
						// whatever was set before the failure.
						e.printStackTrace();
					}

			
			}});
			
					return null;
			
			
		}

		@Override
		protected void onPostExecute(String result) {
			// Starts by hiding both list sections and revealing the content. Each field below is
			// then shown only when its string is non-null, is not the text "null" and is not
			// empty.
			txt_testimon.setVisibility(View.GONE);
			lst_testimonial.setVisibility(View.GONE);
			txt_socila.setVisibility(View.GONE);
			lst_socialinstru.setVisibility(View.GONE);
			scrollview.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.GONE);
			String len = String.valueOf(ratingtestimonial.size());
			
			
			txt_sincedate.setText(DateUtils.getUSAdate(join_date));
			
			
			// The bridge is registered before the page loads, so the page's scripts can call
			// Android.getNum1() and the rest while rendering. The page is loaded only here, after
			// the slots have been filled.
			webView.addJavascriptInterface(new WebAppInterface(), "Android");
			// JavaScript must be on for the page's scripts to run and reach the bridge.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/chart.html");
	         SimpleDateFormat formATFBbirthday = new SimpleDateFormat("yyyy-MM-dd");
	         Date date = new Date();
	         
	         // Pattern for last_booking_date: full month name, two-digit day, four-digit year.
	         // With no locale given, month names are matched in the device's default language.
	         SimpleDateFormat crdate = new SimpleDateFormat("MMMM dd, yyyy");
	 		
	 		try {
				// The inner catch handles java.text.ParseException from parse; the outer catch
				// names android.net.ParseException, a different unchecked type.
				try {
					if(last_booking_date != null)
					{
						Date convrtdDate = crdate.parse(last_booking_date);
						long diff =0;
						long daysdiff =0;
						// Milliseconds become seconds, then minutes, then hours, then whole days
						// by integer division, dropping partial days. Example: a 50-hour gap gives
						// 180000 s, 3000 min, 50 h and a day count of 2.
						diff = (date.getTime() - convrtdDate.getTime()) / 1000;
						diff /= 60;
						diff /= 60;
						daysdiff = diff /24;
						str_publishtime = String.valueOf(daysdiff);
						
						// Singular wording is used only for exactly one day; 0 reads "0 days".
						if(str_publishtime.equals("1"))
						{
						txt_webdays.setText("Last booking was "+str_publishtime+" day ago !");
						}else
						{
						txt_webdays.setText("Last booking was "+str_publishtime+" days ago !");
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			
			txt_age.setVisibility(View.VISIBLE);
			txtage.setVisibility(View.VISIBLE);
			// birthdate must be at least ten characters in yyyy-MM-dd form: the year is taken from
			// characters 0 to 4, the month from 5 to 7 and the day from 8 to 10, each parsed as an
			// int.
			if ((birthdate != null) && !birthdate.equals(null)&& !birthdate.equals("null") && !birthdate.equals("")) {
				txtage.setVisibility(View.VISIBLE);
				txt_age.setVisibility(View.VISIBLE);
				Log.e("birthdate", ""+birthdate);
			
				
				
				String str_year=birthdate.substring(0,4);
				String str_mounth=birthdate.substring(5,7);
				String str_date=birthdate.substring(8,10);
			
				int str_year1=Integer.valueOf(str_year);
				int str_mounth1=Integer.valueOf(str_mounth);
				int str_date1=Integer.valueOf(str_date);
				
				// A year of "0000" shows age 0 instead of counting from year zero; the substring
				// still parses, to 0.
				if (str_year.equals("0000")) {
					txt_age.setText("0");
				}
			else {
				
				Log.e("ddddd", ""+str_year1+str_mounth1+str_date1);
				// the calendar counts months from zero
				int age=getAge(str_year1,str_mounth1 - 1, str_date1);
				// Example: a month part of "07" is parsed to 7 and passed as month index 6.
				txt_age.setText(String.valueOf(age));
				
			}
			}
			else
			{
				// INVISIBLE keeps the space in the layout, so the rows below do not shift.
				txtage.setVisibility(View.INVISIBLE);
				txt_age.setVisibility(View.INVISIBLE);
				
			}

			// Only "1" shows Male; any other non-empty value, such as "0" or "2", shows Female.
			if ((sex != null) && !sex.equals(null)&& !sex.equals("null") && !sex.equals("")) {
				if (sex.equals("1")) {
					txt_sex.setText("Male");
				} else {
					txt_sex.setText("Female");
				}
			}
			else
			{
				// A missing sex value also hides the age value, even when a birthdate was shown.
				txt_sex.setVisibility(View.INVISIBLE);
				txt_age.setVisibility(View.INVISIBLE);
				txtsextext.setVisibility(View.INVISIBLE);

			}

			if ((login_facebook != null) && !login_facebook.equals(null)&& !login_facebook.equals("null") && !login_facebook.equals("")) {
				
				login_facebook.equals("1");
			
			}
			// When this login flag is present and is_favorite is "0", the checkbox gets the
			// outline heart; the checkbox itself stays hidden.
			if (((login_facebook != null) && !login_facebook.equals(null)&& !login_facebook.equals("null") && !login_facebook.equals("")))
				{
				if (is_favorite.equals("0")) {
					img_favourite.setButtonDrawable(R.drawable.unlikeheart);
				} 
				
				
			}
			if ((contact_number != null) && !contact_number.equals(null)&& !contact_number.equals("null") && !contact_number.equals("")) 
			{
				// A 14-character value such as "cc 111 222 333" is shown unchanged.
				if (contact_number.length() == 14) {
					txt_mobile.setText(contact_number);
				} else {
				
		            String str = contact_number;
		            String c1 = null, c2 = null, c3 = null, c4 = null, c5 = null, c6 = null, c7 = null, c8 = null;

		             // Otherwise a value with spaces is shown without its first space-separated
		             // part, with the remaining parts joined by single spaces; a value without
		             // spaces is shown unchanged. Example: "cc 111 222 3333" (15 characters)
		             // splits into four parts and shows "111 222 3333".
		             if(str.contains(" ")){
		                 // The limit of -1 keeps trailing empty strings, so doubled or trailing
		                 // spaces create empty parts that count toward the length.
		                 String[] separated = str .split(" ", -1);
		                  c1 = separated[0];
		                  // The contains check guarantees at least two parts, so index 1 always
		                  // exists here.
		                  c2 = separated[1];
		                if (separated.length > 2) {
							  c3 = separated[2];
		                }
		                if (separated.length > 3) {
		                 c4 = separated[3];
		                }
		                if (separated.length > 4) {
		                 c5 = separated[4];
		                }
		                if (separated.length > 5) {
		                 c6 = separated[5];
		                }
		                if (separated.length > 6) {
		                 c7 = separated[6];
		                }
		                if (separated.length > 7) {
		                 c8 = separated[7];
		                }
		               
		                // the first space-separated part is left out; more than eight parts leave the text unchanged
		                 if (separated.length > 7) {
		                	 if (separated.length <= 8) {
		                		 txt_mobile.setText(c2 + " " + c3  + " "+c4  + " "+c5  + " "+c6  + " "+c7  + " "+c8);
		                	 }
		                 }else
		                 if (separated.length > 6) {
		                	 txt_mobile.setText(c2 + " " + c3  + " "+c4  + " "+c5  + " "+c6  + " "+c7);
		                 }else
		                 if (separated.length > 5) {
		                	 txt_mobile.setText(c2 + " " + c3  + " "+c4  + " "+c5  + " "+c6);
		                 }else
		                 if (separated.length > 4) {
		                	 txt_mobile.setText(c2 + " " + c3  + " "+c4  + " "+c5);
		                 }else
		                 if (separated.length > 3) {
		                	 txt_mobile.setText(c2 + " " + c3  + " "+c4);
		                 }else
		                 if (separated.length > 2) {
		                	 txt_mobile.setText(c2 + " " + c3);
		                 }
		                 	else{
			                	 txt_mobile.setText(c2);
			                 }
		               
		             }else{
		            	 txt_mobile.setText(str);
		             }

				}
			}
			if ((total_spent != null) && !total_spent.equals(null)&& !total_spent.equals("null") && !total_spent.equals("")) {
				// Shown exactly as received, with no number formatting: "120.5" becomes "$120.5
				// USD".
				txt_spent.setText("$"+total_spent + " USD");

			}
			else
			{
				txt_spent.setVisibility(View.INVISIBLE);
				txtspent.setVisibility(View.INVISIBLE);
				

			}
			
			// username is null only if parsing stopped before it was set; once set, it contains at
			// least the joining space.
			if ((username != null) && !username.equals(null)&& !username.equals("null") && !username.equals("")) {
				txt_username.setText(username);

			}
			
			
			
			if ((profile_image != null) && !profile_image.equals(null)&& !profile_image.equals("null") && !profile_image.equals("")) {
				 // The photo is fetched in the background; LoadImage shows a default drawable if
				 // decoding fails. With no URL, the layout's own image stays.
				 new LoadImage().execute(profile_image);
			}
			
			if (newsArrayList.size() > 0) {
				txt_socila.setVisibility(View.VISIBLE);
				lst_socialinstru.setVisibility(View.VISIBLE);
				mListAdapter = new ListAdapterdetail(customerinsight.this,newsArrayList);
				lst_socialinstru.setAdapter(mListAdapter);
				// First sizing pass, with rows measured against the list's current width.
				setListViewHeightBasedOnChildren(lst_socialinstru);
			}else
			{
				txt_socila.setVisibility(View.GONE);
				lst_socialinstru.setVisibility(View.GONE);
				
			}
			// Second pass, with rows measured at unspecified width and height; it overwrites the
			// height set just above. mListAdapter is created only in the branch above, so this
			// block must keep the same size check.
			if (newsArrayList.size() > 0) {
				
				 int totalHeight = 0;
				    for (int i = 0; i < mListAdapter.getCount(); i++) {
				        View listItem = mListAdapter.getView(i, null, lst_socialinstru);
				        listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				        totalHeight += listItem.getMeasuredHeight();
				    }

				    ViewGroup.LayoutParams mParams = lst_socialinstru.getLayoutParams(); 
				    mParams.height = totalHeight + (lst_socialinstru.getDividerHeight() * (mListAdapter.getCount() - 1));
				    lst_socialinstru.setLayoutParams(mParams);
				    lst_socialinstru.requestLayout();
			}
				    
				// Ratings are handled whether or not there are news items.
				lst_testimonial.setVisibility(View.VISIBLE);
				if (ratingtestimonial.size() > 0) {
					lst_testimonial.setVisibility(View.VISIBLE);
					txt_testimon.setVisibility(View.VISIBLE);
					// The adapter holds the activity's ratingtestimonial list object itself, so
					// later changes to that list reach the rows.
					ratinadapter = new ratingtestimonial(customerinsight.this,ratingtestimonial);
					lst_testimonial.setAdapter(ratinadapter);
					setListViewHeightBasedOnChildren(lst_testimonial);
				
				// Posted so the scroll to the top happens after the list's new height has been
				// laid out.
				scrollview.post(new Runnable() {

					@Override
					public void run() {
						scrollview.fullScroll(ScrollView.FOCUS_UP);

					}
				});
				}else
				{
					txt_testimon.setVisibility(View.GONE);
					lst_testimonial.setVisibility(View.GONE);
					
				}
		}
	}
    
    public class WebAppInterface {
		@JavascriptInterface
		public int getNum1(){
			return num1;
		}

		@JavascriptInterface
		public int getNum2(){
			return num2;
		}

		@JavascriptInterface
		public int getNum3(){
			return num3;
		}

		@JavascriptInterface
		public int getNum4(){
			return num4;
		}

		@JavascriptInterface
		public int getNum5(){
			return num5;
		}

		@JavascriptInterface
		public int getNum6(){
			return num6;
		}

		@JavascriptInterface
		public int getNum7(){
			return num7;
		}

		@JavascriptInterface
		public int getNum8(){
			return num8;
		}

		@JavascriptInterface
		public int getNum9(){
			return num9;
		}

		@JavascriptInterface
		public int getNum10(){
			return num10;
		}

		@JavascriptInterface
		public int getNum11(){
			return num11;
		}

		@JavascriptInterface
		public int getNum12(){
			return num12;
		}

		@JavascriptInterface
		public int getNum13(){
			return num13;
		}

		@JavascriptInterface
		public int getNum14(){
			return num14;
		}

		@JavascriptInterface
		public int getNum15(){
			return num15;
		}

		/**
		 * Name getters return null for slots past the response's service count.
		 */
		@JavascriptInterface
		public String getName1(){
			return name1;
		}

		@JavascriptInterface
		public String getName2(){
			return name2;
		}

		@JavascriptInterface
		public String getName3(){
			return name3;
		}

		@JavascriptInterface
		public String getName4(){
			return name4;
		}

		@JavascriptInterface
		public String getName5(){
			return name5;
		}

		@JavascriptInterface
		public String getName6(){
			return name6;
		}

		@JavascriptInterface
		public String getName7(){
			return name7;
		}

		@JavascriptInterface
		public String getName8(){
			return name8;
		}

		@JavascriptInterface
		public String getName9(){
			return name9;
		}

		@JavascriptInterface
		public String getName10(){
			return name10;
		}

		@JavascriptInterface
		public String getName11(){
			return name11;
		}

		@JavascriptInterface
		public String getName12(){
			return name12;
		}

		@JavascriptInterface
		public String getName13(){
			return name13;
		}

		@JavascriptInterface
		public String getName14(){
			return name14;
		}

		@JavascriptInterface
		public String getName15(){
			return name15;
		}
	}


	/**
	 * Adapter for the rating list. Each row shows the expert name, the appointment name followed
	 * by a short date, the expert thumbnail loaded through mImageLoader, and one to five stars. It
	 * keeps a reference to the list it is given, not a copy.
	 */
	public class ratingtestimonial extends ArrayAdapter<ratingtestimonialmodal> {
		private ArrayList<ratingtestimonialmodal> arraylist = new ArrayList<ratingtestimonialmodal>();
		public Context mContext;
		/**
		 * Row views are stored in fields and overwritten on every getView call, so they refer only
		 * to the row being built.
		 */
		TextView txt_providername,txt_dateevent;
		private ImageView imgStar1,imgStar2,imgStar3,imgStar4,imgStar5;
		RoundedImageView imgThumb; 
		String date,expertimage;

		public ratingtestimonial(Context context, ArrayList<ratingtestimonialmodal> list) {
			super(context, R.layout.customer_insight_testimo_adptr, list);
			mContext = context;
			this.arraylist = list;

		}

		/**
		 * Empties the shared list, which is the activity's ratingtestimonial list itself.
		 */
		public void clear() {
			arraylist.clear();
		}

		public int getCount() {
			return arraylist.size();
		}

		public ratingtestimonialmodal getItem(int position) {
			return arraylist.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on every call and ignores convertView.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.customer_insight_testimo_adptr, null);
			txt_providername=(TextView)rowView.findViewById(R.id.txt_providername);
			txt_dateevent=(TextView)rowView.findViewById(R.id.txt_dateevent);
			txt_providername.setTypeface(AppController.muliregular);
			txt_dateevent.setTypeface(AppController.muliregular);

			imgStar1 = (ImageView) rowView.findViewById(R.id.imgStar1);
			imgStar2 = (ImageView) rowView.findViewById(R.id.imgStar2);
			imgStar3 = (ImageView) rowView.findViewById(R.id.imgStar3);
			imgStar4 = (ImageView) rowView.findViewById(R.id.imgStar4);
			imgStar5 = (ImageView) rowView.findViewById(R.id.imgStar5);
			imgThumb = (RoundedImageView) rowView.findViewById(R.id.imgThumb);
			
			// Reads the item from the activity's ratingtestimonial list rather than from
			// arraylist; the two are the same object here.
			final ratingtestimonialmodal model = ratingtestimonial.get(position);
			String str_publishtime = model.getCreated();
			// A zero timestamp skips formatting, and such a row shows no date.
			if (!str_publishtime.equals("0000-00-00 00:00:00")) {
				   // Parses only the leading yyyy-MM-dd of the created timestamp; parse(String)
				   // stops at the first character that does not fit, so the time part is ignored
				   // and the date is taken at midnight.
				   SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		            Date convrtdDate = null;
		            try {
		                convrtdDate = targetFormat.parse(str_publishtime);
		            } catch (ParseException e) {
		                e.printStackTrace();
		            }
		            // The long format is split on commas: part 1 is " MMM dd" and part 2 starts
		            // with the year. Example: year Y, month January, day 5 gives date " Jan 05,
		            // Y", whose leading space separates it from the appointment name.
		            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd,yyyy HH:mm:ss z",Locale.US); 
		            String str = sdf.format(convrtdDate);
		            String[] str1 = str.split(",");
		            str1[0] = str1[0].trim();
		            String[] str3 =str1[2].split(" ");
		            
		            date = str1[1]+", "+str3[0];
			} else {
				date = "";
			}
			txt_providername.setText(model.getExpertname());
			// The date is appended directly; its leading space is the only separator from the
			// appointment name.
			txt_dateevent.setText(model.getApointmentname()+date);
			expertimage = model.getExpertprofileimage();
		    mImageLoader.DisplayImage(model.getExpertprofileimage(), imgThumb, null, 0);	
			 
			// Stars are only ever made visible: "3" shows stars 1 to 3, and any value outside "1"
			// to "5" changes none, leaving the layout's initial visibility.
			if(model.getRating().equals("1")){
				imgStar1.setVisibility(View.VISIBLE);
			}
			if(model.getRating().equals("2")){
				imgStar1.setVisibility(View.VISIBLE);
				imgStar2.setVisibility(View.VISIBLE);
			}
			if(model.getRating().equals("3")){
				imgStar1.setVisibility(View.VISIBLE);
				imgStar2.setVisibility(View.VISIBLE);
				imgStar3.setVisibility(View.VISIBLE);
			}
			if(model.getRating().equals("4")){
				imgStar1.setVisibility(View.VISIBLE);
				imgStar2.setVisibility(View.VISIBLE);
				imgStar3.setVisibility(View.VISIBLE);
				imgStar4.setVisibility(View.VISIBLE);
			}
			if(model.getRating().equals("5")){
				imgStar1.setVisibility(View.VISIBLE);
				imgStar2.setVisibility(View.VISIBLE);
				imgStar3.setVisibility(View.VISIBLE);
				imgStar4.setVisibility(View.VISIBLE);
				imgStar5.setVisibility(View.VISIBLE);
			}
			return rowView;
		}

	}
	

	/**
	 * Adapter for news rows. Each row has image, video and sound sections, and getView shows
	 * exactly one of them based on the item type, then fills its description and publish-time
	 * label. For image items it also loads the picture through the universal image loader with the
	 * activity's options.
	 */
	public class ListAdapterdetail extends ArrayAdapter<news_model> {

		
		private ArrayList<news_model> arraylist = new ArrayList<news_model>();
		public Context mContext;
		TextView  txt_datenewsimage,txt_disnewsimage, txt_datenewsvideo,txt_disnewsvideo,txt_disnewssound,txt_datenewssound;
		private AspectRatioImageView img_image;
		RelativeLayout newstypesound, newstypeimage, newstypevideo;
		private ImageView img_imageimage;

		public ListAdapterdetail(Context context,ArrayList<news_model> list) {
			super(context, R.layout.customer_insight_newsadpt, list);
			mContext = context;
			this.arraylist = list;

		}

		/**
		 * Empties the shared list, which is the activity's newsArrayList itself.
		 */
		public void clear() {
			arraylist.clear();
		}

		public int getCount() {
			return arraylist.size();
		}

		public news_model getItem(int position) {
			return arraylist.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on every call and ignores convertView.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.customer_insight_newsadpt, null);
			img_image = (AspectRatioImageView) rowView.findViewById(R.id.main_image);
			newstypesound = (RelativeLayout) rowView.findViewById(R.id.newstypesound);
			newstypeimage = (RelativeLayout) rowView.findViewById(R.id.newstypeimage);
			newstypevideo = (RelativeLayout) rowView.findViewById(R.id.newstypevideo);
			txt_disnewsimage = (TextView) rowView.findViewById(R.id.txt_Commentimage);
			txt_datenewsimage = (TextView) rowView.findViewById(R.id.txt_dateimage);
			
			
			txt_disnewsvideo = (TextView) rowView.findViewById(R.id.txt_Commentvideo);
		
			txt_datenewsvideo = (TextView) rowView.findViewById(R.id.txt_datevideo);
			txt_disnewssound = (TextView) rowView.findViewById(R.id.txt_newssound);
		
			txt_datenewssound = (TextView) rowView.findViewById(R.id.txt_datenewssound);
			
			txt_disnewsimage.setTypeface(AppController.mulibold);
			txt_datenewsimage.setTypeface(AppController.muliregular);
			
			txt_disnewsvideo.setTypeface(AppController.mulibold);
			txt_datenewsvideo.setTypeface(AppController.muliregular);
			
			txt_disnewssound.setTypeface(AppController.mulibold);
			txt_datenewssound.setTypeface(AppController.muliregular);
		
			// Reads from newsArrayList, the same list object passed to the constructor.
			final news_model Accpmgclass = newsArrayList.get(position);
			// publish_time must match yyyy-MM-dd H:mm. It is reformatted as "E MMMM dd, yyyy h:mm
			// a" for the DateUtils helpers, and their two outputs are joined with " at ".
			final SimpleDateFormat formATFBbirthday =new SimpleDateFormat("yyyy-MM-dd H:mm");
	 		final SimpleDateFormat crdate = new SimpleDateFormat("E MMMM dd, yyyy h:mm a");
	 		
	 		try {
				try {
					Date convrtdDate = formATFBbirthday.parse(Accpmgclass.getNews_publish_time());
					Date convrtdDate1 = formATFBbirthday.parse(Accpmgclass.getNews_publish_time());
					String dt = crdate.format(convrtdDate);
					String dt1 = crdate.format(convrtdDate1);
					String casetoast = DateUtils.caldate(dt);
					String gettastid = DateUtils.gettastidate(dt1);
					// Written to the activity-wide str_publishtime field. If parsing fails, the
					// field keeps its earlier value, so the row shows the previous row's text or
					// the booking day count.
					str_publishtime = casetoast+" at "+gettastid;

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			
			// Type "image" shows the image section and loads its picture. The second recognised
			// type shows the video section without loading anything. Any other type, including an
			// unknown one, falls through to the sound section.
			if (Accpmgclass.getNews_type().equals("image")) {
				newstypeimage.setVisibility(View.VISIBLE);
				newstypevideo.setVisibility(View.GONE);
				newstypesound.setVisibility(View.GONE);
				txt_disnewsimage.setText(Accpmgclass.getNews_short_description());
				txt_datenewsimage.setText(str_publishtime);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Accpmgclass.getNews_image_name(), img_image, options, null, null);
				
			} else if (Accpmgclass.getNews_type().equals("youtube")) {
				newstypeimage.setVisibility(View.GONE);
				newstypevideo.setVisibility(View.VISIBLE);
				newstypesound.setVisibility(View.GONE);
				txt_disnewsvideo.setText(Accpmgclass.getNews_short_description());
				txt_datenewsvideo.setText(str_publishtime);

			} else {
				newstypeimage.setVisibility(View.GONE);
				newstypevideo.setVisibility(View.GONE);
				newstypesound.setVisibility(View.VISIBLE);
				txt_disnewssound.setText(Accpmgclass.getNews_short_description());
				txt_datenewssound.setText(str_publishtime);
			}
			return rowView;
		}

	}
	/**
	 * Sends an add-favourite POST with expert_id, customer_id, action "add" and secure_key, then
	 * shows the server's error_msg in the custom toast. An exception while reading error_msg is
	 * swallowed and leaves scuss null, and setText(null) then shows an empty toast text.
	 */
	private class expertuserfavorite extends AsyncTask<String, String, String> {
		private JSONObject jsonObject;
		private String url = AppConfig.URLadd_expert_user_favorite;
		private String TAG;
		private String response = "";
		private List<NameValuePair> params;
		String scuss;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		progressBar1.setVisibility(View.VISIBLE);
		
		}

		protected String doInBackground(String... args) {
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("expert_id", uid));
			params.add(new BasicNameValuePair("customer_id", customer_id));

			params.add(new BasicNameValuePair("action", "add"));
			params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
			jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST",params);
			try {
				// Reads the message field whatever the outcome of the request; the same text is
				// shown on success and on failure.
				scuss = jsonObject.getString("error_msg");
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar1.setVisibility(View.GONE);
			text.setText(scuss);
			toast.show();
			

		} 
	}

	/**
	 * Downloads an image with the Apache HTTP client and decodes it. On any failure the result
	 * stays null, and setImageBitmap(null) then clears the target view.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		ImageView iv;

		public DownloadImage(ImageView iv) {
			this.iv = iv;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {

			String imageURL = arg0[0];
			Bitmap bitmap = null;

			try {
				// Download Image from URL
				URL aURL = new URL(imageURL);
				HttpGet request = new HttpGet(aURL.toURI());
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				// The buffered entity reads the whole body into memory first, so decodeStream
				// reads from a repeatable in-memory stream instead of the live connection.
				HttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				bitmap = BitmapFactory.decodeStream(bufHttpEntity.getContent());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			iv.setImageBitmap(result);

		}

	}
	
	/**
	 * Downloads the profile picture through URL.getContent, decodes it into the activity field
	 * bitmap, and shows it; a null result falls back to the profilepicture drawable.
	 */
	public class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... args) {
			try {
				InputStream in = (InputStream) new URL(args[0]).getContent();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// The stream is closed even when decoding throws.
					in.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the activity field, so after a failed download it returns whatever the field
			// already held, which is null unless an earlier load succeeded.
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			
			if (image != null) {
				imgprofilebit = image;
				image_path.setImageBitmap(image);

			} else {
				image_path.setImageDrawable(getResources().getDrawable(R.drawable.profilepicture));
			}

		}
	}
	/**
	 * Starts at 30; the phone-number click sets it to 70 on API 23 and above before requesting
	 * CALL_PHONE.
	 */
	int REQUEST_CODE = 30;
	/**
	 * Places the pending call once CALL_PHONE is granted. It acts only when the returned code
	 * equals REQUEST_CODE, the first result is a grant, and the code is 70. Example: a tap sets
	 * REQUEST_CODE to 70 and requests the permission; a grant returns 70, so the call to the
	 * current txt_mobile text starts. A denial or an empty result array does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    if (requestCode == REQUEST_CODE) {
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            if (requestCode == 70) {
	                Intent callIntent = new Intent(Intent.ACTION_CALL);
	                callIntent.setData(Uri.parse("tel:"+txt_mobile.getText().toString()));
	                // Re-checks the grant right before the call; if it is missing, the method
	                // returns without calling.
	                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
	                    return;
	                }
	                startActivity(callIntent);
	            }

	        }
	    }
	}

}
