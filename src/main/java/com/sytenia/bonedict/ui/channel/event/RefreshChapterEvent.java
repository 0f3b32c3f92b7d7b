/*
 * Event object carrying one flag that tells a post list whether to refresh.
 */
package com.sytenia.bonedict.ui.channel.event;

/**
 * 帖子收藏/删除后通知列表刷新
 */
public class RefreshChapterEvent {
    private boolean refresh;

    public RefreshChapterEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
