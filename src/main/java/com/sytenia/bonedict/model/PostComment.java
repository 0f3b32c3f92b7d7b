/*
 * Serializable holder for one entry of ChannelPost's reply list. Every field, including
 * praiseNumber and approveStatus, is a String, so counts and states are held as text.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

public class PostComment implements Serializable {

    public String approveStatus;

    public String rpyGid;
    public String pic;
    public String rpyGdid;
    public String rpyUserId;
    public String rpyUserName;
    public String rpyToUserId;
    public String rpyToUserName;
    public String rpyDetail;
    public String rpyCreateTime;
    public String rpyUserAvatars;
    public String praiseNumber;
    public String location;
    public String repliedDetail;
    public String praiseReply;

}
