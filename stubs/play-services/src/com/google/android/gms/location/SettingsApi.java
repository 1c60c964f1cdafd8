// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Answers from the device's LocationManager: GPS or network enabled, else the settings screen. */
public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        // The real check can also report SETTINGS_CHANGE_UNAVAILABLE; here only these two codes
        // occur.
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Status status;
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, "Location is on", null);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off",
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
