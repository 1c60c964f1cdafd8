// Stand-in for Google Play services, not the real library.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final Intent resolution;

    public Status(int statusCode, String statusMessage, Intent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** Starts the resolution screen, if this status has one, for requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
