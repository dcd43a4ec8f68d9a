/*
 * Shows the pending charge from "MyPref" values and collects the card number, expiry, CVC and
 * billing zip. It checks these locally, then posts them together with the stored charge details to
 * URL_CHARGECUSTOMER. The charge button is disabled from the moment a request is queued until a
 * reply or a network error re-enables it, so a second tap cannot queue another charge while one is
 * in flight. A reply whose "error" is false shows the server's success text, opens MainActivity1
 * and finishes; every other outcome keeps the form. The close image behaves like the back key.
 */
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Charge now, last step (after the signature, Drawing): the card, then URL_CHARGECUSTOMER charges
 * the amount entered on invoice_activity. The server's answer is shown; a charge that went through
 * returns to the home screen.
 */
public class ChargeNow2 extends Activity {

	SharedPreferences pref;
	EditText cardno, expirydate, cvv, billingzip;
	Button btn_charge;
	TextView text;
	Toast toast;
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chargenow2);
		// Mode 0 is MODE_PRIVATE, the same "MyPref" file the other screens read.
		pref = getSharedPreferences("MyPref", 0);
		cd = new ConnectionDetector(getApplicationContext());
		View layout = getLayoutInflater().inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		((TextView) findViewById(R.id.txt_charge)).setText("Charge " + pref.getString("Currancysymbol", "$")
				+ pref.getString("key_chargeamount", "") + " to " + pref.getString("key_chargename", "")
				+ " for " + pref.getString("key_chargedescription", ""));
		cardno = (EditText) findViewById(R.id.cardno);
		expirydate = (EditText) findViewById(R.id.expirydate);
		cvv = (EditText) findViewById(R.id.cvv);
		billingzip = (EditText) findViewById(R.id.billingzip);
		btn_charge = (Button) findViewById(R.id.btn_charge);
		btn_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = cardno.getText().toString().trim();
				String expiry = expirydate.getText().toString().trim();
				String cvc = cvv.getText().toString().trim();
				String zip = billingzip.getText().toString().trim();
				// Fields are trimmed before the empty check, so input made only of spaces counts
				// as empty.
				if (number.equals("") || expiry.equals("") || cvc.equals("") || zip.equals("")) {
					text.setText("Please fill in all the fields!");
					toast.show();
				} else if (!expiry.matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
					text.setText("The expiration date that you have entered is invalid!");
					toast.show();
				} else if (!cd.isConnectingToInternet()) {
					text.setText("No Internet Connection, You don't have Internet connection.");
					toast.show();
				} else {
					// Disabled before queuing; only the two listeners turn it back on.
					btn_charge.setEnabled(false);
					// Because the pattern has already passed, characters 0 to 1 are always the
					// month and characters 3 to 4 the two-digit year.
					chargecustomer(number, expiry.substring(0, 2), expiry.substring(3), cvc, zip);
				}
			}
		});
		findViewById(R.id.closetop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void chargecustomer(final String number, final String exp_month, final String exp_year, final String cvc, final String zip) {
		StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_CHARGECUSTOMER,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Re-enabled before parsing, so the button is usable again even when the
						// reply cannot be parsed.
						btn_charge.setEnabled(true);
						try {
							JSONObject jObj = new JSONObject(response);
							// A missing "error" field throws JSONException, which is only logged,
							// so no toast appears in that case.
							if (jObj.getBoolean("error")) {
								text.setText(jObj.getString("error_msg"));
								toast.show();
							} else {
								text.setText(jObj.getString("success"));
								toast.show();
								startActivity(new Intent(ChargeNow2.this, MainActivity1.class));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						btn_charge.setEnabled(true);
						text.setText("Error in our server!");
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Volley calls this when it builds the body, so the charge details are read from
				// MyPref at send time rather than when the screen opened.
				params.put("company_id", pref.getString("key_company_id", ""));
				params.put("expert_id", pref.getString("key_uid", ""));
				params.put("name", pref.getString("key_chargename", ""));
				params.put("email", pref.getString("key_chargeemail", ""));
				params.put("amount", pref.getString("key_chargeamount", ""));
				params.put("description", pref.getString("key_chargedescription", ""));
				params.put("signature", pref.getString("key_signimage_amzon", ""));
				params.put("number", number);
				params.put("exp_month", exp_month);
				params.put("exp_year", exp_year);
				params.put("cvc", cvc);
				params.put("zip", zip);
				// Logs only the URL and the parameter names. It runs before secure_key is added,
				// so no parameter values appear in the log.
				Log.e("chargecustomer", AppConfig.URL_CHARGECUSTOMER + params.keySet());
				params.put("secure_key", AppConfig.secure_key);
				return params;
			}
		};
		// The initial timeout is 100000 ms. With Volley's default single retry and backoff
		// multiplier of 1, the retry waits 100000 + 100000 × 1 = 200000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued with the shared "req" tag through AppController, which supplies the queue.
		AppController.getInstance().addToRequestQueue(request, "req");
	}
}
