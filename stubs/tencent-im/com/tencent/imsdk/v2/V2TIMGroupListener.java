/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): group events of the signed-in user.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMGroupListener {

    /**
     * The app's server pushed custom data to a group (e.g. the audience count).
     */
    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
    }
}
