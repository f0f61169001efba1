/*
 * Stand-in of RongCloud IMLib's IRongCallback: the callbacks of a message being sent, told on the
 * main thread (onAttached as it is kept, then onSuccess or onError; media also onProgress).
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }
}
