/*
 * Shows one walkthrough page: it inflates its layout and applies the AppController muliregular
 * typeface to the bottom text and mulibold to the header.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class walkthrought_customerinsight extends Fragment {
	TextView txt_headetxt,txt_bottomtext;

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment.
	 */
	public walkthrought_customerinsight() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View fragView = inflater.inflate(R.layout.walkthrough_customerinsight, container, false);
		Log.e(" walkthrought_customerinsight"," walkthrought_customerinsight");
		txt_bottomtext=(TextView)fragView.findViewById(R.id.txt_bottomtext);
		txt_bottomtext.setTypeface(AppController.muliregular);
		txt_headetxt=(TextView)fragView.findViewById(R.id.txt_headetxt);
		txt_headetxt.setTypeface(AppController.mulibold);
		return fragView;
	}
	/**
	 * Swaps whatever fragment sits in R.id.container for the given one; commit schedules the
	 * change rather than running it at once.
	 */
	private void showFragment(Fragment fragment){
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(R.id.container, fragment).commit();
	}

}
