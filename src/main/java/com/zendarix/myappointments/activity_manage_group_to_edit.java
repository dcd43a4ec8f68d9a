/*
 * Shows the contacts of one group, chosen through AppConfig.group_id, lets the user search them by
 * name, and deletes one after a confirmation dialog. onCreate wires the views and, when a network
 * is up, calls groupdetail, which posts to AppConfig.groupDetail and rebuilds the inner
 * ListAdapter from the returned Contact array. The static grouparray is both the loaded list and
 * the adapter's displayed list, while the adapter keeps its own snapshot that filter rebuilds the
 * display from. Tapping a row's delete icon opens alertbox; confirming calls deletecontact, which
 * reloads the group through groupdetail when the server returns a zero error code.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zendarix.helper.mycontact_modal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for editing one group's contacts; the group id and name come from AppConfig fields, and
 * every server call reads the user and company ids from the MyPref preferences.
 */
public class activity_manage_group_to_edit extends Activity {
    /**
     * One custom toast is built in onCreate and reused for every message; callers set its text
     * view first, then call show.
     */
    Toast toast;
    View layout;
    /**
     * str_phone holds the number from the last delete tap; sactivity holds the "act" extra that
     * decides whether rows get selection styling.
     */
    String str_phone="",sactivity="";
    LayoutInflater inflater;
    ProgressBar progressBar1;
    TextView repeatgap;
    EditText edt_search;
    Button btn_next, btn_finish;
    ListView lst_group;
    TextView text;
    SharedPreferences loginpref, pref;
    SharedPreferences.Editor logeditor, editor;
    /**
     * Rebuilt on each successful group load and null until the first one finishes, which is why
     * the search watcher and groupdetail check it.
     */
    ListAdapter grp_adptr;

    ImageView  closetop;
    LinearLayout btn_manage_group;
    LinearLayout btn_send_mesage;


    TextView txt_mnggrp;
    TextView txt_sendmessge;

    String[] gparray = {"Group A", "Group B", "Group C"};

    /**
     * Static and shared: after a load the adapter's displayed list is this same object, so
     * filtering clears and refills it.
     */
    public static ArrayList<mycontact_modal> grouparray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manage_group_to_edit);
        Log.e("activity_manage_group_to_edit", "activity_manage_group_to_edit");
        // Both preference handles open the same MyPref file; loginpref supplies key_uid and
        // key_company_id for the request parameters.
        loginpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor = loginpref.edit();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        inflater = getLayoutInflater();
        // The toast layout is inflated once; its text view is the target for every later message.
        layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        edt_search = (EditText) findViewById(R.id.edt_search);
        // Clearing the box before the listener is attached keeps the first load unfiltered.
        edt_search.setText("");
        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter's filter lowercases again, so lowercasing here only affects the
                // logged value.
                String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("text",""+text);
                // The adapter exists only once the group detail has loaded
                if (grp_adptr != null) {
                    grp_adptr.filter(text);
                }
            }
        });

        repeatgap = (TextView) findViewById(R.id.repeatgap);
        repeatgap.setText("Edit Group: " + AppConfig.group_name);
        repeatgap.setTypeface(AppController.mulibold);

        // If the caller passed "editmenu", getView skips the selection icon styling and its tap
        // handler.
        sactivity = getIntent().getStringExtra("act");
        lst_group = (ListView) findViewById(R.id.lst_group);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);

        closetop = (ImageView) findViewById(R.id.closetop);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_finish = (Button) findViewById(R.id.btn_finish);

        btn_next.setTypeface(AppController.mulisemobold);
        btn_finish.setTypeface(AppController.mulisemobold);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Moves on to adding contacts to the group and finishes this screen, so back
                    // from there does not return here.
                    Intent intent = new Intent(activity_manage_group_to_edit.this, Add_contact_from_group.class);
                    startActivity(intent);
                    finish();

            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the finish button and the close icon go through onBackPressed, which
                // reopens the group management screen.
                onBackPressed();
            }
        });

        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The group is loaded only when a network is up; otherwise a toast is shown and the list
        // stays empty, with no retry.
        if (isNetworkAvailable(activity_manage_group_to_edit.this)) {
            groupdetail();
        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }
    }

    /**
     * Fills grouparray from the Contact array, each entry with name, phone and strcheck "0". The
     * list is cleared and the adapter notified first so old rows vanish while loading. A new
     * adapter is built on each success and the current search text reapplied, so a query typed
     * during the load still applies. A JSON error leaves whatever was parsed so far in the list
     * and only hides the progress bar.
     */
    private void groupdetail() {
        progressBar1.setVisibility(View.VISIBLE);
        grouparray.clear();
        if (grp_adptr != null) {
            grp_adptr.notifyDataSetChanged();
        }

        StringRequest req = new StringRequest(Request.Method.POST,
                AppConfig.groupDetail, new com.android.volley.Response.Listener<String>() {
            public void onResponse(final String response) {

                activity_manage_group_to_edit.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject j = new JSONObject(response);
                            Log.e("groupdetail", "" + j);
                            JSONArray jsonarray = j.getJSONArray("Contact");

                            // Cleared again right before filling, so this response alone makes up
                            // the list.
                            grouparray.clear();
                            Log.e("Group", "" + jsonarray);

                            for (int i = 0; i < jsonarray.length(); i++) {
                                mycontact_modal gdata = new mycontact_modal();
                                gdata.setName(jsonarray.getJSONObject(i).getString("name"));
                                gdata.setNumber(jsonarray.getJSONObject(i).getString("phone"));
                                gdata.setStrcheck("0");
                                grouparray.add(gdata);
                            }

                            Log.e("Group", "" + grouparray.size());
                            // The constructor copies grouparray as its filter snapshot, so it must
                            // run after the loop has filled the list.
                            grp_adptr = new ListAdapter(activity_manage_group_to_edit.this, grouparray);
                            lst_group.setAdapter(grp_adptr);
                            // Reapplies the search; with an empty box filter simply refills the
                            // list from the snapshot with the same contacts.
                            grp_adptr.filter(edt_search.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressBar1.setVisibility(View.GONE);
                    }
                });
            }
        }, new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                // On a network or server error the progress bar is hidden and the list stays
                // empty, with no message shown.
                progressBar1.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // userId and expert_id both carry key_uid; a missing preference is sent as an
                // empty string.
                params.put("userId", loginpref.getString("key_uid", ""));
                params.put("expert_id", loginpref.getString("key_uid", ""));
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("groupId", AppConfig.group_id);
                Log.e("params", AppConfig.groupDetail+params);
                return params;
            }

        };


        // 100000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 100000;// 100 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // A fresh queue is built for each load, and its cache is cleared and the queue stopped once
        // the request finishes so the next load fetches current data.
        RequestQueue requestQueue = Volley.newRequestQueue(activity_manage_group_to_edit.this);
        requestQueue.add(req);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
                requestQueue.stop();
            }
        });
    }

    /**
     * Posts the group id and the given phone number to AppConfig.deleteGroupContact through the
     * app-wide queue. Only a response with error 0 shows the server message and reloads the group,
     * and only when a network is up; any other error code, a JSON error or a network error just
     * hides the progress bar.
     */
    private void deletecontact(final String str_phone) {
        progressBar1.setVisibility(View.VISIBLE);

        StringRequest req = new StringRequest(Request.Method.POST,
                AppConfig.deleteGroupContact, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    Log.e("groupdetail", "" + j);
                    if (j.getInt("error") == 0) {
                        text.setText("" + j.getString("message"));
                        toast.show();

                        if (isNetworkAvailable(activity_manage_group_to_edit.this)) {
                            groupdetail();
                        } else {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar1.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                progressBar1.setVisibility(View.GONE);
            }
        }) {

            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                params.put("userId", loginpref.getString("key_uid", ""));
                params.put("expert_id", loginpref.getString("key_uid", ""));
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("groupId", AppConfig.group_id);
                params.put("phone", str_phone);
                Log.e("params", AppConfig.deleteGroupContact+params);
                return params;
            }
        };

        // Drops any cached entry stored under the delete URL before queueing.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.deleteGroupContact);
        int socketTimeout = 100000;// 100 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // Sent on the shared AppController queue under the tag "req_password" rather than a
        // per-call queue as in groupdetail.
        AppController.getInstance().addToRequestQueue(req, "req_password");
    }


    /**
     * True only when an active network exists and reports connected or connecting, available and
     * connected; no active network gives false. Static so the adapter and dialog handlers can call
     * it too.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting() && connectivity.getActiveNetworkInfo().isAvailable() && connectivity.getActiveNetworkInfo().isConnected());
    }

    @Override
    public void onBackPressed() {
        Intent login = new Intent(activity_manage_group_to_edit.this, activity_manage_group.class);
        startActivity(login);
        finish();
        super.onBackPressed();
    }


    /**
     * Shows each contact's name and number, a delete icon and, outside "editmenu" mode, a
     * selection icon. arrayuser is the displayed list and the very object passed in, while
     * arraylist is a copy taken at construction that filter searches.
     */
    public class ListAdapter extends ArrayAdapter<mycontact_modal> {

        public Context mContext;
        LayoutInflater inflater;
        TextView txt_gridview;
        LinearLayout lin_active_inactive;
        private ArrayList<mycontact_modal> arrayuser = new ArrayList();
        private ArrayList<mycontact_modal> arraylist;
        ImageView img_edit;

        @Override
        public int getCount() {
            return arrayuser.size();
        }

        public ListAdapter(Context context, ArrayList<mycontact_modal> users) {
            super(context, R.layout.group_contact_adptr, users);
            mContext = context;
            this.arrayuser = users;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList();
            this.arraylist.addAll(arrayuser);
        }

        /**
         * Empties only the displayed list; the snapshot stays, so a later filter call can restore
         * the rows.
         */
        public void clear() {
            arrayuser.clear();
        }

        @Override
        public mycontact_modal getItem(int position) {
            return arrayuser.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A new row is inflated on every call, so nothing carries between rows through view
            // reuse.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.group_contact_adptr, parent, false);

            TextView txt_groupname = (TextView) rowView.findViewById(R.id.txt_groupname);
            TextView txt_person = (TextView) rowView.findViewById(R.id.txt_person);
            final ImageView img_group = (ImageView) rowView.findViewById(R.id.img_group);

            final mycontact_modal gmodel = arrayuser.get(position);
            txt_groupname.setText(gmodel.getName());
            txt_person.setText(gmodel.getNumber());

            LinearLayout lincontact =(LinearLayout)rowView.findViewById(R.id.lincontact);

            ImageView img_delete=(ImageView)rowView.findViewById(R.id.img_delete);
            // A delete tap rechecks the network, remembers the number and asks for confirmation
            // before anything is sent.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkAvailable(activity_manage_group_to_edit.this)) {
                        str_phone=gmodel.getNumber();
                        alertbox(str_phone);
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                }
            });


            txt_groupname.setTypeface(AppController.muliregular);

            // In "editmenu" mode rows keep the default look and have no selection tap.
            if(!sactivity.equals("editmenu")) {
                // strcheck "0" means unselected: outline icon and black name; any other value
                // shows the filled icon and a bold blue name.
                if (gmodel.getStrcheck().equals("0")) {
                    img_group.setBackgroundResource(R.drawable.contact_unfill);
                    txt_groupname.setTextColor(Color.parseColor("#000000"));

                } else {
                    img_group.setBackgroundResource(R.drawable.group_fill);
                    txt_groupname.setTextColor(Color.parseColor("#4379C4"));
                    txt_groupname.setTypeface(AppController.mulibold);
                }

                img_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap only turns "0" into "1", so a selected row stays selected on later
                        // taps; the refresh redraws it with the selected style.
                        if (arrayuser.get(position).getStrcheck().equals("0")) {
                            arrayuser.get(position).setStrcheck("1");
                            Log.e("grouparray", "" + arrayuser.size());
                        }
                        grp_adptr.notifyDataSetChanged();
                    }
                });
            }
            return rowView;
        }


        /**
         * Lowercases the query and rebuilds the displayed list from the snapshot: an empty query
         * restores every contact, otherwise only names containing it remain, e.g. "de" keeps
         * "Front Desk" and "Dental" but drops "Office". Because the displayed list is grouparray,
         * this also rewrites the shared static list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText",""+charText);
            arrayuser.clear();
            if (charText.length() == 0) {
                arrayuser.addAll(arraylist);
            } else {
                for (mycontact_modal wp : arraylist) {
                    Log.e("wp.getG_name()",""+wp.getName());
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
                        arrayuser.add(wp);
                }
            }
            // Refreshes through the activity's adapter field, which is this adapter once
            // groupdetail has assigned it.
            grp_adptr.notifyDataSetChanged();
        }
    }

    /**
     * Shows a full-width, centered confirmation dialog for deleting the given number. It is not
     * cancelable, so only Cancel or Confirm closes it; Confirm dismisses it, rechecks the network
     * and then calls deletecontact.
     */
    private void alertbox(final String str_phone) {
        // custom dialog
        final Dialog mBottomSheetDialog = new Dialog (activity_manage_group_to_edit.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (R.layout.create_group_popupdelete);

        mBottomSheetDialog.setCancelable (false);
        mBottomSheetDialog.getWindow ().setLayout (LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.CENTER);
        mBottomSheetDialog.show ();

        RelativeLayout rel_NO = (RelativeLayout)mBottomSheetDialog.findViewById (R.id.rel_NO);
        RelativeLayout rel_YES = (RelativeLayout)mBottomSheetDialog.findViewById (R.id.rel_YES);

        TextView txt_NO = (TextView) mBottomSheetDialog.findViewById (R.id.txt_NO);
        TextView txt_YES = (TextView) mBottomSheetDialog.findViewById (R.id.txt_YES);
        TextView txt_title = (TextView) mBottomSheetDialog.findViewById (R.id.txt_title);
        TextView txt_exer_complet = (TextView) mBottomSheetDialog.findViewById (R.id.txt_exer_complet);

        txt_exer_complet.setBackgroundColor (Color.parseColor ("#f2f2f2"));
        txt_exer_complet.setCursorVisible (false);
        // The message view is disabled and shows no cursor so it reads as static text.
        txt_exer_complet.setEnabled (false);
        txt_exer_complet.setText ("Are you sure want to delete this number");
        txt_exer_complet.setTypeface(AppController.mulisemobold);
        txt_exer_complet.setTextColor(Color.parseColor("#626263"));

        txt_title.setText ("Pulse 24/7");
        txt_NO.setText ("Cancel");
        txt_YES.setText ("Confirm");
        txt_NO.setTypeface(AppController.mulibold);
        txt_YES.setTypeface(AppController.muliregular);
        txt_title.setTypeface(AppController.mulibold);

        rel_YES.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Dismissed before the network check so the dialog closes whatever the outcome.
                mBottomSheetDialog.dismiss ();

                if (isNetworkAvailable(activity_manage_group_to_edit.this)) {
                    deletecontact(str_phone);
                } else {
                    activity_manage_group_to_edit.this.text.setText("No Internet Connection, You don't have Internet connection.");
                    activity_manage_group_to_edit.this.toast.show();
                }

            }
        });

        rel_NO.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss ();
            }
        });

    }

}
