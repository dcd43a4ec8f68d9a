/*
 * Runs a wizard page where a company lists its services, adds new ones and deletes existing ones,
 * talking to the server through Volley string requests. On resume it fetches both the services and
 * the team. The services response fills getservicearray plus one blank placeholder row, which
 * SectionListDataAdapter turns into the add button. The team response fills getteammember and the
 * addmember selection that ListAdaptermember shows. The add form, the duration wheels and the
 * member panel are fragment-level views whose buttons are wired in onBindViewHolder, so they act
 * only after a row is bound; saving posts the service and a successful add or delete reloads the
 * list.
 */
package com.zendarix.myappointments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendarix.LoopView;
import com.zendarix.helper.team_model;
import com.zendarix.helper.wizard_service_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wizard_service_screen extends Fragment {

    /**
     * progressBar111 is the loading overlay shown while a request is in flight; rel_timeselection
     * and rel_memberlist are the duration-picker and member-picker panels, both hidden until
     * opened.
     */
    RelativeLayout progressBar111,addmemberdata,rel_timeselection,rel_memberlist;
    TextView text;
    /**
     * One custom toast is built in onViewCreated and reused for every message; callers set the
     * text view first and then show the toast.
     */
    Toast toast;

    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;

    LayoutInflater inflater;
    View layout;

    RecyclerView lst_addmember;

    SectionListDataAdapter lst_adptr;

    LinearLayout btn_saveservise,btn_cancelservise,add_service_section,btn_save,btn_cancel;
    ImageView imgalpha;

    /**
     * Rows of the services list as last loaded; the final entry is always the empty placeholder
     * that becomes the add row.
     */
    ArrayList<wizard_service_model> getservicearray=new ArrayList<wizard_service_model>();
    /**
     * Holds the array from whichever list response arrived last, since both the services and the
     * team responses assign it.
     */
    JSONArray jsonArray;
    /**
     * Minute choices for the duration wheel, in quarter-hour steps; a duration is an hour from
     * listhour plus one of these.
     */
    String[] minarray ={"0","15","30","45"};

    TextView txt_ser_name,txt_h_time,txt_h_price,txt_h_member,txt_dollertext;

    EditText edt_s_name,edt_s_price;
    TextView edt_s_member,edt_s_time;

    TextView txt_servicenamettx,txt_timetxt,txt_pricetxt,txt_membertxt;

    TextView btn_totalconfirm,btn_totalcancel;

    TextView txt_titlefirst,txt_descriptionfirst;

    /**
     * Team members from the last successful team response; ListAdaptermember draws and toggles
     * these same objects.
     */
    ArrayList<team_model> getteammember=new ArrayList<team_model>();


    /**
     * Ids of the selected team members, kept in step with each member's Myid flag ("1" when
     * selected); sent as expert_id when a service is added.
     */
    ArrayList<String> addmember=new ArrayList<String>();

    /**
     * Backing data for the two wheels; a wheel's selected index is read back as an index into
     * these lists.
     */
    ArrayList<String> listhour=new ArrayList<String>();
    ArrayList<String> listmin=new ArrayList<String>();

    /**
     * Hour and minute wheels inside rel_timeselection.
     */
    LoopView total_hour,total_min;

    FirebaseAnalytics mFirebaseAnalytics;


    ListView lst_member;
    /**
     * Stays null until the first team response builds it, which is why selectFirstMember checks
     * before notifying.
     */
    ListAdaptermember lst_adptrmember;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.wizard_service_screen, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("wizard_service_screen","wizard_service_screen");

        lst_addmember=(RecyclerView)view.findViewById(R.id.lst_addmember);

        txt_titlefirst=(TextView)view.findViewById(R.id.txt_titlefirst);
        txt_descriptionfirst=(TextView)view.findViewById(R.id.txt_descriptionfirst);

        txt_titlefirst.setTypeface(AppController.mulibold);
        txt_descriptionfirst.setTypeface(AppController.muliregular);

        txt_ser_name=(TextView)view.findViewById(R.id.txt_ser_name);
        txt_h_time=(TextView)view.findViewById(R.id.txt_h_time);
        txt_h_price=(TextView)view.findViewById(R.id.txt_h_price);
        txt_h_member=(TextView)view.findViewById(R.id.txt_h_member);
        txt_dollertext=(TextView)view.findViewById(R.id.txt_dollertext);

        progressBar111=(RelativeLayout)view.findViewById(R.id.progressBar111);
        progressBar111.setVisibility(View.GONE);

        rel_timeselection=(RelativeLayout)view.findViewById(R.id.rel_timeselection);
        rel_timeselection.setVisibility(View.GONE);

        add_service_section=(LinearLayout)view.findViewById(R.id.add_service_section);

        edt_s_name=(EditText)view.findViewById(R.id.edt_s_name);
        edt_s_time=(TextView)view.findViewById(R.id.edt_s_time);
        edt_s_price=(EditText)view.findViewById(R.id.edt_s_price);
        // The price hint names the currency symbol configured in AppConfig, e.g. "Price (in $)".
        edt_s_price.setHint("Price (in "+AppConfig.str_currencysymbol+")");
        edt_s_member=(TextView)view.findViewById(R.id.edt_s_member);
        addmemberdata=(RelativeLayout)view.findViewById(R.id.addmemberdata);
        btn_saveservise=(LinearLayout)view.findViewById(R.id.btn_saveservise);
        btn_cancelservise=(LinearLayout)view.findViewById(R.id.btn_cancelservise);

        txt_servicenamettx=(TextView)view.findViewById(R.id.txt_servicenamettx);
        txt_servicenamettx.setTypeface(AppController.muliregular);
        txt_timetxt=(TextView)view.findViewById(R.id.txt_timetxt);
        txt_timetxt.setTypeface(AppController.muliregular);
        txt_pricetxt=(TextView)view.findViewById(R.id.txt_pricetxt);
        txt_pricetxt.setTypeface(AppController.muliregular);
        txt_membertxt=(TextView)view.findViewById(R.id.txt_membertxt);
        txt_membertxt.setTypeface(AppController.muliregular);

        edt_s_name.setTypeface(AppController.muliregular);
        edt_s_time.setTypeface(AppController.muliregular);
        edt_s_price.setTypeface(AppController.muliregular);
        edt_s_member.setTypeface(AppController.muliregular);

        // "MyPref" supplies key_company_id, which every request on this page sends; a missing key
        // falls back to an empty id.
        loginpref = (SharedPreferences)getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();

        inflater = getActivity().getLayoutInflater();
        // The toast uses the customtoast layout, and text is the view later filled with each
        // message.
        layout = inflater.inflate(R.layout.customtoast, (ViewGroup) view.findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // Composes the currency notice from four AppConfig values, e.g. country name, display
        // name, code and symbol in brackets.
        txt_dollertext.setText("Your currency is set to "+AppConfig.currency_country_name+" "+AppConfig.currency_display_name+" ("+AppConfig.str_currency+" "+AppConfig.str_currencysymbol+").");


        txt_ser_name.setTypeface(AppController.mulibold);
        txt_h_time.setTypeface(AppController.mulibold);
        txt_h_price.setTypeface(AppController.mulibold);
        txt_h_member.setTypeface(AppController.mulibold);
        txt_dollertext.setTypeface(AppController.mulibold);



        lst_member=(ListView)view.findViewById(R.id.lst_member);

        rel_memberlist=(RelativeLayout)view.findViewById(R.id.rel_memberlist);
        rel_memberlist.setVisibility(View.GONE);

        btn_cancel=(LinearLayout)view.findViewById(R.id.btn_cancel);
        btn_save=(LinearLayout)view.findViewById(R.id.btn_save);
        imgalpha=(ImageView)view.findViewById(R.id.imgalpha);
        imgalpha.setEnabled(false);

        // An empty click listener makes the view clickable, so it takes taps that would otherwise
        // reach the views beneath it.
        imgalpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        total_hour = (LoopView) view.findViewById(R.id.total_hour);
        total_min = (LoopView) view.findViewById(R.id.total_min);

        // Both wheels start at index 0 and do not wrap, so an unchanged selection reads as "0"
        // hours and "0" minutes.
        total_hour.setInitPosition(0);
        total_hour.setCanLoop(false);
        total_hour.setTextSize(25F);
        total_hour.setDataList(gethour());

        total_min.setInitPosition(0);
        total_min.setCanLoop(false);
        total_min.setTextSize(25F);
        total_min.setDataList(getmin());

        btn_totalconfirm=(TextView)view.findViewById(R.id.btn_totalconfirm);
        btn_totalcancel=(TextView)view.findViewById(R.id.btn_totalcancel);

        ImageView untouch=(ImageView)view.findViewById(R.id.untouch);
        // Same empty listener as imgalpha, so taps on this view go no further.
        untouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    /**
     * Appends "0" through "23" to listhour and returns that same list, so wheel index 5 reads back
     * as "5" through listhour.get.
     */
    public ArrayList<String> gethour(){
        for(int i=0;i<24;i++) {

            listhour.add(String.valueOf(i));

        }
        return listhour;
    }

    /**
     * Copies minarray into listmin in order, so wheel index 2 reads back as "30".
     */
    public ArrayList<String> getmin(){
        for(int i=0;i<minarray.length;i++) {

            listmin.add(minarray[i]);

        }
        return listmin;
    }

    /**
     * Reloads services and team each time the page resumes, so additions made elsewhere show up;
     * with no connection it only shows the toast.
     */
    @Override
    public void onResume() {

        // getActivity is null once the fragment is detached, and both the network check and the
        // requests need it.
        if(getActivity()!= null){
            if(isNetworkAvailable(getActivity())){
                get_company_services_list();
                get_team_member_list();
            }else {
                text.setText("You don't have Internet connection.");
                toast.show();
            }
        }

        super.onResume();
    }

    /** The pager builds this page while the team page is shown, so the team is read again when this page comes into view. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loginpref is only set in onViewCreated, so this guard skips visibility changes that
        // arrive before the view exists.
        if (isVisibleToUser && loginpref != null) get_team_member_list();
    }

    /**
     * Fetches the company's services, rebuilds getservicearray with a trailing placeholder row and
     * installs a new SectionListDataAdapter; the overlay is hidden on every outcome.
     */
    private void get_company_services_list() {

        progressBar111.setVisibility(View.VISIBLE);
        Log.e("company_services", AppConfig.get_company_services_list+"company_id="+loginpref.getString("key_company_id",""));
        // The company id travels in the query string appended to the configured base URL; this GET
        // request sends no body.
        StringRequest getservice=new StringRequest(Request.Method.GET,
                AppConfig.get_company_services_list+"company_id="+loginpref.getString("key_company_id",""), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The server marks success with "error" equal to "0"; any other value just
                    // hides the overlay and leaves the current rows on screen.
                    if(jsonObject.getString("error").equals("0")){
                        // Clearing first keeps a reload from stacking the new rows on top of the
                        // old ones.
                        getservicearray.clear();
                        jsonArray=jsonObject.getJSONArray("company_service");

                        // Every key the loop reads is present with an empty value, so the
                        // getString calls succeed and this object becomes the last row, the add
                        // row.
                        JSONObject color = new JSONObject();
                        try {
                            color.put("id", "");
                            color.put("name", "");
                            color.put("min_needed", "");
                            color.put("hour_needed", "");
                            color.put("cost", "");
                            color.put("member", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(color);

                        // A row missing any of the six keys makes getString throw; the catch below
                        // then hides the overlay and the adapter is not replaced.
                        for(int i=0;i<jsonArray.length();i++){
                            Log.e("get i",""+jsonArray.getJSONObject(i).toString());

                            wizard_service_model weekmodel=new wizard_service_model();
                            weekmodel.setService_id(jsonArray.getJSONObject(i).getString("id"));
                            weekmodel.setService_name(jsonArray.getJSONObject(i).getString("name"));
                            weekmodel.setTime(jsonArray.getJSONObject(i).getString("min_needed"));
                            weekmodel.setHour(jsonArray.getJSONObject(i).getString("hour_needed"));
                            weekmodel.setPrice(jsonArray.getJSONObject(i).getString("cost"));
                            weekmodel.setMember(jsonArray.getJSONObject(i).getString("member"));

                            getservicearray.add(weekmodel);
                        }

                        // A fresh adapter over getservicearray is attached only while the fragment
                        // has an activity; either way the overlay is hidden.
                        if(getActivity()!= null){
                            lst_adptr=new SectionListDataAdapter(getActivity(),getservicearray);
                            lst_addmember.setHasFixedSize(true);
                            lst_addmember.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            lst_addmember.setAdapter(lst_adptr);

                            progressBar111.setVisibility(View.GONE);
                        }else {
                            progressBar111.setVisibility(View.GONE);
                        }
                    }else {
                        progressBar111.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    progressBar111.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }){


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        // Initial timeout of 400000 ms (400 seconds), with Volley's default retry count and
        // backoff multiplier.
        getservice.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request on this page is queued under the tag "reqnew".
        AppController.getInstance().addToRequestQueue(getservice,"reqnew");

    }

    /**
     * Logs an analytics event named "ADD_SRVICES" carrying a single parameter with the same key
     * and value.
     */
    public void firebaseLogEvent()
    {
        //firebase code
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString ("ADD_SRVICES", "ADD_SRVICES");

        mFirebaseAnalytics.logEvent ("ADD_SRVICES", params);

    }


    /**
     * Binds service rows and also wires the shared form, wheel and member-panel buttons, so those
     * buttons work only after at least one row has been bound.
     */
    public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

        private ArrayList<wizard_service_model> arraylist;
        private Context mContext;

        /**
         * Last duration confirmed on the wheels, as strings starting at "0"; shared by all rows
         * and read by the save handler's duration check.
         */
        String min="0";
        String hour="0";
        String str_member="0";

        public SectionListDataAdapter(Context context, ArrayList<wizard_service_model> arraylist) {
            this.arraylist = arraylist;
            this.mContext = context;

        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wizard_service_adptr, null);
            SingleItemRowHolder mh = new SectionListDataAdapter.SingleItemRowHolder(v);

            return mh;
        }

        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, @SuppressLint("RecyclerView") final int i) {

            // Reads getservicearray directly; it is the same list object the adapter was built
            // with, so it matches arraylist.
            final wizard_service_model temmodel = getservicearray.get(i);



            Log.e("getHour",""+temmodel.getHour());
            Log.e("getTime",""+temmodel.getTime());

            // Builds the row label from hour_needed and min_needed: hour "0" with 45 minutes gives
            // "Name 45min", 2 hours with "0" minutes gives "Name 2hr", and 1 and 30 give "Name 1hr
            // 30min".
            if(temmodel.getHour().equals("0")){

                if(temmodel.getTime().equals("1")) {
                    holder.txt_s_name.setText(temmodel.getService_name() + " " + temmodel.getTime() + "min");
                }else {
                    holder.txt_s_name.setText(temmodel.getService_name() + " " + temmodel.getTime() + "min");
                }
            }else {
                if(temmodel.getTime().equals("0")){

                    if(temmodel.getHour().equals("1")){
                        holder.txt_s_name.setText(temmodel.getService_name()+" "+temmodel.getHour()+"hr");
                    }else {
                        holder.txt_s_name.setText(temmodel.getService_name()+" "+temmodel.getHour()+"hr");
                    }

                }else {
                    if(temmodel.getHour().equals("1")){
                        holder.txt_s_name.setText(temmodel.getService_name() + " "  + temmodel.getHour() + "hr " + temmodel.getTime() + "min");
                    }else {
                        holder.txt_s_name.setText(temmodel.getService_name() + " " + temmodel.getHour() + "hr " + temmodel.getTime() + "min");
                    }

                }
            }

            // The text "null" is skipped because that is what getString returns for a JSON null,
            // so the row keeps its layout default instead of "$null".
            if (!temmodel.getPrice().equals("null") && !temmodel.getPrice().equals(null) && !temmodel.getPrice().equals("")) {
                holder.txt_price.setText(""+AppConfig.str_currencysymbol+""+temmodel.getPrice());
            }

            // Same rule as price: the member count is shown only when the server sent a real
            // value.
            if (!temmodel.getMember().equals("null") && !temmodel.getMember().equals(null) && !temmodel.getMember().equals("")) {
                holder.txt_member.setText(temmodel.getMember());
            }


            // The last position is always the blank placeholder appended in
            // get_company_services_list. Its inputs are hidden, and it shows only the add icon.
            if(i == getservicearray.size() -1){

                holder.memberdown.setVisibility(View.INVISIBLE);

                holder.addicon.setVisibility(View.VISIBLE);
                holder.deleteicon.setVisibility(View.GONE);

                holder.txt_s_name.setEnabled(true);
                holder.txt_time.setEnabled(true);
                holder.txt_price.setEnabled(true);
                holder.txt_s_name.setVisibility(View.INVISIBLE);
                holder.txt_time.setVisibility(View.INVISIBLE);
                holder.txt_price.setVisibility(View.INVISIBLE);

                holder.popupmemeber.setVisibility(View.INVISIBLE);

                holder.txt_s_name.setBackgroundResource(R.drawable.buttoncorner1);
                holder.txt_time.setBackgroundResource(R.drawable.buttoncorner1);
                holder.txt_price.setBackgroundResource(R.drawable.buttoncorner1);

                // The hint "1" matches the default selection of a single member made by
                // selectFirstMember.
                holder.txt_member.setHint("1");


            }else {
                // Saved services are read-only: only the name and price stay visible, the duration
                // is shown inside the name, and the row offers delete.
                holder.deleteicon.setVisibility(View.VISIBLE);
                holder.memberdown.setVisibility(View.GONE);
                holder.txt_s_name.setBackgroundResource(R.drawable.buttoncorner2);
                holder.txt_time.setBackgroundResource(R.drawable.buttoncorner2);
                holder.txt_price.setBackgroundResource(R.drawable.buttoncorner2);
                holder.txt_member.setBackgroundResource(R.drawable.buttoncorner2);

                holder.addicon.setVisibility(View.GONE);

                holder.txt_s_name.setVisibility(View.VISIBLE);
                holder.txt_time.setVisibility(View.GONE);
                holder.txt_price.setVisibility(View.VISIBLE);

                holder.popupmemeber.setVisibility(View.VISIBLE);

                holder.txt_s_name.setEnabled(false);
                holder.txt_time.setEnabled(false);
                holder.txt_price.setEnabled(false);
            }

            // The wheel, member-panel and form buttons are single fragment views, so each bind
            // replaces their listeners; the ones in place belong to the most recently bound row
            // and use that row's holder.
            btn_totalconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getSelectedItem is an index, turned back into the hour text through
                    // listhour; index 3 gives "3".
                    hour=listhour.get(total_hour.getSelectedItem());



                    min=listmin.get(total_min.getSelectedItem());

                    // Only the 0 hr 0 min pair is refused; any other pair closes the panel, brings
                    // back the wizard's navigation bar and fills the duration field.
                    if(min.equals("0")){
                        if(hour.equals("0")){
                            text.setText("Please select duration.");
                            toast.show();
                        }else {

                            rel_timeselection.setVisibility(View.GONE);
                            wizard_screen_main_activity.lyt_next_previous.setVisibility(View.VISIBLE);
                            // Always writes both parts, e.g. "0 hr 45 min"; the save handler
                            // depends on this exact " hr " and " min" shape when splitting.
                            edt_s_time.setText(hour+" hr "+min+" min");
                        }

                    }else {

                        rel_timeselection.setVisibility(View.GONE);
                        wizard_screen_main_activity.lyt_next_previous.setVisibility(View.VISIBLE);
                        edt_s_time.setText(hour+" hr "+min+" min");
                    }

                }
            });

            // Closes the picker without touching hour, min or the duration field.
            btn_totalcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    rel_timeselection.setVisibility(View.GONE);
                    wizard_screen_main_activity.lyt_next_previous.setVisibility(View.VISIBLE);
                }
            });

            // Opening the picker hides the soft keyboard and the wizard navigation bar so the
            // wheel panel is not covered.
            edt_s_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_s_time.getWindowToken(), 0);

                    wizard_screen_main_activity.lyt_next_previous.setVisibility(View.GONE);
                    rel_timeselection.setVisibility(View.VISIBLE);
                }
            });


            // Closes the member panel and shows how many members are selected, e.g. two ticked
            // members write "2" into the row and the form field.
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("addmember",""+String.valueOf(addmember.size()));

                    wizard_screen_main_activity.lyt_next_previous.setVisibility(View.VISIBLE);
                    rel_memberlist.setVisibility(View.GONE);

                    holder.txt_member.setText(String.valueOf(addmember.size()));
                    edt_s_member.setText(String.valueOf(addmember.size()));
                }
            });


            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    wizard_screen_main_activity.lyt_next_previous.setVisibility(View.VISIBLE);
                    rel_memberlist.setVisibility(View.GONE);

                    // Cancelling goes back to the default selection, the first member alone.
                    selectFirstMember();
                    edt_s_member.setText("1");
                }
            });


            // Asks for confirmation first; with no connection only the toast appears and nothing
            // is removed.
            holder.deleteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(getActivity()!= null){

                        if(isNetworkAvailable(getActivity())){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Are you sure want to delete this service?");
                            builder.setCancelable(true);

                            builder.setPositiveButton(
                                    "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {


                                            // Drops the last entry of jsonArray before the
                                            // request; the reload after a successful delete
                                            // rebuilds the array and the placeholder row.
                                            int ids=getservicearray.size()-1;
                                            jsonArray.remove(ids);

                                            String service_id=temmodel.getService_id();
                                            delete_company_services(service_id);

                                        }
                                    });

                            builder.setNegativeButton(
                                    "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert11 = builder.create();
                            alert11.show();

                        }else {
                            text.setText("You don't have Internet connection.");
                            toast.show();
                        }

                    }
                }
            });

            // Opening the member panel hides the keyboard and the wizard navigation bar, as the
            // duration picker does.
            edt_s_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_s_member.getWindowToken(), 0);

                    wizard_screen_main_activity.lyt_next_previous.setVisibility(View.GONE);
                    rel_memberlist.setVisibility(View.VISIBLE);
                }
            });

            // Clears all four form fields, hides the form and shows the add icon again; hour, min
            // and the member selection are left as they were.
            btn_cancelservise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    edt_s_name.setText("");
                    edt_s_time.setText("");
                    edt_s_price.setText("");
                    edt_s_member.setText("");

                    add_service_section.setVisibility(View.GONE);
                    holder.addicon.setVisibility(View.VISIBLE);

                }
            });

            // Checks the form in order (name, duration text, nonzero wheel duration, price) and
            // stops at the first failure with its own toast; only a full pass sends the add
            // request.
            btn_saveservise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String name=edt_s_name.getText().toString().trim();
                    String time=edt_s_time.getText().toString().trim();
                    String price=edt_s_price.getText().toString().trim();
                    str_member=edt_s_member.getText().toString().trim();

                    if(name.equals("") || name.equals("null") || name.equals(null)){
                        text.setText("Service name is required.");
                        toast.show();
                    }else {

                        if(time.equals("") || time.equals("null") || time.equals(null)){
                            text.setText("Duration is required.");
                            toast.show();
                        }else {
                            // hour and min here are the adapter's strings from the last wheel
                            // confirm, not the field text.
                            if(hour.equals("0") && min.equals("0")){
                                text.setText("Duration is required.");
                                toast.show();
                            }else {

                                if(price.equals("") || price.equals("null") || price.equals(null)){
                                    text.setText("Cost is required.");
                                    toast.show();
                                }else {


                                    Log.e("member",""+str_member);
                                    Log.e("time",""+time);

                                    // "1 hr 30 min" splits into "1" and "30 min"; dropping " min"
                                    // and trimming leaves "1" and "30".
                                    String[] split = time.split(" hr ");

                                    String a1 = split[0];
                                    String a2 = split[1];

                                    a2 = a2.replace(" min","");

                                    a1 = a1.trim();
                                    a2 = a2.trim();

                                    Log.e("a1",""+a1);
                                    Log.e("a2",""+a2);

                                    // These locals shadow the adapter's hour and min; the example
                                    // above gives 1*60 + 30 = 90, sent as min_needed "90".
                                    int hour =Integer.valueOf(a1)*60;
                                    int min =Integer.valueOf(a2);

                                    String maintime=String.valueOf(hour+min);
                                    Log.e("maintime",""+maintime);

                                    // The form is emptied and closed before the request is sent,
                                    // so a failed request leaves nothing to retry from.
                                    edt_s_name.setText("");
                                    edt_s_time.setText("");
                                    edt_s_price.setText("");
                                    edt_s_member.setText("");

                                    add_service_section.setVisibility(View.GONE);
                                    holder.addicon.setVisibility(View.VISIBLE);

                                    // Removes the last entry of jsonArray before posting; a
                                    // successful add reloads the list, which rebuilds it.
                                    int id=getservicearray.size()-1;
                                    jsonArray.remove(id);
                                    add_company_services(name,maintime,price,str_member);



                                }

                            }
                        }

                    }

                }
            });

            // The add icon only reveals the form; nothing is sent until the save button passes
            // validation.
            holder.addicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    add_service_section.setVisibility(View.VISIBLE);
                }
            });


        }

        @Override
        public int getItemCount() {
            return (null != arraylist ? arraylist.size() : 0);
        }

        /**
         * Holds one row's views; creating a holder also hides the add icon and the shared add
         * form, and binding decides which icons to show.
         */
        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            RelativeLayout popupmemeber;

            private TextView txt_s_name,txt_time,txt_price,txt_member;
            private ImageView memberdown,addicon,deleteicon;

            public SingleItemRowHolder(View view) {
                super(view);

                popupmemeber=(RelativeLayout)view.findViewById(R.id.popupmemeber);

                txt_s_name = (TextView) view.findViewById(R.id.txt_s_name);
                txt_time = (TextView)view.findViewById(R.id.txt_time);
                txt_price = (TextView)view.findViewById(R.id.txt_price);
                txt_member = (TextView)view.findViewById(R.id.txt_member);
                addicon = (ImageView)view.findViewById(R.id.addicon);
                addicon.setVisibility(View.GONE);
                add_service_section.setVisibility(View.GONE);

                memberdown = (ImageView)view.findViewById(R.id.memberdown);
                deleteicon = (ImageView)view.findViewById(R.id.deleteicon);

                txt_s_name.setTypeface(AppController.muliregular);
                txt_time.setTypeface(AppController.muliregular);
                txt_price.setTypeface(AppController.muliregular);
                txt_member.setTypeface(AppController.muliregular);

            }

        }

    }


    /**
     * Posts a new service for the stored company and, when the server reports success, resets the
     * member selection and reloads the services list; the overlay is hidden whether or not the
     * server accepted it.
     */
    private void add_company_services(final String name, final String time,final String price, final String imember) {

        progressBar111.setVisibility(View.VISIBLE);
        StringRequest add_team=new StringRequest(Request.Method.POST, AppConfig.add_company_services, new com.android.volley.Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Log.e("add_team_member",""+jsonObject.toString());
                    // On success the selection goes back to the default single member before the
                    // list is reloaded.
                    if(jsonObject.getString("error").equals("0")){
                        // The next service starts from the default member, as the cleared field's "1" shows.
                        selectFirstMember();

                        if(getActivity()!= null){
                            if(isNetworkAvailable(getActivity())){
                                get_company_services_list();
                            }else {
                                text.setText("You don't have Internet connection.");
                                toast.show();
                            }
                        }

                    }
                    // Reached on both success and server-side refusal, so the overlay never stays
                    // up after a parsed response.
                    progressBar111.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar111.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }){


            // expert_id is addmember rendered by ArrayList.toString, e.g. "[4, 9]" for two
            // selected ids, or "[]" when none are selected.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("company_id",loginpref.getString("key_company_id",""));
                params.put("name", name);
                params.put("min_needed", time);
                params.put("cost", price);
                params.put("expert_id", addmember.toString());

                Log.e("add_team_member params",AppConfig.add_company_services+params);
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        add_team.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(add_team,"reqnew");




    }


    /**
     * Posts a delete for one service id; on success shows the server's "success" message and
     * reloads the list, and on a server refusal it only hides the overlay.
     */
    private void delete_company_services(final String services_id) {

        progressBar111.setVisibility(View.VISIBLE);
        StringRequest delete_team=new StringRequest(Request.Method.POST, AppConfig.delete_company_services, new com.android.volley.Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Log.e("delete_company_services",""+jsonObject.toString());
                    if(jsonObject.getString("error").equals("0")){
                        // The toast text comes from the server response rather than a fixed
                        // string.
                        String msg=jsonObject.getString("success");

                        text.setText(msg);
                        toast.show();


                        if(getActivity()!= null){
                            if(isNetworkAvailable(getActivity())){
                                get_company_services_list();
                            }else {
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar111.setVisibility(View.GONE);
                text.setText("Error in our server!");
                toast.show();
            }
        }){


            // Sends the company id with the service id, so the delete is scoped to the stored
            // company.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("company_id",loginpref.getString("key_company_id",""));
                params.put("services_id", services_id);

                Log.e("delete_team params",AppConfig.delete_team_member+params);
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        delete_team.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(delete_team,"reqnew");
    }

    /**
     * Returns true only when there is an active network that is connected or connecting, available
     * and connected; any other state, including no active network, returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null // connected to the internet
                && activeNetwork.isConnectedOrConnecting()
                && connectivity.getActiveNetworkInfo().isAvailable()
                && connectivity.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /** Selects the first team member alone, the default that the member field's "1" stands for. */
    private void selectFirstMember() {
        addmember.clear();
        for (team_model m : getteammember) {
            m.setMyid("0");
        }
        if (!getteammember.isEmpty()) {
            getteammember.get(0).setMyid("1");
            addmember.add(getteammember.get(0).getTeam_id());
        }
        if (lst_adptrmember != null) {
            lst_adptrmember.notifyDataSetChanged();
        }
    }

    /**
     * Loads the team for the member panel and rebuilds the selection from it; failures are silent
     * and leave the current list in place.
     */
    private void get_team_member_list() {

        StringRequest getteam=new StringRequest(Request.Method.GET,
                AppConfig.get_team_member_list+"company_id="+loginpref.getString("key_company_id",""), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.getString("error").equals("0")){
                        // The team list and the selection are rebuilt together, so that a member
                        // has Myid "1" exactly when its id is in addmember. Members picked before
                        // the reload stay picked.
                        ArrayList<String> picked = new ArrayList<String>(addmember);
                        getteammember.clear();
                        addmember.clear();
                        // jsonArray now holds the team array, replacing whatever the services
                        // response left there.
                        jsonArray=jsonObject.getJSONArray("team_member_list");

                        for(int i=0;i<jsonArray.length();i++){
                            Log.e("i",""+jsonArray.getJSONObject(i));

                            team_model weekmodel=new team_model();
                            weekmodel.setTeam_id(jsonArray.getJSONObject(i).getString("id"));
                            weekmodel.setMember_name(jsonArray.getJSONObject(i).getString("firstname"));
                            weekmodel.setLastname(jsonArray.getJSONObject(i).getString("lastname"));
                            // A member is selected only if its id was selected before the reload;
                            // an id no longer in the team drops out of addmember.
                            weekmodel.setMyid(picked.contains(weekmodel.getTeam_id()) ? "1" : "0");
                            if (picked.contains(weekmodel.getTeam_id())) addmember.add(weekmodel.getTeam_id());

                            getteammember.add(weekmodel);
                        }

                        if(getActivity()!= null){
                            // the first team member is selected by default
                            if(addmember.isEmpty()){
                                selectFirstMember();
                            }

                            // A new adapter over getteammember replaces the old one, and
                            // lst_adptrmember then refers to it for later notifications.
                            lst_adptrmember=new ListAdaptermember(getActivity(),getteammember);
                            lst_member.setAdapter(lst_adptrmember);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // No toast or state change on failure; the panel keeps its previous members.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
        getteam.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getteam,"reqnew");
    }

    /**
     * Shows team members with a check mark and toggles selection on tap, updating addmember and
     * the member's Myid together.
     */
    public class ListAdaptermember extends ArrayAdapter<team_model> {
        private ArrayList<team_model> arraylist = new ArrayList<>();
        public Context mContext;
        ImageView img_check;
        TextView txt_name;

        public ListAdaptermember(Context context, ArrayList<team_model> arraylist1) {

            super(context, R.layout.layout, arraylist1);
            mContext = context;
            arraylist = arraylist1;
        }

        /**
         * arraylist is the same list object as getteammember, so this empties the team list in
         * place without notifying the view.
         */
        public void clear() {
            arraylist.clear();
        }

        public int getCount() {
            return arraylist.size();
        }

        public team_model getItem(int position) {
            return arraylist.get(position);
        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row on every call rather than reusing the passed view, so each row gets
         * new listeners bound to its position.
         */
        public View getView(final int position, View view, final ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout, null);

            img_check=(ImageView)view.findViewById(R.id.img_check);
            txt_name=(TextView) view.findViewById(R.id.txt_name);

            // Reads getteammember by position; it is the list this adapter was built with, so it
            // matches arraylist.
            final team_model temmodel = getteammember.get(position);

            txt_name.setText(temmodel.getMember_name()+" "+temmodel.getLastname());

            // Myid "0" draws the unchecked image and any other value the checked one; the toggles
            // below only write "0" or "1".
            if(temmodel.getMyid().equals("0")){
                img_check.setBackgroundResource(R.drawable.unchecknewimg);
            }else {
                img_check.setBackgroundResource(R.drawable.checkneimg);
            }

            // Tapping a row flips that member: a selected id is removed and its flag cleared,
            // otherwise the id is added and the flag set, so both stay in step.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(addmember.contains(getteammember.get(position).getTeam_id())){
                        getteammember.get(position).setMyid("0");
                        addmember.remove(getteammember.get(position).getTeam_id());
                    }else {
                        getteammember.get(position).setMyid("1");
                        addmember.add(getteammember.get(position).getTeam_id());
                    }

                    // The refresh is posted to the list's message queue, so the redraw runs after
                    // this click handler has returned.
                    lst_member.post(new Runnable() {
                        @Override
                        public void run() {
                            lst_adptrmember.notifyDataSetChanged();
                        }
                    });

                }
            });

            // Tapping the check image runs the same toggle as tapping the row, so either target
            // gives the same result.
            img_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(addmember.contains(getteammember.get(position).getTeam_id())){
                        getteammember.get(position).setMyid("0");
                        addmember.remove(getteammember.get(position).getTeam_id());
                    }else {
                        getteammember.get(position).setMyid("1");
                        addmember.add(getteammember.get(position).getTeam_id());
                    }

                    lst_member.post(new Runnable() {
                        @Override
                        public void run() {
                            lst_adptrmember.notifyDataSetChanged();
                        }
                    });
                }
            });

            return view;
        }

    }

    /**
     * Swaps the fragment shown in R.id.container for the given one with replace and commit.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }
}
