// Stand-in for Google Play services, not the real library.
package com.google.android.gms.common.api;

/** Holds a result that is already known; the callback gets it at once. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
