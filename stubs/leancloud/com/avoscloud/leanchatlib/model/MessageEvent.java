// Stand-in for the LeanChat library: posted on EventBus when a chat message arrives.
package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class MessageEvent {
    private final AVIMMessage message;

    public MessageEvent(AVIMMessage message) {
        this.message = message;
    }

    public AVIMMessage getMessage() {
        return message;
    }
}
