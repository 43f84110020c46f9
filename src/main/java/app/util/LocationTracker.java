/*
 * Requests high-accuracy fused location updates for a host activity and passes each new fix to the
 * registered listeners. Callers must set activity, and optionally listeners, before startUpdates;
 * the request and client are built once and reused on later calls. Permission is checked and
 * requested through PermissionHelper's fine-location code.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class LocationTracker {

    public Activity activity;

    public Location lastLocation;
    public List<LocationListener> listeners;
    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;

    /**
     * Returns true whenever fine location is granted, even if no updates were registered because
     * the calling thread has no Looper; returns false without an activity or permission. Updates
     * are delivered on that thread's looper at a desired interval of 4000 ms.
     */
    public boolean startUpdates() {
        if (activity == null)
            return false;

        boolean pass = false;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            pass = true;

            if (locationRequest == null) {
                locationRequest = new LocationRequest();
                locationRequest.setFastestInterval(locationRequest.getFastestInterval());
                locationRequest.setInterval(4000L);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                fusedClient = LocationServices.getFusedLocationProviderClient(activity.getApplicationContext());
            }

            Looper looper = Looper.myLooper();

            if (looper != null) {
                fusedClient.requestLocationUpdates(locationRequest,
                        locationCallback,
                        looper);
            }
        }

        return pass;
    }

    /**
     * REQUEST_LOCATION maps to fine location, so this matches the check in startUpdates.
     */
    public boolean hasPermission() {

        if (activity == null) {
            return false;
        }

        String permission = PermissionHelper.permissionForCode(PermissionHelper.REQUEST_LOCATION);
        if (permission != null && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * Delegates to checkPermission, which prompts only when the permission is not yet granted; the
     * answer reaches the activity's permission result callback with request code 1.
     */
    public void requestPermission() {
        if (activity == null) {
            return;
        }

        PermissionHelper.checkPermission(PermissionHelper.REQUEST_LOCATION, activity);
    }


    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // the most recent location is the last one in the result
            Location loc = null;
            // An empty result yields a null location, which is still stored and passed to the
            // listeners.
            if (locationResult.getLocations().size() != 0)
                loc = locationResult.getLocations().get(locationResult.getLocations().size()-1);

            lastLocation = loc;

            if (listeners != null) {
                for (LocationListener l : listeners) {
                    l.onLocationChanged(LocationTracker.this, loc);
                }
            }
        }
    };

    public interface LocationListener {
        public void onLocationChanged(LocationTracker tracker, Location loc);
    }
}
