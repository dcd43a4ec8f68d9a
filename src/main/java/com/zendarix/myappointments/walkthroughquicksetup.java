package com.zendarix.myappointments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First walkthrough page: the quick setup. The header uses AppController.mulibold and the bottom
 * text uses AppController.muliregular, as on the other pages.
 */
public class walkthroughquicksetup extends Fragment {
	TextView txt_headetxt,txt_bottomtext;

	public walkthroughquicksetup() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.walkthrough_quicksetup, container, false);
		txt_bottomtext=(TextView)fragView.findViewById(R.id.txt_bottomtext);
		txt_bottomtext.setTypeface(AppController.muliregular);
		txt_headetxt=(TextView)fragView.findViewById(R.id.txt_headetxt);
		txt_headetxt.setTypeface(AppController.mulibold);
		return fragView;
	}
}
