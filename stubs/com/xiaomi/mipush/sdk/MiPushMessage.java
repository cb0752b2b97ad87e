/*
 * Stand-in for the push SDK's MiPushMessage: what a pushed message holds.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps four fields only, while the SDK's message also carries a description, extras, topic, alias
 * and notification id.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String messageId;
    private final String title;
    private final String content;
    private final boolean passThrough;

    public MiPushMessage(String messageId, String title, String content, boolean passThrough) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.passThrough = passThrough;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{" + messageId + ", " + title + ", " + content + ", passThrough=" + passThrough + "}";
    }
}
