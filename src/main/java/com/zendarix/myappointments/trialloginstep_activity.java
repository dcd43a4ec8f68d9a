/*
 * Runs one step of a trial sign-up form: company name, password, phone number and an optional
 * website, with name and email prefilled from the "fb_username" and "fb_emailid" intent extras and
 * locked. A country-code spinner is filled from the raw "countries" JSON resource, and picking an
 * entry stores its dialing code in the static code and codenumber fields that the phone checks
 * read later. A phone number is checked first with Android's PHONE pattern and then with
 * libphonenumber, which rewrites the field in national format and records the region ISO code in
 * isocode. When every check on the next button passes, the collected values go as extras to
 * trialloginstep2_activity.
 */
package com.zendarix.myappointments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zendarix.helper.getcodefomat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class trialloginstep_activity extends Activity{
    private EditText edt_comapanyname,edt_name,edt_email,edt_selectpassword,edt_retypepassword,edt_phonenumber,edt_companywebsite;
    private ImageView backtrialstep1,question;
    private RelativeLayout rel_next;
    private String value="0";
    private String fbname,fbemail,companyid;
    Spinner spn_countrycode;
    /**
     * Static, so these are shared by every instance of the activity; code keeps the leading "+",
     * as in "+44", and codenumber holds the same digits with the "+" removed, as in "44".
     */
    static String code="",codenumber="",format="";
    int getlength,strcode;
    /**
     * Set by validateUsing_libphonenumber to the region found for the selected code, such as "GB"
     * for 44, and sent on as the "isocode" extra.
     */
    String isocode;
    /**
     * One custom toast is built in onCreate and reused for every message, so callers set text and
     * then call toast.show().
     */
    TextView text;
    Toast toast;
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    /**
     * listcountrycode and lablesphone stay index-aligned: label j is built from entry j, and the
     * spinner position indexes lablesphone.
     */
    ArrayList<getcodefomat>listcountrycode=new ArrayList<getcodefomat>();
    List<String> lablesphone = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trialloginatep_activity);
        Log.e(" trialloginstep_activity", " trialloginstep_activity");
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Candara.ttf");
        LayoutInflater inflater = getLayoutInflater();

        // The toast body comes from the customtoast layout, and its text view gets the Candara
        // font loaded from assets.
        View layout = inflater.inflate(R.layout.customtoast,(ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(font);

        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);




        edt_comapanyname=(EditText)findViewById(R.id.edt_comapanyname);
        edt_name=(EditText)findViewById(R.id.edt_name);
        edt_email=(EditText)findViewById(R.id.edt_email);
        edt_selectpassword=(EditText)findViewById(R.id.edt_selectpassword);
        edt_retypepassword=(EditText)findViewById(R.id.edt_retypepassword);
        edt_phonenumber=(EditText)findViewById(R.id.edt_phonenumber);
        edt_companywebsite=(EditText)findViewById(R.id.edt_companywebsite);
        backtrialstep1=(ImageView)findViewById(R.id.backtrialstep1);
        rel_next=(RelativeLayout)findViewById(R.id.rel_next);
        question=(ImageView)findViewById(R.id.question);
        fbname=getIntent().getStringExtra("fb_username");
        fbemail=getIntent().getStringExtra("fb_emailid");
        companyid=getIntent().getStringExtra("companyid");
        edt_name.setText(fbname);
        edt_email.setText(fbemail);
        // Name and email come from the launching intent and are disabled so the prefilled values
        // cannot be edited.
        edt_name.setEnabled(false);
        edt_email.setEnabled(false);
        spn_countrycode=(Spinner)findViewById(R.id.spn_countrycode);

        // Without a network only the alert is shown; the load block further down still fills the
        // spinner either way.
        if (isNetworkAvailable(trialloginstep_activity.this)) {
            try {
                JSONArray jarr = new JSONArray(getJsonFromRaw(trialloginstep_activity.this, R.raw.countries));
                listcountrycode.clear();
                // Each JSON object must have "callcode", "format" and "country"; a missing key
                // throws inside the inner try, so only that entry is skipped.
                for (int i = 0; i < jarr.length(); i++) {
                    try {
                        getcodefomat list = new getcodefomat();
                        JSONObject jobj = (JSONObject) jarr.get(i);
                        String callcode = jobj.getString("callcode");
                        String format = jobj.getString("format");
                        String countryname = jobj.getString("country");
                        list.setC_code(callcode);
                        list.setC_format(format);
                        list.setC_countryname(countryname);
                        listcountrycode.add(list);

                        // After each added entry the labels are rebuilt from the whole list and a
                        // new adapter is set, so the spinner ends up holding every parsed country
                        // in the form "+<callcode> <country>", for example "+91 India".
                        lablesphone.clear();
                        for (int j = 0; j < listcountrycode.size(); j++) {
                            lablesphone.add("+" + listcountrycode.get(j).getC_code() + " " + listcountrycode.get(j).getC_countryname());
                        }
                        ArrayAdapter<String> dataAdapter;
                        dataAdapter = new ArrayAdapter<String>(trialloginstep_activity.this,android.R.layout.simple_spinner_item, lablesphone);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spn_countrycode.setAdapter(dataAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showAlertDialog(trialloginstep_activity.this, "No Internet Connection", "You don't have Internet connection.", false);
        }
        // Runs whether or not a network is present. It clears listcountrycode first, so the
        // entries are not doubled when the block above has already run.
        try {
            JSONArray jarr = new JSONArray(getJsonFromRaw(trialloginstep_activity.this, R.raw.countries));
            listcountrycode.clear();
            for (int i = 0; i < jarr.length(); i++) {
                try {
                    getcodefomat list = new getcodefomat();
                    JSONObject jobj = (JSONObject) jarr.get(i);
                    String callcode=jobj.getString("callcode");
                    String format=jobj.getString("format");
                    String countryname=jobj.getString("country");
                    list.setC_code(callcode);
                    list.setC_format(format);
                    list.setC_countryname(countryname);
                    listcountrycode.add(list);

                    lablesphone.clear();
                    for (int j=0; j<listcountrycode.size();j++) {
                        lablesphone.add("+" + listcountrycode.get(j).getC_code() + " " + listcountrycode.get(j).getC_countryname());
                    }
                    ArrayAdapter<String> dataAdapter;
                    dataAdapter = new ArrayAdapter<String>(trialloginstep_activity.this,android.R.layout.simple_spinner_item, lablesphone);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_countrycode.setAdapter(dataAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Selecting a country clears the phone field, because a number already formatted for the
        // old country would fail the new region's checks.
        spn_countrycode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                edt_phonenumber.setText("");
                // The label is split on spaces: code_name[0] is the "+NN" code and code_name[1] is
                // the first word of the country name. A label without a space leaves code and
                // codenumber as they were.
                if(lablesphone.get(position).toString().contains(" ")) {
                    String code_name[] = lablesphone.get(position).toString().split(" ");
                    String code = code_name[0];
                    String name = code_name[1];

                    // For "+1" entries whose second word is exactly three characters long, that
                    // word is appended to codenumber; every other entry stores just the code.
                    if(code.equals("+1")){

                        if(name.length()==3){
                            trialloginstep_activity.this.code = code_name[0];
                            codenumber=code_name[0]+code_name[1];
                        }else{
                            trialloginstep_activity.this.code = code_name[0];
                            codenumber=trialloginstep_activity.this.code;
                        }
                    }else {

                        trialloginstep_activity.this.code = code_name[0];
                        codenumber=code_name[0];

                    }


                }

                // Strips the "+", so "+44" becomes "44". The static code field keeps its "+"
                // because validateUsing_libphonenumber removes it itself.
                codenumber = codenumber.replace("+","");

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Touching the website field validates and reformats the phone number. Returning false
        // leaves the touch unconsumed, so the field still takes focus. onTouch fires for each
        // motion event, so the check can run on both press and release.
        edt_companywebsite.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String code = trialloginstep_activity.this.code;
                String phonenumber = edt_phonenumber.getText().toString();
                // Both a selected code and a non-empty number are required; otherwise only the
                // toast is shown.
                if (code.length() > 0 && phonenumber.length() > 0){
                    if(isValidPhoneNumber(phonenumber)) {
                        validateUsing_libphonenumber(code, phonenumber);
                    }
                }else{
                    text.setText("Please enter a valid phone number.");
                    toast.show();



                }

            return false; }

        });

        backtrialstep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               finish();
            }
        });
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("Your password should be: 8 characters with one upper case letter and a number.");
                toast.show();
            }
        });

        // Accepts inserted text only if every character is a letter, digit, hyphen, underscore or
        // space, so emoji and punctuation are dropped. The whole chunk is judged at once: pasting
        // "Acme!" inserts nothing.
        InputFilter EMOJI_FILTER = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is what a deletion passes in, so it is let through.
                if(source.equals("")){ // for backspace
                    return source;
                }
                if(source.toString().matches("[a-zA-Z0-9-_ ]+")){
                    return source;
                }
                return "";
            }
        };
        edt_comapanyname.setFilters(new InputFilter[]{EMOJI_FILTER});
        // Checks run in a fixed order: phone code and number first, then company name, both
        // password fields, their match, password strength, the optional website, and finally the
        // phone field again. Only the first failure is reported.
        rel_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phonenumber = edt_phonenumber.getText().toString();
                String code = trialloginstep_activity.this.code;
                if (code.length() > 0 && phonenumber.length() > 0) {

                    if (isValidPhoneNumber(phonenumber)) {
                        // Besides returning validity, this call overwrites edt_phonenumber with
                        // the national format, so the number sent on below is the reformatted one.
                        boolean checkformate = validateUsing_libphonenumber(code, phonenumber);
                        if (checkformate) {
                            Log.e("enter name", "enter name");
                            String compnayname = edt_comapanyname.getText().toString();
                            String pass = edt_selectpassword.getText().toString();
                            String name = edt_name.getText().toString();
                            String emailid = edt_email.getText().toString();
                            edt_phonenumber.getText().toString();
                            String compnaywebsite = edt_companywebsite.getText().toString();

                            if (edt_comapanyname.getText().toString().equals("")) {
                                text.setText("Please enter a company name!");
                                toast.show();
                            } else if (edt_selectpassword.getText().toString().equals("")) {
                                text.setText("Please enter a Password!");
                                toast.show();
                            } else if (edt_retypepassword.getText().toString().equals("")) {
                                String strpass2 = edt_retypepassword.getText().toString();

                                text.setText("Please enter a Retype Password ! ");
                                toast.show();
                            } else if (!pass.equals(edt_retypepassword.getText().toString())) {
                                text.setText("New password and re-type passwords do not match!");
                                toast.show();
                            } else if (!isValidPassword(pass)) {
                                text.setText("Your password should be: 8 characters with one upper case letter and a number.");
                                toast.show();
                            } else if (!compnaywebsite.equals("") && !isValidUrl(compnaywebsite)) {
                                text.setText("Please enter a valid Web site! ");
                                toast.show();
                            } else if (edt_phonenumber.getText().toString().equals("")) {
                                text.setText("Please enter a Phone Number ! ");
                                toast.show();
                            } else {
                                if (codenumber.contains(" ")) {
                                    codenumber.replace(" ", "");
                                }
                                // Each value travels as a string extra under the keys shown, and
                                // the phone number is trimmed first.
                                Intent i = new Intent(trialloginstep_activity.this, trialloginstep2_activity.class);
                                i.putExtra("compnayname", compnayname);
                                i.putExtra("pass", pass);
                                i.putExtra("name", name);
                                i.putExtra("emailid", emailid);
                                i.putExtra("isocode",isocode);
                                i.putExtra("phonenumber", edt_phonenumber.getText().toString().trim());
                                i.putExtra("compnaywebsite", compnaywebsite);
                                i.putExtra("companyid", companyid);

                                startActivity(i);
                            }
                        }
                    }
                }else{
                    text.setText("Please enter a valid phone number.");
                    toast.show();

                }
            }
        });


    }
  /**
   * The whole string must match Android's WEB_URL pattern, not just part of it; text containing
   * spaces fails.
   */
  public boolean isValidUrl(String url)
    {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
       return m.matches();
    }

//--------------------------Method for Valided password-----------------

      private boolean isValidPassword(String pass2) {
        Pattern pattern;
        Matcher matcher;
        // At least 8 characters with an upper case letter and a digit, as the "?" help says, so
        // "Abcdefg1" matches and "abcdefg1" does not.
        String PASSWORD_PATTERN = "^(?=.*[A-Z])(?=.*\\d).{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);

        matcher = pattern.matcher(pass2);

        return matcher.matches();
    }

    /**
     * Reads the whole raw resource into a buffer sized by available() and decodes it as UTF-8. It
     * returns null if reading throws an IOException.
     */
    private static String getJsonFromRaw(Context context, int countries) {
        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(countries);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Null or empty input is false; otherwise the whole text must match Android's PHONE pattern,
     * which only checks the shape of a phone-like string, not whether the number is real.
     */
    private boolean isValidPhoneNumber(CharSequence target) {
        if (!TextUtils.isEmpty(target)) {
            return android.util.Patterns.PHONE.matcher(target).matches();
        } else {
            return false;
        }
    }

    /**
     * Turns the selected "+NN" code into a region with libphonenumber (for example 44 gives "GB")
     * and parses the number with that region as the default, so national-style input is accepted.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode.replace("+", "")));
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            Log.e("isoCode",""+isoCode);
            // isocode is stored before parsing, so it holds the region even when the parse then
            // fails.
            isocode=isoCode;
            phoneNumber = phoneUtil.parse(phNumber, isoCode);
        } catch (NumberParseException e) {
            System.err.println(e);
        }

        // A valid number is rewritten into the field in national format and the method returns
        // true. Otherwise a toast shows the parsed number and it returns false.
        boolean isValid = phoneUtil.isValidNumber(phoneNumber);
        if (isValid) {
            String internationalFormat = phoneUtil.format(phoneNumber,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            edt_phonenumber.setText("");
            // For "IN", the leading 0 of the national format is dropped. For example, "098765
            // 43210" becomes "98765 43210".
            if (isoCode.equals("IN")){
                // Worked case: a national format of "098765 43210" is shown as "98765 43210".
                String strcity=internationalFormat.startsWith("0") ? internationalFormat.substring(1) : internationalFormat;
                Log.e("strcity",""+strcity);
                edt_phonenumber.setText(strcity);

            }else {
                edt_phonenumber.setText(internationalFormat);
            }

          return true;
        } else {


            text.setText("Phone Number is Invalid " + phoneNumber);
            toast.show();
                return false;

        }

    }


//-----------------Class for formatting of phone number----------
    private class UsPhoneNumberFormatter implements TextWatcher {
        //This TextWatcher sub-class formats entered numbers as (123) 456-7890
        private boolean mFormatting;
        private boolean clearFlag;
        private int mLastStartLocation;
        private String mLastBeforeText;
        /**
         * Holds the EditText through a weak reference and reads it with get() each time the cursor
         * is moved.
         */
        private WeakReference<EditText> mWeakEditText;
        public UsPhoneNumberFormatter(WeakReference<EditText> weakEditText) {
            mWeakEditText = weakEditText;
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        /**
         * Records the cursor start and the text before the change, which afterTextChanged needs to
         * place the cursor after reformatting.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mLastStartLocation = start;
            mLastBeforeText = s.toString();
        }
        public void afterTextChanged(Editable s) {
            // formatUsNumber edits the Editable, which calls afterTextChanged again. mFormatting
            // makes that nested call do nothing.
            if (!mFormatting) {
                mFormatting = true;
                int curChars = mLastStartLocation;
                String beforeString = mLastBeforeText;
                String currentString = s.toString();
                String formattedString = formatUsNumber(s);
                if (currentString.length() > beforeString.length()) {
                    // After an insertion the cursor keeps the same number of characters to its
                    // right as before. Typing at the end of "(123) 456-7" (start 11, length 11)
                    // gives "(123) 456-78", and 12 - (11 - 11) = 12 puts the cursor at the end.
                    int setSelection = formattedString.length() - (beforeString.length() - curChars);
                    if (setSelection < 0)
                        setSelection = 0;
                    mWeakEditText.get().setSelection(setSelection);
                } else {
                    // Keep the cursor before a digit after a deletion
                    int setSelection = formattedString.length() - (currentString.length() - curChars);
                    // If the computed position is just past a separator such as "-" or ")", the
                    // cursor moves back one so it sits after a digit.
                    if (setSelection > 0 && !(Character.isDigit(formattedString.charAt(setSelection - 1))))
                        setSelection--;
                    if (setSelection < 0)
                        setSelection = 0;
                    mWeakEditText.get().setSelection(setSelection);
                }
                mFormatting = false;
            }
        }
        /**
         * Strips non-digits from the Editable in place, then groups the digits: "1234567890"
         * becomes "(123) 456-7890", "1234" becomes "(123) 4", and "123" stays "123". Digits beyond
         * ten are appended after the dash.
         */
        private String formatUsNumber(Editable text) {
            StringBuilder formattedString = new StringBuilder();

            // Remove everything except digits
            int p = 0;
            while (p < text.length()) {
                char ch = text.charAt(p);
                if (!Character.isDigit(ch)) {
                    text.delete(p, p+1);
                } else {
                    p++;
                }
            }
            // Now only digits are remaining
            String allDigitString = text.toString();

            int totalDigitCount = allDigitString.length();

            int digitStart = 0;
            // Area code, only when more than 3 digits were entered
            if (totalDigitCount + 0 > 3) {
                formattedString.append("(" + allDigitString.substring(0, 3) + ") ");
                digitStart = 3;
            }
            // Next 3, only when more than 3 digits are left
            if (totalDigitCount - digitStart > 3) {
                int nextStart = digitStart + 3;
                formattedString.append(allDigitString.substring(digitStart, nextStart) + "-");
                digitStart = nextStart;
            }
            // Append the remaining digits
            if (totalDigitCount > digitStart) {
                formattedString.append(allDigitString.substring(digitStart));
            }
            // Replacing the Editable's contents is what triggers the nested afterTextChanged that
            // mFormatting guards against.
            text.clear();
            text.append(formattedString.toString());
            return formattedString.toString();
        }
    }
    /**
     * Returns true only when there is active network info and it reports connected-or-connecting,
     * available and connected.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * status chooses the icon: true shows edit_icon and false shows fail. The OK button's listener
     * does nothing, so tapping it only closes the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
