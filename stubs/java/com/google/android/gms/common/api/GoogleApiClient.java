package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Google Play services client (not rebuilt here): connecting succeeds at once and
 * is reported to the connection callbacks; connect and disconnect are written to the Android log
 * under the tag "GoogleApiClient".
 */
public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";
    private final ConnectionCallbacks callbacks;
    private boolean connected = false;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addApi(String api, GoogleSignInOptions options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped here, so onConnectionFailed never fires.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        Log.d(TAG, "connect");
        connected = true;
        // Calls onConnected at once, on the caller's thread, whereas Play services connects
        // asynchronously; without callbacks set, this throws.
        callbacks.onConnected(null);
    }

    public void disconnect() {
        Log.d(TAG, "disconnect");
        connected = false;
    }
}
