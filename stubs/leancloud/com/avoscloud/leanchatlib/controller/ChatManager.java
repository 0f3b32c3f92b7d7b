// Stand-in for the LeanChat library's ChatManager (LeanCloud is not reachable here): conversations
// live in this process. fetchConversationWithUserId gives the one-to-one conversation with that user
// (the same one on every call), or an AVIMException for an empty id; answers come on the main thread.
package com.avoscloud.leanchatlib.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChatManager {
    private static ChatManager instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AVIMConversation> mByUser = new HashMap<String, AVIMConversation>();
    private final Map<String, AVIMConversation> mRegistered = new HashMap<String, AVIMConversation>();

    private ChatManager() {
    }

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void fetchConversationWithUserId(final String userId, final AVIMConversationCreatedCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userId)) {
                    callback.done(null, new AVIMException("userId is empty"));
                    return;
                }
                AVIMConversation conversation = mByUser.get(userId);
                if (conversation == null) {
                    conversation = new AVIMConversation("conv-" + userId, Collections.singletonList(userId));
                    mByUser.put(userId, conversation);
                }
                callback.done(conversation, null);
            }
        });
    }

    public void registerConversation(AVIMConversation conversation) {
        if (conversation != null) {
            mRegistered.put(conversation.getConversationId(), conversation);
        }
    }

    public AVIMConversation lookUpConversationById(String conversationId) {
        return mRegistered.get(conversationId);
    }
}
