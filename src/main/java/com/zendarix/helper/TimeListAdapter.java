/*
 * Binds a list of AppointmentTime slots to rows that each show a time cell and an appointment
 * cell. getView recycles rows through a holder, paints an alternating stripe, then overrides
 * colours, text and icon by the slot's type (advance, basic or other) and its active and
 * in-progress flags. Tapping the appointment cell of a slot not in progress writes that slot's
 * fields into the MyPref preferences, starts the advanced details, basic details or
 * add-appointment screen, and finishes the current activity. The only state shared between rows is
 * the pref and editor pair, which is reassigned on every bind.
 */
package com.zendarix.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendarix.myappointments.AddAppointment;
import com.zendarix.myappointments.AdvancedAppointmentDetails;
import com.zendarix.myappointments.BasicAppointmentDetails;
import com.zendarix.myappointments.R;

import java.util.List;

public class TimeListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so getCount and getView always read the caller's
     * current list.
     */
    private List<AppointmentTime> Items;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public TimeListAdapter(Activity activity, List<AppointmentTime> Items1) {
        this.activity = activity;
        this.Items = Items1;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row's place in the list, not the slot
        // itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompleteListViewHolder holder;

        // A recycled row reuses its holder from the tag and still carries the colours, text and
        // icon of the slot it last showed, which is why the code below sets them again on each
        // bind.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.timelist_row, parent, false);
            Log.e("Enter Adapter", "Enter Adapter");
            holder = new CompleteListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompleteListViewHolder) convertView.getTag();
        }

        // pref and editor are reassigned on every bind; the click listeners read the editor field
        // when tapped, so they use the editor from the latest bind, which points at the same
        // MyPref file.
        pref = activity.getSharedPreferences("MyPref", 0);
        editor = pref.edit();

        // Base stripe by position: odd rows get #f2f2f2 and even rows #E4EAF1, so row 3 gets
        // #f2f2f2 and row 4 #E4EAF1; the status branches below may paint over it.
        if (position % 2 == 1) {
            holder.time.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.appointment.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            holder.time.setBackgroundColor(Color.parseColor("#E4EAF1"));
            holder.appointment.setBackgroundColor(Color.parseColor("#E4EAF1"));
        }
        if (Items.size() > 0) {
            // The font file is loaded from the assets folder on each bind and applied to both
            // cells.
            Typeface tfcandara = Typeface.createFromAsset(holder.time.getContext().getAssets(), "fonts/Candara.ttf");
            holder.time.setTypeface(tfcandara);
            holder.appointment.setTypeface(tfcandara);
            final AppointmentTime appointment = Items.get(position);
            holder.time.setText(appointment.getTime());
            Log.e("Enter Adapter 2", "Enter Adapter 2");
            Log.e("Enter Adapter time", "" + appointment.getTime());
            Log.e("Enter Adapter time", "" + appointment.getappointment_type());
            // Type is matched with contains, so any type text holding "advance" counts as
            // advanced, and it is tested before "basic"; a type matching neither shows the
            // free-slot add icon.
            if (appointment.getappointment_type().contains("advance")) {
                Log.e("Enter Adapter 3", "Enter Adapter 3");

                // active is tested before the in-progress flag, so a slot with both flags holding
                // "1" shows as booked; contains also accepts values such as "10".
                if (appointment.getactive().contains("1")) {
                    Log.e("Button", "button");
                    holder.time.setBackgroundColor(Color.parseColor("#3859b8"));
                    holder.appointment.setBackgroundColor(Color.parseColor("#3859b8"));
                    holder.time.setTextColor(Color.parseColor("#ffffff"));
                    holder.appointment.setTextColor(Color.parseColor("#ffffff"));
                    // Clears any add icon that a recycled free-slot row left on this cell.
                    holder.appointment.setCompoundDrawables(null, null, null, null);
                    // Android's Log rejects a null message, so a null customer name throws here
                    // before the row text is set.
                    Log.e("get text", appointment.getcustomer_name());
                    // Booked advanced slots read as customer | service | Duration: value, built
                    // from getcustomer_name, getname and getduration.
                    holder.appointment.setText(appointment.getcustomer_name() + " | " + appointment.getname() + " | Duration: " + appointment.getduration());
                } else if (appointment.getappointment_in_progress().contains("1")) {
                    Log.e("Button1", "button1");
                    holder.time.setBackgroundColor(Color.parseColor("#f9fad2"));
                    holder.appointment.setBackgroundColor(Color.parseColor("#f9fad2"));
                    holder.time.setTextColor(Color.parseColor("#000000"));
                    holder.appointment.setTextColor(Color.parseColor("#000000"));
                    holder.appointment.setCompoundDrawables(null, null, null, null);
                    holder.appointment.setText("In progress...");
                } else {
                    Log.e("Button2", "button2");
                    holder.time.setTextColor(Color.parseColor("#000000"));
                    Drawable img = activity.getResources().getDrawable(R.drawable.addnew_button);
                    holder.appointment.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    holder.appointment.setText("");
                }
            } else if (appointment.getappointment_type().contains("basic")) {
                Log.e("Enter Adapter basic", "Enter Adapter basic");
                // Booked and in-progress basic slots share the #904444 background with white text
                // and differ only in their label.
                if (appointment.getactive().contains("1")) {
                    Log.e("Button3", "button3");
                    holder.time.setBackgroundColor(Color.parseColor("#904444"));
                    holder.appointment.setBackgroundColor(Color.parseColor("#904444"));
                    holder.time.setTextColor(Color.parseColor("#ffffff"));
                    holder.appointment.setTextColor(Color.parseColor("#ffffff"));
                    holder.appointment.setCompoundDrawables(null, null, null, null);
                    holder.appointment.setText(appointment.getname() + " | Duration: " + appointment.getduration());
                } else if (appointment.getappointment_in_progress().contains("1")) {
                    Log.e("Button4", "button4");
                    holder.time.setBackgroundColor(Color.parseColor("#904444"));
                    holder.appointment.setBackgroundColor(Color.parseColor("#904444"));
                    holder.time.setTextColor(Color.parseColor("#ffffff"));
                    holder.appointment.setTextColor(Color.parseColor("#ffffff"));
                    holder.appointment.setCompoundDrawables(null, null, null, null);
                    holder.appointment.setText("In progress...");
                } else {
                    Log.e("Button5", "button5");
                    holder.time.setTextColor(Color.parseColor("#000000"));
                    Drawable img = activity.getResources().getDrawable(R.drawable.addnew_button);
                    holder.appointment.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    holder.appointment.setText("");
                }
            } else {
                holder.time.setTextColor(Color.parseColor("#000000"));
                Drawable img = activity.getResources().getDrawable(R.drawable.addnew_button);
                holder.appointment.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                holder.appointment.setText("");
            }

            // The listener is replaced on each bind, so the captured slot and holder always match
            // the row this view currently shows.
            final CompleteListViewHolder viewHolder = holder;
            holder.appointment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps act only when the in-progress value contains "0"; a value without "0",
                    // such as "1", makes the tap do nothing.
                    if (appointment.getappointment_in_progress().contains("0")) {
                        Log.e("m type", "" + appointment.getappointment_type());
                        // Advanced slots open their details only when active; anything not caught
                        // by this or the basic test, including an inactive advanced slot, opens
                        // the add screen instead.
                        if (appointment.getappointment_type().contains("advance") && appointment.getactive().contains("1")) {
                            // Keys are case-sensitive, and Key_servicetype, Key_cusphone and
                            // Key_outcall start with a capital K, so any reader must use them
                            // exactly as written.
                            editor.putString("key_appointmentid", appointment.getappointment_id());
                            editor.putString("key_customername", appointment.getcustomer_name());
                            editor.putString("key_service", appointment.getname());
                            editor.putString("key_duration", appointment.getduration());
                            editor.putString("key_appointmentdate", appointment.getappointment_date());
                            editor.putString("key_starttime", appointment.getstart_time());
                            editor.putString("key_endtime", appointment.getend_time());
                            editor.putString("Key_servicetype", appointment.getservice_type());
                            editor.putString("key_cusemail", appointment.getcus_email());
                            editor.putString("Key_cusphone", appointment.getcus_phone());
                            editor.putString("Key_outcall", appointment.getOutcoll());
                            // commit writes synchronously, so the values are in the file before
                            // the next activity is started.
                            editor.commit();
                            Log.e(" m.getcus_emai", appointment.getcus_email() + "");
                            // Prints the stored date, or the text "null" if the key is missing.
                            System.out.println(pref.getString("key_appointmentdate", "null"));
                            Intent intent = new Intent(activity, AdvancedAppointmentDetails.class);
                            activity.startActivity(intent);
                            // Called right after startActivity so the transition uses the rightin
                            // and rightout animations; finish then removes this screen from the
                            // back stack.
                            activity.overridePendingTransition(R.animator.rightin, R.animator.rightout);
                            activity.finish();
                        } else if (appointment.getappointment_type().contains("basic")) {
                            editor.putString("key_appointmentid", appointment.getappointment_id());
                            editor.putString("key_service", appointment.getname());
                            editor.putString("key_description", appointment.getdescription());
                            editor.putString("key_duration", appointment.getduration());
                            editor.putString("key_appointmentdate", appointment.getappointment_date());
                            editor.putString("key_starttime", appointment.getstart_time());
                            editor.putString("key_endtime", appointment.getend_time());
                            editor.putString("key_isrepeat", appointment.getis_repeated());
                            editor.putString("key_repeatend", appointment.getrepeat_end());
                            editor.putString("key_repeaton", appointment.getrepeat_on());
                            editor.putString("key_day", appointment.getday());
                            editor.commit();
                            Intent intent = new Intent(activity, BasicAppointmentDetails.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.animator.rightin, R.animator.rightout);
                            activity.finish();
                        } else {
                            // The new appointment's start is the text shown in the time cell,
                            // which came from getTime when the row was bound.
                            editor.putString("key_fromtime", viewHolder.time.getText().toString());
                            editor.commit();
                            Intent intent = new Intent(activity, AddAppointment.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.animator.rightin, R.animator.rightout);
                            activity.finish();
                        }
                    }
                }
            });
        }
        return convertView;
    }

}
