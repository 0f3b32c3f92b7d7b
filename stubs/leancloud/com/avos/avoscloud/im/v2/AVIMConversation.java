// Stand-in for LeanCloud IM: a conversation (id and members), kept in this process.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AVIMConversation {
    private final String conversationId;
    private final List<String> members;

    public AVIMConversation(String conversationId, List<String> members) {
        this.conversationId = conversationId;
        this.members = Collections.unmodifiableList(new ArrayList<String>(members));
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }
}
