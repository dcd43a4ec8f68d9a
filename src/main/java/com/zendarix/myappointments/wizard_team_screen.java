/*
 * Shows the setup wizard's team step, where a company's team members are listed, added and deleted
 * through server requests. Each time the fragment resumes, get_team_member_list fetches the
 * members for the company id stored in the "MyPref" preferences. It rebuilds getteamarray from the
 * reply and appends one empty placeholder row, which the adapter draws as the "add" button.
 * Tapping that row opens the inline form, and saving it calls add_team_member. The delete icon on
 * a member row calls delete_team_member after a confirmation dialog. Both of those requests reload
 * the whole list when they succeed, so the list always reflects the server rather than local
 * edits.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendarix.helper.team_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wizard_team_screen extends Fragment {

    /**
     * Custom toast view; text is its message label, and the single toast instance is reused for
     * every message by changing text before each show().
     */
    View layout;
    TextView text;
    Toast toast;
    LayoutInflater inflater;
    ListView lst_addmember;

    TextView txt_titlefirst, txt_descriptionfirst, txt_timetxt, txt_pricetxt, txt_servicenamettx, txt_save, txt_cancel;
    LinearLayout add_service_section, btn_saveservise, btn_cancelservise;
    EditText edt_firstname, edt_lastname, edt_email;
    RelativeLayout progressBar111;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * The last "team_member_list" array received, with the empty placeholder object appended at
     * its end, so its length matches getteamarray right after a load.
     */
    JSONArray jsonArray;
    ListAdapterdetail lst_adptr;
    ScrollView scrollview;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Row models shown by the list, rebuilt on each successful load; the last element is always
     * the placeholder row once a load has finished.
     */
    ArrayList<team_model> getteamarray = new ArrayList<team_model>();

    public wizard_team_screen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_team_screen, container, false);
    }

    /**
     * Wiring is done here rather than in onCreateView so the inflated layout is available. The
     * toast and preferences set up here are used by onResume, which the fragment lifecycle calls
     * afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("wizard_team_screen", "wizard_team_screen");
        loginpref = getActivity().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        logeditor = loginpref.edit();

        inflater = getActivity().getLayoutInflater();
        // The toast layout is inflated against the toast_layout_root view from this fragment's
        // layout, and is then attached to the Toast as its custom view.
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) view.findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        lst_addmember = (ListView) view.findViewById(R.id.lst_addmember);
        scrollview = (ScrollView) view.findViewById(R.id.scrollView1);

        txt_titlefirst = (TextView) view.findViewById(R.id.txt_titlefirst);
        txt_descriptionfirst = (TextView) view.findViewById(R.id.txt_descriptionfirst);

        txt_titlefirst.setTypeface(AppController.mulibold);
        txt_descriptionfirst.setTypeface(AppController.muliregular);

        progressBar111 = (RelativeLayout) view.findViewById(R.id.progressBar111);
        // Hidden at start; each request method shows it and hides it again in its response or
        // error callback.
        progressBar111.setVisibility(View.GONE);

        add_service_section = (LinearLayout) view.findViewById(R.id.add_service_section);
        btn_saveservise = (LinearLayout) view.findViewById(R.id.btn_saveservise);
        btn_cancelservise = (LinearLayout) view.findViewById(R.id.btn_cancelservise);

        txt_servicenamettx = (TextView) view.findViewById(R.id.txt_servicenamettx);
        txt_timetxt = (TextView) view.findViewById(R.id.txt_timetxt);
        txt_pricetxt = (TextView) view.findViewById(R.id.txt_pricetxt);
        txt_save = (TextView) view.findViewById(R.id.txt_save);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        edt_firstname = (EditText) view.findViewById(R.id.edt_firstname);
        edt_lastname = (EditText) view.findViewById(R.id.edt_lastname);
        edt_email = (EditText) view.findViewById(R.id.edt_email);

        edt_firstname.setTypeface(AppController.muliregular);
        edt_lastname.setTypeface(AppController.muliregular);
        edt_email.setTypeface(AppController.muliregular);
        txt_servicenamettx.setTypeface(AppController.muliregular);
        txt_timetxt.setTypeface(AppController.muliregular);
        txt_pricetxt.setTypeface(AppController.muliregular);
        txt_save.setTypeface(AppController.muliregular);
        txt_cancel.setTypeface(AppController.muliregular);

        // Validates the form in a fixed order and stops at the first failure. For example, an
        // empty first name with a bad email shows only "First name is required." A field whose
        // text is the literal word "null" counts as empty.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstnamestr = edt_firstname.getText().toString().trim();
                String emailstr = edt_email.getText().toString().trim();
                String lastnamestr = edt_lastname.getText().toString().trim();

                if (firstnamestr.equals("") || firstnamestr.equals("null") || firstnamestr.equals(null)) {
                    text.setText("First name is required.");
                    toast.show();
                } else if (lastnamestr.equals("") || lastnamestr.equals("null") || lastnamestr.equals(null)){
                    text.setText("Last name is required.");
                    toast.show();
                } else if (emailstr.equals("") || emailstr.equals("null") || emailstr.equals(null)) {
                    text.setText("Email address is required.");
                    toast.show();
                } else if (!isValidEmail(emailstr)) {
                    text.setText("Please enter a valid email address.");
                    toast.show();
                } else {
                    edt_firstname.setText("");
                    edt_lastname.setText("");
                    edt_email.setText("");

                    // Drop the empty placeholder row before the list is reloaded
                    int indext = getteamarray.size()-1;
                    jsonArray.remove(indext);
                    add_service_section.setVisibility(View.GONE);
                    add_team_member(firstnamestr, emailstr, lastnamestr);
                }
            }
        });

        // Cancel only clears and hides the form; no request is sent and the list is left as it is.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edt_firstname.setText("");
                edt_lastname.setText("");
                edt_email.setText("");
                add_service_section.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reloads the list on every resume, so returning to this step always shows the server's
     * current members. Without a network connection only the toast is shown, and any list already
     * on screen stays.
     */
    @Override
    public void onResume() {
        if (getActivity() != null) {
            if (isNetworkAvailable(getActivity())) {
                get_team_member_list();
            } else {
                text.setText("You don't have Internet connection.");
                toast.show();
            }
        }
        super.onResume();
    }

    /**
     * Records an "ADD_TEAM_MEMBER" analytics event whose bundle holds a single key with the same
     * name and value.
     */
    public void firebaseLogEvent() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("ADD_TEAM_MEMBER", "ADD_TEAM_MEMBER");
        mFirebaseAnalytics.logEvent("ADD_TEAM_MEMBER", bundle);
    }

    /**
     * Adapter over the fragment's getteamarray. get_team_member_list passes that same list in as
     * arraylist, so both names refer to one list. Every row is inflated fresh, and the last row is
     * drawn as the add button instead of a member.
     */
    public class ListAdapterdetail extends ArrayAdapter<team_model> {

        public Context mContext;
        private ArrayList<team_model> arraylist = new ArrayList<team_model>();
        TextView edt_addemail, edt_addname, txt_lastname;
        private ImageView addicon, deleteicon, imgperson;

        public ListAdapterdetail(Context context, ArrayList<team_model> Arraylist) {
            super(context, R.layout.team_member_adptr, Arraylist);
            this.mContext = context;
            this.arraylist = Arraylist;
        }

        /**
         * Empties the backing list itself, which is the fragment's getteamarray when the adapter
         * is built by get_team_member_list.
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
        public team_model getItem(int posotion) {
            return arraylist.get(posotion);
        }

        /**
         * Every row reports id 0; nothing shown here reads row ids.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and the passed-in convertView is replaced.
            // The view fields hold only the most recently built row.
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.team_member_adptr, null);
            edt_addname = (TextView) convertView.findViewById(R.id.txt_name);
            edt_addemail = (TextView) convertView.findViewById(R.id.txt_email);
            txt_lastname = (TextView) convertView.findViewById(R.id.txt_lastname);

            edt_addname.setTypeface(AppController.muliregular);
            edt_addemail.setTypeface(AppController.muliregular);

            addicon = (ImageView) convertView.findViewById(R.id.addicon);
            deleteicon = (ImageView) convertView.findViewById(R.id.deleteicon);
            imgperson = (ImageView) convertView.findViewById(R.id.imgperson);

            final team_model temmodel;
            temmodel = getteamarray.get(position);
            // The last row is the placeholder that only shows the add button
            if (position == getteamarray.size() - 1) {
                addicon.setVisibility(View.VISIBLE);
                deleteicon.setVisibility(View.GONE);
                edt_addname.setVisibility(View.INVISIBLE);
                edt_addemail.setVisibility(View.INVISIBLE);
                txt_lastname.setVisibility(View.INVISIBLE);
                imgperson.setVisibility(View.INVISIBLE);
            } else {
                edt_addname.setVisibility(View.VISIBLE);
                edt_addemail.setVisibility(View.VISIBLE);
                txt_lastname.setVisibility(View.VISIBLE);
                imgperson.setVisibility(View.VISIBLE);
                addicon.setVisibility(View.GONE);
                if(temmodel.getDelete_button().equals("YES")) {
                    deleteicon.setVisibility(View.VISIBLE);
                } else {
                    deleteicon.setVisibility(View.GONE);
                }
            }
            // Text is set for the placeholder row too, but those views are INVISIBLE there, and
            // its fields are empty strings.
            edt_addname.setText(temmodel.getMember_name());
            edt_addemail.setText(temmodel.getMember_email());
            txt_lastname.setText(temmodel.getLastname());

            // The network check runs before the dialog, so with no connection the dialog never
            // opens. After "Yes" is pressed, the placeholder is dropped from jsonArray and the
            // delete request is sent with this row's team id.
            deleteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        if (isNetworkAvailable(getActivity())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Are you sure want to delete this Team member?");
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            int indext = getteamarray.size()-1;
                                            jsonArray.remove(indext);
                                            String teamid = temmodel.getTeam_id();
                                            delete_team_member(teamid);
                                        }
                                    });
                            builder.setNegativeButton(
                                    "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            text.setText("You don't have Internet connection.");
                            toast.show();
                        }
                    }
                }
            });

            // Only reveals the inline form; saving it through txt_save is what sends the add
            // request.
            addicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_service_section.setVisibility(View.VISIBLE);
                }
            });
            return convertView;
        }
    }

    /**
     * Sizes the ListView to the full height of all its rows so it can sit inside the ScrollView.
     * Each row is measured with the list width as an upper bound and no height limit. Example: 3
     * rows of 100 px and a 2 px divider give 300 + 2 × 2 = 304 px. The previous row view is passed
     * back as convertView while measuring.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return;
        }

        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.AT_MOST);

        int totalHeight = 0;
        int numberOfItems = listAdapter.getCount();
        View item = null;

        for (int it = 0; it < numberOfItems; it++) {

            item = listAdapter.getView(it, item, listView);

            // Only the first measured row is given explicit layout params, sized to the list width
            // and wrapping its content height.
            if (it == 0) {

                item.setLayoutParams(new ViewGroup.LayoutParams(width,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            item.measure(width, View.MeasureSpec.UNSPECIFIED);

            totalHeight += item.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight
                + (listView.getDividerHeight() * (numberOfItems - 1));

        listView.setLayoutParams(params);

        listView.requestLayout();

    }

    /**
     * Swaps whatever fragment is in R.id.container for the given one, using a commit without
     * adding to the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction =
                getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Loads the members with a GET request whose company_id is appended to the URL. A reply with
     * "error" equal to "0" replaces getteamarray, appends the placeholder, and installs a new
     * adapter. Any other "error" value leaves the list untouched. A missing key raises
     * JSONException, which only hides the progress view.
     */
    private void get_team_member_list() {
        progressBar111.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.get_team_member_list + "company_id=" +
                        loginpref.getString("key_company_id", ""), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("team member", "" + jObj.toString());
                    if (jObj.getString("error").equals("0")) {
                        Log.e("wrror", "0");
                        getteamarray.clear();
                        jsonArray = jObj.getJSONArray("team_member_list");
                        // Empty trailing entry used as the "add member" row
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("id", "");
                            obj.put("firstname", "");
                            obj.put("lastname", "");
                            obj.put("email", "");
                            obj.put("delete_button", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(obj);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.e("i", "" + jsonArray.getJSONObject(i));
                            team_model info = new team_model();

                            info.setTeam_id(jsonArray.getJSONObject(i).getString("id"));
                            info.setMember_name(jsonArray.getJSONObject(i).getString("firstname"));
                            info.setLastname(jsonArray.getJSONObject(i).getString("lastname"));
                            info.setMember_email(jsonArray.getJSONObject(i).getString("email"));
                            info.setDelete_button(jsonArray.getJSONObject(i).getString("delete_button"));

                            getteamarray.add(info);
                        }
                        // The reply can arrive after the fragment has left its activity, and then
                        // the adapter is not built. getteamarray has still been refilled at that
                        // point.
                        if (getActivity() != null) {
                            Log.e("adptr", "adptr");
                            lst_adptr = new ListAdapterdetail(getActivity(), getteamarray);
                            lst_addmember.setAdapter(lst_adptr);
                            // Must run after setAdapter, because the height is measured from the
                            // adapter's rows.
                            setListViewHeightBasedOnChildren(lst_addmember);
                            // Posted so the scroll runs after the new list height has been laid
                            // out, bringing the add row into view.
                            scrollview.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }

                    }
                    progressBar111.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar111.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }) {

            // No body parameters; the company id is already in the URL.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        // Volley's first timeout here is 400000 ms, which is 400 seconds. The retry count and
        // backoff multiplier are Volley's defaults.
        RetryPolicy policy = new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    /**
     * Sends the new member as a form POST with company_id, FirstName, LastName and Email. If
     * "error" is "0", it reloads the whole list when the network is available. Otherwise it shows
     * the server's "error_msg" in the toast.
     */
    private void add_team_member(final String firstnamestr, final String emailstr, final String lastnamestr) {
        progressBar111.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.add_team_member, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("add_team_member", "" + jObj.toString());
                    if (jObj.getString("error").equals("0")) {
                        if (getActivity() != null) {
                            if (isNetworkAvailable(getActivity())) {
                                get_team_member_list();
                            } else {
                                text.setText("You don't have Internet connection.");
                                toast.show();
                            }
                        }
                    } else {
                        String error_msg = jObj.getString("error_msg");
                        text.setText(error_msg);
                        toast.show();
                    }
                    progressBar111.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar111.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("FirstName", firstnamestr);
                params.put("LastName", lastnamestr);
                params.put("Email", emailstr);
                Log.e("add_team_member params", AppConfig.add_team_member + params);
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        RetryPolicy policy = new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    /**
     * Sends a form POST with company_id and the row's team id under "expert_id". If "error" is
     * "0", it shows the server's "success" text and reloads the list. For any other "error" value
     * it only hides the progress view.
     */
    private void delete_team_member(final String teamid) {
        progressBar111.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.delete_team_member, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("delete_team_member", "" + jObj.toString());
                    if (jObj.getString("error").equals("0")) {
                        String sucessmsg = jObj.getString("success");
                        text.setText(sucessmsg);
                        toast.show();
                        if (getActivity() != null) {
                            if (isNetworkAvailable(getActivity())) {
                                get_team_member_list();
                            } else {
                                text.setText("You don't have Internet connection.");
                                toast.show();
                            }
                        }
                    }
                    progressBar111.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar111.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("company_id", loginpref.getString("key_company_id", ""));
                params.put("expert_id", teamid);
                Log.e("delete_team params", AppConfig.delete_team_member + params);
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        RetryPolicy policy = new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "reqnew");
    }

    /**
     * Returns true only when an active network exists, is connected or connecting, and is also
     * reported as available and connected. A network that is still only connecting therefore
     * yields false.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
