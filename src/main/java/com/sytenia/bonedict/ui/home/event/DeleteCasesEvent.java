/*
 * Names a removed post by its gid and by its row position in the list given by from, so that list
 * can drop the row; none of the values can be changed after construction.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 帖子已删除：列表中的位置、帖子 gid 和来源列表
 */
public class DeleteCasesEvent {
    private int position;
    private String gid;
    private String from;

    public DeleteCasesEvent(int position, String gid, String from) {
        this.position = position;
        this.gid = gid;
        this.from = from;
    }

    public int getPosition() {
        return position;
    }

    public String getGid() {
        return gid;
    }

    public String getFrom() {
        return from;
    }
}
