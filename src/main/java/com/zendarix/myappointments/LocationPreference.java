/*
 * Stores two pairs of latitude and longitude strings plus an app id in the private
 * "pulsetUserlocations" preferences file, and reads them back as a map. The public key constants
 * double as the map keys that callers use to read the result of getlocation.
 */
package com.zendarix.myappointments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class LocationPreference {
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREFER_NAME = "pulsetUserlocations";

    public static final String expert_lat = "expert_lat";
    public static final String expert_lan = "expert_lan";

    public static final String user_lat = "user_lat";
    public static final String user_lan = "user_lan";
    public static final String app_id = "app_id";

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    /**
     * The editor is created once here and reused by every save call.
     */
    public LocationPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void save(String expert_lat_, String expert_lan_,String user_lat_,String user_lan_,String app_id_) {
        // Storing locations in pref
        editor.putString(expert_lat, expert_lat_);
        editor.putString(expert_lan, expert_lan_);
        editor.putString(user_lat, user_lat_);
        editor.putString(user_lan, user_lan_);
        editor.putString(app_id, app_id_);
        // commit writes synchronously, so the values can be read back as soon as save returns.
        editor.commit();
    }


    /**
     * Every key is always present in the returned map, with a null value for anything never saved.
     */
    public HashMap<String, String> getlocation() {
        HashMap<String, String> user = new HashMap<String, String>();


        user.put(user_lat, pref.getString(user_lat, null));
        user.put(user_lan, pref.getString(user_lan, null));
        user.put(expert_lat, pref.getString(expert_lat, null));
        user.put(expert_lan, pref.getString(expert_lan, null));
        user.put(app_id, pref.getString(app_id, null));

        // return user
        return user;
    }



}
