/*
 * Wraps a single integer type code supplied to the constructor.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.event;

public class VideoRefreshEvent {
    public int type;

    public VideoRefreshEvent(int type) {
        this.type = type;
    }
}
