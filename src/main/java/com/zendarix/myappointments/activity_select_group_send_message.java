/*
 * Lets the user pick one or more message groups before moving on to review recipients. On create,
 * it checks connectivity and posts the user and company keys from the shared preferences to the
 * group-list endpoint. The response refills the static grouparray, which backs a ListAdapter.
 * Tapping a row flips that group's check flag and adds or removes its ID in
 * AppConfig.groupidarray. The Next button requires that list to be non-empty before it opens
 * activity_review_receipient. Typing in the search box narrows the visible rows through the
 * adapter's filter, and both back and the close icon return to activity_choose_contact.
 */
package com.zendarix.myappointments;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.group_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_select_group_send_message extends Activity {

    /**
     * Both preference handles open the same "MyPref" file; only loginpref is read here, for
     * key_uid and key_company_id when the request is built.
     */
    SharedPreferences loginpref,pref;
    SharedPreferences.Editor logeditor,editor;
    //Toast
    LayoutInflater inflater;
    Toast toast;
    View layout;
    TextView text,repeatgap,txt_error;
    LinearLayout btn_manage_group,btn_send_mesage;
    TextView txt_sendmessge,txt_mnggrp;
    ListView lst_group;
    ImageView closetop;
    /**
     * Static, so the list outlives this activity instance; the adapter keeps this very list object
     * as the rows it shows and filters, so a row position in the adapter and in grouparray refer
     * to the same entry.
     */
    public static ArrayList<group_model> grouparray=new ArrayList<>();
    ListAdapter grp_adptr;
    ProgressBar progressBar1;
    Button btn_next;
    EditText edt_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_group_snd_message);
        Log.e("activity_select_group_send_message","activity_select_group_send_message");
        loginpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        //Common Pref
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        getSharedPreferences("X", 0);
        //Toast
        inflater = getLayoutInflater();
        // One custom toast is built once and reused: each caller changes the text view's message
        // before calling show.
        layout = inflater.inflate(R.layout.customtoast,(ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView)layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        //Typeface
        repeatgap = (TextView) findViewById(R.id.repeatgap) ;
        txt_error = (TextView) findViewById(R.id.txt_error);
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
                // Moving on requires at least one selected group ID; with none, the toast explains
                // why and the screen stays open.
                if (AppConfig.groupidarray.size()>0){
                    Intent intent= new Intent(activity_select_group_send_message.this,activity_review_receipient.class);
                    startActivity(intent);
                    // Finishing here drops this screen from the back stack once the review screen
                    // is started.
                    finish();
                }else {
                    text.setText("Please select atleast one group.");
                    toast.show();
                }

            }
        });

        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close routes through onBackPressed so both exits lead to
                // activity_choose_contact.
                onBackPressed();
            }
        });
        edt_search = (EditText)findViewById(R.id.edt_search);
        edt_search.setText("");
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("text", "" + text);
                // The adapter exists only once the group list has loaded
                if (grp_adptr != null) {
                    grp_adptr.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }


        });
        // Offline, no request is sent, no adapter is attached and grp_adptr stays null, so typing
        // in the search box does nothing.
        if (isNetworkAvailable(activity_select_group_send_message.this)) {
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
                    // The server's error field is compared as a string; "1" shows the error text
                    // and hides Next, and any other value takes the parse path.
                    if (jsonObject.getString("error").equals("1")) {
                       txt_error.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.GONE);
                    }else {
                        txt_error.setVisibility(View.GONE);
                        btn_next.setVisibility(View.VISIBLE);
                        // getJSONArray throws if "Group" is absent, which lands in the catch below
                        // and leaves the models and selected IDs as they were.
                        JSONArray Group = jsonObject.getJSONArray("Group");
                        // Clearing the selected IDs together with the models keeps them in step:
                        // every fresh model starts unchecked ("0"), so no earlier ID stays
                        // selected after a reload.
                        AppConfig.groupidarray.clear();
                        grouparray.clear();
                        Log.e("Group 1", "" + Group);
                        for (int i = 0; i < Group.length(); i++) {
                            group_model gm = new group_model();
                            gm.setG_name(Group.getJSONObject(i).getString("groupName"));
                            gm.setGroupId(Group.getJSONObject(i).getString("groupId"));
                            gm.setG_person(Group.getJSONObject(i).getString("persons"));
                            gm.setStr_gcheck("0");
                            grouparray.add(gm);
                        }
                        Log.e("Group size", "" + grouparray.size());
                        // A new adapter is built on each load; its constructor copies the entries
                        // into its full list, which is the unfiltered source for search.
                        grp_adptr = new ListAdapter(activity_select_group_send_message.this, grouparray);
                        lst_group.setAdapter(grp_adptr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Missing keys fall back to an empty string; the same user ID is sent as both
                // userId and expert_id.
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
     * Returns true only when an active network exists and reports connecting-or-connected,
     * available and connected; a null network or any failed check falls through to false.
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
     * Adapter over the shared grouparray: arrayuser is that same list and holds the rows shown,
     * while arraylist is a private copy of all entries used to rebuild it on each filter.
     */
    public class ListAdapter extends ArrayAdapter<group_model> {
        TextView txt_gridview;
        LinearLayout lin_active_inactive;
        ImageView img_edit;
        int pos=56464646;

        private ArrayList<group_model> arrayuser = new ArrayList<group_model>();
        LayoutInflater inflater;
        public Context mContext;
        private ArrayList<group_model> arraylist;

        public ListAdapter(Context context, ArrayList<group_model>gmodel) {
            super(context, R.layout.group_adptr, gmodel);
            mContext = context;
            arrayuser = gmodel;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(arrayuser);
        }
        public void clear (){
            // Empties the shared list itself, so grouparray is emptied too.
            arrayuser.clear();
        }

        @Override
        public int getCount() {

            return arrayuser.size();
        }

        @Override
        public group_model getItem(int i) {
            return arrayuser.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and the recycled view argument is ignored, so
            // each row gets its own click listener bound to its position.
            View rowView = inflater.inflate(R.layout.group_adptr, parent, false);
            final TextView txt_groupname = (TextView) rowView.findViewById(R.id.txt_groupname);
            TextView txt_person = (TextView) rowView.findViewById(R.id.txt_person);
            ImageView img_group = (ImageView) rowView.findViewById(R.id.img_group);
            final group_model gmodel = arrayuser.get(position);
            txt_groupname.setText(gmodel.getG_name());
            txt_person.setText(gmodel.getG_person()+ " person");
            txt_groupname.setTypeface(AppController.muliregular);
            txt_person.setTypeface(AppController.muliregular);


            // The icon mirrors the model's check flag: "1" shows group_fill, and any other value
            // shows group_unfil.
            if (gmodel.getStr_gcheck().equals("1")){
                img_group.setBackgroundResource(R.drawable.group_fill);
            }else {
                img_group.setBackgroundResource(R.drawable.group_unfil);
            }

            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // AppConfig.group_id holds the last tapped group, whether that tap selected or
                    // deselected it.
                    AppConfig.group_id=gmodel.getGroupId();
                    pos = position;
                    // Toggles the flag on the shared entry. For example, a row at "0" becomes "1"
                    // and its groupId is appended to groupidarray; a second tap sets "0" and
                    // removes that ID. Because the filter copy holds the same model objects, the
                    // flag survives searching.
                    if (grouparray.get(position).getStr_gcheck().equals("0")){
                        grouparray.get(position).setStr_gcheck("1");
                        AppConfig.groupidarray.add(gmodel.getGroupId());
                    }else {
                        grouparray.get(position).setStr_gcheck("0");
                        AppConfig.groupidarray.remove(gmodel.getGroupId());
                    }
                    // Redraws the list so the icon shows the new flag.
                    grp_adptr.notifyDataSetChanged();
                    Log.e("groupidarray",""+AppConfig.groupidarray.toString());
                }
            });

            return rowView;
        }
        public void filter(String charText) {
            // Lowercased here again, so callers need not do it; names are also lowercased with the
            // default locale, so matching ignores case.
            String charT = charText.toLowerCase(Locale.getDefault());
            Log.e("charText",""+charT);
            // Rebuilds the shared list from the full copy. For example, with "Sales Team" and
            // "Marketing", typing "SA" gives "sa", which matches only "sales team"; an empty box
            // restores both.
            arrayuser.clear();
            if (charT.length() == 0) {
                arrayuser.addAll(arraylist);
            }else
            {
                for (group_model wp : arraylist)
                {
                    Log.e("wp.getG_name()",""+wp.getG_name());
                    if (wp.getG_name().toLowerCase(Locale.getDefault()).contains(charT))
                    {
                        arrayuser.add(wp);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to activity_choose_contact and finishes this screen before the default back
        // handling runs.
        Intent intent = new Intent(activity_select_group_send_message.this,activity_choose_contact.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
