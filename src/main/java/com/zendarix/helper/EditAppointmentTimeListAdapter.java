/*
 * Shows a list of appointment times and lets the user move an existing appointment to the tapped
 * time. getView binds each row and highlights the row at selectedPosition. Tapping a row opens a
 * Yes/No dialog that shows the time and the appointment date read from shared preferences. Yes
 * sends the user id, appointment id, date and chosen time to the edit endpoint through the shared
 * Volley queue. A success reply shows a custom toast, opens MainActivity1 and finishes the host
 * activity, while an error reply only shows the server message.
 */
package com.zendarix.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.myappointments.AppConfig;
import com.zendarix.myappointments.AppController;
import com.zendarix.myappointments.MainActivity1;
import com.zendarix.myappointments.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAppointmentTimeListAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until the user answers No on a row's dialog.
     */
    int selectedPosition;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Backing list, used by reference, so every row position indexes straight into it and getCount
     * follows its size.
     */
    private List<AppointmentTime> Items;
    /**
     * Both preference handles open the same "MyPref" file, so pref and loginpref read the same
     * values.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Expert id sent with the update, read from key_uid on each getView call, or an empty string
     * when the key is missing.
     */
    String uid;

    public EditAppointmentTimeListAdapter(Activity activity, List<AppointmentTime> Items) {
        this.activity = activity;
        this.Items = Items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int i) {
        return Items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position doubles as the item id, since items carry no id of their own here.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CompleteListViewHolder1 viewHolder;
        // New rows are inflated once and keep their holder in the view tag, while recycled rows
        // reuse that holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.timelist_row, null);
            Log.e("apointmentTimeListAdptr", "EditApp");
            viewHolder = new CompleteListViewHolder1(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompleteListViewHolder1) convertView.getTag();
        }
        // Preferences are re-read on every bind, so uid and the stored appointment fields reflect
        // their values when the row was last drawn.
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        loginpref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        logeditor = loginpref.edit();
        uid = loginpref.getString("key_uid", "");
        System.out.println(uid);

        // Only the row at selectedPosition shows btn_info and the green time colour, and all other
        // rows hide it and turn grey.
        if (position == selectedPosition) {
                viewHolder.btn_info.setVisibility(View.VISIBLE);
                viewHolder.time.setTextColor(Color.parseColor("#6ac259"));

            } else {
                viewHolder.btn_info.setVisibility(View.GONE);
                viewHolder.time.setTextColor(Color.parseColor("#a1a1a4"));
            }

        //customtoast settings
        LayoutInflater inflater = activity.getLayoutInflater();
        // A toast with a custom layout is built per row so the network callbacks below can set its
        // text and show it.
        View layout = inflater.inflate(R.layout.customtoast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
        final TextView text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(AppController.muliregular);
        final Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        viewHolder.time.setTypeface(AppController.mulibold);
        // The row's text comes from this item's getTime(). The confirmation and the request later
        // read that text back from viewHolder.time rather than from the list.
        final AppointmentTime appointmentTime = Items.get(position);
        viewHolder.time.setText(appointmentTime.getTime());
        Drawable editview = activity.getResources().getDrawable(R.drawable.select);
        viewHolder.appointment.setCompoundDrawablesWithIntrinsicBounds(editview, null, null, null);
        viewHolder.appointment.setText("");
        // The whole row is clickable, and the nested methods of this listener hold the
        // confirm-then-send flow.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfimationprompt();
            }
            // Turns the stored appointment_date, expected as yyyy-MM-dd, into a long form with day
            // name, full month, day and year for the dialog text.
            private void comfimationprompt(){
                Date date = null;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String output = null;
                try{
                    SimpleDateFormat sdf = new SimpleDateFormat("E MMMM dd, yyyy");
                    try {
                        date = formatter.parse(pref.getString("appointment_date",""));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    output = sdf.format(date);
                } catch(android.net.ParseException e){
                    e.printStackTrace();
                }
                // The dialog message joins the row's time text with the formatted date.
                new AlertDialog.Builder(activity)
                        .setMessage("Are you sure you want to modify this appointment for "+ viewHolder.time.getText().toString() +" on "+ output +"?")
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Appointment id and date are read again from preferences when Yes
                                // is pressed, not from the row item.
                                String appointmentid = pref.getString("key_appointmentid","");
                                String appoinmentdate = pref.getString("appointment_date","");
                                String starttime = viewHolder.time.getText().toString();
                                updateappointment(uid, appointmentid, appoinmentdate, starttime);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               // No records this row as selected. The highlight moves only when
                               // getView runs for the rows again.
                               selectedPosition = position;
                            }

                        })
                        .show();
            }
            // Sends a form-encoded POST to the edit endpoint. The response and error listeners
            // report through the row's toast.
            private void updateappointment(final String uid,final String appointment_id,final String appointment_date,
                                           final String appointment_time) {
                StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_EDITAPPOINTMENTTIME, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", "Response: " + response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The boolean "error" field picks the branch. When it is false the
                            // reply is expected to carry "success", and when it is true it is
                            // expected to carry "error_msg".
                            boolean error = jObj.getBoolean("error");
                            if (!error) {
                                String success = jObj.getString("success");
                                text.setText(success);
                                toast.show();
                                // After a successful update the user goes to MainActivity1 with a
                                // slide animation, and finishing the current activity drops it
                                // from the back stack.
                                Intent in = new Intent(activity, MainActivity1.class);
                                activity.startActivity(in);
                                activity.overridePendingTransition(R.animator.rightin, R.animator.rightout);
                                activity.finish();
                            } else {
                                String errorMsg = jObj.getString("error_msg");
                                text.setText(errorMsg);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures always show the same fixed server-error
                        // message, whatever the cause.
                        Log.e("", "Error: " + error.getMessage());
                        text.setText("Error in our server!");
                        toast.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("expert_id", uid);
                        params.put("appointment_id", appointment_id);
                        params.put("start_time", appointment_time);
                        params.put("appointment_date",appointment_date);
                        // logged before the secure key is added so it does not reach the log
                        Log.e("URL_EDITAPPOINTMENTTIME", AppConfig.URL_EDITAPPOINTMENTTIME + params);
                        params.put("secure_key", AppConfig.secure_key);
                        return params;
                    }
                };
                // The request goes into the app-wide queue under the tag "req", and the response
                // callbacks then arrive on the main thread.
                AppController.getInstance().addToRequestQueue(strReq, "req");
            }
        });
        // The same row view is returned whether it was inflated or recycled, now carrying fresh
        // text, colours and click listener.
        return convertView;
    }
}
