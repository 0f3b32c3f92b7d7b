/*
 * Names one post by its gid and by its row position in the list given by from, so that list can
 * update the comment count of that row; none of the values can be changed after construction.
 */
package com.sytenia.bonedict.ui.home.event;

/**
 * 评论数增加：列表中的位置、帖子 gid 和来源列表
 */
public class AddCommentEvent {
    private int position;
    private String gid;
    private String from;

    public AddCommentEvent(int position, String gid, String from) {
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
