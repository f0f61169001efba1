/*
 * Stand-in of RongCloud IMLib's Conversation: one entry of the user's conversation list, with
 * its last message, unread count and pin (filled from the stub server's IM).
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, SYSTEM }

    private ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private String objectName;
    private long sentTime;
    private int unreadMessageCount;
    private boolean isTop;
    private transient MessageContent latestMessage;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }
}
