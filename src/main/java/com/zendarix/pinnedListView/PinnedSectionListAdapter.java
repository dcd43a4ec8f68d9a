/*
 * Backs a pinned-section ListView of appointments grouped under date headers, and maps between
 * section and list positions for fast scrolling. getView builds either a header row (type 1)
 * showing a formatted date, or an appointment row with time, name and a thank-you icon. When
 * AppConfig names "MainActivity1" as the current screen, tapping an appointment writes its details
 * to the "MyPref" SharedPreferences, opens the basic or advanced details screen, and finishes the
 * host activity. The sections array and the list items are linked through their listPosition and
 * sectionPosition indices, which the SectionIndexer methods read.
 */
package com.zendarix.pinnedListView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendarix.helper.DateUtils;
import com.zendarix.helper.pinnedlist_model;
import com.zendarix.myappointments.AdvancedAppointmentDetails;
import com.zendarix.myappointments.AppConfig;
import com.zendarix.myappointments.AppController;
import com.zendarix.myappointments.BasicAppointmentDetails;
import com.zendarix.myappointments.MainActivity1;
import com.zendarix.myappointments.R;

import java.util.ArrayList;

public class PinnedSectionListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {


    /**
     * Returned by getViewTypeCount. ListView requires every value from getItemViewType to fall in
     * 0..1, so pinnedlist_model.type must only take those values.
     */
    private static final int TypeCount = 2;

    Context mContext;
    ArrayList<pinnedlist_model> listItems;
    /**
     * Section header items; each holds listPosition, the index of its row in listItems.
     */
    private pinnedlist_model[] sections;
    private LayoutInflater inflater;
    RowClick rowClickListener;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean isStateList = false;

    /**
     * Keeps references to the caller's list and array rather than copies, so later changes to them
     * appear after notifyDataSetChanged.
     */
    public PinnedSectionListAdapter(Context context, ArrayList<pinnedlist_model> listItems, pinnedlist_model[] sections) {
        this.mContext=context;
        this.listItems = listItems;
        this.sections=sections;
    }



    public void isStateList(boolean stateList) {
        this.isStateList = stateList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is created on the first getView call and reused afterwards; a recycled
        // convertView skips inflation entirely.
        if(inflater == null)
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null)
            convertView = inflater.inflate(R.layout.home_header_adptr, null);

        // The preferences and editor are reopened on every bind; the click listener below writes
        // through this editor.
        pref = mContext.getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        TextView textView = (TextView)convertView.findViewById(R.id.time1);
        textView.setTypeface(AppController.mulibold);
        LinearLayout addappointment_layout = (LinearLayout)convertView.findViewById(R.id.addappintment);

        TextView time =(TextView)convertView.findViewById(R.id.txt_appinttime);
        TextView appointmentname = (TextView)convertView.findViewById(R.id.txt_appintmentname);
        TextView username =(TextView)convertView.findViewById(R.id.txt_username);
        ImageView image = (ImageView)convertView.findViewById(R.id.img_sendthanks);
        // Hidden by default on each bind because a recycled view may still show the previous row's
        // icon; appointment rows set it again below.
        image.setVisibility(View.GONE);
        time.setTypeface(AppController.mulibold);
        appointmentname.setTypeface(AppController.mulibold);
        username.setTypeface(AppController.muliregular);

        textView.setTag(""+position);



        final pinnedlist_model listItem = listItems.get(position);
        // Type 1 marks a date header: the date is shown, the appointment block is hidden, and the
        // header text is made non-clickable.
        if (listItem.type == 1) {
            textView.setText(DateUtils.getDate(listItem.header));
            addappointment_layout.setVisibility(View.GONE);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor));
            textView.setClickable(false);
            textView.setEnabled(false);

        } else {
            textView.setVisibility(View.GONE);
            time.setText(DateUtils.getTimeampm(listItem.text));
            appointmentname.setText(listItem.appoint_name);
            // Any of "0", "" or "null" means no thank-you was sent, so the icon becomes INVISIBLE
            // and still takes up space; any other value shows it.
            if (listItem.thank_you_sent.equals("0") || listItem.thank_you_sent.equals("")
                    || listItem.thank_you_sent.equals(null) || listItem.thank_you_sent.equals("null") ) {
                image.setVisibility(View.INVISIBLE);
            } else
                image.setVisibility(View.VISIBLE);

            // Only "advance" appointments show a customer name, as " with <name>"; other types
            // clear the field so a recycled row keeps no stale name.
            if (listItem.appointment_type.equals("advance")) {
                username.setText(" with "+listItem.txtname);
            } else {
                username.setText("");
            }

            addappointment_layout.setVisibility(View.VISIBLE);
            textView.setClickable(true);
            textView.setEnabled(true);
            if (isStateList) {

            }
        }

        // Click handling is attached only in this case, and the casts to MainActivity1 below
        // depend on it, since mContext must then be that activity.
        if(AppConfig.seactvity_name.equals("MainActivity1"))
        {

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only rows whose appointment_in_progress contains "0" open a details screen; taps
                // on other rows do nothing.
                if(listItem.appointment_in_progress.contains("0")){

                    // Advanced appointments also require isappointment_present to equal "1".
                    if(listItem.appointment_type.contains("advance")&&(listItem.isappointment_present.equals("1"))) {

                        editor.putString("key_appointmentid",listItem.appintmnetid);
                        editor.putString("key_customername",listItem.txtname);
                        editor.putString("key_service",listItem.appoint_name);
                        editor.putString("key_duration",listItem.text);
                        editor.putString("key_appointmentdate",listItem.appointmentdate);
                        editor.putString("key_starttime",listItem.start_time);
                        editor.putString("key_endtime",listItem.endtime);
                        editor.putString("Key_servicetype",listItem.servicetype);
                        editor.putString("key_cusemail",listItem.email);
                        editor.putString("Key_cusphone",listItem.phonenumber);
                        editor.putString("Key_outcall",listItem.outcall);
                        // commit writes synchronously, so the keys are stored before the details
                        // activity starts and reads them.
                        editor.commit();

                        // The advanced screen receives its image through the static
                        // AppConfig.cust_image, taken here from getDay().
                        AppConfig.cust_image=listItem.getDay();
                        Log.e("image",""+listItem.getDay());
                        System.out.println(pref.getString("key_appointmentdate","null"));
                        Intent intent= new Intent(mContext, AdvancedAppointmentDetails.class);
                        // Finishing the host activity after the launch means back navigation does
                        // not return to this list.
                        mContext.startActivity(intent);
                        ((MainActivity1)mContext).finish();
                    }
                    else if(listItem.appointment_type.contains("basic")){


                        editor.putString("key_appointmentid",listItem.appintmnetid);
                        editor.putString("key_service",listItem.getAppoint_name());
                        editor.putString("key_duration",listItem.text);
                        editor.putString("key_appointmentdate",listItem.appointmentdate);
                        editor.putString("key_starttime",listItem.start_time);
                        editor.putString("key_endtime",listItem.endtime);
                        editor.putString("key_isrepeat",listItem.isrepeat);
                        editor.putString("key_repeatend",listItem.repeatend);
                        editor.putString("key_repeaton",listItem.grepeaton);
                        editor.putString("key_day",listItem.day);
                        editor.putString("key_description",listItem.description());
                        editor.commit();

                        // For basic appointments the image value comes from getThank_you_sent()
                        // instead.
                        AppConfig.cust_image=listItem.getThank_you_sent();
                        Log.e("image",""+listItem.getThank_you_sent());
                        Intent intent= new Intent(mContext, BasicAppointmentDetails.class);
                        mContext.startActivity(intent);
                        ((MainActivity1)mContext).finish();

                    }
                }

            }
        });

        }

      return convertView;
    }

    public void setRowClickListener(RowClick rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    @Override
    public pinnedlist_model[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index past the end is clamped to the last section. For example, with 3
        // sections, a request for 5 returns sections[2].listPosition.
        if (section >= sections.length) {
            section=sections.length-1;
        }
        return sections[section].listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position past the end is clamped to the last item, and that item's sectionPosition is
        // returned.
        if (position >= getCount()) {
            position = getCount()-1;
        }
        return listItems.get(position).sectionPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // This must be 0 or 1 to match TypeCount.
        return listItems.get(position).type;
    }
    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the appointment.
        return i;
    }
    @Override
    public int getViewTypeCount() {
        return TypeCount;
    }
    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the row at adapter position 1 is reported as pinned, whatever its type.
        return position==1;
    }
    /**
     * Callback type stored by setRowClickListener; it receives the model of the clicked row.
     */
    public interface RowClick {
        public void rowClicked(pinnedlist_model listItem);
    }
}
