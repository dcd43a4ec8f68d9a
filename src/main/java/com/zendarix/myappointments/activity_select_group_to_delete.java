/*
 * Lists the user's groups and lets them delete one after a confirmation dialog. On create, it
 * checks connectivity and posts the user and company keys to the group-list endpoint. The response
 * refills the static grouparray, and a fresh ListAdapter is attached. Tapping a row's icon opens a
 * dialog that cannot be cancelled. Its Confirm button rechecks connectivity and posts the group ID
 * to the delete endpoint, and on success the list is fetched again. Next opens
 * activity_sendmessage, while back and the close icon go to activity_manage_group.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.group_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_select_group_to_delete extends Activity {

    /**
     * Both handles open "MyPref"; the request parameters read key_uid and key_company_id through
     * loginpref.
     */
    SharedPreferences loginpref,pref;
    SharedPreferences.Editor logeditor,editor;
    //Toast
    LayoutInflater inflater;
    Toast toast;
    View layout;
    TextView text,repeatgap;
    LinearLayout btn_manage_group,btn_send_mesage;
    TextView txt_sendmessge,txt_mnggrp;
    ListView lst_group;
    ImageView closetop;
    /**
     * Static list shared with the adapter: the adapter stores this same object, and getView reads
     * rows straight from it.
     */
    public static ArrayList<group_model> grouparray=new ArrayList<>();
    ListAdapter grp_adptr;
    ProgressBar progressBar1;
    Button btn_next;
    String[] gparray = {"Group A", "Group B", "Group C"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_group_to_delete);
        Log.e("activity_select_group_to_edit","activity_select_group_to_edit");
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        //Common Pref
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        //Toast
        inflater = getLayoutInflater();
        // One custom toast is built once and reused; each message is set on its text view just
        // before show.
        layout = inflater.inflate(R.layout.customtoast,(ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView)layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        //Typeface
        repeatgap = (TextView) findViewById(R.id.repeatgap) ;
        repeatgap.setTypeface(AppController.mulibold);
        //send message
        lst_group = (ListView) findViewById(R.id.lst_group);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        closetop  = (ImageView) findViewById(R.id.closetop);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next leaves without any selection check and finishes this screen.
                Intent intent= new Intent(activity_select_group_to_delete.this,activity_sendmessage.class);
                startActivity(intent);
                finish();
            }
        });

        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Offline, no request is sent and no adapter is attached to the list.
        if (isNetworkAvailable(activity_select_group_to_delete.this)) {
            groupList();
        }else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }
    }

    private void groupList() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.groupList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("groupList", "" + jsonObject);
                    // There is no check of the error field here: a missing "Group" array throws
                    // before grouparray is cleared, so the catch leaves the old rows in place.
                    JSONArray Group = jsonObject.getJSONArray("Group");
                    grouparray.clear();
                        Log.e("Group", "" + Group);
                        for (int i = 0; i < Group.length(); i++) {
                            group_model gm = new group_model();
                            gm.setG_name(Group.getJSONObject(i).getString("groupName"));
                            gm.setGroupId(Group.getJSONObject(i).getString("groupId"));
                            // Only name, ID and an unchecked flag are set; person counts are not
                            // read for this list.
                            gm.setStr_gcheck("0");
                            grouparray.add(gm);
                        }
                        Log.e("Group", "" + grouparray.size());
                        // The adapter is rebuilt after every load, including the reload after a
                        // delete, so the ListView shows the refreshed list.
                        grp_adptr = new ListAdapter(activity_select_group_to_delete.this, grouparray);
                        lst_group.setAdapter(grp_adptr);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures keep the current rows and are reported only through the toast.
                Log.e("groupList", "" + error);
                text.setText("Unable to load groups. Please try again.");
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Missing keys fall back to an empty string; the same user ID goes out as userId
                // and expert_id.
                params.put("userId",loginpref.getString("key_uid",""));
                params.put("expert_id",loginpref.getString("key_uid",""));
                params.put("company_id",loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                Log.e("params",AppConfig.groupList+params);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_password");
    }

    /**
     * True only when an active network exists and reports connecting-or-connected, available and
     * connected; a null network or any failed check returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null)
            if (networkInfo.isConnectedOrConnecting())
                if (connectivity.getActiveNetworkInfo().isAvailable())
                    if (connectivity.getActiveNetworkInfo().isConnected())
                        return true;


        return false;
    }

    /**
     * Here arraylist is the shared grouparray itself, not a copy, so clear and getCount act on
     * that static list.
     */
    public class ListAdapter extends ArrayAdapter<group_model> {
        TextView txt_gridview;
        LinearLayout lin_active_inactive;
        ImageView img_edit;


        private ArrayList<group_model> arraylist = new ArrayList<group_model>();
        public Context mContext;


        public ListAdapter(Context context, ArrayList<group_model>gmodel) {
            super(context, R.layout.group_adptr, gmodel);
            mContext = context;
            arraylist = gmodel;
        }
        public void clear (){
            arraylist.clear();
        }

        @Override
        public int getCount() {

            return arraylist.size();
        }

        @Override
        public group_model getItem(int i) {
            return arraylist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call and the recycled view is ignored, so each icon
            // listener captures its own model.
            View rowView = inflater.inflate(R.layout.group_adptr, parent, false);
            final TextView txt_groupname = (TextView) rowView.findViewById(R.id.txt_groupname);
            ImageView img_group = (ImageView) rowView.findViewById(R.id.img_group);
            // Rows are read from grouparray by position; it is the list the adapter counts, so
            // indexes line up.
            final group_model gmodel = grouparray.get(position);
            txt_groupname.setText(gmodel.getG_name());
            txt_groupname.setTypeface(AppController.muliregular);


            // The icon reflects the check flag: "0" shows unselectnewimg and any other value shows
            // selectnewimg; each load here sets every flag to "0".
            if (gmodel.getStr_gcheck().equals("0")){
                img_group.setBackgroundResource(R.drawable.unselectnewimg);
            }else {
                img_group.setBackgroundResource(R.drawable.selectnewimg);
            }

            // Only the icon opens the delete prompt, not the whole row; it passes the name for the
            // message and the model's getG_id value as the ID to delete.
            img_group.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertbox(gmodel.getG_name(),gmodel.getG_id());
                }
            });

            return rowView;
        }
    }
    @Override
    public void onBackPressed() {
        // Back goes to activity_manage_group and finishes this screen before the default handling.
        Intent intent = new Intent(activity_select_group_to_delete.this,activity_manage_group.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Shows the confirmation and delays the delete until Confirm is tapped; g_name is only
     * displayed, and gid is the value that gets posted.
     */
    private void alertbox(String g_name, final String gid) {
        final Dialog mBottomSheetDialog = new Dialog(activity_select_group_to_delete.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(R.layout.create_group_popupdelete);
        // Not cancelable, so back and outside taps leave it open; only Cancel or Confirm dismiss
        // it.
        mBottomSheetDialog.setCancelable(false);
        // Full width, content height, centred on screen.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        RelativeLayout rel_NO = (RelativeLayout) mBottomSheetDialog.findViewById(R.id.rel_NO);
        RelativeLayout rel_YES = (RelativeLayout) mBottomSheetDialog.findViewById(R.id.rel_YES);
        TextView txt_NO = (TextView) mBottomSheetDialog.findViewById(R.id.txt_NO);
        TextView txt_YES = (TextView) mBottomSheetDialog.findViewById(R.id.txt_YES);
        TextView txt_title = (TextView) mBottomSheetDialog.findViewById(R.id.txt_title);
        TextView txt_exer_complet = (TextView) mBottomSheetDialog.findViewById(R.id.txt_exer_complet);
        txt_exer_complet.setBackgroundColor(Color.parseColor("#f2f2f2"));
        txt_exer_complet.setCursorVisible(false);
        // The message view is disabled and its cursor hidden, so it only displays the prompt.
        txt_exer_complet.setEnabled(false);
        txt_exer_complet.setText("Are you sure want to delete this Group " + g_name + "?");
        txt_exer_complet.setTypeface(AppController.mulisemobold);
        txt_exer_complet.setTextColor(Color.parseColor("#626263"));
        txt_title.setText("Pulse 24/7");
        txt_NO.setText("Cancel");
        txt_YES.setText("Confirm");
        txt_NO.setTypeface(AppController.mulibold);
        txt_YES.setTypeface(AppController.muliregular);
        txt_title.setTypeface(AppController.mulibold);
        rel_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the network check, so it closes whether or not
                // the device is online.
                mBottomSheetDialog.dismiss();
                if (isNetworkAvailable(activity_select_group_to_delete.this)) {
                    Deletegroup(gid);
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });
        rel_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    private void Deletegroup(final String groupid) {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.deleteGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("deleteGroup", "" + jsonObject);
                    // Success means error equals 0. Any other value shows nothing and leaves the
                    // list unchanged. On success, the toast text is set and the list reloaded. If
                    // the connection is gone by then, the same toast view's text is replaced with
                    // the offline message.
                    if (jsonObject.getInt("error")==0){
                        text.setText("Group deleted successfully.");
                        toast.show();
                        if (isNetworkAvailable(activity_select_group_to_delete.this)) {
                            groupList();
                        }else {
                            text.setText("No Internet Connection, You don't have Internet connection.");
                            toast.show();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the group and the list as they were and only reports
                // through the toast.
                text.setText("Group could not be deleted. Please try again.");
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId",loginpref.getString("key_uid",""));
                params.put("expert_id",loginpref.getString("key_uid",""));
                params.put("company_id",loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                // groupId carries the ID chosen in alertbox, sent with the same user and company
                // keys as the list request.
                params.put("groupId", groupid);
                Log.e("deleteGroup",AppConfig.deleteGroup+params);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_password");
    }
}
