/*
 * Collects card payment details for a package purchase, checks that the text fields are filled and
 * that the device is online, then posts them to the company-add endpoint together with the package
 * choices already held in AppConfig. On the button tap the form values are copied into static
 * AppConfig fields; the expiry month is copied earlier, by the month spinner's listener. getParams
 * reads those same fields when Volley builds the request body. A true "result" in the JSON reply
 * opens Login and closes this screen; otherwise the server's message is shown through the shared
 * custom toast.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate looks up the views once and fills the spinner lists from the arrays below, so the
 * spinner order matches the array order.
 */
public class activity_packagesecond extends Activity {
	EditText edt_nameofcard, edt_cardnumber, edt_backofcardnumber, edt_zipcode;
	Spinner spncardtype, spnexpiremonth, spnexpireyear;
	RelativeLayout btn_payment;
	ProgressBar progressbar;
	ImageView img_back;
	/**
	 * spncardtype shows these in this order, and the selected text is sent unchanged as cardtype.
	 */
	String[] creditcard = { "Visa", "MasterCard", "American Express",
			"Discover" };
	/**
	 * A month's index here plus one becomes the two-digit expiredate, so January at position 0 is
	 * sent as "01".
	 */
	String[] month = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };

	List<String> creditcardarray = new ArrayList<String>();
	List<String> montharre = new ArrayList<String>();
	List<String> yeararre = new ArrayList<String>();
	LayoutInflater inflater;
	View layout;
	/**
	 * text and toast are built once from the customtoast layout; every message sets text and then
	 * reuses the same toast.
	 */
	TextView text;
	Toast toast;
	/**
	 * Opened on the "MyPref" file; company_add reads key_company_id from it for both the ids
	 * parameter and the cache key.
	 */
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_packagesecond);
		Log.e("activity_packagesecond", "activity_packagesecond");
		loginpref = getSharedPreferences("MyPref", 0);
		logeditor = loginpref.edit();

		inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		edt_nameofcard = (EditText) findViewById(R.id.edt_nameofcard);
		edt_cardnumber = (EditText) findViewById(R.id.edt_cardnumber);
		edt_backofcardnumber = (EditText) findViewById(R.id.edt_backofcardnumber);
		edt_zipcode = (EditText) findViewById(R.id.edt_zipcode);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		progressbar.setVisibility(View.GONE);

		btn_payment = (RelativeLayout) findViewById(R.id.btn_payment);
		img_back = (ImageView) findViewById(R.id.img_back);

		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date();
		dateFormat.format(date);

		spncardtype = (Spinner) findViewById(R.id.spncardtype);
		spnexpiremonth = (Spinner) findViewById(R.id.spnexpiremonth);
		spnexpireyear = (Spinner) findViewById(R.id.spnexpireyear);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent _Intent = new Intent(activity_packagesecond.this,
						activity_package.class);
				startActivity(_Intent);
				finish();
			}
		});
		// Runs on each selection change, so AppConfig.expiredate holds the last month picked:
		// "November" is position 10, becomes 11 and is stored as "11", while "May" (4) becomes 5
		// and is stored as "05".
		spnexpiremonth
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// Store the selected month as a two-digit number
						pos = spnexpiremonth.getSelectedItemPosition();
						pos = pos + 1;
						if (pos >= 10) {
							AppConfig.expiredate = String.valueOf(pos);
						} else {
							AppConfig.expiredate = "0" + String.valueOf(pos);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		btn_payment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// All six values are written to AppConfig before any check runs, so they stay
				// there even when a check below fails.
				AppConfig.name_on_card = edt_nameofcard.getText().toString()
						.trim();
				AppConfig.cardtype = spncardtype.getSelectedItem().toString();
				AppConfig.cardnumber = edt_cardnumber.getText().toString()
						.trim();
				// The year spinner holds four-digit strings, so substring(2) keeps the last two
				// digits: "2025" is sent as "25".
				AppConfig.expireyear = spnexpireyear.getSelectedItem()
						.toString().substring(2);
				AppConfig.backcardnumber = edt_backofcardnumber.getText()
						.toString().trim();
				AppConfig.cardzip = edt_zipcode.getText().toString().trim();

				// Checks run in the order name, card number, back number, zip, then connectivity;
				// only the first failing check shows its message, and no request is sent.
				if (!AppConfig.name_on_card.equals("")
						&& !AppConfig.name_on_card.equals(null)
						&& !AppConfig.name_on_card.equals("null")) {
					if (!AppConfig.cardnumber.equals("")
							&& !AppConfig.cardnumber.equals(null)
							&& !AppConfig.cardnumber.equals("null")) {
						if (!AppConfig.backcardnumber.equals("")
								&& !AppConfig.backcardnumber.equals(null)
								&& !AppConfig.backcardnumber.equals("null")) {
							if (!AppConfig.cardzip.equals("")
									&& !AppConfig.cardzip.equals(null)
									&& !AppConfig.cardzip.equals("null")) {
								// The request is started only when a connection is reported.
								if (isNetworkAvailable(activity_packagesecond.this)) {
									company_add();
								} else {
									text.setText("No Internet Connection, You don't have Internet connection.");
									toast.show();
								}
							} else {
								text.setText("Enter your Card address Zip Codes.");
								toast.show();
							}
						} else {
							text.setText("Enter your Back of Card Number.");
							toast.show();
						}
					} else {
						text.setText("Enter your Card Number.");
						toast.show();
					}
				} else {
					text.setText("Enter your Name of the Card.");
					toast.show();
				}
			}
		});
		// Each list is cleared before it is filled, so it holds the array contents exactly once.
		creditcardarray.clear();

		for (int i = 0; i < creditcard.length; i++) {
			creditcardarray.add(creditcard[i]);
		}
		ArrayAdapter<String> dataAdapterhrs = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, creditcardarray);
		dataAdapterhrs
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spncardtype.setAdapter(dataAdapterhrs);

		montharre.clear();

		for (int i = 0; i < month.length; i++) {
			montharre.add(month[i]);
		}
		ArrayAdapter<String> hrsdata = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, montharre);
		hrsdata.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnexpiremonth.setAdapter(hrsdata);

		yeararre.clear();
		// Gives 31 choices, 2018 through 2048, because the bound 2049 is excluded.
		for (int y = 2018; y < 2049; y++) {
			yeararre.add(String.valueOf(y));
		}
		ArrayAdapter<String> dataAdapterminits = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, yeararre);
		dataAdapterminits
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnexpireyear.setAdapter(dataAdapterminits);
	}

	/**
	 * Returns true only when there is an active network that reports itself connected and
	 * available; a null NetworkInfo (no active network) yields false before any method is called
	 * on it.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean hasActiveConnection = cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
		return hasActiveConnection;
	}

	/**
	 * Shows the progress bar, then queues a POST; each listener hides the bar again. Volley calls
	 * getParams when it sends the request, so the parameters reflect AppConfig at that moment.
	 */
	public void company_add() {
		progressbar.setVisibility(View.VISIBLE);
		StringRequest _StringRequest = new StringRequest(Method.POST,
				AppConfig.URL_company_add,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject _jsonObject = new JSONObject(response);
							Log.e("company_add", "" + _jsonObject);
							progressbar.setVisibility(View.GONE);
							boolean result = _jsonObject.getBoolean("result");
							// On a true result the user is sent to Login and this screen is
							// finished, so Back does not return to it.
							if (result == true) {
								Intent _Intent = new Intent(
										activity_packagesecond.this,
										Login.class);
								startActivity(_Intent);
								finish();
							} else {
								// getString throws if "message" is absent; that case lands in the
								// catch, which only hides the progress bar.
								text.setText(_jsonObject.getString("message"));
								toast.show();
							}
							progressbar.setVisibility(View.GONE);
						} catch (JSONException e) {
							progressbar.setVisibility(View.GONE);
							e.printStackTrace();
						}
						progressbar.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressbar.setVisibility(View.GONE);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("secure_key", AppConfig.secure_key);
				params.put("package_tag", AppConfig.package_tag);
				params.put("package_type", AppConfig.package_type);
				params.put("select_sms_pack", AppConfig.select_sms_pack);
				params.put("name_on_card", AppConfig.name_on_card);
				params.put("cardtype", AppConfig.cardtype);
				params.put("cardnumber", AppConfig.cardnumber);
				params.put("expiredate", AppConfig.expiredate);
				params.put("expireyear", AppConfig.expireyear);
				params.put("backcardnumber", AppConfig.backcardnumber);
				params.put("cardzip", AppConfig.cardzip);
				params.put("action", "companycreditValidation");
				params.put("ids",
						loginpref.getString("key_company_id", ""));
				params.put("auto_sms_plan", AppConfig.auto_sms_plan);
				Log.e("get package", AppConfig.URL_company_add);
				return params;
			}
		};

		// Removes any cached reply stored under this URL-plus-query key before queueing, so an
		// earlier cached answer for this company id is not reused.
		AppController
				.getInstance()
				.getRequestQueue()
				.getCache()
				.remove(AppConfig.URL_company_add
						+ "action=companycreditValidation&ids="
						+ loginpref.getString("key_company_id", ""));
		// Sets a 400000 ms timeout with one retry and a backoff multiplier of 1, so the retry also
		// waits 400000 ms.
		_StringRequest.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1));
		// The tag "req" lets the queue cancel this request by tag.
		AppController.getInstance().addToRequestQueue(_StringRequest, "req");
	}
}
