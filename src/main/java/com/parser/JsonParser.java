package com.parser;

import android.util.Log;

import com.zendarix.myappointments.AppConfig;
import com.zendarix.myappointments.WebAPIRequest;

import java.net.URLEncoder;

/**
 * Blocking calls for the AsyncTasks of the GPS screens and the appointment details. Each returns
 * the reply body as it came, or "" when the request fails.
 */
public class JsonParser {

    /** The details of one appointment (URL_APPOINTMENTDEATIL). */
    public static String GetAppointment(String appointment_id) {
        return get(AppConfig.URL_APPOINTMENTDEATIL + "?appointment_id=" + encode(appointment_id)
                + "&secure_key=" + encode(AppConfig.secure_key));
    }

    /** The last position and ETA that the user (customer) user_id has sent. */
    public static String LiveTracking(String user_id) {
        return get(AppConfig.URL_gps + "&currentType=user&id=" + encode(user_id));
    }

    /** Sends this expert's position and ETA (seconds) for the current appointment. */
    public static String UpdateETA(String uid, String lat, String lan, String eta) {
        return get(AppConfig.URL_gps + "&currentType=expert&id=" + encode(uid) + "&lat=" + encode(lat)
                + "&lan=" + encode(lan) + "&eta=" + encode(eta)
                + "&appointment_id=" + encode(AppConfig.appointment_id));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String get(String url) {
        try {
            return WebAPIRequest.request(url, "GET", null);
        } catch (Exception e) {
            Log.e("JsonParser", "" + e);
            return "";
        }
    }
}
