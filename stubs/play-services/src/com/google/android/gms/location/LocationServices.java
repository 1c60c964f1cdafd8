// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();
}
