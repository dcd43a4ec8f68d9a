/*
 * Builds a payment settings wizard screen. onCreateView inflates its layout, styles the top
 * description semibold and the bottom one regular, looks up two yes/no button layouts and
 * registers click listeners on them, then returns the view for the framework to attach. A private
 * helper swaps a given fragment into R.id.container through a replace transaction.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class wizard_paymentsetting_screen extends Fragment {
    TextView txt_topdescription, txt_bottomdescription;
    LinearLayout btn_yespart1, btn_nopart1, btn_yespart2, btn_nopart2;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_paymentsetting_screen, container, false);
        txt_topdescription = (TextView) rootView.findViewById(R.id.txt_topdescription);
        txt_bottomdescription = (TextView) rootView.findViewById(R.id.txt_bottomdescription);
        Log.e("wizard_paymentsetting_screen", "wizard_paymentsetting_screen");

        // Every view found here must exist in this layout, or the call made on it throws a
        // NullPointerException.
        txt_topdescription.setTypeface(AppController.mulisemobold);
        txt_bottomdescription.setTypeface(AppController.muliregular);

        btn_yespart1 = (LinearLayout) rootView.findViewById(R.id.btn_yespart1);
        // This lookup id is spelled btn_Nopart1 with a capital N; resource ids are case-sensitive,
        // so it must match the layout exactly.
        btn_nopart1 = (LinearLayout) rootView.findViewById(R.id.btn_Nopart1);

        btn_yespart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_nopart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }
}
