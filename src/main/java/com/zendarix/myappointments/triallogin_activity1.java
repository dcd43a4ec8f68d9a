/*
 * Collects a subscription package choice and payment card details, submits them, then fetches the
 * account again and routes to the next screen. onCreate wires the views and listeners and calls
 * getpackage, which POSTs through Volley and fills tagarray plus four per-tag lists of price
 * strings suffixed "/monthly" or "/yearly". Choosing a package rebuilds montharre for the cost
 * spinner, and choosing a cost sets AppConfig.package_type. The upgrade button splits the expiry
 * field into date and year, and the upgrade AsyncTask posts every form value with the chosen
 * package id, tag and type. On a "true" result, checkURL_login_data fetches account data by email,
 * writes it into several SharedPreferences files and starts an activity chosen from the payment,
 * trial and subscription flags.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.SessionManager;
import com.zendarix.helper.package_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps selections and form values in fields so the view listeners, the Volley callbacks and the
 * AsyncTasks all read and write the same state on this activity.
 */
public class triallogin_activity1 extends Activity {
	private Spinner packagetype;
	private Spinner cardtype, packagecost;
	private ImageView backtrialupgrad;
	/**
	 * Filled only by ajexurl's background step; its onPostExecute checks it for null before
	 * building an adapter from name.
	 */
	private JSONArray jsonarray;
	private EditText edt_monthlycost, edt_description;
	/**
	 * Package names appended by ajexurl; nothing here clears it, so each run of that task adds to
	 * the earlier entries.
	 */
	List<String> name = new ArrayList<String>();
	private RelativeLayout upgrade;
	private EditText edt_nameofcard, edt_creaditcardnumber, edt_expirationdate,
			edt_bilingzipcode, edt_cvvcode;
	/**
	 * Card-type labels backing the cardtype spinner; a spinner position indexes straight into this
	 * list to set cardtypeid.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Month and year parts of the expiry field, set by the upgrade click just before the task
	 * starts and read in its doInBackground.
	 */
	private String date, year;
	private String fbid;
	/**
	 * Set to 1 by the key listener when delete is pressed and reset to 0 after the next text
	 * change, so the automatic slash is not added back while the user erases.
	 */
	int keyDel = 0;
	/**
	 * One custom long toast reused for every message; callers set `text` before each show().
	 */
	Toast toast;
	TextView text, txt_packegname, txt_monthlycost, txt_description,
			txt_cardtype, txt_nameofcard, txt_creditcard, txt_expiredate,
			txt_cvvcode, txt_billingzip, txt_upgrade;
	/**
	 * The two subscription flags are only assigned when the login response's user object has
	 * canceled_subscription; otherwise they keep their earlier value, null on a first run, and
	 * that value is what gets stored.
	 */
	String cardtypeid, monthalysubscription, cancelsubscription,
	allowed_social_media_post;
	String trial,is_trial;
	/**
	 * Only given its empty initial value in this class, so the check on it in checkURL_login_data
	 * passes and check_video1 is written as "1".
	 */
	String check_video = "";
	private String fbidcompanyid;
	/**
	 * Set together with package_tag from tagarray when a package is chosen, and posted with the
	 * upgrade.
	 */
	private String pakageid;
	ProgressBar progressbar;
	String key_userid = "";
	private SessionManager session;
	String company_type_id;
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;
	SharedPreferences emailpref;
	SharedPreferences.Editor emaileditor;
	SharedPreferences trialpref;
	SharedPreferences.Editor trialeditor;
	private String package_tag;
	/**
	 * One entry per server package, in response order, carrying only id and tag; tagarre is built
	 * from it in the same order, so spinner positions index into it directly.
	 */
	ArrayList<package_model> tagarray = new ArrayList<>();
	/**
	 * These four lists hold only the suffixed monthly and yearly price strings; a package whose
	 * tag matches none of the four names goes into tagarray only.
	 */
	ArrayList<package_model> Basicarray = new ArrayList<>();
	ArrayList<package_model> Professionalarray = new ArrayList<>();
	ArrayList<package_model> ProfessionalPlusalarray = new ArrayList<>();
	ArrayList<package_model> Premiumarray = new ArrayList<>();
	/**
	 * String lists behind the package and cost spinner adapters; montharre is cleared and
	 * refilled, with a new adapter, on every package selection.
	 */
	List<String> tagarre = new ArrayList<>();
	List<String> montharre = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.triallogin_activity1);
		Log.e(" triallogin_activity1", " triallogin_activity1");
		// Prefs file "X" supplies the stored email and company id; both default to "" when absent
		// and are sent with the upgrade and the later account request.
		SharedPreferences prefpr = getSharedPreferences("X",
				Context.MODE_PRIVATE);
		// Editors are kept as fields so checkURL_login_data can write to them later; each batch of
		// writes is persisted by commit().
		loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		logeditor = loginpref.edit();
		trialpref = getSharedPreferences("Mytrial", Context.MODE_PRIVATE);
		trialeditor = trialpref.edit();
		emailpref = getSharedPreferences("emailPref", Context.MODE_PRIVATE);
		emaileditor = emailpref.edit();
		fbid = prefpr.getString("fb_emailid", "");
		Log.e("fbid", fbid);
		fbidcompanyid = prefpr.getString("companyid", "");
		Log.e("fbidcompanyid", fbidcompanyid);
		// This asset font is applied only to the custom toast text; the labels and fields use
		// AppController.muliregular.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Candara.ttf");
		LayoutInflater inflater = getLayoutInflater();
		// The toast layout is inflated once; `text` keeps its TextView so later calls change the
		// message without rebuilding the toast.
		View layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		text.setTypeface(typeface);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		progressbar = (ProgressBar) findViewById(R.id.progresstrialogin1);

		edt_monthlycost = (EditText) findViewById(R.id.edt_monthlycost);
		edt_description = (EditText) findViewById(R.id.edt_description);
		edt_nameofcard = (EditText) findViewById(R.id.edt_nameofcard);
		edt_creaditcardnumber = (EditText) findViewById(R.id.edt_creaditcardnumber);
		edt_expirationdate = (EditText) findViewById(R.id.edt_expirationdate);
		edt_bilingzipcode = (EditText) findViewById(R.id.edt_bilingzipcode);
		edt_cvvcode = (EditText) findViewById(R.id.edt_cvvcode);
		packagetype = (Spinner) findViewById(R.id.packagetype);
		packagecost = (Spinner) findViewById(R.id.packagecost);
		cardtype = (Spinner) findViewById(R.id.cardtype);

		backtrialupgrad = (ImageView) findViewById(R.id.backtrialupgrad);
		txt_packegname = (TextView) findViewById(R.id.txt_packegname);
		txt_monthlycost = (TextView) findViewById(R.id.txt_monthlycost);
		txt_description = (TextView) findViewById(R.id.txt_description);
		txt_cardtype = (TextView) findViewById(R.id.txt_cardtype);
		txt_nameofcard = (TextView) findViewById(R.id.txt_nameofcard);
		txt_creditcard = (TextView) findViewById(R.id.txt_creditcard);
		txt_expiredate = (TextView) findViewById(R.id.txt_expiredate);
		txt_cvvcode = (TextView) findViewById(R.id.txt_cvvcode);
		txt_billingzip = (TextView) findViewById(R.id.txt_billingzip);
		txt_upgrade = (TextView) findViewById(R.id.txt_upgrade);
		TextView repeatgap = (TextView)findViewById(R.id.repeatgap);

		repeatgap.setTypeface(AppController.muliregular);
		txt_packegname.setTypeface(AppController.muliregular);
		txt_monthlycost.setTypeface(AppController.muliregular);
		txt_description.setTypeface(AppController.muliregular);
		txt_cardtype.setTypeface(AppController.muliregular);
		txt_nameofcard.setTypeface(AppController.muliregular);
		txt_creditcard.setTypeface(AppController.muliregular);
		txt_expiredate.setTypeface(AppController.muliregular);
		txt_cvvcode.setTypeface(AppController.muliregular);
		txt_billingzip.setTypeface(AppController.muliregular);
		edt_monthlycost.setTypeface(AppController.muliregular);
		edt_description.setTypeface(AppController.muliregular);
		txt_upgrade.setTypeface(AppController.muliregular);
		edt_nameofcard.setTypeface(AppController.muliregular);
		edt_creaditcardnumber.setTypeface(AppController.muliregular);
		edt_expirationdate.setTypeface(AppController.muliregular);
		edt_bilingzipcode.setTypeface(AppController.muliregular);
		edt_cvvcode.setTypeface(AppController.muliregular);

		session = new SessionManager(getApplicationContext());
		upgrade = (RelativeLayout) findViewById(R.id.upgrade);
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Expects the expiry as "month/year" and trims each side of the slash; for example
				// "08 / 27" gives date "08" and year "27". A new task object is created on each
				// click, because an AsyncTask instance can be executed only once.
				String expiredate = edt_expirationdate.getText().toString();
				String splitdate[] = expiredate.split("/");
				splitdate[0] = splitdate[0].trim();
				splitdate[1] = splitdate[1].trim();
				date = splitdate[0];
				year = splitdate[1];
				new upgrade().execute();
			}
		});
		// The Spinner reports its initial selection to the listener after layout, so cardtypeid
		// normally gets the first label without any user action.
		list.add("Visa");
		list.add("MasterCard");
		list.add("American Express");
		list.add("Discover");
		ArrayAdapter<String> datte = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		datte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardtype.setAdapter(datte);

		//method call to add data in spinner and to get data from web.
		getpackage();
		// Goes to trialexpire_activity and finishes this screen so it is not left on the back
		// stack.
		backtrialupgrad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(triallogin_activity1.this, trialexpire_activity.class);
				startActivity(intent);
				finish();
			}
		});

		// Appends a slash once the field reaches two characters and moves the cursor to the end;
		// typing "0" then "8" turns "08" into "08/". The setText inside the callback re-enters the
		// watcher, but the length is then 3, so no second slash is added.
		edt_expirationdate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// A new key listener replaces the old one on every text change; it only flags
				// delete presses and returns false, so the key still edits the text.
				edt_expirationdate.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
						if (arg1 == KeyEvent.KEYCODE_DEL) {
							keyDel = 1;
						}
						return false;
					}
				});

				// When erasing "08/" back to "08", the length is 2 again and the slash would
				// return at once; the flag skips that single change and is then cleared.
				if (keyDel == 0) {
					// --check here the length of the edittext
					if (edt_expirationdate.getText().length() == 2) {
						// adding / at the time of the edittext text length is
						// 2
						edt_expirationdate.setText(edt_expirationdate.getText() + "/");
						// for set the curser to the end of the edittext
						edt_expirationdate.setSelection(edt_expirationdate
								.getText().length());
					}

				} else {
					keyDel = 0;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Stores the label text itself, not its position, as the cardtype value sent to the
		// server.
		cardtype.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e("card type", list.get(position));
				cardtypeid = list.get(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The position indexes tagarray. Prices for the matching tag list are rebuilt with all
		// monthly strings first and then all yearly ones; one Basic entry with "10/monthly" and
		// "100/yearly" gives ["10/monthly", "100/yearly"]. A tag outside the four known names
		// leaves montharre empty.
		packagetype.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Cleared first so the previous package's prices do not stay in the list.
				montharre.clear();
				String packagespinner = tagarray.get(position).getTag();
				package_tag = tagarray.get(position).getTag();
				pakageid = tagarray.get(position).getId();
				if(packagespinner.equals("Basic")){
					for (int i = 0; i < Basicarray.size(); i++) {
						montharre.add(Basicarray.get(i).getMonthly());
					}
					for (int i = 0; i < Basicarray.size(); i++) {
						montharre.add(Basicarray.get(i).getYearly());
					}
				} else if(packagespinner.equals("Professional")){

					for (int i = 0; i < Professionalarray.size(); i++) {
						montharre.add(Professionalarray.get(i).getMonthly());
					}
					for (int i = 0; i < Professionalarray.size(); i++) {
						montharre.add(Professionalarray.get(i).getYearly());
					}
				} else if(packagespinner.equals("Professional Plus")){

					for (int i = 0; i < ProfessionalPlusalarray.size(); i++) {
						montharre.add(ProfessionalPlusalarray.get(i).getMonthly());
					}
					for (int i = 0; i < ProfessionalPlusalarray.size(); i++) {
						montharre.add(ProfessionalPlusalarray.get(i).getYearly());
					}
				}
				else if(packagespinner.equals("Premium")){
					for (int i = 0; i < Premiumarray.size(); i++) {
						montharre.add(Premiumarray.get(i).getMonthly());
					}
					for (int i = 0; i < Premiumarray.size(); i++) {
						montharre.add(Premiumarray.get(i).getYearly());
					}
				}
				// Setting a fresh adapter makes the cost spinner report a selection again, which
				// recomputes package_type and the shown price for the new package.
				ArrayAdapter<String> datte = new ArrayAdapter<String>(triallogin_activity1.this, android.R.layout.simple_spinner_item, montharre);
				datte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				packagecost.setAdapter(datte);

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// The suffix decides AppConfig.package_type, which the upgrade task later sends. The
		// suffix is then stripped and the number shown with "$"; "100/yearly" gives type "yearly"
		// and shows "$100". The size check skips all of this when the package had no prices.
		packagecost.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(montharre.size()>0) {
					String getprice = packagecost.getSelectedItem().toString();
					if (getprice.contains("/monthly")) {
						AppConfig.package_type = "monthly";
						edt_description.setText("Professional Plus Monthly Plan");
					} else {
						AppConfig.package_type = "yearly";
						edt_description.setText("Professional Plus Yearly Plan");
					}
					// Both suffixes are removed so only the numeric text reaches Double.valueOf; a
					// price string that is not numeric would throw NumberFormatException there.
					getprice = getprice.replace("/monthly", "").replace("/yearly", "");
					Log.e("getprice", "" + getprice);
					txt_monthlycost.setText("$" + getprice);
					Double price_bof;
					price_bof = Double.valueOf(getprice);
					Double price = Double.valueOf(29.00);
					Double AddPrice = price_bof + price;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}
	/********************************************************************************
	 * Loads the packages from the server and fills the package spinners.          *
	 ********************************************************************************/

	public void getpackage() {
		// The progress bar is hidden again by the success callback, even after a JSON error, and
		// by the error callback.
		progressbar.setVisibility(View.VISIBLE);
		// Sends only secure_key. A usable response has "error" equal to the string "false" and a
		// "data" array whose items carry id, tag, monthly and yearly.
		StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_package, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObj = new JSONObject(response);
					Log.e("getpackage",""+jObj);
					progressbar.setVisibility(View.GONE);
					if (jObj.getString("error").equals("false")) {
						// All five lists are cleared before parsing, so a repeated call does not
						// duplicate entries.
						tagarray.clear();
						Basicarray.clear();Professionalarray.clear();ProfessionalPlusalarray.clear();Premiumarray.clear();
						JSONArray jsonArray = jObj.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
						// Every item adds a tag-and-id model to tagarray; items with a known tag
						// also add a price model with the suffixes appended. For example
						// {"tag":"Premium","monthly":"49","yearly":"490"} puts "49/monthly" and
						// "490/yearly" into Premiumarray.
						String Package = jsonArray.getJSONObject(i).getString("tag");
							package_model package_model = new package_model();
							if(Package.equals("Basic")){
								package_model package_model1 = new package_model();
								package_model1.setMonthly(jsonArray.getJSONObject(i).getString("monthly")+"/monthly");
								package_model1.setYearly(jsonArray.getJSONObject(i).getString("yearly")+"/yearly");
								Basicarray.add(package_model1);
							}else if(Package.equals("Professional")){
								package_model package_model2 = new package_model();
								package_model2.setMonthly(jsonArray.getJSONObject(i).getString("monthly")+"/monthly");
								package_model2.setYearly(jsonArray.getJSONObject(i).getString("yearly")+"/yearly");
								Professionalarray.add(package_model2);
							}else if(Package.equals("Professional Plus")){
								package_model package_model3 = new package_model();
								package_model3.setMonthly(jsonArray.getJSONObject(i).getString("monthly")+"/monthly");
								package_model3.setYearly(jsonArray.getJSONObject(i).getString("yearly")+"/yearly");
								ProfessionalPlusalarray.add(package_model3);
							}
							else if(Package.equals("Premium")){
								package_model package_model4 = new package_model();
								package_model4.setMonthly(jsonArray.getJSONObject(i).getString("monthly")+"/monthly");
								package_model4.setYearly(jsonArray.getJSONObject(i).getString("yearly")+"/yearly");
								Premiumarray.add(package_model4);
							}
							package_model.setId(jsonArray.getJSONObject(i).getString("id"));
							package_model.setTag(Package);
							tagarray.add(package_model);
						}
					}
					// This runs whether or not "error" was "false"; in the error case the lists
					// were not cleared, so the spinners are rebuilt from their previous contents.
					tagarre.clear();
					for (int i = 0; i < tagarray.size(); i++) {
						tagarre.add(tagarray.get(i).getTag());
					}
					ArrayAdapter<String> datte = new ArrayAdapter<String>(triallogin_activity1.this, android.R.layout.simple_spinner_item, tagarre);
					datte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					packagetype.setAdapter(datte);
					// The cost spinner is first filled with Basic prices; the package spinner's
					// own first selection callback then replaces them with the prices for the
					// first tag.
					montharre.clear();
					for (int i = 0; i < Basicarray.size(); i++) {
						montharre.add(Basicarray.get(i).getMonthly());
					}
					for (int i = 0; i < Basicarray.size(); i++) {
						montharre.add(Basicarray.get(i).getYearly());
					}
					ArrayAdapter<String> dattee = new ArrayAdapter<String>(triallogin_activity1.this, android.R.layout.simple_spinner_item, montharre);
					dattee.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					packagecost.setAdapter(dattee);

				} catch (JSONException e) {
					// A parse failure is only logged, and both spinners keep their previous
					// adapters.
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
				// Posting parameters to  url.
				Map<String, String> params = new HashMap<String, String>();
				params.put("secure_key", AppConfig.secure_key);
				Log.e("get package",  AppConfig.URL_package);

				return params;
			}
		};
		// Drop any cached response
		AppController.getInstance().getRequestQueue().getCache()
				.remove(AppConfig.URL_package);
		// Each attempt may wait 400000 ms, with Volley's default retry count and backoff
		// multiplier.
		strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "req");
	}
	/**
	 * method to start AsynTask work. with upgrade button
	 */
	private class upgrade extends AsyncTask<String, String, String> {
		private String TAG;
		private JSONObject jsonObject;
		private String response = "";
		private ProgressDialog progressDialog;
		private List<NameValuePair> params;
		/**
		 * Endpoint for the card and package submission; every form value goes in one POST.
		 */
		private String url = AppConfig.URL_compnayadd;
		/**
		 * resut and message stay null when the request or the parsing fails, because the catch
		 * below is empty.
		 */
		private String resut, message;
		String status, error_msg,companyid;
		String scuss, error;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The bar stays visible on success, since the follow-up account request hides it; only
			// the failure path below hides it here.
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... param) {
			// A fresh parameter list is built on each run from the current field values, together
			// with date and year split by the click handler.
			params = new ArrayList<>();
			params.add(new BasicNameValuePair("action",
					"companycreditValidation"));
			params.add(new BasicNameValuePair("ids", fbidcompanyid));
			params.add(new BasicNameValuePair("name_on_card", edt_nameofcard.getText().toString()));
			params.add(new BasicNameValuePair("cardtype", cardtypeid));
			params.add(new BasicNameValuePair("cardnumber", edt_creaditcardnumber.getText().toString()));
			params.add(new BasicNameValuePair("expiredate", date));
			params.add(new BasicNameValuePair("expireyear", year));
			params.add(new BasicNameValuePair("backcardnumber", edt_cvvcode.getText().toString()));
			params.add(new BasicNameValuePair("cardzip", edt_bilingzipcode.getText().toString()));
			params.add(new BasicNameValuePair("package_id", pakageid));
			params.add(new BasicNameValuePair("package_type", AppConfig.package_type));
			params.add(new BasicNameValuePair("package_tag", package_tag));
			params.add(new BasicNameValuePair("company_email", fbid));

			params.add(new BasicNameValuePair("secure_key",
					AppConfig.secure_key));

			Log.e("Company add", "" + url);
			// Blocking call on the background thread. If it returns null, the getString call
			// throws and the empty catch leaves resut null, which sends onPostExecute down the
			// failure path.
			jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST",
					params);
			try {
				resut = jsonObject.getString("result");
				message = jsonObject.getString("message");
			} catch (Exception e) {}
			return null;
		}
		@SuppressWarnings("ResultOfMethodCallIgnored")
		@Override
		protected void onPostExecute(String result) {
			if (jsonObject != null) {
				jsonObject.equals("null");
			}
			// Comparing from the literal side tolerates a null resut. On success the message is
			// shown, and the account is fetched again by the stored email only when a network is
			// present.
			if ("true".equals(resut)) {
				text.setText("Subscription Successfully");
				toast.show();
				if(triallogin_activity1.isNetworkAvailable(triallogin_activity1.this)){
					checkURL_login_data(fbid);
				}else{
					text.setText("No Internet Connection, You don't have Internet connection.");
					toast.show();
				}
			}else {
				progressbar.setVisibility(View.GONE);
				// The server's message is shown as the failure reason.
				text.setText(message);
				toast.show();
			}
		}}
	/**
	 * Loads the package names from the server into the package spinner.
	 */
	private class ajexurl extends AsyncTask<String, String, String> {
		private String TAG;
		private JSONObject jsonObject;
		private String response = "";
		private ProgressDialog progressDialog;
		private List<NameValuePair> params;
		/**
		 * The secure key goes as a query parameter of this GET, unlike getpackage, which POSTs it.
		 */
		private String url = AppConfig.URL_package +"?secure_key="+ AppConfig.secure_key;
		String status, error_msg,companyid;
		String scuss, error;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... param) {
			params = new ArrayList<>();
			// Each element's "name" is appended; a JSON error on one element is logged and the
			// loop goes on with the rest.
			jsonarray = WebAPIRequest.makeJsonArryHttpRequest(url, "GET",
					params);
			Log.e("responce", "" + jsonarray);
			for(int i = 0; i < jsonarray.length(); i++){
				try {
					name.add(jsonarray.getJSONObject(i).getString("name"));
					Log.e("strap id",""+ name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@SuppressWarnings("ResultOfMethodCallIgnored")
		@Override
		protected void onPostExecute(String result) {
			progressbar.setVisibility(View.GONE);
			// The spinner adapter is built only when the request returned an array.
			if(jsonarray!=null){
				ArrayAdapter<String> date = new ArrayAdapter<String>(triallogin_activity1.this, android.R.layout.simple_spinner_item, name);
				date.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				packagetype.setAdapter(date);
			}
		}}
	/********************************************************************************
	 * Logs in again with the given email after the upgrade and stores the          *
	 * returned account data.                                                       *
	 ********************************************************************************/
	private void checkURL_login_data(final String emailids) {
		// Tag under which the request is added to the Volley queue.
		String tag_string_req = "req_login";
		progressbar.setVisibility(View.VISIBLE);
		// POSTs email and secure_key; the response is checked in order: account_status "active",
		// then "error" false, then payment_status.
		StringRequest strReq = new StringRequest(Request.Method.POST,
				AppConfig.URL_login_data, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("2", "2");
				Log.e("", "Login Response: " + response.toString());
				progressbar.setVisibility(View.GONE);
				try {
					JSONObject jObj = new JSONObject(response);
					Log.e("Response login",""+response);
					// A non-active account or an error flag shows the server's error_msg and does
					// not navigate.
					if (jObj.getString("account_status").equals("active")) {
						boolean error = jObj.getBoolean("error");
						// Check for error node in json
						if (!error) {
							String payment_status = jObj.getString("payment_status");
							// "not_started" stores only the company id and URL in MyPref and opens
							// activity_package, skipping the rest of the session setup.
							if (payment_status.equals("not_started")) {
								String company_id = jObj.getString("company_id");
								String company_url = jObj.getString("company_url");
									logeditor.putString("key_company_id", company_id);
									Log.e("company_url",company_url);
									logeditor.putString("key_company_url", company_url);
									logeditor.commit();
									Intent intent = new Intent(triallogin_activity1.this, activity_package.class);
									startActivity(intent);
									triallogin_activity1.this.finish();
							}
							else
							{
								// user successfully logged in
								// Create login session
								String uid = jObj.getString("uid");
								// Prefs "xx" receives the user id and account status.
								SharedPreferences.Editor editor = getSharedPreferences(
										"xx", 0).edit();
								editor.putString("key_userid", jObj.getString("uid"));
								editor.putString("key_account_status", jObj.getString("account_status"));
								editor.commit();
								String key_is_company = jObj.getString("is_company");
								String key_manage_advanced_settings = jObj.getString("manage_advanced_settings");
								String company_id = jObj.getString("company_id");
								company_type_id = jObj.getString("company_type_id");
								String company_url = jObj.getString("company_url");
								logeditor.putString("key_company_url", company_url);
								logeditor.commit();
								String key_is_add_services = jObj.getString("is_add_services");
								JSONObject user = jObj.getJSONObject("user");
								String firstname = user.getString("firstname");
								String lastname = user.getString("lastname");
								String email = user.getString("email");
								trial = user.getString("trial");
								is_trial = user.getString("is_trial");
								allowed_social_media_post = user.getString("allowed_social_media_post");
								//ALLOW SOCIAL MEDIA POST
								if(user.has("canceled_subscription")) {
									Log.e("4", "4");
									Log.e("user cancel sbscription","user cancel subscription");
									cancelsubscription = user.getString("canceled_subscription");
									monthalysubscription = user.getString("monthly_subscription_failed");
								}
								String pinterest = "", linkededin = "", Facebook = "", Twitter = "";
								Log.e("allow media","allow media");
								// allowed_media may come as an empty or "null" string instead of
								// an object; those cases skip parsing and leave all four network
								// flags "".
								if (user.has("allowed_media")) {
									Log.e("5", "5");
									Log.e("allow media has","allow media has");
									if (user.getString("allowed_media").equals("")
											|| user.getString("allowed_media").equals(null)
											|| user.getString("allowed_media").equals("null")) {
										Log.e("6", "6");
										Log.e("allow media has if","allow media has if");
									} else {
										// Each network key is read only if present, so missing
										// ones stay "".
										JSONObject mediajson = user.getJSONObject("allowed_media");
										Log.e("allow media has else", "" + mediajson);
										Log.e("allow media has else","allow media has esle");
										if (mediajson.has("facebook")) {
											Facebook = mediajson.getString("facebook");
										}  if (mediajson.has("twitter")) {
											Twitter = mediajson.getString("twitter");
										}  if (mediajson.has("pinterest")) {
											pinterest = mediajson.getString("pinterest");
										}  if (mediajson.has("linked_in")) {
											linkededin = mediajson.getString("linked_in");
										}
									}
								}
								Log.e("shared pref","shared pref");
								// Written to "X", the same file onCreate reads the email and
								// company id from.
								SharedPreferences.Editor editorr = getSharedPreferences(
										"X", MODE_PRIVATE).edit();
								editorr.putString("allowed_social_media_post",allowed_social_media_post);
								editorr.putString("facebook",Facebook);
								editorr.putString("twitter",Twitter);
								editorr.putString("pinterest",pinterest);
								editorr.putString("linked_in",linkededin);
								editorr.putString("cancelsubscription", cancelsubscription);
								editorr.putString("monthalysubscription", monthalysubscription);
								editorr.commit();

								// currency_details is required, since getJSONObject throws into
								// the catch when it is missing; an empty object leaves the symbol
								// and the published key as "".
								JSONObject jsonObject = jObj.getJSONObject("currency_details");
								String Stripe_key = "";
								String Currancysymbol = "";
								if (jsonObject.length() > 0) {
									Currancysymbol = jsonObject.getString("currency_symbol");
									Stripe_key = jsonObject.getString("stripe_api_published_key");
								}

								// Email is saved to emailPref under key_emailid.
								emaileditor.putString("key_emailid", email);
								emaileditor.commit();
								System.out.println(emailpref.getString("key_emailid",""));

								Log.e("key_is_company",""+key_is_company);
								// Bulk session values go to MyPref in one commit; istakeatour is
								// reset to "No" each time.
								logeditor.putString("key_uid", uid);
								logeditor.putString("stripe_api_published_key", Stripe_key);
								logeditor.putString("key_is_company", key_is_company);
								logeditor.putString("key_manage_advanced_settings", key_manage_advanced_settings);
								logeditor.putString("key_company_id", company_id);
								logeditor.putString("company_type_id",company_type_id);
								logeditor.putString("key_is_add_services", key_is_add_services);
								logeditor.putString("key_username", firstname+" "+lastname);
								logeditor.putString("istakeatour", "No");
								logeditor.putString("key_email", email);
								logeditor.putString("Currancysymbol",Currancysymbol);
								logeditor.commit();
								Log.e("check_video","check_video");
								if (!check_video.equals("2")) {
									SharedPreferences.Editor editor1 = getSharedPreferences("X", Context.MODE_PRIVATE).edit();
									editor1.putString("check_video1", "1");
									editor1.commit();
								}
								Log.e("userid","userid");
								Log.v("userid", uid);
								text.setText("Welcome " + firstname +"!");
								toast.show();
								 // The session is marked logged in before routing, in every branch
								 // below.
								 session.setLogin(true);
								// is_trial and trial are read again and saved to Mytrial for later
								// screens.
								is_trial = user.getString("is_trial");
								trial = user.getString("trial");
								trialeditor.putString("key_is_trial", is_trial);
								trialeditor.putString("key_trial", trial);
								trialeditor.commit();
								// A trial user moves on only when trial is "active"; any other
								// trial value leaves this screen open with no navigation.
								if(is_trial.equals("1")) {
									if(trial.equals("active")) {
										Intent intent = new Intent(triallogin_activity1.this, MainActivity1.class);
										startActivity(intent);
										triallogin_activity1.this.finish();
									}
								}
								else
								{
									// A cancelled subscription takes priority over a failed
									// monthly one; both open reactivecard_activity with a
									// different extra and keep this activity alive. Otherwise
									// MainActivity1 opens and this screen finishes.
									if(user.has("canceled_subscription")) {
										if(cancelsubscription.equals("1")) {
											Intent intent = new Intent(triallogin_activity1.this, reactivecard_activity.class);
											intent.putExtra("Reactive", "Reactive");
											startActivity(intent);
										}else if (monthalysubscription.equals("1")){
											Intent intent = new Intent(triallogin_activity1.this, reactivecard_activity.class);
											intent.putExtra("monthaly", "monthaly");
											startActivity(intent);
										}
										else {
											Intent intent = new Intent(triallogin_activity1.this, MainActivity1.class);
											startActivity(intent);
											triallogin_activity1.this.finish();
										}
									}else {

										Intent intent = new Intent(triallogin_activity1.this, MainActivity1.class);
										startActivity(intent);
										triallogin_activity1.this.finish();

									}
								}
							}
						} else {
							// Error in login. Get the error message
							String errorMsg = jObj.getString("error_msg");
							// The server's error text for a failed login is shown in the toast.
							text.setText(errorMsg);
							toast.show();
						}
					} else {
						String errorMsg = jObj.getString("error_msg");
						text.setText(errorMsg);
						toast.show();
					}


				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or server failure shows a fixed message instead of any server text.
				text.setText("Login Error!");
				toast.show();
				progressbar.setVisibility(View.GONE);

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to login url.
				Map<String, String> params = new HashMap<>();
				// The email passed in, normally fbid from prefs "X", identifies the account.
				params.put("email", emailids);
				params.put("secure_key", AppConfig.secure_key);
				Log.e("URL_LOGIN", AppConfig.URL_login_data);
				return params;
			}

		};
		// Drop any cached response
		AppController.getInstance().getRequestQueue().getCache()
				.remove(AppConfig.URL_login_data);
		// Same 400000 ms timeout and default retry settings as getpackage.
		strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	/**
	 * Returns false when there is no active network; the null check short-circuits before any
	 * other call. Otherwise the network must report connected-or-connecting, available and
	 * connected all at once.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null &&
				activeNetworkInfo.isConnectedOrConnecting() &&
				connectivityManager.getActiveNetworkInfo().isAvailable() &&
				connectivityManager.getActiveNetworkInfo().isConnected();
	}

}
