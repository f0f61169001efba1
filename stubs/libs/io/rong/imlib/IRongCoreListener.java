/*
 * Stand-in of RongCloud IMLib's IRongCoreListener: told on the main thread when the IM
 * connection changes.
 */
package io.rong.imlib;

public interface IRongCoreListener {

    interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, NETWORK_UNAVAILABLE, SIGN_OUT, TOKEN_INCORRECT }

        void onChanged(ConnectionStatus status);
    }
}
