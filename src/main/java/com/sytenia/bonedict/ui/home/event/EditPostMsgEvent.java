/*
 * Carries only the gid of the post that the user chose to edit.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 分享面板中点了"编辑"
 */
public class EditPostMsgEvent {
    private String gid;

    public EditPostMsgEvent(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
