/*
 * Stand-in of RongCloud IMLib's IRongCoreListener: told on the main thread when the IM
 * connection changes.
 */
package io.rong.imlib;

public interface IRongCoreListener {

    interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, SIGN_OUT }

        void onChanged(ConnectionStatus status);
    }
}
