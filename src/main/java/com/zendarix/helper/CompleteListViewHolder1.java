/*
 * Keeps a row's time, appointment and info views, found by R.id.time1, R.id.appointbutton and
 * R.id.btn_info.
 */
package com.zendarix.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarix.myappointments.R;

class CompleteListViewHolder1 {
    public TextView time,appointment;
    ImageView btn_info;
    public CompleteListViewHolder1(View base) {
        time = (TextView) base.findViewById(R.id.time1);
        appointment = (TextView) base.findViewById(R.id.appointbutton);
        btn_info = (ImageView) base.findViewById(R.id.btn_info);
        // GONE hides the info icon and frees its layout space. The row layout must contain
        // btn_info, or this call throws.
        btn_info.setVisibility(View.GONE);
    }
}
