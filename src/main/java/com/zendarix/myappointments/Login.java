/*
 * Runs the sign-in screen: it either forwards a returning user straight past it, or posts the
 * typed credentials to the login endpoint and routes the user by the JSON reply. onCreate reads
 * the saved stores "xx" and "X"; when the saved account status is "active", it restores map and
 * appointment values into AppConfig and opens NotifyMap or MainActivity1. Otherwise the screen
 * stays up, and the login button runs a Volley POST whose listener writes the reply into four
 * SharedPreferences files ("xx", "X", "MyPref", "emailPref", plus "Mytrial"). It then picks the
 * next screen from the payment, trial and subscription fields. A background thread fetches the
 * company id afterwards. The forgot-password dialog posts an email to a second endpoint and only
 * shows toasts.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.ServerData;
import com.zendarix.helper.SessionManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {

	/**
	 * Built in onCreate; the login listener passes true to its setLogin after a successful reply.
	 */
	private SessionManager session;
	Button login, freetrial, btn_taketour;
	Button forgotpass;
	EditText username, password;
	EditText email;
	String emailid, company_type_id;
	String pass, error_msg;
	String fbidcompanyid;
	String fbid, is_trial, trial;
	/**
	 * Copy of "check_video1" from the "X" store, read once in onCreate; on login it is set to "1"
	 * unless it already holds "2".
	 */
	String check_video = "";
	/**
	 * Subscription flags that keep their previous values (null at first) when the reply's user
	 * object has no "canceled_subscription" key.
	 */
	String allowed_social_media_post,cancelsubscription,monthalysubscription;
	/**
	 * loginpref and pref (below) both open "MyPref", so writes through logeditor and editor can
	 * land in the same file.
	 */
	SharedPreferences loginpref, trialpref;
	Editor logeditor, trialeditor;
	ProgressBar progressbar;
	SharedPreferences pref;
	/**
	 * Starts as an editor of "MyPref", but it is reassigned to editors of "X" at several points,
	 * so later uses write to "X".
	 */
	SharedPreferences.Editor editor;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	TextView txt_email, txt_password;
	/**
	 * Activity context kept final so the anonymous dialog code in onCreate can inflate views and
	 * build the AlertDialog.
	 */
	final Context context = this;
	String key_userid = "";
	SharedPreferences emailpref;
	Editor emaileditor;
	String check = "";
	String uid = "";
	String key_account_status = "";

	/**
	 * Handler that GetFilterThread.run posts to when it finishes; handleMessage has an empty body,
	 * so the message starts no further work.
	 */
	Handler GetFilterThread = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);
		Log.e("Login view ", "Login view");
		// "MyPref" holds the profile and company keys, "Mytrial" the trial flags, and "emailPref"
		// the last email, which fills the username box below.
		loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
		logeditor = loginpref.edit();
		trialpref = getSharedPreferences("Mytrial", MODE_PRIVATE);
		trialeditor = trialpref.edit();

		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		emailpref = getSharedPreferences("emailPref", MODE_PRIVATE);
		emaileditor = emailpref.edit();

		SharedPreferences cVideo = getSharedPreferences("X", Context.MODE_PRIVATE);
		check_video = cVideo.getString("check_video1", "");
		Log.e("check_video", "" + check_video);

		// "xx" is what decides auto-login: the listener writes key_userid and key_account_status
		// here on success and clears both on a parse failure.
		SharedPreferences xx = getSharedPreferences("xx", 0);
		key_userid = xx.getString("key_userid", "");
		key_account_status = xx.getString("key_account_status", "");
		cd = new ConnectionDetector(getApplicationContext());
		login = (Button) findViewById(R.id.calendar);
		forgotpass = (Button) findViewById(R.id.forgotpass);
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_password = (TextView) findViewById(R.id.txt_password);
		username = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		freetrial = (Button) findViewById(R.id.btn_freetrial);
		btn_taketour = (Button) findViewById(R.id.btn_taketour);

		progressbar = (ProgressBar) findViewById(R.id.progressBarLogin);

		username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The email field's click also switches the window out of fullscreen and sets
				// resize mode so the keyboard does not cover the form.
				hideTitle();
			}
		});

		login.setTypeface(AppController.muliregular);
		freetrial.setTypeface(AppController.mulibold);
		btn_taketour.setTypeface(AppController.mulibold);
		forgotpass.setTypeface(AppController.mulisemobold);
		username.setTypeface(AppController.muliregular);
		password.setTypeface(AppController.muliregular);
		txt_email.setTypeface(AppController.muliregular);
		txt_password.setTypeface(AppController.muliregular);

		// One custom toast and one TextView are shared by every message on this screen; each
		// handler sets the text and then calls show.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		final TextView text = (TextView) layout.findViewById(R.id.text);
		text.setTypeface(AppController.muliregular);
		final Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		// Stops Logservice whenever the login screen is created.
		stopService(new Intent(this, Logservice.class));

		String savedEmail = emailpref.getString("key_emailid", "");
		System.out.println(emailpref.getString("key_emailid", ""));

		username.setText(savedEmail);

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.zendarix.myappointments",
					PackageManager.GET_SIGNATURES);
			// Hashes each signing certificate of this package with SHA, Base64-encodes the digest
			// and logs it; any failure is only logged.
			for (Signature signature : info.signatures) {
				MessageDigest messageDigest = MessageDigest.getInstance("SHA");
				messageDigest.update(signature.toByteArray());
				Log.v("hash key",
						new String(Base64.encode(messageDigest.digest(),
								android.util.Base64.DEFAULT)));
			}
		} catch (NameNotFoundException e) {

			Log.v("name not found", e.toString());

		} catch (NoSuchAlgorithmException e) {

			Log.v("no such an algorithm", e.toString());
		} catch (
		Exception e) {
			Log.v("exception", e.toString());

		}

		freetrial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(Login.this, WebView_Activity.class);
				startActivity(in);
				// Finishing here removes the login screen from the back stack, so back from the
				// trial page does not return to it.
				Login.this.finish();
			}

		});
		btn_taketour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent tour = new Intent(Login.this,
						activity_takeatour_walkthrough.class);
				startActivity(tour);
				Login.this.finish();
			}

		});

		// Session manager
		session = new SessionManager(getApplicationContext());
		// Auto-login path: the saved status must be exactly "active" and a user id must be stored;
		// otherwise the form stays shown.
		if (key_account_status.equals("active")) {

			if (key_userid != "") {

				Log.e("if key_userid", "if key_userid");
				SharedPreferences sd = getSharedPreferences("X",
						Context.MODE_PRIVATE);
				check = sd.getString("lastActivity", "");
				// Restores saved coordinates and appointment details from "X" into static
				// AppConfig fields; missing keys give 0 or "".
				AppConfig.DestLat = sd.getFloat("pref_lat", 0);
				AppConfig.DestLan = sd.getFloat("pref_long", 0);
				AppConfig.curr_lat = sd.getFloat("pref_curlat", 0);
				AppConfig.curr_long = sd.getFloat("pref_curlong", 0);
				AppConfig.select_mode = sd.getString("mode", "");
				AppConfig.expert_id = sd.getString("expert_id", "");
				AppConfig.appointment_id = sd.getString("appointment_id","");
				AppConfig.cust_image = sd.getString("image_path1", "");
				AppConfig.addressroot = sd.getString("addressroot", "");
				AppConfig.contactNo = sd.getString("expert_num", "");
				AppConfig.expert_name = sd.getString("expert_name", "");
				AppConfig.appointment_name = sd.getString("expert_service",
						"");
				AppConfig.other_off = sd.getString("onoff", "");

				// A lastActivity of "1" resumes NotifyMap; any other value is reset to "0" before
				// MainActivity1 opens, so the next launch does not resume the map.
				if (check == "1" || check.equals("1")) {
					Intent i = new Intent(Login.this, NotifyMap.class);
					startActivity(i);
					finish();
				}

				else {
					SharedPreferences pref2 = getSharedPreferences("X",
							Context.MODE_PRIVATE);
					editor = pref2.edit();
					editor.putString("lastActivity", "0");
					editor.commit();
					Log.e("Login view else ", "Login view esle");

					Intent fb = new Intent(Login.this, MainActivity1.class);
					startActivity(fb);
					finish();
				}
			} 
			else {
				Log.e("else key_userid", "else key_userid");

			}
		}

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				emailid = username.getText().toString().trim();
				pass = password.getText().toString().trim();
				// check if any of the fields are vaccant
				isInternetPresent = cd.isConnectingToInternet();
				// Both checks must pass: ConnectionDetector, then isNetworkAvailable. Either
				// failing shows the same no-connection toast, and empty fields after trimming show
				// a prompt instead.
				if (isInternetPresent) {
					if (isNetworkAvailable(Login.this)) {
						if (emailid.length() != 0 && pass.length() != 0) {

							Log.e("1", "1");

							// check for login response
							checkLogin(emailid, pass);

						} else {
							// Prompt user to enter credentials
							text.setText("Please enter your email ID and Password!");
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

			/*** Method for Login ***/
			private void checkLogin(final String email, final String password) {

				// The progress bar stays visible until the success or the error listener hides it.
				progressbar.setVisibility(View.VISIBLE);
				StringRequest strReq = new StringRequest(Method.POST,
						AppConfig.URL_LOGIN, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.e("2", "2");
								Log.e("", "Login Response: " + response.toString());
								progressbar.setVisibility(View.GONE);
								try {
									JSONObject jObj = new JSONObject(response);
									Log.e("Response login", response);
									// A missing "error" key throws JSONException and lands in the
									// catch below, as does any other missing required key.
									boolean error = jObj.getBoolean("error");
									if (!error) {
										// A payment_status of "not_started" only saves the company
										// id and URL, then opens the package screen; it writes no
										// user id to "xx", so there is no auto-login next launch.
										if(jObj.getString("payment_status").equals("not_started")) {
											String company_id = jObj.getString("company_id");
											String company_url = jObj.getString("company_url");
											logeditor.putString("key_company_id", company_id);
											Log.e("company_url", company_url);
											logeditor.putString("key_company_url", company_url);
											logeditor.commit();
											Intent package_page = new Intent(
													Login.this,
													activity_package.class);
											startActivity(package_page);
											Login.this.finish();
										} 
										else{
										
											// Committed before the remaining required keys are
											// read; if a later getString throws, the catch removes
											// these two keys again so a half-read reply does not
											// cause auto-login.
											SharedPreferences xx = getSharedPreferences("xx", 0);
											SharedPreferences.Editor editor = xx.edit();
											editor.putString("key_userid",jObj.getString("uid"));
											editor.putString("key_account_status",jObj.getString("account_status"));
											editor.commit();
											
											String uid = jObj.getString("uid");
											String key_is_company = jObj.getString("is_company");
											String key_manage_advanced_settings = jObj.getString("manage_advanced_settings");
											String key_company_id = jObj.getString("company_id");
											company_type_id = jObj.getString("company_type_id");
											String company_url = jObj.getString("company_url");

											logeditor.putString("key_company_url",company_url);
											logeditor.commit();
											String key_is_add_services = jObj.getString("is_add_services");
											JSONObject user = jObj.getJSONObject("user");
											String firstname = user.getString("firstname");
											String lastname = user.getString("lastname");
											String email = user.getString("email");
											trial = user.getString("trial");
											is_trial = user.getString("is_trial");
											allowed_social_media_post = user.getString("allowed_social_media_post");
											// Both subscription keys are read only when
											// "canceled_subscription" exists;
											// "monthly_subscription_failed" is then required too.
											if(user.has("canceled_subscription")){
												Log.e("4", "4");
												Log.e("user cancel sbscription", "user cancel subscription");
												
												 cancelsubscription = user.getString("canceled_subscription");
												 monthalysubscription = user.getString("monthly_subscription_failed");
											}
											Log.e("allow media", "allow media");
											String facebook = "";
											String twitter = "";
											String pinterest = "";
											String linked_in = "";
											if (user.has("allowed_media")) {
												Log.e("5", "5");
												Log.e("allow media has", "allow media has");
												// allowed_media counts as empty when it is "" or the
												// text "null" (which getString returns for a JSON
												// null); otherwise it must be an object. For
												// {"facebook":"1"}, facebook is "1" and the other
												// three stay "".
												if(user.getString("allowed_media").equals("") 
														|| user.getString("allowed_media").equals(null)
														|| user.getString("allowed_media").equals("null")){ 
													
													Log.e("6", "6");
													Log.e("allow media has if", "allow media has if");
												}else {
													JSONObject allowed_media = user.getJSONObject("allowed_media");
													Log.e("allow media has else",""+allowed_media);
													Log.e("allow media has else", "allow media has esle");
													if(allowed_media.has("facebook")){
														facebook = allowed_media.getString("facebook");
													}else{
														facebook = "";
													}
													if(allowed_media.has("twitter")){
														twitter = allowed_media.getString("twitter");
													}else{
														twitter = "";
													}
													if(allowed_media.has("pinterest")){
														pinterest = allowed_media.getString("pinterest");
													}else{
														pinterest = "";
													}
													if(allowed_media.has("linked_in")){
														linked_in = allowed_media.getString("linked_in");
													}else{
														linked_in = "";
													}
												}
											}
										    Log.e("shared pref", "shared pref");
										    
										    // Social-media permissions and the subscription flags
										    // go to "X" for other screens to read.
										    SharedPreferences cVideo  = getSharedPreferences("X", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor1 = cVideo.edit();
											editor1.putString("allowed_social_media_post", allowed_social_media_post);
											editor1.putString("facebook", facebook);
											editor1.putString("twitter", twitter);
											editor1.putString("pinterest", pinterest);
											editor1.putString("linked_in", linked_in);
											editor1.putString("cancelsubscription", cancelsubscription);
											editor1.putString("monthalysubscription", monthalysubscription);
											editor1.commit();
											// currency_details must be present as an object; an
											// empty object (length 0) leaves both the symbol and
											// the Stripe key as "".
											JSONObject currency_details = jObj.getJSONObject("currency_details");
											String currency_symbol = "";
											String stripe_api_published_key = "";
											if(currency_details.length() > 0){
												currency_symbol = currency_details.getString("currency_symbol");
												stripe_api_published_key = currency_details.getString("stripe_api_published_key");
											}else{
												stripe_api_published_key = "";
												currency_symbol = "";
											}
											// Removes any "key_logout" left from an earlier
											// logout, in a second commit to "X".
											editor1.remove("key_logout");
											editor1.commit();
											
											// Saves the email from the reply, not the typed text,
											// so onCreate refills the username box with it next
											// time.
											emaileditor.putString("key_emailid",
													email);
											emaileditor.commit();
											System.out.println(emailpref.getString("key_emailid",""));
											Log.e("key_is_company", ""+key_is_company);
											logeditor.putString("key_uid", uid);
											logeditor.putString("stripe_api_published_key", stripe_api_published_key);
											logeditor.putString("key_is_company",key_is_company);
											logeditor.putString("key_manage_advanced_settings",key_manage_advanced_settings);
											logeditor.putString("key_company_id", key_company_id);
											logeditor.putString("company_type_id", company_type_id);
											logeditor.putString("key_is_add_services",key_is_add_services);
											logeditor.putString("key_username",firstname + " " + lastname);
											logeditor.putString("istakeatour", "No");
											logeditor.putString("key_email", email);
											// Any stored password is removed, while the uid,
											// company and profile keys are refreshed in one
											// commit.
											logeditor.remove("key_password");
											logeditor.putString("Currancysymbol", currency_symbol);

											logeditor.commit();
											Log.e("check_video", "check_video");
											// Example: on a first login check_video is "" so
											// "check_video1" becomes "1"; a stored "2" is left
											// alone.
											if (check_video.equals("2") || check_video == "2") {

											} else {
												SharedPreferences videoPref = getSharedPreferences("X",Context.MODE_PRIVATE);
												editor = videoPref.edit();
												editor.putString("check_video1",
														"1");
												editor.commit();
											}
											Log.e("userid", "userid");
											Log.v("userid", uid);
											session.setLogin(true);

											// Rereads is_trial and trial from the same "user"
											// object and copies them to the "Mytrial" store.
											JSONObject jobj_is_trial = jObj.getJSONObject("user");
											is_trial = jobj_is_trial.getString("is_trial");
											trial= jobj_is_trial.getString("trial");

											trialeditor.putString("key_is_trial", is_trial);
											trialeditor.putString("key_trial", trial);
											trialeditor.commit();

											SharedPreferences cVideo1 = getSharedPreferences("X", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor2 = cVideo1.edit();
											// Stores the typed username text, not the email from
											// the reply, as "fb_emailid".
											editor2.putString("fb_emailid", username.getText().toString());
											editor2.putString("companyid", jObj.getString("company_id"));
											editor2.commit();

											// Routing: is_trial "1" with trial "active" goes to
											// MainActivity1, and any other trial value opens
											// trialexpire_activity without finishing this screen.
											// Otherwise a cancel or failed-payment flag of "1"
											// opens reactivecard_activity with a "Reactive" or
											// "monthaly" extra. All remaining cases go to
											// MainActivity1.
											if (is_trial.equals("1") || is_trial == "1") {

												if (trial.equals("active") || trial == "active") {

													if (isNetworkAvailable(Login.this)) {
														// Runs after key_uid was committed above, so the
														// background fetch reads the uid from this reply.
														new GetCompanyAsyncTask().execute();
													
													}else{
														text.setText("No Internet Connection, You don't have Internet connection.");
														toast.show();

													}
													text.setText("Welcome " + firstname + "!");
													toast.show();

													Intent in = new Intent(Login.this, MainActivity1.class);
													startActivity(in);
													finish();
												} 
												else {

													Log.e("inactive", "inctivte");
													Intent user_trialexpire = new Intent(Login.this, trialexpire_activity.class);
													startActivity(user_trialexpire);

												}

											}
											else if(user.has("canceled_subscription")){
												if(cancelsubscription.equals("1") || cancelsubscription== "1"){
													
													
													Intent intent_cancelsubscription = new Intent(Login.this,reactivecard_activity.class);
													intent_cancelsubscription.putExtra("Reactive","Reactive");
													startActivity(intent_cancelsubscription);
												}else if(monthalysubscription.equals("1") || monthalysubscription== "1"){
													Intent monthaly = new Intent(Login.this,reactivecard_activity.class);
													monthaly.putExtra("monthaly","monthaly");
													startActivity(monthaly);
												}
												else{

													if (isNetworkAvailable(Login.this)) {
														new GetCompanyAsyncTask().execute();
													
													}else{
														text.setText("No Internet Connection, You don't have Internet connection.");
														toast.show();

													}
													text.setText("Welcome " + firstname + "!");
													toast.show();

													Intent in = new Intent(Login.this, MainActivity1.class);
													startActivity(in);
													finish();
												} 
											}
											else {

												if (isNetworkAvailable(Login.this)) {
													new GetCompanyAsyncTask().execute();
												
												}else{
													text.setText("No Internet Connection, You don't have Internet connection.");
													toast.show();

												}
												
												text.setText("Welcome " + firstname + "!");
												toast.show();

												Intent in = new Intent(Login.this,MainActivity1.class);
												startActivity(in);
												finish();
											}
										}

									} else {
										// Error in login. Get the error message
										String errorMsg = jObj.getString("error_msg");
										text.setText(errorMsg);
										toast.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// Parse failures clear the auto-login keys in "xx", so a
									// broken reply never leaves a user id that onCreate would
									// trust.
									getSharedPreferences("xx", 0).edit().remove("key_userid").remove("key_account_status").commit();
									text.setText("Login Error!");
									toast.show();
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								text.setText("Login Error!");
								toast.show();
								progressbar.setVisibility(View.GONE);
							}
						}) {

					@Override
					protected Map<String, String> getParams() {
						// Posting parameters to login url
						Map<String, String> params = new HashMap<String, String>();
						// Sent as form fields: the trimmed email and password plus the app's
						// secure_key.
						params.put("email", email);
						params.put("password", password);
						params.put("secure_key", AppConfig.secure_key);
						Log.e("URL_LOGIN", AppConfig.URL_LOGIN);
						return params;
					}

				};
				// Adding request to request queue

				AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_LOGIN);
				// Timeout of 400000 ms (400 seconds) per try, with Volley's default retry count
				// and backoff multiplier.
				strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				AppController.getInstance().addToRequestQueue(strReq,"req_login");

			}
		});

		forgotpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
				View mView = layoutInflaterAndroid.inflate(R.layout.email_prompt, null);
				AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
				alertDialogBuilderUserInput.setView(mView);
				final TextView promptLabel = (TextView) mView.findViewById(R.id.repeatgap);

				promptLabel.setTypeface(AppController.muliregular);

				// setCancelable(false) below means only OK or Cancel closes this dialog; back and
				// outside taps do not.
				final EditText userInput = (EditText) mView.findViewById(R.id.retypenewpass);
				alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialogBox,	int id) {
										String email = userInput.getText().toString();
										isInternetPresent = cd.isConnectingToInternet();
										if (isInternetPresent) {
											if (isNetworkAvailable(Login.this)) {
												if (email.length() != 0	&& isValidEmail(email)) {
													forgotpassword(email);
												} else {
													text.setText("Please enter a valid Email ID!");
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

									private void forgotpassword(final String email) {

										progressbar.setVisibility(View.VISIBLE);
										StringRequest strReq = new StringRequest(Method.POST,
												AppConfig.URL_FORGOTPASSWORD, new Response.Listener<String>() {

													@Override
													public void onResponse(String response) {
														Log.e("","Response: " + AppConfig.URL_FORGOTPASSWORD + response);
														progressbar.setVisibility(View.GONE);
														try {
															JSONObject jObj = new JSONObject(response);

															// Check for error
															// node in json
															boolean error = jObj.getBoolean("error");
															// Success and failure each show a fixed message; a
															// JSONException is only printed, and the progress
															// bar is already hidden by then.
															if (!error) {
																text.setText("Your password has been sent to your email address.");
																toast.show();
															} else {
																String errorMsg = jObj.getString("error_msg");
																text.setText("We can't locate your account! Either your subscription has expired or your email address is wrong!");
																toast.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}

													}
												}, new Response.ErrorListener() {

													@Override
													public void onErrorResponse(
															VolleyError error) {
														text.setText("Error in our server!");
														toast.show();
														progressbar.setVisibility(View.GONE);
													}
												}) {

											@Override
											protected Map<String, String> getParams() {
												// Posting parameters
												// to reset password
												// url
												Map<String, String> params = new HashMap<String, String>();
												params.put("email", email);
												params.put("secure_key",AppConfig.secure_key);
												Log.e("", "params: " + AppConfig.URL_FORGOTPASSWORD + params);

												return params;
											}

										};
										// Adding request to request
										// queue

										AppController.getInstance()	.addToRequestQueue(strReq, "req_password");
									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogBox,
											int id) {
										dialogBox.cancel();
									}
								});

				AlertDialog alertDialogAndroid = alertDialogBuilderUserInput
						.create();
				alertDialogAndroid.show();
			}

		});

	}

	/**
	 * Local part made of letters, digits, "_", "-" and "+" with optional dot-separated parts, then
	 * "@", a domain, and a final part of at least two letters; matches() requires the whole string
	 * to fit.
	 */
	private boolean isValidEmail(String target) {
		Pattern emailPattern = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher emailMatcher = emailPattern.matcher(target);
		return emailMatcher.matches();
	}

	/**
	 * doInBackground only starts a GetFilterThread and returns null at once; the network call runs
	 * on that separate thread, not in the task.
	 */
	public class GetCompanyAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			new GetFilterThread().start();
			return null;

		}

	}

	// Fetches the company id for the logged-in user and stores it
	private class GetFilterThread extends Thread {

		@Override
		public void run() {
			try {

				ServerData sd = new ServerData(Login.this);

				// Sends the uid from "MyPref" with the secure key; the reply must hold
				// data.company_id, which overwrites "key_company_id".
				String response = sd.getFilter(AppConfig.URL_GET_COMPANY_ID,
						loginpref.getString("key_uid", ""), AppConfig.secure_key);

				JSONObject objEmployeeLoc = new JSONObject(response);

				JSONObject element1 = objEmployeeLoc.getJSONObject("data");

				Log.v("pages", response.toString());

				logeditor.putString("key_company_id",
						element1.getString("company_id"));
				logeditor.commit();

				String outputString = response.toString();

				Log.v("response", outputString);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Here GetFilterThread is the Handler field, not this class; obtainMessage gives an
			// empty message that is posted to the main-thread handler.
			GetFilterThread.sendMessage(GetFilterThread.obtainMessage());

		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without doing anything; other items go to the
			// superclass.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void hideTitle() {
		// findViewById can return null when the window has no title view; the resulting exception
		// is swallowed so the window flags below still apply.
		try {
			((View) findViewById(android.R.id.title).getParent())
					.setVisibility(View.GONE);
		} catch (Exception ex) {
			// Do nothing.
		}
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// After the flags force non-fullscreen, this call still asks the system UI to hide the
		// status bar.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Uses the same title hiding as hideTitle, but turns fullscreen back on and drops the
	 * force-not-fullscreen flag.
	 */
	private void showTitle() {
		try {
			((View) findViewById(android.R.id.title).getParent())
					.setVisibility(View.GONE);
		} catch (Exception ex) {
			// Do nothing.
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Returns false when there is no active network. Otherwise the active network must be
	 * connected-or-connecting, available and connected, each read from a fresh
	 * getActiveNetworkInfo call.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

}
