/*
 * Persists one service record in the private "pulsetUserSerice" preferences file: user id,
 * coordinates, ETA, service name, image, user name and number. The constructor opens the file and
 * keeps one Editor for all writes. save puts all eight strings and commits synchronously.
 * getlocation reads them back into a HashMap keyed by the public key constants, with null for any
 * key that was never saved.
 */
package com.zendarix.myappointments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class ServicePreference {


    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = "pulsetUserSerice";

    public static final String service_nam = "service_name";
    public static final String img = "img";
    public static final String user_id = "user_id";
    public static final String user_lan = "user_lan";
    public static final String user_lat = "user_lat";
    /**
     * The key string is "eta1", so lookups must go through this constant rather than the literal
     * "eta".
     */
    public static final String eta = "eta1";
    public static final String user_num = "user_num";
    public static final String user_nam = "user_nam";


    public ServicePreference(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Store the service details
     * */
    public void save(String u_id,String lan,String lat,String time,String service_n,String i,String u_nam,String u_num){


        // In the signature lan comes before lat, but each is stored under its own key, so swapping
        // the arguments swaps the stored coordinates.
        editor.putString(user_id, u_id);

        editor.putString(user_lat, lat);

        editor.putString(user_lan, lan);

        editor.putString(eta, time);

        editor.putString(service_nam, service_n);

        editor.putString(img, i);

        editor.putString(user_nam, u_nam);

        editor.putString(user_num, u_num);

        // commit changes
        editor.commit();
    }


    /**
     * Get stored service data
     * */
    public HashMap<String, String> getlocation(){
        HashMap<String, String> data = new HashMap<String, String>();


        data.put(user_id, pref.getString(user_id, null));

        data.put(user_lat, pref.getString(user_lat, null));

        data.put(user_lan, pref.getString(user_lan, null));

        data.put(eta, pref.getString(eta, null));

        data.put(service_nam, pref.getString(service_nam, null));

        data.put(img, pref.getString(img, null));
        
        data.put(user_nam, pref.getString(user_nam, null));

        data.put(user_num, pref.getString(user_num, null));


        return data;
    }
}
