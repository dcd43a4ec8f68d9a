package com.zendarix.helper;

import android.view.View;
import android.widget.TextView;

import com.facebook.R;

/**
 * Looks up a row's views once. R.id.time resolves through com.facebook.R.
 */
class CompleteListViewHolder {
    public TextView time,appointment;

    public CompleteListViewHolder(View base) {
        time = (TextView) base.findViewById(R.id.time);
        appointment = (TextView) base.findViewById(com.zendarix.myappointments.R.id.appointbutton);
    }
}
