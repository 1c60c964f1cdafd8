// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
