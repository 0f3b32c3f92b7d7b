/*
 * Carries only the gid of the post whose delete action was chosen.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 分享面板中点了"删除"
 */
public class DeleteCasesMsg {
    private String gid;

    public DeleteCasesMsg(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
