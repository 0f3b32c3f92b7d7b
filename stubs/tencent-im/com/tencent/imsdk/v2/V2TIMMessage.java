/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): one chat message (text, image or group
 * tips). The sender fields, the sequence, the time and the id are filled in when it is sent.
 */
package com.tencent.imsdk.v2;

/**
 * A message starts in the sending status; same-package code attaches its element through the
 * package-private setters, and stamp() fills the group, sender, time, sequence and random fields,
 * builds the id from them and marks the message sent successfully, while a failed send sets the
 * failed status through setStatus instead.
 */
public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    private String msgID;
    private int elemType;
    private V2TIMTextElem textElem;
    private V2TIMImageElem imageElem;
    private V2TIMGroupTipsElem groupTipsElem;
    private String groupID;
    private String sender;
    private String nickName;
    private String faceUrl;
    private long timestamp;
    private long seq;
    private long random;
    private int status = V2TIM_MSG_STATUS_SENDING;
    private String cloudCustomData;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    public String getMsgID() {
        return msgID;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * Server time of the message, in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public long getRandom() {
        return random;
    }

    public int getStatus() {
        return status;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
    }

    void setTextElem(V2TIMTextElem textElem) {
        this.textElem = textElem;
    }

    void setImageElem(V2TIMImageElem imageElem) {
        this.imageElem = imageElem;
    }

    void setGroupTipsElem(V2TIMGroupTipsElem groupTipsElem) {
        this.groupTipsElem = groupTipsElem;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stamps the message as sent into a group. The id reads "seq-time-random".
     */
    void stamp(String groupID, String sender, String nickName, String faceUrl, long timestamp, long seq, long random) {
        this.groupID = groupID;
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.timestamp = timestamp;
        this.seq = seq;
        this.random = random;
        this.msgID = seq + "-" + timestamp + "-" + random;
        this.status = V2TIM_MSG_STATUS_SEND_SUCC;
    }
}
