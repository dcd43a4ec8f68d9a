/*
 * Shows the comments posted on one news item, lets the user add a comment, edit their own and
 * delete comments, and reloads the list from the server after each change succeeds. onCreate binds
 * the views, shows the user's avatar or initial, builds one reusable toast and then calls
 * getcomment. sendcomment, editcomment and deletecomment each send a Volley POST and call
 * getcomment again when the response field error is "0". The row buttons in ListAdapter must set
 * str_comentid, and for edits str_textupadte, before they call editcomment or deletecomment,
 * because those methods read the fields when the request body is built. getcommentarray is filled
 * by getcomment and read by the adapter by row position.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.zendarix.helper.comment_model;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends Activity {
	ProgressBar progressBar1;
	ImageView back;
	TextView txtTitle, txtNoImage;
	EditText edtComments;
	ImageButton btnSend;
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;
	ListView lstComment;
	ListAdapter mListAdapter;
	/**
	 * Rebuilt from scratch on every successful getcomment response. The same list object is handed
	 * to ListAdapter, so row positions index straight into it.
	 */
	ArrayList<comment_model> getcommentarray = new ArrayList<comment_model>();
	TextView txt_nodata;
	/**
	 * Server id of the comment chosen for edit or delete. A row button sets it, and editcomment or
	 * deletecomment reads it later inside getParams.
	 */
	String str_comentid = "";
	/**
	 * Replacement text taken from the edit dialog. It is set just before editcomment runs.
	 */
	String str_textupadte = "";

	CircleImageView myprofilepic;
	String userimage = "";
	/**
	 * A single custom-layout toast shared by all server messages: callers set its text view and
	 * then call show.
	 */
	Toast toast;
	LayoutInflater inflater;
	View layout;
	TextView text;

	private DisplayImageOptions optionprofpics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("Comment", "Comment");
		setContentView(R.layout.comment_page);

		// The same placeholder is used while loading, for an empty URI and on failure. RGB_565
		// uses 2 bytes per pixel instead of 4, at the cost of alpha.
		optionprofpics = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.back_default)
				.showImageOnLoading(R.drawable.back_default)
				.showImageOnFail(R.drawable.back_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		back = (ImageView) findViewById(R.id.back);
		lstComment = (ListView) findViewById(R.id.lstComment);
		edtComments = (EditText) findViewById(R.id.edtComments);
		edtComments.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		btnSend = (ImageButton) findViewById(R.id.btnSend);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		myprofilepic = (CircleImageView) findViewById(R.id.myprofilepic);
		txt_nodata = (TextView) findViewById(R.id.txt_nodata);
		txtNoImage = (TextView) findViewById(R.id.txtNoImage);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(AppController.mulibold);


		// MyPref supplies the user id and name. The profile photo URL comes from a separate
		// preferences file, X.
		loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
		logeditor = loginpref.edit();
		SharedPreferences pref1 = getSharedPreferences("X", Context.MODE_PRIVATE);
		userimage = pref1.getString("profile_photo","");
		Log.e("userimage", ""+pref1.getString("profile_photo","") );

		// A stored photo URL is shown in the circle view. Otherwise the first letter of the saved
		// username is shown in its place.
		if (userimage != null && userimage != "" && !userimage.equals("") && !userimage.equals(null)) {
			Log.e("userimage", ""+userimage );
			txtNoImage.setVisibility(View.GONE);
			myprofilepic.setVisibility(View.VISIBLE);
			Glide.with(this).load(userimage).into(myprofilepic);
		}else {

			String f_nm = loginpref.getString("key_username", "");
			// For "anna lee" the split gives ["anna", "lee"], so "A" is shown. An empty name
			// splits to [""], whose length is 0, so no letter is shown.
			String[] separated = f_nm.split(" ");
			String Firstletter = "";
			if (separated[0].length() >= 1) {
				String str = separated[0].substring(0, 1);
				Log.e("if", "" + str.toUpperCase());
				Firstletter=str.toUpperCase();
			} else {
				Firstletter = "";
			}
			txtNoImage.setText("" + Firstletter);
			myprofilepic.setVisibility(View.GONE);
			txtNoImage.setVisibility(View.VISIBLE);

		}



		// Inflated once here so that every later message reuses the same toast and text view
		// instead of building a new one each time.
		inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		text.setTypeface(AppController.muliregular);
		// Tapping the input runs hideTitle, which switches the window to resize for the soft
		// keyboard.
		edtComments.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideTitle();
			}
		});

		edtComments.setTypeface(AppController.muliregular);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts SocialMarketing without finishing this activity, so this screen stays on
				// the back stack.
				Intent i = new Intent(Comment.this, SocialMarketing.class);
				startActivity(i);
			}
		});

		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty input is ignored silently. Only the missing-network case shows a
				// dialog.
				if (isNetworkAvailable(Comment.this)) {
					if (!edtComments.getText().toString().equals("")) {
						sendcomment();
					}
				} else {
					showAlertDialog(Comment.this, "No Internet Connection",
							"You don't have Internet connection.", false);
				}
			}
		});

		// The first load happens only when a network is reported. Otherwise the list stays as laid
		// out and a dialog is shown.
		if (isNetworkAvailable(this)) {
			getcomment();
		} else {
			showAlertDialog(this, "No Internet Connection",
					"You don't have Internet connection.", false);
		}
	}

	/**
	 * Hides the parent of the system title view if one exists, and swallows any lookup failure. It
	 * then clears fullscreen so the keyboard can resize the layout.
	 */
	private void hideTitle() {
		try {

			View decorView = findViewById(android.R.id.title);
			if(decorView != null )
					((View) decorView.getParent()).setVisibility(View.GONE);

		} catch (Exception e) {
			// Header not present, nothing to hide
		}
		// FORCE_NOT_FULLSCREEN together with ADJUST_RESIZE lets the window shrink above the
		// keyboard, so the input bar stays visible.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		//set fullscreen like video
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Fetches every comment for AppConfig.news_id, rebuilds getcommentarray and attaches a new
	 * ListAdapter. It is the common refresh path after send, edit and delete.
	 */
	private void getcomment() {
		progressBar1.setVisibility(View.VISIBLE);

		// Tag used to cancel the request
		String cancel_req_tag = "req";

		StringRequest strReq = new StringRequest(Method.POST,
				AppConfig.URL_get_comment, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressBar1.setVisibility(View.GONE);
						JSONObject jObj;
						try {
							// Cleared before parsing, so rows from an earlier load never mix with
							// the new ones.
							getcommentarray.clear();

							jObj = new JSONObject(response);
							Log.e("jObj", "" + jObj);
							String result = jObj.getString("error");
							// The server reports success as the string "0" in error. Any other
							// value shows error_msg in the toast and an empty state.
							if (result.equals("0")) {
								JSONArray jsonGame = jObj.getJSONArray("data");

								for (int i = 0; i < jsonGame.length(); i++) {
									comment_model model = new comment_model();

									model.setStr_str_name(jsonGame
											.getJSONObject(i).getString("name"));
									model.setStr_lastname(jsonGame
											.getJSONObject(i).getString(
													"last_name"));
									model.setStr_comment(jsonGame
											.getJSONObject(i)
											.getString("comment"));
									model.setStr_userimage(jsonGame
											.getJSONObject(i).getString("image"));
									model.setStr_date(jsonGame.getJSONObject(i)
											.getString("date_time"));
									model.setStr_id(jsonGame.getJSONObject(i)
											.getString("id"));
									model.setStr_expertid(jsonGame
											.getJSONObject(i).getString(
													"expert_id"));
									model.setStr_type(jsonGame
											.getJSONObject(i).getString("type"));
									getcommentarray.add(model);
								}

								// A success with an empty data array still shows the no-data text
								// rather than an empty list.
								if (getcommentarray.size() > 0) {
									txt_nodata.setVisibility(View.GONE);
									lstComment.setVisibility(View.VISIBLE);
									mListAdapter = new ListAdapter(Comment.this,
											getcommentarray);
									lstComment.setAdapter(mListAdapter);
								} else {
									lstComment.setVisibility(View.GONE);
									txt_nodata.setVisibility(View.VISIBLE);
								}
							} else {

								lstComment.setVisibility(View.GONE);
								txt_nodata.setVisibility(View.VISIBLE);

								progressBar1.setVisibility(View.GONE);
								String msg = jObj.getString("error_msg");
								text.setText(msg);
								toast.show();
							}

						} catch (JSONException e) {
							// A response that is not valid JSON, or that lacks an expected key, is
							// only logged. The spinner was already hidden at the top of
							// onResponse.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						text.setText("Error in our server!");
						toast.show();
						progressBar1.setVisibility(View.GONE);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls this when it builds the POST body, so the values are read at send
				// time.
				Map<String, String> params = new HashMap<String, String>();

				params.put("secure_key", AppConfig.secure_key);
				params.put("news_id",AppConfig.news_id);
				Log.e("getservice apilink", "" + AppConfig.URL_get_comment);
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().getRequestQueue().getCache()
				.remove(AppConfig.URL_get_comment);
		// 400000 ms is the per-attempt timeout, about 6.7 minutes, with Volley's default retry
		// count and backoff.
		strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);

	}

	/**
	 * Posts the typed text as a new comment from the logged-in user. On success it empties the
	 * input and reloads the list through getcomment.
	 */
	private void sendcomment() {
		progressBar1.setVisibility(View.VISIBLE);

		String cancel_req_tag = "req";

		StringRequest strReq = new StringRequest(Method.POST,
				AppConfig.URL_news_comment_add, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressBar1.setVisibility(View.GONE);
						JSONObject jObj;
						try {
							jObj = new JSONObject(response);
							Log.e("jObj", "" + jObj);
							String result = jObj.getString("error");
							// Clearing the input only after the server accepts the comment keeps
							// the text available for another try if the post fails.
							if (result.equals("0")) {

								edtComments.setText("");
								getcomment();
							} else {
								progressBar1.setVisibility(View.GONE);
								String msg = jObj.getString("error_msg");
								text.setText(msg);
								toast.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						text.setText("Error in our server!");
						toast.show();
						progressBar1.setVisibility(View.GONE);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("secure_key", AppConfig.secure_key);
				params.put("news_id", AppConfig.news_id);
				// The user id comes from MyPref key_uid and is empty when it is not stored.
				params.put("user_id", loginpref.getString("key_uid", ""));
				// Read when Volley builds the body, not when the button is tapped, so text typed
				// in between is what gets sent.
				params.put("comment", edtComments.getText().toString());

				Log.e("getservice apilink", "" + AppConfig.URL_news_comment_add);
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().getRequestQueue().getCache()
				.remove(AppConfig.URL_news_comment_add);
		strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);

	}

	/**
	 * Sends str_textupadte as the new text of comment str_comentid. Both fields must already be
	 * set by the edit dialog.
	 */
	private void editcomment() {
		progressBar1.setVisibility(View.VISIBLE);

		String cancel_req_tag = "req";

		StringRequest strReq = new StringRequest(Method.POST,
				AppConfig.URL_news_comment_edit,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressBar1.setVisibility(View.GONE);
						JSONObject jObj;
						try {
							jObj = new JSONObject(response);
							Log.e("jObj", "" + jObj);
							String result = jObj.getString("error");
							if (result.equals("0")) {

								edtComments.setText("");
								getcomment();
							} else {
								progressBar1.setVisibility(View.GONE);
								String msg = jObj.getString("error_msg");
								text.setText(msg);
								toast.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						text.setText("Error in our server!");
						toast.show();
						progressBar1.setVisibility(View.GONE);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("secure_key", AppConfig.secure_key);
				// Sent as whatever the last row action stored. A later edit or delete tap
				// overwrites it before this request runs.
				params.put("comment_id", str_comentid);
				params.put("comment", str_textupadte);

				Log.e("getservice apilink", ""
						+ AppConfig.URL_news_comment_edit);
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().getRequestQueue().getCache()
				.remove(AppConfig.URL_news_comment_edit);
		strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);

	}

	/**
	 * Deletes comment str_comentid after the user confirms in the row dialog, then reloads through
	 * getcomment on success.
	 */
	private void deletecomment() {
		progressBar1.setVisibility(View.VISIBLE);

		String cancel_req_tag = "req";

		StringRequest strReq = new StringRequest(Method.POST,
				AppConfig.URL_news_comment_delete,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressBar1.setVisibility(View.GONE);
						JSONObject jObj;
						try {
							jObj = new JSONObject(response);
							Log.e("jObj", "" + jObj);
							String result = jObj.getString("error");
							// The input is not cleared here, so a draft survives a delete.
							if (result.equals("0")) {
								getcomment();
							} else {
								progressBar1.setVisibility(View.GONE);
								String msg = jObj.getString("error_msg");
								text.setText(msg);
								toast.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						text.setText("Error in our server!");
						toast.show();
						progressBar1.setVisibility(View.GONE);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("secure_key", AppConfig.secure_key);
				params.put("comment_id", str_comentid);

				Log.e("getservice apilink", ""
						+ AppConfig.URL_news_comment_delete);
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().getRequestQueue().getCache()
				.remove(AppConfig.URL_news_comment_delete);
		strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);

	}

	/**
	 * Shows a one-button dialog. When status is true the edit icon is used, otherwise the fail
	 * icon. Every call in this class passes false.
	 */
	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog
				.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// The handler does nothing itself; AlertDialog buttons dismiss the dialog by default.
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Returns true only when an active network exists and reports connected-or-connecting,
	 * available and connected. It returns false when no network is active.
	 */
	public static boolean isNetworkAvailable(Context con1) {
		ConnectivityManager cm = (ConnectivityManager) con1
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Row adapter over the list it was built with, which in this class is always getcommentarray.
	 * It inflates comment_row and wires the edit and delete actions for each row.
	 */
	public class ListAdapter extends ArrayAdapter<comment_model> {
		TextView txt_amount;
		TextView txt_time;
		TextView txt_servicename;
		TextView txt_paidunpaid;
		TextView txt_active_inactive;
		TextView txt_make_active_inactive;
		ImageView img_edit;
		LinearLayout lin_active_inactive;
		private ArrayList<comment_model> arraylist = new ArrayList<comment_model>();
		public Context mContext;

		public ListAdapter(Context context,
				ArrayList<comment_model> arraylist) {
			super(context, R.layout.comment_row, arraylist);
			mContext = context;
			// Keeps the caller's list itself rather than a copy, so changes to getcommentarray are
			// seen through getCount and getItem.
			this.arraylist = arraylist;

		}

		/**
		 * Clears the shared list, which is also getcommentarray.
		 */
		@Override
		public void clear() {
			arraylist.clear();
		}

		@Override
		public int getCount() {
			return arraylist.size();
		}

		@Override
		public comment_model getItem(int position) {
			return arraylist.get(position);
		}

		/**
		 * Every row reports id 0. The buttons carry their position through setId instead.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a fresh row view on each call, fills in name, avatar, relative date and text, and
		 * sets button visibility and listeners for that position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// convertView is not reused, so every scroll inflates a new row and sets new
			// listeners.
			convertView = inflater.inflate(R.layout.comment_row, parent,
					false);

			CircleImageView imgThumb = (CircleImageView) convertView.findViewById(R.id.imgThumb);
			TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
			TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			TextView txtComment = (TextView) convertView.findViewById(R.id.txtComment);
			TextView txtNoImage=(TextView)convertView.findViewById(R.id.txt_NoImage);
			ImageButton btnEdit = (ImageButton) convertView
					.findViewById(R.id.btnEdit);
			ImageButton btnDelete = (ImageButton) convertView
					.findViewById(R.id.btnDelete);

			txtComment.setTypeface(AppController.muliregular);
			txtDate.setTypeface(AppController.muliregular);
			txtName.setTypeface(AppController.mulisemobold);

			// The Candara fonts from assets replace the Muli faces set just above for name, date
			// and comment.
			Typeface muli1 = Typeface.createFromAsset(getAssets(),
					"fonts/Candara.ttf");
			txtName.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/Candara Bold.ttf"));
			txtDate.setTypeface(muli1);
			txtComment.setTypeface(muli1);





			// Reads from getcommentarray directly, which is the same list this adapter holds.
			comment_model model = getcommentarray.get(position);
			// The literal string "null" is treated as missing, because JSON nulls read through
			// getString become the text "null". The last name is appended only when present.
			if (!model.getStr_str_name().equals("") && !model.getStr_str_name().equals("null") && !model.getStr_str_name().equals(null)) {
				if (!model.getStr_lastname().equals("") && !model.getStr_lastname().equals("null") && !model.getStr_lastname().equals(null)) {
					txtName.setText(model.getStr_str_name() + " "
							+ model.getStr_lastname());

				}else {
					txtName.setText(model.getStr_str_name());
				}


			}

			// A missing image shows the first letter of the first name on a colored oval instead
			// of the thumbnail.
			if(!model.getStr_userimage().equals("") && !model.getStr_userimage().equals("null") && !model.getStr_userimage().equals(null)) {
				txtNoImage.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(model.getStr_userimage(), imgThumb, optionprofpics, null, null);
				Log.e("img", "" + model.getStr_userimage());
			}else {
				String f_nm = model.getStr_str_name();
				String[] separated = f_nm.split(" ");
				String Firstletter="";
				if (separated[0].length()>=1)
					Firstletter = separated[0].substring(0, 1).toUpperCase();

				// A new random opaque color is picked each time the row is drawn, so the same
				// comment's circle can change color after scrolling.
				Random rnd = new Random();
				int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
				GradientDrawable shape = new GradientDrawable();
				shape.setColor(color);
				shape.setShape(GradientDrawable.OVAL);
				shape.setStroke(5, color);
				txtNoImage.setBackground(shape);

				txtNoImage.setText(Firstletter);
				txtNoImage.setVisibility(View.VISIBLE);
				imgThumb.setVisibility(View.GONE);
			}

			if(!model.getStr_date().equals("") && !model.getStr_date().equals("null") ){
			if(model.getStr_date().equals(null)){

			}}

			// date_time is expected as yyyy-MM-dd HH:mm:ss. If parsing fails, days stays 0 and the
			// recent-date branch is used.
			if (!model.getStr_date().equals("") && !model.getStr_date().equals(null) && !model.getStr_date().equals("null")) {

				String dt =model.getStr_date();
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				int days = 0;
				try {
					Date d = format1.parse(dt);

					Date fixed2 = new Date();

					Long diff = fixed2.getTime() - d.getTime();
					// The difference is truncated to whole days. For example, 3 days and 20 hours
					// gives 3, which is still shown in the recent form.
					days = (int) TimeUnit.MILLISECONDS.toDays(diff);
					int hours = (int) TimeUnit.MILLISECONDS.toHours(diff);
					int utchours = (int) TimeUnit.DAYS.toHours(days);
					int min = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
					int utcmin = (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Comments older than 3 whole days show month, day and year, for example "Mar 5,
				// 2021" style, from the date part alone.
				if (days > 3) {
					String[] a = model.getStr_date().split(" ");
					String date = a[0];
					String time = a[1];

					SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat d2 = new SimpleDateFormat("MMM d, yyyy");
					try {
						String date1 = d2.format(d1.parse(date));
						txtDate.setText(Html.fromHtml("" + date1));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else {

					// Recent comments show the weekday and a 12-hour time, for example 14:05:00
					// becomes "Tue at 2:05 PM". Seconds are dropped by the HH:mm parse.
					String[] a = model.getStr_date().split(" ");
					String d = a[0];
					String t = a[1];
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat date_format = new SimpleDateFormat("EEE");

					// Convert String to Date
					try {
						Date date1 = sdf.parse(d);
						String format = date_format.format(date1);
						SimpleDateFormat currentDateTimeString = new SimpleDateFormat("HH:mm");
						Date date2 = currentDateTimeString.parse(t);
						SimpleDateFormat fmtOut = new SimpleDateFormat("h:mm a");
						String time = fmtOut.format(date2);
						txtDate.setText(Html.fromHtml("" + format + " at " + time));

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}

			// An empty or "null" comment leaves the text view with its layout default.
			if (!model.getStr_comment().equals("") && !model.getStr_comment().equals("null") && !model.getStr_comment().equals(null)) {
				txtComment.setText(model.getStr_comment());
			}


			// Delete is visible in all three branches. Edit is shown only for expert comments
			// whose expert_id equals the logged-in key_uid.
			if (model.getStr_type().equals("expert")) {
				if (model.getStr_expertid().equals(loginpref.getString("key_uid", ""))) {
					btnEdit.setVisibility(View.VISIBLE);
					btnDelete.setVisibility(View.VISIBLE);
				} else {
					btnEdit.setVisibility(View.GONE);
					btnDelete.setVisibility(View.VISIBLE);
				}
			} else {
				btnEdit.setVisibility(View.GONE);
				btnDelete.setVisibility(View.VISIBLE);
			}

			// The row position is stored as the view id so the shared listener can find its
			// comment through v.getId().
			btnDelete.setId(position);
			btnDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the id before the confirm dialog opens. Answering No leaves it set,
					// but no request is sent.
					str_comentid = getcommentarray.get(v.getId()).getStr_id();
					new AlertDialog.Builder(Comment.this)
							.setMessage(
									"Do you want to delete this comment?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											deletecomment();
										}
									})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {}
									}).show();

				}
			});
			btnEdit.setId(position);
			btnEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same position lookup as delete. It sets the target id before the dialog
					// collects the new text.
					str_comentid = getcommentarray.get(v.getId()).getStr_id();

					final Dialog dialog = new Dialog(Comment.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.row_dilauge);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					final Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
					final Button btnCancel = (Button) dialog
							.findViewById(R.id.btnCancle);
					final EditText edtPlaceName = (EditText) dialog.findViewById(R.id.edtPlaceName);
					Typeface muli = Typeface.createFromAsset(getAssets(),
							"fonts/Candara.ttf");
					edtPlaceName.setTypeface(muli, Typeface.NORMAL);
					// The dialog opens prefilled with the current text of the comment at that
					// position.
					edtPlaceName.setText(getcommentarray.get(v.getId())
							.getStr_comment());
					btnYes.setTypeface(muli, Typeface.NORMAL);
					btnYes.setId(v.getId());
					btnYes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							if (isNetworkAvailable(getApplicationContext())) {
								// The edited text is captured only after the network check passes,
								// and then editcomment reads both shared fields.
								str_textupadte = edtPlaceName.getText().toString();
								editcomment();
							} else {
								showAlertDialog(Comment.this, "No Internet Connection",
										"You don't have Internet connection.", false);
							}

						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			return convertView;
		}

	}
}
