/*
 * Handles Firebase instance-ID token refreshes. It reads the new token, saves it under "regId" in
 * the "Deveice_token" preferences and passes it to sendRegistrationToServer, which only logs it.
 */
package com.zendarix.myappointments;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    String tokan;
    TelephonyManager telephonyManager;
    JSONObject jsonObject;
   @Override
   public void onTokenRefresh() {
       super.onTokenRefresh();
       String refreshedToken= FirebaseInstanceId.getInstance().getToken();
       Log.e("refrash tokan",""+refreshedToken);
       storeRegIdInPref(refreshedToken);
       sendRegistrationToServer(refreshedToken);
   }
    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);
    }
    private void storeRegIdInPref(String refreshedToken) {
       // commit writes synchronously, so the token is on disk before the method returns.
       SharedPreferences.Editor editor= getApplicationContext().getSharedPreferences("Deveice_token", 0).edit();
       editor.putString("regId", refreshedToken);
        editor.commit();
    }
}
