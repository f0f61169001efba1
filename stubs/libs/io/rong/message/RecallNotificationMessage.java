/*
 * Stand-in of RongCloud's RecallNotificationMessage ("RC:RcNtf"): what a message becomes on both
 * sides when its sender recalls it (who, when and what it was).
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:RcNtf")
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
}
