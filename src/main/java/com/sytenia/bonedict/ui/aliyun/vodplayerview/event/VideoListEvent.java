/*
 * Implements Serializable so it can travel as an Intent extra; the chapter fragment wraps its
 * selected items in one of these for the order screen.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.event;

import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：从列表中选择视频进行购买
 */
public class VideoListEvent implements Serializable {

    public List<VideoPlayItemEntityBean> listBuy;

    public VideoListEvent(List<VideoPlayItemEntityBean> listBuy) {
        this.listBuy = listBuy;
    }

    public List<VideoPlayItemEntityBean> getListBuy() {
        return listBuy;
    }
}
