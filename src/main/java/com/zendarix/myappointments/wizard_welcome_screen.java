/*
 * Shows the wizard's welcome page. onCreateView inflates its layout and applies AppController's
 * shared regular typeface to the bottom text before returning the root view, with no further state
 * or calls.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class wizard_welcome_screen extends Fragment {
    TextView txt_bottomtext;

    public wizard_welcome_screen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_welcome_screen, container, false);

        Log.e("wizard_welcome_screen", "wizard_welcome_screen");
        txt_bottomtext = (TextView) rootView.findViewById(R.id.txt_bottomtext);

        txt_bottomtext.setTypeface(AppController.muliregular);
        return rootView;
    }
}
