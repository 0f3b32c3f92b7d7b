/*
 * Carries the gid of a newly published case post to whoever listens for this event.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 发表病例帖成功
 */
public class PostCasesEvent {
    private String gid;

    public PostCasesEvent(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
