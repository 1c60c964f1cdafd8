// Stand-in for Google Play services, not the real library.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/** Connects at once: onConnected is posted to the main looper. */
public class GoogleApiClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connecting) {
                connecting = false;
                connected = true;
                if (callbacks != null) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // A second call replaces the first here; the real builder keeps every callback added.
            this.callbacks = callbacks;
            return this;
        }

        /** The stand-in never fails to connect, so the listener is not kept. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The API is ignored; the real build() throws when no API was added.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
