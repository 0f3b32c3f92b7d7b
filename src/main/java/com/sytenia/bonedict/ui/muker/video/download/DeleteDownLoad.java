package com.sytenia.bonedict.ui.muker.video.download;

/**
 * Switches the delete mode of the download pages on or off. type tells which page it is for
 * (0 the downloaded list, 1 the downloading list).
 */
public class DeleteDownLoad {
    private boolean isShowDelete;
    private int type;

    public DeleteDownLoad(boolean isShowDelete, int type) {
        this.isShowDelete = isShowDelete;
        this.type = type;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public int getType() {
        return type;
    }
}
