/*
 * Lists the contacts of every group picked earlier so the user can review recipients before
 * sending a message. onCreate clears the static grouparray and sends one groupdetail POST for each
 * id in AppConfig.groupidarray. Each reply appends that group's contacts, rebuilds ListAdapter
 * over the whole list and updates the total. Tapping a row toggles its strcheck flag and adds or
 * removes a {name, Phone} object in jsonarry. The next button hands jsonarry to AppConfig.jarray
 * before opening the send-message screen, and the search box filters the adapter by name.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.mycontact_modal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_review_receipient extends Activity {
	/**
	 * Both preference handles open the same "MyPref" file; key_uid and key_company_id are read
	 * from loginpref for request parameters.
	 */
	SharedPreferences loginpref, pref;
	SharedPreferences.Editor logeditor;
	SharedPreferences.Editor editor;

	ListView lst_contact;
	EditText edt_search;
	/**
	 * Holds the contacts toggled on by row taps; it starts empty each time onCreate runs, and
	 * btn_next passes it on.
	 */
	JSONArray jsonarry;

	TextView txt_total_receipient;
	/**
	 * Static, so it outlives this activity; onCreate clears it before refilling so contacts from
	 * an earlier visit are not counted again.
	 */
	public static ArrayList<mycontact_modal> grouparray = new ArrayList<mycontact_modal>();
	ImageView closetop;
	/**
	 * Null until the first group reply arrives, and replaced by a new adapter on each later reply.
	 */
	ListAdapter grp_adptr;
	Button btn_next;
	TextView text, repeatgap;
	Toast toast;
	LayoutInflater inflater;
	View layout;
	ProgressBar progressBar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_review_receipt);
		Log.e("activity_review_receipient", "activity_review_receipient");
		jsonarry = new JSONArray();

		repeatgap = (TextView) findViewById(R.id.repeatgap);
		repeatgap.setTypeface(AppController.mulibold);
		loginpref = getSharedPreferences("MyPref", 0);
		logeditor = loginpref.edit();
		pref = getSharedPreferences("MyPref", 0);
		editor = pref.edit();
		getSharedPreferences("X", 0);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.GONE);
		inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		edt_search = (EditText) findViewById(R.id.edt_search);

		edt_search.setText("");

		// Capture Text in EditText
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field rather than s, and lowercases it here and again in filter,
				// so matching ignores case.
				String text = edt_search.getText().toString()
						.toLowerCase(Locale.getDefault());
				Log.e("text", "" + text);
				// The adapter only exists once group details have loaded
				if (grp_adptr != null) {
					grp_adptr.filter(text);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lst_contact = (ListView) findViewById(R.id.lst_contact);
		txt_total_receipient = (TextView) findViewById(R.id.txt_total_receipient);
		btn_next = (Button) findViewById(R.id.btn_next);
		closetop = (ImageView) findViewById(R.id.closetop);
		closetop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only grouparray's size is checked, so Next proceeds whenever any group returned
				// contacts, however many rows are toggled.
				if (grouparray.size() > 0) {
					AppConfig.jarray = jsonarry;
					Intent _Intent = new Intent(
							activity_review_receipient.this,
							activity_sendmessage.class);
					startActivity(_Intent);
					finish();
				} else {
					text.setText("this group have no contact");
					toast.show();
				}
			}

		});

		// get the contacts of each selected group
		grouparray.clear();
		// Sends one request per group id; when offline, the message is set and shown again for
		// each id and no request is made.
		for (int i = 0; i < AppConfig.groupidarray.size(); i++) {
			if (isNetworkAvailable(activity_review_receipient.this)) {
				groupdetail(AppConfig.groupidarray.get(i).toString());
			} else {
				text.setText("No Internet Connection, You don't have Internet connection.");
				toast.show();
			}
		}
	}

	/**
	 * Replies can arrive in any order; each adds its contacts to the end of grouparray, so row
	 * order follows reply order rather than the order of groupidarray.
	 */
	private void groupdetail(final String groupid) {
		progressBar1.setVisibility(View.VISIBLE);
		StringRequest sr = new StringRequest(Method.POST, AppConfig.groupDetail,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject _jsonObject = new JSONObject(response);
							Log.e("groupdetail", "" + _jsonObject);
							JSONArray Contact = _jsonObject
									.getJSONArray("Contact");
							Log.e("Group", "" + Contact);
							// Every contact is added with strcheck "1", so its row first shows the
							// group_fill icon.
							for (int j = 0; j < Contact.length(); j++) {
								mycontact_modal wp2 = new mycontact_modal();
								wp2.setName(Contact.getJSONObject(j)
										.getString("name"));
								wp2.setNumber(Contact.getJSONObject(j)
										.getString("phone"));
								wp2.setStrcheck("1");
								grouparray.add(wp2);
							}
							Log.e("Group", "" + grouparray.size());
							txt_total_receipient.setText("Total receipients: "
									+ String.valueOf(grouparray.size()));
							// The adapter copies grouparray when it is built, so a new adapter is
							// needed to show this reply's contacts; text already in the search box
							// is not reapplied to it.
							grp_adptr = new ListAdapter(
									activity_review_receipient.this, grouparray);
							lst_contact.setAdapter(grp_adptr);
						} catch (JSONException e) {
							e.printStackTrace();
							text.setText("Unable to load group contacts.");
							toast.show();
						}
						// With several groups in flight, the first reply to finish hides the bar.
						progressBar1.setVisibility(View.GONE);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar1.setVisibility(View.GONE);
						text.setText("Unable to load group contacts.");
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// userId and expert_id both carry key_uid; a missing key sends an empty string.
				params.put("userId",
						loginpref.getString("key_uid", ""));
				params.put("expert_id",
						loginpref.getString("key_uid", ""));
				params.put("company_id",
						loginpref.getString("key_company_id", ""));

				params.put("secure_key", AppConfig.secure_key);
				params.put("groupId", groupid);
				Log.e("params", AppConfig.groupDetail);
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(sr, "req_password");
	}

	/**
	 * Returns true only for an active network that reports itself connected and available; a null
	 * NetworkInfo returns false.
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
	 * Keeps two lists: arraylist is the full snapshot taken at construction and arrayuser is what
	 * is shown. filter rebuilds arrayuser from arraylist, and getCount, getItem and getView all
	 * read arrayuser.
	 */
	public class ListAdapter extends ArrayAdapter<mycontact_modal> {
		public Context mContext;
		private ArrayList<mycontact_modal> arrayuser = new ArrayList<mycontact_modal>();
		LayoutInflater inflater;
		private ArrayList<mycontact_modal> arraylist;
		LinearLayout lin_active_inactive;
		TextView txt_gridview;
		ImageView img_edit;

		public ListAdapter(Context context,
				ArrayList<mycontact_modal> arrayuser) {
			super(context, R.layout.sms_individual_adptr, arrayuser);
			this.mContext = context;
			this.arrayuser = new ArrayList<mycontact_modal>(arrayuser);
			inflater = LayoutInflater.from(mContext);
			this.arraylist = new ArrayList<mycontact_modal>();
			this.arraylist.addAll(arrayuser);
		}

		@Override
		public void clear() {
			arrayuser.clear();
		}

		@Override
		public int getCount() {
			return arrayuser.size();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public mycontact_modal getItem(int position) {
			return arrayuser.get(position);
		}

		/**
		 * A new row is inflated on every call and convertView is ignored; the click listener is
		 * bound to this position in arrayuser.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.sms_individual_adptr, parent,
					false);
			TextView txt_gridview = (TextView) row
					.findViewById(R.id.txt_groupname);
			TextView txt_person = (TextView) row.findViewById(R.id.txt_person);
			LinearLayout lincontact = (LinearLayout) row
					.findViewById(R.id.lincontact);
			ImageView img_icon = (ImageView) row.findViewById(R.id.img_group);

			final mycontact_modal gmodel = arrayuser.get(position);

			txt_gridview.setText(gmodel.getName());
			lincontact.setVisibility(View.GONE);
			txt_gridview.setTypeface(AppController.mulibold);
			// Only the icon differs: "0" shows contact_unfill and any other value shows
			// group_fill; the text styling is the same in both branches.
			if (gmodel.getStrcheck().equals("0")) {
				img_icon.setBackgroundResource(R.drawable.contact_unfill);
				txt_gridview.setTextColor(Color.parseColor("#000000"));
				txt_gridview.setTypeface(AppController.mulibold);
			} else {
				img_icon.setBackgroundResource(R.drawable.group_fill);
				txt_gridview.setTextColor(Color.parseColor("#000000"));
				txt_gridview.setTypeface(AppController.mulibold);
			}

			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Going from "0" to "1" appends the contact to jsonarry under the key "Phone";
					// going from "1" to "0" removes jsonarry entries whose Phone equals this
					// number.
					if (arrayuser.get(position).getStrcheck().equals("0")) {
						arrayuser.get(position).setStrcheck("1");
						JSONObject _jsonObject = new JSONObject();
						try {
							_jsonObject.put("name", gmodel.getName());
							_jsonObject.put("Phone", gmodel.getNumber());

							jsonarry.put(_jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						arrayuser.get(position).setStrcheck("0");
						try {
							for (int i = 0; i < jsonarry.length(); i++) {
								if (jsonarry.getJSONObject(i).getString("Phone")
										.equals(gmodel.getNumber())) {
									jsonarry.remove(i);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Redraws through the activity's current adapter, which is this instance
					// unless a later reply has replaced it.
					grp_adptr.notifyDataSetChanged();
				}
			});
			return row;
		}

		/**
		 * Example: with contacts "Dana" and "Sam", typing "AN" lowercases to "an" and leaves only
		 * Dana, while an empty string restores the full snapshot. Toggled strcheck values survive
		 * filtering because both lists hold the same model objects.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			Log.e("charText", "" + charText);
			arrayuser.clear();
			if (charText.length() == 0) {
				arrayuser.addAll(arraylist);
			} else {
				for (mycontact_modal wp : arraylist) {
					Log.e("wp.getG_name()", "" + wp.getName());
					if (wp.getName().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						arrayuser.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}

	}

	@Override
	public void onBackPressed() {
		Intent _Intent = new Intent(this,
				activity_select_group_send_message.class);
		startActivity(_Intent);
		finish();
		super.onBackPressed();
	}
}
