/*
 * Shows one expert's appointments for a week as a list, grouped under a header row for each date.
 * onCreate finds the views, labels the following week's date range and requests the current
 * Sunday-to-Saturday week. Tapping either week label sends a new request for its own range. Each
 * response clears items_list, fills it and the sections array from the JSON, and installs a new
 * adapter on the list. A header model goes both into items_list and, through onSectionAdded, into
 * sections at its section index, and its appointment rows follow it in items_list.
 */
package com.zendarix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.GeneralFunctions;
import com.zendarix.helper.pinnedlist_model;
import com.zendarix.myappointments.AppConfig;
import com.zendarix.myappointments.AppController;
import com.zendarix.myappointments.R;
import com.zendarix.pinnedListView.PinnedSectionListAdapter;
import com.zendarix.pinnedListView.PinnedSectionListView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class layout_pinned_sectionlistview extends Activity {

	PinnedSectionListView country_list;
	PinnedSectionListAdapter pinnedSectionListAdapter;
	/**
	 * Headers indexed by section position; rebuilt with the length given by the response's "cnt"
	 * and filled only by onSectionAdded.
	 */
	private  pinnedlist_model[] sections;
	GeneralFunctions generalFunc;
	/**
	 * Headers and appointment rows, flattened in display order; cleared at the start of every
	 * response.
	 */
	ArrayList<pinnedlist_model> items_list;
	TextView txt_week,txt_weekdate;
	Button btn_calendarnew;
	CardView calendarView1card;

	/**
	 * Captured when the activity is created; gives the date the calendar starts on.
	 */
	final Calendar myCalendarnew = Calendar.getInstance();
	String selectd_date1 = null;
	CalendarView calendarviewnew;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_pannedlistview);
		txt_week=(TextView) findViewById(R.id.txt_week);
		txt_weekdate=(TextView) findViewById(R.id.txt_weekdate);
		// Requests the current week, from its Sunday to the Saturday six days later.
		txt_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				Log.v("Current Week", String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));

				// Moves within the current week as the Calendar defines it; in a locale whose week
				// starts on Sunday, a Wednesday the 10th gives Sunday the 7th, so the range is the
				// 7th to the 13th.
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				String from = format.format(calendar.getTime());
				calendar.add(Calendar.DATE, 6);
				String to = format.format(calendar.getTime());
				// Sent asynchronously; when the response arrives the whole list is replaced.
				URL_get_expert_appointment_between_date(from,to);
			}
		});
		txt_weekdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				Log.v("Current Week", String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));
				// One past the current week of the month, so Sunday is set inside the following
				// week; from Wednesday the 10th (Sunday-first locale) this gives the 14th to the
				// 20th.
				int week = calendar.get(Calendar.WEEK_OF_MONTH) + 1;
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				calendar.set(Calendar.WEEK_OF_MONTH, week);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				String from = format.format(calendar.getTime());
				calendar.add(Calendar.DATE, 6);
				String to = format.format(calendar.getTime());
				URL_get_expert_appointment_between_date(from,to);
			}
		});
		// Created before the first request below, because the response handler reads every JSON
		// value through it.
		generalFunc=new GeneralFunctions(getActContext());
		country_list= (PinnedSectionListView) findViewById(R.id.country_list);
		country_list.setShadowVisible(false);
		// setFastScrollAlwaysVisible exists only from API 11, so both calls are guarded.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			country_list.setFastScrollEnabled(false);
			country_list.setFastScrollAlwaysVisible(false);
		}

		// Must exist before the first request, because onResponse clears it.
		items_list=new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		Log.v("Current Week", String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));
		int week = calendar.get(Calendar.WEEK_OF_MONTH) + 1;
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		calendar.set(Calendar.WEEK_OF_MONTH, week);
		// No year in this pattern, so the label reads like "03-14 To 03-20  "; it shows the
		// following week, matching txt_weekdate's click.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
		String fromweekdate = format.format(calendar.getTime());
		calendar.add(Calendar.DATE, 6);
		String toweekdate = format.format(calendar.getTime());
		txt_weekdate.setText(fromweekdate +" To "+ toweekdate+"  ");

		// The first load uses the current week, the same range txt_week requests.
		Calendar calendar1 = Calendar.getInstance();
		Log.v("Current Week", String.valueOf(calendar1.get(Calendar.WEEK_OF_YEAR)));

		calendar1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String from = format1.format(calendar1.getTime());
		calendar1.add(Calendar.DATE, 6);
		String to = format1.format(calendar1.getTime());
		URL_get_expert_appointment_between_date(from,to);


		calendarView1card=(CardView)findViewById(R.id.calendarView1new);
		// Hidden at start; the button below toggles it.
		calendarView1card.setVisibility(View.GONE);

		calendarviewnew=(CalendarView)findViewById(R.id.calendarView1);
		calendarviewnew.setVisibility(View.VISIBLE);
		btn_calendarnew=(Button)findViewById(R.id.calbuttonweek);
		btn_calendarnew.setOnClickListener(new View.OnClickListener() {
			private Animation RightSwipe,leftSwipe;
			@Override
			public void onClick(View v) {
				// isShown is false while the card is GONE, so taps alternate between hiding it and
				// sliding it in with R.animator.upslide.
				if (calendarView1card.isShown()) {
					calendarView1card.setVisibility(View.GONE);
				}
				else {
					RightSwipe = AnimationUtils.loadAnimation(layout_pinned_sectionlistview.this, R.animator.upslide);
					calendarView1card.startAnimation(RightSwipe);
					calendarView1card.setVisibility(View.VISIBLE);
				}
			}
		});



		// Colour the calendar's month title through its private field
		try {
			// When the field is missing or cannot be read, the exception is only printed and the
			// title keeps its default colour.
			Field mMonthName = calendarviewnew.getClass().getDeclaredField("mMonthName");
			mMonthName.setAccessible(true);
			try {
				((TextView) mMonthName.get(calendarviewnew)).setTextColor(Color.WHITE);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}


		// Today's date in yyyy-MM-dd with Locale.US digits; it is only logged.
		selectd_date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(myCalendarnew.getTime());
		System.out.println(selectd_date1);
		Log.e("set cal else", "" + selectd_date1);

		long date11 = myCalendarnew.getTimeInMillis();
		// Animates to today's date and centres it.
		calendarviewnew.setDate(date11, true, true);
		calendarviewnew.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				System.out.println(dayOfMonth + "/" + (month) + "/" + year);
				// The month argument is zero-based, so one is added: dayOfMonth 5 and month 2 give
				// "5/3/" followed by the year, which is parsed with dd/MM/yy.
				String dateString3 = ((dayOfMonth)) + "/" + ((month + 1)) + "/" + (year);
				SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yy");
				SimpleDateFormat readFormat = new SimpleDateFormat("MMM dd EEE");
				Date date = null;
				try {
					try {
						date = parseFormat.parse(dateString3);
						readFormat.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} catch (android.net.ParseException e) {
					e.printStackTrace();
				}
			}
		});




	}

	/**
	 * Returns this activity, used as the Context for GeneralFunctions and the adapter.
	 */
	public Context getActContext() {
		return layout_pinned_sectionlistview.this;
	}


	/**
	 * Posts the date range to the appointments endpoint and rebuilds the list from the reply;
	 * startdate and enddate are expected as yyyy-MM-dd.
	 */
	public void URL_get_expert_appointment_between_date(final String startdate,final String enddate) {
		StringRequest updateRequest = new StringRequest(Request.Method.POST, AppConfig.URL_get_expert_appointment_between_date,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response) {
						// Cleared first, so repeated requests replace the rows instead of
						// appending to them.
						items_list.clear();
						try {
							// Expects an object holding "data" (one entry per key, each with
							// is_data, date and optional detail) and an integer "cnt".
							JSONObject responseObj = new JSONObject(response);
							JSONObject catObj = responseObj.getJSONObject("data");
							Log.e("catObj length", "" + catObj.length());
							JSONArray catArray = new JSONArray();
							// Wrapping "data" in a one-element array makes the outer loop run
							// exactly once, over the keys of "data".
							catArray.put(catObj);
							int cnt=responseObj.getInt("cnt");
							// cnt must be at least the number of entries whose is_data is "true",
							// since each of them takes the next slot.
							sections=new pinnedlist_model[cnt];
							// sec_position counts headers only; teacher_pos counts every header
							// and row across the whole list.
							int sec_position=0,teacher_pos=0;


							for(int k=0;k<catArray.length();k++) {
								Iterator<String> keys = catArray.getJSONObject(k).keys();
								String key = null;
								while (keys.hasNext()) {
									key = keys.next();

									JSONObject tempobj = catArray.getJSONObject(k).getJSONObject(key);

									String is_data = generalFunc.getJsonValue("is_data", tempobj.toString());
									// Entries whose is_data is not "true" add no header and their
									// detail is not read, so sec_position does not advance for
									// them.
									if (is_data.equals("true")) {
										String date = generalFunc.getJsonValue("date", tempobj.toString());
										// A header is a model whose first argument is 1 and whose
										// sixth argument is the date; all other fields are empty.
										pinnedlist_model spec_model = new pinnedlist_model(1, "", "", "", "", date, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

										spec_model.sectionPosition = sec_position;
										// Headers and rows draw from one counter: a header with
										// two appointments gets 0, its rows get 1 and 2, and the
										// next header gets 3.
										spec_model.listPosition = teacher_pos++;
										onSectionAdded(spec_model, sec_position);
										items_list.add(spec_model);

										if (tempobj.has("detail")) {
											JSONArray subTempJsonArray = generalFunc.getJsonArray("detail", tempobj.toString());
											for (int ii = 0; ii < subTempJsonArray.length(); ii++) {
												JSONObject subTempJson = generalFunc.getJsonObject(subTempJsonArray, ii);
												Log.e("subTempJson", "" + subTempJson);
												final String appointment_type = subTempJson.getString("appointment_type");
												// "no appointment" entries add no row and use no
												// list position.
												if (!appointment_type.equals("no appointment")) {
													pinnedlist_model model;
													JSONObject subTempJsonObject = subTempJson.getJSONObject("appointment_details");

													// "advance" rows take customer_name from
													// appointment_details; other types take created_by
													// and read day and the repeat fields from
													// basic_appointment_details.
													if (appointment_type.equals("advance")) {
														model = new pinnedlist_model(0, appointment_type, generalFunc.getJsonValue("time", subTempJson.toString()), generalFunc.getJsonValue("customer_name", subTempJsonObject.toString()), generalFunc.getJsonValue("name", subTempJsonObject.toString()), "", generalFunc.getJsonValue("appointment_in_progress", subTempJson.toString()), "", generalFunc.getJsonValue("isappointment_present", subTempJson.toString()), generalFunc.getJsonValue("end_time", subTempJsonObject.toString()), generalFunc.getJsonValue("id", subTempJsonObject.toString()), generalFunc.getJsonValue("created_by_type", subTempJsonObject.toString()), generalFunc.getJsonValue("created_by_id", subTempJsonObject.toString()), generalFunc.getJsonValue("start_time", subTempJsonObject.toString()), generalFunc.getJsonValue("appointment_date", subTempJsonObject.toString()), generalFunc.getJsonValue("service_type", subTempJsonObject.toString()), "", generalFunc.getJsonValue("contact_number", subTempJsonObject.toString()), generalFunc.getJsonValue("outcall", subTempJsonObject.toString()), generalFunc.getJsonValue("email", subTempJsonObject.toString()), "", "","","","");

													} else {
														// If this object is absent, getJSONObject throws
														// JSONException; the catch below ends parsing and no
														// new adapter is set.
														JSONObject basic_appointment_details = subTempJsonObject.getJSONObject("basic_appointment_details");

														model = new pinnedlist_model(0, appointment_type, generalFunc.getJsonValue("time", subTempJson.toString()), generalFunc.getJsonValue("created_by", subTempJsonObject.toString()), generalFunc.getJsonValue("name", subTempJsonObject.toString())
																, "", generalFunc.getJsonValue("appointment_in_progress", subTempJson.toString()), "", generalFunc.getJsonValue("isappointment_present", subTempJson.toString()), generalFunc.getJsonValue("end_time", subTempJsonObject.toString()), generalFunc.getJsonValue("id", subTempJsonObject.toString()), generalFunc.getJsonValue("created_by_type", subTempJsonObject.toString()), generalFunc.getJsonValue("created_by_id", subTempJsonObject.toString()), generalFunc.getJsonValue("start_time", subTempJsonObject.toString()), generalFunc.getJsonValue("appointment_date", subTempJsonObject.toString()), generalFunc.getJsonValue("service_type", subTempJsonObject.toString()), generalFunc.getJsonValue("day", basic_appointment_details.toString()), generalFunc.getJsonValue("contact_number", subTempJsonObject.toString()), generalFunc.getJsonValue("outcall", subTempJsonObject.toString()), generalFunc.getJsonValue("email", subTempJsonObject.toString()), generalFunc.getJsonValue("is_repeated", basic_appointment_details.toString()), generalFunc.getJsonValue("repeat_end", basic_appointment_details.toString()), generalFunc.getJsonValue("repeat_on", basic_appointment_details.toString()), generalFunc.getJsonValue("description", subTempJsonObject.toString()), "");
													}
													model.sectionPosition = sec_position;
													model.listPosition = teacher_pos++;

													// The three raw flags are also copied into these
													// setter-backed fields alongside the constructor
													// values.
													model.setvCountryCode(generalFunc.getJsonValue("appointment_in_progress", subTempJson.toString()));
													model.setvPhoneCode(generalFunc.getJsonValue("isappointment_present", subTempJson.toString()));
													model.setiCountryId(generalFunc.getJsonValue("appointment_type", subTempJson.toString()));

													items_list.add(model);
												}
											}
										}
										// Advanced only after the entry's rows, so the header and
										// all of its rows share one sectionPosition.
										sec_position++;
									}
								}
							}

							// A new adapter for each response, built over items_list and the
							// sections array rebuilt for it.
							pinnedSectionListAdapter = new PinnedSectionListAdapter(getActContext(), items_list, sections);
							country_list.setAdapter(pinnedSectionListAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					// Failures are ignored; the list keeps whatever adapter it had.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Without a stored "key_uid" in "MyPref" the expert id is sent as an empty string.
				params.put("expert_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("key_uid", ""));
				params.put("start_date", startdate);
				params.put("end_date", enddate);
				// Logged before secure_key is put in, so the key does not appear in the log.
				Log.e("appointment_between_date", AppConfig.URL_get_expert_appointment_between_date + params);
				params.put("secure_key", AppConfig.secure_key);
				return params;
			}
		};
		// Drops any response cached under the endpoint URL before the request is queued.
		AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_expert_appointment_between_date);
		// 400000 ms initial timeout with Volley's default retry count and backoff multiplier.
		updateRequest.setRetryPolicy(new DefaultRetryPolicy(400000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(updateRequest, "req");
	}

	/**
	 * sectionPosition must be below the length that "cnt" gave sections in onResponse; a header at
	 * a higher index throws ArrayIndexOutOfBoundsException.
	 */
	protected void onSectionAdded(pinnedlist_model section, int sectionPosition){
		sections[sectionPosition] = section;
	}



}
