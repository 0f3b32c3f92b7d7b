/*
 * Wraps one count that is fixed at construction and can only be read afterwards.
 */
package com.sytenia.bonedict.model;

/**
 * 消息提醒
 */

public class NotificationMsg {
    private int count;

    public NotificationMsg(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
