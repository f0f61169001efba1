/*
 * Stand-in of RongCloud CallLib's RongCallSession: the call in progress (its id, kind and the
 * caller's extra).
 */
package io.rong.calllib;

public class RongCallSession {
    private String callId;
    String callerUserId;
    String targetId;
    private RongCallCommon.CallMediaType mediaType;
    private String extra;

    public String getCallId() {
        return callId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getExtra() {
        return extra;
    }

    /** The other side of the call, as the user `self` sees it. */
    String peer(String self) {
        return callerUserId.equals(self) ? targetId : callerUserId;
    }
}
