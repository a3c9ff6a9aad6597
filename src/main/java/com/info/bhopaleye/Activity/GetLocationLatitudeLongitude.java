/*
 * Wraps the GPS provider for one activity. A screen calls checkLocationSettings once at creation
 * and forwards its onResume and onStop, so updates restart and stop with the screen. Fixes arrive
 * through onLocationChanged and overwrite the stored latitude and longitude. Callers poll these
 * through the getters, since nothing calls back into the screen. The permission result is not
 * handled here; listening begins on the next onResume after the permission is granted.
 */
package com.info.bhopaleye.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Follows the device's GPS fixes for a screen. The latitude and longitude stay 0.0 until a fix is
 * known.
 */
public class GetLocationLatitudeLongitude implements LocationListener {
    /**
     * Request code handed to the permission dialog; the activity's permission-result callback
     * receives it.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 101;
    private final Activity activity;
    private final LocationManager locationManager;
    private double latitude = 0.0, longitude = 0.0;

    public GetLocationLatitudeLongitude(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for the location permission when it is missing, opens the location settings when GPS is
     * off, and otherwise starts listening for fixes.
     */
    public void checkLocationSettings() {
        // Only fine location is checked, though both fine and coarse are requested.
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Sends the user to the system location settings; on return, onResume starts listening
            // if GPS is now enabled.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            startListening();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void onResume() {
        if (hasPermission() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startListening();
        }
    }

    /**
     * Removes this listener from every provider. Registering the same listener again replaces its
     * earlier request, so the calls from checkLocationSettings and onResume do not stack.
     */
    public void onStop() {
        locationManager.removeUpdates(this);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both callers check hasPermission just before this call, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startListening() {
        // Asks for GPS fixes at most every 1000 ms with no minimum distance, delivered on the
        // calling thread's looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A real fix at exactly 0.0, 0.0 looks the same as no fix to callers that test both values
        // against zero.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
