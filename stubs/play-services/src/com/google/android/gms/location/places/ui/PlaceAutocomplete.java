// Stand-in for Google Play services, not the real library.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class PlaceAutocomplete {
    public static final int RESULT_ERROR = 2;

    public static Status getStatus(Context context, Intent data) {
        return new Status(RESULT_ERROR, "Place picker error", null);
    }
}
