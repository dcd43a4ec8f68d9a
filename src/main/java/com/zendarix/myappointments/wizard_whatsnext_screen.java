/*
 * Shows the wizard's "what's next" page, made of four title-and-description text pairs.
 * onCreateView only inflates the layout, and onViewCreated then looks up the eight text views and
 * applies AppController's regular typeface to each one.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class wizard_whatsnext_screen extends Fragment {
    TextView txt_titlefirst, txt_descriptionfirst, txt_titlesecond, txt_descriptionsecond,
            txt_titlethird, txt_descriptionthird, txt_titlefour, txt_descriptionfour;

    public wizard_whatsnext_screen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_whatsnext_screen, container, false);
    }

    /**
     * Runs after onCreateView has returned the inflated layout, so every findViewById lookup here
     * reads from that view; an id missing from the layout would make its setTypeface call fail.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.e("wizard_whatsnext_screen", "wizard_whatsnext_screen");

        txt_titlefirst = (TextView) view.findViewById(R.id.txt_titlefirst);
        txt_descriptionfirst = (TextView) view.findViewById(R.id.txt_descriptionfirst);
        txt_titlesecond = (TextView) view.findViewById(R.id.txt_titlesecond);
        txt_descriptionsecond = (TextView) view.findViewById(R.id.txt_descriptionsecond);
        txt_titlethird = (TextView) view.findViewById(R.id.txt_titlethird);
        txt_descriptionthird = (TextView) view.findViewById(R.id.txt_descriptionthird);
        txt_titlefour = (TextView) view.findViewById(R.id.txt_titlefour);
        txt_descriptionfour = (TextView) view.findViewById(R.id.txt_descriptionfour);


        txt_titlefirst.setTypeface(AppController.muliregular);
        txt_descriptionfirst.setTypeface(AppController.muliregular);
        txt_titlesecond.setTypeface(AppController.muliregular);
        txt_descriptionsecond.setTypeface(AppController.muliregular);
        txt_titlethird.setTypeface(AppController.muliregular);
        txt_descriptionthird.setTypeface(AppController.muliregular);
        txt_titlefour.setTypeface(AppController.muliregular);
        txt_descriptionfour.setTypeface(AppController.muliregular);


    }

    /**
     * Replaces the contents of R.id.container with the given fragment and commits without adding a
     * back-stack entry, so Back does not return to this page.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction =
                getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }
}
