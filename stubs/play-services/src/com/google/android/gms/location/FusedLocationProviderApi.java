// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/** Answers from the device's LocationManager (GPS and network providers). */
public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        // The client's connection state is not checked here; the real API throws when the client
        // is not connected.
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the GPS and network providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** Posts the last fix to listener, then forwards the providers' updates on the main looper. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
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
        listeners.put(listener, forward);
        LocationManager lm = manager(client);
        for (String provider : PROVIDERS) {
            // Only the interval is passed on; fastestInterval and priority, which the real API
            // honours, are ignored.
            lm.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
        }
        final Location last = getLastLocation(client);
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listeners.get(listener) == forward) {
                    listener.onLocationChanged(last);
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
    }
}
