/*
 * Serializable item for a video timeline, pairing a text content with a time string.
 */
package com.sytenia.bonedict.ui.aliyun.player.alivcplayerexpand.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc  : 视频时间轴
 * </pre>
 */

public class DotBean implements Serializable{
    private String content;
    private String time;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
