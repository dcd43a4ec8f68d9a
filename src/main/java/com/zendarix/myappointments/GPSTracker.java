/*
 * Wraps LocationManager for screens that need a position: the constructor registers this tracker
 * with each enabled provider and seeds the fields from the providers' last known fix, then every
 * report goes through onLocationChanged, which overwrites them. Callers read the getters, which
 * give 0 until a fix has come. Updates keep coming until stopUsingGPS removes them.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device's current position from the GPS or network provider: the last known fix, kept up to
 * date while the providers report. Without an enabled provider or a fix, canGetLocation() is false.
 */
public class GPSTracker implements LocationListener {

    /**
     * Provider hints: at most one update per minute (1000 * 60 = 60000 ms) and per 10 metres
     * moved.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

    private final Context mContext;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        // Registration happens here, so the tracker must be built on a thread with a Looper, such
        // as the main thread, since requestLocationUpdates without a Looper argument delivers on
        // the calling thread's Looper.
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Location location = null;
            // Network is read first and GPS second, so a GPS fix, when there is one, replaces the
            // network fix; without one the network fix stays.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gpsLocation != null) {
                    location = gpsLocation;
                }
            }
            // With no last fix the position stays 0, 0 and canGetLocation stays false until a
            // provider reports.
            if (location != null) {
                onLocationChanged(location);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Stops the location updates; call this when the screen that created the tracker pauses or closes. */
    public void stopUsingGPS() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // One call unregisters this listener from both providers.
        locationManager.removeUpdates(this);
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Asks the user to turn location on, and opens the location settings on "Settings". */
    public void showSettingsAlert() {
        // The dialog needs an Activity context to show, so a tracker built with another context
        // cannot use this.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Never set back to false: the provider callbacks below do nothing, so a disabled provider
        // leaves the last position in place.
        canGetLocation = true;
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
}
