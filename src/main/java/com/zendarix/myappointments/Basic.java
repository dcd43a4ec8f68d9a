/*
 * Builds an appointment-entry form, seeds it from stored preferences, and submits it in two POST
 * steps. The form's date and time fields come from values in the "MyPref" shared preferences.
 * Picker dialogs let the user change dates, times and repeat options, with cross-checks so end
 * values follow start values. The submit button validates the fields, converts dates to yyyy-MM-dd
 * and posts to an availability check; a false "error" flag leads straight to the save request,
 * while a true one opens a Yes/No dialog that re-reads the form and saves on Yes. The pickers
 * share myCalendar, and several buttons toggle the isrepeat and str_addrepeat flags. onCreateView
 * must run first, because it assigns every view, the toast and the static bar and mContext that
 * the other methods use.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.RetryPolicy;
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

public class Basic extends Fragment 
{
	Button calbutton;
	Button edit;
	Button back, basic, prepaid, setting;
	Spinner spn_weekly;
	/**
	 * Appointment date shown in "E MMM d, yyyy" form; it is converted to yyyy-MM-dd only when
	 * posting.
	 */
	EditText fromdate;
	EditText fromtime;
	EditText totime;
	EditText event;
	/**
	 * Repeat start date in MM-dd-yyyy form, kept in step with fromdate by updateLabel3 and edited
	 * on its own through updateLabel.
	 */
	EditText edt_date;
	/**
	 * Repeat end date in MM-dd-yyyy form; it defaults to 30 days after the appointment date and is
	 * edited through updateLabel1.
	 */
	EditText password;
	EditText description;
	/**
	 * Holds the chosen repeat days as space-padded names, such as " Monday  Friday ". Both
	 * weekdialoguebox and the submit path parse this text, so its padding matters.
	 */
	TextView repeaton;
	LinearLayout repeatday_layout;
	LinearLayout repeatlayout;
	ImageView btn_edt_repeat,btn_syncrepeat;
	LayoutInflater inflater1;
	/**
	 * Spinner choices; picking an entry containing "Month" or "Year" hides the day row, and only
	 * entries containing "Week" require days on submit.
	 */
	String[] repeatAs = {"Weekly","Bi-Weekly","Monthly","Yearly"};

	/**
	 * Shared by all three date pickers. Each picker's click handler loads its own field into it
	 * before opening, so the dialog starts on that field's date.
	 */
	final Calendar myCalendar = Calendar.getInstance();

	/**
	 * Static so that the static method1 can post to the UI thread through it. Each onCreateView
	 * overwrites it with the newest view's progress bar.
	 */
	static ProgressBar bar;

	int pendingCount = 0;
	int selectionIndex = 0;
	
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Static context used only by method1 to build its dialog and start an activity; it is set in
	 * onCreateView.
	 */
	static Context mContext;
	/**
	 * Working copy of the days already chosen while the day dialog is open; OK writes it into
	 * repeaton and resets it to empty.
	 */
	String tempstr = "";
	String selecteddays = "Select Days";
	/**
	 * "1" sends the repeat start, end, day list and spinner value; any other value clears those
	 * four to empty strings before posting.
	 */
	String isrepeat = "0";
	/**
	 * "1" while the add-repeat panel is open and "0" while it is closed, so the sync button knows
	 * which way to toggle.
	 */
	String str_addrepeat ="0";
	/**
	 * Holds whichever AlertDialog was created last, either the overlap confirmation or the day
	 * chooser.
	 */
	AlertDialog dialog;
	
	LinearLayout lin_addrepeat_submit;
	RelativeLayout linear_timeselect;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the form and wires every listener; all the values the other methods read come
		// from views found here.
		View v = inflater.inflate(R.layout.basic, container, false);
		Log.e("Basic", "Basic");
		AppConfig.checkactivity="Basic";
		mContext = getActivity();

		repeatlayout = (LinearLayout)v.findViewById(R.id.repeatlayout);
		// The repeat section starts visible, so the first tap on the edit button hides it and sets
		// isrepeat to "0".
		repeatlayout.setVisibility(View.VISIBLE);
		repeatday_layout = (LinearLayout)v.findViewById(R.id.repeatdays_layout);
		calbutton = (Button)v.findViewById(R.id.calbutton);
		edit = (Button)v.findViewById(R.id.edit);
		spn_weekly = (Spinner)v.findViewById(R.id.spn_weekly);
		repeaton = (TextView)v.findViewById(R.id.repeatdays);
		btn_edt_repeat = (ImageView)v.findViewById(R.id.btn_edt_repeat);
		fromdate = (EditText)v.findViewById(R.id.fromdate);
		fromtime = (EditText)v.findViewById(R.id.fromtime);
		totime = (EditText)v.findViewById(R.id.totime);
		event = (EditText)v.findViewById(R.id.event);
		description = (EditText)v.findViewById(R.id.description);
		edt_date = (EditText)v.findViewById(R.id.edt_date);
		password = (EditText)v.findViewById(R.id.password);
		bar =(ProgressBar)v.findViewById(R.id.progressBar1);
		bar.setVisibility(View.GONE);
		btn_syncrepeat =(ImageView)v.findViewById(R.id.btn_syncrepeat);
		// A gray icon marks an unconfirmed repeat; submitting the add-repeat panel turns it green.
		btn_syncrepeat.setBackgroundResource(R.drawable.syncgraynewimg);

		lin_addrepeat_submit = (LinearLayout)v.findViewById(R.id.lin_addrepeat_submit);
		linear_timeselect = (RelativeLayout)v.findViewById(R.id.linear_timeselect);
		ImageView addrepeat =(ImageView)v.findViewById(R.id.img_clickaddrepaet);
		ImageView addrepeatclose =(ImageView)v.findViewById(R.id.img_addrepeatclose);
		linear_timeselect.setVisibility(View.GONE);

		addrepeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		// Closing the panel resets str_addrepeat so the next sync tap reopens it, and marks the
		// appointment as repeating.
		addrepeatclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				str_addrepeat = "0";
				isrepeat = "1";
				linear_timeselect.setVisibility(View.GONE);
				
			}
		});
		// Does the same as the close button, and also turns the sync icon green to show the repeat
		// was confirmed.
		lin_addrepeat_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_syncrepeat.setBackgroundResource(R.drawable.syncgreennewimg);
				 str_addrepeat = "0";
					isrepeat = "1";
				linear_timeselect.setVisibility(View.GONE);
				
			}
		});

		// Every tap first sets isrepeat to "0", so opening the panel turns repetition off until
		// the panel is closed or submitted.
		btn_syncrepeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isrepeat = "0";
				
				if(str_addrepeat.equals("0")){
				
					str_addrepeat = "1";
					linear_timeselect.setVisibility(View.VISIBLE);
				}else
				{
					str_addrepeat = "0";
					linear_timeselect.setVisibility(View.GONE);
				}
			
			}
		});

		// Both preference handles open the same "MyPref" file; loginpref supplies key_uid, and
		// pref supplies the stored date and time.
		loginpref = this.getActivity().getSharedPreferences("MyPref",  android.content.Context.MODE_PRIVATE);
		logeditor = loginpref.edit();

		pref = this.getActivity().getSharedPreferences("MyPref",  android.content.Context.MODE_PRIVATE);
		editor = pref.edit();

		Typeface muliregular = AppController.muliregular;
		Typeface mulibold = AppController.mulibold;
		TextView fromdateval = (TextView)v.findViewById(R.id.textView5);
		TextView txt_biliingzip = (TextView)v.findViewById(R.id.txt_biliingzip);
		TextView txt_cvvtx = (TextView)v.findViewById(R.id.txt_cvvtx);
		TextView txt_dateselectd = (TextView)v.findViewById(R.id.txt_dateselectd);
		TextView txt_starttime = (TextView)v.findViewById(R.id.txt_starttime);
		TextView txt_endtime = (TextView)v.findViewById(R.id.txt_endtime);
		TextView txt_pouptitleaddreapt = (TextView)v.findViewById(R.id.txt_pouptitleaddreapt);
		
		fromdateval.setTypeface(muliregular);
		txt_biliingzip.setTypeface(muliregular);
		txt_cvvtx.setTypeface(muliregular);
		txt_dateselectd.setTypeface(muliregular);
		txt_starttime.setTypeface(muliregular);
		txt_endtime.setTypeface(muliregular);
		txt_pouptitleaddreapt.setTypeface(mulibold);
	
		TextView textView10 = (TextView)v.findViewById(R.id.textView10);
		TextView textView13 = (TextView)v.findViewById(R.id.add);
		textView10.setTypeface(muliregular);
		textView13.setTypeface(muliregular);
		calbutton.setTypeface(muliregular);

		event.setTypeface(muliregular);
		fromdate.setTypeface(mulibold);

		fromtime.setTypeface(muliregular);
		totime.setTypeface(muliregular);
		event.setTypeface(muliregular);
		description.setTypeface(muliregular);
		edt_date.setTypeface(muliregular);
		password.setTypeface(muliregular);


		// If a key is missing, the field's own layout text is used as the fallback, so the parsing
		// below works on whatever the layout shows.
		String fromDateString = pref.getString("key_currentdate", edt_date.getText().toString());
		String fromTimeString = pref.getString("key_fromtime", fromtime.getText().toString());

		// Sets the default repeat day from the day abbreviation in the stored date; each check
		// runs, so a later match overwrites an earlier one.
		if(fromDateString.contains("Mon")){
			repeaton.setText(" Monday ");
		}
		if(fromDateString.contains("Tue")){
			repeaton.setText(" Tuesday ");
		}
		if(fromDateString.contains("Wed")){
			repeaton.setText(" Wednesday ");
		}
		if(fromDateString.contains("Thu")){
			repeaton.setText(" Thursday ");
		}
		if(fromDateString.contains("Fri")){
			repeaton.setText(" Friday ");            }
		if(fromDateString.contains("Sat")){
			repeaton.setText(" Saturday ");
		}
		if(fromDateString.contains("Sun")){
			repeaton.setText(" Sunday ");
		}

		// Parses the stored start time and proposes an end one hour later, for example "9:30 AM"
		// becomes "10:30 AM" and "11:30 PM" becomes "12:30 AM". Only the time of day is formatted,
		// so the date roll-over is dropped. On a parse failure neither field is changed.
		SimpleDateFormat searchFormatTime = new SimpleDateFormat("h:mm a");
		try 
		{
			Date newDate = searchFormatTime.parse(fromTimeString);
			SimpleDateFormat outputFormatTime = new SimpleDateFormat("h:mm a");

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(newDate);        
			calendar.add(Calendar.HOUR, 1);
			String fromTimeStringNew = outputFormatTime.format(calendar.getTime());
			fromtime.setText(fromTimeString);
			totime.setText(fromTimeStringNew);

		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}


		// Round-trips the stored date: fromdate keeps the long "E MMM d, yyyy" form, and edt_date
		// gets the same day as MM-dd-yyyy for the repeat start.
		SimpleDateFormat sdfSource = new SimpleDateFormat("E MMM d, yyyy"); 
		SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");

		try {
			try 
			{
				Date newDate = sdfSource.parse(fromDateString);
				fromdate.setText(sdfSource.format(newDate));
				edt_date.setText(sdfDestination.format(newDate));
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		// Default repeat end is 30 days after the appointment date. Adding to DAY_OF_MONTH rolls
		// into the next month, so the 20th of a 31-day month becomes the 19th of the next month.
		String selectedDate = fromdate.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("E MMM d, yyyy");
		SimpleDateFormat sdfDestinaion = new SimpleDateFormat("MM-dd-yyyy");

		Calendar calender = Calendar.getInstance();
		try {
			try 
			{
				calender.setTime(sdf.parse(selectedDate));
				calender.add(Calendar.DAY_OF_MONTH, 30);

				String convertedDate = sdfDestinaion.format(calender.getTime());
				password.setText(convertedDate);

			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, repeatAs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_weekly.setAdapter(adapter);

		// Builds one custom toast that is reused for every message. Callers set the shared text
		// view and then call show, so a newer message replaces the older one.
		inflater1 = getActivity().getLayoutInflater();
		View layout = inflater1.inflate(R.layout.customtoast, (ViewGroup)v.findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		text.setTypeface(muliregular);
		toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		// Date picker for the appointment date; updateLabel3 writes the picked day into both
		// fromdate and edt_date.
		final DatePickerDialog.OnDateSetListener date3 = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel3();
			}
		};

		// Loads the current appointment date into myCalendar so the dialog opens on it; the
		// minimum date stops any day before today from being chosen.
		fromdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("E MMM d, yyyy");
				SimpleDateFormat sdfDestinaion = new SimpleDateFormat("MM-dd-yyyy");
				try 
				{
					Date newDate = null;
					try {
						newDate = sdf.parse(fromdate.getText().toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					myCalendar.setTime(newDate);
				} 
				catch (android.net.ParseException e) 
				{
					e.printStackTrace();
				}

				DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),date3, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.getDatePicker().setMinDate( System.currentTimeMillis() - 1000 );
				mDatePicker.show();
			}
		});

		// Opens the picker at the field's time, or at the current time if the field has no colon;
		// the false argument selects a 12-hour clock.
		fromtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hour;
				int min;
				Calendar rightNow = Calendar.getInstance();

				if(fromtime.getText().toString().contains(":")){
					SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
					try 
					{
						try {
							rightNow.setTime(sdf.parse(fromtime.getText().toString()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} 
					catch (android.net.ParseException e) 
					{
						e.printStackTrace();
					}
				}
				hour = rightNow.get(Calendar.HOUR_OF_DAY);
				min = rightNow.get(Calendar.MINUTE);

				TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
						new TimePickerDialog.OnTimeSetListener() {

					@Override

					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {	

						// Builds an unpadded "H:mm" string, so 9 and 5 give "9:5". The parser
						// still reads this as 9:05, which becomes "9:05 AM".
						String time =hourOfDay+":"+minute;

						System.out.println(time);

						try {
							SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
							Date newDate = null;

							try {
								newDate = sdf.parse(time);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// Choosing a start time always replaces the end time with one hour
							// later, whatever end time was there before.
							fromtime.setText(new SimpleDateFormat("h:mm a").format(newDate));

							SimpleDateFormat outputFormatTime = new SimpleDateFormat("h:mm a");
							Date newDate1;
							try {
								newDate1 = outputFormatTime.parse(new SimpleDateFormat("h:mm a").format(newDate));

								Calendar calendar = new GregorianCalendar();
								calendar.setTime(newDate1);        
								calendar.add(Calendar.HOUR, 1);

								String fromTimeStringNew = outputFormatTime.format(calendar.getTime());
								totime.setText(fromTimeStringNew);

							} catch (ParseException e) {
								e.printStackTrace();
							}

						} catch (android.net.ParseException e) 
						{
							e.printStackTrace();
						}	    		
					}
				}, hour, min, false);
				timePickerDialog.setTitle("Select Time");
				timePickerDialog.show();
			}
		});

		// End-time picker; it accepts the choice only if the choice is later than the current
		// start time.
		totime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hour;
				int min;
				Calendar rightNow = Calendar.getInstance();
				if(totime.getText().toString().contains(":")){
					SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
					try 
					{
						Date newDate = null;
						try {
							newDate = sdf.parse(totime.getText().toString());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						rightNow.setTime(newDate);
					} 
					catch (android.net.ParseException e) 
					{
						e.printStackTrace();
					}
				}
				hour = rightNow.get(Calendar.HOUR_OF_DAY);
				min = rightNow.get(Calendar.MINUTE);

				TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
						new TimePickerDialog.OnTimeSetListener() {		
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {	

						String time =hourOfDay+":"+minute;
						System.out.println(time);

						try {
							SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
							Date newDate = null;

							try {
								newDate = sdf.parse(time);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// With a start time present, both times are compared as times of day
							// only. For example, with a start of 2:00 PM, picking 1:30 PM or 2:00
							// PM shows the toast and keeps the old end time, and an end after
							// midnight is also rejected.
							if(fromtime.getText().toString().trim().length()!=0){
								String strEndTime=fromtime.getText().toString();
								String imageDate = new SimpleDateFormat("h:mm a").format(newDate);

								SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");

								Date dateFirst= null;
								Date dateCompare= null;
								try 
								{
									dateFirst = sdf1.parse(strEndTime);
									dateCompare = sdf1.parse(imageDate);

								} catch (ParseException e) 
								{
									e.printStackTrace();
								}

								if(dateFirst.after(dateCompare) || dateFirst.equals(dateCompare)){
									totime.setText(totime.getText().toString());
									text.setText("Please select a valid time frame: the From Time needs to be "
											+ "less than the To time.");
									toast.show();
								}else
								{
									totime.setText(new SimpleDateFormat("h:mm a").format(newDate));
								}
							}
							else
							{
								// With an empty start time there is nothing to compare against, so
								// any end time is accepted.
								totime.setText(new SimpleDateFormat("h:mm a").format(newDate));						
							}
						} catch (android.net.ParseException e) 
						{
							e.printStackTrace();
						}	    		
					}
				}, hour, min, false);
				timePickerDialog.setTitle("Select Time");
				timePickerDialog.show();
			}
		});

		// Date picker for the repeat start; updateLabel also resets the repeat end to 30 days
		// later.
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}
		};

		edt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdfDestinaion = new SimpleDateFormat("MM-dd-yyyy");
				try 
				{
					Date newDate = null;
					try {
						newDate = sdfDestinaion.parse(edt_date.getText().toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					myCalendar.setTime(newDate);
				} 
				catch (android.net.ParseException e) 
				{
					e.printStackTrace();
				}

				DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.getDatePicker().setMinDate( System.currentTimeMillis() - 1000 );
				mDatePicker.show();
			}
		});


		// Date picker for the repeat end; updateLabel1 keeps the old value unless the pick is
		// after the start.
		final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel1();
			}
		};

		// If the end-date text fails to parse, myCalendar keeps the date it held last, and the
		// dialog opens on that date.
		password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdfDestinaion = new SimpleDateFormat("MM-dd-yyyy");
				try 
				{
					try {
						Date newDate = sdfDestinaion.parse(password.getText().toString());
						myCalendar.setTime(newDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} 
				catch (android.net.ParseException e) 
				{
					e.printStackTrace();
				}

				DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),date1, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.getDatePicker().setMinDate( System.currentTimeMillis() - 1000 );
				mDatePicker.show();
			}
		});

		// Toggles the repeat section. Hiding it sets isrepeat to "0" and showing it sets "1", so
		// the section's visibility controls whether repeat fields are posted.
		edit.setOnClickListener(new View.OnClickListener() {
			private Animation upslide;
			private Animation downslide;

			@Override
			public void onClick(View v) {
				// isShown is true only when the view and all its ancestors are visible.
				if(repeatlayout.isShown())
				{
					isrepeat = "0";
					repeatlayout.setVisibility(View.GONE);
					edit.setBackgroundResource(R.drawable.edit_icon);
				}
				else
				{
					isrepeat = "1";
					upslide = AnimationUtils.loadAnimation(getActivity(),R.animator.upslide);
					repeatlayout.startAnimation(upslide);
					repeatlayout.setVisibility(View.VISIBLE);
					edit.setBackgroundResource(R.drawable.edit_iconclick);
				}
			}
		});

		// Tapping either the day text or its edit icon opens the same multi-choice day dialog.
		repeaton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weekdialoguebox();
			}
		});
		btn_edt_repeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weekdialoguebox();
			}
		});

		// Monthly and yearly repeats hide the day row, since the submit check asks for days only
		// on the weekly options.
		spn_weekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if(spn_weekly.getSelectedItem().toString().contains("Month") || spn_weekly.getSelectedItem().toString().contains("Year")){
					repeatday_layout.setVisibility(View.GONE);
				}
				else
				{
					repeatday_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Submit: checks name and description, then both times, then connectivity, then the days
		// for weekly repeats, in that order. The first failure shows a toast and stops.
		calbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String userid = loginpref.getString("key_uid", "");
				System.out.println(userid);
				String date = fromdate.getText().toString().trim();
				String name = event.getText().toString().trim();
				String descrip = description.getText().toString().trim();
				String fromtim= fromtime.getText().toString().trim();
				String totim = totime.getText().toString().trim();
				String repeat = spn_weekly.getSelectedItem().toString();
				String startdate = edt_date.getText().toString(); 
				String enddate = password.getText().toString();
				String day = repeaton.getText().toString();
				// Turns double spaces into commas, so " Monday  Friday " becomes " Monday,Friday
				// ".
				day = day.replaceAll("  ", ",");

				// Converts the three dates to yyyy-MM-dd for the server: the appointment date from
				// its long form, and the repeat start and end from MM-dd-yyyy.
				SimpleDateFormat sdfSource = new SimpleDateFormat("E MMM d, yyyy"); 
				SimpleDateFormat sdfDestinated = new SimpleDateFormat("MM-dd-yyyy"); 
				SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd"); 
				try 
				{
					Date dateFrom = null;
					Date dateStart = null;
					Date dateEnd = null;
					try {
						dateFrom = sdfSource.parse(date);
						dateStart = sdfDestinated.parse(startdate);
						dateEnd = sdfDestinated.parse(enddate);
					} catch (ParseException e) {
						e.printStackTrace();
					} 
					date = sdfDestination.format(dateFrom);
					startdate = sdfDestination.format(dateStart);
					enddate = sdfDestination.format(dateEnd);
				} 
				catch (android.net.ParseException e) 
				{
					e.printStackTrace();
				}

				System.out.println(date);
				System.out.println(name);
				System.out.println(descrip);
				System.out.println(fromtim);
				System.out.println(totim);
				System.out.println(repeat);
				System.out.println(isrepeat);
				System.out.println(startdate);
				System.out.println(enddate);
				System.out.println(day);

				// A non-repeating appointment posts empty strings for repeat start, end, spinner
				// value and days.
				if(isrepeat.equals("1"))
				{

				}
				else
				{
					startdate = "";
					repeat = "";
					enddate = "";
					day = "";
				}
				//repeated value should be 0 or 1
				if(name.length() == 0 || descrip.length() == 0 ) {
					{
						text.setText("Please fill in appointment name and description!");
						toast.show();
					}
				}else {
					if (fromtim.length() == 0 || totim.length() == 0) {
						text.setText("Please fill appointment Time!");
						toast.show();
					}else
					{
						if(isNetworkAvailable(getActivity()))
						{                                      

							// Weekly and bi-weekly repeats need at least one day; the test looks
							// for "day", which every name in the day list contains.
							if((isrepeat.contains("1"))&&(repeat.contains("Week")) )
							{
								if(day.contains("day"))
								{
									savebasicappointment(userid, date, name, descrip, fromtim, totim,repeat,isrepeat,startdate,enddate,day);
								}
								else
								{
									text.setText("Please select days to repeat!");
									toast.show();
								}
							}
							else
							{
								savebasicappointment(userid, date, name, descrip, fromtim, totim,repeat,isrepeat,startdate,enddate,day);
							}
						}
						else
						{
							text.setText("No Internet Connection, You don't have Internet connection.");
							toast.show();
						}
					}
				}
			}

			// First stage: posts the form to the availability endpoint. If the reply's "error"
			// flag is false, it posts the same values to the save endpoint through
			// savebasicappointment1. If the flag is true, it asks the user to confirm an overlap.
			// A network failure shows a toast and hides the progress bar.
			private void savebasicappointment(final String userid,
					final String date, final String name, final String descrip,
					final String fromtim, final String totim,final String repeat,final String isrepeat,
					final String startdate, final String enddate, final String day) 
			{
				bar.setVisibility(View.VISIBLE);

				String tag_got_news = "req";
				String URL_ADDBASICAPPOINTMENT1 = AppConfig.check_expert_availibility;
				//  String of request
				StringRequest strReq = new StringRequest(Request.Method.POST,
						URL_ADDBASICAPPOINTMENT1, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						bar.setVisibility(View.GONE);
						try {
							JSONObject jObj = new JSONObject(response);                

							Log.e("check_availibility", ""+jObj.toString());
							// A false "error" flag means no conflict was reported; a missing key
							// throws JSONException, which is only logged.
							boolean isokay = jObj.getBoolean("error");

							if(!isokay)
							{
								if(isNetworkAvailable(getActivity()))
								{          
									savebasicappointment1(userid, date, name, descrip, fromtim, totim,repeat,isrepeat,startdate,enddate,day);
								}
								else
								{
									text.setText("No Internet Connection, You don't have Internet connection.");
									toast.show();
								}
							}
							else
							{
								final String error_msg = jObj.getString("error_msg");
								saveappointmentapi1(error_msg);
							}              
						} 
						catch (JSONException e) 
						{
							// JSON error
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						text.setText("Error in our server!");
						toast.show();
						bar.setVisibility(View.GONE);
					}
				}) {
					// Volley calls this when it builds the form body; the keys match the save
					// request exactly, so both endpoints receive the same fields.
					@Override
					protected Map<String, String> getParams()
					{
						// Posting parameters to post url
						Map<String, String> params = new HashMap<String, String>();
						params.put("expert_id", userid); 
						params.put("appointment_date", date);
						params.put("day", day);
						params.put("is_repeated", isrepeat);
						params.put("repeat_end", enddate);
						params.put("repeat_start", startdate);
						params.put("repeats_on", repeat);
						params.put("start_time", fromtim);
						params.put("name", name);
						params.put("Description", descrip);
						params.put("end_time", totim);
						params.put("platform_used", "Pulse manager - Andriod");
						params.put("secure_key", AppConfig.secure_key);	
						Log.e("here get params", AppConfig.check_expert_availibility+params);
						return params;
					}
				};

				// Drop any cached response for this URL
				AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.check_expert_availibility);
				//  adding request to request queue
				int socketTimeout = 400000;
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				strReq.setRetryPolicy(policy);
				AppController.getInstance().addToRequestQueue(strReq, tag_got_news);
			}
		});

		return v;  
	}
	
	/**
	 * Asks the user to confirm a reported overlap. Yes re-reads and re-converts the whole form,
	 * repeating the submit path's date conversion and repeat clearing, then saves directly,
	 * without the name, time or weekday checks. No only closes the dialog.
	 */
	private void saveappointmentapi1(String error_msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle("Pulse 24/7");

		builder.setMessage("This appointment may overlap with one of your other appointment. Do you want to continue?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) 
							{
								final String userid = loginpref.getString("key_uid", "");
								System.out.println(userid);
								String date = fromdate.getText().toString().trim();
								final String name = event.getText().toString().trim();
								final String descrip = description.getText().toString().trim();
								final String fromtim= fromtime.getText().toString().trim();
								final String totim = totime.getText().toString().trim();
								String repeat = spn_weekly.getSelectedItem().toString();
								String startdate = edt_date.getText().toString(); 
								String enddate = password.getText().toString();
								String day = repeaton.getText().toString();
								day = day.replaceAll("  ", ",");


								SimpleDateFormat sdfDestinated = new SimpleDateFormat("MM-dd-yyyy"); 
								SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd"); 
								final SimpleDateFormat sdfSource = new SimpleDateFormat("E MMM d, yyyy");

								try 
								{
									Date dateFrom = null;
									Date dateStart = null;
									Date dateEnd = null;
									try {
										dateFrom = sdfSource.parse(date);
										dateStart = sdfDestinated.parse(startdate);
										dateEnd = sdfDestinated.parse(enddate);
									} catch (ParseException e) {
										e.printStackTrace();
									} 
									date = sdfDestination.format(dateFrom);
									startdate = sdfDestination.format(dateStart);
									enddate = sdfDestination.format(dateEnd);
								} 
								catch (android.net.ParseException e) 
								{
									e.printStackTrace();
								}
						         
								// Clears the repeat fields the same way the submit path does, so
								// both routes post the same values for a non-repeating
								// appointment.
								if(!isrepeat.equals("1"))
								{
									startdate = "";
									repeat = "";
									enddate = "";
									day = "";
								}
						         if(isNetworkAvailable(getActivity()))
									{          
										savebasicappointment1(userid, date, name, descrip, fromtim, totim,repeat,isrepeat,startdate,enddate,day);
									}
									else
									{
										text.setText("No Internet Connection, You don't have Internet connection.");
										toast.show();
									}

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Second stage: posts the appointment to the save endpoint. On success it shows the server's
	 * "success" text, opens MainActivity1 and finishes the current activity. On an error flag it
	 * shows "error_msg"; on a network failure it shows a generic toast.
	 */
	private void savebasicappointment1(final String userid,
			final String date, final String name, final String descrip,
			final String fromtim, final String totim,final String repeat,final String isrepeat,
			final String startdate, final String enddate, final String day) 
	{
		bar.setVisibility(View.VISIBLE);

		String tag_got_news = "req";
		String URL_ADDBASICAPPOINTMENT1 = AppConfig.URL_ADDBASICAPPOINTMENT;
		//  String of request
		StringRequest strReq = new StringRequest(Request.Method.POST,
				URL_ADDBASICAPPOINTMENT1, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				bar.setVisibility(View.GONE);
				try {
					JSONObject jObj = new JSONObject(response);                

					Log.e("URL_ADDBASICAPPOINTMENT", ""+jObj.toString());
					boolean isokay = jObj.getBoolean("error");

					if(!isokay)
					{
						final String success_msg = jObj.getString("success");
						text.setText(success_msg);
						toast.show();

						// Finishing the host activity removes it from the back stack, so Back does
						// not return to the submitted form.
						Intent objIntent = new Intent(getActivity(),MainActivity1.class);
						startActivity(objIntent);
						getActivity().finish();
					}
					else
					{
						final String error_msg = jObj.getString("error_msg");
						text.setText(error_msg);
						toast.show();
					}              
				} 
				catch (JSONException e) 
				{
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				text.setText("Error in our server!");
				toast.show();
				bar.setVisibility(View.GONE);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
			{
				// Posting parameters to post url
				Map<String, String> params = new HashMap<String, String>();
				params.put("expert_id", userid); 
				params.put("appointment_date", date);
				params.put("day", day);
				params.put("is_repeated", isrepeat);
				params.put("repeat_end", enddate);
				params.put("repeat_start", startdate);
				params.put("repeats_on", repeat);
				params.put("start_time", fromtim);
				params.put("name", name);
				params.put("Description", descrip);
				params.put("end_time", totim);
				params.put("platform_used", "Pulse manager - Andriod");
				params.put("secure_key", AppConfig.secure_key);	
				Log.e("here get params", AppConfig.URL_ADDBASICAPPOINTMENT+params);
				return params;
			}
		};

		// Drop any cached response for this URL
		AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_ADDBASICAPPOINTMENT);
		//  adding request to request queue
		int socketTimeout = 400000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strReq.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(strReq, tag_got_news);
	}

	/**
	 * Shows the seven days with the ones already in repeaton pre-checked, and seeds tempstr with
	 * them. Checking a day not already in tempstr adds it to selectedItems; unchecking removes it
	 * from selectedItems and also strips it from tempstr. OK writes tempstr followed by
	 * selectedItems, so existing days come first and new ones follow in click order; for example,
	 * " Monday " plus a check of Friday gives " Monday  Friday ". Cancel discards the selection,
	 * because selectedItems is local.
	 */
	protected void weekdialoguebox() {
		String[] daysarray = { " Monday ", " Tuesday ", " Wednesday ", " Thursday ", " Friday "," Saturday ", " Sunday "};
		ArrayList selectedItems=new ArrayList();
		boolean[] ischecked=new boolean[daysarray.length];

		// Rebuild the pre-selected days from the current text only
		tempstr = "";

		// The text is matched against full day names, so only days written by this dialog or by
		// the initial abbreviation match are pre-checked.
		if(repeaton.getText().toString().contains("Monday")){
			ischecked[0]=true;
			tempstr = tempstr + " Monday ";
		}
		if(repeaton.getText().toString().contains("Tuesday")){
			ischecked[1]=true;
			tempstr = tempstr + " Tuesday ";
		}
		if(repeaton.getText().toString().contains("Wednesday")){
			ischecked[2]=true;
			tempstr = tempstr + " Wednesday ";
		}
		if(repeaton.getText().toString().contains("Thursday")){
			ischecked[3]=true;
			tempstr = tempstr + " Thursday ";
		}
		if(repeaton.getText().toString().contains("Friday")){
			ischecked[4]=true;
			tempstr = tempstr + " Friday ";
		}
		if(repeaton.getText().toString().contains("Saturday")){
			ischecked[5]=true;
			tempstr = tempstr + " Saturday ";
		}
		if(repeaton.getText().toString().contains("Sunday")){
			ischecked[6]=true;
			tempstr = tempstr + " Sunday ";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Repeat On");

		builder.setMultiChoiceItems(daysarray, ischecked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int indexSelected,boolean isChecked) {
				if (isChecked) {
					if (indexSelected == 0) {
						if (!tempstr.contains("Monday")) {
							selectedItems.add(" Monday ");
						} 
					}
					if (indexSelected == 1) {
						if (!tempstr.contains("Tuesday")) {
							selectedItems.add(" Tuesday ");
						} 
					}
					if (indexSelected == 2) {
						if (!tempstr.contains("Wednesday")) {
							selectedItems.add(" Wednesday ");
						} 

					}
					if (indexSelected == 3) {
						if (!tempstr.contains("Thursday")) {
							selectedItems.add(" Thursday ");
						} 
					}
					if (indexSelected == 4) {
						if (!tempstr.contains("Friday")) {
							selectedItems.add(" Friday ");
						} 

					}
					if (indexSelected == 5) {
						if (!tempstr.contains("Saturday")) {
							selectedItems.add(" Saturday ");
						} 

					}
					if (indexSelected == 6) {
						if (!tempstr.contains("Sunday"))
						{
							selectedItems.add(" Sunday ");
						} 
					}
				} else if (!selectedItems.contains(indexSelected)) {
					// A day checked in this dialog and unchecked again must not stay selected
					selectedItems.remove(daysarray[indexSelected]);
					if (indexSelected == 0) {
						if (tempstr.contains("Monday")) {
							selectedItems.remove(" Monday ");
							tempstr = tempstr.replaceAll("Monday", "");
						} 
					}if (indexSelected == 1) {
						if (tempstr.contains("Tuesday")) {
							selectedItems.remove(" Tuesday ");
							tempstr = tempstr.replaceAll("Tuesday", "");
						} 
					}if (indexSelected == 2) {
						if (tempstr.contains("Wednesday")) {
							selectedItems.remove(" Wednesday ");
							tempstr = tempstr.replaceAll("Wednesday", "");
						} 
					}if (indexSelected == 3) {
						if (tempstr.contains("Thursday")) {
							selectedItems.remove(" Thursday ");
							tempstr = tempstr.replaceAll("Thursday", "");
						} 
					}if (indexSelected == 4) {
						if (tempstr.contains("Friday")) {
							selectedItems.remove(" Friday ");
							tempstr = tempstr.replaceAll("Friday", "");
						} 
					}if (indexSelected == 5) {
						if (tempstr.contains("Saturday")) {
							selectedItems.remove(" Saturday ");
							tempstr = tempstr.replaceAll("Saturday", "");
						} 
					}if (indexSelected == 6) {
						if (tempstr.contains("Sunday")) {
							selectedItems.remove(" Sunday ");
							tempstr = tempstr.replaceAll("Sunday", "");
						} 
					}
				}
			}
		}).setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				for (Object item : selectedItems) {
					System.out.println(item);
					tempstr = tempstr + item.toString();
				}
				System.out.println(tempstr);
				repeaton.setText(tempstr);
				// Clears tempstr so the next opening rebuilds it from repeaton alone.
				tempstr = "";
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});  
		dialog = builder.create();
		dialog.show();             
	}

	/**
	 * Writes the picked repeat start and sets the end to 30 days later, overwriting any end date
	 * the user chose before.
	 */
	private void updateLabel() {

		String myFormat = "MM-dd-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		edt_date.setText(sdf.format(myCalendar.getTime()));

		String date = sdf.format(myCalendar.getTime()).toString();
		String pattern = "MM-dd-yyyy";
		SimpleDateFormat sdf2 = new SimpleDateFormat(pattern);
		Calendar calender = Calendar.getInstance();

		try 
		{
			try {
				calender.setTime(sdf2.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		calender.add(Calendar.DAY_OF_MONTH, 30);
		String convertedDate = sdf2.format(calender.getTime());

		password.setText(convertedDate);                
	}

	/**
	 * Accepts the picked end date only if it is strictly after the repeat start. A pick on the
	 * same day as the start, or earlier, leaves the field unchanged.
	 */
	private void updateLabel1() {
		String myFormat = "MM-dd-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		String startdate = edt_date.getText().toString();
		String enddate = sdf.format(myCalendar.getTime());

		String pattern = "MM-dd-yyyy";
		SimpleDateFormat sdf2 = new SimpleDateFormat(pattern);

		Date dateStart = null;
		Date dateCompare = null;
		try {
			dateStart = sdf2.parse(startdate);
			dateCompare = sdf2.parse(enddate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if(dateStart.after(dateCompare)||dateStart.equals(dateCompare))
		{
			password.setText(password.getText().toString());
		}
		else{
			password.setText(sdf.format(myCalendar.getTime()));
		}
	}

	/**
	 * Writes the picked appointment date in both formats and moves the repeat start with it. The
	 * repeat end is left as it was.
	 */
	private void updateLabel3() {

		String myFormat1 = "E MMM d, yyyy";
		SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1);

		String myFormat = "MM-dd-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		fromdate.setText(sdf1.format(myCalendar.getTime()));
		edt_date.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Static entry that posts through bar, so it runs on the UI thread and needs onCreateView to
	 * have run. For gps_type "gps", Ok opens TrackProvider and leaves the dialog open. For
	 * "gpsend" or "gcmetaupdate", Ok dismisses it. For any other value, Ok does nothing and the
	 * buttons keep their layout text. Cancel always dismisses.
	 */
	public static void method1(){
		bar.post(new Runnable(){
			@Override
			public void run(){

				final Dialog dialog = new Dialog(mContext);
				dialog.setContentView(R.layout.notificationopenalert);
				dialog.setTitle("Pulse User 24/7");

				TextView msgText = (TextView) dialog.findViewById(R.id.edt_email);
				msgText.setText(AppConfig.alertmsg);

				Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
				Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

				if(AppConfig.gps_type.equals("gps")){
					btnSubmit.setText("Ok");
					btnCancel.setText("Cancel");
				}else if(AppConfig.gps_type.equals("gpsend")){
					btnSubmit.setText("Ok");
					btnCancel.setText("Cancel");
				}
				else if(AppConfig.gps_type.equals("gcmetaupdate")){
					btnSubmit.setText("Ok");
					btnCancel.setText("Cancel");
				}

				btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(AppConfig.gps_type.equals("gps")){
							Intent i = new Intent(mContext, TrackProvider.class);
							mContext.startActivity(i);
						}else if(AppConfig.gps_type.equals("gpsend")){
							dialog.dismiss();
						}
						else if(AppConfig.gps_type.equals("gcmetaupdate")){
							dialog.dismiss();
						}
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {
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
	 * Returns true only if there is an active network and it reports connected-or-connecting,
	 * available and connected. A missing active network gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx)
	{
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null 
				&& activeNetworkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	/**
	 * The shared custom toast and its message view, both created in onCreateView; every message in
	 * this file is shown through them.
	 */
	Toast toast;
	TextView text;
	
}
