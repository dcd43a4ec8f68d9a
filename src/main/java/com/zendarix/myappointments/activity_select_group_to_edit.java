/*
 * Shows the current user's groups in a list fetched from the server and lets them open a name
 * dialog for any row. onCreate builds one reusable custom toast and wires the buttons. It then
 * calls groupList only when isNetworkAvailable reports a connection, and otherwise shows the
 * no-connection toast. groupList posts the user and company ids from the "MyPref" preferences,
 * rebuilds the static grouparray from the reply and attaches a new ListAdapter over that same
 * list. Tapping a row's image calls alertbox with that group's name; close and back go to
 * activity_manage_group, while btn_next goes to activity_sendmessage.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class activity_select_group_to_edit extends Activity {
    String[] gparray = {"Group A",
            "Group B",
            "Group C",
    };
    ImageView closetop;
    /**
     * Public and static, so the list outlives this activity and is shared with any other code that
     * reads it. groupList clears and refills it on each parseable reply, and ListAdapter both
     * wraps it and indexes it directly.
     */
    public static ArrayList<group_model> grouparray = new ArrayList<group_model>();
    /**
     * Both preference handles open the same "MyPref" file, so pref and loginpref read the same
     * values.
     */
    SharedPreferences pref,loginpref;
    SharedPreferences.Editor editor,logeditor;
    LayoutInflater inflater;
    View layout;
    Toast toast;
    Button btn_next;
    TextView repeatgap,txt_mnggrp,txt_sendmessge;
    TextView text;
    LinearLayout btn_send_mesage,btn_manage_group;
    ListAdapter grp_adptr;
    ListView lst_group;
    ProgressBar progressBar1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_group_to_edit);
        Log.e("activity_select_group_to_edit", "activity_select_group_to_edit");
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        inflater = getLayoutInflater();
        // The toast layout is inflated once and reused: each message in this activity is shown by
        // setting this TextView's text and calling toast.show().
        layout = inflater.inflate(R.layout.customtoast,(ViewGroup)findViewById(R.id.toast_layout_root));
        text = (TextView)layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        repeatgap = (TextView)findViewById(R.id.repeatgap);
        repeatgap.setTypeface(AppController.mulibold);
        lst_group = (ListView)findViewById(R.id.lst_group);
        progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);

        closetop = (ImageView)findViewById(R.id.closetop);
        btn_next = (Button)findViewById(R.id.btn_next);
        // Moves on to activity_sendmessage and finishes this screen, so going back from there does
        // not land here.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity_select_group_to_edit.this, activity_sendmessage.class);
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
        // The network check runs once in onCreate, so a connection gained later needs the screen
        // reopened before groups load.
        if(isNetworkAvailable(activity_select_group_to_edit.this)) {
            groupList();
        }
        else
        {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }
    }
    /**
     * Posts to AppConfig.groupList and, on a parseable reply, fills grouparray with one
     * group_model per entry of the "Group" array, taking groupName and groupId and marking each
     * "0". For example, a reply with two entries gives a two-row list whose images both start as
     * unselectnewimg. A network failure or a JSON error only shows the server-error toast.
     */
    private void groupList() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.groupList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("groupList", ""+jObj);
                    // If "Group" is missing, getJSONArray throws before clear() runs. The catch
                    // below then leaves the previous rows in place and shows an error toast.
                    JSONArray Group = jObj.getJSONArray("Group");
                    grouparray.clear();
                    Log.e("Group", ""+Group);
                    for(int i=0;i<Group.length();i++){
                        group_model model = new group_model();
                        model.setG_name(Group.getJSONObject(i).getString("groupName"));
                        model.setGroupId(Group.getJSONObject(i).getString("groupId"));
                        model.setStr_gcheck("0");
                        grouparray.add(model);
                    }
                    Log.e("Group", ""+grouparray.size());
                    // A new adapter is built on each reply rather than notifying the old one; it
                    // wraps grouparray itself, not a copy.
                    grp_adptr = new ListAdapter(activity_select_group_to_edit.this,grouparray);
                    lst_group.setAdapter(grp_adptr);

                } catch (JSONException e) {
// JSON error
                    e.printStackTrace();
                    text.setText("Error in our server!");toast.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                text.setText("Error in our server!");toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // userId and expert_id both carry key_uid; a missing preference is sent as an
                // empty string.
                params.put("userId", loginpref.getString("key_uid",""));
                params.put("expert_id", loginpref.getString("key_uid",""));
                params.put("company_id", loginpref.getString("key_company_id",""));
                params.put("secure_key", AppConfig.secure_key);
                Log.e("params", AppConfig.groupList+params.keySet());
                return params;
            }
        };
// Adding request to request queue
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.groupList);
        // 400000 ms gives each attempt 400 s, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_password");
    }
    /**
     * Row adapter for the group list: each row shows a group's name and a check image, and tapping
     * the image opens alertbox for that group.
     */
    public class ListAdapter extends ArrayAdapter<group_model> {
        public Context mContext;
        TextView txt_gridview;
        LinearLayout lin_active_inactive;
        ImageView img_edit;
        private ArrayList<group_model> arraylist = new ArrayList<group_model>();
        public ListAdapter(Context context,ArrayList<group_model> arraylist) {
            super(context, R.layout.group_adptr, arraylist);
            mContext = context;
            this.arraylist = arraylist;
        }
        /**
         * Clears the backing list directly; since groupList passes grouparray, this also empties
         * the shared static list.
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
        public group_model getItem(int position) {
            return arraylist.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row view is inflated on every call and convertView is not reused, so scrolling
            // creates fresh views and listeners each time.
            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.group_adptr, parent, false);
            final TextView txt_groupname = (TextView) rowView.findViewById(R.id.txt_groupname);
            ImageView img_group = (ImageView)rowView.findViewById(R.id.img_group);
            // Reads the outer grouparray rather than arraylist; when the adapter comes from
            // groupList these are the same list, so positions match getCount.
            final group_model gmodel = grouparray.get(position);
            txt_groupname.setText(gmodel.getG_name());
            txt_groupname.setTypeface(AppController.muliregular);
            // A status of "0" shows the unselected image; any other value shows the selected one.
            if(gmodel.getStr_gcheck().equals("0")){
                img_group.setBackgroundResource(R.drawable.unselectnewimg);
            }
            else {
                img_group.setBackgroundResource(R.drawable.selectnewimg);
            }
            img_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertbox(gmodel.getG_name());
                }
            });
            return rowView;
        }

    }
    /**
     * Returns true only when an active network exists and reports connecting-or-connected,
     * available and connected. A null active network short-circuits to false before any method is
     * called on it.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        return isConnected;
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(activity_select_group_to_edit.this, activity_manage_group.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
    /**
     * Shows a full-width dialog centred on screen with the given group name in its edit field.
     * Because setCancelable is false, tapping outside or pressing back does not close it, so YES
     * or NO must be used. Both only dismiss the dialog, and the edited text is not read back.
     */
    private void alertbox(String name) {
        final Dialog mBottomSheetDialog = new Dialog (activity_select_group_to_edit.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (R.layout.creategrouppoup);
        mBottomSheetDialog.setCancelable (false);
        mBottomSheetDialog.getWindow ().setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.CENTER);
        mBottomSheetDialog.show ();


        RelativeLayout rel_NO = (RelativeLayout)mBottomSheetDialog.findViewById(R.id.rel_NO);
        RelativeLayout rel_YES = (RelativeLayout)mBottomSheetDialog.findViewById(R.id.rel_YES);

        EditText txt_exer_complet = (EditText)mBottomSheetDialog.findViewById(R.id.txt_exer_complet);
        txt_exer_complet.setText(name);
        TextView txt_NO = (TextView)mBottomSheetDialog.findViewById(R.id.txt_NO);
        TextView txt_YES = (TextView)mBottomSheetDialog.findViewById(R.id.txt_YES);
        TextView txt_title = (TextView)mBottomSheetDialog.findViewById(R.id.txt_title);
        txt_NO.setTypeface(AppController.mulibold);
        txt_YES.setTypeface(AppController.mulibold);
        txt_title.setTypeface(AppController.mulibold);
        txt_exer_complet.setTypeface(AppController.muliregular);
        rel_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        rel_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }
}
