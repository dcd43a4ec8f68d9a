/*
 * Lets the user pick device contacts and send them as invitations to a server endpoint. Once
 * READ_CONTACTS is available, UploadNewsThread reads contacts with phones off the main thread into
 * jsonArray and signals UploadNewsHandler, which builds contact_arrayList and attaches
 * Contact_adapter. Ticking rows maintains two parallel selections, checkarray of numbers and
 * contact_array of JSON objects, limited by the trial preferences. The save button posts
 * contact_array as JSON text through Volley; a success reply logs an analytics event and moves to
 * wizard_screen_main_activity. The search box filters the adapter by name once it exists.
 */
package com.zendarix.myappointments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendarix.helper.ContactsModel;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.main.Sorting;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WizardcontactActivity extends AppCompatActivity implements View.OnClickListener{

    RecyclerView recycle_contact;
    Button btn_save;
    /**
     * Built by UploadNewsHandler and handed to Contact_adapter as its visible list, so filter()
     * clears and refills this same list object.
     */
    ArrayList<ContactsModel> contact_arrayList=new ArrayList<>();
    ArrayList<ContactsModel> pass_arrayList=new ArrayList<>();
    /**
     * Phone numbers of ticked contacts; onBindViewHolder restores checkbox state from it and
     * saving requires it to be non-empty.
     */
    ArrayList<String> checkarray=new ArrayList<>();
    Contact_adapter mAdapter2;
    /**
     * Raw {name, number} objects written by UploadNewsThread and read by UploadNewsHandler after
     * the thread's message arrives.
     */
    JSONArray jsonArray;
    static ProgressBar progress;
    EditText edt_search;
    /**
     * Selected contacts as {contactId, name, phone} objects, kept in step with checkarray; its
     * JSON text is what InviteUserPhone sends.
     */
    JSONArray contact_array;
    LayoutInflater inflater;
    View layout;
    Toast toast;
    TextView text;
    SharedPreferences trialpref;
    /**
     * Read from the "Mytrial" preferences with "" as default; a missing is_trial is not "1", so
     * the 100-contact limit applies.
     */
    String is_trial,trial;
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizardcontact);
        // init() must run first: click(), the text watcher and the permission branch use the views
        // it looks up, and it shows the progress bar that only UploadNewsHandler hides.
        init();

        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        trialpref =  getSharedPreferences("Mytrial", Context.MODE_PRIVATE);
        is_trial = trialpref.getString("key_is_trial", "");
        trial = trialpref.getString("key_trial", "");
        click();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same code that onRequestPermissionsResult matches to resume loading after the user
            // grants access.
            REQUEST_CODE=70;
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                new UploadPostAsyncTask().execute();
            }else {
                requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_CODE);
            }
        }
        else{
            //Permission is automatically granted on sdk<23 upon installation
            new UploadPostAsyncTask().execute();
        }

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String charText = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("text",""+charText);
                // the adapter only exists once contacts have been loaded
                if (mAdapter2 != null) {
                    mAdapter2.filter(charText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void click(){
        btn_save.setOnClickListener(this);
    }
    private void init(){
        jsonArray=new JSONArray();
        contact_array=new JSONArray();
        recycle_contact=findViewById(R.id.recycle_contact);
        btn_save=findViewById(R.id.btn_save);
        progress = findViewById(R.id.progressBar1);
        edt_search=findViewById(R.id.edt_search);
        progress.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                // Saving needs at least one ticked number; otherwise the custom toast asks for a
                // selection.
                if (checkarray.size() > 0) {
                    String selectedcontct = "";
                    for(int i = 0; i < checkarray.size(); i++) {
                        if (selectedcontct.equals("")) {
                            selectedcontct = checkarray.get(i);
                        }
                        else {
                            //Next time around we have a comma, then the next item.
                            selectedcontct = selectedcontct + "," + checkarray.get(i);
                        }
                    }
                    Log.e("selectedcontct",selectedcontct);
                    Log.e("jsonObject",contact_array.toString());
                    // The request carries contact_array's JSON, e.g.
                    // [{"contactId":"1","name":"Ann","phone":"555"}], not the comma-joined
                    // selectedcontct string.
                    InviteUserPhone(contact_array.toString());
                }else {
                    text.setText("Please atleast one contact select.");
                    toast.show();
                }
                break;
        }
    }

    public class Contact_adapter extends RecyclerView.Adapter<Contact_adapter.MyViewHolder> {

        private Context mContext;
        private List<ContactsModel> arrayuser = new ArrayList<>();
        private List<ContactsModel> arraylist;

        /**
         * arrayuser is the list shown and is the caller's own list object; arraylist is a full
         * copy from which filter() rebuilds arrayuser.
         */
        public Contact_adapter(Context mContext, List<ContactsModel> arrayuser) {
            this.mContext = mContext;
            this.arrayuser = arrayuser;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(this.arrayuser);
        }

        @Override
        public Contact_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the item layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contactlist_adptr, parent, false);
            MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
            return vh;
        }

        // binds the list items to a view
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final ContactsModel model = arrayuser.get(position);
            holder.txtName.setText(model.getStr_name());
            holder.txtNumber.setText(model.getStr_number());
            Log.e("checkarray",""+checkarray.toString());
            // Rows are recycled, so both branches set the checkbox explicitly; otherwise a reused
            // holder would keep the previous contact's tick.
            if (checkarray.contains(model.getStr_number())){
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
            // By the time onClick runs the checkbox has already toggled, so isChecked() gives the
            // new state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    if (holder.checkBox.isChecked()){
                        // Limits: trial users whose status is "active" may pick 30, non-trial
                        // users 100, and a trial user with any other status cannot add. When a
                        // limit blocks the add, the rebind at the end resets the box to unchecked,
                        // e.g. the 31st tick in an active trial springs back.
                        if (is_trial.equals("1")){
                            if (trial.equals("active")){
                                if (checkarray.size()>=30){
                                    Log.e("size",""+checkarray.size());
                                }else {
                                    checkarray.add(model.getStr_number());
                                    try {
                                        // contactId is the constant "1" for every entry.
                                        jsonObject.put("contactId", "1");
                                        jsonObject.put("name", model.getStr_name());
                                        jsonObject.put("phone", model.getStr_number());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    contact_array.put(jsonObject);
                                }
                            }
                        }else {
                            if (checkarray.size()>=100){
                                Log.e("size",""+checkarray.size());
                            }else {
                                checkarray.add(model.getStr_number());
                                try {
                                    jsonObject.put("contactId", "1");
                                    jsonObject.put("name", model.getStr_name());
                                    jsonObject.put("phone", model.getStr_number());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                contact_array.put(jsonObject);
                            }
                        }
                    }else {
                        // Each pass removes one occurrence of the number, since
                        // ArrayList.remove(Object) drops only the first match.
                        for (int i=0;i<checkarray.size();i++){
                            if (checkarray.contains(model.getStr_number())){
                                checkarray.remove(model.getStr_number());
                            }
                        }
                        // Drops entries whose phone equals the unticked number, keeping
                        // contact_array aligned with checkarray.
                        for (int i=0;i<contact_array.length();i++){
                            try {
                                if (contact_array.getJSONObject(i).getString("phone").equals(model.getStr_number())){
                                    contact_array.remove(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.e("selected contact",""+contact_array);
                    // Rebinds all rows so every checkbox reflects checkarray, including a tick the
                    // limits refused.
                    mAdapter2.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayuser.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtName,txtNumber;
            View view_ad;
            CheckBox checkBox;

            public MyViewHolder(View itemView) {
                super(itemView);
                txtName=itemView.findViewById(R.id.txtName);
                txtNumber=itemView.findViewById(R.id.txtNumber);
                checkBox=itemView.findViewById(R.id.checkBox);
                view_ad=itemView.findViewById(R.id.view_ad);

            }
        }
        /**
         * Case-insensitive substring match on names against the full copy: "an" keeps "Ann" and
         * "Dana"; empty text restores every contact.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            Log.e("charText",""+charText);
            arrayuser.clear();
            if (charText.length() == 0) {
                arrayuser.addAll(arraylist);
            }
            else
            {
                for (ContactsModel wp : arraylist)
                {
                    Log.e("wp.getG_name()",""+wp.getStr_name());
                    if (wp.getStr_name().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        arrayuser.add(wp);
                    }
                }
            }
            // mAdapter2 is this same adapter, the only instance the activity creates.
            mAdapter2.notifyDataSetChanged();
        }
    }

    private class UploadPostAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Starts the reader thread and returns at once; the contact list arrives through
            // UploadNewsHandler, not onPostExecute.
            Thread thread = new UploadNewsThread();
            thread.start();
            return null;
        }
    }
    public void back(View v) {
        finish();
    }

    private class UploadNewsThread extends Thread {
        @Override
        public void run() {
            Map<String, String> numbers = new HashMap<>();
            // Only contacts with phone numbers, sorted by display name ascending, and only the
            // first phone of each is used.
            List<ContactData> contactList = new ContactsGetterBuilder(WizardcontactActivity.this)
                    .onlyWithPhones().setSortOrder(Sorting.BY_DISPLAY_NAME_ASC).buildList();
            for (int i = 0; i < contactList.size(); i++) {
                ContactData data = contactList.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", data.getCompositeName());
                    if (data.getPhoneList().size() > 0) {
                        String osPhoneNumber = data.getPhoneList().get(0).getMainData();
                        // skip numbers that were already added
                        if (numbers.containsValue(osPhoneNumber)) {
                            // Because of the name order, when Ann and Bob both list 555 first, Ann
                            // is kept and Bob is skipped.
                            continue;
                        }
                            jsonObject.put("number", osPhoneNumber);
                            //Adding number to keep track of uniqueness.
                            numbers.put(data.getContactId() + "", osPhoneNumber);
                            Log.e("CONTACT", jsonObject.toString());
                            jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            numbers.clear();
            // Sent after the loop, so the handler sees the complete jsonArray; this thread never
            // touches views itself.
            UploadNewsHandler.sendMessage(UploadNewsHandler.obtainMessage());
        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread where
     * views and the adapter may be changed.
     */
    Handler UploadNewsHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            try {
                Log.e("handleMessage","handleMessage");
                Log.e("get contact",""+jsonArray);
                contact_arrayList.clear();
                int c=0;
                for (int i=0;i<jsonArray.length();i++){
                    ContactsModel model=new ContactsModel();
                    // Name and number are compared after dropping the first space; equal means the
                    // contact's name is its number. Example: name and number "555 1234" both
                    // become "5551234", so the row shows "Customer 1", with c counting such rows.
                    String name=jsonArray.getJSONObject(i).getString("name").replaceFirst(" ", "");
                    String number=jsonArray.getJSONObject(i).getString("number").replaceFirst(" ", "");
                    if (number.equals(name)){
                        c++;
                        model.setStr_name("Customer "+String.valueOf(c));
                        // The stored number keeps its original spacing; only the comparison used
                        // the trimmed copies.
                        model.setStr_number(jsonArray.getJSONObject(i).getString("number"));
                    }else {
                        model.setStr_name(jsonArray.getJSONObject(i).getString("name"));
                        model.setStr_number(jsonArray.getJSONObject(i).getString("number"));
                    }
                    contact_arrayList.add(model);
                }
                if (!contact_arrayList.isEmpty()) {
                    Log.e("contact_arrayList",""+String.valueOf(contact_arrayList.get(0)));
                }
                // Hidden before the size check, so an empty contact list still clears the spinner;
                // no adapter is created then, which the text watcher guards against.
                progress.setVisibility(View.GONE);
                if (contact_arrayList.size()>0){
                    mAdapter2 = new Contact_adapter(WizardcontactActivity.this,contact_arrayList);
                    RecyclerView.LayoutManager linearLayoutManager3 = new GridLayoutManager(WizardcontactActivity.this, 1, GridLayoutManager.VERTICAL,false);
                    recycle_contact.setLayoutManager(linearLayoutManager3);
                    recycle_contact.setAdapter(mAdapter2);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    int REQUEST_CODE;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loading starts only when the first result is granted and the code is 70; a refusal
        // leaves the list unloaded.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode){
                case 70:
                    new UploadPostAsyncTask().execute();
            }
        }
    }

    /**
     * Normalizes a phone string: strips whitespace, strips non-alphanumerics, then drops one
     * leading "1", "91" or "0" when over 10 characters, checked in that order. Example: "+91 (98)
     * 765-43210" becomes "919876543210", twelve characters starting "91", so it returns
     * "9876543210".
     */
    public static String ValidPhoneNumber(String filteringNumbers) {

        // 1) Remove all the white spaces from numbers

        String filteredNumber = filteringNumbers.replaceAll("\\s+","");

        // 2) Remove every character that is not a letter or a digit

        Pattern specialCharPatten = Pattern.compile("[^a-zA-Z0-9]");

        Matcher matcher = specialCharPatten.matcher(filteredNumber);

        while (matcher.find()) {
            // The matched character is backslash-escaped so symbols such as "+" or "(" are removed
            // literally, every occurrence at once, instead of being read as regex syntax.
            filteredNumber = filteredNumber.replaceAll("\\"+matcher.group(), "");
        }

        // 3) For numbers longer than 10 characters, drop a leading "1", "91" or "0"

        String firstchar = filteredNumber.substring(0,1);
        // Needs at least two characters after filtering; shorter input makes substring throw
        // StringIndexOutOfBoundsException.
        String firsttwochar = filteredNumber.substring(0,2);
        if(filteredNumber.length()>10 && firstchar.equals("1")){
            filteredNumber = filteredNumber.replaceFirst("1", "");
        }
        else if(filteredNumber.length()>10 && firsttwochar.equals("91")){
            filteredNumber = filteredNumber.replaceFirst("91", "");
        }
        else if(filteredNumber.length()>10 && firstchar.equals("0")){
            filteredNumber = filteredNumber.replaceFirst("0", "");
        }
        return filteredNumber;
    }

    private void InviteUserPhone(final String ContactString){
        // Shown here and hidden in both the response and the error listener.
        progress.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.invite_user_phone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("2","2");
                Log.e("", "Login Response: " + response.toString());
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("Response login",response);
                    // Holds the reply's "success" flag; true shows msg, logs the onboarding event
                    // and moves on, false only shows msg.
                    boolean error = jObj.getBoolean("success");
                    if (error){
                        String msg = jObj.getString("msg");
                        text.setText(msg);
                        toast.show();
                        Bundle params = new Bundle();
                        params.putString("a_f_onboarding_phone_invite", "a_f_onboarding_phone_invite");
                        mFirebaseAnalytics.logEvent("a_f_onboarding_phone_invite", params);
                        AppConfig.str_whatsnew = "7";
                        startActivity(new Intent(WizardcontactActivity.this,wizard_screen_main_activity.class));
                        // finish() after starting the next screen keeps Back from returning to
                        // this picker.
                        finish();
                    } else {
                        String msg = jObj.getString("msg");
                        text.setText(msg);
                        toast.show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks success or msg, ends here after the
                    // spinner is hidden, with no message shown.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only hide the spinner; nothing is shown to the user.
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Form fields: expert_id from "MyPref" key_uid ("" if absent), phone as the
                // selected contacts' JSON text, and the app's secure_key.
                SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("expert_id", pref.getString("key_uid", ""));
                params.put("phone", ContactString);
                params.put("secure_key",AppConfig.secure_key);
                Log.e("URL_LOGIN", AppConfig.invite_user_phone);

                return params;
            }
        };
        // Clears any cached response for this URL before queueing.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.invite_user_phone);

        // 400000 ms, i.e. 400 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 400000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
}
