/*
 * Collects a cardholder name, card number, expiry and CVC, and formats the expiry as month, slash,
 * year while it is typed. Tapping the button posts the card to an update endpoint in an AsyncTask.
 * The intent extra Reactive sets the screen's title and button text. It also picks which follow-up
 * task runs after the card post: reactivating the account or charging the customer. The three
 * tasks share the activity's fields (expiry parts and company id) and one static progress bar. A
 * static mContext and progressbar let the static method1 show a notification dialog on this
 * screen, and onDestroy lets go of both.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class reactivecard_activity extends Activity{

	
	
	
	 private EditText edt_nameofcard   ,edt_creaditcardnumber,edt_expirationdate,edt_cvvcardnumber;
	 /**
	  * Static so that method1 can post to the UI thread without an instance; onDestroy swaps it
	  * for a detached bar.
	  */
	 private static ProgressBar progressbar;
	 /**
	  * date and year are filled by the button handler before updateurl starts, and its background
	  * thread reads them.
	  */
	 String   fbid, fbidcompanyid,date,year;
	  private  RelativeLayout upgrade;
	    private ImageView backtrialupgradreactive;
	    private TextView txt_button,repeatgap ;
		JSONArray jsonarray;
		String monthaly,Reactive;
		/**
		 * The live instance, read by method1; onDestroy sets it to null only if it still points at
		 * this activity.
		 */
		static Context mContext;
		/**
		 * Set to 1 by the key listener when delete is pressed, so the next text change skips
		 * adding the slash and resets the flag to 0.
		 */
		int keyDel = 0;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    
	    	setContentView(R.layout.reactivecard_activity);
	    	Log.e("reactivecard_activity","reactivecard_activity");
	    	
	    	mContext=this;
	   	     // Records in shared static config which screen is in front.
	   	     AppConfig.checkactivity="reactivecard_activity";
	    	
	    	Intent in=getIntent();
	        monthaly=in.getStringExtra("monthaly");
	        // A missing extra becomes an empty string so the equals checks below cannot hit null;
	        // any value other than "Reactive" means update mode.
	        Reactive=in.hasExtra("Reactive") ? in.getStringExtra("Reactive") : "";
	        
	        repeatgap=(TextView) findViewById(R.id.repeatgap);
	        txt_button=(TextView) findViewById(R.id.txt_button);
	        upgrade=(RelativeLayout) findViewById(R.id.upgrade);
	        progressbar=(ProgressBar) findViewById(R.id.progresscard);
	        edt_nameofcard=(EditText) findViewById(R.id.edt_nameofcard);
	        
	        edt_creaditcardnumber=(EditText) findViewById(R.id.edt_creaditcardnumber);
	        edt_expirationdate=(EditText) findViewById(R.id.edt_expirationdate);
	        edt_cvvcardnumber=(EditText) findViewById(R.id.edt_cvvcardnumber);
	        
	        backtrialupgradreactive=(ImageView) findViewById(R.id.backtrialupgradreactive);
	        
	        //getsharedprfrances
	        SharedPreferences preferences = getSharedPreferences("X",0);
	        // Reads preferences file "X"; an empty string is sent as company_id if no id was
	        // saved.
	        fbidcompanyid = preferences.getString("companyid", "");
	    	Log.e("fbidcompanyid", fbidcompanyid);
	        
	        // Opens Login without finishing this activity, so it stays on the back stack.
	        backtrialupgradreactive.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                Intent in = new Intent(reactivecard_activity.this,Login.class);
	                startActivity(in);
	            }
	        });
	        // Inserts "/" after the month unless the last key was delete
	        edt_expirationdate.addTextChangedListener(new TextWatcher() {

	            public void afterTextChanged(Editable s) {




	            }

	            public void beforeTextChanged(CharSequence s, int start,

	                int count, int after) {


	            }

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	                // A new key listener replaces the old one on every text change.
	                edt_expirationdate.setOnKeyListener(new View.OnKeyListener() {

	                    @Override
	                    public boolean onKey(View v, int keyCode, KeyEvent event) {
	                         if (keyCode == KeyEvent.KEYCODE_DEL) {
	                            keyDel = 1;
	                         }
	                        return false;
	                    }
	                });
	                // Typing "0" then "7" makes the length 2, so "/" is appended ("07/") and the
	                // cursor moves to the end. The setText call fires this callback again with
	                // length 3, which appends nothing.
	                if(keyDel==0) {
	                    if(edt_expirationdate.getText().length()==2)
	                    {
	                        edt_expirationdate.setText(edt_expirationdate.getText() + "/");
	                        int pos = edt_expirationdate.getText().length();
	                        edt_expirationdate.setSelection(pos);
	                    }
	                }
	                else
	                {
	                    // After a delete, the flag is cleared here, so formatting resumes on the
	                    // next change. Deleting from "07/" back to "07" therefore does not add the
	                    // slash again.
	                    keyDel = 0;
	                }
	            }

	        });
	        
	     if(Reactive.equals("Reactive")){
	        	repeatgap.setText("REACTIVATE ACCOUNT");
	        	txt_button.setText("Reactivate");
	        }else{
	        	repeatgap.setText("UPDATE CARD");
	        	txt_button.setText("Update");
	        }

	        upgrade.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	                String str=edt_expirationdate.getText().toString();

	                // Input "07 / 29" splits into "07 " and " 29", which the trims turn into month
	                // "07" and year "29". The second part is read even if no "/" was typed.
	                String[] parts = str.split("/");
	                parts[0]=parts[0].trim();
	                parts[1]=parts[1].trim();
	                date=parts[0];
	                year=parts[1];



	                // The network is checked on the UI thread before any task starts; with no
	                // connection an alert is shown and nothing is sent.
	                if( isNetworkAvailable(reactivecard_activity.this) ) {
	                	
	                	new updateurl().execute();
	                }
	                else
	                {
	                    showAlertDialog(reactivecard_activity.this, "No Internet Connection",
	                            "You don't have Internet connection.", false);
	                }


	            }


	        });
	    
	}
	
	/**
	 * Posts the card details along with the company id and secure key, then starts the follow-up
	 * request.
	 */
	private  class updateurl extends AsyncTask<String, String, String> {

	    private String TAG;
	    private ProgressDialog progressDialog;
	    private String response = "";
	    private String url = AppConfig.URL_UPDATECARD;
	    private JSONObject jsonObject;
	    private List<NameValuePair> params;
	    String scuss, error, status,error_msg,companyid;


	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        progressbar.setVisibility(View.VISIBLE);
	    }

	    @Override
	    protected String doInBackground(String... params1) {


	        params = new ArrayList<NameValuePair>();
	        // The EditText contents are read here at send time, not when the button is tapped.
	        params.add(new BasicNameValuePair("name", edt_nameofcard.getText().toString()));
	        params.add(new BasicNameValuePair("number",edt_creaditcardnumber.getText().toString()));
	        params.add(new BasicNameValuePair("exp_month",date));
	        params.add(new BasicNameValuePair("exp_year",year));
	        params.add(new BasicNameValuePair("cvc", edt_cvvcardnumber.getText().toString()));
	        params.add(new BasicNameValuePair("company_id",fbidcompanyid));
	        params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));

	            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
	        
	        Log.e("responce",""+jsonarray);
	        try {

	        	
	        	// The follow-up is chosen by the Reactive extra alone; the card-update response
	        	// stored in jsonObject is not inspected first.
	        	if(Reactive.equals("Reactive")){
	   	        	
	  	   	     if( isNetworkAvailable(reactivecard_activity.this) ) {
	  	   	    	 

	  	   	    	 new reactiveaccoutn().execute();
	  	   	     }
	  	   	     else
	  	   	     {
	  	   	    	 showAlertDialog(reactivecard_activity.this, "No Internet Connection",
	  		                    "You don't have Internet connection.", false);
	  	   	     }

	  	        }else{
	  	        	
	  	        	if( isNetworkAvailable(reactivecard_activity.this) ) {
	  	        		new chargecustomer().execute();
	  	       	     }
	  	       	     else
	  	       	     {
	  	       	    	 showAlertDialog(reactivecard_activity.this, "No Internet Connection",
	  	       		                    "You don't have Internet connection.", false);
	  	       	     }
	  	        	
	  	        }

	        } catch (Exception e) {

	      }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        // Each task shows and hides the shared bar on its own. This task can hide it while the
	        // follow-up it started is still running.
	        progressbar.setVisibility(View.GONE);

	    }



	}
	/**
	 * Update-mode follow-up: posts only the company id and secure key to the charge endpoint and
	 * logs the reply.
	 */
	private  class chargecustomer  extends AsyncTask<String, String, String> {

	    private String TAG;
	    private ProgressDialog progressDialog;
	    private String response = "";
	    private String url = AppConfig.URL_CHARGECUSTOMER;;
	    private JSONObject jsonObject;
	    private List<NameValuePair> params;
	    String scuss, error, status,error_msg,companyid;



	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        progressbar.setVisibility(View.VISIBLE);
	    }

	    @Override
	    protected String doInBackground(String... params1) {


	        params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("company_id",fbidcompanyid));
	        params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));

	            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);

	        Log.e("responce",""+jsonObject);

	        
	        return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        progressbar.setVisibility(View.GONE);

	    }



	}

	
	
	/**
	 * Reactivate-mode follow-up: sends the same two parameters as chargecustomer, to the
	 * reactivate endpoint.
	 */
	private  class reactiveaccoutn  extends AsyncTask<String, String, String> {

	    private String TAG;
	    private ProgressDialog progressDialog;
	    private String response = "";
	    private String url = AppConfig.URL_REACTIVE;;
	    private JSONObject jsonObject;
	    private List<NameValuePair> params;
	    String scuss, error, status,error_msg,companyid;



	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        progressbar.setVisibility(View.VISIBLE);
	    }

	    @Override
	    protected String doInBackground(String... params1) {


	        params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("company_id",fbidcompanyid));
	        params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));

	            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);

	        Log.e("responce",""+jsonObject);

	        
	        return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        progressbar.setVisibility(View.GONE);

	    }



	}

	
	
	/**
	 * Builds and shows the notification dialog, with its text from AppConfig.alertmsg, on the UI
	 * thread via the static bar's post. It does nothing if no live instance is registered.
	 */
	public static void method1() {
		progressbar.post(new Runnable() {
			
			@Override
			public void run() {
				
				if (mContext == null) {
					return;
				}
				final Dialog dialog = new Dialog(mContext);
				dialog.setContentView(R.layout.notificationopenalert);
				dialog.setTitle("Pulse User 24/7");

				TextView txtalertmessage = (TextView) dialog.findViewById(R.id.edt_email);
				txtalertmessage.setText(AppConfig.alertmsg);
				// set the custom dialog components - text and buttons
				Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
				Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

				// For all three known gps_type values the labels are the same Ok and Cancel; any
				// other value keeps the layout's own labels.
				if(AppConfig.gps_type.equals("gps"))
				{

					btn_submit.setText("Ok");
					btn_cancel.setText("Cancel");
				}else if(AppConfig.gps_type.equals("gpsend")){

					btn_submit.setText("Ok");
					btn_cancel.setText("Cancel");
				}else if(AppConfig.gps_type.equals("gcmetaupdate")){

					btn_submit.setText("Ok");
					btn_cancel.setText("Cancel");
				}


				btn_submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only "gps" opens TrackProvider, and it leaves the dialog open. "gpsend"
						// and "gcmetaupdate" just dismiss it, and any other type makes Ok do
						// nothing.
						if(AppConfig.gps_type.equals("gps"))
						{

							Intent i = new Intent(mContext, TrackProvider.class);
							mContext.startActivity(i);
						}else if(AppConfig.gps_type.equals("gpsend")){
							dialog.dismiss();
						}else if(AppConfig.gps_type.equals("gcmetaupdate")){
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


	@Override
	protected void onDestroy() {
		if (mContext == this) {
			mContext = null;
			// The static bar is replaced with one built on the application context, so the static
			// fields no longer reference this activity's views.
			progressbar = new ProgressBar(getApplicationContext());
		}
		super.onDestroy();
	}

	public static boolean isNetworkAvailable(Context ctx) {

		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		// True only if an active network exists and reports connected-or-connecting, available and
		// connected; each later check asks the manager for the active network again.
		return (networkinfo != null && networkinfo.isConnectedOrConnecting() && manager
				.getActiveNetworkInfo().isAvailable() && manager
				.getActiveNetworkInfo().isConnected());
	}
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status true shows the edit icon and false the fail icon; every call here passes false.
		alertDialog.setIcon(status ? R.drawable.edit_icon : R.drawable.fail);

		// The empty handler still closes the dialog, since AlertDialog buttons dismiss it after
		// their listener runs.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDialog.show();
	}
	
}
