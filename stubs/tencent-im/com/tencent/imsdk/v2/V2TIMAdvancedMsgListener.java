/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): message events of the signed-in user.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    /**
     * A message was recalled.
     *
     * @param msgID        the recalled message
     * @param operateUser  who recalled it (null when the server did)
     * @param reason       why
     */
    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
    }
}
