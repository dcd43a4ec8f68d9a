/*
 * Shows the walkthrough page for working hours. onCreateView inflates its layout, styles the
 * heading bold and the footer regular using typefaces shared through AppController, and returns
 * the view for the fragment framework to attach.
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
import android.widget.TextView;

public class walkthrought_manageyourhours extends Fragment {

    TextView txt_headetxt;
    TextView txt_bottomtext;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.walkthrough_manageyourhours, container, false);
        Log.e(" walkthrought_manageyourhours", " walkthrought_manageyourhours");

        txt_bottomtext = (TextView) rootView.findViewById(R.id.txt_bottomtext);
        txt_bottomtext.setTypeface(AppController.muliregular);
        txt_headetxt = (TextView) rootView.findViewById(R.id.txt_headetxt);
        txt_headetxt.setTypeface(AppController.mulibold);


        return rootView;
    }
    /**
     * Replaces whatever fragment sits in R.id.container with the given one; commit only schedules
     * the change on the main thread rather than running it at once.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }
}
