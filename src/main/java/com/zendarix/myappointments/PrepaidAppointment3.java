/*
 * Collects card details for a prepaid appointment, turns them into a Stripe token and sends that
 * token with the appointment id to the backend. On creation the screen reads appointment, cost and
 * signature data from the "MyPref" preferences, restores any card fields parked in the static
 * pending fields, and starts publickurl to fetch the key stored in publikkey. The save button
 * checks the session flag, parses the MM/YY text, validates a Stripe Card, then createToken and a
 * Volley GET deliver the result. The signature image parks the typed fields and opens Drawing,
 * while card.io scanning fills the fields through onActivityResult.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidAppointment3 extends Activity {
	EditText cardno, expirydate, cvv, billingzip;
	Button scancard, save;

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;
	ImageView back, sign;
	/**
	 * Set to 1 by the key listener when DEL is pressed, so the next text change skips the slash
	 * insertion and resets it to 0.
	 */
	int keyDel = 0;
	String signimage_str, appointment_id, signimage_str_amazon, uid;
	/**
	 * Static so that method1 can build a dialog without an instance. Both fields point at the most
	 * recently created screen until it is destroyed.
	 */
	static Context mContext;
	static ProgressBar progressbar;

	/**
	 * Hold the typed card fields while Drawing is shown, since this screen finishes; static so a
	 * later instance can read them, and onCreate clears them after one use.
	 */
	private static String pendingCard, pendingExpiry, pendingCvv, pendingBill;

	String key_country, key_phno, key_name, key_address, key_city, key_suite,
			key_zipcode, key_state, mobcountry_code1;
	/**
	 * Id of the latest Stripe token; it, not the token's string form, is what goes into the
	 * request URL.
	 */
	String token_id1 = "";

	String cardno_str, expiry, cvvno, zipcode;
	String PUBLISHABLE_KEY = "";
	/**
	 * Filled from the publickurl response and passed to createToken; it stays empty if that
	 * request fails, returns no "public_key", or never ran.
	 */
	String publikkey = "";

	/**
	 * Parsed from the "MM/YY" text in the save handler before saveForm builds the Card.
	 */
	int month_int, year_int;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prepaid_appointment3);
		AppConfig.checkactivity = "PrepaidAppointment3";
		Log.e("PrepaidAppointment3", "PrepaidAppointment3");
		// publickurl and method1 use this static context; onDestroy clears it only while it still
		// points at this instance.
		mContext = this;
		Log.e("activity_prepaid", "activity_prepaid_appointment3");
		pref = getSharedPreferences("MyPref", 0);
		editor = pref.edit();

		// Same "MyPref" file as pref, so both editors write the same preferences; key_uid becomes
		// expert_id in both server requests.
		loginpref = getSharedPreferences("MyPref", 0);
		logeditor = loginpref.edit();
		uid = loginpref.getString("key_uid", "");

		sign = (ImageView) findViewById(R.id.sign);
		back = (ImageView) findViewById(R.id.menu);
		scancard = (Button) findViewById(R.id.calendar);
		save = (Button) findViewById(R.id.settingss);
		save.setTypeface(AppController.mulisemobold);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		progressbar.setVisibility(View.GONE);
		cardno = (EditText) findViewById(R.id.cardno);
		expirydate = (EditText) findViewById(R.id.expirydate);
		cvv = (EditText) findViewById(R.id.cvv);
		billingzip = (EditText) findViewById(R.id.billingzip);
		cardno.setTypeface(AppController.muliregular);
		expirydate.setTypeface(AppController.muliregular);
		cvv.setTypeface(AppController.muliregular);
		billingzip.setTypeface(AppController.muliregular);
		TextView creditcardno = (TextView) findViewById(R.id.ratedon);
		TextView billdesc2 = (TextView) findViewById(R.id.repeatgap);
		TextView billdesc3 = (TextView) findViewById(R.id.TextView02);
		TextView cost0 = (TextView) findViewById(R.id.txt_payment);
		TextView cost1 = (TextView) findViewById(R.id.textView5);
		TextView cvvcode = (TextView) findViewById(R.id.txt_cvvcode);
		TextView billingzipcode = (TextView) findViewById(R.id.txt_billingzipcode);
		TextView expiredate = (TextView) findViewById(R.id.txt_expiredate);
		TextView creditcard = (TextView) findViewById(R.id.txt_creditcard);
		cvvcode.setTypeface(AppController.muliregular);
		billingzipcode.setTypeface(AppController.muliregular);
		expiredate.setTypeface(AppController.muliregular);
		creditcard.setTypeface(AppController.muliregular);
		billdesc2.setTypeface(AppController.mulibold);
		creditcardno.setTypeface(AppController.muliregular);
		billdesc3.setTypeface(AppController.muliregular);
		cost0.setTypeface(AppController.mulibold);
		cost1.setTypeface(AppController.muliregular);
		billdesc3.setText("Total Payment: ");
		// Joins symbol, cost and currency, for example "$", "40", "USD" gives "$40 USD"; missing
		// keys fall back to "$" and "USD", while a missing cost leaves it blank.
		cost0.setText(pref.getString("key_currencysymbol", "$")
				+ pref.getString("key_cost", "") + " "
				+ pref.getString("key_currency", "USD"));

		signimage_str = pref.getString("key_signimage", "");
		signimage_str_amazon = pref.getString("key_signimage_amzon", "");
		appointment_id = pref.getString("key_appid", "");
		key_name = pref.getString("key_name", "");
		key_phno = pref.getString("key_phno", "");
		key_address = pref.getString("key_address", "");
		key_city = pref.getString("key_city", "");
		key_suite = pref.getString("key_suite", "");
		key_zipcode = pref.getString("key_zipcode", "");
		key_country = pref.getString("key_country", "");
		key_state = pref.getString("key_state", "");
		mobcountry_code1 = pref.getString("key_country_code", "");

		System.out.println(appointment_id);

		// Read the parked values and null them, so a launch that did not come from the signature
		// flow starts with blank fields.
		String key_card = pendingCard != null ? pendingCard : "";
		String keyexpiry = pendingExpiry != null ? pendingExpiry : "";
		String keycvv = pendingCvv != null ? pendingCvv : "";
		String keybill = pendingBill != null ? pendingBill : "";
		pendingCard = null;
		pendingExpiry = null;
		pendingCvv = null;
		pendingBill = null;

		// Offline, the key is never requested and publikkey stays "" for any later createToken
		// call.
		if (isNetworkAvailable(getApplicationContext())) {
			new publickurl().execute();
		}

		// One custom toast serves every message below; each handler only changes its text and then
		// shows it.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setTypeface(AppController.muliregular);
		final Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);

		toast.setView(layout);

		// Fields are restored only when a card number was parked; expiry, CVV and zip are then set
		// alongside it.
		if (key_card.trim().length() != 0) {
			cardno.setText(key_card);
			expirydate.setText(keyexpiry);
			cvv.setText(keycvv);
			billingzip.setText(keybill);
		}
		editor.remove("key_card");
		editor.remove("key_expiry");
		editor.remove("key_cvv");
		editor.remove("key_bill");
		editor.commit();

		// The signature is stored as Base64 image bytes; after it is decoded and shown, both
		// signature keys are removed, so a relaunch shows none, though signimage_str_amazon was
		// already read into its field.
		if (signimage_str.length() != 0) {
			byte[] imageAsBytes = Base64.decode(signimage_str, 0);

			Bitmap decodedByte = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
			sign.setImageBitmap(decodedByte);
			editor.remove("key_signimage");
			editor.remove("key_signimage_amzon");
			editor.commit();

		}
		// Appends a slash after the two-digit month unless the user is deleting
		expirydate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A new key listener replaces the old one on each text change; it only flags DEL
				// and returns false so the key still edits the text.
				expirydate.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							keyDel = 1;

						}

						return false;
					}
				});

				// Typing "1" then "2" reaches length 2 with keyDel 0, so the text becomes "12/"
				// with the cursor moved to the end; the setText call fires this method again at
				// length 3, which changes nothing.
				if (keyDel == 0) {

					if (expirydate.getText().length() == 2) {
						expirydate.setText(expirydate.getText() + "/");
						expirydate.setSelection(expirydate.getText().length());
					}
				} else {
					keyDel = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The appointment id is stored again and the typed fields go into the static
				// pending fields, because finishing this screen drops its views.
				editor.putString("key_appid", appointment_id);
				pendingCard = cardno.getText().toString();
				pendingExpiry = expirydate.getText().toString();
				pendingCvv = cvv.getText().toString();
				pendingBill = billingzip.getText().toString();
				editor.commit();

				Intent i = new Intent(PrepaidAppointment3.this, Drawing.class);
				startActivity(i);
				overridePendingTransition(R.animator.rightin, R.animator.rightout);
				finish();

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent i = new Intent(PrepaidAppointment3.this,
						AddAppointment.class);
				// REORDER_TO_FRONT brings an existing AddAppointment forward in the task instead
				// of stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();

			}
		});

		scancard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				onScanPress(view);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				cardno_str = cardno.getText().toString().trim();
				expiry = expirydate.getText().toString().trim();
				cvvno = cvv.getText().toString().trim();
				zipcode = billingzip.getText().toString().trim();

				PUBLISHABLE_KEY = pref.getString("key_public_key", "");
				System.out.println(PUBLISHABLE_KEY);

				// A true key_session means the session expired: the flag is cleared,
				// AddAppointment.fa is finished and the user goes to MainActivity1 without paying.
				if (pref.getBoolean("key_session", false)) {
					editor.remove("key_session");
					editor.commit();

					text.setText("Your session has expired. Please start over!");
					toast.show();
					AddAppointment.fa.finish();
					Intent btnclick = new Intent(PrepaidAppointment3.this,
							MainActivity1.class);
					startActivity(btnclick);
					overridePendingTransition(R.animator.rightin, R.animator.rightout);
					finish();

				} else {
					// On the normal path the flag is cleared and Session_service is stopped before
					// the card is checked.
					editor.remove("key_session");
					editor.commit();
					Intent service = new Intent(PrepaidAppointment3.this,
							Session_service.class);

					stopService(service);
					// Only number, expiry and CVV are required; the billing zip is not part of
					// this check.
					if ((cardno_str.length() != 0) && (expiry.length() != 0)
							&& (cvvno.length() != 0)) {

						String NUMBER_1 = expirydate.getText().toString();
						// "08/27" splits into "08" and "27", giving month 8 and year 27; "0827"
						// yields one part and "ab/27" fails parsing, and both show the
						// invalid-date toast.
						String[] separated = NUMBER_1.split("/");
						if (separated.length < 2) {
							text.setText("The expiration date that you have entered is invalid!");
							toast.show();
							return;
						}
						String part1 = separated[0];
						String part2 = separated[1];

						try {
							month_int = Integer.parseInt(part1);
							year_int = Integer.parseInt(part2);
						} catch (NumberFormatException e) {
							text.setText("The expiration date that you have entered is invalid!");
							toast.show();
							return;
						}

						System.out.println(month_int);
						System.out.println(year_int);

						// The button stays disabled while the payment runs; every failure path
						// below re-enables it as "Process Payment".
						save.setEnabled(false);
						save.setText("Processing Payment...");
						if (!isNetworkAvailable(PrepaidAppointment3.this)) {
							save.setEnabled(true);
							save.setText("Process Payment");
							text.setText("No Internet Connection, You don't have Internet connection.");
							toast.show();

						} else {
							saveForm();
						}
					} else {

						text.setText("Please fill in all the fields!");
						toast.show();
					}
				}
			}

			private void saveForm() {
				// validateCard checks the whole card; when it fails, the narrower checks pick the
				// message in order: number, then expiry date, then CVC, else a generic one.
				Card card = new Card(cardno_str, month_int, year_int, cvvno);

				boolean validation = card.validateCard();

				if (validation) {
					startProgress();
					Log.e("publikkey", publikkey + "");
					progressbar.setVisibility(View.VISIBLE);
					// The token is created with publikkey, not PUBLISHABLE_KEY; onSuccess sends it
					// on, and onError shows the exception's localized message through handleError.
					new Stripe().createToken(card, publikkey,
							new TokenCallback() {

								public void onSuccess(Token token) {
									String tokenstrip = token + "";

									token_id1 = token.getId();
									sendtoken(appointment_id, tokenstrip,
											token_id1, signimage_str_amazon);
									finishProgress();
								}

								private void sendtoken(
										final String appointment_id,
										final String tokenstrip,
										final String tokenid,
										final String signimage_str_amazon) {

									Log.e("APPOINTMENT2",
											AppConfig.URL_ADDADVANCEDAPPOINTMENT2
													+ "appointment_id="
													+ appointment_id
													+ "&expert_id="
													+ uid);

									// GET request with every value in the query string:
									// secure_key, appointment_id, expert_id from uid, and token_id
									// from token_id1.
									StringRequest strReq = new StringRequest(
											Method.GET,
											AppConfig.URL_ADDADVANCEDAPPOINTMENT2
													+ "secure_key="
													+ AppConfig.secure_key
													+ "&appointment_id="
													+ appointment_id
													+ "&expert_id="
													+ uid
													+ "&token_id="
													+ token_id1,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													Log.e("NTMENT2", ""
															+ response
																	.toString());
													if (progressbar != null)
														progressbar
																.setVisibility(View.GONE);
													// The reply must be JSON with a boolean "error";
													// false shows "success" and removes key_appid, true
													// shows "error_msg", and both finish
													// AddAppointment.fa and go to MainActivity1.
													try {
														JSONObject jObj = new JSONObject(
																response);
														boolean error = jObj
																.getBoolean("error");

														System.out
																.println(appointment_id);

														if (!error) {

															String msg = jObj
																	.getString("success");

															editor.remove("key_appid");
															editor.commit();

															text.setText(msg);
															toast.show();

															AddAppointment.fa
																	.finish();

															Intent service = new Intent(
																	PrepaidAppointment3.this,
																	MainActivity1.class);

															startActivity(service);

															finish();
														} else {
															save.setEnabled(true);
															save.setText("Process Payment");
															// Payment failed; show the server's error message
															String errorMsg = jObj
																	.getString("error_msg");
															text.setText(errorMsg);
															toast.show();

															AddAppointment.fa
																	.finish();

															Intent service = new Intent(
																	PrepaidAppointment3.this,
																	MainActivity1.class);

															startActivity(service);

															finish();
														}
													} catch (JSONException e) {
														e.printStackTrace();
														save.setEnabled(true);
														save.setText("Process Payment");
														text.setText("Error in our server!");
														toast.show();
													}

												}
											}, new Response.ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError error) {
													// Network or HTTP failures also keep the user on
													// this screen with the button re-enabled.
													save.setEnabled(true);
													save.setText("Process Payment");
													Log.e("",
															"Error: "
																	+ error.getMessage());

													text.setText("Error in our server!");
													toast.show();

													if (progressbar != null)
														progressbar
																.setVisibility(View.GONE);

												}
											}) {

										/**
										 * No body parameters; everything is
										 * passed in the URL
										 * */
										@Override
										protected Map<String, String> getParams() {
											Map<String, String> params = new HashMap<String, String>();

											return params;
										}

									};
									AppController
											.getInstance()
											.getRequestQueue()
											.getCache()
											.remove(AppConfig.URL_ADDADVANCEDAPPOINTMENT2);
									// 400000 ms is a 400-second initial timeout, combined with
									// Volley's default retry count and backoff multiplier.
									strReq.setRetryPolicy(new DefaultRetryPolicy(
											400000,
											DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
											DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
									AppController.getInstance()
											.addToRequestQueue(strReq, "req");
								}

								public void onError(Exception error) {
									save.setEnabled(true);
									save.setText("Process Payment");
									String errorMessage = error
											.getLocalizedMessage();
									handleError(errorMessage);
									finishProgress();
								}

							});
				} else if (!card.validateNumber()) {
					handleError("The card number that you have entered is invalid!");
				} else if (!card.validateExpiryDate()) {
					handleError("The expiration date that you have entered is invalid!");
				} else if (!card.validateCVC()) {
					handleError("The CVC code that you have entered is invalid!");
				} else {
					handleError("The card details that you have entered are invalid!");
				}
			}

			// Shared by the validation failures and the token error: it re-enables the button,
			// shows the message and hides the progress bar if that screen still exists.
			private void handleError(String error) {
				save.setEnabled(true);
				save.setText("Process Payment");
				text.setText(error);
				toast.show();
				if (progressbar != null)
					progressbar.setVisibility(View.GONE);

			}

			private void finishProgress() {

			}

			private void startProgress() {

			}
		});
	}

	/**
	 * Starts card.io asking only for the number, with expiry, CVV and postal code not required,
	 * logo hidden and manual entry suppressed; request code 1 is matched in onActivityResult.
	 */
	public void onScanPress(View v) {
		Intent scanIntent = new Intent(this, CardIOActivity.class);

		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
		scanIntent
				.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

		scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);

		scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);

		startActivityForResult(scanIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scan result always fills the number; expiry, CVV and postal code are filled only when
		// present, and the summary string is only printed.
		if (requestCode == 1) {

			String resultDisplayStr;
			if (data != null
					&& data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
				CreditCard scanResult = data
						.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

				resultDisplayStr = "Card Number: "
						+ scanResult.getRedactedCardNumber() + "\n";
				cardno.setText(scanResult.cardNumber);

				if (scanResult.isExpiryValid()) {
					resultDisplayStr += "Expiration Date: "
							+ scanResult.expiryMonth + "/"
							+ scanResult.expiryYear + "\n";

					// Written as month/year without padding, for example 8 and 2027 give "8/2027",
					// which the save handler parses as month 8 and year 2027; the slash watcher
					// leaves it alone since its length is not 2.
					expirydate.setText((scanResult.expiryMonth + "/" + scanResult.expiryYear));
				}

				if (scanResult.cvv != null) {

					resultDisplayStr += "CVV has " + scanResult.cvv.length()
							+ " digits.\n";
					cvv.setText(scanResult.cvv);
				}

				if (scanResult.postalCode != null) {
					resultDisplayStr += "Postal Code: " + scanResult.postalCode
							+ "\n";
					billingzip.setText(scanResult.postalCode);
				}
			} else {
				resultDisplayStr = "Scan was canceled.";
			}

			System.out.println(resultDisplayStr);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.prepaid_appointment3, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the alert text in AppConfig.alertmsg on the UI thread by posting through the static
	 * progress bar. It does nothing once that screen has been destroyed.
	 */
	public static void method1() {
		// The static bar is null after onDestroy, so no dialog is built without a screen to post
		// to.
		if (progressbar == null) {
			return;
		}
		progressbar.post(new Runnable() {
			@Override
			public void run() {
				// The dialog uses the static context of the latest screen, on the UI thread
				// because it was posted through the bar.
				final Dialog dialog = new Dialog(mContext);
				dialog.setContentView(R.layout.notificationopenalert);
				dialog.setTitle("Pulse User 24/7");

				TextView Message1 = (TextView) dialog
						.findViewById(R.id.edt_email);
				Message1.setText(AppConfig.alertmsg);

				Button btn_submit = (Button) dialog
						.findViewById(R.id.btn_submit);
				Button btn_cancel = (Button) dialog
						.findViewById(R.id.btn_cancel);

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
				// For "gps" the Ok button opens TrackProvider and leaves the dialog open; for
				// "gpsend" and "gcmetaupdate" it dismisses, and any other value makes it do
				// nothing.
				btn_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AppConfig.gps_type.equals("gps")) {

							Intent intent = new Intent(mContext,
									TrackProvider.class);
							mContext.startActivity(intent);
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

	/**
	 * Runs the key request on a background thread and blocks there on a latch until Volley calls
	 * back, so onPostExecute dismisses the "Loading ..." dialog only after the request finishes.
	 */
	private class publickurl extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		private JSONObject jsonObject1;
		private List<NameValuePair> params;
		private String response = "";
		private String TAG;
		String scuss;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the static context that onCreate set just before starting this task.
			progressDialog = new ProgressDialog(PrepaidAppointment3.mContext);
			progressDialog.setMessage("Loading ...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		private String url = AppConfig.URL_GETpublic;

		@Override
		protected String doInBackground(String... params) {
			final CountDownLatch done = new CountDownLatch(1);
			StringRequest postReq = new StringRequest(Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								// Parse errors are swallowed, leaving publikkey at its previous
								// value.
								jsonObject1 = new JSONObject(response);
								publikkey = jsonObject1.getString("public_key");

							} catch (Exception e) {
							}
							// Both listeners count down; without either call doInBackground would
							// wait forever and the loading dialog would stay up.
							done.countDown();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							done.countDown();
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					// Sent as POST form fields: expert_id from uid and the shared secure_key.
					params.put("expert_id", uid);
					params.put("secure_key", AppConfig.secure_key);

					return params;

				}

			};
			AppController.getInstance().getRequestQueue().getCache()
					.remove(AppConfig.URL_GETpublic);
			AppController.getInstance().addToRequestQueue(postReq);
			try {
				// An interrupt just ends the wait; the returned null is never used by
				// onPostExecute.
				done.await();
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			progressDialog.dismiss();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing only when the statics still point here keeps an older instance's destruction
		// from nulling a newer screen's context and bar.
		if (mContext == this) {
			mContext = null;
			progressbar = null;
		}
	}

	@Override
	public void onUserInteraction() {
		// Runs on each touch or key: a set key_logout flag sends the user to Login, otherwise the
		// flag is cleared and Logservice is stopped and started again.
		if (pref.getBoolean("key_logout", false)) {
			editor.remove("key_logout");
			editor.commit();

			Intent i = new Intent(this, Login.class);
			startActivity(i);
			overridePendingTransition(R.animator.rightin, R.animator.rightout);
			finish();

		} else {
			editor.remove("key_logout");
			editor.commit();
			Intent service = new Intent(this, Logservice.class);

			stopService(service);
			startService(service);

		}
	}

	public static boolean isNetworkAvailable(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Online only when an active network exists and reports connected or connecting, available
		// and connected; the active network is looked up again for each of the last two checks.
		return networkInfo != null && networkInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}
}
