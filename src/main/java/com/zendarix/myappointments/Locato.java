/*
 * Service that keeps AppConfig.SourceLat and SourceLan updated with the device's current position.
 * On start it picks the best enabled location provider and seeds the values from that provider's
 * last known fix. It then registers itself for updates, and each update goes through
 * onLocationChanged. Updates are removed when the service is destroyed.
 */
package com.zendarix.myappointments;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class Locato extends Service implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        Log.e("lat", Double.toString(location.getLatitude()));
        new LocationAddress();

        // Written into static fields so other code can read the latest position without binding to
        // this service.
        AppConfig.SourceLat = location.getLatitude();
        AppConfig.SourceLan = location.getLongitude();
        Log.e("AppConfig", location.getLatitude() + " " + location.getLongitude());
    }


    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        Log.e("Locato", "start");
        // An empty Criteria places no limits on accuracy or power, so any enabled provider can be
        // chosen.
        Criteria criteria = new Criteria();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        String bestProvider = locationManager.getBestProvider(criteria, true);
        // With no enabled provider the service returns without registering for updates.
        if (bestProvider == null) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(bestProvider);
        if (location != null) {
            Log.e("Locato", "change");


            // Feeds the cached fix in straight away so the coordinates are set before the first
            // live update arrives.
            onLocationChanged(location);
        }
        // Asks for updates at most every 2000 ms with no minimum distance, so even small movements
        // are reported.
        locationManager.requestLocationUpdates(bestProvider, 2000, 0, this);
    }


    @Override
    public void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Unregisters this listener so the location manager stops calling into a destroyed
        // service.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    class UdpateLoc extends AsyncTask<String, String, String> {

        String response;

        @Override
        protected String doInBackground(String... params) {
            return null;
        }
    }

}
