/*
 * Fragment listing customer ratings for the logged-in expert. onCreateView binds a ListView to
 * CustomListAdapter over ratingList and reads the user id "key_uid" from "MyPref". If a network is
 * up, createlistview posts that id and AppConfig.secure_key to AppConfig.URL_RATING through
 * Volley; otherwise an alert is shown. The response callback rebuilds ratingList from the JSON
 * "data" array and calls notifyDataSetChanged so the adapter redraws. The progress bar is visible
 * while the request is pending and hidden on both success and error.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.CustomListAdapter;
import com.zendarix.helper.CustomerRating;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAll extends Fragment {

	/**
	 * Shorthand for getActivity(), used for the adapter, preferences, fonts and dialog.
	 */
	private androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }

	private ListView listView;
	private CustomListAdapter adapter;
	/**
	 * The adapter holds this same list, so it is filled in place and never replaced.
	 */
	private List<CustomerRating> ratingList = new ArrayList<CustomerRating>();
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;
	ProgressBar progressbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ratings_show_all, container,
				false);
		Log.e("ShowAll", "ShowAll");


		progressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
		progressbar.setVisibility(View.GONE);

		listView = (ListView) view.findViewById(R.id.list_showall);
		adapter = new CustomListAdapter(getLifecycleActivity(), ratingList);
		listView.setAdapter(adapter);
		// The empty view shows whenever ratingList has no entries, including before the response
		// arrives.
		listView.setEmptyView(view.findViewById(R.id.empty));

		loginpref = getLifecycleActivity().getSharedPreferences("MyPref", 0);
		logeditor = loginpref.edit();

		// Empty string when no id is stored; it is still sent as expert_id.
		String uid = loginpref.getString("key_uid", "");
		System.out.println(uid);

		Typeface.createFromAsset(getLifecycleActivity().getAssets(), "fonts/Candara.ttf");
		Typeface face1 = Typeface.createFromAsset(getLifecycleActivity().getAssets(), "fonts/Candara Bold.ttf");
		TextView e= (TextView)view.findViewById(R.id.empty);
		e.setTypeface(face1);
		
		if (isNetworkAvailable(getLifecycleActivity())) {

			createlistview(uid);

		} else {
			showAlertDialog(getLifecycleActivity(),"No Internet Connection", "You don't have Internet connection.", false);
		}

		return view;
	}


	private void createlistview(final String uid) {
		progressbar.setVisibility(View.VISIBLE);

		StringRequest strReq = new StringRequest(Request.Method.POST,
				AppConfig.URL_RATING, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("", "Response: " + response.toString());
						progressbar.setVisibility(View.GONE);

						try { 
							JSONObject jObj = new JSONObject(response);
							boolean error = jObj.getBoolean("error");

							// Check for error node in json
							if (!error) {
								JSONArray json_arr = jObj.getJSONArray("data");
								// Clearing before adding makes a repeated request replace the list
								// instead of appending to it.
								ratingList.clear();

								for (int a = 0; a < json_arr.length(); a++) {
									// Each element is parsed on its own, so an entry with a
									// missing field or a non-numeric rating is dropped while the
									// rest still load.
									try {
										JSONObject obj = json_arr.getJSONObject(a);
										CustomerRating cr = new CustomerRating();

										cr.setCustomer_name(obj.getString("name"));
										cr.setComment(obj.getString("comment"));
										// The rating arrives as text; for example "4.5" becomes
										// 4.5f.
										cr.setRating(Float.parseFloat(obj.getString("rating")));
										cr.setService(obj.getString("service"));

										String givenDateString = (obj.getString("created")).toString();
										// Converts "created" from year-month-day with 24-hour time
										// to month/day/year. If parsing fails, the entry is still
										// added, just without a rated-on date.
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
										try {
											Date mDate = sdf.parse(givenDateString);
											cr.setRatedondate(sdf1.format(mDate));
										} catch (ParseException e) {
											e.printStackTrace();
										}

										ratingList.add(cr);
									} catch (JSONException | NumberFormatException e) {
										e.printStackTrace();
									}
								}

								// notifying list adapter about data changes
								// so that it renders the list view with updated data
								adapter.notifyDataSetChanged();

							} else {
								// Read the error message
								jObj.getString("error_msg");
							}
						} catch (JSONException e) {
							// JSON error
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressbar.setVisibility(View.GONE);
					}
				}) {

			/**
			 * Passing the request parameters
			 */
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// uid is final so this anonymous subclass can read it when Volley builds the form
				// body.
				params.put("expert_id", uid);
				params.put("secure_key",AppConfig.secure_key);
				return params;
			}

		};
		// Removes the queue's cache entry for the rating URL before the request is added.
		AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_RATING);
		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(
				400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The retry policy set above gives each attempt 400000 ms (400 s) with Volley's default
		// retry count and backoff. The request is queued under the tag "req".
		AppController.getInstance().addToRequestQueue(strReq, "req");

	}

	/**
	 * status picks the icon: true shows edit_icon and false shows fail. The OK button has an empty
	 * handler, so it just closes the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting Icon to Dialog
		alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Same test as OtherNotify.isNetworkAvailable: true only when an active network is present and
	 * reports connecting-or-connected, available and connected.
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
