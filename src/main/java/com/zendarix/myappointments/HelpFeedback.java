/*
 * Shows a help page in a WebView loaded from AppConfig.BASE_URL plus "mobile/help", under a header
 * with a slide-out navigation panel whose buttons open other screens and then finish this one.
 * Every touch or key press passes through onUserInteraction, which reads the key_logout flag in
 * the "MyPref" preferences: when it is set, the flag is cleared and the user is sent to Login;
 * otherwise Logservice is restarted. The back key opens an exit dialog, and the logout button
 * clears the session and the stored preferences before returning to Login.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarix.helper.SessionManager;

public class HelpFeedback extends Activity {
	/**
	 * Session helper created in onCreate; the logout button uses it to mark the user as logged
	 * out.
	 */
	private SessionManager session;
	Button menu,appointment,sendthanku,next,availability,logout,chargenow,myrating,help,setting,socialMarketing;
	 WebView webview;
	 /**
	  * Both are opened on the same "MyPref" file in onCreate, so a value written through either
	  * editor is seen through both fields.
	  */
	 SharedPreferences pref,loginpref;
	 /**
	  * Navigation panel; it starts hidden and the menu button toggles it.
	  */
	 RelativeLayout popup;
	  Editor editor,logeditor;
	 
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {
	      // Back is consumed here, so the framework never finishes the activity on its own; the
	      // dialog decides instead.
	      if (keyCode == KeyEvent.KEYCODE_BACK) 
	      {
	          exitByBackKey();
	          return true;
	      }
	      return super.onKeyDown(keyCode, event);
	  }
	  protected void exitByBackKey() {

	      // The positive slot carries the "No" label and only dismisses the dialog, while the
	      // negative slot carries "Yes" and is the one that exits.
	      new AlertDialog.Builder(this)
	      .setMessage("Do you want to exit Application?")
	      .setPositiveButton("No", new DialogInterface.OnClickListener() {

	          public void onClick(DialogInterface dialog, int which) {
	          }
	      })
	      .setNegativeButton("Yes", new DialogInterface.OnClickListener() {

	          public void onClick(DialogInterface dialog, int which) {

	      	  // Exiting still starts Logservice before finishing, so the service is running when
	      	  // this activity is gone.
	      	  Intent i = new Intent(HelpFeedback.this,Logservice.class);
	      		startService(i);
	      	  finish();
	          
	          }
	      })
	      .show();

	  }
	  
		@Override
		public void onUserInteraction() {
		
			// pref and editor are assigned in onCreate, which completes before any user
			// interaction can reach this method.
			if(pref.getBoolean("key_logout",false))
			{
				// The flag is removed before leaving, so the Login screen and later interactions
				// do not see it and redirect again.
				editor.remove("key_logout");	
				editor.commit();
				 Intent i = new Intent(HelpFeedback.this,Login.class);
					
					startActivity(i);
					
					overridePendingTransition(R.animator.rightin,
							R.animator.rightout);
					finish();
				
			}
			else
			{
			// Removing an absent key is harmless; doing it here keeps the flag cleared after every
			// interaction.
			editor.remove("key_logout");	
			editor.commit();
			// restart the logout service to reset its timer
			Intent i = new Intent(this,Logservice.class);
			stopService(i);
		    startService(i);
		
			}
		}
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_feedback);
		Log.e("activity_help_feedback", "activity_help_feedback");
		 loginpref = getSharedPreferences("MyPref",0);
		  logeditor=loginpref.edit();
		  
		  pref = getSharedPreferences("MyPref",0);
			 editor=pref.edit();
		  
		 session = new SessionManager(getApplicationContext());
		  menu=(Button) findViewById(R.id.menu);
		  appointment=(Button) findViewById(R.id.appointments);
		  chargenow=(Button) findViewById(R.id.chagre);
		  socialMarketing=(Button) findViewById(R.id.SocialMarketing);
		  
		  
		  availability=(Button) findViewById(R.id.availlability);
		  myrating=(Button) findViewById(R.id.ratingmy);
	      sendthanku=(Button) findViewById(R.id.sendtanku);		  
		  setting=(Button) findViewById(R.id.settingss);
		  help=(Button) findViewById(R.id.helpfeedback);
		  logout=(Button) findViewById(R.id.logoutbutton);
		 
		  popup=(RelativeLayout) findViewById(R.id.popup);
			
			// Hidden at start, so the first menu tap takes the show branch.
			popup.setVisibility(View.GONE);
		  Typeface font = Typeface
					.createFromAsset(getAssets(), "fonts/Candara.ttf");
		  Typeface tf = Typeface
					.createFromAsset(getAssets(), "fonts/Candara Bold.ttf");
		  appointment.setTypeface(font);
			chargenow.setTypeface(font);
			socialMarketing.setTypeface(font);
			myrating.setTypeface(font);
			availability.setTypeface(font);
			sendthanku.setTypeface(font);
			setting.setTypeface(font);
			help.setTypeface(font);
			logout.setTypeface(tf);
			
			TextView userlogin=(TextView) findViewById(R.id.textView5);
			userlogin.setTypeface(font);
			
			
			// Falls back to an empty name when key_username is missing, for example after logout
			// has cleared "MyPref".
			userlogin.setText("LOGGED IN AS: "+loginpref.getString("key_username", ""));
		  
		  webview=(WebView) findViewById(R.id.webView1);
			   webview.loadUrl(AppConfig.BASE_URL + "mobile/help");
		  
		   menu.setOnClickListener(new View.OnClickListener() {
		    		
		    		private Animation RightSwipe;
		    		private Animation leftSwipe;

					@Override
		    		public void onClick(View v) {
		    			// isShown is true only when the panel and all its ancestors are visible.
		    			// In that case a tap slides the panel out and restores the plain icon;
		    			// otherwise the panel slides in and the pressed icon is set.
		    			if(popup.isShown())
		    			 {
		    				 leftSwipe = AnimationUtils.loadAnimation(HelpFeedback.this,
		    							R.animator.rightout);
		    				 
		    				 popup.startAnimation(leftSwipe);
		    				 popup.setVisibility(View.GONE);
		    			      menu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon, 0, 0, 0);
		    			 }
		    			 else
		    			 {
		    				  RightSwipe = AnimationUtils.loadAnimation(HelpFeedback.this,
		   							R.animator.rightslide);
		    				  popup.startAnimation(RightSwipe);
		    				 popup.setVisibility(View.VISIBLE);
		    				 menu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_iconclick, 0, 0, 0);
		    			 }
		    		}
		    	
		    	
		    });
		    
		    appointment.setOnClickListener(new View.OnClickListener() {
		    		
		    		@Override
		    		public void onClick(View v) {
		    			 // Each navigation button hides the panel, starts its target screen with
		    			 // the right-in/right-out transition, then finishes this activity so it
		    			 // does not stay on the back stack.
		    			 popup.setVisibility(View.GONE); 
		    			 Intent i = new Intent(HelpFeedback.this,MainActivity1.class);
		    				
		    				startActivity(i);
		    				
		    				overridePendingTransition(R.animator.rightin,
		    						R.animator.rightout);
		    				finish();
		    		}
		    	
		    	
		    });
		    setting.setOnClickListener(new View.OnClickListener() {
		    		
		    		@Override
		    		public void onClick(View v) {
		    			 popup.setVisibility(View.GONE); 
		    			 Intent i = new Intent(HelpFeedback.this,wizard_screen_main_activity.class);
		    				
		    				startActivity(i);
		    				
		    				overridePendingTransition(R.animator.rightin,
		    						R.animator.rightout);
		    				finish();
		    		}
		    	
		    	
		    });
		    
		    availability.setOnClickListener(new View.OnClickListener() {
		    		
		    		@Override
		    		public void onClick(View v) {
		    			 popup.setVisibility(View.GONE); 
		    			 Intent i = new Intent(HelpFeedback.this,com.zendarix.activity_timeslot.class);
		    				
		    				startActivity(i);
		    				
		    				overridePendingTransition(R.animator.rightin,
		    						R.animator.rightout);
		    				finish();
		    		}
		    	
		    	
		    });
		    socialMarketing.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			 popup.setVisibility(View.GONE); 
	    			 Intent i = new Intent(HelpFeedback.this,SocialMarketing.class);
	    				
	    				startActivity(i);
	    				
	    				overridePendingTransition(R.animator.rightin,
	    						R.animator.rightout);
	    				finish();
	    		}
	    	
	    	
	    });
		    chargenow.setOnClickListener(new View.OnClickListener() {
		    		
		    		@Override
		    		public void onClick(View v) {
		    			 popup.setVisibility(View.GONE); 
		    			 Intent i = new Intent(HelpFeedback.this,invoice_activity.class);
		    				
		    				startActivity(i);
		    				
		    				overridePendingTransition(R.animator.rightin,
		    						R.animator.rightout);
		    				finish();
		    		}
		    	
		    	
		    });
		    sendthanku.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			 popup.setVisibility(View.GONE); 
	    			 Intent i = new Intent(HelpFeedback.this,activity_sms_marketing.class);
	    				
	    				startActivity(i);
	    				
	    				overridePendingTransition(R.animator.rightin,
	    						R.animator.rightout);
	    				finish();
	    		}
	    	
	    	
	    });
		    
		    myrating.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			 popup.setVisibility(View.GONE); 
	    			 Intent i = new Intent(HelpFeedback.this,MyRatings.class);
	    				
	    				startActivity(i);
	    				
	    				overridePendingTransition(R.animator.rightin,
	    						R.animator.rightout);
	    				finish();
	    		}
	    	
	    	
	    });
		    
		    help.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			 popup.setVisibility(View.GONE); 
	    			 // The user is already on the help screen, so this button only closes the
	    			 // panel and resets the menu icon instead of starting anything.
	    			 menu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon, 0, 0, 0);
	    		}
	    	
	    	
	    });
	    logout.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			 popup.setVisibility(View.GONE);
    			  // Marks the session as logged out before the stored data is wiped.
    			  session.setLogin(false);
    		   		  
   		        // clear() empties the whole "MyPref" file, including key_username and key_logout,
   		        // because pref shares that file.
   		        logeditor.clear();
   		        logeditor.commit();
   		        // commit writes synchronously, so both preference files are empty before Login
   		        // starts.
   		        getSharedPreferences("xx", 0).edit().clear().commit();
    			 Intent i = new Intent(HelpFeedback.this,Login.class);
    				
    			 startActivity(i);
    				
    				overridePendingTransition(R.animator.rightin,
    						R.animator.rightout);
    				finish();
    		}
    	
    	
    });
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_feedback, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; any other item falls through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
