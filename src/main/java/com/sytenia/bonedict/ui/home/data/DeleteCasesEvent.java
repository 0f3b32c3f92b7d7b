/*
 * Event carrying only the list position of a deleted post.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 帖子已删除（旧的帖子列表用）
 */
public class DeleteCasesEvent {
    private int position;

    public DeleteCasesEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
