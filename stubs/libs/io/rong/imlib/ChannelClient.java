/*
 * Stand-in of RongCloud IMLib's ChannelClient: the user's do-not-disturb (quiet) hours, kept by
 * the stub server's IM (there is no push here for them to hold back).
 */
package io.rong.imlib;

import java.util.Map;

public class ChannelClient {
    private static final ChannelClient INSTANCE = new ChannelClient();

    public static ChannelClient getInstance() {
        return INSTANCE;
    }

    public void setNotificationQuietHoursLevel(String startTime, int spanMinutes,
            IRongCoreEnum.PushNotificationQuietHoursLevel level, IRongCoreCallback.OperationCallback callback) {
        quietHours(RongIMClient.fields("startTime", startTime, "spanMinutes", spanMinutes, "level", level), callback);
    }

    public void removeNotificationQuietHours(IRongCoreCallback.OperationCallback callback) {
        quietHours(RongIMClient.fields(), callback);
    }

    private void quietHours(Map<String, Object> fields, IRongCoreCallback.OperationCallback callback) {
        RongIMClient.getInstance().request("im/quietHours", fields, data -> callback.onSuccess(),
                code -> callback.onError(RongIMClient.code(IRongCoreEnum.CoreErrorCode.class, code)));
    }
}
