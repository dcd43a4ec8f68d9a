package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.activity_timeslot;
import com.zendarix.helper.AppointmentTime;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.DateUtils;
import com.zendarix.helper.SessionManager;
import com.zendarix.helper.TimeListAdapter;
import com.zendarix.helper.pinnedlisthome_model;
import com.zendarix.homepinnedListView.PinnedSectionListAdapterhome;
import com.zendarix.pinnedListView.PinnedSectionListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The home screen: the appointments of one day (today first) in a list whose start-time headers
 * stay pinned, the day's time slots (TimeListAdapter: a free one opens AddAppointment at its time),
 * previous/next day, and the menu to every area of the app. It also sets the state the
 * other screens read: the day shown (MyPref key_currentdate, AppConfig.timeslot_date), the current
 * screen's name, the Stripe key, the storage keys that pictures are uploaded with; while the
 * business set-up is unfinished it opens the wizard.
 */
public class MainActivity1 extends Activity {

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private SessionManager session;
	ConnectionDetector cd;
	PinnedSectionListView home_list;
	ListView time_list;
	TextView txt_date, txt_empty, text;
	Button menu;
	RelativeLayout popup;
	Toast toast;
	final Calendar day = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pref = getSharedPreferences("MyPref", 0);
		editor = pref.edit();
		session = new SessionManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());

		AppConfig.checkactivity = "MainActivity1";
		AppConfig.seactvity_name = "MainActivity1";
		AppConfig.str_whatsnew = "";
		AppConfig.stripe_api_published_key = pref.getString("stripe_api_published_key", "");
		AppConfig.str_stripe_api = AppConfig.stripe_api_published_key;
		URL_STORAGE_KEYS();

		// A company with no services yet whose wizard was never finished starts at the wizard; the
		// wizard comes back here when it is done.
		if (pref.getString("key_is_add_services", "").equals("0") && !pref.getString("is_finish", "").equals("YES")) {
			AppConfig.str_wizardstep = "1";
			startActivity(new Intent(this, wizard_screen_main_activity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_main1);
		View layout = getLayoutInflater().inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_empty = (TextView) findViewById(R.id.txt_empty);
		home_list = (PinnedSectionListView) findViewById(R.id.home_list);
		home_list.setEmptyView(txt_empty);
		time_list = (ListView) findViewById(R.id.time_list);
		txt_empty.setVisibility(View.GONE);
		popup = (RelativeLayout) findViewById(R.id.popup);
		popup.setVisibility(View.GONE);
		menu = (Button) findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.setVisibility(popup.isShown() ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.previousday).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				day.add(Calendar.DATE, -1);
				showDay();
			}
		});
		findViewById(R.id.nextday).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				day.add(Calendar.DATE, 1);
				showDay();
			}
		});

		open(R.id.btn_add, AddAppointment.class);
		open(R.id.btn_addappointment, AddAppointment.class);
		open(R.id.btn_availability, activity_timeslot.class);
		open(R.id.btn_chargenow, invoice_activity.class);
		open(R.id.btn_socialmarketing, SocialMarketing.class);
		open(R.id.btn_smsmarketing, activity_sms_marketing.class);
		open(R.id.btn_report, activityreatingreport.class);
		open(R.id.btn_ratings, MyRatings.class);
		open(R.id.btn_calendar, activity_synccalendar.class);
		open(R.id.btn_settings, wizard_screen_main_activity.class);
		open(R.id.btn_upgrade, updatesubscription_activity.class);
		open(R.id.btn_payments, activity_stripepayment.class);
		findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.setVisibility(View.GONE);
				// Outside the wizard: any "Activity" other than "wizard" invites through URL_INVITES_USER.
				startActivity(new Intent(MainActivity1.this, WizardemailActivity.class).putExtra("Activity", "MainActivity1"));
			}
		});
		open(R.id.btn_help, HelpFeedback.class);
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				session.setLogin(false);
				editor.clear();
				editor.commit();
				getSharedPreferences("xx", 0).edit().clear().commit();
				startActivity(new Intent(MainActivity1.this, Login.class));
				finish();
			}
		});

		showDay();
	}

	/** A menu entry (or the add button): closes the menu and opens the screen. */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.setVisibility(View.GONE);
				// Only a tapped free slot of the day list hands a start time to AddAppointment.
				editor.remove("key_fromtime").commit();
				startActivity(new Intent(MainActivity1.this, screen));
				overridePendingTransition(R.animator.rightin, R.animator.rightout);
			}
		});
	}

	@Override
	public void onUserInteraction() {
		// As on the other screens: after Logservice's time-out the next touch goes to Login,
		// otherwise the time-out starts again.
		if (pref.getBoolean("key_logout", false)) {
			editor.remove("key_logout");
			editor.commit();
			startActivity(new Intent(this, Login.class));
			finish();
		} else {
			Intent i = new Intent(this, Logservice.class);
			stopService(i);
			startService(i);
		}
	}

	/** Shows the day held in {@code day}, hands it on to the other screens, and loads its appointments. */
	void showDay() {
		String shown = new SimpleDateFormat("E MMMM dd, yyyy").format(day.getTime());
		txt_date.setText(shown);
		editor.putString("key_currentdate", shown);
		editor.commit();
		AppConfig.timeslot_date = shown;
		String ondate = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		if (cd.isConnectingToInternet()) {
			URL_get_expert_appointment_between_date(ondate, ondate);
		} else {
			text.setText("No Internet Connection, You don't have Internet connection.");
			toast.show();
		}
	}

	/** Stores the company's storage key pair (X AMAZON_ACCESS_KEY, AMAZON_SECRET_KEY), which the picture uploads sign with. */
	void URL_STORAGE_KEYS() {
		StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_STORAGE_KEYS,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if (!obj.getBoolean("error")) {
								getSharedPreferences("X", 0).edit().putString("AMAZON_ACCESS_KEY", obj.getString("access_key"))
										.putString("AMAZON_SECRET_KEY", obj.getString("secret_key")).commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("expert_id", pref.getString("key_uid", ""));
				params.put("company_id", pref.getString("key_company_id", ""));
				params.put("secure_key", AppConfig.secure_key);
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(request, "req");
	}

	/** Loads the appointments from startdate to enddate (yyyy-MM-dd): a header row per start time, then the appointment. */
	public void URL_get_expert_appointment_between_date(final String startdate, final String enddate) {
		StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_get_expert_appointment_between_date,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ArrayList<pinnedlisthome_model> items_list = new ArrayList<>();
						ArrayList<AppointmentTime> slots = new ArrayList<>();
						ArrayList<pinnedlisthome_model> headers = new ArrayList<>();
						try {
							JSONObject data = new JSONObject(response).getJSONObject("data");
							Iterator<String> keys = data.keys();
							while (keys.hasNext()) {
								JSONObject dayObj = data.getJSONObject(keys.next());
								if (!dayObj.getString("is_data").equals("true")) continue;
								JSONArray detail = dayObj.getJSONArray("detail");
								for (int i = 0; i < detail.length(); i++) {
									JSONObject slot = detail.getJSONObject(i);
									String type = slot.getString("appointment_type");
									String time = DateUtils.getTimeampm(slot.getString("time"));
									String present = slot.getString("isappointment_present");
									String progress = slot.getString("appointment_in_progress");
									if (type.equals("no appointment")) {
										slots.add(new AppointmentTime(time, "", present, type, "", "", "", "", "", present, "", "", "", "", "", "", "", "", progress, "", "", "", ""));
										continue;
									}
									JSONObject d = slot.getJSONObject("appointment_details");
									JSONObject b = d.getJSONObject("basic_appointment_details");
									AppointmentTime at = new AppointmentTime(time, d.getString("id"), present, type, d.getString("name"),
											d.getString("description"), d.getString("appointment_date"), d.getString("start_time"),
											d.getString("end_time"), progress.equals("1") ? "0" : present, d.getString("customer_name"), d.getString("duration"),
											b.getString("repeat_end"), b.getString("is_repeated"), b.getString("repeat_on"), b.getString("day"), "",
											d.getString("service_type"), progress, d.getString("email"), d.getString("contact_number"),
											d.getString("created_by_id"), d.getString("created_by_type"));
									at.setOutcoll(d.getString("outcall"));
									slots.add(at);
									pinnedlisthome_model header = new pinnedlisthome_model(1, "", "", "", "", slot.getString("time"), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
									header.sectionPosition = headers.size();
									header.listPosition = items_list.size();
									headers.add(header);
									items_list.add(header);
									// For an appointment row the header field carries the paid flag
									// (the details screen reads it as Key_active).
									pinnedlisthome_model row = new pinnedlisthome_model(0, type, d.getString("duration"),
											type.equals("advance") ? d.getString("customer_name") : d.getString("created_by"),
											d.getString("name"), d.getString("paid"), slot.getString("appointment_in_progress"),
											d.getString("profile_picture"), slot.getString("isappointment_present"), d.getString("end_time"),
											d.getString("id"), d.getString("created_by_type"), d.getString("created_by_id"),
											d.getString("start_time"), d.getString("appointment_date"), d.getString("service_type"),
											b.getString("day"), d.getString("contact_number"), d.getString("outcall"), d.getString("email"),
											b.getString("is_repeated"), b.getString("repeat_end"), b.getString("repeat_on"),
											d.getString("description"), d.getString("cost"), "");
									row.sectionPosition = header.sectionPosition;
									row.listPosition = items_list.size();
									items_list.add(row);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						home_list.setAdapter(new PinnedSectionListAdapterhome(MainActivity1.this, items_list,
								headers.toArray(new pinnedlisthome_model[0])));
						time_list.setAdapter(new TimeListAdapter(MainActivity1.this, slots));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						text.setText("Error in our server!");
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("expert_id", pref.getString("key_uid", ""));
				params.put("start_date", startdate);
				params.put("end_date", enddate);
				Log.e("appointment_between_date", AppConfig.URL_get_expert_appointment_between_date + params);
				params.put("secure_key", AppConfig.secure_key);
				return params;
			}
		};
		AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_expert_appointment_between_date);
		request.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(request, "req");
	}
}
