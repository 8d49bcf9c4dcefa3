/*
 * Wraps the platform LocationManager and also serves as the listener for its updates. The
 * constructor and every canGetLocation() call run getLocation(), which checks the permission, then
 * the enabled providers, registers this object on each enabled provider and seeds the fix from
 * their last known locations. The one field location is written by that seeding and by
 * onLocationChanged, and read by the coordinate getters, so a caller gets whichever fix was stored
 * last. Nothing here receives the answer to the permission request, so a granted permission only
 * takes effect at the next getLocation() run.
 */
package com.eldatro.permata.permata.GPS;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The device location from the platform LocationManager. Each canGetLocation() asks the GPS and
 * network providers for updates and takes the last known fix; later fixes keep it current.
 * getLatitude()/getLongitude() give 0 while no fix is known (they try again first), which the
 * screens treat as "no location" (showSettingsAlert).
 */
public class LocationTrack implements LocationListener {

    /**
     * Updates come at most once a minute (60,000 ms) and only after a move of at least 10 metres,
     * the units requestLocationUpdates takes.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Request code passed to requestPermissions; an Activity's onRequestPermissionsResult would
     * receive it as 201.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 201;

    /**
     * Only an Activity context lets getLocation() ask for the permission; for any other context
     * showSettingsAlert adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;
    private final LocationManager locationManager;
    /**
     * Recomputed on every getLocation() run, so it reflects the permission and providers at the
     * last call, not at construction.
     */
    private boolean canGetLocation = false;
    /**
     * Limits this instance to one permission dialog, although getLocation() runs on every
     * canGetLocation() and on each getter call while no fix is known.
     */
    private boolean permissionAsked = false;
    /**
     * Null until a provider gives a fix.
     */
    private Location location;

    public LocationTrack(Context mContext) {
        this.mContext = mContext;
        this.locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * True when a provider is on and the location permission is granted. Without the permission,
     * an Activity context asks the user for it.
     */
    public boolean canGetLocation() {
        getLocation();
        return canGetLocation;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    private void getLocation() {
        // Reset first so that each early return below leaves the flag false.
        canGetLocation = false;
        if (locationManager == null) {
            return;
        }
        if (!hasPermission()) {
            // Only an Activity can show the permission dialog; with another context the method
            // just returns with no location.
            if (mContext instanceof Activity && !permissionAsked) {
                permissionAsked = true;
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_LOCATION);
            }
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off nothing is registered and the flag stays false; the screens then
        // show the settings alert.
        if (!isGPSEnabled && !isNetworkEnabled) {
            return;
        }
        canGetLocation = true;
        try {
            // Network is read before GPS, so when their last fixes carry the same time the GPS one
            // wins, because useIfNewer also accepts an equal time.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                useIfNewer(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                useIfNewer(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (SecurityException e) {
            // A SecurityException, such as a permission withdrawn between the check and the call,
            // marks location as unavailable; a fix stored before the throw stays.
            canGetLocation = false;
        }
    }

    private void useIfNewer(Location fix) {
        // Keeps the later fix by getTime(); a null candidate never clears a stored fix. Example:
        // with a stored time of 1000, a fix at 900 is dropped and one at 1000 replaces it.
        if (fix != null && (location == null || fix.getTime() >= location.getTime())) {
            location = fix;
        }
    }

    public double getLatitude() {
        if (location == null) {
            getLocation();
        }
        // A real position at latitude 0 reads the same as no fix.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        if (location == null) {
            getLocation();
        }
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Tells the user that no location is known and offers the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Lokasi Tidak Ditemukan");
        alertDialog.setMessage("Lokasi Anda belum didapat. Aktifkan GPS di pengaturan lalu coba lagi.");
        alertDialog.setPositiveButton("Pengaturan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // A non-Activity context has no task to start into, so the settings screen needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // An update from either provider replaces the stored fix directly, without the time check
        // useIfNewer makes.
        this.location = location;
    }

    /**
     * These callbacks do nothing; provider changes are seen at the next getLocation() run.
     */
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
