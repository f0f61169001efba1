/*
 * Stand-in of RongCloud IMLib's OnReceiveMessageWrapperListener: told on the main thread of each
 * message that arrives (RongIMClient.addOnReceiveMessageListener).
 */
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {
    public abstract void onReceivedMessage(Message message, ReceivedProfile profile);
}
