/*
 * Builds the sync-your-data walkthrough page, inflating its layout and setting heading and footer
 * typefaces from AppController's shared static fields before returning the view.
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

public class walkthrought_syncyourdata extends Fragment {

    TextView txt_headetxt;
    TextView txt_bottomtext;

    /**
     * Runs each time the framework needs this page's view, so the typefaces are reapplied to every
     * newly inflated copy and the two fields point at the latest views.
     */
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.walkthrough_syncyourdata, container, false);
        Log.e(" walkthrought_syncyourdata", " walkthrought_syncyourdata");

        txt_bottomtext = (TextView) rootView.findViewById(R.id.txt_bottomtext);
        txt_bottomtext.setTypeface(AppController.muliregular);
        txt_headetxt = (TextView) rootView.findViewById(R.id.txt_headetxt);
        txt_headetxt.setTypeface(AppController.mulibold);

        return rootView;
    }
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }
}
