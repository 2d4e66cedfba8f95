package yapl.android.managers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import yapl.android.Yapl;
import yapl.android.YaplPermissionManager;
import yapl.js.jscnative.JSCFunction;

/**
 * GPS tracking for the script. While tracking, each new location of the device's GPS provider is
 * handed to the script's callback, in order, as the JSON text
 * {"latitude", "longitude", "accuracy", "time"} (accuracy in metres, time in ms since 1970).
 * Every fix the provider gives is passed on (no minimum time or distance between them).
 */
public class LocationManager {
    private static LocationManager sInstance = null;
    private JSCFunction locationCallback;
    private boolean isTracking = false;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Yapl.callJSFunction(locationCallback, toJSON(location));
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
    };

    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    public boolean isTrackingLocation() {
        return isTracking;
    }

    /**
     * Asks for the location permission if needed, then starts tracking; onError gets a message
     * when permission is refused or the GPS provider cannot be used. Starting while tracking only
     * replaces the callback.
     */
    public void startTrackingLocation(JSCFunction onLocation, final JSCFunction onError) {
        locationCallback = onLocation;
        if (isTracking) {
            return;
        }
        YaplPermissionManager.requestPermission(YaplPermissionManager.PermissionRequest.LOCATION, granted -> {
            if (!granted) {
                Yapl.logInfo("Location permission denied, not tracking location");
                Yapl.callJSFunction(onError, "Location permission denied");
                return;
            }
            try {
                getSystemLocationManager().requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
                isTracking = true;
                Yapl.logInfo("Started tracking location");
            } catch (RuntimeException e) {
                Yapl.logAlert("Couldn't start tracking location: " + e.getMessage());
                Yapl.callJSFunction(onError, "Couldn't start tracking location");
            }
        });
    }

    public void stopTrackingLocation() {
        if (!isTracking) {
            return;
        }
        getSystemLocationManager().removeUpdates(listener);
        isTracking = false;
        Yapl.logInfo("Stopped tracking location");
    }

    private android.location.LocationManager getSystemLocationManager() {
        return (android.location.LocationManager) Yapl.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String toJSON(Location location) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("time", location.getTime());
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
