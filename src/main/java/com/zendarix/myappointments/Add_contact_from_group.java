/*
 * Lets the user pick contacts, either from the device address book or from a customer list fetched
 * from the server, and posts the picked ones to the server as additions to a group. Device
 * contacts are read through ContactsContract on a worker thread, normalized, and cached as JSON in
 * the "contact" preferences, and later visits rebuild grouparray from that cache. Two adapters
 * draw the lists. On each row tap they flip the model's strcheck between "0" and "1" and add or
 * remove a {name, Phone} object in the shared jsonarry. The search box filters whichever list
 * str_select points at, switching tabs empties jsonarry, and the next button sends jsonarry
 * through Volley before moving to the group edit screen.
 */
package com.zendarix.myappointments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.mycontact_modal;
import com.zendarix.helper.mycustomer_modal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_contact_from_group extends Activity {
    Button btn_next;
    LinearLayout btn_manage_group;
    LinearLayout btn_send_mesage;
    /**
     * Contacts picked on the visible tab, each as {"name", "Phone"}. Both adapters append to it
     * and remove from it, the tab handlers empty it, and btn_next hands this same object to
     * AppConfig.jarray while addGroupContact serializes it.
     */
    JSONArray jsonarry;
    EditText edt_search;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Cached device contacts as a JSON array string from the "contact" preferences. When it holds
     * data and checkcontact is not "get", onCreate builds the list from it instead of querying the
     * address book.
     */
    String str_getcontact;
    SharedPreferences.Editor editor;
    ImageView closetop;
    LinearLayout Rel_PhoneMyConact, Rel_listMyConact;
    SharedPreferences pref;
    /**
     * Chooses which list the search box filters: "phone" for device contacts, "my" for the server
     * customer list. The tab click handlers set it.
     */
    String str_select = "phone";

    /**
     * Adapter for device contacts. arrayuser is the very list passed in (grouparray), so filtering
     * changes that list in place, while arraylist is a copy taken at construction that holds the
     * full set to filter from.
     */
    public class ListAdapter extends ArrayAdapter<mycontact_modal> {
        private ArrayList<mycontact_modal> arrayuser = new ArrayList<>();
        public Context mContext;
        LayoutInflater inflater;
        private ArrayList<mycontact_modal> arraylist;
        LinearLayout lin_active_inactive;
        TextView txt_gridview;
        ImageView img_edit;

        public ListAdapter(Context context, ArrayList<mycontact_modal> arlist) {
            super(context, R.layout.sms_individual_adptr, arlist);
            mContext = context;
            this.arrayuser = arlist;
            inflater = LayoutInflater.from(mContext);
            // This snapshot is the only source filter refills from, so it fixes which contacts
            // this adapter can ever show.
            this.arraylist = new ArrayList<mycontact_modal>();
            this.arraylist.addAll(arrayuser);
        }

        @Override
        public void clear() {
            // Empties only the visible list and leaves the arraylist snapshot, so a later
            // filter("") can bring every row back.
            arrayuser.clear();
        }

        @Override
        public int getCount() {
            return arrayuser.size();
        }

        @Override
        public mycontact_modal getItem(int position) {
            return arrayuser.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are addressed by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on each call and convertView is not reused, so each call
            // also attaches a new click listener bound to this position.
            View rowView = inflater.inflate(R.layout.sms_individual_adptr, parent,
                    false);
            final TextView gName = (TextView) rowView.findViewById(R.id.txt_groupname);
            final TextView person = (TextView) rowView.findViewById(R.id.txt_person);
            final ImageView img_group = (ImageView) rowView.findViewById(R.id.img_group);

            final mycontact_modal gmodel = arrayuser.get(position);
            gName.setText(gmodel.getName());
            person.setText(gmodel.getNumber());
            gName.setTypeface(AppController.muliregular);
            // strcheck "0" means unselected and draws the empty icon in black. Any other value
            // counts as selected and gets the filled icon, blue text and the bold typeface.
            if (gmodel.getStrcheck().equals("0")) {
                img_group.setBackgroundResource(R.drawable.contact_unfill);
                gName.setTextColor(Color.parseColor("#000000"));
            } else {
                img_group.setBackgroundResource(R.drawable.group_fill);
                gName.setTextColor(Color.parseColor("#4379C4"));
                gName.setTypeface(AppController.mulibold);
            }

            // A tap toggles the row and keeps jsonarry in step. Selecting appends {name, Phone}.
            // Deselecting removes the first entry with the same name and phone number.
            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The flag is read and written on the model at this position, the same object
                    // as gmodel. Because arraylist holds the same objects, a selection survives a
                    // later filter.
                    if (arrayuser.get(position).getStrcheck().equals("0")) {
                        arrayuser.get(position).setStrcheck("1");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("name", gmodel.getName());
                            obj.put("Phone", gmodel.getNumber());
                            jsonarry.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        arrayuser.get(position).setStrcheck("0");
                        try {
                            // break stops at the first entry matching both fields. Removing at
                            // index c shifts later entries down by one.
                            for (int c = 0; c < jsonarry.length(); c++) {
                                if (jsonarry.getJSONObject(c).getString("Phone").equals(gmodel.getNumber())
                                        && jsonarry.getJSONObject(c).getString("name").equals(gmodel.getName())) {
                                    jsonarry.remove(c);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Redraws through the activity's grp_adptr field, which holds the most
                    // recently built adapter, so the tapped row shows its new icon and color.
                    grp_adptr.notifyDataSetChanged();
                }
            });
            return rowView;
        }

        // Filter Class
        public void filter(String charText) {
            // Matching is a case-insensitive substring test on the name under the default locale.
            // For example, "an" keeps "Dana" and "ANDY" but drops "Bob".
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText", "" + charText);
            // arrayuser is grouparray itself, so this also empties the static list until the
            // matches below are added back.
            arrayuser.clear();
            if (charText.length() == 0) {
                arrayuser.addAll(arraylist);
            } else {
                for (mycontact_modal wp : arraylist) {
                    Log.e("wp.getG_name()", "" + wp.getName());
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayuser.add(wp);
                    }
                }
            }
            grp_adptr.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the server customer list, using the same selection flag and filtering scheme as
     * ListAdapter; its source list is the static mycustomerarray.
     */
    public class ListAdaptermycust extends ArrayAdapter<mycustomer_modal> {
        private ArrayList<mycustomer_modal> arrayuser = new ArrayList<>();
        public Context mContext;
        LayoutInflater inflater;
        private ArrayList<mycustomer_modal> arraylist;
        LinearLayout lin_active_inactive;
        TextView txt_gridview;
        ImageView img_edit;

        public ListAdaptermycust(Context context, ArrayList<mycustomer_modal> arlist) {
            super(context, R.layout.my_cust_adptr, arlist);
            mContext = context;
            this.arrayuser = arlist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<mycustomer_modal>();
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
        public mycustomer_modal getItem(int position) {
            return arrayuser.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates my_cust_adptr on every call without reusing convertView.
            View rowView = inflater.inflate(R.layout.my_cust_adptr, parent,
                    false);
            final TextView gName = (TextView) rowView.findViewById(R.id.txt_groupname);
            final TextView person = (TextView) rowView.findViewById(R.id.txt_person);
            final ImageView img_group = (ImageView) rowView.findViewById(R.id.img_group);

            final mycustomer_modal gmodel = arrayuser.get(position);
            gName.setText(gmodel.getName());
            person.setText(gmodel.getNumber());
            gName.setTypeface(AppController.muliregular);
            if (gmodel.getStrcheck().equals("0")) {
                img_group.setBackgroundResource(R.drawable.contact_unfill);
                gName.setTextColor(Color.parseColor("#000000"));
            } else {
                img_group.setBackgroundResource(R.drawable.group_fill);
                gName.setTextColor(Color.parseColor("#4379C4"));
                gName.setTypeface(AppController.mulibold);
            }


            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Selecting appends {name, Phone} to jsonarry just as ListAdapter does.
                    // Deselecting compares the phone number alone and keeps scanning after a
                    // removal instead of stopping at the first hit.
                    if (arrayuser.get(position).getStrcheck().equals("0")) {
                        arrayuser.get(position).setStrcheck("1");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("name", gmodel.getName());
                            obj.put("Phone", gmodel.getNumber());
                            jsonarry.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        arrayuser.get(position).setStrcheck("0");
                        try {
                            for (int c = 0; c < jsonarry.length(); c++) {
                                if (jsonarry.getJSONObject(c).getString("Phone").equals(gmodel.getNumber())) {
                                    jsonarry.remove(c);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Refreshes through the activity's mycust_adptr field.
                    mycust_adptr.notifyDataSetChanged();
                }
            });
            return rowView;
        }

        // Filter Class
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText", "" + charText);
            // Same matching as ListAdapter.filter. Clearing arrayuser empties mycustomerarray
            // itself before the matches are added back.
            arrayuser.clear();
            if (charText.length() == 0) {
                arrayuser.addAll(arraylist);
            } else {
                for (mycustomer_modal wp : arraylist) {
                    Log.e("wp.getG_name()", "" + wp.getName());
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayuser.add(wp);
                    }
                }

            }
            mycust_adptr.notifyDataSetChanged();
        }
    }

    /**
     * Current adapter for device contacts, rebuilt by onCreate, cursarcontact and the phone tab.
     * It stays null until one of those runs, which is why the search watcher checks for null.
     */
    ListAdapter grp_adptr;
    /**
     * Customers from the last successful grpMyCustomer response. It is static, so it outlives the
     * activity and is refilled only when a new success response arrives.
     */
    public static ArrayList<mycustomer_modal> mycustomerarray = new ArrayList<>();
    /**
     * Device contacts as {name, number, check} objects. cursarcontact appends to it and stores its
     * string form as the "getcontact" cache, while the cached path in onCreate replaces it with
     * the parsed cache.
     */
    JSONArray jsonArray = new JSONArray();
    ListAdaptermycust mycust_adptr;
    LayoutInflater inflater;
    View layout;
    /**
     * One custom-layout toast is reused for every message; callers set text before calling show().
     */
    Toast toast;
    TextView text, repeatgap;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_from_group);
        Log.e("Add_contact_from_group", "Add_contact_from_group");


        // The "contact" file holds the cached address book. A checkcontact value of "get" forces a
        // fresh device read below.
        SharedPreferences pref_fetch = getSharedPreferences("contact", 0);
        str_getcontact = "";
        str_getcontact = pref_fetch.getString("getcontact", "");
        checkcontact = pref_fetch.getString("checkcontact", "");
        // loginpref and pref both open the same "MyPref" file; loginpref supplies the user and
        // company ids for the requests.
        loginpref = getSharedPreferences("MyPref", 0);
        logeditor = loginpref.edit();
        pref = getSharedPreferences("MyPref", 0);
        editor = pref.edit();

        jsonarry = new JSONArray();
        inflater = getLayoutInflater();
        // The toast layout is inflated once, and text is the TextView every message is written
        // into.
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        repeatgap = (TextView) findViewById(R.id.repeatgap);
        repeatgap.setText("Add More Contact");
        repeatgap.setTypeface(AppController.mulibold);

        lst_myCustomer = (ListView) findViewById(R.id.lst_myCustomer);
        lst_phoneContact = (ListView) findViewById(R.id.lst_phoneContact);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        closetop = (ImageView) findViewById(R.id.closetop);
        btn_next = (Button) findViewById(R.id.btn_next);
        edt_search = (EditText) findViewById(R.id.edt_search);

        Rel_listMyConact = (LinearLayout) findViewById(R.id.Rel_listMyConact);
        Rel_PhoneMyConact = (LinearLayout) findViewById(R.id.Rel_PhoneMyConact);

        rel_PhoneContact = (RelativeLayout) findViewById(R.id.rel_PhoneContact);
        rel_MyContacts = (RelativeLayout) findViewById(R.id.rel_MyContacts);

        line_MyContacts = (View) findViewById(R.id.line_MyContacts);
        line_PhoneContact = (View) findViewById(R.id.line_PhoneContact);

        txt_MyContacts = (TextView) findViewById(R.id.txt_MyContacts);
        txt_PhoneContact = (TextView) findViewById(R.id.txt_PhoneContact);
        txt_error = (TextView) findViewById(R.id.txt_error);
        txt_error.setVisibility(View.GONE);

        // The screen opens on the device contacts tab, with its panel visible and its label and
        // underline in the accent color.
        Rel_PhoneMyConact.setVisibility(View.VISIBLE);
        Rel_listMyConact.setVisibility(View.GONE);
        txt_PhoneContact.setTextColor(Color.parseColor("#E55E6E"));
        txt_MyContacts.setTextColor(Color.parseColor("#000000"));
        line_PhoneContact.setBackgroundColor(Color.parseColor("#E55E6E"));
        line_MyContacts.setBackgroundColor(Color.parseColor("#e1e4e9"));

        rel_PhoneContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the end so each index stays valid. Emptying jsonarry means picks
                // made on the other tab are never sent.
                for (int i = jsonarry.length() - 1; i >= 0; i--) {
                    jsonarry.remove(i);
                }
                edt_search.setText("");
                str_select = "phone";
                txt_PhoneContact.setTextColor(Color.parseColor("#E55E6E"));
                txt_MyContacts.setTextColor(Color.parseColor("#000000"));
                line_PhoneContact.setBackgroundColor(Color.parseColor("#E55E6E"));
                line_MyContacts.setBackgroundColor(Color.parseColor("#e1e4e9"));
                Rel_PhoneMyConact.setVisibility(View.VISIBLE);
                Rel_listMyConact.setVisibility(View.GONE);
                lst_myCustomer.setVisibility(View.GONE);
                lst_phoneContact.setVisibility(View.VISIBLE);
                // Every device contact is reset to unselected to match the emptied jsonarry. A new
                // adapter is then built so its snapshot and rows reflect that.
                for (mycontact_modal m : grouparray) {
                    m.setStrcheck("0");
                }
                // With an empty grouparray no adapter is built, and the list keeps whatever
                // adapter it already had.
                if (grouparray.size() > 0) {
                    grp_adptr = new ListAdapter(Add_contact_from_group.this, grouparray);
                    lst_phoneContact.setAdapter(grp_adptr);
                }
            }
        });

        rel_MyContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same emptying as on the phone tab, so selections from the two tabs never mix.
                for (int i = jsonarry.length() - 1; i >= 0; i--) {
                    jsonarry.remove(i);
                }
                edt_search.setText("");
                str_select = "my";
                txt_MyContacts.setTextColor(Color.parseColor("#E55E6E"));
                txt_PhoneContact.setTextColor(Color.parseColor("#000000"));
                line_MyContacts.setBackgroundColor(Color.parseColor("#E55E6E"));
                line_PhoneContact.setBackgroundColor(Color.parseColor("#e1e4e9"));
                Rel_listMyConact.setVisibility(View.VISIBLE);
                Rel_PhoneMyConact.setVisibility(View.GONE);
                lst_myCustomer.setVisibility(View.VISIBLE);
                lst_phoneContact.setVisibility(View.GONE);
                // The customer list is fetched again on every visit to this tab. When offline,
                // only a toast is shown and the list keeps its previous adapter.
                if (isNetworkAvailable(Add_contact_from_group.this)) {
                    grpMyCustomer();
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConfig.jarray now refers to the same JSONArray object, so later changes to
                // jsonarry are visible through it.
                AppConfig.jarray = jsonarry;
                // Nothing is sent while the selection is empty; the user is prompted instead.
                if (AppConfig.jarray.length() > 0) {
                    if (isNetworkAvailable(Add_contact_from_group.this)) {
                        addGroupContact();
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    text.setText("Select your contact.");
                    toast.show();
                }

            }
        });
        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The cache is used only when it is non-empty, is not the text "null", and checkcontact is
        // not "get". Otherwise contacts are read from the device.
        if (!str_getcontact.equals("") && !str_getcontact.equals("null") && !str_getcontact.equals(null) && !checkcontact.equals("get")) {
            jsonArray = null;
            try {
                jsonArray = new JSONArray(str_getcontact);
                // grouparray is static, so it is cleared before being refilled from the cache to
                // keep rows from an earlier visit from doubling.
                grouparray.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    mycontact_modal st = new mycontact_modal();
                    st.setName(jsonArray.getJSONObject(j).getString("name"));
                    st.setNumber(jsonArray.getJSONObject(j).getString("number"));
                    // The cached check flag is restored as stored. Entries written by
                    // cursarcontact carry "0", so those rows start unselected.
                    st.setStrcheck(jsonArray.getJSONObject(j).getString("check"));
                    grouparray.add(st);
                }
                grp_adptr = new ListAdapter(Add_contact_from_group.this, grouparray);
                lst_phoneContact.setAdapter(grp_adptr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // This non-cancelable dialog stays up until cursarcontact finishes or a denied
            // permission cancels it.
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(false);
            pDialog.show();
            // The handler is created here on the main thread, so runnables the worker threads post
            // to it run on the UI thread.
            updateBarHandler = new Handler();
            new Thread(new Runnable() {
                @SuppressLint({"NewApi", "LocalSuppress"})
                public void run() {
                    // On API 23 and above READ_CONTACTS is a runtime permission. If it is granted
                    // the contacts are read now; otherwise the user is asked, and
                    // onRequestPermissionsResult continues with request code 70.
                    if (Build.VERSION.SDK_INT >= 23) {
                        REQUEST_CODE = 70;
                        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                                == PackageManager.PERMISSION_GRANTED) {
                            cursarcontact();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}
                                    , REQUEST_CODE);
                        }
                    } else {
                        cursarcontact();
                    }
                }
            }).start();
        }
        edt_search.setText("");
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters whichever tab is active. The adapter may still be null while contacts
                // load or before customers arrive.
                String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("text", "" + text);
                if (str_select.equals("phone")) {
                    if (grp_adptr != null) {
                        grp_adptr.filter(text);
                    }
                } else {
                    if (mycust_adptr != null) {
                        mycust_adptr.filter(text);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Value of "checkcontact" from the "contact" preferences; "get" forces a fresh read.
     * cursarcontact clears that file before writing the cache, which removes this key, so the next
     * visit uses the cache.
     */
    String checkcontact = "";
    private ProgressDialog pDialog;
    ProgressBar progressBar1;

    /**
     * Static request code, set to 70 just before the permission request.
     */
    static int REQUEST_CODE;
    private Handler updateBarHandler;
    TextView txt_MyContacts, txt_PhoneContact, txt_mnggrp, txt_sendmessge, txt_error;
    View line_MyContacts, line_PhoneContact;
    RelativeLayout rel_PhoneContact, rel_MyContacts;
    /**
     * Device contacts shown on the phone tab. It is static, so it persists across instances, and
     * ListAdapter's filter edits it in place.
     */
    public static ArrayList<mycontact_modal> grouparray = new ArrayList<>();
    ListView lst_myCustomer, lst_phoneContact;

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 70 starts the read. A denial cancels the loading dialog so the
        // screen is not left blocked.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 70) {
                    cursarcontact();
                }
            } else if (pDialog != null) {
                pDialog.cancel();
            }
        }
    }

    private void cursarcontact() {
        // Clears grouparray and queries all contacts on the calling thread, then walks the cursor
        // on a new thread. Contacts without a phone number are skipped, and only the first number
        // of each contact is used.
        grouparray.clear();
        final ContentResolver cr = getContentResolver();
        final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Log.e("getCount", "" + cur.getCount());

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        mycontact_modal st = new mycontact_modal();
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // HAS_PHONE_NUMBER above zero gates the per-contact phone query, which
                        // filters phone rows by CONTACT_ID.
                        if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // moveToNext is called once, so only the first phone row of the
                            // contact is read.
                            if (pCur.moveToNext()) {
                                updateBarHandler.post(new Runnable() {
                                    public void run() {
                                        pDialog.setMessage("Reading contacts......");
                                    }
                                });
                                String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Example: "+1 (555) 010-1234" loses its spaces here to become
                                // "+1(555)010-1234". The loop below strips it to "15550101234",
                                // and at 11 digits its leading 1 is dropped, leaving "5550101234".
                                phoneNo = phoneNo.replaceAll("\\s+", "");

                                // strip every non-alphanumeric character
                                Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                                Matcher m = p.matcher(phoneNo);
                                while (m.find()) {
                                    // Each matched character is escaped with a backslash so that
                                    // "+" or "(" is taken literally by replaceAll, and one pass
                                    // removes every occurrence of that character.
                                    phoneNo = phoneNo.replaceAll("\\" + m.group(), "");
                                }
                                // drop a leading country code 1 from longer numbers
                                String zero = phoneNo.substring(0, 1);
                                // Numbers of ten characters or fewer are kept as they are, so
                                // "15550101" keeps its leading 1.
                                if (phoneNo.length() > 10) {
                                    if (zero.equals("1")) {
                                        // replaceFirst removes the first "1", which here is the
                                        // leading character.
                                        phoneNo = phoneNo.replaceFirst("1", "");
                                    }
                                }
                                st.setName(name);
                                st.setStrcheck("0");
                                st.setNumber(phoneNo);
                                grouparray.add(st);
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("name", name);
                                    obj.put("number", phoneNo);
                                    obj.put("check", "0");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // jsonArray collects the same entries with the key "number" and
                                // check "0", to be written as the cache.
                                jsonArray.put(obj);
                            }
                            pCur.close();
                        }
                    }
                    // Posting through progressBar1 runs this on the UI thread after the loop. The
                    // "contact" preferences are wiped, checkcontact included, getcontact is
                    // rewritten, and a new adapter is set over the filled grouparray.
                    progressBar1.post(new Runnable() {
                        public void run() {
                            SharedPreferences pref_fetch = getSharedPreferences("contact", 0);
                            pref_fetch.edit().clear().commit();
                            SharedPreferences.Editor editor = getSharedPreferences("contact", 0).edit();
                            editor.putString("getcontact", jsonArray.toString());
                            editor.commit();
                            grp_adptr = new ListAdapter(Add_contact_from_group.this, grouparray);
                            lst_phoneContact.setAdapter(grp_adptr);
                        }
                    });

                    // The loading dialog closes 500 ms later through updateBarHandler.
                    updateBarHandler.postDelayed(new Runnable() {
                        public void run() {
                            pDialog.cancel();
                        }
                    }, 500);

                } else {
                    // With no contacts at all, the dialog closes at once and neither the cache nor
                    // an adapter is written.
                    updateBarHandler.post(new Runnable() {
                        public void run() {
                            pDialog.cancel();
                        }
                    });
                }
                // The worker closes the contacts cursor after iterating, on both paths.
                cur.close();

            }
        }).start();

    }

    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected. getActiveNetworkInfo is queried again for the last two checks.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return (activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && connectivity.getActiveNetworkInfo().isAvailable() && connectivity
                .getActiveNetworkInfo().isConnected());
    }

    /**
     * Posts companyId, secure_key and userId to AppConfig.grpMyCustomer. On "error" 0 it rebuilds
     * mycustomerarray from the "Cutomers" array with every customer unselected and sets a new
     * ListAdaptermycust; any other value shows txt_error.
     */
    private void grpMyCustomer() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.grpMyCustomer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("grpMyCustomer", "" + jObj);
                    int error = jObj.getInt("error");
                    if (error == 0) {
                        txt_error.setVisibility(View.GONE);
                        JSONArray json = jObj.getJSONArray("Cutomers");
                        mycustomerarray.clear();
                        Log.e("Group", "" + json);
                        for (int j = 0; j < json.length(); j++) {
                            mycustomer_modal st = new mycustomer_modal();
                            st.setCust_image(json.getJSONObject(j).getString("customerImage"));
                            st.setName(json.getJSONObject(j).getString("name"));
                            st.setStrcheck("0");
                            st.setNumber(json.getJSONObject(j).getString("Phone"));
                            // customerId is stored through setGroupid.
                            st.setGroupid(json.getJSONObject(j).getString("customerId"));
                            mycustomerarray.add(st);
                        }
                        Log.e("Group", "" + mycustomerarray.size());
                        mycust_adptr = new ListAdaptermycust(Add_contact_from_group.this, mycustomerarray);
                        lst_myCustomer.setAdapter(mycust_adptr);
                    } else {
                        txt_error.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network failures are ignored here: no message is shown, and the list keeps its last
            // state.
            @Override
            public void onErrorResponse(VolleyError errors) {
            }

        }) {
            // Volley calls getParams when it builds the request body, so the preferences are read
            // at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("companyId", loginpref.getString("key_company_id", ""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("userId", loginpref.getString("key_uid", ""));
                Log.e("params", AppConfig.grpMyCustomer);
                return params;
            }

        };

        // The timeout is 400000 ms with one retry and backoff multiplier 1, so Volley's
        // DefaultRetryPolicy raises the retry's timeout by 400000 × 1 to 800000 ms.
        int socketTimeout = 400000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        strReq.setRetryPolicy(policy);
        // Removes any cache entry keyed by this URL before the request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.grpMyCustomer);
        AppController.getInstance().addToRequestQueue(strReq, "req_password");

    }

    /**
     * Posts the selection as group contacts. On "error" 0 it shows the server's message, opens
     * activity_manage_group_to_edit with act "addcontact" and finishes; otherwise it shows
     * error_msg.
     */
    private void addGroupContact() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.updateGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("addGroupContact", "" + jObj);
                    int error = jObj.getInt("error");
                    if (error == 0) {

                        text.setText(jObj.getString("message"));
                        toast.show();
                        Intent mainIntent = new Intent(Add_contact_from_group.this, activity_manage_group_to_edit.class);
                        mainIntent.putExtra("act","addcontact");
                        startActivity(mainIntent);
                        finish();
                    } else {
                        text.setText(jObj.getString("error_msg"));
                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError errors) {
                // A failed request tells the user to try again and leaves jsonarry and the
                // selections in place.
                text.setText("Could not save contacts. Please try again.");
                toast.show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("secure_key", AppConfig.secure_key);
                params.put("groupId", AppConfig.group_id);
                params.put("groupName", AppConfig.group_name);
                // contacts is jsonarry serialized at send time, for example
                // [{"name":"Dana","Phone":"5550101234"}]. The group id and name come from
                // AppConfig.
                params.put("contacts", jsonarry.toString());
                params.put("userId", loginpref.getString("key_uid", ""));
                Log.e("params", AppConfig.updateGroup);
                return params;
            }

        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.updateGroup);
        int socketTimeout = 400000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, "req_password");

    }

    /**
     * Back, and the close icon through closetop, open activity_choose_contact with act
     * "addcontact" and finish this screen before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(Add_contact_from_group.this, activity_choose_contact.class);
        mainIntent.putExtra("act","addcontact");
        startActivity(mainIntent);
        finish();
        super.onBackPressed();
    }
}
