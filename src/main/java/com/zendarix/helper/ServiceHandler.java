package com.zendarix.helper;

import android.util.Log;

import com.zendarix.myappointments.WebAPIRequest;

/**
 * Makes a blocking HTTP call, to be run off the UI thread: method 1 is a GET, anything else a
 * POST. Returns the reply body, or null when the call fails.
 */
public class ServiceHandler {

    public String makeServiceCall(String url, int method) {
        try {
            return WebAPIRequest.request(url, method == 1 ? "GET" : "POST", null);
        } catch (Exception e) {
            Log.e("ServiceHandler", "" + e);
            return null;
        }
    }
}
