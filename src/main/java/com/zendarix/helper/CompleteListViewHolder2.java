/*
 * Uses the same ids and the same hidden info icon as CompleteListViewHolder1, but here btn_info is
 * declared public.
 */
package com.zendarix.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarix.myappointments.R;

class CompleteListViewHolder2 {
    public TextView time,appointment;
    public ImageView btn_info;
    public CompleteListViewHolder2(View base) {
        time = (TextView) base.findViewById(R.id.time1);
        appointment = (TextView) base.findViewById(R.id.appointbutton);
        btn_info = (ImageView) base.findViewById(R.id.btn_info);
        btn_info.setVisibility(View.GONE);
    }
}
