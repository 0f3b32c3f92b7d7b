/*
 * Holds a title, time, content and an int count that starts at 0.
 */
package com.sytenia.bonedict.model;

/**
 * 消息提醒
 */

public class NotificationItemBean {

            public String title;
            public String time;
            public int count;
            public String content;
}
