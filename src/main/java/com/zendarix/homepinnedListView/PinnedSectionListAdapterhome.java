/*
 * Adapter for the home screen's pinned-section list of appointments. Each row is either a section
 * header (type 1) that shows a formatted time, or an appointment row drawn as advance, basic or
 * plain from fields of pinnedlisthome_model. getView inflates one layout for both kinds of row and
 * switches the visibility of its parts. Header rows stay pinned because isItemViewTypePinned
 * accepts view type 1. Tapping an appointment card saves its fields in the "MyPref" shared
 * preferences, sets AppConfig.cust_image, opens a details activity and finishes the host activity;
 * the sections array maps section indexes to list positions for SectionIndexer.
 */
package com.zendarix.homepinnedListView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zendarix.helper.DateUtils;
import com.zendarix.helper.pinnedlisthome_model;
import com.zendarix.myappointments.AdvancedAppointmentDetails;
import com.zendarix.myappointments.AppConfig;
import com.zendarix.myappointments.AppController;
import com.zendarix.myappointments.BasicAppointmentDetails;
import com.zendarix.myappointments.MainActivity1;
import com.zendarix.myappointments.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class PinnedSectionListAdapterhome extends BaseAdapter implements com.zendarix.pinnedListView.PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

    /**
     * Shared by all rows. getView fetches these again on every call, and the card click handlers
     * read the editor field at the moment of the click.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private LayoutInflater inflater;
    private DisplayImageOptions optionprofpics;
    boolean isStateList = false;
    Context mContext;
    ArrayList<pinnedlisthome_model> listItems;
    RowClick rowClickListener;
    /**
     * One entry per section; each entry's listPosition is the list index of that section's header
     * row, which getPositionForSection returns.
     */
    private pinnedlisthome_model sections[];
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    /**
     * Logged-in user id, read from key_uid in getView and compared with created_by_id1 to decide
     * whether the in-progress info button shows.
     */
    String uid;

    public void isStateList(boolean isStateList) {
        this.isStateList = isStateList;
    }

    /**
     * The list and the array are stored as given, so the adapter reads whatever they hold at the
     * time each method runs.
     */
    public PinnedSectionListAdapterhome(Context mContext, ArrayList<pinnedlisthome_model> listItems, pinnedlisthome_model[] sections) {
        this.mContext = mContext;
        this.listItems = listItems;
        this.sections = sections;
    }

    /**
     * Builds one row. Header rows show only the time label; other rows show the appointment block,
     * whose content depends on appointment_type, isappointment_present and
     * appointment_in_progress.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched once on first use and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ListView hands back a recycled view of the same view type only, but it may still carry
        // visibility set for another row, so the parts below are reset before the branches set
        // them.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.home_adptr_home, null);

        // Mode 0 is Context.MODE_PRIVATE; loginpref below opens the same "MyPref" file.
        pref = mContext.getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();


        ImageView imgtime = (ImageView) convertView.findViewById(R.id.img_time);
        TextView txt = (TextView) convertView.findViewById(R.id.time1);
        txt.setTypeface(AppController.muliregular);
        LinearLayout appointment = (LinearLayout) convertView.findViewById(R.id.addappintment);
        LinearLayout basicappointment = (LinearLayout) convertView.findViewById(R.id.basicappintment);
        TextView ad_appointtime = (TextView) convertView.findViewById(R.id.txt_appinttime);
        TextView ad_appintname = (TextView) convertView.findViewById(R.id.txt_appintmentname);
        TextView ad_userboookedname = (TextView) convertView.findViewById(R.id.txt_username);
        ImageView ad_applinedotimg = (ImageView) convertView.findViewById(R.id.img_line);
        ImageView btn_info = (ImageView) convertView.findViewById(R.id.btn_info);
        // The info button and the picture card start hidden on every call, so a recycled row does
        // not keep them; only the branches below turn them on.
        btn_info.setVisibility(View.GONE);
        ad_applinedotimg.setVisibility(View.VISIBLE);
        CardView appointbutton = (CardView) convertView.findViewById(R.id.appointbutton);
        TextView txt_apphourtme = (TextView) convertView.findViewById(R.id.txt_appinthourtime);
        ImageView img_ad_dot = (ImageView) convertView.findViewById(R.id.img_ad_basicdot);
        ImageView img_profpics = (ImageView) convertView.findViewById(R.id.img_userpicture);
        CardView cardView = (CardView) convertView.findViewById(R.id.view2);
        cardView.setVisibility(View.GONE);

        ad_appointtime.setTypeface(AppController.mulibold);
        ad_appintname.setTypeface(AppController.mulibold);
        ad_userboookedname.setTypeface(AppController.muliregular);
        txt_apphourtme.setTypeface(AppController.muliregular);

        // The position is stored on the time label as a string tag.
        txt.setTag("" + position);



        // A type of 1 marks a section header; any other type is drawn as an appointment.
        final pinnedlisthome_model listItem = listItems.get(position);
        if (listItem.type == 1) {

            // For header rows the header field holds a timestamp, which DateUtils.getTimeampm
            // turns into the shown time.
            String timestamp = listItems.get(position).getHeader();

            txt.setText(DateUtils.getTimeampm(timestamp));

            // The appointment block is hidden and the label disabled, so taps on a header do
            // nothing.
            appointment.setVisibility(View.GONE);
            // Section header rows use the background color
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor));
            txt.setClickable(false);
            txt.setEnabled(false);

        } else {

            // Appointment rows use the card instead of the time label and its icon.
            txt.setVisibility(View.GONE);
            imgtime.setVisibility(View.GONE);

            loginpref = mContext.getSharedPreferences("MyPref", 0); // 0 for private mode
            logeditor = loginpref.edit();

            // Defaults to an empty string when no user id is stored, which no non-empty
            // created_by_id1 can match.
            uid = loginpref.getString("key_uid", "");

            // equals is called on appointment_type and isappointment_present, so both must be
            // non-null for every appointment row.
            if (listItem.appointment_type.equals("advance") && listItem.isappointment_present.equals("1")) {
                //Advance Appointment

                if (listItem.appointment_in_progress.equals("0")) {

                    img_ad_dot.setVisibility(View.VISIBLE);

                    img_profpics.setVisibility(View.VISIBLE);

                    cardView.setVisibility(View.VISIBLE);

                    img_ad_dot.setBackgroundResource(R.drawable.basicappintmentimgnew);
                    ad_appintname.setText(listItem.appoint_name);
                    ad_userboookedname.setText(" with " + listItem.txtname);
                    txt_apphourtme.setText(listItem.text + " Service");
                    ad_appointtime.setText(DateUtils.getTimeampm(listItem.endtime));

                    // thank_you_sent holds the customer picture URL; when it is null or empty the
                    // default expert_prof drawable is shown instead.
                    if (listItem.getThank_you_sent() == null || listItem.getThank_you_sent().equals(null) || listItem.getThank_you_sent().equals("")) {

                        // Cancels any pending load for this ImageView, so an earlier load for a
                        // recycled row cannot replace the placeholder later.
                        if (ImageLoader.getInstance().isInited()) {
                            ImageLoader.getInstance().cancelDisplayTask(img_profpics);
                        }
                        img_profpics.setImageDrawable(null);
                        img_profpics.setBackgroundResource(R.drawable.expert_prof);
                    } else {

                        // The options use expert_prof for an empty URI, while loading and on
                        // failure. RGB_565 stores two bytes per pixel instead of four for
                        // ARGB_8888.
                        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
                        optionprofpics = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.drawable.expert_prof)
                                .showImageOnLoading(R.drawable.expert_prof)
                                .showImageOnFail(R.drawable.expert_prof)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565).build();

                        ImageLoader.getInstance()
                                .displayImage(listItem.getThank_you_sent(), img_profpics, optionprofpics, null,
                                        null);


                    }
                } else {
                    // An advance appointment in progress shows no picture and no customer name.
                    // The info button shows unless the row was created by type "2" by the current
                    // user. For example, type "2" with id equal to uid hides it, and type "1"
                    // shows it.
                    img_profpics.setVisibility(View.GONE);
                    ad_appintname.setText(listItem.appoint_name);
                    ad_userboookedname.setText("");
                    txt_apphourtme.setText(listItem.text + " Service");
                    ad_appointtime.setText(DateUtils.getTimeampm(listItem.endtime));
                    // If either field is empty, the button stays hidden from the reset at the top.
                    if (!TextUtils.isEmpty(listItem.created_by_type) && !TextUtils.isEmpty(listItem.created_by_id1)) {

                        if (listItem.created_by_type.equals("2") && listItem.created_by_id1.equals(uid)) {

                            btn_info.setVisibility(View.GONE);
                        } else {
                            btn_info.setVisibility(View.VISIBLE);
                        }


                    }

                }

            }
            //Basic Appointment
            else if (listItem.appointment_type.equals("basic")) {


                // Basic rows show the dot but never the customer picture or its card.
                img_ad_dot.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);

                img_ad_dot.setBackgroundResource(R.drawable.advanceimgnew);
                img_profpics.setVisibility(View.GONE);
                ad_appintname.setText(listItem.appoint_name);
                txt_apphourtme.setText(listItem.text + " Service");
                ad_appointtime.setText(DateUtils.getTimeampm(listItem.endtime));


            } else {

                // Rows that are neither advance-with-appointment nor basic keep their texts from
                // whatever row last used the view.
                img_profpics.setVisibility(View.GONE);
                ad_applinedotimg.setVisibility(View.VISIBLE);
            }


            if (position == listItems.size() - 1) {
                ad_applinedotimg.setVisibility(View.VISIBLE);
            } else {

                ad_applinedotimg.setVisibility(View.VISIBLE);
            }


            // Opens a dialog explaining that the slot is held by another booking; its OK button
            // only closes it.
            btn_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    comfimationprompt();
                }


                private void comfimationprompt() {


                    new AlertDialog.Builder(mContext)

                            .setMessage("The time slot is being booked by someone else at this time. If the person does not complete their booking, this time slot will open up in 7.5 min. Refresh your screen to check.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                }
                            }).show();

                }
            });


            // Attached to every appointment row, but it acts only when appointment_in_progress
            // contains "0". It then matches the same advance and basic tests that getView used.
            appointbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // contains, not equals: a value such as "10" also passes this test.
                    if (listItem.appointment_in_progress.contains("0")) {
                        if (listItem.appointment_type.contains("advance") && listItem.isappointment_present.equals("1")) {


                            // The details screen reads these keys from MyPref. commit writes them
                            // synchronously, so they are stored before the activity starts.
                            editor.putString("key_appointmentid", listItem.appintmnetid);
                            editor.putString("key_customername", listItem.txtname);
                            editor.putString("key_service", listItem.appoint_name);
                            editor.putString("key_duration", listItem.text);
                            editor.putString("key_appointmentdate", listItem.appointmentdate);
                            editor.putString("key_starttime", listItem.start_time);
                            editor.putString("key_endtime", listItem.endtime);
                            editor.putString("Key_servicetype", listItem.servicetype);
                            editor.putString("key_cusemail", listItem.email);
                            editor.putString("Key_cusphone", listItem.phonenumber);
                            editor.putString("Key_outcall", listItem.outcall);
                            editor.putString("Key_active", listItem.header);
                            editor.putString("Key_cost", listItem.cost);
                            editor.commit();

                            // The picture URL goes to the details screen through the static
                            // AppConfig.cust_image, not through the intent.
                            AppConfig.cust_image = listItem.getThank_you_sent();
                            Log.e("image", "" + listItem.getThank_you_sent());
                            System.out.println(pref.getString("key_appointmentdate", "null"));

                            // The cast requires mContext to be a MainActivity1; any other Context
                            // throws ClassCastException after the new activity has already been
                            // started.
                            Intent intent = new Intent(mContext, AdvancedAppointmentDetails.class);
                            mContext.startActivity(intent);
                            ((MainActivity1) mContext).finish();

                        } else if (listItem.appointment_type.contains("basic")) {

                            // Basic bookings save no customer name, email, phone or outcall keys
                            // but add repeat, day and description keys. Keys not written here keep
                            // the values from any earlier tap, because shared preferences persist.
                            editor.putString("key_appointmentid", listItem.appintmnetid);
                            editor.putString("key_service", listItem.getAppoint_name());
                            editor.putString("key_duration", listItem.text);
                            editor.putString("key_appointmentdate", listItem.appointmentdate);
                            editor.putString("key_starttime", listItem.start_time);
                            editor.putString("key_endtime", listItem.endtime);
                            editor.putString("Key_servicetype", listItem.servicetype);
                            editor.putString("key_isrepeat", listItem.isrepeat);
                            editor.putString("key_repeatend", listItem.repeatend);
                            editor.putString("key_repeaton", listItem.grepeaton);
                            editor.putString("key_day", listItem.day);
                            editor.putString("Key_active", listItem.header);
                            editor.putString("Key_cost", listItem.cost);
                            editor.putString("key_description", listItem.description());
                            editor.commit();

                            AppConfig.cust_image = listItem.getThank_you_sent();
                            Log.e("image", "" + listItem.getThank_you_sent());

                            Intent intent = new Intent(mContext, BasicAppointmentDetails.class);
                            mContext.startActivity(intent);

                            ((MainActivity1) mContext).finish();


                        }
                    }

                }
            });


            // Undoes the header state in case this view was last used for a row whose label was
            // disabled.
            appointment.setVisibility(View.VISIBLE);
            txt.setClickable(true);
            txt.setEnabled(true);

        }

        return convertView;
    }


    /**
     * Stores the listener; getView does not call it.
     */
    public void setRowClickListener(RowClick rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    @Override
    public pinnedlisthome_model[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Clamps an index past the end to the last section; for example, with 3 sections an index
        // of 5 becomes 2. An empty array gives index -1 and throws.
        if (sectionIndex >= sections.length) {
            sectionIndex = sections.length - 1;
        }

        return sections[sectionIndex].listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Clamps the position to the last row; on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        if (position >= getCount()) {
            position = getCount() - 1;
        }

        return listItems.get(position).sectionPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type doubles as the ListView view type, so it must be 0 or 1 to stay below
        // getViewTypeCount.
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
        // The id is the position, so it changes whenever rows are inserted or removed above.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is an appointment row and type 1 a section header.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // view type 1 is the section header
        return viewType == 1;
    }

    /**
     * Callback type for a row tap; it receives the tapped row's model.
     */
    public interface RowClick {
        void rowClicked(pinnedlisthome_model listItem);
    }
}
