/*
 * Stand-in of RongCloud IMLib's RongCoreClient: the core client's calls that the app makes, on
 * the same connection as RongIMClient (see there).
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    public static void addConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        RongIMClient.STATUS_LISTENERS.add(listener);
    }

    public static void removeConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        RongIMClient.STATUS_LISTENERS.remove(listener);
    }

    /** The conversation's unread messages of the object names given. */
    public void getUnreadCount(String targetId, Conversation.ConversationType type, String[] objectNames,
            IRongCoreCallback.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().request("im/unread",
                RongIMClient.fields("conversationType", type, "targetId", targetId, "objectNames", objectNames),
                data -> callback.onSuccess(data.getAsInt()),
                code -> callback.onError(RongIMClient.code(IRongCoreEnum.CoreErrorCode.class, code)));
    }
}
