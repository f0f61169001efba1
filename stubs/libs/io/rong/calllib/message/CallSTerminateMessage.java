/*
 * Stand-in of RongCloud CallLib's CallSTerminateMessage ("RC:VSTMsg"): the summary that a call
 * leaves in the private conversation (its kind, why it ended from this side, and in extra its
 * length "mm:ss" when it was connected). The stub server writes one for each side.
 */
package io.rong.calllib.message;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:VSTMsg")
public class CallSTerminateMessage extends MessageContent {
    private RongCallCommon.CallMediaType mediaType;
    private RongCallCommon.CallDisconnectedReason reason;

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }
}
