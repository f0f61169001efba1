/*
 * Stand-in of RongCloud CallLib's IRongReceivedCallListener: told on the main thread of a call
 * that comes in.
 */
package io.rong.calllib;

public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession callSession);

    void onCheckPermission(RongCallSession callSession);
}
