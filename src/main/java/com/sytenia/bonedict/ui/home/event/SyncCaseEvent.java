/*
 * Carries only the gid of the post that was chosen for syncing.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 分享面板中点了"同步到专栏"
 */
public class SyncCaseEvent {
    private String gid;

    public SyncCaseEvent(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
