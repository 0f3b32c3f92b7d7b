/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): creating and sending messages and the
 * message listeners. A message sent to a group is kept by IMCloud with the group's next sequence
 * number and server time; it reaches the listeners of other members, not the sender's own.
 */
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (IMCloud.class) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (IMCloud.class) {
            listeners.remove(listener);
        }
    }

    List<V2TIMAdvancedMsgListener> listeners() {
        synchronized (IMCloud.class) {
            return new ArrayList<>(listeners);
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.setTextElem(new V2TIMTextElem(text));
        return message;
    }

    /**
     * An image message of a local picture; its size is read from the file.
     */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            width = Math.max(0, options.outWidth);
            height = Math.max(0, options.outHeight);
        }
        message.setImageElem(new V2TIMImageElem(imagePath, imagePath, width, height));
        return message;
    }

    /**
     * Sends to a group (groupID) or a user (receiver; not used by the app, refused here). Returns
     * the message id, or null when it can't be sent.
     */
    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (message == null) {
            V2TIMManager.fail(callback, 6017, "message is null");
            return null;
        }
        if (user == null) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, 6014, "not logged in");
            return null;
        }
        if (TextUtils.isEmpty(groupID)) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, 6017, "only group messages are supported");
            return null;
        }
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            String path = message.getImageElem().getPath();
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
                V2TIMManager.fail(callback, 6004, "image file not found");
                return null;
            }
        }
        int error = IMCloud.deliver(groupID, user, message);
        if (error != 0) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, error, IMCloud.errorText(error));
            return null;
        }
        if (callback != null) {
            V2TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(100);
                    callback.onSuccess(message);
                }
            });
        }
        return message.getMsgID();
    }
}
