/*
 * Carries a course listing response together with the flat list of its items. The chapter fragment
 * posts one of these through EventBus after each successful load, passing in its own item list.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.event;

import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;

import java.util.List;

public class VideoChapterEvent {

    private VideoPlayListModule module;
    /**
     * Items appear in group order, as flattened by the fragment's initData.
     */
    private List<VideoPlayItemEntityBean> playList;

    public VideoChapterEvent(VideoPlayListModule module, List<VideoPlayItemEntityBean> playList) {
        this.module = module;
        this.playList = playList;
    }

    public VideoPlayListModule getModule() {
        return module;
    }

    public void setModule(VideoPlayListModule module) {
        this.module = module;
    }

    public List<VideoPlayItemEntityBean> getPlayList() {
        return playList;
    }

    public void setPlayList(List<VideoPlayItemEntityBean> playList) {
        this.playList = playList;
    }
}
