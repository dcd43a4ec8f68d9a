/*
 * Lets the user pick message recipients from two tabs, the device's phone contacts and a customer
 * list fetched from the server, and hands the picks to activity_sendmessage. Phone contacts come
 * either from a JSON copy kept in the "contact" preferences or from the contacts provider, read on
 * worker threads after the READ_CONTACTS permission is granted. Both inner adapters share the
 * jsonarry selection array and the txt_count label: tapping a row flips its check flag and adds or
 * removes a {"name","Phone"} object. Switching tabs empties the selection, the search box filters
 * only the visible tab's adapter, and Next passes jsonarry on through AppConfig.jarray.
 */
package com.zendarix.myappointments;

import android.Manifest;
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

public class activity_contact_from_group extends Activity {
    Toast toast;
    View layout;
    LayoutInflater inflater;
    TextView text;
    LinearLayout Rel_listMyConact, Rel_PhoneMyConact;
    ListView lst_myCustomer, lst_phoneContact;
    /**
     * Phone contacts shown in the phone tab; static, so its contents live as long as the process,
     * and it is filled by the cursor reader's worker thread before the adapter is built on the UI
     * thread.
     */
    public static ArrayList<mycontact_modal> grouparray = new ArrayList<>();
    /**
     * Customers parsed from the server response; ListAdaptermycust uses this same list object as
     * its live rows.
     */
    public static ArrayList<mycustomer_modal> mycustomerarray = new ArrayList<>();
    ListAdapter grp_adptr;
    ListAdaptermycust mycust_adptr;
    RelativeLayout rel_PhoneContact, rel_MyContacts;
    ProgressBar progressBar1;
    View line_MyContacts, line_PhoneContact;
    ImageView closetop;
    EditText edt_search;
    TextView txt_MyContacts, txt_PhoneContact, txt_error, txt_count, repeatgap;
    /**
     * Current selection, one {"name","Phone"} object per checked row, shared by both adapters and
     * emptied whenever the user switches tabs.
     */
    JSONArray jsonarry;
    Button btn_next;
    LinearLayout btn_manage_group, btn_send_mesage;
    /**
     * Either "phone" or "my"; the search watcher reads it to decide which adapter to filter.
     */
    String str_select = "phone";
    TextView txt_mnggrp, txt_sendmessge;
    SharedPreferences pref, appearefprardpref;
    SharedPreferences.Editor log_editor, appear_editor;
    /**
     * Set to 70 just before the permission request; onRequestPermissionsResult compares against
     * it, and it stays 0 if no request was made.
     */
    static int REQUEST_CODE;
    private ProgressDialog pDialog;
    /**
     * Created on the main thread in onCreate, so the runnables the contact reader posts to it run
     * on the UI thread, where pDialog may be touched.
     */
    private Handler updateBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_from_group);
        Log.e("activity_contact_from_group", "activity_contact_from_group");
        // pref supplies the company and user ids sent in the customer request.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        log_editor = pref.edit();
        appearefprardpref = getSharedPreferences("MyPref", MODE_PRIVATE);
        appear_editor = appearefprardpref.edit();
        jsonarry = new JSONArray();
        inflater = getLayoutInflater();
        // One custom toast view is built here, and every message is shown by changing its text and
        // calling show().
        layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        repeatgap = (TextView) findViewById(R.id.repeatgap);
        txt_error = (TextView) findViewById(R.id.txt_error);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_error.setVisibility(View.GONE);
        repeatgap.setTypeface(AppController.mulibold);
        lst_myCustomer = (ListView) findViewById(R.id.lst_myCustomer);
        lst_phoneContact = (ListView) findViewById(R.id.lst_phoneContact);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        closetop = (ImageView) findViewById(R.id.closetop);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setTypeface(AppController.mulisemobold);
        edt_search = (EditText) findViewById(R.id.edt_search);
        Rel_listMyConact = (LinearLayout) findViewById(R.id.Rel_listMyConact);
        Rel_PhoneMyConact = (LinearLayout) findViewById(R.id.Rel_PhoneMyConact);
        rel_PhoneContact = (RelativeLayout) findViewById(R.id.rel_PhoneContact);
        rel_MyContacts = (RelativeLayout) findViewById(R.id.rel_MyContacts);
        line_MyContacts = (View) findViewById(R.id.line_MyContacts);
        line_PhoneContact = (View) findViewById(R.id.line_PhoneContact);
        txt_MyContacts = (TextView) findViewById(R.id.txt_MyContacts);
        txt_PhoneContact = (TextView) findViewById(R.id.txt_PhoneContact);
        // The screen opens on the phone tab; the accent color marks the active tab label and its
        // underline.
        Rel_PhoneMyConact.setVisibility(View.VISIBLE);
        Rel_listMyConact.setVisibility(View.GONE);
        txt_PhoneContact.setTextColor(Color.parseColor("#E55E6E"));
        txt_MyContacts.setTextColor(Color.parseColor("#000000"));
        line_PhoneContact.setBackgroundColor(Color.parseColor("#E55E6E"));
        line_MyContacts.setBackgroundColor(Color.parseColor("#e1e4e9"));
        rel_PhoneContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections don't carry across tabs: the array is emptied in place and every
                // check flag in both lists goes back to "0", so the counter and rows start fresh.
                while (jsonarry.length() > 0) {
                    jsonarry.remove(0);
                }
                // The search box is cleared while str_select still names the old tab, so the
                // watcher's empty-text filter restores that tab's full list before the switch.
                edt_search.setText("");
                for (mycontact_modal m : grouparray) m.setStrcheck("0");
                for (mycustomer_modal m : mycustomerarray) m.setStrcheck("0");
                str_select = "phone";
                txt_PhoneContact.setTextColor(Color.parseColor("#E55E6E"));
                txt_MyContacts.setTextColor(Color.parseColor("#000000"));
                line_PhoneContact.setBackgroundColor(Color.parseColor("#E55E6E"));
                line_MyContacts.setBackgroundColor(Color.parseColor("#e1e4e9"));
                Rel_PhoneMyConact.setVisibility(View.VISIBLE);
                Rel_listMyConact.setVisibility(View.GONE);
                lst_myCustomer.setVisibility(View.GONE);
                lst_phoneContact.setVisibility(View.VISIBLE);
                // A new adapter takes a fresh unfiltered copy of grouparray; with an empty list
                // the old adapter, if any, is kept.
                if (grouparray.size() > 0) {
                    grp_adptr = new ListAdapter(activity_contact_from_group.this, grouparray);
                    lst_phoneContact.setAdapter(grp_adptr);
                }
            }
        });
        rel_MyContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                while (jsonarry.length() > 0) {
                    jsonarry.remove(0);
                }
                edt_search.setText("");
                for (mycontact_modal m : grouparray) m.setStrcheck("0");
                for (mycustomer_modal m : mycustomerarray) m.setStrcheck("0");
                str_select = "my";
                txt_MyContacts.setTextColor(Color.parseColor("#E55E6E"));
                txt_PhoneContact.setTextColor(Color.parseColor("#000000"));
                line_MyContacts.setBackgroundColor(Color.parseColor("#E55E6E"));
                line_PhoneContact.setBackgroundColor(Color.parseColor("#e1e4e9"));
                Rel_listMyConact.setVisibility(View.VISIBLE);
                Rel_PhoneMyConact.setVisibility(View.GONE);
                lst_myCustomer.setVisibility(View.VISIBLE);
                lst_phoneContact.setVisibility(View.GONE);
                // Same rebuild as the phone tab, here for the customer list, skipped while no
                // customers have arrived.
                if (mycustomerarray.size() > 0) {
                    mycust_adptr = new ListAdaptermycust(activity_contact_from_group.this, mycustomerarray);
                    lst_myCustomer.setAdapter(mycust_adptr);
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConfig.jarray gets this same array object, and the next screen opens only
                // when at least one contact is checked; otherwise a toast asks for a selection.
                AppConfig.jarray = jsonarry;
                Log.e("jsonarry", "" + jsonarry.toString());
                if (jsonarry.length() > 0) {
                    Intent intent = new Intent(activity_contact_from_group.this, activity_sendmessage.class);
                    startActivity(intent);
                    finish();
                } else {
                    text.setText("Select your contact.");
                    toast.show();
                }
            }
        });
        closetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back leads to activity_choose_contact, as onBackPressed below shows.
                onBackPressed();
            }
        });
        // "getcontact" holds a JSON array of {name, number, check} objects; it is used unless it
        // is empty, the text "null", or "checkcontact" equals "get", in which case the device
        // contacts are read instead.
        SharedPreferences contact_pref = getSharedPreferences("contact", MODE_PRIVATE);
        str_getcontact = "";
        str_getcontact = contact_pref.getString("getcontact", "");
        checkcontact = contact_pref.getString("checkcontact", "");
        if (!str_getcontact.equals("") && !str_getcontact.equals("null") && !str_getcontact.equals(null) && !checkcontact.equals("get")) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(str_getcontact);
                // Refilled from scratch so repeated opens don't duplicate entries; a JSON error
                // partway leaves only the rows parsed so far and no adapter is set.
                grouparray.clear();
                for (int en = 0; en < jsonArray.length(); en++) {
                    mycontact_modal modal = new mycontact_modal();
                    modal.setName(jsonArray.getJSONObject(en).getString("name"));
                    modal.setNumber(jsonArray.getJSONObject(en).getString("number"));
                    modal.setStrcheck(jsonArray.getJSONObject(en).getString("check"));
                    grouparray.add(modal);
                }
                grp_adptr = new ListAdapter(activity_contact_from_group.this, grouparray);
                lst_phoneContact.setAdapter(grp_adptr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The dialog can't be dismissed by the user; it is closed by the contact reader half a
            // second after it finishes, or by a denied permission result.
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(false);
            pDialog.show();
            updateBarHandler = new Handler();
            // Read the phone contacts off the main thread, asking for the permission first on Android 6+
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // On Android 6+ the permission is checked at run time; when it is missing the
                    // request is made and reading resumes from onRequestPermissionsResult. Older
                    // versions read straight away.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        REQUEST_CODE = 70;
                        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            cursarcontact();
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            activity_contact_from_group.this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
                        }
                    } else {
                        cursarcontact();
                    }
                }
            });
            thread.start();
        }
        // The customer list is requested whichever way the phone contacts were loaded; without a
        // network only a toast is shown and the My Contacts tab stays empty.
        if (isNetworkAvailable(activity_contact_from_group.this)) {
            grpMyCustomer();
        } else {
            text.setText("No Internet Connection, You don't have Internet connection.");
            toast.show();
        }
        edt_search.setText("");
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lowercased with the default locale, matching how the adapters
                // lowercase names; e.g. typing "Jo" filters with "jo".
                String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("text", "" + text);
                // Filtering runs once the matching adapter exists; empty text restores the full list.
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
     * Queries the contacts table on the calling thread, then walks the cursor on a new worker
     * thread, doing one phone-number query per contact and adding a normalized entry to
     * grouparray. It runs from onCreate's worker thread or from the permission callback on the
     * main thread. When done it posts the adapter creation to the UI thread and closes the
     * progress dialog half a second later.
     */
    private void cursarcontact() {
        // Cleared before the worker starts, so grouparray holds only this read's contacts.
        grouparray.clear();
        final ContentResolver cr = getContentResolver();
        final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);
        // The count is read here, before the cursor is handed to the worker thread.
        Log.e("getCount", "" + String.valueOf(cur.getCount()));
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        mycontact_modal modal = new mycontact_modal();
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Contacts whose HAS_PHONE_NUMBER is 0 are skipped without a second query.
                        if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // Only the first number of each contact is taken
                            if (pCur.moveToNext()) {
                                // The dialog's message is updated through the main-thread handler,
                                // not from the worker thread directly.
                                updateBarHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pDialog.setMessage("Reading contacts......");
                                    }
                                });
                                String str_number = pCur.getString(pCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Example: "+1 (555) 123-4567" becomes "+1(555)123-4567" after
                                // whitespace removal, "15551234567" after the symbol loop, and
                                // "5551234567" after the leading-1 rule below.
                                str_number = str_number.replaceAll("\\s+", "");
                                // Strip every character that is not a letter or a digit
                                Pattern specialRegex = Pattern.compile("[^a-zA-Z0-9]");
                                // The matcher scans the string as it was before the loop; each
                                // symbol it finds is removed everywhere at once, so later finds of
                                // the same symbol remove nothing more.
                                Matcher hasSpecial = specialRegex.matcher(str_number);
                                while (hasSpecial.find())
                                {
                                    // Each found symbol gets a backslash so replaceAll treats it
                                    // literally; escaping a non-letter character is always literal
                                    // in Java regex, so "+" or "(" cannot act as operators.
                                    str_number =  str_number.replaceAll("\\" + hasSpecial.group(),"");
                                }
                                // Drop a leading country code 1 from longer numbers
                                if (str_number.length() > 10 && str_number.startsWith("1")) {
                                    // replaceFirst removes the first "1", which here is the
                                    // leading one; a 10-character number such as "1234567890"
                                    // keeps its 1.
                                    str_number = str_number.replaceFirst("1", "");
                                }
                                modal.setName(name);
                                modal.setStrcheck("0");
                                modal.setNumber(str_number);

                                // Only contacts with at least one phone number reach the list; the
                                // name is stored as DISPLAY_NAME gives it.
                                grouparray.add(modal);
                            }
                            pCur.close();
                        }
                    }
                }
                    // Posting through the view runs the adapter creation on the UI thread once the
                    // whole list is built; it runs even when no contacts were found, leaving the
                    // list empty.
                    progressBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            grp_adptr = new ListAdapter(activity_contact_from_group.this, grouparray);
                            lst_phoneContact.setAdapter(grp_adptr);
                        }
                    });
                    // The dialog closes half a second after the adapter post is queued, on the
                    // main thread.
                    updateBarHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.cancel();
                        }
                    }, 500);
                // The contacts cursor is closed here, inside the worker, because that is where it
                // is read.
                cur.close();
            }
        });
        thread.start();
    }

    /**
     * Values read from the "contact" preferences in onCreate.
     */
    String str_getcontact, checkcontact = "";

    /**
     * Returns true only when an active network exists and reports connecting-or-connected,
     * available and connected; a null active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Sends a Volley POST with the company id, secure_key and user id, and fills mycustomerarray
     * from the "Cutomers" array when the response's "error" is 0. A non-zero error or a network
     * failure shows txt_error instead.
     */
    private void grpMyCustomer() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.grpMyCustomer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("grpMyCustomer", "" + jObj);
                    int error = jObj.getInt("error");
                    if (error == 0) {
                        txt_error.setVisibility(View.GONE);
                        JSONArray jsonArray = jObj.getJSONArray("Cutomers");
                        mycustomerarray.clear();
                        Log.e("Group", "" + jsonArray);
                        // Each item becomes one unchecked customer; "customerId" is stored through
                        // setGroupid.
                        for (int a = 0; a < jsonArray.length(); a++) {
                            mycustomer_modal modal = new mycustomer_modal();
                            modal.setCust_image(jsonArray.getJSONObject(a).getString("customerImage"));
                            modal.setName(jsonArray.getJSONObject(a).getString("name"));
                            modal.setStrcheck("0");
                            modal.setNumber(jsonArray.getJSONObject(a).getString("Phone"));
                            modal.setGroupid(jsonArray.getJSONObject(a).getString("customerId"));
                            mycustomerarray.add(modal);
                        }
                        Log.e("Group", "" + mycustomerarray.size());
                        // A fresh adapter replaces any earlier one, and its unfiltered copy is
                        // taken from the list just built.
                        mycust_adptr = new ListAdaptermycust(activity_contact_from_group.this, mycustomerarray);
                        lst_myCustomer.setAdapter(mycust_adptr);
                    } else {
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // On malformed JSON the error text stays as it was and the list is not reset.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                txt_error.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("companyId", pref.getString("key_company_id", ""));
                params.put("secure_key", AppConfig.secure_key);
                params.put("userId", pref.getString("key_uid", ""));
                Log.e("params", AppConfig.grpMyCustomer + params);
                return params;
            }
        };
        // Drop any cached response before queuing the request
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.grpMyCustomer);
        // Each attempt may wait 400000 ms (400 seconds) before timing out, with Volley's default
        // retry count and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_password");
    }

    /**
     * Only the READ_CONTACTS request is handled: a grant starts cursarcontact, while a denial just
     * closes the progress dialog, leaving the phone tab empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 70) {
                cursarcontact();
            }
        } else if (requestCode == REQUEST_CODE) {
            pDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to activity_choose_contact and finishes this screen before the
        // default handling runs.
        startActivity(new Intent(activity_contact_from_group.this, activity_choose_contact.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Row adapter for the customer tab; its rows are drawn with my_cust_adptr and its selection
     * goes into the outer jsonarry.
     */
    public class ListAdaptermycust extends ArrayAdapter<mycustomer_modal> {
        /**
         * Set in the constructor to the very list passed in, so filtering rewrites mycustomerarray
         * itself; arraylist keeps the full set.
         */
        private ArrayList<mycustomer_modal> arrayuser = new ArrayList<mycustomer_modal>();
        public Context mContext;
        /**
         * Layout inflater
         */
        LayoutInflater inflater;
        ImageView img_edit;
        LinearLayout lin_active_inactive;
        /**
         * Unfiltered copy of the items
         **/
        private ArrayList<mycustomer_modal> arraylist;
        /**
         * The unfiltered copy is taken once here; customers added to the passed list later are not
         * in it until a new adapter is built.
         */
        public ListAdaptermycust(Context context, ArrayList<mycustomer_modal> objects) {
            super(context, R.layout.my_cust_adptr, objects);
            mContext = context;
            arrayuser = objects;
            inflater = LayoutInflater.from(mContext);
            arraylist = new ArrayList<mycustomer_modal>();
            arraylist.addAll(arrayuser);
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

        public mycustomer_modal getItem(int position) {
            return arrayuser.get(position);
        }

        TextView txt_gridview;

        /**
         * Inflates a new row on every call, ignoring convertView, and also refreshes the shared
         * counter: with 0 picks it is hidden, 1 shows "Selected Contact- 1", 3 shows "Selected
         * Contacts- 3".
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.my_cust_adptr, parent, false);
            final TextView txt_groupname = (TextView) v.findViewById(R.id.txt_groupname);
            final TextView txt_person = (TextView) v.findViewById(R.id.txt_person);
            final ImageView img_group = (ImageView) v.findViewById(R.id.img_group);
            final mycustomer_modal gmodel = arrayuser.get(position);
            txt_groupname.setText(gmodel.getName());
            txt_groupname.setTextColor(Color.parseColor("#4379C4"));
            txt_person.setText(gmodel.getNumber());
            txt_count.setVisibility(View.GONE);
            if (jsonarry.length() == 0) {
                txt_count.setVisibility(View.GONE);
            } else if (jsonarry.length() == 1) {
                txt_count.setVisibility(View.VISIBLE);
                txt_count.setText("Selected Contact- " + jsonarry.length());
            } else {
                txt_count.setVisibility(View.VISIBLE);
                txt_count.setText("Selected Contacts- " + jsonarry.length());
            }
            txt_groupname.setTypeface(AppController.muliregular);
            // A check flag of "0" means unselected; in this tab unselected names are blue and
            // selected ones black and bold, the reverse of the phone tab.
            if (gmodel.getStrcheck().equals("0")) {
                img_group.setBackgroundResource(R.drawable.contact_unfill);
                txt_groupname.setTextColor(Color.parseColor("#4379C4"));
            } else {
                img_group.setBackgroundResource(R.drawable.group_fill);
                txt_groupname.setTextColor(Color.parseColor("#000000"));
                txt_groupname.setTypeface(AppController.mulibold);
            }
            // Tapping flips the row's flag: selecting appends {name, Phone}; deselecting removes
            // entries whose Phone equals this row's number, so the match is by number, not by
            // name.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayuser.get(position).getStrcheck().equals("0")) {
                        arrayuser.get(position).setStrcheck("1");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("name", gmodel.getName());
                            object.put("Phone", gmodel.getNumber());
                            jsonarry.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        arrayuser.get(position).setStrcheck("0");
                        try {
                            for (int d = 0; d < jsonarry.length(); d++) {
                                if (jsonarry.getJSONObject(d).getString("Phone").equals(gmodel.getNumber())) {
                                    jsonarry.remove(d);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonarry.length() == 0) {
                        txt_count.setVisibility(View.GONE);
                    } else if (jsonarry.length() == 1) {
                        txt_count.setVisibility(View.VISIBLE);
                        txt_count.setText("Selected Contact- " + jsonarry.length());
                    } else {
                        txt_count.setVisibility(View.VISIBLE);
                        txt_count.setText("Selected Contacts- " + jsonarry.length());
                    }
                    // Redraws the rows through the outer field, which holds this adapter whenever
                    // it is the one on screen, so icons and the counter follow the new flags.
                    mycust_adptr.notifyDataSetChanged();
                }
            });
            return v;
        }

        /**
         * Filters the list by name
         */
        public void filter(String charText) {
            // Rebuilds the visible rows from the full copy: empty text restores everything,
            // otherwise names containing the text case-insensitively stay; e.g. "an" keeps "Dana"
            // and "ANN".
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText", "" + charText);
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
     * Row adapter for the phone tab, built the same way as the customer adapter but drawn with
     * sms_individual_adptr; its rows are grouparray itself.
     */
    public class ListAdapter extends ArrayAdapter<mycontact_modal> {
        /**
         * Aliased to the constructor's list, i.e. grouparray, so a filter leaves only the matching
         * contacts in the static list until the text is cleared.
         */
        private ArrayList<mycontact_modal> arrayuser = new ArrayList<mycontact_modal>();
        public Context mContext;
        /**
         * Layout inflater
         */
        LayoutInflater inflater;
        ImageView img_edit;
        LinearLayout lin_active_inactive;
        /**
         * Unfiltered copy of the items
         **/
        private ArrayList<mycontact_modal> arraylist;
        /**
         * The full copy is taken here; since the tab switch clears the search box before building
         * a new adapter, that copy normally holds every contact.
         */
        public ListAdapter(Context context, ArrayList<mycontact_modal> objects) {
            super(context, R.layout.sms_individual_adptr, objects);
            mContext = context;
            arrayuser = objects;
            inflater = LayoutInflater.from(mContext);
            arraylist = new ArrayList<mycontact_modal>();
            arraylist.addAll(arrayuser);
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
            return 0;
        }

        public mycontact_modal getItem(int position) {
            return arrayuser.get(position);
        }

        TextView txt_gridview;

        /**
         * Like the customer adapter, each call inflates a fresh row and updates txt_count from the
         * size of jsonarry.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.sms_individual_adptr, parent, false);
            final TextView txt_groupname = (TextView) v.findViewById(R.id.txt_groupname);
            final TextView txt_person = (TextView) v.findViewById(R.id.txt_person);
            final ImageView img_group = (ImageView) v.findViewById(R.id.img_group);
            final mycontact_modal gmodel = arrayuser.get(position);
            txt_groupname.setText(gmodel.getName());
            txt_person.setText(gmodel.getNumber());
            txt_count.setVisibility(View.GONE);
            if (jsonarry.length() == 0) {
                txt_count.setVisibility(View.GONE);
            } else if (jsonarry.length() == 1) {
                txt_count.setVisibility(View.VISIBLE);
                txt_count.setText("Selected Contact- " + jsonarry.length());
            } else {
                txt_count.setVisibility(View.VISIBLE);
                txt_count.setText("Selected Contacts- " + jsonarry.length());
            }
            txt_groupname.setTypeface(AppController.muliregular);
            // In this tab unselected names are black and selected ones blue and bold.
            if (gmodel.getStrcheck().equals("0")) {
                img_group.setBackgroundResource(R.drawable.contact_unfill);
                txt_groupname.setTextColor(Color.parseColor("#000000"));
            } else {
                img_group.setBackgroundResource(R.drawable.group_fill);
                txt_groupname.setTextColor(Color.parseColor("#4379C4"));
                txt_groupname.setTypeface(AppController.mulibold);
            }
            // Same toggle as the customer tab: select adds {name, Phone} from the normalized
            // number, deselect drops entries with a matching Phone.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayuser.get(position).getStrcheck().equals("0")) {
                        arrayuser.get(position).setStrcheck("1");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("name", gmodel.getName());
                            object.put("Phone", gmodel.getNumber());
                            jsonarry.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        arrayuser.get(position).setStrcheck("0");
                        try {
                            for (int d = 0; d < jsonarry.length(); d++) {
                                if (jsonarry.getJSONObject(d).getString("Phone").equals(gmodel.getNumber())) {
                                    jsonarry.remove(d);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonarry.length() == 0) {
                        txt_count.setVisibility(View.GONE);
                    } else if (jsonarry.length() == 1) {
                        txt_count.setVisibility(View.VISIBLE);
                        txt_count.setText("Selected Contact- " + jsonarry.length());
                    } else {
                        txt_count.setVisibility(View.VISIBLE);
                        txt_count.setText("Selected Contacts- " + jsonarry.length());
                    }
                    // Redraws through grp_adptr, the adapter currently set on the phone list.
                    grp_adptr.notifyDataSetChanged();
                }
            });
            return v;
        }

        /**
         * Filters the list by name
         */
        public void filter(String charText) {
            // Same filter as the customer adapter, matching on contact display names against the
            // full copy taken at construction.
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText", "" + charText);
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
}
