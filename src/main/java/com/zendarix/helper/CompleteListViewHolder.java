/*
 * Keeps a row's time and appointment TextViews, found by R.id.time and R.id.appointbutton, for an
 * adapter to fill when it binds that row.
 */
package com.zendarix.helper;

import android.view.View;
import android.widget.TextView;

import com.zendarix.myappointments.R;

/**
 * Looks up a row's views once.
 */
class CompleteListViewHolder {
    public TextView time,appointment;

    public CompleteListViewHolder(View base) {
        time = (TextView) base.findViewById(R.id.time);
        appointment = (TextView) base.findViewById(R.id.appointbutton);
    }
}
