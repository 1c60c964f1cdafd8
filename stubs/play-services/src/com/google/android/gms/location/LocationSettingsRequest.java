// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location;

/** The stand-in's settings check looks only at the device's providers, not at the requests. */
public class LocationSettingsRequest {
    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
