package com.zendarix.myappointments;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started service that sets "key_session" to true in "MyPref" seven minutes after its latest start,
 * then stops itself.
 */
public class Session_service extends Service {

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	final Handler handler = new Handler();
	@Override
	public void onCreate() {
		
		pref = getSharedPreferences("MyPref", 0);
		editor = pref.edit();
		
	}
	@Override
	public void onStart(Intent intent, int startId) {

		// Mark the session as expired after seven minutes
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable(){

			@Override 
			public void run() {
				
				editor.putBoolean("key_session", true);
				editor.commit();
				stopSelf();
			}
			
		}, 1000* 60 *7);
	}
	
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
