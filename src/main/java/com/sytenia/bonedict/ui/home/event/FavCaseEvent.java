/*
 * Gives a row position, a post gid and a source list name, the same as the like event; here the
 * position is read through getItemPosition rather than getPosition.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 收藏状态改变：列表中的位置、帖子 gid 和来源列表
 */
public class FavCaseEvent {
    private int itemPosition;
    private String gid;
    private String from;

    public FavCaseEvent(int itemPosition, String gid, String from) {
        this.itemPosition = itemPosition;
        this.gid = gid;
        this.from = from;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public String getGid() {
        return gid;
    }

    public String getFrom() {
        return from;
    }
}
