/*
 * Shows the booking page address on wizard page one. onCreateView only inflates the layout.
 * onViewCreated then sets the fonts and builds the address from a fixed base URL plus the stored
 * handle.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wizard page 1: the business's online booking page, at the handle the account was made with
 * (MyPref key_company_url, stored at login).
 */
public class wizard_bookingpage_screen extends Fragment {
    TextView txt_titlefirst, txt_descriptionfirst, txt_bookingurl;

    public wizard_bookingpage_screen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_bookingpage_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("wizard_bookingpage", "wizard_bookingpage_screen");
        // This is the same private "MyPref" file that the other screens read and write, so the
        // handle stored there is the one shown.
        SharedPreferences loginpref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        txt_titlefirst = (TextView) view.findViewById(R.id.txt_titlefirst);
        txt_descriptionfirst = (TextView) view.findViewById(R.id.txt_descriptionfirst);
        txt_bookingurl = (TextView) view.findViewById(R.id.txt_bookingurl);
        txt_titlefirst.setTypeface(AppController.mulibold);
        txt_descriptionfirst.setTypeface(AppController.muliregular);
        txt_bookingurl.setTypeface(AppController.mulibold);
        // The handle is read again each time the view is created. With no stored key, the text
        // ends at the base address's trailing slash.
        txt_bookingurl.setText("https://pages.scheduler.example/" + loginpref.getString("key_company_url", ""));
    }
}
