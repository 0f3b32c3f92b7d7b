/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): offline push settings of a message. There
 * is no offline push here, so it carries nothing.
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
