/*
 * Runs an eight-page setup wizard inside a CustomViewPager and shows progress in a header of six
 * numbered circles, connector bars and step labels. The pager adapter's getCount and the
 * getItem/getItem1 helpers both restyle the header and the Next/Previous bar for a page position,
 * and one() through six() repaint the circles for each step. On start, AppConfig.str_whatsnew
 * picks a page directly; otherwise basic_settings_data fetches currency settings and jumps to the
 * page for AppConfig.str_wizardstep. Tapping Next while it reads "Finish" posts form_steps, which
 * marks setup done in SharedPreferences and opens MainActivity1.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.FragmentPagerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class wizard_screen_main_activity extends FragmentActivity {

	/**
	 * Page order is the array order, so each index is a pager position, 0 to 7. Each fragment is
	 * built once per activity instance, and getItem hands back that same object every time. Moving
	 * or adding an entry shifts every position-based branch in this class.
	 */
	private final Fragment[] PAGES = {
			new wizard_welcome_screen(),
			new wizard_bookingpage_screen(),
			new wizard_bookingpage_screen_second(),
			new wizard_team_screen(),
			new wizard_service_screen(),
			new wizard_paymentsetting_second(),
			new WizardInviteActivity(),
			new wizard_whatsnext_screen(),

	};

	/**
	 * Nothing in this class assigns it, so it keeps its default 0 and the pager starts on the
	 * first page.
	 */
	int mPage;
	LinearLayout mainheader;
	LinearLayout btn_next;
	LinearLayout btn_previus;
	TextView txt_next, txt_previous,txt_titlename,txt_paymentsetting,txt_welcome,
			txt_invite,txt_service,txt_team,txt_bookingpage;
	ImageView btn_back,btn_back1;
	/**
	 * Static, so it is reachable without an activity reference. It must be assigned before
	 * setAdapter runs, because the adapter's getCount reads it.
	 */
	public static CustomViewPager mViewPager;
	TextView txt_first,txt_second,txt_third,txt_four,txt_five,txt_six;
	/**
	 * Static like mViewPager. It holds both navigation buttons, and page 6 hides it as a whole.
	 */
	public static LinearLayout lyt_next_previous;
	/**
	 * Connector bars between the step circles. They turn blue (#437ac5) once the step after them
	 * is reached and stay grey (#b2b8c0) until then. four11/four12 are painted with the fifth
	 * circle and five11 with the sixth.
	 */
	View first1,second1,third1,four1,four12,four11,five11,first11,second11,third11;
	FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Backed by the private "MyPref" file. key_company_id is read from it for both requests, and
	 * is_finish and country_name are written to it.
	 */
	SharedPreferences loginpref;
	SharedPreferences.Editor logeditor;

	/**
	 * Built on the legacy adapter that takes a framework FragmentManager, which matches the
	 * android.app.Fragment pages in PAGES.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Besides returning the count, this restyles the header and button bar for whatever page
		 * is current each time the pager asks. That keeps the UI in step with the pager even when
		 * the page changed without going through getItem or getItem1.
		 */
		@Override
		public int getCount() {
			// Any position outside 0–7 matches no branch, and the UI is left as it was.
			int pos = mViewPager.getCurrentItem();

			// Page 0 hides Previous because there is no earlier page to go back to.
			if(pos==0) {

				btn_next.setVisibility(View.VISIBLE);
				lyt_next_previous.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.GONE);
				txt_previous.setText("Previous");
				txt_next.setText("Next");
				one();

			}else if(pos ==1) {

				txt_previous.setText("Previous");
				txt_next.setText("Next");
				btn_next.setVisibility(View.VISIBLE);
				lyt_next_previous.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.VISIBLE);
				// Pages 1 and 2 both call two(), so both booking pages light the second step of
				// the header.
				two();

			}else if(pos ==2) {

				txt_previous.setText("Previous");
				txt_next.setText("Next");
				btn_next.setVisibility(View.VISIBLE);
				lyt_next_previous.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.VISIBLE);
				two();

			}else if(pos ==3) {

				txt_previous.setText("Previous");
				txt_next.setText("Next");
				btn_next.setVisibility(View.VISIBLE);
				lyt_next_previous.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.VISIBLE);
				three();

			}else if(pos==4) {

				txt_previous.setText("Previous");
				txt_next.setText("Next");
				btn_next.setVisibility(View.VISIBLE);
				lyt_next_previous.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.VISIBLE);
				four();

			}else if(pos==5) {

				txt_previous.setText("Previous");
				txt_next.setText("Next");
				btn_next.setVisibility(View.VISIBLE);
				lyt_next_previous.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.VISIBLE);
				five();
				// Pages 5 and 7 clear the shared tab selection.
				AppConfig.tabselectid="";
			}
			else if(pos==6) {

				txt_previous.setText("Previous");
				txt_next.setText("Next");
				// Page 6 hides the whole navigation bar, so the buttons here cannot leave that
				// page.
				btn_next.setVisibility(View.GONE);
				btn_previus.setVisibility(View.GONE);
				lyt_next_previous.setVisibility(View.GONE);
				six();
			}
			else if(pos==7) {

				// Page 7 hides the step header, retitles the screen and turns Next into "Finish".
				// The Next click handler checks that label to decide whether to submit.
				btn_next.setVisibility(View.VISIBLE);
				btn_previus.setVisibility(View.GONE);
				btn_back.setVisibility(View.GONE);
				btn_back1.setVisibility(View.GONE);
				txt_titlename.setText("What's Next");
				txt_previous.setText("Previous");
				txt_next.setText("Finish");
				AppConfig.tabselectid="";
				mainheader.setVisibility(View.GONE);
				lyt_next_previous.setVisibility(View.VISIBLE);
			}

			// Always 8, whatever branch ran above.
			return PAGES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return PAGES[position];
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wizard_screen_main_activity);
		Log.e("wizard_activity","wizard_screen_main_activity");
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		loginpref = getSharedPreferences("MyPref",MODE_PRIVATE);
		logeditor = loginpref.edit();
		btn_next=(LinearLayout) findViewById(R.id.btn_next);
		btn_previus=(LinearLayout) findViewById(R.id.btn_previous);
		lyt_next_previous=(LinearLayout) findViewById(R.id.lyt_next_previous);
		mainheader=(LinearLayout) findViewById(R.id.mainheader);
		// Starts in the page-0 layout: header shown, Next visible, Previous hidden.
		mainheader.setVisibility(View.VISIBLE);


		btn_next.setVisibility(View.VISIBLE);
		btn_previus.setVisibility(View.GONE);

		txt_previous=(TextView)findViewById(R.id.txt_previous);
		txt_next=(TextView)findViewById(R.id.txt_next);
		txt_previous.setText("Previous");
		txt_next.setText("Next");

		txt_first=(TextView)findViewById(R.id.txt_first);
		txt_second=(TextView)findViewById(R.id.txt_second);
		txt_third=(TextView)findViewById(R.id.txt_third);
		txt_four=(TextView)findViewById(R.id.txt_four);
		txt_five=(TextView)findViewById(R.id.txt_five);
		txt_six=(TextView)findViewById(R.id.txt_six);


		txt_titlename=(TextView) findViewById(R.id.txt_titlename);
		txt_titlename.setText("Quick Setup");

		// Connector bars, coloured later by one() through six().
		first1=(View) findViewById(R.id.first1);
		first11=(View) findViewById(R.id.first11);
		second1=(View) findViewById(R.id.second1);
		second11=(View) findViewById(R.id.second11);
		third1=(View) findViewById(R.id.third1);
		third11=(View) findViewById(R.id.third11);
		four1=(View) findViewById(R.id.four1);
		four11=(View) findViewById(R.id.four11);
		four12=(View) findViewById(R.id.four12);
		five11=(View) findViewById(R.id.five11);

		txt_paymentsetting=(TextView) findViewById(R.id.txt_paymentsetting);
		txt_invite=(TextView) findViewById(R.id.txt_invite);
		txt_service=(TextView) findViewById(R.id.txt_service);
		txt_team=(TextView) findViewById(R.id.txt_team);
		txt_bookingpage=(TextView) findViewById(R.id.txt_bookingpage);
		txt_welcome=(TextView) findViewById(R.id.txt_welcome);

		// Typefaces come from shared fields on AppController, so they must be loaded before this
		// activity is created.
		txt_titlename.setTypeface(AppController.mulibold);
		txt_previous.setTypeface(AppController.muliregular);
		txt_next.setTypeface(AppController.muliregular);
		txt_first.setTypeface(AppController.muliregular);
		txt_second.setTypeface(AppController.muliregular);
		txt_third.setTypeface(AppController.muliregular);
		txt_four.setTypeface(AppController.muliregular);
		txt_five.setTypeface(AppController.muliregular);
		txt_six.setTypeface(AppController.muliregular);
		txt_paymentsetting.setTypeface(AppController.muliregular);
		txt_invite.setTypeface(AppController.muliregular);
		txt_service.setTypeface(AppController.muliregular);
		txt_team.setTypeface(AppController.muliregular);
		txt_bookingpage.setTypeface(AppController.muliregular);
		txt_welcome.setTypeface(AppController.muliregular);


		btn_back1=(ImageView) findViewById(R.id.btn_back1);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);

		mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
		// Every view touched by getCount must already be looked up by this point, since the pager
		// can query the count as soon as the adapter is set.
		mViewPager.setAdapter(new MyPagerAdapter(getFragmentManager()));
		mViewPager.setCurrentItem(mPage);
		// A fake drag that is never ended makes a standard ViewPager swallow the user's real
		// swipes. Pages then change only through the setCurrentItem calls in this class.
		mViewPager.beginFakeDrag();
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
		mViewPager.setOffscreenPageLimit(0);

		// Goes back one page, the same way the Previous button does.
		btn_back1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mViewPager.setCurrentItem(getItem1(1), true);
			}
		});

		// A jump requested here skips the settings request entirely. For example, "1" from page 0
		// gives getItem(6), which is position 6. "25" gives 3 and "7" gives 7.
		if(AppConfig.str_whatsnew.equals("1")) {

			// Only the "1" case resets the flag. "25" and "7" leave the same value in place, so
			// the next time this activity is created it makes the same jump.
			AppConfig.str_whatsnew="0";
			mViewPager.setCurrentItem(getItem(6), true);

		}else if(AppConfig.str_whatsnew.equals("25")) {

			AppConfig.str_whatsnew="25";
			mViewPager.setCurrentItem(getItem(3), true);

		}else if(AppConfig.str_whatsnew.equals("7")) {

			AppConfig.str_whatsnew="7";
			mViewPager.setCurrentItem(getItem(7), true);

		}else{
			// Without a direct jump, the starting page waits for the settings response, and page 0
			// shows until it arrives.
			basic_settings_data();
		}



		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The label text acts as the only marker that the last page is showing. getCount
				// and getItem set it to "Finish" only for position 7.
				if(txt_next.getText().toString().trim().equals("Finish")) {

					// The activity stays open until the server answers. It only moves on inside
					// form_steps' success path.
					form_steps();

					Bundle bundle = new Bundle();
					bundle.putString("a_g_onboarding_SETUP_FINISH","a_g_onboarding_SETUP_FINISH");
					mFirebaseAnalytics.logEvent("a_g_onboarding_SETUP_FINISH", bundle);

				}else{
					// getItem(1) styles the next position and returns it. The pager then moves
					// there with a smooth scroll.
					mViewPager.setCurrentItem(getItem(1), true);
					Log.e("item",""+getItem(1));

					// Each getItem call reads the current item again and also restyles the UI for
					// the position it computes.
					int item= getItem(1);
					// Only items 2, 3, 5 and 6 log an analytics event; other values fall through
					// silently.
					switch (item){

						case 2:

							Bundle bundle1 = new Bundle();
							bundle1.putString("a_a_onboarding_page_one","a_a_onboarding_page_one");
							mFirebaseAnalytics.logEvent("a_a_onboarding_page_one", bundle1);

							break;

						case 3:
							Bundle bundle2 = new Bundle();
							bundle2.putString("a_b_onboarding_bookingpage","a_b_onboarding_bookingpage");
							mFirebaseAnalytics.logEvent("a_b_onboarding_bookingpage", bundle2);

							break;

						case 5:
							Bundle bundle3 = new Bundle();
							bundle3.putString("a_ca_onboarding_TEAM_SETUP_SCREEN","a_ca_onboarding_TEAM_SETUP_SCREEN");
							mFirebaseAnalytics.logEvent("a_ca_onboarding_TEAM_SETUP_SCREEN", bundle3);

							break;

						case 6:
							Bundle bundle4 = new Bundle();
							bundle4.putString("a_da_SERVICE_SETUP_SCREEN","a_da_SERVICE_SETUP_SCREEN");
							mFirebaseAnalytics.logEvent("a_da_SERVICE_SETUP_SCREEN", bundle4);

							break;
					}

				}
			}
		});

		// getItem1(1) styles the page one before the current one and returns that position for the
		// pager.
		btn_previus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(getItem1(1), true);
			}
		});
	}



	/**
	 * Step 1 state: only the first circle is filled and only the welcome label is blue. Every
	 * connector is grey.
	 */
	private void one(){

		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);
		txt_titlename.setText("Quick Setup");
		mainheader.setVisibility(View.VISIBLE);

		// Label colours mark progress: blue (#437ac5) for reached steps, grey (#b2b8c0) for steps
		// still ahead.
		txt_paymentsetting.setTextColor(Color.parseColor("#b2b8c0"));
		txt_service.setTextColor(Color.parseColor("#b2b8c0"));
		txt_team.setTextColor(Color.parseColor("#b2b8c0"));
		txt_bookingpage.setTextColor(Color.parseColor("#b2b8c0"));
		txt_welcome.setTextColor(Color.parseColor("#437ac5"));
		txt_invite.setTextColor(Color.parseColor("#b2b8c0"));

		// A filled circle with white text marks a reached step. An unfilled circle with grey
		// (#9999a0) text marks a later one.
		txt_first.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_first.setTextColor(Color.parseColor("#ffffff"));
		first1.setBackgroundColor(Color.parseColor("#b2b8c0"));
		first11.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_second.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_second.setTextColor(Color.parseColor("#9999a0"));
		second1.setBackgroundColor(Color.parseColor("#b2b8c0"));
		second11.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_third.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_third.setTextColor(Color.parseColor("#9999a0"));
		third1.setBackgroundColor(Color.parseColor("#b2b8c0"));
		third11.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_four.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_four.setTextColor(Color.parseColor("#9999a0"));
		four1.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_five.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_five.setTextColor(Color.parseColor("#9999a0"));
		four11.setBackgroundColor(Color.parseColor("#b2b8c0"));
		four12.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_six.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_six.setTextColor(Color.parseColor("#9999a0"));
		five11.setBackgroundColor(Color.parseColor("#b2b8c0"));

	}

	/**
	 * Step 2 state, used for both positions 1 and 2. Circles one and two are filled, and the first
	 * connector pair turns blue.
	 */
	private void two(){

		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);
		txt_titlename.setText("Quick Setup");
		mainheader.setVisibility(View.VISIBLE);

		txt_welcome.setTextColor(Color.parseColor("#437ac5"));
		txt_bookingpage.setTextColor(Color.parseColor("#437ac5"));
		txt_team.setTextColor(Color.parseColor("#b2b8c0"));
		txt_service.setTextColor(Color.parseColor("#b2b8c0"));
		txt_paymentsetting.setTextColor(Color.parseColor("#b2b8c0"));
		txt_invite.setTextColor(Color.parseColor("#b2b8c0"));


		txt_first.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_first.setTextColor(Color.parseColor("#ffffff"));
		first1.setBackgroundColor(Color.parseColor("#437ac5"));
		first11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_second.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_second.setTextColor(Color.parseColor("#ffffff"));
		second1.setBackgroundColor(Color.parseColor("#b2b8c0"));
		second11.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_third.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_third.setTextColor(Color.parseColor("#9999a0"));
		third1.setBackgroundColor(Color.parseColor("#b2b8c0"));
		third11.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_four.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_four.setTextColor(Color.parseColor("#9999a0"));
		four1.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_five.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_five.setTextColor(Color.parseColor("#9999a0"));
		four11.setBackgroundColor(Color.parseColor("#b2b8c0"));
		four12.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_six.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_six.setTextColor(Color.parseColor("#9999a0"));
		five11.setBackgroundColor(Color.parseColor("#b2b8c0"));

	}


	/**
	 * Step 3 state. Circles up to three are filled, connectors up to second11 are blue, and the
	 * team label is lit.
	 */
	private void three(){

		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);
		txt_titlename.setText("Quick Setup");
		mainheader.setVisibility(View.VISIBLE);
		txt_welcome.setTextColor(Color.parseColor("#437ac5"));
		txt_bookingpage.setTextColor(Color.parseColor("#437ac5"));
		txt_team.setTextColor(Color.parseColor("#437ac5"));
		txt_service.setTextColor(Color.parseColor("#b2b8c0"));
		txt_paymentsetting.setTextColor(Color.parseColor("#b2b8c0"));
		txt_invite.setTextColor(Color.parseColor("#b2b8c0"));


		txt_first.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_first.setTextColor(Color.parseColor("#ffffff"));
		first1.setBackgroundColor(Color.parseColor("#437ac5"));
		first11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_second.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_second.setTextColor(Color.parseColor("#ffffff"));
		second1.setBackgroundColor(Color.parseColor("#437ac5"));
		second11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_third.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_third.setTextColor(Color.parseColor("#ffffff"));
		third1.setBackgroundColor(Color.parseColor("#b2b8c0"));
		third11.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_four.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_four.setTextColor(Color.parseColor("#9999a0"));
		four1.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_five.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_five.setTextColor(Color.parseColor("#9999a0"));
		four11.setBackgroundColor(Color.parseColor("#b2b8c0"));
		four12.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_six.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_six.setTextColor(Color.parseColor("#9999a0"));
		five11.setBackgroundColor(Color.parseColor("#b2b8c0"));

	}

	/**
	 * Step 4 state. Circles up to four are filled and the service label is lit. four1 stays grey
	 * until step 5.
	 */
	private void four(){
		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);
		txt_titlename.setText("Quick Setup");
		mainheader.setVisibility(View.VISIBLE);

		txt_welcome.setTextColor(Color.parseColor("#437ac5"));
		txt_bookingpage.setTextColor(Color.parseColor("#437ac5"));
		txt_team.setTextColor(Color.parseColor("#437ac5"));
		txt_service.setTextColor(Color.parseColor("#437ac5"));
		txt_paymentsetting.setTextColor(Color.parseColor("#b2b8c0"));
		txt_invite.setTextColor(Color.parseColor("#b2b8c0"));


		txt_first.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_first.setTextColor(Color.parseColor("#ffffff"));
		first1.setBackgroundColor(Color.parseColor("#437ac5"));
		first11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_second.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_second.setTextColor(Color.parseColor("#ffffff"));
		second1.setBackgroundColor(Color.parseColor("#437ac5"));
		second11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_third.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_third.setTextColor(Color.parseColor("#ffffff"));
		third1.setBackgroundColor(Color.parseColor("#437ac5"));
		third11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_four.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_four.setTextColor(Color.parseColor("#ffffff"));
		four1.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_five.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_five.setTextColor(Color.parseColor("#9999a0"));
		four11.setBackgroundColor(Color.parseColor("#b2b8c0"));
		four12.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_six.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_six.setTextColor(Color.parseColor("#9999a0"));
		five11.setBackgroundColor(Color.parseColor("#b2b8c0"));
	}

	/**
	 * Step 5 state. Five circles are filled and the payment label is lit.
	 */
	private void five(){

		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);
		txt_titlename.setText("Quick Setup");
		mainheader.setVisibility(View.VISIBLE);
		txt_welcome.setTextColor(Color.parseColor("#437ac5"));
		txt_bookingpage.setTextColor(Color.parseColor("#437ac5"));
		txt_team.setTextColor(Color.parseColor("#437ac5"));
		txt_service.setTextColor(Color.parseColor("#437ac5"));
		txt_paymentsetting.setTextColor(Color.parseColor("#437ac5"));
		txt_invite.setTextColor(Color.parseColor("#b2b8c0"));

		txt_first.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_first.setTextColor(Color.parseColor("#ffffff"));
		first1.setBackgroundColor(Color.parseColor("#437ac5"));
		first11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_second.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_second.setTextColor(Color.parseColor("#ffffff"));
		second1.setBackgroundColor(Color.parseColor("#437ac5"));
		second11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_third.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_third.setTextColor(Color.parseColor("#ffffff"));
		third1.setBackgroundColor(Color.parseColor("#437ac5"));
		third11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_four.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_four.setTextColor(Color.parseColor("#ffffff"));
		four1.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_five.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_five.setTextColor(Color.parseColor("#ffffff"));
		// four11 turns blue on this step, but four12 waits for step 6.
		four11.setBackgroundColor(Color.parseColor("#437ac5"));
		four12.setBackgroundColor(Color.parseColor("#b2b8c0"));

		txt_six.setBackgroundResource(R.xml.bg_unfill_circle);
		txt_six.setTextColor(Color.parseColor("#9999a0"));
		five11.setBackgroundColor(Color.parseColor("#b2b8c0"));
	}

	/**
	 * Final step state. All six circles, all connectors and all labels are filled or blue.
	 */
	private void six(){
		btn_back.setVisibility(View.GONE);
		btn_back1.setVisibility(View.GONE);
		txt_titlename.setText("Quick Setup");
		mainheader.setVisibility(View.VISIBLE);

		txt_welcome.setTextColor(Color.parseColor("#437ac5"));
		txt_bookingpage.setTextColor(Color.parseColor("#437ac5"));
		txt_team.setTextColor(Color.parseColor("#437ac5"));
		txt_service.setTextColor(Color.parseColor("#437ac5"));
		txt_paymentsetting.setTextColor(Color.parseColor("#437ac5"));
		txt_invite.setTextColor(Color.parseColor("#437ac5"));

		txt_first.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_first.setTextColor(Color.parseColor("#ffffff"));
		first1.setBackgroundColor(Color.parseColor("#437ac5"));
		first11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_second.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_second.setTextColor(Color.parseColor("#ffffff"));
		second1.setBackgroundColor(Color.parseColor("#437ac5"));
		second11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_third.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_third.setTextColor(Color.parseColor("#ffffff"));
		third1.setBackgroundColor(Color.parseColor("#437ac5"));
		third11.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_four.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_four.setTextColor(Color.parseColor("#ffffff"));
		four1.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_five.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_five.setTextColor(Color.parseColor("#ffffff"));
		four11.setBackgroundColor(Color.parseColor("#437ac5"));
		four12.setBackgroundColor(Color.parseColor("#437ac5"));

		txt_six.setBackgroundResource(R.xml.bg_fillcircle_wizard);
		txt_six.setTextColor(Color.parseColor("#ffffff"));
		five11.setBackgroundColor(Color.parseColor("#437ac5"));
	}

	/**
	 * Computes an absolute position as the current item plus i, restyles the UI for it, and
	 * returns it for setCurrentItem. It does not move the pager itself.
	 */
	private int getItem(int i) {

		// Example: current page 3 with i = 1 gives 4, so four() runs and 4 is returned. A negative
		// i steps backwards, which basic_settings_data uses to reach an absolute page.
		int pos= mViewPager.getCurrentItem() + i;


		if(pos==0) {

			btn_next.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.GONE);
			txt_previous.setText("Previous");
			txt_next.setText("Next");
			one();

		}else if(pos ==1) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			two();

		}else if(pos ==2) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			two();

		}else if(pos ==3) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			three();

		}else if(pos==4) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			four();

		}else if(pos==5) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			five();


		}else if(pos==6) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.GONE);
			lyt_next_previous.setVisibility(View.GONE);
			btn_previus.setVisibility(View.GONE);
			six();
		}

		else if(pos ==7) {

			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.GONE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.GONE);
			btn_back1.setVisibility(View.GONE);
			txt_titlename.setText("What's Next");
			txt_previous.setText("Previous");
			txt_next.setText("Finish");
			mainheader.setVisibility(View.GONE);
			AppConfig.tabselectid="";

		}
		// Positions outside 0–7 match no branch and are returned unchanged with no restyling.
		return pos;
	}

	/**
	 * Backward counterpart of getItem: current minus i, with the same per-position styling.
	 */
	private int getItem1(int i) {

		// Example: from page 1 with i = 1, pos is 0, so Previous is hidden and one() runs.
		int pos= mViewPager.getCurrentItem() - i;

		if(pos==0) {

			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.GONE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			txt_previous.setText("Previous");
			txt_next.setText("Next");
			one();

		}else if(pos ==1) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			two();

		}else if(pos ==2) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			two();

		}else if(pos ==3) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			three();

		}else if(pos==4) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			four();

		}else if(pos==5) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.VISIBLE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			five();
			// Here only position 5 clears tabselectid. getItem and getCount also clear it at
			// position 7.
			AppConfig.tabselectid="";

		}else if(pos==6) {

			txt_previous.setText("Previous");
			txt_next.setText("Next");
			btn_next.setVisibility(View.GONE);
			btn_previus.setVisibility(View.GONE);
			lyt_next_previous.setVisibility(View.GONE);
			six();
		}
		else if(pos ==7) {

			btn_next.setVisibility(View.VISIBLE);
			btn_previus.setVisibility(View.GONE);
			lyt_next_previous.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.GONE);
			btn_back1.setVisibility(View.GONE);
			txt_titlename.setText("What's Next");
			txt_previous.setText("Previous");
			txt_next.setText("Finish");
			mainheader.setVisibility(View.GONE);
		}
		// Returned for setCurrentItem, the same way getItem's result is used.
		return pos;
	}



	/**
	 * Posts the company id to the form_steps endpoint. Only a reply whose "error" field is "0"
	 * finishes the wizard.
	 */
	private void form_steps() {

		StringRequest obj_post = new StringRequest(Request.Method.POST, AppConfig.form_steps, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {

				try {
					JSONObject jObj = new JSONObject(s);

					Log.e("jObj", AppConfig.form_steps + jObj.toString());

					// getString throws JSONException when "error" is absent. The catch below only
					// prints it, so the user stays on the last page.
					String error = jObj.getString("error");
					if (error.equals("0")) {

						// is_finish marks setup as done, and country_name is cleared. commit
						// writes synchronously before the next activity starts.
						logeditor.putString("is_finish", "YES");
						logeditor.putString("country_name", "");
						logeditor.commit();
						// finish() removes the wizard from the back stack, so Back from
						// MainActivity1 does not return here.
						Intent intent = new Intent(wizard_screen_main_activity.this, MainActivity1.class);
						startActivity(intent);
						overridePendingTransition(R.animator.rightin, R.animator.rightout);
						finish();
					}
				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Failures show a short message so the user can try again.
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(wizard_screen_main_activity.this, "Could not finish setup. Please try again.", Toast.LENGTH_LONG).show();
			}

		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Falls back to an empty id when no company id has been saved.
				params.put("company_id", loginpref.getString("key_company_id", ""));

				return params;
			}
		};
		// Clears the cached stripe entry before each of these requests is queued.
		AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
		// The first argument is the initial timeout in milliseconds, so 400000 gives each attempt
		// up to 400 seconds. Retries and backoff use Volley's defaults.
		obj_post.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued under the "reqnew" tag, which the settings request also uses.
		AppController.getInstance().addToRequestQueue(obj_post, "reqnew");
	}



	/**
	 * Loads currency settings and then jumps to the page for the saved wizard step. The getItem
	 * offsets below are taken from the page current when the response arrives.
	 */
	private void basic_settings_data() {

		// The company id goes in the query string, because this is a GET. The URL constant is
		// joined directly with "company_id=".
		Log.e("basic_settings", "" + AppConfig.basic_settings_data + "company_id=" + loginpref.getString("key_company_id", ""));
		StringRequest obj_post = new StringRequest(Request.Method.GET, AppConfig.basic_settings_data + "company_id=" +loginpref.getString("key_company_id", ""), new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {

				try {
					JSONObject jObj = new JSONObject(s);

					Log.e("jObj", "" + jObj.toString());

					String error = jObj.getString("error");
					// Any other "error" value leaves the currency settings unchanged and the
					// wizard on its current page.
					if (error.equals("0")) {

						// The currency values are stored in shared AppConfig fields for the pages
						// to read. Only country_name is also saved to preferences.
						AppConfig.currency_country_name = jObj.getString("currency_country_name");
						logeditor.putString("country_name", AppConfig.currency_country_name).commit();
						AppConfig.currency_display_name = jObj.getString("currency_display_name");
						AppConfig.str_currency = jObj.getString("currency_display");
						AppConfig.str_currencysymbol = jObj.getString("currency_symbol");

						// Each saved step maps to an absolute page. Passing k minus the current
						// item makes getItem return k: from page 0, step "4" gives getItem(4),
						// which is 4.
						if (AppConfig.str_wizardstep.equals("2")) {

							// Step "2" lands on position 1, the first booking page, and "2A" below
							// lands on position 2.
							mViewPager.setCurrentItem(getItem(1 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("2A")) {

							mViewPager.setCurrentItem(getItem(2 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("3")) {

							mViewPager.setCurrentItem(getItem(3 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("4")) {

							mViewPager.setCurrentItem(getItem(4 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("5")) {

							mViewPager.setCurrentItem(getItem(5 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("5A")) {

							// "5A" lands on the same position, 5, as "5".
							mViewPager.setCurrentItem(getItem(5 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("6")) {

							mViewPager.setCurrentItem(getItem(6 - mViewPager.getCurrentItem()), true);

						} else if (AppConfig.str_wizardstep.equals("7")) {

							mViewPager.setCurrentItem(getItem(7 - mViewPager.getCurrentItem()), true);

						} else {
							// An unknown or empty step only restyles the header for step 1 and
							// does not move the pager.
							one();
						}


					}


				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Network failures are ignored here, so the wizard stays on page 0 with its start-up
			// styling.
			@Override
			public void onErrorResponse(VolleyError error) {
			}

		}) {
			@Override
			protected Map<String, String> getParams() {
				// An empty map. A GET sends no body, so the parameters travel in the URL built
				// above.
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.URL_get_company_stripe);
		obj_post.setRetryPolicy(new DefaultRetryPolicy(400000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(obj_post, "reqnew");
	}





}
