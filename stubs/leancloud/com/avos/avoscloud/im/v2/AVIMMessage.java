// Stand-in for LeanCloud IM: one message of a conversation.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private final String conversationId;
    private final String from;
    private final String content;

    public AVIMMessage(String conversationId, String from, String content) {
        this.conversationId = conversationId;
        this.from = from;
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }
}
