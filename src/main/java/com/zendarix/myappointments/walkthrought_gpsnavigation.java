/*
 * Builds one page of a walkthrough. It inflates the page layout and sets the bold and regular Muli
 * typefaces, which AppController holds statically, on the heading and footer text.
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

public class walkthrought_gpsnavigation extends Fragment {

    TextView txt_headetxt;
    TextView txt_bottomtext;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the framework, not the inflater, to attach the view, while
        // container still supplies its layout parameters.
        View rootView = inflater.inflate(R.layout.walkthrough_gpsnavigation, container, false);
        Log.e(" walkthrought_gpsnavigation", " walkthrought_gpsnavigation");

        // Both ids must exist in this layout, or setTypeface fails on a null view.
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
