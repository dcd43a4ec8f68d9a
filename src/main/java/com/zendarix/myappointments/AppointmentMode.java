/*
 * Takes the customer's address from the launching intent, shows it, and waits for a travel-mode
 * button. Either button stores the mode in AppConfig.select_mode, checks connectivity, and sends
 * one GET geocoding request for the address through the shared Volley queue. On success, the first
 * result's coordinates are written to AppConfig.DestLat and AppConfig.DestLan before NotifyMap
 * starts, so that screen can read them there. Every other outcome leaves the coordinates unchanged
 * and shows a toast.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.ConnectionDetector;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Before an out-call trip: the customer's address and the travel mode (driving or walking). The
 * address is located through the geocoding service, then NotifyMap takes the trip over.
 */
public class AppointmentMode extends Activity {

    private String customer_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_mode);
        customer_address = getIntent().getStringExtra("customer_address");
        // A missing extra becomes the empty string, so neither the text view nor the URL encoding
        // ever receives null.
        if (customer_address == null) {
            customer_address = "";
        }
        TextView txt_address = (TextView) findViewById(R.id.txt_address);
        txt_address.setText(customer_address);
        Button driving = (Button) findViewById(R.id.btn_driving);
        Button walking = (Button) findViewById(R.id.btn_walking);
        driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode("driving");
            }
        });
        walking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode("walking");
            }
        });
    }

    private void selectMode(String mode) {
        // The mode is stored before the connectivity check, so it stays set even when no request
        // is sent.
        AppConfig.select_mode = mode;
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "No Internet Connection, You don't have Internet connection.", Toast.LENGTH_LONG).show();
            return;
        }
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so an address like "12 Main St" is sent as "12+Main+St".
        String url = AppConfig.BASE_URL + "maps/api/geocode/json?address=" + URLEncoder.encode(customer_address);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "OK" counts as found. Any other status, a missing field, or an
                    // empty results array (getJSONObject(0) then throws JSONException) falls
                    // through to the same toast that a network error shows.
                    if (jsonObject.getString("status").equals("OK")) {
                        JSONObject location = jsonObject.getJSONArray("results").getJSONObject(0)
                                .getJSONObject("geometry").getJSONObject("location");
                        AppConfig.DestLat = location.getDouble("lat");
                        AppConfig.DestLan = location.getDouble("lng");
                        startActivity(new Intent(AppointmentMode.this, NotifyMap.class));
                        // finish() drops this screen from the back stack, and the return skips the
                        // failure toast below.
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "Unable to find the customer's address.", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Unable to find the customer's address.", Toast.LENGTH_LONG).show();
            }
        });
        // The request is tagged "req", the tag the other screens use as well.
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }
}
