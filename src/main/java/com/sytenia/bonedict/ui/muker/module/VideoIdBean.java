package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;

/**
 * The player id of one video, as the server sends it inside a course or video item.
 */
public class VideoIdBean implements Serializable {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
