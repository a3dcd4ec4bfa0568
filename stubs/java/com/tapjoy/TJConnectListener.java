package com.tapjoy;

/**
 * Stand-in for Tapjoy's connect callback (see Tapjoy).
 */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
