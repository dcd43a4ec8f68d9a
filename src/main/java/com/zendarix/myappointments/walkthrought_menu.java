/*
 * Inflates the menu walkthrough page and applies AppController's shared Muli typefaces to its two
 * text views before handing the view back to the framework.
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

public class walkthrought_menu extends Fragment {

    TextView txt_headetxt;
    TextView txt_bottomtext;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.walkthrough_menu, container, false);
        // Logs at error level each time this page's view is created.
        Log.e(" walkthrought_menu", " walkthrought_menu");

        txt_bottomtext = (TextView) rootView.findViewById(R.id.txt_bottomtext);
        txt_bottomtext.setTypeface(AppController.muliregular);
        // The heading takes the bold face and the footer the regular one, matching the other
        // walkthrough pages.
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
