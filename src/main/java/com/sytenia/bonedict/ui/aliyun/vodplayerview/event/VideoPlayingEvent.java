/*
 * Carries a video URL and a flag; when the flag is set, the chapter fragment marks the row with
 * the matching URL as playing.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.event;

public class VideoPlayingEvent {
    public String videoUrl;
    public boolean isPlaying;//是否开始播放

    public VideoPlayingEvent(String videoUrl, boolean isPlaying) {
        this.videoUrl = videoUrl;
        this.isPlaying = isPlaying;
    }
}
