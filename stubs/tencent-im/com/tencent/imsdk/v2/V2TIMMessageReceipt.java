/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a read receipt of a one-to-one message.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    private String userID;
    private long timestamp;

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
