/*
 * Lists the user's message groups fetched from the server and lets the user search them by name,
 * create a new group, or edit or delete a group picked from a row's popup menu. groupList posts
 * the user and company ids read from the "MyPref" preferences, fills the static grouparray and
 * hands it to ListAdapter. As the search text changes, the adapter's filter rewrites that same
 * list from a saved copy. Tapping a row stores its id and name in AppConfig's static fields, and
 * the menu then either opens the edit screen or shows the delete overlay, whose confirm button
 * calls deletegroup with that stored id and reloads on success. Creating a group only records the
 * typed name in AppConfig and moves on to contact selection, while the close icon and the back key
 * both lead to the SMS marketing screen.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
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
import com.zendarix.helper.group_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the popup menu listener itself, so the per-row menu built in showMenu reports its
 * edit and delete choices to onMenuItemClick.
 */
public class activity_manage_group extends Activity implements PopupMenu.OnMenuItemClickListener {
    ListView lst_group;
    ListAdapter grp_adptr;
    String[] gparray ={"Group A","Group B","Group C"};
    /**
     * Static, so it outlives each activity instance; groupList clears and refills it on every
     * load, and the adapter displays and filters this very list object rather than a copy.
     */
    public static ArrayList<group_model> grouparray=new ArrayList<>();
    ImageView closetop,create_group,img;
    TextView txt_groupname1,txt_alertshow,repeatgap;
    LinearLayout mng_grp_pop;
    RelativeLayout Lin_deletePopUp,Rel_popup_cancel,Rel_popup_Confirm,Rel_close;
    /**
     * Both preference handles open the same "MyPref" file; the user id and company id posted to
     * the server come from it and default to empty strings when unset.
     */
    SharedPreferences pref,loginpref;
    SharedPreferences.Editor editor,logeditor;
    /**
     * Holds the message of the shared custom toast; every message on this screen is shown by
     * setting this text and calling toast.show().
     */
    TextView text;
    Toast toast;
    LayoutInflater inflater;
    View layout;
    Dialog mBottomSheetDialog;
    EditText edt_search;
    ProgressBar progressBar1;
    LinearLayout btn_manage_group, btn_send_mesage;
    TextView txt_mnggrp,txt_sendmessge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manage_group);
        Log.e("activity_manage_group","activity_manage_group");
        loginpref= getSharedPreferences("MyPref", MODE_PRIVATE);
        logeditor=loginpref.edit();

        pref= getSharedPreferences("MyPref", MODE_PRIVATE);
        editor=pref.edit();

        getSharedPreferences("X", MODE_PRIVATE);
        inflater=getLayoutInflater();
        // The toast is built once with a custom layout and reused, so each later message only
        // replaces the text and shows it again, centred vertically and long.
        layout=inflater.inflate(R.layout.customtoast,(ViewGroup) findViewById(R.id.toast_layout_root));
        text= (TextView)layout.findViewById(R.id.text);
        toast=new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);


        repeatgap=(TextView)findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        lst_group=(ListView)findViewById(R.id.lst_group);

        progressBar1= (ProgressBar)findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        closetop=(ImageView)findViewById(R.id.closetop);
        create_group=(ImageView)findViewById(R.id.create_group);
        img=(ImageView)findViewById(R.id.img);
        txt_groupname1=(TextView)findViewById(R.id.txt_groupname);
        txt_alertshow=(TextView)findViewById(R.id.txt_alertshow);

        mng_grp_pop=(LinearLayout)findViewById(R.id.mng_grp_pop);
        Lin_deletePopUp=(RelativeLayout)findViewById(R.id.Lin_deletePopUp) ;
        Rel_popup_cancel=(RelativeLayout)findViewById(R.id.Rel_popup_cancel);
        Rel_popup_Confirm=(RelativeLayout)findViewById(R.id.Rel_popup_Confirm);
        Rel_close=(RelativeLayout)findViewById(R.id.Rel_close);
        edt_search=(EditText)findViewById(R.id.edt_search);

        // Cancel and the close button only hide the delete overlay; nothing is sent.
        Rel_popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lin_deletePopUp.setVisibility(View.GONE);
            }
        });

        // Confirm deletes the group whose id the last row tap stored in AppConfig.group_id, then
        // hides the overlay whether or not a request went out; offline, only the toast appears.
        Rel_popup_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(activity_manage_group.this)){
                    deletegroup();
                }else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }

                Lin_deletePopUp.setVisibility(View.GONE);
            }
        });

        Rel_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lin_deletePopUp.setVisibility(View.GONE);
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the name dialog; the group is not created on the server from this screen.
        create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertbox();
            }
        });

        // Routes through onBackPressed, so the close icon and the back key end on the same screen.
        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list is fetched only when a connection is present; offline, no adapter is set and
        // the list shows nothing.
        if (isNetworkAvailable(activity_manage_group.this)){
            groupList();
        }
        else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }


        /*For search*/
        edt_search.setText("");

        // The box is cleared before the watcher is attached, so that reset triggers no filter;
        // each later keystroke refilters on the lowercased text, e.g. typing "TE" filters with
        // "te".
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // This local text shadows the toast field of the same name inside the watcher.
                String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("text",""+text);
                // the adapter filters grouparray in place, so test for the adapter rather than the list size
                if (grp_adptr != null){
                    grp_adptr.filter(text);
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
    }
    /**
     * Anchors the edit/delete menu to the tapped row view; the choice arrives in onMenuItemClick.
     */
    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(activity_manage_group.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.mng_grp_option, popup.getMenu());
        popup.show();
    }
    /**
     * Reloads the groups with a POST to AppConfig.groupList; the results replace grouparray's
     * contents and get a new adapter.
     */
    private void groupList(){
        // The current adapter's visible list is this same object, so clearing it and notifying
        // empties the rows while the request is in flight.
        grouparray.clear();
        if (grp_adptr != null){
            grp_adptr.notifyDataSetChanged();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.groupList,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("groupList",""+jObj);
                    String flag=jObj.getString("error");
                    // The server's error field is read as a string, and only "0" counts as
                    // success; any other value shows the empty-state message. A missing "Group"
                    // array or row field throws JSONException, which is only printed, so the views
                    // are not updated.
                    if (flag.equals("0")){
                        JSONArray regArray=jObj.getJSONArray("Group");
                        Log.e("Group",""+regArray);
                        for (int i=0;i<regArray.length();i++){
                            group_model regModel=new group_model();
                            regModel.setG_name(regArray.getJSONObject(i).getString("groupName"));
                            regModel.setGroupId(regArray.getJSONObject(i).getString("groupId"));
                            regModel.setG_person(regArray.getJSONObject(i).getString("persons"));
                            // Every group loaded here starts with check flag "0", which getView
                            // draws as the unfilled icon.
                            regModel.setStr_gcheck("0");
                            grouparray.add(regModel);
                        }
                        Log.e("Group", "" + grouparray.size());
                        // A new adapter is built on each non-empty load so its saved copy matches
                        // the fresh list; the current search text is then reapplied, so a search
                        // typed before the reload still narrows the rows.
                        if (grouparray.size()>0){
                            grp_adptr=new ListAdapter(activity_manage_group.this, grouparray);
                            lst_group.setAdapter(grp_adptr);
                            grp_adptr.filter(edt_search.getText().toString());
                            lst_group.setVisibility(View.VISIBLE);
                            txt_alertshow.setVisibility(View.GONE);
                        }
                        else {
                            txt_alertshow.setVisibility(View.VISIBLE);
                            lst_group.setVisibility(View.GONE);
                        }

                    } else{
                        txt_alertshow.setVisibility(View.VISIBLE);
                        lst_group.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            // A failed request shows the empty-state message and a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                txt_alertshow.setVisibility(View.VISIBLE);
                lst_group.setVisibility(View.GONE);
                text.setText("Unable to load groups. Please try again.");
                toast.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to data url
                Map<String, String> params = new HashMap<String, String>();
                // userId and expert_id both carry the stored key_uid; unset keys post empty
                // strings.
                params.put("userId", loginpref.getString("key_uid",""));
                params.put("expert_id", loginpref.getString("key_uid",""));
                params.put("company_id", loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                // The log gets a copy without secure_key, so the key stays out of the log while
                // the posted params still include it.
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("secure_key");
                Log.e("params", AppConfig.groupList + loggedParams);

                return params;

            }

        };

        // 400000 ms gives each attempt a 400-second timeout; with a backoff multiplier of 1.0
        // every retry waits the same time, using Volley's default retry count.
        int socketTimeout = 400000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f);
        strReq.setRetryPolicy(policy);
        // Every load builds its own queue instead of using AppController's shared one, and the
        // listener below clears that queue's cache and stops it once the request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(activity_manage_group.this);
        requestQueue.add(strReq);
        // drop cached responses so the list is always fetched fresh
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
                requestQueue.stop();
            }
        });

    }

    /**
     * Posts a delete for AppConfig.group_id, which is read when Volley builds the body, so it
     * targets whichever row was last tapped; success reloads the whole list through groupList
     * instead of removing the row locally.
     */
    private void deletegroup(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.deleteGroup,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("deleteGroup",""+jObj);
                    // Unlike groupList, error is read with getInt, which accepts a number or a
                    // numeric string; a non-numeric value throws and is only printed. A non-zero
                    // code shows the server's error_msg in the toast.
                    int flag=jObj.getInt("error");
                    if (flag==0){
                        if (isNetworkAvailable(activity_manage_group.this)){
                            groupList();
                        }
                        else {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }

                    } else{
                        text.setText(jObj.getString("error_msg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                text.setText("Group could not be deleted. Please try again.");
                toast.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to data url
                Map<String, String> params = new HashMap<String, String>();
                // Same identity fields as groupList, plus the selected groupId.
                params.put("userId", loginpref.getString("key_uid",""));
                params.put("expert_id", loginpref.getString("key_uid",""));
                params.put("company_id", loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("groupId",AppConfig.group_id);
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("secure_key");
                Log.e("params", AppConfig.deleteGroup + loggedParams);

                return params;

            }

        };
        // Drops any cached entry for the delete URL from the shared queue before sending through
        // that queue.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.deleteGroup);

        int socketTimeout = 400000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, "req_password");

    }

    /**
     * Builds the create-group dialog anew on each call; it is not cancelable, so back or an
     * outside tap does not close it and only its two buttons do.
     */
    private void alertbox(){
        mBottomSheetDialog = new Dialog(activity_manage_group.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(R.layout.creategrouppoup);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        RelativeLayout No_Layout = (RelativeLayout) mBottomSheetDialog
                .findViewById(R.id.rel_NO);
        RelativeLayout Yes_Layout = (RelativeLayout) mBottomSheetDialog
                .findViewById(R.id.rel_YES);
        final EditText txt_exer_complet = (EditText) mBottomSheetDialog
                .findViewById(R.id.txt_exer_complet);

        TextView txt_NO = (TextView) mBottomSheetDialog.findViewById(R.id.txt_NO);
        TextView txt_YES = (TextView) mBottomSheetDialog.findViewById(R.id.txt_YES);
        TextView txt_title = (TextView) mBottomSheetDialog.findViewById(R.id.txt_title);

        txt_NO.setTypeface(AppController.mulibold);
        txt_YES.setTypeface(AppController.mulibold);
        txt_title.setTypeface(AppController.mulibold);




        Yes_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed, so "  Team " becomes "Team"; blank input or the literal
                // text "null" is rejected with a toast and the dialog stays open.
                String grpName=txt_exer_complet.getText().toString().trim();
                if (!grpName.equals("") && !grpName.equals("null") && !grpName.equals(null)){
                    mBottomSheetDialog.dismiss();
                    // The name is passed on through the static AppConfig.group_name; this screen
                    // finishes and the contact selection screen continues the creation.
                    AppConfig.group_name=grpName;
                    Intent intent = new Intent(activity_manage_group.this, activity_select_contact_for_group.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    text.setText("Please enter group name.");
                    toast.show();
                }


            }
        });

        No_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });



    }

    /**
     * Shows arrayuser and keeps arraylist as a snapshot taken at construction; filter rebuilds the
     * shown list from that snapshot.
     */
    public class ListAdapter extends ArrayAdapter<group_model> {
        public Context mContext;
        LayoutInflater inflater;
        private ArrayList<group_model> arraylist;
        private ArrayList<group_model> arrayuser= new ArrayList<>();
        LinearLayout mng_grp_pop,lin_active_inactive;
        TextView txt_gridview;
        ImageView img_edit;
        RelativeLayout rel_popupmenu;

        public ListAdapter(Context context, ArrayList<group_model> list) {
            super(context, R.layout.manage_group_adptr, list);
            this.mContext = context;
            // arrayuser is the caller's list itself (grouparray here), so clear and filter change
            // grouparray; arraylist is a separate copy, so the snapshot survives filtering.
            this.arrayuser = list;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<group_model>();
            this.arraylist.addAll(arrayuser);
        }

        /**
         * Empties only the shown list and does not notify, so the snapshot stays intact and the
         * view refreshes only on the next notify.
         */
        @Override
        public void clear() {
            arrayuser.clear();
        }

        /**
         * Every row reports id 0, so item ids cannot tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Counts the filtered list, not the snapshot.
         */
        @Override
        public int getCount() {
            return arrayuser.size();
        }


        public group_model getItem(int position) {
            return arrayuser.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.manage_group_adptr, parent, false);

            final TextView txt_groupname=(TextView)rowView.findViewById(R.id.txt_groupname);
            ImageView img_group=(ImageView)rowView.findViewById(R.id.img_group);
            mng_grp_pop=(LinearLayout)rowView.findViewById(R.id.mng_grp_pop);
            TextView txt_person = (TextView) rowView.findViewById(R.id.txt_person);


            final group_model wp = arrayuser.get(position);
            txt_groupname.setText(wp.getG_name());
            // The person count is the server string used as is: "1" gives "1 person", "3" gives "3
            // persons" and "0" gives "0 persons".
            if (wp.getG_person().equals("1")) {
                txt_person.setText(wp.getG_person() + " person");
            } else {
            txt_person.setText(wp.getG_person() + " persons");
            }
            txt_groupname.setTypeface(AppController.muliregular);
            if(wp.getStr_gcheck().equals("0")){
                img_group.setBackgroundResource(R.drawable.group_unfil);

            }
            else {
                img_group.setBackgroundResource(R.drawable.group_fill);
            }

            rel_popupmenu=(RelativeLayout)rowView.findViewById(R.id.rel_popupmenu);
            // The inline popup area is always hidden; row actions go through the PopupMenu
            // instead.
            rel_popupmenu.setVisibility(View.GONE);


            // Tapping the row's menu area stores this group's id and name in AppConfig before
            // opening the menu, because the edit screen and deletegroup read the selection from
            // there.
            mng_grp_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String grp_id=wp.getGroupId();
                    AppConfig.group_id=grp_id;
                    AppConfig.group_name=wp.getG_name();
                    txt_groupname1.setText(AppConfig.group_name);
                    showMenu(v);
                }
            });

            return rowView;
        }

        // Filter Class
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText", "" + charText);
            arrayuser.clear();
            if (charText.length() == 0) {
                arrayuser.addAll(arraylist);
            } else {
                for (group_model wp : arraylist) {
                    Log.e("wp.getG_name()", "" + wp.getG_name());
                    if (wp.getG_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayuser.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Edit opens the edit screen with act="editmenu" and finishes this one; delete only shows the
     * confirm overlay and leaves the request to its confirm button.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        switch (item.getItemId()){
            case R.id.edit_menu :
                Intent i = new Intent(activity_manage_group.this,activity_manage_group_to_edit.class);
                i.putExtra("act","editmenu");
                startActivity(i);
                finish();
                break;
            case R.id.delet_menu :
                Lin_deletePopUp.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    /**
     * Returns true only when an active network exists and reports connecting-or-connected,
     * available and connected all at once; no active network, or one that is still only
     * connecting, gives false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean isAvailable;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =
                connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting() &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            isAvailable = true;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Always opens the SMS marketing screen and finishes this activity rather than returning to
     * whatever screen launched it.
     */
    @Override
    public void onBackPressed() {
        Intent otp = new Intent(activity_manage_group.this, activity_sms_marketing.class);
        startActivity(otp);
        finish();
        super.onBackPressed();
    }
}
