/*
 * Pairs one video item with an integer position in a mutable holder; both values are set in the
 * constructor and can be replaced through the setters.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.event;

import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;

public class VideoChapterItemEvent {

    private VideoPlayItemEntityBean videoPlayItemEntityBean;
    /**
     * No range check is made, so the value is stored exactly as it is given.
     */
    private int position;

    public VideoChapterItemEvent(VideoPlayItemEntityBean videoPlayItemEntityBean, int position) {
        this.videoPlayItemEntityBean = videoPlayItemEntityBean;
        this.position = position;
    }

    public VideoPlayItemEntityBean getVideoPlayItemEntityBean() {
        return videoPlayItemEntityBean;
    }

    public void setVideoPlayItemEntityBean(VideoPlayItemEntityBean videoPlayItemEntityBean) {
        this.videoPlayItemEntityBean = videoPlayItemEntityBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
