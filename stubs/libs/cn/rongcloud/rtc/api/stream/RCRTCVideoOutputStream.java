/*
 * Stand-in of RongCloud RTC's RCRTCVideoOutputStream: a published video stream. Its source is
 * started when set and stopped when the call ends; the frames it writes go nowhere (no media).
 */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;

public class RCRTCVideoOutputStream {
    private IRCRTCVideoSource source;

    public IRCRTCVideoSource getSource() {
        return source;
    }

    public void setSource(IRCRTCVideoSource source) {
        this.source = source;
        source.onInit((data, width, height, rotation) -> { });
        source.onStart();
    }

    /** The call ended: the source stops and is let go. */
    public void stop() {
        if (source == null) return;
        source.onStop();
        source.onDispose();
        source = null;
    }
}
