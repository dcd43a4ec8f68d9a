/*
 * Collects the second step of a trial sign-up (company category, country, state, address, phone
 * and a booking-page handle) and then registers the company on the server. onCreate reads step-one
 * values from the launching intent, wires the views and starts background tasks. These load
 * countries and categories and suggest a free handle, and choosing a country loads its states.
 * Pressing next checks that every text field is filled and re-checks the handle with the server.
 * Only on a valid handle does compnayadd post everything, and it opens trialstep3_activity on
 * success. The tasks share the activity's jsonObject, id fields, lists and the handle counter i.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.countrymodal;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in fields shared with its inner AsyncTask classes: background tasks fill
 * the lists and id fields, spinner listeners read and update them, and the final submit sends
 * them.
 */
public class trialloginstep2_activity extends Activity {
    private Spinner companytype, country, state;
    private EditText edt_phone, edt_bookingpage,edt_adddress, edt_city, edt_zipcode, edt_suite, edt_aboutcompany;
    private ImageView backtrialstep1;
    private TextView txt_text;
    ProgressBar progressbar;
    TextView text;
    Toast toast;
    String compnayname,phonenumber,emailid,pass,compnaywebsite,companyid;
    String[] coun;String name;
    /**
     * Ids picked through the country, state and category spinners; compnayadd sends them, so each
     * stays null until its spinner has reported a selection.
     */
    String countryid,stateid,compnayid1,scuss,isocode="";
    RelativeLayout rel_nextstep2;
   Object compnayid;
    JSONObject jsonObject;
    /**
     * compnay holds category names and compnaykey the matching ids; both are filled together, so
     * position n of one belongs to position n of the other.
     */
    List<String> compnay = new ArrayList<String>();
    /**
     * State names for the currently selected country; cleared before every reload.
     */
    List<String> satet = new ArrayList<String>();
    List<countrymodal> compnaykey = new ArrayList<countrymodal>();
    /**
     * Country names in the same order as jsonarray, so a spinner position indexes both.
     */
    List<String> countrylist1=new ArrayList<String>();
    /**
     * Raw country and state arrays, kept so a spinner position can be turned back into a server
     * id.
     */
    JSONArray jsonarray,jsonarray1;
    Iterator<String> obj1 = null;
    /**
     * Suffix counter for handle suggestions; it is never reset, so a later round of suggestions
     * continues numbering from the last value used.
     */
    int i=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(" trialloginstep2_activity"," trialloginstep2_activity");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trialloginstep2_activity);


        companytype=(Spinner)findViewById(R.id.companytype);
        country=(Spinner)findViewById(R.id.country);
        state=(Spinner)findViewById(R.id.state);
        edt_phone=(EditText)findViewById(R.id.edt_phone);
        edt_adddress=(EditText)findViewById(R.id.edt_adddress);
        edt_city=(EditText)findViewById(R.id.edt_city);
        edt_zipcode=(EditText)findViewById(R.id.edt_zipcode);
        edt_suite=(EditText)findViewById(R.id.edt_suite);
        backtrialstep1=(ImageView)findViewById(R.id.backtrialstep1);
        edt_aboutcompany=(EditText)findViewById(R.id.edt_aboutcompany);
        edt_bookingpage=(EditText)findViewById(R.id.edt_bookingpage);
         rel_nextstep2=(RelativeLayout)findViewById(R.id.rel_nextstep2);
        txt_text=(TextView)findViewById(R.id.txt_text);
        progressbar = (ProgressBar) findViewById(R.id.progressBartrialstep2);
        // Values carried over from step one; the replace call below requires compnayname to be
        // non-null.
        name=getIntent().getStringExtra("name");
        compnayname=getIntent().getStringExtra("compnayname");
        pass=getIntent().getStringExtra("pass");
        emailid=getIntent().getStringExtra("emailid");
        phonenumber=getIntent().getStringExtra("phonenumber");
        isocode=getIntent().getStringExtra("isocode");
        compnaywebsite=getIntent().getStringExtra("compnaywebsite");
        companyid=getIntent().getStringExtra("companyid");


        // All three loads are started together; execute uses the platform's default serial
        // executor, so they run one after another, each filling its lists before its onPostExecute
        // builds a spinner adapter.
        new country().execute();
        new companycategory().execute();
        new SuggestFreeHandleTask().execute();

        // Spaces are removed so the company name can serve as the default handle, e.g. "Acme
        // Salon" becomes "AcmeSalon"; compnayadd later sends this stripped form as the company
        // name.
        compnayname=compnayname.replace(" ","");

         edt_phone.setText(phonenumber);
         edt_bookingpage.setText(compnayname);

        txt_text.setText("This will be your custom booking page based on th handle: https://pages.scheduler.example/" + compnayname);
        Typeface Face = Typeface.createFromAsset(getAssets(), "fonts/Candara.ttf");

        // One custom toast is built and reused: every validation message replaces the text of its
        // TextView and calls show on the same Toast.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(Face);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        backtrialstep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning false leaves the long press unconsumed, so the field's default selection and
        // paste behaviour still runs.
        edt_bookingpage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });

        // Filters each inserted chunk of the handle field before it reaches the text.
        edt_bookingpage.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive with an empty source; returning it unchanged lets the deletion
                // happen.
                if(source.equals("")){ // for backspace
                    return source;
                }
                // A typed or pasted chunk is kept only if every character matches the class;
                // otherwise an empty string is returned and none of the chunk is inserted.
                if(source.toString().matches("[a-zA-Z0-9.-_ ]+")){
                    return source;
                }
                return "";
            }
        }});




        edt_bookingpage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped for the preview so it shows the same handle the validation
                // tasks send, e.g. "my shop" previews as "myshop".
                String  boo=edt_bookingpage.getText().toString();
                boo=boo.replace(" ","");
                txt_text.setText("This will be your custom booking page based on the handle: https://pages.scheduler.example/" + boo);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rel_nextstep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in a fixed order and only the first empty one is reported; a
                // field holding only spaces counts as filled.
                if(edt_phone.getText().toString().equals("")){
                    text.setText("Please enter a valid Phone!");
                    toast.show();
                }
                else if(edt_aboutcompany.getText().toString().equals("")){
                    text.setText("Please enter a company about!");
                    toast.show();
                }
                else if(edt_adddress.getText().toString().equals("")){
                    text.setText("Please enter a company address!");
                    toast.show();
                }
                else if(edt_city.getText().toString().equals("")){
                    text.setText("Please enter a city!");
                    toast.show();
                }
                else if(edt_suite.getText().toString().equals("")){
                    text.setText("Please enter a  suite!");
                    toast.show();
                }
                else if(edt_zipcode.getText().toString().equals("")){
                    text.setText("Please enter a zipcode!");
                    toast.show();
                }
                else if(edt_bookingpage.getText().toString().equals("")){
                    text.setText("Please enter a booking page handle!");
                    toast.show();
                }

                else{
                    // All fields are filled, so the handle is confirmed with the server once more;
                    // the company itself is added only from that task's result.
                    new ValidateHandleBeforeSubmitTask().execute();


                }
            }
        });
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i11, long l) {

                Log.e("position", "" + i11);

                try {
                    satet.clear();
                    // Works because countrylist1 was built from jsonarray in the same order, so
                    // the spinner position is also the index of the country object holding the id.
                    countryid = jsonarray.getJSONObject(i11).getString("id");
                    Log.e("countryid id", countryid);
                    // Each country change reloads the state list; the state spinner's listener
                    // then sets stateid from the new array.
                    new state().execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("position", "" + i);
                try {
                    // Same position-to-id mapping as for countries, using the array the latest
                    // state load stored.
                    stateid = jsonarray1.getJSONObject(i).getString("id");
                    Log.e("state id", stateid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        companytype.setPrompt("Country");
        companytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("position", "" + i);
                String.valueOf(i);
                Log.e("get vali", ""+String.valueOf(compnaykey.get(i)));
                // The spinner position indexes compnaykey because categories and their ids were
                // added together, so c carries the category id sent as category_id.
                countrymodal c=compnaykey.get(i);
                Log.e("positon", "" +c.getId());
                compnayid1=c.getId();
                Log.e("compnay id",compnayid1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });
    }

    /**
     * Asks the server whether the current handle is free and, if not, proposes the stripped
     * company name with a growing numeric suffix, repeating until the server accepts one or the
     * field is empty.
     */
    private class SuggestFreeHandleTask extends AsyncTask<String, String, String>{

        private String url = AppConfig.aurl_ajex;
        private List<NameValuePair> params;
        private ProgressDialog progressDialog;
        private String response = "";
        private String TAG ;
        /**
         * Shadows the activity's scuss, so results read here stay inside this task instance.
         */
        String scuss;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args){
            // Spaces are removed so the server checks the same handle the preview shows.
            String  boo=edt_bookingpage.getText().toString();
            boo=boo.replace(" ","");


            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action", "companyPageValidate"));
            params.add(new BasicNameValuePair("company_page_name",boo));
            // The response goes into the activity's shared jsonObject, which the other tasks also
            // overwrite; onPostExecute tests that shared field for null.
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            Log.e("responce", "" + jsonObject);


            try{
                // If the response is null or has no valid key, the exception is swallowed and
                // scuss stays null, which onPostExecute treats like a taken handle.
                scuss= jsonObject.getString("valid");

            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String responces){

            progressbar.setVisibility(View.GONE);
            if(jsonObject != null ){
                // Suggestions are built from the stripped company name, not from what the user
                // typed.
                String  boo=compnayname;



                // Only the exact string "true" counts as a free handle.
                if("true".equals(scuss)){
                    txt_text.setText("This will be your custom booking page based on the handle: https://pages.scheduler.example/" + edt_bookingpage.getText().toString());

                }

                else{
                    // Handle is taken: suggest the company name with a counter and check again
                    i++;
                    // An empty field is left empty and no new check is started, so clearing the
                    // handle ends the suggestion loop.
                    if(edt_bookingpage.getText().toString().equals("")){
                        edt_bookingpage.setText("");
                    }
                    else{
                        // With compnayname "AcmeSalon" and i going from 0 to 1, the field becomes
                        // "AcmeSalon_1"; if that is also taken, the next run sets "AcmeSalon_2".
                        // setText also fires the TextWatcher, which updates the preview as well.
                        edt_bookingpage.setText(boo + "_" + i);
                        txt_text.setText("This will be your custom booking page based on the handle: https://pages.scheduler.example/" + boo + "_" + i);
                        // A new instance is needed because an AsyncTask can be executed only once.
                        new SuggestFreeHandleTask().execute();
                    }


                }



            }

        }
    }

    /**
     * Runs the same handle check as the suggestion task, adding the secure key, and on a free
     * handle starts compnayadd instead of proposing alternatives.
     */
    private class ValidateHandleBeforeSubmitTask extends AsyncTask<String, String, String>{

        private String url = AppConfig.aurl_ajex;
        private List<NameValuePair> params;
        private ProgressDialog progressDialog;
        private String response = "";
        private String TAG ;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args){
            String  boo=edt_bookingpage.getText().toString();
            boo=boo.replace(" ","");


            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action", "companyPageValidate"));
            params.add(new BasicNameValuePair("company_page_name",boo));
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            Log.e("responce", "" + jsonObject);


            try{
                // This class declares no scuss of its own, so the result is written to the
                // activity's field.
                scuss= jsonObject.getString("valid");

            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String responces){

            progressbar.setVisibility(View.GONE);
            if(jsonObject != null ){
                String  boo=compnayname;

                if("true".equals(scuss)){
                    txt_text.setText("This will be your custom booking page based on the handle: https://pages.scheduler.example/" + edt_bookingpage.getText().toString());

                  // compnayadd is started only from here, so the company is posted only after the
                  // server has reported the handle as valid.
                  new compnayadd().execute();

                }

                else{
                    // A taken handle is only reported here; unlike the suggestion task, no
                    // alternative is proposed.
                    text.setText("Booking page handle already exists.");
                    toast.show();


                }



            }

        }
    }

    /**
     * TextWatcher that keeps only digits, groups them as a US-style number and then restores the
     * cursor relative to the end of the text.
     */
    private class UsPhoneNumberFormatter implements TextWatcher {
        private WeakReference<EditText> mWeakEditText;
        private boolean mFormatting; // this is a flag which prevents the
        // stack(onTextChanged)
        private boolean clearFlag;
        private int mLastStartLocation;
        private String mLastBeforeText;

        /**
         * Holds the field weakly; afterTextChanged calls get on the reference to move the cursor.
         */
        public UsPhoneNumberFormatter(WeakReference<EditText> weakEditText) {
            mWeakEditText = weakEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            // The cursor start and the text before the edit are saved for the cursor calculation
            // in afterTextChanged.
            mLastStartLocation = start;
            mLastBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // formatUsNumber edits s, which calls afterTextChanged again; the flag turns those
            // nested calls into no-ops.
            if (!mFormatting) {
                mFormatting = true;

                int curPos = mLastStartLocation;
                String beforeValue = mLastBeforeText;
                String currentValue = s.toString();
                String formattedValue = formatUsNumber(s);
                if (currentValue.length() > beforeValue.length()) {
                    // When the text grew, the cursor keeps its distance from the end: typing the
                    // last digit after "(555) 123-456" (13 chars, start 13) yields "(555)
                    // 123-4567" and position 14 - (13 - 13) = 14, the end.
                    int setCusorPos = formattedValue.length()- (beforeValue.length() - curPos);
                    mWeakEditText.get().setSelection(setCusorPos < 0 ? 0: setCusorPos);
                } else {
                    // On deletion the distance from the end comes from the text after the edit,
                    // and a cursor landing right after a non-digit, such as "-" or a space, is
                    // moved back by one.
                    int setCusorPos = formattedValue.length()- (currentValue.length() - curPos);
                    if (setCusorPos > 0 && !Character.isDigit(formattedValue.charAt(setCusorPos - 1))) {
                        setCusorPos--;
                    }
                    mWeakEditText.get().setSelection(setCusorPos < 0 ? 0: setCusorPos);
                }
                mFormatting = false;

            }

        }

        /**
         * Removes every non-digit in place and then rebuilds the text. More than three digits
         * produce "(ddd) ", more than six add "ddd-", and the rest is appended uncut, so
         * "5551234567" becomes "(555) 123-4567", "5551" becomes "(555) 1" and three or fewer
         * digits stay bare.
         */
        private String formatUsNumber(Editable text) {
            StringBuilder cashAmountBuilder = null;

            int index = 0;
            while (index < text.length()) {
                if (!Character.isDigit(text.charAt(index))) {
                    // index is not advanced after a delete because the next character has shifted
                    // into this position.
                    text.delete(index, index + 1);
                    continue;
                }
                index++;
            }
            cashAmountBuilder = new StringBuilder(text.toString());

            String phoneNumber = cashAmountBuilder.toString();
            int length = phoneNumber.length();

            int end = 0;
            cashAmountBuilder = new StringBuilder();

            if (length + end > 3) {
                cashAmountBuilder.append("(" + phoneNumber.substring(end, 3)+ ") ");
                end = 3;
            }

            if (length - end > 3) {
                int nextEnd = end + 3;
                cashAmountBuilder.append(phoneNumber.substring(end, nextEnd)+ "-");
                end = nextEnd;
            }
            if (length > end) {
                cashAmountBuilder.append(phoneNumber.substring(end));
            }

            // The Editable is replaced with the formatted text, so the field and the returned
            // string match.
            text.clear();
            text.append(cashAmountBuilder.toString());

            return cashAmountBuilder.toString();
        }
    }


    /**
     * Posts the full trial company record and opens step three when the server answers with result
     * "true".
     */
    private class compnayadd extends AsyncTask<String, String, String> {

        private String url = AppConfig.URL_compnayadd;
        private List<NameValuePair> params;
        private ProgressDialog progressDialog;
        private String response = "";
        private String message = "";
        private WebAPIRequest webAPIRequest = new WebAPIRequest();
        private String TAG;
        String scuss,name1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action", "trialCompanyAdd"));
            // companyid, password, email, website and contact name all come from the step-one
            // intent extras; only the spinner ids and text fields come from this screen.
            params.add(new BasicNameValuePair("company_id", companyid));


                params.add(new BasicNameValuePair("name", compnayname));

            params.add(new BasicNameValuePair("country_id", countryid));
            params.add(new BasicNameValuePair("state_id", stateid));
            params.add(new BasicNameValuePair("city", edt_city.getText().toString()));
            params.add(new BasicNameValuePair("address", edt_adddress.getText().toString()));
            params.add(new BasicNameValuePair("zipcode",edt_zipcode.getText().toString()));
            params.add(new BasicNameValuePair("password",  pass));
            // Sent as typed, without the space removal that the two handle checks apply.
            params.add(new BasicNameValuePair("company_page_name",  edt_bookingpage.getText().toString()));
            params.add(new BasicNameValuePair("category_id",compnayid1));
            params.add(new BasicNameValuePair("about_company",edt_aboutcompany.getText().toString()));
            params.add(new BasicNameValuePair("company_email", emailid));
            params.add(new BasicNameValuePair("phone_number", edt_phone.getText().toString()));
            // Country code of the phone number, taken from the intent's isocode extra.
            params.add(new BasicNameValuePair("phone_country_code", isocode));
            params.add(new BasicNameValuePair("company_phone", edt_phone.getText().toString()));
            params.add(new BasicNameValuePair("contact_name", name));
            params.add(new BasicNameValuePair("suite", edt_suite.getText().toString()));
            params.add(new BasicNameValuePair("website",compnaywebsite));
            params.add(new BasicNameValuePair("package_id",  "1"));
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            Log.e("paramsurl",url);
            Log.e("responce company add", "" + jsonObject);


            try {
                // A missing key throws and the exception is swallowed; if result is missing, name
                // is never read and name1 stays null.
                scuss = jsonObject.getString("result");
                name1 = jsonObject.getString("name");
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String responces) {
            progressbar.setVisibility(View.GONE);
            if (jsonObject != null) {
                // The server's name value is shown only when the contact name from step one is
                // empty.
                if(name.equals("")){
                    text.setText(name1);
                    toast.show();
                }

                if("true".equals(scuss)){
                    // No extras are passed to step three and this activity is not finished, so
                    // going back returns to the filled form.
                    Intent i=new Intent(trialloginstep2_activity.this,trialstep3_activity.class);
                    startActivity(i);

                }

            }
        }
    }


    /**
     * Loads category id/name pairs from the response's data object and fills compnaykey and
     * compnay together for the category spinner.
     */
    private class companycategory extends AsyncTask<String, String, String>{

        /**
         * The secure key is appended as a query parameter, while the POST body carries no
         * parameters.
         */
        private String url = AppConfig.URL_getcompnaycategoiry+"?"+"secure_key="+AppConfig.secure_key;
        private List<NameValuePair> params;
        private ProgressDialog progressDialog;
        private String response = "";
        private String TAG ;
        String scuss;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args){

            params = new ArrayList<NameValuePair>();

            Log.e("get_company_categories",AppConfig.URL_getcompnaycategoiry+params);
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            try{


                // keys() yields the category ids; each becomes a countrymodal id while its value
                // becomes the displayed name, e.g. data {"3":"Salon"} puts id "3" and "Salon" at
                // the same position.
                obj1=jsonObject.getJSONObject("data").keys();
                Log.e("obj1",""+obj1);

                while(obj1.hasNext()) {
                    countrymodal object=new countrymodal();
                    String  key1=obj1.next();
                    object.setId(key1);
                    compnaykey.add(object);
                    Log.e("key1",""+key1);
                    compnay.add(jsonObject.getJSONObject("data").get(key1).toString());

                }
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(String responces){

            progressbar.setVisibility(View.GONE);
            // Only the shared jsonObject is tested, so if parsing stopped part-way the adapter
            // shows the pairs added before the failure.
            if(jsonObject != null){


                ArrayAdapter<String> spnCompanyty = new ArrayAdapter<String>(trialloginstep2_activity.this,
                        android.R.layout.simple_spinner_item, compnay);
                spnCompanyty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                companytype.setAdapter(spnCompanyty);
            }

        }
    }


    /**
     * Fetches countries into countrylist1 and keeps the raw array in jsonarray for turning
     * positions into ids.
     */
    private class country extends AsyncTask<String,String,String>{

        private String url = AppConfig.URL_GETCOUNTRY;
        private List<NameValuePair> params;
        /**
         * This private jsonObject shadows the activity's, so country loading does not overwrite
         * the response that the handle and submit tasks read.
         */
        private JSONObject jsonObject;
        private ProgressDialog progressDialog;
        private String response = "";
        private String TAG ;
        String scuss;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args){
            params=new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            try{
             jsonarray=jsonObject.getJSONArray("data");
                for(int i=0;i<jsonarray.length();i++){
                    countrylist1.add(jsonarray.getJSONObject(i).getString("country_name"));
                }

            }

            catch (Exception e){


        }
            return null;
        }

        protected void onPostExecute(String result){

            // The progress bar is left visible here; the state task triggered by the country
            // selection hides it when it finishes.
            if(jsonObject !=null){
                ArrayAdapter<String> spnCompanyty = new ArrayAdapter<String>(trialloginstep2_activity.this,
                        android.R.layout.simple_spinner_item, countrylist1);
                spnCompanyty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting the adapter makes the spinner select its first item, which fires the
                // country listener and the first state load.
                country.setAdapter(spnCompanyty);
            }

        }
    }


    /**
     * Loads the states of the current countryid into satet and keeps the raw array in jsonarray1.
     */
    private class state extends AsyncTask<String,String,String>{

        private String url = AppConfig.URL_GETSTATES;
        private List<NameValuePair> params;
        private JSONObject jsonObject;
        private ProgressDialog progressDialog;
        private String response = "";
        private String TAG ;
        String scuss;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before loading so the states of a previously selected country are dropped.
            satet.clear();
        }

        @Override
        protected String doInBackground(String... args){
            params=new ArrayList<NameValuePair>();
            // countryid is read when the task runs, so it reflects the country selected at that
            // moment.
            params.add(new BasicNameValuePair("country_id",countryid));
            params.add(new BasicNameValuePair("secure_key", AppConfig.secure_key));
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            try{
                jsonarray1=jsonObject.getJSONArray("data");
                for(int i=0;i<jsonarray1.length();i++){
                    satet.add(jsonarray1.getJSONObject(i).getString("state_name"));
                }

            }

            catch (Exception e){


            }
            return  null;
        }

        protected void  onPostExecute(String result){
            progressbar.setVisibility(View.GONE);
            if(jsonObject !=null){
                ArrayAdapter<String> spnCompanyty = new ArrayAdapter<String>(trialloginstep2_activity.this,
                        android.R.layout.simple_spinner_item, satet);
                spnCompanyty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter is set on each load; the spinner's resulting selection sets
                // stateid through its listener.
                state.setAdapter(spnCompanyty);
            }

        }
    }

}
