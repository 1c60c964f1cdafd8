// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/** The picker's answer is a result intent with the place in these extras (lat/lng as doubles). */
public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_PLACE_NAME = "com.google.android.gms.location.places.ui.PLACE_NAME";
    public static final String EXTRA_PLACE_ADDRESS = "com.google.android.gms.location.places.ui.PLACE_ADDRESS";
    public static final String EXTRA_PLACE_LAT = "com.google.android.gms.location.places.ui.PLACE_LAT";
    public static final String EXTRA_PLACE_LNG = "com.google.android.gms.location.places.ui.PLACE_LNG";

    /** The picked place, or null when data is null. */
    public static Place getPlace(Intent data, Context context) {
        if (data == null) {
            return null;
        }
        final CharSequence name = data.getCharSequenceExtra(EXTRA_PLACE_NAME);
        final CharSequence address = data.getCharSequenceExtra(EXTRA_PLACE_ADDRESS);
        // A missing latitude or longitude reads as 0 here, so absent extras give a place at 0,0.
        final LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_PLACE_LAT, 0), data.getDoubleExtra(EXTRA_PLACE_LNG, 0));
        return new Place() {
            public CharSequence getName() {
                return name;
            }

            public CharSequence getAddress() {
                return address;
            }

            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {
        /**
         * Never throws here; the real builder throws when Play services is missing or needs
         * repair.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
